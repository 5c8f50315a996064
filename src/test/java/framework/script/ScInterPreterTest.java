package framework.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.TestData;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.Playerr;
import framework.beans.Item;
import framework.beans.Mission;
import framework.script.bean.Const;
import framework.script.bean.Method;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;

import Actor.attack.load.Enemymaplv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ScInterPreterTest {
	private static final String NAME = "t_v";

	@Before
	public void startGame() {
		TestData.open(true);
		Playerr.clearAll();
		ScInterPreter.clearBufScript();
		ScInterPreter.clearScript();
		new SimpleGame();
	}

	@After
	public void stop() {
		TestData.close();
		ScInterPreter.clearScript();
		Global.sconst.remove(NAME);
		Global.sconst.remove("k");
		Global.sconst.remove("r");
		Global.isTextBoxActive = false;
	}

	@Test
	public void loadScriptReadsACompiledScriptAndCachesOnlyWholeOnes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeShort(4);
		line(o, 4, 4, "x", "k", "2", "+");   // Calc: string count in the file
		line(o, 19, 2, 7, 8);                 // Scan: int count in the file
		line(o, 3, "x", 5, 3);                // JMS
		line(o, 64);
		o.writeShort(1);
		o.writeUTF("m");
		o.writeByte(2);
		o.writeShort(3);
		o.writeShort(1);
		o.writeUTF("k");
		o.writeInt(7);
		o.writeShort(1);
		o.writeUTF("x");
		o.writeInt(-1);
		byte[] file = bytes.toByteArray();

		TestData.files.put("/n97/rpg/script/parse.sc", Arrays.copyOf(file, file.length - 4));
		Script cut = ScInterPreter.LoadScript("/n97/rpg/script/parse", null, true);
		TestData.files.put("/n97/rpg/script/parse.sc", file);
		Script sc = ScInterPreter.LoadScript("/n97/rpg/script/parse", null, true);
		assertNotSame(cut, sc);
		assertSame(sc, ScInterPreter.LoadScript("/n97/rpg/script/parse.sc", null, false));

		assertEquals("/n97/rpg/script/parse.sc", sc.name);
		assertTrue(sc.isQuickScript);
		assertEquals(4, sc.scriptSize);
		assertArrayEquals(new short[] { 4, 19, 3, 64 }, sc.cmdScript);
		assertArrayEquals(new String[] { "x", "k", "2", "+" }, sc.strScript[0]);
		assertArrayEquals(new int[0], sc.intScript[0]);
		assertArrayEquals(new int[] { 7, 8 }, sc.intScript[1]);
		assertArrayEquals(new String[] { "x" }, sc.strScript[2]);
		assertArrayEquals(new int[] { 5, 3 }, sc.intScript[2]);
		Method m = (Method) sc.method.get("m");
		assertEquals(2, m.param);
		assertEquals(3, m.entrance);
		// Constants go to the global table and the script; variables to the script only.
		Const k = (Const) Global.sconst.get("k");
		assertEquals(7, k.getValue());
		assertSame(k, sc.localVar.elementAt(0));
		Const x = (Const) sc.localVar.elementAt(1);
		assertEquals("x", x.name);
		assertEquals(-1, x.getValue());
		assertNull(Global.sconst.get("x"));
	}

	/**
	 * Each jump is the "else" of an if: it jumps when its test fails. The name is read as a
	 * variable, else an item, else a mission state; a name that is none of them always jumps.
	 */
	@Test
	public void conditionalJumpsTakeTheElseLineWhenTheirTestFails() throws IOException {
		int[] cmds = { 1, 2, 3, 73, 76, 77 };
		// Whether each command jumps for the values 0, 1, 2 against 1.
		String[] jumps = { "YNY", "YYN", "NYY", "NYN", "YNN", "NNY" };
		for (int c = 0; c < cmds.length; c++) {
			String path = "/n97/rpg/script/jump" + cmds[c] + ".sc";
			TestData.files.put(path, jumpScript(cmds[c]));
			Script sc = ScInterPreter.LoadScript(path, null, true);
			for (int value = 0; value < 3; value++) {
				boolean jump = jumps[c].charAt(value) == 'Y';
				int decoy = jumps[c].indexOf(jump ? 'N' : 'Y');
				for (int source = 0; source < 3; source++) {
					provide(source, value, decoy);
					assertEquals(ScCmdList.cmdNames[cmds[c]] + " value " + value + " source " + source,
							jump, run(sc));
				}
			}
			provide(3, 0, 0);
			assertTrue(ScCmdList.cmdNames[cmds[c]] + " unknown name", run(sc));
		}
	}

	/** A box with npcId -1 has no speaker; it still shows its own text. */
	@Test
	public void messageBoxWithoutSpeakerShowsItsText() throws IOException {
		Global.textMsg = new String[] { "old words" };
		ScInterPreter.regScript(script("say", new int[] { 9 }, new Object[] { "new words", -1, 0 }));
		assertTrue(Global.isTextBoxActive);
		assertArrayEquals(new String[] { "new words" }, Global.textMsg);
	}

	/** Random into a variable not defined yet defines it with the value drawn. */
	@Test
	public void randomDefinesAMissingVariable() throws IOException {
		ScInterPreter.regScript(script("rnd", new int[] { 30 }, new Object[] { "r", 4, 4 }));
		assertEquals(4, ((Const) Global.sconst.get("r")).getValue());
	}

	/** LoadEnemy's values are the enemy id, its level and the tile it stands on. */
	@Test
	public void loadEnemyPlacesTheEnemyOnItsTile() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeUTF("enemies");
		o.writeInt(1);
		o.writeUTF("e");
		o.writeUTF("e");
		o.writeUTF("0");
		TestData.files.put("/n97/rpg/def/" + Sys.defEnemy + ".bin", bytes.toByteArray());
		Enemymaplv.datas = new Enemymaplv.EnemymaplvBean[0];
		PMap map = SimpleGame.instance.mm.map;
		ScInterPreter.regScript(script("foe", new int[] { 23 }, new Object[] { 0, 1, 3, 4 }));
		Role enemy = map.roleList.start;
		assertEquals(PMap.tileWH * 3 + PMap.tileWH / 2, enemy.x);
		assertEquals(PMap.tileWH * 4 + PMap.tileWH / 2, enemy.y);
	}

	/**
	 * SetCharLoc looks up the role it moves and restarts that role's action 1, also as the first
	 * role command of a script; the role an earlier command looked up keeps its action.
	 */
	@Test
	public void setCharLocRestartsTheMovedRolesAction() throws IOException {
		Role moved = role(5);
		Role other = role(6);
		moved.x = 40;
		ScInterPreter.regScript(script("loc", new int[] { 8, 28, 8 },
				new Object[] { 5, 100, 0 }, new Object[] { 6, 0 }, new Object[] { 5, 100, 0 }));
		assertEquals(60, moved.moveX);
		assertEquals(1, moved.ag.currActionId);
		assertEquals(3, other.ag.currActionId);
	}

	/** A saved monitor script comes back registered, as a monitor script, at its saved line. */
	@Test
	public void monitorScriptsComeBackFromASave() throws IOException {
		Role owner = role(5);
		Script sc = script("mon", new int[] { 60, 60, 14 },
				new Object[] { "a", 1 }, new Object[] { "b", 2 }, new Object[] { 0 });
		sc.owner = owner;
		sc.isQuickScript = false;
		sc.isMonitorScript = true;
		ScInterPreter.regScript(sc);
		SimpleGame.instance.parser.run();
		assertEquals(2, sc.currentScriptLine);
		DataBase slot = new DataBase("t_scripts");
		SimpleGame.instance.parser.save(slot);
		slot.storeRec();

		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(slot.getRec()));
		SimpleGame.instance.parser.load(din);
		assertEquals(0, din.available());
		assertEquals(1, ScInterPreter.scriptList.size());
		Script back = (Script) ScInterPreter.scriptList.elementAt(0);
		assertEquals(sc.name, back.name);
		assertSame(owner, back.owner);
		assertTrue(back.isMonitorScript);
		assertEquals(2, back.currentScriptLine);
		SimpleGame.instance.parser.run();
		assertEquals(0, back.currentScriptLine);
	}

	/** A role with the given id in the map, with a sprite playing action 3. */
	private static Role role(int id) {
		Role r = new Role(-1, null, null, SimpleGame.instance.mm.map);
		r.id = id;
		r.ag = new Playerr("/n97/rpg/sprite/r");
		r.ag.currActionId = 3;
		SimpleGame.instance.mm.map.roleList.add(r);
		return r;
	}

	/** Loads a quick script of the given lines (each a command and its values) and an end line. */
	private static Script script(String name, int[] cmds, Object[]... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeShort(cmds.length + 1);
		for (int i = 0; i < cmds.length; i++) {
			line(o, cmds[i], values[i]);
		}
		line(o, 64);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		String path = "/n97/rpg/script/" + name + ".sc";
		TestData.files.put(path, bytes.toByteArray());
		return ScInterPreter.LoadScript(path, null, true);
	}

	/**
	 * Puts NAME with value into source 0 (variable), 1 (item) or 2 (mission); the sources after
	 * it, which the lookup must not reach, hold decoy. Source 3 leaves NAME undefined.
	 */
	private static void provide(int source, int value, int decoy) {
		Global.sconst.remove(NAME);
		if (source == 0) {
			Global.sconst.put(NAME, new Const(NAME, value));
		}
		Item item = new Item(0, NAME);
		item.setValue(source == 1 ? value : decoy);
		Global.itemList = source <= 1 ? new Item[] { item } : new Item[0];
		Mission mission = new Mission(0, 0, NAME, "");
		mission.state = source == 2 ? value : decoy;
		Global.missions = source <= 2 ? new Mission[] { mission } : new Mission[0];
	}

	/** Runs the quick script to its end through the interpreter; true if line 3 ran. */
	private static boolean run(Script sc) {
		ScInterPreter.clearScript();
		ScInterPreter.regScript(sc);
		assertFalse(sc.alive);
		boolean jumped = sc.getTempVar("jumped") != null;
		assertEquals(!jumped, sc.getTempVar("fell") != null);
		return jumped;
	}

	/** 0: jump to 3 on NAME against 1; 1: mark "fell"; 2: go to 4; 3: mark "jumped"; 4: end. */
	private static byte[] jumpScript(int cmd) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeShort(5);
		line(o, cmd, NAME, 1, 3);
		line(o, 60, "fell", 1);
		line(o, 14, 4);
		line(o, 60, "jumped", 1);
		line(o, 64);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		return bytes.toByteArray();
	}

	/** One script line: the command, then its values in file order. */
	private static void line(DataOutputStream o, int cmd, Object... values) throws IOException {
		o.writeShort(cmd);
		for (Object v : values) {
			if (v instanceof String) {
				o.writeUTF((String) v);
			} else {
				o.writeInt((Integer) v);
			}
		}
	}
}
