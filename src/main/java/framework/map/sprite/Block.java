package framework.map.sprite;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every sprite placed on a map: roles, still and animated map blocks and trailer layers.
 * Map blocks take x, y, width and height from the .map file; a role uses x as its horizontal
 * centre and y as its feet line.
 */
public abstract class Block {

	public int x, y;

	public int width, height;

	/** Added to y to give the sort line (getBottomY). */
	public int depth;

	public int hurtValue;

	public int id;

	/** Position used by scripted walking (Role.walk). */
	public int temp_x, temp_y;

	public boolean visible = true;

	/**
	 * Draws the sprite; offx and offy are the map view origin.
	 */
	public abstract void paint(Graphics g, int offx, int offy);

	/** Releases images and animations. */
	public abstract void clear();

	/** Rebuilds what clear() released. */
	public abstract void reload();

	/** The line sprites are sorted on: lower on screen is painted later. */
	public int getBottomY() {
		return y + depth;
	}

	/**
	 * A loose test that does not depend on the anchor: the sprite counts as on screen when the
	 * view overlaps width/height around (x, y) on every side.
	 */
	public boolean inScreen(int viewX, int viewY, int scrWidth, int scrHeight) {
		return x + width >= viewX && x - width <= viewX + scrWidth
				&& y + height >= viewY && y - height <= viewY + scrHeight;
	}

	public void setLocation(int x, int y) {
		this.x = temp_x = x;
		this.y = temp_y = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The x the animation origin is painted at. */
	public int getPaintX() {
		return x;
	}
}
