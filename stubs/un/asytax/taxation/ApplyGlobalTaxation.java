// Stand-in for the framework's class, written from this project's callers.
package un.asytax.taxation;

import so.kernel.core.DataSet;
import un.kernel.core.ArefHTCompatible;
import un.kernel.util.rulecompiler.GlobalVariables;

/** The global (declaration-level) taxation engine: user-defined global taxes and fees. */
public class ApplyGlobalTaxation {

	private DataSet doc;
	private final TaxationParserInterface parser;
	private final GlobalVariables globalVariables;

	public ApplyGlobalTaxation(DataSet doc, TaxationParserInterface parser, String location, GlobalVariables globalVariables) {
		this.doc = doc;
		this.parser = parser;
		this.globalVariables = globalVariables;
	}

	/** Computes the global taxes of the declaration: the global rows of UN_TAX_TAR (see TaxTable). */
	public void processTaxation(ArefHTCompatible verifier) {
		TaxTable.apply(parser, TaxTable.select(TaxTable.rows(doc), null), globalVariables);
	}

	/** The declaration after the global taxation. */
	public DataSet returnDocument() {
		return doc;
	}
}
