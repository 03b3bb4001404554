package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Single transport document: LNK.TPT changed on an item is propagated or checked. Registered by
 * DS_Itm.define_DocumentRules on LNK.TPT DATA_CHANGED.
 */
public class R_SingleBL extends Rule {

	private D_asysad sad;

	public R_SingleBL(D_asysad sad) {
		this.sad = sad;
	}

	public void apply(KernelEvent e) {
		// TODO(issue 11)
	}
}
