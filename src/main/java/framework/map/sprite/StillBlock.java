package framework.map.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map sprite drawn from one image, top-left at (x, y). PMap loads and reloads img from name.
 */
public class StillBlock extends Block {

	public String name;

	public Image img;

	/** MIDP Sprite transform (TRANS_NONE 0 ... TRANS_MIRROR_ROT90 7). */
	private int transform;

	public void setRotate(byte rotate) {
		transform = rotate;
	}

	@Override
	public void paint(Graphics g, int offx, int offy) {
		if (visible) {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform,
					x - offx, y - offy, Graphics.TOP | Graphics.LEFT);
		}
	}

	@Override
	public void clear() {
		img = null;
	}

	/** Nothing to do: PMap.reload assigns img itself, with the palette entry of this block. */
	@Override
	public void reload() {
	}
}
