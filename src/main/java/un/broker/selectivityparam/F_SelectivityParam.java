/*
 * Configures the search screen for SelectivityParam documents: window sizes, searchable and
 * displayed fields, default sort and result colours. The single static instance, finder, is what
 * D_SelectivityParam passes to define_Finder.
 */
package un.broker.selectivityparam;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public final class F_SelectivityParam extends FinderInfo {
	private static final long serialVersionUID = 1L;

	public static final F_SelectivityParam finder = new F_SelectivityParam();

	protected void define_FinderModel() {

			setDefaultSize(900,500);
			setDefaultCriteriaSize(500,400);
			
			// Office code and name are both search criteria and result columns; Export and Import
			// are shown but are not search criteria.
			addFinder_SearchFld(ds(C_SelectivityParam.CUO).de(C_SelectivityParam.COD),lng("Office code"), "so.kernel.core.types.String") ;
			addFinder_SearchFld(ds(C_SelectivityParam.CUO).de(C_SelectivityParam.NAM), lng("Office name"), "so.kernel.core.types.String");
			addFinder_ViewFld(ds(C_SelectivityParam.CUO).de(C_SelectivityParam.COD), lng("Office code"));
			addFinder_ViewFld(ds(C_SelectivityParam.CUO).de(C_SelectivityParam.NAM), lng("Office name"));
			addFinder_ViewFld(de(C_SelectivityParam.EXP), lng("Export"));
			addFinder_ViewFld(de(C_SelectivityParam.IMP), lng("Import"));
	    setDefaultSort(ds(C_SelectivityParam.CUO).de(C_SelectivityParam.COD),2);
	    Color edtGrey=new Color(238,238,238);
	    Color edtDGrey=new Color(187,187,187);
	    Color edtBlue=new Color(168,189,222);;
	    Color edtDBlue=new Color(0,102,153);;
	    Color edtGreen=new Color(153,204,255);;
	    Color edtLGreen=new Color(170,255,255);;
	    Color edtYellow=new Color(255,255,191);;
	    Color edtPink=new Color(239,182,190);;
	    Color edtOrange=new Color(207,255,159);;
	    Color edtRed= new Color(255,0,0);
	    Color edtBrown=new Color(99,77,77);
	    //by default
		finderResultSetColor(C_SelectivityParam.ST_CREATED,edtGrey,Color.black) ;
		finderResultSelectedSetColor(C_SelectivityParam.ST_CREATED,edtBlue,edtGrey) ;
		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		setShowGrid(false);
	    setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);
}
//_______________________________________________________________
private static IntlObj lng(String key) {
  return new IntlObj("un.asybrk", key);
}	
}
