package framework.notifier;

import framework.Global;
import framework.util.Painter;

import javax.microedition.lcdui.Graphics;

/**
 * A message queued in Global.notify. SimpleGame shows the notices one after another, each for its
 * own duration; a blocking notice also holds the scripts and the current subsystem until it is
 * confirmed.
 */
public abstract class Notify {
	/** Duration of a notice made without one, the initial Global.notifyTime. */
	protected static final int DEFAULT_TIME = 1000;

	public boolean blocking;
	/** How long the notice stays, in milliseconds. */
	protected int time;

	protected Notify(int time, boolean blocking) {
		this.time = time;
		this.blocking = blocking;
	}

	/** Makes this the notice on screen. */
	public void sendNotify() {
		Global.currNotify = this;
		Global.notifyTime = time;
	}

	public abstract void paint(Graphics g);

	/**
	 * Draws the lines centred on the scene in a rounded box, in the style of the NPC name box.
	 */
	protected static void drawBox(Graphics g, String[] lines, int color) {
		int w = 0;
		int n = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				w = Math.max(w, Global.font.stringWidth(lines[i]));
				n++;
			}
		}
		int h = n * Global.fontHeight + 10;
		w += 20;
		int x = (Global.sceneWidth - w) / 2;
		int y = (Global.sceneHeight - h) / 2;
		g.setFont(Global.font);
		Painter.drawRoundBox(g, x, y, w, h, 0x7AC8FF, 0x1184B6);
		g.setColor(color);
		y += 5;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				Painter.drawString(g, lines[i], Global.sceneWidth / 2, y,
						Graphics.TOP | Graphics.HCENTER);
				y += Global.fontHeight;
			}
		}
	}
}
