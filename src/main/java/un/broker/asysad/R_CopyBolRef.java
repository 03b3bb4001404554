package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Single transport document (.AW.ManStd.SingleBol = Y): the bill of lading LNK.TPT of every item
 * is the one of the first item, the only item where it can be entered. Verifying an item's
 * commodity code copies it into the item; verifying the first item's copies it into all.
 * Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB1 and (item 1) LNK.TPT DATA_VERIFY.
 */
public class R_CopyBolRef extends Rule {

	private static R_CopyBolRef sharedInstance = null;

	private R_CopyBolRef() {
	}

	public static final R_CopyBolRef sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CopyBolRef();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		KNumberedSubDocument itm = (KNumberedSubDocument) d.getSubDocument();
		KNumberedSubDataSet items = (KNumberedSubDataSet) d.getDocument().ds("ITM");
		// The bill of lading always comes from item 1, whichever item fired.
		Object bol = items.getDocument(1).ds("LNK").de("TPT").getContent();
		// Any other item copies only into itself.
		if (itm.getRankOfDocument() != 1) {
			copy(itm, bol);
			return;
		}
		// From item 1, every other item is filled, starting at 2.
		for (int i = 2; i <= items.countDocuments(); i++)
			copy(items.getDocument(i), bol);
	}

	/** Gives the item the bill of lading, unless it has it already. */
	static void copy(KNumberedSubDocument itm, Object bol) {
		DataField tpt = itm.ds("LNK").de("TPT");
		// Handles null on both sides, and an item that already holds the value is not written
		// again.
		if (bol == null ? tpt.getContent() != null : !bol.equals(tpt.getContent()))
			tpt.tryToSetContent(bol);
	}
}
