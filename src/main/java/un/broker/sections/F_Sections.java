/*
 * Sets up the sections finder: window sizes, four criteria (code, description, office code and
 * name), five columns that add the type, a sort on code and row colours for validated sections.
 * Its row colours use the same values as F_InspAct's, 238 grey being 0xee and 168/189/222 being
 * 0xa8/0xbd/0xde, so both finders colour rows alike.
 */
package un.broker.sections;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

/**
 * Search screen for sections, searchable by code, description and customs office.
 */
public final class F_Sections extends FinderInfo implements C_Sections {

	private static final long serialVersionUID = 1L;

	/**
	 * Single shared instance, passed to define_Finder by D_Sections.
	 */
	public final static F_Sections finder = new F_Sections();

	@Override
	protected void define_FinderModel() {

		setDefaultSize(900, 500);
		setDefaultCriteriaSize(500, 400);

		// Only the code and description criteria carry a fourth argument.
		addFinder_SearchFld(de(COD), lng("Code"), "so.kernel.core.types.String", "UX17");
		addFinder_SearchFld(de(DSC), lng("Description"), "so.kernel.core.types.String", "X35");
		addFinder_SearchFld(ds(CUO).de(COD), lng("Customs office code"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds(CUO).de(NAM), lng("Customs office name"), "so.kernel.core.types.String");

		addFinder_ViewFld(de(COD), lng("Code"));
		addFinder_ViewFld(de(DSC), lng("Description"));
		// The type is shown as a column but cannot be searched.
		addFinder_ViewFld(de(TYP), lng("Type"));
		addFinder_ViewFld(ds(CUO).de(COD), lng("Customs office code"));
		addFinder_ViewFld(ds(CUO).de(NAM), lng("Customs office name"));

		setDefaultSort(de(COD), 2);

		Color paleGray = new Color(238, 238, 238);
		Color petrolBlue = new Color(168, 189, 222);

		// Only rows in state ST_VALIDATED are coloured, where F_InspAct colours ST_CREATED.
		finderResultSetColor(ST_VALIDATED, paleGray, Color.black);
		finderResultSelectedSetColor(ST_VALIDATED, petrolBlue, paleGray);

		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		// The grid is turned off and vertical lines alone are turned back on after it, on a white
		// grid over a white background.
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);
	}

	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk", key);
	}
}
