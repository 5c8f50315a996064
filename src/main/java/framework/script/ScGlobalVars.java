package framework.script;

/**
 * Global script variables that the engine itself writes or reads. Each is defined as 0 in
 * Global.sconst when not yet present.
 */
public interface ScGlobalVars {
	/** 0: key accepted by Scan, 1: choice result, 2: selected row of the list box. */
	String[] vars = { "scanKey", "choice", "listIndex" };
}
