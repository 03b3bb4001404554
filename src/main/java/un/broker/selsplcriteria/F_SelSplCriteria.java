package un.broker.selsplcriteria;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;

/**
 * This class handles the simplified criteria finder.
 *
 */
public final class F_SelSplCriteria extends FinderInfo {

    /**
     * Bump this only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A single shared instance that D_SelSplCriteria.define_FinderModel registers.
     */
    public final static F_SelSplCriteria finder = new F_SelSplCriteria();

    /**
     * define_FinderModel
     */
    @Override
    protected void define_FinderModel() {
        // Sizes are in pixels: 900x500 for the window and 500x400 for the criteria panel.
        setDefaultSize(900, 500);
        setDefaultCriteriaSize(500, 400);

        setStatusSearching(true);

        /*
         * Search fields (query criteria)
         */
        //    Custom Office Code
        addFinder_SearchFld(ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD), lng("Office code"),
                "so.kernel.core.types.String");

        // Customs Office Name
        addFinder_SearchFld(ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.NAM), lng("Office name"),
                "so.kernel.core.types.String");

        // Criteria Code
        addFinder_SearchFld(de(C_SelSplCriteria.COD), lng("Criteria Code"), "so.kernel.core.types.String");

        // Valid from
        addFinder_SearchFld(ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.BEG), lng("Valid From"),
                "so.kernel.core.types.Date", "Date");

        // Valid to
        addFinder_SearchFld(ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END), lng("Valid To"),
                "so.kernel.core.types.Date", "Date");

        // Administration
        addAdmSearchFld();

        /*
         * result (view criteria)
         */

        // Customs Office Code
        addFinder_ViewFld(ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD), lng("Office code"));

        // Customs Office Name
        addFinder_ViewFld(ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.NAM), lng("Office name"));

        // Criteria Code
        addFinder_ViewFld(de(C_SelSplCriteria.COD), lng("Criteria code"));

        // Export criteria
        addFinder_ViewFld(de(C_SelSplCriteria.EXP), lng("Export"));

        // Import criteria
        addFinder_ViewFld(de(C_SelSplCriteria.IMP), lng("Import"));

        // Administration
        addFinder_ViewFld(de(C_SelSplCriteria.ADM), lng("Administration"));

        // Valid from
        addFinder_ViewFld(ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.BEG), lng("Valid From"), "Date");

        // Valid to
        addFinder_ViewFld(ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END), lng("Valid To"), "Date");

        // Sort criteria set by default
        setDefaultSort(getList(ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD), de(C_SelSplCriteria.COD)), 2);

        // Selection criteria representation (color skin)
        defineVisualSkin();
    }

    /**
     * Colors of the finder result rows
     */
    protected void defineVisualSkin() {

        // Define some basic colors
        final Color sc_gray = new Color(0xee, 0xee, 0xee);

        // RGB 168,189,222 is used as the background of selected rows.
        final Color sc_petrolBlue = new Color(0xa8, 0xbd, 0xde);

        final Color sc_red = new Color(255, 0, 0);

        // Color schema for not selected rows
        finderResultSetColor(C_SelSplCriteria.ST_CREATED, sc_gray, Color.black);
        // Expired rows get a red background; when selected, the red moves to the text colour so
        // the status stays visible.
        finderResultSetColor(C_SelSplCriteria.ST_EXPIRED, sc_red, Color.black);

        // Color schema for selected rows
        finderResultSelectedSetColor(C_SelSplCriteria.ST_CREATED, sc_petrolBlue, sc_gray);
        finderResultSelectedSetColor(C_SelSplCriteria.ST_EXPIRED, sc_petrolBlue, sc_red);

        // Change Colors (Default blue colors deleted)
        setResultBackground(Color.white);
        // The grid colour matches the background, so grid lines stay hidden even if drawing is
        // enabled.
        setResultGridColor(Color.white);

        setShowGrid(false);

        setShowHorizontalLines(false);

        // Only vertical lines are drawn, which separates the columns.
        setShowVerticalLines(true);

        // Adds a 1 pixel gap between rows.
        setRowMargin(1);
    }

    /**
     * addAdmSearchFld
     */
    protected void addAdmSearchFld() {

        // Add a new search field
        addFinder_SearchFld(de(C_SelSplCriteria.ADM), lng("Administration"), "so.kernel.core.types.String", -1);

        // Select its finditem structure
        FindItemStructure fis = getSearchFldInfo(C_SelSplCriteria.ADM).getFindItemStructure();

        // Specify the allowed component
        fis.setAllowed(new int[]{-1, 3, 2, 0, 1});
    }

    /**
     * @param key
     * @return IntlObj
     */
    private static so.i18n.IntlObj lng(final String key) {
        // Returns an IntlObj rather than a String, so the text is translated when it is displayed.
        return new IntlObj("un.asybrk", key);
    }
}
