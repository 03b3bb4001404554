package un.broker.asysad;

import java.util.HashSet;
import java.util.Set;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * TAX.CTR to TAX.MOP. Registered by DS_Itm.define_TaxationRule on TAX.CTR DATA_VERIFY.
 * The item's mode of payment from its tax lines, in the order R_DoTaxation gives it: "1" when a
 * line is paid, else "0", "2", "3"; empty without one of them.
 */
public class R_TAX_SetItemMop extends Rule {

	private static R_TAX_SetItemMop sharedInstance = null;

	private R_TAX_SetItemMop() {
	}

	public static final R_TAX_SetItemMop sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TAX_SetItemMop();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataSet tax = e.getDataField().getParent();
		// Only which modes occur matters, not how many lines have each. An empty MOP adds "",
		// which never wins.
		Set<String> mops = new HashSet<String>();
		KNumberedSubDataSet lines = (KNumberedSubDataSet) tax.ds("LIN");
		for (int i = 1; i <= lines.countDocuments(); i++) {
			mops.add(lines.getDocument(i).de("MOP").getString("").trim());
		}
		String itmMop = "";
		// This is a priority order, not a numeric one. Example: lines with modes 0, 2 and 1 give
		// 1; lines with 2 and 3 give 2.
		for (String mop : new String[] { "1", "0", "2", "3" }) {
			if (mops.contains(mop)) {
				itmMop = mop;
				break;
			}
		}
		if (!itmMop.equals(tax.de("MOP").getString("").trim()))
			tax.de("MOP").tryToSetContent(itmMop);
	}
}
