package framework.map.perspective;

import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A whole-image layer of a map, drawn behind the tiles (isBg) or in front of all sprites. It
 * scrolls with the map view at its own rate, which gives parallax.
 */
public class MapLayer {

	public boolean isBg;

	private PMap map;

	private Image img;

	/** Position in map pixels at view (0, 0). */
	private int x, y;

	/** Scroll rate in percent of the view movement: 100 moves with the tiles, 0 stays fixed. */
	private int rateX, rateY;

	public MapLayer(PMap map) {
		this.map = map;
	}

	/**
	 * Record: boolean isBg, UTF image (a PNG under /n97/rpg/img/, without ".png"), int x, int y,
	 * short rateX, short rateY.
	 */
	public void read(DataInputStream din) throws IOException {
		isBg = din.readBoolean();
		img = Tool.getImage("/n97/rpg/img/" + din.readUTF() + ".png");
		x = din.readInt();
		y = din.readInt();
		rateX = din.readShort();
		rateY = din.readShort();
	}

	public void paint(Graphics g) {
		g.drawImage(img, x - map.viewX * rateX / 100, y - map.viewY * rateY / 100,
				Graphics.TOP | Graphics.LEFT);
	}
}
