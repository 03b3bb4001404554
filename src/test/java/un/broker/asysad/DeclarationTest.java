/*
 * Exercises the declaration document end to end. Each test writes a data folder of reference
 * tables and settings, then opens a document for the New or Retrieve operation. It types
 * path=value inputs into the document and checks field contents, enabled states, errors and the
 * results of store. data builds the folder and tops it up from the shared data folder. declaration
 * opens a two-item import made of HEADER plus any extra inputs, and HeaderChecksTest reuses it as
 * its starting document.
 */
package un.broker.asysad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import standin.Fixture;

/** The declaration: creation, items, attached documents, keys, retrieval, finders. */
class DeclarationTest {

	/**
	 * These settings are written as config.properties. Later lines with the same key win when
	 * properties are loaded, which lets tests append overriding settings to this text.
	 */
	static final String CONFIG = "Client.AW.DecStd.SecrBrk=N\nClient.AW.CountryCode=FR\nClient.AW.CurrencyCode=EUR\n";

	/**
	 * A two-item import at office CUO01 with reference R-100. The item figures add up to the
	 * header: gross mass 120 + 1400 = 1520, and invoice amounts 1500 + 20000 = 21500, which equals
	 * VGS.INV.AMT.FCX and the totals checked after retrieval.
	 */
	static final String[] HEADER = { "IDE.CUO.COD=CUO01", "IDE.TYP.SAD=IM", "IDE.TYP.PRC=4", "DEC.REF.NBR=R-100", "TPT.TOD.COD=CIF",
			"VGS.INV.AMT.FCX=21500", "ITM.1.TAR.HSC.NB1=61091000", "ITM.1.TAR.HSC.NB2=000", "ITM.1.TAR.PRC.EXT=4000",
			"ITM.1.GDS.ORG.CTY=CN", "ITM.1.GDS.DS3=Shirts", "ITM.1.TAR.PRI=1500", "ITM.1.VIT.WGT.GRS=120", "ITM.1.VIT.WGT.NET=100",
			"ITM.1.VIT.INV.AMT.FCX=1500", "ITM.2.TAR.HSC.NB1=87032310", "ITM.2.TAR.HSC.NB2=000", "ITM.2.TAR.PRC.EXT=4000",
			"ITM.2.GDS.ORG.CTY=DE", "ITM.2.GDS.DS3=Car", "ITM.2.TAR.PRI=20000", "ITM.2.VIT.WGT.GRS=1400", "ITM.2.VIT.WGT.NET=1300",
			"ITM.2.VIT.INV.AMT.FCX=20000" };

	/**
	 * Each test starts from a fresh folder whose user has one declarant, DEC01.
	 */
	@BeforeEach
	void data() {
		data("declarants=DEC01");
	}

	/**
	 * user becomes the content of user.properties. more holds further name, content pairs written
	 * after the defaults, so a pair for a file already listed replaces it, because the later write
	 * overwrites the file.
	 */
	static void data(String user, String... more) {
		List<String> files = new ArrayList<>(List.of("config.properties", CONFIG, "user.properties", user,
				"UN_CUO_TAB.csv", "CUO_COD,CUO_NAM\nCUO01,Main Port Office\n",
				"UN_CTY_TAB.csv", "CTY_COD,CTY_DSC\nCN,China\nDE,Germany\n",
				"UN_MOD_TAB.csv", "MOD_COD,CP1_COD,MOD_DSC,MOD_FLW\nIM,4,Import,\"1\"\n",
				"UN_CP4_TAB.csv", "CP4_COD,CP4_DSC\n4000,Home use\n8000,Transit\n",
				"UN_CPR_TAB.csv", "CPR_COD,CPR_DSC,ACT_COD,CPR_DEL\n40,Home use,\"40\",\n80,Transit,\"08\",\n",
				"UN_CPP_TAB.csv", "CPP_COD,CPP_DSC,ACT_COD\n00,None,\"00\"\n",
				"UN_ATD_TAB.csv", "ATD_COD,ATD_DSC\n\"380\",Commercial invoice\n\"861\",Certificate of origin\n",
				"UN_UOM_TAB.csv", "UOM_COD,UOM_DSC\nNAR,Number of articles\n",
				"UN_TAR_TAB.csv", "HS6_COD,TAR_PR1,TAR_PR2,TAR_DSC\n610910,00,000,T-shirts\n870323,10,000,Cars\n"));
		files.addAll(List.of(more));
		Path dir = Fixture.data(files.toArray(new String[0]));
		// the shared data that these files do not replace: what the other rules of the declaration read
		try (DirectoryStream<Path> shared = Files.newDirectoryStream(Path.of("stubs/data"), "*.{csv,properties}")) {
			for (Path p : shared) {
				Path mine = dir.resolve(p.getFileName().toString());
				// Only files this test did not write are copied. For config.properties the shared
				// content is put first, so this test's settings, read later, override the shared
				// ones.
				if (!Files.exists(mine)) Files.copy(p, mine);
				else if (mine.toString().endsWith("config.properties")) Files.writeString(mine, Files.readString(p) + "\n" + Files.readString(mine));
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * The extra inputs are typed after HEADER, so an input for a header path, such as
	 * DEC.REF.NBR=R-101, replaces the header's value.
	 */
	static KDocument declaration(String... more) {
		List<String> inputs = new ArrayList<>(List.of(HEADER));
		inputs.addAll(List.of(more));
		return Fixture.open(D_asysad.class, "New", inputs.toArray(new String[0]));
	}

	@Test
	void aNewDeclarationHasItsDefaultsAndIsStoredWithItsHeaderAndTwoItems() {
		// A document opened with no input shows the defaults set on creation.
		KDocument doc = Fixture.open(D_asysad.class, "New");
		assertTrue(doc.de("PTY.WDE").getContent() instanceof Date);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), doc.de("DEC.REF.YER").getContent());
		assertEquals(List.of("0", "1", "CASH", "EUR", "DEC01"), List.of(doc.de("VGS.WRK").getString(), doc.de("PTY.NBR.ITM").getString(),
				doc.de("FIN.MPN").getString(), doc.de("VGS.DCU").getString(), doc.de("DEC.COD").getString()));
		// With a single declarant configured, DEC.COD is filled with it and locked.
		assertFalse(doc.de("DEC.COD").isEnabled());

		KDocument full = declaration();
		// The first declaration stored in a fresh folder gets the id 1. The message shows the
		// errors if storing fails.
		assertEquals(1, full.store(), full.errors().toString());
		// PTY.NBR.ITM counts the items: 1 on a new document, 2 once HEADER has typed two.
		assertEquals("2", full.de("PTY.NBR.ITM").getString());

		// With two declarants the user must pick one, so the code is left empty and editable.
		data("declarants=DEC01,DEC02");
		KDocument two = Fixture.open(D_asysad.class, "New");
		assertNull(two.de("DEC.COD").getContent());
		assertTrue(two.de("DEC.COD").isEnabled());
	}

	@Test
	void itemsAreInitialisedAddedAndDeletedAndTheRanksFollow() {
		KDocument doc = Fixture.open(D_asysad.class, "New", "ITM.1.GDS.DS3=Shirts", "ITM.2.GDS.DS3=Cars");
		// These item fields are computed or filled by the document, and they stay disabled.
		for (String path : new String[] { "TAR.VDT", "VIT.STV", "VIT.CST", "TAX.AMT", "GDS.CTN.CT1" }) {
			assertFalse(doc.de("ITM.2." + path).isEnabled(), path);
		}
		// After this sequence of inputs and events, only two items remain, and the item typed as
		// Bikes now has rank 2.
		KDocument items = Fixture.open(D_asysad.class, "New", "ITM.1.GDS.DS3=Shirts", "ITM.2.GDS.DS3=Cars", "event=1026",
				"ITM.3.GDS.DS3=Bikes", "ITM.2.GDS.DS3=Cars", "event=1028");
		assertEquals("2", items.de("PTY.NBR.ITM").getString());
		assertEquals("Bikes", items.de("ITM.2.GDS.DS3").getString());
		assertNull(items.de("ITM.3"));
	}

	@Test
	void attachedDocumentsAndSupplementaryUnitsGetTheirNamesAndAreGrouped() {
		// 999 and XXX are absent from UN_ATD_TAB and UN_UOM_TAB, so each gives one error. 380 and
		// NAR get the names of their rows.
		KDocument doc = Fixture.open(D_asysad.class, "New", "ITM.1.GDS.DS3=Shirts", "ITM.1.ATD.DOC.1.COD=380",
				"ITM.1.ATD.DOC.2.COD=999", "ITM.1.TAR.SUP.1.COD=NAR", "ITM.1.TAR.SUP.2.COD=XXX");
		assertEquals("Commercial invoice", doc.de("ITM.1.ATD.DOC.1.NAM").getString());
		assertEquals("Number of articles", doc.de("ITM.1.TAR.SUP.1.NAM").getString());
		assertEquals(List.of("ITM.1.ATD.DOC.2.COD: Unknown code in UN_ATD_TAB", "ITM.1.TAR.SUP.2.COD: Unknown code in UN_UOM_TAB"), doc.errors());

		// a filled row moves up to the first empty row; an emptied row takes the rows after it
		KDocument grouped = Fixture.open(D_asysad.class, "New", "ITM.1.ATD.DOC.2.COD=861", "ITM.1.ATD.DOC.3.COD=380",
				"ITM.1.ATD.DOC.3.REF=INV-1");
		assertEquals(List.of("380", "INV-1", "861"), List.of(grouped.de("ITM.1.ATD.DOC.1.COD").getString(),
				grouped.de("ITM.1.ATD.DOC.1.REF").getString(), grouped.de("ITM.1.ATD.DOC.2.COD").getString()));
		assertNull(grouped.de("ITM.1.ATD.DOC.3.COD").getContent());
		// Emptying both fields of row 1 lets row 2, holding 861, move up into it.
		standin.Launcher.type(grouped, "ITM.1.ATD.DOC.1.COD=");
		standin.Launcher.type(grouped, "ITM.1.ATD.DOC.1.REF=");
		assertEquals("861", grouped.de("ITM.1.ATD.DOC.1.COD").getString());
		assertNull(grouped.de("ITM.1.ATD.DOC.2.COD").getContent());
	}

	@Test
	void theKeysOfAStoredDeclarationCannotBeUsedAgain() {
		// The first store succeeds. The same header typed again collides on the key fields:
		// office, declarant, year and reference number.
		assertNotNull(declaration().store());
		KDocument same = declaration();
		assertNull(same.store());
		List<String> expected = List.of("IDE.CUO.COD: This declaration already exists", "DEC.COD: This declaration already exists",
				"DEC.REF.YER: This declaration already exists", "DEC.REF.NBR: This declaration already exists");
		assertEquals(expected, same.errors());
		// Changing only the reference number makes the key unique again.
		assertNotNull(declaration("DEC.REF.NBR=R-101").store());
	}

	@Test
	void aRetrievedDeclarationIsLockedAndItsTotalsAreComputedAgain() {
		// store returns the id of the stored declaration, which is used below to retrieve it.
		int id = declaration("FIN.AMT.DTY=250").store();
		KDocument doc = Fixture.open(D_asysad.class, "Retrieve", "id=" + id);
		// Key fields and several other header fields are locked on a retrieved declaration.
		for (String path : new String[] { "IDE.CUO.COD", "IDE.TYP.SAD", "DEC.COD", "DEC.REF.NBR", "PTY.FRM.NBR", "TRS.RSP.COD" }) {
			assertFalse(doc.de(path).isEnabled(), path);
		}
		// These totals are recomputed from the items: gross mass 120 + 1400, and invoiced 1500 +
		// 20000.
		assertEquals(List.of("1520", "21500"), List.of(doc.de("VGS.TOT.GRS").getString(), doc.de("VGS.TOT.FCX").getString()));
		// PRV.DTY takes the duties stored with the declaration, here 250.
		assertEquals(doc.de("FIN.AMT.DTY").getContent(), doc.de("PRV.DTY").getContent());
		// the items read are initialised: delivery terms of the header, computed fields locked
		assertEquals("CIF", doc.de("ITM.2.TPT.TOD.COD").getString());
		assertFalse(doc.de("ITM.2.VIT.STV").isEnabled());
		// Storing a retrieved declaration again keeps its id rather than creating a new one.
		assertEquals(id, doc.store());

		// a transit (action code 08) opens the principal's fields
		int transit = declaration("DEC.REF.NBR=R-200", "IDE.TYP.PRC=8", "ITM.1.TAR.PRC.EXT=8000", "ITM.2.TAR.PRC.EXT=8000").store();
		assertTrue(Fixture.open(D_asysad.class, "Retrieve", "id=" + transit).de("TRS.RSP.COD").isEnabled());
	}

	@Test
	void theAttachedFindersOfAnItemArePreparedAndImport() {
		// This config.properties pair replaces the default one written just before it; it keeps
		// CONFIG and adds one setting.
		data("declarants=DEC01", "config.properties", CONFIG + "Client.tar.acces=N\n");
		KDocument doc = Fixture.open(D_asysad.class, "New", "GEN.CTY.EPT.COD=CN", "ITM.1.GDS.DS3=Shirts");
		Date wde = (Date) doc.de("PTY.WDE").getContent();
		// The finder of the country of export is prepared with the typed country, CN, as its first
		// search value.
		assertEquals("CN", first(doc.de("GEN.CTY.EPT.CRG").getAttachedFinder().prepare(), "CTY_COD"));

		// a national tariff line: its precision goes to NB2, the whole code to TMP
		DataSet tariff = new DataSet();
		tariff.add("TAR_PR2").setContent("000");
		doc.de("ITM.1.TAR.HSC.NB1").getAttachedFinder().importRow(tariff);
		standin.Launcher.type(doc, "ITM.1.TAR.HSC.NB1=61091000");
		assertEquals(List.of("000", "61091000000"), List.of(doc.de("ITM.1.TAR.HSC.NB2").getString(), doc.de("ITM.1.TAR.HSC.TMP").getString()));

		// a quota: the item gets it with its lines, imputed on the line of its commodity code
		DataSet quota = new DataSet();
		// The quota's instanceId key, 7, ends up in the item's ITM.1.TAR.QTA.instanceId.
		quota.getKeys().de("instanceId").setContent(7);
		quota.add("COD").setContent("Q-1");
		quota.seg("CUO").add("COD").setContent("CUO01");
		quota.seg("ADM").add("COD");
		// The quota begins on the declaration's own PTY.WDE date, and its end is left empty.
		quota.seg("DAT").add("BEG").setContent(wde);
		quota.ds("DAT").add("END");
		quota.numberedItm("QITM", new DS_QuotaItem());
		((KNumberedSubDataSet) quota.ds("QITM")).at(1).de("TAR").setContent("8703");
		((KNumberedSubDataSet) quota.ds("QITM")).at(2).de("TAR").setContent("610910");
		((KNumberedSubDataSet) quota.ds("QITM")).at(2).de("DTX.COD").setContent("CD");
		doc.de("ITM.1.TAR.QTA.COD").getAttachedFinder().importRow(quota);
		assertEquals(List.of("7", "Q-1", "CUO01", "2", "CD"), List.of(doc.de("ITM.1.TAR.QTA.instanceId").getString(),
				doc.de("ITM.1.TAR.QTA.COD").getString(), doc.de("ITM.1.TAR.QTA.CUO.COD").getString(),
				doc.de("ITM.1.TAR.QTA.ITM.NBR").getString(), doc.de("ITM.1.TAR.QTA.QITM.2.DTX.COD").getString()));

		// a scanned document picked for the reference gives the date, and the reverse
		DataSet scan = new DataSet();
		scan.add("SCN_COD").setContent("SC-9");
		scan.add("SCN_DAT").setContent(wde);
		doc.de("SCNTMP.REF").getAttachedFinder().importRow(scan);
		doc.de("SCNITMTMP.DAT").getAttachedFinder().importRow(scan);
		assertEquals(List.of(wde, "SC-9"), List.of(doc.de("SCNTMP.DAT").getContent(), doc.de("SCNITMTMP.REF").getContent()));
	}

	@Test
	void theDeclarationAnswersTheEventsOfItsItems() {
		// Adds Client.AW.BlackBook.enable=Y to the settings; the assertions below show its effect
		// on the BLK.VIN and TEM.VEH fields.
		data("declarants=DEC01", "config.properties", CONFIG + "Client.AW.BlackBook.enable=Y\n");
		KDocument doc = Fixture.open(D_asysad.class, "New", "INT.1.PCK.NBR=1", "ITM.1.TAR.HSC.NB1=61091000",
				"ITM.2.TAR.HSC.NB1=87032310", "ITM.1.TAR.PRC.EXT=4000");
		doc.verify();
		// Only item 2, with code 87032310, opens its BLK.VIN field and the header's vehicle brand.
		// Item 1, with 61091000, leaves its own BLK.VIN closed.
		assertEquals(List.of(false, true, true), List.of(doc.de("ITM.1.BLK.VIN").isEnabled(), doc.de("ITM.2.BLK.VIN").isEnabled(),
				doc.de("TEM.VEH.BRD.COD").isEnabled()));
		assertFalse(doc.de("INT.1.PCK.NBR").isEnabled());
		// Changing item 1's procedure from 4000 to 4071 opens the package number of the first INT
		// entry.
		standin.Launcher.type(doc, "ITM.1.TAR.PRC.EXT=4071");
		assertTrue(doc.de("INT.1.PCK.NBR").isEnabled());
		// Once no item carries code 87032310, verify closes the vehicle brand again.
		standin.Launcher.type(doc, "ITM.2.TAR.HSC.NB1=61091000");
		doc.verify();
		assertFalse(doc.de("TEM.VEH.BRD.COD").isEnabled());
	}

	@Test
	void declarationsAreFoundByTheirCriteriaAndByNumber() {
		// Two declarations of DEC01 at CUO01 are stored: R-100 with registration number 15, and
		// R-101.
		declaration("IDE.REG.NBR=15").store();
		declaration("DEC.REF.NBR=R-101", "IDE.CUO.COD=CUO01").store();
		// The office and declarant criteria match both declarations.
		List<Map<String, Object>> found = F_asysad.finder.find(D_asysad.class, Map.of("IDE.CUO.COD", "CUO01", "DEC.COD", "DEC01"));
		assertEquals(2, found.size());
		// Registration number 15 in the current year matches only the first declaration, whose
		// reference is R-100.
		List<Map<String, Object>> byNumber = new F_asysad_ByNumber().find(D_asysad.class,
				Map.of("IDE.REG.NBR", "15", "DEC.REF.YER", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		assertEquals(1, byNumber.size());
		assertEquals("R-100", byNumber.get(0).get("DEC.REF.NBR"));
	}

	/**
	 * Reads the first value that the prepared finder holds for the search field at path.
	 */
	private static Object first(FinderInfo finder, String path) {
		return finder.getSearchFldInfo(path).getFindItemStructure().getFirstValue();
	}
}
