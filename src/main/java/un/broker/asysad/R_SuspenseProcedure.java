package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Suspense/warehouse procedure checks. Registered by DS_Itm.define_DocumentRules on TAR.PRC.EXT and LNK.PRV.WHS DATA_VERIFY.
 */
public class R_SuspenseProcedure extends Rule {

	private static R_SuspenseProcedure sharedInstance = null;

	private R_SuspenseProcedure() {
	}

	public static final R_SuspenseProcedure sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_SuspenseProcedure();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
