/*
 * A single shared rule that, when applied, enables the DS3 field in the GDS section of the item
 * sub-document carried by the event.
 */
package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_ManageDsc3 extends Rule
{

	// * Singleton Implementation *
	private static R_ManageDsc3 sharedInstance = null;
	
	private R_ManageDsc3()
	{
	}

	/**
	 * Creates the instance lazily on the first call. The constructor is private, so callers
	 * outside the class get the rule only here.
	 */
	public final static R_ManageDsc3 sharedInstance() 
	{
		if ( sharedInstance == null )
		{
			sharedInstance = new R_ManageDsc3 ();
		}
		return sharedInstance;
	}

	// * Base Rule Behaviour *
	public void apply( KernelEvent e )
	{
		DataField d = e.getDataField();
		D_asysad doc = ( D_asysad)d.getDocument();
		DS_Itm itm = ( DS_Itm) d.getSubDocument();
		itm.ds( "GDS").de( "DS3").setEnabled( true);
	}
}
