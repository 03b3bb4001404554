package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Value details (TAR.VDT) rebuilt when an item amount or VIT.ADJ changes. Registered by
 * DS_Itm.define_ValuationNoteBusinessRule on VIT.*.AMT.NMU and VIT.ADJ DATA_CHANGED.
 */
public class R_SetVDT extends Rule {

	public void apply(KernelEvent e) {
		// TODO(issue 12)
	}
}
