/*
 * Runs a two-phase falling scene driven by a per-frame logic() and paint() pair that share speed,
 * offset and flag fields. paint() moves the sprites and scrolls the background, and it sets isFive
 * once the hero falls low enough. logic() then counts fire presses, from a key or a tap forwarded
 * by pointerPressed, against a countdown; running out passes through a dead state that resets the
 * same phase. The first phase ends when paint() sees the hero reach the companion; a
 * screen-closing wipe then saves or switches to the second phase. Success in the second phase
 * loads another map and releases the sprites.
 */
package framework.map;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.animation.Playerr;
import framework.storage.DataBase;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class XiaLuo implements SubSys {
	SimpleGame game;
	/**
	 * Holds one of the four state constants; the dead states last a single logic tick before
	 * returning to their phase.
	 */
	public int state;
	public final static int xialuo_state = 0;
	public final static int jiezhu_state = 1;
	public final static int dead_state1 = 2;
	public final static int dead_state2 = 3;
	public Playerr changjing;// 坠落场景的背景
	public Playerr role;// 主角坠落的图片
	public Playerr women;// 我们坠落的图片
	public Playerr five;// AJ图片
	public Playerr jiezhu;// 接着坠落的图片
	public Playerr luodi;// 成功降落的图片
	public int roleV = 5;// 主角坠落的速度
	public int roleHV = 2;// 主角水平移动的速度
	public int beijingV = 80;// 背景滚动的速度

	public int rolesudu;// 主角坠落的位移
	public int roleHsudu;// 主角水平方向的位移

	public int womenV = 3;// 我们坠落的速度
	public int beijingsudu;
	public int womensudu;// 我们坠落的位移
	/**
	 * Press progress, drawn as a red bar xinxitiao * 6 pixels wide.
	 */
	public int xinxitiao;// 连按进度条
	public int jiluchaqiang;
	public int guan;
	public boolean iskaiping = false;
	public boolean isFive = false;
	public boolean ischaqiang = false;
	public boolean isOnce = false;
	public boolean isbaozhu = false;
	public int jiezhunum = 5;// 接住主角的数量
	public int jiezhu_xialuo;// 接住阶段背景的位移
	public int jifeitime;
	public int beijingsudu1 = Global.scrHeight;
	/**
	 * Ticks left without a press; logic() decrements it only while isFive is set.
	 */
	public int oncejilu = 10;// 不按屏幕时的倒计时
	public int hor_x = 415;
	public int role_y = 100;
	public int roleV1 = 10;// 接主角降落的速度

	/**
	 * Flags are cleared together by clearCheckButton; checkButton(id) leaves exactly one set.
	 */
	public boolean[] checkbutton = new boolean[11];

	public int[] checkbutton_poing = { 2, 4, 8, 6, 10, 12, 16, 14, 21, 29, 27 };

	public XiaLuo(SimpleGame game) {
		this.game = game;
		this.state = xialuo_state;

	}

	/**
	 * Restores speeds, offsets and counters but not state, so the dead states set state before
	 * calling it.
	 */
	public void reset() {
		roleV = 5;// 主角坠落的速度
		roleHV = 2;// 主角水平移动的速度
		beijingV = 80;// 背景滚动的速度
		womenV = 3;// 我们坠落的速度

		isFive = false;
		ischaqiang = false;
		isOnce = false;

		beijingsudu = 0;
		beijingsudu1 = Global.scrHeight;
		womensudu = 0;// 我们坠落的位移

		rolesudu = 0;
		roleHsudu = 0;
		oncejilu = 10;
		xinxitiao = 0;
		jiluchaqiang = 0;

		guan = 0;
		jiezhu_xialuo = 0;
		jiezhunum = 5;// 接住主角的数量
		roleV1 = 10;// 接主角降落的速度
	}

	@Override
	public void clear() {
		if (changjing != null) {
			changjing.clear();
			changjing = null;
		}
		if (role != null) {
			role.clear();
			role = null;
		}
		if (women != null) {
			women.clear();
			women = null;
		}
		if (five != null) {
			five.clear();
			five = null;
		}
		if (jiezhu != null) {
			jiezhu.clear();
			jiezhu = null;
		}
		if (luodi != null) {
			luodi.clear();
			luodi = null;
		}

	}

	@Override
	public void init() {

		// Loads only the sprites that are null, so calling init() twice keeps the existing ones.
		if (changjing == null) {
			changjing = new Playerr("/n97/rpg/sprite/xialuoguochang");
		}
		if (role == null) {
			role = new Playerr("/n97/rpg/sprite/HERO_DAO");
		}

		if (women == null) {
			women = new Playerr("/n97/rpg/sprite/HERO_N");
		}
		if (five == null) {
			five = new Playerr("/n97/rpg/sprite/AJ");
		}
		if (jiezhu == null) {
			jiezhu = new Playerr("/n97/rpg/sprite/HERO_N");
		}
		if (luodi == null) {
			luodi = new Playerr("/n97/rpg/sprite/HERO_N");
		}

	}

	@Override
	public void logic() {
		switch (state) {
		case xialuo_state:
			if (isFive) {
				roleV = 2;
				// 按A键增加进度，进度满4后解除坠落
				if (Global.Fire()) {
					oncejilu = 5;
					xinxitiao++;
					// Every press adds one, so the fourth press ends the mash: isFive stops and
					// isOnce starts the catch.
					if (xinxitiao >= 4) {
						xinxitiao = 4;
						ischaqiang = true;
						isFive = false;
						isOnce = true;
					}
				}
				// 不按屏幕时倒计时递减，减光后主角坠落死亡
				oncejilu--;
				if (oncejilu < 0) {
					roleV = 30;
					state = dead_state1;

				}
			}
			// While ischaqiang is set paint() freezes vertical movement; after 5 ticks the hero
			// and background speeds are zeroed.
			if (ischaqiang) {
				jiluchaqiang++;
				if (jiluchaqiang >= 5) {
					jiluchaqiang = 0;
					roleV = 0;
					beijingV = 0;
					ischaqiang = false;
				}
			}
			if (isOnce) {
				// 连按成功后调整主角与我们的速度
				roleV = 1;
				// paint() subtracts womenV, so a negative speed moves the companion down toward
				// the hero.
				womenV = -10;
			}
			if (isbaozhu) {
				beijingV = 80;
				isFive = false;
				// With role and women null, paint() skips them and draws the jiezhu sprite at the
				// companion's position.
				women = null;
				role = null;
				womenV = 0;
			}

			break;
		case jiezhu_state:
			if (isFive) {
				if (Global.Fire()) {
					oncejilu = 5;
					xinxitiao++;
					if (xinxitiao >= 4) {
						// Caps progress at 3 and sets isOnce, which stops the countdown below.
						xinxitiao = 3;
						roleV = 2;
						isOnce = true;
					}
				}
				if (!isOnce) {
					// 不按屏幕时倒计时递减，减光后主角坠落死亡
					oncejilu--;
					if (oncejilu < 0) {
						roleV = 30;
						isFive = false;
						state = dead_state2;
					}
				}
			}
			if (isOnce) {
				// 成功救起AJ时，进入集飞点地图
				jifeitime++;
				if (jifeitime > 15) {
					jifeitime = 0;
					game.mm.initDefaultStart();
					game.mm.loadDefaultMap("xialuojifeidian.map");
					clear();
				}
			}
			break;
		// Each dead state returns to its own phase after reset(), so the phase restarts from its
		// starting values.
		case dead_state1:
			state = xialuo_state;
			reset();
			break;
		case dead_state2:
			state = jiezhu_state;
			reset();
			break;
		}

	}

	@Override
	public void paint(Graphics g) {
		switch (state) {
		case xialuo_state:

			// Positions advance inside paint(), so every speed is in pixels per painted frame.
			game.mm.map.beijingimg.getFrame(0).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
			// 坠落
			if (!ischaqiang) {
				// Adds roleV until rolesudu reaches twice the scene height, then snaps it to 300.
				rolesudu = rolesudu < Global.sceneHeight * 2 ? rolesudu += roleV : 300;
				// The two background copies start one screen apart and move up by beijingV; once a
				// copy rises past -scrHeight/2 it jumps back to scrHeight.
				beijingsudu = beijingsudu >= -Global.scrHeight / 2 ? beijingsudu -= beijingV : Global.scrHeight;
				beijingsudu1 = beijingsudu1 >= -Global.scrHeight / 2 ? beijingsudu1 -= beijingV : Global.scrHeight;
				if (women != null) {
					womensudu = womensudu > -Global.sceneHeight * 2 ? womensudu -= womenV
							: -Global.sceneHeight * 2;

				}
			}
			// Horizontal drift stops at 30 pixels short of the scene width.
			roleHsudu = roleHsudu < Global.sceneWidth - 30 ? roleHsudu += roleHV : Global.sceneWidth - 30;
			changjing.getFrame(0).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2 + beijingsudu);
			changjing.getFrame(0).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2 + beijingsudu1);
			if (isOnce) {
				if (role != null) {
					role.playAction(36, -1);
					role.paint(g, Global.sceneWidth - hor_x, rolesudu - 80);
				}
	
			} else {
				if (role != null) {
					role.getFrame(25).paintFrameFlipX(g, roleHsudu + 32, rolesudu - 80);
				}
			}

			if (women != null) {
				women.getFrame(26).paintFrameFlipX(g, Global.sceneWidth - hor_x - 10, Global.sceneHeight + 40 + womensudu);
			}

			// 主角到达屏幕下方一定高度时，AJ出现并显示连按进度条
			if (!isOnce && rolesudu - 80 >= Global.sceneHeight - 90) {
				isFive = true;

				five.playAction(5, -1);
				five.paint(g, roleHsudu + 32, rolesudu - 80);

				g.setColor(0xfff000);
				g.drawRect(roleHsudu + 32 - 10, rolesudu - 80 - 70, 20, 6);
				g.setColor(0xff0000);
				g.fillRect((roleHsudu + 32 - 10 + 1), rolesudu - 80 - 69, xinxitiao * 6, 4);
			}

			// The catch needs the vertical gap between hero and companion to be strictly between 0
			// and 20 pixels; an exact overlap does not count.
			if (isOnce
					&& Math.abs(rolesudu - 80 - (Global.sceneHeight + 40 + womensudu)) > 0
					&& Math.abs(rolesudu - 80 - (Global.sceneHeight + 40 + womensudu)) < 20) {
				isbaozhu = true;
			}

			if (isbaozhu) {
				jiezhu.playAction(13, -1);
				jiezhu.paint(g, Global.sceneWidth - hor_x, Global.sceneHeight + 40 + womensudu);
				drawGuanPing(g);
			} else {
				drawCheckButton(g);
			}

			break;
		case jiezhu_state:
			// Scrolls the background up by roleV1 per frame until it reaches sceneHeight + 70.
			jiezhu_xialuo = jiezhu_xialuo < Global.sceneHeight + 70 ? jiezhu_xialuo += roleV1
					: Global.sceneHeight + 70;
			// 主角向下坠落
			rolesudu = rolesudu < Global.sceneHeight + 70 ? rolesudu += roleV : 300;
			game.mm.map.beijingimg.getFrame(0).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
			changjing.getFrame(0).paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2 - jiezhu_xialuo);
			changjing.getFrame(1).paintFrame(g, Global.sceneWidth / 2,
					Global.sceneHeight / 2 + Global.sceneHeight - jiezhu_xialuo);
			// 主角到达一定高度时，AJ出现并显示连按进度条
			if (!isOnce) {
				jiezhu.playAction(13, -1);
				jiezhu.paint(g, Global.sceneWidth - hor_x, rolesudu );

				// role_y is the height at which the mash prompt appears.
				if (rolesudu >= role_y) {
					isFive = true;

					five.playAction(5, -1);
					five.paint(g, Global.sceneWidth - hor_x , rolesudu + 20);

					g.setColor(0xfff000);
					g.drawRect(Global.sceneWidth - hor_x - 10, rolesudu - 50, 20, 6);
					g.setColor(0xff0000);
					g.fillRect((Global.sceneWidth - hor_x - 10 + 1), rolesudu - 49, xinxitiao * 6, 4);
				}
			}
			if (isOnce) {
				// Covers the screen while logic() waits out its tick count before loading the map.
				g.setColor(0x000000);
				g.fillRect(0, 0, Global.sceneWidth, Global.sceneHeight);
			} else {
				drawCheckButton(g);
			}
			break;

		}

	}

	/**
	 * Grows 40 black strips, 16 pixels apart, by one pixel per frame; at scrWidth / 10 it either
	 * records the first pass (flag, SMS data, slot 0 save) or moves on to the catch phase, then
	 * resets.
	 */
	public void drawGuanPing(Graphics g) {

		g.setColor(0x000000);
		guan++;
		if (guan >= Global.scrWidth / 10) {
			guan = Global.scrWidth / 10;
			if (!SimpleGame.sms_save[0]) {
				Global.oneJifei = false;
				SimpleGame.sms_save[0] = true;

				SimpleGame.smssaverms();

				SimpleGame.save.saveGame(0);
			} else {
				state = jiezhu_state;
			}
			reset();
		}
		for (int i = 0; i < 40; i++) {
			
			g.fillRect(i * 16, 0, guan, Global.sceneHeight);
		}

	}

	/**
	 * Shrinks ten 24-pixel black strips by one pixel per frame and sets iskaiping once guan
	 * reaches sceneWidth / 10.
	 */
	public void drawKaiPing(Graphics g) {

		g.setColor(0x000000);
		guan++;
		if (guan >= Global.sceneWidth / 10) {
			guan = Global.sceneWidth / 10;
			iskaiping = true;

		}
		for (int i = 0; i < 10; i++) {
			g.fillRect(i * 24, 0, 24 - guan, Global.sceneHeight);
		}

	}

	@Override
	public void load(DataInputStream din) throws IOException {

	}

	@Override
	public void save(DataBase dataBase) {

	}

	public void drawCheckButton(Graphics g) {
		// Draws action 12 of the map's xuni sprite, the on-screen press button, at the screen
		// centre.
		game.mm.map.xuni.playAction(12, -1);
		game.mm.map.xuni.paint(g, Global.scrWidth / 2, Global.scrHeight / 2);
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {

		// A tap inside the button's first collision area is forwarded as the fire key, which
		// Global.Fire() then reports to logic().
		if (Tool.dianInKuang(new Point(x, y), game.mm.map.collisionAreasxuni1[0])) {
			game.keyPressed(Global.ORG_KEY_FIRE);

		}

	}

	private void checkButton(int id) {
		clearCheckButton();
		checkbutton[id] = true;

	}

	private void clearCheckButton() {
		for (int i = 0; i < checkbutton.length; i++) {
			checkbutton[i] = false;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Drops the button flags and the held key state, so a release ends the press.
		clearCheckButton();
		Global.delkeyS();
	}
}
