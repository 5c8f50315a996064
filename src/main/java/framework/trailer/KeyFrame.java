package framework.trailer;

import framework.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A key of a movie layer: at movie frame frameId the layer is at paths and plays action actionId.
 * Layer interpolates the position between keys.
 */
public class KeyFrame {
	public int frameId;
	public int actionId;
	public Point paths;

	/**
	 * Layout: short frameId, short actionId, short x, short y.
	 */
	public void read(DataInputStream din) throws IOException {
		frameId = din.readShort();
		actionId = din.readShort();
		int x = din.readShort();
		int y = din.readShort();
		paths = new Point(x, y);
	}
}
