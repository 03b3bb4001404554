// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core;

import java.util.LinkedHashMap;
import java.util.Map;

import so.kernel.core.KSubDocument;
import so.kernel.core.SubDataSet;

/** A document that reads historized reference tables. */
public abstract class KDocument extends so.kernel.core.KDocument {

	/** The historized tables that the document declares, with their change event names. */
	public final Map<String, String> historizedTables = new LinkedHashMap<>();

	public KDocument(String name) {
		super(name);
	}

	public void defineHistorizedTable(String table, String eventName) {
		historizedTables.put(table, eventName);
	}

	public void itm(String listName, KSubDocument prototype) {
		addData(SubDataSet.keyed(listName, prototype));
	}

	public void donotAskUser(boolean b) {
	}
}
