/*
 * Starts a fresh game, walks off the starting tile and quits with a save. It then checks the
 * title's delete warning: area 2 of collisionAreasxuni5 keeps slot 0's record, and area 1 deletes
 * it and reloads the first map with the starting stats.
 */
package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J07: 新游戏 loads the first map with the starting stats; with a save in slot 0 it first warns
 * "重新开始游戏会删除存档": 否 keeps the save, 是 deletes it and starts again.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class NewGameTest {
	@Test
	public void newGameStartsAndAsksBeforeDeletingASave() {
		SimpleGame game = Play.newGame();
		assertEquals(Sys.initMap + ".map", game.mm.map.mapName);
		int start = Global.walkHero.x / game.mm.map.tileWH;
		Play.hold(game.mm.map.collisionAreasxuni[10], 20); // walk right, off the starting tile
		Play.frames(30);
		assertNotEquals(start, Global.walkHero.x / game.mm.map.tileWH);
		// Quitting with true saves slot 0, and that saved record is what makes 新游戏 show the
		// warning.
		Play.quitToTitle(game, true);
		Play.tap(game.cover.collisionAreasxuni2[0]);
		Play.until("delete warning", () -> game.cover.state == CoverManager.SCREEN_DELETE);
		Play.tap(game.cover.collisionAreasxuni5[2]);
		Play.until("back on the menu", () -> game.cover.state == CoverManager.MENU_NEW);
		assertTrue(Global.haveRecord(Global.rmsRoot + 0));
		Play.tap(game.cover.collisionAreasxuni2[0]);
		Play.until("delete warning", () -> game.cover.state == CoverManager.SCREEN_DELETE);
		Play.tap(game.cover.collisionAreasxuni5[1]);
		// Waiting on the starting tile as well as the loaded map shows that the new game did not
		// reuse the saved position.
		Play.until("first map again, on the starting tile", () -> game.currSubSys == game.mm
				&& SimpleGame.loadingProgress >= 100 && Global.walkHero.x / game.mm.map.tileWH == start);
		assertFalse(Global.haveRecord(Global.rmsRoot + 0));
		// 1000 blood and 500 stamina are the values a new game starts with.
		assertEquals(1000, Global.walkHero.getBlood());
		assertEquals(500, Global.walkHero.getPhysical());
	}
}
