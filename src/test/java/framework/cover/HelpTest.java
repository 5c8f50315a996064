package framework.cover;

import static org.junit.Assert.assertEquals;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** J11: 设置 > 帮助 scrolls the control guide upward, restarting it from the bottom; 返回 goes back. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class HelpTest {
	@Test
	public void guideScrollsAndRestartsThenBackReturns() {
		SimpleGame game = Play.toTitle();
		Play.tap(game.cover.collisionAreasxuni2[2]);
		Play.tap(game.cover.collisionAreasxuni7[1]);
		Play.until("help", () -> game.cover.state == CoverManager.SCREEN_HELP);
		// upward, in stages so that a slow machine still gets there
		Play.until("guide scrolls up", () -> game.cover.offsetY < 0);
		Play.until("guide half through", () -> game.cover.offsetY < -Global.fontHeight * CoverManager.help.length / 2);
		int[] last = { game.cover.offsetY };
		Play.until("guide restarts from the bottom", () -> {
			int y = game.cover.offsetY;
			boolean restarted = y > last[0];
			last[0] = y;
			return restarted;
		});
		Play.tap(game.cover.collisionAreasxuni3[0]);
		Play.until("settings hub", () -> game.cover.state == CoverManager.SZ);
		assertEquals(Global.scrHeight >> 1, game.cover.offsetY);
	}
}
