package un.broker.asysad;

import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Currency code: fills CUR.NAM/RAT/REF from UN_CUR_TAB and UN_RAT_TAB. Registered by DS_Itm.define_ValuationNoteBusinessRule on VIT.*.CUR.COD DATA_VERIFY.
 * The name (CUR_DSC) and the exchange rate (RAT_EXC) with its reference (CUR_REF) valid at
 * PTY.WDE; a code that the tables do not know empties them (R_ChkCurCod gives the error), an
 * empty code leaves the line as it is (an amount without currency is national, R_VAL_Amt).
 * The rate, set last, converts the amount of the line (R_VAL_Amt).
 */
public class R_VAL_Cur extends Rule {

	private static R_VAL_Cur sharedInstance = null;

	private R_VAL_Cur() {
	}

	public static final R_VAL_Cur sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_Cur();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		if (sad == null)
			return;
		DataSet cur = d.getParent();
		String cod = d.getString("").trim();
		if (cod.equals(""))
			return;
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();
		// Each lookup takes the first row valid at PTY.WDE. With no row, null empties the field.
		Object nam = first(verifier, verifier.find(C_asysad.CUR_TAB, wde, C_asysad.CUR_DSC, C_asysad.CUR_COD, cod));
		// REF and RAT come from two separate lookups of the same table, so they match only when it
		// has a single row for the code at that date.
		Object ref = first(verifier, verifier.find(C_asysad.RAT_TAB, wde, C_asysad.CUR_REF, C_asysad.CUR_COD, cod));
		Object rat = first(verifier, verifier.find(C_asysad.RAT_TAB, wde, C_asysad.RAT_EXC, C_asysad.CUR_COD, cod));
		cur.de("NAM").tryToSetContent(nam);
		cur.de("REF").tryToSetContent(ref);
		cur.de("RAT").tryToSetContent(rat);
	}

	/**
	 * The first value of a lookup, or null when there is none. The iterator is closed in both
	 * cases.
	 */
	private static Object first(ArefHTCompatible verifier, Iterator<?> it) {
		Object found = it.hasNext() ? it.next() : null;
		verifier.closeIterator(it);
		return found;
	}
}
