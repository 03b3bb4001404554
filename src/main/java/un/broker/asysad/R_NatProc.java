package un.broker.asysad;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * National procedure of an item. When TAR.PRC.EXT changes, TAR.PRC.NAT is derived when the
 * extended procedure has a single national procedure in UN_CP4_CP3, and cleared when it does not
 * belong to the new extended procedure. When TAR.PRC.NAT is verified, the pair must exist in
 * UN_CP4_CP3 at PTY.WDE. Registered by DS_Itm.define_DocumentRules on TAR.PRC.EXT DATA_CHANGED and
 * TAR.PRC.NAT DATA_VERIFY.
 */
public class R_NatProc extends Rule {

	/**
	 * Created on first use and then shared by every declaration; the rule keeps no state of its
	 * own.
	 */
	private static R_NatProc sharedInstance = null;

	private R_NatProc() {
	}

	public static final R_NatProc sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_NatProc();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet prc = d.getParent();
		DataField nat = prc.de("NAT");
		String ext = prc.de("EXT").getString("").trim();
		String natCod = nat.getString("").trim();
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Date wde = (Date) sad.ds("PTY").de("WDE").getContent();

		if (e.getID() == KernelEventConstants.DATA_CHANGED.getID()) {
			// A blank extended procedure leaves no national procedure.
			if ("".equals(ext)) {
				if (!"".equals(natCod))
					nat.tryToSetContentNull();
				return;
			}
			List<String> natCods = new ArrayList<String>();
			// Collects every national procedure (CP3_COD) listed for the extended procedure at
			// PTY.WDE. The iterator is closed before any field is set.
			Iterator<?> it = verifier.find("UN_CP4_CP3", wde, "CP3_COD", "CP4_COD", ext);
			while (it.hasNext())
				natCods.add(String.valueOf(it.next()).trim());
			verifier.closeIterator(it);
			// With exactly one candidate, it replaces any other code. With none or several, the
			// current code is kept only when it is one of them, so a choice among several stays.
			if (natCods.size() == 1 && !natCods.get(0).equals(natCod))
				nat.tryToSetContent(natCods.get(0));
			else if (natCods.size() != 1 && !"".equals(natCod) && !natCods.contains(natCod))
				nat.tryToSetContentNull();
			return;
		}

		// The pair is checked once both codes are given.
		if ("".equals(ext) || "".equals(natCod))
			return;
		// Reached on every event but DATA_CHANGED.
		if (!verifier.contains("UN_CP4_CP3", wde, new String[] { "CP4_COD", "CP3_COD" }, new Object[] { ext, natCod })) {
			// The error goes on both fields, because either one may be the wrong one.
			MessageDestination md = getList(new MessageDestination[] { nat, prc.de("EXT") });
			setError(md, lng("National customs procedure code inexistent"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
