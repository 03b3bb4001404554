package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

/**
 * Container numbers of an item (GDS.CTN.CT1..CT4) against the container flag TPT.CTF: no number
 * without the flag, CT1 required with it, and a number only after the one before it. Registered by
 * DS_Itm.define_DocumentRules on GDS.CTN.CT1..CT4 DATA_VERIFY.
 */
public class R_TestContainers extends Rule {

	private static R_TestContainers sharedInstance = null;

	private R_TestContainers() {
	}

	public static final R_TestContainers sharedInstance() {
		if (null == sharedInstance)
			sharedInstance = new R_TestContainers();
		return sharedInstance;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		DataSet ctn = d.getParent();
		DataField ctf = sad.ds("TPT").de("CTF");
		String flag = ctf.getString("").trim();
		String ref = d.getString("").trim();
		// The rank comes from the field name, so CT3 gives 3. A name that is not CT followed by
		// digits makes parseInt throw.
		int rank = Integer.parseInt(d.getName().substring(2));
		MessageDestination md = getList(new MessageDestination[] { d, ctf });
		// The checks are exclusive and run in this order, so a number with the flag false is
		// reported only as a flag conflict. The flag is compared as the strings "true" and
		// "false", so an empty flag meets neither flag check.
		if (!"".equals(ref) && "false".equals(flag))
			setError(md, lng("Inconsistency between container reference and container flag"), md);
		else if (!"".equals(ref) && rank > 1 && "".equals(ctn.de("CT" + (rank - 1)).getString("").trim()))
			setError(d, lng("Value must be empty when preceding container reference is empty"), d);
		else if ("".equals(ref) && rank == 1 && "true".equals(flag))
			setError(md, lng("Container reference is mandatory"), md);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
}
