package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Market-value basis (VIT.MKT.*) from UN_MKT_TAB by HS code and weights. Registered by DS_Itm.define_DocumentRules on VIT.WGT.GRS/NET DATA_CHANGED, TAR.HSC.NB1 DATA_VERIFY, TAR.HSC.NB2 DATA_CHANGED.
 */
public class R_MKT_Basis extends Rule {

	private static R_MKT_Basis sharedInstance = null;

	private R_MKT_Basis() {
	}

	public static final R_MKT_Basis sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_MKT_Basis();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
