package framework.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Image cache of a map, keyed by the bare image name from the map file. PMap extends it.
 */
public class ResManager {

	/** Folder of the map images; the name gets ".png" from Tool.getImage. */
	private static final String IMG_PATH = "/n97/rpg/img/";

	private Hashtable images = new Hashtable();

	/**
	 * Returns the cached image of name, loading it on first use. The palette is passed on to
	 * Tool.getImage. A failed load is not cached, so it is tried again next time.
	 */
	protected Image getImage(String name, byte palette) {
		Image img = (Image) images.get(name);
		if (img == null) {
			img = Tool.getImage(IMG_PATH + name, palette);
			if (img != null) {
				images.put(name, img);
			}
		}
		return img;
	}

	/** Drops every cached image, so the next getImage loads again. */
	public void clear() {
		images.clear();
	}
}
