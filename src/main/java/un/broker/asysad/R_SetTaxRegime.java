package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Tax regime from TAR.PRC.EXT / TAR.PRF. Registered by DS_Itm.define_TaxationRule on DATA_VERIFY.
 */
public class R_SetTaxRegime extends Rule {

	private static R_SetTaxRegime sharedInstance = null;

	private R_SetTaxRegime() {
	}

	public static final R_SetTaxRegime sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_SetTaxRegime();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 13)
	}
}
