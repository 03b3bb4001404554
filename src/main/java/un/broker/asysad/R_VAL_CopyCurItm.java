package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Copies the header VGS.*.CUR into the item VIT.*.CUR. Registered by DS_Itm on SUB_DOCUMENT_INIT and event 5039.
 */
public class R_VAL_CopyCurItm extends Rule {

	private static R_VAL_CopyCurItm sharedInstance = null;

	private R_VAL_CopyCurItm() {
	}

	public static final R_VAL_CopyCurItm sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_CopyCurItm();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
