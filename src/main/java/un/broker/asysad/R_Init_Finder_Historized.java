package un.broker.asysad;

import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareAttachedFinderEvent;

import un.kernel.core.Rule;

/**
 * Before an attached finder over historized records opens, gives it the document's working date,
 * so that the search lists the records valid on that date (today while the date is empty).
 */
public class R_Init_Finder_Historized extends Rule
{
	private DataField wde;

	public R_Init_Finder_Historized(DataField wde)
	{
		this.wde = wde;
	}

	protected void apply(KernelEvent kernelevent)
	{
		if(kernelevent instanceof PrepareAttachedFinderEvent)
		{
			Object date = wde.getContent();
			// An empty or non-date working date falls back to today.
			if(!(date instanceof Date))
			{
				date = new Date();
			}
			// The date criterion is hidden: the document gives it, not the user.
			FinderInfo fi = ((PrepareAttachedFinderEvent)kernelevent).getFinderInfo();
			// Hidden criterion: the user does not choose the date, the document gives it.
			FinderInfo.SearchableInfo si = fi.getSearchFldInfo(FinderInfo.de("WDE"));
			si.getFindItemStructure().setFirstValue(date);
			si.getFindItemStructure().setOperation(0);
			si.getFindItemStructure().setHidden(true);
		}
	}
}
