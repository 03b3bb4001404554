/*
 * For declarations with a capability code, it looks up that code in the UN_CAP_TAB reference table
 * as of the declaration's WDE date. When the CAP_LIC column is "1", it flags every item whose
 * licence code is empty. The check is skipped for flow 1, for an empty capability code, or when
 * the Client.AW.ItmLicCod.CtlLicCap setting is "OFF". Each missing licence gives its own
 * DATA_VERIFY error, naming the item licence field together with the header capability, procedure
 * and flow fields.
 */
package un.broker.asysad;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_LicCap
// The aim of this rule is to detect capability forms where the item Licence reference number is mandatory
      extends Rule
{

   public void apply(KernelEvent e)
   {
      String capTab = "UN_CAP_TAB";
      String capLic = "";
      DataField d = e.getDataField();
      D_asysad sad = (D_asysad)d.getDocument();

      if(sadUtil.getSADFlow(sad)==1) {
        return;
      }

      String capCod = sad.ds("GEN").de("CAP").getString("");
      if ("".equals(capCod) || "OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.ItmLicCod.CtlLicCap"))) {
         return;
      }

      KNumberedSubDataSet itm_sds = null;
      DS_Itm itm = null;

      itm_sds = (KNumberedSubDataSet)sad.ds("ITM");

      ArefHTCompatible verifier =  VerifierDelegator.getVerifier(sad);
      Date wde = (Date)sad.ds("PTY").de("WDE").getContent();
      
      // Only the first matching CAP_LIC value is read, and the capability code is trimmed for the
      // lookup.
      Iterator it = verifier.find(capTab,wde, "CAP_LIC", "CAP_COD", capCod.trim() );
      if(it.hasNext()) {
         capLic = (String) it.next(); 
      }
      if (it != null) {
         verifier.closeIterator(it);
      }


      // A CAP_LIC other than "1", or no matching row, leaves capLic not equal to "1" and raises no
      // error.
      if ("1".equals(capLic))
      {
         for (int i=1; i<=itm_sds.countDocuments(); i++)
         {
            itm = (DS_Itm)itm_sds.getDocument(i);
            String lic = itm.ds("LIC").de("COD").getString("");
            // The licence code is compared untrimmed, so a code made only of spaces counts as
            // filled.
            if ("".equals(lic))
            {
               setError(getList(new MessageDestination[] {itm.ds("LIC").de("COD"),
	       sad.ds("GEN").de("CAP"), sad.ds("IDE").ds("TYP").de("PRC"), sad.ds("PTY").de("FLW")}),
		lng("Licence reference number is mandatory"),
		getList(new MessageDestination[] {sad.ds("IDE").ds("TYP").de("PRC"), itm.ds("LIC").de( "COD" ), sad.ds("PTY").de("FLW") }), KernelEventConstants.DATA_VERIFY );
            }
         }
      }
   }
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
