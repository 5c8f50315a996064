package cat.platform.j2me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.SimpleGame;
import framework.cover.CoverManager;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J04: sent to the background the game pauses and stops its music; back in front it waits on
 * "点击屏幕继续" until a touch, or a key let go, resumes it.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class PauseResumeTest {
	@Test
	public void pausedUntilTouchedOrAKeyIsLetGo() {
		SimpleGame game = Play.toTitle();
		Play.tap(game.cover.collisionAreasxuni2[3]); // sound on
		Play.controller.pause();
		assertTrue(game.isPaused());
		assertNull(game.player);
		Play.controller.resume();
		Play.frames(5);
		assertTrue(game.isPaused());
		Play.tap(100, 100);
		assertFalse(game.isPaused());
		assertNotNull(game.player);
		// a key held while the app was away and let go after its return also resumes
		Play.controller.pause();
		Play.controller.resume();
		Display.getCurrentDisplayAccess().keyReleased(-4);
		assertFalse(game.isPaused());
		Play.key(-5);
		Play.until("new/continue chooser", () -> game.cover.state == CoverManager.SCREEN_NEW);
	}
}
