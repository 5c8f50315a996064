package framework.script;

import framework.map.sprite.Role;
import framework.script.bean.Const;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * One compiled script (.sc) and its run state. ScInterPreter.LoadScript fills the line tables and
 * the file variables, and the interpreter drives currentScriptLine.
 */
public class Script {
	/** The role that owns or triggered the script. */
	public Role owner;
	/** Full path including ".sc"; also the cache key of ScInterPreter. */
	public String name;
	public boolean isQuickScript;
	/** Number of lines. Reaching the last line ends the script. */
	public int scriptSize;
	/** Command code of each line. */
	public short[] cmdScript;
	/** Int arguments of each line. */
	public int[][] intScript;
	/** String arguments of each line. */
	public String[][] strScript;
	/** Method name to Method, as read from the file. */
	public Hashtable method = new Hashtable();
	/** File constants and variables (Const), plus values popped by command 62. */
	public Vector localVar = new Vector();
	/** Variables defined by command 60 and values popped by command 62 (Const). */
	public Vector tempVar = new Vector();
	public boolean alive;
	/** Index of the line that runs next. */
	public int currentScriptLine;
	/** A background script: it does not block player input. */
	public boolean isMonitorScript;
	public boolean isPaused;
	public int pauseTime;
	/** Skips every wait check of the interpreter. */
	public boolean multiMode;

	// File variables and quick flag as they were at the first registration, restored on every
	// later one, because removeScript empties localVar of this cached object.
	private String[] initNames;
	private int[] initValues;
	private boolean initQuick;
	// Sizes of localVar and tempVar at each inMethod, two Integers per open call.
	private Stack scopes = new Stack();

	public Script(Role role) {
		owner = role;
	}

	/**
	 * Called when the script is registered: it starts again from line 0 with the file's variables.
	 * alive, isMonitorScript and name are left alone.
	 */
	public void resetScript() {
		int i;
		if (initNames == null) {
			initNames = new String[localVar.size()];
			initValues = new int[localVar.size()];
			for (i = 0; i < initNames.length; i++) {
				Const c = (Const) localVar.elementAt(i);
				initNames[i] = c.name;
				initValues[i] = c.getValue();
			}
			initQuick = isQuickScript;
		} else {
			localVar.removeAllElements();
			for (i = 0; i < initNames.length; i++) {
				localVar.addElement(new Const(initNames[i], initValues[i]));
			}
			isQuickScript = initQuick;
		}
		tempVar.removeAllElements();
		scopes.removeAllElements();
		currentScriptLine = 0;
		isPaused = false;
		pauseTime = 0;
		multiMode = false;
	}

	public int getIntValue(int i) {
		return intScript[currentScriptLine][i];
	}

	public String getStrValue(int i) {
		return strScript[currentScriptLine][i];
	}

	/** Nonzero is true. */
	public boolean getBoolValue(int i) {
		return intScript[currentScriptLine][i] != 0;
	}

	/** The first tempVar entry with this name, or null. */
	public Const getTempVar(String name) {
		for (int i = 0; i < tempVar.size(); i++) {
			Const c = (Const) tempVar.elementAt(i);
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** Opens a method scope (command 66), before the parameters are popped. */
	public void inMethod() {
		scopes.push(new Integer(localVar.size()));
		scopes.push(new Integer(tempVar.size()));
	}

	/** Closes the innermost method scope (command 63): drops its parameters and locals. */
	public void outMethod() {
		if (!scopes.isEmpty()) {
			tempVar.setSize(((Integer) scopes.pop()).intValue());
			localVar.setSize(((Integer) scopes.pop()).intValue());
		}
	}

	/** Moves the script back by l lines. */
	public void back(int l) {
		currentScriptLine -= l;
	}
}
