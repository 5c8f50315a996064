package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.notifier.InfoNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J08: 继续 without a save only tells "没有存档"; with slot 0 saved it asks "是否读档" and 是 puts
 * the hero back where the save was made, whatever he did afterwards.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ContinueTest {
	@Test
	public void continueWithoutASaveTellsWithASaveLoadsIt() {
		SimpleGame game = Play.toTitle();
		Play.tap(game.cover.collisionAreasxuni2[1]);
		Play.until("没有存档", () -> Global.notifing && Global.currNotify instanceof InfoNotify);
		assertSame(game.cover, game.currSubSys);
		assertEquals(CoverManager.MENU_NEW, game.cover.state);
		Play.tap(0, 0);
		Play.until("notice closed", () -> !Global.notifing);

		Play.tap(game.cover.collisionAreasxuni2[0]);
		int saved = walkRight(game);
		Play.quitToTitle(game, true);
		load(game);
		assertNotEquals(saved, walkRight(game));
		Play.quitToTitle(game, false);
		load(game);
		assertEquals(saved, Global.walkHero.x / game.mm.map.tileWH);
	}

	/** Waits for the map, walks right on the pad and gives the tile the hero stops on. */
	private static int walkRight(SimpleGame game) {
		Play.until("map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100);
		int from = Global.walkHero.x / game.mm.map.tileWH;
		Play.hold(game.mm.map.collisionAreasxuni[10], 20);
		Play.frames(30);
		int to = Global.walkHero.x / game.mm.map.tileWH;
		assertNotEquals(from, to);
		return to;
	}

	private static void load(SimpleGame game) {
		Play.tap(game.cover.collisionAreasxuni2[1]);
		Play.until("是否读档", () -> game.cover.state == CoverManager.SCREEN_DATE);
		Play.tap(game.cover.collisionAreasxuni5[1]);
		Play.until("saved map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100);
		Play.frames(10);
	}
}
