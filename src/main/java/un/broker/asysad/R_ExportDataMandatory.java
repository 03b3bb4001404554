package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Configuration-driven mandatory data of an item of an export declaration (flow 0): a field
 * configured "M" for export (key path.EX or path) must not be empty. The configuration fields of
 * a blank item that is not checked yet (3 items a page) are left alone. Passed by
 * DS_Itm.define_DocumentRules to GlobalConfigUtilities.applyConfig.
 */
public class R_ExportDataMandatory extends Rule {

	private static R_ExportDataMandatory sharedInstance = null;

	private R_ExportDataMandatory() {
	}

	public static final R_ExportDataMandatory sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ExportDataMandatory();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		DS_Itm itm = (DS_Itm) d.getAncestor(DS_Itm.class);
		// Fields of an item not yet checked are skipped; a field outside any item is always
		// checked.
		if (itm != null && !itm.areConfigFieldsChecked())
			return;
		// Only flow 0 is checked here; the import rule checks flow 1.
		if (sadUtil.getSADFlow(d.getDocument()) != 0)
			return;
		// A value of only spaces counts as empty.
		if ("".equals(d.getString("").trim()))
			setError(d, lng("Mandatory field"), d);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
