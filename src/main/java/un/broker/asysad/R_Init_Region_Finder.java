package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareAttachedFinderEvent;

/**
 * Before the region finder opens: the regions valid at the working date, of the country given in
 * the field beside the region.
 */
public class R_Init_Region_Finder extends R_Init_Finder_Historized
{
	private DataField cty;

	public R_Init_Region_Finder(DataField cty, DataField wde)
	{
		super(wde);
		this.cty = cty;
	}

	protected void apply(KernelEvent kernelevent)
	{
		// The parent runs first, so the hidden date criterion is set as well.
		super.apply(kernelevent);
		if(kernelevent instanceof PrepareAttachedFinderEvent)
		{
			FinderInfo fi = ((PrepareAttachedFinderEvent)kernelevent).getFinderInfo();
			FinderInfo.SearchableInfo si = fi.getSearchFldInfo(FinderInfo.de("CTY_COD"));
			// The country is trimmed, and an empty country gives an empty criterion. Unlike the
			// date, this criterion is not hidden.
			si.getFindItemStructure().setFirstValue(cty.getString("").trim());
			si.getFindItemStructure().setOperation(0);
		}
	}
}
