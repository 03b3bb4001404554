package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Header totals after an item is deleted. Registered by DS_Itm.define_ValuationNoteBusinessRule on event 1028.
 */
public class R_VAL_DeleteItem extends Rule {

	private static R_VAL_DeleteItem sharedInstance = null;

	private R_VAL_DeleteItem() {
	}

	public static final R_VAL_DeleteItem sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_DeleteItem();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
