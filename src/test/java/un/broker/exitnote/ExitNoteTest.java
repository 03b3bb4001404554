/*
 * Checks the exit note document: defaults on a New note, mandatory fields, and code lookups that
 * fill names or give errors. It also covers adding and removing items, which fields each operation
 * leaves enabled, the declarant finder's date, and the note finder. User and table files are
 * loaded before each test. Notes are built by opening New with the mandatory inputs and then
 * typing further inputs one at a time.
 */
package un.broker.exitnote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.DataField;
import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import standin.Fixture;
import un.broker.itemexitnote.D_ItemExitNote;

class ExitNoteTest {

	/**
	 * The four inputs a note needs before it can be stored, as the mandatory errors of an empty
	 * note show.
	 */
	static final String[] FULL = { "DEC.COD=DEC01", "TPT.IDE=TRUCK-42", "TPT.INF=Lorry", "TPT.NAT.COD=FR" };

	@BeforeEach
	void data() {
		// The office list is written with spaces and CUO02 first; a New note takes "CUO02", the
		// first entry with its spaces trimmed.
		Fixture.data("user.properties", "offices= CUO02 , CUO01\n",
				"UN_CUO_TAB.csv", "CUO_COD,CUO_NAM\nCUO01,Main Port Office\nCUO02,Airport Office\n",
				"UN_CTY_TAB.csv", "CTY_COD,CTY_DSC\nFR,France\n",
				"UN_SHD_TAB.csv", "SHD_COD,SHD_NAM\nSH01,Port Shed 1\n",
				"UN_PKG_TAB.csv", "PKG_COD,PKG_DSC\nCT,Carton\nBG,Bag\n");
	}

	static KDocument full(String... more) {
		KDocument doc = Fixture.open(D_ExitNote.class, "New", FULL);
		// Each extra input is typed separately after the open, so its field events run on the note
		// as it then stands.
		for (String in : more) standin.Launcher.type(doc, in);
		return doc;
	}

	/**
	 * The expected working date, in the dd/MM/yyyy pattern that WDE is read in.
	 */
	static String today() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	@Test
	void newNoteIsStoredWithTheMandatoryDataAndTwoItems() {
		KDocument empty = Fixture.open(D_ExitNote.class, "New");
		assertEquals(today(), empty.de("WDE").getString());
		assertEquals("CUO02", empty.de("IDE.CUO.COD").getString());
		// A New note holds a single item, and its exit place and declarant name start disabled.
		assertEquals(1, ((KNumberedSubDataSet) empty.ds("ITM")).countDocuments());
		assertFalse(empty.de("EXT.PLC").isEnabled());
		assertFalse(empty.de("DEC.NAM").isEnabled());
		assertNull(empty.store());
		assertEquals(List.of("DEC.COD: Mandatory field", "TPT.IDE: Mandatory field", "TPT.INF: Mandatory field",
				"TPT.NAT.COD: Mandatory field"), empty.errors());

		// Typing item 2's pack code gives the note a second item. The store then returns 1, and
		// the names come from the office, country and pack tables.
		KDocument doc = full("ITM.1.SAD.PCK.TYP.COD=CT", "ITM.2.SAD.PCK.TYP.COD=BG");
		assertEquals(1, doc.store());
		assertEquals("Airport Office", doc.de("IDE.CUO.NAM").getString());
		assertEquals("France", doc.de("TPT.NAT.NAM").getString());
		assertEquals("Bag", doc.de("ITM.2.SAD.PCK.TYP.NAM").getString());
	}

	@Test
	void lookupsFillNamesOrFlagUnknownCodes() {
		KDocument doc = full("IDE.CUO.COD=CUO01", "SHD.COD=SH01", "ITM.1.SAD.PCK.TYP.COD=CT");
		assertEquals("Main Port Office", doc.de("IDE.CUO.NAM").getString());
		assertEquals("Port Shed 1", doc.de("SHD.NAM").getString());
		assertEquals("Carton", doc.de("ITM.1.SAD.PCK.TYP.NAM").getString());

		KDocument bad = full("IDE.CUO.COD=CUO09", "TPT.NAT.COD=XX", "SHD.COD=SH09", "ITM.1.SAD.PCK.TYP.COD=ZZ");
		assertNull(bad.store());
		// The country code was typed before the shed, yet its error is expected after the shed's,
		// so the list does not follow typing order. An unknown code also leaves its name empty.
		assertEquals(List.of("IDE.CUO.COD: Unknown code in UN_CUO_TAB", "SHD.COD: Unknown code in UN_SHD_TAB",
				"TPT.NAT.COD: Unknown code in UN_CTY_TAB", "ITM.1.SAD.PCK.TYP.COD: Unknown code in UN_PKG_TAB"), bad.errors());
		assertNull(bad.de("TPT.NAT.NAM").getContent());
	}

	@Test
	void itemsAreAddedAndRemovedAndTheRanksFollow() {
		KDocument doc = full("ITM.1.SAD.ITM=1", "event=1026", "ITM.2.SAD.ITM=2", "event=1026", "ITM.3.SAD.ITM=3",
				"ITM.2.BOL.REF=B2", "event=1028");
		// Event 1026 adds an item after each rank is typed. Typing item 2's bill reference leads
		// event 1028 to remove that item, leaving two, and the former third item now sits at
		// position 2 with its rank 3 unchanged.
		assertEquals(2, ((KNumberedSubDataSet) doc.ds("ITM")).countDocuments());
		assertEquals("3", doc.de("ITM.2.SAD.ITM").getString());
		assertEquals(1, doc.store());
	}

	@Test
	void exitOfGoodsLocksTheNoteButTheExitPlaceAndViewLocksAll() {
		full("ITM.1.SAD.ITM=1").store();
		// Exit goods leaves the exit place editable while the other checked fields are locked; the
		// place typed here is stored and read back under View.
		KDocument exit = Fixture.open(D_ExitNote.class, "Exit goods", "id=1", "EXT.PLC=North-Gate");
		assertTrue(exit.de("EXT.PLC").isEnabled());
		assertFalse(exit.de("DEC.COD").isEnabled());
		assertFalse(exit.de("ITM.1.SAD.ITM").isEnabled());
		assertEquals(1, exit.store());
		// any other operation locks the whole note
		KDocument view = Fixture.open(D_ExitNote.class, "View", "id=1");
		assertEquals("North-Gate", view.de("EXT.PLC").getString());
		assertFalse(view.de("EXT.PLC").isEnabled());
	}

	@Test
	void emptyOfficeListLeavesTheOfficeEmpty() {
		Fixture.data("user.properties", "offices=\n");
		// With no office listed, a New note's office is left empty.
		KDocument doc = Fixture.open(D_ExitNote.class, "New");
		assertNull(doc.de("IDE.CUO.COD").getContent());
	}

	@Test
	void declarantFinderGetsTheWorkingDateOrToday() {
		KDocument doc = Fixture.open(D_ExitNote.class, "New");
		// The declarant code's finder gets a hidden WDE search field set to the note's working
		// date. Once that date is cleared, the finder uses today, whose first ten characters are
		// compared.
		FinderInfo fi = doc.de("DEC.COD").getAttachedFinder().prepare();
		assertEquals(doc.de("WDE").getContent(), fi.getSearchFldInfo("WDE").getFindItemStructure().getFirstValue());
		assertTrue(fi.getSearchFldInfo("WDE").getFindItemStructure().isHidden());

		doc.de("WDE").setContent(null);
		Object date = doc.de("DEC.COD").getAttachedFinder().prepare().getSearchFldInfo("WDE").getFindItemStructure().getFirstValue();
		assertEquals(today(), DataField.format(date).substring(0, 10));
	}

	@Test
	void finderFindsExitNotesOnly() {
		full("SHD.COD=SH01").store();
		full("DEC.COD=DEC02").store();
		Fixture.open(D_ItemExitNote.class, "New", "DEC.COD=DEC01", "DEC.REF.YEA=2026", "DEC.REF.NBR=R1", "TPT.IDE=T",
				"TPT.INF=I", "TPT.NAT.COD=FR").store();
		// Two exit notes and one item exit note are stored, two of them for DEC01. The search
		// returns only the exit note with id 1, along with its shed code.
		List<Map<String, Object>> rows = F_ExitNote.finder.find(D_ExitNote.class, Map.of("DEC.COD", "DEC01"));
		assertEquals(List.of(1), rows.stream().map(r -> r.get("instanceId")).toList());
		assertEquals("SH01", rows.get(0).get("SHD.COD"));
	}
}
