// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** The answer of a middle event: its result set (null when none) or the server's exception. */
public class TransactionEvent {

	private final DataSet result;
	private final Exception exception;

	public TransactionEvent(DataSet result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult() {
		return result;
	}

	public Exception getException() {
		return exception;
	}
}
