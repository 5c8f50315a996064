import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Writes every sprite (/n97/rpg/sprite/NAME.bin + NAME.png) and every loose image the code opens.
 * The art is placeholder: solid rectangles, a word on each button. UI frames have their origin
 * at the centre of the 640x360 screen; characters face left with the origin at the middle of
 * their feet. Frame, action and area indices are the ones the code reads by number.
 */
public class Sprites {
	/** Half the game screen: UI frame coordinates run from -HW..HW and -HH..HH. */
	static final int HW = 320, HH = 180;
	/** Fill value meaning "no fill" (transparent). */
	static final int NONE = 0x01000000;
	static final String FONT = "WenQuanYi Micro Hei";

	static File spriteDir;

	public static void make(File n97) throws IOException {
		spriteDir = new File(n97, "rpg/sprite");
		spriteDir.mkdirs();
		images(n97);
		suduxian();
		zhucaidan();
		ui();
		uiXnjp();
		aj();
		worldmap();
		wuping();
		heroes();
		enemies();
		people();
		effects();
		backdrops();
		markers();
	}

	// ---------------------------------------------------------------- loose images

	/** 3x5 pixel glyphs of "0123456789+", rows top to bottom, 3 bits each (4 = left column). */
	static final int[][] GLYPH = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 },
			{ 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 },
			{ 7, 5, 7, 1, 7 }, { 0, 2, 7, 2, 0 } };

	static void images(File n97) throws IOException {
		final int[] logoBg = { 0x703000, 0x204080, 0x206020 };
		for (int i = 0; i < 3; i++) {
			final int k = i;
			png(new File(n97, "logo_" + i + ".png"), 240, 100, new Drawing() {
				public void paint(Graphics2D g) {
					g.setColor(color(logoBg[k]));
					g.fillRect(0, 0, 240, 100);
					text(g, "LOGO " + (k + 1), 0, 0, 240, 100, 0xffffff, 40);
				}
			});
		}
		File img = new File(n97, "rpg/img");
		png(new File(img, "moregame.png"), 100, 30, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x806020));
				g.fillRect(0, 0, 100, 30);
				g.setColor(color(0xffe080));
				g.drawRect(0, 0, 99, 29);
				text(g, "更多游戏", 0, 0, 100, 30, 0xffffff, 18);
			}
		});
		// Digit strips of FontImage: cell sizes as the callers draw them, one colour per style.
		final int[][] cell = { { 18, 19 }, { 23, 25 }, { 6, 7 }, { 7, 8 }, { 7, 8 } };
		final int[] ink = { 0xffe040, 0xff8020, 0xffffff, 0xff5050, 0x50b0ff };
		for (int i = 0; i < 5; i++) {
			final int w = cell[i][0], h = cell[i][1], c = ink[i];
			png(new File(img, "num" + i + ".png"), w * GLYPH.length, h, new Drawing() {
				public void paint(Graphics2D g) {
					int s = Math.max(1, Math.min((w - 1) / 3, (h - 1) / 5));
					for (int k = 0; k < GLYPH.length; k++) {
						int x0 = k * w + (w - 3 * s) / 2, y0 = (h - 5 * s) / 2;
						for (int pass = s > 1 ? 0 : 1; pass < 2; pass++) {
							g.setColor(pass == 0 ? Color.BLACK : color(c));
							int o = pass == 0 ? 1 : 0;
							for (int row = 0; row < 5; row++) {
								for (int col = 0; col < 3; col++) {
									if ((GLYPH[k][row] & (4 >> col)) != 0) {
										g.fillRect(x0 + col * s + o, y0 + row * s + o, s, s);
									}
								}
							}
						}
					}
				}
			});
		}
		// Shadow under the feet, grenade, lift platform (only its top half is drawn).
		png(new File(spriteDir, "tt.png"), 32, 8, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x60000000));
				g.fillOval(0, 0, 32, 8);
			}
		});
		png(new File(spriteDir, "SL.png"), 10, 10, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x305020));
				g.fillOval(0, 0, 10, 10);
				g.setColor(color(0xc0c0c0));
				g.fillRect(4, 0, 3, 3);
			}
		});
		png(new File(spriteDir, "SN_shengjiangti.png"), 74, 24, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x808890));
				g.fillRect(0, 0, 74, 12);
				g.setColor(color(0xe0c020));
				for (int x = 0; x < 74; x += 12) {
					g.fillRect(x, 0, 6, 3);
				}
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, 73, 11);
			}
		});
		// Subway backdrops: far (loaded, not drawn) and near (see-through pillars along the bottom,
		// drawn over the tiles).
		png(new File(spriteDir, "DT_yuanjing1.png"), 64, 40, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x303848));
				g.fillRect(0, 0, 64, 40);
			}
		});
		png(new File(spriteDir, "DT_jinjing1.png"), 64, 40, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x50606870));
				g.fillRect(26, 0, 12, 40);
			}
		});
		// Fog: a screen-filling haze tile and two drifting patches.
		File add = new File(n97, "rpg/add");
		png(new File(add, "fog.png"), 64, 64, new Drawing() {
			public void paint(Graphics2D g) {
				g.setColor(color(0x30e0e0e0));
				g.fillRect(0, 0, 64, 64);
			}
		});
		final int[] fogSize = { 160, 60, 120, 48 };
		for (int i = 0; i < 2; i++) {
			final int w = fogSize[i * 2], h = fogSize[i * 2 + 1];
			png(new File(add, "fog0" + (i + 1) + ".png"), w, h, new Drawing() {
				public void paint(Graphics2D g) {
					g.setColor(color(0x50f0f0f0));
					g.fillOval(0, 0, w, h);
				}
			});
		}
	}

	// ---------------------------------------------------------------- menus and HUD

	static final int PANEL = 0x1a2636, EDGE = 0x90b0d0, BTN = 0x30507a, LIT = 0xd09020;
	static final int YES = 0x2a7a2a, NO = 0x8a2a2a;

	/** Speed lines over the whole screen during hit-stops. */
	static void suduxian() throws IOException {
		Spr s = new Spr("suduxian");
		int[] lines = { -150, -120, -95, -60, -30, 10, 40, 75, 110, 140 };
		for (int i = 0; i < lines.length; i++) {
			int w = 160 + (i * 53) % 200;
			s.f(0).rect(-HW + (i * 97) % 400, lines[i], w, 2, 0x90ffffff);
		}
		s.write();
	}

	/** Title screen: background, title animation, menu buttons, settings hub. */
	static void zhucaidan() throws IOException {
		Spr s = new Spr("zhucaidan");
		s.fallback = new int[] { 39, 100 };
		// 31 background: a night city
		Fr bg = s.f(31).rect(-HW, -HH, 640, 360, 0x101830);
		int[] towers = { 70, 120, 90, 150, 60, 110, 130, 80, 100, 140 };
		for (int i = 0; i < towers.length; i++) {
			bg.rect(-HW + i * 64 + 4, HH - towers[i], 56, towers[i], i % 2 == 0 ? 0x283040 : 0x303848);
		}
		bg.rect(-HW, HH - 20, 640, 20, 0x402020);
		// 30 panel behind the sub-screens
		s.f(30).panel(-220, -140, 440, 280, 0xd0101820, EDGE);
		// 14 main menu: 0 new game, 1 continue, 2 settings, 3 sound (icon 33/34 drawn there)
		s.f(14).key(-70, 0, 140, 36, BTN, "新游戏").key(-70, 44, 140, 36, BTN, "继续")
				.key(-70, 88, 140, 36, BTN, "设置").area(0, 246, 126, 64, 40);
		s.f(33).box(246, 126, 64, 40, YES, 0xe0e0e0, "音乐开");
		s.f(34).box(246, 126, 64, 40, 0x505050, 0xe0e0e0, "音乐关");
		// 11 new / continue chooser: 0 new game, 1 continue, 2 back
		s.f(11).panel(-110, -90, 220, 190, PANEL, EDGE).key(-70, -70, 140, 36, BTN, "新游戏")
				.key(-70, -20, 140, 36, BTN, "继续").key(-70, 40, 140, 36, BTN, "返回");
		// 32 settings hub: 0 world map, 1 help, 2 about, 3 back, 4 sound (same place as 14's)
		s.f(32).key(-70, -110, 140, 36, BTN, "世界地图").key(-70, -60, 140, 36, BTN, "帮助")
				.key(-70, -10, 140, 36, BTN, "关于").key(-70, 40, 140, 36, BTN, "返回")
				.area(0, 246, 126, 64, 40);
		// 13 title animation: the title drops in and its last frame stays
		int[] drop = new int[8];
		for (int k = 0; k < 8; k++) {
			drop[k] = 40 + k;
			s.f(40 + k).box(-150, -170 + k * 8, 300, 60, 0x801010, 0xffd060, "标题");
		}
		s.act(13, 300, drop);
		s.size(48, 14);
		s.write();
	}

	/** UI: help text band, weapon icons, selection rings, loading bar. */
	static void ui() throws IOException {
		Spr s = new Spr("UI");
		// 139: area 1 = the band the help and about text scroll in
		s.f(139).dot(0, 0).area(0, -190, -110, 380, 200);
		// weapon icons (AHero.xianshiwuqi): knife 118-120, sword 177/121/122, chainsaw 176/123
		int[] ids = { 118, 119, 120, 177, 121, 122, 176, 123 };
		String[] names = { "小刀", "军刀", "撕裂者", "长剑", "太刀", "刺杀者", "电锯", "收割者" };
		int[] cols = { 0x607080, 0x708090, 0x8090a0, 0x207080, 0x308890, 0x40a0a8, 0xa05020, 0xc06828 };
		for (int i = 0; i < ids.length; i++) {
			s.f(ids[i]).box(-30, -14, 60, 28, cols[i], 0xe0e0e0, names[i]);
		}
		// 33 and 35: blinking selection rings, origin at their top-left
		s.f(150).box(0, 0, 40, 30, NONE, 0xffe040, null);
		s.f(152).box(0, 0, 44, 44, NONE, 0x40ff60, null);
		s.act(33, 300, 150, 151).act(35, 300, 152, 151);
		// 65: loading bar, origin at its bottom centre
		int[] bar = new int[10];
		for (int k = 0; k < 10; k++) {
			bar[k] = 160 + k;
			s.f(160 + k).rect(-150, -10, 300, 10, 0x404040).rect(-150, -10, 30 * (k + 1), 10, 0x40c040);
		}
		s.act(65, 200, bar);
		s.size(178, 66);
		s.write();
	}

	// The in-map pad (UI_XNJP frame 0), relative to the screen centre.
	static final int PX0 = -316, PX1 = -262, PX2 = -208, PY0 = 12, PY1 = 66, PY2 = 120, PS = 52;
	static final int[] ATTACK = { 232, 96, 80, 76 }, SKILL = { 150, 112, 72, 60 }, WEAPON = { 150, 44, 72, 60 };
	static final int[] BOMB = { 232, 28, 80, 60 }, CHANGE = { 68, 112, 72, 60 };

	/** UI_XNJP: touch pad and HUD, dialogs, help panels, game menu pages, shop. */
	static void uiXnjp() throws IOException {
		Spr s = new Spr("UI_XNJP");
		s.fallback = new int[] { 1, 100 };
		// 0: the pad. Areas: 0 shop, 1 menu, 2 skill, 3 attack, 4 up-left, 5 energy icon, 6 energy
		// number, 7 up, 8 up-right, 9 left, 10 right, 11 down, 12 transform, 13 weapon, 14 grenade,
		// 15 grenade count, 16 blood bar, 17 stamina bar, 18 blood potion, 19 stamina potion.
		int[][] pad = { { PX0, PY0 }, { PX1, PY0 }, { PX2, PY0 }, { PX0, PY1 }, { PX2, PY1 }, { PX1, PY2 } };
		String[] padWords = { "左上", "上", "右上", "左", "右", "下" };
		Fr f0 = s.f(0);
		f0.box(196, -174, 58, 30, 0x806020, 0xe0e0e0, "商城").area(0, 196, -174, 58, 30);
		f0.box(258, -174, 58, 30, 0x806020, 0xe0e0e0, "菜单").area(0, 258, -174, 58, 30);
		f0.area(0, SKILL[0], SKILL[1], SKILL[2], SKILL[3]);
		f0.box(ATTACK[0], ATTACK[1], ATTACK[2], ATTACK[3], 0x8a3030, 0xe0e0e0, "攻击");
		f0.area(0, ATTACK[0], ATTACK[1], ATTACK[2], ATTACK[3]);
		f0.area(0, pad[0][0], pad[0][1], PS, PS);
		f0.area(0, -312, -112, 0, 0).area(0, -292, -118, 0, 0);
		f0.area(0, pad[1][0], pad[1][1], PS, PS).area(0, pad[2][0], pad[2][1], PS, PS);
		f0.area(0, pad[3][0], pad[3][1], PS, PS).area(0, pad[4][0], pad[4][1], PS, PS);
		f0.area(0, pad[5][0], pad[5][1], PS, PS);
		f0.area(0, CHANGE[0], CHANGE[1], CHANGE[2], CHANGE[3]);
		f0.area(0, WEAPON[0], WEAPON[1], WEAPON[2], WEAPON[3]);
		f0.area(0, BOMB[0], BOMB[1], BOMB[2], BOMB[3]);
		f0.area(0, BOMB[0] + 4, BOMB[1] + 4, 0, 0);
		f0.area(0, -244, -174, 150, 10).area(0, -244, -148, 150, 8);
		f0.area(0, -314, -96, 44, 40).area(0, -264, -96, 44, 40);
		for (int i = 0; i < pad.length; i++) {
			f0.box(pad[i][0], pad[i][1], PS, PS, 0x60304050, 0xa0c0e0, padWords[i]);
		}
		// pressed pad buttons: 2 up, 4 down, 6 right, 8 left, 10 up-left, 12 up-right, 27 attack
		int[] lit = { 2, 1, 4, 5, 6, 4, 8, 3, 10, 0, 12, 2 };
		for (int i = 0; i < lit.length; i += 2) {
			int[] p = pad[lit[i + 1]];
			s.f(lit[i]).box(p[0], p[1], PS, PS, LIT, 0xffffff, padWords[lit[i + 1]]);
		}
		s.f(27).box(ATTACK[0], ATTACK[1], ATTACK[2], ATTACK[3], LIT, 0xffffff, "攻击");
		// skill icons 15/17/19 (per weapon) and pressed 16/18/20; frame 15 area 0 = cooldown digits
		String[] skill = { "刀技能", "剑技能", "锯技能" };
		for (int w = 0; w < 3; w++) {
			s.f(15 + w * 2).box(SKILL[0], SKILL[1], SKILL[2], SKILL[3], 0x305080, 0xe0e0e0, skill[w]);
			s.f(16 + w * 2).box(SKILL[0], SKILL[1], SKILL[2], SKILL[3], LIT, 0xffffff, skill[w]);
		}
		s.f(15).area(0, SKILL[0] + 4, SKILL[1] + 4, 0, 0);
		// transform icon 13 (area 0 = cooldown digits), pressed 14
		s.f(13).box(CHANGE[0], CHANGE[1], CHANGE[2], CHANGE[3], 0x603070, 0xe0e0e0, "变身")
				.area(0, CHANGE[0] + 4, CHANGE[1] + 4, 0, 0);
		s.f(14).box(CHANGE[0], CHANGE[1], CHANGE[2], CHANGE[3], LIT, 0xffffff, "变身");
		// weapon button, one per weapon (also its pressed look)
		String[] weapon = { "刀", "剑", "电锯" };
		int[] wcol = { 0x607080, 0x207080, 0xa05020 };
		for (int w = 0; w < 3; w++) {
			s.f(21 + w).box(WEAPON[0], WEAPON[1], WEAPON[2], WEAPON[3], wcol[w], 0xe0e0e0, weapon[w]);
		}
		// grenade icon 28, pressed 29
		s.f(28).box(BOMB[0], BOMB[1], BOMB[2], BOMB[3], 0x305020, 0xe0e0e0, "手雷");
		s.f(29).box(BOMB[0], BOMB[1], BOMB[2], BOMB[3], LIT, 0xffffff, "手雷");
		// 30 HUD backdrop, 31 portrait
		s.f(30).panel(-318, -178, 232, 56, 0xa0101820, EDGE);
		s.f(31).box(-314, -174, 64, 48, 0x2060c0, 0xe0e0e0, "主角");
		// potion icons, origin at their top-left
		s.f(74).box(0, 0, 30, 26, 0xc03030, 0xffffff, "血");
		s.f(75).box(0, 0, 30, 26, 0x3050c0, 0xffffff, "体");
		// 0: glow on the weapon button
		s.f(100).box(WEAPON[0] - 2, WEAPON[1] - 2, WEAPON[2] + 4, WEAPON[3] + 4, NONE, 0xffff60, null);
		s.act(0, 400, 100, 1);
		// 12: the mash button of XiaLuo (frame 151 area 0 is its touch zone)
		s.f(101).box(ATTACK[0], ATTACK[1], ATTACK[2], ATTACK[3], 0x8a3030, 0xffffff, "连按");
		s.f(102).box(ATTACK[0], ATTACK[1], ATTACK[2], ATTACK[3], LIT, 0xffffff, "连按");
		s.act(12, 200, 101, 102);
		s.f(151).area(0, ATTACK[0], ATTACK[1], ATTACK[2], ATTACK[3]);
		// 131: yes/no dialog: 0 text, 1 yes, 2 no, 3 second line / second choice
		s.f(131).panel(-160, -76, 320, 150, PANEL, EDGE).area(0, -144, -64, 288, 40)
				.key(-130, 24, 100, 36, YES, "是").key(30, 24, 100, 36, NO, "否").area(0, -144, -20, 288, 36);
		// 143: help panel, area 0 back; 144: about / exit panel, area 0 yes, area 1 back
		s.f(143).panel(-230, -150, 460, 300, PANEL, EDGE).key(150, 110, 70, 30, BTN, "返回");
		s.f(144).panel(-230, -150, 460, 300, PANEL, EDGE).key(-220, 110, 70, 30, YES, "确定")
				.key(150, 110, 70, 30, BTN, "返回");
		gameMenu(s);
		s.size(152, 13);
		s.write();
	}

	static final String[] TABS = { "状态", "能力", "基因", "背包", "系统" };

	/** A game menu page: background, the five tabs (own one lit) and the close button. */
	static Fr page(Fr f, int own) {
		f.panel(-316, -176, 632, 352, 0xf0141c28, EDGE);
		for (int t = 0; t < 5; t++) {
			f.box(-300 + t * 80, -166, 76, 30, t == own ? LIT : BTN, 0xe0e0e0, TABS[t]);
		}
		return f.box(240, -166, 70, 30, NO, 0xe0e0e0, "返回");
	}

	static Fr tab(Fr f, int t) {
		return f.area(0, -300 + t * 80, -166, 76, 30);
	}

	static Fr close(Fr f) {
		return f.area(0, 240, -166, 70, 30);
	}

	/** UI_XNJP frames of the game menu (GameMenu) and the shop (GameShop). */
	static void gameMenu(Spr s) {
		// 77 status: 0 preview, 1 weapon icon, 2-5 tabs, 6 energy icon, 7 energy number, 8 close,
		// 9 own tab, 10 blood gauge, 11 stamina gauge, 12 previous weapon, 13 next weapon
		Fr f = page(s.f(77), 0).panel(-290, -130, 120, 150, 0x202a38, 0x607080).panel(-150, -130, 120, 60,
				0x202a38, 0x607080);
		f.box(-160, -60, 40, 40, BTN, 0xe0e0e0, null).box(-80, -60, 40, 40, BTN, 0xe0e0e0, null);
		f.word(-100, 34, 80, 20, "攻击", 0xffffff).word(-100, 74, 80, 20, "特殊", 0xffffff).word(-100, 114, 80, 20,
				"暴击", 0xffffff);
		f.area(0, -290, -130, 120, 150).area(0, -150, -130, 120, 60);
		tab(f, 1);
		tab(f, 2);
		tab(f, 3);
		tab(f, 4);
		f.dot(-290, 150).dot(-270, 162);
		close(f);
		tab(f, 0);
		f.area(0, -290, 30, 150, 30).area(0, -290, 80, 150, 30);
		f.area(0, -160, -60, 40, 40).area(0, -80, -60, 40, 40);
		// 44-59 blood gauge (44 full .. 59 empty), 59-74 stamina gauge (59 full .. 74 empty); 59 is
		// both, drawn full; 74 is also the blood potion icon (set above)
		for (int k = 0; k < 15; k++) {
			s.f(44 + k).rect(0, 0, 150, 10, 0x402020).rect(0, 0, 10 * (15 - k), 10, 0xd03030);
			s.f(59 + k).rect(0, 0, 150, 10, 0x202040).rect(0, 0, 10 * (15 - k), 10, 0x3060d0);
		}
		// 76: cursor on a slot, origin at its top-left
		s.f(76).box(0, 0, 60, 54, NONE, 0xffff40, null);
		// 106-111: level pips, 0 to 5 filled
		for (int n = 0; n < 6; n++) {
			for (int i = 0; i < 5; i++) {
				s.f(106 + n).rect(i * 11, 0, 9, 9, i < n ? 0x40e040 : 0x404040);
			}
		}
		// 4: weapon switch arrows (left at the origin, right 80 px on), 3: upgrade sparkle (once)
		s.f(103).box(-10, 0, 20, 20, 0xffd040, 0xffffff, "<").box(70, 0, 20, 20, 0xffd040, 0xffffff, ">");
		s.f(104).box(-10, 2, 20, 20, 0xc0a030, 0xffffff, "<").box(70, 2, 20, 20, 0xc0a030, 0xffffff, ">");
		s.act(4, 300, 103, 104);
		int[] spark = new int[4];
		for (int k = 0; k < 4; k++) {
			spark[k] = 88 + k;
			s.f(88 + k).box(10 - k * 4, 4 - k * 4, 20 + k * 8, 20 + k * 8, NONE, 0xffff80, null);
		}
		s.act(3, 200, spark);
		// 6, 7, 8: gem icons (attack, energy on kill, special), origin at their top-left
		String[] gem = { "攻", "能", "特" };
		int[] gemCol = { 0xd03030, 0x30a0d0, 0xa040d0 };
		for (int i = 0; i < 3; i++) {
			s.f(92 + i).box(0, 0, 22, 22, gemCol[i], 0xffffff, gem[i]);
			s.act(6 + i, 100, 92 + i);
		}
		// 78 ability: 0-3 tabs, 4/5 sparkle places (blood, stamina), 6/7 their pips, 8/9 energy,
		// 10 close, 11 own tab, 12-17 sparkle places, 18-25 entries, 26-31 pips of entries 20-25
		String[] ability = { "生命上限", "体力上限", "刀 杀伤", "刀 特殊", "剑 杀伤", "剑 特殊", "锯 杀伤", "锯 特殊" };
		f = page(s.f(78), 1);
		int[][] cell = new int[8][];
		for (int i = 0; i < 8; i++) {
			cell[i] = new int[] { i % 2 == 0 ? -290 : 10, -120 + i / 2 * 52 };
			f.box(cell[i][0], cell[i][1], 280, 44, 0x263246, 0x607080, null).word(cell[i][0] + 6, cell[i][1] + 10, 110,
					24, ability[i], 0xffffff);
		}
		tab(f, 0);
		tab(f, 2);
		tab(f, 3);
		tab(f, 4);
		f.dot(cell[0][0] + 150, cell[0][1]).dot(cell[1][0] + 150, cell[1][1]);
		f.dot(cell[0][0] + 150, cell[0][1] + 18).dot(cell[1][0] + 150, cell[1][1] + 18);
		f.dot(-290, 130).dot(-270, 142);
		close(f);
		tab(f, 1);
		int[] spot = { 2, 3, 4, 6, 5, 7 };
		for (int i = 0; i < spot.length; i++) {
			f.dot(cell[spot[i]][0] + 150, cell[spot[i]][1]);
		}
		for (int i = 0; i < 8; i++) {
			f.area(0, cell[i][0], cell[i][1], 280, 44);
		}
		for (int i = 2; i < 8; i++) {
			f.dot(cell[i][0] + 150, cell[i][1] + 18);
		}
		// 83 gene: 0-3 tabs, 4 weapon name, 5 previous weapon, 6-8 holes, 9/10 energy, 11 bonus
		// text, 12 close, 13 own tab, 14 weapon icon, 15 next weapon, 16-18 hole level pips
		f = page(s.f(83), 2).panel(-290, -126, 80, 60, 0x202a38, 0x607080);
		f.box(-200, -126, 100, 30, BTN, 0xe0e0e0, null).box(-60, -126, 40, 30, BTN, 0xe0e0e0, null);
		tab(f, 0);
		tab(f, 1);
		tab(f, 3);
		tab(f, 4);
		f.area(0, -200, -90, 180, 24).area(0, -200, -126, 100, 30);
		for (int i = 0; i < 3; i++) {
			f.box(-290 + i * 70, -40, 60, 54, 0x263246, 0x90a0b0, "孔" + (i + 1));
			f.area(0, -290 + i * 70, -40, 60, 54);
		}
		f.dot(-290, 130).dot(-270, 142).dot(20, -130);
		close(f);
		tab(f, 2);
		f.area(0, -290, -126, 80, 60).area(0, -60, -126, 40, 30);
		for (int i = 0; i < 3; i++) {
			f.dot(-290 + i * 70, 20);
		}
		// 84 bag: 0-3 tabs, 4/5 energy, 6-20 slots, 21 item text, 22 close
		f = page(s.f(84), 3);
		tab(f, 0);
		tab(f, 1);
		tab(f, 2);
		tab(f, 4);
		f.dot(-290, 130).dot(-270, 140);
		for (int i = 0; i < 15; i++) {
			int x = -300 + i % 5 * 64, y = -120 + i / 5 * 60;
			f.box(x, y, 60, 54, 0x263246, 0x607080, null).area(0, x, y, 60, 54);
		}
		f.dot(30, -130);
		close(f);
		// 112: use or sell an item
		s.f(112).panel(40, 40, 220, 90, PANEL, EDGE).key(56, 66, 90, 40, YES, "使用").key(156, 66, 90, 40, BTN,
				"出售");
		// 139: amount: 0 number, 1 confirm, 2 back, 3/4 unused, 5 plus one, 6 minus one
		s.f(139).panel(-120, -80, 240, 150, PANEL, EDGE).box(-40, -60, 80, 34, 0x101010, 0x808080, null)
				.area(0, -40, -60, 80, 34).key(-110, 20, 100, 36, YES, "确定").key(10, 20, 100, 36, NO, "返回");
		f = s.f(139).dot(0, 0).dot(0, 0);
		f.key(50, -60, 40, 34, BTN, "+1").key(-90, -60, 40, 34, BTN, "-1");
		// 85 system: 0-3 tabs, 4/5 unused, 6 save, 7 load, 8 shop, 9 help, 10 music, 11 title,
		// 12 exit, 13 close, 14 none (taps elsewhere go to the yes/no dialog)
		f = page(s.f(85), 4);
		tab(f, 0);
		tab(f, 1);
		tab(f, 2);
		tab(f, 3);
		f.dot(0, 0).dot(0, 0);
		String[] sys = { "存档", "读档", "商店", "帮助", "音乐", "主菜单", "退出游戏" };
		for (int i = 0; i < sys.length; i++) {
			f.key(i < 4 ? -300 : 170, -120 + i % 4 * 44, 130, 36, BTN, sys[i]);
		}
		close(f);
		f.dot(0, 0);
		// 86 potion shop: 0/1 energy, 2-8 goods, 9-16 unused, 17 item text, 18 back
		f = page(s.f(86), 4);
		f.dot(-290, 130).dot(-270, 124);
		String[] goods = { "小血", "中血", "大血", "小体", "中体", "大体", "手雷" };
		int[] price = { 20, 40, 100, 30, 50, 105, 300 };
		for (int i = 0; i < 7; i++) {
			int x = -300 + i * 66;
			f.box(x, -120, 60, 54, i < 3 ? 0x803030 : i < 6 ? 0x304080 : 0x305020, 0x90a0b0, goods[i]);
			f.word(x, -64, 60, 18, String.valueOf(price[i]), 0xffe060).area(0, x, -120, 60, 54);
		}
		for (int i = 9; i <= 16; i++) {
			f.dot(0, 0);
		}
		f.dot(-300, -40);
		close(f);
		// 87 billing shop: 2 nothing, 3 back, 4 energy, 5 transform, 6 grenades, 7 combos
		f = s.f(87).panel(-316, -176, 632, 352, 0xf0141c28, EDGE).word(-100, -170, 200, 30, "商城", 0xffe060);
		f.dot(0, 0).dot(0, 0).dot(0, 0);
		f.key(240, -166, 70, 30, NO, "返回");
		String[] buy = { "能量 +3000", "变身无消耗", "手雷 +15", "隐藏连招" };
		for (int i = 0; i < 4; i++) {
			f.key(i % 2 == 0 ? -270 : 20, -110 + i / 2 * 110, 250, 90, 0x604020, buy[i]);
		}
		// 131 extras of the gem dialog: 140 "upgrade" and 141 "inlay" labels
		s.f(140).box(-15, 0, 60, 22, BTN, 0xe0e0e0, "升级");
		s.f(141).box(-15, 0, 60, 22, BTN, 0xe0e0e0, "镶嵌");
		// 132 gem choice: 0 attack, 1/2 unused, 3 energy, 4 special, 5 text; drawn alone, so it
		// shows the confirm and back buttons of 131's areas 1 and 2
		f = s.f(132).panel(-170, -80, 340, 150, PANEL, EDGE).area(0, -150, -66, 60, 50);
		f.dot(0, 0).dot(0, 0);
		f.area(0, -30, -66, 60, 50).area(0, 90, -66, 60, 50).dot(-150, -12);
		f.box(-150, -66, 60, 50, 0x263246, 0x607080, null).box(-30, -66, 60, 50, 0x263246, 0x607080, null)
				.box(90, -66, 60, 50, 0x263246, 0x607080, null);
		f.box(-130, 24, 100, 36, YES, 0xe0e0e0, "确定").box(30, 24, 100, 36, NO, 0xe0e0e0, "返回");
		// 142: help panel of the game menu
		s.f(142).panel(-230, -150, 460, 300, PANEL, EDGE);
	}

	/** The dialog box of a face sprite: 0 text, 1 name. */
	static Fr dialog(Fr f, int portrait, String who) {
		f.panel(-316, 70, 632, 106, 0xe0101830, EDGE).box(-314, 46, 104, 24, 0x304060, EDGE, null);
		if (portrait != NONE) {
			f.box(-310, 76, 84, 94, portrait, 0xe0e0e0, who);
		}
		return f.area(0, -216, 82, 520, 80).area(0, -314, 48, 104, 22);
	}

	/** AJ: in-map dialog, prompts over roles, terrain hints, tutorial highlights. */
	static void aj() throws IOException {
		Spr s = new Spr("AJ");
		s.fallback = new int[] { 33, 100 };
		// 0-31: a narrator's text box, for a script that names "AJ" as the face
		for (int k = 0; k < 32; k++) {
			dialog(s.f(k), NONE, null);
			s.act(k, 100, k);
		}
		// 32: small dialog: 0/1 option places (cursor 22 drawn there), 2/3 text lines, 4 text band
		// (light: MapManager draws the text in the colour last set, the HUD's black)
		s.f(32).panel(-150, -64, 300, 128, PANEL, EDGE).rect(-134, -52, 268, 56, 0xd8d0b8).area(0, -112, 16, 0, 0).area(0, 34, 16, 0, 0)
				.area(0, -100, -46, 0, 0).area(0, -100, -22, 0, 0).area(0, -134, -52, 268, 56)
				.box(-108, 20, 70, 28, YES, 0xe0e0e0, "是").box(38, 20, 70, 28, NO, 0xe0e0e0, "否");
		int empty = 33;
		// 5: press prompt above a role (origin at its feet)
		s.f(34).box(-18, -104, 36, 24, 0xd02020, 0xffff60, "按!");
		s.f(35).box(-18, -108, 36, 24, 0xf0c020, 0xffffff, "按!");
		s.act(5, 200, 34, 35);
		// 10-14: terrain hints above the hero's tile
		String[] hint = { "左上", "上", "右上", "下", "攻" };
		for (int k = 0; k < hint.length; k++) {
			int f = s.add();
			s.f(f).box(-10, -84, 36, 22, 0x2080c0, 0xffffff, hint[k]);
			s.act(10 + k, 300, f, empty);
		}
		// 22: dialog cursor, origin at its top-left
		int cur = s.add();
		s.f(cur).box(0, 0, 78, 36, NONE, 0xffff40, null);
		s.act(22, 300, cur, empty);
		// tutorial: a blinking frame round the pad button to press, with a tip above it
		tutor(s, 32, PX0, PY0, PS, PS, "跳左上");
		tutor(s, 33, PX1, PY0, PS, PS, "跳");
		tutor(s, 34, PX2, PY0, PS, PS, "跳右上");
		tutor(s, 35, PX0, PY1, PS, PS, "向左走");
		tutor(s, 36, PX2, PY1, PS, PS, "向右走");
		tutor(s, 37, SKILL[0], SKILL[1], SKILL[2], SKILL[3], "用技能");
		tutor(s, 39, SKILL[0], SKILL[1], SKILL[2], SKILL[3], "用技能");
		tutor(s, 40, CHANGE[0], CHANGE[1], CHANGE[2], CHANGE[3], "变身");
		tutor(s, 41, BOMB[0], BOMB[1], BOMB[2], BOMB[3], "扔手雷");
		for (int w = 0; w < 3; w++) {
			tutor(s, 43 + w, WEAPON[0], WEAPON[1], WEAPON[2], WEAPON[3], "换武器");
		}
		s.size(33, 46);
		s.write();
	}

	static void tutor(Spr s, int action, int x, int y, int w, int h, String tip) {
		int f = s.add();
		s.f(f).box(x - 4, y - 4, w + 8, h + 8, NONE, 0xffff40, null).box(x + w / 2 - 40, y - 34, 80, 26, 0xc08000,
				0xffffff, tip);
		int g = s.add();
		s.f(g).box(x + w / 2 - 40, y - 34, 80, 26, 0xc08000, 0xffffff, tip);
		s.act(action, 300, f, g);
	}

	/** World map: 6 stage nodes, cursor, mission flag, back and confirm buttons. */
	static void worldmap() throws IOException {
		Spr s = new Spr("worldmap");
		int[][] pos = { { -240, -40 }, { -140, -100 }, { -40, -40 }, { 60, -100 }, { 160, -40 }, { 250, -100 } };
		String[] names = { "教学", "第1关", "第2关", "第3关", "第4关", "第5关" };
		Fr bg = s.f(9).rect(-HW, -HH, 640, 360, 0x1c3020);
		for (int i = 0; i < 5; i++) {
			int x0 = Math.min(pos[i][0], pos[i + 1][0]), y0 = Math.min(pos[i][1], pos[i + 1][1]);
			bg.rect(x0, pos[i][1], Math.abs(pos[i + 1][0] - pos[i][0]), 4, 0x607050);
			bg.rect(pos[i + 1][0], y0, 4, Math.abs(pos[i + 1][1] - pos[i][1]), 0x607050);
		}
		for (int i = 0; i < 6; i++) {
			bg.box(pos[i][0] - 30, pos[i][1] - 20, 60, 40, 0x404840, 0x808080, "未开");
			s.f(i).box(pos[i][0] - 30, pos[i][1] - 20, 60, 40, 0xc09020, 0xffffff, names[i]);
		}
		// areas 0-5 unused, 6-11 stage marker points, 12 name line, 13 text box (at most 240 wide:
		// WorldMap counts the lines by 240 px but cuts them by this width), 14 back,
		// 15 confirm, 16-21 stage hotspots for stages 0, 1, 4, 5, 2, 3
		for (int i = 0; i < 6; i++) {
			bg.area(0, 0, 0, 0, 0);
		}
		for (int i = 0; i < 6; i++) {
			bg.area(0, pos[i][0], pos[i][1] - 20, 0, 0);
		}
		bg.area(0, 0, 36, 0, 0).area(0, -110, 66, 220, 52);
		bg.panel(-130, 30, 260, 92, 0xa0101010, 0x808080);
		bg.key(-310, 126, 90, 40, BTN, "返回").key(220, 126, 90, 40, YES, "确定");
		int[] order = { 0, 1, 4, 5, 2, 3 };
		for (int i = 0; i < 6; i++) {
			bg.area(0, pos[order[i]][0] - 30, pos[order[i]][1] - 20, 60, 40);
		}
		// 7: cursor round the node (origin at the marker point), 8: mission flag
		s.f(10).box(-34, -4, 68, 48, NONE, 0xffff40, null);
		s.f(12).box(-2, -22, 12, 16, 0xe02020, 0xffffff, null);
		s.act(7, 300, 10, 11).act(8, 300, 12);
		s.fallback = new int[] { 11, 100 };
		s.size(13, 9);
		s.write();
	}

	/** Item icons by item id (0-2 blood potions, 3-5 stamina potions, 6 grenade). */
	static void wuping() throws IOException {
		Spr s = new Spr("wuping");
		String[] words = { "小", "中", "大", "小", "中", "大", "雷" };
		int[] cols = { 0xc04040, 0xd02828, 0xf01010, 0x4060c0, 0x2848d0, 0x1030f0, 0x305020 };
		for (int i = 0; i < 7; i++) {
			s.f(i).box(-12, -12, 24, 24, cols[i], 0xffffff, words[i]);
			if (i < 6) {
				s.f(i).area(0, -10, -10, 20, 20);
			}
		}
		s.write();
	}

	// ---------------------------------------------------------------- characters

	/** Poses of a character frame. */
	static final int STAND = 0, RUN = 1, JUMP = 2, FALL = 3, HURT = 4, DOWN = 5, CLIMB = 6, HANG = 7, ROLL = 8,
			WIND = 9, STRIKE = 10, HIGH = 11, THROW = 12, DEAD = 13, SQUAT = 14, GLOW = 15, SPREAD = 16, LOW = 17;

	/** How a character is drawn: colours, size and the weapon it holds (length 0 = none). */
	static class Look {
		int body, head = 0xf0c090, legs, weapon, reach, width = 22, height = 66;
		/** Four legs, long body: a dog. */
		boolean beast;
		/** Drawn in the air with wings: a bat. */
		boolean wings;

		Look(int body, int legs, int weapon, int reach) {
			this.body = body;
			this.legs = legs;
			this.weapon = weapon;
			this.reach = reach;
		}

		Look size(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}
	}

	/** Draws pose (phase 0..3) into f, with the body (type 0), height (type 4) and attack (type 1) areas. */
	static Fr pose(Fr f, Look k, int pose, int phase) {
		int w = k.width, h = k.height, hw = w / 2;
		int bob = phase % 2 == 1 ? 2 : 0;
		if (k.beast) {
			return beast(f, k, pose, phase);
		}
		if (k.wings) {
			return bat(f, k, pose, phase);
		}
		switch (pose) {
		case DOWN:
		case DEAD:
			f.rect(-h / 2, -14, h - 14, 14, pose == DEAD ? 0x606060 : k.body).rect(h / 2 - 14, -14, 14, 12, k.head);
			f.area(0, -h / 2, -16, h, 16).area(4, -8, -20, 16, 20);
			return f;
		case ROLL:
			f.rect(-18, -38, 36, 36, k.body).rect(phase % 2 == 0 ? -14 : 2, -34, 12, 12, k.head);
			f.area(0, -18, -38, 36, 38).area(4, -8, -40, 16, 40);
			return f;
		case SPREAD:
			f.rect(-hw - 14, -46, w + 28, 8, k.body).rect(-hw, -50, w, 24, k.body).rect(-hw - 6, -26, 8, 22, k.legs)
					.rect(hw - 2, -26, 8, 22, k.legs).rect(-8, -64, 16, 14, k.head);
			f.area(0, -hw, -64, w, 64).area(4, -8, -h, 16, h);
			return f;
		}
		int lift = pose == JUMP ? 10 : pose == SQUAT ? -14 : 0;
		int legH = pose == JUMP ? 14 : pose == SQUAT ? 12 : h * 3 / 8;
		int top = -h + bob - lift + (pose == SQUAT ? 14 : 0);
		int lean = pose == HURT ? 6 : pose == RUN || pose == STRIKE || pose == LOW ? -3 : 0;
		// legs
		if (pose == RUN) {
			int s = phase % 2 == 0 ? 6 : -6;
			f.rect(-hw + 1 - s, -legH, 8, legH, k.legs).rect(hw - 9 + s, -legH, 8, legH, k.legs);
		} else if (pose == JUMP) {
			f.rect(-hw + 1, -legH - lift, w - 2, legH, k.legs);
		} else {
			f.rect(-hw + 1, -legH, 8, legH, k.legs).rect(hw - 9, -legH, 8, legH, k.legs);
		}
		// torso, head, face on the left (the front)
		int torsoTop = top + 14;
		int torsoH = -legH - lift - torsoTop;
		f.rect(-hw + lean, torsoTop, w, Math.max(8, torsoH), k.body);
		f.rect(-8 + lean, top, 16, 14, k.head);
		if (pose != CLIMB && pose != HANG) {
			f.rect(-8 + lean, top + 4, 4, 3, 0x000000);
		}
		if (pose == CLIMB || pose == HANG) {
			int up = pose == HANG ? 0 : phase % 2 * 6;
			f.rect(-hw + 1, top - 16 + up, 6, 18 - up, k.body).rect(hw - 7, top - 16 + 6 - up, 6, 12 + up, k.body);
		}
		if (pose == THROW) {
			f.rect(-hw - 4, top - 10, 6, 20, k.body).rect(-hw - 6, top - 16, 9, 9, 0x305020);
		}
		if (pose == HURT) {
			f.box(-hw - 2 + lean, top - 2, w + 4, -top + 2 - legH + legH, NONE, 0xff3030, null);
		}
		// weapon
		int arm = torsoTop + 12;
		if (k.reach > 0) {
			int len = k.reach;
			switch (pose) {
			case WIND:
				f.rect(hw - 2, arm - len, 5, len, k.weapon);
				break;
			case STRIKE:
			case GLOW:
				f.rect(-hw - len + lean, arm, len, 5, k.weapon);
				break;
			case LOW:
				f.rect(-hw - len + lean, arm + 12, len, 5, k.weapon);
				break;
			case HIGH:
				f.rect(-hw - len / 2 + lean, arm - len / 2, len / 2, 5, k.weapon).rect(-hw - 6 + lean, arm - len / 2, 6,
						len / 2, k.weapon);
				break;
			case CLIMB:
			case HANG:
			case THROW:
				break;
			default:
				f.rect(-hw - 4 + lean, arm, 5, len / 2, k.weapon);
			}
		}
		if (pose == GLOW) {
			f.box(-hw - 8, top - 8, w + 16, -top + 8, NONE, 0xffff40, null);
		}
		f.area(0, -hw, top, w, -top).area(4, -8, top, 16, -top);
		attack(f, k, pose, arm);
		return f;
	}

	/** The type-1 area of an attacking pose: in front (x <= 0), reaching past the weapon. */
	static void attack(Fr f, Look k, int pose, int arm) {
		int hw = k.width / 2, reach = Math.max(k.reach, 14) + 8;
		switch (pose) {
		case STRIKE:
		case GLOW:
			f.area(1, -hw - reach, arm - 16, reach + hw, 36);
			break;
		case LOW:
			f.area(1, -hw - reach, arm - 4, reach + hw, 30);
			break;
		case HIGH:
			f.area(1, -hw - reach, arm - reach - 10, reach + hw, reach + 30);
			break;
		}
	}

	/** A dog: long low body, head in front. */
	static Fr beast(Fr f, Look k, int pose, int phase) {
		int w = k.width, h = k.height;
		if (pose == DOWN || pose == DEAD) {
			f.rect(-w / 2, -12, w, 12, pose == DEAD ? 0x606060 : k.body);
			return f.area(0, -w / 2, -14, w, 14).area(4, -8, -16, 16, 16);
		}
		int jump = pose == JUMP || pose == HIGH ? 12 : 0;
		int s = pose == RUN || pose == STRIKE ? (phase % 2 == 0 ? 4 : -4) : 0;
		f.rect(-w / 2 + 2 + s, -10 - jump, 6, 10, k.legs).rect(w / 2 - 8 - s, -10 - jump, 6, 10, k.legs);
		f.rect(-w / 2, -h - jump + 8, w, h - 18, k.body).rect(-w / 2 - 12, -h - jump, 16, 14, k.head);
		f.rect(-w / 2 - 12, -h - jump + 4, 3, 3, 0x000000);
		if (pose == HURT) {
			f.box(-w / 2 - 14, -h - jump - 2, w + 16, h + 2, NONE, 0xff3030, null);
		}
		f.area(0, -w / 2 - 12, -h - jump, w + 12, h + jump).area(4, -8, -h - jump, 16, h + jump);
		if (pose == STRIKE || pose == HIGH) {
			f.rect(-w / 2 - 18, -h - jump + 8, 8, 6, 0xffffff);
			f.area(1, -w / 2 - 24, -h - jump - 4, 24 + w / 2, h);
		}
		return f;
	}

	/** A bat: body in the air above its origin, wings up or down. */
	static Fr bat(Fr f, Look k, int pose, int phase) {
		int w = k.width, h = k.height;
		if (pose == DOWN || pose == DEAD) {
			f.rect(-w / 2 - 10, -10, w + 20, 10, pose == DEAD ? 0x606060 : k.body);
			return f.area(0, -w / 2, -12, w, 12).area(4, -8, -14, 16, 14);
		}
		int y = -h + (pose == STRIKE || pose == HIGH ? 14 : 0);
		int wing = phase % 2 == 0 ? -10 : 6;
		f.rect(-w / 2 - 18, y + 8 + wing, 18, 6, k.legs).rect(w / 2, y + 8 + wing, 18, 6, k.legs);
		f.rect(-w / 2, y, w, 24, k.body).rect(-w / 2 + 2, y + 6, 4, 3, 0xff2020);
		if (pose == HURT) {
			f.box(-w / 2 - 2, y - 2, w + 4, 28, NONE, 0xff3030, null);
		}
		f.area(0, -w / 2, y, w, -y).area(4, -8, y, 16, -y);
		if (pose == STRIKE || pose == HIGH) {
			f.area(1, -w / 2 - 20, y, w / 2 + 20, 40);
		}
		return f;
	}

	/** A sprite of a character: pose frames made on demand, actions as pose lists. */
	static class Body {
		final Spr s;
		final Look k;
		final HashMap<Integer, Integer> made = new HashMap<Integer, Integer>();
		/** Next free frame index; frames set with put() are skipped. */
		int next;

		Body(String name, Look k) {
			s = new Spr(name);
			this.k = k;
		}

		/** Frame index of pose (phase 0..3). */
		int p(int pose, int phase) {
			Integer f = made.get(pose * 4 + phase);
			if (f == null) {
				while (made.containsValue(next)) {
					next++;
				}
				f = next++;
				pose(s.f(f), k, pose, phase);
				made.put(pose * 4 + phase, f);
			}
			return f;
		}

		/** Puts pose at a fixed frame index that the code reads by number. */
		Body put(int frame, int pose) {
			pose(s.f(frame), k, pose, 0);
			made.put(pose * 4, frame);
			return this;
		}

		/** Action i from poses, one after another, time units each; phases cycle 0..3. */
		Body act(int i, int time, int... poses) {
			int[] fs = new int[poses.length];
			for (int j = 0; j < poses.length; j++) {
				fs[j] = p(poses[j], j % 4);
			}
			s.act(i, time, fs);
			return this;
		}

		/** An attack of n frames: wind-up, then strikes (alternating levels). */
		Body attack(int i, int n, int strike) {
			int[] poses = new int[n];
			for (int j = 0; j < n; j++) {
				poses[j] = j == 0 && n > 1 ? WIND : (j % 2 == 1 ? strike : LOW);
			}
			return act(i, 200, poses);
		}

		/** A skill of n frames: wind-up, then glowing strikes. */
		Body skill(int i, int n) {
			int[] poses = new int[n];
			for (int j = 0; j < n; j++) {
				poses[j] = j == 0 ? WIND : j % 3 == 2 ? STRIKE : GLOW;
			}
			return act(i, 100, poses);
		}

		void write(int actions) throws IOException {
			s.fallback = new int[] { p(STAND, 0), 100 };
			s.size(s.frames.size(), actions);
			s.write();
		}
	}

	/** Actions every hero sprite has (numbers as HeroState and AHero play them). */
	static Body hero(String name, int weapon, int level) {
		int[] body = { 0x2060c0, 0x208070, 0xb06020 };
		int[] steel = { 0xb0b8c0, 0x60e0f0, 0xf0a030 };
		int[] reach = { 22, 40, 32 };
		Look k = new Look(body[weapon], 0x203040, steel[weapon], reach[weapon] + level * 4);
		if (level > 0) {
			k.head = level == 1 ? 0xf0d0a0 : 0xffe0b0;
		}
		Body b = new Body(name, k);
		// frame 0 = stand; HERO_DAO frame 25 is XiaLuo's falling pose
		b.put(25, SPREAD).p(STAND, 0);
		b.act(0, 400, STAND, STAND).act(1, 100, RUN, RUN, RUN, RUN).act(2, 200, SQUAT, STAND).act(3, 200, SQUAT);
		b.act(4, 200, JUMP, JUMP, JUMP, JUMP, FALL).act(5, 200, JUMP, JUMP, JUMP, FALL);
		b.act(6, 300, HANG, HANG).act(7, 200, HANG, JUMP, SQUAT, STAND).act(8, 200, CLIMB, CLIMB);
		b.act(9, 200, ROLL, ROLL, ROLL).act(10, 200, HURT, HURT).act(11, 200, HURT, DOWN, DOWN, DOWN, DOWN);
		b.act(12, 200, HURT, DOWN, DOWN, SQUAT).act(13, 300, HURT, STAND, HURT).act(14, 100, ROLL, ROLL, ROLL, ROLL, ROLL);
		b.act(15, 200, FALL, FALL);
		b.act(16, 200, WIND, HIGH, HIGH, HIGH, HIGH).act(17, 200, HIGH, STRIKE, LOW, STRIKE, LOW, STRIKE);
		b.attack(18, 3, STRIKE).attack(19, 3, HIGH).attack(20, 3, HIGH);
		b.attack(21, 2, STRIKE).attack(22, 2, STRIKE).attack(23, 2, STRIKE).attack(24, 3, STRIKE).attack(25, 4, STRIKE);
		b.act(36, 200, SPREAD).act(80, 100, RUN, RUN, RUN, RUN);
		return b;
	}

	static void heroes() throws IOException {
		String[][] names = { { "HERO_DAO", "HERO_DAO1", "HERO_DAO2" }, { "HERO_JIAN", "HERO_JIAN1", "HERO_JIAN2" },
				{ "HERO_DJ", "HERO_DJ1" } };
		// the grenade throws (32/31/30) show each frame one tick: AHero spends a grenade and
		// throws it on every tick of frame 3
		for (int w = 0; w < 3; w++) {
			for (int level = 0; level < names[w].length; level++) {
				Body b = hero(names[w][level], w, level);
				switch (w) {
				case 0:
					b.skill(28, 12).skill(29, 6).attack(30, 8, STRIKE).attack(31, 8, STRIKE).act(32, 100, WIND, WIND,
							THROW, THROW, STAND, STAND);
					b.act(34, 200, HURT, HURT, STAND).act(38, 200, HANG, JUMP, SQUAT, STAND).attack(40, 8, STRIKE);
					b.attack(47, 6, STRIKE).act(49, 200, SQUAT, STAND).act(50, 200, SQUAT, SQUAT, STAND);
					b.skill(51, 27).act(73, 200, CLIMB, CLIMB).act(74, 300, HANG, HANG);
					b.act(75, 300, HURT, DOWN, DEAD, DEAD);
					break;
				case 1:
					b.attack(26, 3, HIGH).skill(27, 30).skill(28, 6).attack(29, 8, STRIKE).attack(30, 8, STRIKE);
					b.act(31, 100, WIND, WIND, THROW, THROW, STAND, STAND).act(33, 200, HURT, HURT, STAND);
					b.act(37, 200, SQUAT, STAND).act(41, 200, HANG, JUMP, SQUAT, STAND).attack(42, 6, STRIKE);
					b.act(43, 200, SQUAT, SQUAT, STAND).act(44, 300, HURT, DOWN, DEAD, DEAD);
					b.act(45, 200, CLIMB, CLIMB).act(46, 300, HANG, HANG);
					break;
				default:
					b.skill(26, 12).skill(27, 6).act(30, 100, WIND, WIND, THROW, THROW, STAND, STAND);
					b.act(32, 200, HURT, HURT, STAND).act(39, 200, HANG, JUMP, SQUAT, STAND).attack(43, 8, STRIKE);
					b.attack(45, 6, STRIKE).act(47, 200, SQUAT, STAND).act(48, 200, SQUAT, SQUAT, STAND);
					b.act(50, 300, HURT, DOWN, DEAD, DEAD).act(51, 200, CLIMB, CLIMB).act(52, 300, HANG, HANG);
				}
				b.write(81);
			}
		}
	}

	/** Pose lists by letter, for enemy specs: "0S 1W 4A" = action 0 stands, 1 walks, 4 attacks. */
	static void spec(Body b, String spec) {
		for (String item : spec.trim().split("\\s+")) {
			int i = Integer.parseInt(item.substring(0, item.length() - 1));
			switch (item.charAt(item.length() - 1)) {
			case 'S': // stand
				b.act(i, 400, STAND, STAND);
				break;
			case 'W': // walk
				b.act(i, 150, RUN, RUN, RUN, RUN);
				break;
			case 'A': // near attack
				b.act(i, 200, WIND, WIND, STRIKE, STRIKE, STAND);
				break;
			case 'F': // far or high attack
				b.act(i, 200, WIND, HIGH, HIGH, STAND);
				break;
			case 'C': // charging attack (RoleMovement moves it for 6 frames)
				b.act(i, 100, RUN, STRIKE, RUN, STRIKE, RUN, STRIKE);
				break;
			case 'G': // grab, hold
				b.act(i, 200, STRIKE, STRIKE);
				break;
			case 'J': // jump attack
				b.act(i, 200, JUMP, HIGH, HIGH, LOW);
				break;
			case 'P': // prepare, beckon
				b.act(i, 300, WIND, STAND);
				break;
			case 'H': // hit
				b.act(i, 200, HURT, HURT);
				break;
			case 'Q': // weakened: open to a QTE finisher
				b.act(i, 300, HURT, SQUAT);
				break;
			case 'D': // death
				b.act(i, 300, HURT, DOWN, DEAD, DEAD);
				break;
			case 'Y': // launched into the air
				b.act(i, 200, HURT, DOWN, DOWN);
				break;
			case 'N': // land, get up, revive
				b.act(i, 200, DOWN, SQUAT, STAND);
				break;
			case 'L': // lying
				b.act(i, 300, DOWN, DOWN);
				break;
			case 'K': // crawl
				b.act(i, 300, SQUAT, SQUAT);
				break;
			case 'T': // transform, flicker
				b.act(i, 200, GLOW, STAND, GLOW, STAND);
				break;
			default:
				throw new IllegalArgumentException(item);
			}
		}
	}

	/**
	 * Enemies by the folded ids of AEnemy.getNowAction; every one has the 29 actions of
	 * RoleMovement.ENEMY_ACTIONS (unlisted ones stand). Body area type 0, attack type 1, height 4.
	 */
	static void enemies() throws IOException {
		Body b = new Body("ENEMY_zombie", new Look(0x4a8a3a, 0x2a4a2a, 0x806040, 16).size(24, 64));
		spec(b, "0S 1S 2W 3W 4A 5F 6A 7H 8H 9Q 10D 11L 12G 13G 18Y 19N 20A 28D");
		b.write(29);
		b = new Body("ENEMY_fat", new Look(0x8a5a9a, 0x4a3050, 0xb090b0, 14).size(40, 70));
		spec(b, "0S 1W 2H 3Q 4A 5C 6D 9D 11Y 15N");
		b.write(29);
		b = new Body("ENEMY_nurse", new Look(0xe0a0b0, 0xf0f0f0, 0xc0c0d0, 18).size(20, 62));
		spec(b, "0S 1W 2H 3D 4A 5N 6K 7A 8S 9Q 10D 11N 13Y");
		b.write(29);
		Look dog = new Look(0x8a6a3a, 0x5a4020, 0, 0).size(44, 30);
		dog.head = 0x9a7a4a;
		dog.beast = true;
		b = new Body("ENEMY_dog", dog);
		spec(b, "0S 1W 2H 3C 4Y 5C 6D 9N 10Q");
		b.write(29);
		Look bat = new Look(0x5a2a6a, 0x3a1a4a, 0, 0).size(24, 64);
		bat.wings = true;
		b = new Body("ENEMY_bat", bat);
		spec(b, "0S 1H 3D 4A 7D 8Y 9Q");
		b.write(29);
		// bosses 0-3 (AttackState BOSS*_ACT_*: QTE 8/9/6/5, death 9/9/7/6)
		b = new Body("BOSS0", new Look(0xa02020, 0x401010, 0xd0d0d0, 30).size(34, 90));
		spec(b, "0S 1W 2W 3C 4A 5F 6H 7N 8Q 9D 10A 11J 12G");
		b.write(29);
		b = new Body("BOSS1", new Look(0xb06010, 0x503010, 0xe0e0e0, 26).size(36, 88));
		spec(b, "0S 1W 2P 3C 4A 5G 6G 7C 8H 9Q 10H");
		b.write(29);
		b = new Body("BOSS2", new Look(0x506080, 0x283040, 0x90f0ff, 40).size(30, 86));
		spec(b, "0S 1W 2W 3C 4P 5H 6Q 7D");
		b.write(29);
		b = new Body("BOSS3", new Look(0x402050, 0x201028, 0xff60ff, 34).size(34, 92));
		spec(b, "0S 1W 2A 3F 4H 5Q 6D");
		b.write(29);
		// BOSS5: the transformed hero (also boss 4). 0-3 its combo, 4 stand, 5 walk, 6 run,
		// 7/8 attacks, 9 transform, 10 hit, 11 death, 12 QTE; all 81 hero actions exist
		Look boss5 = new Look(0x801040, 0x300818, 0xff4040, 30).size(30, 84);
		boss5.head = 0x70a070;
		b = new Body("BOSS5", boss5);
		spec(b, "4S 0A 1A 2F 3C 5W 6W 7A 8C 9T 10H 11D 12Q");
		b.act(49, 200, SQUAT, STAND).act(50, 200, SQUAT, SQUAT, STAND).act(15, 200, FALL, FALL);
		b.act(14, 100, ROLL, ROLL, ROLL, ROLL, ROLL);
		b.write(81);
	}

	/** NPC body and face, the companion of XiaLuo. */
	static void people() throws IOException {
		Body b = new Body("NPC_0", new Look(0xc0a040, 0x504030, 0, 0));
		spec(b, "0S 1W 2W 3W 4W");
		b.write(8);
		// FACE_0: frame and action = face id (ids go up to 69): text box with a portrait
		Spr s = new Spr("FACE_0");
		for (int k = 0; k < 70; k++) {
			dialog(s.f(k), 0xa08050, "人物");
			s.act(k, 100, k);
		}
		s.write();
		// HERO_N: frame 26 falling (drawn mirrored), action 13 holding on
		Look n = new Look(0xd04080, 0x402030, 0, 0).size(20, 62);
		n.head = 0xf0c8a0;
		b = new Body("HERO_N", n);
		b.put(26, SPREAD).act(13, 200, HANG, HANG, HANG, HANG);
		spec(b, "0S 1W");
		b.write(14);
	}

	/** Hit, crit, skill and death effects; explosion; the chainsaw pickup. */
	static void effects() throws IOException {
		// BJ: 0 kill mark, 1 crit banner, 2 crit bar, 3 combo "hit"
		Spr s = new Spr("BJ");
		s.f(0).box(-64, -12, 64, 26, 0xc01010, 0xffffff, "击杀");
		s.f(1).box(-90, -24, 180, 48, 0xe07010, 0xffffff, "暴击!");
		s.f(2).box(-100, -28, 200, 56, 0xff9020, 0xffffff, "暴击!");
		s.f(3).box(-64, -12, 64, 26, 0xc0a010, 0xffffff, "连击");
		for (int k = 0; k < 4; k++) {
			s.f(4 + k).rect(-320 + k * 80, -3, 640 - k * 160, 6, 0xc0ffffff);
		}
		s.act(0, 300, 0).act(1, 200, 1, 2, 2, 1).act(2, 200, 4, 5, 6, 7).act(3, 300, 3);
		s.write();
		// NLQ: 0 energy soul / icon, 1 absorbed
		s = new Spr("NLQ");
		s.f(0).box(-7, -7, 14, 14, 0x20c0e0, 0xffffff, null);
		s.f(1).box(-5, -5, 10, 10, 0x60e0ff, 0xffffff, null);
		s.f(2).box(-10, -10, 20, 20, NONE, 0x60e0ff, null);
		s.f(3).box(-14, -14, 28, 28, NONE, 0x3090c0, null);
		s.act(0, 300, 0, 1).act(1, 100, 2, 3, 4);
		s.write();
		// PX: finishing slash over an enemy (origin at its feet)
		s = new Spr("PX");
		for (int k = 0; k < 4; k++) {
			s.f(k).rect(-34, -70 + k * 14, 68, 4, 0xffffff).rect(-24, -60 + k * 14, 48, 3, 0xff4040);
		}
		s.act(0, 200, 0, 1, 2, 3);
		s.write();
		// dajitexiao: hit spark (origin at the middle of the body)
		s = new Spr("dajitexiao");
		int[] spark = { 12, 26, 18 };
		for (int k = 0; k < 3; k++) {
			s.f(k).box(-spark[k] / 2, -spark[k] / 2, spark[k], spark[k], 0xd0ffff60, 0xffffff, null);
		}
		s.act(0, 100, 0, 1, 2);
		s.write();
		// QTE: full screen finisher backdrop
		s = new Spr("QTE");
		for (int k = 0; k < 2; k++) {
			s.f(k).rect(-HW, -HH + 40, 640, 30, k == 0 ? 0x801010 : 0xc02020).rect(-HW, HH - 70, 640, 30,
					k == 0 ? 0xc02020 : 0x801010).box(-110, -40, 220, 70, 0x400808, 0xff4040, "终结技");
		}
		s.act(0, 200, 0, 1, 0, 1, 0, 1, 0, 1);
		s.write();
		// JNTX: glow round the hero during a skill (origin 20 px above the feet)
		s = new Spr("JNTX");
		for (int k = 0; k < 4; k++) {
			s.f(k).box(-24 - k * 4, -64 - k * 4, 48 + k * 8, 84 + k * 8, 0x50ffff40, 0xffff80, null);
		}
		s.act(0, 100, 0, 1, 2, 3);
		s.write();
		// BF: skill cut-in portrait at (0, 120): 0 pops in, 1 with its banner
		s = new Spr("BF");
		s.f(0).box(0, -60, 140, 50, 0x2060c0, 0xffffff, "主角");
		s.f(1).box(0, -60, 140, 50, 0x2060c0, 0xffffff, "主角").box(140, -52, 220, 34, 0x101010, 0xffd040, "必杀技!");
		s.act(0, 100, 0).act(1, 100, 1);
		s.write();
		// BZ: grenade explosion, type 1 area on each frame
		s = new Spr("BZ");
		int[] blast = { 24, 48, 72, 60, 40 };
		for (int k = 0; k < blast.length; k++) {
			int r = blast[k];
			s.f(k).box(-r / 2, -r / 2, r, r, k % 2 == 0 ? 0xff8020 : 0xffd040, 0xffffff, null).area(1, -r / 2, -r / 2,
					r, r);
		}
		s.act(0, 100, 0, 1, 2, 3, 4);
		s.write();
		// DJ: the chainsaw lying on the floor (area 0 to pick it up)
		s = new Spr("DJ");
		s.f(0).box(-24, -26, 48, 26, 0xb06020, 0xffffff, "电锯").area(0, -24, -26, 48, 26);
		s.f(1).box(-24, -26, 48, 26, 0xe09040, 0xffffff, "电锯").area(0, -24, -26, 48, 26);
		s.act(0, 400, 0, 1);
		s.write();
		// texiao: frame 15 = the death screen's picture
		s = new Spr("texiao");
		s.f(15).box(-120, -90, 240, 70, 0x600808, 0xff4040, "你死了");
		s.write();
		// xuetiao: heartbeat by blood (0 low, 1 middle, 2 high)
		s = new Spr("xuetiao");
		int[] beat = { 0xd02020, 0xd0a020, 0x20c040 };
		for (int k = 0; k < 3; k++) {
			s.f(k * 2).rect(-30, -2, 60, 4, beat[k]);
			s.f(k * 2 + 1).rect(-30, -2, 60, 4, beat[k]).rect(-4, -12, 8, 24, beat[k]);
			s.act(k, 600 - k * 200, k * 2, k * 2 + 1);
		}
		s.write();
		// ui_mission: mission panel (TaskInfo plays action 0, writes black text), area 0 = its text
		// box
		s = new Spr("ui_mission");
		s.f(0).panel(-200, -120, 400, 240, 0xe8dcb0, EDGE).area(0, -180, -100, 360, 200);
		s.act(0, 100, 0);
		s.write();
	}

	/** Map backdrops, XiaLuo's falling scenery. */
	static void backdrops() throws IOException {
		// beijing: haze and far towers. PMap draws it after the tiles, so it is see-through.
		Spr s = new Spr("beijing");
		Fr f = s.f(0).rect(-HW, -HH, 640, 120, 0x30405070);
		for (int i = 0; i < 8; i++) {
			int h = 80 + (i * 37) % 90;
			f.rect(-HW + i * 80 + 10, -HH + 150 - h, 60, h, 0x28a0b0c0);
		}
		s.write();
		// DT_beijing: frame 9 = the lights of a passing train, 640 wide, drawn over the tiles
		s = new Spr("DT_beijing");
		f = s.f(9).rect(-HW, -HH + 60, 640, 50, 0x30202830);
		for (int i = 0; i < 8; i++) {
			f.rect(-HW + i * 80 + 20, -HH + 70, 40, 24, 0x60f0e0a0);
		}
		s.write();
		// xialuoguochang: 0 the building front falling past, 1 the ground below
		s = new Spr("xialuoguochang");
		f = s.f(0).rect(-HW, -HH, 640, 360, 0x303a48);
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 8; x++) {
				f.rect(-HW + x * 80 + 20, -HH + y * 90 + 25, 40, 40, (x + y) % 3 == 0 ? 0xc0b060 : 0x182028);
			}
		}
		s.f(1).rect(-HW, -HH, 640, 360, 0x303a48).rect(-HW, HH - 60, 640, 60, 0x504030);
		s.write();
	}

	/** Markers over NPCs and on the map: emotions, mission status, box, map exits. */
	static void markers() throws IOException {
		// emotion (Sys.roleEmo): actions 0-7 over an NPC's head, played once
		Spr s = new Spr("emotion");
		String[] emo = { "!", "?", "...", "爱", "怒", "汗", "笑", "哭" };
		for (int i = 0; i < emo.length; i++) {
			s.f(i * 2).box(-13, -28, 26, 24, 0xffffff, 0x202020, emo[i], 0xd02020);
			s.f(i * 2 + 1).box(-13, -31, 26, 24, 0xffffff, 0x202020, emo[i], 0xd02020);
			s.act(i, 300, i * 2, i * 2 + 1, i * 2);
		}
		s.write();
		// task (Sys.roleTask): action status-1 over an NPC's head
		s = new Spr("task");
		String[] task = { "!", "?", "完", "!" };
		int[] col = { 0xe0c020, 0x20a0e0, 0x20c040, 0xe06020 };
		for (int i = 0; i < task.length; i++) {
			s.f(i).box(-11, -26, 22, 22, col[i], 0xffffff, task[i]);
			s.act(i, 100, i);
		}
		s.write();
		// box (Sys.boxSpr): 0 closed, 1 open
		s = new Spr("box");
		s.f(0).box(-14, -20, 28, 20, 0x805020, 0xe0c060, null);
		s.f(1).box(-14, -20, 28, 20, 0x402810, 0xe0c060, null).rect(-14, -26, 28, 6, 0x805020);
		s.act(0, 100, 0).act(1, 100, 1);
		s.write();
		// maplink (Sys.mapLink): 0 the exit marker at the link's top-left
		s = new Spr("maplink");
		s.f(0).box(0, 0, 24, 44, 0x80e0c020, 0xffff80, "出");
		s.f(1).box(0, 0, 24, 44, 0x40e0c020, 0xffff80, "出");
		s.act(0, 400, 0, 1);
		s.write();
	}

	// ---------------------------------------------------------------- building blocks

	/** Opaque unless an alpha is given. */
	static Color color(int c) {
		return (c >>> 24) == 0 ? new Color(c) : new Color(c, true);
	}

	/** The largest font size up to max that fits text in w x h. */
	static Font fit(Graphics2D g, String text, int w, int h, int max) {
		int size = Math.min(max, h - 2);
		Font f = new Font(FONT, Font.PLAIN, size);
		while (size > 8 && g.getFontMetrics(f).stringWidth(text) > w - 2) {
			f = new Font(FONT, Font.PLAIN, --size);
		}
		return f;
	}

	/** Draws text centred in (x, y, w, h), in fg with a one-pixel dark outline. */
	static void text(Graphics2D g, String text, int x, int y, int w, int h, int fg, int max) {
		g.setFont(fit(g, text, w, h, max));
		FontMetrics m = g.getFontMetrics();
		int tx = x + (w - m.stringWidth(text)) / 2;
		int ty = y + (h - m.getHeight()) / 2 + m.getAscent();
		g.setColor(Color.BLACK);
		g.drawString(text, tx - 1, ty);
		g.drawString(text, tx + 1, ty);
		g.drawString(text, tx, ty - 1);
		g.drawString(text, tx, ty + 1);
		g.setColor(color(fg));
		g.drawString(text, tx, ty);
	}

	/** The PNG of one sprite: regions packed in rows, each a filled box with optional edge and word. */
	static class Sheet {
		static final int WIDTH = 320;
		final ArrayList<int[]> regions = new ArrayList<int[]>();
		final ArrayList<String> words = new ArrayList<String>();
		final HashMap<String, Integer> keys = new HashMap<String, Integer>();
		int rowX, rowY, rowH;

		/** Region index of a w x h box; the same box is stored once. */
		int region(int w, int h, int fill, int edge, String word, int ink) {
			String key = w + "," + h + "," + fill + "," + edge + "," + word + "," + ink;
			Integer k = keys.get(key);
			if (k != null) {
				return k;
			}
			if (w > WIDTH) {
				throw new IllegalArgumentException("region too wide: " + w);
			}
			if (rowX + w > WIDTH) {
				rowX = 0;
				rowY += rowH + 1;
				rowH = 0;
			}
			regions.add(new int[] { rowX, rowY, w, h, fill, edge, ink });
			words.add(word);
			rowX += w + 1;
			rowH = Math.max(rowH, h);
			keys.put(key, regions.size() - 1);
			return regions.size() - 1;
		}

		BufferedImage render() {
			int height = Math.max(1, rowY + rowH);
			BufferedImage img = new BufferedImage(WIDTH, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			for (int i = 0; i < regions.size(); i++) {
				int[] r = regions.get(i);
				if (r[4] != NONE) {
					g.setColor(color(r[4]));
					g.fillRect(r[0], r[1], r[2], r[3]);
				}
				if (r[5] != NONE) {
					g.setColor(color(r[5]));
					g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
					if (r[2] > 12 && r[3] > 12) {
						g.drawRect(r[0] + 1, r[1] + 1, r[2] - 3, r[3] - 3);
					}
				}
				if (words.get(i) != null) {
					text(g, words.get(i), r[0] + 2, r[1] + 1, r[2] - 4, r[3] - 2, r[6], Math.min(28, r[3] * 11 / 20 + 1));
				}
			}
			g.dispose();
			return img;
		}
	}

	/** One frame of the table: pieces (sx, sy, w, h, transform, dx, dy) and areas. */
	static class Fr {
		final Sheet sheet;
		final ArrayList<int[]> pieces = new ArrayList<int[]>();
		final ArrayList<int[]> areas = new ArrayList<int[]>();

		Fr(Sheet sheet) {
			this.sheet = sheet;
		}

		/** Part (sx, sy, w, h) of region r, with its top-left at (dx, dy). */
		Fr part(int r, int sx, int sy, int w, int h, int dx, int dy) {
			int[] reg = sheet.regions.get(r);
			pieces.add(new int[] { reg[0] + sx, reg[1] + sy, w, h, 0, dx, dy });
			return this;
		}

		/** A solid rectangle of any size, tiled from a 128x32 region. */
		Fr rect(int x, int y, int w, int h, int fill) {
			int r = sheet.region(128, 32, fill, NONE, null, 0);
			for (int ty = 0; ty < h; ty += 32) {
				for (int tx = 0; tx < w; tx += 128) {
					part(r, 0, 0, Math.min(128, w - tx), Math.min(32, h - ty), x + tx, y + ty);
				}
			}
			return this;
		}

		/** A filled rectangle of any size with a two-pixel edge. */
		Fr panel(int x, int y, int w, int h, int fill, int edge) {
			rect(x, y, w, h, fill);
			rect(x, y, w, 2, edge);
			rect(x, y + h - 2, w, 2, edge);
			rect(x, y, 2, h, edge);
			rect(x + w - 2, y, 2, h, edge);
			return this;
		}

		/** A box (at most 320 wide) with an edge and a centred word (null for none). */
		Fr box(int x, int y, int w, int h, int fill, int edge, String word) {
			return box(x, y, w, h, fill, edge, word, 0xffffff);
		}

		Fr box(int x, int y, int w, int h, int fill, int edge, String word, int ink) {
			int r = sheet.region(w, h, fill, edge, word, ink);
			return part(r, 0, 0, w, h, x, y);
		}

		/** A word without a box. */
		Fr word(int x, int y, int w, int h, String word, int ink) {
			return box(x, y, w, h, NONE, NONE, word, ink);
		}

		Fr area(int type, int x, int y, int w, int h) {
			areas.add(new int[] { type, x, y, w, h });
			return this;
		}

		/** An empty area: a point the code draws at, or a place holder for an unused index. */
		Fr dot(int x, int y) {
			return area(0, x, y, 0, 0);
		}

		/** A button with a word, and an area of type 0 on it. */
		Fr key(int x, int y, int w, int h, int fill, String word) {
			box(x, y, w, h, fill, 0xe0e0e0, word);
			return area(0, x, y, w, h);
		}
	}

	/** A sprite file: one sheet, the frame table and the actions (frame, time pairs). */
	static class Spr {
		final String name;
		final Sheet sheet = new Sheet();
		final ArrayList<Fr> frames = new ArrayList<Fr>();
		final ArrayList<int[]> actions = new ArrayList<int[]>();
		/** Steps of every action not set. */
		int[] fallback = { 0, 100 };

		Spr(String name) {
			this.name = name;
		}

		/** Frame i of the table, created (with those before it) when first asked for. */
		Fr f(int i) {
			while (frames.size() <= i) {
				frames.add(new Fr(sheet));
			}
			return frames.get(i);
		}

		/** A new frame at the end of the table; returns its index. */
		int add() {
			f(frames.size());
			return frames.size() - 1;
		}

		/** Action i: the given frames, time units each (100 = one tick). */
		Spr act(int i, int time, int... fs) {
			int[] steps = new int[fs.length * 2];
			for (int k = 0; k < fs.length; k++) {
				steps[k * 2] = fs[k];
				steps[k * 2 + 1] = time;
			}
			return steps(i, steps);
		}

		/** Action i from frame, time pairs. */
		Spr steps(int i, int... steps) {
			while (actions.size() <= i) {
				actions.add(null);
			}
			actions.set(i, steps);
			return this;
		}

		/** Makes sure the table has at least frames frames and actions actions. */
		Spr size(int frameCount, int actionCount) {
			f(frameCount - 1);
			while (actions.size() < actionCount) {
				actions.add(null);
			}
			return this;
		}

		void write() throws IOException {
			// every frame an action names must exist (an empty one if never drawn)
			f(0);
			f(fallback[0]);
			for (int[] steps : actions) {
				for (int k = 0; steps != null && k < steps.length; k += 2) {
					f(steps[k]);
				}
			}
			ImageIO.write(sheet.render(), "png", new File(spriteDir, name + ".png"));
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(spriteDir, name + ".bin")));
			out.writeShort(1);
			out.writeUTF(name + ".png");
			out.writeShort(frames.size());
			for (Fr fr : frames) {
				out.writeShort(fr.pieces.size());
				for (int[] p : fr.pieces) {
					out.writeShort(0);
					for (int v : p) {
						out.writeShort(v);
					}
				}
				out.writeShort(fr.areas.size());
				for (int[] a : fr.areas) {
					for (int v : a) {
						out.writeShort(v);
					}
				}
			}
			out.writeShort(actions.size());
			for (int[] steps : actions) {
				if (steps == null) {
					steps = fallback;
				}
				out.writeShort(steps.length / 2);
				for (int v : steps) {
					out.writeShort(v);
				}
			}
			out.close();
		}
	}

	/** Writes a PNG of w x h drawn by the caller. */
	interface Drawing {
		void paint(Graphics2D g);
	}

	static void png(File file, int w, int h, Drawing p) throws IOException {
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		p.paint(g);
		g.dispose();
		ImageIO.write(img, "png", file);
	}
}
