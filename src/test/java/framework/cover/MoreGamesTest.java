package framework.cover;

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
 * J13: the 更多游戏 box (top-right 100x30) hands over to the billing SDK's "more games" page (the
 * stand-in shows nothing); the title stays as it was, with no button under the box firing.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class MoreGamesTest {
	@Test
	public void moreGamesLeavesTheTitleAsItWas() {
		SimpleGame game = Play.toTitle();
		boolean sound = Global.enableSound;
		Play.tap(Global.scrWidth - 50, 15);
		Play.frames(5);
		assertSame(game.cover, game.currSubSys);
		assertEquals(CoverManager.MENU_NEW, game.cover.state);
		assertEquals(sound, Global.enableSound);
		assertEquals(0, Play.exits);
	}
}
