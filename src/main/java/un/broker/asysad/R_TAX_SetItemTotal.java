package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * TAX.AMT/GTY/MOP from TAX.LIN. Registered by DS_Itm.define_TaxationRule on TAX.AMT/GTY/MOP DATA_VERIFY,
 * and on TAX.AMT DATA_CHANGED, so that TAX.GTY follows the lines as the taxation sets TAX.AMT.
 * The item's totals follow its tax lines when they are verified, as R_DoTaxation counts them:
 * TAX.AMT the lines of the item's mode of payment and those of any mode ("*"), TAX.GTY the
 * guaranteed lines (MOP "0").
 */
public class R_TAX_SetItemTotal extends Rule {

	private static R_TAX_SetItemTotal sharedInstance = null;

	private R_TAX_SetItemTotal() {
	}

	public static final R_TAX_SetItemTotal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TAX_SetItemTotal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataSet tax = e.getDataField().getParent();
		// The item's own mode decides which lines count in AMT.
		String itmMop = tax.de("MOP").getString("").trim();
		BigDecimal amt = BigDecimal.ZERO;
		BigDecimal gty = BigDecimal.ZERO;
		KNumberedSubDataSet lines = (KNumberedSubDataSet) tax.ds("LIN");
		for (int i = 1; i <= lines.countDocuments(); i++) {
			DataSet line = lines.getDocument(i);
			// A line without a tax code is skipped, whatever amount it holds.
			if (line.de("COD").getString("").trim().equals(""))
				continue;
			String mop = line.de("MOP").getString("").trim();
			BigDecimal value = line.de("AMT").getBigDecimal(BigDecimal.ZERO);
			// A line can count in both totals. Example: with item MOP 0, lines (0, 100), (*, 20)
			// and (1, 50) give AMT 120 and GTY 100.
			if (mop.equals(itmMop) || mop.equals("*"))
				amt = amt.add(value);
			if (mop.equals("0"))
				gty = gty.add(value);
		}
		setTotal(tax.de("AMT"), amt);
		setTotal(tax.de("GTY"), gty);
	}

	/** Only a total that differs is set: the declaration's totals move by the difference. */
	private static void setTotal(DataField field, BigDecimal total) {
		// compareTo is used rather than equals, so 100.0 and 100.00 are the same total and are not
		// set again.
		if (field.getBigDecimal(BigDecimal.ZERO).compareTo(total) != 0)
			field.tryToSetContent(total.doubleValue());
	}
}
