package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Container number format and duplicates. Registered by DS_Itm.define_DocumentRules on GDS.CTN.CT1..CT4 DATA_VERIFY.
 */
public class R_TestContainers extends Rule {

	private static R_TestContainers sharedInstance = null;

	private R_TestContainers() {
	}

	public static final R_TestContainers sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TestContainers();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
