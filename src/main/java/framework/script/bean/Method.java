package framework.script.bean;

/**
 * A method entry of a compiled script: its parameter count and first line.
 */
public class Method {
	public String name;
	public int param;
	public int entrance;

	public Method(String name, int param, int entrance) {
		this.name = name;
		this.param = param;
		this.entrance = entrance;
	}
}
