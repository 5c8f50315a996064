package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cat.platform.j2me.MyGameCanvas;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** J02: the logo splash shows logo_0..logo_2 in turn, each for 61 frames, then the sound prompt. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class LogoSplashTest {
	@Test
	public void threeLogosInTurnThenTheSoundPrompt() {
		SimpleGame game = Play.start();
		Play.until("sound prompt", () -> game.cover.state == CoverManager.MUSIC);
		// the last of the three logos was shown, and the splash took its 3 x 61 frames
		assertEquals(2, game.cover.currLogo);
		assertNull(game.cover.logo);
		assertTrue(MyGameCanvas.cycles >= 3 * (CoverManager.logoLimit + 1) * 1000L);
	}
}
