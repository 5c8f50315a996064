import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * Writes the definitions (/n97/rpg/def), maps with their tile sheet and still images
 * (/n97/rpg/map, /n97/rpg/img), compiled scripts (/n97/rpg/script), the scene (/n97/rpg/scene)
 * and the sounds (/n97/rpg/sound). Layouts are the ones PMap, ScInterPreter, Movie, Global,
 * Enemymaplv and PlaySound read. Tiles are 16 px; pass values as in PMap/AHero (0 air, 1 ground,
 * 2 bar, 3 ladder, 7 wall, 10 solid, 14 pit).
 */
public class World {
	static File root;

	/** Face sprite of the speaking characters; its frame 0 holds the text box and name box areas. */
	static final String FACE = "FACE_0";

	/** Cells of img/tiles.png, 16 px each, left to right. */
	static final int SKY = 0, GROUND = 1, SOLID = 2, LADDER = 3, BAR = 4, PIT = 5, WALL = 6, HIGH = 7;
	/** Colour of each cell (the ladder and the bar are drawn on sky). */
	static final int[] RGB = { 0xa8d8f0, 0x9a6b3a, 0x5a4030, 0xf0c800, 0x505060, 0x101010, 0x903030, 0x40a060 };
	/** Green top edge of the ground. */
	static final int GRASS = 0x50a040;

	public static void make(File n97) throws IOException {
		root = n97;
		defs();
		sounds();
		images();
		maps();
		scripts();
		scene();
	}

	// ---------------------------------------------------------------- definitions

	/** Enemy templates by id; ids 0..4 are the bosses, 5..13 the regular types (AEnemy.enemyId). */
	static final String[][] ENEMIES = {
		{ "实验体A", "BOSS0", "boss0" },
		{ "实验体B", "BOSS1", "boss1" },
		{ "实验体C", "BOSS2", "0" },
		{ "实验体D", "BOSS3", "boss3" },
		{ "终极体", "BOSS5", "boss4" },
		{ "丧尸", "ENEMY_zombie", "0" },
		{ "胖子", "ENEMY_fat", "0" },
		{ "护士", "ENEMY_nurse", "0" },
		{ "丧尸犬", "ENEMY_dog", "0" },
		{ "蝙蝠", "ENEMY_bat", "0" },
		{ "狂犬", "ENEMY_dog", "0" },
		{ "吸血蝠", "ENEMY_bat", "0" },
		{ "巨胖", "ENEMY_fat", "0" },
		{ "狂护士", "ENEMY_nurse", "0" },
	};

	static void defs() throws IOException {
		DataOutputStream o = open("rpg/def/item.bin");
		String[] items = { "速效生命药剂", "中效生命药剂", "强效生命药剂", "速效体力药剂", "中效体力药剂", "强效体力药剂",
				"军用手雷" };
		o.writeUTF("item");
		o.writeInt(items.length);
		for (String s : items) {
			o.writeUTF(s);
		}
		o.close();

		o = open("rpg/def/mission.bin");
		String[][] missions = { { "教学", "学会战斗" }, { "逃出大楼", "找到出口" }, { "地铁站", "穿过地铁站" },
				{ "平民区", "清理平民区" }, { "废墟", "穿过废墟" }, { "基地", "摧毁基地" } };
		o.writeUTF("mission");
		o.writeInt(missions.length);
		for (int i = 0; i < missions.length; i++) {
			o.writeInt(i);
			o.writeInt(0);
			o.writeUTF(missions[i][0]);
			o.writeUTF(missions[i][1]);
		}
		o.close();

		// Npc(name, aniFile, iconFile); 0..2 are the hero's level-0 sprites per weapon.
		o = open("rpg/def/npc.bin");
		String[][] npcs = { { "主角", "HERO_DAO", FACE }, { "主角", "HERO_JIAN", FACE }, { "主角", "HERO_DJ", FACE },
				{ "老王", "NPC_0", FACE } };
		o.writeUTF("npc");
		o.writeInt(npcs.length);
		for (String[] n : npcs) {
			o.writeUTF(n[0]);
			o.writeUTF(n[1]);
			o.writeUTF(n[2]);
		}
		o.close();

		// MissionGuild.bin (TaskInfo): the column types, then per mission id a byte id, a byte
		// and the text the mission screen shows
		o = open("rpg/def/MissionGuild.bin");
		o.writeInt(3);
		o.write(new byte[] { 0, 0, 3 });
		o.writeInt(missions.length);
		for (int i = 0; i < missions.length; i++) {
			o.writeByte(i);
			o.writeByte(0);
			o.writeUTF(missions[i][0] + "：" + missions[i][1]);
		}
		o.close();

		o = open("rpg/def/enemy.bin");
		o.writeUTF("enemy");
		o.writeInt(ENEMIES.length);
		for (String[] e : ENEMIES) {
			o.writeUTF(e[0]);
			o.writeUTF(e[1]);
			o.writeUTF(e[2]);
		}
		o.close();
	}

	/** Enemymaplv.bin: level 1 for each folded enemy id on every map that has enemies. */
	static void enemyLevels(ArrayList<Map> maps) throws IOException {
		DataOutputStream o = open("rpg/def/Enemymaplv.bin");
		o.writeInt(15);
		o.writeByte(3);
		for (int i = 0; i < 14; i++) {
			o.writeByte(2);
		}
		o.writeInt(maps.size());
		for (Map m : maps) {
			o.writeUTF(m.name);
			for (int i = 0; i < 14; i++) {
				o.writeInt(1);
			}
		}
		o.close();
	}

	/** PlaySound.bin: map file name and its music. */
	static void playSound(ArrayList<Map> maps) throws IOException {
		DataOutputStream o = open("rpg/def/PlaySound.bin");
		o.writeInt(2);
		o.writeByte(3);
		o.writeByte(3);
		o.writeInt(maps.size());
		for (Map m : maps) {
			o.writeUTF(m.name + ".map");
			o.writeUTF(m.name.endsWith("boss") ? "boss" : "zhandou");
		}
		o.close();
	}

	// ---------------------------------------------------------------- sounds

	/** Minimal type-0 MIDI files: tempo, one instrument, a short phrase that loops well. */
	static void sounds() throws IOException {
		midi("0", 0, 500000, new int[] { 60, 64, 67, 72, 67, 64 }, 48);
		midi("zhandou", 30, 400000, new int[] { 57, 57, 60, 57, 62, 60, 55, 57 }, 24);
		midi("boss", 48, 600000, new int[] { 45, 46, 45, 41, 45, 46, 48, 46 }, 48);
	}

	static void midi(String name, int program, int tempo, int[] notes, int len) throws IOException {
		ByteArrayOutputStream t = new ByteArrayOutputStream();
		t.write(new byte[] { 0, (byte) 0xff, 0x51, 3, (byte) (tempo >> 16), (byte) (tempo >> 8), (byte) tempo });
		t.write(new byte[] { 0, (byte) 0xc0, (byte) program });
		for (int n : notes) {
			t.write(new byte[] { 0, (byte) 0x90, (byte) n, 100 });
			t.write(new byte[] { (byte) len, (byte) 0x80, (byte) n, 64 });
		}
		t.write(new byte[] { 0, (byte) 0xff, 0x2f, 0 });
		DataOutputStream o = open("rpg/sound/" + name + ".mid");
		o.writeBytes("MThd");
		o.writeInt(6);
		o.writeShort(0);
		o.writeShort(1);
		o.writeShort(96);
		o.writeBytes("MTrk");
		o.writeInt(t.size());
		t.writeTo(o);
		o.close();
		// MediaPlayer(String, int) (script command 40) reads the sounds as Java resources, from
		// src/main/resources
		File res = new File(root.getParentFile().getParentFile(), "resources/n97/rpg/sound/" + name + ".mid");
		res.getParentFile().mkdirs();
		Files.copy(new File(root, "rpg/sound/" + name + ".mid").toPath(), res.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	// ---------------------------------------------------------------- images

	/** The tile sheet and the still-block images of the maps. */
	static void images() throws IOException {
		BufferedImage s = new BufferedImage(16 * 8, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = s.createGraphics();
		for (int c = 0; c < RGB.length; c++) {
			fill(g, c * 16, 0, 16, 16, c == LADDER || c == BAR ? RGB[SKY] : RGB[c]);
		}
		fill(g, GROUND * 16, 0, 16, 3, GRASS);
		fill(g, LADDER * 16 + 3, 0, 10, 16, RGB[LADDER]);
		fill(g, BAR * 16, 5, 16, 6, RGB[BAR]);
		g.dispose();
		write(s, "rpg/img/tiles.png");

		image("rpg/img/door.png", 24, 40, 0x3050c0);
		image("rpg/img/crate.png", 16, 16, 0xe08020);
	}

	/** Names of the terrain cells, as the prefix of their still-block images. */
	static final String[] CELL = { "sky", "ground", "solid", "ladder", "bar", "pit", "wall", "high" };

	/**
	 * The still image of a w x h tile block of one cell type (transparent around the ladder and
	 * bar); returns its name.
	 */
	static String terrain(int cell, int w, int h) throws IOException {
		String name = CELL[cell] + "_" + w + "x" + h;
		if (!written.add(name)) {
			return name;
		}
		BufferedImage img = new BufferedImage(w * 16, h * 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		if (cell == LADDER) {
			fill(g, 3, 0, 10, h * 16, RGB[cell]);
		} else if (cell == BAR) {
			fill(g, 0, 5, w * 16, 6, RGB[cell]);
		} else {
			fill(g, 0, 0, w * 16, h * 16, RGB[cell]);
			if (cell == GROUND) {
				fill(g, 0, 0, w * 16, 3, GRASS);
			}
		}
		g.dispose();
		write(img, "rpg/img/" + name + ".png");
		return name;
	}

	/** Terrain images already written in this run. */
	static final HashSet<String> written = new HashSet<String>();

	static void fill(Graphics2D g, int x, int y, int w, int h, int rgb) {
		g.setColor(new Color(rgb));
		g.fillRect(x, y, w, h);
	}

	static void image(String path, int w, int h, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		fill(g, 0, 0, w, h, rgb);
		fill(g, 0, 0, w, 2, 0x000000);
		fill(g, 0, h - 2, w, 2, 0x000000);
		fill(g, 0, 0, 2, h, 0x000000);
		fill(g, w - 2, 0, 2, h, 0x000000);
		g.dispose();
		write(img, path);
	}

	static void write(BufferedImage img, String path) throws IOException {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
	}

	// ---------------------------------------------------------------- maps

	/** A map being built: pass grid, tiles, enemies, still blocks, NPCs, events and links. */
	static class Map {
		final String name, place;
		final int w, h;
		final byte[][] pass;
		final int[][] tile;
		final ArrayList<int[]> enemies = new ArrayList<int[]>();
		final ArrayList<Object[]> blocks = new ArrayList<Object[]>();
		final ArrayList<int[]> npcs = new ArrayList<int[]>();
		final ArrayList<Object[]> events = new ArrayList<Object[]>();
		final ArrayList<Object[]> links = new ArrayList<Object[]>();

		/**
		 * Sky above row ground, ground on it, solid below, walls in the outer columns (two on the
		 * left: AHero.canRunPass sees a wall only from column 2 on).
		 */
		Map(String name, String place, int w, int h, int ground) {
			this.name = name;
			this.place = place;
			this.w = w;
			this.h = h;
			pass = new byte[h][w];
			tile = new int[h][w];
			set(0, ground, w - 1, ground, 1);
			set(0, ground + 1, w - 1, h - 1, 10);
			set(0, 0, 1, ground, 7);
			set(w - 1, 0, w - 1, ground, 7);
		}

		/** Pass value v on the tiles (x0, y0)..(x1, y1), with the matching tile. */
		Map set(int x0, int y0, int x1, int y1, int v) {
			int t = v == 1 || v == 4 || v == 5 ? GROUND : v == 2 ? BAR : v == 3 ? LADDER : v == 7 ? WALL : v == 10 ? SOLID
					: v == 14 ? PIT : SKY;
			for (int y = y0; y <= y1; y++) {
				for (int x = x0; x <= x1; x++) {
					pass[y][x] = (byte) v;
					tile[y][x] = t;
				}
			}
			return this;
		}

		/** Ground (pass 1) drawn as a raised platform. */
		Map platform(int x0, int x1, int y) {
			set(x0, y, x1, y, 1);
			for (int x = x0; x <= x1; x++) {
				tile[y][x] = HIGH;
			}
			return this;
		}

		/** Enemy template id at tile (x, y); y must be the row above the hero's ground row. */
		Map enemy(int id, int x, int y) {
			enemies.add(new int[] { id, x, y });
			return this;
		}

		/** Still image img/name.png with its top-left at pixel (x, y), behind the roles. */
		Map still(String name, int x, int y, int w, int h) {
			blocks.add(new Object[] { name, x, y, w, h });
			return this;
		}

		/** NPC def id with its feet at pixel (x, y), facing dir (2 left, 3 right). */
		Map npc(int id, int x, int y, int dir) {
			npcs.add(new int[] { x, y, id, 0, dir });
			return this;
		}

		/** Event on tiles (x, y, w, h); style 1 runs once after loading, others on entering. */
		Map event(int x, int y, int w, int h, int style, String script, int npcId) {
			events.add(new Object[] { x, y, w, h, style, script, npcId });
			return this;
		}

		/**
		 * Link on the left (index 0) or right (index 1) edge, for feet on row y; toMap null makes
		 * an unreachable one, keeping the other link at its index.
		 */
		Map link(boolean right, int y, String toMap, int toX, int toY) {
			if (toMap == null) {
				links.add(new Object[] { -1000, -1000, 1, 1, "", 0, 0 });
			} else {
				links.add(new Object[] { right ? (w - 3) * 16 : 0, 0, 48, y * 16, toMap, toX, toY });
			}
			return this;
		}

		/** The non-sky tiles as rectangles of one cell type each: {image, x, y, w, h}. */
		ArrayList<Object[]> terrainBlocks() throws IOException {
			ArrayList<Object[]> r = new ArrayList<Object[]>();
			boolean[][] done = new boolean[h][w];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int t = tile[y][x];
					if (t == SKY || done[y][x]) {
						continue;
					}
					int x1 = x;
					while (x1 + 1 < w && tile[y][x1 + 1] == t && !done[y][x1 + 1]) {
						x1++;
					}
					int y1 = y;
					while (y1 + 1 < h && rowIs(y1 + 1, x, x1, t, done)) {
						y1++;
					}
					for (int yy = y; yy <= y1; yy++) {
						for (int xx = x; xx <= x1; xx++) {
							done[yy][xx] = true;
						}
					}
					// pieces of at most 8 x 8 tiles keep the images small and shared
					for (int py = y; py <= y1; py += 8) {
						for (int px = x; px <= x1; px += 8) {
							int bw = Math.min(8, x1 - px + 1), bh = Math.min(8, y1 - py + 1);
							r.add(new Object[] { terrain(t, bw, bh), px * 16, py * 16, bw * 16, bh * 16 });
						}
					}
				}
			}
			return r;
		}

		private boolean rowIs(int y, int x0, int x1, int t, boolean[][] done) {
			for (int x = x0; x <= x1; x++) {
				if (tile[y][x] != t || done[y][x]) {
					return false;
				}
			}
			return true;
		}

		void write() throws IOException {
			DataOutputStream o = open("rpg/map/" + name + ".map");
			o.writeByte(1);
			o.writeUTF("tiles");
			o.writeUTF(place);
			o.writeInt(16);
			o.writeInt(16);
			o.writeInt(w);
			o.writeInt(h);
			o.writeByte(1);
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					o.writeInt(tile[y][x]);
				}
			}
			for (int i = 0; i < w * h; i++) {
				o.writeByte(0);
			}
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					o.writeByte(pass[y][x]);
				}
			}
			o.writeBoolean(!enemies.isEmpty());
			if (!enemies.isEmpty()) {
				o.writeInt(enemies.size());
				for (int[] e : enemies) {
					o.writeInt(e[0]);
					o.writeInt(e[1]);
					o.writeInt(e[2]);
				}
			}
			// bottom sprites: the terrain again as still blocks, because maps with a backdrop
			// (PMap: beijing, DT_beijing) paint it over the tiles; then the still images
			ArrayList<Object[]> bottom = terrainBlocks();
			bottom.addAll(blocks);
			o.writeInt(bottom.size());
			for (Object[] b : bottom) {
				o.writeBoolean(false);
				o.writeByte(0);
				o.writeUTF((String) b[0]);
				for (int i = 1; i < 5; i++) {
					o.writeInt((Integer) b[i]);
				}
				o.writeShort(0);
				o.writeShort(0);
			}
			o.writeInt(0);
			o.writeInt(0);
			o.writeInt(npcs.size());
			for (int[] n : npcs) {
				o.writeInt(n[0]);
				o.writeInt(n[1]);
				o.writeInt(n[2]);
				o.writeByte(n[3]);
				o.writeByte(n[4]);
			}
			o.writeInt(events.size());
			for (Object[] e : events) {
				for (int i = 0; i < 4; i++) {
					o.writeShort((Integer) e[i]);
				}
				o.writeByte((Integer) e[4]);
				o.writeBoolean(true);
				o.writeUTF((String) e[5]);
				o.writeShort((Integer) e[6]);
				o.writeBoolean(false);
			}
			o.writeByte(links.size());
			for (Object[] l : links) {
				for (int i = 0; i < 4; i++) {
					o.writeInt((Integer) l[i]);
				}
				o.writeUTF((String) l[4]);
				o.writeInt((Integer) l[5]);
				o.writeInt((Integer) l[6]);
			}
			o.writeByte(0);
			o.writeInt(0x000000);
			o.close();
		}
	}

	static void maps() throws IOException {
		ArrayList<Map> all = new ArrayList<Map>();

		// New game: the hero is born at tile (5,6), so a ledge on row 6 (with the NPC, its talk
		// event and the tutorial as an auto event) above the main floor on row 15 (a bar over a
		// pit, a dog and a bat on row 14, the exit to shinei2) and a ladder between them.
		Map m = new Map("shinei1", "大楼一层", 60, 23, 15);
		m.platform(2, 13, 6).set(1, 7, 11, 15, 10).set(12, 7, 12, 15, 7).set(13, 7, 13, 14, 3);
		m.set(26, 15, 28, 15, 14).set(24, 12, 30, 12, 2);
		m.npc(3, 168, 96, 3).event(8, 3, 5, 4, 0, "npc_talk", 3);
		m.event(0, 0, 1, 1, 1, "jiaoxue", 3);
		m.enemy(8, 34, 14).enemy(9, 48, 14);
		m.still("crate", 288, 224, 16, 16).still("door", 928, 200, 24, 40);
		// the ledge's left end is the stairs up to the roof
		m.link(false, 6, "chengshiwuding3", 38, 10).link(true, 15, "shinei2", 5, 31);
		all.add(m);

		// One lift (Organ 0: x 346, y 385..544) in a shaft (pit) from the ground to a ledge on
		// row 24. Left of the shaft, stairs (pass 5, (18,34) up to (15,31), air under them)
		// climb to a raised floor on row 31.
		m = new Map("shinei2", "大楼二层", 44, 38, 34);
		m.set(22, 34, 25, 34, 14).set(26, 25, 42, 37, 10).platform(26, 42, 24).set(43, 0, 43, 24, 7);
		m.set(43, 25, 43, 34, 10);
		m.set(2, 31, 14, 31, 1).set(2, 32, 14, 34, 10).set(15, 34, 17, 34, 0);
		m.set(18, 34, 18, 34, 5).set(17, 33, 17, 33, 5).set(16, 32, 16, 32, 5).set(15, 31, 15, 31, 5);
		m.enemy(6, 36, 23);
		m.still("door", 8, 456, 24, 40).still("door", 664, 344, 24, 40);
		m.link(false, 31, "shinei1", 54, 15).link(true, 24, "shinei7", 5, 38);
		all.add(m);

		// Chainsaw pickup (dj 0 at 608,608 = ground row 38) and two lifts (Organ 1: x 236,
		// y 208..480; Organ 2: x 418, y 176..416) reached by a ladder and ledges. Near the right
		// end a ledge (pass 4) to hang from, beside a platform on row 35, and a hint (pass 21,
		// AJ action 10) over the floor.
		m = new Map("shinei7", "大楼七层", 50, 42, 38);
		m.set(8, 31, 8, 37, 3).platform(6, 14, 30).platform(19, 26, 13).platform(30, 40, 11);
		m.set(42, 35, 42, 35, 4).platform(43, 47, 35).set(40, 37, 40, 37, 21);
		m.enemy(7, 28, 37);
		m.still("crate", 560, 160, 16, 16).still("door", 8, 568, 24, 40).still("door", 744, 568, 24, 40);
		m.link(false, 38, "shinei2", 38, 24).link(true, 38, "chengshiwuding3", 5, 10);
		all.add(m);

		// Rooftop: when both enemies are dead AEnemy runs chengshiwuding3_1 (dialogue, XiaLuo). On
		// arriving, the save reminder (cundang); the right end is the stairs down to shinei1.
		m = new Map("chengshiwuding3", "楼顶", 50, 23, 10);
		m.enemy(8, 20, 9).enemy(5, 32, 9);
		m.still("door", 8, 120, 24, 40);
		m.event(0, 0, 1, 1, 1, "cundang", -2);
		m.link(false, 10, "shinei7", 44, 38).link(true, 10, "shinei1", 5, 6);
		all.add(m);

		// Where XiaLuo lands (at the tile of the last map load, so one long ground row): the pay
		// gate of purchase 4.
		m = new Map("xialuojifeidian", "集飞点", 50, 23, 10);
		m.event(0, 0, 1, 1, 1, "jifeidian_pay", -2);
		all.add(m);

		// The five stages of the world map, each leading to its boss map.
		String[][] stages = { { "shineijifei", "大楼集飞点", "12", "22", "shineiboss", "5", "6" },
				{ "ditiezhan4", "地铁站", "3", "17", "ditiezhanboss", "10", "11" },
				{ "pingmingqu1", "平民区", "3", "19", "pingmingquboss", "12", "13" },
				{ "feixu1", "废墟", "3", "28", "feixuboss", "5", "8" },
				{ "jidi1", "基地", "3", "24", "jidiboss", "7", "9" } };
		String[] bossPlace = { "大楼深处", "地铁深处", "平民区深处", "废墟深处", "基地深处" };
		for (int i = 0; i < stages.length; i++) {
			String[] s = stages[i];
			int g = Integer.parseInt(s[3]);
			m = new Map(s[0], s[1], 48, g + 6, g);
			m.set(30, g, 31, g, 14).set(28, g - 3, 33, g - 3, 2);
			m.enemy(Integer.parseInt(s[5]), 20, g - 1).enemy(Integer.parseInt(s[6]), 38, g - 1);
			m.still("door", 720, g * 16 - 40, 24, 40);
			m.link(false, 0, null, 0, 0).link(true, g, s[4], 5, 14);
			all.add(m);

			Map b = new Map(s[4], bossPlace[i], 44, 23, 14);
			b.enemy(i, 28, 13);
			b.still("door", 8, 184, 24, 40);
			b.link(false, 14, s[0], 42, g);
			all.add(b);
		}

		for (Map map : all) {
			map.write();
		}
		ArrayList<Map> withEnemies = new ArrayList<Map>();
		for (Map map : all) {
			if (!map.enemies.isEmpty()) {
				withEnemies.add(map);
			}
		}
		enemyLevels(withEnemies);
		playSound(all);
	}

	// ---------------------------------------------------------------- scripts

	/** String and int argument counts per command, as ScCmdList; -1 = count stored in the file. */
	static final int[] STR = { 1, 1, 1, 1, -1, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, -1, 0, 3, 0, 0, 0, 0, 0, 0, 1, 0, 0,
			1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 2, 1, 1,
			1, 0, 0, 1, 0, 1, 0, 2, 0, 1, 0, 1, 1, 0, 1, 1, 1, 0, 0 };
	static final int[] INT = { 1, 2, 2, 2, 0, 3, 3, 2, 3, 2, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1, 1, 1, 1, 4, 8, 0, 2,
			2, 2, 0, 2, 1, 1, 0, 1, 1, 0, -1, 6, 3, 1, 0, 2, 1, 2, 1, 3, 1, 1, 1, 3, 0, 0, 2, 0, 0, 0, 11, 1, 5, 1,
			0, 0, 0, 0, 1, 0, 0, 2, 1, 1, 2, 4, 2, 0, 2, 2, 2, 0, 1, 3 };

	/** A compiled script being built, one command per line. */
	static class Sc {
		final String name;
		final ArrayList<Object[]> lines = new ArrayList<Object[]>();

		Sc(String name) {
			this.name = name;
		}

		Sc cmd(int cmd, String[] s, int... n) {
			if (STR[cmd] != -1 && STR[cmd] != s.length || INT[cmd] != -1 && INT[cmd] != n.length) {
				throw new IllegalArgumentException(name + ": command " + cmd + " takes " + STR[cmd] + "/"
						+ INT[cmd] + " arguments");
			}
			lines.add(new Object[] { cmd, s, n });
			return this;
		}

		/** 9: text box of npc (def id) with face, closed by a tap. */
		Sc say(int npc, int face, String text) {
			return cmd(9, new String[] { text }, npc, face);
		}

		/** 71: extended command sub with flag and text. */
		Sc ext(int sub, int flag, String text) {
			return cmd(71, new String[] { text }, sub, flag);
		}

		/** 35: notice, blocking until confirmed when block. */
		Sc info(String text, boolean block) {
			return cmd(35, new String[] { text }, block ? 1 : 0);
		}

		int line() {
			return lines.size();
		}

		/** Appends the spare last line (reaching it ends the script) and writes the file. */
		void write() throws IOException {
			cmd(64, new String[0]);
			DataOutputStream o = open("rpg/script/" + name + ".sc");
			o.writeShort(lines.size());
			for (Object[] l : lines) {
				int cmd = (Integer) l[0];
				String[] s = (String[]) l[1];
				int[] n = (int[]) l[2];
				o.writeShort(cmd);
				if (STR[cmd] == -1) {
					o.writeInt(s.length);
				}
				if (INT[cmd] == -1) {
					o.writeInt(n.length);
				}
				for (String v : s) {
					o.writeUTF(v);
				}
				for (int v : n) {
					o.writeInt(v);
				}
			}
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			o.close();
		}
	}

	static void scripts() throws IOException {
		// Run at every new game, stage start and after XiaLuo: enemy AI on.
		new Sc("init").ext(28, 1, "").write();

		// Auto event of shinei1: the tutorial, once per game (global variable jiaoxue).
		Sc s = new Sc("jiaoxue");
		s.cmd(1, new String[] { "jiaoxue" }, 1, 2);
		s.cmd(14, new String[0], 0);
		// 40: the title tune once as the tutorial starts, through MediaPlayer(String, int) (the map
		// has just started its music, so SimpleGame.player is set)
		s.cmd(40, new String[] { "0" }, 1);
		s.ext(2, 1, "");
		s.cmd(20, new String[0], 0);
		s.ext(19, 0, "按住左、右键移动");
		s.ext(20, 0, "点击攻击键攻击");
		s.ext(21, 0, "点击武器键换武器");
		s.ext(22, 0, "点击左上、右上键跳跃");
		s.ext(23, 0, "点击技能键放技能");
		s.ext(24, 0, "点击手雷键扔手雷");
		s.ext(25, 0, "点击变身键变身");
		s.ext(2, 0, "");
		s.cmd(0, new String[] { "jiaoxue" }, 1);
		s.cmd(21, new String[0], 0);
		s.info("教学完成！", false);
		// line 1 skips to the spare last line once the tutorial is done
		((int[]) s.lines.get(1)[2])[0] = s.line();
		s.write();

		// Talk event of the NPC on shinei1, then the movie on the same map, then mission 1 and the
		// mission screen (22: subsystem 2 of SimpleGame.subSys, TaskInfo).
		new Sc("npc_talk").say(3, 0, "你终于醒了！楼里到处是怪物。").say(0, 0, "我得想办法出去。")
				.say(3, 0, "往右走，坑上有横杆，梯子在尽头。").cmd(51, new String[] { "juqing1" })
				.cmd(20, new String[0], 1).cmd(22, new String[0], 2).write();

		// Auto event of the roof: the save reminder (MapManager state 3).
		new Sc("cundang").ext(14, 0, "").write();

		// shinei1's rooftop cleared: fall (XiaLuo).
		new Sc("chengshiwuding3_1").say(0, 0, "楼顶塌了！").ext(6, 1, "").write();

		// XiaLuo's landing map: a silent save (13), then the story waits for purchase 4.
		new Sc("jifeidian_pay").ext(13, 0, "").say(0, 0, "前面就是集飞点。").ext(16, 0, "").write();

		// Registered by SimpleGame.jiFei(4) once paid: stage 1 opens.
		new Sc("jifeidian").say(0, 0, "终于逃出来了！").ext(8, 1, "").write();

		// Boss kills (template bind scripts; boss 2 by pingmingquboss1): next stage.
		new Sc("boss0").say(0, 0, "打倒了！下一关开启。").ext(9, 1, "").write();
		new Sc("boss1").say(0, 0, "打倒了！下一关开启。").ext(10, 1, "").write();
		new Sc("pingmingquboss1").say(0, 0, "打倒了！下一关开启。").ext(11, 1, "").write();
		new Sc("boss3").say(0, 0, "打倒了！下一关开启。").ext(12, 1, "").write();
		new Sc("boss4").say(0, 0, "一切都结束了。").ext(15, 1, "").write();
	}

	// ---------------------------------------------------------------- scene

	/**
	 * juqing1.scene on shinei1 (the current map, so its events stay): the NPC walks right along
	 * the main floor while the camera follows, with a line of dialogue and a shake. The layer's key frames alternate
	 * actions 0 and 1 on every frame, so each frame shows frame 0 of its action (Layer indexes the
	 * action's frames by the frames since the action started).
	 */
	static void scene() throws IOException {
		int time = 40;
		DataOutputStream o = open("rpg/scene/juqing1.scene");
		o.writeShort(time);
		o.writeUTF("shinei1");
		o.writeByte(1);
		o.writeByte(1);
		o.writeShort(0);
		o.writeShort(time);
		o.writeShort(time + 1);
		for (int f = 0; f <= time; f++) {
			o.writeShort(f);
			o.writeShort(f & 1);
			o.writeShort(240 + f * 8);
			o.writeShort(240);
		}
		o.writeUTF("NPC_0");
		o.writeByte(2);
		o.writeByte(0);
		o.writeShort(4);
		o.writeShort(3);
		o.writeShort(0);
		o.writeUTF("跟我来！");
		o.writeByte(1);
		o.writeShort(30);
		o.writeByte(0);
		o.writeShort(3);
		o.writeInt(1);
		o.writeInt(0);
		o.writeShort(2);
		o.writeShort(0);
		o.writeShort(320);
		o.writeShort(180);
		o.writeShort(time);
		o.writeShort(560);
		o.writeShort(180);
		o.close();
	}

	static DataOutputStream open(String path) throws IOException {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}
}
