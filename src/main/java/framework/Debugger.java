package framework;

/**
 * Debug switches for the hero.
 */
public class Debugger {
	/**
	 * Mode 1 makes the hero invulnerable (MapManager ends it again after 51 frames); any other
	 * mode turns it off.
	 */
	public static void setHeroMode(int mode) {
		Sys.MODE_UNDEAD = mode == 1;
	}
}
