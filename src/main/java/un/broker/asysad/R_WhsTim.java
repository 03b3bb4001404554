/*
 * Validates the warehouse delay WHS/TIM against item 1's extended procedure, using reference
 * tables read as of the PTY/WDE date. The first two characters of that procedure code are looked
 * up for ACT_COD in UN_CPR_TAB, and characters three and four in UN_CPP_TAB. A requested activity
 * code that is present and not 03, 08 or 40 makes the delay mandatory. A delay that is given must
 * be positive and must not exceed the requested procedure's CPR_DEL. Every error highlights the
 * delay, the declaration type and the extended procedure.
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

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Check time length for warehouse, chosen period for warehouse must not exceed requested procedure period
 */
public class R_WhsTim extends Rule {

    /**
     * Created lazily by sharedInstance and reused on every call.
     */
    private static R_WhsTim sharedInstance = null;

    private R_WhsTim () {
    }

    public static final R_WhsTim sharedInstance () {
        if (null==sharedInstance)
            sharedInstance = new R_WhsTim();
        return sharedInstance;
    }

    public void apply(KernelEvent e) {

        final String cprTab = "UN_CPR_TAB";
        final String cppTab = "UN_CPP_TAB";
        int time;
        String prvAct = "";
        String reqAct = "";

        DataField d = e.getDataField();
        D_asysad sad = (D_asysad)d.getDocument();
        // Delay as entered, trimmed; an empty string means no delay was given.
        String whsTim = sad.ds("WHS").de("TIM").getString("").trim();
        KNumberedSubDataSet itm_sds = null;
        DS_Itm itm = null;
        itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
        itm = (DS_Itm)itm_sds.getDocument(1);

        // With no item 1 nothing is checked.
        if (itm != null) {
            String extPrc = itm.ds("TAR").ds("PRC").de("EXT").getString("");
            // Codes shorter than four characters cannot be split into the two procedure parts and
            // are skipped; e.g. "4000" gives requested "40" and previous "00".
            if ("".equals(extPrc) || (extPrc.length() < 4))
                return;

            // code = cpp.cpp for previous procedure
            String code = extPrc.substring(2,4);

            ArefHTCompatible verifier1 = VerifierDelegator.getVerifier(sad);
            // Only the first ACT_COD value found for the code is taken, and the iterator is closed
            // afterwards.
            Iterator<?> it1 = verifier1.find(cppTab,
                                (Date)sad.ds("PTY").de("WDE").getContent(),
                                "ACT_COD",
                                "CPP_COD",
                                code);

            if (it1.hasNext()) {
                String actCod = (String)it1.next();
                if (actCod != null)
                    prvAct = actCod.trim();
            }
            if (it1 != null)
                verifier1.closeIterator(it1);

            if (prvAct == null)
                prvAct = "";

            // code = cpr.cpr for requested procedure
            code = extPrc.substring(0,2);
            ArefHTCompatible verifier2 = VerifierDelegator.getVerifier(sad);
            Iterator<?> it2 = verifier2.find(cprTab,
                                        (Date)sad.ds("PTY").de("WDE").getContent(),
                                        "ACT_COD",
                                        "CPR_COD",
                                        code);

            if (it2.hasNext()) {
                String actCod = (String)it2.next();
                if (actCod != null)
                    reqAct = actCod.trim();
            }
            if (it2 != null)
                verifier2.closeIterator(it2);

            if (reqAct == null)
                reqAct = "";

                // An empty requested activity (no UN_CPR_TAB row) or one of 03, 08 and 40 makes
                // the delay optional; any other activity makes it mandatory.
                if (!"".equals(reqAct) && !"03".equals(reqAct) &&
                       !"08".equals(reqAct) && !"40".equals(reqAct)) {
                    if (("".equals(whsTim))) {
                        setError(getList(new MessageDestination[] {sad.ds("WHS").de("TIM"),
                                        sad.ds("IDE").ds("TYP").de("SAD"),
                                        itm.ds("TAR").ds("PRC").de("EXT")}),
                                        lng("Warehouse delay mandatory"),
                                        getList(new MessageDestination[] {sad.ds("WHS").de("TIM"),
                                        sad.ds("IDE").ds("TYP").de("SAD"),
                                        itm.ds("TAR").ds("PRC").de("EXT")}),
                    KernelEventConstants.DATA_VERIFY);
                        return;
                    }
                } else if ("".equals(whsTim)) {
                    return;
                }

                // From here whsTim is non-empty and must be an integer string; other text makes
                // parseInt throw NumberFormatException out of apply.
                time = Integer.parseInt(whsTim);

                // A zero or negative delay is reported, but checking still continues to the
                // maximum below.
                if (time <= 0)
                    setError(getList(new MessageDestination[] {sad.ds("WHS").de("TIM"),
                                sad.ds("IDE").ds("TYP").de("SAD"),
                                itm.ds("TAR").ds("PRC").de("EXT")}),
                                lng("Warehouse time delay must be more than 0"),
                                getList(new MessageDestination[] {sad.ds("WHS").de("TIM"),
                                sad.ds("IDE").ds("TYP").de("SAD"),
                                itm.ds("TAR").ds("PRC").de("EXT")}),
                    KernelEventConstants.DATA_VERIFY);

                ArefHTCompatible verifier3 = VerifierDelegator.getVerifier(sad);
                // CPR_DEL holds the delay authorised for the requested procedure and is read as a
                // Double.
                Iterator<?> it3 = verifier3.find(cprTab,
                                            (Date)sad.ds("PTY").de("WDE").getContent(),
                                            "CPR_DEL",
                                            "CPR_COD",
                                            extPrc.substring(0,2));

            if (it3.hasNext()) {
                // A delay of 90 against a CPR_DEL of 60.0 is reported, while 60 against 60.0
                // passes; with no CPR_DEL row no limit applies.
                if (time > ((Double)it3.next()).doubleValue())
                    setError(getList(new MessageDestination[] {sad.ds("WHS").de("TIM"),
                            sad.ds("IDE").ds("TYP").de("SAD"),
                            itm.ds("TAR").ds("PRC").de("EXT")}),
                            lng("Warehouse delay is greater than that authorised by the requested procedure"),
                            getList(new MessageDestination[] {sad.ds("WHS").de("TIM"),
                            sad.ds("IDE").ds("TYP").de("SAD"),
                            itm.ds("TAR").ds("PRC").de("EXT")}),
                    KernelEventConstants.DATA_VERIFY);
                }

                if (it3 != null)
                    verifier3.closeIterator(it3);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
