package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import cat.platform.j2me.MyGameCanvas;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J17: the pad's left and right turn and run the hero; two releases of a direction within 500 ms
 * make the next press a dash (state 14) that costs 50 stamina.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class WalkRunDashTest {
	@Test
	public void padRunsTurnsAndDashes() {
		SimpleGame game = Play.newGame();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		AHero hero = (AHero) Global.walkHero;
		// the pad moves the hero once the script has put up the tutorial's walking step
		Play.until("walking step", () -> game.teach1_falg && game.keyflag[0]);
		int x = hero.x;
		Play.hold(pad[9], 2);
		assertEquals(2, hero.direct);
		Play.hold(pad[10], 8);
		assertEquals(3, hero.direct);
		assertTrue("ran right", hero.x > x + 16);
		assertEquals(500, hero.getPhysical());
		// MyGameCanvas pairs the last two releases of right: under 500 ms apart, the next press that
		// a frame sees dashes, and the dash clears the pair. Frame by frame, the taps' presses are let
		// go before any frame sees them, so only the held press can dash: the first tap's release,
		// 500 ms after the last one, pairs with nothing, the second's, one frame later, pairs with it
		Play.stepping(true);
		try {
			for (int tries = 0; tries < 5 && hero.getPhysical() == 500; tries++) {
				Play.stepUntil("the last release of right 500 ms old", () -> System.currentTimeMillis()
						- Math.max(MyGameCanvas.TimeRight[0], MyGameCanvas.TimeRight[1]) >= 500);
				x = hero.x;
				for (int i = 0; i < 2; i++) {
					Play.touch(MotionEvent.ACTION_DOWN, pad[10]);
					Play.touch(MotionEvent.ACTION_UP, pad[10]);
					Play.step();
				}
				Play.touch(MotionEvent.ACTION_DOWN, pad[10]);
				for (int i = 0; i < 3; i++) {
					Play.step();
				}
				Play.touch(MotionEvent.ACTION_UP, pad[10]);
				Play.stepUntil("the dash over", () -> hero.act_state != 14);
			}
		} finally {
			Play.stepping(false);
		}
		assertEquals("the dash's stamina", 450, hero.getPhysical());
		assertTrue("dashed", hero.x > x + 32);
	}
}
