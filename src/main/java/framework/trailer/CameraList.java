package framework.trailer;

import framework.Global;
import framework.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The camera path of a movie: keys of (frame, x, y), where x and y are the point shown at the
 * screen centre. Between keys the point moves linearly; before the first key and after the last
 * it stays on that key.
 */
public class CameraList {
	private Movie movie;
	private int[] frames;
	private Point[] locs;

	/**
	 * Layout: short keyCount (at least 1), then keyCount times { short frame, short x, short y },
	 * sorted by frame.
	 */
	public void read(DataInputStream din, Movie movie) throws IOException {
		this.movie = movie;
		int sum = din.readShort();
		frames = new int[sum];
		locs = new Point[sum];
		for (int i = 0; i < sum; i++) {
			frames[i] = din.readShort();
			int x = din.readShort();
			int y = din.readShort();
			locs[i] = new Point(x, y);
		}
	}

	/** The camera centre at the given frame. */
	public Point getLoc(int frame) {
		if (frame <= frames[0]) {
			return new Point(locs[0].x, locs[0].y);
		}
		for (int i = 1; i < frames.length; i++) {
			if (frame <= frames[i]) {
				Point pre = locs[i - 1];
				Point next = locs[i];
				int len = frames[i] - frames[i - 1];
				int in = frame - frames[i - 1];
				return new Point(pre.x + (next.x - pre.x) * in / len,
						pre.y + (next.y - pre.y) * in / len);
			}
		}
		Point last = locs[locs.length - 1];
		return new Point(last.x, last.y);
	}

	/**
	 * With a map, moves the map view onto the camera and paints the map, which also paints the
	 * layers inserted as its sprites. Without a map, paints the layers alone.
	 */
	public void paint(Graphics g, int frame) {
		Point loc = getLoc(frame);
		int viewX = loc.x - (Global.scrWidth >> 1);
		int viewY = loc.y - (Global.scrHeight >> 1);
		if (movie.mode == Movie.WITH_MAP) {
			movie.map.viewX = viewX;
			movie.map.viewY = viewY;
			movie.map.adjustViewPort();
			movie.map.paint(g, 0, 0, true);
		} else {
			movie.drawLayer(g, viewX, viewY);
		}
	}

	public void release() {
		movie = null;
		frames = null;
		locs = null;
	}
}
