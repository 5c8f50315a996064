package framework.script.bean;

/**
 * Something a script can read and assign: a variable or an item count.
 */
public interface Calcable {
	int getValue();

	void setValue(int value);
}
