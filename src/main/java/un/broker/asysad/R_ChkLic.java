package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Licence code (LIC.COD) check. Registered by DS_Itm.define_DocumentRules on LIC.COD DATA_VERIFY.
 */
public class R_ChkLic extends Rule {

	private static R_ChkLic sharedInstance = null;

	private R_ChkLic() {
	}

	public static final R_ChkLic sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkLic();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
