package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Single transport document: with .AW.ManStd.SingleBol = Y, a change of the first item's bill of
 * lading (LNK.TPT) goes to every other item at once. Registered by DS_Itm.define_DocumentRules on
 * LNK.TPT DATA_CHANGED.
 */
public class R_SingleBL extends Rule {

	private D_asysad sad;

	public R_SingleBL(D_asysad sad) {
		this.sad = sad;
	}

	public void apply(KernelEvent e) {
		if (!"Y".equals(GlobalConfigUtilities.getProperty(".AW.ManStd.SingleBol")))
			return;
		DataField d = e.getDataField();
		KNumberedSubDocument itm = (KNumberedSubDocument) d.getSubDocument();
		// Only item 1 spreads its change. A change on any later item stops here.
		if (itm == null || itm.getRankOfDocument() != 1)
			return;
		KNumberedSubDataSet items = (KNumberedSubDataSet) sad.ds("ITM");
		// Items are numbered from 1 and item 1 is the source, so copying starts at 2. A
		// declaration with one item copies nothing.
		for (int i = 2; i <= items.countDocuments(); i++)
			R_CopyBolRef.copy(items.getDocument(i), d.getContent());
	}
}
