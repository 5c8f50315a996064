package framework.screen;

import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * An animation played over the map at a screen position.
 */
public class AnimatedItem extends UIItem {
	public Playerr ag;
	private final int count;

	/**
	 * @param action the action to play
	 * @param count  how many times to play it; 0 or less loops
	 */
	public AnimatedItem(Playerr ag, int x, int y, int action, int count) {
		this.ag = ag;
		this.x = x;
		this.y = y;
		this.count = count;
		ag.playAction(action, count);
	}

	public void clear() {
		ag.clear();
	}

	/** Advances the current action (which a script may change through ag) and draws it. */
	public void paint(Graphics g, int offx, int offy) {
		ag.playAction(ag.currActionId, count);
		ag.paint(g, x + offx, y + offy);
	}
}
