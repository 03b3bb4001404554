/*
 * Checks how a declaration's values are worked out from item invoices, currencies, costs and
 * header amounts. Each test loads a currency table and a rate table, opens a New import
 * declaration with two items in a chosen valuation mode, and reads the values with trailing zeros
 * stripped. The mode in VGS.WRK decides how costs reach the items. In mode 2 each item carries its
 * own costs and currency; in modes 0 and 1 the header costs are shared over the items, by value or
 * by gross mass. Some tests type further inputs to see the totals follow, and store to reach the
 * verification checks.
 */
package un.broker.asysad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;
import standin.Launcher;

/** The valuation of the items and of the declaration. */
class ValuationTest {

	@BeforeEach
	void data() {
		// USD is rated 0.92 per unit and JPY 0.62 per 100, the reference column, so 1000 USD gives
		// 920 and 10000 JPY gives 62.
		DeclarationTest.data("declarants=DEC01", "UN_CUR_TAB.csv", "CUR_COD,CUR_DSC\nUSD,US Dollar\nJPY,Yen\n",
				"UN_RAT_TAB.csv", "CUR_COD,CUR_REF,RAT_EXC\nUSD,1,0.92\nJPY,100,0.62\n");
	}

	/** A New declaration (import model, flow 1) in the valuation mode, with two items and the inputs. */
	static KDocument declaration(int mode, String... more) {
		List<String> inputs = new ArrayList<>(List.of("IDE.CUO.COD=CUO01", "IDE.TYP.SAD=IM", "IDE.TYP.PRC=4", "PTY.FLW=I",
				"VGS.WRK=" + mode));
		// The items are shirts from CN with gross mass 25 and a car from DE with gross mass 75,
		// each priced 1. The extra inputs come after these, so they can override any of these
		// fields.
		String[][] items = { { "61091000", "CN", "Shirts", "25" }, { "87032310", "DE", "Car", "75" } };
		for (int i = 0; i < 2; i++) {
			String itm = "ITM." + (i + 1) + ".";
			inputs.addAll(List.of(itm + "TAR.HSC.NB1=" + items[i][0], itm + "TAR.HSC.NB2=000", itm + "TAR.PRC.EXT=4000",
					itm + "GDS.ORG.CTY=" + items[i][1], itm + "GDS.DS3=" + items[i][2], itm + "TAR.PRI=1",
					itm + "VIT.WGT.GRS=" + items[i][3]));
		}
		inputs.addAll(List.of(more));
		return Fixture.open(D_asysad.class, "New", inputs.toArray(new String[0]));
	}

	static List<String> values(KDocument doc, String... paths) {
		List<String> l = new ArrayList<>();
		// Each value is read as a BigDecimal, or null when the field has none, and written in
		// plain notation without trailing zeros, so 920.00 reads "920" and 100 does not become
		// 1E+2.
		for (String p : paths) l.add(doc.de(p).getBigDecimal(null) == null ? null : doc.de(p).getBigDecimal(null).stripTrailingZeros().toPlainString());
		return l;
	}

	@Test
	void anItemsInvoiceInACurrencyAndItsCostsGiveItsValues() {
		KDocument doc = declaration(2, "VGS.INV.CUR.COD=USD", "VGS.INV.AMT.FCX=1200", "ITM.1.VIT.INV.CUR.COD=USD",
				"ITM.1.VIT.INV.AMT.FCX=1000", "ITM.1.VIT.EFR.AMT.FCX=100", "ITM.1.VIT.INS.AMT.FCX=20", "ITM.1.VIT.OTC.AMT.FCX=30",
				"ITM.1.VIT.DED.AMT.FCX=50", "ITM.2.VIT.INV.CUR.COD=USD", "ITM.2.VIT.INV.AMT.FCX=200");
		assertNotNull(doc.store(), doc.errors().toString());
		// Item 1's 1000 USD gives 920. Costs of 100 + 20 + 30 less deductions of 50 make 100, so
		// CIF and statistical value are 1020, and TAR.VDT is the statistical value less the
		// invoice, 100.
		assertEquals(List.of("920", "100", "1020", "1020", "100"), values(doc, "ITM.1.VIT.INV.AMT.NMU", "ITM.1.VIT.CST",
				"ITM.1.VIT.CIF", "ITM.1.VIT.STV", "ITM.1.TAR.VDT"));
		// Item 2's 200 USD gives 184, so the invoices total 920 + 184 = 1104; adding item 1's
		// costs of 100 gives a header CIF of 1204.
		assertEquals(List.of("100", "1204", "100", "1104"), values(doc, "VGS.CST", "VGS.CIF", "GEN.VDT", "VGS.TOT.NMU"));
	}

	@Test
	void aCurrencyCodeGivesItsNameRateAndReferenceOrAnError() {
		KDocument doc = declaration(2, "VGS.INV.CUR.COD=USD", "ITM.1.VIT.INV.CUR.COD=JPY", "ITM.1.VIT.INV.AMT.FCX=10000",
				"ITM.2.VIT.INV.CUR.COD=XXX");
		assertEquals("US Dollar", doc.de("VGS.INV.CUR.NAM").getContent());
		assertEquals("Yen", doc.de("ITM.1.VIT.INV.CUR.NAM").getContent());
		// 10000 yen at 0.62 per 100 gives 62.
		assertEquals(List.of("0.62", "100", "62"), values(doc, "ITM.1.VIT.INV.CUR.RAT", "ITM.1.VIT.INV.CUR.REF",
				"ITM.1.VIT.INV.AMT.NMU"));
		assertEquals(List.of("ITM.2.VIT.INV.CUR.COD: Currency code inexistent"),
				doc.errors().stream().filter(m -> m.contains(".CUR.")).toList());
		// a code that was known and is changed for an unknown one loses its name and rate
		Launcher.type(doc, "ITM.1.VIT.INV.CUR.COD=QQQ");
		assertNull(doc.de("ITM.1.VIT.INV.CUR.NAM").getContent());
		// With the rate at 0, the national value of the 10000 yen falls to 0 as well.
		assertEquals(List.of("0", "0"), values(doc, "ITM.1.VIT.INV.CUR.RAT", "ITM.1.VIT.INV.AMT.NMU"));
	}

	@Test
	void theHeaderCostsAreApportionedToTheItemsByValue() {
		KDocument doc = declaration(0, "VGS.INV.AMT.FCX=1000", "VGS.IFR.AMT.FCX=100", "VGS.DED.AMT.FCX=40",
				"ITM.1.VIT.INV.AMT.FCX=600", "ITM.2.VIT.INV.AMT.FCX=400");
		assertNotNull(doc.store(), doc.errors().toString());
		// Mode 0 shares costs by value. Item 1 has 600 of the 1000, a share of 0.6, so it takes 60
		// of the freight and 24 of the deductions, a cost of 36.
		assertEquals(List.of("0.6", "60", "24", "36"), values(doc, "ITM.1.VIT.ALP", "ITM.1.VIT.IFR.AMT.NMU",
				"ITM.1.VIT.DED.AMT.NMU", "ITM.1.VIT.CST"));
		// Item 2 takes the other 0.4: freight 40 and deductions 16, making its statistical value
		// 400 + 40 - 16 = 424.
		assertEquals(List.of("0.4", "40", "16", "424"), values(doc, "ITM.2.VIT.ALP", "ITM.2.VIT.IFR.AMT.NMU",
				"ITM.2.VIT.DED.AMT.NMU", "ITM.2.VIT.STV"));
		// the header costs are declared: the items do not add to them
		assertEquals(List.of("100", "40", "60", "1060"), values(doc, "VGS.IFR.AMT.NMU", "VGS.DED.AMT.NMU", "VGS.CST", "VGS.CIF"));
	}

	@Test
	void byWeightTheFreightFollowsTheGrossMassAndTheSharesFollowTheHeader() {
		// items first: their shares follow when the declared gross mass comes (event 5042 on each item)
		KDocument doc = declaration(1, "ITM.1.VIT.INV.AMT.FCX=600", "ITM.2.VIT.INV.AMT.FCX=400", "VGS.INV.AMT.FCX=1000", "VGS.WGT.GRS=100", "VGS.IFR.AMT.FCX=100", "VGS.DED.AMT.FCX=40");
		// The shares are the gross masses 25 and 75 over the declared 100.
		assertEquals(List.of("0.25", "0.75"), values(doc, "ITM.1.VIT.ALP", "ITM.2.VIT.ALP"));
		assertNotNull(doc.store(), doc.errors().toString());
		// freight by weight, deductions by value
		assertEquals(List.of("25", "24", "75", "16"), values(doc, "ITM.1.VIT.IFR.AMT.NMU", "ITM.1.VIT.DED.AMT.NMU",
				"ITM.2.VIT.IFR.AMT.NMU", "ITM.2.VIT.DED.AMT.NMU"));
	}

	@Test
	void theHeaderTotalsFollowTheItemsAndAnItemThatIsDeleted() {
		KDocument doc = declaration(2, "ITM.1.VIT.INV.AMT.FCX=1000", "ITM.1.VIT.IFR.AMT.FCX=50", "ITM.1.VIT.WGT.GRS=10",
				"ITM.2.VIT.INV.CUR.COD=USD", "ITM.2.VIT.INV.AMT.FCX=500", "ITM.2.VIT.IFR.AMT.FCX=30", "ITM.2.VIT.WGT.GRS=5");
		String[] totals = { "VGS.TOT.NMU", "VGS.TOT.FCX", "VGS.TOT.GRS", "VGS.IFR.AMT.NMU", "VGS.CST" };
		// Item 1's 1000 has no currency and is taken as it stands, while item 2's 500 USD gives
		// 460. The totals are 1460 national, 1500 foreign and mass 15, and the freight of 50 + 30
		// = 80 is also the cost.
		assertEquals(List.of("1460", "1500", "15", "80", "80"), values(doc, totals));
		Launcher.type(doc, "ITM.2.VIT.INV.AMT.FCX=600");
		Launcher.type(doc, "ITM.2.VIT.WGT.GRS=8");
		// Item 2 at 600 USD gives 552, so the national total is 1000 + 552 = 1552, and its new
		// mass of 8 brings the total mass to 18.
		assertEquals(List.of("1552", "1600", "18", "80", "80"), values(doc, totals));
		Launcher.type(doc, "event=1028");
		// Event 1028 drops every total to item 1's values alone, so it is item 2 that is removed.
		assertEquals(List.of("1000", "1000", "10", "50", "50"), values(doc, totals));
		// the menu action: the header invoice and gross mass from the items (R_VAL_Total)
		Launcher.type(doc, "event=5041");
		// The header takes item 1's 1000 and mass 10, and its CIF adds the freight: 1000 + 50 =
		// 1050.
		assertEquals(List.of("1000", "10", "1050"), values(doc, "VGS.INV.AMT.NMU", "VGS.WGT.GRS", "VGS.CIF"));
		// the cost takes the deductions off, as the CIF does
		Launcher.type(doc, "ITM.1.VIT.DED.AMT.FCX=20");
		Launcher.type(doc, "event=5041");
		// The deduction is typed before 5041 is fired again. Freight of 50 less deductions of 20
		// give a cost of 30 and a CIF of 1030.
		assertEquals(List.of("30", "1030"), values(doc, "VGS.CST", "VGS.CIF"));
		assertNotNull(doc.store(), doc.errors().toString());
	}

	@Test
	void anItemsPriceGoesToItsInvoiceAndAZeroPriceOrTooBigDeductionsAreRefused() {
		KDocument doc = declaration(2, "VGS.INV.AMT.FCX=750", "ITM.1.TAR.PRI=750", "event=19@ITM.1.TAR.PRI",
				"ITM.1.VIT.DED.AMT.FCX=900", "ITM.2.TAR.PRI=0");
		// Event 19 on ITM.1.TAR.PRI puts the price of 750 into the item invoice, which is also 750
		// in national value since there is no currency.
		assertEquals(List.of("750", "750"), values(doc, "ITM.1.VIT.INV.AMT.FCX", "ITM.1.VIT.INV.AMT.NMU"));
		// Deductions of 900 exceed the invoice of 750, flagging all four invoice and deduction
		// fields. Item 2's price of 0, given after the default 1, is refused together with its
		// invoice.
		assertNull(doc.store());
		String ded = "Item invoice amount must be greater than or equal to item deductions amount";
		assertTrue(doc.errors().containsAll(List.of("ITM.1.VIT.INV.AMT.FCX: " + ded, "ITM.1.VIT.INV.CUR.COD: " + ded, "ITM.1.VIT.DED.AMT.FCX: " + ded,
				"ITM.1.VIT.DED.CUR.COD: " + ded, "ITM.2.TAR.PRI: Value must be greater than 0",
				"ITM.2.VIT.INV.AMT.FCX: Value must be greater than 0")), doc.errors().toString());
	}

	@Test
	void theVerificationChecksTheDeclaredInvoiceAndGrossMassAgainstTheItems() {
		KDocument doc = declaration(1, "VGS.INV.AMT.FCX=1100", "VGS.WGT.GRS=120", "ITM.1.VIT.INV.AMT.FCX=600",
				"ITM.2.VIT.INV.AMT.FCX=400");
		// The declared invoice of 1100 and mass of 120 are compared with item totals of 1000 (600
		// + 400) and 100 (25 + 75), so the store fails on both differences.
		assertNull(doc.store());
		assertTrue(doc.errors().contains("VGS.INV.AMT.FCX: FCX Invoice value: Total of Items is smaller than declared total by 100.00"),
				doc.errors().toString());
		assertTrue(doc.errors().contains("VGS.WGT.GRS: GRS Gross mass: Total of Items is smaller than declared total by 20.00"),
				doc.errors().toString());
		assertEquals(List.of("1000", "1000", "100"), values(doc, "VGS.TOT.NMU", "VGS.TOT.FCX", "VGS.TOT.GRS"));
		// Once the declared totals are brought to the items' totals, the store goes through.
		Launcher.type(doc, "VGS.INV.AMT.FCX=1000");
		Launcher.type(doc, "VGS.WGT.GRS=100");
		assertNotNull(doc.store(), doc.errors().toString());
		// an express declaration is refused too when its items exceed the declared totals
		KDocument express = declaration(1, "PTY.EXPRESS=true", "VGS.INV.AMT.FCX=900", "VGS.WGT.GRS=80", "ITM.1.VIT.INV.AMT.FCX=600",
				"ITM.2.VIT.INV.AMT.FCX=400");
		// For the express declaration, the declared 900 and 80 are below the items' 1000 and 100.
		// The messages give the differences as -100.00 and -20.00, with the mass first and no
		// other error.
		assertNull(express.store());
		assertEquals(List.of("VGS.WGT.GRS: GRS Gross mass: Total of Items is greater than declared total by -20.00",
				"VGS.INV.AMT.FCX: FCX Invoice value: Total of Items is greater than declared total by -100.00"), express.errors());
	}

	@Test
	void outsideMode2TheItemsTakeTheHeaderCurrencyOnceTheyHaveAnInvoice() {
		KDocument doc = declaration(0, "VGS.INV.CUR.COD=USD", "VGS.INV.AMT.FCX=1000", "ITM.1.VIT.INV.AMT.FCX=600");
		assertEquals(List.of("USD", "US Dollar"), List.of(doc.de("ITM.1.VIT.INV.CUR.COD").getString(),
				doc.de("ITM.1.VIT.INV.CUR.NAM").getString()));
		// In mode 0, item 1 takes the header's USD once it has an invoice: 600 at 0.92 gives 552,
		// and its external freight stays 0.
		assertEquals(List.of("0.92", "552", "0"), values(doc, "ITM.1.VIT.INV.CUR.RAT", "ITM.1.VIT.INV.AMT.NMU",
				"ITM.1.VIT.EFR.AMT.FCX"));
		// in mode 2 the item currencies are the user's
		assertNull(declaration(2, "VGS.INV.CUR.COD=USD", "ITM.1.VIT.INV.AMT.FCX=600").de("ITM.1.VIT.INV.CUR.COD").getContent());
	}

	@Test
	void theValueDetailsAndTheStatisticalValueTakeTheAdjustment() {
		KDocument doc = declaration(2, "ITM.1.VIT.INV.AMT.FCX=1000", "ITM.1.VIT.EFR.AMT.FCX=100", "ITM.1.VIT.ADJ=1.1");
		// An invoice of 1000 plus freight of 100 is 1100, and the adjustment of 1.1 raises it to
		// 1210; the value details are 1210 less the invoice, 210.
		assertEquals(List.of("1210", "210"), values(doc, "ITM.1.VIT.STV", "ITM.1.TAR.VDT"));
	}
}
