package framework.animation;

/**
 * A box of a frame, relative to the frame origin and drawn facing left. Callers mirror it
 * themselves for the right-facing direction.
 * Types in use: 0 body, 1 attack, 4 head (y of the hit number). UI frames use the boxes of any
 * type, by index, as layout anchors and touch zones.
 */
public class CollisionArea {
	public int type;
	public int x;
	public int y;
	public int width;
	public int height;
}
