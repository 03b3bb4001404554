// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import standin.StandIn;

/** The reference-table verifier of a document: the stand-in answers from its CSV tables. */
public class VerifierDelegator implements ArefHTCompatible {

	private static final VerifierDelegator INSTANCE = new VerifierDelegator();

	public static ArefHTCompatible getVerifier(Document doc) {
		return INSTANCE;
	}

	public static ArefHTCompatible getVerifier(DataSet doc, Object ht, Object aref) {
		return INSTANCE;
	}

	public static ArefHTCompatible getVerifier(String binder, Object ht, Object aref) {
		return INSTANCE;
	}

	@Override
	public boolean contains(String table, Date date, String column, String value) {
		return contains(table, date, new String[] { column }, new Object[] { value });
	}

	@Override
	public boolean contains(String table, Date date, String[] columns, Object[] values) {
		return !StandIn.rows(table, date, columns, values).isEmpty();
	}

	@Override
	public Iterator find(String table, Date date, String resultColumn, String column, String value) {
		return find(table, date, resultColumn, new String[] { column }, new Object[] { value });
	}

	@Override
	public Iterator find(String table, Date date, String resultColumn, String[] columns, Object[] values) {
		List<Object> found = new java.util.ArrayList<>();
		for (java.util.Map<String, String> row : StandIn.rows(table, date, columns, values)) found.add(StandIn.value(row.get(resultColumn)));
		return found.iterator();
	}

	@Override
	public void closeIterator(Iterator it) {
	}
}
