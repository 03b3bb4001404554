package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Commodity code check against the tariff UN_TAR_TAB at PTY.WDE: TAR.HSC.NB1 holds the HS code
 * (HS6_COD) and its precision (TAR_PR1), TAR.HSC.NB2 the national precision (TAR_PR2). Registered
 * by DS_Itm.define_DocumentRules on TAR.HSC.NB1/NB2 DATA_VERIFY when the tariff is read locally.
 */
public class R_ChkTarLocal extends Rule {

	private static R_ChkTarLocal sharedInstance = null;

	private R_ChkTarLocal() {
	}

	public static final R_ChkTarLocal sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkTarLocal();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet hsc = d.getParent();
		String nb1 = hsc.de("NB1").getString("").trim();
		String nb2 = hsc.de("NB2").getString("").trim();
		// An empty commodity code is left to the mandatory rule.
		if ("".equals(nb1))
			return;
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();
		// NB1 must be exactly 8 characters: "12345678" is looked up as HS6_COD "123456" and
		// TAR_PR1 "78". Any other length is not found, with no lookup. NB2 is matched as given,
		// empty included.
		boolean found = nb1.length() == 8 && verifier.contains(C_asysad.TAR_TAB, wde,
				new String[] { C_asysad.HS6_COD, C_asysad.TAR_PR1, C_asysad.TAR_PR2 },
				new Object[] { nb1.substring(0, 6), nb1.substring(6, 8), nb2 });
		if (!found) {
			// Both fields carry the error because either may be the wrong half of the code.
			MessageDestination md = getList(new MessageDestination[] { hsc.de("NB1"), hsc.de("NB2") });
			setError(md, lng("HS commodity code inexistent"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
