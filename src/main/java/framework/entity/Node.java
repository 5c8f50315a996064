package framework.entity;

/**
 * A tile in Entity's A* search. Nodes are chained through nextNode in the open and closed lists;
 * fatherNode leads back to the start.
 */
public class Node {

	public int x, y;

	public Node nextNode;

	public Node fatherNode;

	/** Estimated total cost: steps from the start plus Manhattan distance to Entity's end tile. */
	public int c;

	/** Steps from the start. */
	private int g;

	/** List head (sentinel). */
	public Node() {
	}

	/** Entity.endx/endy must already hold the end tile of the current search. */
	public Node(int x, int y, Node father) {
		this.x = x;
		this.y = y;
		fatherNode = father;
		g = (father == null) ? 0 : father.g + 1;
		c = g + Math.abs(x - Entity.endx) + Math.abs(y - Entity.endy);
	}
}
