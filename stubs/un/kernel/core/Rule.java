// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core;

import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;

public class Rule extends so.kernel.core.Rule {

	/** Raises an error outside a rule instance. */
	public static void error(MessageDestination dest, String message, KernelEvent channel) {
		new Rule().setError(dest, message, channel);
	}
}
