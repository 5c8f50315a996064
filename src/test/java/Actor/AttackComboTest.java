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
 * J20: attack taps play the weapon's combo chain (state 22), a tap within a step going on to the
 * next; swings that hit an enemy take its blood and count on the combo counter.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class AttackComboTest {
	@Test
	public void tapsChainSwingsThatHit() {
		SimpleGame game = Play.afterTutorial();
		Play.toEnemies(game);
		AHero hero = (AHero) Global.walkHero;
		CollisionArea attack = game.mm.map.collisionAreasxuni[3];
		int blood = enemyBlood(game);
		int step = 0;
		long end = System.currentTimeMillis() + 60000;
		while (Global.lianjishu < 3 || step < 1) {
			assertTrue("hits counted: " + Global.lianjishu, System.currentTimeMillis() < end);
			Play.hold(attack, 1);
			if (hero.act_state == 22) {
				step = Math.max(step, hero.lianjiIndex);
			}
		}
		assertTrue(Global.enemy_lianji);
		assertTrue("enemies lost blood", enemyBlood(game) < blood);
	}

	private static int enemyBlood(SimpleGame game) {
		int blood = 0;
		for (Role r = game.mm.map.roleList.start; r != null; r = r.next) {
			blood += r instanceof AEnemy ? ((AEnemy) r).enemy_blood : 0;
		}
		return blood;
	}
}
