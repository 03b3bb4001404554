package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;

/**
 * The assessment summary of one tax code: AST.ITX[n].
 */
public class DS_AstTax extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * Rules read these fields by name, so renaming one breaks the rules that read it.
	 */
	public void define_DataModel() {
		add("COD");
		add("DSC");
		add("AMT");
		add("MOP");
	}
}
