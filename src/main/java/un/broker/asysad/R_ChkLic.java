package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

/**
 * Licence of an item. Without a licence code LIC.COD, no value or quantity can be deducted from a
 * licence (LIC.AMT.VAL/QTY empty). With one, the server (CHK_LIC) answers ERR 0 when the licence
 * exists and is valid at PTY.WDE. Registered by DS_Itm.define_DocumentRules on LIC.COD DATA_VERIFY.
 */
public class R_ChkLic extends Rule {

	private static R_ChkLic sharedInstance = null;

	private R_ChkLic() {
	}

	public static final R_ChkLic sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkLic();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet lic = d.getParent();
		// A blank code counts as no licence.
		String licCod = d.getString("").trim();
		if ("".equals(licCod)) {
			// Without a licence, only a filled deducted value or quantity is an error; both empty
			// passes.
			if (!"".equals(lic.ds("AMT").de("VAL").getString("").trim()) || !"".equals(lic.ds("AMT").de("QTY").getString("").trim())) {
				// The error goes on the code and both amounts, since changing any of them can
				// resolve it.
				MessageDestination md = getList(new MessageDestination[] { d, lic.ds("AMT").de("VAL"), lic.ds("AMT").de("QTY") });
				setError(md, lng("Value/quantity deducted must be empty when no licence number"), md);
			}
			return;
		}
		// The request carries the trimmed code and the working date, so validity is judged at that
		// date.
		DataSet source = new DataSet();
		source.add("COD").tryToSetContent(licCod);
		source.add("DAT").tryToSetContent(sad.ds("PTY").de("WDE").getContent());
		TransactionEvent te = sad.applyMiddleEvent(C_asysad.CHK_LIC, source);
		// A failed call or a missing result is reported as a system error, apart from a licence
		// refused by the server; only an ERR of 0 accepts the licence.
		if (te.getException() != null || te.getResult() == null)
			setError(d, lng("System error: Server exception in rule R_ChkLic"), d);
		else if (te.getResult().de("ERR") == null || te.getResult().de("ERR").getInt(1) != 0)
			setError(d, lng("Licence not found or not valid"), d);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
