package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.WritingOffConfig;

/**
 * Temporary export: on an export declaration (flow 0) whose requested procedure is a suspension
 * (activity code 05 or 50 in UN_CPR_TAB), the exporter code CMP.EXP.COD is mandatory. Registered by
 * DS_Itm.define_MandatoryDataRule on TAR.PRC.EXT DATA_VERIFY.
 */
public class R_TmpExp extends Rule {

	private static R_TmpExp sharedInstance = null;

	private R_TmpExp() {
	}

	public static final R_TmpExp sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TmpExp();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		String extPrc = d.getString("").trim();
		// An invalid procedure, or any flow but 0, ends the check.
		if (!WritingOffConfig.isValidExtProc(extPrc) || sadUtil.getSADFlow(sad) != 0)
			return;
		// Element 1 of the result tells whether the procedure is a suspension one.
		if (!((Boolean) sadUtil.isSusProcActCodeServer(extPrc, sad)[1]).booleanValue())
			return;
		DataField cmp = sad.ds("CMP").ds("EXP").de("COD");
		if ("".equals(cmp.getString("").trim())) {
			// The error goes on both fields: either another procedure or an exporter code clears
			// it.
			MessageDestination md = getList(new MessageDestination[] { d, cmp });
			setError(md, lng("Temporary export: exporter code is mandatory"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
