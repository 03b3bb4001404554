// Stand-in for the framework's class, written from this project's callers.
package un.asytax.taxation;

import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;
import un.kernel.core.ArefHTCompatible;
import un.kernel.util.rulecompiler.GlobalVariables;

/** The item taxation engine: applies the item tax rules to each item through a parser interface. */
public class ApplyItemTaxation {

	private DataSet doc;
	private final GlobalVariables globalVariables;
	private List<Map<String, String>> rules;

	public ApplyItemTaxation(DataSet doc, String location, GlobalVariables globalVariables) {
		this.doc = doc;
		this.globalVariables = globalVariables;
	}

	/** Loads the tax rules once, before the item loop: the rows of UN_TAX_TAR valid at PTY.WDE. */
	public void getItemConfigRules(ArefHTCompatible verifier) {
		rules = TaxTable.rows(doc);
	}

	/**
	 * Computes the taxes of one item with the module's parser interface (set on the item): the
	 * item rows of UN_TAX_TAR for its commodity code, TAR.HSC NB1 followed by NB2 (see TaxTable).
	 */
	public void processTaxation(DataSet itm, TaxationParserInterface parser, ArefHTCompatible verifier) {
		if (rules == null) getItemConfigRules(verifier);
		DataSet hsc = itm.ds("TAR").ds("HSC");
		String code = hsc.de("NB1").getString("").trim() + hsc.de("NB2").getString("").trim();
		if (code.isEmpty()) return;
		TaxTable.apply(parser, TaxTable.select(rules, code), globalVariables);
	}

	/** The declaration after the item taxation. */
	public DataSet returnDocument() {
		return doc;
	}
}
