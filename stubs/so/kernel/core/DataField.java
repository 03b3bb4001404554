// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.util.calendar.DateValue;

/** A field: typed content, original content, enabled state and the messages that rules set on it. */
public class DataField extends Data implements MessageDestination {

	public static final int UNKNOWN = -1;
	public static final int CORRECT = 0;

	Object content;
	Object original;
	boolean dateType;
	boolean temporary;
	int errorStatus = UNKNOWN;
	/** The content that its verification last ran on (NEVER before one ran): the store verifies it again only once it changed. */
	Object verified = NEVER;
	private static final Object NEVER = new Object();
	private AttachedFinder finder;
	private final List<DataField> attached = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();

	/** A message set by a rule: its event channel, its text and the node whose event raised it. */
	public static final class Message {
		final int channel;
		public final String text;
		final Data origin;
		final int originEvent;
		/** The rule that set it, and the fields on which a rule of its class clears it as it runs again (or null). */
		final RuleInterface rule;
		final List<DataField> clear;

		Message(int channel, String text, Data origin, int originEvent, RuleInterface rule, List<DataField> clear) {
			this.channel = channel;
			this.text = text;
			this.origin = origin;
			this.originEvent = originEvent;
			this.rule = rule;
			this.clear = clear;
		}
	}

	public DataField() {
	}

	DataField(String name) {
		this.name = name;
	}

	@Override
	public Object getContent() {
		return content;
	}

	public Object getOriginalContent() {
		return original;
	}

	public void setOriginalContent(Object o) {
		original = o;
	}

	@Override
	public void changeOriginalContent() {
		original = content;
	}

	public DataField setDateType() {
		dateType = true;
		return this;
	}

	boolean isVerified() {
		return verified != NEVER && java.util.Objects.equals(verified, content);
	}

	public boolean isTemporary() {
		return temporary;
	}

	/** Content as the field holds it: empty text is no content, and a date field parses dd/MM/yyyy and holds a DateValue. */
	Object convert(Object value) {
		if (value instanceof String && ((String) value).isEmpty()) return null;
		if (dateType && value instanceof Date && !(value instanceof DateValue)) return new DateValue(((Date) value).getTime());
		if (dateType && value instanceof String) {
			String s = ((String) value).trim();
			for (String pattern : new String[] { "dd/MM/yyyy", "yyyy-MM-dd" }) {
				try {
					SimpleDateFormat f = new SimpleDateFormat(pattern);
					f.setLenient(false);
					return new DateValue(f.parse(s).getTime());
				} catch (ParseException ex) {
					// next pattern
				}
			}
			throw new IllegalArgumentException(s);
		}
		return value;
	}

	/** Sets the content, firing DATA_CHANGING before and DATA_CHANGED after. */
	public boolean tryToSetContent(Object value) {
		Object v;
		try {
			v = convert(value);
		} catch (IllegalArgumentException ex) {
			return false;
		}
		fire(new KernelEvent(this, KernelEventConstants.DATA_CHANGING.getID()));
		Object old = content;
		content = v;
		fire(new KernelEvent(this, KernelEventConstants.DATA_CHANGED.getID()));
		firePropertyChange("Content", old, v);
		return true;
	}

	public boolean tryToSetContentNull() {
		return tryToSetContent(null);
	}

	public boolean tryToSetOriginalContent(Object value) {
		boolean done = tryToSetContent(value);
		// an empty text is kept as the original (the content holds none): set, unlike never set
		original = "".equals(value) ? value : content;
		return done;
	}

	public void setContent(Object value) {
		content = convert(value);
	}

	public void setString(String s) {
		setContent(s);
	}

	/**
	 * A computed amount: set as tryToSetContent sets it, firing DATA_CHANGING and DATA_CHANGED, so
	 * that the rules on the field hear of it; the same amount again fires nothing (a rule may set
	 * the field whose change it handles, R_VAL_Amt sets the rate it hears).
	 */
	public void setDouble(double d) {
		setAmount(d);
	}

	public void setInteger(int i) {
		content = i;
	}

	/** Sets the content as setDouble does. */
	public void setBigDecimal(BigDecimal b) {
		setAmount(b);
	}

	private void setAmount(Object v) {
		try {
			if (v != null && content instanceof Number && new BigDecimal(format(content)).compareTo(new BigDecimal(format(v))) == 0) {
				content = v;
				return;
			}
		} catch (NumberFormatException ex) {
			// not a finite number: set as a change
		}
		tryToSetContent(v);
	}

	public void copyFrom(DataField from) {
		if (from != null) tryToSetContent(from.getContent());
	}

	public static String format(Object v) {
		if (v == null) return null;
		if (v instanceof Date) {
			Date d = (Date) v;
			SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
			String s = day.format(d);
			try {
				if (day.parse(s).getTime() != d.getTime()) return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d);
			} catch (ParseException ex) {
				// keep the day
			}
			return s;
		}
		if (v instanceof Double || v instanceof Float) return BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros().toPlainString();
		if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
		return v.toString();
	}

	public String getString() {
		return format(content);
	}

	public String getString(String def) {
		return content == null ? def : format(content);
	}

	public String getContentString() {
		return getString();
	}

	private static String digits(Object v) {
		return v.toString().trim().replace(",", "");
	}

	public BigDecimal getBigDecimal(BigDecimal def) {
		if (content instanceof BigDecimal) return (BigDecimal) content;
		if (content == null) return def;
		try {
			return new BigDecimal(content instanceof Number ? format(content) : digits(content));
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	public double getDouble(double def) {
		if (content instanceof Number) return ((Number) content).doubleValue();
		if (content == null) return def;
		try {
			return Double.parseDouble(digits(content));
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	public double getDouble() {
		return getDouble(0);
	}

	public int getInt(int def) {
		if (content instanceof Number) return ((Number) content).intValue();
		if (content == null) return def;
		try {
			return new BigDecimal(digits(content)).intValue();
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	public int getInt() {
		return getInt(0);
	}

	public Integer getContentInteger() {
		return content == null ? null : getInt(0);
	}

	public Number getContentNumber() {
		return content == null ? null : getBigDecimal(null);
	}

	public boolean getBoolean(boolean def) {
		if (content instanceof Boolean) return (Boolean) content;
		if (content == null) return def;
		String s = content.toString().trim();
		return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("Y");
	}

	public boolean getBoolean() {
		return getBoolean(false);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getHumanName() {
		return humanName == null ? null : humanName.toString();
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int s) {
		errorStatus = s;
	}

	public void jump() {
	}

	public void setLinkedField(boolean b) {
	}

	public void setPasteManually() {
	}

	public void setAttachedFinder(String finderName, String column, String label) {
		finder = new AttachedFinder(this, finderName, column, label);
	}

	public AttachedFinder getAttachedFinder() {
		return finder;
	}

	public DataSet getSubDocument() {
		for (DataSet d = parent; d != null; d = d.parent) {
			if (d instanceof KNumberedSubDocument || d instanceof KSubDocument) return d;
			if (d instanceof Document) return null;
		}
		return null;
	}

	// messages

	void addMessage(int channel, String text, List<DataField> clear) {
		for (Message m : messages) {
			if (m.channel == channel && m.text.equals(text)) return;
		}
		messages.add(new Message(channel, text, Rule.origin, Rule.originEvent, Rule.rule, clear));
		errorStatus = UNKNOWN;
	}

	public void clearMessages(KernelEvent e) {
		messages.removeIf(m -> m.channel == e.getID());
	}

	void clearMessagesFrom(Data origin, int event) {
		messages.removeIf(m -> m.origin == origin && m.originEvent == event);
	}

	/** Whether a message here is cleared by its rule running again on the event of that node. */
	boolean clearedOn(Data node, int event) {
		return messages.stream().anyMatch(m -> m.clear != null && m.originEvent == event && m.clear.contains(node));
	}

	void clearMessagesOf(RuleInterface rule, Data node, int event) {
		messages.removeIf(m -> m.rule != null && m.rule.getClass() == rule.getClass() && m.clear != null && m.originEvent == event && m.clear.contains(node));
	}

	/** The texts of the messages that stand on this field. */
	public List<String> getMessages() {
		List<String> l = new ArrayList<>();
		for (Message m : messages) l.add(m.text);
		return l;
	}

	@Override
	public void attach(MessageDestination other) {
		attached.addAll(other.fields());
	}

	@Override
	public MessageDestination shadow() {
		return this;
	}

	@Override
	public List<DataField> fields() {
		List<DataField> l = new ArrayList<>();
		l.add(this);
		l.addAll(attached);
		return l;
	}

	@Override
	public String toString() {
		return getPath() + "=" + format(content);
	}
}
