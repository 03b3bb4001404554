/*
 * Performs the same existence check on the location of goods as R_LocExi, but for documents
 * outside flow 0. It reads TPT.LOC, skips an empty code or an OFF CtlLocExi setting, and asks the
 * verifier whether UN_SHD_TAB holds that SHD_COD. If not, it raises a data-verify error on the
 * location, flow and procedure fields.
 */
package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * R_LocExiI
 * 
 * This rule checks if declared location of goods exists in repository on importer site.
 */
public class R_LocExiI extends Rule 
{

 public void apply( KernelEvent e )
 {
	  
  final String shdTab = "UN_SHD_TAB";

  DataField d = e.getDataField();
  D_asysad sad = (D_asysad)d.getDocument();
  
  if ( sadUtil.getSADFlow( sad ) == 0 ) return; // not applied to documents of flow 0
  
  String locCod = sad.ds("TPT").de("LOC").getString("");
  
  if("".equals(locCod) || "OFF".equals( GlobalConfigUtilities.getProperty(sad, "Client.AW.TptLoc.CtlLocExi")))
	  return; 
  
  ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
  // The repository is queried as of the WDE date. Because CtlLocExi is the same property the flow
  // 1 rule reads, one setting controls both flows.
  Date wdeDate = (Date)sad.ds("PTY").de("WDE").getContent();
  boolean ret = verifier.contains(shdTab, wdeDate, "SHD_COD", locCod);
   
  if( !ret ) {
		setError(
				getList(new MessageDestination[]{sad.ds("TPT").de("LOC"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }), 
				lng("Location of goods does not exist"),
				getList(new MessageDestination[]{sad.ds("TPT").de("LOC"),  sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }), 					
				KernelEventConstants.DATA_VERIFY);		 
	}
  
  
 }
  
 private static String lng(String t) { return IntlObj.createMessage("un.asybrk", t); }    

}
