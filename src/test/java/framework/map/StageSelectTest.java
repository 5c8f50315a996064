package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.cover.CoverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J15: on the world map (settings hub > 世界地图) a locked stage only tells "关卡没有开启"; the open
 * tutorial stage starts the game on the first map. (An unlocked later stage: StageClearTest.)
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class StageSelectTest {
	@Test
	public void lockedStageOnlyTellsOpenStageStarts() {
		SimpleGame game = Play.toTitle();
		Play.tap(game.cover.collisionAreasxuni2[2]);
		Play.until("settings hub", () -> game.cover.state == CoverManager.SZ);
		Play.tap(game.cover.collisionAreasxuni7[0]);
		Play.until("world map", () -> game.currSubSys == game.worldmap);
		WorldMap map = game.worldmap;

		// stage 1 (hotspot 17) is locked on a new install
		Play.tap(map.collisionAreas[17]);
		Play.tap(map.collisionAreas[15]);
		Play.until("关卡没有开启", () -> Global.notifing);
		assertEquals(1, map.woldmapPoint);
		assertSame(map, game.currSubSys);
		Play.tap(0, 0);
		Play.until("notice closed", () -> !Global.notifing);

		// stage 0 (hotspot 16) is open
		Play.tap(map.collisionAreas[16]);
		Play.tap(map.collisionAreas[15]);
		Play.until("first map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100
				&& "shinei1.map".equals(game.mm.map.mapName));
	}
}
