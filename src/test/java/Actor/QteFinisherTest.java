package Actor;

import static org.junit.Assert.assertTrue;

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
		AEnemy weak = null;
		long end = System.currentTimeMillis() + 120000;
		// a hit while the hero plays the finisher (state 30) puts the weak enemy in state 26
		while (weak == null || weak.state != 26) {
			assertTrue("a weak enemy finished", System.currentTimeMillis() < end);
			// killed by a plain hit first (state 9): the other enemy is next
			if (weak != null && weak.enemy_blood <= 0) {
				weak = null;
			}
			// the finisher needs the prompt (isQte), which shows only up close: walk up to it first
			Play.hold(weak != null && weak.state == 8 && !hero.isQte ? pad[weak.x > hero.x ? 10 : 9] : pad[3], 1);
			for (Role r = game.mm.map.roleList.start; r != null && weak == null; r = r.next) {
				weak = r instanceof AEnemy && ((AEnemy) r).state == 8 ? (AEnemy) r : null;
			}
		}
	}
}
