/*
 * For documents outside flow 1, checks that the border mode of transport is permitted at the
 * border customs office (TPT.CUO.COD). The office and mode pair is looked up in UN_CUO_MOT at the
 * server date. If no row holds both, an error is raised on the mode, office, flow and procedure
 * fields. An empty code, or CtlBorMot set to OFF, skips the check.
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
 * R_MotBorCuo validates the mode of transport at the border against the border customs office according to repository UN_CUO_MOT
 */
public class R_MotBorCuo extends Rule
{
	
 public void apply( KernelEvent e )
 {
	  final String cuoMot = "UN_CUO_MOT";
	  
	  DataField d = e.getDataField();
	  D_asysad sad = (D_asysad)d.getDocument();
	  
	  if ( sadUtil.getSADFlow( sad ) == 1 ) // not applied to documents of flow 1
			return;
	  
	  final String borMot = sad.ds("TPT").ds("MOT").ds("BRD").de("COD").getString( "");
	  final String borCuo = sad.ds("TPT").ds("CUO").de("COD").getString( "");
	  
	  // Without both codes no pair can be formed, so an incomplete transport section raises no
	  // error here.
	  if( "".equals(borMot) || "".equals(borCuo) || 
			  "OFF".equals( GlobalConfigUtilities.getProperty(sad, "Client.AW.TptCuoCod.CtlBorMot")) )
		  return;
	  
	  ArefHTCompatible verifier = VerifierDelegator.getVerifier( sad );	  
	  ServerDate effectiveDate = new ServerDate();
	  effectiveDate.initServerDate(sad,e);
	  // The column order is office first, then mode, matching borCuo then borMot. Example: office
	  // "A" with mode "4" passes only if UN_CUO_MOT has a row with CUO_COD "A" and MOT_COD "4".
	  boolean ret = verifier.contains( cuoMot, effectiveDate , new String[]{"CUO_COD", "MOT_COD"}, new Object[] { borCuo, borMot } );
		
	  if( !ret ) {
		  
		  setError(getList(new MessageDestination[] { sad.ds("TPT").ds("MOT").ds("BRD").de("COD"), sad.ds("TPT").ds("CUO").de("COD"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }),
				  lng("Border mode of transport and border customs office code incompatible"), 
				  getList(new MessageDestination[] { sad.ds("TPT").ds("MOT").ds("BRD").de("COD"), sad.ds("TPT").ds("CUO").de("COD"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }), 
				  KernelEventConstants.DATA_VERIFY);
		  
	  }
	 }
  
 private static String lng(String t) { return IntlObj.createMessage("un.asybrk", t); }
}
