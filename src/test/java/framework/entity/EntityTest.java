/*
 * Builds a SimpleGame on test data with one item, no missions and three npc entries, then asks the
 * map's entity for a tile path across a map set up by hand. TestData is opened before each test
 * and closed after it.
 */
package framework.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Actor.AHero;

import com.nordanex.GameTestRunner;
import com.nordanex.TestData;

import framework.Global;
import framework.SimpleGame;
import framework.animation.Playerr;
import framework.beans.Item;
import framework.beans.Mission;
import framework.beans.Npc;
import framework.map.perspective.PMap;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The tile path search that roles ask for (Role.request). */
@RunWith(GameTestRunner.class)
public class EntityTest {
	private SimpleGame game;

	@Before
	public void startGame() {
		TestData.open(true);
		Playerr.clearAll();
		Global.itemList = new Item[] { new Item(0, "a") };
		Global.missions = new Mission[0];
		Global.npcList = new Npc[] { new Npc("h", "H0", ""), new Npc("h", "H1", ""),
				new Npc("h", "H2", "") };
		game = new SimpleGame();
		game.mm.resetSettings();
	}

	@After
	public void stop() {
		TestData.close();
	}

	@Test
	public void routeLongerThan512TilesRunsStartToEnd() {
		// one open row of 600 tiles, walked from its first tile to its last
		PMap map = game.mm.map;
		// The map becomes a single row of 600 tiles, each with a pass value of 1.
		map.tileXSum = 600;
		map.tileYSum = 1;
		map.pass = new byte[1][600];
		Arrays.fill(map.pass[0], (byte) 1);
		AHero hero = Global.walkHero;
		hero.x = 0;
		hero.y = 0;
		// The target is given in pixels (599 times tileWH), but the path holds one tile per entry,
		// from 0 through 599 with both ends included, so its length is 600.
		int[] path = game.mm.entity.request(hero, 599 * PMap.tileWH, 0);
		assertEquals(600, path.length);
		assertArrayEquals(new int[] { 0, 1, 598, 599 },
				new int[] { path[0], path[1], path[598], path[599] });
	}
}
