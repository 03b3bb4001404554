package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Item INV NMU/FCX and WGT.GRS changes into VGS.TOT. Registered by DS_Itm.define_ValuationNoteBusinessRule on DATA_CHANGING and DATA_CHANGED.
 * On DATA_CHANGING the item's old value leaves the declaration total, on DATA_CHANGED its new
 * value joins it: VIT.INV.AMT.NMU into VGS.TOT.NMU, VIT.INV.AMT.FCX into VGS.TOT.FCX and
 * VIT.WGT.GRS into VGS.TOT.GRS.
 */
public class R_VAL_ComputeTotal extends Rule {

	private static R_VAL_ComputeTotal sharedInstance = null;

	private R_VAL_ComputeTotal() {
	}

	public static final R_VAL_ComputeTotal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_ComputeTotal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		if (sad == null)
			return;
		DataSet tot = sad.ds("VGS").ds("TOT");
		// GRS is a mass and is read in the WGT format. NMU uses the NMU format, and any other
		// field, such as FCX, uses OthCurVal.
		if (d.getName().equals("GRS")) {
			addTo(tot.de("GRS"), d, "WGT", e);
		} else {
			// The total field has the item field's name: NMU goes into TOT.NMU and FCX into
			// TOT.FCX.
			addTo(tot.de(d.getName()), d, d.getName().equals("NMU") ? "NMU" : "OthCurVal", e);
		}
	}

	/** Adds the item field's value to the total (subtracts it on DATA_CHANGING). */
	static void addTo(DataField total, DataField d, String format, KernelEvent e) {
		// The pair of events keeps the total in step: item 40 going to 60, on a total of 100,
		// gives 60, then 120. If only one of the two events reaches the rule, the total drifts.
		total.setDouble(total.getBigDecimal(BigDecimal.ZERO).add(delta(d, format, e)).doubleValue());
		total.changeOriginalContent();
	}

	/** The item field's value, negative on DATA_CHANGING (the value that leaves). */
	static BigDecimal delta(DataField d, String format, KernelEvent e) {
		BigDecimal value = GlobalConfigUtilities.getBigDecimal(d, format, BigDecimal.ZERO);
		// Every event other than DATA_CHANGING adds the value.
		return e.getID() == KernelEventConstants.DATA_CHANGING.getID() ? value.negate() : value;
	}
}
