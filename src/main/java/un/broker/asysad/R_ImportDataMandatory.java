package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Configuration-driven mandatory data of an import item. Passed by DS_Itm.define_DocumentRules to GlobalConfigUtilities.applyConfig.
 */
public class R_ImportDataMandatory extends Rule {

	private static R_ImportDataMandatory sharedInstance = null;

	private R_ImportDataMandatory() {
	}

	public static final R_ImportDataMandatory sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ImportDataMandatory();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
