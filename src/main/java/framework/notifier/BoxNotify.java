package framework.notifier;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Lists what a box gave: one line per name with its amount.
 */
public class BoxNotify extends Notify {
	private final String[] lines;

	/**
	 * @param names the Strings of the things found
	 * @param sums  the Integer amounts, parallel to names
	 */
	public BoxNotify(Vector names, Vector sums, int time, boolean blocking) {
		super(time, blocking);
		lines = new String[names.size()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = names.elementAt(i) + " +" + sums.elementAt(i);
		}
	}

	public void paint(Graphics g) {
		drawBox(g, lines, 0xFFFFFF);
	}
}
