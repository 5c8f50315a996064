package framework.map.sprite;

/**
 * The roles of a map, doubly linked through Role.pre and Role.next.
 */
public class RoleList {

	public Role start;

	/** Number of linked roles; PMap sizes its paint array from it. */
	public int size;

	private Role end;

	/** Appends r at the tail. */
	public void add(Role r) {
		r.pre = end;
		r.next = null;
		if (end == null) {
			start = r;
		} else {
			end.next = r;
		}
		end = r;
		size++;
	}

	/** Empties the list; the roles keep their stale links until they are added again. */
	public void removeAll() {
		start = null;
		end = null;
		size = 0;
	}

	/**
	 * Orders the roles by getBottomY, ascending, so lower roles are painted later. Insertion sort:
	 * equal roles keep their order, and an already sorted list costs one pass.
	 */
	public void sort() {
		Role r = start;
		start = null;
		end = null;
		while (r != null) {
			Role next = r.next;
			int key = r.getBottomY();
			Role after = end;
			while (after != null && after.getBottomY() > key) {
				after = after.pre;
			}
			// link r behind after, or at the head when after is null
			r.pre = after;
			r.next = (after == null) ? start : after.next;
			if (r.next == null) {
				end = r;
			} else {
				r.next.pre = r;
			}
			if (after == null) {
				start = r;
			} else {
				after.next = r;
			}
			r = next;
		}
	}

	/** The role with the given id, or null. */
	public Role getRole(int id) {
		for (Role r = start; r != null; r = r.next) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}
}
