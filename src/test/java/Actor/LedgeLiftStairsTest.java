package Actor;

import static org.junit.Assert.assertEquals;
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
 * J19, ledges, hints, lifts and stairs: on shinei7, from the roof, a jump under a ledge (pass 4)
 * hangs the hero from it (state 7) and a jump up-right from there lands him up on its row; over
 * the floor a hint tile (pass 21) shows AJ action 10. On along shinei7 to the ledge of
 * shinei2: stepping off it with the lift (Organ 0) up there lands the hero on it; he rides it down
 * the shaft, walks off onto the floor and on left up the stairs (pass 5) to the raised floor.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class LedgeLiftStairsTest {
	@Test
	public void ledgeHintLiftAndStairs() {
		SimpleGame game = Play.roof(false);
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		AHero hero = (AHero) Global.walkHero;
		long end = System.currentTimeMillis() + 150000;
		while (!"shinei7.map".equals(game.mm.map.mapName)) {
			assertTrue("never reached: shinei7", System.currentTimeMillis() < end);
			Play.hold(pad[9], 15);
		}
		Play.until("loaded", () -> SimpleGame.loadingProgress >= 100);
		// the tutorial's transform may last until here: the transformed hero does not jump
		if (hero.isbianshen) {
			Play.hold(pad[12], 1);
			Play.until("his own form", () -> !hero.isbianshen);
		}
		// on the floor he steps under the ledge (back there when the nurse knocks him away) and
		// jumps: that hangs him from it, and a jump up-right from there lands him up on row 35
		boolean hung = false;
		long t = System.currentTimeMillis() + 60000;
		while (!hung || hero.act_state != 0 || hero.yTile != 35) {
			assertTrue("never reached: up on the ledge", System.currentTimeMillis() < t);
			hung |= hero.act_state == 7;
			if (hero.act_state == 7) {
				Play.hold(pad[8], 1);
			} else if (hero.yTile == 38) {
				Play.hold(pad[hero.xTile == 42 ? 7 : hero.xTile > 42 ? 9 : 10], 1);
			} else if (hero.yTile == 35 && hero.act_state == 0) {
				// knocked up there by the nurse: off the edge, which hangs him from the ledge
				Play.hold(pad[9], 1);
			} else {
				Play.frames(1);
			}
		}
		// back down: walking off the edge hangs him from the ledge again, a jump up-left lets go
		// (by the wall past the platform's end, where a step left does not move him, a jump
		// up-left takes him off)
		t = System.currentTimeMillis() + 60000;
		while (hero.act_state != 0 || hero.yTile != 38) {
			assertTrue("never reached: down from the ledge", System.currentTimeMillis() < t);
			if (hero.act_state == 7) {
				Play.hold(pad[4], 1);
			} else if (hero.yTile == 35) {
				Play.hold(pad[hero.xTile > 47 ? 4 : 9], 1);
			} else {
				Play.frames(1);
			}
		}
		while (hero.xTile != 40) {
			assertTrue("never reached: the hint", System.currentTimeMillis() < t + 30000);
			Play.hold(pad[hero.xTile > 40 ? 9 : 10], 1);
		}
		Play.frames(2);
		assertEquals(10, game.mm.map.five.currActionId);
		end = System.currentTimeMillis() + 150000;
		while (!"shinei2.map".equals(game.mm.map.mapName)) {
			assertTrue("never reached: shinei2", System.currentTimeMillis() < end);
			Play.hold(pad[9], 15);
		}
		Play.until("loaded", () -> SimpleGame.loadingProgress >= 100);
		Organ lift = game.mm.map.organ[0];
		Play.repeat(pad[9], 2, "the ledge's end", () -> hero.xTile <= 26);
		Play.until("the lift up", () -> lift.y <= 389);
		Play.repeat(pad[9], 2, "on the lift", () -> hero.isOrgan);
		Play.until("down with it", () -> lift.y >= 530 && hero.y == lift.y + lift.h / 2);
		Play.repeat(pad[9], 2, "on the floor", () -> !hero.isOrgan && hero.xTile < 22 && hero.yTile == 34);
		// 左 held, not tapped: taps released within 500 ms of each other make each press a dash
		// (state 14), which the stairs' foot throws back
		Play.holdUntil(pad[9], "up the stairs", () -> hero.xTile <= 14 && hero.yTile == 31);
	}
}
