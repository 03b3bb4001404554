package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item TAX.GTY change into FIN.GTY.AMT. Registered by DS_Itm.define_TaxationRule on DATA_CHANGING and DATA_CHANGED.
 */
public class R_Compute_SADTotalGuaranteeTax extends Rule {

	private static R_Compute_SADTotalGuaranteeTax sharedInstance = null;

	private R_Compute_SADTotalGuaranteeTax() {
	}

	public static final R_Compute_SADTotalGuaranteeTax sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_Compute_SADTotalGuaranteeTax();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 13)
	}
}
