package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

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
 * J44: 系统 > 帮助 scrolls the guide until 返回; 音乐 是/否 turns the music on and off; 否 in 退出游戏
 * and 返回主菜单 keeps the game, 是 goes to the title (the hero, left transformed, starts the next new
 * game in his own form), and (back in a new game) 是 ends the game.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class SystemMenuTest {
	@Test
	public void helpMusicTitleAndExit() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		assertTrue("the tutorial left the hero transformed", Global.walkHero.isbianshen);
		Play.tap(menu.collisionAreas[5]);
		Play.tap(menu.collisionAreas4[9]);
		assertEquals(GameMenu.help, menu.gameSystemState);
		int y = game.cover.offsetY;
		Play.frames(3);
		assertNotEquals("scrolls", y, game.cover.offsetY);
		Play.tap(menu.collisionAreas4[13]);
		assertFalse(menu.issysselect);

		Play.tap(menu.collisionAreas4[10]);
		Play.tap(menu.collisionAreas5[1]);
		assertTrue(Global.enableSound);
		assertNotNull(game.player);
		Play.tap(menu.collisionAreas4[10]);
		Play.tap(menu.collisionAreas5[2]);
		assertFalse(Global.enableSound);
		assertNull(game.player);

		Play.tap(menu.collisionAreas4[12]);
		Play.tap(menu.collisionAreas5[2]);
		Play.tap(menu.collisionAreas4[11]);
		Play.tap(menu.collisionAreas5[2]);
		assertSame(menu, game.currSubSys);
		assertEquals(0, Play.exits);

		Play.tap(menu.collisionAreas4[11]);
		Play.tap(menu.collisionAreas5[1]);
		Play.until("title", () -> game.currSubSys == game.cover && game.cover.state == CoverManager.MENU_NEW);

		Play.tap(game.cover.collisionAreasxuni2[0]);
		Play.until("first map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100);
		assertFalse("a new game starts in the hero's own form", Global.walkHero.isbianshen);
		Play.tutorial(game);
		Play.settle(game);
		Play.tap(game.mm.map.collisionAreasxuni[1]);
		Play.tap(menu.collisionAreas[5]);
		Play.tap(menu.collisionAreas4[12]);
		// 是 without waiting for frames: the game's loop ends with it
		Play.touch(MotionEvent.ACTION_DOWN, menu.collisionAreas5[1]);
		Play.until("the game ends", () -> Play.exits > 0);
	}
}
