package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Origin country name. Registered by DS_Itm.define_DocumentRules on GDS.ORG.CTY DATA_VERIFY (twice).
 */
public class R_CtyOrigNam extends Rule {

	private static R_CtyOrigNam sharedInstance = null;

	private R_CtyOrigNam() {
	}

	public static final R_CtyOrigNam sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CtyOrigNam();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
