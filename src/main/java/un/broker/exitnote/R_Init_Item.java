package un.broker.exitnote;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item initialisation of the exit note, run on SUB_DOCUMENT_INIT of each new DS_Itm.
 */
public class R_Init_Item extends Rule
{
    /**
     * Leaves each new item as it is; other data is ignored.
     */
    public void apply(KernelEvent e)
    {
    	// Only casts the data and does nothing else with it.
    	if ( (e.getData()) instanceof DS_Itm)
    	{
    		DS_Itm data = (DS_Itm)e.getData();
    	}
    }
}
