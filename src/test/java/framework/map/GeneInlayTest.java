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
 * J39: inlaying a gene (基因 > a hole > 镶嵌 > a gem) costs 1000 energy: short of it the menu offers
 * to buy energy and nothing is inlaid; with energy from selling the whole bag (the last stack's sale
 * goes back to the empty bag page) the gem sits in the hole and its bonus counts for the weapon.
 * Upgrading the hole costs its level's price and gives the gem the new level's bonus; another gem
 * covers it (覆盖) after the prompt's 确定.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class GeneInlayTest {
	@Test
	public void inlayNeedsEnergyThenAddsTheBonus() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		Play.tap(menu.collisionAreas[3]);
		inlayEnergyGem(menu);
		assertEquals("能量不足，是否购买", GameMenu.JIFEI, menu.gameMenuState);
		Play.tap(menu.collisionAreas5[2]);
		Play.tap(menu.collisionAreas5[2]);
		assertEquals(GameMenu.GENE, menu.gameMenuState);
		assertEquals(-1, menu.jilubaoshi[0][0]);

		Play.tap(menu.collisionAreas2[2]);
		for (int i = 0; i < 3; i++) {
			Play.sellFirst(game);
		}
		assertEquals("the last stack sold, back on the bag page", GameMenu.BIEBAO, menu.gameMenuState);
		assertEquals(0, menu.beibao.length);
		int energy = Global.walkHero.getenergy();
		assertTrue(energy >= 1000);
		Play.tap(menu.collisionAreas3[2]);
		inlayEnergyGem(menu);
		assertEquals(GameMenu.GENE, menu.gameMenuState);
		assertEquals(1, menu.jilubaoshi[0][0]);
		assertEquals(energy - 1000, Global.walkHero.getenergy());
		assertEquals("杀敌获能量 +5", 5, menu.getBaoshiEnery(0));

		// 升级 the hole, after backing out of the gem choice (which resets its cursor): level 1
		// costs 200, and the energy gem's +5 becomes level 2's +35
		int left = Global.walkHero.getenergy();
		assertTrue(left >= 200);
		Play.tap(menu.collisionAreas2[6]);
		Play.tap(menu.collisionAreas21[3]);
		Play.tap(menu.collisionAreas21[1]);
		Play.tap(menu.collisionAreas21[2]);
		Play.tap(menu.collisionAreas21[0]);
		Play.tap(menu.collisionAreas21[1]);
		Play.tap(menu.collisionAreas5[1]);
		assertEquals(2, menu.xiangqiankou_level[0][0]);
		assertEquals(left - 200, Global.walkHero.getenergy());
		assertEquals(35, menu.getBaoshiEnery(0));

		// an attack gem over it (覆盖), then the overwrite prompt again waits for its 确定
		chooseGem(menu, 0);
		Play.tap(menu.collisionAreas21[1]);
		assertEquals(0, menu.jilubaoshi[0][0]);
		assertEquals(0, menu.getBaoshiEnery(0));
		assertEquals(25, menu.getBaoshiAttack(0));
		chooseGem(menu, 4);
		assertEquals(GameMenu.FUGAI, menu.gameMenuState);
		assertEquals(0, menu.jilubaoshi[0][0]);
		Play.tap(menu.collisionAreas21[2]);
		assertEquals(GameMenu.GENE, menu.gameMenuState);
	}

	/** Hole 1 of the knife, 镶嵌, the gem of the given area, 确定: the cost prompt, or 覆盖 for a filled hole. */
	private static void chooseGem(GameMenu menu, int area) {
		Play.tap(menu.collisionAreas2[6]);
		Play.tap(menu.collisionAreas21[3]);
		Play.tap(menu.collisionAreas21[1]);
		Play.tap(menu.collisionAreas22[area]);
		Play.tap(menu.collisionAreas21[1]);
	}

	/** Hole 1 of the knife, 镶嵌, the energy gem, 确定, 是否花费1000能量 > 是. */
	private static void inlayEnergyGem(GameMenu menu) {
		chooseGem(menu, 3);
		Play.tap(menu.collisionAreas5[1]);
	}
}
