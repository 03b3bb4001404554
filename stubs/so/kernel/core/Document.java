// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MiddleServer;
import standin.StandIn;

/** A document: the root of the tree, opened with an operation, talking to the (stand-in) server. */
public class Document extends DataSet {

	String operation = "";
	String status;
	/** True while a stored document is read in: new entries get no SUB_DOCUMENT_INIT. */
	public boolean loading;
	/** The working date that the set-date rules gave each historized table. */
	public final Map<String, Date> tableDates = new HashMap<>();

	/** The operation the document was opened with. */
	public static class Operation {
		private final String name;

		Operation(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public Operation getStartedOperation() {
		return new Operation(operation);
	}

	public void setOperation(String op) {
		operation = op == null ? "" : op;
	}

	/** Whether the client's transaction is committed: the stand-in commits only as it stores, after the rules ran. */
	public boolean isDocumentCommited() {
		return false;
	}

	public String getDocumentStatus() {
		return status;
	}

	public void setDocumentStatus(String s) {
		status = s;
	}

	/** The stand-in always has a server. */
	public Object getTransaction() {
		return this;
	}

	public TransactionEvent applyMiddleEvent(int eventId, DataSet request) {
		return MiddleServer.apply(this, eventId, request);
	}

	public static String getClientProperty(String key) {
		return StandIn.property(key);
	}

	/**
	 * Verification as the client's Store runs it: each field not yet verified on its content, the
	 * segments, then the document; returns the messages, "path: text".
	 */
	public List<String> verify() {
		for (DataField f : fields(true)) {
			if (!f.isVerified()) f.fire(new KernelEvent(f, KernelEventConstants.DATA_VERIFY.getID()));
		}
		for (DataSet s : sets()) {
			if (s != this && s.hasRules(KernelEventConstants.DATA_VERIFY.getID())) {
				// A segment's verify rules hear of a field of the segment (R_Wgt reads getDataField().getParent()).
				KernelEvent ev = new KernelEvent(s, KernelEventConstants.DATA_VERIFY.getID());
				for (Data d : s.positions()) {
					if (d instanceof DataField) {
						ev.data = d;
						break;
					}
				}
				s.fire(ev);
			}
		}
		fire(new KernelEvent(this, KernelEventConstants.DOCUMENT_VERIFY.getID()));
		fire(new KernelEvent(this, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY.getID()));
		return errors();
	}

	/** Every message standing on a field of the document, "path: text". */
	public List<String> errors() {
		List<String> l = new ArrayList<>();
		for (DataField f : fields(true)) {
			for (String m : f.getMessages()) l.add(f.getPath() + ": " + m);
		}
		return l;
	}
}
