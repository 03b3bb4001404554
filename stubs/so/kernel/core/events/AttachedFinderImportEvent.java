// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.events;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

public class AttachedFinderImportEvent extends KernelEvent {

	private final DataSet row;

	public AttachedFinderImportEvent(DataField field, DataSet row) {
		super(field, 9002);
		this.row = row;
	}

	public DataSet getResutlDoc() {
		return row;
	}
}
