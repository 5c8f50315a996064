package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.SimpleGame;
import framework.animation.Playerr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J37: the game menu opens on the status page (状态); its arrows show the hero with each weapon in
 * turn, wrapping round, and 返回 goes back to the map.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class StatusPageTest {
	@Test
	public void arrowsCycleTheWeaponsAndBackReturnsToTheMap() {
		SimpleGame game = Play.gameMenu();
		GameMenu menu = game.gamemenu;
		assertEquals(GameMenu.STATE, menu.gameMenuState);
		Playerr knife = menu.gameMenu_state_Role;
		Play.tap(menu.collisionAreas[13]);
		assertEquals(1, menu.gameRoleWeapomPoint);
		assertNotSame(knife, menu.gameMenu_state_Role);
		Play.tap(menu.collisionAreas[12]);
		Play.tap(menu.collisionAreas[12]);
		assertEquals("wraps from the knife to the chainsaw", 2, menu.gameRoleWeapomPoint);
		Play.tap(menu.collisionAreas[8]);
		Play.until("map", () -> game.currSubSys == game.mm);
	}
}
