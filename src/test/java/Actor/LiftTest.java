package Actor;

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
 * J19, lifts and stairs: from the roof left along shinei7 to the ledge of shinei2. Stepping off
 * the ledge with the lift (Organ 0) up there lands the hero on it; he rides it down the shaft, walks
 * off onto the floor and on left up the stairs (pass 5) to the raised floor.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class LiftTest {
	@Test
	public void heroRidesTheLiftDownAndClimbsTheStairs() {
		SimpleGame game = Play.roof(false);
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		long end = System.currentTimeMillis() + 150000;
		while (!"shinei2.map".equals(game.mm.map.mapName)) {
			assertTrue("never reached: shinei2", System.currentTimeMillis() < end);
			Play.hold(pad[9], 15);
		}
		Play.until("loaded", () -> SimpleGame.loadingProgress >= 100);
		AHero hero = (AHero) Global.walkHero;
		Organ lift = game.mm.map.organ[0];
		Play.repeat(pad[9], 2, "the ledge's end", () -> hero.xTile <= 26);
		Play.until("the lift up", () -> lift.y <= 389);
		Play.repeat(pad[9], 2, "on the lift", () -> hero.isOrgan);
		Play.until("down with it", () -> lift.y >= 530 && hero.y == lift.y + lift.h / 2);
		Play.repeat(pad[9], 2, "on the floor", () -> !hero.isOrgan && hero.xTile < 22 && hero.yTile == 34);
		Play.repeat(pad[9], 2, "up the stairs", () -> hero.xTile <= 14 && hero.yTile == 31);
	}
}
