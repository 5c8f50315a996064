package framework.subsystems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.util.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Mission info screen: after the first map's NPC talk and movie, the script gives mission 1 and
 * switches (command 22) to TaskInfo, which shows the mission's text over the map; a tap (confirm)
 * returns to the map.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class TaskInfoTest {
	@Test
	public void missionScreenShowsTheNewMissionAndReturnsToTheMap() throws ReflectiveOperationException {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		long end = System.currentTimeMillis() + 120000;
		while (game.currSubSys != game.taskinfo) {
			assertTrue("mission screen reached", System.currentTimeMillis() < end);
			if (Global.isTextBoxActive) {
				Play.tap(320, 180);
			} else if (game.currSubSys == game.mm && Global.noneActiveScript) {
				// walk right into the NPC's talk area
				Play.hold(game.mm.map.collisionAreasxuni[10], 2);
				Play.frames(10);
			} else {
				Play.frames(5);
			}
		}
		assertEquals(1, Global.missionId);
		Play.frames(5);
		assertTrue(Tool.word[0].startsWith("逃出大楼"));
		Play.tap(320, 180);
		Play.until("back on the map", () -> game.currSubSys == game.mm);
		Play.frames(5);
		assertFalse(game.mm.map.cleared);

		// With no mission (id -1, as at the start of a game) command 22 shows the panel without
		// text.
		synchronized (Play.frameLock()) {
			Global.missionId = -1;
			game.setCurrSys(game.taskinfo, -1, true, true, true);
		}
		Play.frames(5);
		Play.tap(320, 180);
		Play.until("back on the map", () -> game.currSubSys == game.mm);
	}
}
