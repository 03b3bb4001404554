// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A business rule: apply runs for each event it is registered on; setError puts a message on fields. */
public class Rule implements RuleInterface {

	/** The node whose event is running: messages set now are cleared when it is verified again. */
	static Data origin;
	static int originEvent;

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

	public void setError(MessageDestination dest, String message, MessageDestination clear) {
		setError(dest, message, KernelEventConstants.DATA_VERIFY);
	}

	public void setError(MessageDestination dest, String message, MessageDestination clear, KernelEvent channel) {
		setError(dest, message, channel);
	}

	static void raise(MessageDestination dest, String message, KernelEvent channel) {
		if (dest == null) return;
		for (DataField f : dest.fields()) f.addMessage(channel.getID(), message);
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
