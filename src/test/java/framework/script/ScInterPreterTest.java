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
import framework.animation.Playerr;
import framework.beans.Item;
import framework.beans.Mission;
import framework.script.bean.Const;
import framework.script.bean.Method;

import java.io.ByteArrayOutputStream;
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
					assertEquals(ScCmdList.host[cmds[c]] + " value " + value + " source " + source,
							jump, run(sc));
				}
			}
			provide(3, 0, 0);
			assertTrue(ScCmdList.host[cmds[c]] + " unknown name", run(sc));
		}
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
