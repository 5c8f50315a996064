package framework.map.sprite;

import framework.animation.Playerr;
import framework.util.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * A map sprite that plays one action of an animation with its origin at (x, y). Map sprites loop;
 * one made by a script plays count times and then disappears.
 */
public class AnimatedBlock extends Block {

	public Playerr ag;

	/** Full animation path (with .bin), kept to rebuild ag in reload(). */
	private String path;

	private int aniNo;

	/** Times to play the action; 0 or less loops for ever. */
	private int count = -1;

	/** Set once a counted animation has played out; it is then neither drawn nor rebuilt. */
	private boolean ended;

	public AnimatedBlock() {
	}

	/**
	 * Script animation: action animId of sprite name (under /n97/rpg/sprite/), played count times.
	 */
	public AnimatedBlock(String name, int animId, int count) {
		this.count = count;
		setAni(name, animId);
	}

	/** location is a bare sprite name under /n97/rpg/sprite/. */
	public void setAni(String location, int aniNo) {
		setAni(new Playerr("/n97/rpg/sprite/" + location), aniNo);
	}

	public void setAni(Playerr p, int aniNo) {
		ag = p;
		path = p.ag.path;
		this.aniNo = aniNo;
		start();
	}

	/**
	 * Arms the player at the first frame, so isEnd() is false until the action has been played
	 * out (scripts may block on it before the first paint).
	 */
	private void start() {
		ag.setAction(aniNo);
		ag.setLoopCount(count);
		ag.isPlaying = true;
	}

	@Override
	public void paint(Graphics g, int offx, int offy) {
		if (!visible || ag == null || ended) {
			return;
		}
		// Calling playAction after the end would arm the count again and replay it.
		if (count > 0 && ag.isEnd()) {
			ended = true;
			return;
		}
		ag.playAction(aniNo, count);
		ag.paint(g, x - offx, y - offy);
	}

	/** Tests the rectangle of the frame being shown, placed at the origin. */
	@Override
	public boolean inScreen(int viewX, int viewY, int scrWidth, int scrHeight) {
		if (ag == null) {
			return false;
		}
		Rectangle r = ag.getRectangle(ag.currentFrameID);
		return x + r.x + r.width >= viewX && x + r.x <= viewX + scrWidth
				&& y + r.y + r.height >= viewY && y + r.y <= viewY + scrHeight;
	}

	@Override
	public void clear() {
		if (ag != null) {
			ag.clear();
			ag = null;
		}
	}

	@Override
	public void reload() {
		if (ag == null && !ended) {
			ag = new Playerr(path);
			start();
		}
	}
}
