/*
 * When applied, fires a KernelEvent carrying Boolean false and the MNG_INT_FORM code on the
 * triggering field's D_asysad document, through one lazily created shared instance.
 */
package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_ChkIntForm extends Rule {

    static private R_ChkIntForm sharedInstance = null;
	
	private R_ChkIntForm() {
	}

	static public final R_ChkIntForm sharedInstance() {
		if ( null == sharedInstance ) {
			sharedInstance = new R_ChkIntForm();
		}
		return sharedInstance;
	}
	
	public void apply(
	        KernelEvent kernelEvent
	        ) {

		DataField d = kernelEvent.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		
		sad.fire(new KernelEvent(new Boolean(false), C_asysad.MNG_INT_FORM));
	}
	
}
