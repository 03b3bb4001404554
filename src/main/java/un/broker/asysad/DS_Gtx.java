package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;

/**
 * A global tax of the declaration: GTX.GLT[n], and the saved manual ones TMP.GTX.GLT[n]. Usable
 * on its own: R_DoTaxation fills a new DS_Gtx before adding it, so the model is built by the
 * constructor.
 */
public class DS_Gtx extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public DS_Gtx() {
		// R_DoTaxation sets fields before the list adds the row, so the fields must exist from
		// construction.
		define_DataModel();
	}

	public void define_DataModel() {
		add("COD");
		add("DSC");
		add("BSE");
		add("RAT");
		add("AMT");
		add("MOP");
		add("TYP");
	}
}
