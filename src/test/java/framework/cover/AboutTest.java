/*
 * Reaches the about panel two ways and checks CoverManager's state after each step: by carousel
 * keys, then by touching 设置 and its 关于 entry. Each way out lands where that way came in.
 */
package framework.cover;

import static org.junit.Assert.assertEquals;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** J12: the about panel opens from the carousel (Back leaves it) and from 设置 > 关于 (返回 leaves it). */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class AboutTest {
	@Test
	public void aboutOpensByKeysAndByTouchAndLeaves() {
		SimpleGame game = Play.toTitle();
		// From 新游戏, -3 steps the carousel left: the first press wraps to 退出, and the second
		// reaches 关于.
		Play.key(-3);
		Play.key(-3);
		assertEquals(CoverManager.MENU_ABOUT, game.cover.state);
		Play.key(-5);
		Play.until("about by keys", () -> game.cover.state == CoverManager.SCREEN_ABOUT);
		Play.key(-7);
		Play.until("carousel", () -> game.cover.state == CoverManager.MENU_ABOUT);
		Play.tap(game.cover.collisionAreasxuni2[2]);
		Play.tap(game.cover.collisionAreasxuni7[2]);
		Play.until("about by touch", () -> game.cover.state == CoverManager.SCREEN_ABOUT);
		// Leaving by touch returns to the settings hub, because that is where this entry was
		// opened from.
		Play.tap(game.cover.collisionAreasxuni3[0]);
		Play.until("settings hub", () -> game.cover.state == CoverManager.SZ);
	}
}
