package un.broker.sections;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Registered on TYP DATA_VERIFY and on DOCUMENT_INIT (a stored section's type, locked on Update):
 * the section type decides whether the flows (FLW.IMP, FLW.EXP) can be chosen. Type 1, the type a
 * new section starts with, opens both flows; any other type clears and locks them.
 */
public class R_ManageFlw extends Rule implements C_Sections {

	public void apply(KernelEvent e) {

		DataField typ = e.getData().getDocument().de(TYP);
		// While the type is blank, the flows are left as they are.
		if (typ.getString("").trim().equals("")) {
			return;
		}

		DataSet flw = typ.getDocument().ds(FLW);
		// A type that reads as no number counts as 0 and locks the flows.
		boolean withFlows = typ.getInt(0) == 1;

		flw.de(IMP).setEnabled(withFlows);
		flw.de(EXP).setEnabled(withFlows);

		if (!withFlows) {
			// Clearing keeps a locked flow from holding a stale value.
			flw.de(IMP).tryToSetContentNull();
			flw.de(EXP).tryToSetContentNull();
		}
	}
}
