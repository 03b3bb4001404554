/*
 * Decides whether the current user is a declarant by requesting the user's authorised customs
 * offices from the middle tier and checking that the "Owner declarant" field is non-blank. The two
 * overloads differ only in the document type and the event constant they use.
 */
package un.broker.sharedUtils;

import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.broker.asysad.C_asysad;
import un.broker.asysad.D_asysad;
import un.broker.inspact.C_InspAct;
import un.broker.inspact.D_InspAct;

public class Utils {

    /**
     * Verifica se o utilizador é um declarante
     */
    public static boolean isDeclarant(D_InspAct doc){
        TransactionEvent te = doc.applyMiddleEvent(C_InspAct.GET_USR_AUTHORIZED_CUOS, new DataSet());
        DataSet result = te.getResult();
        boolean isDecl = false;
        if (result != null) {
                // Because the value is trimmed, an owner made only of spaces counts as not a
                // declarant; a null result also yields false.
                String owner_dec = result.de("Owner declarant").getString("").trim();
                if (!owner_dec.equals("")) {
                        isDecl = true;
                }
        }
        return isDecl;
    }

	public static boolean isDeclarant(D_asysad doc) {
		TransactionEvent te = doc.applyMiddleEvent(
				C_asysad.GET_USR_AUTHORIZED_CUOS, new DataSet());
		DataSet result = te.getResult();
		boolean isDecl = false;
		if (result != null) {
			String owner_dec = result.de("Owner declarant").getString("")
					.trim();
			if (!owner_dec.equals("")) {
				isDecl = true;
			}
		}
		return isDecl;
	}
}
