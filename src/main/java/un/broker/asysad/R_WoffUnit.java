/*
 * Sets the editability of a non-empty item's supplementary writing-off fields when the document's
 * operation is Retrieve or Query response. It acts when the item's extended procedure is valid for
 * writing-off, set by either server flag, and a writing-off unit item. In that case WRI/SUP/COD is
 * disabled and WRI/SUP/QTY enabled; otherwise both fields are left as they are.
 */
package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.broker.sharedUtils.WritingOffConfig;

public class R_WoffUnit extends Rule {

    /**
     * Created lazily by sharedInstance and reused for every call.
     */
    private static R_WoffUnit sharedInstance = null;

    private R_WoffUnit () {
    }

    public static final R_WoffUnit sharedInstance () {
        if (null==sharedInstance)
            sharedInstance = new R_WoffUnit();

        return sharedInstance;
    }

    public void apply(KernelEvent e) {
        DS_Itm itm = (DS_Itm)e.getSource();
        D_asysad sad = (D_asysad)itm.getDocument();
        // Documents in any other operation, and empty items, are left untouched.
        if ((sad != null) &&
            (sad.getOperationClassName().equals("Retrieve") || sad.getOperationClassName().equals("Query response")) &&
            !(itm.isEmpty())) {
                boolean susProc = false;
                String extPrc = itm.ds("TAR").ds("PRC").de("EXT").getString("");
                DataField wriSupCod = itm.ds("WRI").ds("SUP").de("COD");
                DataField wriSupQty = itm.ds("WRI").ds("SUP").de("QTY");

                if (!WritingOffConfig.isValidExtProc(extPrc))
                    return;

                Object[] susFlags = sadUtil.isSusProcActCodeServer(extPrc, sad);
                if (((Boolean)susFlags[0]).booleanValue() || ((Boolean)susFlags[1]).booleanValue())
                    susProc = true;

                if (!susProc)
                    return;

                WritingOffConfig config = WritingOffConfig.getInstance();
                // For a writing-off unit item only the quantity stays editable.
                if (config.isWofUnit(itm)) {
                    wriSupCod.setEnabled(false);
                    wriSupQty.setEnabled(true);
                    return;
                }
            }
    }
}
