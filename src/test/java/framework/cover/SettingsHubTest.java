/*
 * Checks that one tap on the title's 设置 button, area 2 of collisionAreasxuni2, moves CoverManager
 * into its settings hub state SZ.
 */
package framework.cover;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** J09: the title's 设置 button opens the settings hub. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class SettingsHubTest {
	@Test
	public void settingsButtonOpensTheHub() {
		SimpleGame game = Play.toTitle();
		Play.tap(game.cover.collisionAreasxuni2[2]);
		Play.until("settings hub", () -> game.cover.state == CoverManager.SZ);
	}
}
