package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP Graphics drawing on an android.graphics.Canvas. The translation is added to every
 * coordinate, and the clip is kept here and applied around each draw call (save, clipRect,
 * restore): replacing the clip of the canvas itself (Region.Op.REPLACE) throws from API 28.
 * Nothing is taken from the canvas ahead of time, because ShanZhaiView swaps it every frame.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** The canvas drawn on. */
	public android.graphics.Canvas canvas;
	/** Paint of fills and lines: opaque in the current colour, no anti-alias (exact pixels). */
	public Paint fillPaint = new Paint();
	private final Paint strokePaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint();
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private final Matrix matrix = new Matrix();

	private int color;
	private Font font;
	private int tx, ty;
	/** The clip in canvas coordinates. Without one the whole canvas is drawn on. */
	private boolean clipSet;
	private int cx, cy, cw, ch;

	/**
	 * @param canvas the canvas to draw on; may be null and is not touched here
	 */
	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		fillPaint.setAntiAlias(false);
		fillPaint.setFilterBitmap(false);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setAntiAlias(false);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(0);
		imagePaint.setAntiAlias(false);
		imagePaint.setFilterBitmap(false);
		setColor(0);
		setFont(null);
	}

	/**
	 * The state a MIDP paint() starts with: no translation, clip = the whole w x h target, black,
	 * default font.
	 */
	void reset(int w, int h) {
		tx = 0;
		ty = 0;
		setClip(0, 0, w, h);
		setColor(0);
		setFont(null);
	}

	// ---- colour and font

	/** The alpha byte is ignored: the colour is always opaque. */
	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		int argb = 0xFF000000 | color;
		fillPaint.setColor(argb);
		strokePaint.setColor(argb);
		textPaint.setColor(argb);
	}

	public void setColor(int r, int g, int b) {
		setColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	/** @return the colour as 0xRRGGBB */
	public int getColor() {
		return color;
	}

	/** @param f the font; null selects the default font */
	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
		textPaint.setTypeface(font.paint.getTypeface());
		textPaint.setTextSize(font.paint.getTextSize());
	}

	public Font getFont() {
		return font;
	}

	// ---- coordinates and clip

	public void translate(int dx, int dy) {
		tx += dx;
		ty += dy;
	}

	public int getTranslateX() {
		return tx;
	}

	public int getTranslateY() {
		return ty;
	}

	/** Replaces the clip (translated coordinates). */
	public void setClip(int x, int y, int w, int h) {
		clipSet = true;
		cx = x + tx;
		cy = y + ty;
		cw = w;
		ch = h;
	}

	/** Intersects the clip with the rectangle (translated coordinates). */
	public void clipRect(int x, int y, int w, int h) {
		int l = Math.max(x + tx, clipLeft());
		int t = Math.max(y + ty, clipTop());
		int r = Math.min(x + tx + w, clipLeft() + getClipWidth());
		int b = Math.min(y + ty + h, clipTop() + getClipHeight());
		setClip(l - tx, t - ty, Math.max(0, r - l), Math.max(0, b - t));
	}

	public int getClipX() {
		return clipLeft() - tx;
	}

	public int getClipY() {
		return clipTop() - ty;
	}

	public int getClipWidth() {
		if (clipSet) {
			return cw;
		}
		return canvas == null ? 0 : canvas.getWidth();
	}

	public int getClipHeight() {
		if (clipSet) {
			return ch;
		}
		return canvas == null ? 0 : canvas.getHeight();
	}

	private int clipLeft() {
		return clipSet ? cx : 0;
	}

	private int clipTop() {
		return clipSet ? cy : 0;
	}

	/** Applies the clip for one draw call; false when the clip is empty. Pair with end(). */
	private boolean begin() {
		if (clipSet && (cw <= 0 || ch <= 0)) {
			return false;
		}
		canvas.save();
		if (clipSet) {
			canvas.clipRect(cx, cy, cx + cw, cy + ch);
		}
		return true;
	}

	private void end() {
		canvas.restore();
	}

	// ---- shapes

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0 || !begin()) {
			return;
		}
		fill(x + tx, y + ty, w, h);
		end();
	}

	/** The outline covers (w+1) x (h+1) pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0 || !begin()) {
			return;
		}
		x += tx;
		y += ty;
		fill(x, y, w + 1, 1);
		fill(x, y + h, w + 1, 1);
		fill(x, y + 1, 1, h - 1);
		fill(x + w, y + 1, 1, h - 1);
		end();
	}

	/** Both end points are drawn; a zero-length line is one pixel. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (!begin()) {
			return;
		}
		x1 += tx;
		y1 += ty;
		x2 += tx;
		y2 += ty;
		if (x1 == x2 || y1 == y2) {
			fill(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		} else {
			// A hairline through the pixel centres leaves out its last pixel.
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, strokePaint);
			fill(x2, y2, 1, 1);
		}
		end();
	}

	/** MIDP angles: degrees, 0 at 3 o'clock, counter-clockwise. */
	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		if (w < 0 || h < 0 || !begin()) {
			return;
		}
		RectF oval = new RectF(x + tx + 0.5f, y + ty + 0.5f, x + tx + w + 0.5f, y + ty + h + 0.5f);
		canvas.drawArc(oval, androidStart(startAngle, arcAngle), androidSweep(arcAngle), false,
				strokePaint);
		end();
	}

	/** A pie (the arc joined to the centre); angles as in drawArc. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		if (w <= 0 || h <= 0 || !begin()) {
			return;
		}
		RectF oval = new RectF(x + tx, y + ty, x + tx + w, y + ty + h);
		canvas.drawArc(oval, androidStart(startAngle, arcAngle), androidSweep(arcAngle), true,
				fillPaint);
		end();
	}

	/**
	 * Android angles run clockwise. A counter-clockwise MIDP arc from s over a is drawn as the
	 * clockwise arc from -(s + a) over a, so the sweep stays positive.
	 */
	static float androidStart(int start, int arc) {
		return arc >= 0 ? -(start + arc) : -start;
	}

	static float androidSweep(int arc) {
		return Math.min(Math.abs(arc), 360);
	}

	private void fill(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			canvas.drawRect(x, y, x + w, y + h, fillPaint);
		}
	}

	// ---- text

	public void drawString(String s, int x, int y, int anchor) {
		if (!begin()) {
			return;
		}
		int left = alignX(x, font.stringWidth(s), anchor) + tx;
		float baseline = y + ty;
		if ((anchor & BOTTOM) != 0) {
			baseline -= textPaint.descent();
		} else if ((anchor & BASELINE) == 0) {
			// TOP, or no vertical anchor (anchor 0 is TOP|LEFT); ascent() is negative.
			baseline -= textPaint.ascent();
		}
		canvas.drawText(s, left, baseline, textPaint);
		end();
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	// ---- images

	public void drawImage(Image img, int x, int y, int anchor) {
		int left = alignX(x, img.getWidth(), anchor) + tx;
		// Nothing of an image beside the canvas (one with a bitmap) shows; Robolectric's legacy
		// canvas (the tests) throws on one instead of clipping it, e.g. a role's shadow off screen.
		int w = canvas.getWidth();
		if (left + img.getWidth() <= 0 || w > 0 && left >= w || !begin()) {
			return;
		}
		canvas.drawBitmap(img.bitmap, left, alignY(y, img.getHeight(), anchor) + ty, imagePaint);
		end();
	}

	/**
	 * Draws the w x h region at (xs, ys) of src, transformed by a Sprite.TRANS_* code; the anchor
	 * places the transformed region.
	 */
	public void drawRegion(Image src, int xs, int ys, int w, int h, int transform, int xd, int yd,
			int anchor) {
		if (transform != 0) {
			setTransform(matrix, transform, w, h);
		}
		boolean swap = transform >= 4;
		int left = alignX(xd, swap ? h : w, anchor) + tx;
		int top = alignY(yd, swap ? w : h, anchor) + ty;
		if (!begin()) {
			return;
		}
		srcRect.set(xs, ys, xs + w, ys + h);
		if (transform == 0) {
			dstRect.set(left, top, left + w, top + h);
		} else {
			dstRect.set(0, 0, w, h);
			canvas.translate(left, top);
			canvas.concat(matrix);
		}
		canvas.drawBitmap(src.bitmap, srcRect, dstRect, imagePaint);
		end();
	}

	/**
	 * The matrix taking a w x h region (origin at its top-left) to its transformed place (origin
	 * at the top-left of the transformed w x h or h x w box). Codes as Sprite.TRANS_*.
	 */
	static void setTransform(Matrix m, int transform, int w, int h) {
		float[] v;
		switch (transform) {
		case 0: // NONE
			v = new float[] { 1, 0, 0, 0, 1, 0 };
			break;
		case 1: // MIRROR_ROT180: vertical flip
			v = new float[] { 1, 0, 0, 0, -1, h };
			break;
		case 2: // MIRROR: horizontal flip
			v = new float[] { -1, 0, w, 0, 1, 0 };
			break;
		case 3: // ROT180
			v = new float[] { -1, 0, w, 0, -1, h };
			break;
		case 4: // MIRROR_ROT270: transpose
			v = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		case 5: // ROT90 clockwise
			v = new float[] { 0, -1, h, 1, 0, 0 };
			break;
		case 6: // ROT270
			v = new float[] { 0, 1, 0, -1, 0, w };
			break;
		case 7: // MIRROR_ROT90
			v = new float[] { 0, -1, h, -1, 0, w };
			break;
		default:
			throw new IllegalArgumentException("transform " + transform);
		}
		m.setValues(new float[] { v[0], v[1], v[2], v[3], v[4], v[5], 0, 0, 1 });
	}

	/**
	 * Draws w x h pixels of 0xAARRGGBB values, row r starting at rgb[offset + r * scanlength].
	 * With processAlpha they are blended by their alpha, otherwise drawn opaque.
	 */
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h,
			boolean processAlpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] px = new int[w * h];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				int p = rgb[offset + r * scanlength + c];
				px[r * w + c] = processAlpha ? p : 0xFF000000 | p;
			}
		}
		if (!begin()) {
			return;
		}
		canvas.drawBitmap(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888), x + tx, y + ty,
				imagePaint);
		end();
	}

	/** Left edge of a box of width w placed at x by the horizontal part of the anchor. */
	static int alignX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	/** Top edge of a box of height h placed at y by the vertical part of the anchor. */
	static int alignY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}
}
