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
 * J17: the pad's left and right turn and run the hero; two releases of a direction within 500 ms
 * make the next press a dash (state 14) that costs 50 stamina.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class WalkRunDashTest {
	@Test
	public void padRunsTurnsAndDashes() throws InterruptedException {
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
		// two quick taps of right (their releases well within 500 ms, even on a loaded machine), then
		// right held; on a loaded machine a tap's release can go untimed, so up to 5 tries
		for (int tries = 0; tries < 5 && hero.getPhysical() == 500; tries++) {
			x = hero.x;
			for (int i = 0; i < 2; i++) {
				Play.touch(MotionEvent.ACTION_DOWN, pad[10]);
				Play.touch(MotionEvent.ACTION_UP, pad[10]);
				Thread.sleep(100);
			}
			Play.hold(pad[10], 3);
		}
		assertEquals("the dash's stamina", 450, hero.getPhysical());
		assertTrue("dashed", hero.x > x + 32);
	}
}
