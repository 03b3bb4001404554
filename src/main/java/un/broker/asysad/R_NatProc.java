package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * National procedure: TAR.PRC.EXT changed derives or clears TAR.PRC.NAT; TAR.PRC.NAT verify checks the pair (UN_CP4_CP3). Registered by DS_Itm.define_DocumentRules on TAR.PRC.EXT DATA_CHANGED and TAR.PRC.NAT DATA_VERIFY.
 */
public class R_NatProc extends Rule {

	private static R_NatProc sharedInstance = null;

	private R_NatProc() {
	}

	public static final R_NatProc sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_NatProc();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
