/*
 * Reads both codes from the item that holds the verified field and, once both are given, looks the
 * trimmed pair up at the declaration's WDE date; a missing row sets one error on both fields.
 */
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
 * Preference against origin: the preference TAR.PRF must be granted to the country of origin
 * GDS.ORG.CTY (a PRF_COD, CTY_COD row of UN_PRF_CTY at PTY.WDE). Registered by
 * DS_Itm.define_DocumentRules on GDS.ORG.CTY and TAR.PRF DATA_VERIFY.
 */
public class R_PrfCtyItm extends Rule {

	private static R_PrfCtyItm sharedInstance = null;

	private R_PrfCtyItm() {
	}

	public static final R_PrfCtyItm sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_PrfCtyItm();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet itm = d.getSubDocument();
		DataField prf = itm.ds("TAR").de("PRF");
		DataField cty = itm.ds("GDS").ds("ORG").de("CTY");
		// An absent value reads as empty, so either blank code ends the check without an error.
		if ("".equals(prf.getString("").trim()) || "".equals(cty.getString("").trim()))
			return;
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();
		// Codes are trimmed as in the blank test, so padded input can still match a table row.
		if (!verifier.contains(C_asysad.PRF_CTY, wde, new String[] { C_asysad.PRF_COD, C_asysad.CTY_COD },
				new Object[] { prf.getString("").trim(), cty.getString("").trim() })) {
			// One destination list lets the error show on either field.
			MessageDestination md = getList(new MessageDestination[] { prf, cty });
			setError(md, lng("Preference code and country of origin incompatible"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
