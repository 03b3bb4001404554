package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Container numbers against the manifest: a container number of an item written off a bill of
 * lading (LNK.TPT) of the manifest (IDE.MAN) of the office must be a container of that bill; the
 * server (CHK_CONT_BOL) answers ERR 0 when it is. Off when Client.AW.ManStd.CheckContainerSADCAR
 * is N. Registered by DS_Itm.define_DocumentRules on GDS.CTN.CT1..CT4 DATA_VERIFY (and run again by
 * R_Manage_Chk_Ctn_Man).
 */
public class R_ChkContManifest extends Rule {

	private static R_ChkContManifest sharedInstance = null;

	private R_ChkContManifest() {
	}

	/**
	 * Created on the first call; the same instance is then returned to every field it is
	 * registered on.
	 */
	public static final R_ChkContManifest sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_ChkContManifest();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		// Only an explicit "N" turns the check off; an unset property runs it.
		if ("N".equals(GlobalConfigUtilities.getProperty("Client.AW.ManStd.CheckContainerSADCAR")))
			return;
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet itm = d.getSubDocument();
		// All values are trimmed, so a value of only blanks counts as empty and skips the check.
		String ctn = d.getString("").trim();
		String man = sad.ds("IDE").de("MAN").getString("").trim();
		String bol = itm.ds("LNK").de("TPT").getString("").trim();
		// Only the containers of goods written off a bill of lading of a manifest are checked.
		if ("".equals(ctn) || "".equals(man) || "".equals(bol))
			return;
		// The request carries the office, manifest, bill of lading and container, all trimmed.
		DataSet source = new DataSet();
		source.add("CUO").tryToSetContent(sad.ds("IDE").ds("CUO").de("COD").getString("").trim());
		source.add("MAN").tryToSetContent(man);
		source.add("BOL").tryToSetContent(bol);
		source.add("CTN").tryToSetContent(ctn);
		TransactionEvent te = sad.applyMiddleEvent(C_asysad.CHK_CONT_BOL, source);
		// The error is placed on both the container field and the bill of lading field.
		MessageDestination md = getList(new MessageDestination[] { d, itm.ds("LNK").de("TPT") });
		// An exception or a missing result is reported as a system error, not as a container
		// error.
		if (te.getException() != null || te.getResult() == null)
			setError(md, lng("System error: Server exception in rule R_ChkContManifest"), md);
		else if (te.getResult().de("ERR") == null || te.getResult().de("ERR").getInt(1) != 0)
			setError(md, lng("Container not found on the bill of lading"), md);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
