package framework;

/**
 * Static settings of the game: debug switches, timing and the names of the data files.
 */
public class Sys {
	/** Prints the trace lines guarded by this flag. */
	public static boolean ENABLE_LOG = false;
	/** Draws coordinates, collision boxes and other debug overlays. */
	public static boolean DEBUG_ON = false;
	/** Shows the memory use and logString on screen. */
	public static boolean ALPHA = false;
	/** Extra lines drawn when ALPHA is on; null entries are skipped. */
	public static String[] logString;
	/** Makes Global.Fire() true on every frame. */
	public static boolean AUTO_FIRE = false;
	/** The hero takes no damage while set (see Debugger.setHeroMode). */
	public static boolean MODE_UNDEAD = false;

	/** Milliseconds that animations and scripts advance per frame; a movie lowers it to 50. */
	public static int FRAME_PER_MM = 100;
	/** Frame period in milliseconds (30 fps). */
	public static int INTERVAL = 33;

	/** Def files, /n97/rpg/def/<name>.bin. */
	public static String defItem = "item";
	public static String defEnemy = "enemy";
	public static String defNpc = "npc";
	public static String defMission = "mission";
	public static String defBox = "box";

	/** Sprites, /n97/rpg/sprite/<name>.bin. */
	public static String boxSpr = "box";
	public static String mapLink = "maplink";
	public static String roleTask = "task";
	public static String roleEmo = "emotion";

	/** Script run by a new game, /n97/rpg/script/<name>.sc. */
	public static String initScript = "init";
	/** First map of a new game, /n97/rpg/map/<name>.map. */
	public static String initMap = "shinei1";

	/**
	 * Called once before the def files are read. The settings are fixed above, so there is
	 * nothing to read.
	 */
	public static void loadSetting() {
	}
}
