package framework.script.bean;

/**
 * Colour markers of message text. A marker character switches the colour of the text after it and
 * is not shown. 'D' is the default colour.
 */
public class Msg {
	public static final char[] LABELS = { 'D', 'R', 'G', 'B', 'Y' };
	public static final int[] COLORS = { 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0080FF, 0xFFFF00 };

	/** Index of c in LABELS, or -1 when c is not a marker. */
	public static int getColorId(char c) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == c) {
				return i;
			}
		}
		return -1;
	}
}
