/*
 * Drives the system menu's save entry twice, first answering 否 and then 是, checking that only the
 * second answer writes the slot 0 record and that the menu stays on its system page.
 */
package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** J41: 系统 > 存档: 否 saves nothing, 是 writes slot 0 (record store rpg_0, dated). */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class SaveTest {
	@Test
	public void yesWritesSlotZero() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		Play.tap(menu.collisionAreas[5]);
		Play.tap(menu.collisionAreas4[6]);
		Play.tap(menu.collisionAreas5[2]);
		// After 否 the confirm prompt is closed and the slot 0 record is still absent.
		assertFalse(menu.issysselect);
		assertFalse(Global.haveRecord(Global.rmsRoot + 0));

		Play.tap(menu.collisionAreas4[6]);
		Play.tap(menu.collisionAreas5[1]);
		// The record is waited for over frames rather than asserted at once, since the write may
		// land after the tap.
		Play.until("存档成功", () -> Global.haveRecord(Global.rmsRoot + 0));
		assertTrue("record 1 starts with the date and time", Global.rmsExists(0, Global.rmsRoot + 0));
		assertEquals(GameMenu.SYSTEM, menu.gameMenuState);
	}
}
