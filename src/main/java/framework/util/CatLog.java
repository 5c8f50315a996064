package framework.util;

/**
 * Error log. Callers log and carry on, so this never throws.
 */
public class CatLog {

	public static void printError(Throwable e) {
		e.printStackTrace();
	}
}
