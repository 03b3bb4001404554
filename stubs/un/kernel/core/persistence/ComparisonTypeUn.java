// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core.persistence;

/** How a stored class version is compared with a given one. */
public enum ComparisonTypeUn {
	LT, LE;

	public boolean holds(int stored, int given) {
		return this == LT ? stored < given : stored <= given;
	}
}
