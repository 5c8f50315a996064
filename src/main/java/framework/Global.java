/*
 * Holds game-wide static state that other subsystems read and write directly: key codes, fonts,
 * screen size, player stats, script and tutorial flags, and tables loaded from binary definition
 * files. The loaders open files under /n97/rpg/def/ through Tool.getDataInputStream. Most of these
 * files start with a UTF header that is skipped, followed by an int count and then the records.
 * loadBin runs the setting, item, mission and NPC loaders and probes the save slots, and the
 * loaded flag limits it to one run. The key helpers either test bits of BaseGame.curKeyCode or
 * compare keyState with raw key codes, so their results depend on BaseGame keeping both fields
 * current.
 */
package framework;

import Actor.AHero;
import Actor.Prop;
import Actor.attack.load.Enemymaplv;

import framework.beans.Box;
import framework.beans.EnemyTemplate;
import framework.beans.Item;
import framework.beans.Mission;
import framework.beans.Npc;
import framework.beans.PlaySound;
import framework.notifier.Notify;
import framework.util.CatLog;
import framework.util.Point;
import framework.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

/**
 * 储存一些全局参数
 */
public class Global {

	/******键值***********/
	/** 上方向键 **/
	public static final int ORG_KEY_UP = -1;
	/** 下方向键 **/
	public static final int ORG_KEY_DOWN = -2;
	/** 左方向键 **/
	public static final int ORG_KEY_LEFT = -3;
	/** 右方向键 **/
	public static final int ORG_KEY_RIGHT = -4;
	/** 中间键 **/
	public static final int ORG_KEY_FIRE = -5;
	/** 左右软件键值 **/
	public static final int ORG_KEY_CMDLEFT = -6;
	public static final int ORG_KEY_CMDRIGHT = -7;

	/**
	 * Star and pound are the character codes of '*' and '#', and the numeric keys below are the
	 * codes of '0' through '9' (48 to 57).
	 */
	public static final int ORG_KEY_STAR = 42;// 星键
	public static final int ORG_KEY_POUND = 35;// 井键

	public static final int ORG_KEY_NUM0 = 48;
	public static final int ORG_KEY_NUM1 = 49;
	public static final int ORG_KEY_NUM2 = 50;
	public static final int ORG_KEY_NUM3 = 51;
	public static final int ORG_KEY_NUM4 = 52;
	public static final int ORG_KEY_NUM5 = 53;
	public static final int ORG_KEY_NUM6 = 54;
	public static final int ORG_KEY_NUM7 = 55;
	public static final int ORG_KEY_NUM8 = 56;
	public static final int ORG_KEY_NUM9 = 57;

	/**
	 * Small system font used as the default text font; the static block below derives its metrics.
	 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static int fontHeight, fontWidth;
	public static Font fontLarge;
	public static Font fontMedium;
	static {
		fontHeight = font.getHeight();
		// Width is measured on one CJK character, which gives a per-character width for full-width
		// Chinese text.
		fontWidth = font.charWidth('啊');
		fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_LARGE);
		fontMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);

	}

	public static int lianjishu = 0;
	public static int lianjishuNum = 150;

	public static int isdrawtouch = 3;

	/**
	 * Default landscape size; these fields are public and mutable, so other code may overwrite
	 * them.
	 */
	public static int scrWidth = 640;
	public static int scrHeight = 360;

	public static int sceneWidth;
	public static int sceneHeight;

	public static Vector uiItem = new Vector();
	public static Vector notify = new Vector();
	public static boolean notifing;
	
	public static boolean ENEMY_A_WEAPON;// 掉武器
	
	public static boolean ENEMY_B_WEAPON;

	public static boolean ENEMY_C_WEAPON;

	public static boolean ENEMY_D_WEAPON;

	public static boolean ENEMY_E_WEAPON;
	
	
	public static int scanKey;
	public static boolean scaning; // 用于记录当前是否有监听物
	public static int notifyTime = 1000;
	public static long notifyStartTime;

	public static boolean siwangjiaoben = false;
	public static boolean isAutomove=false;
	
	public static boolean enableSound = false;
	public static int modeSound = 0; // 0 : midi ;1: wav
	public static boolean loadAct = true;
	public static boolean jiaoxueFlag = false;
	public static int money = 0;// 表示游戏中的铜钱
	public static int integral = 0;// 增加物品获得数值
	public static int integral_0 = 0;// 增加物品获得数值

	public static int modedead = 0;// 0显示死亡教学动画，1显示诅咒动画,2显示超越者的诅咒
	public static boolean s_goldless = false;
	public static boolean s_inSystemmenu = false;
	public static int enemy_level = 1;
	public static int toX=0;
	public static int toY=0;
	// 脚本执行情况
	public static boolean s_sisRunScript_100 = false;
	public static boolean s_sisRunScript_302 = false;
	public static boolean s_sisRunScript_703 = false;
	public static boolean s_sisRunScript_703_0 = false;
	public static boolean s_sisRunScript_703_1 = false;

	public static int xianshi_info = 0;
	/** 掉血效果 **/
	public static int xianshiCD = 100;
	public static int xianshiNum;
	public static boolean xianshiLQ;
	public static int islizi;
	public static boolean cover;//表征换场景之前进行暂时淡化效果
	public static boolean noneActiveScript;// 表征脚本是否结束
	/** 怒气值 **/
	public static int energy;
	public static int blood_level;
	public static int physical_level;
	// 刀属性
	public static int dao_sha_level;
	public static int dao_teshu_level;
	// 电击属性
	public static int dianju_sha_level;
	public static int dianju_teshu_level;
	// 剑属性
	public static int jian_sha_level;
	public static int jian_teshu_level;

	public static Hashtable sconst = new Hashtable();

	/**
	 * Sizes propnum, so valid package slot indices are 0 to 23.
	 */
	public static final int PACKAGE_SUM = 24;
	public static int missionId = -1;
	public static int mapN = 0;
	public static boolean isopenlink = false;
	public static int[] linknum = new int[2];
	public static int[] linkopen = new int[2];
	// 存档序号
	public static int issave = 0;
	public static boolean dianying;
	public static boolean jiFeiQian;
	public static boolean dayinji;
	public static boolean baiyechuang;
	public static boolean jiaoXue;
	public static boolean jiaoxueDT;
	public static boolean worldMap;
	public static boolean xialuoscence;
	public static int bianshenNum;
	public static int[] propnum = new int[PACKAGE_SUM];
	static {
		propnum[6] = 10;
		propnum[10] = 10;
		propnum[16] = 1;
		propnum[17] = 1;
		propnum[18] = 1;
		propnum[19] = 1;
		propnum[20] = 1;
	}

	public static String tem_mapname = "";
	public static boolean shuzi_lianji, oneJifei, enemy_lianji;
	/**
	 * Save slot stores are named rmsRoot plus the slot index, for example "rpg_0" to "rpg_2", as
	 * loadBin and loadsave build them.
	 */
	public static String rmsRoot = "rpg_";
	public static String smsRmsRoot = "sms";
	/**
	 * Sets the length of rmsExists, rmsDate and rmsTime, and is the loop bound for the slot
	 * probes.
	 */
	public static int maxRMSLoc = 3;
	public static boolean[] rmsExists = new boolean[maxRMSLoc];// 记录某些rms是否存在,用于载入读取处
	public static String[] rmsDate = new String[maxRMSLoc];// 具体的时间,用于载入读取处
	public static String[] rmsTime = new String[maxRMSLoc];
	public static String[] rmsPublicDate = new String[1];// 具体的时间,用于载入读取处
	public static String[] rmsPublicTime = new String[1];
	public static boolean[] rmsPublicExists = new boolean[1];// 记录某些rms是否存在,用于载入读取处
	/**
	 * The default label is the same placeholder that rmsExists writes for an empty slot.
	 */
	public static String[][] rmsStrings = { { "无记录", "" }, { "无记录", "" },
			{ "无记录", "" } };
	/**
	 * Six flags; only the first is true at start.
	 */
	public static boolean[] kaiqiguanka = new boolean[] { true, false, false,
			false, false, false };
	public static String sound = null;
	public static Notify currNotify;
	public static boolean isxianshi;
	public static boolean black;

	/**
	 * Not allocated here: loadEnemy stores into it by index, so it must already hold at least the
	 * file's count, or the loop throws and the error is only logged.
	 */
	public static EnemyTemplate[] enemys;// 怪物列表
	public static Npc[] npcList;
	public static Item[] itemList;
	public static Box[] boxList;
	public static boolean changeweapon = true;
	/**
	 * Filled by loadProp for the current map; left as it was when the map has no row or its row
	 * has zero chests.
	 */
	public static Prop[] m_prop;

	public static int focusNpc;

	/** 单人脚本读取位置 **/
	public static int missId;

	public static int enemyNum;

	public static int focusMoveX;
	public static int focusMoveY;

	public static int Stagetime;

	public static TreasureBean[] datas;
	public static int[] types;

	public static int missid = 0;

	/**
	 * (-1, -1) marks no pointer position; resetPointer restores it.
	 */
	public static Point p = new Point(-1, -1);

	/** 记录通告栏信息，测试用 **/
	public static int infocount;
	public static String liziinfo;
	public static String[] listBoxMsg;
	/** 图文框或选框的临时变量 **/
	public static String[] textMsg;
	public static String choiceSelect1;
	public static String choiceSelect2;
	public static int textBoxNPC;

	/** 收雷个数 **/
	public static int shouleiNum;
	/** 淡入淡出显示层个数 **/
	public static int infoStage;

	/** 读取存档信息提示层 **/
	public static int loadinfo;

	/** 剧情头像彩色渐变参数 **/
	public static int[] colorLoc;
	/** 剧情头像彩色渐变参数列表 **/
	public static int[] colorArray;

	public static boolean isStoryScreenActive;
	public static boolean isTextBoxActive;
	public static boolean isListBoxActive;
	public static boolean isChoiceActive;

	public static AHero walkHero;

	public static int storyX;
	public static int storyY;

	/** 键盘的状态 **/
	public static int keyState;

	/**
	 * Each item record is a single UTF string, and its position in the file becomes its id. On an
	 * error the exception is logged and itemList may be null or partly filled.
	 */
	public static void loadItem() {
		try {
			DataInputStream din = Tool.getDataInputStream("/n97/rpg/def/"
					+ Sys.defItem + ".bin");
			din.readUTF();
			int size = din.readInt();
			itemList = new Item[size];
			for (int i = 0; i < size; i++) {
				itemList[i] = new Item(i, din.readUTF());
			}
			din.close();
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	/**
	 * Reads one template without building the whole list: it reopens the file, skips the id
	 * records before it with EnemyTemplate.skip and reads the next one. For example, id 3 with a
	 * count of 5 skips three records and returns the fourth. The result is null when id is not
	 * below the count.
	 */
	public static EnemyTemplate getEnemy(final int id) {
		EnemyTemplate enemy = null;
		DataInputStream din = null;
		try {
			din = Tool.getDataInputStream("/n97/rpg/def/"
					+ Sys.defEnemy + ".bin");
			din.readUTF();

			int size = din.readInt();
			if (id < size) {
				// 循环跳过enemyTemplate
				for (int i = 0; i < id; i++) {
					EnemyTemplate.skip(din);
				}
				enemy = new EnemyTemplate(id);
				enemy.read(din);
				din.close();
			} else {
				enemy = null;
			}
		} catch (Exception e) {
			CatLog.printError(e);
		} finally {
			try {
				if (din != null) din.close();
			} catch (Exception e) {
			}
		}
		return enemy;
	}

	/**
	 * 载入EnemyList
	 */
	public static void loadEnemy() {
		// Reads every template into the preallocated enemys array; loadBin does not call this.
		try {
			DataInputStream din = Tool.getDataInputStream("/n97/rpg/def/"
					+ Sys.defEnemy + ".bin");
			din.readUTF();
			int size = din.readInt();
			for (int i = 0; i < size; i++) {
				enemys[i] = new EnemyTemplate(i);
				enemys[i].read(din);
			}
			din.close();
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	/**
	 * 載入NPC List.
	 */
	public static void loadNpc() {
		// Each NPC is three UTF strings. Java evaluates arguments left to right, so the stream
		// order matches the constructor's parameter order.
		try {
			DataInputStream din = Tool.getDataInputStream("/n97/rpg/def/"
					+ Sys.defNpc + ".bin");
			din.readUTF();
			int size = din.readInt();
			npcList = new Npc[size];
			for (int i = 0; i < size; i++) {
				npcList[i] = new Npc(din.readUTF(), din.readUTF(), din
						.readUTF());
			}
			din.close();
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	/**
	 * PlaySound.load must run first, because sound caches the cur_music it sets.
	 */
	public static void loadSound(String mapname) {
		PlaySound.load(mapname);
		sound = null;
		sound = PlaySound.cur_music;
	}

	public static Mission[] missions;
	public static Mission[] missionsBox;

	/**
	 * Each mission record is two ints followed by two UTF strings, read in the constructor's
	 * argument order.
	 */
	public static void loadMission() {

		try {
			DataInputStream din = Tool.getDataInputStream("/n97/rpg/def/"
					+ Sys.defMission + ".bin");
			din.readUTF();
			int size = din.readInt();
			missions = new Mission[size];
			for (int i = 0; i < size; i++) {
				missions[i] = new Mission(din.readInt(), din.readInt(), din
						.readUTF(), din.readUTF());
			}
			din.close();
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	/**
	 * Set by loadBin on its first call, so later calls return at once.
	 */
	public static boolean loaded;

	/**
	 * Each Box reads its own record from the stream. On any failure boxList becomes an empty
	 * array, which also discards boxes already read, so callers see zero boxes instead of null.
	 */
	public static void loadBox() {

		try {
			DataInputStream din = Tool.getDataInputStream("/n97/rpg/def/"
					+ Sys.defBox + ".bin");
			din.readUTF();
			int sum = din.readInt();

			boxList = new Box[sum];
			if (Sys.ENABLE_LOG)
				System.out.println("load box sum " + boxList.length);
			for (int i = 0; i < boxList.length; i++) {
				boxList[i] = new Box(i);
				boxList[i].read(din);
			}
			din.close();
		} catch (Exception e) {
			boxList = new Box[0];
			CatLog.printError(e);

		}

	}

	/**
	 * 新加载Prop地图道具数据.
	 * 
	 * @param mapname
	 *            地图名.
	 */
	public static void loadProp(String mapname) {
		// Treasure.bin has no header string: it holds an int count of type bytes, then an int
		// count of 18-byte rows. readByte is signed, so stored values above 127 come back
		// negative.
		DataInputStream din = null;
		try {
			String path = "/n97/rpg/def/Treasure.bin";
			din = Tool.getDataInputStream(path);

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new TreasureBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				TreasureBean row = new TreasureBean();
				row.name = din.readByte();
				row.coord_x1 = din.readByte();
				row.coord_y1 = din.readByte();
				row.coord_x2 = din.readByte();
				row.coord_y2 = din.readByte();
				row.coord_x3 = din.readByte();
				row.coord_y3 = din.readByte();
				row.type1 = din.readByte();
				row.type2 = din.readByte();
				row.type3 = din.readByte();
				row.type4 = din.readByte();
				row.type5 = din.readByte();
				row.type6 = din.readByte();
				row.type7 = din.readByte();
				row.type8 = din.readByte();
				row.type9 = din.readByte();
				row.type10 = din.readByte();
				row.sum = din.readByte();
				datas[i] = row;
				// The map byte is compared as a decimal string, so a byte of 12 matches mapname
				// "12". Rows after the first match are never read, and their datas slots stay
				// null.
				if (String.valueOf(row.name).equals(mapname)) {
					if (row.sum > 0) {
						int[] temtype = { row.type1, row.type2, row.type3,
								row.type4, row.type5, row.type6, row.type7,
								row.type8, row.type9, row.type10 };
						int[] temops = { row.coord_x1, row.coord_y1,
								row.coord_x2, row.coord_y2, row.coord_x3,
								row.coord_y3 };

						// There are only three coordinate pairs, so sum must be at most 3.
						// Tool.getRandom(10) indexes the ten-entry temtype, so it must return 0 to
						// 9. Coordinates are scaled by 16, so (3, 5) places a prop at (48, 80).
						m_prop = new Prop[row.sum];
						for (int j = 0; j < row.sum; j++) {
							m_prop[j] = new Prop();
							int random_int = Tool.getRandom(10);
							m_prop[j].proptype = temtype[random_int];
							m_prop[j].prop(temops[j * 2] * 16,
									temops[j * 2 + 1] * 16, m_prop[j].proptype);
							m_prop[j].step[0] = -12;
							m_prop[j].move = 1;
							m_prop[j].step[0] = 0;
						}
					}
					// Returns on the first matching row even when its sum is 0, which leaves the
					// previous map's m_prop in place.
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (din != null) din.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The guard is flipped before loading, so a failing loader is not retried. Enemies and boxes
	 * are not loaded here.
	 */
	public static void loadBin() {
		if (!loaded) {
			loaded = true;
		} else {
			return;
		}
		Sys.loadSetting();
		loadItem();// 装载物品
		loadMission();
		loadNpc();// 载入NPC
		for (int i = 0; i < maxRMSLoc; i++) {
			rmsExists[i] = rmsExists(i, rmsRoot + i);
		}
		Enemymaplv.load();
	}

	/**
	 * Re-probes every save slot and refreshes rmsExists, rmsDate and rmsTime.
	 */
	public static void loadsave() {
		for (int i = 0; i < maxRMSLoc; i++) {
			rmsExists[i] = rmsExists(i, rmsRoot + i);
		}
	}

	/**
	 * Works like rmsExists, but num is ignored and the results always go into index 0 of the
	 * public arrays.
	 */
	public static boolean rmsPublicExists(int num, String name) {
		boolean exists = true;
		RecordStore rs = null;

		try {
			RecordStore.openRecordStore(name, false).closeRecordStore();
			rs = RecordStore.openRecordStore(name, true);
			byte[] data = rs.getRecord(1);

			DataInputStream din = new DataInputStream(
					new ByteArrayInputStream(data));
			rmsPublicDate[0] = din.readUTF();
			rmsPublicTime[0] = din.readUTF();

			rs.closeRecordStore();
		} catch (Exception e) {
			CatLog.printError(e);
			rmsPublicDate[0] = "无记录";
			rmsPublicTime[0] = "";
			exists = false;
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception ce) {
			}
		}
		return exists;
	}

	/**
	 * The first open uses create=false, which throws for a missing store, so the second open does
	 * not create an empty slot. Record 1 must hold two UTF strings, the date and then the time. A
	 * missing store, a missing record or unreadable data leaves the placeholder "无记录" and "" in
	 * place and returns false.
	 */
	public static boolean rmsExists(int num, String name) {
		boolean exists = true;
		RecordStore rs = null;

		try {
			RecordStore.openRecordStore(name, false).closeRecordStore();
			rs = RecordStore.openRecordStore(name, true);
			byte[] data = rs.getRecord(1);

			DataInputStream din = new DataInputStream(
					new ByteArrayInputStream(data));
			rmsDate[num] = din.readUTF();
			rmsTime[num] = din.readUTF();
			if (Sys.ENABLE_LOG)
				System.out.println(name + " exists:" + rmsDate[num]);
			rs.closeRecordStore();
		} catch (Exception e) {
			CatLog.printError(e);
			rmsDate[num] = "无记录";
			rmsTime[num] = "";
			exists = false;
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception ce) {
			}
		}
		return exists;
	}

	public static void setFps(int fps) {
		// Integer division: 30 fps gives 33 ms. 0 fps throws ArithmeticException, and any value
		// above 1000 gives 0.
		Sys.INTERVAL = 1000 / fps;
	}

	public static void setFrameDuration(int duration) {
		// Sets the frame interval in the same unit that setFps computes, without conversion.
		Sys.INTERVAL = duration;
	}

	/*********** 按键定义（统一使用），参数为BaseGame转换后的按键位 ******************/

	public static final boolean L_Up() {
		// These helpers test single bits of BaseGame.curKeyCode. When a helper checks two bits,
		// such as Up with 4096 or 4, either bit is enough.
		return isKeyDown(2);
	}

	public static final boolean R_Up() {
		return isKeyDown(8);
	}

	/**
	 * 判断上方向键.
	 * 
	 * @return true表示向上
	 */
	public static final boolean Up() {
		return isKeyDown(4096) || isKeyDown(4);
	} /* 向上 */

	public static final boolean Down() {
		// Unlike Up, this compares the raw keyState, so it is true only when keyState is exactly
		// the down arrow or '8'.
		return keyState == Global.ORG_KEY_DOWN
				|| keyState == Global.ORG_KEY_NUM8;

	} /* 向下 */

	public static final boolean GameMenuDown() {
		return isKeyDown(8192) || isKeyDown(256);
	} /* (游戏用)向下 */
	public static final boolean Left() {
		return isKeyDown(16384) || isKeyDown(16);
	} /* 向左 */

	public static final boolean Right() {
		return isKeyDown(32768) || isKeyDown(64);
	} /* 向右 */

	/** 数字键8 * */
	public static final boolean onkey8() {
		return isKeyDown(256);
	}

	public static final boolean onkey0() {
		return isKeyDown(1);
	}

	public static final boolean onkey7() {
		return isKeyDown(128);
	}

	public static final boolean onkey9() {
		return isKeyDown(512);
	}

	public static final boolean Fire() {

		// While Sys.AUTO_FIRE is set this is true on every call, whatever keys are held.
		return Sys.AUTO_FIRE || isKeyDown(32)
				|| isKeyDown(65536);
	}

	public static final boolean Confirm() {

		// Shares bits 32 and 65536 with Fire and adds 262144, the bit LeftCmd tests, but ignores
		// AUTO_FIRE.
		return isKeyDown(262144) || isKeyDown(32)
				|| isKeyDown(65536);
	}

	public static final boolean LeftCmd() {
		return isKeyDown(262144);
	}

	public static final boolean RightCmd() {
		return isKeyDown(131072);
	}

	public static final boolean Cancel() {
		// Tests the same bit as RightCmd, so the two always agree.
		return isKeyDown(131072);
	}

	public static final boolean Star() {
		return isKeyDown(1024);
	}

	public static final boolean Pound() {
		return isKeyDown(2048);
	}

	public static final int MagicKeys() {

		// Compares the raw keyState: 32 gives 100, '1' (49) gives 0, and anything else gives -1.
		int i = -1;

		switch (keyState) {
		case 32:
			i = 100;
			break;
		case Global.ORG_KEY_NUM1:
			i = 0;
			break;
		}
		return i;
	}

	public static final int MagicKeys1() {

		// Maps raw digit codes to their digit value and star to 10. For example, keyState 57 ('9')
		// returns 9. Keys 4, 5 and 6, pound and all other codes return -1.
		int i = -1;
		switch (keyState) {
		case Global.ORG_KEY_NUM0:
			i = 0;
			break;
		case Global.ORG_KEY_NUM1:
			i = 1;
			break;
		case Global.ORG_KEY_NUM3:
			i = 3;
			break;
		case Global.ORG_KEY_NUM2:
			i = 2;
			break;
		case Global.ORG_KEY_NUM9:
			i = 9;
			break;
		case Global.ORG_KEY_STAR:
			i = 10;
			break;
		case Global.ORG_KEY_NUM8:
			i = 8;
			break;
		case Global.ORG_KEY_NUM7:
			i = 7;
			break;
		}
		return i;
	}

	/**
	 * 是否有任何按钮被按下.
	 * 
	 * @return true表示按钮被按下.
	 */
	public static final boolean AnyKey() {
		// Looks only at keyState, not at the bitmask in curKeyCode.
		return keyState != 0;
	}

	/**
	 * 是否与key相应的键被按下.
	 * 
	 * @param key
	 *            按键代码.
	 * @return true表示是key相应的键被按下.
	 */
	public static final boolean isKeyDown(final int key) {
		// With a mask of several bits, the result is true if any one of them is held.
		return (BaseGame.curKeyCode & key) != 0;
	}

	public static final boolean isReleasedDown(final int key) {
		// True only when none of the bits in key are held.
		return (BaseGame.curKeyCode & key) == 0;
	}

	public static void resetKeyState() {
		// Clears the pressed flag, the queued keys in tempKey, keyState and the bitmask together,
		// so no input carries over to the next screen.
		BaseGame.keyPressed = false;
		BaseGame.tempKey.removeAllElements();
		keyState = 0;
		BaseGame.curKeyCode = 0;
	}

	public static final boolean Left1() {
		// 0x4000 and 0x10 are the same bits Left tests; the raw keyState comparison also catches
		// the left arrow or '4' when no bit is set.
		return (BaseGame.curKeyCode & 0x4000) != 0
				|| (BaseGame.curKeyCode & 0x10) != 0
				|| keyState == Global.ORG_KEY_LEFT || keyState == Global.ORG_KEY_NUM4;
	}

	public static final boolean Right1() {
		return (BaseGame.curKeyCode & 0x8000) != 0
				|| (BaseGame.curKeyCode & 0x40) != 0
				|| keyState == Global.ORG_KEY_RIGHT || keyState == Global.ORG_KEY_NUM6;
	}

	/**
	 * 删除当前键盘状态对应的键值.
	 */
	public static void delkeyS() {
		// Clears only the bits that BaseGame.convertKey maps keyState to. keyState itself is
		// unchanged, so helpers that read keyState still see the key.
		final int key = keyState;
		BaseGame.curKeyCode &= ~(BaseGame.convertKey(key));
	}

	/**
	 * 有否存档.
	 * 
	 * @return true为有存档,false为没有存档
	 */
	public static boolean haveRecord(final String name) {
		boolean have = false;

		// MIDP returns null from listRecordStores when the suite has no stores. The names are
		// scanned from the end and must match exactly.
		final String[] list = RecordStore.listRecordStores();
		if (list != null) {
			int num = list.length;
			while (--num >= 0) {
				if (list[num].equals(name)) {
					have = true;
					break;
				}
			}
		}
		return have;
	}

	/**
	 * 设置是否处于教程阶段.
	 * 
	 * @param jiao
	 *            true为教程阶段，false为正常游戏阶段
	 */
	public static void setJiaoxueFlag(final boolean jiao) {
		jiaoxueFlag = jiao;
	}

	public static void resetPointer() {
		p.x = -1;
		p.y = -1;
	}

	public Global() {
	}

	/**
	 * One row of Treasure.bin: 18 signed bytes read in field order by loadProp. It holds three
	 * chest positions and ten candidate prop types.
	 */
	public static class TreasureBean {
		/**
		 * 地图编号.
		 */
		public byte name;
		/**
		 * 坐标1.
		 */
		public byte coord_x1, coord_y1;
		/**
		 * 坐标2.
		 */
		public byte coord_x2, coord_y2;
		/**
		 * 坐标3.
		 */
		public byte coord_x3, coord_y3;
		public byte type1, type2, type3, type4, type5;
		public byte type6, type7, type8, type9, type10;
		/**
		 * 宝箱个数.
		 */
		public byte sum;
	}
}
