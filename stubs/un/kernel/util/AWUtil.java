// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Number text for messages and for parsing. */
public class AWUtil {

	/** The value with thousands separators and the decimals of the format, e.g. "1,234.50" for NMU. */
	public static String getFormatNumber(BigDecimal value, String format) {
		if (value == null) return "";
		BigDecimal v = AWBigDecimal.round(value, format);
		DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		f.setMinimumFractionDigits(Math.max(v.scale(), 0));
		f.setMaximumFractionDigits(Math.max(v.scale(), 0));
		return f.format(v);
	}

	public static String removeCommas(String s) {
		return s == null ? null : s.replace(",", "");
	}
}
