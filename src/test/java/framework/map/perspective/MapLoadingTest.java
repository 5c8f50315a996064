package framework.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.map.sprite.Role;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J16: a map load shows the loading screen (a tip, the bar UI action 65, the running hero
 * HERO_DAO action 80), then the map with the hero standing on the born tile. Loaded again in movie
 * mode, as a scene names it, the map skips its NPCs and events and reads the same links and layers.
 * A map wider than 127 tiles is read to its last tile; the map's NPC ends a move that is not a
 * whole number of its steps, and does not step up into a blocked row.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class MapLoadingTest {
	@Test
	public void newGameShowsTheLoadingScreenThenTheMap() throws ReflectiveOperationException, IOException {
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
		synchronized (Play.frameLock()) { // between the game's frames, as Movie loads it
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

		// a map 130 tiles wide reads its pass row to the last tile
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeUTF("");
		out.writeInt(PMap.tileWH);
		out.writeInt(PMap.tileWH);
		out.writeInt(130);
		out.writeInt(1);
		out.writeByte(0);
		for (int i = 0; i < 130; i++) {
			out.writeByte(i == 129 ? 5 : 1);
		}
		out.writeBoolean(false);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		Method loadBaseMap = PMap.class.getDeclaredMethod("loadBaseMap", DataInputStream.class);
		loadBaseMap.setAccessible(true);
		PMap wide = new PMap(game.mm);
		synchronized (Play.frameLock()) {
			loadBaseMap.invoke(wide, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		}
		assertEquals(5, wide.pass[0][129]);

		// the NPC's move of 16 pixels at 10 a frame ends there; going up under a blocked row it
		// stays put
		Role npc = null;
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r.getClass() == Role.class) {
				npc = r;
			}
		}
		synchronized (Play.frameLock()) {
			int x = npc.x;
			npc.moveX = 16;
			for (int i = 0; i < 4; i++) {
				npc.move(map);
			}
			assertEquals(x + 16, npc.x);
			assertEquals(0, npc.moveX);

			int t = PMap.tileWH, row = 1;
			while (map.canPass(npc, 5, row - 1)) {
				row++;
			}
			npc.setLocation(5 * t + t / 2, row * t - npc.depth);
			npc.moveY = 0;
			assertTrue(npc.oneMove > 0);
			npc.Upmove(map);
			assertEquals(0, npc.moveY);
		}
	}
}
