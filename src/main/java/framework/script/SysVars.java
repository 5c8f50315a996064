package framework.script;

/**
 * System variables predefined as 0 for scripts. The engine feeds none (GetAttr and GetHeroAttr
 * are stubs), so the list is empty.
 */
public interface SysVars {
	String[] vars = {};
}
