package un.broker.asysad;

import so.kernel.core.DataField;

/**
 * Before the quota finder opens: the quotas open at the declaration's working date.
 */
public class R_Init_Finder_Quota extends R_Init_Finder_Historized
{
	/**
	 * Only passes on the working date; all behaviour is the parent's.
	 */
	public R_Init_Finder_Quota(DataField wde)
	{
		super(wde);
	}
}
