package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;

/**
 * A supplementary unit of an item: TAR.SUP[n]. COD is looked up in UN_UOM_TAB (its name in NAM)
 * by R_AddSupHTRules; INI.QTY keeps the quantity found when a stored declaration is opened.
 */
public class DS_Sup extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		add("COD");
		add("NAM");
		add("QTY");
		// INI.QTY is a separate field from QTY.
		seg("INI").add("QTY");
	}

	public void define_ClientBusinessRule() {
		// Runs once as each row is set up, so that COD is looked up.
		addRule(new R_AddSupHTRules(), KernelEventConstants.SUB_DOCUMENT_INIT);
	}
}
