package framework.map.perspective;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One tile cell of a map layer. no is the cell's index in the map's combined cell list; it
 * survives PMap.clear(), which drops only img.
 */
public class MapTile {

	public Image img;

	public int no;

	/** MIDP Sprite transform (TRANS_NONE 0 ... TRANS_MIRROR_ROT90 7). */
	private int transform;

	public MapTile(Image cell, int no) {
		img = cell;
		this.no = no;
	}

	public void setRotate(byte rotate) {
		transform = rotate;
	}

	/** Draws the cell with its top-left at (x, y). */
	public void drawCell(Graphics g, int x, int y) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y,
				Graphics.TOP | Graphics.LEFT);
	}
}
