/*
 * Compares the export country code with the reference country held in the global property
 * .AW.CountryCode, with the direction of the check set by the document flow. Flow 1 requires the
 * two codes to differ. Flow 0 requires them to be equal, unless .AW.CtlECtyExp is "N". The whole
 * check is off when Client.AW.GenCtyEptCod.CtlCtyExp is "OFF" for this document, and an empty
 * export code is skipped.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

public class R_CtyExp extends Rule
{
  public void apply(KernelEvent e)
  {
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();

    // This property is read with the document, unlike the later ones, which are read without it.
    if ("OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.GenCtyEptCod.CtlCtyExp")))
      return;

    String ctyExp = sad.ds("GEN").ds("CTY").ds("EPT").de("COD").getString("");
    if ("".equals(ctyExp))
      return;

    if (sadUtil.getSADFlow(sad) == 1)
    {
      if (GlobalConfigUtilities.getProperty(".AW.CountryCode").equals(ctyExp)) {
        // The error is shown on the export country, the procedure type and the SAD type fields,
        // and the same list is passed as its clear target.
        MessageDestination md = getList(new MessageDestination[] { sad.ds("GEN").ds("CTY").ds("EPT").de("COD"), sad
          .ds("IDE").ds("TYP").de("PRC"), 
          sad.ds("IDE").ds("TYP").de("SAD") });
        setError(md, lng("Country of export should be different to reference country"), md, KernelEventConstants.DATA_VERIFY);
      }

    }
    else if ((sadUtil.getSADFlow(sad) == 0) && (!"N".equals(GlobalConfigUtilities.getProperty(".AW.CtlECtyExp"))) && (!(GlobalConfigUtilities.getProperty(".AW.CountryCode").equals(ctyExp)))) {
      MessageDestination md = getList(new MessageDestination[] { sad.ds("GEN").ds("CTY").ds("EPT").de("COD"), sad
        .ds("IDE").ds("TYP").de("PRC"), 
        sad.ds("IDE").ds("TYP").de("SAD") });
      setError(md, lng("Country of export should be equal to reference country"), md, KernelEventConstants.DATA_VERIFY);
    }
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
