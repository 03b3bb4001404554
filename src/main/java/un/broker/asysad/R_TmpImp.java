package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Temporary import procedure checks. Registered by DS_Itm.define_MandatoryDataRule on TAR.PRC.EXT DATA_VERIFY.
 */
public class R_TmpImp extends Rule {

	private static R_TmpImp sharedInstance = null;

	private R_TmpImp() {
	}

	public static final R_TmpImp sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TmpImp();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
