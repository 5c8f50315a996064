package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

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
 * J18: up jumps (state 4); held, the jump goes on higher (state 5); up-right jumps sideways too;
 * each lands back on the ground (state 49, then 0).
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class JumpTest {
	@Test
	public void shortLongAndDiagonalJumps() {
		SimpleGame game = Play.afterTutorial();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		AHero hero = (AHero) Global.walkHero;
		Play.hold(pad[10], 15);
		Play.until("on the floor", () -> hero.yTile == 15 && hero.act_state == 0);
		int ground = hero.y;
		int tap = rise(pad[7], 1);
		int held = rise(pad[7], 12);
		assertTrue("jumps: " + tap + ", " + held, tap > 0 && held > tap);
		int x = hero.x;
		rise(pad[8], 1);
		assertTrue("sideways", hero.x > x + 32);
		assertEquals(ground, hero.y);
	}

	/** Presses a pad area for n frames; returns how high the hero rose before landing again. */
	private static int rise(CollisionArea a, int n) {
		AHero hero = (AHero) Global.walkHero;
		int ground = hero.y, top = ground;
		Play.touch(MotionEvent.ACTION_DOWN, a);
		for (int f = 0; f < 40; f++) {
			if (f == n) {
				Play.touch(MotionEvent.ACTION_UP, a);
			}
			Play.frames(1);
			top = Math.min(top, hero.y);
		}
		Play.until("landed", () -> hero.act_state == 0);
		return ground - top;
	}
}
