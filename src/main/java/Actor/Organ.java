/*
 * Runs a moving platform that goes back and forth between two points chosen by its id. Each frame,
 * update steps it 4 pixels along each axis whose start and end differ and reverses near either
 * end. paint draws only the top half of its image. id must be 0, 1 or 2, or the constructor throws
 * ArrayIndexOutOfBoundsException.
 */
package Actor;

import framework.Global;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Organ {
	public int type;
	Image img;
	public boolean IsUpDown = true;
	public boolean IsLeftRight = true;
	public int x;
	public int y;
	/**
	 * Each row is {startX, startY, endX, endY}.
	 */
	public int[][] organMove = {{346,385,346,544},{236,208,236,480}, {418,176,418,416}};
	public int id;
	public int speedx;
	public int speedy;
	public int w;
	public int h;
	public Organ(int id) {
		this.id = id;
		x = organMove[id][0];
		y = organMove[id][1];
		w = 74;
		h = 12;
		speedx = 4;
		speedy = 4;
		init();
	}

	public void init() {
		img = Tool.getImage("/n97/rpg/sprite/SN_shengjiangti.png");
	}

	public void paint(Graphics g, int offx, int offy) {
		// The clip shows the top half of the image; resetting it to the screen afterwards keeps
		// later draws unclipped.
		g.setClip(x - offx, y - offy, img.getWidth(), img.getHeight()/2);
		g.drawImage(img, x - offx, y - offy, 20);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}

	public void update() {
		int oldX = organMove[id][0];
		int oldY = organMove[id][1];
		int newX = organMove[id][2];
		int newY = organMove[id][3];
		// For id 0, y climbs 385, 389, … 541, which is past 544 - 4, then falls back to 385, below
		// 389, so it covers 385 to 541.
		if (organMove[id][1] != organMove[id][3]) {
			if (IsUpDown) {
				y += speedy;
				if (y > newY - speedy) {
					IsUpDown = false;
				}
			} else {
				y -= speedy;
				if (y < oldY + speedy) {
					IsUpDown = true;
				}
			}
		}
		if (organMove[id][0] != organMove[id][2]) {
			if (IsLeftRight) {
				x += speedx;
				if (x > newX - speedx) {
					IsLeftRight = false;
				}
			} else {
				x -= speedx;
				if (x < oldX + speedx) {
					IsLeftRight = true;
				}
			}
		}

	}
}
