package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Preference (TAR.PRF) against the origin country (UN_PRF_CTY). Registered by DS_Itm.define_DocumentRules on GDS.ORG.CTY and TAR.PRF DATA_VERIFY.
 */
public class R_PrfCtyItm extends Rule {

	private static R_PrfCtyItm sharedInstance = null;

	private R_PrfCtyItm() {
	}

	public static final R_PrfCtyItm sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_PrfCtyItm();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
