package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Country-of-origin control (.AW.DecStd.CtyCtrl). Registered by DS_Itm.define_DocumentRules on
 * GDS.ORG.CTY DATA_VERIFY.
 */
public class R_CtyOrig extends Rule {

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
