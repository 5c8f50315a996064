package framework.util;

/**
 * A plain rectangle; callers create it empty and set the fields.
 */
public class Rectangle {

	public int x;
	public int y;
	public int width;
	public int height;
}
