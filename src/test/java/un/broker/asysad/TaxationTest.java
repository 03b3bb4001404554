/*
 * Checks the taxation of a declaration against a small tariff table. Before each test, TAX_DATA is
 * loaded and a declaration is built through DeclarationTest. The taxing event is fired, and the
 * test reads back the item tax lines, the item and declaration totals, the guarantee, the relief
 * lines and the global fee. Some tests store the declaration and reopen it under another
 * operation, to check that totals follow edited lines or that taxing again replaces the earlier
 * lines. The last test drives the taxation parser directly on one item.
 */
package un.broker.asysad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import standin.Fixture;
import un.broker.sharedUtils.ServerDate;

/** The taxes of a declaration: item and global taxes, guarantees, reliefs, totals. */
class TaxationTest {

	/**
	 * Shirts: customs duty 20 %; cars: duty 10 % (none from Germany, relief EU1), guaranteed excise 15 %,
	 * luxury tax 10 % (list LUX); VAT 18 % for all; a fee of 0.5 % of the total value.
	 */
	static final String[] TAX_DATA = { "UN_TAX_TAR.csv",
			"TAR_COD,TAX_COD,TAX_MOP,TAX_RAT,TAX_BSE,TAX_GLB,TAX_LST,CND_VAR,CND_VAL,REL_COD\n6109,CD,1,20,,,,,,\n8703,CD,1,10,,,,,,\n"
					+ "8703,EXC,0,15,,,,,,\n,VAT,1,18,,,,,,\n,LXT,1,10,,,LUX,,,\n,FEE,1,0.5,,1,,,,\n8703,CD,,0,,,,107,DE,EU1\n",
			"UN_TAR_LST.csv", "LST_COD,TAR_COD\nLUX,8703\n" };

	/**
	 * Runs before every test so each starts from the same declarant and tax tables; the
	 * verification test later replaces the tables with its own.
	 */
	@BeforeEach
	void data() {
		DeclarationTest.data("declarants=DEC01", TAX_DATA);
	}

	/**
	 * The taxing event is appended after the caller's inputs, so those inputs are already set when
	 * the taxes are computed.
	 */
	static KDocument taxed(String... more) {
		List<String> inputs = new ArrayList<>(List.of(more));
		inputs.add("event=2173");
		return DeclarationTest.declaration(inputs.toArray(new String[0]));
	}

	/**
	 * Collects code, base, rate, amount and mode of payment in that order, skipping any field the
	 * line lacks; this is why AST.ITX lines give three values and tax lines give five.
	 */
	static List<String> line(KDocument doc, String path) {
		DataSet l = doc.ds(path);
		List<String> values = new ArrayList<>();
		for (String f : new String[] { "COD", "BSE", "RAT", "AMT", "MOP" }) {
			if (l.de(f) != null) values.add(l.de(f).getString(""));
		}
		return values;
	}

	@Test
	void theTaxesOfADeclarationWithTwoItems() {
		KDocument doc = taxed();
		// Item 1 is taxed on a base of 1500. Duty at 20 % gives 300 and VAT at 18 % gives 270, so
		// its total is 570, all with mode of payment 1.
		assertEquals(List.of("CD", "1500.00", "20", "300.00", "1"), line(doc, "ITM.1.TAX.LIN.1"));
		assertEquals(List.of("VAT", "1500.00", "18", "270.00", "1"), line(doc, "ITM.1.TAX.LIN.2"));
		assertEquals(List.of("570", "1"), List.of(doc.de("ITM.1.TAX.AMT").getString(), doc.de("ITM.1.TAX.MOP").getString()));
		assertEquals(List.of("LXT", "20000.00", "10", "2000.00", "1"), line(doc, "ITM.2.TAX.LIN.4"));
		// Item 2 is taxed on a base of 20000. VAT of 3600 plus luxury tax of 2000 give 5600; the
		// relieved duty adds 0, and the mode-0 excise is left out.
		assertEquals("5600", doc.de("ITM.2.TAX.AMT").getString());
		// duty: the paid taxes of the items and the fee; the guaranteed excise goes to the guarantee
		assertEquals(List.of("6277.5", "107.5"), List.of(doc.de("FIN.AMT.DTY").getString(), doc.de("FIN.AMT.FEE").getString()));
		assertEquals(List.of("EXC", "20000.00", "15", "3000.00", "0"), line(doc, "ITM.2.TAX.LIN.2"));
		// The excise at 15 % on 20000 is 3000. It is item 2's guarantee and also the
		// declaration's, since only tariff 8703 carries an excise.
		assertEquals(List.of("3000", "3000"), List.of(doc.de("ITM.2.TAX.GTY").getString(), doc.de("FIN.GTY.AMT").getString()));
		// The item taxes are summed by code over both items, so VAT is 270 + 3600 = 3870; the
		// guaranteed excise gives no fourth line.
		assertEquals(List.of("CD", "300", "1"), line(doc, "AST.ITX.1"));
		assertEquals(List.of("VAT", "3870", "1"), line(doc, "AST.ITX.2"));
		assertEquals(List.of("LXT", "2000", "1"), line(doc, "AST.ITX.3"));
		assertNull(doc.de("AST.ITX.4"));
		// The fee is global: 0.5 % of the total value, 1500 + 20000 = 21500, is 107.50.
		assertEquals(List.of("FEE", "21500.00", "0.5", "107.50", "1"), line(doc, "GTX.GLT.1"));
		// the duty on cars from Germany is relieved (EU1): the relief line keeps what it was
		assertEquals(List.of("CD", "20000.00", "0", "0.00", "1"), line(doc, "ITM.2.TAX.LIN.1"));
		// The relief records item 2, the duty code, EU1 and 2000.00, which is the 10 % duty on
		// 20000 that the zero-rate line replaces.
		assertEquals(List.of("2", "CD", "EU1", "2000.00"), List.of(doc.de("REL.1.ITM").getString(), doc.de("REL.1.TXC").getString(),
				doc.de("REL.1.RLC").getString(), doc.de("REL.1.AMT").getString()));
		// store returns 1, the id that later tests reopen with id=1; if it fails, the error list
		// is shown.
		assertEquals(1, doc.store(), doc.errors().toString());
	}

	@Test
	void aBlankItemBetweenFilledOnesIsPassedOver() {
		// Event 1026 is fired and item 4 is filled, so item 3 stays blank. Item 4, worth 1000 of
		// shirts, pays 200 duty plus 180 VAT, 380 in all, while item 3's amount reads as ""
		// through the default.
		KDocument doc = taxed("event=1026", "ITM.4.TAR.HSC.NB1=61091000", "ITM.4.TAR.HSC.NB2=000", "ITM.4.TAR.PRC.EXT=4000",
				"ITM.4.GDS.ORG.CTY=CN", "ITM.4.TAR.PRI=1000", "ITM.4.VIT.INV.AMT.FCX=1000");
		assertEquals(List.of("", "380", "1"), List.of(doc.de("ITM.3.TAX.AMT").getString(""), doc.de("ITM.4.TAX.AMT").getString(),
				doc.de("ITM.4.TAX.MOP").getString()));
	}

	@Test
	void aReliefHoldsForItsOriginOnly() {
		// With China as origin, the relief row's condition value DE no longer matches. The car
		// pays the full 10 % duty, 2000.00, and no relief line is made.
		KDocument china = taxed("ITM.2.GDS.ORG.CTY=CN");
		assertEquals("2000.00", china.de("ITM.2.TAX.LIN.1.AMT").getString());
		assertNull(china.de("REL.1"));
	}

	@Test
	void changingAnItemsTaxAmountUpdatesTheDeclarationsTotals() {
		// taxed as it is stored, then a line changed: the item's and the declaration's totals follow the lines
		assertEquals(1, DeclarationTest.declaration().store());
		// The declaration is stored as DeclarationTest builds it, then reopened under Control
		// Results with item 1's duty changed from 300 to 400 and item 2's excise from 3000 to
		// 2500.
		KDocument doc = Fixture.open(D_asysad.class, "Control Results", "id=1", "ITM.1.TAX.LIN.1.AMT=400", "ITM.2.TAX.LIN.2.AMT=2500");
		assertEquals(1, doc.store(), doc.errors().toString());
		// Item 1's total becomes 670 (400 + 270), and the declaration's duty rises by the same 100
		// to 6377.5; the guarantee follows the excise line down to 2500.
		assertEquals(List.of("670", "2500"), List.of(doc.de("ITM.1.TAX.AMT").getString(), doc.de("ITM.2.TAX.GTY").getString()));
		assertEquals(List.of("6377.5", "2500"), List.of(doc.de("FIN.AMT.DTY").getString(), doc.de("FIN.GTY.AMT").getString()));
		// the amount of an item whose mode of payment is the guarantee is no duty
		doc.de("ITM.2.TAX.MOP").tryToSetContent("0");
		doc.de("ITM.2.TAX.AMT").tryToSetContent(0d);
		assertEquals("6377.5", doc.de("FIN.AMT.DTY").getString());
	}

	@Test
	void taxingAgainGivesTheNewAmountsAndNoLineOfThePreviousRun() {
		assertEquals(1, taxed().store());
		// Item 2 is re-coded to shirts (6109) and taxed again, so 20 % and 18 % of 20000 give 4000
		// and 3600.
		KDocument doc = Fixture.open(D_asysad.class, "Retrieve", "id=1", "ITM.2.TAR.HSC.NB1=61091000", "event=2173");
		assertEquals(List.of("CD", "20000.00", "20", "4000.00", "1"), line(doc, "ITM.2.TAX.LIN.1"));
		assertEquals(List.of("VAT", "20000.00", "18", "3600.00", "1"), line(doc, "ITM.2.TAX.LIN.2"));
		assertEquals(1, doc.store(), doc.errors().toString());
		KDocument stored = Fixture.open(D_asysad.class, "View", "id=1");
		// The old luxury line, the relief and the luxury total are gone. With no excise there is
		// no guarantee, and the duty is 570 + 7600 + 107.5 = 8277.5.
		assertNull(stored.de("ITM.2.TAX.LIN.3"));
		assertNull(stored.de("REL.1"));
		assertNull(stored.de("AST.ITX.3"));
		assertEquals(List.of("0", "8277.5"), List.of(stored.de("FIN.GTY.AMT").getString(), stored.de("FIN.AMT.DTY").getString()));
	}

	@Test
	void theVerificationTaxesTheDeclarationAndAFailingRuleStopsTheStore() {
		KDocument doc = DeclarationTest.declaration();
		assertEquals(1, doc.store(), doc.errors().toString());
		assertEquals(List.of("6277.5", "3000", "3000"), List.of(doc.de("FIN.AMT.DTY").getString(), doc.de("FIN.GTY.AMT").getString(),
				doc.de("ITM.2.TAX.GTY").getString()));

		// The tax table is replaced by a single duty row for shirts with a rate of -5. The store
		// then fails, and the only message, cut at its first colon, belongs to FIN.AMT.FEE.
		DeclarationTest.data("declarants=DEC01", "UN_TAX_TAR.csv", "TAR_COD,TAX_COD,TAX_MOP,TAX_RAT\n6109,CD,1,-5\n");
		KDocument bad = DeclarationTest.declaration();
		assertNull(bad.store());
		assertEquals(List.of("FIN.AMT.FEE"), bad.errors().stream().map(m -> m.substring(0, m.indexOf(':'))).toList());
	}

	@Test
	void aManualTaxWithoutAnAmountIsNotGivenOnTheServer() {
		KDocument doc = taxed();
		DataSet itm = doc.ds("ITM.2");
		DataSet res1 = new DataSet();
		res1.numberedItm("LIN", new DS_Tax());
		// The parser is built on item 2 with a fresh result set whose LIN lines are DS_Tax, and
		// reinit binds it to that item before askTax is called.
		SAD_TaxationParserInterface server = new SAD_TaxationParserInterface(null, doc, itm, 0, res1, null, new ServerDate(), null, "Server", new Hashtable());
		server.reinit(null, itm, 0, res1, null);
		// no amount and none given before: the computed line does not count as the manual tax
		server.askTax("EXC", "0", 20000d, 15d, -1d);
		assertEquals(List.of(1, 0), List.of(server.getNbrAskTaxFunc(), server.getItmAskTaxNumber()));
		assertEquals("3000.00", itm.de("TAX.LIN.2.AMT").getString());
	}
}
