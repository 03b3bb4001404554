// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A repeating segment: entries built from a prototype sub-document, ranked from 1. */
public class SubDataSet extends DataSet {

	final DataSet prototype;
	final List<DataSet> entries = new ArrayList<>();
	/** The rank the client stands on (the launcher sets it as a path addresses an entry). */
	public int current;

	SubDataSet(String name, DataSet prototype) {
		super(name);
		this.prototype = prototype;
	}

	@Override
	List<Data> positions() {
		return new ArrayList<>(entries);
	}

	@Override
	String rankOf(Data entry) {
		return String.valueOf(entries.indexOf(entry) + 1);
	}

	public static SubDataSet keyed(String name, KSubDocument prototype) {
		return new SubDataSet(name, prototype);
	}

	/** The entry at rank (from 1), or null. */
	DataSet entry(int rank) {
		return rank >= 1 && rank <= entries.size() ? entries.get(rank - 1) : null;
	}

	/** A new entry built from the prototype: its data model, not yet in the list. */
	public DataSet createDocument() {
		try {
			DataSet d = prototype.getClass().getDeclaredConstructor().newInstance();
			d.name = name;
			d.define_DataModel();
			return d;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Appends an entry; in a document it gets its rules, then SUB_DOCUMENT_INIT unless loading. */
	public void addDocument(DataSet d) {
		entries.add(d);
		d.setParent(this);
		current = entries.size();
		Document doc = getDocument();
		if (doc == null) return;
		if (d instanceof KNumberedSubDocument) ((KNumberedSubDocument) d).define_DocumentRules((so.kernel.core.interfaces.KDocumentInterface) doc);
		d.define_ClientBusinessRule();
		if (!doc.loading) d.fire(new KernelEvent(d, KernelEventConstants.SUB_DOCUMENT_INIT.getID()));
	}

	/** The entry at rank, created (with the ones before it) when missing. */
	public DataSet entryOrNew(int rank) {
		while (entries.size() < rank) addDocument(createDocument());
		return entries.get(rank - 1);
	}

	public int countAll() {
		return entries.size();
	}

	public Object getAllAt(int i) {
		return entries.get(i);
	}

	@Override
	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public void copyFrom(DataSet from) {
		if (!(from instanceof SubDataSet)) return;
		List<DataSet> others = ((SubDataSet) from).entries;
		for (int i = 0; i < others.size(); i++) entryOrNew(i + 1).copyFrom(others.get(i));
	}
}
