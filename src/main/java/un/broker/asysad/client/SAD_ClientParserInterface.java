package un.broker.asysad.client;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

import un.asytax.taxation.ClientParserInterface;

/**
 * The client's dialogs of the tax engine (askTax, addTax, displayErr, showMessageDialog), loaded
 * by name by SAD_TaxationParserInterface with the arguments (doc, item, rule rank, res1, res2,
 * date).
 * The client runs without a screen: a dialog is printed, and what it asks is answered as it is
 * proposed: an asked tax takes the rule's values (none when the rule leaves one open, -1), and no
 * tax is added.
 */
public class SAD_ClientParserInterface implements ClientParserInterface {

	private final DataSet doc;
	private final DataSet itm;

	public SAD_ClientParserInterface(DataSet doc, DataSet itm, int ruleRnk, DataSet res1, DataSet res2, Date date) {
		this.doc = doc;
		this.itm = itm;
	}

	/** The tax that a rule asks of the user: 0 when it is answered (a manual line, TYP "M"), -1 when not. */
	public Double askTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		// Printed because the client has no screen.
		System.out.println("Taxation: tax " + taxCode + " asked (mode of payment " + mop + ", base " + base + ", rate " + rate
				+ ", amount " + amount + ")");
		// "000": the additional taxes that the user may give
		if (taxCode.trim().equals("000"))
			return Double.valueOf(0);
		// A value the rule leaves open is answered -1, and no line is written.
		if (base.doubleValue() == -1D || rate.doubleValue() == -1D || amount.doubleValue() == -1D)
			return Double.valueOf(-1);
		// the item's line (or the declaration's) of that code, else a blank one, else a new one
		KNumberedSubDataSet lines = (KNumberedSubDataSet) (itm != null ? itm.ds("TAX").ds("LIN") : doc.ds("GTX").ds("GLT"));
		DataSet tax = null;
		// Matching the code first lets a tax asked again overwrite its own line rather than add a
		// duplicate.
		for (int i = 1; i <= lines.countDocuments() && tax == null; i++) {
			if (lines.getDocument(i).de("COD").getString("").trim().equals(taxCode.trim()))
				tax = lines.getDocument(i);
		}
		// Otherwise the first line with a blank code is reused.
		for (int i = 1; i <= lines.countDocuments() && tax == null; i++) {
			if (lines.getDocument(i).de("COD").getString("").trim().equals(""))
				tax = lines.getDocument(i);
		}
		if (tax == null)
			tax = lines.at(lines.countDocuments() + 1);
		tax.de("COD").tryToSetContent(taxCode.trim());
		tax.de("BSE").tryToSetContent(base);
		tax.de("RAT").tryToSetContent(rate);
		tax.de("AMT").tryToSetContent(amount);
		tax.de("MOP").tryToSetContent(mop);
		// TYP "M" marks the line as answered manually.
		tax.de("TYP").tryToSetContent("M");
		return Double.valueOf(0);
	}

	/** The taxes of a mode of payment that the user may add: none are added. */
	public Double addTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		System.out.println("Taxation: taxes with mode of payment " + mop + " may be added");
		return Double.valueOf(0);
	}

	public Double displayErr(String message) {
		System.out.println("Taxation error: " + message);
		return Double.valueOf(0);
	}

	public int showMessageDialog(String message, String title, int messageType) {
		System.out.println(title + ": " + message);
		return 0;
	}
}
