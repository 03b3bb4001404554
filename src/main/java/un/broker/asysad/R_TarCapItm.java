package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

/**
 * Same kind of check as R_LicCapItm, for the first tariff additional code: on a declaration with
 * an agricultural policy code (GEN.CAP), outside flow 1, the item's TAR.HSC.NB3 is mandatory.
 * Registered by DS_Itm.define_DocumentRules on TAR.HSC.NB3 DATA_VERIFY unless
 * .AW.ItmTarHscNb3.CtlTarCap is OFF.
 */
public class R_TarCapItm extends Rule {

	private static R_TarCapItm sharedInstance = null;

	private R_TarCapItm() {
	}

	public static final R_TarCapItm sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TarCapItm();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		// A closed field is never required.
		if (!d.isEnabled())
			return;
		D_asysad sad = (D_asysad) d.getDocument();
		// In flow 1 the code may stay empty.
		if (sadUtil.getSADFlow(sad) == 1)
			return;
		// Without an agricultural policy code on the declaration, nothing is required.
		if ("".equals(sad.ds("GEN").de("CAP").getString("").trim()))
			return;
		DataSet itm = d.getSubDocument();
		DataField nb3 = itm.ds("TAR").ds("HSC").de("NB3");
		if ("".equals(nb3.getString("").trim())) {
			// The error also points at GEN.CAP, because clearing it lifts the requirement.
			MessageDestination md = getList(new MessageDestination[] { nb3, sad.ds("GEN").de("CAP") });
			setError(md, lng("First tariff additional code is mandatory"), md);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
