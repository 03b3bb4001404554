/*
 * Builds the inspection-act finder in one pass: window sizes, search criteria over the inspected
 * declaration, result columns, a default sort and row colours. Paths are written with the
 * C_InspAct constants. Most fields sit under the SAD part, and only the confirmation flag is read
 * from the act itself. define_FinderModel ends by calling defineVisualSkin, so colours are set
 * after every field is declared.
 */
package un.broker.inspact;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

/**
 * Finder over inspection acts: the office, the registration and assessment of the declaration
 * under inspection, its declarant and reference, its model and the confirmation flag.
 */
public final class F_InspAct extends FinderInfo implements C_InspAct {

	private static final long serialVersionUID = 1L;

	/**
	 * The shared instance that D_InspAct.define_FinderModel registers.
	 */
	public final static F_InspAct finder = new F_InspAct();

	protected void define_FinderModel() {
		// The results window defaults to 750 by 400 and the criteria panel to 500 by 400.
		setDefaultSize(750, 400);
		setDefaultCriteriaSize(500, 400);

		setStatusSearching(true);

		// search fields
		addFinder_SearchFld(ds(IDE).ds(CUO).de(COD), lng("Office"), "so.kernel.core.types.String");
		// Registration and assessment serials are searched as Char, while their numbers are
		// Integer.
		addFinder_SearchFld(ds(SAD).ds(REG).de(SER), lng("Reg. Ser."), "so.kernel.core.types.Char", -1);
		addFinder_SearchFld(ds(SAD).ds(REG).de(NBR), lng("Reg. Nber"), "so.kernel.core.types.Integer");
		// Date criteria name the "Date" format instead of giving a pattern.
		addFinder_SearchFld(ds(SAD).ds(REG).de(DAT), lng("Reg. Date"), "so.kernel.core.types.Date", "Date");
		addFinder_SearchFld(ds(SAD).ds(AST).de(SER), lng("Ast. Ser."), "so.kernel.core.types.Char", -1);
		addFinder_SearchFld(ds(SAD).ds(AST).de(NBR), lng("Ast. Nber"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds(SAD).ds(AST).de(DAT), lng("Ast. Date"), "so.kernel.core.types.Date", "Date");
		addFinder_SearchFld(ds(SAD).ds(DEC).de(COD), lng("Declarant"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds(SAD).ds(DEC).ds(REF).de(YEA), lng("Dec. ref. year"), "so.kernel.core.types.Integer");
		// The reference number is searched as a String, unlike the Integer registration and
		// assessment numbers, and its year is labelled "Dec. ref. year" here but "Year" as a
		// column.
		addFinder_SearchFld(ds(SAD).ds(DEC).ds(REF).de(NBR), lng("Ref. Nber"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds(SAD).de(MOD), lng("Model"), "so.kernel.core.types.String");
		// CFM is read with de directly on the act, not through the SAD part like every other
		// criterion.
		addFinder_SearchFld(de(CFM), lng("Confirmed"), "so.kernel.core.types.Boolean", -1);

		// view fields
		addFinder_ViewFld(ds(IDE).ds(CUO).de(COD), lng("Office"));
		addFinder_ViewFld(ds(SAD).ds(REG).de(SER), lng("Reg. Ser."));
		addFinder_ViewFld(ds(SAD).ds(REG).de(NBR), lng("Reg. Nber"));
		addFinder_ViewFld(ds(SAD).ds(REG).de(DAT), lng("Reg. Date"), "Date");
		addFinder_ViewFld(ds(SAD).ds(AST).de(SER), lng("Ast. Ser."));
		addFinder_ViewFld(ds(SAD).ds(AST).de(NBR), lng("Ast. Nber"));
		addFinder_ViewFld(ds(SAD).ds(AST).de(DAT), lng("Ast. Date"), "Date");
		addFinder_ViewFld(ds(SAD).ds(DEC).de(COD), lng("Declarant"));
		addFinder_ViewFld(ds(SAD).ds(DEC).ds(REF).de(YEA), lng("Year"));
		addFinder_ViewFld(ds(SAD).ds(DEC).ds(REF).de(NBR), lng("Ref. Nber"));
		addFinder_ViewFld(ds(SAD).de(MOD), lng("Model"));
		addFinder_ViewFld(de(CFM), lng("Confirmed"));
		// Revenue is a column only, with no criterion, and it is the one column given the "NMU"
		// format argument.
		addFinder_ViewFld(ds(SAD).ds(AMT).de(REV), lng("Revenue"), "NMU");

		// Sorts by office, then registration number.
		setDefaultSort(getList(ds(IDE).ds(CUO).de(COD), ds(SAD).ds(REG).de(NBR)), 2);

		// Called last, after all criteria, columns and the sort are in place.
		defineVisualSkin();
	}

	/**
	 * Colours of the result rows.
	 */
	protected void defineVisualSkin() {
		final Color sc_gray = new Color(0xee, 0xee, 0xee);
		final Color sc_petrolBlue = new Color(0xa8, 0xbd, 0xde);

		// Only rows in state ST_CREATED are given colours here: grey with black normally, and
		// petrol blue with the grey when selected.
		finderResultSetColor(ST_CREATED, sc_gray, Color.black);
		finderResultSelectedSetColor(ST_CREATED, sc_petrolBlue, sc_gray);

		// The grid colour is the same white as the background.
		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		// The grid is turned off first and vertical lines alone are turned back on after it,
		// leaving them the only lines drawn.
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);
	}

	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk", key);
	}
}
