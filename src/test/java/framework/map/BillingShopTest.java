package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * J45: the pad's 商城 (GameShop): 变身无消耗 stays locked on the unpaid answer; paid, it unlocks
 * (sms_save[2]), is then only reported as 已经开启, and the transformed hero's stamina no longer
 * drains; 能量 +3000 can always be bought; 返回 goes back to the map.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class BillingShopTest {
	@Test
	public void transformPurchaseUnlocksOnlyWhenPaid() {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		Play.settle(game);
		Play.tap(game.mm.map.collisionAreasxuni[0]);
		GameShop shop = game.gameshop;
		assertEquals(shop, game.currSubSys);
		Play.tap(shop.collisionAreasxuni[5]);
		assertFalse("unpaid", SimpleGame.sms_save[2]);
		assertEquals(GameShop.GAMESHOP, shop.gameShopState);

		GameInterface.testBillingResult = 1;
		Play.tap(shop.collisionAreasxuni[5]);
		assertTrue(SimpleGame.sms_save[2]);
		Play.tap(shop.collisionAreasxuni[5]);
		Play.until("已经开启", () -> Global.notifing);
		Play.tap(shop.collisionAreasxuni[4]);
		GameInterface.testBillingResult = 2;
		assertEquals(3000, Global.walkHero.getenergy());

		Play.until("notice over", () -> !Global.notifing);
		Play.tap(shop.collisionAreasxuni[3]);
		Play.until("map", () -> game.currSubSys == game.mm);
		assertTrue("the tutorial left the hero transformed", Global.walkHero.isbianshen);
		int stamina = Global.walkHero.getPhysical();
		Play.frames(30);
		assertEquals(stamina, Global.walkHero.getPhysical());
	}
}
