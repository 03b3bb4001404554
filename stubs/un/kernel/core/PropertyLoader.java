// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core;

import standin.StandIn;

/** The client's property file: config.properties in the data folder. */
public class PropertyLoader {

	private static final PropertyLoader INSTANCE = new PropertyLoader();

	public static PropertyLoader getInstance() {
		return INSTANCE;
	}

	/** The value, or null when the key is absent. */
	public String getPropertyValue(String key) {
		return StandIn.property(key);
	}
}
