/*
 * Holds a server timestamp read from middle event 8685, field TIM, the same source that
 * ServerDate.initServerDateAndTime uses, with a fallback to the local clock when there is no
 * transaction or no usable result. It holds 0L until initServerDate runs.
 */
package un.broker.sharedUtils;

import java.util.Calendar;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

public class ServerTime extends DateValue {
	public ServerTime() {
		super(0L);
	}

	public void initServerDate(Document doc, KernelEvent e) {
		if (e == null) {
			e = new KernelEvent(8685);
		}
		if (doc.getTransaction() == null) {
			Calendar cal = Calendar.getInstance();
			super.setTime(cal.getTime().getTime());
		} else {
			TransactionEvent te_date = doc.applyMiddleEvent(8685,
					new DataSet());
			if (te_date.getException() == null && te_date.getResult() != null
					&& te_date.getResult().de("TIM") != null) {
				// TIM must hold a java.util.Date for this cast to succeed.
				Date server_Time = (Date) te_date.getResult().de("TIM")
						.getContent();
				super.setTime(server_Time.getTime());
			} else {
				Calendar cal = Calendar.getInstance();
				super.setTime(cal.getTime().getTime());
			}
		}
	}
}
