/*
 * Fills an item's goods description from a server lookup of its HS code. apply takes the document
 * and item from the triggering field and stops early when there is no operation class name or NB1
 * is null. In View it also stops for documents whose WDE date is after 31/08/2023. Otherwise it
 * sends NB1, NB2 and the WDE date through the SR_GET_HS_DESCRIPTION middle event. A server
 * exception or a null result gives a system error, a missing HSDESC gives "Invalid HS code", and a
 * found description is trimmed and written to GDS/DSC.
 */
package un.broker.asysad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

public class R_UpdateHscodeDesc extends Rule {

	/** 
	 * Fill in goods description field when the HS code verification passes 
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
	protected void apply(KernelEvent ev) {
		DataField d = ev.getDataField();
		D_asysad doc = (D_asysad) d.getDocument();
		if (doc == null) {
            return;
        }
       
		DS_Itm itm;
		// The triggering field is expected to sit inside an item, whose TAR/HSC and GDS/DSC fields
		// are used below.
		itm = (DS_Itm) d.getSubDocument();

		DataField nb1 = itm.ds("TAR").ds("HSC").de("NB1");
		DataField nb2 = itm.ds("TAR").ds("HSC").de("NB2");
		
		if("".equals(doc.getOperationClassName())) {
			return;	
		}
		else if ("View".equals(doc.getStartedOperation().getName())){
			// In view operation, documents created after 31/08/2023
			// are not verified.
			Date wde = (Date) doc.ds("PTY").de("WDE").getContent();
	        Date dat = null;
			try {
				dat = new SimpleDateFormat("dd/MM/yyyy").parse("31/08/2023");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Date.after is strict, so a document dated exactly midnight 31/08/2023 is still
			// verified, while one dated later that same day is skipped.
			if(wde.after(dat))
				return;
		}
		
		if(nb1.getContent() == null) {
			return;
		}
		// look up the HS code description
		DataSet criteria = new DataSet();
		// Missing code parts are sent as empty strings, and the date is sent as it is stored in
		// PTY/WDE.
		criteria.add("NB1").tryToSetContent(nb1.getString(""));
		criteria.add("NB2").tryToSetContent(nb2.getString(""));
		criteria.add("DAT").tryToSetContent(doc.ds("PTY").de("WDE").getContent());

		TransactionEvent te = doc.applyMiddleEvent(C_asysad.SR_GET_HS_DESCRIPTION, criteria);

		MessageDestination md = getList(new MessageDestination[] { d });
		
		// The two failure cases give different messages: a transport or server failure is reported
		// apart from a code the lookup did not recognise.
		if (te.getException() != null || te.getResult() == null)
			setError(md, lng("System error: Server exception in rule R_UpdateHscodeDesc"), md, ev);
		else {
			if(te.getResult().de("HSDESC") == null) {
				setError(md, lng("Invalid HS code"), md, ev);
			} else {
				itm.ds("GDS").de("DSC").tryToSetContent(te.getResult().de("HSDESC").getString("").trim());
				// Recording the looked-up text as original content makes it the field's baseline
				// value rather than a pending change.
				itm.ds("GDS").de("DSC").changeOriginalContent();
			}
		}
	}
	
	private static String lng(String str) {
		return IntlObj.createMessage("un.asybrk", str);
	}
}
