package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item EFR/IFR/INS/OTC/DED NMU changes into the header lines. Registered by DS_Itm.define_ValuationNoteBusinessRule on DATA_CHANGING and DATA_CHANGED.
 * Only in mode 2, where the header costs are the sums of the items' (in the other modes the
 * header costs are declared and apportioned to the items). The header line then holds a national
 * amount, as R_VAL_Total writes it: FCX and NMU the sum, rate 1.
 */
public class R_VAL_ComputeNmuTotal extends Rule {

	private static R_VAL_ComputeNmuTotal sharedInstance = null;

	private R_VAL_ComputeNmuTotal() {
	}

	public static final R_VAL_ComputeNmuTotal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_ComputeNmuTotal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		// Outside mode 2 the header costs are declared, so item changes must not move them.
		if (sad == null || !sad.isVal_Wrk(2))
			return;
		// VIT.EFR.AMT.NMU gives VGS.EFR
		DataSet line = sad.ds("VGS").ds(d.getParent().getParent().getName());
		// DATA_CHANGING takes out the old value and DATA_CHANGED adds the new one. Example: item
		// EFR going from 30 to 50, on a header of 200, gives 170, then 220.
		BigDecimal delta = R_VAL_ComputeTotal.delta(d, "NMU", e);
		// An unchanged value leaves the header line untouched.
		if (delta.signum() == 0)
			return;
		double total = line.ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO).add(delta).doubleValue();
		// FCX equal to NMU with rate 1 makes the header line read as a national amount.
		line.ds("AMT").de("FCX").setDouble(total);
		line.ds("CUR").de("RAT").setBigDecimal(BigDecimal.ONE);
		line.ds("AMT").de("NMU").setDouble(total);
		line.ds("AMT").changeOriginalContent();
		line.ds("CUR").de("RAT").changeOriginalContent();
	}
}
