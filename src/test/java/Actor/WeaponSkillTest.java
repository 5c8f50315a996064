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
 * J21: the skill button, unlocked by its tutorial step, plays the weapon's skill (state 28) with
 * its cut-in, takes the weapon's stamina and starts the 105-frame cooldown; pressed again while
 * it cools down it does nothing.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class WeaponSkillTest {
	@Test
	public void skillCostsStaminaAndCoolsDown() {
		SimpleGame game = Play.newGame();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		// the tutorial's steps before the skill: walk, attack, weapon, jumps
		int[][] steps = { { 10, 9 }, { 3 }, { 13 }, { 4, 8 } };
		for (int s = 0; s < steps.length; s++) {
			for (int area : steps[s]) {
				Play.hold(pad[area], 8);
				Play.frames(20);
			}
		}
		Play.until("skill step", () -> game.keyflag[4]);
		AHero hero = (AHero) Global.walkHero;
		int potions = game.gamemenu.num[5];
		Play.hold(pad[2], 1);
		Play.until("skill with its cut-in", () -> hero.act_state == 28 && AHero.isjineng);
		assertTrue(game.mm.jnLQ);
		// 500 less the weapon's cost, and a strong stamina potion (+300) if that left half or less
		assertEquals(500 - hero.wastephysical[AHero.WeaponId] + 300 * (potions - game.gamemenu.num[5]),
				hero.getPhysical());
		Play.until("skill over", () -> hero.act_state == 0);
		int stamina = hero.getPhysical();
		Play.hold(pad[2], 1);
		Play.frames(4);
		assertTrue("still cooling down", game.mm.jnLQ && game.mm.jnCD < 105);
		assertTrue("no second skill", hero.act_state != 28 && hero.getPhysical() == stamina);
	}
}
