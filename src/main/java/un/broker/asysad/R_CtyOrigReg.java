package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Origin region: a region GDS.ORG.CRG must be one of the country GDS.ORG.CTY in the country
 * regions table UN_CRG_TAB (CTY_COD, CRG_COD) at PTY.WDE, the table that the item's region finder
 * lists. Registered by DS_Itm.define_DocumentRules on GDS.ORG.CTY and GDS.ORG.CRG DATA_VERIFY.
 */
public class R_CtyOrigReg extends Rule {

	private static R_CtyOrigReg sharedInstance = null;

	private R_CtyOrigReg() {
	}

	public static final R_CtyOrigReg sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CtyOrigReg();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		D_asysad sad = (D_asysad) e.getDataField().getDocument();
		// The parent holds both CTY and CRG, so the same pair is checked whichever field fired.
		DataSet org = e.getDataField().getParent();
		String cty = org.de("CTY").getString("").trim();
		String crg = org.de("CRG").getString("").trim();
		// A region is optional; without a country there is nothing to check it against.
		if ("".equals(crg) || "".equals(cty))
			return;
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		// Regions are matched at the working date.
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();
		// The country and the region must match in one row; a region code that exists only under
		// another country fails.
		if (!verifier.contains("UN_CRG_TAB", wde, new String[] { "CTY_COD", "CRG_COD" }, new Object[] { cty, crg })) {
			// Either field may be the wrong one, so both carry the error.
			MessageDestination md = getList(new MessageDestination[] { org.de("CRG"), org.de("CTY") });
			setError(md, lng("Country of origin region code not found"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
