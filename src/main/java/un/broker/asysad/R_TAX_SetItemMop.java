package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * TAX.CTR to TAX.MOP. Registered by DS_Itm.define_TaxationRule on TAX.CTR DATA_VERIFY.
 */
public class R_TAX_SetItemMop extends Rule {

	private static R_TAX_SetItemMop sharedInstance = null;

	private R_TAX_SetItemMop() {
	}

	public static final R_TAX_SetItemMop sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TAX_SetItemMop();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 13)
	}
}
