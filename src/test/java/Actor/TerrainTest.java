package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J19 on the first map: jumping facing right into a ladder (pass 3) climbs it (state 8) up to the
 * ledge; jumping under a bar (pass 2) hangs on it (state 6), moving along it and off its end
 * drops the hero past the pit below. On the map's bottom row, or one row past it, the stairs
 * (pass 5) check finds none.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class TerrainTest {
	@Test
	public void ladderAndBar() throws ReflectiveOperationException {
		SimpleGame game = Play.afterTutorial();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		AHero hero = (AHero) Global.walkHero;
		Play.hold(pad[10], 15);
		Play.until("on the floor", () -> hero.yTile == 15 && hero.act_state == 0);
		Play.hold(pad[9], 30);
		assertEquals("at the ladder", 3, game.mm.map.pass[14][hero.xTile]);
		// at the ladder's foot a jump up, turned right in the air (a step right on the ground can
		// take him past the ladder's column)
		long end = System.currentTimeMillis() + 60000;
		while (!hero.isClimb || hero.act_state != 8) {
			assertTrue("never reached: climbing", System.currentTimeMillis() < end);
			if (hero.act_state != 0) {
				Play.frames(1);
			} else if (hero.xTile > 13) {
				Play.hold(pad[9], 1);
			} else {
				Play.hold(pad[7], 1);
				Play.hold(pad[10], 1);
			}
		}
		Play.repeat(pad[7], 10, "up on the ledge", () -> !hero.isClimb && hero.yTile == 6);
		Play.settle(game);
		Play.hold(pad[10], 15);
		Play.until("on the floor", () -> hero.yTile == 15 && hero.act_state == 0);
		for (int i = 0; i < 20 && hero.xTile < 24; i++) {
			Play.hold(pad[10], 3);
			Play.frames(20);
		}
		Play.hold(pad[7], 1);
		Play.until("hanging", () -> hero.isGrab && hero.act_state == 6);
		Play.hold(pad[10], 40);
		Play.until("dropped past the pit", () -> hero.yTile == 15 && hero.xTile > 28 && hero.act_state == 0);
		assertTrue(game.mm.map.pass[15][hero.xTile] == 1);
		synchronized (Play.frameLock()) { // between the game's frames
			int yTile = hero.yTile;
			for (int row = game.mm.map.pass.length - 1; row <= game.mm.map.pass.length; row++) {
				hero.yTile = row;
				assertFalse("stairs at row " + row, hero.isCollideStars(game.mm.map));
			}
			hero.yTile = yTile;
		}
	}
}
