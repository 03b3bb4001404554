package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Tax regime from TAR.PRC.EXT / TAR.PRF. Registered by DS_Itm.define_TaxationRule on DATA_VERIFY.
 * The item's procedure or preference decides its tax regime: the item is told to compute its
 * regime again (COMPUTE_ITEM_REGIME).
 */
public class R_SetTaxRegime extends Rule implements C_asysad {

	private static R_SetTaxRegime sharedInstance = null;

	private R_SetTaxRegime() {
	}

	public static final R_SetTaxRegime sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_SetTaxRegime();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// A field outside an item has no item to recompute, so it is ignored.
		DataSet itm = e.getDataField().getAncestor(DS_Itm.class);
		if (itm != null)
			itm.fire(new KernelEvent(itm, COMPUTE_ITEM_REGIME));
	}
}
