// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

public interface RuleInterface {
	void execute(KernelEvent e);
}
