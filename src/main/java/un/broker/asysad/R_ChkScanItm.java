/*
 * Checks that the scanned document referenced by an item's SCN group exists and may be used by
 * this declaration. When DAT and REF are both filled and the operation is not View, it sends them
 * to the server through CHK_SCAN. The request also carries the item's SCAN.COD and the document's
 * instance id. The answer either sets SCN.instanceId or puts an error on DAT and REF.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

/**
 * Verifies scanned document references.
 */
public class R_ChkScanItm
	extends Rule
{

	/**
	 * Rule scope document
	 */
	private D_asysad sad;


	/**
	 * Constructor
	 * @param sad document associated with rule
	 */
	public R_ChkScanItm( D_asysad sad )
	{

		super();
		this.sad = sad;
	}


	/**
	 * Apply rule
	 * @param event event triggering the rule
	 * @see KernelEvent
	 */
	protected void apply( KernelEvent event )
	{

		final DataField field = event.getDataField();
		final DataSet   scn = field.getParent();

		// Nothing to check when only viewing
		if ("View".equals(field.getDocument()
			.getStartedOperation()
			.getName()))
			return;

		// Both date and reference are needed to identify a scan, so until both are filled the rule
		// stays silent.
		if ( scn.de( "DAT" ).getContent() == null ||
				 scn.de( "REF" ).getContent() == null )
			return;

		// Verify the scanned document exists on the server
		final DataSet src = new DataSet();

		src.seg( "SCN" ).add( "REF" );
		src.ds( "SCN" ).add( "DAT" );
		src.ds( "SCN" ).add( "COD" );
		src.ds( "SCN" ).de( "REF" ).tryToSetContent( scn.de( "REF" ).getContent() );
		src.ds( "SCN" ).de( "DAT" ).tryToSetContent( scn.de( "DAT" ).getContent() );
		// The document code is the item's SCAN.COD: SCAN is at the item root, beside SCN.
		src.ds( "SCN" ).de( "COD" ).tryToSetContent( scn.getParent().ds( "SCAN" ).de( "COD" ).getContent() );

		// A New operation has no stored instance yet, so -1 is sent as the target id.
		if (sad.getStartedOperation().getName().equals("New"))
			src.add("TARGET_INSTANCE_ID").tryToSetContent(-1);
		else
			src.add("TARGET_INSTANCE_ID").tryToSetContent(sad.getKeys().de("instanceId").getContent());

		final MessageDestination md = getList( new MessageDestination[]{ scn.de( "DAT" ), scn.de( "REF" )} );

		final TransactionEvent txEvent = sad.applyMiddleEvent(C_asysad.CHK_SCAN, src);
		if ( txEvent.getException() == null && txEvent.getResult() != null )
		{
			if ( txEvent.getResult().de( "instanceId" ) != null &&
					 txEvent.getResult().de( "instanceId" ).getContent() != null )
			{

				final DataSet result = txEvent.getResult();
				// An id of -1 means the scan was not found. The declarant check below still runs
				// and may add a second error.
				if ( result.de( "instanceId" ).getInt( -1 ) == -1 )
				{
					setError( md, lng( "Scanned document not found" ), event );
				}

				// A non-empty DEC must equal this declaration's declarant code. An empty DEC lets
				// any declarant use the scan.
				if ( !result.de( "DEC" ).getString( "" ).equals( "" ) &&
						 !result.de( "DEC" ).getString( "" ).equals(
							sad.ds( "DEC" ).de( "COD" ).getString( "" )) )
				{
					setError( md, lng( "Access denied " ), event );
				}
				else
				{
					scn.de( "instanceId" ).tryToSetContent( result.de( "instanceId" ).getInt( -1 ) );
				}
			}
			else
			{
				setError( md, lng( "Scan document code incorrect" ), event );
			}
		}
		else
		{
			setError( md
				        , lng( "System error: Server exception in rule un.broker.asysad.client.rules.R_ChkScan" )
			            , event );
		}
	}


	private static String lng( String property )
	{

		return IntlObj.createMessage( "un.asybrk", property );
	}
}
