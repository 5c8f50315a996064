package framework.map.perspective;

import static org.junit.Assert.assertEquals;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J16: a map load shows the loading screen (a tip, the bar UI action 65, the running hero
 * HERO_DAO action 80), then the map with the hero standing on the born tile. Loaded again in movie
 * mode, as a scene names it, the map skips its NPCs and events and reads the same links and layers.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class MapLoadingTest {
	@Test
	public void newGameShowsTheLoadingScreenThenTheMap() throws ReflectiveOperationException {
		SimpleGame game = Play.toTitle();
		Play.tap(game.cover.collisionAreasxuni2[0]);
		PMap map = game.mm.map;
		Play.until("loading screen", () -> SimpleGame.loadingProgress < 100 && map.load.currActionId == 65
				&& map.loadRole.currActionId == 80);
		Play.until("map", () -> SimpleGame.loadingProgress >= 100 && game.currSubSys == game.mm);
		assertEquals("shinei1.map", map.mapName);
		assertEquals(5, Global.walkHero.xTile);
		assertEquals(6, Global.walkHero.yTile);
		assertEquals(1, map.pass[6][5]);
		assertEquals(0, Global.walkHero.act_state);

		PMap scene = new PMap(game.mm);
		Field lock = Canvas.class.getDeclaredField("LOCK");
		lock.setAccessible(true);
		synchronized (lock.get(null)) { // between the game's frames, as Movie loads it
			scene.loadMap("shinei1", 0, 0, true, false);
		}
		assertEquals(2, map.mapLinkList.length);
		assertEquals(map.mapLinkList.length, scene.mapLinkList.length);
		for (int i = 0; i < map.mapLinkList.length; i++) {
			assertEquals(map.mapLinkList[i].mapName, scene.mapLinkList[i].mapName);
			assertEquals(map.mapLinkList[i].x, scene.mapLinkList[i].x);
			assertEquals(map.mapLinkList[i].toX, scene.mapLinkList[i].toX);
		}
		assertEquals(map.layer.length, scene.layer.length);
		assertEquals(map.bgColor, scene.bgColor);
	}
}
