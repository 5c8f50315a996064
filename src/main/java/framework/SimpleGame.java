/*
 * Runs the game's frame loop and owns every subsystem: a title cover, the map manager, movie,
 * script interpreter, menu, shop, world map and task info, each built with a back reference to
 * this object. Each frame, logic() either polls a pending payment result or lets script dialogs or
 * the interpreter act before the current subsystem's own logic. render() paints the current
 * subsystem and then stacks overlays in a fixed order: shake, loading, notifications, flashes,
 * transitions, louver and letterbox wipes, typewriter text, choice, list and story boxes, and
 * tutorial prompts. Most shared state lives in Global and in this class's static fields, so later
 * overlays paint over earlier ones. Purchase flags and unlocked levels are written to and read
 * back from one record-store record.
 */
package framework;

import Actor.AHero;
import Actor.DongZuoXinXi;
import Actor.ExtendCommand;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.ShanZhaiActivity;

import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.map.GameMenu;
import framework.map.GameShop;
import framework.map.MapManager;
import framework.map.WorldMap;
import framework.map.XiaLuo;
import framework.notifier.InfoNotify;
import framework.notifier.Notify;
import framework.screen.UIItem;
import framework.script.ScFuncLib;
import framework.script.ScGlobalVars;
import framework.script.ScInterPreter;
import framework.script.Script;
import framework.script.bean.Const;
import framework.snd.MediaPlayer;
import framework.storage.SaveManager;
import framework.subsystems.TaskInfo;
import framework.trailer.Movie;
import framework.util.CatLog;
import framework.util.FontImage;
import framework.util.Painter;
import framework.util.Rectangle;
import framework.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import sms_duole_QQ.GGameScreen;

public class SimpleGame extends BaseGame {

    /**
     * Transition ids that setChangeScene and renderScene switch on; setCurrSys takes -1 to mean no
     * transition.
     */
    public static final int CHANGE_3D_FLIP = 2;
    public static final int CHANGE_BLOCK = 0;
    public static final int CHANGE_RANDOM_RECT = 3;
    public static final int CHANGE_ROLL_ADD = 100;
    public static final int CHANGE_ROLL_SUB = 1;
    /**
     * Count of characters the typewriter may show; drawMsg and drawPrinter raise it by one per
     * call and stop once that many characters are drawn, so text appears one character per frame
     * until it is reset to 0 for a new page.
     */
    public static int drawNum;
    /**
     * Strip width counter shared by the closing phase (drawGuanPing) and the opening phase
     * (drawKaiPing) of the louver wipe; each phase restarts it at 0.
     */
    public static int guan;
    public static SimpleGame instance;
    /**
     * render shows only the loading overlay while loadingProgress is below this value.
     */
    private static final int loadingMax = 100;
    /**
     * Target that drawLoading advances loadingProgress toward in steps of 2; when progress reaches
     * loadingMax it is set back to 0.
     */
    public static int loadingStop;
    /**
     * Portrait sprite for the active text box; logicScriptAgent clears and nulls it when the box
     * closes.
     */
    public static Playerr msgIcon;
    public static SaveManager save;
    /**
     * Frames of screen shake still to run; drawShock counts it down and render calls it only while
     * it is positive.
     */
    public static int shockRemain;
    /**
     * Selects the shake path: shockType_I swings shockY between -shockLimit and +shockLimit, while
     * shockType_V swings only above 0 and mirrors shockY into shockX.
     */
    public static byte shockType;
    public static final int shockType_I = 0;
    public static final int shockType_V = 1;
    /**
     * Box offsets measured from the screen centre: entry 0 places the text body, entry 1 the
     * speaker's name.
     */
    public static CollisionArea[] simColl;
    /**
     * Two fill colours that drawSplash alternates frame by frame while splashRemain is positive.
     */
    public static int splashColor;
    public static int splashColor2;
    public static int splashRemain;
    /**
     * Frames left to show the speed-line sprite; drawSuDuXian counts it down and leaves it at -1
     * when idle.
     */
    public static int suduxiantimes;
    public static int tingdunkind;
    /**
     * Frames for which logic() skips all script and subsystem work, counting down by one per
     * frame.
     */
    public static int tingduntimes;
    /**
     * Per-prompt tutorial state: 0 shows the prompt, 1 means the key is held but not yet long
     * enough, 2 means done and hides the prompt. Slots 0-1, 2, 3, 4-6, 7, 8 and 9 belong to
     * tutorial steps 0 to 6 in that order.
     */
    public static int[] visibleflag;

    static {
        visibleflag = new int[10];
    }

    static int draw_x = 0;
    public static Playerr suduxian;

    static {
        suduxian = new Playerr("/n97/rpg/sprite/suduxian");
    }

    /**
     * Louver phase flag: false while strips grow to cover the screen, true while they shrink away
     * again.
     */
    public static boolean kaiping = false;



    /**
     * Starting at loadingMax means no loading screen is shown until some caller lowers
     * loadingProgress.
     */
    public static int loadingProgress = loadingMax;
    /**
     * Tips shown on the loading screen, picked by Global.loadinfo and wrapped to the screen width.
     */
    public static String[] loadInfo = {"能力需要消耗能量来学习", "背包内有补给品的情况下可以自动回复", "提升自身属性与能力可以使游戏更轻松",
	    "购买或者杀怪可以获得能量", "每种武器都有对应的特殊技能", "随身商店可以购买药品和手雷", "升级杀伤力可以增加武器的招式",
	    "给武器注入基因可以提高角色各项属性", "养成保存游戏的好习惯让游戏更轻松"};
    /**
     * Text lines per page in the typewriter box; drawList sets it to the question's line count
     * while drawing and then leaves it at 3.
     */
    private static int maxLine;

    /**
     * Padding used at class setup, but drawScript later overwrites spacerX and spacerY with
     * absolute box positions that other boxes then reuse.
     */
    public static int spacerY;

    public static int boxHeight;

    public static int spacerX;

    /**
     * Seven purchase flags indexed by sms_id; smssaverms persists them and loadSms restores them.
     */
    public static boolean[] sms_save;

    static {
	// boxHeight is computed once at class initialisation from the font height at that moment, for
	// example fontHeight 16 gives 16 * 2 + 5 * 2 = 42, and it does not follow later changes to
	// maxLine.
	maxLine = 2;
	SimpleGame.spacerY = 5;
	boxHeight = Global.fontHeight * SimpleGame.maxLine + SimpleGame.spacerY * 2;
	SimpleGame.spacerX = 25;
	sms_save = new boolean[7];          /* 短信付费标记  */
    }
    /**
     * When true the current subsystem is not painted, and drawpingmu draws its fading-text screen
     * instead.
     */
    private boolean black;
    private int blockCounter;
    private Image buf;

    /**
     * Which transition renderScene plays; only painted while changingScene is true, and each
     * animation clears changingScene when it ends.
     */
    private int changeState;
    private boolean changingScene;
    /**
     * currX/currY and currX2/currY2 are the live edges of the visible rectangle; x, y, x2, y2 are
     * the targets they creep toward one pixel per drawSceneRect call.
     */
    public int currX;
    public int currY;

    public int dianyingNum;

    public boolean havekey;

    public SubSys lastSubSys;

    public String[] liziinfo;

    private boolean paused;

    private Platform platform;

    public MediaPlayer player;
    /**
     * Grid of falling tiles for CHANGE_RANDOM_RECT; each tile's width and height fields hold its
     * horizontal and vertical speed, not its size.
     */
    private Rectangle[][] rect;
    private int rollCounter;
    /**
     * Shake amplitude in pixels used by drawShock's turn-around tests.
     */
    public int shockLimit;

    public int shockX;
    public int shockY;

    GGameScreen smsScreen;

    /**
     * Index of the purchase in progress, set by jiFei and read by smsLogic and the payment
     * callback to decide what to grant or restore.
     */
    int sms_id;
    /**
     * Index of the first text line on the current page; advanced by maxLine per page and reset to
     * 0 when the box closes.
     */
    private int startLine;
    public Playerr storyScreen;
    /**
     * Frame counter modulo storyScrollSpeedDelayLimit; the story text moves only on frames where
     * it wraps to 0.
     */
    private int storyScrollSpeedDelay;
    public TaskInfo taskinfo;

    public InfoNotify teachTip;

    public int x;
    public int y;

    public Vector subSys;
    private int menu_angle;
    /**
     * Prompt sprites, one per visibleflag slot; clear_teach1 releases every one.
     */
    public Playerr[] teach1_action;
    /**
     * True while the tutorial runs; render then draws prompts and the teach tip, otherwise the tip
     * is dropped.
     */
    public boolean teach1_falg;
    /**
     * Which of the seven tutorial steps are active; shield_key honours only the first set flag in
     * index order.
     */
    public boolean[] keyflag;
    /**
     * Time of the first key press while the tutorial runs, used by key_time to measure how long
     * the key is held.
     */
    public long keyStartTime;
    /**
     * Fade-in colour of the current intro line; each RGB channel rises by the matching Colorstep
     * value per frame.
     */
    private int[] Colornum;
    private int[] Colorstep;
    public int x2;
    public int y2;

    public int currX2;
    public int currY2;

    public boolean shockUp;
    public boolean shockLeft;

    public final byte shock_displace;
    /**
     * Height of the letterbox bars; dianyingNum slides between 0 and this value.
     */
    public int dianyingH;
    /**
     * Tile size in pixels for the random-rect transition grid.
     */
    private int blockLen;
    private int storyScrollSpeed;
    private int storyScrollSpeedDelayLimit;
    public int storyFontMinY;
    /**
     * While true, logic() only polls the payment result in smsLogic and skips everything else.
     */
    boolean smsRun;
    boolean jifeiJieGuo;
    public CoverManager cover;

    public MapManager mm;
    public Movie movie;
    public ScInterPreter parser;
    public GameMenu gamemenu;
    public GameShop gameshop;
    public XiaLuo xialuo;
    public WorldMap worldmap;
    public SubSys currSubSys;
    private FontImage fontimage;

    /**
     * Builds each subsystem with a back reference, registers map, movie and task info in subSys
     * and the map manager as something SaveManager stores, then starts on the cover. The static
     * instance is assigned only after the cover's init() has run.
     */
    public SimpleGame() {
	this.subSys = new Vector();
	this.menu_angle = 0;
	this.teach1_action = new Playerr[10];
	this.teach1_falg = false;
	this.keyflag = new boolean[7];
	this.keyStartTime = 0L;
	this.Colornum = new int[3];
	this.Colorstep = new int[]{20, 20, 20};
	this.x2 = Global.scrWidth;
	this.y2 = Global.scrHeight;
	this.currX2 = Global.scrWidth;
	this.currY2 = Global.scrHeight;
	this.shockUp = true;
	this.shockLeft = true;
	this.shock_displace = 2;
	this.dianyingH = 30;
	this.blockLen = 24;
	this.storyScrollSpeed = 1;
	this.storyScrollSpeedDelayLimit = 2;
	this.storyFontMinY = 0;
	this.smsRun = false;
	this.jifeiJieGuo = false;
	this.cover = new CoverManager(this);
	this.mm = new MapManager(this);
	// save is static, so this assignment replaces the shared SaveManager every time a SimpleGame
	// is built.
	this.save = new SaveManager(this);
	this.movie = new Movie(this);
	this.parser = new ScInterPreter(this);
	this.gamemenu = new GameMenu(this);
	this.gameshop = new GameShop(this);
	this.xialuo = new XiaLuo(this);
	this.worldmap = new WorldMap(this);
	this.taskinfo = new TaskInfo(this);
	this.subSys.addElement(this.mm);
	this.subSys.addElement(this.movie);
	this.subSys.addElement(this.taskinfo);
	this.save.needStore.addElement(this.mm);
	this.currSubSys = this.cover;
	this.currSubSys.init();
	SimpleGame.instance = this;
	this.fontimage = new FontImage();
	this.parser.setExtendScInterface(new ExtendCommand(this));
    }

    /**
     * Drives the tutorial each frame: first swallow keys that the current step does not allow,
     * then end any active step whose prompts are all done, then act on the active step's key by
     * marking its prompt done and making the hero perform the move.
     */
    public void logic_teach1() {
	shield_key();
	// Any step that completes calls clear_teach1, which ends the whole tutorial and frees every
	// prompt sprite, not only this step's.
	if (this.keyflag[0] && key_over(0)) {
	    this.keyflag[0] = false;
	    clear_teach1();
	}
	if (this.keyflag[1] && key_over(1)) {
	    this.keyflag[1] = false;
	    clear_teach1();
	}
	if (this.keyflag[2] && key_over(2)) {
	    this.keyflag[2] = false;
	    clear_teach1();
	}
	if (this.keyflag[3] && key_over(3)) {
	    this.keyflag[3] = false;
	    clear_teach1();
	}
	if (this.keyflag[4] && key_over(4)) {
	    this.keyflag[4] = false;
	    clear_teach1();
	}
	if (this.keyflag[5] && key_over(5)) {
	    this.keyflag[5] = false;
	    clear_teach1();
	}
	if (this.keyflag[6] && key_over(6)) {
	    this.keyflag[6] = false;
	    clear_teach1();
	}
	// Left and right only count after being held for 200 ms, which key_time measures against
	// keyStartTime.
	if (this.keyflag[0]) {
	    if (Global.Left()) {
		key_time(0);
	    } else if (Global.Right()) {
		key_time(1);
	    }
	}
	if ((this.keyflag[1]) && (Global.Fire())) {
	    SimpleGame.visibleflag[2] = 2;
	}
	if ((this.keyflag[2]) && (Global.MagicKeys1() == 9)) {
	    SimpleGame.visibleflag[3] = 2;
	    // When Global.changeweapon is false, WeaponId is forced to 1 before the hero changes
	    // weapon.
	    if (!Global.changeweapon) {
		AHero.WeaponId = 1;
	    }
	    Global.walkHero.changeWeapon(this.mm.map);

	}
	// Only slots 4 and 6 are required by key_over(3); slot 5 is marked but does not gate
	// completion.
	if (this.keyflag[3]) {

	    if ((Global.L_Up())) {
		Global.walkHero.moveL_Up(this.mm.map);
		SimpleGame.visibleflag[4] = 2;
		SimpleGame.visibleflag[5] = 2;
	    } else if ((Global.MagicKeys1() == 2) || (Global.Up())) {
		Global.walkHero.moveUp(this.mm.map);
		SimpleGame.visibleflag[5] = 2;
	    } else if (Global.R_Up()) {
		Global.walkHero.moveR_Up(this.mm.map);
		SimpleGame.visibleflag[6] = 2;
	    }
	}

	// smssaverms rewrites the purchase and level record each time one of these three moves is
	// triggered here.
	if ((this.keyflag[4]) && (Global.MagicKeys1() == 7)) {
	    SimpleGame.visibleflag[7] = 2;
	    smssaverms();
	    Global.walkHero.JINENG(this.mm.map);

	}
	if ((this.keyflag[5]) && (Global.MagicKeys1() == 10)) {
	    SimpleGame.visibleflag[8] = 2;
	    smssaverms();
	    this.mm.heroes[this.mm.mainHeroId].SHOULEI(this.mm.map);
	}
	if ((this.keyflag[6]) && (Global.MagicKeys1() == 0)) {
	    SimpleGame.visibleflag[9] = 2;
	    smssaverms();
	    Global.walkHero.bianshen(this.mm.map);

	}
    }

    /**
     * Ends the tutorial and releases every prompt sprite; slots already null are skipped.
     */
    private void clear_teach1() {
	this.teach1_falg = false;
	for (int j = 0; j < this.teach1_action.length; j++) {
	    if (this.teach1_action[j] != null) {
		this.teach1_action[j].clear();
		this.teach1_action[j] = null;
	    }
	}
    }

    /**
     * Filters input per tutorial step through an else-if chain, so only the lowest active step
     * applies. Each later step passes more of the key codes returned by Global.MagicKeys1(); step
     * 0 also blocks Fire, while step 6 blocks only code 8. A blocked key is handed to
     * Global.delkeyS().
     */
    public void shield_key() {
	if ((this.keyflag[0])
		&& ((Global.MagicKeys1() == 0) || (Global.MagicKeys1() == 1)
			|| (Global.MagicKeys1() == 2)
			|| (Global.MagicKeys1() == 3)
			|| (Global.MagicKeys1() == 7)
			|| (Global.MagicKeys1() == 8)
			|| (Global.MagicKeys1() == 9) || (Global.Fire()) || (Global.MagicKeys1() == 10))) {
	    Global.delkeyS();
	} else if ((this.keyflag[1])
		&& ((Global.MagicKeys1() == 0) || (Global.MagicKeys1() == 1)
			|| (Global.MagicKeys1() == 2)
			|| (Global.MagicKeys1() == 3)
			|| (Global.MagicKeys1() == 7)
			|| (Global.MagicKeys1() == 8)
			|| (Global.MagicKeys1() == 9) || (Global.MagicKeys1() == 10))) {
	    Global.delkeyS();
	} else if ((this.keyflag[2])
		&& ((Global.MagicKeys1() == 0) || (Global.MagicKeys1() == 1)
			|| (Global.MagicKeys1() == 2)
			|| (Global.MagicKeys1() == 3)
			|| (Global.MagicKeys1() == 7)
			|| (Global.MagicKeys1() == 8) || (Global.MagicKeys1() == 10))) {
	    Global.delkeyS();
	} else if ((this.keyflag[3])
		&& ((Global.MagicKeys1() == 0) || (Global.MagicKeys1() == 7)
			|| (Global.MagicKeys1() == 8) || (Global.MagicKeys1() == 10))) {
	    Global.delkeyS();
	} else if ((this.keyflag[4])
		&& ((Global.MagicKeys1() == 0) || (Global.MagicKeys1() == 8) || (Global.MagicKeys1() == 10))) {
	    Global.delkeyS();
	} else if ((this.keyflag[5])
		&& ((Global.MagicKeys1() == 0) || (Global.MagicKeys1() == 8))) {
	    Global.delkeyS();
	} else if ((this.keyflag[6]) && (Global.MagicKeys1() == 8)) {
	    Global.delkeyS();
	}
    }

    /**
     * Returns true only when every prompt slot the step needs is at 2; step 0 needs both slots 0
     * and 1, and any index outside 0-6 returns true.
     */
    private boolean key_over(int index) {
	boolean result = false;
	switch (index) {
	case 0:
	    for (int i = 0; i < 2; i++) {
		if (SimpleGame.visibleflag[i] != 2) {
		    return result;
		}
	    }
	    break;
	case 1:
	    if (SimpleGame.visibleflag[2] != 2) {
		return result;
	    }
	    break;
	case 2:
	    if (SimpleGame.visibleflag[3] != 2) {
		return result;
	    }
	    break;
	case 3:
	    if ((SimpleGame.visibleflag[4] != 2) || (SimpleGame.visibleflag[6] != 2)) {
		return result;
	    }
	    break;
	case 4:
	    if (SimpleGame.visibleflag[7] != 2) {
		return result;
	    }
	    break;
	case 5:
	    if (SimpleGame.visibleflag[8] != 2) {
		return result;
	    }
	    break;
	case 6:
	    if (SimpleGame.visibleflag[9] != 2) {
		return result;
	    }
	    break;
	default:
	    break;
	}
	return true;
    }

    /**
     * Rates a held key for steps 0, 1, 4, 5 and 6: at least 200 ms since keyStartTime sets the
     * slot to 2, a shorter hold sets it to 1 unless it is already 2. For example, a press at 1000
     * ms gives 1 at 1150 ms and 2 at 1210 ms, while keyReleased turns a 1 back into 0. Keys 2 and
     * 3 change nothing.
     */
    private void key_time(int key) {
	switch (key) {
	case 0:
	case 1:
	    if (System.currentTimeMillis() - this.keyStartTime >= 200L) {
		SimpleGame.visibleflag[key] = 2;
	    } else if ((System.currentTimeMillis() - this.keyStartTime >= 200L)
		    || (SimpleGame.visibleflag[key] == 2)) {
		return;
	    } else {
		SimpleGame.visibleflag[key] = 1;
	    }
	    break;
	case 4:
	case 5:
	case 6:
	    if (System.currentTimeMillis() - this.keyStartTime >= 200L) {
		SimpleGame.visibleflag[key] = 2;
	    } else if ((System.currentTimeMillis() - this.keyStartTime >= 200L)
		    || (SimpleGame.visibleflag[key] == 2)) {
		return;
	    } else {
		SimpleGame.visibleflag[key] = 1;
	    }
	    break;
	case 2:
	case 3:
	default:
	}
    }

    /**
     * Paints the prompt sprite for each active step while its slot is 0 or 1 and hides it at 2;
     * for step 0 the sprite shows only while the slot is 0. Action ids come from the slot or
     * weapon, for example WeaponId 1 gives action 44 for the weapon prompt and 39 for the skill
     * prompt.
     */
    public void draw_teach1(Graphics g) {
	if (this.keyflag[0]) {

	    for (int i = 0; i < 2; i++) {
		switch (SimpleGame.visibleflag[i]) {
		case 0:
		    if (this.teach1_action[i] != null) {
			this.teach1_action[i].playAction(35 + i, -1);
			this.teach1_action[i].paint(g, Global.sceneWidth / 2,
				Global.sceneHeight / 2);
		    }
		    break;
		}

	    }

	}

	if (this.keyflag[1]) {
	    switch (SimpleGame.visibleflag[2]) {
	    case 0:
		if (this.teach1_action[2] != null) {
		    this.teach1_action[2].playAction(5, -1);
		    // The fire prompt follows the hero: world coordinates minus the map view origin give
		    // its screen position.
		    this.teach1_action[2]
			    .paint(g, Global.walkHero.x - this.mm.map.viewX,
				    Global.walkHero.y - this.mm.map.viewY);

		}
		break;
	    case 1:
		if (this.teach1_action[2] != null) {
		    this.teach1_action[2].playAction(5, -1);
		    this.teach1_action[2]
			    .paint(g, Global.walkHero.x - this.mm.map.viewX,
				    Global.walkHero.y - this.mm.map.viewY);

		}
		break;
	    }
	}

	if (this.keyflag[2]) {

	    switch (SimpleGame.visibleflag[3]) {
	    case 0:
		if (this.teach1_action[3] != null) {
		    this.teach1_action[3].playAction(AHero.WeaponId + 42 + 1,
			    -1);
		    this.teach1_action[3].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);
		}
		break;
	    case 1:
		if (this.teach1_action[3] != null) {

		    this.teach1_action[3].playAction(AHero.WeaponId + 42 + 1,
			    -1);
		    this.teach1_action[3].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);

		}
		break;

	    }
	}

	if (this.keyflag[3]) {

	    for (int i = 4; i < 7; i++) {
		switch (SimpleGame.visibleflag[i]) {
		case 0:
		    if (this.teach1_action[i] != null) {
			// Slots 4, 5 and 6 play actions 32, 33 and 34.
			this.teach1_action[i].playAction(i + 28, -1);
			this.teach1_action[i].paint(g, Global.sceneWidth / 2,
				Global.sceneHeight / 2);
		    }
		    break;

		case 1:
		    if (this.teach1_action[i] != null) {
			this.teach1_action[i].playAction(i + 28, -1);
			this.teach1_action[i].paint(g, Global.sceneWidth / 2,
				Global.sceneHeight / 2);
		    }
		    break;

		}

	    }
	}


	if (this.keyflag[4]) {
	    switch (SimpleGame.visibleflag[7]) {
	    case 0:
		if (this.teach1_action[7] != null) {
		    this.teach1_action[7]
			    .playAction(AHero.WeaponId * 2 + 37, -1);

		    this.teach1_action[7].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);

		}
		break;
	    case 1:
		if (this.teach1_action[7] != null) {
		    this.teach1_action[7]
			    .playAction(AHero.WeaponId * 2 + 37, -1);

		    this.teach1_action[7].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);

		}
		break;

	    }
	}

	if (this.keyflag[5]) {
	    switch (SimpleGame.visibleflag[8]) {
	    case 0:
		if (this.teach1_action[8] != null) {
		    this.teach1_action[8].playAction(41, -1);
		    this.teach1_action[8].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);
		}
		break;
	    case 1:
		if (this.teach1_action[8] != null) {
		    this.teach1_action[8].playAction(41, -1);
		    this.teach1_action[8].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);
		}
		break;

	    }
	}
	if (this.keyflag[6]) {
	    switch (SimpleGame.visibleflag[9]) {
	    case 0:
		if (this.teach1_action[9] != null) {
		    this.teach1_action[9].playAction(40, -1);

		    this.teach1_action[9].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);

		}
		break;
	    case 1:
		if (this.teach1_action[9] != null) {
		    this.teach1_action[9].playAction(40, -1);
		    this.teach1_action[9].paint(g, Global.sceneWidth / 2,
			    Global.sceneHeight / 2);
		}
		break;
	    }

	}

    }

    /**
     * Fades a line in for drawLiziString. In stage 0 each channel gains its step and is clamped at
     * 255, which switches to stage 1; with steps of 20 that happens on the 13th call (240 + 20 =
     * 260). Stage 1 holds white for 9 calls (Stagetime above 8), then moves infocount to the next
     * line and resets the colour to black.
     */
    public void getColor(int[] color, int[] step) {
	if (Global.infoStage == 0) {
	    for (int i = 0; i < color.length; i++) {
		color[i] += step[i];
		if (color[i] > 255) {
		    color[i] = 255;
		    Global.infoStage = 1;
		}
	    }
	} else if (Global.infoStage == 1) {
	    Global.Stagetime += 1;
	    if (Global.Stagetime > 8) {
		Global.Stagetime = 0;
		Global.infocount += 1;
		Global.infoStage = 0;
		for (int i = 0; i < this.Colornum.length; i++) {
		    this.Colornum[i] = 0;
		}
	    }
	}
    }

    /**
     * Draws the intro lines centred on the screen, 20 pixels apart, with row i placed at (i -
     * count / 2) * 20 from the centre, so three lines sit at -20, 0 and +20. The line at infocount
     * uses the fading colour and earlier lines are white.
     */
    public void drawLiziString(Graphics g, String[] te, int count) {
	for (int i = 0; i < te.length; i++) {
	    if ((Global.infocount < count) && (Global.infocount == i)) {
		g.setColor(this.Colornum[0], this.Colornum[1], this.Colornum[2]);
		getColor(this.Colornum, this.Colorstep);
	    } else if (Global.infocount >= i) {
		g.setColor(16777215);
	    }

	    g.drawString(te[i], Global.scrWidth >> 1, (Global.scrHeight >> 1)
		    + (i - count / 2) * 20, Graphics.TOP | Graphics.HCENTER);

	}
    }

    /**
     * While the tutorial runs, only the first press of a hold is timed; havekey stops repeated
     * presses from resetting keyStartTime until release.
     */
    public void keyPressed(int key) {
	if (this.teach1_falg && !this.havekey) {
	    this.keyStartTime = System.currentTimeMillis();
	    this.havekey = true;
	}
	super.keyPressed(key);
    }


    /**
     * Releasing a key drops any half-held prompt from 1 back to 0, so a hold must be unbroken to
     * reach 200 ms.
     */
    public void keyReleased(int key) {
	if (this.teach1_falg) {
	    this.havekey = false;
	    for (int i = 0; i < SimpleGame.visibleflag.length; i++) {
		if (SimpleGame.visibleflag[i] == 1) {
		    SimpleGame.visibleflag[i] = 0;
		}
	    }
	}
	super.keyReleased(key);
    }

    /**
     * Paints one frame. The black clear comes first, and the shake translation is applied before
     * anything else so the whole frame moves. While loading, only the loading overlay is drawn.
     * All later overlays are painted in order, so each can cover the ones before it.
     */
    public void render(Graphics g) {
	g.setFont(Global.font);
	g.setColor(-16777216);
	g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
	if (SimpleGame.shockRemain > 0) {
	    drawShock(g);
	}
	if (loadingProgress < loadingMax) {
	    drawLoading(g);
	    return;
	}

	if (!this.black) {
	    this.currSubSys.paint(g);
	}
	if ((this.currSubSys instanceof MapManager)) {
	    // Called twice so each border edge moves two pixels per frame instead of one.
	    drawSceneRect(g);
	    drawSceneRect(g);
	}
	if ((this.currSubSys instanceof MapManager)) {
	    for (int i = 0; i < Global.uiItem.size(); i++) {
		((UIItem) Global.uiItem.elementAt(i)).paint(g, 0, 0);
	    }
	}
	// The notification queue advances here in render: an idle queue starts its next entry, and a
	// shown entry is replaced once Global.notifyTime milliseconds have passed.
	if (!Global.notifing) {
	    if (Global.notify.size() > 0) {
		nextNotify();
	    }
	} else if (System.currentTimeMillis() - Global.notifyStartTime > Global.notifyTime) {
	    nextNotify();
	} else {
	    Global.currNotify.paint(g);
	}
	if (SimpleGame.splashRemain > 0) {
	    drawSplash(g);
	}

	if (this.changingScene) {
	    renderScene(g);
	}
	if (Global.baiyechuang) {
	    drawGuanPing(g);
	}
	// Exactly one of the bar routines runs every frame, so the letterbox bars keep sliding toward
	// shown or hidden.
	if ((Global.dianying)) {
	    drawdianyingkai(g);
	} else {
	    drawdianyingguan(g);
	}
	if (Global.dayinji) {
	    drawPrinter(g, spacerX, spacerY, 10, boxHeight - spacerY * 3);
	}
	// The on-screen check button is drawn only on the map outside menu, shop, cover and world map,
	// when mm.state is not 1 and no letterbox is shown.
	if ((this.mm.map.xuni != null) && (!this.currSubSys.equals(this.gamemenu))
		&& (!this.currSubSys.equals(this.gameshop))
		&& (!this.currSubSys.equals(this.cover))
		&& (!this.currSubSys.equals(this.worldmap)) && (this.mm.state != 1)
		&& (!Global.dianying)) {
	    this.mm.drawCheckButton(g);
	}
	if (this.teach1_falg) {
	    draw_teach1(g);
	    if (this.teachTip != null) {

		this.teachTip.paint(g);
	    }
	} else {
	    this.teachTip = null;
	}
	drawpingmu(g);
	drawScript(g);
	if (Sys.DEBUG_ON && this.mm.getMainHero() != null) {
	    try {
		g.setColor(-16776961);

		// Debug text shows the hero's tile position, the world coordinate divided by 16, and the
		// map name.
		String line0 = "Debug-On 坐标："
		    + this.mm.getMainHero().x / 16 + "->>>"
		    + this.mm.getMainHero().y / 16;
		Painter.drawString(g, line0, 0, 0, 20);
		String line1 = "地图：" + this.mm.map.mapName;
		Painter.drawString(g, line1, 0, Global.fontHeight, 20);
	    } catch (Exception e) {
		CatLog.printError(e);
	    }
	}
	if (Sys.ALPHA) {
	    g.setColor(-16776961);
	    // Free and total heap in kilobytes, followed by the lines in Sys.logString, one per font
	    // row starting at the third row.
	    Painter.drawString(g, "" + Runtime.getRuntime().freeMemory() / 1024
		    + "/" + Runtime.getRuntime().totalMemory() / 1024, 0,
		    Global.fontHeight * 2, 20);
	    if (Sys.logString != null) {
		g.setFont(Global.font);
		g.setColor(-1);
		for (int i = 0; i < Sys.logString.length; i++) {
		    if (Sys.logString[i] != null) {
			g.drawString(Sys.logString[i], 0, Global.fontHeight
				* (i + 3), 20);
		    }
		}
	    }
	}
    }

    /**
     * Typewriter drawing without colour markers: it skips the characters of earlier pages, then
     * draws up to maxLine lines char by char and stops once drawedSum reaches drawNum.
     */
    private void drawPrinter(Graphics g, int x, int y, int width, int height) {
	drawNum += 1;
	g.setColor(-1);
	int offx = x;
	int offy = y;
	int fontHeight = g.getFont().getHeight();

	int drawedIndex = 0;

	int drawedSum = 0;
	for (int i = 0; i < this.startLine; i++) {
	    drawedIndex += Global.textMsg[i].length();
	}
	for (int i = this.startLine; (i < Global.textMsg.length)
		&& (i < this.startLine + maxLine); i++) {
	    for (int j = 0; j < Global.textMsg[i].length(); j++) {
		char c = Global.textMsg[i].charAt(j);
		g.drawChar(c, offx, offy, 20);
		offx += g.getFont().charWidth(c);
		drawedIndex++;
		drawedSum++;
		if (drawedSum == drawNum) {
		    return;
		}
	    }
	    offx = x;
	    offy += fontHeight;
	}
    }

    /**
     * Runs only while the screen is blacked out and Global.islizi is positive. Cancel skips at
     * once. Otherwise, after every line has faded in it waits 16 more frames (Stagetime above 15),
     * then clears the text, the counters and the black-out.
     */
    public void drawpingmu(Graphics g) {
	if ((!this.black) || (Global.islizi <= 0)) {
	    return;
	}
	drawLiziString(g, this.liziinfo, this.liziinfo.length);
	if (Global.Cancel()) {
	    this.liziinfo = null;
	    Global.Stagetime = (Global.infocount = 0);
	    blackScreen(false);
	    Global.islizi = 0;
	} else {
	    if (Global.infocount >= this.liziinfo.length) {
		Global.Stagetime += 1;
		if (Global.Stagetime > 15) {
		    this.liziinfo = null;
		    Global.Stagetime = (Global.infocount = 0);
		    blackScreen(false);
		    Global.islizi = 0;
		}
	    }
	    g.setColor(16777215);
	    g.drawString("跳过", Global.scrWidth, Global.scrHeight, 40);

	}
    }

    public void resetRect() {
	// The chained assignment zeroes currX, currY, x and y, so the left and top edges sit at 0.
	this.currY = (this.currX = this.y = this.x = this.currY = this.currX = 0);
	this.x2 = (this.currX2 = Global.scrWidth);
	this.y2 = (this.currY2 = Global.scrHeight);
    }

    /**
     * Moves each live edge one pixel toward its target, then fills black outside the rectangle
     * with top, bottom, left and right strips. For example, a target x of 20 from 0 gives a
     * 20-pixel left strip after 20 calls, which is 10 frames since render calls this twice.
     */
    private void drawSceneRect(Graphics g) {
	if (this.currX < this.x) {
	    this.currX += 1;
	} else if (this.currX > this.x) {
	    this.currX -= 1;
	}
	if (this.currX2 > this.x2) {
	    this.currX2 -= 1;
	} else if (this.currX2 < this.x2) {
	    this.currX2 += 1;
	}
	if (this.currY < this.y) {
	    this.currY += 1;
	} else if (this.currY > this.y) {
	    this.currY -= 1;
	}
	if (this.currY2 > this.y2) {
	    this.currY2 -= 1;
	} else if (this.currY2 < this.y2) {
	    this.currY2 += 1;
	}

	g.setColor(-16777216);
	if (this.currY > 0) {
	    g.fillRect(0, 0, Global.scrWidth, this.currY);
	}
	if (Global.scrHeight - this.currY2 > 0) {
	    g.fillRect(0, this.currY2, Global.scrWidth, Global.scrHeight - this.currY2);
	}

	if (this.currY2 - this.currY > 0) {
	    g.fillRect(0, this.currY, this.currX, this.currY2 - this.currY);

	}
	if ((this.currY2 - this.currY > 0) && (Global.scrWidth - this.currX2 > 0)) {
	    g.fillRect(this.currX2, this.currY, Global.scrWidth - this.currX2,
		    this.currY2 - this.currY);
	}
    }

    /**
     * Takes the oldest queued Notify, fires it and records the start time that render measures
     * notifyTime against; an empty queue clears notifing.
     */
    public void nextNotify() {
	if (Global.notify.size() != 0) {
	    Global.notifing = true;
	    Notify n = (Notify) Global.notify.elementAt(0);
	    n.sendNotify();
	    Global.notify.removeElement(n);
	    Global.notifyStartTime = System.currentTimeMillis();
	} else {
	    Global.notifing = false;
	}
    }

    public void drawShock(Graphics g) {
	SimpleGame.shockRemain -= 1;
	if (this.shockUp) {
	    this.shockY -= 2;
	    if (this.shockY < -this.shockLimit) {
		this.shockUp = false;
		this.shockLeft = !this.shockLeft;
	    }
	} else {
	    this.shockY += 2;
	    if (shockType == shockType_V) {
		if (this.shockY >= 0) {
		    this.shockUp = true;
		}
	    } else if (this.shockY > this.shockLimit) {
		this.shockUp = true;
	    }
	}
	if (shockType == shockType_V) {
	    if (this.shockLeft) {
		this.shockX = (this.shockUp ? this.shockY : -this.shockY);
	    } else {
		this.shockX = (this.shockUp ? -this.shockY : this.shockY);
	    }
	}
	g.translate(this.shockX, this.shockY);
    }

    /**
     * Even remaining counts use splashColor and odd ones splashColor2, so the two colours flicker
     * full screen frame by frame.
     */
    public void drawSplash(Graphics g) {
	if (SimpleGame.splashRemain % 2 == 0) {
	    g.setColor(SimpleGame.splashColor);
	} else {
	    g.setColor(SimpleGame.splashColor2);
	}
	g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
	SimpleGame.splashRemain -= 1;
    }

    /**
     * Closing phase: ten black strips at 24-pixel spacing grow by one pixel per frame. At
     * sceneWidth / 10 (24 frames for a 240-wide scene) guan restarts at 0 and the opening phase
     * begins.
     */
    public void drawGuanPing(Graphics g) {
	if (!kaiping) {
	    g.setColor(0);
	    guan += 1;
	    if (guan >= Global.sceneWidth / 10) {
		guan = Global.sceneWidth / 10;
		guan = 0;
		kaiping = true;
	    }
	    for (int i = 0; i < 10; i++) {
		g.fillRect(i * 24, 0, guan, Global.sceneHeight);
	    }
	} else {
	    drawKaiPing(g);
	}
    }

    /**
     * Opening phase: each strip is 24 - guan wide and shrinks to nothing, then baiyechuang and
     * kaiping are cleared so the wipe stops.
     */
    public void drawKaiPing(Graphics g) {
	g.setColor(0);
	guan += 1;
	if (guan >= Global.sceneWidth / 10) {
	    guan = Global.sceneWidth / 10;
	    Global.baiyechuang = false;
	    kaiping = false;
	    guan = 0;
	}
	for (int i = 0; i < 10; i++) {
	    g.fillRect(i * 24, 0, 24 - guan, Global.sceneHeight);
	}
    }


    /**
     * Slides both bars in by one pixel per frame up to dianyingH: the top bar is drawn from
     * -dianyingH + n and the bottom bar from scrHeight - n.
     */
    public void drawdianyingkai(Graphics g) {
	g.setColor(0);
	if (this.dianyingNum < this.dianyingH) {
	    this.dianyingNum++;
	} else {
	    this.dianyingNum = this.dianyingH;
	}

	g.fillRect(0, -this.dianyingH + this.dianyingNum, Global.scrWidth,
		this.dianyingH);
	g.fillRect(0, Global.scrHeight - this.dianyingNum, Global.scrWidth,
		this.dianyingH);
    }

    /**
     * Slides the bars out; at rest the counter alternates between -1 and 0, and both positions
     * keep the bars off screen.
     */
    public void drawdianyingguan(Graphics g) {
	g.setColor(0);

	if (this.dianyingNum >= 0) {
	    this.dianyingNum--;
	} else {
	    this.dianyingNum = 0;
	}

	g.fillRect(0, -this.dianyingH + this.dianyingNum, Global.scrWidth,
		this.dianyingH);
	g.fillRect(0, Global.scrHeight - this.dianyingNum, Global.scrWidth,
		this.dianyingH);
    }

    /**
     * Paints frame 0 of the speed-line sprite at the scene centre while the counter is positive
     * and counts it down; when idle the counter is clamped to 0 and then decremented to -1.
     */
    public void drawSuDuXian(Graphics g) {
	if (suduxiantimes > 0) {
	    suduxian.getFrame(0)
		    .paintFrame(g, Global.sceneWidth / 2, Global.sceneHeight / 2);
	} else {
	    suduxiantimes = 0;
	}
	suduxiantimes -= 1;
    }

    /**
     * Each call adds 2 to loadingProgress while it is below loadingStop, so going from 0 to a stop
     * of 100 takes 50 frames. It draws the save notice, the Tool.word lines, the wrapped tip and
     * two animated sprites. When loadingStop is not above the progress nothing is drawn, yet
     * render still shows only this overlay.
     */
    public void drawLoading(Graphics g) {
	if (loadingProgress < loadingStop) {

	    loadingProgress += 2;
	    g.setColor(16439945);

	    if (Global.issave == 1) {
		Painter.drawString(g, "自动存储完成！", Global.scrWidth >> 1,
			Global.scrHeight >> 1, 17);
	    }
	    g.setColor(16777215);
	    for (int i = 0; i < Tool.line; i++) {
		if (Tool.word[i] != null) {

		    g.drawString("" + Tool.word[i], 15, Global.fontHeight * i + 50, 0);
		}
	    }
	    // The number of tip lines is the tip's pixel width divided by the screen width, plus one.
	    for (int i = 0; i < Global.font.stringWidth(loadInfo[Global.loadinfo])
		    / Global.scrWidth + 1; i++) {
		g.drawString(Tool.cutString(Global.font, loadInfo[Global.loadinfo],
			Global.scrWidth)[i], Global.scrWidth >> 1,
			(Global.scrHeight >> 1) + i * 20, Graphics.TOP
			| Graphics.HCENTER);
	    }

	    this.mm.map.load.playAction(65, -1);
	    this.mm.map.load.paint(g, Global.scrWidth >> 1, Global.scrHeight - 20);

	    this.mm.map.loadRole.playAction(80, -1);
	    this.mm.map.loadRole.paintFlipX(g, 20, Global.scrHeight - 5);
	    if (loadingProgress == loadingMax) {
		loadingStop = 0;
	    }

	} else {
	    return;
	}
    }

    /**
     * Switches subsystems in a fixed order: remember the old one, swap, optionally clear the old
     * one, optionally init the new one, then record a transition or cancel any running one,
     * restart music for the new subsystem, and reset key state so the switching key is not seen
     * again.
     */
    public void setCurrSys(SubSys newSys, int changeScene, boolean needClearMem,
	    boolean needReloadSys, boolean needChangeSound) {
	if (Sys.ENABLE_LOG) {
	    System.out.print("====SimpleGame.setGameState from" + this.currSubSys + " ");
	}
	this.lastSubSys = this.currSubSys;
	this.currSubSys = newSys;
	if (Sys.ENABLE_LOG) {
	    System.out.println("====to " + this.currSubSys);
	}
	if (needClearMem) {
	    if (Sys.ENABLE_LOG) {
		System.out.println("====" + this.lastSubSys + " clear");
	    }
	    this.lastSubSys.clear();
	}
	if (needReloadSys) {
	    if (Sys.ENABLE_LOG) {
		System.out.println("====" + this.currSubSys + " init");
	    }
	    this.currSubSys.init();
	}
	if (changeScene != -1) {

	    setChangeScene(changeScene);
	} else {

	    this.changingScene = false;
	}
	if ((needChangeSound) && (Global.enableSound)) {
	    playSound();
	}
	Global.resetKeyState();
    }

    public void stopSound() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    public void blackScreen(boolean b) {
        this.black = b;
    }

    /**
     * Releases the previous player before asking MediaPlayer for one, so currSubSys must already
     * be the new subsystem when this runs.
     */
    public void playSound() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            player = null;
        }
        player = MediaPlayer.getMediaPlayer(this, currSubSys);
        if (player != null) {
            this.player.play();
        }
        if (Sys.ENABLE_LOG) {
            System.out.println("play");
        }
        System.out.println("Global.sound = " + Global.sound);
    }

    /**
     * Sets each transition's starting counter: blocks start at 40, the shrinking roll at 72
     * degrees, the growing roll at 0, and the random-rect transition builds its tile grid.
     */
    private void setChangeScene(int state) {
	this.changeState = state;
	switch (state) {
	case CHANGE_BLOCK:
	    this.blockCounter = 40;
	    break;
	case CHANGE_ROLL_SUB:
	    this.rollCounter = 72;
	    break;
	case CHANGE_ROLL_ADD:
	    this.rollCounter = 0;
	    break;
	case CHANGE_RANDOM_RECT:
	    createRects();
	    break;
	case CHANGE_3D_FLIP:
	}
    }

    /**
     * Splits the screen into blockLen tiles, for example a 240x320 screen gives 10 columns and 13
     * rows. Each tile gets a random drift of Tool.getRandom() % 10 - 5 in both directions, and the
     * current frame is rendered into buf as the image the tiles carry.
     */
    private void createRects() {
	int[] size = {Global.scrWidth / this.blockLen,
	    Global.scrHeight / this.blockLen};
	this.rect = (Rectangle[][]) Array.newInstance(
		Rectangle.class, size);
	for (int i = 0; i < this.rect.length; i++) {
	    for (int j = 0; j < this.rect[i].length; j++) {
		this.rect[i][j] = new Rectangle();
		this.rect[i][j].x = (this.blockLen * i);
		this.rect[i][j].y = (this.blockLen * j);
		this.rect[i][j].width = ((Tool.getRandom() % 10) - 5);
		this.rect[i][j].height = ((Tool.getRandom() % 10) - 5);
	    }
	}
	this.buf = Image.createImage(Global.scrWidth, Global.scrHeight);
	render(this.buf.getGraphics());
    }


    /**
     * Advances and paints the running transition.
     */
    private void renderScene(Graphics g) {
	int j;
	switch (this.changeState) {
	// Black squares centred in 40-pixel cells shrink by 2 per frame: the offset (40 - c) >> 1
	// keeps each square centred, so 40 becomes 0 in 20 frames.
	case CHANGE_BLOCK:
	    if (this.blockCounter > 0) {
		this.blockCounter -= 2;
	    } else {
		this.changingScene = false;
	    }
	    g.setColor(-16777216);
	    for (int i = 0; i < Global.scrWidth / 40 + 1; i++) {
		for (j = 0; j < Global.scrHeight / 40 + 1; j++) {
		    g.fillRect(i * 40 + (40 - this.blockCounter >> 1), j * 40
			    + (40 - this.blockCounter >> 1), this.blockCounter,
			    this.blockCounter);
		}
	    }
	    break;
	case CHANGE_ROLL_SUB:
	    if (this.rollCounter > 0) {
		this.rollCounter -= 3;
	    } else {
		this.changingScene = false;
	    }
	    g.setColor(-16777216);
	    // Shift binds looser than minus, so this is (scrWidth - 640) / 2, which centres the
	    // 640-pixel circle; five sectors 72 degrees apart cover 360 degrees when full.
	    int left = Global.scrWidth - 640 >> 1;
	    int top = Global.scrHeight - 640 >> 1;
	    for (int i = 0; i < 5; i++) {
		g.fillArc(left, top, 640, 640, 162 - this.rollCounter + i * 72,
			this.rollCounter);
	    }
	    break;
	case CHANGE_ROLL_ADD:
	    if (this.rollCounter < 72) {
		this.rollCounter += 3;
	    } else {
		this.changingScene = false;
	    }
	    g.setColor(-16777216);
	    left = Global.scrWidth - 640 >> 1;
	    top = Global.scrHeight - 640 >> 1;
	    for (int i = 0; i < 5; i++) {
		g.fillArc(left, top, 640, 640, i * 72 + 90, this.rollCounter);
	    }
	    break;
	case CHANGE_3D_FLIP:
	    break;
	case CHANGE_RANDOM_RECT:
	    // Each tile draws its part of the snapshot clipped at its moving position, then moves by
	    // its speed, with the vertical speed growing by 1 per frame. The transition ends once the
	    // highest tile is below the screen.
	    int minY = Integer.MAX_VALUE;

	    for (int i = 0; i < this.rect.length; i++) {
		for (j = 0; j < this.rect[i].length; j++) {
		    Rectangle r = this.rect[i][j];
		    g.setClip(r.x, r.y, this.blockLen, this.blockLen);

		    g.drawImage(this.buf, this.rect[i][j].x - this.blockLen * i,
			    this.rect[i][j].y - this.blockLen * j, 20);

		    r.x += r.width;
		    r.y += r.height;
		    r.height += 1;

		    minY = Math.min(r.y, minY);
		}
	    }
	    if (minY > Global.scrHeight) {

		this.changingScene = false;
		this.buf = null;

		for (int i = 0; i < this.rect.length; i++) {
		    for (j = 0; j < this.rect[i].length; j++) {
			this.rect[i][j] = null;
		    }
		}
	    }
	    break;
	}
    }

    /**
     * Draws whichever script box is active, checking text box, choice, list and story screen in
     * that order.
     */
    private void drawScript(Graphics g) {
	if (Global.isTextBoxActive) { //文本框

	    if (msgIcon != null) {
		// Face ids 69 and 65 play actions 33 and 34; other ids play the action with the same
		// number.
		if (ScFuncLib.faceId == 69) {
		    msgIcon.playAction(33, -1);
		} else if (ScFuncLib.faceId == 65) {
		    msgIcon.playAction(34, -1);
		} else {
		    msgIcon.playAction(ScFuncLib.faceId, -1);
		}
		if (ScFuncLib.headId.equals("AJ")) {
		    if ((ScFuncLib.faceId != 3) && (ScFuncLib.faceId != 69)
			    && (ScFuncLib.faceId != 65)) {
			msgIcon.paint(g, Global.walkHero.x
				- Global.sceneWidth / 2 - this.mm.map.viewX,
				Global.walkHero.y);
		    } else {
			msgIcon.paint(g, Global.scrWidth >> 1,
				Global.scrHeight >> 1);
		    }
		} else {
		    msgIcon.paint(g, Global.scrWidth >> 1,
			    Global.scrHeight >> 1);
		}
	    }

	    // spacerX and spacerY are static, so these absolute positions remain set for the choice
	    // box and list box drawn later.
	    SimpleGame.spacerX = (Global.scrWidth >> 1) + simColl[0].x;
	    SimpleGame.spacerY = (Global.scrHeight >> 1) + simColl[0].y;
	    drawMsg(g, SimpleGame.spacerX, SimpleGame.spacerY,
		    simColl[0].width, boxHeight - SimpleGame.spacerY * 2);
	    if (Global.textBoxNPC > -1) { // npcId -1: a box with no speaker has no name to show
	    if (!ScFuncLib.headId.equals("AJ")) {
		// Centres the speaker's name in the simColl[1] box by adding half of the width left over
		// after the name.
		SimpleGame.spacerX = Global.scrWidth / 2
			+ simColl[1].x
			+ (simColl[1].width - Global.font.stringWidth(
			Global.npcList[Global.textBoxNPC].name)) / 2;
		SimpleGame.spacerY = (Global.scrHeight >> 1) + simColl[1].y;
	    }
	    Painter.drawString(g, Global.npcList[Global.textBoxNPC].name,
		    SimpleGame.spacerX, SimpleGame.spacerY - 2, 0, 16777215);
	    }
	} else if (Global.isChoiceActive) {
	    // The two options are anchored BOTTOM|LEFT (36) and BOTTOM|RIGHT (40) at the lower
	    // corners.
	    drawMsg(g, SimpleGame.spacerX, Global.scrHeight - boxHeight
		    + SimpleGame.spacerY, Global.scrWidth, boxHeight
		    - SimpleGame.spacerY * 2);
	    Painter.drawString(g, Global.choiceSelect1, SimpleGame.spacerX, Global.scrHeight
		    - SimpleGame.spacerY, 36);
	    Painter.drawString(g, Global.choiceSelect2, Global.scrWidth - SimpleGame.spacerX,
		    Global.scrHeight - SimpleGame.spacerY, 40);
	} else if (Global.isListBoxActive) {
	    drawList(g);
	} else if (Global.isStoryScreenActive) {//剧情动画
	    g.setColor(-16777216);
	    g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
	    drawStoryScreen(g);
	}
    }

    /**
     * Sizes the list to the question lines plus the options plus one spare row, for example (2 + 3
     * + 1) * 16 = 96 pixels, and centres it vertically. The option equal to the script constant
     * ScGlobalVars.vars[2] is drawn red and the rest white.
     */
    private void drawList(Graphics g) {
	int listHeight = (Global.textMsg.length + Global.listBoxMsg.length + 1)
		* Global.fontHeight;
	// maxLine is widened so the whole question shows on one page.
	maxLine = Global.textMsg.length;

	drawMsg(g, (Global.scrWidth >> 3) + SimpleGame.spacerX, (Global.scrHeight
		- listHeight >> 1)
		+ SimpleGame.spacerY, (Global.scrWidth >> 2) * 3, listHeight - SimpleGame.spacerY
		* 2);
	maxLine = 3;
	for (int i = 0; i < Global.listBoxMsg.length; i++) {
	    int value = ScFuncLib.getConst(ScGlobalVars.vars[2]).getValue();
	    if (value == i) {
		g.setColor(-65536);
	    } else {
		g.setColor(-1);
	    }
	    Painter.drawString(g, Global.listBoxMsg[i], Global.scrWidth >> 2,
		    (Global.scrHeight - listHeight >> 1) + Global.fontHeight / 2
		    + (Global.textMsg.length + i) * Global.fontHeight, 20);
	}
    }

    /**
     * Draws only the story lines whose top lies between storyFontMinY and the screen bottom. With
     * speed 1 and delay limit 2 the text rises one pixel every second frame, and the screen hides
     * itself once the last line has passed storyFontMinY.
     */
    private void drawStoryScreen(Graphics g) {
	g.setColor(-1);
	for (int i = 0; i < Global.textMsg.length; i++) {
	    if ((Global.storyY + g.getFont().getHeight() * i > storyFontMinY)
		    && (Global.storyY + g.getFont().getHeight() * i < Global.scrHeight)) {
		Painter.drawString(g, Global.textMsg[i], Global.storyX, Global.storyY
			+ g.getFont().getHeight() * i, 20);
	    }
	}
	if (this.storyScreen != null) {
	    this.storyScreen.playAction(0, -1);
	    this.storyScreen.paint(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
	}
	this.storyScrollSpeedDelay = ((this.storyScrollSpeedDelay + 1) % this.storyScrollSpeedDelayLimit);
	if (this.storyScrollSpeedDelay == 0) {
	    Global.storyY -= this.storyScrollSpeed;
	}
	if (Global.storyY + Global.textMsg.length * g.getFont().getHeight() < storyFontMinY) {
	    hideStoryScreen();
	}

	g.setColor(-1);
	Painter.drawString(g, "跳过", Global.scrWidth, Global.scrHeight, 40);
    }

    private void hideStoryScreen() {
	Global.isStoryScreenActive = false;
	if (this.storyScreen != null) {
	    this.storyScreen.clear();
	    this.storyScreen = null;
	}
    }

    /**
     * Typewriter drawing with colour markers: Global.colorLoc lists character offsets where the
     * colour changes and Global.colorArray the colours. The page's first colour is the one in
     * force at the page's start offset; for example, with markers {0, 5} and a page starting at
     * offset 7, the last colour applies.
     */
    private void drawMsg(Graphics g, int x, int y, int width, int height) {
	drawNum += 1;
	g.setColor(-1);
	int offx = x;
	int offy = y;
	int fontHeight = g.getFont().getHeight();

	int drawedIndex = 0;

	int drawedSum = 0;
	for (int i = 0; i < this.startLine; i++) {
	    drawedIndex += Global.textMsg[i].length();
	}
	if (drawedIndex <= Global.colorLoc[(Global.colorLoc.length - 1)]) {
	    for (int k = 0; k < Global.colorLoc.length; k++) {
		if (drawedIndex >= Global.colorLoc[k]) {
		    continue;
		}
		g.setColor(Global.colorArray[(k - 1)]);

		break;
	    }

	} else {
	    g.setColor(Global.colorArray[(Global.colorLoc.length - 1)]);
	}

	for (int i = this.startLine; (i < Global.textMsg.length)
		&& (i < this.startLine + maxLine); i++) {
	    for (int j = 0; j < Global.textMsg[i].length(); j++) {
		// Switches colour exactly at a marker offset, so a colour change can fall in the middle of
		// a line.
		for (int k = 0; k < Global.colorLoc.length; k++) {
		    if (drawedIndex != Global.colorLoc[k]) {
			continue;
		    }
		    g.setColor(Global.colorArray[k]);
		    break;
		}

		char c = Global.textMsg[i].charAt(j);
		g.drawChar(c, offx, offy, 20);
		offx += g.getFont().charWidth(c);
		drawedIndex++;
		drawedSum++;
		if (drawedSum == drawNum) {
		    return;
		}
	    }
	    offx = x;
	    offy += fontHeight;
	}
    }


    /**
     * Per-frame logic order: payment polling replaces everything. Otherwise a paused game does
     * nothing, and a hit-stop frame only counts down. Otherwise an open script box takes input, or
     * the interpreter runs unless a blocking notification is showing, and then the current
     * subsystem updates.
     */
    public void logic() {
	if (this.smsRun) {
	    smsLogic();
	} else {
	    if (isPaused()) {
		return;
	    }
	    if (tingduntimes > 0) {
		tingduntimes -= 1;
	    } else {
		if ((Global.isTextBoxActive) || (Global.isListBoxActive)
			|| (Global.isStoryScreenActive)) {
		    logicScriptAgent();
		} else if ((!Global.notifing) || (Global.currNotify == null)
			|| (!Global.currNotify.blocking)) {
		    this.parser.run();
		}
		checkLogic();
	    }
	}
    }

    /**
     * Skipped during loading and transitions; a blocking notification holds the subsystem until
     * Confirm advances the queue.
     */
    public void checkLogic() {
	if ((loadingProgress < loadingMax) || (this.changingScene)) {
	    return;
	}
	if ((Global.notifing) && (Global.currNotify != null)
		&& (Global.currNotify.blocking)) {
	    if (Global.Confirm()) {
		nextNotify();
		Global.resetKeyState();
	    }
	} else if (!this.changingScene) {
	    this.currSubSys.logic();
	}
    }

    /**
     * Handles input for open script boxes and finally resets key state so the same press does not
     * reach the subsystem.
     */
    private void logicScriptAgent() {
	if (Global.isTextBoxActive) {
	    if (getMsgPress()) {
		if ((Global.Fire()) || (Global.R_Up())) {
		    // A page is treated as two lines: with lines of 10 and 8 characters, screenNum is 18.
		    // A first press while drawNum is 5 reveals all 18 at once, and the next press turns
		    // the page or closes the box.
		    int screenNum = Global.textMsg[this.startLine].length();
		    if (Global.textMsg.length > this.startLine + 1) {
			screenNum += Global.textMsg[(this.startLine + 1)].length();
		    }
		    if (drawNum < screenNum) {
			drawNum = screenNum;
		    } else if (this.startLine + maxLine >= Global.textMsg.length) {
			this.startLine = 0;
			if (msgIcon != null) {
			    msgIcon.clear();
			    msgIcon = null;
			}
			Global.isTextBoxActive = false;
		    } else {
			drawNum = 0;
			this.startLine += maxLine;
			if (Sys.ENABLE_LOG) {
			    System.out.println("nextLine maxline=" + maxLine + " start="
				    + this.startLine);
			}
		    }
		} else if (Global.RightCmd()) {
		    this.startLine = 0;
		    if (msgIcon != null) {
			msgIcon.clear();
			msgIcon = null;
		    }
		    Global.isTextBoxActive = false;
		}
	    }
	} else if (Global.isStoryScreenActive) {
	    if (Global.Cancel()) {
		hideStoryScreen();
	    } else {
		// Any frame without Cancel doubles the scroll step to 2.
		this.storyScrollSpeed = 2;
	    }
	} else if (Global.isListBoxActive) {
	    Const con = ScFuncLib.getConst(ScGlobalVars.vars[2]);
	    if (Global.Up()) {
		// Adding the list length before the modulo keeps the value non-negative, for example 3
		// options with value 0 and Up gives (0 + 3 - 1) % 3 = 2.
		con.setValue((con.getValue() + Global.listBoxMsg.length - 1)
			% Global.listBoxMsg.length);
	    } else if (Global.Down()) {
		con.setValue((con.getValue() + Global.listBoxMsg.length + 1)
			% Global.listBoxMsg.length);
	    } else if (Global.Fire()) {
		Global.isListBoxActive = false;
	    }
	}
	Global.resetKeyState();
    }

    /* 文本框消除按键 */
    private boolean getMsgPress() {
	// Key codes 0, 1, 7 and 9 must match Global.MagicKeys1() exactly, codes 3 and 5 accept Fire,
	// and any other code never lets a key advance the box.
	boolean flag = false;
	switch (ScFuncLib.msgPressKey) {
	case 0:
	case 1:
	case 7:
	case 9:
	    if (Global.MagicKeys1() == ScFuncLib.msgPressKey) {
		flag = true;
	    }
	    break;
	case 3:
	case 5:
	    if ((Global.Fire())) {
		flag = true;
	    }
	    break;
	}
	return flag;
    }


    /**
     * setPlatform must have been called first; stop and repaint use the platform without a null
     * check.
     */
    public void stop() {
	this.platform.exit();
    }

    public void setPlatform(Platform platform) {
	this.platform = platform;
    }

    /**
     * serviceRepaints blocks until the requested repaint has been painted.
     */
    public void repaint() {
	this.platform.repaint();
	this.platform.serviceRepaints();
    }

    public void pause() {
	System.out.println(" 111    Global.enableSound ==================  " + Global.enableSound);
	if (Global.enableSound) {
	    stopSound();
	}
	this.paused = true;
    }

    public boolean isPaused() {
	return this.paused;
    }

    /**
     * Music restarts from the track that MediaPlayer picks for the current subsystem.
     */
    public void resume() {
	System.out.println(" 222    Global.enableSound ==================  " + Global.enableSound);
	if (Global.enableSound) {
	    playSound();
	}
	this.paused = false;
    }

    public void clear() {
    }

    public void init() {
    }


    /**
     * Draws an outline: copies of s offset one pixel up, down, left and right in that order in
     * color1, the first num of them, then s itself in color2, and finally restores the caller's
     * colour. For example, num 2 outlines only above and below.
     */
    public static final void drawStringX(String s, int x, int y, int anchor,
	    Graphics g, int color1, int color2, int num) {
	int color = g.getColor();
	int[][] pixel = new int[][]{new int[2], new int[2], new int[2], new
	    int[2]};
	pixel[0][1] = -1;
	pixel[1][1] = 1;
	pixel[2][0] = -1;
	pixel[3][0] = 1;
	if (num > 0) {
	    g.setColor(color1);
	    for (int i = 0; i < num; i++) {
		g.drawString(s, pixel[i][0] + x, pixel[i][1] + y, anchor);
	    }
	}
	g.setColor(color2);
	g.drawString(s, x, y, anchor);
	g.setColor(color);
    }

    /**
     * Polls GGameScreen.paymentResult. Codes 0, 1, 3 and 4 restore the shop state and music
     * without granting anything, codes 2 and 5 grant the purchase for sms_id and save, and either
     * group leaves payment mode. Any other code keeps smsRun set, so polling repeats next frame.
     */
    private void smsLogic() {

	Global.noneActiveScript = true;
	int code = GGameScreen.paymentResult;
	switch (code) {
	case 1:
	case 0:
	case 3:
	case 4:

	    switch (this.sms_id) {
	    case 0:
		// Purchase 0 returns to the cover unless Global.oneJifei is set and the flag is not yet
		// owned; in that case oneJifei is cleared and GGameScreen.GameState is set to 3.
		if ((!Global.oneJifei) || (sms_save[0])) {
		    Global.dianying = false;
		    setCurrSys(this.cover, -1, true, true, false);//返回封面;
		} else {
		    Global.oneJifei = false;
		    GGameScreen.GameState = 3;
		}
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		break;

	    case 1:
		this.gameshop.gameShopState = 0;
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		break;

	    case 2:
		this.gameshop.gameShopState = 0;
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		break;

	    case 3:
		this.gameshop.gameShopState = 0;
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		break;

	    case 4:
		this.gameshop.gameShopState = 0;
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		break;

	    case 5:
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		break;

	    case 6:
		if (Global.enableSound) {
		    MediaPlayer.setPlayBackLoop(true);
		    playSound();
		}
		Global.delkeyS();
		break;

	    }
	    this.smsRun = false;                          //退出短信付费
	    this.smsScreen = null;
	    break;
	case 2:
	case 5:

	    switch (this.sms_id) {
	    case 0:
		sms_save[sms_id] = true;
		smssaverms();
		save.saveGame(0);
		break;
	    case 1:
		// Purchase 1 sets the hero's energy to 3000 and records no flag.
		Global.walkHero.setenergy(3000);
		this.gameshop.gameShopState = 0;
		smssaverms();
		save.saveGame(0);
		break;
	    case 2:
		this.gameshop.gameShopState = 0;
		sms_save[sms_id] = true;
		smssaverms();
		save.saveGame(0);
		break;
	    case 3:
		this.gameshop.gameShopState = 0;
		this.gamemenu.addYaopin(6, 15);
		this.mm.state = 0;
		smssaverms();
		save.saveGame(0);
		break;
	    case 4:
		this.gameshop.gameShopState = 0;
		sms_save[sms_id] = true;
		smssaverms();
		save.saveGame(0);
		// Purchase 4 switches back to the map subsystem with clear and init, then registers the
		// script loaded from the jifeidian resource.
		this.setCurrSys(this.mm, -1, true, true, false);
		Script script = ScInterPreter.LoadScript(
			"/n97/rpg/script/jifeidian",
			Global.walkHero, false);
		ScInterPreter.regScript(script);

		break;
	    case 5:
		// Purchase 5 restores blood and physical to their maxima, resets the hero's state and
		// records no flag.
		this.gamemenu.addYaopin(2, 3);
		Global.walkHero.isheroQte = false;
		Debugger.setHeroMode(1);
		save.saveGame(0);
		Global.walkHero.act_state = 0;
		Global.walkHero.setBlood(Global.walkHero.getBloodMax());
		Global.walkHero.setPhysical(Global.walkHero.getphysicalMax());
		this.mm.state = 0;
		break;
	    case 6: // 收割者
		// Purchase 6 swaps the hero's weapon sprite, sets WeaponId to 2 and recomputes attack,
		// special attack and crit from the weapon tables for that weapon and its wuqizhonglei
		// entry, then removes the map's DJ object.
		sms_save[sms_id] = true;
		smssaverms();
		if (Global.walkHero.ag != null) {
		    Global.walkHero.ag.clear();
		    Global.walkHero.ag = null;
		}
		Global.walkHero.wuqizhonglei[2] = (Global.walkHero.weaponDjId = 1);
		Global.walkHero.ag = new Playerr(Global.walkHero.ag, "/n97/rpg/sprite/HERO_DJ1");
		Global.walkHero.setState(0);
		AHero.WeaponId = 2;
		Global.walkHero.isbianshen = false;
		Global.walkHero.dongzuoData = DongZuoXinXi.getData(0, 0, AHero.WeaponId);
		ScFuncLib.showInfo("获得收割者", true);
		Global.ENEMY_E_WEAPON = true;
		Global.walkHero.weaponDJAtt = (Global.walkHero.spAttackDJ = Global.walkHero.critDJ = 0);
		Global.walkHero.setWeaponAtt(
			Global.walkHero.weaponAttack[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 2);
		Global.walkHero.setSpAttack(
			Global.walkHero.weaponAttack_teshu[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 2);
		Global.walkHero.setCrit(
			Global.walkHero.weaponAttack_baoji[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 2);
		this.mm.map.DJ.setVisible(false);
		this.mm.map.DJ = null;
		save.saveGame(0);
		break;
	    }
	    this.smsRun = false;                          //退出短信付费
	    this.smsScreen = null;
	    break;
	}
    }


    /**
     * Starts a purchase: index 1 to 6 maps to the billing key 001 to 006, and index 0 or any other
     * value keeps 001. The callback applies the result for sms_id.
     */
    public void jiFei(int index) {
	if (Global.enableSound) {
	    Global.modeSound = 1;
	}
	Global.noneActiveScript = false;
	this.sms_id = index;
	String key = "001";
	if (index == 1) {
	    key = "001";
	} else if (index == 2) {
	    key = "002";
	} else if (index == 3) {
	    key = "003";
	} else if (index == 4) {
	    key = "004";
	} else if (index == 5) {
	    key = "005";
	} else if (index == 6) {
	    key = "006";
	}
	GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
	    @Override
	    public void onResult(
		    int resultCode, String billingIndex, Object obj) {
		// Result 1 runs the grant branch and then the restore branch below; result 2 only restores
		// the shop state and music; other codes do nothing.
		switch (resultCode) {
		case 1: {   // grant the purchase, then fall through to restore the shop and sound
		    switch (sms_id) {
		    case 0:
			sms_save[sms_id] = true;
			smssaverms();
			save.saveGame(0);
			break;
		    case 1:
			Global.walkHero.setenergy(3000);
			gameshop.gameShopState = 0;
			smssaverms();
			save.saveGame(0);
			break;
		    case 2:
			gameshop.gameShopState = 0;
			sms_save[sms_id] = true;
			smssaverms();
			save.saveGame(0);
			break;
		    case 3:
			gameshop.gameShopState = 0;
			gamemenu.addYaopin(6, 15);
			mm.state = 0;
			smssaverms();
			save.saveGame(0);
			break;
		    case 4:
			gameshop.gameShopState = 0;
			sms_save[sms_id] = true;
			smssaverms();
			save.saveGame(0);
			setCurrSys(mm, -1, true, true, false);
			Script script = ScInterPreter.LoadScript(
				"/n97/rpg/script/jifeidian",
				Global.walkHero, false);
			ScInterPreter.regScript(script);
			break;
		    case 5:
			gamemenu.addYaopin(2, 3);
			Global.walkHero.isheroQte = false;
			Debugger.setHeroMode(1);
			save.saveGame(0);
			Global.walkHero.act_state = 0;
			Global.walkHero.setBlood(Global.walkHero.getBloodMax());
			Global.walkHero.setPhysical(Global.walkHero.getphysicalMax());
			mm.state = 0;
			break;
		    case 6: // 收割者
			sms_save[sms_id] = true;
			smssaverms();
			if (Global.walkHero.ag != null) {
			    Global.walkHero.ag.clear();
			    Global.walkHero.ag = null;
			}
			Global.walkHero.wuqizhonglei[2] = (Global.walkHero.weaponDjId = 1);
			Global.walkHero.ag = new Playerr(Global.walkHero.ag, "/n97/rpg/sprite/HERO_DJ1");
			Global.walkHero.setState(0);
			AHero.WeaponId = 2;
			Global.walkHero.isbianshen = false;
			Global.walkHero.dongzuoData = DongZuoXinXi.getData(0, 0, AHero.WeaponId);
			ScFuncLib.showInfo("获得收割者", true);
			Global.ENEMY_E_WEAPON = true;
			Global.walkHero.weaponDJAtt = (Global.walkHero.spAttackDJ = Global.walkHero.critDJ = 0);
			Global.walkHero.setWeaponAtt(
				Global.walkHero.weaponAttack[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 2);
			Global.walkHero.setSpAttack(
				Global.walkHero.weaponAttack_teshu[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 2);
			Global.walkHero.setCrit(
				Global.walkHero.weaponAttack_baoji[AHero.WeaponId][Global.walkHero.wuqizhonglei[AHero.WeaponId]], 2);
			mm.map.DJ.setVisible(false);
			mm.map.DJ = null;
			save.saveGame(0);
			break;
		    }
		}

		case 2: {
		    switch (sms_id) {
		    case 1:
			gameshop.gameShopState = 0;
			if (Global.enableSound) {
			    MediaPlayer.setPlayBackLoop(true);
			    playSound();
			}
			break;
		    case 2:
			gameshop.gameShopState = 0;
			if (Global.enableSound) {
			    MediaPlayer.setPlayBackLoop(true);
			    playSound();
			}
			break;
		    case 3:
			gameshop.gameShopState = 0;
			if (Global.enableSound) {
			    MediaPlayer.setPlayBackLoop(true);
			    playSound();
			}
			break;
		    case 4:
			gameshop.gameShopState = 0;
			if (Global.enableSound) {
			    MediaPlayer.setPlayBackLoop(true);
			    playSound();
			}
			break;
		    case 5:
			if (Global.enableSound) {
			    MediaPlayer.setPlayBackLoop(true);
			    playSound();
			}
			break;
		    case 6:
			if (Global.enableSound) {
			    MediaPlayer.setPlayBackLoop(true);
			    playSound();
			}
			Global.delkeyS();
			break;
		    }
		    break;
		}
		default:
		    break;
		}
	    }
	};

	// Hands the billing key and callback to the billing interface together with the activity
	// instance.
	GameInterface.doBilling(ShanZhaiActivity.getInstance(), true, true, key, null, payCallback);
    }

    /* 保存数据 */
    public static void smssaverms() {
	// Record layout: the seven sms_save booleans followed by one boolean per Global.kaiqiguanka
	// entry, and loadSms must read them in the same order. The first save adds the record, which
	// gets id 1 in a new record store, and later saves overwrite record 1. Any exception is
	// printed and dropped.
	try {
	    RecordStore rs = RecordStore.openRecordStore(Global.smsRmsRoot, true);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(bos);
	    for (int i = 0; i < sms_save.length; i++) {
		dos.writeBoolean(sms_save[i]);

	    }
	    for (int i = 0; i < Global.kaiqiguanka.length; i++) {
		dos.writeBoolean(Global.kaiqiguanka[i]);
		System.out.println("  save   ============ i" + i + " , " + Global.kaiqiguanka[i]);
	    }
	    byte[] b = bos.toByteArray();
	    if (rs.getNumRecords() == 0) {
		rs.addRecord(b, 0, b.length);
	    } else {
		rs.setRecord(1, b, 0, b.length);
	    }
	    dos.close();
	    bos.close();
	    rs.closeRecordStore();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /* 加载数据 */
    public static void loadSms() {
	// Reads record 1 back in the order smssaverms wrote it. On a new, empty store getRecord throws
	// and all flags stay as they were. A record shorter than the current arrays stops at the first
	// missing value, leaving the values already read in place.
	try {
	    RecordStore rs = RecordStore.openRecordStore(Global.smsRmsRoot, true);
	    byte[] b = rs.getRecord(1);
	    ByteArrayInputStream bis = new ByteArrayInputStream(b);
	    DataInputStream dis = new DataInputStream(bis);
	    for (int i = 0; i < sms_save.length; i++) {
		sms_save[i] = dis.readBoolean();
	    }
	    for (int i = 0; i < Global.kaiqiguanka.length; i++) {
		Global.kaiqiguanka[i] = dis.readBoolean();
		System.out.println("  load   ============ i" + i + " , " + Global.kaiqiguanka[i]);
	    }
	    for (int i = 0; i < Global.kaiqiguanka.length; i++) {
		System.out.println("Global.kaiqiguanka[" + i + "] =load= " + Global.kaiqiguanka[i]);
	    }
	    System.out.println("   sms_save =============================**********************  " + sms_save[0]);
	    if (Sys.ENABLE_LOG) {
		System.out.println("loadsms");
	    }
	    rs.closeRecordStore();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Forwards the tap to the current subsystem and turns it into a Fire press when an open box
     * advances on Fire (msgPressKey 3 or 5) or a blocking notification is showing. During the
     * tutorial the map manager also receives the tap.
     */
    public void pointerPressed(int x, int y) {
	this.currSubSys.pointerPressed(x, y);
	if (((Global.isTextBoxActive) || (Global.isListBoxActive)
		|| (Global.isChoiceActive) || (Global.isStoryScreenActive))
		&& ((ScFuncLib.msgPressKey == 5) || (ScFuncLib.msgPressKey == 3))) {
	    keyPressed(Global.ORG_KEY_FIRE);
	}
	if ((Global.notifing) && (Global.currNotify != null)
		&& (Global.currNotify.blocking)) {
	    keyPressed(Global.ORG_KEY_FIRE);
	}
	if (this.teach1_falg) {
	    this.mm.pointerPressed(x, y);
	}
    }

    /**
     * Same routing as pointerPressed; during the tutorial the drag reaches the map manager as a
     * pointerPressed call.
     */
    public void pointerDragged(int x, int y) {
	this.currSubSys.pointerDragged(x, y);
	if (((Global.isTextBoxActive) || (Global.isListBoxActive)
		|| (Global.isChoiceActive) || (Global.isStoryScreenActive))
		&& ((ScFuncLib.msgPressKey == 5) || (ScFuncLib.msgPressKey == 3))) {
	    keyPressed(Global.ORG_KEY_FIRE);
	}
	if ((Global.notifing) && (Global.currNotify != null)
		&& (Global.currNotify.blocking)) {
	    keyPressed(Global.ORG_KEY_FIRE);
	}
	if (this.teach1_falg) {
	    this.mm.pointerPressed(x, y);
	}
    }

    /**
     * Releases go only to the current subsystem and are not turned into key presses.
     */
    public void pointerReleased(int x, int y) {
	this.currSubSys.pointerReleased(x, y);
    }
}
