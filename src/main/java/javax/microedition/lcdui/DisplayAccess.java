package javax.microedition.lcdui;

/**
 * Delivers the platform's lifecycle and input calls to the current Canvas of a Display, at once
 * on the calling thread. Re-entrant: a handler may call in again. With no current Canvas the calls
 * do nothing.
 */
public final class DisplayAccess {
	private final Display display;

	DisplayAccess(Display display) {
		this.display = display;
	}

	public void hideNotify() {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.hideNotify();
			}
		}
	}

	public void showNotify() {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.showNotify();
			}
		}
	}

	public void keyPressed(int keyCode) {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.keyPressed(keyCode);
			}
		}
	}

	public void keyReleased(int keyCode) {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.keyReleased(keyCode);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.pointerPressed(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.pointerDragged(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		synchronized (Canvas.LOCK) {
			Canvas c = display.currentCanvas();
			if (c != null) {
				c.pointerReleased(x, y);
			}
		}
	}
}
