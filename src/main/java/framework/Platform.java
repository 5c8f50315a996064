package framework;

/**
 * What the game needs from its host canvas. MyGameCanvas implements repaint and serviceRepaints
 * by inheriting the public methods of javax.microedition.lcdui.Canvas.
 */
public interface Platform {
	void repaint();

	void serviceRepaints();

	/** Ends the frame loop; the application quits once the loop returns. */
	void exit();
}
