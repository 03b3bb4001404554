// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import un.kernel.core.format.SharedFormatDictionary;

/** A BigDecimal rounded (half up) to the decimals of a named numeric format. */
public class AWBigDecimal extends BigDecimal {

	private static final long serialVersionUID = 1L;

	public AWBigDecimal() {
		this(BigDecimal.ZERO);
	}

	public AWBigDecimal(String value) {
		this(new BigDecimal(value.trim()));
	}

	public AWBigDecimal(BigDecimal value, String format) {
		this(round(value, format));
	}

	private AWBigDecimal(BigDecimal value) {
		super(value.unscaledValue(), value.scale());
	}

	/** The value with the decimals of the format; a format that is not known leaves it as it is. */
	public static BigDecimal round(BigDecimal value, String format) {
		if (value == null) return null;
		Integer decimals = SharedFormatDictionary.getInstance().getNumericFormat(format);
		return decimals == null ? value : value.setScale(decimals, RoundingMode.HALF_UP);
	}

	/** Exact division; throws ArithmeticException when the quotient does not terminate. */
	public BigDecimal divideWithoutFormat(BigDecimal divisor) {
		return divide(divisor);
	}
}
