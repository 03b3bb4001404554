package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item valuation defaults. Registered by DS_Itm.define_ClientBusinessRule on SUB_DOCUMENT_INIT.
 */
public class R_VAL_Init_Item extends Rule {

	private static R_VAL_Init_Item sharedInstance = null;

	private R_VAL_Init_Item() {
	}

	public static final R_VAL_Init_Item sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_Init_Item();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
