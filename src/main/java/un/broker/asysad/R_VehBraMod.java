/*
 * Checks that the captured vehicle model belongs to the captured brand, unless the global property
 * for the vehicle page is "N". When both codes are filled, it looks up the pair in UN_VEH_MOD
 * through the document's verifier at the server date and reports an error on the model fields if
 * no match is found. When the brand is blank, the model code is cleared instead.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

// ---------------------------------------------------------------------------------- //
//                             Rule to check Vehicle Brand / Model
// ---------------------------------------------------------------------------------- //
public class R_VehBraMod extends Rule {
  // ---------------------------------------------------------------------------------- //
  public  void apply(KernelEvent e) {
	  
	 DataField       d = e.getDataField();
	 
	 // Only the exact value "N" skips the rule; an absent property lets it run.
	 if("N".equals(GlobalConfigUtilities.getGlobalProperty
			 ("Client.un.asybrk.asysad.vehiclePage"))) {
		 return;
	 }
	 
	 D_asysad       sad =  (D_asysad)		d.getDocument();
	 
	 String veh_mod_COD = sad.ds("TEM").ds("VEH").ds("MOD").
			 de("COD").getString("").trim();
	 String veh_bra_COD = sad.ds("TEM").ds("VEH").ds("BRD").
			 de("COD").getString("").trim();
	 
	 // If Brand and Model are both filled, check that the Model belongs to the Brand
	 if(!"".equals(veh_mod_COD) && !"".equals(veh_bra_COD)) {
		// The verifier and the server date are needed only when both codes are present.
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		
	 	ServerDate sd = new ServerDate();
		sd.initServerDate(sad, e);
			
	    // The key columns BRA_COD and MOD_COD are matched by position against the brand code and
	    // the model code, in that order.
	    boolean contains = verifier.contains
					("UN_VEH_MOD", sd, 
						new String[]{"BRA_COD", "MOD_COD"}, new Object[] {veh_bra_COD, veh_mod_COD});
			
		if(!contains) {
			// The error is attached to both the model code and the model name fields.
			setError(getList 
					(new MessageDestination[] {sad.ds("TEM").ds("VEH").
			    		ds("MOD").de("COD"), sad.ds("TEM").ds("VEH").
			    		ds("MOD").de("NAM")}),lng("This is not a model of the brand captured"));
		}
	 }
	 // ------------------------------------------------------------------------------------------- //
	 else {
		 // This branch runs when either code is blank, but the model is cleared only when the
		 // brand is blank. For example, brand "" with model "X" clears the model, while a filled
		 // brand with a blank model changes nothing.
		 if("".equals(veh_bra_COD)) {
			 sad.ds("TEM").ds("VEH").ds("MOD").de("COD").setString("");    
		     sad.ds("TEM").ds("VEH").ds("MOD").de("COD").changeOriginalContent();
		 }
	 }
	 // ------------------------------------------------------------------------------------------- //
  }
  /**
   * Builds the message for the given key under "un.asybrk".
   */
  private static  String  lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
  // ---------------------------------------------------------------------------------- //
}
