// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util;

import so.kernel.core.Document;

/** The stand-in has one locale: nothing to apply. */
public class AWClientTranslator {
	public static void setLocale(Document doc) {
	}
}
