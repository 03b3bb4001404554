// The stand-in server: it answers the middle events that the documents send, from its data and store.
package standin;

import java.util.Date;
import java.util.Map;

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
		case "D_SelSplCriteria:2075": // the user's authorized selectivity administrations
			result.add("User authorized selectivity administrations").setContent(StandIn.user("administrations"));
			return result;
		case "D_SelSplCriteria:1074": // CHK_OFFICE: ERR 1 when a stored criterion of the office and code overlaps the dates
			result.add("ERR").setContent(overlaps(doc.getClass(), request) ? "1" : "0");
			return result;
		default:
			return null;
		}
	}

	/** Whether a stored document has the request's COD and CUO.COD and a DAT.BEG..DAT.END period (no END: open) meeting the request's. */
	static boolean overlaps(Class<?> type, DataSet request) {
		Date beg = (Date) request.de("DAT.BEG").getContent(), end = (Date) request.de("DAT.END").getContent();
		for (Map<String, Object> stored : Store.all(type)) {
			if (!String.valueOf(stored.get("COD")).trim().equals(request.de("COD").getString("").trim())
					|| !String.valueOf(stored.get("CUO.COD")).trim().equals(request.de("CUO.COD").getString("").trim())) continue;
			Date sBeg = (Date) stored.get("DAT.BEG"), sEnd = (Date) stored.get("DAT.END");
			if ((end == null || sBeg == null || !sBeg.after(end)) && (sEnd == null || beg == null || !sEnd.before(beg))) return true;
		}
		return false;
	}
}
