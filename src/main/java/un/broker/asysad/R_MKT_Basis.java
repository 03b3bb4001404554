package un.broker.asysad;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Market-value basis of an item (VIT.MKT). The tariff line of TAR.HSC.NB1/NB2 (UN_TAR_TAB) names
 * its market prices (MKT_COD in UN_MKT_TAB, at PTY.WDE). Each basis line MK1..MK5 takes the unit
 * value of the flow (I.. import, E.. export) for the gross mass, the net mass and the three
 * supplementary units (VAL), the rate of its currency from UN_RAT_TAB (RAT, 1 when none), the
 * declared quantity (SAD) and the market value in national currency (AMT = VAL x SAD x rate). The
 * highest amount is the basis: BSE (DSC, unit value AMT), MKT.AMT, CUR and RAT. Without market
 * prices the lines are cleared. Registered by DS_Itm.define_DocumentRules on VIT.WGT.GRS/NET
 * DATA_CHANGED, TAR.HSC.NB1 DATA_VERIFY and TAR.HSC.NB2 DATA_CHANGED.
 */
public class R_MKT_Basis extends Rule {

	/** Column stems of UN_MKT_TAB for MK1..MK5, and what each is a value of. */
	private static final String[] BASES = { "GW", "NW", "U1", "U2", "U3" };
	/**
	 * Indexed like BASES. BSE.DSC takes NAMES[best], so both arrays must keep the same order and
	 * length.
	 */
	private static final String[] NAMES = { "Gross mass", "Net mass", "Supplementary unit 1", "Supplementary unit 2",
			"Supplementary unit 3" };

	private static R_MKT_Basis sharedInstance = null;

	private R_MKT_Basis() {
	}

	public static final R_MKT_Basis sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_MKT_Basis();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		KNumberedSubDocument itm = (KNumberedSubDocument) d.getSubDocument();
		// Needs both the declaration and the item; otherwise nothing is touched.
		if (sad == null || itm == null)
			return;
		DataSet mkt = itm.ds("VIT").ds("MKT");
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();

		String nb1 = itm.ds("TAR").ds("HSC").de("NB1").getString("").trim();
		String nb2 = itm.ds("TAR").ds("HSC").de("NB2").getString("").trim();
		Object mktCod = null;
		// Only an 8-character NB1 is looked up, split as 6 + 2. Otherwise cod stays "" and every
		// line is cleared.
		if (nb1.length() == 8)
			mktCod = first(verifier, verifier.find(C_asysad.TAR_TAB, wde, C_asysad.MKT_COD,
					new String[] { C_asysad.HS6_COD, C_asysad.TAR_PR1, C_asysad.TAR_PR2 },
					new Object[] { nb1.substring(0, 6), nb1.substring(6, 8), nb2 }));
		// The first MKT_COD found is used; none gives "".
		String cod = mktCod == null ? "" : mktCod.toString().trim();

		// Any flow other than 0 reads the import columns.
		String flow = sadUtil.getSADFlow(sad) == 0 ? "E" : "I";
		KNumberedSubDataSet sup = (KNumberedSubDataSet) itm.ds("TAR").ds("SUP");
		// Indexed like BASES: gross mass, net mass, then supplementary units at ranks 1 to 3. A
		// missing unit gives null.
		DataField[] quantities = { itm.ds("VIT").ds("WGT").de("GRS"), itm.ds("VIT").ds("WGT").de("NET"),
				quantity(sup, 1), quantity(sup, 2), quantity(sup, 3) };
		int best = -1;
		BigDecimal bestAmt = null;
		for (int i = 0; i < BASES.length; i++) {
			DataSet line = mkt.ds("MK" + (i + 1));
			// The column name is built from flow and stem; for example, import and "NW" give
			// "INW_VAL".
			Object val = "".equals(cod) ? null : column(verifier, wde, cod, flow + BASES[i] + "_VAL");
			// A line without a unit value is cleared and cannot be the basis.
			if (val == null || "".equals(val.toString().trim())) {
				line.de("VAL").tryToSetContentNull();
				line.de("RAT").tryToSetContentNull();
				line.de("SAD").tryToSetContentNull();
				line.de("AMT").tryToSetContentNull();
				continue;
			}
			// The value is parsed from its trimmed text.
			BigDecimal value = new BigDecimal(val.toString().trim());
			BigDecimal rate = rate(verifier, wde, column(verifier, wde, cod, flow + BASES[i] + "_CUR"));
			// A missing quantity gives AMT null. The line keeps its value and rate but cannot be
			// the basis.
			BigDecimal qty = quantities[i] == null ? null : quantities[i].getBigDecimal(null);
			line.de("VAL").tryToSetContent(value);
			line.de("RAT").tryToSetContent(rate);
			line.de("SAD").tryToSetContent(qty);
			// VAL 2 x SAD 100 x RAT 1.5 = 300, rounded as configured for "NMU".
			BigDecimal amt = qty == null ? null : GlobalConfigUtilities.getBigDecimal(value.multiply(qty).multiply(rate), "NMU");
			line.de("AMT").tryToSetContent(amt);
			// Strictly greater, so on a tie the earlier line wins, e.g. gross mass over net mass.
			if (amt != null && (bestAmt == null || amt.compareTo(bestAmt) > 0)) {
				best = i;
				bestAmt = amt;
			}
		}
		// MOD and STA are set from the market prices even when no line has an amount.
		mkt.de("MOD").tryToSetContent("".equals(cod) ? null : column(verifier, wde, cod, C_asysad.MKT_MOD));
		mkt.de("STA").tryToSetContent("".equals(cod) ? null : column(verifier, wde, cod, C_asysad.STA_MOD));
		// With no candidate, BSE, AMT, RAT and CUR are all cleared.
		DataSet basis = best < 0 ? null : mkt.ds("MK" + (best + 1));
		mkt.ds("BSE").de("DSC").tryToSetContent(best < 0 ? null : NAMES[best]);
		mkt.ds("BSE").de("AMT").tryToSetContent(basis == null ? null : basis.de("VAL").getContent());
		mkt.de("AMT").tryToSetContent(bestAmt);
		mkt.de("RAT").tryToSetContent(basis == null ? null : basis.de("RAT").getContent());
		// The currency is read again from the table for the winning line.
		mkt.de("CUR").tryToSetContent(best < 0 ? null : column(verifier, wde, cod, flow + BASES[best] + "_CUR"));
	}

	/** The quantity of the supplementary unit at that rank, or null. */
	private static DataField quantity(KNumberedSubDataSet sup, int rank) {
		KNumberedSubDocument unit = sup.getDocument(rank);
		return unit == null ? null : unit.de("QTY");
	}

	/** A column of the market prices of the code at the date, or null. */
	private static Object column(ArefHTCompatible verifier, Date wde, String cod, String column) {
		// Only the first matching row is used.
		return first(verifier, verifier.find(C_asysad.MKT_TAB, wde, column, C_asysad.MKT_COD, cod));
	}

	/** The national value of one unit of the currency: RAT_EXC / CUR_REF of UN_RAT_TAB, 1 when it has none. */
	private static BigDecimal rate(ArefHTCompatible verifier, Date wde, Object cur) {
		String code = cur == null ? "" : cur.toString().trim();
		// The rate and the reference are looked up separately, both for the same currency and
		// date.
		Object rat = "".equals(code) ? null : first(verifier, verifier.find(C_asysad.RAT_TAB, wde, C_asysad.RAT_EXC, C_asysad.CUR_COD, code));
		Object ref = "".equals(code) ? null : first(verifier, verifier.find(C_asysad.RAT_TAB, wde, C_asysad.CUR_REF, C_asysad.CUR_COD, code));
		// No currency, or no rate for it, gives 1, so the value counts as national currency.
		if (rat == null)
			return BigDecimal.ONE;
		// A missing reference counts as 1. For example, RAT_EXC 650 with CUR_REF 100 gives 6.5 a
		// unit.
		BigDecimal reference = ref == null ? BigDecimal.ONE : new BigDecimal(ref.toString().trim());
		return new BigDecimal(rat.toString().trim()).divide(reference, GlobalConfigUtilities.getMathContext("NMU"));
	}

	private static Object first(ArefHTCompatible verifier, Iterator<?> it) {
		Object found = it.hasNext() ? it.next() : null;
		// The iterator is closed in every case, after its first element is taken.
		verifier.closeIterator(it);
		return found;
	}
}
