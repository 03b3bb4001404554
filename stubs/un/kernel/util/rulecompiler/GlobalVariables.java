// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util.rulecompiler;

import java.util.ArrayList;
import java.util.List;

/** The state shared by the item and global taxation of one run: the rules that failed. */
public class GlobalVariables {

	private final List<String> errors = new ArrayList<>();

	/** Records that a rule failed (its name and why). */
	public void addError(String error) {
		errors.add(error);
	}

	public List<String> getErrors() {
		return errors;
	}

	public boolean isErrorInRules() {
		return !errors.isEmpty();
	}
}
