// Stand-in for the framework's class, written from this project's callers.
package un.globalConfig.util;

import so.kernel.core.DataSet;
import standin.StandIn;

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
}
