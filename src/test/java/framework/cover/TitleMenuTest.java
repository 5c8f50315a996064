package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J06: the title menu's buttons wait for the title animation; Left/Right cycle the hidden carousel
 * (wrapping at both ends) and Confirm opens the chosen entry.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class TitleMenuTest {
	@Test
	public void buttonsWaitForTheAnimationAndKeysCycleTheMenu() {
		SimpleGame game = Play.start();
		Play.until("sound prompt", () -> game.cover.state == CoverManager.MUSIC);
		Play.tap(Global.scrWidth - 30, Global.scrHeight - 20);
		Play.until("title menu", () -> game.cover.state == CoverManager.MENU_NEW);
		Play.tap(game.cover.collisionAreasxuni2[2]); // 设置, while the title still drops in
		assertFalse(game.cover.over);
		assertEquals(CoverManager.MENU_NEW, game.cover.state);
		Play.until("title animation", () -> game.cover.over);
		Play.key(-3);
		Play.until("carousel wraps to 退出", () -> game.cover.state == CoverManager.MENU_EXIT);
		Play.key(-4);
		Play.until("carousel wraps to 新游戏", () -> game.cover.state == CoverManager.MENU_NEW);
		Play.key(-5);
		Play.until("new/continue chooser", () -> game.cover.state == CoverManager.SCREEN_NEW);
	}
}
