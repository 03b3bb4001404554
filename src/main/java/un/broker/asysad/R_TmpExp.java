package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Temporary export procedure checks. Registered by DS_Itm.define_MandatoryDataRule on TAR.PRC.EXT DATA_VERIFY.
 */
public class R_TmpExp extends Rule {

	private static R_TmpExp sharedInstance = null;

	private R_TmpExp() {
	}

	public static final R_TmpExp sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TmpExp();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
