package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Mandatory unless the item is empty (3 items per page). Registered by DS_Itm.define_MandatoryDataRule on TAR.HSC.NB1, TAR.PRC.EXT, GDS.ORG.CTY, GDS.DS3 DATA_VERIFY when .AW.DecStd.3ItemsPerPage is Y.
 */
public class R_ConditionalMandatory extends Rule {

	private static R_ConditionalMandatory sharedInstance = null;

	private R_ConditionalMandatory() {
	}

	public static final R_ConditionalMandatory sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ConditionalMandatory();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
