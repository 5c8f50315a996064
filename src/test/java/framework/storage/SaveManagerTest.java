/*
 * Round-trips save slot 0 through SimpleGame.save: each test sets state spread over Global, the
 * game menu and the hero, calls saveGame(0), changes that state, then calls loadGame(0, false) and
 * checks that the saved values came back. The fixture builds a SimpleGame over two items, no
 * missions and three NPCs, then calls resetSettings so that a hero exists before the map name and
 * position are set. TestData is opened before each test and closed after it.
 */
package framework.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Actor.AHero;

import com.nordanex.GameTestRunner;
import com.nordanex.TestData;

import framework.Global;
import framework.SimpleGame;
import framework.animation.Playerr;
import framework.beans.Item;
import framework.beans.Mission;
import framework.beans.Npc;
import framework.map.GameMenu;
import framework.script.bean.Const;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Save slot 0 (record store rpg_0) written by saveGame and read back by loadGame. */
@RunWith(GameTestRunner.class)
public class SaveManagerTest {
	private SimpleGame game;
	private AHero hero;

	@Before
	public void startGame() {
		TestData.open(true);
		Playerr.clearAll();
		Global.itemList = new Item[] { new Item(0, "a"), new Item(1, "b") };
		Global.missions = new Mission[0];
		Global.npcList = new Npc[] { new Npc("h", "H0", ""), new Npc("h", "H1", ""),
				new Npc("h", "H2", "") };
		game = new SimpleGame();
		// As a new game does: the hero is built, then a map is entered.
		game.mm.resetSettings();
		// This reference is kept across loadGame, so the asserts on hero rely on the load writing
		// into the same hero object.
		hero = Global.walkHero;
		game.mm.map.mapName = "m1.map";
		// These pixel positions make the tile pair (10, 20) that slotRoundTrip expects at the end
		// of the record: 160 / 16 and 320 / 16.
		hero.x = 160;
		hero.y = 320;
	}

	@After
	public void stop() {
		TestData.close();
	}

	@Test
	public void slotRoundTrip() throws IOException {
		GameMenu menu = game.gamemenu;
		Global.itemList[1].setValue(7);
		hero.blood = 55;
		Global.dianju_teshu_level = 3;
		Global.ENEMY_E_WEAPON = true;
		menu.xiangqiankou_level[2][1] = 3;
		menu.beibao = new int[] { 3, 4, 5 };
		hero.lianjilevel[2] = 6;
		Global.sconst.put("keep", new Const("keep", 5));
		SimpleGame.save.saveGame(0);

		// Record 1 starts with the date and time that the load screen shows.
		assertTrue(Global.rmsExists(0, "rpg_0"));
		assertTrue(Global.rmsDate[0], Global.rmsDate[0].matches("\\d{4}-\\d\\d-\\d\\d"));
		assertTrue(Global.rmsTime[0], Global.rmsTime[0].matches("\\d\\d:\\d\\d"));
		// The values end with what MapManager stores: the map name and the hero's tile.
		ByteArrayOutputStream tail = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(tail);
		o.writeUTF("m1.map");
		o.writeInt(10);
		o.writeInt(20);
		// The tail is 16 bytes: writeUTF gives a 2-byte length and the 6 bytes of "m1.map", then
		// two 4-byte ints, so the last 16 bytes of the record must match.
		byte[] rec = new DataBase("rpg_0").getRec();
		assertArrayEquals(tail.toByteArray(), Arrays.copyOfRange(rec, rec.length - tail.size(), rec.length));

		// Every saved value is changed and an unsaved key is added, so the asserts below can only
		// pass if loadGame restored each one.
		Global.itemList[1].setValue(1);
		hero.blood = 1;
		Global.dianju_teshu_level = 1;
		Global.ENEMY_E_WEAPON = false;
		menu.xiangqiankou_level[2][1] = 1;
		menu.beibao = null;
		hero.lianjilevel[2] = 1;
		Global.sconst.put("stray", new Const("stray", 1));
		SimpleGame.save.loadGame(0, false);

		assertEquals(7, Global.itemList[1].getValue());
		assertEquals(55, hero.blood);
		assertEquals(3, Global.dianju_teshu_level);
		assertTrue(Global.ENEMY_E_WEAPON);
		assertEquals(3, menu.xiangqiankou_level[2][1]);
		assertArrayEquals(new int[] { 3, 4, 5 }, menu.beibao);
		assertEquals(6, hero.lianjilevel[2]);
		assertEquals(5, ((Const) Global.sconst.get("keep")).getValue());
		// The load replaces the contents of sconst instead of merging them: a key added after the
		// save is gone.
		assertNull(Global.sconst.get("stray"));
	}

	@Test
	public void slotSavedBeforeTheBagIsBuiltLoadsWhatFollowsIt() {
		GameMenu menu = game.gamemenu;
		// as before the first stock change: no bag array yet
		menu.beibao = null;
		menu.num[1] = 3;
		SimpleGame.visibleflag[2] = 2;
		hero.lianjilevel[2] = 6;
		SimpleGame.save.saveGame(0);

		menu.num[1] = 0;
		SimpleGame.visibleflag[2] = 0;
		hero.lianjilevel[2] = 1;
		SimpleGame.save.loadGame(0, false);

		assertEquals(0, menu.beibao.length);
		assertEquals(3, menu.num[1]);
		assertEquals(2, SimpleGame.visibleflag[2]);
		assertEquals(6, hero.lianjilevel[2]);
	}

	@Test
	public void laterSaveReplacesTheSlotAndDeleteEmptiesIt() {
		hero.blood = 10;
		SimpleGame.save.saveGame(0);
		hero.blood = 20;
		SimpleGame.save.saveGame(0);
		hero.blood = 1;
		SimpleGame.save.loadGame(0, false);
		assertEquals(20, hero.blood);

		// After deleteGame the slot's date reads as the no-record text and the record comes back
		// empty.
		SimpleGame.save.deleteGame(0);
		assertFalse(Global.rmsExists(0, "rpg_0"));
		assertEquals("无记录", Global.rmsDate[0]);
		assertEquals(0, new DataBase("rpg_0").getRec().length);
	}
}
