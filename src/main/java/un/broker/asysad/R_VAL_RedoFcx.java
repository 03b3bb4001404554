package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Recomputation when VIT.INV.AMT.FCX or TAR.HSC.NB1 changes. Registered by DS_Itm.define_ValuationNoteBusinessRule on DATA_CHANGED.
 * The item's valuation set-up (R_VAL_SetWrkItm, R_VAL_CopyCurItm on event 5039: the default
 * zero costs and the header currencies) waits for an item with content and an invoice amount; the
 * invoice amount or the commodity code that gives it that content fires 5039 on the item again.
 */
public class R_VAL_RedoFcx extends Rule {

	private static R_VAL_RedoFcx sharedInstance = null;

	private R_VAL_RedoFcx() {
	}

	public static final R_VAL_RedoFcx sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_RedoFcx();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataSet itm = e.getDataField().getSubDocument();
		// The set-up waits for a detached, empty or non-item subdocument to have content.
		if (!(itm instanceof DS_Itm) || itm.getDocument() == null || itm.isEmpty())
			return;
		// VAL_SET_WORK re-runs the item's valuation set-up now that it has content.
		itm.fire(new KernelEvent(itm, C_asysad.VAL_SET_WORK));
	}
}
