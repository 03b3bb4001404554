package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Commodity code check against UN_TAR_TAB. Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB1/NB2 DATA_VERIFY.
 */
public class R_ChkTarLocal extends Rule {

	private static R_ChkTarLocal sharedInstance = null;

	private R_ChkTarLocal() {
	}

	public static final R_ChkTarLocal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkTarLocal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
