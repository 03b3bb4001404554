/*
 * Tests the section document. New gives defaults: today as WDE, DEL of "0", type 1 and the first
 * authorised office. The tests also cover the mandatory fields, office and shed codes looked up in
 * their tables, how the section type enables or clears the import and export flows, what Update
 * and View lock, and the finder's search by code or office. The data helper writes user.properties
 * with the given office list together with two reference tables; setUp calls it before every test,
 * and a test may call it again to change the offices.
 */
package un.broker.sections;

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

import so.kernel.core.KDocument;
import standin.Fixture;
import standin.Launcher;

class SectionsTest {

	private static void data(String offices) {
		Fixture.data("user.properties", "offices=" + offices + "\n",
				"UN_CUO_TAB.csv", "CUO_COD,CUO_NAM\nCUO01,Main Port Office\nCUO02,Airport Office\n",
				"UN_SHD_TAB.csv", "SHD_COD,SHD_NAM\nSH01,Port Shed 1\n");
	}

	@BeforeEach
	void setUp() {
		data("CUO01,CUO02");
	}

	@Test
	void newSectionTakesDefaultsAndIsStored() {
		KDocument doc = Fixture.open(D_Sections.class, "New", "COD=S1", "DSC=Import examination");
		// WDE is compared as day/month/year text built at run time, so the check holds only if the
		// test does not cross midnight.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertEquals(today, doc.de("WDE").getString());
		assertEquals("0", doc.de("DEL").getContent());
		assertEquals("CUO01", doc.de("CUO.COD").getContent());
		// TYP holds the number 1, while DEL holds the text "0".
		assertEquals(1, doc.de("TYP").getContent());
		assertEquals(1, doc.store());
		assertEquals("Main Port Office", doc.de("CUO.NAM").getContent());
	}

	@Test
	void defaultOfficeIsTheFirstAuthorizedOneTrimmedOrNone() {
		// Spaces around the list entries are trimmed, so " CUO02 , CUO01" defaults to CUO02.
		data(" CUO02 , CUO01");
		assertEquals("CUO02", Fixture.open(D_Sections.class, "New").de("CUO.COD").getContent());
		// An empty office list leaves CUO.COD blank, so storing fails on that field alone.
		data("");
		KDocument doc = Fixture.open(D_Sections.class, "New", "COD=S1", "DSC=D");
		assertNull(doc.store());
		assertEquals(List.of("CUO.COD: Mandatory field"), doc.errors());
	}

	@Test
	void officeAndShedCodesAreVerifiedAgainstTheirTables() {
		KDocument doc = Fixture.open(D_Sections.class, "New", "CUO.COD=CUO02", "TMP.COD=SH01");
		assertEquals("Airport Office", doc.de("CUO.NAM").getContent());
		assertEquals("Port Shed 1", doc.de("TMP.NAM").getContent());
		doc = Fixture.open(D_Sections.class, "New", "CUO.COD=XX", "TMP.COD=ZZ");
		assertTrue(doc.errors().containsAll(List.of("CUO.COD: Unknown code in UN_CUO_TAB", "TMP.COD: Unknown code in UN_SHD_TAB")));
		// An unknown office code leaves the office name null.
		assertNull(doc.de("CUO.NAM").getContent());
		doc = Fixture.open(D_Sections.class, "New", "CUO.COD=");
		assertEquals(List.of("CUO.COD: Mandatory field"), doc.errors());
	}

	@Test
	void codeDescriptionAndTypeAreMandatory() {
		KDocument doc = Fixture.open(D_Sections.class, "New", "TYP=");
		assertNull(doc.store());
		// Clearing TYP removes its default of 1, and the errors come in the order COD, TYP, DSC.
		assertEquals(List.of("COD: Mandatory field", "TYP: Mandatory field", "DSC: Mandatory field"), doc.errors());
	}

	@Test
	void sectionTypeManagesTheFlows() {
		// Type 2 disables FLW.IMP and clears both flows even though they were typed as true;
		// typing type 1 afterwards enables them again.
		KDocument doc = Fixture.open(D_Sections.class, "New", "FLW.IMP=true", "FLW.EXP=true", "TYP=2");
		assertFalse(doc.de("FLW.IMP").isEnabled());
		assertNull(doc.de("FLW.IMP").getContent());
		assertNull(doc.de("FLW.EXP").getContent());
		Launcher.type(doc, "TYP=1");
		assertTrue(doc.de("FLW.EXP").isEnabled());
		doc = Fixture.open(D_Sections.class, "New", "COD=S1", "DSC=D", "FLW.EXP=true");
		assertEquals(1, doc.store());
		assertEquals(true, doc.de("FLW.EXP").getContent());
		// on Update, the stored type (locked) manages them
		assertTrue(Fixture.open(D_Sections.class, "Update", "id=1").de("FLW.EXP").isEnabled());
		// Instance 2 is stored with type 2, so on Update both flows are disabled and FLW.IMP is
		// empty.
		assertEquals(2, Fixture.open(D_Sections.class, "New", "COD=S2", "DSC=D", "TYP=2").store());
		doc = Fixture.open(D_Sections.class, "Update", "id=2");
		assertFalse(doc.de("FLW.IMP").isEnabled() || doc.de("FLW.EXP").isEnabled());
		assertNull(doc.de("FLW.IMP").getContent());
	}

	@Test
	void updateLocksKeysAndListsTheLocations() {
		assertEquals(1, Fixture.open(D_Sections.class, "New", "COD=S1", "DSC=D", "LOC.1.COD=X1", "LOC.2.COD=X2").store());
		KDocument doc = Fixture.open(D_Sections.class, "Update", "id=1");
		assertFalse(doc.de("CUO.COD").isEnabled());
		assertFalse(doc.de("COD").isEnabled());
		assertFalse(doc.de("TYP").isEnabled());
		assertTrue(doc.de("DSC").isEnabled());
		// TMP.LOC joins the location codes in rank order, each followed by one space, so X1 and X2
		// give "X1 X2 ".
		assertEquals("X1 X2 ", doc.de("TMP.LOC").getContent());
		// View locks the office but, unlike Update, leaves COD enabled.
		doc = Fixture.open(D_Sections.class, "View", "id=1");
		assertFalse(doc.de("CUO.COD").isEnabled());
		assertTrue(doc.de("COD").isEnabled());
	}

	@Test
	void sectionsAreFoundByCodeOrOffice() {
		Fixture.open(D_Sections.class, "New", "COD=S2", "DSC=Export").store();
		Fixture.open(D_Sections.class, "New", "COD=S1", "DSC=Import", "CUO.COD=CUO02").store();
		Fixture.open(D_Sections.class, "New", "COD=S0", "DSC=Sheds").store();
		List<Map<String, Object>> byCode = F_Sections.finder.find(D_Sections.class, Map.of("COD", "S1"));
		// S1 was stored with office CUO02, so its row carries the Airport Office name.
		assertEquals(List.of("Airport Office"), byCode.stream().map(r -> r.get("CUO.NAM")).toList());
		List<Map<String, Object>> byOffice = F_Sections.finder.find(D_Sections.class, Map.of("CUO.COD", "CUO01"));
		// S2 and S0 took the default office CUO01, and they come back as S0 then S2, not in the
		// order they were stored.
		assertEquals(List.of("S0", "S2"), byOffice.stream().map(r -> r.get("COD")).toList());
	}
}
