package framework.animation;

import framework.util.Rectangle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame of a group's frame table: image pieces drawn around an origin, plus ordered collision
 * areas. The same object is shared by every action that shows it.
 */
public class Frame {
	/** Size of one piece in pieces: image, sx, sy, w, h, transform, dx, dy. */
	static final int PIECE = 8;
	/** MIDP transform after a horizontal mirror of transform t. */
	private static final int[] MIRRORED = { 2, 3, 0, 1, 5, 4, 7, 6 };

	public CollisionArea[] collides;
	/** Pre-rendered frame; only used by Playerr's buffer path, which is never enabled. */
	public Image buff;
	/** The group's image table, shared by all its frames. */
	private Image[] images;
	private int[] pieces;
	private Rectangle rect = new Rectangle();

	Frame(Image[] images, int[] pieces, CollisionArea[] collides) {
		this.images = images;
		this.pieces = pieces;
		this.collides = collides;
		// Bounding box of the drawn pieces; stays 0,0,0,0 for a frame without pieces.
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		for (int i = 0; i < pieces.length; i += PIECE) {
			int px = pieces[i + 6];
			int py = pieces[i + 7];
			int px2 = px + drawnWidth(i);
			int py2 = py + drawnHeight(i);
			if (i == 0 || px < x1) x1 = px;
			if (i == 0 || py < y1) y1 = py;
			if (i == 0 || px2 > x2) x2 = px2;
			if (i == 0 || py2 > y2) y2 = py2;
		}
		rect.x = x1;
		rect.y = y1;
		rect.width = x2 - x1;
		rect.height = y2 - y1;
	}

	/** Width on screen: transforms 4..7 turn the piece by 90 degrees. */
	private int drawnWidth(int i) {
		return pieces[i + 5] >= 4 ? pieces[i + 4] : pieces[i + 3];
	}

	private int drawnHeight(int i) {
		return pieces[i + 5] >= 4 ? pieces[i + 3] : pieces[i + 4];
	}

	/** Never null; empty when the frame has no areas. */
	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	public CollisionArea getCollisionArea(int i) {
		return collides[i];
	}

	/** Bounding box of the drawn pieces relative to the origin. */
	public Rectangle getRectangle() {
		return rect;
	}

	/** Draws with the frame origin at (x, y). */
	public void paintFrame(Graphics g, int x, int y) {
		for (int i = 0; i < pieces.length; i += PIECE) {
			g.drawRegion(images[pieces[i]], pieces[i + 1], pieces[i + 2], pieces[i + 3], pieces[i + 4],
					pieces[i + 5], x + pieces[i + 6], y + pieces[i + 7], Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Callers only pass Graphics.TOP | Graphics.LEFT (20) as anchor; the origin goes to (x, y)
	 * as in the three-argument form.
	 */
	public void paintFrame(Graphics g, int x, int y, int anchor) {
		paintFrame(g, x, y);
	}

	/** Draws mirrored about the vertical line through x (the art faces left, this faces right). */
	public void paintFrameFlipX(Graphics g, int x, int y) {
		for (int i = 0; i < pieces.length; i += PIECE) {
			g.drawRegion(images[pieces[i]], pieces[i + 1], pieces[i + 2], pieces[i + 3], pieces[i + 4],
					MIRRORED[pieces[i + 5]], x - pieces[i + 6] - drawnWidth(i), y + pieces[i + 7],
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
