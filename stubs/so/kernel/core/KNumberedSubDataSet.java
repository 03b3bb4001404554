// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** A numbered list (ITM, ...): entries at ranks 1..n that follow when one is deleted. */
public class KNumberedSubDataSet extends SubDataSet {

	KNumberedSubDataSet(String name, KNumberedSubDocument prototype) {
		super(name, prototype);
	}

	public KNumberedSubDocument at(int rank) {
		return (KNumberedSubDocument) entryOrNew(rank);
	}

	public KNumberedSubDocument getDocument(int rank) {
		return (KNumberedSubDocument) entry(rank);
	}

	public int countDocuments() {
		return entries.size();
	}

	public int getSize() {
		return entries.size();
	}

	public void addDocument() {
		addDocument(createDocument());
	}

	public void deleteDocument(int rank) {
		DataSet d = entry(rank);
		if (d == null) return;
		entries.remove(d);
		d.setParent(null);
		if (current > entries.size()) current = entries.size();
	}
}
