package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.WritingOffConfig;

/**
 * Warehouse transfer: when the previous procedure of TAR.PRC.EXT is a warehouse (activity code 07
 * in UN_CPP_TAB), the written-off warehouse LNK.PRV.WHS is opened and mandatory; otherwise it is
 * closed and must stay empty. Registered by DS_Itm.define_DocumentRules on TAR.PRC.EXT and
 * LNK.PRV.WHS DATA_VERIFY.
 */
public class R_SuspenseProcedure extends Rule {

	private static R_SuspenseProcedure sharedInstance = null;

	private R_SuspenseProcedure() {
	}

	public static final R_SuspenseProcedure sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_SuspenseProcedure();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet itm = d.getSubDocument();
		DataField ext = itm.ds("TAR").ds("PRC").de("EXT");
		DataField whs = itm.ds("LNK").ds("PRV").de("WHS");
		String extPrc = ext.getString("").trim();
		// An invalid extended procedure is left alone: the warehouse field keeps its state and no
		// error is given.
		if (!WritingOffConfig.isValidExtProc(extPrc))
			return;

		// Element 0 of the result tells whether the previous procedure is a warehouse one.
		boolean fromWarehouse = ((Boolean) sadUtil.isWhsActCodeServer(extPrc, sad)[0]).booleanValue();
		// The field is opened or closed before the check, so its state follows the procedure even
		// when an error is raised.
		whs.setEnabled(fromWarehouse);
		// Errors go on both fields, because changing either the procedure or the warehouse
		// resolves them.
		MessageDestination md = getList(new MessageDestination[] { ext, whs });
		String whsCod = whs.getString("").trim();
		if (fromWarehouse && "".equals(whsCod))
			setError(md, lng("When in a warehouse transfer regime, writing off of warehouse is mandatory"), md);
		else if (!fromWarehouse && !"".equals(whsCod))
			setError(md, lng("Not a warehouse transfer regime, previous warehouse is forbidden"), md);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
