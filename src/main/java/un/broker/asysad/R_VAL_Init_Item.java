package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Item valuation defaults. Registered by DS_Itm.define_ClientBusinessRule on SUB_DOCUMENT_INIT.
 * An item that joins the declaration takes its declared currency (VGS.DCU), as R_Init_Document
 * gives it to the items that are there when the declaration opens; the enabling of the amount
 * lines by VGS.WRK is R_VAL_SetWrkItm's, registered next.
 */
public class R_VAL_Init_Item extends Rule {

	private static R_VAL_Init_Item sharedInstance = null;

	private R_VAL_Init_Item() {
	}

	public static final R_VAL_Init_Item sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_Init_Item();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		if (!(e.getData() instanceof DS_Itm))
			return;
		DS_Itm itm = (DS_Itm) e.getData();
		D_asysad sad = (D_asysad) itm.getDocument();
		// An item not yet attached to a declaration has no declared currency to copy.
		if (sad == null)
			return;
		itm.ds("VIT").de("DCU").tryToSetContent(sad.ds("VGS").de("DCU").getContent());
		// The copied currency becomes the field's original content, so this default does not count
		// as a later change.
		itm.ds("VIT").de("DCU").changeOriginalContent();
	}
}
