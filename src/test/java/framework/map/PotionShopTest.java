package framework.map;

import static org.junit.Assert.assertEquals;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J43: 系统 > 商店 sells potions and grenades for energy: goods dearer than the energy held lead to
 * 能量不足，是否购买, where 是 asks the billing (unpaid: nothing changes) and 否 goes back to the
 * shop without buying; goods within it are added and paid for, no more than the bag's 99 takes.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class PotionShopTest {
	@Test
	public void tooDearAsksForEnergyAffordableIsBought() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		Play.tap(menu.collisionAreas[4]);
		Play.sellFirst(game);
		assertEquals(300, Global.walkHero.getenergy());
		Play.tap(menu.collisionAreas3[3]);
		Play.tap(menu.collisionAreas4[8]);

		buy(menu, 8, 2);
		assertEquals("two grenades cost 600", GameMenu.jifei_tishi, menu.gameSystemState);
		Play.tap(menu.collisionAreas5[1]);
		assertEquals(GameMenu.shop_tishi, menu.gameSystemState);
		assertEquals("unpaid", 300, Global.walkHero.getenergy());
		Play.tap(menu.collisionAreas5[1]);
		GameInterface.testBillingResult = 1;
		Play.tap(menu.collisionAreas5[2]);
		GameInterface.testBillingResult = 2;
		assertEquals(GameMenu.shop, menu.gameSystemState);
		assertEquals("否 bought no energy", 300, Global.walkHero.getenergy());

		buy(menu, 2, 2);
		assertEquals(2, menu.num[0]);
		assertEquals(300 - 2 * 20, Global.walkHero.getenergy());
		assertEquals(GameMenu.shop, menu.gameSystemState);

		// +10 up to the most the bag takes (99 less the 2 held), and +1 past it stays there
		Play.until("购买成功 gone", () -> !Global.notifing);
		Play.tap(menu.collisionAreas6[2]);
		for (int i = 0; i < 10; i++) {
			Play.key(-1);
		}
		assertEquals(97, menu.buy);
		Play.tap(menu.collisionAreas31[5]);
		assertEquals(97, menu.buy);
	}

	/** A shop item (area 2-8), +1 n times, 确定, 是否花费N能量 > 是. */
	private static void buy(GameMenu menu, int area, int n) {
		Play.tap(menu.collisionAreas6[area]);
		for (int i = 0; i < n; i++) {
			Play.tap(menu.collisionAreas31[5]);
		}
		Play.tap(menu.collisionAreas31[1]);
		Play.tap(menu.collisionAreas5[1]);
	}
}
