// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

import un.kernel.core.ArefHTCompatible;

/** A verifier of a whole document; registered on DOCUMENT_VERIFY, it runs verifyDOM on the document. */
public abstract class SharedDataVerifier extends Rule {

	private final ErrorContainer errors = new ErrorContainer();
	private Document document;

	@Override
	public void execute(KernelEvent e) {
		errors.list.clear();
		Data d = e.getData();
		document = d == null ? null : d.getDocument();
		verifyDOM(document != null ? document : (DataSet) d);
	}

	public abstract void verifyDOM(DataSet doc);

	@Override
	public void setError(MessageDestination dest, String message, KernelEvent channel) {
		errors.list.add(message);
		super.setError(dest, message, channel);
	}

	public ErrorContainer getErrorContainer() {
		return errors;
	}

	public Object getHTVerifier() {
		return document;
	}

	public Object getARefVerifier() {
		return document;
	}

	public void setArefHTCompatible(ArefHTCompatible verifier) {
	}

	/** The messages this verifier raised in its run. */
	public static class ErrorContainer {
		final List<Object> list = new ArrayList<>();

		public int getErrorSize() {
			return list.size();
		}

		public Object getErrorAt(int i) {
			return list.get(i);
		}
	}
}
