package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Item TAX.GTY change into FIN.GTY.AMT. Registered by DS_Itm.define_TaxationRule on DATA_CHANGING and DATA_CHANGED.
 */
public class R_Compute_SADTotalGuaranteeTax extends Rule {

	private static R_Compute_SADTotalGuaranteeTax sharedInstance = null;

	private R_Compute_SADTotalGuaranteeTax() {
	}

	public static final R_Compute_SADTotalGuaranteeTax sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_Compute_SADTotalGuaranteeTax();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField gty = e.getDataField();
		DataSet sad = gty.getDocument();
		if (sad == null)
			return;
		// the old amount leaves the total before the change, the new one joins it after
		BigDecimal value = gty.getBigDecimal(BigDecimal.ZERO);
		DataField total = sad.ds("FIN").ds("GTY").de("AMT");
		BigDecimal amount = total.getBigDecimal(BigDecimal.ZERO);
		// Total 100 with an item going from 30 to 45: DATA_CHANGING gives 100 - 30 = 70, then
		// DATA_CHANGED gives 70 + 45 = 115.
		amount = e.getID() == KernelEventConstants.DATA_CHANGING.getID() ? amount.subtract(value) : amount.add(value);
		// The total is written back as a double.
		total.tryToSetContent(amount.doubleValue());
	}
}
