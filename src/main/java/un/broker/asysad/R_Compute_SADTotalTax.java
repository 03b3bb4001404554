package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item TAX.AMT change (old value on DATA_CHANGING, new on DATA_CHANGED) into FIN.AMT.DTY. Registered by DS_Itm.define_TaxationRule.
 */
public class R_Compute_SADTotalTax extends Rule {

	private static R_Compute_SADTotalTax sharedInstance = null;

	private R_Compute_SADTotalTax() {
	}

	public static final R_Compute_SADTotalTax sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_Compute_SADTotalTax();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 13)
	}
}
