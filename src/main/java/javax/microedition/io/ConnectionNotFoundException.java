package javax.microedition.io;

import java.io.IOException;

/** Thrown by MIDlet.platformRequest when nothing can open the URL. */
public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException() {
	}

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
