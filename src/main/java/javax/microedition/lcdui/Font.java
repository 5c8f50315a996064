package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP font over an android Paint. Only the size is honoured (the game uses the system face in
 * the plain style). Sizes are pixels of the 640x360 game buffer; the heights are fixed so that
 * the layout, which steps by getHeight(), does not depend on the device's fonts.
 */
public final class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final Font SMALL = new Font(20);
	private static final Font MEDIUM = new Font(22);
	private static final Font LARGE = new Font(26);

	/** Typeface and text size for drawing and measuring. */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	private Font(int height) {
		this.height = height;
		paint.setTypeface(Typeface.DEFAULT);
		// Ascent plus descent of the default typeface is about 1.17 times the text size.
		paint.setTextSize(height * 0.85f);
	}

	/** Needs no Context: Global builds its fonts in a static initialiser. */
	public static Font getFont(int face, int style, int size) {
		if (size == SIZE_SMALL) {
			return SMALL;
		}
		return size == SIZE_LARGE ? LARGE : MEDIUM;
	}

	public static Font getDefaultFont() {
		return MEDIUM;
	}

	/** @return the line height in pixels */
	public int getHeight() {
		return height;
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}

	public int stringWidth(String s) {
		return Math.round(paint.measureText(s));
	}
}
