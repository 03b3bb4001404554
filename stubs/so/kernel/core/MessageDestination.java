// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** Where a rule's message is shown: one field, or a group of fields (Rule.getList). */
public interface MessageDestination {

	void attach(MessageDestination other);

	MessageDestination shadow();

	/** The fields that receive a message sent here. */
	java.util.List<DataField> fields();
}
