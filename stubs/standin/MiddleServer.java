// The stand-in server: it answers the middle events that the documents send, from its data and store.
package standin;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

/**
 * Computes the answer of a middle event from the request, the clock, the user's profile, the
 * reference tables and the store. An event numbers differently per document, so the answers are
 * chosen by document class and event; an unknown event has no result.
 */
public final class MiddleServer {

	private MiddleServer() {
	}

	public static TransactionEvent apply(Document doc, int eventId, DataSet request) {
		try {
			return new TransactionEvent(answer(doc, eventId, request), null);
		} catch (RuntimeException ex) {
			return new TransactionEvent(null, ex);
		}
	}

	static DataSet answer(Document doc, int eventId, DataSet request) {
		DataSet result = new DataSet();
		switch (eventId) {
		case 8676: // the server date
			result.add("DAT").setContent(new DateValue(new Date().getTime()));
			return result;
		case 8685: // the server time
			result.add("TIM").setContent(new Date());
			return result;
		default:
		}
		switch (doc.getClass().getSimpleName() + ":" + eventId) {
		case "D_Sections:1047": // the user's authorized offices and owner declarants
		case "D_ExitNote:2030":
		case "D_ItemExitNote:2029":
		case "D_InspAct:2578":
		case "D_SelSplCriteria:2074":
		case "D_asysad:3054":
			result.add("User authorized customs offices").setContent(StandIn.user("offices"));
			result.add("USR_AUTHORIZED_CUOS").setContent(StandIn.user("offices"));
			result.add("Owner declarant").setContent(StandIn.user("declarants"));
			return result;
		default:
			return null;
		}
	}
}
