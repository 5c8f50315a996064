package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.animation.CollisionArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J36: the first map's tutorial (script extended commands 19-25) holds the script at each step
 * until the taught action is done on the pad, and unlocks the weapon, skill, grenade and transform
 * buttons.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class TutorialTest {
	@Test
	public void eachStepWaitsForItsActionAndUnlocksItsButton() {
		SimpleGame game = Play.newGame();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		// per step: the pad areas to use, and the button it unlocks (SimpleGame.visibleflag), -1 none
		int[][] steps = { { 10, 9 }, { 3 }, { 13 }, { 4, 8 }, { 2 }, { 14 }, { 12 } };
		int[] unlocks = { -1, -1, 3, -1, 7, 8, 9 };
		for (int s = 0; s < steps.length; s++) {
			final int step = s;
			Play.until("tutorial step " + s, () -> game.teach1_falg && game.keyflag[step]);
			Play.frames(30);
			assertTrue("step " + s + " waits", game.teach1_falg && game.keyflag[s]);
			if (unlocks[s] >= 0) {
				assertNotEquals(2, SimpleGame.visibleflag[unlocks[s]]);
			}
			for (int area : steps[s]) {
				Play.hold(pad[area], 8);
				Play.frames(20);
			}
			if (unlocks[s] >= 0) {
				assertEquals("button of step " + s, 2, SimpleGame.visibleflag[unlocks[s]]);
			}
		}
		Play.until("tutorial over", () -> !game.teach1_falg && !Global.jiaoXue);
	}
}
