/*
 * Configures the selectivity lists search window. Code, description and administration serve as
 * search criteria and as result columns, results sort by code, and Validated rows get their own
 * colors. D_selectivitylists passes the shared instance to define_Finder.
 */
package un.broker.selectivitylists;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;

public final class F_selectivitylists extends FinderInfo implements C_selectivitylists {

	public final static F_selectivitylists finder = new F_selectivitylists();

	@Override
	protected void define_FinderModel() {

		setDefaultSize(900, 500);
		setDefaultCriteriaSize(500, 400);

		addFinder_SearchFld(de(COD), lng("Code"), "so.kernel.core.types.String", "UX17");
		addFinder_SearchFld(de(DSC), lng("Description"), "so.kernel.core.types.String", "X35");
		addAdmSearchFld();

		addFinder_ViewFld(de(COD), lng("Code"));
		addFinder_ViewFld(de(DSC), lng("Description"));
		addFinder_ViewFld(de(ADM), lng("Administration"));
		

		setDefaultSort(de(COD), 2);

		Color paleGray = new Color(238, 238, 238);
		Color petrolBlue = new Color(168, 189, 222);

		// Validated rows use pale gray and black, and petrol blue with pale gray when selected.
		finderResultSetColor(ST_VALIDATED, paleGray, Color.black);
		finderResultSelectedSetColor(ST_VALIDATED, petrolBlue, paleGray);

		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);

	}
	
	/**
	 * ADM is added with a size of -1, then its find structure is looked up by the literal "ADM",
	 * the same value as the ADM constant, and given the allowed array.
	 */
	protected void addAdmSearchFld() {	
		addFinder_SearchFld(de(ADM), lng("Administration"), "so.kernel.core.types.String", -1);
		FindItemStructure fis = getSearchFldInfo("ADM").getFindItemStructure();
		fis.setAllowed(new int[] { -1, 3, 2, 0, 1 });
	}

	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk",key);
	}
}
