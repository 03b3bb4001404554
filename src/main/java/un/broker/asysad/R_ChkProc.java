package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * This rule checks the extended procedure supplied by the Broker.
 * A blank procedure clears the national procedure of the item.<br>
 * Otherwise the procedure is searched within the valid ones
 * (UN_CP4_TAB) and its first character must match the procedure type
 * of the declaration model.<br>
 * Scope of R_ChkProc is a D_asysad.
 *
 */
public class R_ChkProc
	extends Rule
{

	/**
	 * Singleton instance.
	 */
	private static R_ChkProc sharedInstance = null;

	/**
	 * Private constructor.
	 */
	private R_ChkProc()
	{
		super();
	}


	/**
	 * Returns the instance of procedure validator.
	 * @return the r_chk_proc
	 */
	public static final R_ChkProc sharedInstance()
	{

		// Created on first call; every later call returns the same instance.
		if ( null == sharedInstance )
			sharedInstance = new R_ChkProc();

		return sharedInstance;
	}




	/**
	 * Apply rule.
	 * @param event event describing the trigger condition
	 * @see KernelEvent
	 */
	public void apply( KernelEvent event )
	{

		final DataField field = event.getDataField();
		// The field must belong to a D_asysad.
		final D_asysad  sad   = (D_asysad)field.getDocument();

		// Obtain data elements
		// --------------------
		final String typPrc = sad.ds( "IDE" ).ds( "TYP" ).de( "PRC" ).getString( "" ).trim();
		final String extPrc = field. getString(            ""     ).trim();

		// Blank extended procedure is allowed. Put that "" on the item
		// national procedure.
		if ("".equals( extPrc))
		{
			// A blank clears the item's national procedure and then calls changeOriginalContent.
			// No table lookup is done.
			final DS_Itm itm = (DS_Itm)field.getSubDocument();
			itm.ds( "TAR" ).ds( "PRC" ).de( "NAT" ).setString("");
			itm.ds( "TAR" ).ds( "PRC" ).de( "NAT" ).changeOriginalContent();
			return;
		}

		// Obtain first char from procedure
		final String firstChar = extPrc.substring( 0, 1 );

		if ( !"".equals( extPrc ) )
		{

			// EXTENDED PROCEDURE code
			final ArefHTCompatible verifier = VerifierDelegator.getVerifier( sad );
			// The code must exist in UN_CP4_TAB for the date in PTY.WDE.
			final Date              wde     = (Date)sad.ds( "PTY" ).de( "WDE" ).getContent();

			final boolean found = verifier.contains( "UN_CP4_TAB", wde, "CP4_COD", extPrc );
			if ( !found )
			{

				setError( field
								 , lng( "Extended procedure code inexistent" )
								 , field );
				return;
			}
		}

		// The extended procedure must start with the procedure type of the
		// declaration model.
		if( !typPrc.equals( firstChar ))
			setError (
				     getList( new MessageDestination[]{ field
			                                              , sad.ds( "IDE" ).ds( "TYP" ).de( "PRC" )
													     }
			             )
				   , lng( "Extended procedure and model of declaration incompatible" )
				   , getList( new MessageDestination[]{ field
					                                      , sad.ds( "IDE" ).ds( "TYP" ).de( "PRC" )
											             }
					        )
				   );
	}


	private static String lng( String property )
	{

		return IntlObj.createMessage( "un.asybrk", property );
	}
}
