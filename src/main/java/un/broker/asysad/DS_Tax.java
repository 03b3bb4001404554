package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;

/**
 * A tax line of an item: TAX.LIN[n] (computed) and TMP.ASK[n] (asked of the user). MOP "0" is
 * guaranteed, "1"/"*" paid; TYP "M" is a manual (asked) line.
 */
public class DS_Tax extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * One model serves both lists, computed and asked; TYP "M" marks the asked lines.
	 */
	public void define_DataModel() {
		add("COD");
		add("BSE");
		add("RAT");
		add("AMT");
		add("MOP");
		add("TYP");
	}
}
