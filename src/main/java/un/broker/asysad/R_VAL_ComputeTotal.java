package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item INV NMU/FCX and WGT.GRS changes into VGS.TOT. Registered by DS_Itm.define_ValuationNoteBusinessRule on DATA_CHANGING and DATA_CHANGED.
 */
public class R_VAL_ComputeTotal extends Rule {

	private static R_VAL_ComputeTotal sharedInstance = null;

	private R_VAL_ComputeTotal() {
	}

	public static final R_VAL_ComputeTotal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_ComputeTotal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
