package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Tax base from VIT.STV / VIT.WGT.NET. Registered by DS_Itm.define_TaxationRule on DATA_VERIFY.
 */
public class R_SetTaxBase extends Rule {

	private static R_SetTaxBase sharedInstance = null;

	private R_SetTaxBase() {
	}

	public static final R_SetTaxBase sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_SetTaxBase();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 13)
	}
}
