package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * An empty or zero value is refused. Registered by DS_Itm on VIT.INV.AMT.FCX and TAR.PRI DATA_VERIFY.
 */
public class R_StatValNotNull extends Rule {

	private static R_StatValNotNull sharedInstance = null;

	private R_StatValNotNull() {
	}

	public static final R_StatValNotNull sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_StatValNotNull();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
