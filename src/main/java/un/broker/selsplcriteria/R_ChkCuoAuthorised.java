package un.broker.selsplcriteria;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

/**
 * Checks that the selsplcriteria customs office is among the customs offices
 * authorized to the user in the corresponding middle event. If not, a message
 * is generated.
 *
 */
public class R_ChkCuoAuthorised extends Rule {

    /*
     * (non-Javadoc)
     *
     * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
     */
    @Override
    public void apply(KernelEvent e) {
        // The rule does nothing when the field is disabled or blank; the mandatory rule covers
        // blank values.
        DataField d = e.getDataField();
        if (!d.isEnabled()) {
            return;
        }
        // Verify customs office code is entered first
        if (d.getString("").trim().equals("")) {
            return;
        }

        // If the field is not attached to a document, the check is skipped.
        D_SelSplCriteria doc = (D_SelSplCriteria) d.getDocument();
        if (doc == null) {
            return;
        }

        // Trigger middleware event to get selsplcriteria customs
        // offices authorized to the user
        DataSet source = new DataSet();

        // This is a synchronous server call made every time the office code is verified.
        TransactionEvent te = doc.applyMiddleEvent(C_SelSplCriteria.GET_USR_AUTHORIZED_CUOS, source);
        DataSet result = te.getResult();

        if (result != null) {
            // The result is a comma-separated list of office codes, for example "A1, B2".
            String usrAuthorizedCuos = result.de(C_SelSplCriteria.USR_AUTHORIZED_CUOS).getString("").trim();

            if (!usrAuthorizedCuos.equals("")) {
                // Customs offices separated by ",", we create an array
                String[] value = usrAuthorizedCuos.split(C_SelSplCriteria.CUO_SEPARATOR);

                // split always returns at least one element, so this test always passes here.
                if (value != null && value.length > 0) {
                    // Check whether the selected selsplcriteria
                    // customs office is among the ones authorized to the user
                    boolean found = false;

                    for (int i = 0; i < value.length; i++) {
                        // Both sides are trimmed, so the code " A1 " matches the entry "A1".
                        if (value[i].trim().equals(d.getString("").trim())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        setError(d, lng("Office not authorised"), KernelEventConstants.DATA_VERIFY);
                    }

                    // Reached after a successful match as well as after setting an error.
                    return;
                }
            }
        }

        // If no authorization, give authorisation to all customs offices
        return;
    }

    /**
     * @param key
     * @return String
     */
    private static String lng(final String key) {
        // Uses the "un.asybrk" bundle, like the other classes.
        return IntlObj.createMessage("un.asybrk", key);
    }
}
