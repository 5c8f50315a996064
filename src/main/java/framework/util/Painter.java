package framework.util;

import javax.microedition.lcdui.Graphics;

/**
 * Text and box drawing helpers.
 */
public class Painter {

	/** Draws s in the current colour and font. */
	public static void drawString(Graphics g, String s, int x, int y, int anchor) {
		g.drawString(s, x, y, anchor);
	}

	/** Draws s in the given colour; the colour stays set afterwards. */
	public static void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * A box with a one-pixel border in c1 and the inside filled with c2, as in
	 * SimpleGame.drawStringX (outline colour first). The border covers (w+1)x(h+1) like
	 * Graphics.drawRect, with its four corner pixels left out to round it.
	 */
	public static void drawRoundBox(Graphics g, int x, int y, int w, int h, int c1, int c2) {
		g.setColor(c2);
		g.fillRect(x + 1, y + 1, w - 1, h - 1);
		g.setColor(c1);
		g.drawLine(x + 1, y, x + w - 1, y);
		g.drawLine(x + 1, y + h, x + w - 1, y + h);
		g.drawLine(x, y + 1, x, y + h - 1);
		g.drawLine(x + w, y + 1, x + w, y + h - 1);
	}
}
