// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.rules;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/** The field must not be empty. */
public class KR_DataMandatory extends Rule {

	private static final KR_DataMandatory INSTANCE = new KR_DataMandatory();

	public static KR_DataMandatory sharedInstance() {
		return INSTANCE;
	}

	@Override
	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		if (f != null && f.getString("").trim().isEmpty()) setError(f, "Mandatory field", KernelEventConstants.DATA_VERIFY);
	}
}
