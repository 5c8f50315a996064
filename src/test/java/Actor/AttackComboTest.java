package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.map.sprite.Role;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J20: attack taps play the weapon's combo chain (state 22), a tap within a step going on to the
 * next; swings that hit an enemy take its blood and count on the combo counter. A crit (a chance
 * of getCrit percent on combo actions 22 and 23) takes that percent of the attack on top.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class AttackComboTest {
	@Test
	public void tapsChainSwingsThatHit() throws ReflectiveOperationException {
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
		Field hittem = Actor.attack.AttackableRole.class.getDeclaredField("hittem");
		hittem.setAccessible(true);
		synchronized (Play.frameLock()) { // between the game's frames
			AEnemy enemy = null;
			for (Role r = game.mm.map.roleList.start; r != null; r = r.next) {
				enemy = r instanceof AEnemy && r.isVisible() ? (AEnemy) r : enemy;
			}
			// the combo's first strike (action 22, frame 1) against the enemy in its reach
			hero.setState(22);
			hero.nowAction = 22;
			hero.ag.setAction(22);
			hero.ag.currentFrameID = 1;
			enemy.y = hero.y;
			for (int dx = -60; dx <= 60 && !Playerr.isCollision(hero.ag.getCurrFrame().getCollisionAreas(),
					hero.getPaintX(), hero.getBottomY(), 1, hero.type, hero.direct,
					enemy.ag.getCurrFrame().getCollisionAreas(), enemy.getPaintX(), enemy.getBottomY(), 0,
					enemy.direct); dx++) {
				enemy.x = hero.x + dx;
			}
			int damage = hero.getAttack(AHero.WeaponId);
			int crit = hero.getCrit(AHero.WeaponId);
			// hits until a crit: all the enemy loses beyond the hit itself (hittem)
			int extra = 0;
			for (int i = 0; i < 3000 && extra == 0; i++) {
				hero.setState(22);
				hero.ag.currLast = Sys.FRAME_PER_MM;
				enemy.enemy_blood = 100000;
				hero.attackEffect(game.mm.map);
				extra = 100000 - enemy.enemy_blood - hittem.getInt(enemy);
			}
			assertEquals(damage + damage * crit / 100, extra);
		}
	}

	private static int enemyBlood(SimpleGame game) {
		int blood = 0;
		for (Role r = game.mm.map.roleList.start; r != null; r = r.next) {
			blood += r instanceof AEnemy ? ((AEnemy) r).enemy_blood : 0;
		}
		return blood;
	}
}
