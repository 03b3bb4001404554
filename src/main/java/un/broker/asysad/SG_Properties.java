/*
 * Reads configuration values through one shared instance, and each lookup goes straight to
 * GlobalConfigUtilities with nothing cached here.
 */
package un.broker.asysad;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * The client's application properties (Client.* keys), one shared instance.
 */
public class SG_Properties {

	private static SG_Properties instance = null;

	private SG_Properties() {
	}

	public static SG_Properties getInstance() {
		// Created on the first call and reused after that.
		if (instance == null)
			instance = new SG_Properties();
		return instance;
	}

	public String getProperty(String key) {
		return GlobalConfigUtilities.getGlobalProperty(key);
	}
}
