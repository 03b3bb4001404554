package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Single transport document (.AW.ManStd.SingleBol = Y): LNK.TPT of the items follows the first item. Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB1 and (item 1) LNK.TPT DATA_VERIFY.
 */
public class R_CopyBolRef extends Rule {

	private static R_CopyBolRef sharedInstance = null;

	private R_CopyBolRef() {
	}

	public static final R_CopyBolRef sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CopyBolRef();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
