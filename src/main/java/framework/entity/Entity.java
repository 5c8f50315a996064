/*
 * Finds a four-neighbour tile path for a Role with A* over the map held by the MapManager. The
 * open and closed lists are singly linked lists hanging off static sentinel heads shared by every
 * instance, and both are cleared at the start and end of each search. AStar keeps taking the
 * lowest-cost open node, moves it to the closed list and appends its passable, unseen neighbours.
 * It then walks father links back to write role.path.
 */
package framework.entity;

import framework.Sys;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;

public class Entity {

	private static final int maxStep = 512; // 最大步数
	private static Node openHead = new Node();
	private static Node closedHead = new Node();
	/**
	 * Neighbour order is up, left, down, right.
	 */
	private static final int offsetx[] = new int[] { 0, -1, 0, 1 };
	private static final int offsety[] = new int[] { -1, 0, 1, 0 };
	protected static int endx, endy;
	private MapManager mm;

	public Entity(MapManager mm) {
		this.mm = mm;
	}

	/**
	 * Both the start and the target tiles come from pixel coordinates divided by tileWH.
	 */
	public int[] request(Role role){
		return AStar(role.x / PMap.tileWH, role.y / PMap.tileWH, 
					role.target.x / PMap.tileWH, role.target.y / PMap.tileWH, role);
	}
	
	public int[] request(Role role, int x, int y){
		return AStar(role.x / PMap.tileWH, role.y / PMap.tileWH,
					x / PMap.tileWH, y / PMap.tileWH, role);
	}

	/**
	 * The path is written to role.path, start tile first, with each tile packed as (y << 16) + x.
	 * Tile (3, 5) becomes 5 * 65536 + 3 = 327683.
	 */
	private int[] AStar(int startx, int starty, int _endx, int _endy, Role role) {
		
		endx = _endx;
		endy = _endy;
		openHead.nextNode = null;
		closedHead.nextNode = null;
	
		AddList(openHead, new Node(startx, starty, null));
		Node currentNode = null;
		while (openHead.nextNode != null){
			currentNode = getMiniCostList();// 取代价c最小的节点
			// The target test runs when a node is taken, not when it is added, and breaks before
			// that node is removed, so the open list is still non-empty after a success.
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			AddList(closedHead, currentNode);
			removeList(openHead, currentNode);
	
			int cx, cy;
			for (int i = 0; i < 4; i++) {
				cx = currentNode.x + offsetx[i];
				cy = currentNode.y + offsety[i];
				if (cx < 0 || cx >= mm.map.tileXSum)
					continue;
				if (cy < 0 || cy >= mm.map.tileYSum)
					continue;
				if (checkNodeInOneList(cx, cy, openHead))
					continue;
				if (checkNodeInOneList(cx, cy, closedHead))
					continue;

				// The bounds and list checks run first, so canPass is asked at most once per tile
				// in a search.
				if(!mm.map.canPass(role, cx, cy)) 
					continue;
								
				AddList(openHead, new Node(cx, cy, currentNode));
			}
		}
		
		// role.path becomes null only when the open list has emptied and the last node taken was
		// not the start. An isolated start yields a one-tile path that holds just the start.
		if (openHead.nextNode == null
				&& !(currentNode.x == startx && currentNode.y == starty)) {
			//这里出现无解问题了
			if(Sys.ENABLE_LOG)System.out.println("no way");
			role.path = null;
		} else {
			// Sized by the father chain, which can be longer than maxStep (512) tiles on a large map.
			int count = 0;
			for (Node n = currentNode; n != null; n = n.fatherNode) count++;
			int[] moveList = new int[count];
			count = 0;
			while (currentNode != null) {
				moveList[count++] = (currentNode.y << 16) + currentNode.x;
				currentNode = currentNode.fatherNode;
			}
			role.path = new int[count];
			// The reversal puts the start tile at index 0, and pIndex is reset so the role follows
			// the path from its beginning.
			for (int i = 0; i < count; i++) {
				role.path[count - i - 1] = moveList[i];
			}
			role.pIndex = 0;
		}
		openHead.nextNode = null;
		closedHead.nextNode = null;
		return role.path;
	}

	private static void AddList(Node head, Node node) {
		while (head.nextNode != null) {
			head = head.nextNode;
		}
		head.nextNode = node;
	}

	/**
	 * The node's link must be cleared here. AStar appends the node to the closed list first, and
	 * until this cut the closed list would run on into the rest of the open list.
	 */
	private static void removeList(Node head, Node node) {
		Node preNode = head;
		Node nextNode = head.nextNode;
		while (nextNode != null) {
			if (nextNode == node) {
				preNode.nextNode = nextNode.nextNode;
				nextNode.nextNode = null;
				break;
			}
			preNode = nextNode;
			nextNode = nextNode.nextNode;
		}
	}

	/**
	 * Matches by coordinates, not by node identity.
	 */
	private static boolean checkNodeInOneList(int x, int y, Node head) {
		boolean result = false;

		Node nextNode = head.nextNode;
		while (nextNode != null) {
			if (nextNode.x == x && nextNode.y == y) {
				return true;
			}
			nextNode = nextNode.nextNode;
		}
		return result;
	}

	/**
	 * Requires a non-empty open list. Because the comparison is strict, the earliest-added node
	 * wins among equal costs.
	 */
	private static Node getMiniCostList() {

		Node min = openHead.nextNode;
		Node current;
		current = min.nextNode;
		while (current != null) {
			if (current.c < min.c) {
				min = current;
			}
			current = current.nextNode;
		}
		return min;
	}
}
