package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Country-of-origin control, as R_CtyExp does for the country of export: goods imported (flow 1)
 * cannot originate from the reference country (.AW.CountryCode). Registered by
 * DS_Itm.define_DocumentRules on GDS.ORG.CTY DATA_VERIFY unless .AW.DecStd.CtyCtrl is N.
 */
public class R_CtyOrig extends Rule {

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		String ctyOrg = d.getString("").trim();
		// An empty country is not checked here.
		if ("".equals(ctyOrg))
			return;
		// Only flow 1 is checked; every other flow passes. The trimmed field is compared exactly
		// with the configured code.
		if (sadUtil.getSADFlow(sad) == 1 && ctyOrg.equals(GlobalConfigUtilities.getProperty(".AW.CountryCode")))
			setError(d, lng("Country of origin should be different to reference country"), d);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
