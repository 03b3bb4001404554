/*
 * Applies the R_LicCap licence check to the single item that holds the changed field, through one
 * shared instance. It returns early when the field is disabled, when the flow is 1, when the
 * capability code is empty, or when the CtlLicCap setting is "OFF". An error is raised only when
 * the UN_CAP_TAB row for the capability code, as of the WDE date, has CAP_LIC "1" and the item's
 * licence code is empty. That error is set without the DATA_VERIFY constant the declaration-wide
 * check passes.
 */
package un.broker.asysad;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_LicCapItm
// The aim of this rule is to detect :
// capability forms where the item Licence reference number is mandatory
      extends Rule
{

   private static R_LicCapItm sharedInstance = null;

   private R_LicCapItm()
   {
      ;
   }

   public static final R_LicCapItm sharedInstance()
   {
      if (null == sharedInstance) {
         sharedInstance = new R_LicCapItm();
      }
      return sharedInstance;
   }

   public void apply(KernelEvent e)
   {
      String capTab = "UN_CAP_TAB";
      String capLic = "";
      DataField d = e.getDataField();
      if (!d.isEnabled()) {
         return;
      }
      D_asysad sad = (D_asysad)d.getDocument();

      if(sadUtil.getSADFlow(sad)==1) {
        return;
      }

      String capCod = sad.ds("GEN").de("CAP").getString("");
      if ("".equals(capCod) || "OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.ItmLicCod.CtlLicCap"))) {
         return;
      }

      // The subdocument is the item row of the triggering field, and its licence code is read
      // before the lookup.
      DataSet itm = d.getSubDocument();
      String licCod = itm.ds("LIC").de("COD").getString("");

      ArefHTCompatible verifier =  VerifierDelegator.getVerifier(sad);
      Date wde = (Date)sad.ds("PTY").de("WDE").getContent();
      
      Iterator it = verifier.find(capTab,wde, "CAP_LIC", "CAP_COD", capCod.trim() );
      if(it.hasNext()) {
         capLic = (String) it.next(); 
         // Example: CAP_LIC "1" with a licence of "" raises the error, while CAP_LIC "0" or a
         // filled licence raises none.
         if ("1".equals(capLic) && "".equals(licCod)) {
           setError(getList(new MessageDestination[] {itm.ds("LIC").de("COD"),sad.ds("GEN").de("CAP")}),
                    lng("Licence reference number is mandatory"),
                    getList(new MessageDestination[] {itm.ds("LIC").de("COD"),sad.ds("GEN").de("CAP"), sad.ds("IDE").ds("TYP").de("PRC")}));
         }
      }

      if (it != null) {
         verifier.closeIterator(it);
      }
   }
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
