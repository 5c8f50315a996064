package javax.microedition.lcdui;

import com.nordanex.ShanZhaiActivity;
import com.nordanex.achieve.AndroidSystem;

/**
 * MIDP Canvas. It paints into the game buffer AndroidSystem.buff; ShanZhaiView then shows the
 * buffer scaled on the screen. Input and lifecycle calls arrive through DisplayAccess.
 */
public abstract class Canvas extends Displayable {
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM8 = 56;

	/**
	 * Serialises paint with input and lifecycle callbacks, as MIDP does; a subclass's game loop
	 * takes it for its logic. It is re-entrant, so a handler may dispatch another event
	 * (MapManager releases from inside a drag).
	 */
	protected static final Object LOCK = new Object();

	/** The Graphics on the game buffer, reset before every paint. */
	private Graphics graphics;

	/** Does nothing: the game buffer always covers the whole screen. */
	public void setFullScreenMode(boolean mode) {
	}

	public int getWidth() {
		return AndroidSystem.instance.buff.getWidth();
	}

	public int getHeight() {
		return AndroidSystem.instance.buff.getHeight();
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}

	/** Does nothing: serviceRepaints paints the whole frame. */
	public final void repaint() {
	}

	/**
	 * Paints a frame now, on the calling thread: paint() into the game buffer from translate 0,0
	 * with the whole buffer as clip, then the current activity's view shows the buffer. The view
	 * is looked up every frame because a recreated activity has a new one.
	 */
	public final void serviceRepaints() {
		Image buff = AndroidSystem.instance.buff;
		synchronized (LOCK) {
			if (graphics == null) {
				graphics = buff.getGraphics();
			}
			graphics.reset(buff.getWidth(), buff.getHeight());
			paint(graphics);
		}
		ShanZhaiActivity activity = ShanZhaiActivity.getInstance();
		if (activity != null && activity.view != null) {
			activity.view.repaint();
		}
	}
}
