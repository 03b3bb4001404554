// Stand-in for the framework's class, written from this project's callers.
package un.globalConfig.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Properties;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import standin.StandIn;
import un.kernel.util.AWBigDecimal;

/** The configuration, read from config.properties in the data folder. */
public class GlobalConfigUtilities {

	public static String getGlobalProperty(String key) {
		return StandIn.property(key);
	}

	public static String getProperty(String key) {
		return StandIn.property(key);
	}

	public static String getProperty(DataSet doc, String key) {
		return StandIn.property(key);
	}

	/** The value rounded (half up) to the decimals of the named numeric format ("NMU", "OthCurVal", ...). */
	public static BigDecimal getBigDecimal(BigDecimal value, String format) {
		return AWBigDecimal.round(value, format);
	}

	/** The field's content in the format, or null when it is empty. */
	public static BigDecimal getBigDecimal(DataField field, String format) {
		return getBigDecimal(field, format, null);
	}

	/** The field's content in the format, or the default when it is empty. */
	public static BigDecimal getBigDecimal(DataField field, String format, BigDecimal def) {
		if (field == null || field.getContent() == null || field.getString("").trim().isEmpty()) return def;
		return AWBigDecimal.round(field.getBigDecimal(def), format);
	}

	/** The precision for computing in the format: the 17 significant digits of a double, half up. */
	public static MathContext getMathContext(String format) {
		return new MathContext(17, RoundingMode.HALF_UP);
	}

	/**
	 * The configurable fields of a (sub-)document for a business object: the keys of
	 * config.properties that start with the name (its space as a dot) and a dot, e.g.
	 * "un.asybrk.B_asysad.TAR.HSC.NB1.IM=M", as "TAR.HSC.NB1.IM" = "M".
	 */
	public static Properties getProperties(DataSet target, String name, DataSet doc) {
		return StandIn.propertiesWithPrefix(name.replace(' ', '.') + ".");
	}

	/**
	 * Registers the mandatory rules that the properties ask for on the fields of the target, on
	 * DATA_VERIFY: "path.IM=M" the import rule, "path.EX=M" the export rule, "path=M" both. A path
	 * that the target does not have is skipped.
	 */
	public static void applyConfig(Properties props, DataSet target, Rule importRule, Rule exportRule, boolean verify) {
		for (String key : props.stringPropertyNames()) {
			if (!"M".equals(props.getProperty(key).trim())) continue;
			boolean imp = key.endsWith(".IM"), exp = key.endsWith(".EX");
			DataField f = target.de(imp || exp ? key.substring(0, key.length() - 3) : key);
			if (f == null) continue;
			if (!exp && importRule != null) f.addRule(importRule, KernelEventConstants.DATA_VERIFY);
			if (!imp && exportRule != null) f.addRule(exportRule, KernelEventConstants.DATA_VERIFY);
		}
	}
}
