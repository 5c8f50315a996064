/*
 * Sells the healing potions, walks the hero into the first map's enemies and waits for
 * MapManager's dead state. It then checks the death screen's two buttons: 确定 leaves the game in
 * that state while the revive is unpaid, and 返回 reaches the title menu.
 */
package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.cover.CoverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J34: with its healing potions sold, the hero dies to the first map's enemies; the death screen's
 * 确定 (buy a revive) stays there while the purchase is unpaid, 返回 goes to the title menu.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class HeroDeathTest {
	@Test
	public void deathScreenKeepsAnUnpaidReviveAndReturnsToTheTitle() {
		SimpleGame game = Play.afterTutorial();
		Play.tap(game.mm.map.collisionAreasxuni[1]);
		Play.until("game menu", () -> game.currSubSys == game.gamemenu);
		Play.tap(game.gamemenu.collisionAreas[4]);
		Play.sellFirst(game);
		assertEquals("healing potions sold", 0, game.gamemenu.num[2]);
		// Selling may leave a notice up, and a shown notice drops taps, so a corner tap closes it
		// first.
		if (Global.notifing) {
			Play.tap(0, 0);
		}
		Play.until("notice closed", () -> !Global.notifing);
		Play.tap(game.gamemenu.collisionAreas3[22]);
		Play.until("map", () -> game.currSubSys == game.mm);
		Play.toEnemies(game);
		// The fight runs in 30-frame steps under a five-minute wall-clock limit, and the test
		// fails if the hero is still alive by then.
		long end = System.currentTimeMillis() + 300000;
		while (game.mm.state != MapManager.M_DEAD) {
			assertTrue("hero dead", System.currentTimeMillis() < end);
			Play.frames(30);
		}
		assertTrue(Global.walkHero.getBlood() <= 0);
		// The bottom-left tap is 确定; after 20 frames the state and subsystem checks show the
		// revive went unpaid.
		Play.tap(30, Global.sceneHeight - 20);
		Play.frames(20);
		assertEquals("unpaid revive", MapManager.M_DEAD, game.mm.state);
		assertSame(game.mm, game.currSubSys);
		// The bottom-right tap is 返回.
		Play.tap(Global.sceneWidth - 30, Global.sceneHeight - 20);
		Play.until("title", () -> game.currSubSys == game.cover && game.cover.state == CoverManager.MENU_NEW);
	}
}
