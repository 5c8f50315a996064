package Actor;

import static org.junit.Assert.assertEquals;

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
 * J22: the weapon button, once the tutorial has unlocked it, cycles knife, sword, chainsaw and
 * loads the weapon's sprite; before that it does nothing.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ChangeWeaponTest {
	@Test
	public void weaponButtonCyclesTheWeapons() {
		SimpleGame game = Play.newGame();
		CollisionArea weapon = game.mm.map.collisionAreasxuni[13];
		Play.hold(weapon, 1);
		assertEquals("still locked", 0, AHero.WeaponId);
		Play.tutorial(game);
		Play.settle(game);
		Play.hold(game.mm.map.collisionAreasxuni[12], 1);
		Play.until("back from the transform", () -> !Global.walkHero.isbianshen);
		// a press changes the weapon once for every frame it is held
		String[] sprite = { "HERO_DAO", "HERO_JIAN", "HERO_DJ" };
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		for (int i = 0; i < 20 && seen.size() < 3; i++) {
			Play.hold(weapon, 1);
			assertEquals("/n97/rpg/sprite/" + sprite[AHero.WeaponId] + ".bin", Global.walkHero.ag.ag.path);
			seen.add(AHero.WeaponId);
		}
		assertEquals(3, seen.size());
	}
}
