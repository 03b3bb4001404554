// Stand-in for the framework's class, written from this project's callers.
package un.asytax.taxation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;
import standin.StandIn;
import un.kernel.util.rulecompiler.GlobalVariables;

/**
 * The stand-in's taxation rules: the rows of UN_TAX_TAR, read from the data folder (valid at the
 * declaration's PTY.WDE), each one a tax line that a rule would compute:
 * TAR_COD (the commodity codes it applies to: those that start with it; empty = every item),
 * TAX_COD, TAX_MOP (mode of payment), TAX_RAT (rate, percent of the base), TAX_BSE (the variable
 * whose value is the base; empty = 611, the item's value, or 612, the declaration's total value,
 * for a global row), TAX_GLB ("1" = a global tax of the declaration), TAX_LST (a tariff list the
 * item must be in, inListTar), CND_VAR / CND_VAL (a variable that must have that value) and
 * REL_COD (a relief: the tax TAX_COD, already computed, is brought down to TAX_RAT under that
 * relief code, relTax). Taxes are applied first, then reliefs; a more specific TAR_COD wins.
 */
final class TaxTable {

	static final String TABLE = "UN_TAX_TAR";

	private TaxTable() {
	}

	/** The rows valid at the document's working date (today when it has none). */
	static List<Map<String, String>> rows(DataSet doc) {
		Object wde = doc.ds("PTY") == null || doc.ds("PTY").de("WDE") == null ? null : doc.ds("PTY").de("WDE").getContent();
		return StandIn.rows(TABLE, wde instanceof Date ? (Date) wde : new Date(), new String[0], new Object[0]);
	}

	/** The item rows for a commodity code, or the global rows (code null): the longest TAR_COD first. */
	static List<Map<String, String>> select(List<Map<String, String>> rows, String code) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> row : rows) {
			boolean global = "1".equals(cell(row, "TAX_GLB"));
			if (code == null ? global : !global && code.startsWith(cell(row, "TAR_COD"))) l.add(row);
		}
		l.sort(Comparator.comparingInt((Map<String, String> r) -> cell(r, "TAR_COD").length()).reversed());
		return l;
	}

	/** Applies the rows through the parser (on its item, or on the declaration when it has none). */
	static void apply(TaxationParserInterface parser, List<Map<String, String>> rows, GlobalVariables errors) {
		int rank = 0;
		for (boolean relief : new boolean[] { false, true }) {
			for (Map<String, String> row : rows) {
				if (cell(row, "REL_COD").isEmpty() == relief) continue;
				parser.init(null, parser.getItm(), ++rank, parser.getRes1(), parser.getRes2());
				if (!applies(parser, row)) continue;
				String var = cell(row, "TAX_BSE");
				double base = parser.getVarDValue(var.isEmpty() ? parser.getItm() == null ? 612 : 611 : Integer.parseInt(var)).doubleValue();
				double rate = cell(row, "TAX_RAT").isEmpty() ? 0 : Double.parseDouble(cell(row, "TAX_RAT"));
				double amount = BigDecimal.valueOf(base).multiply(BigDecimal.valueOf(rate)).divide(BigDecimal.valueOf(100)).doubleValue();
				String code = cell(row, "TAX_COD");
				double result = relief ? parser.relTax(code, cell(row, "REL_COD"), base, rate, amount).doubleValue()
						: parser.doTax(code, cell(row, "TAX_MOP"), base, rate, amount).doubleValue();
				// -2: the tax is there already (a more specific row); -1 on a relief: no such tax to relieve.
				if (result < 0 && result != -2 && !(relief && result == -1)) {
					errors.addError(TABLE + " " + cell(row, "TAR_COD") + " " + code + " (" + (int) result + ")");
				}
			}
		}
	}

	private static boolean applies(TaxationParserInterface parser, Map<String, String> row) {
		if (!cell(row, "TAX_LST").isEmpty() && parser.inListTar(cell(row, "TAX_LST")).doubleValue() != 0) return false;
		String var = cell(row, "CND_VAR");
		return var.isEmpty() || parser.getVarSValue(Integer.parseInt(var)).equals(cell(row, "CND_VAL"));
	}

	static String cell(Map<String, String> row, String column) {
		String v = row.get(column);
		return v == null ? "" : v.trim();
	}
}
