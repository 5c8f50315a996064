package framework;

import framework.storage.Saveable;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game (cover, map, menu, shop, movie ...). SimpleGame keeps one current
 * subsystem and forwards logic, paint and touch input to it. Keys are not forwarded: subsystems
 * poll Global.
 */
public interface SubSys extends Saveable {
	/** Loads the resources of the subsystem. */
	void init();

	/** Releases the resources of the subsystem. */
	void clear();

	void logic();

	void paint(Graphics g);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);
}
