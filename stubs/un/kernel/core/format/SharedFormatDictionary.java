// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core.format;

import java.util.HashMap;
import java.util.Map;

/** The named numeric formats: how many decimals an amount, a rate or a mass keeps. */
public class SharedFormatDictionary {

	private static final SharedFormatDictionary INSTANCE = new SharedFormatDictionary();
	private final Map<String, Integer> decimals = new HashMap<>();

	private SharedFormatDictionary() {
		decimals.put("NMU", 2); // national money
		decimals.put("OthCurVal", 2); // foreign money
		decimals.put("RAT", 6); // exchange rate
		decimals.put("ADJRAT", 6); // adjustment rate
		decimals.put("WGT", 3); // gross mass
		decimals.put("NETMASS", 3); // net mass
	}

	public static SharedFormatDictionary getInstance() {
		return INSTANCE;
	}

	/** The number of decimals of the format, or null for a name it does not know. */
	public Integer getNumericFormat(String name) {
		return decimals.get(name);
	}
}
