package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Tax base from VIT.STV / VIT.WGT.NET. Registered by DS_Itm.define_TaxationRule on DATA_VERIFY.
 * The item's value or net mass is a base of its taxes: the item is told to compute its tax base
 * again (COMPUTE_ITEM_TAX_BASE).
 */
public class R_SetTaxBase extends Rule implements C_asysad {

	private static R_SetTaxBase sharedInstance = null;

	private R_SetTaxBase() {
	}

	public static final R_SetTaxBase sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_SetTaxBase();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// A field outside an item has no item to recompute, so it is ignored.
		DataSet itm = e.getDataField().getAncestor(DS_Itm.class);
		if (itm != null)
			itm.fire(new KernelEvent(itm, COMPUTE_ITEM_TAX_BASE));
	}
}
