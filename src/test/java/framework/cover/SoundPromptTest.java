/*
 * Runs from the logo splash to the sound prompt and answers it with a tap near the bottom-left
 * corner. It then checks what that answer set up: sound on, a player, 0.mid as the music, and
 * filled item, mission and npc lists.
 */
package framework.cover;

import static org.junit.Assert.assertEquals;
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

/** J03: 是 on the sound prompt starts the title music, loads the definitions and opens the title menu. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class SoundPromptTest {
	@Test
	public void yesStartsTheMusicAndLoadsTheDefinitions() {
		SimpleGame game = Play.start();
		Play.until("sound prompt", () -> game.cover.state == CoverManager.MUSIC);
		// The npc list is still null at the prompt, so its filling is shown to come from the
		// answer.
		assertNull(Global.npcList);
		Play.tap(30, Global.scrHeight - 20);
		Play.until("title menu", () -> game.cover.state == CoverManager.MENU_NEW);
		assertTrue(Global.enableSound);
		assertNotNull(game.player);
		assertEquals("0.mid", Global.sound);
		assertTrue(Global.itemList.length > 0 && Global.missions.length > 0 && Global.npcList.length > 0);
	}
}
