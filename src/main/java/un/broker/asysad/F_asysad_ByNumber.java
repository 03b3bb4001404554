/*
 * Narrower variant of F_asysad that keeps the inherited constructor, so the row limit and status
 * colours still apply, but replaces define_FinderModel with a shorter setup. Status searching is
 * off, and the office criterion is hidden through the overriding addCuoSearchFld. The visible
 * criteria are the registration number, the reference year (defaulting to the current year) and
 * the declarant. No registration date criterion is added.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.FindItemStructure;

public class F_asysad_ByNumber extends F_asysad {

	/**
	 * Replaces the parent's model entirely, because super.define_FinderModel is not called. The
	 * addCuoSearchFld call below dispatches to this class's hiding override.
	 */
	protected void define_FinderModel() {
		setDefaultSize(750, 400);
		setDefaultCriteriaSize(500, 300);

		setStatusSearching(false);

		// Customs Offices
		addCuoSearchFld();

		// Registration
		addFinder_SearchFld(ds("IDE").ds("REG").de("NBR"), lng("Reg. Nbr"), "so.kernel.core.types.Integer");

		addYerSearchFldInternal();

		// /// Declarant
		addFinder_SearchFld(ds("DEC").de("COD"), lng("Declarant"), "so.kernel.core.types.String");

		// view fields
		// Office
		addFinder_ViewFld(ds("DEC").ds("REF").de("YER"), lng("Year"));
		addFinder_ViewFld(ds("IDE").ds("CUO").de("COD"), lng("Clearance off."));
		// Declarant
		addFinder_ViewFld(ds("DEC").de("COD"), lng("Declarant"));
		// declaration ref
		addFinder_ViewFld(ds("DEC").ds("REF").de("NBR"), lng("Ref. Nber"));
		// registration
		addFinder_ViewFld(ds("IDE").ds("REG").de("SER"), lng("Reg. Serial"));
		addFinder_ViewFld(ds("IDE").ds("REG").de("NBR"), lng("Reg. Nber"));
		addFinder_ViewFld(ds("IDE").ds("REG").de("DAT"), lng("Reg. Date"), "Date", 20);
		// type
		addFinder_ViewFld(ds("IDE").ds("TYP").de("SAD"), lng("Type"));
		addFinder_ViewFld(ds("IDE").ds("TYP").de("PRC"), lng("Gen. Proc."));
		// Items
		addFinder_ViewFld(ds("PTY").ds("NBR").de("ITM"), lng("Items"));
		// exporter
		addFinder_ViewFld(ds("CMP").ds("EXP").de("COD"), lng("Exporter"));
		// consignee
		addFinder_ViewFld(ds("CMP").ds("CON").de("COD"), lng("Consignee"));
		// total duty/tax to be paid
		addFinder_ViewFld(ds("FIN").ds("AMT").de("DTY"), lng("Total duties & taxes"), "NMU");
		//Assessment No.
	    addFinder_ViewFld(ds("IDE").ds("AST").de("SER"), lng("Ast. Serial"));
		addFinder_ViewFld(ds("IDE").ds("AST").de("NBR"), lng("Assessment #"));
		//PTY col
		addFinder_ViewFld(ds("PTY").ds("COL").de("DSC"), lng("Colour"));
		setDefaultSort(getList(ds("IDE").ds("CUO").de("COD"),
				ds("IDE").ds("REG").de("NBR")), 2);
		
		// Runs last, as in the parent, so that the unlabelled TPT, colour indicator, LDL and TBP
		// columns follow the visible ones.
		addInvisibleViewableFields();
	}


	/**
	 * Adds a searchable search field for Customs Offices to find item.
	 */
	protected void addCuoSearchFld() {
		addFinder_SearchFld(ds("IDE").ds("CUO").de("COD"), lng("Clearance off."), "so.kernel.core.types.String",
				-1);

		FindItemStructure fis = getSearchFldInfo("IDE.CUO.COD").getFindItemStructure();
		// Same code list as the parent; the only difference is the setHidden call that follows.
		fis.setAllowed(new int[] { -1 , 3 , 2 , 0 , 1 });

		// Hide the fields
		fis.setHidden(true);
	}

	public boolean isMaximizable() {return true; }

	/**
	 * Duplicated here because the parent's lng is private and so is not visible to this subclass.
	 */
	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk", key);
	}

	
}
