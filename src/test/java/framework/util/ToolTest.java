/*
 * Checks Tool's random helpers, its horizontal-distance test, and its point and rectangle hit
 * tests. The random test installs a seeded Random and puts the old one back in finally, because
 * Tool.random is shared static state. The hit test saves and restores the scene size in the same
 * way, since the relative areas are measured from it.
 */
package framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;

import framework.Global;
import framework.animation.CollisionArea;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ToolTest {

	@Test
	public void randomValuesStayInTheirRanges() {
		Random old = Tool.random;
		// A fixed seed makes the 2000 draws, and so the coverage and count checks, repeatable.
		Tool.random = new Random(7);
		try {
			boolean[] seenN = new boolean[5];
			boolean[] seenIn = new boolean[7];
			int hits = 0;
			for (int i = 0; i < 2000; i++) {
				assertTrue(Tool.getRandom() >= 0);
				int n = Tool.getRandom(5);
				assertTrue(n >= 0 && n < 5);
				seenN[n] = true;
				int r = Tool.getRandomIn(-3, 3);
				assertTrue(r >= -3 && r <= 3);
				seenIn[r + 3] = true;
				// A chance of 0 in 10 never succeeds, and 10 in 10 always does.
				assertFalse(Tool.getProb(0, 10));
				assertTrue(Tool.getProb(10, 10));
				if (Tool.getProb(3, 10)) {
					hits++;
				}
			}
			for (int i = 0; i < seenN.length; i++) {
				assertTrue("getRandom(5) gave " + i, seenN[i]);
			}
			for (int i = 0; i < seenIn.length; i++) {
				assertTrue("getRandomIn(-3, 3) gave " + (i - 3), seenIn[i]);
			}
			// The expected count is 600 (2000 × 0.3), with a standard deviation near 20.5, so the
			// band of ±120 allows almost six deviations.
			assertTrue("3 in 10 came " + hits + " times in 2000", hits > 480 && hits < 720);
		} finally {
			Tool.random = old;
		}
	}

	@Test
	public void distanceModesCompareTheHorizontalDistance() {
		// |10 - 40| = 30 whatever the rows.
		assertTrue(Tool.checkDist(10, 0, 40, 900, 30, 0));
		// Mode 0 holds when the distance is at most the limit: 30 passes a limit of 30 but fails a
		// limit of 29.
		assertFalse(Tool.checkDist(40, 0, 10, 0, 29, 0));
		// Mode 4 holds only when the distance exceeds the limit.
		assertFalse(Tool.checkDist(10, 0, 40, 0, 30, 4));
		assertTrue(Tool.checkDist(40, 0, 10, 0, 29, 4));
		// Mode 5 holds only when the distance is strictly below the limit: 30 fails against 30 and
		// passes against 31.
		assertFalse(Tool.checkDist(10, 0, 40, 0, 30, 5));
		assertTrue(Tool.checkDist(10, 0, 40, 0, 31, 5));
		// With equal x the distance is 0, and mode 1 reports false for a limit of 30.
		assertFalse(Tool.checkDist(10, 0, 10, 0, 30, 1));
	}

	@Test
	public void hitTests() {
		int w = Global.sceneWidth, h = Global.sceneHeight;
		Global.sceneWidth = 640;
		Global.sceneHeight = 360;
		try {
			// Areas are relative to the scene centre (320, 180): a covers x 310..329, y 175..184.
			CollisionArea a = area(-10, -5, 20, 10);
			CollisionArea b = area(0, 0, 100, 100);
			assertTrue(Tool.dianInKuang(new Point(310, 175), a));
			assertTrue(Tool.dianInKuang(new Point(329, 184), a));
			// The right and bottom edges are exclusive: 330 = 310 + 20 lies just outside.
			assertFalse(Tool.dianInKuang(new Point(330, 180), a));
			assertFalse(Tool.dianInKuang(new Point(320, 185), a));
			CollisionArea[] areas = { a, b };
			// Point (320, 180) lies in both a and b, which covers 320..419, and the array form
			// returns the first match, 0; it returns -1 when no area holds the point.
			assertEquals(0, Tool.dianInKuang(new Point(320, 180), areas));
			assertEquals(1, Tool.dianInKuang(new Point(400, 250), areas));
			assertEquals(-1, Tool.dianInKuang(new Point(0, 0), areas));
		} finally {
			Global.sceneWidth = w;
			Global.sceneHeight = h;
		}

		// Absolute corners {x1, y1, x2, y2}, both included.
		int[] r = { 10, 20, 30, 40 };
		assertTrue(Tool.dianInKuang(new Point(10, 20), r));
		assertTrue(Tool.dianInKuang(new Point(30, 40), r));
		assertFalse(Tool.dianInKuang(new Point(31, 40), r));
		assertFalse(Tool.dianInKuang(new Point(30, 19), r));

		// Position and size: the far edges are outside.
		assertTrue(Tool.inside(109, 29, 100, 20, 10, 10));
		assertFalse(Tool.inside(110, 25, 100, 20, 10, 10));
		assertFalse(Tool.inside(105, 30, 100, 20, 10, 10));

		// A one-pixel overlap at (9, 9) counts as an intersection.
		assertTrue(Tool.intersects(0, 0, 10, 10, 9, 9, 10, 10));
		assertTrue(Tool.intersects(0, 0, 10, 10, 2, 2, 3, 3));
		// Touching on any side is no overlap.
		assertFalse(Tool.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(Tool.intersects(10, 0, 10, 10, 0, 0, 10, 10));
		assertFalse(Tool.intersects(0, 0, 10, 10, 0, 10, 10, 10));
		assertFalse(Tool.intersects(0, 10, 10, 10, 0, 0, 10, 10));
	}

	private static CollisionArea area(int x, int y, int w, int h) {
		CollisionArea a = new CollisionArea();
		a.x = x;
		a.y = y;
		a.width = w;
		a.height = h;
		return a;
	}
}
