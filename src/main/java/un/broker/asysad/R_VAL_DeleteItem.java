package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Header totals after an item is deleted. Registered by DS_Itm.define_ValuationNoteBusinessRule on event 1028.
 * The item's amounts and gross mass leave the header totals, as if each changed from its value
 * (the DATA_CHANGING half of R_VAL_ComputeTotal and R_VAL_ComputeNmuTotal).
 */
public class R_VAL_DeleteItem extends Rule {

	/**
	 * One instance serves every registration; the rule keeps no state of its own.
	 */
	private static R_VAL_DeleteItem sharedInstance = null;

	private R_VAL_DeleteItem() {
	}

	public static final R_VAL_DeleteItem sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_DeleteItem();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// Any data other than an item is ignored.
		if (!(e.getData() instanceof DS_Itm))
			return;
		DataSet vit = ((DS_Itm) e.getData()).ds("VIT");
		// DATA_CHANGING takes each field's current value out of the header totals without adding a
		// new one.
		int leaving = KernelEventConstants.DATA_CHANGING.getID();
		R_VAL_ComputeTotal.sharedInstance().apply(new KernelEvent(vit.ds("INV").ds("AMT").de("NMU"), leaving));
		R_VAL_ComputeTotal.sharedInstance().apply(new KernelEvent(vit.ds("INV").ds("AMT").de("FCX"), leaving));
		R_VAL_ComputeTotal.sharedInstance().apply(new KernelEvent(vit.ds("WGT").de("GRS"), leaving));
		// The five cost lines each carry their own national amount.
		for (String line : new String[] { "EFR", "IFR", "INS", "OTC", "DED" }) {
			R_VAL_ComputeNmuTotal.sharedInstance().apply(new KernelEvent(vit.ds(line).ds("AMT").de("NMU"), leaving));
		}
	}
}
