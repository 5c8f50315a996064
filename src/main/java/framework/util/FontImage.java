package framework.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap digits. Each style is one image strip, "/n97/rpg/img/num<style>.png" (style 0..4), with
 * the glyphs of GLYPHS side by side in cells of the glyph width.
 */
public class FontImage {

	private static final int STYLES = 5;
	/** Glyph order in a strip: the glyph for GLYPHS.charAt(k) starts at x = k * width. */
	private static final String GLYPHS = "0123456789+";

	private static Image[] strips = new Image[STYLES];

	/** Loads the digit strips. */
	public FontImage() {
		for (int i = 0; i < STYLES; i++) {
			strips[i] = Tool.getImage("/n97/rpg/img/num" + i + ".png");
		}
	}

	/**
	 * Draws s with the glyphs of strip style, each w x h pixels. Only the first n glyphs of the
	 * strip exist; other characters leave a gap. align 0 puts the left edge at x, align 1 the
	 * right edge. y is the top. Nothing is drawn while the strip is not loaded.
	 */
	public static void drawString(Graphics g, String s, int x, int y, int w, int h, int n,
			int style, int align) {
		Image img = strips[style];
		if (img == null) {
			return;
		}
		if (align == 1) {
			x -= s.length() * w;
		}
		for (int i = 0; i < s.length(); i++) {
			int k = GLYPHS.indexOf(s.charAt(i));
			if (k >= 0 && k < n) {
				g.drawRegion(img, k * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
