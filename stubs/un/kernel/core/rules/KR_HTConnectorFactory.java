// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core.rules;

import java.util.List;
import java.util.Map;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.interfaces.KDocumentInterface;
import standin.StandIn;

/** Connector rules: the referring field's code is looked up in a table and the targets are filled. */
public class KR_HTConnectorFactory {

	public static Rule getHTConnectorRule(KDocumentInterface doc, String table, int mode, String keyColumn, Data[] targets, String[] targetColumns) {
		return new Rule() {
			@Override
			protected void apply(KernelEvent e) {
				DataField field = e.getDataField();
				String code = field.getString("").trim();
				List<Map<String, String>> rows = code.isEmpty() ? List.of()
						: StandIn.rows(table, ((Document) doc).tableDates.get(table), new String[] { keyColumn }, new Object[] { code });
				for (int i = 0; i < targets.length; i++) {
					Object v = rows.isEmpty() ? null : StandIn.value(rows.get(0).get(targetColumns[i]));
					if (!java.util.Objects.equals(((DataField) targets[i]).getContent(), v)) ((DataField) targets[i]).tryToSetContent(v);
				}
				if (!code.isEmpty() && rows.isEmpty()) setError(field, "Unknown code in " + table, KernelEventConstants.DATA_VERIFY);
			}
		};
	}
}
