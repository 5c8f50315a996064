package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Actor.AHero;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J38: an ability upgrade (能力, 生命上限) costs energy: with none the menu offers to buy some, and
 * the unpaid answer leaves it short; with energy from selling potions the upgrade takes its cost,
 * raises the blood maximum and the level, and saves slot 0. A weapon's upgrade costs that weapon's
 * price, whichever weapon is in hand.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class AbilityUpgradeTest {
	@Test
	public void upgradeNeedsEnergyThenRaisesTheLevel() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		Play.tap(menu.collisionAreas[2]);
		Play.tap(menu.collisionAreas1[18]);
		Play.tap(menu.collisionAreas5[1]);
		assertEquals("能量不足，是否购买", GameMenu.JIFEI, menu.gameMenuState);
		Play.tap(menu.collisionAreas5[1]);
		assertEquals(GameMenu.TISHI, menu.gameMenuState);
		assertEquals("unpaid", 0, Global.walkHero.getenergy());
		Play.tap(menu.collisionAreas5[2]);
		assertEquals(GameMenu.ABILITY, menu.gameMenuState);

		Play.tap(menu.collisionAreas1[2]);
		Play.sellFirst(game);
		Play.sellFirst(game);
		int energy = Global.walkHero.getenergy();
		assertTrue(energy >= GameMenu.tisheng_blood[0][1]);
		Play.tap(menu.collisionAreas3[1]);
		Play.tap(menu.collisionAreas1[18]);
		Play.tap(menu.collisionAreas5[1]);
		Play.until("level 1", () -> Global.blood_level == 1);
		assertEquals(energy - 430, Global.walkHero.getenergy());
		assertEquals(1000 + 700, Global.walkHero.bloodMax);
		Play.until("slot 0 saved", () -> Global.haveRecord(Global.rmsRoot + 0));

		// the knife's 特殊 with the sword in hand costs the knife's price, as the prompt shows
		AHero.WeaponId = 1;
		Play.until("升级成功", () -> Global.notifing); // queued after the save, it drops taps while shown
		Play.until("升级成功 gone", () -> !Global.notifing);
		Play.tap(menu.collisionAreas1[2]);
		Play.sellFirst(game);
		int left = Global.walkHero.getenergy();
		assertTrue(left >= GameMenu.tisheng_gongji[0][1][0][2]);
		Play.tap(menu.collisionAreas3[1]);
		Play.tap(menu.collisionAreas1[21]);
		Play.tap(menu.collisionAreas5[1]);
		assertEquals(left - 400, Global.walkHero.getenergy());
		Play.until("knife special level 1", () -> Global.dao_teshu_level == 1);
	}
}
