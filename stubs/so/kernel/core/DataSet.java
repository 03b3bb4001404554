// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A segment: named children (fields, segments, lists) in the order they were declared. A document
 * or a sub-document also has a "keys" part; "normal" names its data part, the set itself.
 */
public class DataSet extends Data {

	final Map<String, Data> children = new LinkedHashMap<>();
	DataSet keys;
	Object content;

	public DataSet() {
	}

	public DataSet(String name) {
		this.name = name;
	}

	// ---- hooks of the data model
	public void define_DataModel() {
	}

	public void define_ClientBusinessRule() {
	}

	// ---- model declaration
	void put(Data d) {
		children.put(d.name, d);
		d.setParent(this);
	}

	public DataField add(String fieldName) {
		Data d = children.get(fieldName);
		if (d instanceof DataField) return (DataField) d;
		DataField f = new DataField(fieldName);
		put(f);
		return f;
	}

	public DataSet seg(String segName) {
		Data d = children.get(segName);
		if (d instanceof DataSet) return (DataSet) d;
		DataSet s = new DataSet(segName);
		put(s);
		return s;
	}

	public DataSet getKeys() {
		if (keys == null) {
			keys = new DataSet("keys");
			keys.setParent(this);
			keys.add("instanceId");
		}
		return keys;
	}

	public void key(String fieldName) {
		getKeys().add(fieldName);
	}

	public void key(DataField field) {
	}

	public void tmp(String fieldName) {
		add(fieldName).temporary = true;
	}

	public void numberedItm(String listName, KNumberedSubDocument prototype) {
		put(new KNumberedSubDataSet(listName, prototype));
	}

	public void addData(Data d) {
		put(d);
	}

	public void removeData(Data d) {
		if (children.get(d.name) == d) {
			children.remove(d.name);
			d.setParent(null);
		}
	}

	// ---- access
	Data child(String n) {
		Data d = children.get(n);
		if (d != null) return d;
		if ("normal".equals(n)) return this;
		if ("keys".equals(n)) return keys;
		return keys == null ? null : keys.children.get(n);
	}

	/** A child by name or dotted path; a number in the path is the rank of a list entry. */
	public Object getData(String path) {
		Data d = this;
		for (String part : path.split("\\.")) {
			if (!(d instanceof DataSet)) return null;
			DataSet s = (DataSet) d;
			if (s instanceof SubDataSet && part.matches("\\d+")) {
				d = ((SubDataSet) s).entry(Integer.parseInt(part));
			} else if (s instanceof SubDataSet && "all".equals(part)) {
				d = s;
			} else {
				d = s.child(part);
			}
			if (d == null) return null;
		}
		return d;
	}

	/** The field at a path as a user addresses it: a rank in a list makes the entry (and stands on it). */
	public DataField locate(String path) {
		Data d = this;
		for (String part : path.split("\\.")) {
			if (d instanceof SubDataSet && part.matches("\\d+")) {
				SubDataSet list = (SubDataSet) d;
				d = list.entryOrNew(Integer.parseInt(part));
				list.current = Integer.parseInt(part);
			} else if (d instanceof DataSet) {
				d = ((DataSet) d).child(part);
			} else {
				return null;
			}
		}
		return d instanceof DataField ? (DataField) d : null;
	}

	public DataField de(String path) {
		Object d = getData(path);
		return d instanceof DataField ? (DataField) d : null;
	}

	/** A segment by path, or null; a path that names a field throws ClassCastException (Vehicle reads BRN and TYP so). */
	public DataSet ds(String path) {
		Object d = getData(path);
		return (DataSet) d;
	}

	public DataSet getDataSet(String path) {
		return ds(path);
	}

	/** The positional view of this set: its entries for a list, else its children. */
	List<Data> positions() {
		return new ArrayList<>(children.values());
	}

	public DataSet getDataSetAt(int i) {
		return this;
	}

	public Object getDataPos(int i) {
		List<Data> l = positions();
		return i >= 0 && i < l.size() ? l.get(i) : null;
	}

	public int sizePos() {
		return positions().size();
	}

	public Enumeration<Data> elementsPos() {
		return Collections.enumeration(positions());
	}

	@Override
	public Object getContent() {
		return content;
	}

	public void setContent(Object o) {
		content = o;
	}

	public boolean isEmpty() {
		for (DataField f : fields(false)) {
			if (f.content != null && !f.content.toString().trim().isEmpty()) return false;
		}
		return true;
	}

	public void copyFrom(DataSet from) {
		if (from == null) return;
		for (Data d : from.positions()) {
			Data mine = children.get(d.name);
			if (d instanceof DataField && mine instanceof DataField) {
				((DataField) mine).tryToSetContent(((DataField) d).content);
			} else if (d instanceof DataSet && mine instanceof DataSet) {
				((DataSet) mine).copyFrom((DataSet) d);
			}
		}
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (Data d : positions()) d.setEnabled(b);
		if (keys != null) keys.setEnabled(b);
	}

	@Override
	public void changeOriginalContent() {
		for (DataField f : fields(true)) f.changeOriginalContent();
	}

	/** Every field below this set, keys first, in tree order (with or without the keys). */
	public List<DataField> fields(boolean withKeys) {
		List<DataField> l = new ArrayList<>();
		if (withKeys && keys != null) l.addAll(keys.fields(true));
		for (Data d : positions()) {
			if (d instanceof DataField) l.add((DataField) d);
			else l.addAll(((DataSet) d).fields(withKeys));
		}
		return l;
	}

	/** Every set below this one, this one last. */
	public List<DataSet> sets() {
		List<DataSet> l = new ArrayList<>();
		for (Data d : positions()) {
			if (d instanceof DataSet) l.addAll(((DataSet) d).sets());
		}
		l.add(this);
		return l;
	}

	String rankOf(Data child) {
		return child.name;
	}
}
