/*
 * Implements SubSys with every method left empty, so it does nothing each frame. load reads
 * nothing, which leaves the stream's position unchanged.
 */
package framework;

import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class NullSystem implements SubSys {
	public void clear() {
	}

	public void init() {
	}

	public void logic() {

	}

	public void paint(final Graphics g) {

	}

	public void load(final DataInputStream din) throws IOException {
	}

	public void save(final DataBase db) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}
}
