package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * TAX.AMT/GTY/MOP from TAX.LIN. Registered by DS_Itm.define_TaxationRule on TAX.AMT/GTY/MOP DATA_VERIFY.
 */
public class R_TAX_SetItemTotal extends Rule {

	private static R_TAX_SetItemTotal sharedInstance = null;

	private R_TAX_SetItemTotal() {
	}

	public static final R_TAX_SetItemTotal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TAX_SetItemTotal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 13)
	}
}
