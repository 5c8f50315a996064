package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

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
 * J46: the chainsaw pickup (dj) on shinei7, reached from the roof's left end: attacking on it asks
 * for purchase 6; unpaid it stays, paid the hero holds the chainsaw 收割者 (weapon 2, level 1) and
 * the pickup is gone.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ChainsawTest {
	@Test
	public void pickupSellsTheChainsawOnlyWhenPaid() {
		SimpleGame game = Play.roof(false);
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		// across the roof, the two enemies knocking the hero back: longer than repeat's 30 s when busy
		long end = System.currentTimeMillis() + 90000;
		while (!"shinei7.map".equals(game.mm.map.mapName)) {
			assertTrue("never reached: shinei7", System.currentTimeMillis() < end);
			Play.hold(pad[9], 15);
		}
		Play.until("loaded", () -> SimpleGame.loadingProgress >= 100);
		dj pickup = game.mm.map.DJ;
		assertNotNull(pickup);
		Play.repeat(pad[9], 3, "on the pickup", () -> Global.walkHero.x < pickup.x + 40);

		// the tutorial's weapon step may have left the sword in hand
		int weapon = AHero.WeaponId;
		Play.hold(pad[3], 5);
		assertFalse("unpaid", SimpleGame.sms_save[6]);
		assertTrue(pickup.isVisible);
		assertEquals(weapon, AHero.WeaponId);
		GameInterface.testBillingResult = 1;
		Play.hold(pad[3], 5);
		GameInterface.testBillingResult = 2;
		assertTrue(SimpleGame.sms_save[6]);
		assertEquals(2, AHero.WeaponId);
		assertEquals(1, Global.walkHero.wuqizhonglei[2]);
		assertNull(game.mm.map.DJ);
	}
}
