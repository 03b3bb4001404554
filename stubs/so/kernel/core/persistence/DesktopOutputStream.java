// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.persistence;

import java.util.HashMap;
import java.util.Map;

/** A desktop (local save) being written: the class versions it records. */
public class DesktopOutputStream {

	private final Map<Class<?>, Integer> versions = new HashMap<>();

	public void setVersion(Class<?> type, int version) {
		versions.put(type, version);
	}

	public Map<Class<?>, Integer> getVersions() {
		return versions;
	}
}
