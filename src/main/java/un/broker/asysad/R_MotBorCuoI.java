/*
 * Performs the same border mode against border customs office check as R_MotBorCuo, for documents
 * outside flow 0. It reads TPT.MOT.BRD.COD and TPT.CUO.COD and returns early when either is empty
 * or CtlBorMot is OFF. It then asks UN_CUO_MOT, at the server date, for that office and mode pair,
 * and raises a data-verify error on four fields when the pair is absent.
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
 * R_MotBorCuoI validates the mode of transport at the border against the border customs office according to repository UN_CUO_MOT
 */
public class R_MotBorCuoI extends Rule
{
	
 public void apply( KernelEvent e )
 {
	  final String cuoMot = "UN_CUO_MOT";
	  
	  DataField d = e.getDataField();
	  D_asysad sad = (D_asysad)d.getDocument();
	  
	  if ( sadUtil.getSADFlow( sad ) == 0 ) // not applied to documents of flow 0
			return;
	  
	  final String borMot = sad.ds("TPT").ds("MOT").ds("BRD").de("COD").getString( "");
	  final String borCuo = sad.ds("TPT").ds("CUO").de("COD").getString( "");
	  
	  // CtlBorMot is shared with the flow 1 rule, so turning it OFF disables both. Empty codes are
	  // treated as not yet entered, not as invalid.
	  if( "".equals(borMot) || "".equals(borCuo) || 
			  "OFF".equals( GlobalConfigUtilities.getProperty(sad, "Client.AW.TptCuoCod.CtlBorMot")) )
		  return;
	  
	  ArefHTCompatible verifier = VerifierDelegator.getVerifier( sad );	  
	  ServerDate effectiveDate = new ServerDate();
	  effectiveDate.initServerDate(sad,e);
	  // The array positions pair CUO_COD with borCuo and MOT_COD with borMot, so they must stay
	  // aligned. A mode valid elsewhere but not listed for this office still fails.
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
