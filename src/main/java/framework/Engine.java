package framework;

import javax.microedition.lcdui.Graphics;

/**
 * The game as the canvas sees it: one logic step and one paint per frame, plus the raw input and
 * the pause/resume notifications that MyGameCanvas forwards.
 */
public interface Engine {
	void logic();

	void paint(Graphics g);

	/** Raw J2ME key codes (-1..-7, 35, 42, 48..57). */
	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

	void pause();

	void resume();
}
