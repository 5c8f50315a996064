package javax.microedition.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.DisplayAccess;

/** Lets the Android activity reach the protected lifecycle of its MIDlet. */
public final class MIDletAccess {
	private final MIDlet midlet;

	MIDletAccess(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** Runs the MIDlet's startApp(). */
	public void startApp() {
		midlet.startApp();
	}

	/** @return the access object of this MIDlet's Display */
	public DisplayAccess getDisplayAccess() {
		return Display.getDisplay(midlet).getDisplayAccess();
	}
}
