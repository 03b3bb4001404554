/*
 * Defines the Sections document: its fields, the CUO, FLW and TMP segments, the LOC item list,
 * human names, its finder, two historized lookup tables, and the rules fired on verify and on
 * document init. define_DataModel ends by calling define_DataInformation, and
 * define_ClientBusinessRule ends by calling define_AttachedFinderRule, which is empty here.
 * Entering an office code or a temp code pulls its name from the matching historized table.
 * fillLoc copies a code and name pair from one data set to another.
 */
package un.broker.sections;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_Sections extends KDocument implements C_Sections {

	public D_Sections() {
		super("Sections");
	}

	@Override
	public void define_DataModel() {

		key(INSTANCE_ID);
		add(WDE);
		add(TMZ);
		add(VEC);
		add(DEL);		
		add(COD);
		add(TYP);
		add(DSC);
		add(COM);
		
		AWClientTranslator.setLocale(this);		
		
		DataSet cuo = seg(CUO);
		cuo.add(COD);
		cuo.add(NAM);
		cuo.add(ALL);
		
		DataSet flw = seg(FLW);
		flw.add(IMP);
		flw.add(EXP);
		
		DataSet tmp = seg(TMP);
		tmp.add(COD);
		tmp.add(NAM);
		tmp.add(LOC);
		
		// LOC holds DS_SectionsLoc rows; on Update, R_Init_Document reads them as a SubDataSet to
		// build TMP.LOC.
		itm(LOC, new DS_SectionsLoc());
		define_DataInformation();
	}

	@Override
	public void define_DataInformation() {
		
		this.setHumanName("");
		
		ds(CUO).setHumanName(lng("Customs office"));
		ds(CUO).de(COD).setHumanName(lng("Customs office code"));
		ds(CUO).de(NAM).setHumanName(lng("Customs office name"));
		
		de(COD).setHumanName(lng("Code"));
		de(TYP).setHumanName(lng("Type"));
		de(DSC).setHumanName(lng("Description"));
		de(COM).setHumanName(lng("Commodity codes"));
		
	}

	@Override
	public void define_FinderModel() {
		
		// Search and result layout come from the F_Sections singleton.
		define_Finder(F_Sections.finder);
		
	}
	
	@Override
	public void define_ReferenceModel() {
	}

	@Override
	public void define_CrossImplHTModel() { 		
		// Registers both lookup tables with their events; the set-date and connector rules below
		// refer to them by the same names.
		defineHistorizedTable(UN_SHD_TAB, SHD_TAB_EVENT); 
		defineHistorizedTable(UN_CUO_TAB, CUO_TAB_EVENT);
	}

	@Override
	public void define_ClientBusinessRule() {
		
		// set the correct date for the historized tables - "wde"
		Rule rule1 = KR_HTSetDateFactory.getSetDateRule(this, UN_SHD_TAB, new DataField());		
		// WDE carries one set-date rule per historized table, and both fire on verify.
		de(WDE).addRule(rule1, KernelEventConstants.DATA_VERIFY);
				
		rule1 = KR_HTSetDateFactory.getSetDateRule(this, UN_CUO_TAB, new DataField());		
		de(WDE).addRule(rule1, KernelEventConstants.DATA_VERIFY);
		
		// historized table name and field with foreign key

		// connector rule
		// Historized table
		// Referring field (foreign key)
		// Data target to load A table

		// create target array of fields to load
		Data[] targets = { ds(CUO).de(NAM) };
		// create target array of loading types
		String[] targetsName = { CUO_NAM, };
		// get Rule from factory using all above informations
		Rule ruleTarget = KR_HTConnectorFactory.getHTConnectorRule(this,
				UN_CUO_TAB, 0, CUO_COD, targets, targetsName);
		// set rule to referring field
		ds(CUO).de(COD).addRule(ruleTarget, KernelEventConstants.DATA_VERIFY);
		
		// Same pattern for the temp segment: verifying TMP.COD looks up SHD_COD in UN_SHD_TAB and
		// writes SHD_NAM into TMP.NAM, matched by array position.
		Data[] targets1 = { ds(TMP).de(NAM) };
		String[] targetsName1 = { SHD_NAM, };
		Rule ruleTarget1 = KR_HTConnectorFactory.getHTConnectorRule(this,
				UN_SHD_TAB, 0, SHD_COD, targets1, targetsName1);
		ds(TMP).de(COD).addRule(ruleTarget1, KernelEventConstants.DATA_VERIFY);
		
		// data mandotory rule
		ds(CUO).de(COD).addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);

		// data mandotory rule
		de(COD).addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);

		// data mandotory rule
		de(DSC).addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);

		// data mandotory rule
		de(TYP).addRule(KR_DataMandatory.sharedInstance(),
				KernelEventConstants.DATA_VERIFY);
		// TYP is mandatory and also runs through R_ManageFlw on verify; a second R_ManageFlw
		// instance runs at document init.
		de(TYP).addRule(new R_ManageFlw(),
				KernelEventConstants.DATA_VERIFY);		
		
		addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
		addRule(new R_ManageFlw(), KernelEventConstants.DOCUMENT_INIT);
		
		define_AttachedFinderRule();
	}

	/**
	 * Copies COD and NAM from one data set into another; a null from clears both in to. to must
	 * not be null, because to.ds is called on it.
	 */
	public static void fillLoc(DataSet from, DataSet to) {
		
		DataSet from_keys = ((from != null) ? from.ds("keys") : null);
		
		if (from_keys == null && (from != null)) {
			from_keys = from;
		}
		
		DataSet to_keys = to.ds("keys");
		
		if (to_keys == null) {
			to_keys = to;
		}
		
		to.de(COD).tryToSetContent((from != null) ? from.de(COD).getContent() : null);
		to.de(NAM).tryToSetContent((from != null) ? from.de(NAM).getContent() : null);
	}
	
	public void define_AttachedFinderRule() {
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk",property);
	}

}
