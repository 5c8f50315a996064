package framework.script;

/**
 * Hook for game specific script commands.
 */
public interface ExtendScInterface {
	void execute(Script script);
}
