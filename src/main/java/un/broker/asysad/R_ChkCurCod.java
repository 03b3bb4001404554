package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Currency code must exist. Registered by DS_Itm.define_ValuationNoteBusinessRule on VIT.*.CUR.COD DATA_VERIFY.
 * It exists when UN_RAT_TAB has it at PTY.WDE (sadUtil.isCurCodValid); an empty code passes.
 */
public class R_ChkCurCod extends Rule {

	private static R_ChkCurCod sharedInstance = null;

	private R_ChkCurCod() {
	}

	/**
	 * Created on first use and shared by every registration; the rule keeps no state between
	 * calls.
	 */
	public static final R_ChkCurCod sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkCurCod();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		if (sad == null)
			return;
		// The code is trimmed before the lookup, so surrounding spaces do not make an existing
		// code fail.
		if (!sadUtil.isCurCodValid(sad, d.getString("").trim())) {
			setError(d, lng("Currency code inexistent"));
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
