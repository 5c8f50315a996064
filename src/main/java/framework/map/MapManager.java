/*
 * Runs in-map play as one subsystem. On each frame, logic() and paint() dispatch on state, either
 * to normal play or to one of three prompt screens (M_DEAD, SHOULEI, CUNDANG). In normal play it
 * advances map objects and roles, fires map events, counts down several cooldown and display
 * timers, auto-uses items when the hero runs low, and turns the held key into a hero action. The
 * touch callbacks turn taps on the map's on-screen button areas into those same key codes, so
 * touch and keys share one path. Painting draws the map, an optional rain, snow or fog layer,
 * floating messages and the HUD. It also builds the hero party, resets state for a new start, and
 * writes and reads its share of a save in a fixed order.
 */
package framework.map;

import Actor.AHero;
import Actor.Bullet;

import com.nordanex.achieve.AndroidSystem;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.event.Event;
import framework.map.perspective.PMap;
import framework.map.sprite.Direction;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;
import framework.script.Script;
import framework.storage.DataBase;
import framework.util.FontImage;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapManager implements SubSys {

	// ==================================================================================
	// mp子系统用状态//
	public static final int NORMAL = 0;
	public static final int M_DEAD = 1;
	public static final int SHOULEI = 2;
	public static final int CUNDANG = 3;
	
	// =============================队友跟随==================================================
	public AHero[] heroes;
	/**
	 * Index into heroes of the hero the player controls; it is saved and restored by save/load.
	 */
	public int mainHeroId;
	private static final String heroScript = "hero";

	// ==================================================================================
	// 天气
	public static final int RAIN = 1;
	public static final int SNOW = 2;
	public static final int FOG = 3;
	/**
	 * While true, caseNormal updates the bullet in but every frame (when but is set).
	 */
	public static boolean isbomb = false;
	public static int pointerId = -1;
	public static boolean isFire = false;

	// ==================================================================================
	public SimpleGame game;
	public Entity entity;
	public PMap map;
	public Bullet but;

	// ==================================================================================
	public int state;
	public boolean bsLQ;
	public boolean jnLQ;
	/**
	 * Frames left on the QTE cooldown while lengQueQte is set; caseNormal counts it down and
	 * restores it to 400 when it reaches zero.
	 */
	public int QTECD = 400;
	public boolean lengQueQte = false;
	/**
	 * bsCD and jnCD are frame countdowns for the NUM0 and NUM7 actions while bsLQ or jnLQ is set;
	 * both are restored to 105 when they expire, and drawCheckButton shows them divided by 30.
	 */
	public int bsCD = 105;
	public int jnCD = 105;
	public int jiaoxueCD = 20;
	public int shouleinum = 10;
	/**
	 * Frames of grace after the last attack press during a hero QTE before qteTishi starts to
	 * drain; each press sets it to 3.
	 */
	public int qteTishitui;
	/**
	 * Presses counted toward ending a hero QTE; four presses end it, idle frames drain it toward
	 * zero, and drawNormal draws it as a bar 6 pixels per press.
	 */
	public int qteTishi;
	public int rnd = 0;
	public int tip_x = 500;
	public int tip_y = 35;
	public int rnd1 = 0;
	public int tip_x1 = 600;
	public int tip_y1 = 25;
	public int shanum;
	public boolean drawBack = false;
	/**
	 * Cursor on the two-option SHOULEI and CUNDANG prompts: 0 is the first option and 1 the
	 * second; it wraps between them and is reset to 0 on every exit.
	 */
	private int shoulei_point;

	public int heroSum = 1;
	/**
	 * yaoCD counts up while yaoLQ is set, and clears the flag after 10 frames.
	 */
	public boolean yaoLQ;
	public int yaoCD;
	public static boolean ENABLE_RADAR = false;

	public int count = 30;
	int dotx[];
	int doty[];
	int dotr[];
	int min;
	int slope;
	int sum;
	int ranLen;
	int snowx[];
	int snowy[];
	private int fogx[];
	private int fogy[];
	private boolean fogType[];
	private Image imgFog1, imgFog2, imgFog;
	private int fogSpeed;
	int speed[];
	int speedy[];
	int size[];
	/**
	 * Snow re-randomisation counter; renderSnow steps it by (cycle + 20) % 19, which is +1 modulo
	 * 19.
	 */
	int cycle;
	boolean left[];
	/**
	 * Frames left in a snow gust; while it is positive, direct picks which way every flake is
	 * shifted by one pixel per frame.
	 */
	private int randomWind;
	private int direct;
	/**
	 * Active weather settings from setEffect: level scales the particle count, wind sets the slant
	 * or drift, and type selects the renderer (0 draws none).
	 */
	public int wLevel, wWind, weatherType;
	int undeadcount = 0;
	int longJump = 0;
	public int blur = -1;
	public int[] amount = {100, 103, 106, 109, 112,114,116};
	public int[] kuandu = {33, 41, 50, 58, 66};
	public int blurIndex;
	public boolean issha = false;
	Integer[] weapitem;
	/**
	 * Two corner touch boxes of the death screen, each given as two corner points 70 pixels apart:
	 * bottom-left sends key -6 and bottom-right sends -7.
	 */
	int[][] musicpointkuang = {
	        { 0, Global.sceneHeight - 70, 70, Global.sceneHeight },
	        { Global.sceneWidth - 70, Global.sceneHeight - 70, Global.sceneWidth, Global.sceneHeight } };

	/**
	 * Highlight flag per on-screen button, indexed as in the checkButton calls of the pointer
	 * handlers; at most one is true at a time.
	 */
	public boolean[] checkbutton = new boolean[11];
	/**
	 * Frame index in map.xuni of the pressed-state image for each checkbutton slot; slots 6 and 8
	 * are further offset by the weapon id in drawCheckButton.
	 */
	public int[] checkbutton_poing = new int[] { 2, 4, 8, 6, 10, 12, 16, 14, 21, 29, 27 };

	/**
	 * Creates the entity and the perspective map with back references to this manager. The heroes
	 * are not built here; resetSettings does that.
	 */
	public MapManager(SimpleGame game) {
		this.game = game;
		entity = new Entity(this);
		map = new PMap(this);
		state = NORMAL;
	}

	/**
	 * Builds the party once, sized by heroSum (1 by default), filling index 0 with a hidden hero
	 * for the current weapon and publishing it as Global.walkHero. Later calls keep the existing
	 * array.
	 */
	private void initHero() {
		if (heroes == null) {
			heroes = new AHero[heroSum];
			heroes[0] = new AHero(AHero.WeaponId, null, entity, map);
			heroes[0].setVisible(false);
			Global.walkHero = heroes[0];
		}
	}

	/**
	 * Returns null before initHero has run.
	 */
	public Role getMainHero() {
		return heroes == null ? null : heroes[mainHeroId];
	}

	/**
	 * Makes hero id visible, stationary-controlled (move style 0) and without a target, then
	 * chains the others. Each remaining hero in index order follows the previously chained one.
	 * For example, with three heroes and id 1, hero 0 follows 1 and hero 2 follows 0.
	 */
	public void setMainHero(int id) {
		if (Sys.ENABLE_LOG)
			System.out.println("==================setMainHero " + id);
		mainHeroId = id;
		Role last = heroes[id];
		last.setVisible(true);
		last.setMoveStyle(0);
		last.setTarget(null);
		// 主角之后，成员依次跟随
		for (int i = 0; i < heroes.length; i++) {
			if (id != i) {
				if (Sys.ENABLE_LOG)
					System.out.println(heroes[i].id + " follow " + last.id);
				// Move style 4 plus a target is the follow mode; the target becomes the next
				// follower's leader.
				heroes[i].setMoveStyle(4);
				heroes[i].setTarget(last);
				last = heroes[i];
			}
		}

		// Keeps the global focus and walking hero in step with mainHeroId so camera and input act
		// on the same role.
		Global.focusNpc = id;
		Global.walkHero = heroes[id];
	}

	// ===============================逻辑======================================================//
	@Override
	public void logic() {
		// Runs one frame of game logic for the current state; states outside the four constants do
		// nothing.
		switch (state) {
			case NORMAL:
				caseNormal();
				break;
			case M_DEAD:
				caseDead();
				break;
			case SHOULEI:
				caseShouLei();
				break;
			case CUNDANG:
				caseCunDang();
				break;
		}

	}

	/**
	 * Death screen logic. It recenters the camera if no focus scroll is pending, forces the hero
	 * idle, undoes a transformation, and zeroes every combo counter so nothing carries over.
	 */
	private void caseDead() {
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0) {
			map.setFocusByRole();
		}
		heroes[mainHeroId].act_state = 0;
		if (Global.walkHero.isbianshen) {
			Global.walkHero.changeWp(map);
		}
		Global.walkHero.isbianshen = false;
		Global.lianjishuNum = 0;
		Global.enemy_lianji = false;
		Global.lianjishu = 0;
		// The left soft key calls game.jiFei(5); the right one drops to the cover system at its
		// state 2, after clearing the weapon id and any hero QTE so the next game starts plain.
		if (Global.LeftCmd()) {
			game.jiFei(5);
		} else if (Global.RightCmd()) {
			state = NORMAL;
			AHero.WeaponId = 0;
			Global.walkHero.isheroQte = false;
			game.setCurrSys(game.cover, -1, true, true, true);
			game.cover.state = 2;
			game.cover.menucount = 0;
		}
		// Runs on every frame of this screen, whichever branch ran.
		Global.resetKeyState();
	}

	/**
	 * Two-option prompt. The right soft key and option 1 return to normal play, while option 0
	 * calls game.jiFei(3) and stays on the prompt.
	 */
	private void caseShouLei() {
		if (Global.RightCmd()) {
			state = NORMAL;
			shoulei_point = 0;
		} else if (Global.Right()) {
			shoulei_point++;
			if (shoulei_point > 1) {
				shoulei_point = 0;
			}
		} else if (Global.Left()) {
			shoulei_point--;
			if (shoulei_point < 0) {
				shoulei_point = 1;
			}
		} else if (Global.Confirm()) {
			switch (shoulei_point) {
				case 0:
					game.jiFei(3);
					shoulei_point = 0;
					break;
				case 1:// 返回
					state = NORMAL;
					shoulei_point = 0;
					break;
			}
		}
		// Called every frame of the prompt, whatever branch ran.
		Global.delkeyS();
	}

	/**
	 * Save prompt with the same two-option cursor as caseShouLei. Confirming option 0 saves slot
	 * 0, and any confirm, like the right soft key, returns to normal play.
	 */
	private void caseCunDang() {
		if (Global.RightCmd()) {
			state = NORMAL;
			shoulei_point = 0;
		} else if (Global.Right()) {
			shoulei_point++;
			if (shoulei_point > 1) {
				shoulei_point = 0;
			}
		} else if (Global.Left()) {
			shoulei_point--;
			if (shoulei_point < 0) {
				shoulei_point = 1;
			}
		} else if (Global.Confirm()) {
			switch (shoulei_point) {
				case 0:// 存档
					SimpleGame.save.saveGame(0);
					break;
			}
			// Unlike caseShouLei, both options leave the prompt here.
			state = NORMAL;
			shoulei_point = 0;
		}
		Global.delkeyS();
	}

	/**
	 * Normal play frame. It updates the world and timers first, then returns early while a script
	 * runs or the hero is moving, unless Global.black is set. Only after that does it process
	 * auto-items, menu keys and the one action key of the frame.
	 */
	private void caseNormal() {
		// A zero focus move means no scripted camera pan is running, so the camera follows the
		// role.
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0) {
			map.setFocusByRole();
		}
		boolean noneActiveScript = Global.noneActiveScript;

		// Invulnerability lasts a fixed number of frames: undeadcount rises by one per frame and,
		// on the 51st frame, resets to 0 and clears MODE_UNDEAD.
		if (Sys.MODE_UNDEAD) {
			undeadcount++;
			if (undeadcount > 50) {
				undeadcount = 0;
				Sys.MODE_UNDEAD = false;
			}
		}
		if (map.organ != null) {
			for (int i = 0; i < map.organ.length; i++) {
				map.organ[i].update();
			}
		}
		if (map.DJ != null) {
			map.DJ.update();
		}
		// The bullet is only advanced while isbomb is set; a bullet left in but otherwise freezes.
		if (isbomb) {
			if (but != null) {
				but.update();
			}
		}
		// Roles move before events are checked, so events see this frame's positions.
		roleMove();

		// ==========播放声音=====================================================//
		if (Global.modeSound == 2) {
			if (Global.enableSound) {
				game.playSound();
				Global.modeSound = 0;
			}
		}

		// 判断热区,与事件
		if (Global.noneActiveScript || Global.black) {
			// Events are tested only while the main hero stands, and the first event that reports
			// it happened stops the scan, so at most one event fires per frame.
			for (int i = 0; i < map.evtList.size(); i++) {
				Event evt = (Event) map.evtList.elementAt(i);
				if (getMainHero().isStand()) {
					boolean happen = evt.checkEvent(this);
					if (happen) {
						break;
					}
				}
			}
		}

		// checkJump runs only while the hero's nowAction is 1 or 2 and a horizontal key is held.
		if (Global.Right() || Global.Left()) {
			if (Global.walkHero.nowAction == 1 || Global.walkHero.nowAction == 2)
				map.checkJump(heroes[mainHeroId].x, heroes[mainHeroId].y);
		}

		// The combo window counts down one per frame; at zero the combo count and flag are cleared
		// together so the HUD stops showing them.
		if (Global.enemy_lianji) {
			System.out.println("Global.lianjishuNum === " + Global.lianjishuNum);
			Global.lianjishuNum--;
			if (Global.lianjishuNum <= 0) {
				Global.lianjishuNum = 0;
				Global.enemy_lianji = false;
				Global.lianjishu = 0;
			}
		}

		// After qteTishitui runs out, qteTishi loses one per frame. For example, a press sets
		// qteTishitui to 3; it then reads 2, 1, 0, -1, and on that fourth idle frame the bar
		// starts to drain.
		if (Global.walkHero.isheroQte) {
			qteTishitui--;
			if (qteTishitui < 0) {
				qteTishi--;
				if (qteTishi < 0) {
					qteTishi = 0;
				}
			}
		}

		// The cooldown blocks below share one pattern: count down while the flag is set, then
		// restore the start value and clear the flag, so the next use starts a full cooldown.
		if (lengQueQte) {
			QTECD--;
			if (QTECD <= 0) {
				lengQueQte = false;
				QTECD = 400;
			}
		}
		if (bsLQ) {
			bsCD--;
			if (bsCD <= 0) {
				bsCD = 105;
				bsLQ = false;
			}
		}
		if (jnLQ) {
			jnCD--;
			if (jnCD <= 0) {
				jnCD = 105;
				jnLQ = false;
			}
		}

		if (Global.jiaoxueDT) {
			jiaoxueCD--;
			if (jiaoxueCD <= 0) {
				jiaoxueCD = 20;
				Global.jiaoxueDT = false;
			}
		}

		if (Global.walkHero.isstar) {
			Global.walkHero.isstarnum++;
			if (Global.walkHero.isstarnum >= 10) {
				Global.walkHero.isstarnum = 0;
				Global.walkHero.isstar = false;
			}
		}

		// Unless sms_save[2] is set, a transformed hero loses 30 physical every 10th frame; when
		// physical reaches 0 the counter is reset and bianshen is called again to end it.
		if (!SimpleGame.sms_save[2]) {
			if (Global.walkHero.isbianshen) {
				Global.bianshenNum++;
				if (Global.bianshenNum % 10 == 0) {
					Global.walkHero.setPhysical(-30);
					if (Global.walkHero.getPhysical() <= 0) {
						Global.bianshenNum = 0;
						Global.walkHero.bianshen(map);
					}
				}
			}
		}

		// A floating message shows for 15 frames; it then starts a 100-frame lockout (xianshiLQ)
		// during which the action branches below don't raise a new message.
		if (Global.isxianshi) {
			Global.xianshiNum++;
			if (Global.xianshiNum >= 15) {
				Global.xianshiNum = 0;
				Global.isxianshi = false;
				Global.xianshiLQ = true;
			}
		}
		// xianshiCD is restored to 100 on expiry, so each lockout after the first is also 100
		// frames.
		if (Global.xianshiLQ) {
			Global.xianshiCD--;
			if (Global.xianshiCD <= 0) {
				Global.xianshiCD = 100;
				Global.xianshiLQ = false;
			}
		}

		// Counts up rather than down: 10 frames after yaoLQ is set it clears itself.
		if (yaoLQ) {
			yaoCD++;
			if (yaoCD >= 10) {
				yaoCD = 0;
				yaoLQ = false;
			}
		}

		if (game.teach1_falg) {
			game.logic_teach1();
		}
		// Everything past this point needs the hero idle with no script active, unless
		// Global.black overrides. While walking or scripted, no keys or auto-items are processed
		// this frame.
		if (!Global.noneActiveScript || heroes[mainHeroId].moveX != 0 || heroes[mainHeroId].moveY != 0
		        || heroes[mainHeroId].inPath() || heroes[mainHeroId].ag == null) {
			if (!Global.black) {
				return;
			}
		}
		// When jiFeiQian is false, items are used automatically from the menu; when true, blood
		// and physical are refilled directly.
		if (!Global.jiFeiQian) {
			// 血少
			if (Global.walkHero.act_state != 41) {
				if (Global.walkHero.getBlood() <= Global.walkHero.getBloodMax() / 2) {
					// At or below half blood, for each hp_type entry that is not negative, the
					// slot 2 item is preferred, then slot 1, then slot 0 if any are held. The
					// choice doesn't depend on i, so the same item can be used once for each
					// qualifying entry in one frame.
					for (int i = 0; i < game.gamemenu.hp_type.length; i++) {
						if (game.gamemenu.hp_type[i] >= 0) {
							if (game.gamemenu.hp_type[2] == 2) {
								game.gamemenu.useYao(2, 1, false, true);
							} else if (game.gamemenu.hp_type[1] == 1) {
								game.gamemenu.useYao(1, 1, false, true);
							} else if (game.gamemenu.num[0] > 0 && game.gamemenu.hp_type[0] == 0) {
								game.gamemenu.useYao(0, 1, false, true);
							}

						}
					}
				}
				// 体力少
				if (Global.walkHero.getPhysical() <= Global.walkHero.getphysicalMax() / 2) {
					// Same scheme for physical at or below half, with items 5, then 4, then 3, but
					// entries must be positive rather than non-negative.
					for (int i = 0; i < game.gamemenu.mp_type.length; i++) {
						if (game.gamemenu.mp_type[i] > 0) {
							if (game.gamemenu.mp_type[2] == 5) {
								game.gamemenu.useYao(5, 1, false, true);
							} else if (game.gamemenu.mp_type[1] == 4) {
								game.gamemenu.useYao(4, 1, false, true);
							} else if (game.gamemenu.mp_type[0] == 3) {
								game.gamemenu.useYao(3, 1, false, true);
							}

						}
					}
				}
			}

		} else {
			// 血少
			if (Global.walkHero.getBlood() <= Global.walkHero.getBloodMax() / 2) {
				// A refill to full max whenever blood is at or below half.
				Global.walkHero.setBlood(Global.walkHero.getBloodMax());
			}
			// 体力少
			if (Global.walkHero.getPhysical() <= Global.walkHero.getphysicalMax() - 100) {
				// Physical is topped up once it is 100 or more below its max, e.g. max 300 refills
				// at 200 or less.
				Global.walkHero.setPhysical(Global.walkHero.getphysicalMax());
			}
		}

		// The soft keys open the game menu or the shop as the current system; both are blocked
		// while act_state is 41.
		if (Global.RightCmd()) {
			if (Global.walkHero.act_state != 41) {
				game.setCurrSys(game.gamemenu, -1, false, true, false);
			}
		} else if (Global.LeftCmd()) {
			if (Global.walkHero.act_state != 41)
				game.setCurrSys(game.gameshop, -1, false, true, false);

		}
		// 攻击
		if (AndroidSystem.keyNum[0] == Global.ORG_KEY_NUM5 || AndroidSystem.keyNum[1] == Global.ORG_KEY_NUM5) {
			// Attack: AndroidSystem.keyNum holds the keys of up to two touch points, so either
			// slot may carry the key. A transformed hero uses BShit instead.
			if (!Global.walkHero.isbianshen) {
				// During a hero QTE, attack presses fill the bar; the fourth press resets it,
				// clears isbati and isheroQte, and returns the hero to state 0.
				if (Global.walkHero.isheroQte) {
					qteTishitui = 3;
					qteTishi++;
					if (qteTishi >= 4) {
						qteTishi = 0;
						Global.walkHero.isbati = false;
						Global.walkHero.isheroQte = false;
						Global.walkHero.setState(0);
					}
					Global.delkeyS();
				} else if (Global.walkHero.isQte) {
					if (Global.walkHero.act_state != 30) {
						heroes[mainHeroId].setState(30);
						heroes[mainHeroId].setLianJiChuan(Global.walkHero.suduQte[AHero.WeaponId]);
						Global.walkHero.isbati = true;
						AHero.pingbi5 = true;
						// Loaded only when absent, so a repeated trigger reuses the animation
						// already playing.
						if (map.QTE == null) {
							map.QTE = new Playerr("/n97/rpg/sprite/QTE");
						}
					}
				} else {
					if (Global.walkHero.act_state != 54) {
						heroes[mainHeroId].hit(map);
					}
				}
			} else {
				heroes[mainHeroId].BShit(map);
			}
		}
		// 换武器
		if ((AndroidSystem.keyNum[0] == Global.ORG_KEY_NUM9 || AndroidSystem.keyNum[1] == Global.ORG_KEY_NUM9) && SimpleGame.visibleflag[3] == 2) {
			// From here one else-if chain decides the other action of the frame in priority order:
			// weapon, skill, STAR, NUM0, then movement. The attack above is separate, so an attack
			// and one of these can both run. Each button is active only while its visibleflag
			// entry is 2.
			if (!Global.walkHero.isbianshen) {
				heroes[mainHeroId].changeWeapon(map);
			}
		} else if ((AndroidSystem.keyNum[0] == Global.ORG_KEY_NUM7 || AndroidSystem.keyNum[1] == Global.ORG_KEY_NUM7) && SimpleGame.visibleflag[7] == 2) {// 技能
			if (!Global.walkHero.isbianshen) {
				if (!Global.walkHero.isheroQte) {
					if (!jnLQ) {
						// The skill needs jnLQ off and enough physical for the current weapon.
						// Otherwise a message is queued: xianshi_info 0 if physical is short, 3 if
						// the skill is cooling down; drawNormal paints them.
						if (Global.walkHero.getPhysical() >= Global.walkHero.wastephysical[AHero.WeaponId]) {
							heroes[mainHeroId].JINENG(map);
						} else {
							if (!Global.xianshiLQ) {
								Global.isxianshi = true;
								Global.xianshi_info = 0;
							}
						}
					} else {
						if (!Global.xianshiLQ) {
							Global.isxianshi = true;
							Global.xianshi_info = 3;
						}
					}
				}
			}
		} else if ((AndroidSystem.keyNum[0] == Global.ORG_KEY_STAR || AndroidSystem.keyNum[1] == Global.ORG_KEY_STAR) && SimpleGame.visibleflag[8] == 2) {// 手雷
			heroes[mainHeroId].SHOULEI(map);
		} else if ((AndroidSystem.keyNum[0] == Global.ORG_KEY_NUM0 || AndroidSystem.keyNum[1] == Global.ORG_KEY_NUM0) && SimpleGame.visibleflag[9] == 2) {// 变身
			// NUM0 transforms only from act_state 0 and outside its cooldown; during the cooldown
			// it queues message 3 unless the message lockout is on.
			if (!bsLQ) {
				if (Global.walkHero.act_state == 0) {
					heroes[mainHeroId].bianshen(map);
				}
				Global.delkeyS();
			} else {
				if (!Global.xianshiLQ) {
					Global.isxianshi = true;
					Global.xianshi_info = 3;
				}
			}
		} else if (AndroidSystem.keyNum[0] == Global.ORG_KEY_UP || AndroidSystem.keyNum[1] == Global.ORG_KEY_UP) {// 上
			if (!Global.walkHero.isbianshen) {
				heroes[mainHeroId].moveUp(map);
			}
		} else if (AndroidSystem.keyNum[0] == Global.ORG_KEY_NUM1 || AndroidSystem.keyNum[1] == Global.ORG_KEY_NUM1) {// 左上
			if (!Global.walkHero.isbianshen) {
				// Diagonal moves toward the side opposite the facing are refused while act_state
				// is 2; moves toward the facing side always pass.
				if (heroes[mainHeroId].direct == Direction.RIGHT) {
					if (heroes[mainHeroId].act_state != 2) {
						heroes[mainHeroId].moveL_Up(map);
					}
				} else {
					heroes[mainHeroId].moveL_Up(map);
				}
			}

		} else if (AndroidSystem.keyNum[0] == Global.ORG_KEY_NUM3 || AndroidSystem.keyNum[1] == Global.ORG_KEY_NUM3) {// 右上
			if (!Global.walkHero.isbianshen) {
				if (heroes[mainHeroId].direct == Direction.LEFT) {
					if (heroes[mainHeroId].act_state != 2) {
						heroes[mainHeroId].moveR_Up(map);
					}
				} else {
					heroes[mainHeroId].moveR_Up(map);
				}
			}

		} else if (AndroidSystem.keyNum[0] == Global.ORG_KEY_LEFT || AndroidSystem.keyNum[1] == Global.ORG_KEY_LEFT) {// 左
			if (!Global.walkHero.isbianshen) {
				heroes[mainHeroId].moveLeft(map);
			} else {
				heroes[mainHeroId].BSmoveLeft(map);
			}
		} else if (AndroidSystem.keyNum[0] == Global.ORG_KEY_RIGHT || AndroidSystem.keyNum[1] == Global.ORG_KEY_RIGHT) {// 右
			if (!Global.walkHero.isbianshen) {
				heroes[mainHeroId].moveRight(map);
			} else {
				heroes[mainHeroId].BSmoveRight(map);
			}
		} else if (AndroidSystem.keyNum[0] == Global.ORG_KEY_DOWN || AndroidSystem.keyNum[1] == Global.ORG_KEY_DOWN) {// 下
			if (!Global.walkHero.isbianshen) {
				heroes[mainHeroId].moveDown(map);
			}
		}
		// 梯子
		if (heroes[mainHeroId].isClimb) {
			// Reaching the top of a ladder lifts the hero 24 pixels and sets state 56. Reaching
			// the bottom snaps onto solid ground if the tile below has pass value 1, or else sets
			// state 15.
			if (heroes[mainHeroId].isedCollidClimbUp(map)) {
				heroes[mainHeroId].isClimb = false;
				Global.walkHero.isUpClimb = false;
				Global.walkHero.isDownClimb = false;
				heroes[mainHeroId].y = heroes[mainHeroId].y - 24;
				heroes[mainHeroId].setState(56);
			} else if (heroes[mainHeroId].isedCollidClimbDown(map)) {
				heroes[mainHeroId].isClimb = false;
				Global.walkHero.isUpClimb = false;
				Global.walkHero.isDownClimb = false;
				if (map.pass[Global.walkHero.yTile + 1][Global.walkHero.xTile] == 1) {
					// Tiles are 16 pixels: with yTile 7 the hero's y becomes 128, the top of the
					// tile below.
					Global.walkHero.y = (Global.walkHero.yTile + 1) * 16;
					heroes[mainHeroId].setState(0);
				} else {
					heroes[mainHeroId].setState(15);
				}

			}
		}
		// 抓
		if (heroes[mainHeroId].isGrab && Global.walkHero.act_state != 4) {
			// Grab is released (state 15) once isedCollidGrab reports it, but the test is skipped
			// while act_state is 4.
			if (heroes[mainHeroId].isedCollidGrab(map)) {
				heroes[mainHeroId].isGrab = false;
				heroes[mainHeroId].setState(15);
			}
		}

		// 判断是否站在机关上
		if (map.organ != null && heroes[mainHeroId].isOrgan) {
			// A hero riding an organ is pinned each frame to the organ's y plus half its height;
			// once it no longer overlaps that organ, it drops with state 15.
			heroes[mainHeroId].y = map.organ[heroes[mainHeroId].jiluOrgan].y
			        + map.organ[heroes[mainHeroId].jiluOrgan].h / 2;
			if (!heroes[mainHeroId].isCollideOrgan(map.organ[heroes[mainHeroId].jiluOrgan].x,
			        map.organ[heroes[mainHeroId].jiluOrgan].y, map.organ[heroes[mainHeroId].jiluOrgan].w,
			        map.organ[heroes[mainHeroId].jiluOrgan].h)) {
				heroes[mainHeroId].isOrgan = false;
				heroes[mainHeroId].setState(15);
			}
		}
	}

	/**
	 * When pauseNpcAction is set, only the main hero moves; otherwise every role in the map's
	 * linked list moves once.
	 */
	public void roleMove() {
		if (map.pauseNpcAction) {
			getMainHero().move(map);
			return;
		}
		// ---------------------------------------------------------------------------//
		for (Role r = map.roleList.start; r != null;) {
			// The next link is read after move, so the loop follows the list as move leaves it.
			r.move(map);
			r = r.next;
		}
	}

	// ============================绘制======================================================//
	@Override
	public void paint(Graphics g) {
		// Draws the current state; the SHOULEI and CUNDANG screens paint normal play underneath
		// their box.
		switch (state) {
			case NORMAL:
				drawNormal(g);
				break;
			case M_DEAD:
				drawDead(g);
				break;
			case SHOULEI:
				drawShouLei(g);
				break;
			case CUNDANG:
				drawCunDang(g);
				break;
		}
	}

	/**
	 * Backdrop for skill animations: black, with a white band from y 82 to 152 when AHero.kuang is
	 * 2, or all white when it is 11.
	 */
	public void drawSkillBack(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (AHero.kuang == 2) {
			g.setColor(0xffffff);
			g.fillRect(0, 82, Global.scrWidth, 70);
		}
		if (AHero.kuang == 11) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		}
	}

	/**
	 * Plays the QTE animation once, centred on black, and releases it after its last frame so the
	 * next QTE reloads it.
	 */
	public void drawQteBack(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (map.QTE != null) {
			map.QTE.playAction(0, 1);
			map.QTE.paint(g, Global.scrWidth / 2, Global.scrHeight / 2);
			if (map.QTE.isLastFrame()) {
				map.QTE.clear();
				map.QTE = null;
			}
		}
	}

	/**
	 * Paint order sets layering: skill backdrop, map, weather, debug event areas, floating
	 * message, QTE bar, critical-hit overlay, HUD, then speed lines and combo count on top.
	 */
	private void drawNormal(Graphics g) {
		if (AHero.isjineng) {
			drawSkillBack(g);
		}
		map.paint(g, 0, 0, true);

		if (weatherType > 0)
			renderEffect(g);
		// 事件..!(触发范围,隐藏场景)...
		if (Sys.DEBUG_ON) {
			for (int i = 0; i < map.evtList.size(); i++) {
				Event evt = (Event) map.evtList.elementAt(i);
				evt.paint(g, map.viewX, map.viewY);
			}
		}
		// Resets the clip to the whole screen, since the map paint above may have left it
		// narrower.
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		// The message rises one pixel per frame as xianshiNum grows; kinds 1 and 2 show the last
		// item's value in two image-font styles, 0 and others show text.
		if (Global.isxianshi) {
			g.setColor(0xff0000);
			if (Global.xianshi_info == 0) {
				g.drawString("体力不足", Global.walkHero.x - map.viewX,
				        Global.walkHero.y - map.viewY - Global.walkHero.height - 20
				                - Global.xianshiNum, 20);
			} else if (Global.xianshi_info == 1) {
				FontImage.drawString(g, "+" + YaoPin.getValue(game.gamemenu.type_yao),
				        Global.walkHero.x - map.viewX,
				        Global.walkHero.y - map.viewY - Global.walkHero.height - 20
				                - Global.xianshiNum, 7, 8, 13, 3, 0);
			} else if (Global.xianshi_info == 2) {
				FontImage.drawString(g, "+" + YaoPin.getValue(game.gamemenu.type_yao),
				        Global.walkHero.x - map.viewX,
				        Global.walkHero.y - map.viewY - Global.walkHero.height - 20
				                - Global.xianshiNum, 7, 8, 13, 4, 0);
			} else {
				g.drawString("冷却中", Global.walkHero.x - map.viewX,
				        Global.walkHero.y - map.viewY - Global.walkHero.height - 20
				                - Global.xianshiNum, 20);
			}
		}
		// QTE bar: a 20 by 10 outline above the hero, with a fill inset 1 pixel, 6 pixels per
		// press, so 3 presses fill 18 of the 19 inner pixels.
		if (Global.walkHero.isheroQte) {
			map.five.playAction(5, -1);
			map.five.paint(g, Global.walkHero.x - map.viewX,
			        Global.walkHero.y - map.viewY - Global.walkHero.height + 43);
			g.setColor(0xffffff);
			g.drawRect(Global.walkHero.x - map.viewX - 10,
			        Global.walkHero.y - map.viewY - Global.walkHero.height - 20, 20, 10);
			g.setColor(0xff0000);
			g.fillRect(Global.walkHero.x - map.viewX - 10 + 1,
			        Global.walkHero.y - map.viewY - Global.walkHero.height - 20 + 1,
			        qteTishi * 6, 9);
		}
		// The critical-hit animations play once together; on the last frame both are freed and the
		// flag cleared, so a new crit reloads them elsewhere.
		if (Global.walkHero.baoji) {
			if (map.Pbaoji != null) {
				map.Pbaoji.playAction(1, 1);
				map.Pbaoji.paint(g, Global.scrWidth / 2, 120);
				map.henggang.playAction(2, 1);
				map.henggang.paint(g, Global.scrWidth / 2, 120);
				if (map.Pbaoji.isLastFrame()) {
					Global.walkHero.baoji = false;
					map.Pbaoji.clear();
					map.henggang.clear();
					map.Pbaoji = null;
					map.henggang = null;
				}
			}
		}

		// The HUD is hidden during teaching, skills and the QTE attack state 30.
		if (!Global.jiaoXue && !AHero.isjineng && Global.walkHero.act_state != 30) {
			drawgameUI(g);
		}
		g.translate(0, 0);
		game.drawSuDuXian(g);
		drawBatterNum(g, Global.lianjishu, 6);
	}

	/**
	 * Draws play underneath, then the prompt frame centred. Its collision areas place the parts:
	 * areas 0 and 1 are the two cursor spots and area 4 the text box.
	 */
	public void drawShouLei(Graphics g) {
		drawNormal(g);
		map.five.getFrame(32).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
		// Area coordinates are relative to the screen centre, the point where the frame is
		// painted.
		CollisionArea[] list = map.five.getFrame(32).getCollisionAreas();
		drawGameMenuNewUi(g, "手雷不足,是否购买", list[4]);
		map.quan.playAction(22, -1);
		map.quan.paint(g, Global.scrWidth / 2 + list[shoulei_point].x, Global.scrHeight / 2 + list[shoulei_point].y, 20);
	}

	/**
	 * Wraps str to the box width. Several lines are stacked 20 pixels apart from the box's
	 * top-left; a single line is centred. For example, box width 100 and text width 60 give an
	 * offset of 20.
	 */
	public void drawGameMenuNewUi(Graphics g, String str, CollisionArea coll) {
		String[] stri = Tool.cutString(Global.font, str, coll.width);
		if (stri.length > 1) {
			for (int i = 0; i < stri.length; i++) {
				g.drawString(stri[i], coll.x + Global.scrWidth / 2, coll.y + Global.scrHeight / 2 + i * 20, 0);
			}
		} else {
			// The centring uses stri[0]'s box but measures the whole str; for a single line they
			// are the same text.
			g.drawString(stri[0], coll.x + Global.scrWidth / 2 + (coll.width - Global.font.stringWidth(str)) / 2,
			        coll.y + Global.scrHeight / 2 + (coll.height - Global.font.getHeight()) / 2, 0);
		}
	}

	/**
	 * Same layout as the SHOULEI prompt, but areas 2 and 3 hold two fixed text lines instead of
	 * wrapped text.
	 */
	public void drawCunDang(Graphics g) {
		drawNormal(g);
		map.five.getFrame(32).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
		CollisionArea[] list = map.five.getFrame(32).getCollisionAreas();
		g.drawString("请及时进", Global.scrWidth / 2 + list[2].x, Global.scrHeight / 2 + list[2].y, 20);
		g.drawString("行存档", Global.scrWidth / 2 + list[3].x, Global.scrHeight / 2 + list[3].y, 20);
		map.quan.playAction(22, -1);
		map.quan.paint(g, Global.scrWidth / 2 + list[shoulei_point].x, Global.scrHeight / 2 + list[shoulei_point].y, 20);
	}

	/**
	 * Death screen: a frame of siwang, a centred question, and soft key labels in the bottom
	 * corners, where musicpointkuang places the touch boxes.
	 */
	public void drawDead(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		map.siwang.getFrame(15).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
		g.setColor(0xffffff);
		g.drawString("是否购买复活", Global.scrWidth / 2, Global.scrHeight / 2 + 50, Graphics.TOP | Graphics.HCENTER);
		g.drawString("确定", 2, Global.scrHeight, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("返回", Global.scrWidth, Global.scrHeight, Graphics.RIGHT | Graphics.BOTTOM);
	}

	/**
	 * HUD: animated counters, base frames 30 and 31, then the skill, NUM0, STAR and weapon icons,
	 * each behind the same visibleflag test as its key. Frame numbers follow the weapon: the skill
	 * uses WeaponId*2+15 and the weapon WeaponId+21.
	 */
	public void drawgameUI(Graphics g) {
		map.hun.playAction(0, -1);
		map.hun.paint(g, Global.sceneWidth / 2 + map.collisionAreasxuni[5].x, Global.sceneHeight / 2
		        + map.collisionAreasxuni[5].y + 10);
		g.drawString(Global.walkHero.getenergy() + "", Global.sceneWidth / 2 + map.collisionAreasxuni[6].x, Global.sceneHeight
		        / 2 + map.collisionAreasxuni[6].y, 0);
		map.xuni.getFrame(30).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
		map.xuni.getFrame(31).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
		if (SimpleGame.visibleflag[7] == 2) {
			if (map.jineng != null) {
				map.jineng.getFrame(AHero.WeaponId * 2 + 15).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
			}
		}
		if (SimpleGame.visibleflag[9] == 2) {
			if (map.bianshen != null) {
				map.bianshen.getFrame(13).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
			}
		}
		if (SimpleGame.visibleflag[8] == 2) {
			if (map.shoulei != null) {
				map.shoulei.getFrame(28).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
				FontImage.drawString(g,
				        "" + SimpleGame.instance.gamemenu.num[6],
				        Global.sceneWidth / 2 + map.collisionAreasxuni[15].x,
				        Global.sceneHeight / 2 + map.collisionAreasxuni[15].y,
				        6, 7, 11, 2, 0
				        );
			}
		}
		if (SimpleGame.visibleflag[3] == 2) {
			map.wuqi.getFrame(AHero.WeaponId + 21).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
			map.tubiao.playAction(0, -1);
			map.tubiao.paint(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
		}
	}

	/**
	 * Touch overlay: the pad base, the same icons as drawgameUI, the pressed highlight, item
	 * counts, blood and physical bars, and cooldown seconds.
	 */
	public void drawCheckButton(Graphics g) {
		// 底
		map.xuni.getFrame(0).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
		if (SimpleGame.visibleflag[7] == 2) {
			if (map.jineng != null) {
				map.jineng.getFrame(AHero.WeaponId * 2 + 15).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
			}
		}
		if (SimpleGame.visibleflag[9] == 2) {
			if (map.bianshen != null) {
				map.bianshen.getFrame(13).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
			}
		}
		if (SimpleGame.visibleflag[8] == 2) {
			if (map.shoulei != null) {
				map.shoulei.getFrame(28).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
				FontImage.drawString(g,
				        "" + SimpleGame.instance.gamemenu.num[6],
				        Global.sceneWidth / 2 + map.collisionAreasxuni[15].x,
				        Global.sceneHeight / 2 + map.collisionAreasxuni[15].y,
				        6, 7, 11, 2, 0
				        );
			}
		}
		if (SimpleGame.visibleflag[3] == 2) {
			map.wuqi.getFrame(AHero.WeaponId + 21).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
			map.tubiao.playAction(0, -1);
			map.tubiao.paint(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
		}
		// Only the one flagged button is lit; the weapon, skill, NUM0 and STAR highlights appear
		// only when their button is visible, and the weapon and skill frames shift with WeaponId.
		for (int i = 0; i < checkbutton.length; i++) {
			if (checkbutton[i]) {
				if (i == 8) {
					if (SimpleGame.visibleflag[3] == 2) {
						map.xuni.getFrame(checkbutton_poing[8] + AHero.WeaponId).paintFrame(g, Global.scrWidth / 2,
						        Global.scrHeight / 2);
					}
				} else if (i == 6) {
					if (SimpleGame.visibleflag[7] == 2) {
						if (map.jineng != null) {
							map.xuni.getFrame(checkbutton_poing[6] + AHero.WeaponId * 2).paintFrame(g, Global.scrWidth / 2,
							        Global.scrHeight / 2);
						}
					}
				} else if (i == 7) {
					if (SimpleGame.visibleflag[9] == 2) {
						if (map.bianshen != null) {
							map.xuni.getFrame(checkbutton_poing[7]).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
						}
					}
				} else if (i == 9) {
					if (SimpleGame.visibleflag[8] == 2) {
						if (map.shoulei != null) {
							map.xuni.getFrame(checkbutton_poing[9]).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
						}
					}
				} else {
					map.xuni.getFrame(checkbutton_poing[i]).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
				}
			}
		}
		// Shows the same item that caseNormal would auto-use (2, then 1, then 0) with its count in
		// area 18; as there, the draw repeats for each qualifying entry.
		for (int i = 0; i < SimpleGame.instance.gamemenu.hp_type.length; i++) {
			if (SimpleGame.instance.gamemenu.hp_type[i] >= 0) {
				if (SimpleGame.instance.gamemenu.hp_type[2] == 2) {
					map.xuni.getFrame(74).paintFrame(g, Global.sceneWidth / 2 + map.collisionAreasxuni[18].x + 5,
					        Global.sceneHeight / 2 + map.collisionAreasxuni[18].y + 7);
					g.drawString("" + SimpleGame.instance.gamemenu.num[2], Global.sceneWidth / 2
					        + map.collisionAreasxuni[18].x + map.collisionAreasxuni[18].width - 20, Global.sceneHeight / 2
					        + map.collisionAreasxuni[18].y + map.collisionAreasxuni[18].height - 19, 0);
				} else if (SimpleGame.instance.gamemenu.hp_type[1] == 1) {
					map.xuni.getFrame(74).paintFrame(g, Global.sceneWidth / 2 + map.collisionAreasxuni[18].x + 5,
					        Global.sceneHeight / 2 + map.collisionAreasxuni[18].y + 7);
					g.drawString("" + SimpleGame.instance.gamemenu.num[1], Global.sceneWidth / 2
					        + map.collisionAreasxuni[18].x + map.collisionAreasxuni[18].width - 20, Global.sceneHeight / 2
					        + map.collisionAreasxuni[18].y + map.collisionAreasxuni[18].height - 19, 0);
				} else {
					if (SimpleGame.instance.gamemenu.num[0] > 0 && SimpleGame.instance.gamemenu.hp_type[0] == 0) {
						map.xuni.getFrame(74).paintFrame(g, Global.sceneWidth / 2 + map.collisionAreasxuni[18].x + 5,
						        Global.sceneHeight / 2 + map.collisionAreasxuni[18].y + 7);
						g.drawString("" + SimpleGame.instance.gamemenu.num[0], Global.sceneWidth / 2
						        + map.collisionAreasxuni[18].x + map.collisionAreasxuni[18].width - 20, Global.sceneHeight / 2
						        + map.collisionAreasxuni[18].y + map.collisionAreasxuni[18].height - 19, 0);
					}
				}
			}
		}
		for (int i = 0; i < SimpleGame.instance.gamemenu.mp_type.length; i++) {
			if (SimpleGame.instance.gamemenu.mp_type[i] > 0) {
				if (SimpleGame.instance.gamemenu.mp_type[2] == 5) {
					map.xuni.getFrame(75).paintFrame(g, Global.sceneWidth / 2 + map.collisionAreasxuni[19].x + 5,
					        Global.sceneHeight / 2 + map.collisionAreasxuni[19].y + 7);
					g.drawString("" + SimpleGame.instance.gamemenu.num[5], Global.sceneWidth / 2
					        + map.collisionAreasxuni[19].x + map.collisionAreasxuni[19].width - 20, Global.sceneHeight / 2
					        + map.collisionAreasxuni[19].y + map.collisionAreasxuni[19].height - 19, 0);
				} else if (SimpleGame.instance.gamemenu.mp_type[1] == 4) {
					map.xuni.getFrame(75).paintFrame(g, Global.sceneWidth / 2 + map.collisionAreasxuni[19].x + 5,
					        Global.sceneHeight / 2 + map.collisionAreasxuni[19].y + 7);
					g.drawString("" + SimpleGame.instance.gamemenu.num[4], Global.sceneWidth / 2
					        + map.collisionAreasxuni[19].x + map.collisionAreasxuni[19].width - 20, Global.sceneHeight / 2
					        + map.collisionAreasxuni[19].y + map.collisionAreasxuni[19].height - 19, 0);
				} else {
					if (SimpleGame.instance.gamemenu.mp_type[0] == 3) {
						map.xuni.getFrame(75).paintFrame(g, Global.sceneWidth / 2 + map.collisionAreasxuni[19].x + 5,
						        Global.sceneHeight / 2 + map.collisionAreasxuni[19].y + 7);
						g.drawString("" + SimpleGame.instance.gamemenu.num[3], Global.sceneWidth / 2
						        + map.collisionAreasxuni[19].x + map.collisionAreasxuni[19].width - 20, Global.sceneHeight / 2
						        + map.collisionAreasxuni[19].y + map.collisionAreasxuni[19].height - 19, 0);
					}
				}
			}
		}

		// 血和体力
		g.drawString(Global.walkHero.getBlood() + "/" + Global.walkHero.getBloodMax(), Global.sceneWidth / 2
		        + map.collisionAreasxuni[16].x,
		        Global.sceneHeight / 2 + map.collisionAreasxuni[16].y + map.collisionAreasxuni[16].height - 2, 0);
		g.drawString(Global.walkHero.getPhysical() + "/" + Global.walkHero.getphysicalMax(), Global.sceneWidth / 2
		        + map.collisionAreasxuni[17].x,
		        Global.sceneHeight / 2 + map.collisionAreasxuni[17].y + map.collisionAreasxuni[17].height - 2, 0);
		g.setColor(0xd50000);
		// Bar width scales to the area: blood 50 of 200 in an 80-pixel area fills 20 pixels.
		g.fillRect(Global.sceneWidth / 2 + map.collisionAreasxuni[16].x,
		        Global.sceneHeight / 2 + map.collisionAreasxuni[16].y, Global.walkHero.getBlood()
		                * map.collisionAreasxuni[16].width / Global.walkHero.getBloodMax(), map.collisionAreasxuni[16].height);

		g.setColor(0x0752d0);
		g.fillRect(Global.sceneWidth / 2 + map.collisionAreasxuni[17].x,
		        Global.sceneHeight / 2 + map.collisionAreasxuni[17].y, Global.walkHero.getPhysical()
		                * map.collisionAreasxuni[17].width / Global.walkHero.getphysicalMax(), map.collisionAreasxuni[17].height);
		// Remaining cooldown shown by integer division by 30: 105 shows 3, 59 shows 1, 29 shows 0.
		if (jnLQ) {
			FontImage.drawString(g,
			        "" + jnCD / 30,
			        Global.sceneWidth / 2 + map.jinengCool.x,
			        Global.sceneHeight / 2 + map.jinengCool.y,
			        6, 7, 11, 2, 0
			        );
		}
		if (bsLQ) {
			FontImage.drawString(g,
			        "" + bsCD / 30,
			        Global.sceneWidth / 2 + map.bianshenCool.x,
			        Global.sceneHeight / 2 + map.bianshenCool.y,
			        6, 7, 11, 2, 0
			        );
		}
	}

	// 连击
	public void drawBatterNum(Graphics g, int lianji, int state) {
		// Draws the combo count at the top right; the lianji and state arguments are not read,
		// Global.lianjishu is.
		if (Global.enemy_lianji) {
			// The big digits show for one paint only, since the flag is cleared right after; later
			// paints use the small style until it is set again.
			if (Global.shuzi_lianji) {
				FontImage.drawString(g, Global.lianjishu + "", Global.sceneWidth - 20, 70, 23, 25, 11, 1, 1);
				Global.shuzi_lianji = false;
			} else {
				FontImage.drawString(g, Global.lianjishu + "", Global.sceneWidth - 20, 70, 18, 19, 11, 0, 1);
			}
			AHero.ji.playAction(3, -1);
			AHero.ji.paint(g, Global.sceneWidth - 30, 110);
			// The overlay runs for 20 paint calls, counted by shanum, then clears issha.
			if (issha) {
				shanum++;
				AHero.sha.playAction(0, 1);
				AHero.sha.paint(g, Global.sceneWidth - 30, 150);
				if (shanum >= 20) {
					shanum = 0;
					issha = false;
				}
			}
		}
	}

	// ==========================天气系统=============================================//
	public void setEffect(int weatherType, int weatherLevel, int wind) {
		// Releases the current effect's arrays before the type changes, since releaseEffect
		// switches on the field; this order is needed. It then builds the new one; a type of 0 or
		// any other value builds nothing.
		releaseEffect(this.weatherType);
		this.weatherType = weatherType;
		wLevel = weatherLevel;
		wWind = wind;
		switch (this.weatherType) {
			case RAIN:
				initRain();
				break;
			case SNOW:
				initSnow();
				break;
			case FOG:
				initFog();
				break;
		}
	}

	/**
	 * Drops the particle arrays and images of the type in the weatherType field.
	 */
	private void releaseEffect(int effectState) {
		switch (weatherType) {
			case RAIN:
				releaseRain();
				break;
			case SNOW:
				releaseSnow();
				break;
			case FOG:
				releaseFog();
				break;
		}
	}

	// =================下雨====================================================//
	private void releaseRain() {
		dotx = null;
		doty = null;
		dotr = null;
	}

	/**
	 * Rain uses level*10 drops, so level 3 gives 30. Drop length is min plus a remainder of
	 * ranLen, and the wind is used as a slope in tenths.
	 */
	private void initRain() {
		sum = wLevel * 10;
		min = 10;
		// ranLen is the modulus in renderRain, so |wWind| must stay below 6 to keep it positive:
		// wind 2 gives 20.
		ranLen = 30 - Math.abs(wWind) * 5;
		slope = wWind;
		dotx = new int[sum];
		doty = new int[sum];
		dotr = new int[sum];
		for (int i = 0; i < sum; i++) {
			// Staggered splash countdowns so splashes don't all restart on the same frame.
			dotr[i] = Tool.getRandom() % 3;
		}
	}

	// =================下雪=====================================================//
	private void releaseSnow() {
		snowx = null;
		snowy = null;
		speed = null;
		speedy = null;
		size = null;
	}

	/**
	 * Snow uses level*64 flakes with a random position, drift side, horizontal speed (random 0 or
	 * 1 plus wind), fall speed and size.
	 */
	private void initSnow() {
		sum = wLevel * 64;
		snowx = new int[sum];
		snowy = new int[sum];
		left = new boolean[sum];
		speed = new int[sum];
		speedy = new int[sum];
		size = new int[sum];
		for (int i = 0; i < snowx.length; i++) {
			snowx[i] = Tool.getRandom() % Global.scrWidth;
			snowy[i] = Tool.getRandom() % Global.scrHeight;
			left[i] = (Tool.random.nextInt() % 2) == 0;
			speed[i] = Tool.getRandom() % 2 + wWind;
			speedy[i] = Tool.getRandom() % 2 + 1;
			// When the remainder is below 1 the flake is drawn 1 pixel across, otherwise 0.
			size[i] = Tool.getRandom() % 3 < 1 ? 1 : 0;
		}
	}

	// ==========================下雾==================================================//
	private void releaseFog() {
		fogx = null;
		fogy = null;
		fogType = null;
		imgFog = imgFog1 = imgFog2 = null;
	}

	/**
	 * Fog loads a base tile and two patch images, and scatters level*2 patches, each randomly one
	 * of the two images; wind is the patch speed per frame.
	 */
	private void initFog() {
		imgFog = Tool.getImage("/n97/rpg/add/fog.png");
		imgFog1 = Tool.getImage("/n97/rpg/add/fog01.png");
		imgFog2 = Tool.getImage("/n97/rpg/add/fog02.png");

		sum = wLevel * 2;
		fogSpeed = wWind;
		fogx = new int[sum];
		fogy = new int[sum];
		fogType = new boolean[sum];

		for (int i = 0; i < sum; i++) {
			fogx[i] = Tool.getRandom(Global.scrWidth);
			fogy[i] = Tool.getRandom(Global.scrHeight);
			fogType[i] = Tool.getRandomBoolean();
		}
	}

	private void renderEffect(Graphics g) {
		switch (weatherType) {
			case RAIN:
				renderRain(g);
				break;
			case SNOW:
				renderSnow(g);
				break;
			case FOG:
				renderFog(g);
				break;
		}
	}

	private void renderFog(Graphics g) {
		// Tiles the base image over the screen: with width 240 and a 100-pixel tile, 240/100+1
		// gives 3 columns, enough to cover the remainder.
		for (int i = 0; i < Global.scrWidth / imgFog.getWidth() + 1; i++) {
			for (int j = 0; j < Global.scrHeight / imgFog.getHeight() + 1; j++) {
				g.drawImage(imgFog, imgFog.getWidth() * i, imgFog.getHeight() * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		for (int i = 0; i < sum; i++) {
			g.drawImage(fogType[i] ? imgFog1 : imgFog2, fogx[i], fogy[i], Graphics.TOP | Graphics.LEFT);
			// Patches wrap horizontally: leaving right re-enters just off the left edge, leaving
			// left re-enters at the right edge, each time at a new random height.
			fogx[i] += fogSpeed;
			if (fogx[i] > Global.scrWidth) {
				fogx[i] = -((fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth()));
				fogy[i] = Tool.getRandom(Global.scrHeight);
			} else if (fogx[i] + (fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth()) < 0) {
				fogx[i] = Global.scrWidth;
				fogy[i] = Tool.getRandom(Global.scrHeight);
			}
		}
	}

	/**
	 * Snow frame: an optional gust shift, then drawing, a periodic re-roll of flake speeds, and
	 * finally the per-flake move.
	 */
	private void renderSnow(Graphics g) {
		// A gust shifts every flake one pixel per frame for 120 frames: direction 0 down, 1 up, 2
		// left, 3 right.
		if (randomWind > 0) {
			randomWind--;
			switch (direct) {
				case 0:
					for (int i = 0; i < snowy.length; i++) {
						snowy[i]++;
					}
					break;
				case 1:
					for (int i = 0; i < snowy.length; i++) {
						snowy[i]--;
					}
					break;
				case 2:
					for (int i = 0; i < snowx.length; i++) {
						snowx[i]--;
					}
					break;
				case 3:
					for (int i = 0; i < snowx.length; i++) {
						snowx[i]++;
					}
					break;

			}

		} else {
			// A gust is only started when none is running, and only when getProb(1, 100) is true.
			randomWind = Tool.getProb(1, 100) ? 120 : 0;
			if (randomWind > 0)
				direct = Tool.getRandom() % 4;
		}
		g.setColor(-1);
		for (int i = 0; i < snowx.length; i++) {
			g.drawRect(snowx[i], snowy[i], size[i], size[i]);
		}
		// With the +1 step, cycle returns to 0 every 19 frames; then flakes from a random start
		// every random step (1 to 10) get new drift and speeds.
		cycle = (cycle + 20) % 19;
		if (cycle == 0) {
			int start = Tool.getRandom() % 10;
			int step = Tool.getRandom() % 10 + 1;
			for (int i = start; i < snowx.length; i += step) {
				left[i] = (Tool.getRandom() % 2) == 0;
				speed[i] = Tool.getRandom() % 2 + wWind;
				speedy[i] = Tool.getRandom() % 2 + 1;
			}
		}
		for (int i = 0; i < snowx.length; i++) {
			snowy[i] += speedy[i];
			snowx[i] = left[i] ? snowx[i] - speed[i] : snowx[i] + speed[i];
			// The remainder wraps x past the right edge: with width 240, x 243 becomes 3.
			snowx[i] = snowx[i] % Global.scrWidth;
			// A flake below the screen restarts at the top with all properties re-rolled.
			if (snowy[i] >= Global.scrHeight) {
				snowy[i] = 0;
				snowx[i] = Tool.getRandom() % Global.scrWidth;
				left[i] = (Tool.getRandom() % 2) == 0;
				speed[i] = Tool.getRandom() % 2 + wWind;
				speedy[i] = Tool.getRandom() % 2 + 1;
				size[i] = Tool.getRandom() % 3 < 1 ? 1 : 0;
			}
		}
	}

	/**
	 * Rain is redrawn at fresh random spots each frame rather than moved. Each drop is a slanted
	 * line, and every few frames its slot records a splash at the line's foot.
	 */
	private void renderRain(Graphics g) {
		g.setColor(-1);
		int x, y, len;
		for (int i = 0; i < sum; i++) {
			x = Tool.getRandom() % Global.scrWidth;
			y = Tool.getRandom() % Global.scrHeight;
			len = Tool.getRandom() % ranLen + min;
			// The slant grows with length: slope 2 and length 20 give 4, a line from (x-4, y) to
			// (x, y+20).
			int slopex = (slope * len) / 10;
			g.drawLine(x - slopex, y, x, y + len);
			// A splash lives four frames: dotr counts 3, 2, 1, 0; on 0 the slot takes the current
			// drop's end and restarts at 3.
			if (dotr[i] == 0) {
				dotx[i] = x;
				doty[i] = y + len;
				dotr[i] = 3;
			} else {
				dotr[i]--;
			}
		}
		for (int i = 0; i < sum; i++) {
			if (dotr[i] > 1) {
				g.drawLine(dotx[i] - 3 - dotr[i], doty[i] - 3, dotx[i] - 3 - dotr[i], doty[i] - 3);
				g.drawLine(dotx[i] + 3 + dotr[i], doty[i] - 3, dotx[i] + 3 + dotr[i], doty[i] - 3);
			}
			// The splash ring shrinks as dotr falls: radius 3 gives 10 by 6, 2 gives 7 by 4, 1
			// gives 4 by 2.
			g.drawArc(dotx[i] - dotr[i], doty[i] + 6 - dotr[i], 10 - (3 - dotr[i]) * 3, 6 - (3 - dotr[i]) * 2, 0, 360);
		}
	}

	// =================初始化===================================================//

	/**
	 * 初始化默认地图,人物信息,任务列表,各种全局标志...
	 */
	public void initDefaultStart() {
		// New game start: resets all state, then loads the start script bound to the main hero and
		// registers it. It needs a valid main hero, which resetSettings provides.
		if (Sys.ENABLE_LOG)
			System.out.println("MapManager.initDefaultStart()");
		resetSettings();
		// The script is bound to the main hero, so heroes must already exist.
		Script script = ScInterPreter.LoadScript("/n97/rpg/script/" + Sys.initScript, heroes[mainHeroId], true);
		ScInterPreter.regScript(script);
	}

	/**
	 * Same script start without resetting items, missions or heroes; heroes must already exist.
	 */
	public void initDefaultStart_worldmap() {
		if (Sys.ENABLE_LOG)
			System.out.println("MapManager.initDefaultStart()");
		Script script = ScInterPreter.LoadScript("/n97/rpg/script/" + Sys.initScript, heroes[mainHeroId], true);
		ScInterPreter.regScript(script);
	}

	/**
	 * 初始化各种全局标志...
	 */
	public void resetSettings() {
		// Reset order matters: items and missions first, then variables, and the heroes last, so
		// setMainHero acts on the freshly hidden party.
		resetItems();
		resetMission();
		Global.sconst.clear();
		game.parser.loadDefaultVars();

		// initHero only builds the party once; on later resets the same hero objects are reused.
		initHero();
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setVisible(false);
		}
		// Re-shows only the main hero and rebuilds the follow chain.
		setMainHero(mainHeroId);
	}

	/**
	 * Missions are only zeroed when Global.rmsExists[0] is false; otherwise their states are left
	 * as they are.
	 */
	private void resetMission() {
		if (!Global.rmsExists[0]) {
			for (int i = 0; i < Global.missions.length; i++) {
				Global.missions[i].state = 0;
			}
		}
	}

	/**
	 * 重置物品
	 */
	private void resetItems() {
		// Sets every item's value to 0.
		for (int i = 0; i < Global.itemList.length; i++) {
			Global.itemList[i].setValue(0);
		}
	}

	/**
	 * 加载默认地图
	 */
	public void loadDefaultMap() {
		// Loads the configured start map at tile position (5, 6).
		ScFuncLib.loadMap(game, Sys.initMap, 5, 6);
	}

	/**
	 * 加载默认地图
	 */
	public void loadDefaultMap(String sName) {
		// Loads the named map at the global target position.
		ScFuncLib.loadMap(game, sName, Global.toX, Global.toY);
	}

	// ================================文件保存=================================================//
	@Override
	public void save(DataBase dataBase) {
		// Record layout: main hero id, one visibility flag per hero, then the map's data. load
		// reads the same order, so the party size must match between save and load.
		dataBase.putInt(mainHeroId);
		for (int i = 0; i < heroes.length; i++) {
			dataBase.putBool(heroes[i].isVisible());
		}
		map.save(dataBase);
	}

	@Override
	public void load(DataInputStream din) throws IOException {
		// Reads in save order; heroes must already be built, since its length sets how many flags
		// are read.
		mainHeroId = din.readInt();
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setVisible(din.readBoolean());
		}
		// Rebuilds the follow chain after visibility is restored, so the main hero is shown
		// whatever flag was saved.
		setMainHero(mainHeroId);
		map.load(din);
	}

	// =============================重加载信息===============================================//

	/**
	 * 将队友加入显示列表
	 */
	public void addHeroes(RoleList rl) {
		// Adds the party to a display list. Links are cleared first so that links from a previous
		// list are not carried into the new one.
		if (heroes != null) {
			int i;
			// All links are cleared before any add, so adding one hero never sees another's old
			// neighbours.
			for (i = 0; i < heroes.length; i++) {
				heroes[i].pre = null;
				heroes[i].next = null;
			}
			for (i = 0; i < heroes.length; i++) {
				heroes[i].reload();
				rl.add(heroes[i]);
			}
		}
	}

	/**
	 * 设置各队友位置
	 */
	public void setHeroesLoc(int px, int py) {
		// Puts every party member at the same point, so followers start on top of the leader.
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				heroes[i].setLocation(px, py);
			}
		}
	}

	// =======================持久基类方法实现===================================================//

	@Override
	public void clear() {
		// Resets the game's rectangle and clears the map.
		game.resetRect();
		map.clear();
	}

	@Override
	public void init() {
		// Reloads the map.
		map.reload();
	}

	/**
	 * Clears every hero's recorded follow path.
	 */
	public void clearFollowPath() {
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				heroes[i].clearFollowPath();
			}
		}
	}

	public void resetHeroActions() {
		for (int i = 0; i < heroes.length; i++) {
		}
	}

	// ==================================================================================
	// ACTION
	@Override
	public void pointerPressed(int x, int y) {
		// Turns a tap on an on-screen button area into the matching key press, writes that key
		// into the slot of this touch point so caseNormal's keyNum checks see it, and lights the
		// button. The checks are independent ifs, so overlapping areas would press several keys.
		switch (state) {
			case NORMAL:
			case SHOULEI:
			case CUNDANG:
				// 上
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[7])) {
					game.keyPressed(Global.ORG_KEY_UP);
					// curPointIndex picks which of the two keyNum slots this finger owns.
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_UP;
					// checkButton clears the others, so if several areas match, the last one stays
					// lit.
					checkButton(0);
				}
				// 下
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[11])) {
					game.keyPressed(Global.ORG_KEY_DOWN);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_DOWN;
					checkButton(1);
				}
				// 左
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[9])) {
					game.keyPressed(Global.ORG_KEY_LEFT);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_LEFT;
					checkButton(2);
				}
				// 右
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[10])) {
					game.keyPressed(Global.ORG_KEY_RIGHT);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_RIGHT;
					checkButton(3);
				}
				// 左上
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[4])) {
					game.keyPressed(Global.ORG_KEY_NUM1);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_NUM1;
					checkButton(4);
				}
				// 右上
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[8])) {
					game.keyPressed(Global.ORG_KEY_NUM3);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_NUM3;
					checkButton(5);
				}
				// 技能
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[2])) {
					game.keyPressed(Global.ORG_KEY_NUM7);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_NUM7;
					checkButton(6);
				}
				// 变身
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[12])) {
					game.keyPressed(Global.ORG_KEY_NUM0);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_NUM0;
					checkButton(7);
				}
				// 换武器
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[13])) {
					game.keyPressed(Global.ORG_KEY_NUM9);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_NUM9;
					checkButton(8);
				}
				// 手雷
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[14])) {
					game.keyPressed(Global.ORG_KEY_STAR);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_STAR;
					checkButton(9);
				}
				// 攻击
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[3])) {
					game.keyPressed(Global.ORG_KEY_NUM5);
					AndroidSystem.keyNum[AndroidSystem.curPointIndex] = Global.ORG_KEY_NUM5;
					checkButton(10);
				}
				// The soft key areas send only the key press; they set no keyNum slot and no
				// highlight.
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[0])) {
					game.keyPressed(Global.ORG_KEY_CMDLEFT);
				}
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[1])) {
					game.keyPressed(Global.ORG_KEY_CMDRIGHT);
				}
				break;
			case M_DEAD:
				// The death screen only answers the two corner boxes, which send -6 and -7.
				if (Tool.dianInKuang(new Point(x, y), musicpointkuang[0])) {
					game.keyPressed(-6);
				}
				if (Tool.dianInKuang(new Point(x, y), musicpointkuang[1])) {
					game.keyPressed(-7);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Sliding a finger onto another direction button switches to that key without lifting, but
		// only in NORMAL and only for the six movement buttons. The key goes into the
		// curPointIndex1 slot.
		switch (state) {
			case NORMAL:
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[7])) {// 上
					// Skipped when that direction is already held, so sliding within one button
					// doesn't press it again each drag event.
					if (!Global.Up()) {
						// A pointer release through the display goes first, so the old key is
						// dropped before the new one is pressed.
						Display.getCurrentDisplayAccess().pointerReleased(0, 0);
						game.keyPressed(Global.ORG_KEY_UP);
						checkButton(0);
						AndroidSystem.keyNum[AndroidSystem.curPointIndex1] = Global.ORG_KEY_UP;
					}
				}
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[11])) { // 下
					if (!Global.Down()) {
						Display.getCurrentDisplayAccess().pointerReleased(0, 0);
						game.keyPressed(Global.ORG_KEY_DOWN);
						checkButton(1);
						AndroidSystem.keyNum[AndroidSystem.curPointIndex1] = Global.ORG_KEY_DOWN;
					}
				}
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[9])) { // 左
					if (!Global.Left()) {
						Display.getCurrentDisplayAccess().pointerReleased(0, 0);
						game.keyPressed(Global.ORG_KEY_LEFT);
						checkButton(2);
						AndroidSystem.keyNum[AndroidSystem.curPointIndex1] = Global.ORG_KEY_LEFT;
					}
				}
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[10])) {// 右
					if (!Global.Right()) {
						Display.getCurrentDisplayAccess().pointerReleased(0, 0);
						game.keyPressed(Global.ORG_KEY_RIGHT);
						checkButton(3);
						AndroidSystem.keyNum[AndroidSystem.curPointIndex1] = Global.ORG_KEY_RIGHT;
					}
				}
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[4])) { // 左上
					if (!Global.L_Up()) {
						Display.getCurrentDisplayAccess().pointerReleased(0, 0);
						game.keyPressed(Global.ORG_KEY_NUM1);
						checkButton(4);
						AndroidSystem.keyNum[AndroidSystem.curPointIndex1] = Global.ORG_KEY_NUM1;
					}
				}
				if (Tool.dianInKuang(new Point(x, y), map.collisionAreasxuni[8])) {// 右上
					if (!Global.R_Up()) {
						Display.getCurrentDisplayAccess().pointerReleased(0, 0);
						game.keyPressed(Global.ORG_KEY_NUM3);
						checkButton(5);
						AndroidSystem.keyNum[AndroidSystem.curPointIndex1] = Global.ORG_KEY_NUM3;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Lights exactly one button: all flags are cleared, then index is set.
	 */
	private void checkButton(int index) {
		clearCheckButton();
		checkbutton[index] = true;
	}

	/**
	 * Sets every highlight flag to false.
	 */
	private void clearCheckButton() {
		for (int i = 0; i < checkbutton.length; i++) {
			checkbutton[i] = false;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Lifting any finger clears all highlights and calls delkeyS.
		clearCheckButton();
		Global.delkeyS();
	}
	// ==================================================================================
}
