package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.map.MapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J23: the grenade button throws one grenade (state 32, a Bullet in flight): the count falls by
 * one on the pad and in the bag; a press while it flies throws none; with none left it opens the
 * "手雷不足,是否购买" dialog (MapManager state 2). A bomb explodes at the height it drifted at.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class GrenadeTest {
	@Test
	public void grenadeButtonThrowsOne() throws ReflectiveOperationException {
		SimpleGame game = Play.afterTutorial();
		synchronized (Play.frameLock()) { // between the game's frames
			Bullet bomb = new Bullet(-100, Global.walkHero, null, game.mm.map);
			bomb.init(game.mm.map, 3);
			int y = bomb.y;
			for (int i = 0; i < 50 && bomb.getState() == Bullet.ACT; i++) {
				y = bomb.y;
				bomb.update();
			}
			assertEquals(Bullet.DIE, bomb.getState());
			assertEquals(y, bomb.y);
		}
		CollisionArea grenade = game.mm.map.collisionAreasxuni[14];
		int grenades = Global.shouleiNum;
		Play.hold(grenade, 1);
		Play.until("thrown", () -> MapManager.isbomb && game.mm.but != null);
		Play.hold(grenade, 1);
		Play.until("exploded", () -> !MapManager.isbomb);
		assertEquals(grenades - 1, Global.shouleiNum);
		assertEquals(grenades - 1, game.gamemenu.num[6]);
		// none left: the button opens the purchase dialog (unpaid here); 菜单 (right soft key) closes it
		long end = System.currentTimeMillis() + 90000;
		while (Global.shouleiNum > 0) {
			assertTrue("all thrown", System.currentTimeMillis() < end);
			Play.hold(grenade, 1);
			// the throw (state 32) ends before the next press: with the last one flying, a press
			// opens the dialog, which stops the grenade
			Play.until("thrown", () -> Global.walkHero.act_state != 32);
			Play.until("exploded", () -> !MapManager.isbomb);
		}
		Play.hold(grenade, 1);
		assertEquals(MapManager.SHOULEI, game.mm.state);
		Play.tap(game.mm.map.collisionAreasxuni[1]);
		assertEquals(MapManager.NORMAL, game.mm.state);
		assertEquals(0, Global.shouleiNum);
	}
}
