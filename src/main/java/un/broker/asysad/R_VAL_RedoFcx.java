package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Recomputation when VIT.INV.AMT.FCX or TAR.HSC.NB1 changes. Registered by DS_Itm.define_ValuationNoteBusinessRule on DATA_CHANGED.
 */
public class R_VAL_RedoFcx extends Rule {

	private static R_VAL_RedoFcx sharedInstance = null;

	private R_VAL_RedoFcx() {
	}

	public static final R_VAL_RedoFcx sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_RedoFcx();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
