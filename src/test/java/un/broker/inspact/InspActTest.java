/*
 * Checks the inspection act, which is registered against a stored declaration. A declaration is
 * stored first, then an act is opened with the same series, number and date, and on Retrieve it
 * loads that declaration's data. Each test writes its own data folder, where the user's offices
 * and declarants decide whether the user owns a declarant or is an inspector. Tests switch users
 * by rewriting user.properties and calling StandIn.reset. They then check which fields each role
 * and operation leaves enabled, the revenue, the re-routing flag, confirmation, fraud lines
 * checked against the declaration, and the act finder.
 */
package un.broker.inspact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import standin.Fixture;
import standin.Launcher;
import standin.StandIn;
import standin.Store;
import un.broker.asysad.D_asysad;

class InspActTest {

	/**
	 * The registration of the declaration that declaration() stores, so an act opened with it
	 * finds that declaration.
	 */
	private static final String[] REG = { "SAD.REG.SER=C", "SAD.REG.NBR=12", "SAD.REG.DAT=02/03/2026" };
	private Path dir;

	/**
	 * The data folder: the user (with or without an owned declarant), the fraud codes, the flows of the
	 * models and the re-routing keys, then the shared data that the declaration reads.
	 */
	private static Path data(String config, String declarants) throws IOException {
		// The given config text is appended to the stub configuration. In the models table, IM has
		// flow 1 and EX has flow 0.
		Path dir = Fixture.data("config.properties", Files.readString(Path.of("stubs/data/config.properties")) + config,
				"user.properties", "offices=CUO01,CUO02\ndeclarants=" + declarants + "\n",
				"UN_FRD_TAB.csv", "FRD_COD,FRD_DSC\nF01,Undervaluation\n",
				"UN_MOD_TAB.csv", "MOD_COD,CP1_COD,MOD_FLW\nIM,4,\"1\"\nEX,1,\"0\"\n");
		// Shared files from stubs/data are copied only when the folder lacks them, so the files
		// written just above take precedence.
		try (DirectoryStream<Path> shared = Files.newDirectoryStream(Path.of("stubs/data"), "*.{csv,properties}")) {
			for (Path p : shared) {
				if (!Files.exists(dir.resolve(p.getFileName().toString()))) Files.copy(p, dir.resolve(p.getFileName().toString()));
			}
		}
		return dir;
	}

	/** The signed-in user becomes an inspector (no owned declarant). */
	private void inspector() throws IOException {
		Files.writeString(dir.resolve("user.properties"), "offices=CUO01,CUO02\ndeclarants=\n");
		// The file is rewritten first and StandIn reset after it, the same pair used wherever a
		// test changes the user.
		StandIn.reset();
	}

	/** Stores a declaration of CUO01 registered C 12 on 02/03/2026, with its items and more inputs. */
	private static void declaration(int items, String... inputs) {
		List<String> all = new ArrayList<>(List.of("IDE.CUO.COD=CUO01", "IDE.TYP.SAD=IM", "IDE.TYP.PRC=4", "IDE.REG.SER=C",
				"IDE.REG.NBR=12", "IDE.REG.DAT=02/03/2026", "DEC.REF.NBR=R77", "PTY.COL.DSC=Red", "PTY.COL.ORG=RED",
				"SEC.1.FLG=true", "CTN.1.IDT=MSCU1234567", "CTN.2.IDT=MSCU7654321", "TPT.TOD.COD=CIF", "VGS.INV.AMT.FCX=" + 1500 * items));
		for (int i = 1; i <= items; i++) {
			for (String in : new String[] { "TAR.HSC.NB1=61091000", "TAR.HSC.NB2=000", "TAR.PRC.EXT=4000", "GDS.ORG.CTY=CN", "GDS.DS3=Shirts",
					"TAR.PRI=1500", "VIT.WGT.GRS=120", "VIT.WGT.NET=100", "VIT.INV.AMT.FCX=1500" }) {
				all.add("ITM." + i + "." + in);
			}
		}
		all.addAll(List.of(inputs));
		KDocument sad = Fixture.open(D_asysad.class, "New", all.toArray(new String[0]));
		// The store must succeed, since acts are then retrieved against this declaration; if it
		// fails, the errors are shown.
		assertTrue(sad.store() != null, () -> sad.errors().toString());
	}

	private static KDocument act(String operation, String... inputs) {
		return Fixture.open(D_InspAct.class, operation, inputs);
	}

	@BeforeEach
	void setUp() throws IOException {
		// Each test starts with the user owning DEC01, until inspector() clears the declarants.
		dir = data("", "DEC01");
	}

	@Test
	void newActTakesTheDefaultsAndIsStoredWithItsRegistration() throws IOException {
		KDocument doc = act("New");
		// New takes today's date, the first office CUO01, confirmation false and lock "0", and
		// cannot be stored without the three registration fields.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), doc.de("WDE").getString());
		assertEquals("CUO01", doc.de("IDE.CUO.COD").getContent());
		assertEquals(false, doc.de("CFM").getContent());
		assertEquals("0", doc.de("SAD.LCK").getContent());
		assertNull(doc.store());
		assertEquals(List.of("SAD.REG.SER: Mandatory field", "SAD.REG.NBR: Mandatory field", "SAD.REG.DAT: Mandatory field"), doc.errors());
		declaration(1);
		doc = act("New", REG);
		// With the declaration stored first, the act with the same registration is stored with id
		// 1.
		assertEquals(1, doc.store());
		assertEquals("Main Port Office", doc.de("IDE.CUO.NAM").getContent());
		Files.writeString(dir.resolve("user.properties"), "offices=\n");
		StandIn.reset();
		doc = act("New", REG);
		// An empty office list leaves the office blank, which is then the single error.
		assertNull(doc.store());
		assertEquals(List.of("IDE.CUO.COD: Mandatory field"), doc.errors());
	}

	@Test
	void retrieveLocksByRoleAndLoadsTheDeclaration() throws IOException {
		declaration(2);
		assertEquals(1, act("New", REG).store());
		KDocument doc = act("Retrieve", "id=1");
		// For the user owning DEC01, a retrieved act locks the office, the registration, the
		// confirmation and the query, fraud and item templates, while the reply field stays open.
		for (String locked : new String[] { "IDE.CUO.COD", "SAD.REG.SER", "SAD.REG.NBR", "SAD.REG.DAT", "CFM", "INF", "QTMP.QRY.INF",
				"FTMP.COD", "FTMP.SEG", "FTMP.ITM", "FTMP.FLD", "FTMP.CUR", "FTMP.NEW", "ITMP.INF" }) {
			assertFalse(doc.de(locked).isEnabled(), locked);
		}
		assertTrue(doc.de("QTMP.RSE.INF").isEnabled());
		assertEquals("DEC01", doc.de("SAD.DEC.COD").getContent());
		// The reference year equals the working date's year, the part of dd/MM/yyyy from index 6.
		assertEquals(doc.de("WDE").getString().substring(6), doc.de("SAD.DEC.REF.YEA").getString());
		assertEquals("R77", doc.de("SAD.DEC.REF.NBR").getContent());
		// The model joins declaration type IM and procedure 4. The item count 2, the colour as
		// both description and code, lock "1" and flag true also come from the declaration, and a
		// plain Retrieve sets no revenue.
		assertEquals("IM4", doc.de("SAD.MOD").getContent());
		assertEquals(2, doc.de("SAD.ITM").getContent());
		assertEquals("Red", doc.de("SAD.TMP_COL").getContent());
		assertEquals("RED", doc.de("SAD.COL").getContent());
		assertEquals(1, doc.de("SAD.SID").getContent());
		assertEquals("1", doc.de("SAD.LCK").getContent());
		assertEquals(true, doc.de("TMP.FLG").getContent());
		assertNull(doc.de("SAD.AMT.REV").getContent());
		inspector();
		doc = act("Retrieve", "id=1");
		// As inspector, the same act opens the confirmation, query and fraud code and closes the
		// reply. Under View the checked fields are locked, yet the declaration is still loaded.
		assertTrue(doc.de("CFM").isEnabled());
		assertTrue(doc.de("QTMP.QRY.INF").isEnabled());
		assertFalse(doc.de("QTMP.RSE.INF").isEnabled());
		assertTrue(doc.de("FTMP.COD").isEnabled());
		doc = act("View", "id=1");
		assertFalse(doc.de("CFM").isEnabled());
		assertFalse(doc.de("PEN.AMT").isEnabled());
		assertEquals("IM4", doc.de("SAD.MOD").getContent());
	}

	@Test
	void systemRetrieveTakesTheRevenueOfTheLastModification() {
		declaration(2);
		act("New", REG).store();
		double duty = Store.read(D_asysad.class, 1, "").de("FIN.AMT.DTY").getDouble();
		assertTrue(duty > 0);
		// The stored declaration's duty is positive, and System Retrieve takes it as the act's
		// revenue.
		assertEquals(duty, act("System Retrieve", "id=1").de("SAD.AMT.REV").getContent());
		// retrieved and stored again unchanged: no more duty
		assertEquals(1, Fixture.open(D_asysad.class, "Retrieve", "id=1").store());
		// Selectivity Retrieve reads the revenue the same way as System Retrieve and finds 0.0.
		assertEquals(0.0, act("Selectivity Retrieve", "id=1").de("SAD.AMT.REV").getContent());
		// a lower value: the negative amount to be paid
		assertEquals(1, Fixture.open(D_asysad.class, "Retrieve", "id=1", "ITM.2.TAR.PRI=500", "ITM.2.VIT.INV.AMT.FCX=500",
				"VGS.INV.AMT.FCX=2000").store());
		// Item 2 is lowered from 1500 to 500 and the header to 2000. The amount to be paid, read
		// from the stored declaration, is negative and becomes the revenue.
		double toBePaid = Store.read(D_asysad.class, 1, "").de("FIN.AMT.TBP").getDouble();
		assertTrue(toBePaid < 0);
		assertEquals(toBePaid, act("System Retrieve", "id=1").de("SAD.AMT.REV").getContent());
	}

	@Test
	void theReRoutingFlagNeedsEveryExaminationDoneAndTheFlowConfigured() throws IOException {
		declaration(1, "SEC.2.FLG=false");
		act("New", REG).store();
		// With examination flag 2 false next to flag 1 true, the re-routing flag is false.
		assertEquals(false, act("Retrieve", "id=1").de("TMP.FLG").getContent());
		// The folder is written again, so the declaration and act stored next are read back with
		// id 1.
		dir = data("", "DEC01");
		declaration(1, "SEC.1.FLG=", "IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "ITM.1.TAR.PRC.EXT=1000");
		act("New", REG).store();
		// An export declaration (EX, flow 0) with flag 1 blank gives no flag at all. Adding
		// Client.EScd=true to the config makes the same declaration give false instead.
		assertNull(act("Retrieve", "id=1").de("TMP.FLG").getContent());
		dir = data("Client.EScd=true\n", "DEC01");
		declaration(1, "SEC.1.FLG=", "IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "ITM.1.TAR.PRC.EXT=1000");
		act("New", REG).store();
		assertEquals(false, act("Retrieve", "id=1").de("TMP.FLG").getContent());
	}

	@Test
	void confirmingClearsAndLocksAndAddsTheLineOnce() throws IOException {
		declaration(1);
		act("New", REG).store();
		inspector();
		// As inspector, penalty, dispute and criteria are typed together with the confirmation.
		// Confirming clears each of them, their dates included, and disables them.
		KDocument doc = act("Retrieve", "id=1", "PEN.AMT=100", "PEN.REF=P1", "DIS.REF=D1", "CRI.CR1=X", "CFM=true");
		for (String path : new String[] { "PEN.AMT", "PEN.REF", "PEN.DAT", "DIS.REF", "DIS.DAT", "CRI.CR1", "CRI.CR2", "CRI.CR3" }) {
			assertFalse(doc.de(path).isEnabled(), path);
			assertNull(doc.de(path).getContent(), path);
		}
		KNumberedSubDataSet jinf = (KNumberedSubDataSet) doc.ds("JINF");
		assertEquals("CORRECT AS INVOICED AND ENTERED", jinf.at(1).de("INF").getContent());
		assertEquals(1, jinf.at(1).de("FLG").getContent());
		assertTrue(jinf.at(1).de("TDAT").getString().startsWith(doc.de("WDE").getString()));
		assertEquals(1, doc.store());
		Launcher.type(doc, "CFM=false");
		assertTrue(doc.de("PEN.AMT").isEnabled());
		assertTrue(doc.de("CRI.CR3").isEnabled());
		Launcher.type(doc, "CFM=true");
		// Unconfirming reopens the fields, and confirming again adds no second journal line.
		assertEquals(1, jinf.countDocuments());
		doc = act("Retrieve", "id=1");
		// Reloaded, the confirmed act keeps the dispute date locked and still has one journal
		// line.
		assertFalse(doc.de("DIS.DAT").isEnabled());
		assertEquals(1, ((KNumberedSubDataSet) doc.ds("JINF")).countDocuments());
	}

	@Test
	void fraudLineFieldsFollowTheSegmentAndTheDeclaration() throws IOException {
		declaration(2, "ITM.2.ATD.DOC.1.COD=380");
		act("New", REG).store();
		inspector();
		KDocument doc = act("Retrieve", "id=1", "FTMP.COD=F01", "FTMP.ITM=1", "FTMP.SEG=General segment");
		assertEquals("Undervaluation", doc.de("FTMP.NAM").getContent());
		// Item 1 was typed before the segment, and choosing the general segment clears it. That
		// segment keeps rank and item closed and the field open.
		assertNull(doc.de("FTMP.ITM").getContent());
		assertFalse(doc.de("FTMP.SDS_RNK").isEnabled());
		assertFalse(doc.de("FTMP.ITM").isEnabled());
		assertTrue(doc.de("FTMP.FLD").isEnabled());
		Launcher.type(doc, "FTMP.SEG=Item segment");
		assertFalse(doc.de("FTMP.SDS_RNK").isEnabled());
		// The item segment opens the item number; the container segment then opens the rank and
		// closes the field.
		assertTrue(doc.de("FTMP.ITM").isEnabled());
		Launcher.type(doc, "FTMP.SEG=Container segment");
		assertTrue(doc.de("FTMP.SDS_RNK").isEnabled());
		assertFalse(doc.de("FTMP.FLD").isEnabled());
		Launcher.type(doc, "FTMP.SDS_RNK=2");
		// The declaration has two containers, so rank 2 is accepted and rank 3 refused; the fraud
		// code F09 is not in the table.
		assertEquals(List.of(), doc.errors());
		Launcher.type(doc, "FTMP.SDS_RNK=3");
		Launcher.type(doc, "FTMP.COD=F09");
		assertEquals(List.of("FTMP.COD: Unknown code in UN_FRD_TAB", "FTMP.SDS_RNK: Invalid rank for this item."), doc.errors());
		Launcher.type(doc, "FTMP.SEG=Vehicle segment");
		Launcher.type(doc, "FTMP.SDS_RNK=1");
		// Rank 1 is refused under the vehicle segment too.
		assertEquals(List.of("FTMP.COD: Unknown code in UN_FRD_TAB", "FTMP.SDS_RNK: Invalid rank for this item."), doc.errors());
		Launcher.type(doc, "FTMP.SEG=Attachment segment");
		Launcher.type(doc, "FTMP.ITM=2");
		Launcher.type(doc, "FTMP.SDS_RNK=1");
		// Item 2 has one attachment, so under the attachment segment rank 1 passes and rank 2 is
		// refused. The errors list the code before the rank.
		assertEquals(List.of("FTMP.COD: Unknown code in UN_FRD_TAB"), doc.errors());
		Launcher.type(doc, "FTMP.SDS_RNK=2");
		assertEquals(List.of("FTMP.COD: Unknown code in UN_FRD_TAB", "FTMP.SDS_RNK: Invalid rank for this item."), doc.errors());
		// the store keeps the item and rank given after the segment
		Launcher.type(doc, "FTMP.COD=F01");
		Launcher.type(doc, "FTMP.SDS_RNK=1");
		assertEquals(1, doc.store(), doc.errors()::toString);
		assertEquals(List.of("2", "1"), List.of(doc.de("FTMP.ITM").getString(), doc.de("FTMP.SDS_RNK").getString()));
	}

	@Test
	void itemNumbersMustLieWithinTheDeclarationsItems() throws IOException {
		declaration(5);
		act("New", REG).store();
		inspector();
		// Items may be listed with commas and ranges; 1,3-5 lies within the five items.
		KDocument doc = act("Retrieve", "id=1", "FTMP.SEG=Item segment", "FTMP.ITM=1,3-5");
		assertEquals(List.of(), doc.errors());
		assertTrue(doc.de("FTMP.FLD").isEnabled());
		// the store keeps the items given after the segment
		assertEquals(1, doc.store());
		assertEquals("1,3-5", doc.de("FTMP.ITM").getContent());
		// Each value fails: 6 and the range 4-6 go past the fifth item, 0 lies below the first, x
		// is not a number, and 4-3 runs backward.
		for (String wrong : new String[] { "6", "0,1", "2,4-6", "x", "4-3" }) {
			Launcher.type(doc, "FTMP.ITM=" + wrong);
			assertEquals(List.of("FTMP.ITM: Invalid Item(s) on SAD"), doc.errors(), wrong);
		}
		// The last wrong value is still in place, so the store is refused.
		assertNull(doc.store());
	}

	@Test
	void aRankIsCheckedAgainstItsOwnActsDeclarationAndItem() throws IOException {
		declaration(1);
		// The second declaration is numbered 13 and has a third container, and act 2 is registered
		// against it.
		declaration(1, "IDE.REG.NBR=13", "DEC.REF.NBR=R78", "CTN.3.IDT=MSCU1111111");
		act("New", REG).store();
		act("New", "SAD.REG.SER=C", "SAD.REG.NBR=13", "SAD.REG.DAT=02/03/2026").store();
		inspector();
		KDocument doc = act("Retrieve", "id=1", "FTMP.SEG=Container segment");
		// the act retrieved last inspects a declaration with three containers
		act("Retrieve", "id=2");
		// Act 1's rank is checked against its own declaration, which has two containers, so rank 3
		// is refused even though the act retrieved last has three.
		for (String wrong : new String[] { "3", "x" }) {
			Launcher.type(doc, "FTMP.SDS_RNK=" + wrong);
			assertEquals(List.of("FTMP.SDS_RNK: Invalid rank for this item."), doc.errors(), wrong);
		}
		// an attachment's rank with no item chosen
		Launcher.type(doc, "FTMP.SEG=Attachment segment");
		Launcher.type(doc, "FTMP.SDS_RNK=1");
		// With no item chosen, attachment rank 1 is refused.
		assertEquals(List.of("FTMP.SDS_RNK: Invalid rank for this item."), doc.errors());
	}

	@Test
	void actsAreFoundByOfficeOrRegistration() {
		act("New", REG).store();
		act("New", "IDE.CUO.COD=CUO02", "SAD.REG.SER=C", "SAD.REG.NBR=40", "SAD.REG.DAT=05/03/2026").store();
		act("New", "SAD.REG.SER=C", "SAD.REG.NBR=9", "SAD.REG.DAT=01/03/2026").store();
		List<Map<String, Object>> rows = F_InspAct.finder.find(D_InspAct.class, Map.of("IDE.CUO.COD", "CUO01"));
		// There are two acts at CUO01, numbered 12 and 9, and one at CUO02 numbered 40. The office
		// search returns 9 before 12, although 9 was stored later.
		assertEquals(List.of("9", "12"), rows.stream().map(r -> r.get("SAD.REG.NBR")).toList());
		// The registration number alone finds the CUO02 act.
		rows = F_InspAct.finder.find(D_InspAct.class, Map.of("SAD.REG.NBR", "40"));
		assertEquals(List.of("CUO02"), rows.stream().map(r -> r.get("IDE.CUO.COD")).toList());
	}
}
