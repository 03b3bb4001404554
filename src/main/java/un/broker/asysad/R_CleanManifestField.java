package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Clears the manifest write-off errors when a listed field changes. Registered by DS_Itm.define_DocumentRules on C_asysad.removeManifestErrorOnItem DATA_CHANGED.
 */
public class R_CleanManifestField extends Rule {

	private static R_CleanManifestField sharedInstance = null;

	private R_CleanManifestField() {
	}

	public static final R_CleanManifestField sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CleanManifestField();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
