// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import so.i18n.IntlObj;

/** A node of the document tree: a field or a segment, with its rules by event id. */
public abstract class Data implements java.io.Serializable {

	String name;
	DataSet parent;
	boolean enabled = true;
	Object humanName;
	private final Map<Integer, List<RuleInterface>> rules = new HashMap<>();
	private transient PropertyChangeSupport listeners;

	public String getName() {
		return name;
	}

	public String[] getNames() {
		LinkedList<String> names = new LinkedList<>();
		for (Data d = this; d != null && d.parent != null; d = d.parent) {
			if (d.parent.keys != d) names.addFirst(d.parent.rankOf(d));
		}
		return names.toArray(new String[0]);
	}

	/** The path under which the node is stored: the key fields under "keys". */
	public String getStoragePath() {
		LinkedList<String> names = new LinkedList<>();
		for (Data d = this; d != null && d.parent != null; d = d.parent) names.addFirst(d.parent.rankOf(d));
		return String.join(".", names);
	}

	/** The dotted path of this node from its document (list entries by rank). */
	public String getPath() {
		return String.join(".", getNames());
	}

	public DataSet getParent() {
		return parent;
	}

	void setParent(DataSet p) {
		DataSet old = parent;
		parent = p;
		if (listeners != null) listeners.firePropertyChange("Parent", old, p);
	}

	public Document getDocument() {
		for (Data d = this; d != null; d = d.parent) {
			if (d instanceof Document) return (Document) d;
		}
		return null;
	}

	public DataSet getAncestor(Class<?> type) {
		for (Data d = this; d != null; d = d.parent) {
			if (type.isInstance(d)) return (DataSet) d;
		}
		return null;
	}

	public DataSet getAncestor(String segName) {
		for (DataSet d = parent; d != null; d = d.parent) {
			if (segName.equals(d.name)) return d;
		}
		return null;
	}

	public abstract Object getContent();

	public void addRule(RuleInterface rule, int eventId) {
		rules.computeIfAbsent(eventId, k -> new ArrayList<>()).add(rule);
	}

	public void addRule(RuleInterface rule, KernelEvent event) {
		addRule(rule, event.getID());
	}

	boolean hasRules(int eventId) {
		return rules.containsKey(eventId);
	}

	/** Runs the rules registered on this node for the event, in the order they were added. */
	public void fire(KernelEvent e) {
		run(e);
		// Event 19 refreshes a field's state: after its rules for 19 its verification runs again
		// (DS_Itm.forceFieldStateRefresh triggers the procedure's reference rules so, R_Manage_Chk_Ctn_Man
		// the container checks).
		if (e.getID() == 19 && this instanceof DataField) fire(new KernelEvent(this, KernelEventConstants.DATA_VERIFY.getID()));
	}

	private void run(KernelEvent e) {
		if (e.data == null) e.data = this;
		if (e.source == null) e.source = this;
		List<RuleInterface> list = rules.get(e.getID());
		if (list == null) return;
		if (this instanceof DataField && !enabled && e.getID() == KernelEventConstants.DATA_VERIFY.getID()) return;
		Data previous = Rule.origin;
		int previousEvent = Rule.originEvent;
		Rule.origin = this;
		Rule.originEvent = e.getID();
		Data root = this;
		while (root.parent != null) root = root.parent;
		// the fields that hold a message that a rule clears as it runs again on this node
		List<DataField> clearing = new ArrayList<>();
		if (root instanceof DataSet) {
			for (DataField f : ((DataSet) root).fields(true)) {
				f.clearMessagesFrom(this, e.getID());
				if (f.clearedOn(this, e.getID())) clearing.add(f);
			}
		}
		RuleInterface previousRule = Rule.rule;
		try {
			for (RuleInterface r : new ArrayList<>(list)) {
				if (e.isConsumed()) break;
				Rule.rule = r;
				for (DataField f : clearing) f.clearMessagesOf(r, this, e.getID());
				r.execute(e);
			}
		} finally {
			Rule.origin = previous;
			Rule.originEvent = previousEvent;
			Rule.rule = previousRule;
		}
		if (this instanceof DataField && e.getID() == KernelEventConstants.DATA_VERIFY.getID()) ((DataField) this).verified = ((DataField) this).content;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void setHumanName(String s) {
		humanName = s;
	}

	public void setHumanName(IntlObj s) {
		humanName = s;
	}

	public abstract void changeOriginalContent();

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (listeners == null) listeners = new PropertyChangeSupport(this);
		listeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (listeners != null) listeners.removePropertyChangeListener(l);
	}

	void firePropertyChange(String property, Object oldValue, Object newValue) {
		if (listeners != null) listeners.firePropertyChange(property, oldValue, newValue);
	}
}
