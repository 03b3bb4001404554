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

	public Data findData(String path) {
		return (Data) getData(path);
	}

	public DataField findDataField(String path) {
		return de(path);
	}

	public boolean isReadOnly() {
		return !enabled;
	}
}
