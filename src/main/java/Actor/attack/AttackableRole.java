/*
 * A combat role on the perspective map that settles hits between roles and probes the tile grid
 * around itself. attackEffect runs only on the frame where the current animation reaches
 * Sys.FRAME_PER_MM. It scans map.roleList for overlapping collision areas and either takes damage
 * off a role of type 3 or takes it off Global.walkHero, then picks reaction states through
 * setState and aida. The hit sets the countnum slots that drawhitnum later counts down. The
 * collision helpers read map.pass tile codes at this role's xTile/yTile or at the hero's. Some of
 * them write straight into Global.walkHero's position.
 */
package Actor.attack;

import Actor.AHero;
import Actor.HeroState;
import Actor.Prop;
import Actor.Propstate;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class AttackableRole extends Role implements AttackState, HeroState, Propstate {

    public int enemyId;
    public int enemytype = 1; //敌人类型
    public int enemy_blood; // 怪物的血量
    public int enemy_attack;// 攻击力
    public int enemy_energy;
    public int enemy_level;
    public int enemy_defence; // 防御力
    public int enemyQteId;
    public boolean isrelive = false;//怪物是否会再生
    public boolean isAeros = false;//朝向运动的对象
    public boolean isable = false; // 是否被攻击
    public int speed_x = 5;
    public int speed_y = 8;
    public int speed_a = 2;
    /**
     * aidacishu counts the hits this role lands on enemies 0–4. When it reaches aidarandom (12 by
     * default), that enemy is forced into state 6 and the count starts again.
     */
    public int aidacishu, aidarandom = 12, isQteNum;
    public boolean isbaoji = false;//是否暴击

    /**
     * The stat tables below line up by position, each holding 21 entries. The first five entries
     * carry by far the largest values in every table.
     */
    public static final int blood_sta[] = { // 血量
            15000, 50000, 80000, 150000, 500000, 2000, 3000, 1800, 1600, 2200, 2200,
            2800,4000,2500,20000,50000,50000,40000,100000,40000,100000
    };
    public static final int att_sta[] = { // 攻击力
            100, 300, 500, 800, 1200, 25, 40, 40, 45, 40, 90, 50,70,70,200,800,400,1200,2000,1200,2000
    };
    public static final int def_sta[] = { // 防御力
            50, 80, 80, 100, 200, 10, 20, 20, 10, 20, 40, 15,20,25,50,400,800,1000,2000,1000,2000
    };
    public static final int energy_sta[] = { // 顿帧 , 气力
            500, 800, 600, 1200, 1500, 5, 5, 5, 5, 5, 10, 10,10,10,500,800,600,1200,2000,1200,2000
    };
    /**
     * Only the first 14 rows hold a pair ({0, 50} for five rows, then {0, 40} for nine). The last
     * seven rows are empty, so reading element 0 of any of them throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int qte_sta[][] = { // 死亡qteID
            {0, 50}, {0, 50}, {0, 50}, {0, 50}, {0, 50},
            {0, 40}, {0, 40}, {0, 40}, {0, 40}, {0, 40}, {0, 40}, {0, 40}, {0, 40}, {0, 40},
            {}, {}, {}, {}, {}, {}, {}
    };


    public static final int[] baoji_sta={//暴击
            20,20,20,20,20,20,10,20,20,20,20,20,20,20,20,20,20,20,20,20,20
    };


    public int pop_yTile;
    public boolean hit, isP_prop;
    public Prop[] e_prop;
    public Prop e_prop1;
    public int jitui;
    public int jiluy;
    public int tiaokong;


    public static  int []  area=new int[4];
    public  int BOSS2_blood;//BOSS2血量

    public AttackableRole(int id, Role target, Entity entity, PMap map) {
        super(id, target, entity, map);
    }

    // 攻击得到主角的位置
    public void getHeropos(int xx, int yy, PMap map) {
        // Writes the given coordinates into the map's cursor fields. Nothing on this role changes.
        map.cur_x = xx;
        map.cur_y = yy;
    }


    /**
     * Only the length (10) is used in this file: it caps countnum[1] at 9 in drawhitnum.
     */
    int[] hitnumoff = {5, 25, 39, 48, 50, 50, 50, 50, 50, 50};

    // Advances the hit-number counter while it is active
    public void drawhitnum(Graphics g, int state, int offx, int offy) {
        // countnum[2] == 1 is the "running" flag that attackEffect sets on every hit. The Graphics
        // and offset arguments are not used here. Trace: after a hit countnum[1] is 0, calls 1–9
        // raise it to 9, and the tenth call clears both slots, which stops the counter.
        if (countnum[2] == 1) {
            if (countnum[1] < hitnumoff.length - 1) {
                countnum[1]++;
            } else {
                countnum[2] = 0;
                countnum[1] = 0;
            }

        }

    }

    public void BulletAttack(PMap map) {
    }

    /**
     * hitatime caps countnum[0] at 13 at the end of attackEffect. hittem_y is filled from the
     * target's type-4 collision area.
     */
    int hitatime = 12, hittem_y = 0;

    /**
     * hittem holds the last damage value worked out for this role when it was the one hit.
     */
    int hittem = 0;
    public int herotype = 0; // 主角类型

    public void attackEffect(PMap map) {

        RoleList roleList = map.roleList;

        // Visits every role on the map, but only AttackableRole instances can trade hits.
        for (Role temp = roleList.start; temp != null; temp = temp.next) {
            if (temp instanceof AttackableRole) {
                final AttackableRole target = (AttackableRole) temp;
                // Hits resolve only on the frame where the animation counter equals
                // Sys.FRAME_PER_MM, so one attack animation lands at most once per target. The
                // role never hits itself or a role of its own type, and type 2 is left out on
                // either side.
                if (ag.currLast == Sys.FRAME_PER_MM
                        && !target.equals(this) && target.isVisible()
                        && target.type != this.type && target.type != 2 && this.type != 2) {

                    AttackableRole enemy = target;
                    // 角色受击
                    if (enemy != null
                            && target != null
                            && Playerr.isCollision(
                            ag.getCurrFrame().getCollisionAreas(),
                            getPaintX(), getBottomY(), 1,
                            type, direct, // target
                            target.ag.getCurrFrame().getCollisionAreas(),
                            target.getPaintX(), target.getBottomY(),
                            0, target.direct
                    )) {
                        hit = true;

                        // Random bonus added only to the player's damage. The enemy branch draws
                        // its own number.
                        int rnd = Tool.getRandomIn(5, 10);

                        // 玩家攻击敌人
                        if (enemy.type == 3) {
                            Global.walkHero.setTarget(enemy);

                            // Worked example with attack 100, getSpAttackTotal 50, rnd 7 and
                            // defence 20. A skill hit does 100 + 100*50/100 + 7 − 20 = 137. A
                            // transformed hero does 100*2 + 7 − 20 = 187. A plain hit does 100 + 7
                            // − 20 = 87.
                            if (AHero.isjineng) // 技能
                                enemy.hittem = Global.walkHero.getAttack(AHero.WeaponId)
                                        + Global.walkHero.getAttack(AHero.WeaponId)
                                        * Global.walkHero.getSpAttackTotal(AHero.WeaponId)
                                        / 100 + rnd - enemy.enemy_defence;

                            else if (Global.walkHero.isbianshen)
                                enemy.hittem = Global.walkHero
                                        .getAttack(AHero.WeaponId)
                                        * 2
                                        + rnd
                                        - enemy.enemy_defence;
                            else
                                // 除去防御力
                                enemy.hittem = Global.walkHero.getAttack(AHero.WeaponId)
                                        + rnd - enemy.enemy_defence;

                            enemy.enemy_blood -= enemy.hittem;
                            System.out
                                    .println("  主角 ：       "
                                            + enemy.enemy_blood + " 血量 ："
                                            + Global.walkHero.getBlood() + " 体力："
                                            + Global.walkHero.getPhysical() + " 杀伤力："
                                            + Global.walkHero.getAttack(AHero.WeaponId) + " 特殊攻击："
                                            + Global.walkHero.getSpAttack(AHero.WeaponId) + " 暴击 : "
                                            + Global.walkHero.getCrit(AHero.WeaponId));

                            CollisionArea[] ca = enemy.ag.getCurrFrame()
                                    .getCollisionAreas();
                            // Every type-4 area overwrites hittem_y, so the last one in the frame
                            // decides the height where the hit number sits.
                            for (int i = 0; i < ca.length; i++) {
                                CollisionArea c = ca[i];
                                if (c.type == 4) {
                                    enemy.hittem_y = enemy.y - c.height;
                                }
                            }


                            // Restarts the enemy's hit-number counter that drawhitnum advances.
                            enemy.countnum[1] = 0;
                            enemy.countnum[2] = 1;

                            //角色被主角攻击
                            enemyQteId=enemy.enemyId;
                            switch (enemy.enemyId) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    // When the hero's act_state is 51, enemies 0–4 skip the hit
                                    // count and go straight to state 6. The continue then moves on
                                    // to the next role.
                                    if (Global.walkHero.act_state == 51) {// 主角倒地的情况，爆头
                                        enemy.setState(6); // 设置爆头
                                        enemy.aida(0, 0, Global.walkHero);
                                        continue;
                                    }
                                    // While the enemy is in state 9, the hit neither counts toward
                                    // aidarandom nor calls aida.
                                    if (enemy.state != 9) {
                                        aidacishu++;
                                        if (aidacishu == aidarandom) {
                                            enemy.setState(6);
                                            enemy.setAction();
                                            aidacishu = 0;
                                        }
                                        enemy.aida(0, 0, Global.walkHero);
                                    }
                                    continue;

                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:


                                    // A QTE strike only acts on animation frame 3. At that frame
                                    // an enemy with no blood left is hidden and marked not
                                    // attackable, and any other enemy goes to state 19.
                                    if (Global.walkHero.act_state == 52) {//QTE攻击
                                        if (Global.walkHero.ag.currentFrameID==3)
                                        if (enemy.enemy_blood <= 0) {
                                            enemy.setVisible(false);
                                            enemy.isable = false;// 不在绘制
                                        } else {
                                            enemy.setState(19);
                                            enemy.setAction();
                                        }
                                    }

                                    // A crit needs hero action 22 or 23 and a roll below the
                                    // weapon's crit value. For example, a crit of 20 succeeds when
                                    // getRandomIn(0, 100) returns under 20.
                                    if ((Global.walkHero.nowAction == 22 || Global.walkHero.nowAction == 23)
                                            && (Tool.getRandomIn(0, 100) < Global.walkHero
                                            .getCrit(AHero.WeaponId))) { // 暴击
                                        SimpleGame.instance.mm.map.henggang = new Playerr(
                                                "/n97/rpg/sprite/BJ");
                                        SimpleGame.instance.mm.map.Pbaoji = new Playerr(
                                                "/n97/rpg/sprite/BJ");
                                        System.out.println("  暴击    ");

                                        Global.walkHero.setState(52);
                                        // The crit damage comes on top of hittem and ignores
                                        // defence. With attack 100 and crit 20, another
                                        // 100*(20+100)/100 = 120 is removed.
                                        enemy.enemy_blood -= Global.walkHero
                                                .getAttack(AHero.WeaponId)
                                                * (Global.walkHero.getCrit(AHero.WeaponId)
                                                + 100) / 100;
                                    }
                                    enemy.aida(0, 0, Global.walkHero);
                                    continue;
                                // Enemies 14 through 21 take the damage above but get no reaction
                                // state or aida call.
                                case 14:
                                    continue;
                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                    continue;
                                default:
                                    break;
                            }

                        } else { // 敌人攻击玩家
                            // Restarts this role's attack timer, which the end of the method
                            // counts back up to hitatime + 1.
                            countnum[0] = 0;
                            // Damage comes from this role's own attack plus a fresh 5–10 roll. The
                            // target's defence is not used. It is stored on the target only so it
                            // can be printed and shown as a hit number.
                            enemy.hittem = enemy_attack + Tool.getRandomIn(5, 10);
                            // In undead mode the hero loses no blood, but the hit number still
                            // starts.
                            if (!Sys.MODE_UNDEAD) {
                                Global.walkHero.setBlood(-enemy.hittem);
                            }
                            System.out.println
                                    ("  敌人：" + enemy.hittem

                                            + " 敌人ID ： " + enemyId + " 攻击力 ："
                                            + enemy_attack + " 血量 ： " + enemy_blood
                                            + " 防御： " + enemy_defence);
                            enemy.countnum[1] = 0;
                            enemy.countnum[2] = 1;
                            // Blood at zero or below is clamped to 0 and the hero is put in state
                            // 41.
                            if (Global.walkHero.getBlood() <= 0) {
                                Global.walkHero.blood = 0;
                                Global.walkHero.setState(41);
                                System.out
                                        .println("   =============死亡=========");
                            } else {
                                System.out.println("    霸体======================================"+Global.walkHero.isbati);
                                // Undead mode or the hero's isbati flag means the target gets no
                                // hit reaction at all.
                                if (Sys.MODE_UNDEAD||Global.walkHero.isbati);
                                else{
                                    if (isbaoji) {
                                        if (Global.walkHero.isbianshen) {
                                            enemy.setState(10);
                                        } else {
                                            enemy.setState(11);
                                            // setState(11) has already turned the enemy toward its
                                            // own target. These lines override that so it faces
                                            // this role, using setState's rule of 2 when the other
                                            // role is to the left and 3 when it is to the right.
                                            if (enemy.x < x)
                                                enemy.direct = 3;
                                            else
                                                enemy.direct = 2;
                                        }
                                    } else {
                                        enemy.setState(10);
                                    }
                                }

                            }
                        }
                    }
                }
            }

        }
        // Counts up once per call, whether or not a hit landed, and stops at 13. After an enemy
        // strike it goes 0, 1, … 13.
        if (countnum[0] < hitatime + 1)
            countnum[0] += 1;


    }

    // 以人物朝向为依据，得出QTE触发的条件
    public boolean qtePossion(Role target, int direct) {
        boolean qte = true;
        // For direct 2 the target must stand on a smaller xTile and face 3. For direct 3 it must
        // stand on a larger xTile and face 2. A shared xTile, or any other direct, gives false.
        switch (direct) {
            case 2:
                if (target.xTile < xTile && target.direct == 3) {
                } else {
                    qte = false;
                }
                break;
            case 3:
                if (target.xTile > xTile && target.direct == 2) {
                } else {
                    qte = false;

                }
                break;
            default:
                qte = false;
                break;

        }
        return qte;
    }

    public int SPtype; // 特殊攻击Type

    public void setState(int state) {
        // The animation and waypoints reset only when the state really changes, so calling again
        // with the current state does not restart the animation.
        if (this.state != state) {
            this.state = state;
            ag.reset();
            clearWayPoint();
        }
        // Every other state turns the role toward its target on every call, even with an unchanged
        // state. Equal x gives 3. States 19, 17 and 12 keep the current facing.
        if (state != 19 && state != 17
                && state != 12)
            if (target.x < x) {
                direct = 2;
            } else {
                direct = 3;
            }
    }

    public void setAction() {
    }

    /**
     * 
     * 怪自动移动
     */
    public void autoMove(PMap map, int step, int[] mu) {
    }

    public void getV(int off_x, int off_y) {
        // Stores the offsets in the first two movement slots, with x first and y second.
        movement[0] = off_x;
        movement[1] = off_y;
    }

    public boolean isCollideOrgan(int organx, int organy, int organw,
                                  int organh) {// 平台碰撞

        // The x test treats the role as a strip 5 pixels wide: with organx 100 and organw 20 it
        // passes for x from 96 to 119. The y test needs y strictly inside the platform's height.
        if ((x + 5 > organx) && (x < (organx + organw))
                && (organy < y && ((organy + organh)) > y)) {
            return true;
        }
        return false;
    }

    public boolean isJumpCollideOrgan(int offx, int offy, int organx,
                                      int organy, int organw, int organh) {// 平台碰撞
        CollisionArea[] collisionAreas = ag.getCurrFrame()
                .getCollisionAreas();
        for (int i = 0; i < collisionAreas.length; i++) {
            // These locals shadow the fields, which is why the role's own position is read through
            // this.x and this.y.
            int x = collisionAreas[i].x;
            int y = collisionAreas[i].y;
            int w = collisionAreas[i].width;
            int h = collisionAreas[i].height;

            int are = 6;

            // Only type-0 areas are tested. The first one whose horizontal centre lies inside the
            // platform returns true.
            if (collisionAreas[i].type == 0) {
                // offx and offy are subtracted on both sides of each comparison, so they cancel
                // out. The bottom edge only needs to fall within 6 pixels of the platform: with
                // organy 200 and organh 10, that is strictly between 194 and 216.
                if ((((this.x + x) - offx) + w / 2) > (organx - offx)
                        && (((this.x + x) - offx) + w / 2) < ((organx - offx) + organw)
                        && (((this.y + y) - offy + h) > ((organy - offy) - are))
                        && (((this.y + y) - offy + h) < ((organy - offy) + organh + are))) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCollideStars(PMap map) {
        // Leaves out the outer ring of tiles, so the ±1 neighbour reads below stay inside
        // map.pass. A tile code of 1 under the role also skips the check.
        if (xTile > 0 && yTile > 0 && (xTile <= (map.pass[0].length - 2))
                && (yTile <= (map.pass.length - 2)) && map.pass[yTile][xTile] != 1) {
            // Tries the role's own tile, then right, below, left and above for code 5, and the
            // first match wins. It moves Global.walkHero, not this role, onto that tile using
            // 16-pixel tiles: a match at xTile 3 to the right sets the hero's x to 64.
            if (map.pass[yTile][xTile] == 5) {
                System.out.println("      1---1    ");
                Global.walkHero.y = yTile * 16;
                return true;
            } else if (map.pass[yTile][xTile + 1] == 5) {
                System.out.println("      2---2    ");
                Global.walkHero.x = (xTile + 1) * 16;

                Global.walkHero.y = yTile * 16;
                return true;
            } else if (map.pass[yTile + 1][xTile] == 5) {
                System.out.println("      3---3    ");

                Global.walkHero.y = (yTile + 1) * 16;
                return true;
            } else if (map.pass[yTile][xTile - 1] == 5) {
                System.out.println("      5---5    ");
                Global.walkHero.x = (xTile - 1) * 16;
                Global.walkHero.y = yTile * 16;
                return true;
            } else if (map.pass[yTile - 1][xTile] == 5) {
                System.out.println("      4---4    ");
                Global.walkHero.y = (yTile - 1) * 16;
                return true;
            }
        }
        return false;
    }

    public void isCollidePlant(PMap map) {
        CollisionArea[] collisionAreas = ag.getCurrFrame()
                .getCollisionAreas();
        for (int i = 0; i < collisionAreas.length; i++) {

            // The tile test does not depend on the area, so each type-0 area repeats the same
            // check. Extra setState(0) calls only refresh the facing.
            if (collisionAreas[i].type == 0) {
                if (map.pass[yTile][xTile] == 6 || map.pass[yTile][xTile] == 5) {
                    setState(0);
                }

            }
        }
    }

    public boolean isColledeHead(PMap map) {
        // yTile > 3 keeps the lookup four rows up at index 0 or more.
        if (xTile > 1 && yTile > 3 && (xTile < (map.tileXSum - 1))
                && (yTile < map.pass.length)) {
            if (map.pass[yTile - 4][xTile] == 10)
                return true;
        }
        return false;
    }

    public boolean isCollidegan(PMap map) {
        boolean haveAnswer = true;
        // yTile > 2 keeps the row two up in range. Out of bounds counts as no pole.
        if (xTile > 1 && yTile > 2 && (xTile < (map.tileXSum - 1))
                && (yTile < map.pass.length)) {
            if (map.pass[yTile - 2][xTile] != 2)
                haveAnswer = false;
        } else
            haveAnswer = false;
        return haveAnswer;
    }

    public boolean isCollidePop(PMap map) {
        boolean haveAnswer = true;
        if (xTile > 1 && yTile > 2 && (xTile < (map.tileXSum - 1))
                && (yTile < map.pass.length)) {
            // Scans one to three rows up and stops at the nearest code-4 tile. With yTile 10 and a
            // 4 at row 8 but not at row 9, pop_yTile becomes 8.
            for (int i = 1; i < 4; i++) {
                if (map.pass[yTile - i][xTile] == 4) {
                    System.out.println("   i    >>>>>>>>>>>>>>>>>>>>>>>>> " + i);
                    setyTile(i);
                    return haveAnswer;
                }
            }
        }
        return false;
    }

    public void setyTile(int i) {
        // Stores an absolute tile row, which is the role's row minus i.
        this.pop_yTile = yTile - i;
    }

    public int getyTile() {
        return this.pop_yTile;
    }

    public int[] e_step = new int[2];

    public boolean no_Hcolli = false;

    /***
     * 主角在人物的上面
     * 
     * @param map
     * @return
     */
    public boolean isedCollidClimbUp(PMap map) {
        // Reads the tile above the hero, not this role. Codes 30 and 3 block climbing, and the
        // hero must also be flagged as climbing up.
        if (map.pass[Global.walkHero.yTile - 1][Global.walkHero.xTile] != 30) {
            if (map.pass[Global.walkHero.yTile - 1][Global.walkHero.xTile] != 3) {
                if (Global.walkHero.isUpClimb) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 主角在人物的下面
     * 
     * @param map
     * @return
     */
    public boolean isedCollidClimbDown(PMap map) {
        // The mirror of isedCollidClimbUp: the tile below the hero must be neither 30 nor 3, and
        // the hero must be flagged as climbing down.
        if (map.pass[Global.walkHero.yTile + 1][Global.walkHero.xTile] != 30) {
            if (map.pass[Global.walkHero.yTile + 1][Global.walkHero.xTile] != 3) {
                if (Global.walkHero.isDownClimb) {
                    return true;
                }
            }
        }
        return false;
    }


    public boolean isedCollidGrab(PMap map) {
        // True whenever the hero's own tile is anything other than code 2.
        if (map.pass[Global.walkHero.yTile][Global.walkHero.xTile] != 2) {
                return true;
        }
        return false;
    }

}
