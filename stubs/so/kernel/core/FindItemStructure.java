// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** The settings of a search criterion: operator, first value, hidden. */
public class FindItemStructure {

	private Object firstValue;
	private boolean hidden;

	public void setFirstValue(Object v) {
		firstValue = v;
	}

	public Object getFirstValue() {
		return firstValue;
	}

	public void setOperation(int op) {
	}

	public void setHidden(boolean b) {
		hidden = b;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setAllowed(int[] ops) {
	}
}
