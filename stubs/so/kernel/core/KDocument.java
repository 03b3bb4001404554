// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.interfaces.KDocumentInterface;
import standin.Store;

/** A business document, built as the framework builds it: data model, finders, rules, then DOCUMENT_INIT. */
public abstract class KDocument extends Document implements KDocumentInterface {

	final List<FinderInfo> finders = new ArrayList<>();

	public KDocument(String name) {
		this.name = name;
	}

	public void define_DataInformation() {
	}

	public void define_FinderModel() {
	}

	public void define_ReferenceModel() {
	}

	public void define_AttachedFinderRule() {
	}

	public void define_CrossImplHTModel() {
	}

	public void define_Finder(FinderInfo finder) {
		finders.add(finder);
	}

	public List<FinderInfo> getFinders() {
		return finders;
	}

	public String getOperationClassName() {
		return operation;
	}

	/** Builds a document of that class for the operation; with an id, opens that stored document. */
	public static KDocument open(Class<? extends KDocument> type, String operation, Integer id) {
		return open(type, operation, id, true);
	}

	/** The same, with or without DOCUMENT_INIT. */
	public static KDocument open(Class<? extends KDocument> type, String operation, Integer id, boolean init) {
		KDocument doc;
		try {
			doc = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		doc.setOperation(operation);
		doc.getKeys();
		doc.define_DataModel();
		doc.define_DataInformation();
		doc.define_FinderModel();
		doc.define_ReferenceModel();
		doc.define_CrossImplHTModel();
		doc.define_ClientBusinessRule();
		if (id != null) Store.load(doc, id);
		if (init && id != null) {
			// The client initialises the entries it reads as it opens them (R_WoffUnit acts only on them).
			for (DataSet s : doc.sets()) {
				if (s.parent instanceof SubDataSet) s.fire(new KernelEvent(s, KernelEventConstants.SUB_DOCUMENT_INIT.getID()));
			}
		}
		if (init) doc.fire(new KernelEvent(doc, KernelEventConstants.DOCUMENT_INIT.getID()));
		return doc;
	}

	/**
	 * Store: empty list entries are dropped (a numbered list keeps its first), verification, then,
	 * with no errors, the document is kept and its id returned (else null).
	 */
	public Integer store() {
		for (DataSet s : sets()) {
			if (s instanceof SubDataSet) {
				List<DataSet> entries = ((SubDataSet) s).entries;
				entries.removeIf(d -> d.isEmpty() && !(s instanceof KNumberedSubDataSet && d == entries.get(0)));
			}
		}
		if (!verify().isEmpty()) return null;
		return Store.save(this);
	}
}
