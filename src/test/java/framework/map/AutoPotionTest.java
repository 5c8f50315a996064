package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J28: the transform the tutorial ends with drains stamina; at half stamina the hero drinks the
 * best stamina potion in the bag by himself (strong, +300), and its count drops by one.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class AutoPotionTest {
	@Test
	public void halfStaminaDrinksTheBestStaminaPotion() {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		Play.settle(game);
		assertTrue("transformed", Global.walkHero.isbianshen);
		int strong = game.gamemenu.num[5];
		int half = Global.walkHero.getphysicalMax() / 2;
		Play.until("potion drunk", () -> game.gamemenu.num[5] < strong);
		assertEquals(strong - 1, game.gamemenu.num[5]);
		assertTrue("stamina rose", Global.walkHero.getPhysical() > half);
	}
}
