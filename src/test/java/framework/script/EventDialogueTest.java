package framework.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.cover.CoverManager;
import framework.snd.MediaPlayer;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J30: with sound on, the first map's auto event script (the tutorial) starts with command 40,
 * which plays the title tune through MediaPlayer(String, int), a reader of Java resources; then the
 * NPC's talk event runs its script: each text box types out, a tap shows it whole, the next tap
 * closes it and the script opens the next.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class EventDialogueTest {
	@Test
	public void scriptPlaysItsSoundAndTheNpcTalkPagesByTaps() throws Exception {
		SimpleGame game = Play.start();
		Play.until("sound prompt", () -> game.cover.state == CoverManager.MUSIC);
		Play.tap(30, Global.scrHeight - 20);
		Play.until("title menu", () -> game.cover.over);
		Play.tap(game.cover.collisionAreasxuni2[0]);
		Play.until("first map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100);
		// the script's player (the command's count, 1) replaced the map's looping one
		Player sound = (Player) field(MediaPlayer.class, "sound").get(game.player);
		assertEquals(Player.STARTED, sound.getState());
		assertEquals(1, field(sound.getClass(), "loopCount").get(sound));

		Play.tutorial(game);
		while (!Global.isTextBoxActive) {
			// walk right into the NPC's talk area
			Play.hold(game.mm.map.collisionAreasxuni[10], 2);
			Play.frames(10);
		}
		assertTrue(Global.textMsg[0].startsWith("你终于醒了"));
		String first = Global.textMsg[0];
		while (Global.textMsg[0] == first) {
			Play.tap(320, 180);
		}
		assertTrue(Global.textMsg[0].startsWith("我得想办法出去"));
		assertTrue("typed out", SimpleGame.drawNum < Global.textMsg[0].length());
		Play.tap(320, 180);
		assertTrue("a tap shows it whole", SimpleGame.drawNum >= Global.textMsg[0].length());
		assertTrue(Global.isTextBoxActive);
		Play.tap(320, 180);
		Play.until("third text box", () -> Global.textMsg[0].startsWith("往右走"));
		// a box with no speaker (npcId -1) is painted with its own text
		ScFuncLib.showMsgBox(null, -1, 0, "D无人之声");
		Play.frames(3);
		assertEquals("无人之声", Global.textMsg[0]);
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
