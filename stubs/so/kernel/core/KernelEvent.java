// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** An event: its id, its source object and the node it is about. */
public class KernelEvent {

	private final int id;
	Object source;
	Data data;
	private boolean consumed;

	public KernelEvent(int id) {
		this.id = id;
	}

	public KernelEvent(Object source, int id) {
		this.id = id;
		this.source = source;
		if (source instanceof Data) data = (Data) source;
	}

	public int getID() {
		return id;
	}

	public Object getSource() {
		return source;
	}

	public Data getData() {
		return data;
	}

	public DataField getDataField() {
		return data instanceof DataField ? (DataField) data : null;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
