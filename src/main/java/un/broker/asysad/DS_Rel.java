package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;

/**
 * A relief line of the declaration: REL[n], written by SAD_TaxationParserInterface.relTax (item
 * rank, tax code, relief code, amount).
 */
public class DS_Rel extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		// ITM holds the rank of the item the relief belongs to.
		add("ITM");
		add("TXC");
		add("RLC");
		add("AMT");
	}
}
