package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Container numbers against the manifest. Registered by DS_Itm.define_DocumentRules on GDS.CTN.CT1..CT4 DATA_VERIFY.
 */
public class R_ChkContManifest extends Rule {

	private static R_ChkContManifest sharedInstance = null;

	private R_ChkContManifest() {
	}

	public static final R_ChkContManifest sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkContManifest();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
