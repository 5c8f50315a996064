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
		CollisionArea attack = game.mm.map.collisionAreasxuni[3];
		AEnemy weak = null;
		boolean finisher = false;
		long end = System.currentTimeMillis() + 120000;
		while (weak == null || weak.enemy_blood > 0) {
			assertTrue("a weak enemy finished", System.currentTimeMillis() < end);
			Play.hold(attack, 1);
			for (Role r = game.mm.map.roleList.start; r != null && weak == null; r = r.next) {
				weak = r instanceof AEnemy && ((AEnemy) r).state == 8 ? (AEnemy) r : null;
			}
			finisher |= hero.act_state == 30;
		}
		assertTrue("the finisher played", finisher);
	}
}
