// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A business rule: apply runs for each event it is registered on; setError puts a message on fields. */
public class Rule implements RuleInterface {

	/** The node whose event is running: messages set now are cleared when it is verified again. */
	static Data origin;
	static int originEvent;
	/** The rule that runs now: a message that it sets goes when a rule of its class runs again on a field that clears it. */
	static RuleInterface rule;

	@Override
	public void execute(KernelEvent e) {
		apply(e);
	}

	protected void apply(KernelEvent e) {
	}

	public MessageDestination getList(MessageDestination[] list) {
		return new Group(list);
	}

	public void setError(MessageDestination dest, String message) {
		setError(dest, message, KernelEventConstants.DATA_VERIFY);
	}

	public void setError(MessageDestination dest, String message, KernelEvent channel) {
		raise(dest, message, channel);
	}

	/** The message is cleared when a rule of this class runs again on the same event of a field of clear. */
	public void setError(MessageDestination dest, String message, MessageDestination clear) {
		setError(dest, message, clear, KernelEventConstants.DATA_VERIFY);
	}

	public void setError(MessageDestination dest, String message, MessageDestination clear, KernelEvent channel) {
		if (dest == null) return;
		for (DataField f : dest.fields()) f.addMessage(channel.getID(), message, clear == null ? null : clear.fields());
	}

	/** The message is cleared when a rule of this class runs again on the same event of one of its fields. */
	static void raise(MessageDestination dest, String message, KernelEvent channel) {
		if (dest == null) return;
		for (DataField f : dest.fields()) f.addMessage(channel.getID(), message, dest.fields());
	}

	/** Several fields that show one message. */
	static final class Group implements MessageDestination {
		private final List<DataField> fields = new ArrayList<>();

		Group(MessageDestination[] list) {
			for (MessageDestination m : list) {
				if (m != null) fields.addAll(m.fields());
			}
		}

		@Override
		public void attach(MessageDestination other) {
			fields.addAll(other.fields());
		}

		@Override
		public MessageDestination shadow() {
			return this;
		}

		@Override
		public List<DataField> fields() {
			return fields;
		}
	}
}
