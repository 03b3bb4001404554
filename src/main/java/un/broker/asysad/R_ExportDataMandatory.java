package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Configuration-driven mandatory data of an export item. Passed by DS_Itm.define_DocumentRules to GlobalConfigUtilities.applyConfig.
 */
public class R_ExportDataMandatory extends Rule {

	private static R_ExportDataMandatory sharedInstance = null;

	private R_ExportDataMandatory() {
	}

	public static final R_ExportDataMandatory sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ExportDataMandatory();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
