package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Clears the manifest write-off errors (C_asysad.errorManifestWO2, each on a list of item fields)
 * when one of their fields changes: the errors that name the changed item field are cleared on
 * every field of their list; a change of the manifest (IDE.MAN) clears them all, on every item.
 * Registered by DS_Itm.define_DocumentRules on C_asysad.removeManifestErrorOnItem and by D_asysad
 * on C_asysad.removeManifestErrorOnGsg, DATA_CHANGED.
 */
public class R_CleanManifestField extends Rule {

	private static R_CleanManifestField sharedInstance = null;

	private R_CleanManifestField() {
	}

	public static final R_CleanManifestField sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_CleanManifestField();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		// For a field inside an item, only that item is cleaned, and only of the rows naming the
		// field. For a field outside any item, every row is cleaned on every item.
		DataSet itm = d.getSubDocument();
		if (itm != null) {
			clean(itm, d);
			return;
		}
		KNumberedSubDataSet items = (KNumberedSubDataSet) d.getDocument().ds("ITM");
		// Items are numbered from 1.
		for (int i = 1; i <= items.countDocuments(); i++)
			clean(items.getDocument(i), null);
	}

	/** Clears the errors of the rows that name the field (every row when null) on the item. */
	private void clean(DataSet itm, DataField changed) {
		// The loop starts at index 1, so the row at index 0 is never cleaned.
		for (int i = 1; i < C_asysad.errorManifestWO2.length; i++) {
			// Column 1 is a comma-separated list of item paths. They are not trimmed, so they must
			// be written without spaces.
			String[] paths = C_asysad.errorManifestWO2[i][1].split(",");
			boolean named = changed == null;
			for (String path : paths)
				named |= itm.de(path) == changed;
			if (!named)
				continue;
			for (String path : paths)
				itm.de(path).clearMessages(KernelEventConstants.DATA_VERIFY);
		}
	}
}
