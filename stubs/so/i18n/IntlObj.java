// Stand-in for the framework's class, written from this project's callers.
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** A translatable text: the bundle's text when the bundle is on the class path, else the key. */
public class IntlObj implements java.io.Serializable {

	private final String bundle;
	private final String key;

	public IntlObj(String bundle, String key) {
		this.bundle = bundle;
		this.key = key;
	}

	public static String createMessage(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException ex) {
			return key;
		}
	}

	@Override
	public String toString() {
		return createMessage(bundle, key);
	}
}
