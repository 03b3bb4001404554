package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.VerifierDelegator;

/**
 * A code that must exist in a historized table at PTY.WDE; the error names the label ("label
 * inexistent"). Registered by DS_Itm.define_DocumentRules on TAR.VTM DATA_VERIFY (UN_VAM_TAB,
 * VAM_COD) under .AW.DecStd.CtrlVam.
 */
public class R_RefExist extends Rule {

	/**
	 * One instance per use, unlike the shared rules: it holds its own declaration, table, column
	 * and label.
	 */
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
		DataField d = e.getDataField();
		String code = d.getString("").trim();
		// An empty code passes this check.
		if ("".equals(code))
			return;
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();
		// The label is shown as given; only the word "inexistent" is translated.
		if (!VerifierDelegator.getVerifier(sad).contains(table, wde, column, code))
			setError(d, label + " " + lng("inexistent"), d);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
