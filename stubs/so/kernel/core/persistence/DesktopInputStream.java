// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.persistence;

import java.util.HashMap;
import java.util.Map;

import un.kernel.core.persistence.ComparisonTypeUn;

/** A desktop (local save) being read: the class versions it was written with. */
public class DesktopInputStream {

	private final Map<Class<?>, Integer> stored = new HashMap<>();
	private final Map<Class<?>, Integer> current = new HashMap<>();

	public void setCurrentClassVersion(Class<?> type, int version) {
		current.put(type, version);
	}

	/** Whether the version the class was stored with compares so with the given one. */
	public boolean checkVersion(Class<?> type, int version, ComparisonTypeUn comparison) {
		Integer v = stored.getOrDefault(type, current.get(type));
		return v != null && comparison.holds(v, version);
	}
}
