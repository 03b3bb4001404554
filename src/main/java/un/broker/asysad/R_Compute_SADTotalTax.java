package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Item TAX.AMT change (old value on DATA_CHANGING, new on DATA_CHANGED) into FIN.AMT.DTY. Registered by DS_Itm.define_TaxationRule.
 * Only the amount of an item whose mode of payment is not guaranteed ("0") or "2"/"3" is duty,
 * as R_DoTaxation counts it.
 */
public class R_Compute_SADTotalTax extends Rule {

	private static R_Compute_SADTotalTax sharedInstance = null;

	private R_Compute_SADTotalTax() {
	}

	public static final R_Compute_SADTotalTax sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_Compute_SADTotalTax();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField amt = e.getDataField();
		DataSet sad = amt.getDocument();
		if (sad == null)
			return;
		// MOP is read from the same data set as the amount.
		String mop = amt.getParent().de("MOP").getString("").trim();
		// These modes are skipped on both events, so their amounts never enter or leave the total.
		if (mop.equals("0") || mop.equals("2") || mop.equals("3"))
			return;
		// the old amount leaves the total before the change, the new one joins it after
		BigDecimal value = amt.getBigDecimal(BigDecimal.ZERO);
		DataField dty = sad.ds("FIN").ds("AMT").de("DTY");
		BigDecimal total = dty.getBigDecimal(BigDecimal.ZERO);
		// Total 200 with an item going from 50 to 20: 200 - 50 = 150 before the change, 150 + 20 =
		// 170 after it.
		total = e.getID() == KernelEventConstants.DATA_CHANGING.getID() ? total.subtract(value) : total.add(value);
		dty.tryToSetContent(total.doubleValue());
	}
}
