/*
 * Computes the national amount (NMU) of a valuation segment from its foreign amount (FCX), its
 * rate and the currency's reference value. On simplified new declarations it also fills the header
 * insurance amount. The rule is a singleton reached through sharedInstance, and its constructor
 * loads two global properties into static fields that automaticInsurance reads. apply works on the
 * segment two levels above the triggering field. It turns blanks into zeros, skips View, some
 * disabled header fields and empty items, and copies header terms of delivery to items. It then
 * looks up the currency reference in UN_RAT_TAB and sets NMU = FCX × RAT / REF. isOnlyBarrel tells
 * whether every non-empty item uses the configured package type.
 */
package un.broker.asysad;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.EventStack;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;
import un.kernel.util.AWBigDecimal;

/**
 * Rule : R_VAL_Amt, to evaluate amount
 */
public class R_VAL_Amt extends Rule {
	/**
	 * Created on the first call to sharedInstance and then reused.
	 */
	private static R_VAL_Amt sharedInstance = null;
	/**
	 * Read once, when the singleton is built, so later changes to the global properties do not
	 * affect running instances.
	 */
	private static boolean isSimplifiedEnable; 
	private static String simplifiedModel;

	private R_VAL_Amt() {
		isSimplifiedEnable = "Y".equals(GlobalConfigUtilities.getGlobalProperty("Client.asysad.simplifiedSAD"));
		simplifiedModel = GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.typSAD");
	}

	public static final R_VAL_Amt sharedInstance() {
		if (null == sharedInstance) {
			sharedInstance = new R_VAL_Amt();
		}
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		final DataField d = e.getDataField();
		// An enabled blank field becomes zero before the document is even checked, so it is
		// normalised even when the rule leaves early below.
		if (d.isEnabled() && d.getString("").trim().equals("")) {
			d.tryToSetContent(0.0);
		}
		final D_asysad sad = (D_asysad) d.getDocument();
		if (sad == null) {
			return;
		}
		if ("View".equals(sad.getStartedOperation().getName())) {
			return;
		}

		final String ratTab = "UN_RAT_TAB";

		if (d.isEnabled() && d.getString("").trim().equals("")) {
			d.tryToSetContent(0);
		}

		// When sad.isVal_Wrk(2) holds and the field is disabled, the FCX and RAT fields of the
		// header EFR, IFR, DED, OTC and INS segments are not recomputed.
		if (!d.isEnabled() && sad.isVal_Wrk(2)) {

			if (d == sad.ds("VGS").ds("EFR").ds("AMT").de("FCX")
					|| d == sad.ds("VGS").ds("EFR").ds("CUR").de("RAT")) {
				return;
			} else if (d == sad.ds("VGS").ds("IFR").ds("AMT").de("FCX")
					|| d == sad.ds("VGS").ds("IFR").ds("CUR").de("RAT")) {
				return;
			} else if (d == sad.ds("VGS").ds("DED").ds("AMT").de("FCX")
					|| d == sad.ds("VGS").ds("DED").ds("CUR").de("RAT")) {
				return;
			} else if (d == sad.ds("VGS").ds("OTC").ds("AMT").de("FCX")
					|| d == sad.ds("VGS").ds("OTC").ds("CUR").de("RAT")) {
				return;
			} else if (d == sad.ds("VGS").ds("INS").ds("AMT").de("FCX")
					|| d == sad.ds("VGS").ds("INS").ds("CUR").de("RAT")) {
				return;
			}
		}

		// Going two levels up from the field gives the segment that holds AMT and CUR; for example
		// VGS/INS/AMT/FCX leads to VGS/INS. All later reads and writes target that segment.
		final DataSet data = d.getParent().getParent();
		final DataField fcx = data.ds("AMT").de("FCX");
		final DataField rat = data.ds("CUR").de("RAT");
		final DataField nmu = data.ds("AMT").de("NMU");

		final AWBigDecimal amt_fcx = new AWBigDecimal(data.ds("AMT").de("FCX")
				.getBigDecimal(BigDecimal.ZERO), "OthCurVal");

		// An empty item whose own invoice FCX and this segment's FCX are both zero is left alone,
		// so blank items get no rates or amounts written.
		if (d.getSubDocument() != null
				&& d.getSubDocument() instanceof DS_Itm) {
			final AWBigDecimal vit_amt_fcx = new AWBigDecimal(d
					.getSubDocument().ds("VIT").ds("INV").ds("AMT").de("FCX")
					.getBigDecimal(BigDecimal.ZERO), "OthCurVal");
			if (((DS_Itm) d.getSubDocument()).isEmpty()
					&& vit_amt_fcx.compareTo(BigDecimal.ZERO) == 0
					&& amt_fcx.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
		}
		// Copy the terms of delivery code and place to the item when empty
		if (d.getSubDocument() != null
				&& d.getSubDocument() instanceof DS_Itm
				&& amt_fcx.compareTo(BigDecimal.ZERO) > 0) {
			final DS_Itm itm = (DS_Itm) d.getSubDocument();
			// The copy happens only when the item's code is empty; the header place then replaces
			// whatever place the item had.
			if (itm.ds("TPT").ds("TOD").de("COD").getString("")
					.equals("")) {
				itm
						.ds("TPT")
						.ds("TOD")
						.de("COD")
						.tryToSetContent(
								d.getDocument().ds("TPT").ds("TOD").de("COD")
										.getContent());
				itm
						.ds("TPT")
						.ds("TOD")
						.de("PLC")
						.tryToSetContent(
								d.getDocument().ds("TPT").ds("TOD").de("PLC")
										.getContent());
			}
		}

		if (amt_fcx == BigDecimal.ZERO) {
			nmu.setDouble(0.0);
			nmu.changeOriginalContent();
			if (data.ds("CUR").de("COD").getString("").trim().equals("")) {
				data.ds("CUR").de("COD").tryToSetContent("");
				data.ds("CUR").de("COD").changeOriginalContent();
				data.ds("CUR").de("RAT").tryToSetContent(0);
				data.ds("CUR").de("RAT").changeOriginalContent();

				automaticInsurance(amt_fcx, d, data, sad);

				return;
			}
		}

		// A blank FCX is stored as zero and NMU is cleared. The rate is reset only when there is
		// no currency code, and no conversion or insurance calculation follows.
		if (data.ds("AMT").de("FCX").getString("").trim().equals("")) {
			data.ds("AMT").de("FCX").setBigDecimal(BigDecimal.ZERO);
			data.ds("AMT").de("FCX").changeOriginalContent();
			nmu.setDouble(0.0);
			nmu.changeOriginalContent();
			if (data.ds("CUR").de("COD").getString("").trim().equals("")) {
				data.ds("CUR").de("RAT").tryToSetContent(BigDecimal.ZERO);
				data.ds("CUR").de("RAT").changeOriginalContent();
			}
			return;
		}
		final String curCod = data.ds("CUR").de("COD").getString("").trim();
		boolean found = false;
		double ref = 0;
		// With a currency code, its CUR_REF is searched in UN_RAT_TAB for the document's WDE date,
		// and only the first match is used.
		if (!"".equals(data.ds("CUR").de("COD").getString("").trim())) {
			final ArefHTCompatible verifier = VerifierDelegator
					.getVerifier(sad);
			final Date wde = (Date) sad.ds("PTY").de("WDE").getContent();
			Iterator< ? > it = verifier.find(ratTab, wde, "CUR_REF", "CUR_COD",
					curCod);
			if (it.hasNext()) {
				found = true;
				ref = ((Number) it.next()).doubleValue();
			}
			if (it != null) {
				verifier.closeIterator(it);
			}

			if (!found) {
				// Unknown currency: reset rate and national amount to zero
				rat.setBigDecimal(BigDecimal.ZERO);
				rat.changeOriginalContent();
				nmu.setBigDecimal(BigDecimal.ZERO);
				nmu.changeOriginalContent();
				data.ds("CUR").de("REF").tryToSetContent(0);
				data.ds("CUR").de("REF").changeOriginalContent();
				return;
			}
		}

		// A zero rate is treated as national currency. A positive FCX gets rate 1 and its currency
		// code cleared, and NMU is set to FCX whatever its sign.
		if (rat.getDouble(0.0) == 0.0) {
			if (amt_fcx.compareTo(BigDecimal.ZERO) > 0) {
				rat.setBigDecimal(BigDecimal.ONE);
				rat.changeOriginalContent();
				data.ds("CUR").de("COD").tryToSetContentNull();
				data.ds("CUR").de("COD").changeOriginalContent();
			}
			nmu.setBigDecimal(amt_fcx);
			nmu.changeOriginalContent();
			return;
		}

		// A rate of 1 with no currency code is the same national case, so the amount is copied
		// without conversion.
		if (rat.getDouble(0.0) == 1.0
				&& "".equals(data.ds("CUR").de("COD").getString("").trim())) {
			nmu.setBigDecimal(amt_fcx);
			nmu.changeOriginalContent();
			return;
		}
		final AWBigDecimal cur_rat = new AWBigDecimal(rat.getBigDecimal(BigDecimal.ZERO),
				"RAT");
		final BigDecimal cur_ref = new AWBigDecimal(ref + "");

		// coeff = RAT / REF; for example, RAT 655.957 with REF 100 gives 6.55957, so FCX 200 gives
		// NMU 1311.914. With no currency code, ref stays 0, both divisions throw, and coeff falls
		// back to RAT, so NMU = FCX × RAT.
		BigDecimal coeff = BigDecimal.ZERO;
		try {
			coeff = cur_rat.divideWithoutFormat(cur_ref);
		} catch (final ArithmeticException excp) {
			try {
				// The fallback divides to 8 decimal places with rounding mode 4, which is half-up,
				// when the unformatted division cannot be represented.
				coeff = cur_rat.divide(cur_ref, 8, 4);
			} catch (final ArithmeticException exp2) {
				coeff = cur_rat;
			}

		}

		final AWBigDecimal bd_amt_fcx = new AWBigDecimal(fcx.getBigDecimal(BigDecimal.ZERO), "OthCurVal");

		final BigDecimal result = bd_amt_fcx.multiply(coeff);

		nmu.setBigDecimal(result);
		nmu.changeOriginalContent();
		// The reference value used for the conversion is stored with the segment in CUR/REF.
		data.ds("CUR").de("REF").tryToSetContent(ref);
		data.ds("CUR").de("REF").changeOriginalContent();

		// Insurance is recalculated here and on the zero-amount path above. The other early
		// returns skip it.
		automaticInsurance(amt_fcx, d, data, sad);
	}

	/**
	 * Acts only when all of these hold: a "New" operation, simplified SAD enabled, a document type
	 * equal to the configured model, a header (not item) INV, EFR or INS segment, and not every
	 * item using the configured package type.
	 */
	private static void automaticInsurance(BigDecimal amountFCX, DataField d, DataSet data, D_asysad sad) {
		if ("New".equals(sad
				.getOperationClassName())
				&& isSimplifiedEnable
				&& simplifiedModel.equals(sad.ds("IDE")
						.ds("TYP").de("SAD").getString(""))
				&& ("INV"
						.equals(data.getName())
						|| "EFR".equals(data
								.getName()) || "INS"
						.equals(data.getName()))
				&& data.getAncestor(DS_Itm.class) == null
				&& !isOnlyBarrel(sad)) {
			final DataField insField = sad.ds("VGS").ds("INS").ds("AMT").de("FCX");
			Object originalContent = insField.getOriginalContent();

			// An INS trigger never recomputes insurance. A direct edit of the insurance field made
			// outside PERMIT_SSAD becomes its original content, which later counts as user-set.
			if ("INS".equals(data
					.getName())) {
				try {
					if (d == insField
							&& !EventStack
									.isActive("PERMIT_SSAD")) {
						d.setOriginalContent(d
								.getContent());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return;
			}

			// A positive original insurance value counts as entered by the user and blocks
			// recalculation, unless the current insurance is zero.
			boolean cannotBeChanged = Number.class.isInstance(originalContent) ? ((Number) originalContent).doubleValue() > 0 :
				false;

			BigDecimal insuranceFCX = GlobalConfigUtilities.getBigDecimal(insField,
					"OthCurVal", BigDecimal.ZERO);

			// Calculate automatically the insurance value only
			// if the insurance is empty or
			// if the user has not change the insurance customs
			// value by means of SSAD
			if (insuranceFCX.compareTo(BigDecimal.ZERO) == 0
					|| !cannotBeChanged) {
				String mot = sad.ds("TPT").ds("MOT").ds("BRD").de("COD").getString("").trim();
				String tod = sad.ds("TPT").ds("TOD").de("COD").getString("").trim();
				// The percentage is keyed by the border transport mode code and the skip flag by
				// the terms-of-delivery code. A missing or empty percentage means nothing is
				// computed.
				String percentage = GlobalConfigUtilities
						.getGlobalProperty("Client.config.NonCommercial.insurance.MOT." + mot);
				String skip = GlobalConfigUtilities
						.getGlobalProperty("Client.config.NonCommercial.insurance.skip.TOD." + tod);

				if(!"Y".equals(skip)) {
					BigDecimal bdPercentage = null;
					if (percentage != null && !"".equals(percentage)) {
						try {
							bdPercentage = new BigDecimal(
									Double.parseDouble(percentage));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (bdPercentage != null) {
							BigDecimal efrFcx = GlobalConfigUtilities.getBigDecimal(sad
									.ds("VGS").ds("EFR").ds("AMT").de("FCX"),
									"OthCurVal", BigDecimal.ZERO);
							// New insurance = (amount FCX + header EFR FCX) × percentage; for
							// example, (1000 + 200) × 0.01 gives 12.
							BigDecimal newInsurance = GlobalConfigUtilities
									.getBigDecimal(amountFCX
											.add(efrFcx)
											.multiply(bdPercentage),
											"OthCurVal");

							// The write is wrapped in PERMIT_SSAD so that, if it triggers the rule
							// again, the INS branch does not copy the computed value into the
							// original content.
							EventStack.enter("PERMIT_SSAD");
							insField.tryToSetContent(newInsurance
									.doubleValue());
							EventStack.leave("PERMIT_SSAD");
							// The insurance currency follows the currency of the segment that
							// triggered the calculation.
							sad.ds("VGS").ds("INS").ds("CUR").de("COD")
									.tryToSetContent(
											data.ds("CUR").de("COD")
													.getString("").trim());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false when no package type is configured. Otherwise it returns true only if every
	 * non-empty item's package type code equals the configured one, so a document with only empty
	 * items also gives true.
	 */
	public static boolean isOnlyBarrel(DataSet sad) {
		String pkg = GlobalConfigUtilities
				.getGlobalProperty("Client.config.NonCommercial.insurance.package");
		if (pkg != null && !"".equals((pkg = pkg.trim()))) {
			DataSet items = sad.ds("ITM").getDataSet("all");
			int totalDocuments = items.sizePos();
			for (int i = 0; i < totalDocuments; i++) {
				DS_Itm item = (DS_Itm) items.getDataPos(i);
				if (!item.isEmpty()
						&& !item.ds("normal").ds("PCK").ds("TYP")
								.de("COD").getString("").equals(pkg))
					return false;
			}
			return true;
		}
		return false;
	}
}
