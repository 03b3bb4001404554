// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.events;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import so.kernel.core.DataSet;

/** An event sent to a server binder: its result set and its errors. */
public class ServerEvent {

	private DataSet destination;
	private final Vector<Object> errors = new Vector<>();

	public ServerEvent(DataSet source, int id) {
	}

	public DataSet getDestination() {
		return destination;
	}

	public DataSet newDestination(String name) {
		destination = new DataSet(name);
		return destination;
	}

	public Enumeration<Object> getErrors() {
		return Collections.enumeration(errors);
	}
}
