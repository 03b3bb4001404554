/*
 * Holds a date-time value fetched from the server, through middle event 8676 (field DAT) or 8685
 * (field TIM). It falls back to the local clock when the document has no transaction, the event
 * reports an exception, or the expected field is missing. Instances start from 0L and keep that
 * value until one of the init methods runs.
 */
package un.broker.sharedUtils;

import java.util.Calendar;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

public class ServerDate extends DateValue {

	public boolean dateAndTime = false;

	public ServerDate() {
		super(0L);
	}

	/**
	 * The argument's content is not read; only the choice of this constructor sets dateAndTime.
	 */
	public ServerDate(String dateAndTime) {
		super(0L);
		this.dateAndTime = true;
	}

	public void initServerDate(Document doc, KernelEvent e) {
		if (e == null) {
			e = new KernelEvent(8676);
		}
		if (doc.getTransaction() == null) {
			Calendar cal = Calendar.getInstance();
			super.setTime(cal.getTime().getTime());
		} else {
			TransactionEvent te_date = doc.applyMiddleEvent(8676,
					new DataSet());
			if (te_date.getException() == null && te_date.getResult() != null
					&& te_date.getResult().de("DAT") != null) {
				// The cast requires DAT to hold a DateValue, whereas the TIM branch below expects
				// a java.util.Date.
				DateValue server_Date = (DateValue) te_date.getResult().de(
						"DAT").getContent();
				super.setTime(server_Date.getTime());
			} else {
				Calendar cal = Calendar.getInstance();
				super.setTime(cal.getTime().getTime());
			}
		}
	}

	public void initServerDateAndTime(Document doc) {
		if (doc.getTransaction() == null) {
			Calendar cal = Calendar.getInstance();
			super.setTime(cal.getTime().getTime());
		} else {
			TransactionEvent te_date = doc.applyMiddleEvent(
					8685, new DataSet());
			if (te_date.getException() == null && te_date.getResult() != null
					&& te_date.getResult().de("TIM") != null) {
				Date serverDateTime = (Date) te_date.getResult().de("TIM")
						.getContent();
				super.setTime(serverDateTime.getTime());
			} else {
				Calendar cal = Calendar.getInstance();
				super.setTime(cal.getTime().getTime());
			}
		}
	}

}
