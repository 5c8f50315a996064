package framework.map.sprite;

/**
 * Facing of a role. The art faces LEFT; RIGHT is drawn mirrored.
 */
public interface Direction {

	int DOWN = 0;

	int UP = 1;

	int LEFT = 2;

	int RIGHT = 3;
}
