package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * The item's share (VIT.ALP) of the header costs: by value (VGS.WRK 0) or by weight (1).
 * Registered by DS_Itm.define_ValuationNoteBusinessRule on VIT.INV.AMT.FCX and VIT.WGT.GRS
 * DATA_CHANGED and on event 5042.
 */
public class R_VAL_SetAlpha extends Rule {

	private DataSet vit;

	public R_VAL_SetAlpha(DataSet vit) {
		this.vit = vit;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
