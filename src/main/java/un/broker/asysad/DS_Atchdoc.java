/*
 * Declares the fields of a numbered attached-document entry and registers its initialisation rule
 * for the sub-document init event.
 */
package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;

/**
 * An attached document entry, initialised by R_Init_Atchdoc.
 */
public class DS_Atchdoc extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		add("COD");
		add("NAM");
		add("REF");
		// Only DAT is given a date type; COD, NAM and REF keep the default field type.
		add("DAT").setDateType();
	}

	public void define_ClientBusinessRule() {
		addRule(new R_Init_Atchdoc(), KernelEventConstants.SUB_DOCUMENT_INIT);
	}
}
