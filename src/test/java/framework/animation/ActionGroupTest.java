package framework.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.TestData;

import framework.util.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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
		shorts(o, 1, 1, -12, -30, 24, 30);
		// Frame 1: nothing.
		shorts(o, 0, 0);
		o.writeShort(2);
		shorts(o, 2, 1, 100, 0, 250);
		shorts(o, 1, 0, 50);
		TestData.files.put("/n97/rpg/sprite/hero.bin", bytes.toByteArray());

		ActionGroup g = new ActionGroup("/n97/rpg/sprite/hero.bin", false);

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
		assertArrayEquals(new int[] { -15, -50, 60, 50 }, new int[] { r.x, r.y, r.width, r.height });
		assertEquals(0, g.frames[1].getCollisionAreas().length);
		r = g.frames[1].getRectangle();
		assertArrayEquals(new int[4], new int[] { r.x, r.y, r.width, r.height });
	}

	@Test
	public void missingFileGivesAnEmptyGroup() {
		ActionGroup g = new ActionGroup("/n97/rpg/sprite/none.bin", false);
		assertEquals(0, g.frames.length);
		assertEquals(0, g.actions.length);
	}

	private static void shorts(DataOutputStream o, int... v) throws IOException {
		for (int s : v) {
			o.writeShort(s);
		}
	}
}
