/*
 * Performs the same border mode against country of first destination check as R_MotBorCty, for
 * documents outside flow 0. It reads the border mode and the first-destination country, skips when
 * either is empty or CtlMotB1D is OFF, and looks up the pair in UN_CTY_MOT at the server date. A
 * missing pair raises a data-verify error on the mode, country, flow and procedure fields.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * R_MotBorCtyI validates the Mode of Transport at Border according to repository "UN_CTY_MOT"
 */
public class R_MotBorCtyI extends Rule
{
	
 public void apply( KernelEvent e )
 {

	 String ctyMot = "UN_CTY_MOT";
	  
	  DataField d = e.getDataField();
	  D_asysad sad = (D_asysad)d.getDocument();
	 
	  if ( sadUtil.getSADFlow( sad ) == 0 ) // not applied to documents of flow 0
	return;
	  
	  String motBor = sad.ds( "TPT").ds( "MOT").ds("BRD").de("COD").getString( "");
	  
      String ctyFirst = sad.ds("GEN").ds("CTY").de("FLT").getString("");
	  
	  // CtlMotB1D is the same switch the flow 1 rule reads, so one OFF value disables the check in
	  // both flows.
	  if( "".equals(motBor) || 
		  "".equals(ctyFirst) || 
		  "OFF".equals( GlobalConfigUtilities.getProperty(sad, "Client.AW.TptMotBrdCod.CtlMotB1D")) )
		  return;
      
	  ArefHTCompatible verifier = VerifierDelegator.getVerifier( sad );	  
	  ServerDate effectiveDate = new ServerDate();
	  effectiveDate.initServerDate(sad,e);
	  // The server date is built from the document and the event before the lookup. The array
	  // positions pair CTY_COD with ctyFirst and MOT_COD with motBor, so they must stay aligned.
	  boolean ret = verifier.contains(ctyMot,  effectiveDate , new String[]{"CTY_COD", "MOT_COD"}, new Object[] { ctyFirst, motBor } );
	  if( !ret ) {
		  setError(
				  getList(new MessageDestination[]{sad.ds( "TPT").ds( "MOT").ds("BRD").de("COD"), sad.ds( "GEN").ds("CTY").de("FLT") , sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }), 
				  lng( "Border mode of transport incompatible with country of 1st destination"), 
				  getList( new MessageDestination[]{sad.ds( "TPT").ds( "MOT").ds("BRD").de("COD"), sad.ds( "GEN").ds("CTY").de("FLT") , sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC")}), 
				  KernelEventConstants.DATA_VERIFY);
	  }
	 }
  
 private static String lng(String t) { return IntlObj.createMessage("un.asybrk", t); }
}
