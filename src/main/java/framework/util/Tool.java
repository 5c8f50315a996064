package framework.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nordanex.ShanZhaiActivity;

import framework.Global;
import framework.animation.CollisionArea;

/**
 * Static helpers: asset access, random numbers, hit tests and text wrapping.
 */
public final class Tool {

	public static Random random = new Random();

	/** Lines filled by lineString. */
	public static String[] word;
	/** Number of lines in word. */
	public static int line;

	// ---------------------------------------------------------------- assets

	/**
	 * Opens an asset such as "/n97/rpg/def/item.bin". A missing asset gives an empty stream, so
	 * reading it ends at once with an EOFException.
	 */
	public static DataInputStream getDataInputStream(String path) {
		return new DataInputStream(ShanZhaiActivity.getInstance().getInputStream(path));
	}

	/** Loads an image asset; null if it cannot be decoded. */
	public static Image getImage(String path) {
		return getImage(path, (byte) 0);
	}

	/**
	 * Loads an image asset, adding ".png" when the name has no extension (map files name their
	 * tile sheets without it). The palette is not used: the images are plain PNG files.
	 * Returns null if the image cannot be decoded.
	 */
	public static Image getImage(String path, byte palette) {
		if (path.lastIndexOf('.') <= path.lastIndexOf('/')) {
			path += ".png";
		}
		try {
			InputStream in = ShanZhaiActivity.getInstance().getInputStream(path);
			try {
				return Image.createImage(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			CatLog.printError(e);
			return null;
		}
	}

	// ---------------------------------------------------------------- random

	/** A random int >= 0. */
	public static int getRandom() {
		return random.nextInt() >>> 1;
	}

	/** A random int in 0..n-1. */
	public static int getRandom(int n) {
		return getRandom() % n;
	}

	/** A random int in min..max, both included. */
	public static int getRandomIn(int min, int max) {
		return min + getRandom() % (max - min + 1);
	}

	/** True with probability num/den. */
	public static boolean getProb(int num, int den) {
		return getRandom() % den < num;
	}

	public static boolean getRandomBoolean() {
		return random.nextBoolean();
	}

	// ---------------------------------------------------------------- geometry

	/**
	 * Whether p lies in a, whose coordinates are relative to the screen centre: the frames that
	 * hold these areas are painted at (sceneWidth/2, sceneHeight/2).
	 */
	public static boolean dianInKuang(Point p, CollisionArea a) {
		return inside(p.x, p.y, (Global.sceneWidth >> 1) + a.x, (Global.sceneHeight >> 1) + a.y,
				a.width, a.height);
	}

	/** Index of the first area (relative to the screen centre) that holds p, or -1. */
	public static int dianInKuang(Point p, CollisionArea[] areas) {
		for (int i = 0; i < areas.length; i++) {
			if (dianInKuang(p, areas[i])) {
				return i;
			}
		}
		return -1;
	}

	/** Whether p lies in r = {x1, y1, x2, y2}, absolute corners, both included. */
	public static boolean dianInKuang(Point p, int[] r) {
		return p.x >= r[0] && p.x <= r[2] && p.y >= r[1] && p.y <= r[3];
	}

	/** Whether (px, py) lies in the w x h rectangle at (x, y). */
	public static boolean inside(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Whether two rectangles overlap; rectangles that only touch do not. */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Compares the horizontal distance |x1 - x2| with d; the callers test the rows themselves.
	 * mode 0: distance <= d; mode 4: distance > d; mode 5: distance < d. These are the only
	 * modes in use; any other mode gives false.
	 */
	public static boolean checkDist(int x1, int y1, int x2, int y2, int d, int mode) {
		int dist = Math.abs(x1 - x2);
		switch (mode) {
		case 0:
			return dist <= d;
		case 4:
			return dist > d;
		case 5:
			return dist < d;
		default:
			return false;
		}
	}

	/** Integer square root, rounded down. */
	public static int sqrt(int v) {
		return (int) Math.sqrt(v);
	}

	// ---------------------------------------------------------------- text

	/**
	 * Wraps s into lines no wider than width pixels in font f. Every character is kept, in
	 * order, so character positions can be counted across the lines (dialog colours rely on
	 * it). A character wider than width gets a line of its own. "" gives one empty line.
	 */
	public static String[] cutString(Font f, String s, int width) {
		Vector lines = new Vector();
		int start = 0;
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			int cw = f.charWidth(s.charAt(i));
			if (w + cw > width && i > start) {
				lines.addElement(s.substring(start, i));
				start = i;
				w = 0;
			}
			w += cw;
		}
		lines.addElement(s.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Splits s at every sep. An empty piece after the last sep is dropped, so "a|b|" gives
	 * {"a", "b"} and "" gives no pieces.
	 */
	public static String[] split(String s, String sep) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = s.indexOf(sep, start)) >= 0) {
			parts.addElement(s.substring(start, end));
			start = end + sep.length();
		}
		if (start < s.length()) {
			parts.addElement(s.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** Wraps text to width pixels in Global.font into word and line. */
	public static void lineString(String text, int width) {
		word = cutString(Global.font, text, width);
		line = word.length;
	}

	/**
	 * Draws s outlined: c1 one pixel above, below, left and right, then c2 on top. The current
	 * colour is restored.
	 */
	public static void drawStringDoubleColor(Graphics g, String s, int x, int y, int c1, int c2,
			int anchor) {
		int color = g.getColor();
		g.setColor(c1);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.setColor(c2);
		g.drawString(s, x, y, anchor);
		g.setColor(color);
	}
}
