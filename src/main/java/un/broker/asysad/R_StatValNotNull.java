package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * An empty or zero value is refused. Registered by DS_Itm on VIT.INV.AMT.FCX and TAR.PRI DATA_VERIFY.
 * The item's value (its invoice amount, its price) must be above 0; an empty item is skipped.
 */
public class R_StatValNotNull extends Rule {

	private static R_StatValNotNull sharedInstance = null;

	private R_StatValNotNull() {
	}

	public static final R_StatValNotNull sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_StatValNotNull();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		// A blank item line raises no value error.
		if (d.getSubDocument() instanceof DS_Itm && ((DS_Itm) d.getSubDocument()).isEmpty())
			return;
		// An empty value reads as 0.0, so it is refused just like a negative one.
		if (d.getDouble(0.0) <= 0) {
			setError(d, lng("Value must be greater than 0"));
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
