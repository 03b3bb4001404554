package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.AttachedFinderImportEvent;

import un.kernel.core.Rule;

/**
 * The scanned-document finders of REF and DAT point at each other: when a scanned document is
 * picked for one of them, the other field gets the document's reference (SCN_COD) or date
 * (SCN_DAT).
 */
public class R_Finder_ImportScan extends Rule
{
	private DataField other;

	public R_Finder_ImportScan(DataField other)
	{
		this.other = other;
	}

	protected void apply(KernelEvent kernelevent)
	{
		if(kernelevent instanceof AttachedFinderImportEvent)
		{
			DataSet row = ((AttachedFinderImportEvent)kernelevent).getResutlDoc();
			// Chosen by the name of the other field: "DAT" gets SCN_DAT, and any other name gets
			// SCN_COD.
			String column = "DAT".equals(other.getName()) ? "SCN_DAT" : "SCN_COD";
			// With no row or no such column, the other field keeps its value.
			if(row != null && row.de(column) != null)
			{
				other.tryToSetContent(row.de(column).getContent());
			}
		}
	}
}
