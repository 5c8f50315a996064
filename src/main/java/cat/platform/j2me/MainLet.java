package cat.platform.j2me;

import com.nordanex.ShanZhaiActivity;

import framework.SimpleGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet of the game (named by the "midlet" string resource): builds the game and its canvas
 * and starts the frame loop.
 */
public class MainLet extends MIDlet {
	public static MainLet instance;

	private MyGameCanvas canvas;

	public MainLet() {
		instance = this;
	}

	protected void startApp() {
		// A MIDlet is started again after a pause; the game is built only once.
		if (canvas != null) {
			return;
		}
		SimpleGame game = new SimpleGame();
		canvas = new MyGameCanvas(game);
		game.setPlatform(canvas);
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/** Called by the frame loop once it has ended: closes the application. */
	public static void quitApp() {
		ShanZhaiActivity.getInstance().exit();
	}
}
