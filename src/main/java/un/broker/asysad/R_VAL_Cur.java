package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Currency code: fills CUR.NAM/RAT/REF from UN_CUR_TAB and UN_RAT_TAB. Registered by DS_Itm.define_ValuationNoteBusinessRule on VIT.*.CUR.COD DATA_VERIFY.
 */
public class R_VAL_Cur extends Rule {

	private static R_VAL_Cur sharedInstance = null;

	private R_VAL_Cur() {
	}

	public static final R_VAL_Cur sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_Cur();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
