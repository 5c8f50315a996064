package framework.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * J33: the script saves of the story. The roof's save reminder (extended command 14) saves slot 0
 * on its first choice; after the fall, once purchase 4 is paid (the test's own billing answer, as
 * the issue allows) the stage-clear script (extended command 8) opens stage 1, writes it to the
 * record store sms and shows the world map, where stage 1 now loads its map (J15).
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class StageClearTest {
	@Test
	public void saveReminderSavesStageClearOpensTheNextStage() {
		SimpleGame game = Play.newGame();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		Play.tutorial(game);
		Play.toRoof(game);
		assertFalse(Global.haveRecord(Global.rmsRoot + 0));
		Play.tap(pad[0]);
		Play.until("saved", () -> game.mm.state == 0 && Global.haveRecord(Global.rmsRoot + 0));

		Play.fall(game);
		Play.catchHold(game);
		GameInterface.testBillingResult = 1;
		for (int i = 0; i < 50 && game.currSubSys != game.worldmap; i++) {
			Play.tap(Global.scrWidth / 2, Global.scrHeight / 3);
		}
		assertTrue(Global.kaiqiguanka[1]);
		assertEquals(1, game.worldmap.woldmapPoint);
		Global.kaiqiguanka[1] = false;
		SimpleGame.loadSms();
		assertTrue("stage 1 kept in sms", Global.kaiqiguanka[1]);

		// the landing map's loading screen and place name outlast the script: the world map
		// takes taps only after them
		Play.until("the world map", () -> SimpleGame.loadingProgress >= 100 && !Global.notifing);
		Play.tap(game.worldmap.collisionAreas[15]);
		Play.until("stage 1", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100
				&& "shineijifei.map".equals(game.mm.map.mapName));
	}
}
