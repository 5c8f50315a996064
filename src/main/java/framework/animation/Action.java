package framework.animation;

/**
 * One action: frames of the group's frame table, each shown for lastTime[i] time units
 * (Sys.FRAME_PER_MM units; 100 is one tick at normal speed).
 */
public class Action {
	public Frame[] frames;
	public int[] lastTime;

	Action(Frame[] frames, int[] lastTime) {
		this.frames = frames;
		this.lastTime = lastTime;
	}

	/** Returns null for an index outside the action, -1 included (Layer relies on it). */
	public Frame getFrame(int i) {
		if (i < 0 || i >= frames.length) {
			return null;
		}
		return frames[i];
	}
}
