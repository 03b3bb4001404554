// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.events;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DataVerify extends KernelEvent {
	public DataVerify(DataField field) {
		super(field, KernelEventConstants.DATA_VERIFY.getID());
	}
}
