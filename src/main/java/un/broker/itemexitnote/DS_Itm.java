package un.broker.itemexitnote;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.interfaces.KDocumentInterface;

import un.kernel.core.rules.KR_HTConnectorFactory;

/**
 * Numbered item sub-document of the exit note; every item carries the same segments.
 */
public class DS_Itm extends KNumberedSubDocument implements C_ItemExitNote {

	public void define_DataModel() {
		// Item number
		add("NBR");
		// Package related table
		DataSet PCK = seg("PCK");
			// Marks and numbers of packages
			PCK.add("MK1");
			PCK.add("MK2");
			// Number of packages
			PCK.add("NBR");
			// Package type
			DataSet TYP = PCK.seg("TYP");
				// Package type code
				TYP.add("COD");
				// Package type name
				TYP.add("NAM");
		// Goods related table
		DataSet GDS = seg("GDS");
			// Goods (item) description
			GDS.add("DS1");
			// Goods (item) description
			GDS.add("DS2");
		// Container related table
		DataSet CTN = seg("CTN");
			CTN.add("NB1");
			CTN.add("NB2");
			CTN.add("NB3");
			CTN.add("NB4");
		// Weight related table
		DataSet WGT = seg("WGT");
			// Gross weight
			WGT.add("GRS");
		// Bill of Lading related table
		DataSet BOL = seg("BOL");
			// Bill of Lading reference
			BOL.add("REF");
	}

	/**
	 * Always reports non-empty, so an item row is never treated as blank whatever its content.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * The cast requires the owning document to be a D_ItemExitNote.
	 */
	public void define_DocumentRules(KDocumentInterface document) {
		D_ItemExitNote itemExitNote = (D_ItemExitNote)document;

		// Currently adds no rules, since define_MandatoryDataRule has an empty body.
		define_MandatoryDataRule();

		//Connection with the table UN_PKG_TAB
		Data[] PKG_COD_targets = { ds("PCK").ds("TYP").de("NAM") };
		String[] PKG_COD_targetsName = { "PKG_DSC" };
		// On verify of the package type code, looks up PKG_COD in UN_PKG_TAB and copies PKG_DSC
		// into the type name.
		Rule PKG_COD_HTRule = KR_HTConnectorFactory.getHTConnectorRule(itemExitNote, "UN_PKG_TAB", 0, "PKG_COD", PKG_COD_targets, PKG_COD_targetsName);
		ds("PCK").ds("TYP").de("COD").addRule(PKG_COD_HTRule, KernelEventConstants.DATA_VERIFY);
		
	}

	public void define_ClientBusinessRule() {
		//Initialisation of sub-document.
		addRule(new R_Init_Item(), KernelEventConstants.SUB_DOCUMENT_INIT);
	}

	/**
	 * Place here any rule ensuring data availability.
	 */
	public void define_MandatoryDataRule() {}
	
	/**
	 * Place here any rule linking data to reference tables.
	 */
	public void define_ReferenceDataRule() {}
	
}
