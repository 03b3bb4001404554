// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core;

import java.util.Date;
import java.util.Iterator;

/** Reads the historized reference tables: rows valid at a date. */
public interface ArefHTCompatible {

	boolean contains(String table, Date date, String column, String value);

	boolean contains(String table, Date date, String[] columns, Object[] values);

	Iterator find(String table, Date date, String resultColumn, String column, String value);

	Iterator find(String table, Date date, String resultColumn, String[] columns, Object[] values);

	void closeIterator(Iterator it);
}
