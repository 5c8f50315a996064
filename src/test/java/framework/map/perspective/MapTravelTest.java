package framework.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J29: running left into the first map's link (the ledge's left end) loads the roof at the link's
 * tile (38, 10); during the tutorial the link only tells "请先完成教学".
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class MapTravelTest {
	@Test
	public void linkLoadsItsMapOnceTheTutorialIsDone() {
		SimpleGame game = Play.newGame();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		// the tutorial's walking step (right, then left into the link): the link only tells
		Play.until("tutorial", () -> game.teach1_falg && game.keyflag[0]);
		Play.hold(pad[10], 6);
		Play.repeat(pad[9], 15, "请先完成教学", () -> Global.jiaoxueDT);
		assertEquals("shinei1.map", game.mm.map.mapName);
		Play.until("the notice gone", () -> !Global.notifing);
		if (game.keyflag[0]) {
			Play.hold(pad[10], 10);
		}
		Play.tutorial(game, 1);
		Play.toRoof(game);
		assertEquals("chengshiwuding3.map", game.mm.map.mapName);
		assertEquals(10, Global.walkHero.yTile);
		assertTrue("x " + Global.walkHero.x, Math.abs(Global.walkHero.x - 38 * 16) < 32);
	}
}
