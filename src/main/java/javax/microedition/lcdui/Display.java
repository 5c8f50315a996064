package javax.microedition.lcdui;

import com.nordanex.ShanZhaiActivity;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

/** MIDP Display: one per MIDlet, holding the Displayable shown. */
public class Display {
	private static final HashMap<MIDlet, Display> displays = new HashMap<MIDlet, Display>();

	private final DisplayAccess access = new DisplayAccess(this);
	private Displayable current;

	private Display() {
	}

	public static Display getDisplay(MIDlet m) {
		synchronized (displays) {
			Display d = displays.get(m);
			if (d == null) {
				d = new Display();
				displays.put(m, d);
			}
			return d;
		}
	}

	/** The access object of the running MIDlet's Display (ShanZhaiActivity.currMIDlet). */
	public static DisplayAccess getCurrentDisplayAccess() {
		return getDisplay(ShanZhaiActivity.currMIDlet).access;
	}

	/** Entry for the platform's input and lifecycle calls on this display. */
	public DisplayAccess getDisplayAccess() {
		return access;
	}

	/** Shows d: the old Canvas gets hideNotify, the new one showNotify. */
	public void setCurrent(Displayable d) {
		synchronized (Canvas.LOCK) {
			Displayable old = current;
			current = d;
			if (old == d) {
				return;
			}
			if (old instanceof Canvas) {
				((Canvas) old).hideNotify();
			}
			if (d instanceof Canvas) {
				((Canvas) d).showNotify();
			}
		}
	}

	public Displayable getCurrent() {
		return current;
	}

	/** @return the current Displayable if it is a Canvas, else null */
	Canvas currentCanvas() {
		Displayable d = current;
		return d instanceof Canvas ? (Canvas) d : null;
	}
}
