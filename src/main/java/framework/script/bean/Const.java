/*
 * Holds one mutable int under a name; Script keeps these in localVar and tempVar and finds them by
 * name.
 */
package framework.script.bean;

/**
 * A named int script variable.
 */
public class Const implements Calcable {
	/**
	 * Script.getTempVar returns the first entry with an equal name, so a later duplicate is never
	 * found.
	 */
	public String name;
	private int value;

	public Const(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
