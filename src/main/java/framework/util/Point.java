package framework.util;

/**
 * A point in pixels; touch points, camera locations and key frame paths.
 */
public class Point {

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
