// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core.rules;

import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.interfaces.KDocumentInterface;

/** Rules that make a table's lookups use the verified working date. */
public class KR_HTSetDateFactory {

	public static Rule getSetDateRule(KDocumentInterface doc, String table, DataField unused) {
		return new Rule() {
			@Override
			protected void apply(KernelEvent e) {
				Object date = e.getDataField().getContent();
				if (date instanceof Date) ((Document) doc).tableDates.put(table, (Date) date);
				else ((Document) doc).tableDates.remove(table);
			}
		};
	}
}
