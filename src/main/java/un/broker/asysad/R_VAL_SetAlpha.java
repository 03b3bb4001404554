package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWBigDecimal;

/**
 * The item's share (VIT.ALP) of the header costs: by value (VGS.WRK 0) or by weight (1).
 * Registered by DS_Itm.define_ValuationNoteBusinessRule on VIT.INV.AMT.FCX and VIT.WGT.GRS
 * DATA_CHANGED and on event 5042.
 * By value: item invoice / declared invoice; by weight: item gross mass / declared gross mass
 * (0 when the declared one is 0). Its change apportions the header costs (R_VAL_ChkAlpha).
 */
public class R_VAL_SetAlpha extends Rule {

	/**
	 * Each item registers its own instance bound to its VIT.
	 */
	private DataSet vit;

	public R_VAL_SetAlpha(DataSet vit) {
		this.vit = vit;
	}

	public void apply(KernelEvent e) {
		D_asysad sad = (D_asysad) vit.getDocument();
		if (sad == null)
			return;
		BigDecimal part;
		BigDecimal whole;
		// Any other VGS.WRK leaves ALP untouched.
		if (sad.isVal_Wrk(0)) {
			part = new AWBigDecimal(vit.ds("INV").ds("AMT").de("FCX").getBigDecimal(BigDecimal.ZERO), "OthCurVal");
			whole = new AWBigDecimal(sad.ds("VGS").ds("INV").ds("AMT").de("FCX").getBigDecimal(BigDecimal.ZERO), "OthCurVal");
		} else if (sad.isVal_Wrk(1)) {
			part = new AWBigDecimal(vit.ds("WGT").de("GRS").getBigDecimal(BigDecimal.ZERO), "WGT");
			whole = new AWBigDecimal(sad.ds("VGS").ds("WGT").de("GRS").getBigDecimal(BigDecimal.ZERO), "WGT");
		} else {
			return;
		}
		BigDecimal alpha = BigDecimal.ZERO;
		// A zero declared total leaves the share at 0.
		if (whole.compareTo(BigDecimal.ZERO) != 0) {
			try {
				// An exact quotient is kept as it is, e.g. 250 / 1000 = 0.25.
				alpha = part.divide(whole);
			} catch (final ArithmeticException excp) {
				// A quotient that does not terminate throws; 8 places rounded half up then give 1
				// / 3 = 0.33333333.
				alpha = part.divide(whole, 8, 4);
			}
		}
		vit.de("ALP").tryToSetContent(alpha);
		vit.de("ALP").changeOriginalContent();
	}
}
