package com.nordanex.achieve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.nordanex.GameTestRunner;
import com.nordanex.ShanZhaiActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class AndroidSystemTest {
	private AndroidSystem system;
	/** What the current Canvas received: "press|drag|release slot x,y". */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void showRecordingCanvas() {
		system = new AndroidSystem(); // a 640x360 buffer
		AndroidSystem.keyNum[0] = 0;
		AndroidSystem.keyNum[1] = 0;
		ShanZhaiActivity.currMIDlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		};
		Display.getDisplay(ShanZhaiActivity.currMIDlet).setCurrent(new Canvas() {
			protected void paint(Graphics g) {
			}

			protected void pointerPressed(int x, int y) {
				got.add("press " + AndroidSystem.curPointIndex + " " + x + "," + y);
				// As MapManager does: the pressing finger holds a key in its slot.
				AndroidSystem.keyNum[AndroidSystem.curPointIndex] = KEY_NUM5;
			}

			protected void pointerDragged(int x, int y) {
				got.add("drag " + AndroidSystem.curPointIndex1 + " " + x + "," + y);
			}

			protected void pointerReleased(int x, int y) {
				got.add("release " + x + "," + y);
			}
		});
	}

	@Test
	public void setScreenKeepsAspectAndCentres() {
		system.setScreen(1280, 600); // wide: full height, bars left and right
		assertEquals(1067, system.screen.width());
		assertEquals(600, system.screen.height());
		assertEquals(106, system.offx);
		assertEquals(0, system.offy);

		system.setScreen(480, 854); // tall: full width, bars above and below
		assertEquals(480, system.screen.width());
		assertEquals(270, system.screen.height());
		assertEquals(0, system.offx);
		assertEquals(292, system.offy);
	}

	/** A touch where ShanZhaiView draws game pixel (x, y) arrives as (x, y), scaled up or down. */
	@Test
	public void touchesMapBackToTheGamePixelShownThere() {
		int[][] pixels = { { 0, 0 }, { 639, 359 }, { 123, 45 } };
		for (int[] size : new int[][] { { 1280, 600 }, { 480, 854 } }) {
			system.setScreen(size[0], size[1]);
			got.clear();
			for (int[] p : pixels) {
				system.checkPointEvent(touch(MotionEvent.ACTION_DOWN, 0, 0, shownX(p[0]), shownY(p[1])));
			}
			assertEquals(Arrays.asList("press 0 0,0", "press 0 639,359", "press 0 123,45"), got);
		}
	}

	@Test
	public void eachFingerHasItsSlotAndFreesItOnLifting() {
		system.setScreen(640, 360); // scale 1: screen pixels are game pixels
		system.checkPointEvent(touch(MotionEvent.ACTION_DOWN, 0, 0, 10, 20));
		system.checkPointEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 10, 20, 1, 300, 40));
		assertArrayEquals(new int[] { Canvas.KEY_NUM5, Canvas.KEY_NUM5 }, AndroidSystem.keyNum);
		system.checkPointEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 11, 21, 1, 301, 41));

		// The first finger lifts: only its slot is freed.
		system.checkPointEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 11, 21, 1, 301, 41));
		assertArrayEquals(new int[] { 0, Canvas.KEY_NUM5 }, AndroidSystem.keyNum);
		// A third pointer id still maps to the last slot.
		system.checkPointEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 1, 301, 41, 2, 500, 50));
		system.checkPointEvent(touch(MotionEvent.ACTION_POINTER_UP, 1, 1, 301, 41, 2, 500, 50));
		assertArrayEquals(new int[] { 0, 0 }, AndroidSystem.keyNum);

		assertEquals(Arrays.asList("press 0 10,20", "press 1 300,40", "drag 0 11,21", "drag 1 301,41",
				"release 11,21", "press 1 500,50", "release 500,50"), got);
	}

	/** Surface x of the centre of game pixel x, as ShanZhaiView scales game into screen. */
	private float shownX(int x) {
		return system.offx + system.screen.left + (x + 0.5f) * system.screen.width() / system.game.width();
	}

	private float shownY(int y) {
		return system.offy + system.screen.top + (y + 0.5f) * system.screen.height() / system.game.height();
	}

	/** @param pointers per pointer: id, x, y */
	private static MotionEvent touch(int action, int index, float... pointers) {
		int n = pointers.length / 3;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = (int) pointers[3 * i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[3 * i + 1];
			coords[i].y = pointers[3 * i + 2];
		}
		return MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n,
				props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
