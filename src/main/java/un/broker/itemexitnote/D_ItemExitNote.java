package un.broker.itemexitnote;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.KR_DataMandatory;

import un.broker.asysad.R_Init_Finder_Historized;
import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.core.rules.KR_NumberedSubDocumentManager;
import un.kernel.util.AWClientTranslator;

/**
 * Exit note document; data model, historized tables, rules and finder wiring are defined here.
 */
public final class D_ItemExitNote extends KDocument implements C_ItemExitNote {

	public D_ItemExitNote() {
		super("exitnote");
	}

	public void define_DataModel() {
		// Internal instance id.
		key("INSTANCE_ID");
		// Work date stamp
		add("WDE");
		// Time zone
		add("TMZ");
		// Identification
		DataSet IDE = seg("IDE");
		IDE.add("YEA");
		IDE.add("SER");
		IDE.add("NBR");
			// Customs office
			DataSet CUO = IDE.seg("CUO");
			// Customs office code
			CUO.add("COD");
			// Customs office name
			CUO.add("NAM");
		// Registration
		DataSet REG = seg("REG");
		REG.add("YEA");
		REG.add("SER");
		REG.add("NBR");
		REG.add("DAT").setDateType();
		// Assessment
		DataSet ASS = seg("ASS");
		ASS.add("YEA");
		ASS.add("SER");
		ASS.add("NBR");
		ASS.add("DAT").setDateType();
		// Manifest
		DataSet MAN = seg("MAN");
		// Manifest reference
		MAN.add("REF");
		// Shed
		DataSet SHD = seg("SHD");
		// Shed code
		SHD.add("COD");
		// Shed name
		SHD.add("NAM");
		// Declarant
		DataSet DEC = seg("DEC");
		// Declarant code
		DEC.add("COD");
		// Declarant name
		DEC.add("NAM");
		// Declarant reference
		DataSet REF_DEC = DEC.seg("REF");
		REF_DEC.add("YEA");
		REF_DEC.add("NBR");
		// Means of transport related table
		DataSet TPT = seg("TPT");
		// Identification of the means of transport
		TPT.add("IDE");
		// Information about the means of transport
		TPT.add("INF");
			// Nationality of the means of transport
			DataSet NAT = TPT.seg("NAT");
			NAT.add("COD");
			NAT.add("NAM");
		// Validation date, time and user
		DataSet VAL = seg("VAL");
		VAL.add("DAT").setDateType();
		VAL.add("TIM");
		VAL.add("USR");
		// Exit place, date, time and user
		DataSet EXT = seg("EXT");
		EXT.add("PLC");
		EXT.add("DAT").setDateType();
		EXT.add("TIM");
		EXT.add("USR");
		// Status of the exit note
		add("STA");
		
		// Called after the header fields exist and before the item sub-document is attached.
		AWClientTranslator.setLocale(this);

		// Numbered subdocument
		numberedItm("ITM", new DS_Itm());
	}

	public void define_FinderModel() {
		define_Finder(F_ItemExitNote.finder);
	}

	public void define_ReferenceModel() {}

	public void define_CrossImplHTModel() {
		// Each table registered here can then be used by the connector and set-date rules below.
		defineHistorizedTable("UN_CTY_TAB", "CTY_TAB_EVENT");
		defineHistorizedTable("UN_SHD_TAB", "SHD_TAB_EVENT");
		defineHistorizedTable("UN_PKG_TAB", "PKG_TAB_EVENT");
		defineHistorizedTable("UN_CUO_TAB", "CUO_TAB_EVENT");
	}

	public void define_ClientBusinessRule() {
		
		// Date rules of the historized tables, bound to the work date
		Rule SHD_SETDATE = KR_HTSetDateFactory.getSetDateRule(this, "UN_SHD_TAB", new DataField());
		// Binds UN_SHD_TAB lookups to the work date, so shed names come from the version valid on
		// WDE.
		de("WDE").addRule(SHD_SETDATE, KernelEventConstants.DATA_VERIFY);
		Rule PKG_SETDATE = KR_HTSetDateFactory.getSetDateRule(this, "UN_PKG_TAB", new DataField());
		de("WDE").addRule(PKG_SETDATE, KernelEventConstants.DATA_VERIFY);
		// UN_CUO_TAB gets a second set-date rule further down; both are bound to WDE.
		Rule CUO_SETDATE = KR_HTSetDateFactory.getSetDateRule(this, "UN_CUO_TAB", new DataField());
		de("WDE").addRule(CUO_SETDATE, KernelEventConstants.DATA_VERIFY);
		Rule CTY_SETDATE = KR_HTSetDateFactory.getSetDateRule(this, "UN_CTY_TAB", new DataField());
		de("WDE").addRule(CTY_SETDATE, KernelEventConstants.DATA_VERIFY);
		Rule CUO_SETDATE_2 = KR_HTSetDateFactory.getSetDateRule(this, "UN_CUO_TAB", new DataField());
		de("WDE").addRule(CUO_SETDATE_2, KernelEventConstants.DATA_VERIFY);

		// management of the multi components
		define_MultiItemManagementRule();
		
		//Checks the mandatory data.
		define_MandatoryDataRule();
		
		//Links data to reference tables.
		define_ReferenceDataRule();
		
		// Attached finder to client dialog
		define_AttachedFinderRule();
	
		//Document initialisation
		addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);	
	}

	public void define_MultiItemManagementRule() {
		// The same manager instance handles both events 1026 and 1028 on the ITM table.
		KR_NumberedSubDocumentManager manager = new KR_NumberedSubDocumentManager(ds("ITM"), 1026, 1028);
		addRule(manager, 1026);
		addRule(manager, 1028);
	}
	
	public void define_MandatoryDataRule() {
		// The shared mandatory rule is attached on verify to every required field listed here.
		ds("IDE").ds("CUO").de("COD").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("TPT").ds("NAT").de("COD").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("DEC").de("COD").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("DEC").ds("REF").de("YEA").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("DEC").ds("REF").de("NBR").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("TPT").de("IDE").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("TPT").de("INF").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
	}
	
	public void define_ReferenceDataRule() {		
		//Connection with the table UN_CUO_TAB
		Data[] IDE_CUO_COD_targets = { ds("IDE").ds("CUO").de("NAM") };
		String[] IDE_CUO_COD_targetsName = { "CUO_NAM" };
		// On verify of the customs office code, copies CUO_NAM from UN_CUO_TAB into IDE.CUO.NAM.
		Rule IDE_CUO_COD_HTRule = KR_HTConnectorFactory.getHTConnectorRule(this, "UN_CUO_TAB", 0, "CUO_COD", IDE_CUO_COD_targets, IDE_CUO_COD_targetsName);
		ds("IDE").ds("CUO").de("COD").addRule(IDE_CUO_COD_HTRule, KernelEventConstants.DATA_VERIFY);
		
		//Connection with the table UN_CTY_TAB
		Data[] NAT_COD_targets = { ds("TPT").ds("NAT").de("NAM") };
		String[] NAT_COD_targetsName = { "CTY_DSC" };
		// Fills the nationality name from CTY_DSC once the country code is verified.
		Rule NAT_COD_HTRule = KR_HTConnectorFactory.getHTConnectorRule(this, "UN_CTY_TAB", 0, "CTY_COD", NAT_COD_targets, NAT_COD_targetsName);
		ds("TPT").ds("NAT").de("COD").addRule(NAT_COD_HTRule, KernelEventConstants.DATA_VERIFY);

		//Connection with the table UN_SHD_TAB
		Data[] SHD_COD_targets = { ds("SHD").de("NAM") };
		String[] SHD_COD_targetsName = { "SHD_NAM" };
		// Fills the shed name from SHD_NAM once the shed code is verified.
		Rule SHD_COD_HTRule = KR_HTConnectorFactory.getHTConnectorRule(this, "UN_SHD_TAB", 0, "SHD_COD", SHD_COD_targets, SHD_COD_targetsName);
		ds("SHD").de("COD").addRule(SHD_COD_HTRule, KernelEventConstants.DATA_VERIFY);
	}
	
	public void define_AttachedFinderRule() {
		//Attached finder for Declarant
		ds("DEC").de("COD").setAttachedFinder("Decl", "decl_code", lng("Declarant") + " ");
		//Attached finder initialisation rule
		ds("DEC").de("COD").getAttachedFinder().addRule(new R_Init_Finder_Historized(de("WDE")));
	}
	
	private static String lng(String trad) {return IntlObj.createMessage("un.asybrk",trad);}
	
	// Passes the document language settings along with the request
    @Override
    public TransactionEvent applyMiddleEvent(int eventId, DataSet params) { 	
        // Copies LNG and LCT only when the caller gave params that lack LNG and the document has a
        // language set.
        if (params != null && params.de("LNG") == null && de("LNG") != null) {
            params.add("LNG").copyFrom(de("LNG"));
            params.add("LCT").copyFrom(de("LCT"));
        }
        return super.applyMiddleEvent(eventId, params);
    }
    
}
