/*
 * Raises a DATA_VERIFY error on the location, capability, flow and procedure fields when both the
 * goods location and the capability code hold any text. The check is skipped when the flow is 1 or
 * when the Client.AW.TptLoc.CtlELocCap setting is "OFF".
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * The location of goods must be empty when a capability code is given.
 */
public class R_LocCap extends Rule
{
    public void apply(KernelEvent e)
    {

       DataField d = e.getDataField();
       D_asysad sad = (D_asysad)d.getDocument();

       if( sadUtil.getSADFlow(sad )==1) {
          return;
       }

       if ("OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.TptLoc.CtlELocCap"))) {
          return;
       }

       String locCod = sad.ds("TPT").de("LOC").getString("");
       String capCod = sad.ds("GEN").de("CAP").getString("");
       // Neither value is trimmed, so a code of only spaces counts as given; either value being
       // empty leaves no error.
       if ("".equals(capCod) || "".equals(locCod)) {
          return;
       }
       setError(getList(new MessageDestination[] {sad.ds("TPT").de("LOC"),
       sad.ds("GEN").de("CAP"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC")}),
       lng("Location of goods should be empty"),
       getList(new MessageDestination[] {sad.ds("IDE").ds("TYP").de("PRC"), sad.ds("TPT").de("LOC"), sad.ds("GEN").de("CAP"), sad.ds("PTY").de("FLW")}),
       KernelEventConstants.DATA_VERIFY);
    }
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
