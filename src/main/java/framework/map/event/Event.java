package framework.map.event;

import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.script.ScInterPreter;
import framework.util.Rectangle;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * A script trigger on a map area. An auto event (type 1) runs its script once, right after the map
 * is loaded; any other event runs it each time the main hero steps into the area.
 */
public class Event {

	/** Full script path, /n97/rpg/script/name. */
	public String scriptName;

	/** Trigger style; 1 is an auto event. */
	public int type;

	/** The area in map pixels. */
	public Rectangle rect = new Rectangle();

	/** The role the script runs for; null when the record named no role on the map. */
	private Role owner;

	private boolean isQuick;

	/** An auto event has run. */
	private boolean fired;

	/** The hero overlapped the area at the last check, so standing in it does not fire again. */
	private boolean heroInside;

	/**
	 * passable comes from the map record; nothing in the map's pass tests looks at events, so
	 * it has no effect here.
	 */
	public Event(boolean passable, Role owner) {
		this.owner = owner;
	}

	/** Places the area; x, y, w and h are in tiles. */
	public void setLoacation(PMap map, int x, int y, int w, int h) {
		rect.x = x * map.getCellWidth();
		rect.y = y * map.getCellHeight();
		rect.width = w * map.getCellWidth();
		rect.height = h * map.getCellHeight();
	}

	/** Quick scripts run several commands per frame. */
	public void setQuick(boolean isQuick) {
		this.isQuick = isQuick;
	}

	public void setEventStyle(MapManager mm, int style) {
		type = style;
	}

	/**
	 * Starts the script when the event fires and returns true; false otherwise.
	 */
	public boolean checkEvent(MapManager mm) {
		if (type == 1) {
			if (fired) {
				return false;
			}
			fired = true;
			run();
			return true;
		}
		Role hero = mm.getMainHero();
		// The hero's body: x is its centre and y its feet.
		boolean inside = hero != null
				&& Tool.intersects(hero.x - hero.width / 2, hero.y - hero.height,
						hero.width, hero.height, rect.x, rect.y, rect.width, rect.height);
		boolean enter = inside && !heroInside;
		heroInside = inside;
		if (enter) {
			run();
		}
		return enter;
	}

	private void run() {
		ScInterPreter.regScript(ScInterPreter.LoadScript(scriptName, owner, isQuick));
	}

	/** Debug outline of the area. */
	public void paint(Graphics g, int viewX, int viewY) {
		g.setColor(0x0000ff);
		g.drawRect(rect.x - viewX, rect.y - viewY, rect.width, rect.height);
	}
}
