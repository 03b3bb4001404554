package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;

/**
 * A line of the quota an item is imputed on: TAR.QTA.QITM[n], copied from the quota by
 * R_Import_Quota. TAR is the commodity code the line is for, DTX its duty tax code and rate.
 */
public class DS_QuotaItem extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		add("TAR");
		// seg creates the DTX segment; ds then reaches that same segment to add RAT.
		seg("DTX").add("COD");
		ds("DTX").add("RAT");
	}
}
