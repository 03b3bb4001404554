/*
 * Requires the tariff specific code TAR/HSC/NB5 on an item that meets three conditions. Its
 * extended procedure must be valid for writing-off and flagged by either of the two flags from
 * sadUtil.isSusProcActCodeServer. WritingOffConfig must also treat the item as a writing-off unit
 * item. The item is the sub-document of the field that fired the rule; a field outside an item
 * does nothing.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.WritingOffConfig;

public class R_WoffNb5 extends Rule{
    /**
     * Created lazily by sharedInstance and reused for every call.
     */
    private static R_WoffNb5 sharedInstance = null;

    private R_WoffNb5 () {
    }

    public static final R_WoffNb5 sharedInstance () {
        if (null==sharedInstance)
            sharedInstance = new R_WoffNb5();

        return sharedInstance;
    }

    public void apply(KernelEvent e) {
        DataField d = e.getDataField();
        D_asysad sad = (D_asysad)d.getDocument();
        DataSet itm = d.getSubDocument();

        if (itm != null ) {
            boolean susProc = false;
            String extPrc = itm.ds("TAR").ds("PRC").de("EXT").getString("");

            if (!WritingOffConfig.isValidExtProc(extPrc))
                return;

            Object[] susFlags = sadUtil.isSusProcActCodeServer(extPrc, sad);
            // Either flag being true is enough; e.g. {false, true} still sets susProc.
            if (((Boolean)susFlags[0]).booleanValue() || ((Boolean)susFlags[1]).booleanValue())
                susProc = true;

            if (!susProc)
                return;

            WritingOffConfig config = WritingOffConfig.getInstance();
            if (config.isWofUnit(itm)) {
                DataField tarNb5 = itm.ds("TAR").ds("HSC").de("NB5");
                // Only an empty NB5 is rejected; the error marks both the extended procedure and
                // NB5.
                if (tarNb5.getString("").equals("")) {
                    setError(getList(new MessageDestination[] {itm.ds("TAR").ds("PRC").de("EXT"),
                                                               tarNb5}),
                             lng("Tariff Specific Code is mandatory"),
                             getList(new MessageDestination[] {itm.ds("TAR").ds("PRC").de("EXT"),
                                                               tarNb5}),
                             KernelEventConstants.DATA_VERIFY);
                    return;
                }
            }
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
