/*
 * Spreads the header (VGS) cost segments over one item's valuation segments by multiplying each
 * header FCX by a ratio. apply treats the triggering field's parent as the item's valuation set.
 * It skips empty items with no invoice amount and acts only when sad.isVal_Wrk(0) or
 * sad.isVal_Wrk(1) holds. In mode 1, EFR and IFR use the item's ALP ratio, while INS, OTC and DED
 * use item invoice / header invoice; otherwise all five use ALP. setAmtSegment does each copy,
 * writing either the scaled value or null.
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWBigDecimal;
import un.kernel.util.AWUtil;

/**
 * Rule : check alpha.
 *  
 */
public class R_VAL_ChkAlpha extends Rule {

	private static R_VAL_ChkAlpha sharedInstance = null;

	private R_VAL_ChkAlpha() {
	}

	public static final R_VAL_ChkAlpha sharedInstance() {
		if (null == sharedInstance) {
			sharedInstance = new R_VAL_ChkAlpha();
		}
		return sharedInstance;
	}

	public void apply(KernelEvent e) {

		final DataField d = e.getDataField();
		final D_asysad sad = (D_asysad) d.getDocument();
		// Its ALP, INV and cost segments are read and written below.
		final DataSet vit = d.getParent();

		// skip empty items without invoice amount
		if (d.getSubDocument() != null
				&& d.getSubDocument() instanceof DS_Itm) {
			final DS_Itm itm = (DS_Itm) d.getSubDocument();
			if (itm != null && itm.isEmpty()
					&& itm.ds("VIT").ds("INV").ds("AMT").de("FCX")
							.getDouble(0.0) == 0.0) {
				return;
			}
		}

		if (sad.isVal_Wrk(0)
				|| sad.isVal_Wrk(1)) {
			final DataSet vgs = sad.ds("VGS");

			// Commas are removed from ALP, and a missing ALP reads as "0", so every distributed
			// amount becomes zero.
			BigDecimal alpha = new AWBigDecimal(AWUtil.removeCommas(vit.de("ALP").getString("0").trim()));

			if (sad.isVal_Wrk(1)) {
				setAmtSegment(vgs.ds("EFR").ds("AMT"), vit.ds("EFR")
						.ds("AMT"), alpha);
				setAmtSegment(vgs.ds("IFR").ds("AMT"), vit.ds("IFR")
						.ds("AMT"), alpha);

				final AWBigDecimal vgs_inv_amt_fcx = new AWBigDecimal(vgs
						.ds("INV").ds("AMT").de("FCX").getBigDecimal(BigDecimal.ZERO),
						"OthCurVal"); 

				final AWBigDecimal vit_inv_amt_fcx = new AWBigDecimal(vit
					.ds("INV").ds("AMT").de("FCX").getBigDecimal(BigDecimal.ZERO),
					"OthCurVal");

				// The ratio stays zero when the header invoice is zero. For example, an item
				// invoice of 250 against a header invoice of 1000 gives 0.25, so a header
				// insurance of 80 gives item insurance 20.
				BigDecimal alphaVal = new AWBigDecimal();
				if (vgs_inv_amt_fcx.compareTo(BigDecimal.ZERO) != 0) {
					try {
						alphaVal = vit_inv_amt_fcx
							.divideWithoutFormat(vgs_inv_amt_fcx);
					} catch (final ArithmeticException excp) {
						try {
							alphaVal = vit_inv_amt_fcx.divide(vgs_inv_amt_fcx, 8, 4);
						} catch (final ArithmeticException exp2) {
							alphaVal = vit_inv_amt_fcx;
						}
					}
				 
				}
				
				alpha = alphaVal;
				setAmtSegment(vgs.ds("INS").ds("AMT"), vit.ds("INS")
						.ds("AMT"), alphaVal);
				setAmtSegment(vgs.ds("OTC").ds("AMT"), vit.ds("OTC")
						.ds("AMT"), alphaVal); 
				setAmtSegment(vgs.ds("DED").ds("AMT"), vit.ds("DED")
						.ds("AMT"), alphaVal);

			} else {
				// sets other currency value for items
				setAmtSegment(vgs.ds("EFR").ds("AMT"), vit.ds("EFR")
						.ds("AMT"), alpha);
				setAmtSegment(vgs.ds("IFR").ds("AMT"), vit.ds("IFR")
						.ds("AMT"), alpha);
				setAmtSegment(vgs.ds("INS").ds("AMT"), vit.ds("INS")
						.ds("AMT"), alpha);
				setAmtSegment(vgs.ds("OTC").ds("AMT"), vit.ds("OTC")
						.ds("AMT"), alpha);
				setAmtSegment(vgs.ds("DED").ds("AMT"), vit.ds("DED")
						.ds("AMT"), alpha);

			}
		}
	}

	/**
	 * A null header amount clears the item amount instead of writing zero. In both cases the
	 * result is marked as original content.
	 */
	void setAmtSegment(DataSet from, DataSet dest, BigDecimal alpha) {
		final DataField fromDF = from.de("FCX");
		final DataField destDF = dest.de("FCX");

		if (fromDF.getContent() != null) {
			final AWBigDecimal vgs_fcx = new AWBigDecimal(fromDF.getBigDecimal(BigDecimal.ZERO), "OthCurVal");
			
			final BigDecimal vit_fcx = vgs_fcx.multiply(alpha);
			destDF.setBigDecimal(vit_fcx);
			destDF.changeOriginalContent();
		} else {
			destDF.tryToSetContent(null);
			destDF.changeOriginalContent();
		}
	}

}
