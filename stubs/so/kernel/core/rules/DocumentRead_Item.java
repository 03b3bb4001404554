// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.rules;

import so.kernel.core.DataSet;

/** A stored document read by the server; type 3 carries no data set. */
public class DocumentRead_Item {

	private final DataSet dataSet;
	private final int type;

	public DocumentRead_Item(DataSet dataSet, int type) {
		this.dataSet = dataSet;
		this.type = type;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public int getType() {
		return type;
	}
}
