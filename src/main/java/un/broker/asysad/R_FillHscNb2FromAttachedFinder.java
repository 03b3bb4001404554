package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.AttachedFinderImportEvent;

import un.kernel.core.Rule;

/**
 * When a line of the national tariff is picked for the commodity code, its national precision
 * (TAR_PR2) goes into TAR.HSC.NB2.
 */
public class R_FillHscNb2FromAttachedFinder extends Rule
{
	private DataField nb2;

	public R_FillHscNb2FromAttachedFinder(DataField nb2)
	{
		this.nb2 = nb2;
	}

	protected void apply(KernelEvent kernelevent)
	{
		// Other events are ignored.
		if(kernelevent instanceof AttachedFinderImportEvent)
		{
			DataSet row = ((AttachedFinderImportEvent)kernelevent).getResutlDoc();
			// With no row or no TAR_PR2 column, NB2 keeps its value.
			if(row != null && row.de("TAR_PR2") != null)
			{
				nb2.tryToSetContent(row.de("TAR_PR2").getContent());
			}
		}
	}
}
