/*
 * Drives a do-nothing BaseGame with raw key codes and checks two things: the bit
 * BaseGame.convertKey gives each code, and which of Global's key tests are true while that key is
 * held. BaseGame and Global keep key state in static fields, so noKeys clears it around every
 * test. tests() reads all the key tests into one space-separated string, which the assertions
 * compare.
 */
package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The key bits BaseGame keeps and the key tests Global makes on them. */
@RunWith(GameTestRunner.class)
public class BaseGameTest {
	private final BaseGame game = new BaseGame() {
		public void render(Graphics g) {}
		public void logic() {}
		public void pointerPressed(int x, int y) {}
		public void pointerDragged(int x, int y) {}
		public void pointerReleased(int x, int y) {}
		public void pause() {}
		public void resume() {}
	};

	/**
	 * Runs both before and after each test, because key bits, scanning mode and auto-fire are
	 * static and would otherwise leak into the next test.
	 */
	@Before
	@After
	public void noKeys() {
		Global.resetKeyState();
		Global.scaning = false;
		Sys.AUTO_FIRE = false;
	}

	/** Names of Global's key tests that are true now. */
	private static String tests() {
		// Each name is added with a leading space and the result is trimmed. No key held gives "",
		// and names follow the order of these checks, not the order of presses.
		StringBuilder s = new StringBuilder();
		if (Global.Up()) s.append(" Up");
		if (Global.L_Up()) s.append(" L_Up");
		if (Global.R_Up()) s.append(" R_Up");
		if (Global.Down()) s.append(" Down");
		if (Global.GameMenuDown()) s.append(" MenuDown");
		if (Global.Left()) s.append(" Left");
		if (Global.Right()) s.append(" Right");
		if (Global.onkey0()) s.append(" 0");
		if (Global.onkey7()) s.append(" 7");
		if (Global.onkey8()) s.append(" 8");
		if (Global.onkey9()) s.append(" 9");
		if (Global.Fire()) s.append(" Fire");
		if (Global.Confirm()) s.append(" Confirm");
		if (Global.LeftCmd()) s.append(" LeftCmd");
		if (Global.RightCmd()) s.append(" RightCmd");
		if (Global.Cancel()) s.append(" Cancel");
		if (Global.Star()) s.append(" Star");
		if (Global.Pound()) s.append(" Pound");
		return s.toString().trim();
	}

	@Test
	public void eachKeyAnswersItsGlobalTests() {
		// Codes 48 to 57 are the characters '0' to '9'. The index in this table is the bit
		// convertKey must give: 52 ('4') at index 4 gives 1 << 4 = 16 and answers only Left, while
		// 53 ('5') gives 32 and answers Fire and Confirm.
		int[] keys = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, Global.ORG_KEY_STAR,
				Global.ORG_KEY_POUND, Global.ORG_KEY_UP, Global.ORG_KEY_DOWN, Global.ORG_KEY_LEFT,
				Global.ORG_KEY_RIGHT, Global.ORG_KEY_FIRE, Global.ORG_KEY_CMDRIGHT,
				Global.ORG_KEY_CMDLEFT };
		String[] expected = { "0", "L_Up", "Up", "R_Up", "Left", "Fire Confirm", "Right", "7",
				"Down MenuDown 8", "9", "Star", "Pound", "Up", "Down MenuDown", "Left", "Right",
				"Fire Confirm", "RightCmd Cancel", "Confirm LeftCmd" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals("bit of key " + keys[i], 1 << i, BaseGame.convertKey(keys[i]));
			game.keyPressed(keys[i]);
			assertEquals("tests of key " + keys[i], expected[i], tests());
			game.keyReleased(keys[i]);
			assertEquals("after release of " + keys[i], "", tests());
		}
		// 65 ('A') is in neither table, so pressing it must leave curKeyCode at 0 and turn on no
		// test.
		game.keyPressed(65);
		assertEquals(0, BaseGame.curKeyCode);
		assertEquals("", tests());
	}

	@Test
	public void heldKeysLastUntilReleasedOrCleared() {
		game.keyPressed(Global.ORG_KEY_LEFT);
		game.keyPressed(Global.ORG_KEY_FIRE);
		assertTrue(Global.Left() && Global.Fire());
		// keyState holds the raw code of the last key pressed, here Fire, while the bits of both
		// held keys stay set.
		assertEquals(Global.ORG_KEY_FIRE, Global.keyState);
		assertTrue(BaseGame.keyPressed);

		// Releasing a key clears its bit only; the raw state is kept unless it was that key.
		game.keyReleased(Global.ORG_KEY_LEFT);
		assertEquals("Fire Confirm", tests());
		assertEquals(Global.ORG_KEY_FIRE, Global.keyState);

		// delkeyS drops the bit of the current raw key; Left1 still sees the raw code.
		game.keyPressed(Global.ORG_KEY_LEFT);
		Global.delkeyS();
		assertEquals("Fire Confirm", tests());
		assertTrue(Global.Left1());
		assertFalse(Global.Right1());

		// With scaning on, the pressed raw code is also kept in scanKey, and MagicKeys1 reads the
		// digit 7 from it.
		Global.scaning = true;
		game.keyPressed(Global.ORG_KEY_NUM7);
		assertEquals(Global.ORG_KEY_NUM7, Global.scanKey);
		assertEquals(7, Global.MagicKeys1());

		// resetKeyState must clear the bits, the raw code and the pressed flag together, so Left1,
		// which reads the raw code, turns false as well.
		Global.resetKeyState();
		assertEquals("", tests());
		assertFalse(Global.AnyKey() || BaseGame.keyPressed || Global.Left1());
	}
}
