// Stand-in for the framework's class, written from this project's callers.
package so.util.calendar;

import java.util.Date;

public class DateValue extends Date {
	public DateValue(long time) {
		super(time);
	}
}
