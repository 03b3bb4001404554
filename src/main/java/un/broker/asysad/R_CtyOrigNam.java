package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Origin country name: the country of GDS.ORG.CTY must have a name in UN_CTY_TAB, in the
 * declaration's language (sadUtil.getName). Registered by DS_Itm.define_DocumentRules on
 * GDS.ORG.CTY DATA_VERIFY (twice).
 */
public class R_CtyOrigNam extends Rule {

	private static R_CtyOrigNam sharedInstance = null;

	private R_CtyOrigNam() {
	}

	public static final R_CtyOrigNam sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CtyOrigNam();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		String ctyOrg = d.getString("").trim();
		// An empty country is not looked up.
		if ("".equals(ctyOrg))
			return;
		// A blank name, after trimming, counts as not found, the same as a missing row.
		if ("".equals(sadUtil.getName(sad, C_asysad.CTY_TAB, C_asysad.CTY_COD, C_asysad.CTY_DSC, ctyOrg).trim()))
			setError(d, lng("Country of origin name not found"), d);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
