/*
 * Checks the border mode of transport code (TPT.MOT.BRD.COD) against UN_MOT_TAB at the server
 * date, and raises an error on that field when the code is absent. Flow and configuration are not
 * checked, so an empty code is the only case that is skipped.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * R_MotBor validates the mode of transport at the border according to repository UN_MOT_TAB (Mode of Transport Code List)
 */
public class R_MotBor extends Rule
{
	
 public void apply( KernelEvent e )
 {
	  
	  final String motTAB = "UN_MOT_TAB"; 
	  
	  DataField d = e.getDataField();
	  D_asysad sad = (D_asysad)d.getDocument();
	  
	  final String motBor = sad.ds( "TPT").ds( "MOT").ds("BRD").de("COD").getString( "");
	  
	  if( "".equals(motBor)) return;
      
	  ArefHTCompatible verifier = VerifierDelegator.getVerifier( sad );	  
	  ServerDate effectiveDate = new ServerDate();
	  effectiveDate.initServerDate(sad,e);
	  // The code is matched on MOT_COD alone. The error uses the three-argument setError, which
	  // names only the border mode field.
	  boolean ret = verifier.contains( motTAB , effectiveDate ,  new String[] { "MOT_COD" }, new Object[] { motBor } );
	  
	  if( !ret ) {
			setError( sad.ds("TPT").ds("MOT").ds("BRD").de("COD"), lng("Border mode of transport inexistent"), sad.ds("TPT").ds("MOT").ds("BRD").de("COD"));
	  }
 }
  
 private static String lng(String t) { return IntlObj.createMessage("un.asybrk", t); }
}
