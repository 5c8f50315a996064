package framework.script;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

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
 * J47: where XiaLuo lands (xialuojifeidian) the map's script saves and asks for purchase 4
 * (extended command 16): unpaid the story stops there; paid (the landing loaded again by 读档) the
 * script jifeidian runs on: stage 1 opens on the world map.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class StoryPayGateTest {
	@Test
	public void storyGoesOnOnlyWhenPaid() {
		SimpleGame game = Play.roof(false);
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		Play.fall(game);
		Play.catchHold(game);
		Play.until("landed", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100
				&& "xialuojifeidian.map".equals(game.mm.map.mapName));
		Play.settle(game);
		assertFalse("unpaid", SimpleGame.sms_save[4]);
		assertFalse(Global.kaiqiguanka[1]);
		assertSame(game.mm, game.currSubSys);

		GameInterface.testBillingResult = 1;
		Play.tap(pad[1]);
		Play.tap(game.gamemenu.collisionAreas[5]);
		Play.tap(game.gamemenu.collisionAreas4[7]);
		Play.tap(game.gamemenu.collisionAreas5[1]);
		// the landing's two lines of text are paged on the way
		Play.until("stage 1 open on the world map", () -> {
			if (Global.isTextBoxActive) {
				Play.tap(320, 100);
			}
			return game.currSubSys == game.worldmap && Global.kaiqiguanka[1];
		});
		GameInterface.testBillingResult = 2;
		assertTrue(SimpleGame.sms_save[4]);
	}
}
