package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
 * J10: the title's sound button switches the music on and off at once; the key path's
 * "是否开启音乐" dialog (settings entry of the carousel) keeps it as it was on Back and turns it on
 * with 是.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class SoundSwitchTest {
	@Test
	public void soundButtonAndMusicDialogSwitchTheMusic() {
		SimpleGame game = Play.toTitle();
		assertFalse(Global.enableSound);
		Play.tap(game.cover.collisionAreasxuni2[3]);
		assertTrue(Global.enableSound);
		assertNotNull(game.player);
		Play.tap(game.cover.collisionAreasxuni2[3]);
		assertFalse(Global.enableSound);
		assertNull(game.player);
		for (int i = 0; i < 5; i++) {
			Play.key(-4);
		}
		assertEquals(CoverManager.MENU_SETTING, game.cover.state);
		Play.key(-5);
		Play.until("music dialog", () -> game.cover.state == CoverManager.SCREEN_SETTING);
		Play.frames(5);
		Play.key(-7); // Back leaves the setting as it was
		Play.until("back on the menu", () -> game.cover.state == CoverManager.MENU_SETTING);
		assertFalse(Global.enableSound);
		Play.key(-5);
		Play.until("music dialog", () -> game.cover.state == CoverManager.SCREEN_SETTING);
		Play.tap(game.cover.collisionAreasxuni5[1]);
		Play.until("back on the menu", () -> game.cover.state == CoverManager.MENU_SETTING);
		assertTrue(Global.enableSound);
		assertNotNull(game.player);
	}
}
