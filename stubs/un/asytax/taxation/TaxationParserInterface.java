// Stand-in for the framework's class, written from this project's callers.
package un.asytax.taxation;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import un.kernel.core.ArefHTCompatible;
import un.kernel.util.AWBigDecimal;

/**
 * The bridge between the taxation rules and a document: the rule being run (its tokens and
 * rank), the document and the item it taxes, and the functions a rule calls. A business module
 * gives the variables and the tax functions (abstract here); the generic functions are here.
 */
public abstract class TaxationParserInterface {

	private ArrayList tokenList;
	private final DataSet doc;
	private DataSet itm;
	private int ruleRnk;
	private DataSet res1;
	private DataSet res2;
	private final ArefHTCompatible verifier;
	private final String location;
	private final ArrayList<String> taxationErrors = new ArrayList<>();

	public TaxationParserInterface(ArrayList tokenList, DataSet doc, DataSet itm, int ruleRnk, ArefHTCompatible verifier, String location) {
		this(tokenList, doc, itm, ruleRnk, null, null, verifier, location);
	}

	public TaxationParserInterface(ArrayList tokenList, DataSet doc, DataSet itm, int ruleRnk, DataSet res1, DataSet res2, ArefHTCompatible verifier, String location) {
		this.doc = doc;
		this.verifier = verifier;
		this.location = location;
		init(tokenList, itm, ruleRnk, res1, res2);
	}

	/** Sets the parser on a new rule (its tokens and rank) and item, with the item's saved lines. */
	public void init(ArrayList tokenList, DataSet itm, int ruleRnk, DataSet res1, DataSet res2) {
		this.tokenList = tokenList == null ? new ArrayList() : tokenList;
		this.itm = itm;
		this.ruleRnk = ruleRnk;
		this.res1 = res1;
		this.res2 = res2;
	}

	// ---- the variables and tax functions of the business module

	public abstract String getVarSValue(int varID);

	public abstract int setVarSValue(int varID, String value);

	public abstract Double getVarDValue(int varID);

	public abstract int setVarDValue(int varID, Number value);

	public abstract Double doTax(String taxCode, String mop, Double base, Double rate, Double amount);

	public abstract Double updTax(String taxCode, String mop, Double base, Double rate, Double amount);

	public abstract Double askTax(String taxCode, String mop, Double base, Double rate, Double amount);

	public abstract Double addTax(String taxCode, String mop, Double base, Double rate, Double amount);

	public abstract Double displayErr(String message);

	// ---- state

	/** The compiled tokens of the rule, sorted by code (empty when no rule is set). */
	public ArrayList getTokenList() {
		return tokenList;
	}

	public DataSet getDoc() {
		return doc;
	}

	/** The item being taxed; null for the global (declaration-level) rules. */
	public DataSet getItm() {
		return itm;
	}

	public int getRuleRnk() {
		return ruleRnk;
	}

	/** The item's tax lines as they were before this run ("LIN"). */
	public DataSet getRes1() {
		return res1;
	}

	/** The item's attached documents as they were before this run ("ATD"). */
	public DataSet getRes2() {
		return res2;
	}

	/** The errors that rules raised in a server run. */
	public ArrayList<String> getTaxationErrors() {
		return taxationErrors;
	}

	/** Queues a message of a server-side run, where no dialog can be shown. */
	public void addServerSideMessage(String message) {
		taxationErrors.add(message);
	}

	// ---- generic functions

	/** Shows the error (queued on the server, printed by the headless client). */
	public Double displayErrStop(String message) {
		if ("Client".equals(location)) System.out.println("Taxation: " + message);
		else addServerSideMessage(message);
		return Double.valueOf(0);
	}

	/** The julian day number of a yyyyMMdd date (0 when it is not one). */
	public double julianDate(String yyyyMMdd) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			f.setLenient(false);
			Date d = f.parse(yyyyMMdd);
			return d.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay() + 2440588L;
		} catch (ParseException | NullPointerException ex) {
			return 0;
		}
	}

	/** 1 when the declarant is a known broker (a row of UN_DEC_TAB), else 0. */
	public Double isBroker(String declarant) {
		boolean known = verifier != null && declarant != null && !declarant.isEmpty() && verifier.contains("UN_DEC_TAB", new Date(), "DEC_COD", declarant);
		return Double.valueOf(known ? 1 : 0);
	}

	/** Removes the tax line of that code (item, or global without item): 0, or -1 when there is none. */
	public Double delTax(String taxCode) {
		KNumberedSubDataSet lines = taxLines();
		int rank = rankOf(lines, taxCode);
		if (rank < 0) return Double.valueOf(-1);
		lines.deleteDocument(rank);
		return Double.valueOf(0);
	}

	/** Relief: the tax line of that code takes the new base, rate and amount (money in NMU): 0, or -1 when there is none. */
	public Double relTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		KNumberedSubDataSet lines = taxLines();
		int rank = rankOf(lines, taxCode);
		if (rank < 0) return Double.valueOf(-1);
		DataSet line = lines.at(rank);
		line.de("BSE").tryToSetContent(AWBigDecimal.round(BigDecimal.valueOf(base), "NMU"));
		line.de("RAT").tryToSetContent(rate);
		line.de("AMT").tryToSetContent(AWBigDecimal.round(BigDecimal.valueOf(amount), "NMU"));
		return Double.valueOf(0);
	}

	/**
	 * 0 when the item's commodity code (TAR.HSC NB1 followed by NB2) is in the tariff list, 1 when
	 * not: the list is the rows of UN_TAR_LST with LST_COD = the list and a TAR_COD that the
	 * commodity code starts with.
	 */
	public Double inListTar(String list) {
		if (itm == null || verifier == null) return Double.valueOf(1);
		DataSet hsc = itm.ds("TAR").ds("HSC");
		String code = hsc.de("NB1").getString("").trim() + hsc.de("NB2").getString("").trim();
		java.util.Iterator it = verifier.find("UN_TAR_LST", null, "TAR_COD", "LST_COD", list);
		boolean found = false;
		while (it.hasNext()) {
			String prefix = String.valueOf(it.next()).trim();
			if (!prefix.isEmpty() && code.startsWith(prefix)) found = true;
		}
		verifier.closeIterator(it);
		return Double.valueOf(found ? 0 : 1);
	}

	/** The tax lines that a function works on: the item's TAX.LIN, or the declaration's GTX.GLT. */
	KNumberedSubDataSet taxLines() {
		return (KNumberedSubDataSet) (itm != null ? itm.ds("TAX").ds("LIN") : doc.ds("GTX").ds("GLT"));
	}

	static int rankOf(KNumberedSubDataSet lines, String taxCode) {
		for (int i = 1; i <= lines.countDocuments(); i++) {
			DataField cod = lines.getDocument(i).de("COD");
			if (cod.getString("").trim().equals(taxCode.trim())) return i;
		}
		return -1;
	}
}
