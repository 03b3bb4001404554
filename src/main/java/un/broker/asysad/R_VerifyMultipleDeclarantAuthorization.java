/*
 * Checks that the declarant code is among the comma-separated declarant codes that the
 * GET_USR_AUTHORIZED_CUOS transaction returns for the current user. A matching code with exactly
 * one authorized entry disables DEC/COD. A code outside the list sets a DATA_VERIFY error on that
 * field. An empty code, a missing result or an empty list leaves the document untouched.
 */
package un.broker.asysad;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

/**
 * Check if the declarant code is one of the declarant codes the user is authorized to use.
 */
public class R_VerifyMultipleDeclarantAuthorization extends Rule {

	/**
	 * Document whose DEC/COD is checked and through which the transaction runs.
	 */
	private Document doc;

    /**
     * Creates a new instance of R_VerifyMultipleDeclarantAuthorization
     *
     * @param doc The aw document
     */
    public R_VerifyMultipleDeclarantAuthorization(Document doc) {
    	this.doc = doc;
    }

    /**
     * Performs the rule's actions.
     *
     * @param e Ignored
     */
    public void apply(KernelEvent e) {
        String declarantCode = doc.ds("DEC").de("COD").getString("").trim();
        String multipleDeclarant = "";

        if ("".equals(declarantCode))
            return;

        try {
            DataSet result = null;
            // fetch the declarant codes the current user may act as
            TransactionEvent te = doc.applyMiddleEvent(C_asysad.GET_USR_AUTHORIZED_CUOS, new DataSet());
            // If the transaction itself is null this call throws, and the catch below prints the
            // exception without setting an error.
            result = te.getResult();
            if (result != null) {
                multipleDeclarant = result.de("Owner declarant").getString("").trim();
                if (multipleDeclarant == null || multipleDeclarant.equals("")) {
                    return;
                }
            } else {
            	return;
            }

            if ("".equals(multipleDeclarant))
            	return;

            StringTokenizer st = new StringTokenizer(multipleDeclarant, ",");
            Set<String> authorizedDecs = new HashSet<String>();
            while (st.hasMoreTokens()) {
            	authorizedDecs.add(st.nextToken().trim());
            }

            if (authorizedDecs.contains(declarantCode)) {
            	// With a single authorized code the field can hold only that value, so it is
            	// locked; with two or more codes it stays editable.
            	if (authorizedDecs.size() == 1) {
            		doc.ds("DEC").de("COD").setEnabled(false);
            	}
            	return;
            }

            // Reached only when the list is non-empty and lacks the code, e.g. list "A,B" with
            // code "C".
            String errorMessage = lng("You are not authorized to use declarant code: \"{0}\"");
            super.setError(getList(new MessageDestination[] {
                    doc.ds("DEC").de("COD")
                }),
                    MessageFormat.format(errorMessage, declarantCode),
                    KernelEventConstants.DATA_VERIFY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }

}
