package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * TAR.HSC.NB3 against the agricultural policy code (.AW.ItmTarHscNb3.CtlTarCap). Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB3 DATA_VERIFY.
 */
public class R_TarCapItm extends Rule {

	private static R_TarCapItm sharedInstance = null;

	private R_TarCapItm() {
	}

	public static final R_TarCapItm sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TarCapItm();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
