/*
 * Checks the company for a warehouse that UN_WHS_TAB lists with WHS_PUB "0" at the server date.
 * That warehouse needs a UN_WHS_CMP entry pairing it with the relevant company. The company is the
 * consignee when sadUtil.getSADFlow returns 1, and the exporter for any other flow. An empty
 * warehouse code, or a warehouse with no such UN_WHS_TAB entry, raises nothing.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Rule to check that a non-public warehouse is compatible with the consignee or exporter company
 */
public class R_WhsCmp extends Rule {

    public void apply(KernelEvent e) {

        final String whsTab = "UN_WHS_TAB";
        final String whsCmp = "UN_WHS_CMP";
        DataField d = e.getDataField();
        D_asysad sad = (D_asysad)d.getDocument();
        String whsCod = sad.ds("WHS").de("COD").getString("").trim();

        if ("".equals(whsCod))
            return;

        KNumberedSubDataSet itm_sds = null;
        DS_Itm itm = null;
        itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
        // Item 1, when there is one, supplies the extended procedure field that is highlighted
        // along with the error.
        itm = (DS_Itm)itm_sds.getDocument(1);

        String cmp = null;
        String errTxt = null;
        DataField cmpFld = null;

        // Flow 1 picks the consignee and any other value picks the exporter; the error text and
        // the highlighted company field follow the same choice.
        if (sadUtil.getSADFlow(sad) == 1) {
            cmp = sad.ds("CMP").ds("CON").de("COD").getString("").trim();
            errTxt = lng("Warehouse and consignee incompatible");
            cmpFld = sad.ds("CMP").ds("CON").de("COD");
        } else {
            cmp = sad.ds("CMP").ds("EXP").de("COD").getString("").trim();
            errTxt = lng("Warehouse and exporter incompatible");
            cmpFld = sad.ds("CMP").ds("EXP").de("COD");
        }

        ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
        // Both table lookups are made as of this server date, initialised from the document and
        // the event.
        ServerDate now = new ServerDate();
        now.initServerDate(sad, e);

        // Only a warehouse recorded with WHS_PUB "0" goes on to the company check.
        boolean found = verifier.contains(whsTab, now,
                    new String[]{"WHS_COD", "WHS_PUB"},
                    new Object[]{whsCod.trim(), "0"});

        if (found) {
            boolean cmpFound = verifier.contains(whsCmp, now,
                            new String[]{"WHS_COD", "CMP_COD"},
                            new Object[]{whsCod.trim(), cmp});

            if (!cmpFound) {
                // The first list receives the error; the second also names the declaration
                // procedure and item 1's extended procedure, or the declaration procedure again
                // when there is no item 1.
                setError(getList(new MessageDestination[] {sad.ds("WHS").de("COD"), cmpFld}),
                            errTxt,
                            getList(new MessageDestination[] {sad.ds("WHS").de("COD"), cmpFld,
                                sad.ds("IDE").ds("TYP").de("PRC"),
                                itm == null ? sad.ds("IDE").ds("TYP").de("PRC") : itm.ds("TAR").ds("PRC").de("EXT")}),
                            KernelEventConstants.DATA_VERIFY);
            }
        }

    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }

}
