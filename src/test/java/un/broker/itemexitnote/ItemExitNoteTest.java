/*
 * Tests the item exit note document through Fixture. On New, the note needs the two parts of the
 * declaration reference and takes the first authorised office as its default. It holds numbered
 * items whose package codes are checked against a table, and it stores only once no error remains.
 * A second test stores one item exit note and one plain exit note, applies Exit goods to the
 * first, and checks that the finder returns only the item exit note. Before each test, data()
 * writes the user's office list and the office, country, shed and package rows.
 */
package un.broker.itemexitnote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import standin.Fixture;
import un.broker.exitnote.D_ExitNote;

class ItemExitNoteTest {

	/**
	 * Inputs as path=value pairs that fill every header field New requires; the reference number
	 * R-88 is what the finder test searches for.
	 */
	static final String[] FULL = { "DEC.COD=DEC01", "DEC.REF.YEA=2026", "DEC.REF.NBR=R-88", "TPT.IDE=TRUCK-7",
			"TPT.INF=Lorry", "TPT.NAT.COD=DE" };

	@BeforeEach
	void data() {
		Fixture.data("user.properties", "offices=CUO02,CUO01\n",
				"UN_CUO_TAB.csv", "CUO_COD,CUO_NAM\nCUO02,Airport Office\n",
				"UN_CTY_TAB.csv", "CTY_COD,CTY_DSC\nDE,Germany\n",
				"UN_SHD_TAB.csv", "SHD_COD,SHD_NAM\nSH02,Airport Cargo Shed\n",
				"UN_PKG_TAB.csv", "PKG_COD,PKG_DSC\nPK,Package\n");
	}

	@Test
	void newItemNoteNeedsTheDeclarationReferenceAndKeepsItsItems() {
		KDocument missing = Fixture.open(D_ItemExitNote.class, "New", "DEC.COD=DEC01", "TPT.IDE=T", "TPT.INF=I", "TPT.NAT.COD=DE");
		assertEquals("CUO02", missing.de("IDE.CUO.COD").getString());
		assertFalse(missing.de("EXT.PLC").isEnabled());
		assertNull(missing.store());
		// store() returns null while errors remain, and the two reference parts are reported in
		// this order.
		assertEquals(List.of("DEC.REF.YEA: Mandatory field", "DEC.REF.NBR: Mandatory field"), missing.errors());

		KDocument doc = Fixture.open(D_ItemExitNote.class, "New", FULL);
		// XX is absent from the UN_PKG_TAB rows written by data(), so item 2 carries the only
		// error.
		for (String in : new String[] { "SHD.COD=SH02", "ITM.1.PCK.TYP.COD=PK", "event=1026", "ITM.2.PCK.TYP.COD=XX" }) standin.Launcher.type(doc, in);
		assertEquals(2, ((KNumberedSubDataSet) doc.ds("ITM")).countDocuments());
		assertEquals(List.of("ITM.2.PCK.TYP.COD: Unknown code in UN_PKG_TAB"), doc.errors());
		standin.Launcher.type(doc, "ITM.2.PCK.TYP.COD=PK");
		// Once item 2 has a known code the note stores as instance 1, and the office, shed and
		// package names are filled from their tables.
		assertEquals(1, doc.store());
		assertEquals("Airport Office", doc.de("IDE.CUO.NAM").getString());
		assertEquals("Airport Cargo Shed", doc.de("SHD.NAM").getString());
		assertEquals("Package", doc.de("ITM.2.PCK.TYP.NAM").getString());
	}

	@Test
	void exitOfGoodsThenFindAmongItemExitNotesOnly() {
		Fixture.open(D_ItemExitNote.class, "New", FULL).store();
		Fixture.open(D_ExitNote.class, "New", "DEC.COD=DEC01", "TPT.IDE=T", "TPT.INF=I", "TPT.NAT.COD=DE").store();
		// Exit goods reopens stored instance 1 and enables EXT.PLC, which New keeps disabled,
		// while the declaration reference is locked.
		KDocument exit = Fixture.open(D_ItemExitNote.class, "Exit goods", "id=1", "EXT.PLC=Airport-Gate");
		assertTrue(exit.de("EXT.PLC").isEnabled());
		assertFalse(exit.de("DEC.REF.NBR").isEnabled());
		assertEquals(1, exit.store());

		// A single row comes back, carrying the exit place set by Exit goods, although a plain
		// exit note was stored as well.
		List<Map<String, Object>> rows = F_ItemExitNote.finder.find(D_ItemExitNote.class, Map.of("DEC.REF.NBR", "R-88"));
		assertEquals(1, rows.size());
		assertEquals("Airport-Gate", rows.get(0).get("EXT.PLC"));
	}
}
