/*
 * Finder for the historic write-off document: the fields users may search on and the columns the
 * result list shows. D_HisWriteOff creates it in define_FinderModel. Each path such as
 * ds(SAD).de(INS) names a segment and field that D_HisWriteOff's data model declares.
 */
package un.broker.writeoff.historic;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public class F_HisWriteOff extends FinderInfo implements C_HisWriteOff {

	private static final long serialVersionUID = 1L;

	protected void define_FinderModel() {
		
		// criteria
		addFinder_SearchFld(ds(SAD).de(INS), "", "so.kernel.core.types.Integer", -1);		
		// The type class name must fit the field. INS and ITM are Integer, and DAT is Date to
		// match the date type set on SAD.DAT.
		addFinder_SearchFld(ds(SAD).de(SER), "", "so.kernel.core.types.String", -1);
		addFinder_SearchFld(ds(SAD).de(NBR), "", "so.kernel.core.types.String", -1);
		addFinder_SearchFld(ds(SAD).de(DAT), "", "so.kernel.core.types.Date", -1);
		addFinder_SearchFld(ds(SAD).de(ITM), "", "so.kernel.core.types.Integer", -1);
		
		// The IDE key fields are searchable on their own. IDE.INS and SAD.INS are separate
		// criteria.
		addFinder_SearchFld(ds(IDE).de(TYP), "", "so.kernel.core.types.String", -1);	
		addFinder_SearchFld(ds(IDE).de(REF), "", "so.kernel.core.types.String", -1);
		addFinder_SearchFld(ds(IDE).de(INS), "", "so.kernel.core.types.Integer", -1);
		
		// CUO.NAM, EXT.NBR and EXT.WGT are not criteria; they only appear as result columns.
		addFinder_SearchFld(ds(CUO).de(COD), "", "so.kernel.core.types.String", -1);
		addFinder_SearchFld(ds(EXT).de(CTN), "", "so.kernel.core.types.String", -1);
		
		
		// results view
		addFinder_ViewFld(ds(CUO).de(COD), lng("Office code"));		
		addFinder_ViewFld(ds(CUO).de(NAM), lng("Office name"));
		addFinder_ViewFld(ds(IDE).de(TYP), lng("Type"));
		addFinder_ViewFld(ds(IDE).de(REF), lng("Reference"));
		addFinder_ViewFld(ds(IDE).de(INS), lng("Instance id"));
		addFinder_ViewFld(ds(SAD).de(INS), lng("SAD Instance id"));
		addFinder_ViewFld(ds(SAD).de(SER), lng("SAD Ass.serial"));
		addFinder_ViewFld(ds(SAD).de(NBR), lng("SAD Ass.number"));
		addFinder_ViewFld(ds(SAD).de(DAT), lng("SAD Ass.date"));
		addFinder_ViewFld(ds(SAD).de(ITM), lng("Item"));
		// EXT.NBR holds the packages written off, unlike SAD.NBR, the assessment number shown just
		// before.
		addFinder_ViewFld(ds(EXT).de(NBR), lng("write off packages"));
		addFinder_ViewFld(ds(EXT).de(WGT), lng("write off weight"));
		addFinder_ViewFld(ds(EXT).de(CTN), lng("write off container"));
		
	
	}
	
	/**
	 * Wraps a key as an IntlObj from the "un.asybrk" bundle, so column titles can be translated;
	 * search fields pass "" instead.
	 */
	private static IntlObj lng(String key)
	{
		return new IntlObj("un.asybrk", key);
	}

}
