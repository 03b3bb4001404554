package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Origin country x region (GDS.ORG.CTY, GDS.ORG.CRG). Registered by DS_Itm.define_DocumentRules on both DATA_VERIFY.
 */
public class R_CtyOrigReg extends Rule {

	private static R_CtyOrigReg sharedInstance = null;

	private R_CtyOrigReg() {
	}

	public static final R_CtyOrigReg sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CtyOrigReg();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
