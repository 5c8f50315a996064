package com.nordanex.achieve;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.nordanex.ShanZhaiActivity;

import framework.Global;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.DisplayAccess;
import javax.microedition.lcdui.Image;

/**
 * Android glue: the game buffer, how it is fitted on the screen, and touch input. The game draws
 * into buff (Global.scrWidth x scrHeight); ShanZhaiView draws the rectangle game of it into the
 * rectangle screen, moved by (offx, offy). Touches are mapped back by the inverse and passed to
 * the current Canvas.
 */
public class AndroidSystem {
	public static AndroidSystem instance;

	/** Size of the device surface in pixels. */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	public static boolean landScape;

	/**
	 * The key held by each of two fingers (0 = none). MapManager writes the slot curPointIndex on a
	 * press and curPointIndex1 on a drag; the slot is cleared here when its finger lifts.
	 */
	public static int[] keyNum = new int[2];
	/** Slot of the finger being dispatched as pointerPressed. */
	public static int curPointIndex;
	/** Slot of the finger being dispatched as pointerDragged. */
	public static int curPointIndex1;

	/** The game's back buffer. */
	public Image buff;
	/** The whole buffer, the source of the blit. */
	public Rect game = new Rect();
	/** The scaled buffer on the surface, before the (offx, offy) move. */
	public Rect screen = new Rect();
	public int offx, offy;

	private ShanZhaiActivity activity;

	public AndroidSystem() {
		instance = this;
		buff = Image.createImage(Global.scrWidth, Global.scrHeight);
		game.set(0, 0, buff.getWidth(), buff.getHeight());
	}

	/** Called by every new activity instance. */
	public void setActivity(ShanZhaiActivity activity) {
		this.activity = activity;
	}

	/** @return the current activity */
	public ShanZhaiActivity getActivity() {
		return activity;
	}

	/** Fits the game on a w x h surface keeping its aspect ratio, centred. */
	public void setScreen(int w, int h) {
		SCREEN_WIDTH = w;
		SCREEN_HEIGHT = h;
		landScape = w > h;
		float s = scale(w, h);
		screen.set(0, 0, Math.round(game.width() * s), Math.round(game.height() * s));
		offx = (w - screen.width()) / 2;
		offy = (h - screen.height()) / 2;
	}

	/** The largest scale at which the game fits on a w x h surface. */
	public float scale(int w, int h) {
		return Math.min((float) w / game.width(), (float) h / game.height());
	}

	/** Game x of a surface x. */
	public int toGameX(float x) {
		return (int) Math.floor((x - offx) * game.width() / screen.width());
	}

	/** Game y of a surface y. */
	public int toGameY(float y) {
		return (int) Math.floor((y - offy) * game.height() / screen.height());
	}

	/** The keyNum slot of a pointer: its id, limited to the two slots. */
	public static int slot(int pointerId) {
		return Math.min(pointerId, keyNum.length - 1);
	}

	/**
	 * Passes a touch to the current Canvas in game coordinates, at once on this (UI) thread. The
	 * slot index is set before each press and drag; a lifted finger frees its keyNum slot.
	 */
	public void checkPointEvent(MotionEvent e) {
		DisplayAccess display = Display.getCurrentDisplayAccess();
		int i = e.getActionIndex();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			curPointIndex = slot(e.getPointerId(i));
			display.pointerPressed(toGameX(e.getX(i)), toGameY(e.getY(i)));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int p = 0; p < e.getPointerCount(); p++) {
				curPointIndex1 = slot(e.getPointerId(p));
				display.pointerDragged(toGameX(e.getX(p)), toGameY(e.getY(p)));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			display.pointerReleased(toGameX(e.getX(i)), toGameY(e.getY(i)));
			keyNum[slot(e.getPointerId(i))] = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			display.pointerReleased(toGameX(e.getX(i)), toGameY(e.getY(i)));
			keyNum[0] = 0;
			keyNum[1] = 0;
			break;
		default:
			break;
		}
	}
}
