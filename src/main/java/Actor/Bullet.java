/*
 * Moves a projectile that leaves the hero in an arc and then plays an explosion animation before
 * it hides itself. Each frame, update moves it according to state: ACT moves it, and DIE waits for
 * the animation to end, then clears MapManager.isbomb. paint draws the still image in ACT or the
 * animation in DIE. init must run after construction, since it sets speed, the phase counters, the
 * direction and the ACT state.
 */
package Actor;

import Actor.attack.AttackableRole;

import framework.Global;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends AttackableRole{
	// 向下移动的距离
	public int height = 8;
	// 子弹的状态
	public int state;
	public boolean isLeftbomb = false;
	public boolean isRightbomb = false;
	// 向x轴移动的距离
	public int beforx;
	public boolean action = false;
	public int x;
	public int y;
	public int w;
	public int h;
	Image bombimg;
	public static final int ACT = 0;
	public static final int DIE = 1;
	public int speedx;
	public int speedy;
	/**
	 * Spawns 20 pixels from the hero: right of role.x when Global.walkHero.direct is 3, left
	 * otherwise, and 20 above role.y.
	 */
	public Bullet(int id, Role role, Entity entity, PMap map) {
		super(id, role, entity, map);
		if(Global.walkHero.direct == 3){
			x = role.x + 20;
		}else{
			x = role.x - 20;
		}
		y = role.y - 20;
		w = 10;
		h = role.height;
		ag = new Playerr("/n97/rpg/sprite/BZ");
		bombimg = Tool.getImage("/n97/rpg/sprite/SL.png");
	}

	public void init(PMap map, int role) {
		speedx = 12;
		speedy = 0;
		beforx = 0;
		setVisible(true);
		setState(0);
		this.direct = role;
	}

	@Override
	public void paint(Graphics g, int offx, int offy) {
		switch (state) {
		case ACT:
			g.drawImage(bombimg, x - offx, y - h - offy, 20);
			
			break;
		case DIE:
			ag.playAction(0, 1);
			if (direct == 3) {
				ag.paint(g, x + w - offx, y - h - offy);
			} else {
				ag.paint(g, x - offx, y - h - offy);
			}
			break;
		}
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}
	
	public int getState(){
		return this.state;
	}

	public boolean getViside() {
		return this.visible;
	}

	public void update() {
		switch (state) {
		case ACT:
			// Rise phase: speedy goes 4, 8, then 12 is clamped to height (8) and action flips, so
			// y first drops by 4 and then by 8.
			if (!action) {
				speedy += 4;
				if (speedy > height) {
					speedy = height;
					action = true;
				}
			} else {
				// Fall phase: once speedy reaches -24, beforx grows by 3 each frame, so after four
				// more frames (3, 6, 9, 12) the bullet enters DIE.
				speedy -= 4;
				if (speedy <= -24) {
					beforx += 3;
					if (beforx >= 12) {
						action = false;
						speedy = 0;
						setState(DIE);
					}
				}
			}
			if (action) {
				if (speedy < 0) {
					// Vertical moves stop once beforx is nonzero, so the last frames before DIE
					// only move the bullet sideways.
					if (beforx == 0) {
						y -= speedy;
					}
				} else if (speedy > 0) {
					y += speedy;
				}else{
					y+= 4;
				}
			} else {
				y -= speedy;
			}
			// The step is speedx (12) while beforx is 0, then beforx itself (3, 6, 9, 12).
			if (direct == 3) {
				if (beforx == 0) {
					x += (speedx + beforx);
				}else{
					x+= beforx;
				}
			} else {
				if (beforx == 0) {
					x -= (speedx + beforx);
				}else{
					x-= beforx;
				}
			}
			break;
		case DIE:
			// Visible stays true until the explosion's last frame.
			if (ag.isLastFrame()) {
				MapManager.isbomb = false;
				setVisible(false);
			}
			break;
		}
	}
}
