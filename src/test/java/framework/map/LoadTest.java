package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J42: 系统 > 读档 with no save tells so (没有存档) and stays in the menu; after a save, a sale is
 * undone by loading: energy and potions are back and the saved map is played again.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class LoadTest {
	@Test
	public void loadWithoutThenWithASave() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		Play.tap(menu.collisionAreas[5]);
		Play.tap(menu.collisionAreas4[7]);
		Play.tap(menu.collisionAreas5[1]);
		Play.until("没有存档", () -> Global.notifing);
		assertSame(menu, game.currSubSys);
		Play.until("notice over", () -> !Global.notifing);

		Play.tap(menu.collisionAreas4[6]);
		Play.tap(menu.collisionAreas5[1]);
		Play.until("saved", () -> Global.haveRecord(Global.rmsRoot + 0));
		Play.until("notice over", () -> !Global.notifing);
		Play.tap(menu.collisionAreas4[3]);
		Play.sellFirst(game);
		assertEquals(300, Global.walkHero.getenergy());
		assertEquals(0, menu.num[2]);

		Play.tap(menu.collisionAreas3[3]);
		Play.tap(menu.collisionAreas4[7]);
		Play.tap(menu.collisionAreas5[1]);
		Play.until("saved map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100);
		assertEquals(0, Global.walkHero.getenergy());
		assertEquals(10, menu.num[2]);
	}
}
