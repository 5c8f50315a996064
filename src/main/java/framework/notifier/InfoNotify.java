package framework.notifier;

import framework.Global;
import framework.script.bean.Msg;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * A text notice (place name, tutorial tip, "game over" ...). A leading colour marker, as in
 * "D...", gives the text colour and is not shown.
 */
public class InfoNotify extends Notify {
	private final String[] lines;
	private int color = 0xFFFFFF;

	public InfoNotify(String msg, boolean blocking) {
		this(msg, DEFAULT_TIME, blocking);
	}

	public InfoNotify(String msg, int time, boolean blocking) {
		super(time, blocking);
		if (msg.length() > 0) {
			int id = Msg.getColorId(msg.charAt(0));
			if (id != -1) {
				color = Msg.COLORS[id];
				msg = msg.substring(1);
			}
		}
		lines = Tool.cutString(Global.font, msg, Global.scrWidth * 3 / 4);
	}

	public void paint(Graphics g) {
		drawBox(g, lines, color);
	}
}
