package framework.map;

import static org.junit.Assert.assertEquals;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J32: beating the roof's two enemies starts XiaLuo (the fall, script extended command 6); with no
 * tap while the catch prompt shows the fall starts again; four quick taps catch hold, in both of
 * its phases, and the hero lands on xialuojifeidian.map.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class XiaLuoTest {
	@Test
	public void missedCatchRestartsTheFallTwoCatchesLand() {
		SimpleGame game = Play.roof(false);
		Play.fall(game);

		XiaLuo fall = game.xialuo;
		Play.until("the catch prompt", () -> fall.isFive);
		Play.until("the fall again", () -> !fall.isFive && fall.rolesudu < 300);
		assertEquals(XiaLuo.xialuo_state, fall.state);
		Play.catchHold(game);
		Play.until("landed", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100
				&& "xialuojifeidian.map".equals(game.mm.map.mapName));
	}
}
