/*
 * Runs one enemy or boss on a tile map. The constructor folds template ids of 14 and up down by
 * 14, loads the animation, and scales attack, defence and blood by a level looked up per map. Each
 * frame, playAniState runs either PlayBossAiState (ids 0 to 4) or playEnemyAiState; both pick
 * state numbers from distance bands and random rolls. getNowAction then turns the state and id
 * into an animation index, and updateLastFrame moves to the next state when that animation ends.
 * aida, extraMove and moveFuKong react to hits and carry out per-frame and airborne motion, and
 * paint draws the shadow and effects. Much of this reads and writes Global.walkHero and AHero
 * statics, so enemy and hero state change together.
 */
package Actor;

import Actor.attack.AttackableRole;
import Actor.attack.RoleMovement;
import Actor.attack.load.Enemymaplv;

import framework.Global;
import framework.SimpleGame;
import framework.animation.Playerr;
import framework.beans.EnemyTemplate;
import framework.entity.Entity;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;
import framework.script.Script;
import framework.util.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State numbers are shared by the two AI methods, getNowAction, updateLastFrame and paint, so a
 * new state needs matching cases in each of them. Some meanings the code shows: in state 8 the
 * code toggles Global.walkHero.isQte; states 9 and 26 call die and diaoluo on their last frame;
 * states 6 and 20 skip the AI and settle in updateLastFrame; state 27 counts down yuanlijuli while
 * moving.
 */
public class AEnemy extends AttackableRole {
   /**
    * Set by the revive branch in updateLastFrame for ids 7 and 13. It switches their animation in
    * states 1, 27 and 4, lets their next zero-blood check reach state 9, and is cleared again on
    * death.
    */
   public boolean isDuan = false;
   /**
    * Set when id 5 enters state 5. From then on it selects that enemy's alternate animations,
    * gates its state 21 grab, and picks action 1 or 0 after states 4 and 17.
    */
   public boolean isAxe = false;
   /**
    * Frame countdown for state 27. Both AI methods decrement it and, on reaching 0, put it back to
    * 20 and return to state 0.
    */
   public int yuanlijuli = 20;
   int anntype = 0;
   /**
    * attackDelay cycles 0..29 in playAniState. The AI attacks only while it is above 25, which
    * gives 4 frames in every 30 unless updateLastFrame resets it to 0 after an attack.
    */
   protected int attackDelayLimit = 30;
   public int attackDelay;
   public int upSpeed = 0;
   /**
    * In moveFuKong, false means the enemy is still rising and being pushed. True means it is
    * falling toward ground found by checkFukong; landing sets it back to false.
    */
   public boolean isUpSpeed = false;
   /**
    * Animation index last applied through setAction. playAniState compares it with getNowAction so
    * the animation is restarted only when the state or id gives a different index.
    */
   public int nowAction;
   /**
    * Pixels risen per frame while airborne, indexed by AHero.WeaponId; ids 0, 1 and 2 give 8, 9
    * and 8.
    */
   private int[] speedy = new int[]{8, 9, 8};
   private int vSpeedY = 4;
   Vector verList = new Vector();
   /**
    * Effect animation created by each aida call. paint plays it while aidatexiao is true and
    * clears that flag on the effect's last frame.
    */
   public Playerr aida;
   /**
    * Effect animation created by aida. paint plays it in state 9 or while Global.walkHero.isPbaoji
    * is set, then clears it and drops it on its last frame.
    */
   public Playerr siwang;
   /**
    * Full-screen fill colours for drawdeadColor, indexed by countnum[3], so that counter must stay
    * within 0..4.
    */
   int[] color = new int[]{15527148, 16777215, 15527148, 13619151, 11184810};
   int loopnum;
   public boolean aidatexiao;
   int actid;
   /**
    * Static, so every instance shares one image, and each init call loads it again. paint draws it
    * as the shadow.
    */
   public static Image enemyyingzi;
   /**
    * Supplies id, ani, name and bindScript. init does nothing while it is null.
    */
   public EnemyTemplate template;
   public PMap map;
   public static int dis;
   public int ytile;
   public static final int[] mu = new int[]{1, 1, -1, 1};
   /**
    * Horizontal distance already pushed during the rising phase of moveFuKong. It stops the push
    * once it reaches the size of jitui and goes back to 0 on landing.
    */
   public int jitui_x;

   /**
    * The fold must come before init, because setEnemyLevel, setEnemyProperty and the step tables
    * all index by enemyId. For example, template id 17 becomes 3 and so counts as a boss in
    * isBoss.
    */
   public AEnemy(Role target, Entity entity, PMap map, EnemyTemplate template) {
      super(-1, target, entity, map);
      this.template = template;
      this.map = map;
      this.enemyId = template.id;
      // ids from 14 upwards reuse the data of the first 14 enemy types
      if (this.enemyId >= 14) {
         this.enemyId -= 14;
      }

      System.out.println("生成怪物" + this.enemyId);
      // Loads the animation, level and stats. dongzuoData is fetched afterwards using the folded
      // id, with final argument 0.
      this.init();
      this.dongzuoData = DongZuoXinXi.getData(this.id, this.enemyId, 0);
      this.oneMove = enemy_step[this.enemyId];
      // updateLastFrame calls die and diaoluo only when type is 3, which this constructor sets.
      this.type = 3;
      this.SPtype = this.type;
   }

   @Override
   public int getEnemyId() {
      return this.enemyId;
   }

   @Override
   public void init() {
      if (this.template != null) {
         System.out.println("load enemy /n97/rpg/sprite/" + this.template.ani);
         // Clears the previous animation before replacing it, so calling init again does not keep
         // the old player alive.
         if (this.ag != null) {
            this.ag.clear();
            this.ag = null;
         }

         enemyyingzi = Tool.getImage("/n97/rpg/sprite/tt.png");
         this.ag = new Playerr("/n97/rpg/sprite/" + this.template.ani);
         // Starts action 0 with the same -1 argument that playAniState uses for its continuous
         // states.
         this.ag.playAction(0, -1);
         this.setRect();
         // Level must be set first, since setEnemyProperty multiplies or adds enemy_level.
         this.setEnemyLevel(this.map);
         // e_step[1] holds the walking step. The AI copies it into e_step[0] in moving states and
         // overwrites e_step[0] with fixed values in attack states.
         this.e_step[1] = enemy_step[this.enemyId];
         this.isable = true;
         this.setEnemyProperty();
      }

   }

   /**
    * Derives attack, defence and blood from the base tables and enemy_level in three id groups.
    * Ids outside 0..13 set energy only.
    */
   public void setEnemyProperty() {
      enemy_energy = energy_sta[this.enemyId];
      switch(this.enemyId) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
         // Bosses scale by multiplying. At level 3, blood is blood_sta times 3 and defence is
         // def_sta times 2, so at level 1 defence is 0.
         enemy_attack = att_sta[this.enemyId] * enemy_level;
         enemy_defence = def_sta[this.enemyId] * (enemy_level - 1);
         enemy_blood = blood_sta[this.enemyId] * enemy_level;
         System.out.println("enemy_blood ====== " + enemy_blood);
         break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
         // Ids 5..9 scale by adding. At level 2: attack +20, defence +5, blood +400.
         enemy_attack = att_sta[this.enemyId] + enemy_level * 10;
         enemy_defence = def_sta[this.enemyId] + (enemy_level - 1) * 5;
         enemy_blood = blood_sta[this.enemyId] + enemy_level * 200;
         break;
      case 10:
      case 11:
      case 12:
      case 13:
         // Ids 10..13 add more per level. At level 2: attack +30, defence +10, blood +600.
         enemy_attack = att_sta[this.enemyId] + enemy_level * 15;
         enemy_defence = def_sta[this.enemyId] + (enemy_level - 1) * 10;
         enemy_blood = blood_sta[this.enemyId] + enemy_level * 300;
      }

   }

   /**
    * Sets enemy_level from the Enemymaplv row whose MapName plus ".map" equals the map name. The
    * loop does not stop on a match, so the last matching row wins. With no match, or an id outside
    * 0..13, enemy_level keeps its earlier value.
    */
   public void setEnemyLevel(PMap map) {
      for(int i = 0; i < Enemymaplv.datas.length; ++i) {
         if (map.mapName.equals(Enemymaplv.datas[i].MapName + ".map")) {
            switch(this.enemyId) {
            case 0:
               enemy_level = Enemymaplv.datas[i].Enemy0;
               break;
            case 1:
               enemy_level = Enemymaplv.datas[i].Enemy1;
               break;
            case 2:
               enemy_level = Enemymaplv.datas[i].Enemy2;
               break;
            case 3:
               enemy_level = Enemymaplv.datas[i].Enemy3;
               break;
            case 4:
               enemy_level = Enemymaplv.datas[i].Enemy4;
               break;
            case 5:
               enemy_level = Enemymaplv.datas[i].Enemy5;
               break;
            case 6:
               enemy_level = Enemymaplv.datas[i].Enemy6;
               break;
            case 7:
               enemy_level = Enemymaplv.datas[i].Enemy7;
               break;
            case 8:
               enemy_level = Enemymaplv.datas[i].Enemy8;
               break;
            case 9:
               enemy_level = Enemymaplv.datas[i].Enemy9;
               break;
            case 10:
               enemy_level = Enemymaplv.datas[i].Enemy10;
               break;
            case 11:
               enemy_level = Enemymaplv.datas[i].Enemy11;
               break;
            case 12:
               enemy_level = Enemymaplv.datas[i].Enemy12;
               break;
            case 13:
               enemy_level = Enemymaplv.datas[i].Enemy13;
            }
         }
      }

   }

   @Override
   public void aida(int vx, int vy, Role hero) {
      this.siwang = new Playerr("/n97/rpg/sprite/PX");
      this.aida = new Playerr("/n97/rpg/sprite/dajitexiao");
      // The combo count does not rise while Global.walkHero.isheroQte is set. lianjishuNum is put
      // back to 150 on each hit.
      if (!Global.walkHero.isheroQte) {
         ++Global.lianjishu;
      }

      Global.enemy_lianji = true;
      Global.shuzi_lianji = true;
      this.aidatexiao = true;
      Global.lianjishuNum = 150;
      // Bosses skip this choice and keep their state. Others go to 26 if already in state 8 during
      // hero act_state 30, to 9 at zero blood, or to 6.
      if (!this.isBoss()) {
         if (Global.walkHero.act_state == 30) {
            if (this.state == 8) {
               this.setState(26);
            }
         } else if (enemy_blood <= 0) {
            Global.walkHero.isQte = false;
            this.setState(9);
         } else {
            this.setState(6);
         }
      }

      // Screen shock, tingdun, sudu and splash are triggered only when the matching nowXinXi value
      // is non-zero. Splash reacts only to shanpingdelay values 1 and 2.
      if (hero.nowXinXi != null) {
         if (hero.nowXinXi.zhenpingweiyi != 0) {
            ScFuncLib.shock(2, hero.nowXinXi.zhenpingweiyi);
         }

         if (hero.nowXinXi.tingdundelay != 0) {
            ScFuncLib.tingdun(hero.nowXinXi.tingdundelay, 0);
         }

         if (hero.nowXinXi.suduxiandelay != 0) {
            ScFuncLib.sudu(hero.nowXinXi.suduxiandelay);
         }

         if (hero.nowXinXi.shanpingdelay == 1) {
            ScFuncLib.splash(1, 0, 16777215);
         } else if (hero.nowXinXi.shanpingdelay == 2) {
            ScFuncLib.splash(1, 16777215, 16711680);
         }

         // A boss drops to state 6 and others to 19. setAction runs at once so the new animation
         // starts this frame rather than on the next playAniState.
         if (this.isJiFei()) {
            if (this.isBoss()) {
               this.setState(6);
            } else {
               this.setState(19);
            }

            this.setAction();
         }

         if (AHero.WeaponId == 1 && Global.walkHero.nowAction == 26) {
            if (this.isBoss()) {
               this.setState(6);
            } else {
               this.setState(17);
            }
         }

         // Launch: tiaokong becomes the rise budget that moveFuKong spends. Only non-bosses set
         // isAeros and record jiluy, and an enemy in state 8 is not launched.
         if (hero.nowXinXi.tiaokong > 0 && this.state != 8) {
            this.tiaokong = hero.nowXinXi.tiaokong;
            if (!this.isBoss()) {
               this.isAeros = true;
               this.jiluy = this.getBottomY();
            }
         }

         // Sets a push that extraMove and moveFuKong apply through jitui. Only hero directions 2
         // and 3 set jitui; others keep the previous value.
         if (hero.nowXinXi.aidatuiweiyi > 0 && this.state != 8) {
            this.isjitui = true;
            switch(hero.direct) {
            case 2:
               this.jitui = -hero.nowXinXi.aidatuiweiyi;
               break;
            case 3:
               this.jitui = -hero.nowXinXi.aidatuiweiyi;
            }
         }

         if (hero.nowXinXi.batiflag) {
            Global.walkHero.isbati = true;
         }
      }

      // Runs last, so a QTE window (state 8) overrides the states chosen above. It is not opened
      // while the enemy is dying in state 9 or 26.
      if (this.state != 9 && this.state != 26 && this.setQteBlood(this.enemyId)) {
         this.setState(8);
      }

   }

   /**
    * True for four hero situations: act_state 51 on frame 25, weapon 1 in act_state 28 on frame
    * 28, nowAction 18 with a random roll of 2 or less, or act_state 52 on frame 3 (weapon 0) or
    * frame 4 (other weapons). Because of the roll, two calls in the same frame can disagree.
    */
   public boolean isJiFei() {
      return Global.walkHero.act_state == 51 && Global.walkHero.ag.currentFrameID == 25 || AHero.WeaponId == 1 && Global.walkHero.act_state == 28 && Global.walkHero.ag.currentFrameID == 28 || Global.walkHero.nowAction == 18 && Tool.getRandomIn(0, 10) <= 2 || Global.walkHero.act_state == 52 && (AHero.WeaponId == 0 ? Global.walkHero.ag.currentFrameID == 3 : Global.walkHero.ag.currentFrameID == 4);
   }

   /**
    * Restarts at entry 0 of chain ii, so ii must be a valid first index of dongzuoData.
    * dazheleFlag is cleared for the new chain.
    */
   public void setLianJiChuan(int ii) {
      this.chuanIndex = ii;
      this.lianjiIndex = 0;
      this.nowXinXi = this.dongzuoData[this.chuanIndex][this.lianjiIndex];
      this.lianjiAction = this.nowXinXi.dongzuoid;
      this.dazheleFlag = false;
   }

   @Override
   public boolean extraMove(PMap map) {
      boolean moved = false;
      // A prop that is no longer referenced clears isP_prop. A hidden prop is kept but not moved.
      if (this.isP_prop) {
         if (this.e_prop1 != null) {
            if (this.e_prop1.isVisible()) {
               this.e_prop1.propmove(map);
            }
         } else {
            this.isP_prop = false;
            this.e_prop1 = null;
         }
      }

      // First contact sets but.h to 0 and but state 1. A later frame with but in state 1 runs the
      // isCollisionBombDie check.
      if (map.mm.but != null && map.mm.but.getViside()) {
         if (this.ag.isCollisionBomb(this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), map.viewX, map.viewY, map.mm.but.x, map.mm.but.y, map.mm.but.w, map.mm.but.h)) {
            map.mm.but.h = 0;
            map.mm.but.setState(1);
         }

         if (map.mm.but.getState() == 1 && this.ag.isCollisionBombDie(map, this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), map.mm.but.ag.getCurrFrame().getCollisionAreas(), map.mm.but.getPaintX(), map.mm.but.getBottomY(), map.mm.but.h, map.mm.but.direct)) {
            // Flat 3000 damage. Below zero the enemy dies; otherwise a boss goes to state 6 unless
            // in a QTE window, and others turn to face opposite Global.walkHero.direct and go to
            // state 19.
            enemy_blood -= 3000;
            if (enemy_blood <= 0) {
               Global.walkHero.isQte = false;
               this.setState(9);
            } else {
               if (this.isBoss()) {
                  if (this.state != 8) {
                     this.setState(6);
                  }
               } else {
                  if (Global.walkHero.direct == 3) {
                     this.direct = 2;
                  } else {
                     this.direct = 3;
                  }

                  this.setState(19);
               }

               // aida then adds the hit effects and may override the state just set, for example
               // with a QTE window.
               this.aida(0, 0, Global.walkHero);
            }
         }
      }

      // While weapon 0 is in act_state 28 past frame 2, either overlap test pins this enemy in
      // state 6. Global.walkHero gets chain 6, goes back to recordY and is placed 40 px beside the
      // enemy (x - 40 when its direct is 3), then enters state 51. playAniState skips the AI
      // during act_state 28, so this is what drives enemies then.
      if (AHero.WeaponId == 0 && Global.walkHero.act_state == 28 && Global.walkHero.ag.currentFrameID > 2 && (this.ag.isBossCollisionQte(this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), Global.walkHero.ag.getCurrFrame().getCollisionAreas(), Global.walkHero.getPaintX(), Global.walkHero.getBottomY()) || Playerr.isCollision(this.target.ag.getCurrFrame().getCollisionAreas(), Global.walkHero.getPaintX(), Global.walkHero.getBottomY(), 1, this.type, Global.walkHero.direct, this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), 0, this.direct))) {
         System.out.println("     Frame ======================= " + Global.walkHero.ag.currentFrameID);
         this.setState(6);
         Global.walkHero.setLianJiChuan(6);
         Global.walkHero.y = Global.walkHero.recordY;
         if (Global.walkHero.direct == 3) {
            Global.walkHero.x = this.x - 40;
         } else {
            Global.walkHero.x = this.x + 40;
         }

         Global.walkHero.setState(51);
         AHero.kuang = 0;
      }

      // States 3 and above, except 27, take per-frame velocity from RoleMovement.enemy_m indexed
      // by id, current action, axis and frame. States 0..2 and 27 move inside the AI methods
      // instead. An airborne enemy moves through moveFuKong; otherwise the push in jitui replaces
      // the table step while isjitui is set.
      if (this.state >= 3 && this.state != 27) {
         this.getV(RoleMovement.enemy_m[this.enemyId][this.ag.currActionId][0][this.ag.currentFrameID], RoleMovement.enemy_m[this.enemyId][this.ag.currActionId][1][this.ag.currentFrameID]);
         if (this.isAeros) {
            this.moveFuKong(map);
         } else if (this.direct == 3) {
            if (this.isjitui) {
               this.moveRight(map, this.jitui);
            } else {
               this.moveRight(map, -this.movement[0]);
            }
         } else if (this.isjitui) {
            this.moveLeft(map, this.jitui);
         } else {
            this.moveLeft(map, -this.movement[0]);
         }

         moved = true;
      }

      return moved;
   }

   /**
    * Airborne motion in two phases chosen by isUpSpeed. Both phases use a tile from x + speed_x
    * and the bottom y. Rising spends tiaokong and applies the push; falling drops until
    * checkFukong finds ground.
    */
   public void moveFuKong(PMap map) {
      int xtile = (this.x + this.speed_x) / PMap.tileWH;
      int ytile = this.getBottomY() / PMap.tileWH;
      // While Global.walkHero is in act_state 17 or nowAction 25 and overlaps this enemy, it is
      // lifted further each frame (9 px with weapon 1, 3 px otherwise) and moved 3 or 2 px, if the
      // tiles allow.
      if ((Global.walkHero.act_state == 17 || Global.walkHero.nowAction == 25) && Playerr.isCollision(this.target.ag.getCurrFrame().getCollisionAreas(), this.target.getPaintX(), this.target.getBottomY(), 1, this.type, this.target.direct, this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), 0, this.direct) && map.getPassableEnemyVer(xtile, ytile, this.direct)) {
         if (AHero.WeaponId == 1) {
            if (map.getPassableEnemyfu(xtile, ytile)) {
               this.y -= 9;
               if (this.direct == 3) {
                  this.checkMove(map, -3);
               } else {
                  this.checkMove(map, 3);
               }
            }
         } else if (map.getPassableEnemyfu(xtile, ytile)) {
            this.y -= 3;
            if (this.direct == 3) {
               this.checkMove(map, -2);
            } else {
               this.checkMove(map, 2);
            }
         }
      }

      if (!this.isUpSpeed) {
         // Push while rising. For example, jitui -20 with weapon 0 gives five frames of 4 px
         // before jitui_x reaches 20. Weapons 1 and 2 move 6 px per frame. Direction 3 moves
         // toward negative x.
         if (map.getPassableEnemyVer(xtile, ytile, this.direct) && this.jitui_x < Math.abs(this.jitui)) {
            if (AHero.WeaponId == 0) {
               if (this.direct == 3) {
                  this.checkMove(map, -4);
               } else {
                  this.checkMove(map, 4);
               }

               this.jitui_x += 4;
            } else if (AHero.WeaponId == 1 || AHero.WeaponId == 2) {
               if (this.direct == 3) {
                  this.checkMove(map, -6);
               } else {
                  this.checkMove(map, 6);
               }

               this.jitui_x += 6;
            }
         }

         // Each frame lifts by speedy and spends the same amount of tiaokong. For example,
         // tiaokong 40 with weapon 0 rises 8 px for five frames, then falling starts. If blocked
         // above with 35 or less left, falling starts at once; with more left it waits without
         // rising.
         if (map.getPassableEnemyfu(xtile, ytile)) {
            this.y -= this.speedy[AHero.WeaponId];
            this.tiaokong -= this.speedy[AHero.WeaponId];
         } else if (this.tiaokong <= 35) {
            this.tiaokong = 0;
            this.isUpSpeed = true;
         }

         if (this.tiaokong <= 0) {
            this.tiaokong = 0;
            this.isUpSpeed = true;
         }
      } else if (Global.walkHero.act_state != 17 && this.state != 9 && this.state != 26 && Global.walkHero.nowAction != 25) {
         int groundTile = this.checkFukong(map, this.xTile, this.yTile);
         if (groundTile != -1) {
            // Lands on top of the returned row: ground row 10 gives y 152. All air and push flags
            // are cleared, and state 17 plays.
            this.y = groundTile * 16 - 8;
            this.isAeros = false;
            this.isUpSpeed = false;
            this.isjitui = false;
            this.jitui_x = 0;
            this.setState(17);
         } else {
            // Falls speed_y * 3 px per frame and drifts 6 px. With weapon 2 both pause while
            // Global.walkHero is in act_state 16.
            if (AHero.WeaponId == 2) {
               if (Global.walkHero.act_state != 16) {
                  this.y += this.speed_y * 3;
                  if (map.getPassableEnemyVer(xtile, ytile, this.direct)) {
                     if (this.direct == 3) {
                        this.checkMove(map, -6);
                     } else {
                        this.checkMove(map, 6);
                     }
                  }
               }
            } else {
               this.y += this.speed_y * 3;
               if (map.getPassableEnemyVer(xtile, ytile, this.direct)) {
                  if (this.direct == 3) {
                     this.checkMove(map, -6);
                  } else {
                     this.checkMove(map, 6);
                  }
               }
            }
         }
      }

   }

   /**
    * Adds movex to x only when the tile under the current x and bottom allows the current
    * direction. The tile moved into is not checked.
    */
   public void checkMove(PMap map, int movex) {
      int offsetX = 0;
      int xtile = this.x / PMap.tileWH;
      int ytile = this.getBottomY() / PMap.tileWH;
      if (map.getPassableEnemyVer(xtile, ytile, this.direct)) {
         offsetX += movex;
      } else {
         offsetX = 0;
      }

      this.x += offsetX;
      System.out.println("  p_x ==============   " + offsetX + " ============= " + this.x);
   }

   // Returns the tile row the enemy lands on, or -1 while it is still in the air.
   private int checkFukong(PMap map, int xt, int yt) {
      int tmpYtile = -1;
      // Pass values 1, 6, 10 and 5 count as ground in the current or lower cell. Value 14 in
      // either cell puts the enemy in state 9 and still returns -1. Reading row yt + 1 needs yt to
      // be above the last row.
      if (map.pass[yt][xt] != 1 && map.pass[yt][xt] != 6 && map.pass[yt][xt] != 10 && map.pass[yt][xt] != 5) {
         if (map.pass[yt][xt] != 14 && map.pass[yt + 1][xt] != 14) {
            if (map.pass[yt + 1][xt] == 1 || map.pass[yt + 1][xt] == 6 || map.pass[yt + 1][xt] == 10 || map.pass[yt + 1][xt] == 5) {
               tmpYtile = yt + 1;
            }
         } else {
            this.setState(9);
         }
      } else {
         tmpYtile = yt;
      }

      return tmpYtile;
   }

   /**
    * True when this enemy is on the side Global.walkHero faces: to the right for direct 3,
    * otherwise to the left.
    */
   private boolean checkDirect() {
      return Global.walkHero.direct == 3 ? this.x > Global.walkHero.x : this.x < Global.walkHero.x;
   }

   /**
    * Only ids 5 and below are hidden outside the view. Ids above 5 stay visible while isable, and
    * a disabled enemy is hidden.
    */
   public void updateVisibility(int offx, int offy, int margin) {
      if (this.isable) {
         if (this.enemyId <= 5) {
            // With offx 100, margin 20 and scrWidth 240, x must lie within 60..365. The vertical
            // window adds 5 above and 50 below.
            if (this.x >= offx - margin - 20 && this.x <= Global.scrWidth + offx + 5 + margin && this.y >= offy - 5 - margin && this.y <= Global.scrHeight + offy + margin + 50) {
               this.setVisible(true);
            } else {
               this.setVisible(false);
            }
         } else {
            this.setVisible(true);
         }
      } else {
         this.setVisible(false);
      }

   }

   @Override
   public void playAniState(PMap map) {
      if (Global.black) {
         this.updateVisibility(map.viewX, map.viewY, 20);
         // Wraps at attackDelayLimit, so the value stays within 0..29.
         this.attackDelay = (this.attackDelay + 1) % this.attackDelayLimit;
         // No AI while Global.walkHero is in act_state 28, where extraMove takes over, or while
         // this enemy is in hit states 6 or 20, which updateLastFrame ends.
         if (Global.walkHero.act_state != 28 && this.state != 20 && this.state != 6) {
            if (this.isBoss()) {
               this.PlayBossAiState();
            } else {
               this.playEnemyAiState();
            }
         }

         if (this.nowAction != this.getNowAction()) {
            this.setAction();
         }

         // Continuous states play with -1. Other states play with 1 and depend on updateLastFrame
         // to leave them.
         switch(this.state) {
         case 0:
         case 1:
         case 2:
         case 12:
         case 23:
         case 24:
         case 27:
            this.ag.playAction(this.nowAction, -1);
            break;
         default:
            this.ag.playAction(this.nowAction, 1);
         }

         // Last-frame transitions run only while visible. After die hides the enemy, its state 9
         // ending is not handled again, so enemyNum drops once per death.
         if (this.isVisible()) {
            this.updateLastFrame();
         }
      }

   }

   @Override
   public void setAction() {
      this.nowAction = this.getNowAction();
      this.ag.setAction(this.nowAction);
   }

   /**
    * Maps state and enemyId to an animation index. Pairs not listed give action 0. Ids 5 and 7/13
    * also switch on isAxe and isDuan.
    */
   private int getNowAction() {
      int action = 0;
      switch(this.state) {
      case 0:
         switch(this.enemyId) {
         case 0:
         case 1:
         case 2:
         case 3:
            action = 0;
            break;
         case 4:
            action = 4;
            break;
         case 5:
            if (this.isAxe) {
               action = 1;
            } else {
               action = 0;
            }
            break;
         case 6:
         case 12:
            action = 0;
            break;
         case 7:
         case 13:
            action = 0;
            break;
         case 8:
         case 10:
            action = 0;
            break;
         case 9:
         case 11:
            action = 0;
         }
         break;
      case 1:
      case 27:
         switch(this.enemyId) {
         case 0:
         case 1:
         case 2:
         case 3:
            action = 1;
            break;
         case 4:
            action = 5;
            break;
         case 5:
            if (this.isAxe) {
               action = 3;
            } else {
               action = 2;
            }
            break;
         case 6:
         case 12:
            action = 1;
            break;
         case 7:
         case 13:
            if (this.isDuan) {
               action = 6;
            } else {
               action = 1;
            }
            break;
         case 8:
         case 10:
            action = 1;
            break;
         case 9:
         case 11:
            action = 0;
         }
         break;
      case 2:
         switch(this.enemyId) {
         case 0:
         case 1:
         case 2:
            action = 2;
            break;
         case 4:
            action = 6;
         }
         break;
      case 3:
         switch(this.enemyId) {
         case 0:
         case 1:
         case 2:
            action = 3;
            break;
         case 4:
            action = 8;
         }
         break;
      case 4:
         switch(this.enemyId) {
         case 0:
         case 1:
            action = 4;
            break;
         case 2:
            action = 4;
            break;
         case 3:
            action = 2;
            break;
         case 4:
            action = 7;
            break;
         case 5:
            if (this.isAxe) {
               action = 6;
            } else {
               action = 4;
            }
            break;
         case 6:
         case 12:
            action = 5;
            break;
         case 7:
         case 13:
            if (this.isDuan) {
               action = 7;
            } else {
               action = 4;
            }
            break;
         case 8:
         case 10:
            action = 3;
            break;
         case 9:
         case 11:
            action = 4;
         }
         break;
      case 5:
         switch(this.enemyId) {
         case 0:
            action = 5;
            break;
         case 1:
            action = 7;
            break;
         case 3:
            action = 3;
            break;
         case 5:
            action = 5;
            break;
         case 6:
         case 12:
            action = 4;
            break;
         case 8:
         case 10:
            action = 3;
            break;
         case 9:
         case 11:
            action = 4;
         }
         break;
      case 6:
      case 28:
         switch(this.enemyId) {
         case 0:
            action = 6;
            break;
         case 1:
            action = 8;
            break;
         case 2:
            action = 5;
            break;
         case 3:
            action = 4;
            break;
         case 4:
            action = 10;
            break;
         case 5:
            if (this.isAxe) {
               action = 8;
            } else {
               action = 7;
            }
            break;
         case 6:
         case 12:
            action = 2;
            break;
         case 7:
         case 13:
            action = 2;
            break;
         case 8:
         case 10:
            action = 2;
            break;
         case 9:
         case 11:
            action = 1;
         }
         break;
      // QTE window: ids without their own case use BoosQte. Among folded ids those are 0..4, the
      // bosses.
      case 8:
         switch(this.enemyId) {
         case 5:
            action = 9;
            break;
         case 6:
         case 12:
            action = 3;
            break;
         case 7:
         case 13:
            action = 9;
            break;
         case 8:
         case 10:
            action = 10;
            break;
         case 9:
         case 11:
            action = 9;
            break;
         default:
            action = BoosQte[this.enemyId];
         }
         break;
      // Death: bosses take their index from BoosDie, and ordinary ids use fixed indices. State 26
      // below follows the same pattern with other values.
      case 9:
         switch(this.enemyId) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
            action = BoosDie[this.enemyId];
            break;
         case 5:
            action = 28;
            break;
         case 6:
         case 12:
            action = 9;
            break;
         case 7:
         case 13:
            action = 10;
            break;
         case 8:
         case 10:
            action = 6;
            break;
         case 9:
         case 11:
            action = 7;
         }
         break;
      case 10:
         switch(this.enemyId) {
         case 0:
            action = 11;
         }
         break;
      case 11:
         switch(this.enemyId) {
         case 0:
            action = 12;
         }
         break;
      case 12:
         switch(this.enemyId) {
         case 0:
            action = 12;
            break;
         case 5:
            action = 13;
         }
         break;
      case 13:
         switch(this.enemyId) {
         case 1:
            action = 2;
         }
         break;
      case 15:
         switch(this.enemyId) {
         case 1:
            action = 9;
         }
         break;
      case 16:
         switch(this.enemyId) {
         case 7:
         case 13:
            action = 5;
         }
         break;
      case 17:
         switch(this.enemyId) {
         case 5:
            action = 19;
            break;
         case 6:
         case 12:
            action = 15;
            break;
         case 7:
            action = 11;
         }
         break;
      case 18:
         switch(this.enemyId) {
         case 1:
            action = 3;
         }
         break;
      case 19:
         switch(this.enemyId) {
         case 5:
            action = 18;
            break;
         case 6:
         case 12:
            action = 11;
            break;
         case 7:
         case 13:
            action = 13;
            break;
         case 8:
         case 10:
            action = 4;
            break;
         case 9:
         case 11:
            action = 8;
         }
         break;
      case 20:
         switch(this.enemyId) {
         case 5:
            action = 20;
         }
         break;
      case 21:
         switch(this.enemyId) {
         case 5:
            action = 12;
         }
         break;
      // States 22, 23, 24 and 29 use one index whatever the id.
      case 22:
         action = 5;
         break;
      case 23:
         action = 6;
         break;
      case 24:
         action = 10;
         break;
      case 26:
         switch(this.enemyId) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
            action = BoosDie[this.enemyId];
            break;
         case 5:
            action = 10;
            break;
         case 6:
         case 12:
            action = 6;
            break;
         case 7:
         case 13:
            action = 3;
            break;
         case 8:
         case 10:
            action = 6;
            break;
         case 9:
         case 11:
            action = 3;
         }
         break;
      case 29:
         action = 7;
      }

      return action;
   }

   /**
    * Decides whether a QTE window opens. For bosses it also sets Global.walkHero.isBossQte as a
    * side effect. Ids outside 0..13 get false.
    */
   public boolean setQteBlood(int id) {
      boolean result = true;
      switch(id) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
         System.out.println("   map.mm.lengQueQte ================== " + this.map.mm.lengQueQte);
         // lengQueQte is set by PlayBossAiState when a boss QTE ends or times out, and while it is
         // set no further boss window opens.
         if (this.map.mm.lengQueQte) {
            result = false;
         } else if (this.state == 9) {
            result = false;
         } else if (enemy_blood > blood_sta[this.enemyId] * 60 / 100 && enemy_blood < blood_sta[this.enemyId] * 70 / 100) {
            Global.walkHero.isBossQte = true;
         } else if (enemy_blood > blood_sta[this.enemyId] * 20 / 100 && enemy_blood < blood_sta[this.enemyId] * 30 / 100) {
            Global.walkHero.isBossQte = true;
         } else {
            result = false;
         }
         break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
         // Ordinary enemies open a window below a fifth of blood_sta and above 0, and only when
         // not airborne. With blood_sta 500 the limit is 500 - 400 = 100, so blood 1..99
         // qualifies.
         if (!this.isAeros && enemy_blood < blood_sta[this.enemyId] - blood_sta[this.enemyId] * 8 / 10 && enemy_blood > 0) {
            result = true;
         } else {
            result = false;
         }
         break;
      default:
         result = false;
      }

      return result;
   }

   /**
    * Boss AI for the current state. States 0 and 1 choose the next state from distance bands on
    * range[enemyId] and random rolls. Attack states set the step, make this enemy the hero's
    * target and run attackEffect, leaving the rest to updateLastFrame.
    */
   public void PlayBossAiState() {
      switch(this.state) {
      case 0:
         // Far band: checkDist passes for range[id][0] but fails for range[id][1]. Attacks there
         // also need attackDelay above 25 and the target's yTile one more than this yTile.
         if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0)) {
            switch(this.enemyId) {
            case 0:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  this.setState(5);
               } else {
                  this.setState(1);
               }
               break;
            case 1:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  this.setState(13);
               } else {
                  this.setState(1);
               }
               break;
            case 2:
               if (Tool.getRandomIn(0, 10) == 5) {
                  this.setState(1);
               } else {
                  this.setState(1);
               }
               break;
            case 3:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(1);
               }
               break;
            case 4:
               this.setState(1);
            }
         } else if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][2], 0)) {
            switch(this.enemyId) {
            case 0:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  if (Tool.getRandomIn(0, 20) == 5 && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41) {
                     this.setState(10);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  }
               } else {
                  this.setState(0);
               }
               break;
            case 1:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  if (Tool.getRandomIn(0, 20) == 5) {
                     this.setState(22);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  }
               } else {
                  this.setState(0);
               }
               break;
            case 2:
            case 3:
            case 4:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(0);
               }
            }
         } else if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 4)) {
            switch(this.enemyId) {
            case 0:
            case 2:
            case 4:
               this.setState(2);
               break;
            case 1:
            case 3:
               this.setState(1);
            }
         } else if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
            switch(this.enemyId) {
            case 0:
               if (Tool.getRandomIn(0, 20) == 5 && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41) {
                  this.setState(10);
               } else {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               }
               break;
            case 1:
               if (Tool.getRandomIn(0, 20) == 5) {
                  this.setState(22);
               } else {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               }
               break;
            case 2:
            case 3:
            case 4:
               this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
            }
         } else if (this.state != 6) {
            if (Tool.getRandomIn(0, 20) == 5) {
               this.setState(27);
            } else {
               this.setState(0);
            }
         }
         break;
      case 1:
         // Walks with the stored step and takes a push in jitui when one is set, then re-checks
         // the bands like state 0. Some branches add a roll below 5 of getRandomIn(0, 10) before
         // attacking.
         this.e_step[0] = this.e_step[1];
         if (this.direct == 3) {
            if (this.isjitui) {
               this.moveRight(this.map, this.jitui);
            } else {
               this.moveRight(this.map, false);
            }
         } else if (this.direct == 2) {
            if (this.isjitui) {
               this.moveLeft(this.map, this.jitui);
            } else {
               this.moveLeft(this.map, false);
            }
         }

         if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0)) {
            switch(this.enemyId) {
            case 0:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1 && Tool.getRandomIn(0, 10) < 5) {
                  this.setState(5);
               } else {
                  this.setState(1);
               }
               break;
            case 1:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1 && Tool.getRandomIn(0, 10) < 5) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(1);
               }
               break;
            case 2:
               if (Tool.getRandomIn(0, 5) == 2) {
                  this.setState(1);
               } else {
                  this.setState(1);
               }
               break;
            case 3:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1 && Tool.getRandomIn(0, 10) < 5) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(1);
               }
               break;
            case 4:
               if (Tool.getRandomIn(0, 5) == 2) {
                  this.setState(1);
               } else {
                  this.setState(1);
               }
            }
         } else if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][2], 0)) {
            switch(this.enemyId) {
            case 0:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  if (Tool.getRandomIn(0, 20) == 5 && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41) {
                     this.setState(10);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  }
               } else {
                  this.setState(0);
               }
               break;
            case 1:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
                  if (Tool.getRandomIn(0, 20) == 5) {
                     this.setState(22);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  }
               } else {
                  this.setState(0);
               }
               break;
            case 2:
            case 3:
            case 4:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1 && Tool.getRandomIn(0, 10) < 5) {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               } else if (Tool.getRandomIn(0, 20) == 5) {
                  this.setState(27);
               } else {
                  this.setState(0);
               }
            }
         } else if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 4)) {
            switch(this.enemyId) {
            case 0:
            case 2:
            case 4:
               this.setState(2);
               break;
            case 3:
               this.setState(1);
            }
         } else if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1) {
            switch(this.enemyId) {
            case 0:
               if (Tool.getRandomIn(0, 20) == 5 && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41) {
                  this.setState(10);
               } else {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               }
               break;
            case 1:
               if (this.attackDelay > 25) {
                  if (Tool.getRandomIn(0, 20) == 5) {
                     this.setState(22);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  }
               } else if (Tool.getRandomIn(0, 20) == 5) {
                  this.setState(27);
               } else {
                  this.setState(0);
               }
               break;
            case 2:
            case 3:
            case 4:
               if (this.attackDelay > 25 && this.target.yTile == this.yTile + 1 && Tool.getRandomIn(0, 10) < 5) {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               } else if (Tool.getRandomIn(0, 20) == 5) {
                  this.setState(27);
               } else {
                  this.setState(0);
               }
            }
         } else if (this.state != 6) {
            if (Tool.getRandomIn(0, 20) == 5) {
               this.setState(27);
            } else {
               this.setState(0);
            }
         }
         break;
      case 2:
         // Id 4 uses a fixed step of 5 in state 2; others walk with e_step[1]. Reaching the near
         // band starts state 3 for id 0, or a NearAttack entry for ids 2 and 4.
         if (this.enemyId == 4) {
            this.e_step[0] = 5;
         } else {
            this.e_step[0] = this.e_step[1];
         }

         if (this.direct == 3) {
            this.moveRight(this.map, false);
         } else if (this.direct == 2) {
            this.moveLeft(this.map, false);
         }

         if (Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][2], 0)) {
            switch(this.enemyId) {
            case 0:
               this.setState(3);
               break;
            case 2:
               this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               break;
            case 4:
               this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
            }
         }
         break;
      case 3:
         // The boss stands still in the attack (id 1 steps 20 in state 4). The hit flag is
         // cleared, this boss becomes Global.walkHero's target, and attackEffect is run each frame
         // until the animation ends.
         this.e_step[0] = 0;
         this.hit = false;
         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      case 4:
         switch(this.enemyId) {
         case 1:
            this.e_step[0] = 20;
            break;
         default:
            this.e_step[0] = 0;
         }

         this.hit = false;
         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      case 5:
         switch(this.enemyId) {
         case 0:
            this.e_step[0] = 0;
            break;
         case 1:
            this.e_step[0] = 6;
            break;
         case 3:
            this.e_step[0] = 0;
         }

         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      case 6:
         this.e_step[0] = 0;
         break;
      // QTE window. isQteNum counts frames spent here.
      case 8:
         this.e_step[0] = 0;
         ++this.isQteNum;
         // When Global.walkHero reports a finished QTE, the boss sets lengQueQte so no new window
         // opens, clears the hero's flags and leaves through state 29 (id 0) or 0.
         if (Global.walkHero.isOverQte) {
            this.map.mm.lengQueQte = true;
            Global.walkHero.isQte = false;
            Global.walkHero.isOverQte = false;
            switch(this.enemyId) {
            case 0:
               this.setState(29);
               break;
            default:
               this.setState(0);
            }
            break;
         }

         // Global.walkHero.isQte is true only while this boss is visible, daduanQTE is off and the
         // QTE overlap using qte_sta[enemyId] succeeds.
         if (this.isVisible() && !AHero.daduanQTE && !Global.walkHero.isOverQte) {
            if (this.ag.isEnemyCollisionQte(this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), Global.walkHero.ag.getCurrFrame().getCollisionAreas(), Global.walkHero.getPaintX(), Global.walkHero.getBottomY(), qte_sta[this.enemyId], Global.walkHero.direct)) {
               Global.walkHero.isQte = true;
            } else {
               Global.walkHero.isQte = false;
            }
         } else {
            Global.walkHero.isQte = false;
         }

         // After 100 frames without a finish the window closes, and the cooldown flag is set the
         // same way.
         if (this.isQteNum >= 100) {
            this.isQteNum = 0;
            this.setState(0);
            Global.walkHero.isQte = false;
            this.map.mm.lengQueQte = true;
            Global.walkHero.isOverQte = false;
         }
         break;
      case 9:
         this.e_step[0] = 0;
         Global.walkHero.isBossQte = false;
         break;
      case 10:
         // Id 0 grab: Global.walkHero enters state 12 with isheroQte and isbati set and takes the
         // boss's direction, and the boss moves to the hero's x. updateLastFrame's trailing switch
         // moves id 0 on to state 12.
         switch(this.enemyId) {
         case 0:
            Global.walkHero.setState(12);
            Global.walkHero.isheroQte = true;
            Global.walkHero.isbati = true;
            if (this.direct == 3) {
               Global.walkHero.direct = 3;
            } else {
               Global.walkHero.direct = 2;
            }

            this.x = Global.walkHero.x;
            break;
         case 3:
            this.e_step[0] = 20;
         }

         this.attackEffect(this.map);
         break;
      case 11:
         this.e_step[0] = 1;
         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      case 12:
         this.e_step[0] = 0;
         switch(this.enemyId) {
         case 0:
            // Id 0 holds state 12 until Global.walkHero leaves isheroQte or reaches act_state 41.
            if (!Global.walkHero.isheroQte || Global.walkHero.act_state == 41) {
               this.setState(0);
            }
         }

         this.attackEffect(this.map);
         break;
      case 13:
         this.e_step[0] = 0;
         break;
      case 15:
         this.e_step[0] = 0;
         break;
      case 18:
         this.e_step[0] = 0;
         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      // Id 1 grab: Global.walkHero enters state 10 facing opposite to the boss. updateLastFrame
      // follows with state 23, which holds until isheroQte clears.
      case 22:
         this.e_step[0] = 0;
         Global.walkHero.setState(10);
         Global.walkHero.isheroQte = true;
         Global.walkHero.isbati = true;
         if (this.direct == 3) {
            Global.walkHero.direct = 2;
         } else {
            Global.walkHero.direct = 3;
         }

         this.attackEffect(this.map);
         break;
      case 23:
         this.e_step[0] = 0;
         if (!Global.walkHero.isheroQte) {
            this.setState(0);
         }

         this.attackEffect(this.map);
         break;
      case 24:
         // Counts frames in BOSS2_blood. At 40 it subtracts those 40 from enemy_blood, resets the
         // counter and releases both this boss and Global.walkHero.
         BOSS2_blood += 1;
         if (BOSS2_blood == 40) {
            enemy_blood -= BOSS2_blood;
            BOSS2_blood = 0;
            this.setState(0);
            Global.walkHero.setState(0);
            Global.walkHero.isbati = false;
         }
         break;
      case 27:
         // Calls moveRight when the target's x is smaller and moveLeft otherwise, for 20 frames
         // counted in yuanlijuli.
         this.e_step[0] = this.e_step[1];
         if (this.target.x < this.x) {
            this.moveRight(this.map, false);
         } else {
            this.moveLeft(this.map, false);
         }

         --this.yuanlijuli;
         if (this.yuanlijuli <= 0) {
            this.yuanlijuli = 20;
            this.setState(0);
         }
      }

   }

   /**
    * AI for ids 5..13. Each distance band also needs the target's yTile to be one more than this
    * yTile. Critical flags are rolled against baoji_sta, and attack states hand off to
    * updateLastFrame.
    */
   public void playEnemyAiState() {
      switch(this.state) {
      case 0:
         this.e_step[0] = 0;
         // Far band: id 7/13 keep walking, and others attack from farAttack after a
         // one-in-getRandomIn(0, 3) roll.
         if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0)) {
            switch(this.enemyId) {
            case 5:
               if (!this.isAxe) {
                  if (this.attackDelay > 25 && Tool.getRandomIn(0, 30) == 3) {
                     this.setState(5);
                     this.isbaoji = true;
                  } else {
                     this.setState(1);
                  }
               } else {
                  this.setState(1);
               }
               break;
            case 6:
            case 12:
               if (this.attackDelay > 25 && Tool.getRandomIn(0, 3) == 3) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
                  if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                     this.isbaoji = true;
                  }
               } else {
                  this.setState(1);
               }
               break;
            case 7:
            case 13:
               this.setState(1);
               break;
            case 8:
            case 9:
            case 10:
            case 11:
               if (this.attackDelay > 25 && Tool.getRandomIn(0, 3) == 3) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(1);
               }
            }
         } else if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][2], 0)) {
            switch(this.enemyId) {
            case 5:
               if (this.attackDelay > 25) {
                  // Id 5's grab (state 21) needs isAxe set and is blocked during jiaoXue, an
                  // active hero QTE, isbianshen or hero act_state 41.
                  if (Tool.getRandomIn(0, 30) == 5 && !Global.jiaoXue && !Global.walkHero.isheroQte && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41 && this.isAxe) {
                     this.setState(21);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                     if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                        this.isbaoji = true;
                     }
                  }
               } else {
                  switch(this.enemyId) {
                  case 5:
                     this.setState(0);
                     break;
                  default:
                     this.setState(0);
                  }
               }
               break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
               if (this.attackDelay > 25) {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(0);
               }
            }
         } else if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 4)) {
            switch(this.enemyId) {
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
               this.setState(1);
            }
         } else if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 5)) {
            this.setState(27);
         } else if (this.target.yTile == this.yTile + 1 && this.attackDelay > 25) {
            switch(this.enemyId) {
            case 5:
               if (Tool.getRandomIn(0, 30) == 5 && !Global.jiaoXue && !Global.walkHero.isheroQte && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41 && this.isAxe) {
                  this.setState(21);
               } else {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                     this.isbaoji = true;
                  }
               }
               break;
            default:
               this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                  this.isbaoji = true;
               }
            }
         } else if (this.state != 6 && this.state != 20) {
            if (Tool.getRandomIn(0, 20) == 5) {
               this.setState(27);
            } else {
               this.setState(0);
            }
         }
         break;
      case 1:
         this.e_step[0] = this.e_step[1];
         if (this.direct == 3) {
            this.moveRight(this.map, false);
         } else if (this.direct == 2) {
            this.moveLeft(this.map, false);
         }

         if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0)) {
            switch(this.enemyId) {
            case 5:
               if (!this.isAxe) {
                  if (this.attackDelay > 25 && Tool.getRandomIn(0, 30) == 3) {
                     this.setState(5);
                     this.isbaoji = true;
                  } else {
                     this.setState(1);
                  }
               } else {
                  this.setState(1);
               }
               break;
            case 6:
            case 12:
               if (this.attackDelay > 25 && Tool.getRandomIn(0, 3) == 3) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
                  if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                     this.isbaoji = true;
                  }
               } else {
                  this.setState(1);
               }
               break;
            case 7:
            case 13:
               this.setState(1);
               break;
            case 8:
            case 9:
            case 10:
            case 11:
               if (this.attackDelay > 25 && Tool.getRandomIn(0, 3) == 3) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(1);
               }
            }
         } else if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][1], 0) && !Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][2], 0)) {
            switch(this.enemyId) {
            case 5:
               if (this.attackDelay > 25) {
                  if (Tool.getRandomIn(0, 30) == 5 && !Global.jiaoXue && !Global.walkHero.isheroQte && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41 && this.isAxe) {
                     this.setState(21);
                  } else {
                     this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                     if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                        this.isbaoji = true;
                     }
                  }
               } else {
                  this.setState(0);
               }
               break;
            case 6:
            case 12:
               if (this.attackDelay > 25) {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                     this.isbaoji = true;
                  }
               } else {
                  this.setState(0);
               }
               break;
            case 7:
            case 13:
               if (this.attackDelay > 25 && Tool.getRandomIn(0, 3) == 3) {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(0);
               }
               break;
            case 8:
            case 9:
            case 10:
            case 11:
               if (this.attackDelay > 25 && Tool.getRandomIn(0, 3) == 3) {
                  this.setState(farAttack[this.enemyId][Tool.getRandomIn(0, farAttack[this.enemyId].length - 1)]);
               } else {
                  this.setState(0);
               }
            }
         } else if (this.target.yTile == this.yTile + 1 && Tool.checkDist(this.target.x, this.target.y, this.x, this.y, range[this.enemyId][0], 5)) {
            this.setState(27);
         } else if (this.target.yTile == this.yTile + 1 && this.attackDelay > 25) {
            switch(this.enemyId) {
            case 5:
               if (Tool.getRandomIn(0, 30) == 5 && !Global.jiaoXue && !Global.walkHero.isheroQte && !Global.walkHero.isbianshen && Global.walkHero.act_state != 41 && this.isAxe) {
                  this.setState(21);
               } else {
                  this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
                  if (Tool.getRandomIn(0, 10) == baoji_sta[this.enemyId]) {
                     this.isbaoji = true;
                  }
               }
               break;
            default:
               this.setState(NearAttack[this.enemyId][Tool.getRandomIn(0, NearAttack[this.enemyId].length - 1)]);
               if (Tool.getRandomIn(0, 20) == baoji_sta[this.enemyId]) {
                  this.isbaoji = true;
               }
            }
         } else {
            switch(this.enemyId) {
            case 5:
               if (Tool.getRandomIn(0, 20) == 5) {
                  this.setState(27);
               } else {
                  this.setState(0);
               }
               break;
            default:
               if (Tool.getRandomIn(0, 20) == 5) {
                  this.setState(27);
               } else {
                  this.setState(0);
               }
            }
         }
         break;
      case 4:
         this.e_step[0] = 0;
         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      case 5:
         switch(this.enemyId) {
         case 5:
            // Id 5 switches to isAxe and writes 32 and 8 into range[5][1] and range[5][2], so
            // later band checks for id 5 use these new bounds.
            this.isAxe = true;
            range[this.enemyId][1] = 32;
            range[this.enemyId][2] = 8;
            this.e_step[0] = 0;
            break;
         case 6:
         case 12:
            this.e_step[0] = 5;
            break;
         case 8:
         case 10:
            this.e_step[0] = 0;
            break;
         case 9:
         case 11:
            this.e_step[0] = 0;
         }

         Global.walkHero.setTarget(this);
         this.attackEffect(this.map);
         break;
      case 6:
      case 20:
         this.e_step[0] = 0;
         break;
      // Window like the boss version but without the isOverQte exit or the lengQueQte cooldown; it
      // ends only by timeout or by leaving the state elsewhere.
      case 8:
         this.e_step[0] = 0;
         ++this.isQteNum;
         if (this.isVisible() && !AHero.daduanQTE) {
            if (this.ag.isEnemyCollisionQte(this.ag.getCurrFrame().getCollisionAreas(), this.getPaintX(), this.getBottomY(), Global.walkHero.ag.getCurrFrame().getCollisionAreas(), Global.walkHero.getPaintX(), Global.walkHero.getBottomY(), qte_sta[this.enemyId], Global.walkHero.direct)) {
               Global.walkHero.isQte = true;
               System.out.println("   xiaoguai 88888888888888888888888888888888888 ");
            } else {
               Global.walkHero.isQte = false;
            }
         } else {
            Global.walkHero.isQte = false;
         }

         if (this.isQteNum >= 100) {
            this.isQteNum = 0;
            this.setState(0);
            Global.walkHero.isQte = false;
         }
         break;
      case 9:
         this.e_step[0] = 0;
         // Dying forces blood to exactly 0 each frame until the animation ends.
         enemy_blood = 0;
         break;
      case 12:
         this.e_step[0] = 0;
         // Holds Global.walkHero at this enemy's x, facing it, until isheroQte clears.
         Global.walkHero.x = this.x;
         Global.walkHero.setTarget(this);
         if (this.direct == 3) {
            Global.walkHero.direct = 2;
         } else {
            Global.walkHero.direct = 3;
         }

         if (!Global.walkHero.isheroQte) {
            this.setState(0);
         }

         this.attackEffect(this.map);
         break;
      case 16:
         this.e_step[0] = 0;
         break;
      case 17:
      case 19:
         this.e_step[0] = 0;
         break;
      case 21:
         // Starts id 5's grab. updateLastFrame then moves 21 to 12.
         this.e_step[0] = 0;
         Global.walkHero.setState(12);
         Global.walkHero.isheroQte = true;
         Global.walkHero.isbati = true;
         Global.walkHero.x = this.x;
         Global.walkHero.setTarget(this);
         if (this.direct == 3) {
            Global.walkHero.direct = 2;
         } else {
            Global.walkHero.direct = 3;
         }
         break;
      case 27:
         this.e_step[0] = this.e_step[1];
         if (this.target.x < this.x) {
            this.moveRight(this.map, false);
         } else {
            this.moveLeft(this.map, false);
         }

         --this.yuanlijuli;
         if (this.yuanlijuli <= 0) {
            this.yuanlijuli = 20;
            this.setState(0);
         }
      }

   }

   /**
    * Ids 0..4 are bosses; this choice selects the AI, hit reactions, QTE thresholds and death
    * animation.
    */
   public boolean isBoss() {
      return this.enemyId == 0 || this.enemyId == 1 || this.enemyId == 2 || this.enemyId == 3 || this.enemyId == 4;
   }

   public void updateLastFrame() {
      // Acts only on the last frame of the current animation. Most cases return; states 1 and 10
      // break to the trailing switch.
      if (this.ag.isLastFrame()) {
         switch(this.state) {
         case 0:
            switch(this.enemyId) {
            case 1:
               this.setState(0);
            }
            return;
         case 1:
            switch(this.enemyId) {
            case 2:
               this.setState(1);
               break;
            case 5:
               this.setState(1);
            }
            break;
         case 3:
            switch(this.enemyId) {
            case 0:
            case 2:
            case 3:
            case 4:
               this.setState(0);
            }
            return;
         case 4:
            switch(this.enemyId) {
            case 0:
            case 1:
            case 3:
            case 4:
               this.setState(0);
               break;
            case 2:
               this.setState(0);
               // Id 2 also spawns an enemy of type 5 at its own tile when the attack ends.
               ScFuncLib.loadEnemy(this.map.mm, 5, 0, this.xTile, this.yTile, this.map.mm.map);
               break;
            case 5:
               if (this.isAxe) {
                  this.ag.setAction(1);
               } else {
                  this.ag.setAction(0);
               }

               this.setState(0);
               break;
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
               this.isbaoji = false;
               this.ag.setAction(0);
               this.setState(0);
            }

            // Restarting the timer after states 4 and 5 means the next attack waits at least 26
            // frames.
            this.attackDelay = 0;
            return;
         case 5:
            switch(this.enemyId) {
            case 0:
            case 1:
            case 3:
               this.setState(0);
               break;
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
               this.isbaoji = false;
               this.setState(0);
            }

            this.attackDelay = 0;
            return;
         case 6:
         case 20:
            System.out.println("    enemy_blood =================================== " + enemy_blood);
            // The revive branch gives the enemy 1 blood, sets isDuan and plays state 16, which
            // returns to state 1 on its last frame. Ids 7 and 13 reach state 9 here only once
            // isDuan is set.
            if (enemy_blood <= 0) {
               if ((this.enemyId != 13 && this.enemyId != 7) || this.isDuan) {
                  this.setState(9);
                  Global.walkHero.isQte = false;
               } else {
                  this.isDuan = true;
                  enemy_blood = 1;
                  this.setState(16);
                  this.setAction();
               }
            } else if (this.isAeros) {
               this.setState(6);
            } else {
               switch(this.enemyId) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
                  aidarandom = Tool.getRandomIn(10, 15);
                  System.out.println("  boss  获取  挨打 受伤*************************" + aidarandom);
                  this.setState(0);
                  break;
               default:
                  this.setState(0);
               }
            }
            return;
         case 9:
         case 26:
            // pingbi5 is cleared so paint shows the state 8 marker again. die and diaoluo run only
            // for type 3.
            AHero.pingbi5 = false;
            if (this.type == 3) {
               if (this.enemyId == 7 || this.enemyId == 13) {
                  this.isDuan = false;
               }

               this.die(this.map);
               this.diaoluo(this.map);
            }

            // When the count hits 0 on chengshiwuding3.map, a script is registered once, guarded
            // by siwangjiaoben. pingmingquboss.map registers its script whenever the count is 0
            // there.
            --Global.enemyNum;
            if (!Global.siwangjiaoben) {
               System.out.println("    Global.enemyNum =============================   " + Global.enemyNum);
               if (Global.enemyNum == 0 && this.map.mapName.equals("chengshiwuding3.map")) {
                  Script script = ScInterPreter.LoadScript("/n97/rpg/script/chengshiwuding3_1", this, false);
                  ScInterPreter.regScript(script);
                  Global.siwangjiaoben = true;
               }
            }

            if (this.map.mapName.equals("pingmingquboss.map") && Global.enemyNum == 0) {
               Script script = ScInterPreter.LoadScript("/n97/rpg/script/pingmingquboss1", this, false);
               ScInterPreter.regScript(script);
            }
            return;
         case 10:
            break;
         case 11:
            return;
         case 13:
            switch(this.enemyId) {
            case 1:
               this.setState(18);
            }
            return;
         case 16:
            this.setState(1);
            return;
         case 17:
            if (this.isAxe) {
               this.ag.setAction(1);
            } else {
               this.ag.setAction(0);
            }

            this.setState(0);
            return;
         case 18:
            switch(this.enemyId) {
            case 1:
               this.setState(0);
            }
            return;
         case 19:
            this.setState(0);
            return;
         case 21:
            this.setState(12);
            return;
         case 22:
            this.setState(23);
            return;
         case 29:
            this.setState(0);
            return;
         default:
            return;
         }

         // reached after the last frame of states 1 and 10
         switch(this.enemyId) {
         case 0:
            this.setState(12);
            break;
         case 3:
            this.setState(0);
         }
      }

   }

   public String getName() {
      return this.template.name;
   }

   /**
    * Clears countnum[3] (the drawdeadColor index), hides and disables the enemy, sets mm.issha and
    * shakes the screen.
    */
   public void die(PMap map) {
      countnum[3] = 0;
      this.setVisible(false);
      this.isable = false;
      SimpleGame.instance.mm.issha = true;
      ScFuncLib.shock(2, 2);
      // A bindScript of "0" means no script; any other value names a script file to load and
      // register.
      if (!this.template.bindScript.equals("0")) {
         Script script = ScInterPreter.LoadScript("/n97/rpg/script/" + this.template.bindScript, this, false);
         ScInterPreter.regScript(script);
      }

   }

   /**
    * Drops a prop unless Global.jiFeiQian is set, hands over a boss weapon the first time each of
    * ids 0..3 dies, then adds energy to Global.walkHero.
    */
   public void diaoluo(PMap map) {
      if (!Global.jiFeiQian) {
         this.isP_prop = true;
         this.e_prop1 = new Prop(this.id, this.target, this.entity, map);
         this.e_prop1.prop(this.x, this.y, 6, map, 0);
      }

      switch(this.enemyId) {
      case 0:
         // Each Global flag stops the weapon being given twice. The hero's animation is cleared,
         // then rebuilt from this enemy's player and a hero sprite path.
         if (!Global.ENEMY_A_WEAPON) {
            if (Global.walkHero.ag != null) {
               Global.walkHero.ag.clear();
               Global.walkHero.ag = null;
            }

            int[] wuqizhonglei = Global.walkHero.wuqizhonglei;
            Global.walkHero.weaponDaoId = 1;
            // wuqizhonglei is written before the stat calls, which index weaponAttack tables by
            // [WeaponId][wuqizhonglei[WeaponId]]. The blade stats are zeroed first.
            wuqizhonglei[0] = 1;
            Global.walkHero.ag = new Playerr(this.ag, "/n97/rpg/sprite/HERO_DAO1");
            Global.walkHero.setState(0);
            AHero.WeaponId = 0;
            Global.walkHero.isbianshen = false;
            Global.walkHero.dongzuoData = DongZuoXinXi.getData(0, 0, AHero.WeaponId);
            ScFuncLib.showInfo("获得瑞士军刀", true);
            Global.ENEMY_A_WEAPON = true;
            Global.walkHero.weaponDAOAtt = 0;
            Global.walkHero.spAttackDAO = 0;
            Global.walkHero.critDAO = 0;
            Global.walkHero.setWeaponAtt(Global.walkHero.weaponAttack[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 0);
            Global.walkHero.setSpAttack(Global.walkHero.weaponAttack_teshu[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 0);
            Global.walkHero.setCrit(Global.walkHero.weaponAttack_baoji[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 0);
         }
         break;
      case 1:
         if (!Global.ENEMY_B_WEAPON) {
            if (Global.walkHero.ag != null) {
               Global.walkHero.ag.clear();
               Global.walkHero.ag = null;
            }

            int[] wuqizhonglei = Global.walkHero.wuqizhonglei;
            Global.walkHero.weaponDaoId = 2;
            wuqizhonglei[0] = 2;
            Global.walkHero.ag = new Playerr(this.ag, "/n97/rpg/sprite/HERO_DAO2");
            Global.walkHero.setState(0);
            AHero.WeaponId = 0;
            Global.walkHero.isbianshen = false;
            Global.walkHero.dongzuoData = DongZuoXinXi.getData(0, 0, AHero.WeaponId);
            ScFuncLib.showInfo("获得撕裂者", true);
            Global.ENEMY_B_WEAPON = true;
            Global.walkHero.weaponDAOAtt = 0;
            Global.walkHero.spAttackDAO = 0;
            Global.walkHero.critDAO = 0;
            Global.walkHero.setWeaponAtt(Global.walkHero.weaponAttack[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 0);
            Global.walkHero.setSpAttack(Global.walkHero.weaponAttack_teshu[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 0);
            Global.walkHero.setCrit(Global.walkHero.weaponAttack_baoji[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 0);
         }
         break;
      case 2:
         if (!Global.ENEMY_C_WEAPON) {
            if (Global.walkHero.ag != null) {
               Global.walkHero.ag.clear();
               Global.walkHero.ag = null;
            }

            int[] wuqizhonglei = Global.walkHero.wuqizhonglei;
            Global.walkHero.weaponJianId = 1;
            wuqizhonglei[1] = 1;
            Global.walkHero.ag = new Playerr(this.ag, "/n97/rpg/sprite/HERO_JIAN1");
            Global.walkHero.setState(0);
            AHero.WeaponId = 1;
            Global.walkHero.isbianshen = false;
            Global.walkHero.dongzuoData = DongZuoXinXi.getData(0, 0, AHero.WeaponId);
            ScFuncLib.showInfo("获得日本太刀", true);
            Global.ENEMY_C_WEAPON = true;
            Global.walkHero.weaponJIANAtt = 0;
            Global.walkHero.spAttackJIAN = 0;
            Global.walkHero.critJIAN = 0;
            Global.walkHero.setWeaponAtt(Global.walkHero.weaponAttack[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 1);
            Global.walkHero.setSpAttack(Global.walkHero.weaponAttack_teshu[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 1);
            Global.walkHero.setCrit(Global.walkHero.weaponAttack_baoji[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 1);
         }
         break;
      case 3:
         if (!Global.ENEMY_D_WEAPON) {
            if (Global.walkHero.ag != null) {
               Global.walkHero.ag.clear();
               Global.walkHero.ag = null;
            }

            int[] wuqizhonglei = Global.walkHero.wuqizhonglei;
            Global.walkHero.weaponJianId = 2;
            wuqizhonglei[1] = 2;
            Global.walkHero.ag = new Playerr(this.ag, "/n97/rpg/sprite/HERO_JIAN2");
            Global.walkHero.setState(0);
            AHero.WeaponId = 1;
            Global.walkHero.isbianshen = false;
            Global.walkHero.dongzuoData = DongZuoXinXi.getData(0, 0, AHero.WeaponId);
            ScFuncLib.showInfo("获得刺杀者", true);
            Global.ENEMY_D_WEAPON = true;
            Global.walkHero.weaponJIANAtt = 0;
            Global.walkHero.spAttackJIAN = 0;
            Global.walkHero.critJIAN = 0;
            Global.walkHero.setWeaponAtt(Global.walkHero.weaponAttack[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 1);
            Global.walkHero.setSpAttack(Global.walkHero.weaponAttack_teshu[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 1);
            Global.walkHero.setCrit(Global.walkHero.weaponAttack_baoji[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 1);
         }
      }

      // Ids 10..13 add 10 energy per level above 1 and others add 5, plus getBaoshiEnery for the
      // weapon. For example, id 7 at level 3 gives energy_sta[7] + 10 + that bonus.
      if (!Global.jiFeiQian) {
         if (this.enemyId != 11 && this.enemyId != 10 && this.enemyId != 13 && this.enemyId != 12) {
            Global.walkHero.setenergy(energy_sta[this.enemyId] + (enemy_level - 1) * 5 + SimpleGame.instance.gamemenu.getBaoshiEnery(AHero.WeaponId));
            System.out.println("ccccccccccccccccccccenemyId  " + this.enemyId + "enemy_level " + enemy_level + "   " + SimpleGame.instance.gamemenu.getBaoshiEnery(AHero.WeaponId));
         } else {
            Global.walkHero.setenergy(energy_sta[this.enemyId] + (enemy_level - 1) * 10 + SimpleGame.instance.gamemenu.getBaoshiEnery(AHero.WeaponId));
         }
      }

   }

   /**
    * While countnum[4] is 1, fills the whole screen with color[countnum[3]].
    */
   public void drawdeadColor(Graphics g) {
      if (countnum[4] == 1) {
         g.setColor(this.color[countnum[3]]);
         g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
      }

   }

   @Override
   public void paint(Graphics g, int offx, int offy) {
      // Shadow only for visible non-bosses other than ids 9 and 11 standing on pass value 1. It
      // reads SimpleGame.instance.mm.map, not this.map.
      if (!this.isBoss() && this.isVisible() && this.enemyId != 9 && this.enemyId != 11 && SimpleGame.instance.mm.map.pass[this.yTile][this.xTile] == 1) {
         g.drawImage(enemyyingzi, this.x - this.width / 2 + 5 - offx, this.ytile * 16 + enemyyingzi.getHeight() + enemyyingzi.getHeight() / 2 - offy, 20);
      }

      this.drawdeadColor(g);
      super.paint(g, offx, offy);
      // The effect plays once above the body and turns itself off on its last frame.
      if (this.aidatexiao) {
         this.aida.playAction(0, 1);
         this.aida.paint(g, this.x - offx, this.y - this.height / 2 - offy);
         if (this.aida.isLastFrame()) {
            this.aidatexiao = false;
         }
      }

      // In state 9 the effect is mirrored for direction 3. On a critical it sets
      // Global.walkHero.baoji when it ends.
      if (this.siwang != null) {
         if (this.state == 9) {
            this.siwang.playAction(0, 1);
            if (this.direct == 3) {
               this.siwang.paintFlipX(g, this.x - offx, this.y - offy);
            } else {
               this.siwang.paint(g, this.x - offx, this.y - offy);
            }

            if (this.siwang.isLastFrame()) {
               this.siwang.clear();
               this.siwang = null;
            }
         } else if (Global.walkHero.isPbaoji) {
            this.siwang.playAction(0, 1);
            if (this.direct == 3) {
               this.siwang.paintFlipX(g, this.x - offx, this.y - offy);
            } else {
               this.siwang.paint(g, this.x - offx, this.y - offy);
            }

            if (this.siwang.isLastFrame()) {
               Global.walkHero.isPbaoji = false;
               this.siwang.clear();
               this.siwang = null;
               Global.walkHero.baoji = true;
            }
         }
      }

      // Marks the QTE window with action 5 of map.five, 10 px below y, unless pingbi5 hides it.
      if (this.state == 8 && !AHero.pingbi5) {
         this.map.five.playAction(5, -1);
         this.map.five.paint(g, this.x - this.map.viewX, this.y - this.map.viewY + 10);
      }

      // The prop is drawn only while referenced and visible; extraMove moves it.
      if (this.isP_prop && this.e_prop1 != null && this.e_prop1.isVisible()) {
         this.e_prop1.paint(g, offx, offy);
      }

   }
}
