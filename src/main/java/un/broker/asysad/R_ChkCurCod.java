package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Currency code must exist. Registered by DS_Itm.define_ValuationNoteBusinessRule on VIT.*.CUR.COD DATA_VERIFY.
 */
public class R_ChkCurCod extends Rule {

	private static R_ChkCurCod sharedInstance = null;

	private R_ChkCurCod() {
	}

	public static final R_ChkCurCod sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkCurCod();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
