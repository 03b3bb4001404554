// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import so.kernel.core.interfaces.KDocumentInterface;

/** An entry of a numbered list (numberedItm). */
public class KNumberedSubDocument extends DataSet {

	/** Called with the owning document once the entry is in it. */
	public void define_DocumentRules(KDocumentInterface doc) {
	}

	public int getRankOfDocument() {
		return parent instanceof SubDataSet ? ((SubDataSet) parent).entries.indexOf(this) + 1 : 0;
	}

	/** The keys of the entry; they hold its rank, RNK (a key the framework keeps, not stored). */
	@Override
	public DataSet getKeys() {
		DataSet k = super.getKeys();
		DataField rnk = k.add("RNK");
		rnk.temporary = true;
		int rank = getRankOfDocument();
		rnk.content = rank > 0 ? Integer.valueOf(rank) : null;
		return k;
	}

	@Override
	Data child(String n) {
		if ("keys".equals(n) || "RNK".equals(n) && !children.containsKey(n)) getKeys();
		return super.child(n);
	}

	public Data findData(String path) {
		return (Data) getData(path);
	}

	public DataField findDataField(String path) {
		return de(path);
	}

	public boolean isReadOnly() {
		return !enabled;
	}

	/** Restores the entry from a desktop (local save); the stand-in keeps no desktop. */
	public void loadDesktop(so.kernel.core.persistence.DesktopInputStream in) throws java.io.IOException, ClassNotFoundException {
	}

	/** Writes the entry to a desktop (local save); the stand-in keeps no desktop. */
	public void saveDesktop(so.kernel.core.persistence.DesktopOutputStream out) throws java.io.IOException {
	}
}
