package framework.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over the map in screen coordinates, kept in Global.uiItem.
 */
public abstract class UIItem {
	/** Id given by the script that started the item; "" for none. */
	public String animId;
	public int x;
	public int y;

	/** Releases what the item holds; called before it is removed. */
	public abstract void clear();

	public abstract void paint(Graphics g, int offx, int offy);
}
