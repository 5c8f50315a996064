/*
 * Tests the J2ME Graphics layer on an Android canvas: translation and clip bookkeeping, where
 * anchored drawing lands, and the colour setter. RecordingCanvas logs each bitmap, translate and
 * clip call in canvas coordinates, so a test compares that log with the strings it expects.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nordanex.GameTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class GraphicsTest {
	/** Records where things are drawn, in canvas coordinates. */
	static class RecordingCanvas extends android.graphics.Canvas {
		final List<String> calls = new ArrayList<String>();

		public void drawBitmap(Bitmap b, float left, float top, Paint p) {
			calls.add("bitmap " + (int) left + "," + (int) top);
		}

		public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
			calls.add("region " + dst.left + "," + dst.top + "," + dst.right + "," + dst.bottom);
		}

		public void translate(float dx, float dy) {
			calls.add("translate " + (int) dx + "," + (int) dy);
		}

		public boolean clipRect(int l, int t, int r, int b) {
			calls.add("clip " + l + "," + t + "," + r + "," + b);
			return true;
		}
	}

	@Test
	public void translateAccumulatesAndClipStaysOnTheCanvas() {
		Graphics g = Image.createImage(100, 80).getGraphics();
		g.translate(10, 20);
		g.translate(5, -4);
		assertEquals(15, g.getTranslateX());
		assertEquals(16, g.getTranslateY());
		// The clip of the whole 100 × 80 image, read in translated coordinates, starts at (-15,
		// -16).
		assertClip(g, -15, -16, 100, 80);

		g.setClip(0, 0, 30, 30);
		assertClip(g, 0, 0, 30, 30);
		// clipRect intersects the clips: (0,0,30,30) and (20,10,50,5) overlap in x 20..30 and y
		// 10..15, a 10 × 5 area.
		g.clipRect(20, 10, 50, 5);
		assertClip(g, 20, 10, 10, 5);
		g.setClip(-5, -5, 60, 60); // replaces, larger than before
		assertClip(g, -5, -5, 60, 60);

		g.translate(-15, -16); // the clip keeps its place on the canvas
		// The clip set at (-5,-5) under the translation (15,16) sits at canvas (10,11), and once
		// the translation is back to 0 it reads as (10,11).
		assertClip(g, 10, 11, 60, 60);
		g.clipRect(100, 0, 5, 5); // disjoint: empty
		assertEquals(0, g.getClipWidth());
	}

	@Test
	public void anchorsPlaceTheTopLeftAndTheClipIsApplied() {
		RecordingCanvas c = new RecordingCanvas();
		Graphics g = new Graphics(c);
		g.translate(3, 4);
		Image img = Image.createImage(20, 10);
		// Anchor 0 places the top-left corner: (50 + 3, 40 + 4) = (53, 44).
		g.drawImage(img, 50, 40, 0);
		// With bottom-right the corner moves back by the image size: (50 - 20 + 3, 40 - 10 + 4) =
		// (33, 34); the centred draw gives (43, 39).
		g.drawImage(img, 50, 40, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(img, 50, 40, Graphics.VCENTER | Graphics.HCENTER);
		g.drawRegion(img, 0, 0, 20, 10, 0, 50, 40, Graphics.BOTTOM | Graphics.RIGHT);
		// Rotated by 90 degrees the anchored box is 10 x 20.
		g.drawRegion(img, 0, 0, 20, 10, 5, 50, 40, Graphics.BOTTOM | Graphics.RIGHT);
		// The rotated draw translates the canvas to the box's top-left corner, (50 - 10 + 3, 40 -
		// 20 + 4) = (43, 24), and draws the region at the origin there.
		assertEquals(Arrays.asList("bitmap 53,44", "bitmap 33,34", "bitmap 43,39", "region 33,34,53,44",
				"translate 43,24", "region 0,0,20,10"), c.calls);

		c.calls.clear();
		g.setClip(0, 0, 30, 30);
		g.drawImage(img, 0, 0, 0);
		g.clipRect(40, 40, 5, 5);
		g.drawImage(img, 0, 0, 0); // empty clip: nothing drawn
		// The clip (0,0,30,30) under the translation (3,4) reaches the canvas as the corners
		// 3,4,33,34; the draw after the empty clip logs neither a clip nor a bitmap.
		assertEquals(Arrays.asList("clip 3,4,33,34", "bitmap 3,4"), c.calls);
	}

	@Test
	public void colourIsAlwaysOpaque() {
		Graphics g = new Graphics(null);
		// The alpha byte is dropped: getColor returns only the RGB, and the fill paint gets a full
		// alpha of FF.
		g.setColor(0x80123456);
		assertEquals(0x123456, g.getColor());
		assertEquals(0xFF123456, g.fillPaint.getColor());
	}

	private static void assertClip(Graphics g, int x, int y, int w, int h) {
		assertEquals(Arrays.asList(x, y, w, h),
				Arrays.asList(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()));
	}
}
