package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Copies the header VGS.*.CUR into the item VIT.*.CUR. Registered by DS_Itm on SUB_DOCUMENT_INIT and event 5039.
 * Outside mode 2 the item lines take the currency of the declaration (code, name, rate and
 * reference) wherever the header has a valid code; in mode 2 the item currencies are the user's.
 */
public class R_VAL_CopyCurItm extends Rule {

	private static R_VAL_CopyCurItm sharedInstance = null;

	private R_VAL_CopyCurItm() {
	}

	public static final R_VAL_CopyCurItm sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_VAL_CopyCurItm();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// Event data that is not an item is ignored.
		if (!(e.getData() instanceof DS_Itm))
			return;
		DS_Itm itm = (DS_Itm) e.getData();
		D_asysad sad = (D_asysad) itm.getDocument();
		// An item with no declaration is left alone, and so is any item in mode 2.
		if (sad == null || sad.isVal_Wrk(2))
			return;
		for (String line : new String[] { "INV", "EFR", "IFR", "INS", "OTC", "DED" }) {
			DataSet from = sad.ds("VGS").ds(line).ds("CUR");
			DataSet to = itm.ds("VIT").ds(line).ds("CUR");
			String cod = from.de("COD").getString("").trim();
			// A header line with no currency, or an invalid one, leaves the item line as it is;
			// the other lines are still copied.
			if (cod.equals("") || !sadUtil.isCurCodValid(sad, cod))
				continue;
			to.de("COD").tryToSetContent(from.de("COD").getContent());
			to.de("NAM").tryToSetContent(from.de("NAM").getContent());
			to.de("REF").tryToSetContent(from.de("REF").getContent());
			// The rate last: its change converts the item amount (R_VAL_Amt).
			to.de("RAT").tryToSetContent(from.de("RAT").getContent());
			to.changeOriginalContent();
		}
	}
}
