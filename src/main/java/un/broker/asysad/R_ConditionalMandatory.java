package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Mandatory unless the item is empty: with 3 items a page the blank items of a page are not
 * declared, so their fields are not required. Registered by DS_Itm.define_MandatoryDataRule on
 * TAR.HSC.NB1, TAR.PRC.EXT, GDS.ORG.CTY, GDS.DS3 DATA_VERIFY when .AW.DecStd.3ItemsPerPage is Y.
 */
public class R_ConditionalMandatory extends Rule {

	private static R_ConditionalMandatory sharedInstance = null;

	private R_ConditionalMandatory() {
	}

	public static final R_ConditionalMandatory sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ConditionalMandatory();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		// The nearest DS_Itm ancestor. A field outside any item is always required.
		DS_Itm itm = (DS_Itm) d.getAncestor(DS_Itm.class);
		if (itm != null && itm.isEmpty())
			return;
		// A value of only spaces counts as empty.
		if ("".equals(d.getString("").trim()))
			setError(d, lng("Mandatory field"), d);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
