package framework;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the game engine: keeps the key state that Global's key tests read, and turns the
 * canvas paint into render.
 */
public abstract class BaseGame implements Engine {
	/** Bits of the keys held down, one bit per key (see convertKey). */
	public static int curKeyCode;
	/** Set by every press; Global.resetKeyState clears it. */
	public static boolean keyPressed;
	/** Queue of keys, emptied by Global.resetKeyState. Keys act at once, so it stays empty. */
	public static Vector tempKey = new Vector();

	/**
	 * The scene is the whole screen. This runs before SimpleGame's constructor builds the
	 * subsystems, whose field initialisers already read the scene size.
	 */
	public BaseGame() {
		Global.sceneWidth = Global.scrWidth;
		Global.sceneHeight = Global.scrHeight;
	}

	/**
	 * Maps a raw key code to its bit: NUM0..NUM9 are bits 0..9, then '*', '#', up, down, left,
	 * right, fire, right soft key and left soft key are bits 10..18. Other codes give 0.
	 */
	public static int convertKey(int key) {
		if (key >= Global.ORG_KEY_NUM0 && key <= Global.ORG_KEY_NUM9) {
			return 1 << (key - Global.ORG_KEY_NUM0);
		}
		switch (key) {
		case Global.ORG_KEY_STAR:
			return 1 << 10;
		case Global.ORG_KEY_POUND:
			return 1 << 11;
		case Global.ORG_KEY_UP:
			return 1 << 12;
		case Global.ORG_KEY_DOWN:
			return 1 << 13;
		case Global.ORG_KEY_LEFT:
			return 1 << 14;
		case Global.ORG_KEY_RIGHT:
			return 1 << 15;
		case Global.ORG_KEY_FIRE:
			return 1 << 16;
		case Global.ORG_KEY_CMDRIGHT:
			return 1 << 17;
		case Global.ORG_KEY_CMDLEFT:
			return 1 << 18;
		default:
			return 0;
		}
	}

	/**
	 * Takes effect at once: a script can press, run one logic step and release in a single call.
	 */
	public void keyPressed(int key) {
		Global.keyState = key;
		curKeyCode |= convertKey(key);
		keyPressed = true;
		if (Global.scaning) {
			Global.scanKey = key;
		}
	}

	public void keyReleased(int key) {
		curKeyCode &= ~convertKey(key);
		if (Global.keyState == key) {
			Global.keyState = 0;
		}
	}

	public void paint(Graphics g) {
		render(g);
	}

	/** Draws one frame of the game. */
	public abstract void render(Graphics g);
}
