package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.WritingOffConfig;

/**
 * Temporary import: on an import declaration (flow 1) whose requested procedure is a suspension
 * (activity code 05 or 50 in UN_CPR_TAB), the consignee code CMP.CON.COD is mandatory. Registered by
 * DS_Itm.define_MandatoryDataRule on TAR.PRC.EXT DATA_VERIFY.
 */
public class R_TmpImp extends Rule {

	private static R_TmpImp sharedInstance = null;

	private R_TmpImp() {
	}

	public static final R_TmpImp sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TmpImp();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		String extPrc = d.getString("").trim();
		// An invalid procedure, or any flow but 1, ends the check.
		if (!WritingOffConfig.isValidExtProc(extPrc) || sadUtil.getSADFlow(sad) != 1)
			return;
		// Element 1 of the result tells whether the procedure is a suspension one.
		if (!((Boolean) sadUtil.isSusProcActCodeServer(extPrc, sad)[1]).booleanValue())
			return;
		DataField cmp = sad.ds("CMP").ds("CON").de("COD");
		if ("".equals(cmp.getString("").trim())) {
			// The error goes on both fields: either another procedure or a consignee code clears
			// it.
			MessageDestination md = getList(new MessageDestination[] { d, cmp });
			setError(md, lng("Temporary import: consignee code is mandatory"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
