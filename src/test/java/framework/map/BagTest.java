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
 * J40: in the bag (背包) a potion for a full bar is kept (血量己满), one for a bar that is not full is
 * drunk, and selling gives 30% of the shop price per item.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class BagTest {
	@Test
	public void usingAndSellingPotions() {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		Play.settle(game);
		// the tutorial leaves the hero transformed, which drains stamina; a potion refills it at 250
		Play.until("stamina not full", () -> Global.walkHero.getPhysical() >= 300
				&& Global.walkHero.getPhysical() < Global.walkHero.getphysicalMax());
		Play.tap(game.mm.map.collisionAreasxuni[1]);
		GameMenu menu = game.gamemenu;
		Play.tap(menu.collisionAreas[4]);
		assertEquals(2, menu.beibao[0]);
		assertEquals(5, menu.beibao[1]);

		Play.tap(menu.collisionAreas3[6]);
		Play.tap(menu.collisionAreas30[0]);
		assertEquals("blood is full: kept", 10, menu.num[2]);
		Play.until("notice over", () -> !Global.notifing);
		int potions = menu.num[5], stamina = Global.walkHero.getPhysical();
		Play.tap(menu.collisionAreas3[7]);
		Play.tap(menu.collisionAreas30[0]);
		assertEquals(potions - 1, menu.num[5]);
		assertTrue(Global.walkHero.getPhysical() > stamina);
		Play.until("notice over", () -> !Global.notifing);

		// a potion the map used by itself just before the menu opened: its cooldown holds no sale
		game.mm.yaoLQ = true;
		Play.tap(menu.collisionAreas3[7]);
		Play.tap(menu.collisionAreas30[1]);
		for (int i = 0; i < 3; i++) {
			Play.tap(menu.collisionAreas31[5]);
		}
		Play.tap(menu.collisionAreas31[1]);
		assertEquals(potions - 4, menu.num[5]);
		assertEquals(105 * 3 * 30 / 100, Global.walkHero.getenergy());
		assertEquals(GameMenu.BIEBAO, menu.gameMenuState);
	}
}
