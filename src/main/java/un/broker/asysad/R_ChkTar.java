package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

/**
 * Commodity code check through the server (CHK_TAR) when the tariff is read remotely
 * (un.remotetartabinvocation set): the server answers ERR 0 when TAR.HSC.NB1/NB2 is a tariff line
 * at PTY.WDE. Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB1/NB2 DATA_VERIFY.
 */
public class R_ChkTar extends Rule {

	private static R_ChkTar sharedInstance = null;

	private R_ChkTar() {
	}

	public static final R_ChkTar sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkTar();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		// The parent holds both NB1 and NB2, so the rule checks the same pair whichever of them
		// fired.
		DataSet hsc = d.getParent();
		// An empty commodity code is left to the mandatory rule.
		if ("".equals(hsc.de("NB1").getString("").trim()))
			return;
		// NB2 is sent even when empty; the server matches the NB1/NB2 pair at the working date.
		DataSet source = new DataSet();
		source.add("NB1").tryToSetContent(hsc.de("NB1").getString("").trim());
		source.add("NB2").tryToSetContent(hsc.de("NB2").getString("").trim());
		source.add("DAT").tryToSetContent(sad.ds("PTY").de("WDE").getContent());
		TransactionEvent te = sad.applyMiddleEvent(C_asysad.CHK_TAR, source);

		// The pair names one tariff line, so a valid NB1 with a wrong NB2 fails too, and both
		// fields carry the error.
		MessageDestination md = getList(new MessageDestination[] { hsc.de("NB1"), hsc.de("NB2") });
		// A failed call or missing result is a system error; otherwise only ERR 0 accepts the
		// code.
		if (te.getException() != null || te.getResult() == null)
			setError(md, lng("System error: Server exception in rule R_ChkTar"), md);
		else if (te.getResult().de("ERR") == null || te.getResult().de("ERR").getInt(1) != 0)
			setError(md, lng("HS commodity code inexistent"), md);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
