package framework.beans;

import framework.script.bean.Calcable;

/**
 * An item of the item def file with the amount the player holds. Scripts read and change the
 * amount by the item's name.
 */
public class Item implements Calcable {
	/** Position in the item def file. */
	public int id;
	public String name;
	private int value;

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void add(int n) {
		value += n;
	}
}
