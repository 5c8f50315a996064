/*
 * Builds sprite files byte by byte and serves them through TestData, then checks what ActionGroup
 * reads from them and how Playerr draws the result. As written here, a file is a short image count
 * and UTF image names, then a short frame count. Each frame holds its pieces (image index, source
 * x, y, width, height, transform, x, y) and its collision areas (type, x, y, width, height). Last
 * come a short action count and, per action, its steps (frame index, time). TestData is opened
 * without sprite fallback, so any path not put in files reads as an empty stream. The drawing
 * tests use native graphics so pixels can be read back.
 */
package framework.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nordanex.GameTestRunner;
import com.nordanex.TestData;

import framework.util.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
public class ActionGroupTest {
	@Before
	public void start() {
		TestData.open(false);
	}

	@After
	public void stop() {
		TestData.close();
	}

	@Test
	public void readsImagesFramesAndActions() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeShort(1);
		o.writeUTF("HERO.png");
		o.writeShort(2);
		// Frame 0: a plain piece and one turned by 90 degrees (transform 5), one area.
		shorts(o, 2, 0, 1, 2, 30, 20, 0, -15, -20, 0, 3, 4, 10, 40, 5, 5, -50);
		// One area follows: type 1 at -12,-30, 24 wide and 30 high.
		shorts(o, 1, 1, -12, -30, 24, 30);
		// Frame 1: nothing.
		shorts(o, 0, 0);
		o.writeShort(2);
		// Action 0 shows frame 1 for 100 and then frame 0 for 250. Action 1 shows frame 0 for 50.
		shorts(o, 2, 1, 100, 0, 250);
		shorts(o, 1, 0, 50);
		TestData.files.put("/n97/rpg/sprite/hero.bin", bytes.toByteArray());

		ActionGroup g = new ActionGroup("/n97/rpg/sprite/hero.bin", false);

		// The image name in the file is resolved against the directory of the .bin path.
		assertTrue(TestData.opened.contains("/n97/rpg/sprite/HERO.png"));
		assertEquals(2, g.frames.length);
		assertEquals(2, g.actions.length);
		// Steps refer to the shared frame table.
		assertSame(g.frames[1], g.actions[0].frames[0]);
		assertSame(g.frames[0], g.actions[0].frames[1]);
		assertSame(g.frames[0], g.actions[1].frames[0]);
		assertArrayEquals(new int[] { 100, 250 }, g.actions[0].lastTime);
		assertArrayEquals(new int[] { 50 }, g.actions[1].lastTime);

		CollisionArea a = g.frames[0].getCollisionArea(0);
		assertArrayEquals(new int[] { 1, -12, -30, 24, 30 },
				new int[] { a.type, a.x, a.y, a.width, a.height });
		// Pieces span x -15..15, y -20..0 and (turned 10x40 -> 40x10) x 5..45, y -50..-40.
		Rectangle r = g.frames[0].getRectangle();
		// The union of both pieces runs from x -15 to 45 and y -50 to 0, giving width 60 and
		// height 50.
		assertArrayEquals(new int[] { -15, -50, 60, 50 }, new int[] { r.x, r.y, r.width, r.height });
		assertEquals(0, g.frames[1].getCollisionAreas().length);
		r = g.frames[1].getRectangle();
		// A frame without pieces gives an all-zero rectangle.
		assertArrayEquals(new int[4], new int[] { r.x, r.y, r.width, r.height });
	}

	@Test
	public void missingFileGivesAnEmptyGroup() {
		// The unknown path reads as zero bytes, and the reader must still give a group with no
		// frames or actions.
		ActionGroup g = new ActionGroup("/n97/rpg/sprite/none.bin", false);
		assertEquals(0, g.frames.length);
		assertEquals(0, g.actions.length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bufferedFrameDrawsFlippedWhereThePlainFrameDoes() throws IOException {
		Playerr plain = twoFrames();
		Playerr buffered = new Playerr("/n97/rpg/sprite/box");
		buffered.buffFrameImg = true;
		plain.playAction(0, -1);
		buffered.playAction(0, -1);
		int[] drawn = drawn(plain, true);
		// mirrored about x = 50: the frame's 5..35 becomes 15..45
		assertTrue(drawn[29 * 80 + 44] != 0xFFFFFFFF);
		// The buffered Playerr must match the plain one pixel for pixel.
		assertArrayEquals(drawn, drawn(buffered, true));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bufferedFramesFollowSetAction() throws IOException {
		Playerr plain = twoFrames();
		Playerr buffered = new Playerr("/n97/rpg/sprite/box");
		buffered.buffFrameImg = true;
		plain.playAction(0, -1);
		buffered.playAction(0, -1);
		// The drawings match only if the buffered Playerr now draws action 1's 10x20 frame rather
		// than the 30x20 frame it showed for action 0.
		plain.setAction(1);
		buffered.setAction(1);
		plain.playAction();
		buffered.playAction();
		assertArrayEquals(drawn(plain, false), drawn(buffered, false));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void alphaImageChangesOnlyTheAlpha() {
		Image img = Image.createRGBImage(new int[] { 0xFFFF0000, 0xFF00FF00 }, 2, 1, true);
		int[] rgb = new int[2];
		Playerr.alphaImage(img, 0x80).getRGB(rgb, 0, 2, 0, 0, 2, 1);
		// Only the top byte changes: asking for 0x80 gives 0x7F, while red and green stay as they
		// were.
		assertArrayEquals(new int[] { 0x7FFF0000, 0x7F00FF00 }, rgb);
	}

	/** Frames 0 and 1 (action 0 and 1) show 30x20 and 10x20 of one image, 5 right of their origin. */
	private static Playerr twoFrames() throws IOException {
		Playerr.clearAll();
		Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 20; y++) {
			for (int x = 0; x < 30; x++) {
				// Red grows with x (up to 232) and green with y (up to 228), so every pixel
				// differs and any shift or flip changes the image. Here * binds before << and <<
				// before |.
				b.setPixel(x, y, 0xFF000040 | x * 8 << 16 | y * 12 << 8);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		TestData.files.put("/n97/rpg/sprite/BOX.png", png.toByteArray());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeShort(1);
		o.writeUTF("BOX.png");
		o.writeShort(2);
		// One piece per frame, taken from 0,0 of image 0 without transform and placed at 5,-20:
		// the whole 30x20 or its left 10x20. Neither frame has areas.
		shorts(o, 1, 0, 0, 0, 30, 20, 0, 5, -20, 0);
		shorts(o, 1, 0, 0, 0, 10, 20, 0, 5, -20, 0);
		o.writeShort(2);
		// Action 0 shows frame 0 and action 1 shows frame 1, each for 100.
		shorts(o, 1, 0, 100);
		shorts(o, 1, 1, 100);
		TestData.files.put("/n97/rpg/sprite/box.bin", bytes.toByteArray());
		return new Playerr("/n97/rpg/sprite/box");
	}

	/** The pixels of an 80x40 white image with p painted at 50, 30. */
	private static int[] drawn(Playerr p, boolean flipped) {
		Image img = Image.createImage(80, 40);
		if (flipped) {
			p.paintFlipX(img.getGraphics(), 50, 30);
		} else {
			p.paint(img.getGraphics(), 50, 30);
		}
		int[] rgb = new int[80 * 40];
		// A scanlength of 80 lays rows end to end, so pixel x,y lands at index y * 80 + x.
		img.getRGB(rgb, 0, 80, 0, 0, 80, 40);
		return rgb;
	}

	private static void shorts(DataOutputStream o, int... v) throws IOException {
		for (int s : v) {
			o.writeShort(s);
		}
	}
}
