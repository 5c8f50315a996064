package framework.map.perspective;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An exit to another map: a pixel rectangle (top-left anchored) that loads mapName with the heroes
 * at tile (toX, toY).
 */
public class MapLink {

	public int x, y, width, height;

	public String mapName;

	public int toX, toY;

	/** Written by PMap.checkJump from Global.linknum: 0 closed, 1 open. */
	public int isopen;

	/**
	 * Record: int x, int y, int width, int height, UTF mapName, int toX, int toY.
	 */
	public void read(DataInputStream din) throws IOException {
		x = din.readInt();
		y = din.readInt();
		width = din.readInt();
		height = din.readInt();
		mapName = din.readUTF();
		toX = din.readInt();
		toY = din.readInt();
	}
}
