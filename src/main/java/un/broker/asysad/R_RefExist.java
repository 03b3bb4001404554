package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * A code that must exist in a historized table at PTY.WDE; the error names the label. Registered
 * by DS_Itm.define_DocumentRules on TAR.VTM DATA_VERIFY (UN_VAM_TAB, VAM_COD) under .AW.DecStd.CtrlVam.
 */
public class R_RefExist extends Rule {

	private D_asysad sad;
	private String table;
	private String column;
	private String label;

	public R_RefExist(D_asysad sad, String table, String column, String label) {
		this.sad = sad;
		this.table = table;
		this.column = column;
		this.label = label;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
