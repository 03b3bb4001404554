package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item EFR/IFR/INS/OTC/DED NMU changes into the header lines. Registered by DS_Itm.define_ValuationNoteBusinessRule on DATA_CHANGING and DATA_CHANGED.
 */
public class R_VAL_ComputeNmuTotal extends Rule {

	private static R_VAL_ComputeNmuTotal sharedInstance = null;

	private R_VAL_ComputeNmuTotal() {
	}

	public static final R_VAL_ComputeNmuTotal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_ComputeNmuTotal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
