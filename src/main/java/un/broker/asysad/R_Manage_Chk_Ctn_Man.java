/*
 * A shared rule that, on a data-changed event, re-triggers the container checks of items when a
 * field they depend on changes. It compares the changed field with the manifest reference, the
 * customs office code and each item's transport link. For each item that matches, it fires event
 * 19 on container fields CT1 to CT4.
 */
package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

public class R_Manage_Chk_Ctn_Man extends Rule
{

	// * Singleton Implementation *
	private static R_Manage_Chk_Ctn_Man sharedInstance = null;
	
	private R_Manage_Chk_Ctn_Man()
	{
	}

	public final static R_Manage_Chk_Ctn_Man sharedInstance() 
	{
		if ( sharedInstance == null )
		{
			sharedInstance = new R_Manage_Chk_Ctn_Man ();
		}
		return sharedInstance;
	}

	// * Base Rule Behaviour *
	public void apply( KernelEvent e )
	{
		// Other event types are ignored. Setting CheckContainerSADCAR to "N" disables the rule;
		// this global property is read without the document.
		if(   e.getID() != KernelEventConstants.DATA_CHANGED.getID() || "N".equals(GlobalConfigUtilities.getProperty("Client.AW.ManStd.CheckContainerSADCAR")))
			return;
		
		DataField df = e.getDataField();
		D_asysad doc = ( D_asysad)df.getDocument();
		KNumberedSubDataSet itm = (  KNumberedSubDataSet)doc.ds( "ITM");
		// Items are addressed from 1, so index i maps to at(i + 1). A change to MAN or CUO.COD
		// matches every item, while a transport link change matches only its own item.
		for( int i = 0; i < itm.countAll(); i ++ ) {
			KNumberedSubDocument itmDoc = itm.at(i + 1);
			if (df ==  doc.ds( "IDE").de( "MAN") || df ==  doc.ds( "IDE").ds("CUO").de("COD") || df == itmDoc.ds("LNK").de("TPT"))
			{	
				// re-fire event 19 on the container fields of this item
				DataSet ctn = itmDoc.ds( "GDS").ds( "CTN");
				ctn.de( "CT1").fire( new KernelEvent( ctn.de( "CT1"), 19));
				ctn.de( "CT2").fire( new KernelEvent( ctn.de( "CT2"), 19));
				ctn.de( "CT3").fire( new KernelEvent( ctn.de( "CT3"), 19));
				ctn.de( "CT4").fire( new KernelEvent( ctn.de( "CT4"), 19));				
			}		
		}
	}
}
