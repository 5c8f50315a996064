package Actor;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.map.sprite.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J25: an enemy beaten below a fifth of its blood turns weak (state 8, the AJ prompt over it);
 * near it the hero's attack becomes the finisher (state 30, the full-screen QTE) and the enemy
 * dies.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class QteFinisherTest {
	@Test
	public void weakEnemyIsFinished() {
		SimpleGame game = Play.afterTutorial();
		Play.toEnemies(game);
		AHero hero = (AHero) Global.walkHero;
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		long end = System.currentTimeMillis() + 120000;
		// frame by frame, so that each press is seen by no more frames than the game needs to take it
		Play.stepping(true);
		try {
			// a hit while the hero plays the finisher (state 30) puts the weak enemy (state 8) in state 26
			while (enemyIn(game, 26) == null) {
				assertTrue("a weak enemy finished", System.currentTimeMillis() < end);
				AEnemy weak = enemyIn(game, 8);
				if (weak != null) {
					// the finisher's press must come in a frame that shows the prompt (isQte), which each
					// frame works out anew from both bodies and the hero's facing (a strike's own frames
					// can show it while he faces away), so it keeps only while both stand still: the hero
					// walks toward the weak enemy until it shows, from the second frame on (the first
					// turns him), then stands, and presses if it still shows a frame later
					if (weak.x > hero.x && hero.x >= 880) {
						// a run right past x 895 takes the floor's exit to shinei2: room first
						Play.walk(pad[9], "room before the exit", () -> hero.x < 870 || weak.state != 8);
					}
					boolean right = weak.x > hero.x;
					int[] walked = { 0 };
					Play.walk(pad[right ? 10 : 9], "up to the weak enemy",
							() -> ++walked[0] > 1 && hero.isQte || weak.state != 8 || right && hero.x >= 888);
					Play.stepUntil("standing", () -> hero.act_state == 0 || weak.state != 8);
					Play.step();
					if (!hero.isQte || hero.act_state != 0 || weak.state != 8) {
						continue;
					}
				}
				// one strike a press: the finger lifts after the frame that takes it, since a press still
				// held in the strike goes on with the combo, whose next hit kills the enemy it has just
				// made weak before the finisher's press
				Play.touch(MotionEvent.ACTION_DOWN, pad[3]);
				Play.stepUntil("a strike", () -> hero.act_state == 22 || hero.act_state == 30);
				Play.touch(MotionEvent.ACTION_UP, pad[3]);
				Play.stepUntil("the strike over", () -> hero.act_state != 22 && hero.act_state != 30
						|| enemyIn(game, 26) != null);
			}
		} finally {
			Play.stepping(false);
		}
	}

	private static AEnemy enemyIn(SimpleGame game, int state) {
		for (Role r = game.mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof AEnemy && ((AEnemy) r).state == state) {
				return (AEnemy) r;
			}
		}
		return null;
	}
}
