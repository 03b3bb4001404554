/*
 * Checks a declaration that has no status or the status "Stored" and is not of a non-commercial
 * type. It checks that the current user may use its declarant code and, when a global setting asks
 * for it, that the declarant may act for the company the flow selects. apply reads the flow and
 * picks the consignee (I) or exporter (E) company field. It then runs two server transactions in
 * order; each failure sets one DATA_VERIFY error and stops the rule. lng resolves message keys in
 * the un.asybrk bundle.
 */
package un.broker.asysad;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Check if declarant is authorized for the consignee (import) or exporter (export) company.
 */
public class R_VerifyDecCmpAuthorization extends Rule {

    /**
     * Document given at construction; every field read and every middle event in apply goes
     * through it.
     */
    private Document doc;

    /**
     * Creates a new instance of R_VerifyDecCmpAuthorization
     *
     * @param doc The aw document
     */
    public R_VerifyDecCmpAuthorization(Document doc) {
        this.doc = doc;
    }

    /**
     * Performs the rule's actions.
     *
     * @param e Ignored
     */
    public void apply(KernelEvent e) {
        // Only a document with no status or with status "Stored" is checked; any other status
        // skips all checks.
        if (doc.getDocumentStatus() != null && !"Stored".equals(doc.getDocumentStatus())) {
            return;
        }
        String baggage = Document.getClientProperty(".config.NonCommercial.BAGGAGE");
        String nonTrade = Document.getClientProperty(".config.NonCommercial.typSAD");
        // Both type codes come from client properties and are compared with the trimmed
        // IDE/TYP/SAD value; a match on either marks a non-commercial declaration, which is exempt
        // from the rule.
        boolean nonCommercial =
                baggage.equals(doc.ds("IDE").ds("TYP").de("SAD").getString("").trim()) ||
                nonTrade.equals(doc.ds("IDE").ds("TYP").de("SAD").getString("").trim());
        if (nonCommercial) {
            return;
        }
        String declarantCode = doc.ds("DEC").de("COD").getString("").trim();
        String flow = doc.ds("PTY").de("FLW").getString("").trim();

        DataField cmpField = null;
        String owner = "";
        String usrDeclarants = null;

        if ("I".equals(flow)) {
            cmpField = doc.ds("CMP").ds("CON").de("COD");
        }

        if ("E".equals(flow)) {
            cmpField = doc.ds("CMP").ds("EXP").de("COD");
        }

        if (cmpField == null) {
            return;
        }

        String companyCode = cmpField.getString("").trim();

        // Both codes must be non-blank; if either is empty nothing is checked.
        if (!"".equals(declarantCode) && !"".equals(companyCode)) {
            try {
                DataSet result = null;
                // fetch the declarant codes the current user may act as
                TransactionEvent te = doc.applyMiddleEvent(C_asysad.GET_USR_AUTHORIZED_CUOS, new DataSet());
                result = te.getResult();
                if (result != null) {
                    owner = result.de("Owner declarant").getString("").trim();
                    // A null result or an empty Owner declarant ends the rule here, so the company
                    // check further down is not reached either.
                    if (owner == null || owner.equals("")) {
                        return;
                    } else {
                        usrDeclarants = result.de("Owner declarant").getString("").trim();
                        System.out.println("Declarants: " + usrDeclarants);
                        if (!"".equals(usrDeclarants)) {
                            // The owner value is a comma-separated list whose tokens are trimmed,
                            // so "D1, D2" yields {"D1","D2"} and declarant "D2" passes.
                            StringTokenizer st = new StringTokenizer(usrDeclarants, ",");
                            Set<String> authorizedDecs = new HashSet<String>();
                            while (st.hasMoreTokens()) {
                                authorizedDecs.add(st.nextToken().trim());
                            }
                            if (!authorizedDecs.contains(declarantCode)) {
                                String errorMessage = lng("You are not authorized to use declarant code: \"{0}\"");
                                // The message uses only {0}, so companyCode is passed but not
                                // shown; the error is attached to DEC/COD alone.
                                super.setError(getList(new MessageDestination[] { doc.ds("DEC").de("COD") }), MessageFormat.format(errorMessage, declarantCode, companyCode), KernelEventConstants.DATA_VERIFY);
                                return;
                            }
                        }
                    }
                } else {
                    return;
                }
            } catch (Exception ex) {
                // An exception during the user lookup is printed, and control falls through to the
                // company check below.
                ex.printStackTrace();
            }

            String chkDec = GlobalConfigUtilities.getProperty("Client.AW.asysad.verifyDecCmpAuth");
            // The company check runs only when the global property is exactly "Y".
            if ("Y".equals(chkDec)) {
                DataSet criteria = new DataSet();
                criteria.add("CMP").tryToSetContent(companyCode);
                criteria.add("DEC").tryToSetContent(declarantCode);
                // ask the server whether the declarant may act for the company
                TransactionEvent te = doc.applyMiddleEvent(C_asysad.SR_VERIFY_DEC_CMP_AUTH, criteria);
                // A missing transaction, result or RES field counts the same as RES false, so any
                // incomplete answer is reported as unauthorized.
                if (te == null || te.getResult() == null || te.getResult().de("RES") == null || !te.getResult().de("RES").getBoolean(false)) {
                    String errorMessage = lng("This declarant is not authorized to act on behalf of company \"{1}\"");
                    // Here {1} takes companyCode from the arguments; the error marks both the
                    // declarant field and the company field.
                    super.setError(getList(new MessageDestination[] { doc.ds("DEC").de("COD"), cmpField }), MessageFormat.format(errorMessage, declarantCode, companyCode), KernelEventConstants.DATA_VERIFY);
                    return;
                }

            }
        }
    }

    /**
     * Returns the localized text for the given key from the un.asybrk message bundle.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
