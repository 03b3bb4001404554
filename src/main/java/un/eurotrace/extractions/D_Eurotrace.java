/*
 * Declares the extraction document: an INSTANCE_ID key and one EXT segment with period, name and
 * file fields. It uses the shared static finder and adds a client rule so the period must be
 * filled when data is verified.
 */
package un.eurotrace.extractions;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.util.AWClientTranslator;

public class D_Eurotrace extends KDocument implements C_EuroTrace {

	private static final long serialVersionUID = 1L;

	public D_Eurotrace() {
		super("Statistics Eurotrace Extractions");
	}

	public void define_DataModel() {
		key(INSTANCE_ID);
		DataSet ext=seg(EXT);
		ext.add(PRD);
		ext.add(NAM);
		ext.add(FLE);
		
		AWClientTranslator.setLocale(this);
		define_DataInformation();
	}
	
	public void define_DataInformation() {
	}

	public void define_FinderModel() {
		
		define_Finder(F_Eurotrace.finder);
	}

	public void define_AttachedFinderRule() {
	}

	public void define_ReferenceModel() { }

	public void define_HistorizeModel() { }

	/**
	 * The shared KR_DataMandatory instance fires on DATA_VERIFY, so an empty EXT.PRD fails
	 * verification.
	 */
	public void define_ClientBusinessRule() { ds(EXT).de(PRD).addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);	}

}
