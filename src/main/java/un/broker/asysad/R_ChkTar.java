package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Commodity code check through the server (un.remotetartabinvocation set). Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB1/NB2 DATA_VERIFY.
 */
public class R_ChkTar extends Rule {

	private static R_ChkTar sharedInstance = null;

	private R_ChkTar() {
	}

	public static final R_ChkTar sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkTar();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
