/*
 * Checks the item-level rules of the asysad declaration by opening declarations, typing field
 * inputs and asserting on stored ids, error messages, field contents and enabled states. Before
 * each test, the reference tables and configuration in TABLES are loaded through
 * DeclarationTest.data, and the shared WritingOffConfig instance is rebuilt so that it reads them.
 * Most tests start from DeclarationTest.declaration with extra inputs, and then call stored, which
 * expects an id, or refused, which expects no id and returns the errors. Some tests instead type
 * further inputs with Launcher.type and check how the dependent fields follow.
 */
package un.broker.asysad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;
import standin.Fixture;
import standin.Launcher;
import un.broker.sharedUtils.WritingOffConfig;

/** The item checks of the declaration, on the declaration of DeclarationTest (item 1 shirts, item 2 a car). */
class ItemChecksTest {

	/**
	 * The base configuration of DeclarationTest plus the switches these checks use. The IM suffix
	 * marks gross weight and the EX suffix net weight, and the mandatory-by-flow test depends on
	 * that split.
	 */
	static final String CONFIG = DeclarationTest.CONFIG + "Client.useAsyvalDataBase=yes\nClient.AW.BlackBook.enable=Y\n"
			+ "Client.AW.ManStd.SingleBol=Y\nClient.AW.DecStd.CtrlVam=Y\nClient.AW.DecStd.HSDesc=N\nClient.AW.ListATTAuto=Y\n"
			+ "Client.asysad.ListProcWofUnt=51\nClient.asysad.ListPrvDocIn=51XX\nClient.asysad.ListProcOutPrvDoc=\n"
			+ "un.asybrk.B_asysad.VIT.WGT.GRS.IM=M\nun.asybrk.B_asysad.VIT.WGT.NET.EX=M\n";

	/**
	 * The array alternates file name and file content, so even indexes are names and odd indexes
	 * are texts. Each CSV starts with its header row, and the tests match codes typed on items
	 * against these rows.
	 */
	static final String[] TABLES = { "config.properties", CONFIG,
			"UN_TAR_TAB.csv", "HS6_COD,TAR_PR1,TAR_PR2,TAR_DSC,UOM_COD1,MKT_COD\n610910,00,000,T-shirts,NAR,\n870323,10,000,Cars,NAR,\n"
					+ "100199,00,000,Wheat,,WHT\n620342,00,000,Trousers,NAR,\n520100,00,000,Raw cotton,,\n",
			"UN_MOD_TAB.csv", "MOD_COD,CP1_COD,MOD_FLW\nIM,4,\"1\"\nEX,1,\"0\"\nEX,2,\"0\"\nIM,5,\"1\"\n",
			"UN_CP4_TAB.csv", "CP4_COD\n4000\n4071\n1000\n1051\n2300\n5100\n5300\n",
			"UN_CP4_CP3.csv", "CP4_COD,CP3_COD\n4000,000\n4000,412\n4071,000\n1000,000\n",
			"UN_CPR_TAB.csv", "CPR_COD,ACT_COD,CPR_DEL:Double\n40,\"40\",0\n23,\"05\",365\n51,\"05\",180\n53,\"05\",730\n",
			"UN_CPP_TAB.csv", "CPP_COD,ACT_COD\n00,\"00\"\n51,\"05\"\n71,\"07\"\n",
			"UN_CTY_TAB.csv", "CTY_COD,CTY_DSC\nFR,France\nDE,Germany\nCN,China\nUS,United States\n",
			"UN_CRG_TAB.csv", "CTY_COD,CRG_COD\nCN,GD\n", "UN_PRF_CTY.csv", "PRF_COD,CTY_COD\nGSP,CN\n",
			"UN_MKT_TAB.csv", "MKT_COD,IGW_VAL,IGW_CUR,INW_VAL,INW_CUR,EGW_VAL,EGW_CUR,MKT_MOD\nWHT,0.25,EUR,0.30,USD,0.20,EUR,\"1\"\n",
			"UN_RAT_TAB.csv", "CUR_COD,CUR_REF,RAT_EXC\nEUR,1,1\nUSD,1,0.92\n", "UN_QUO_TAB.csv", "QUO_COD\nQ001\n",
			"UN_VAM_TAB.csv", "VAM_COD\n\"1\"\n", "UN_CAP_TAB.csv", "CAP_COD,CAP_LIC\nCAP1,\"0\"\n", "UN_WHS_TAB.csv", "WHS_COD\nWH01\n",
			"valuefile.csv", "TSC_COD,NB1,NB2,ORG_COD,EPT_COD,MRG,MAN_MIN,MAN_MAX,CAL_AVR,CAL_CUR\nTSC1,62034200,000,CN,CN,10,4.50,9.00,6.40,USD\n",
			"program_inputs.csv", "PRG_COD,TAR_COD,TAR_SPC,UOW_COD,ADD_DSC\nPRG02,52010000000,RC1,KGM,Raw cotton for weaving\n",
			"program_products.csv", "PRG_COD,CMP_COD,TAR_COD,TAR_SPC,UOW_COD,PRD_DSC\nPRG02,CMP01,61091000000,TS1,NAR,T-shirts of PRG02\n",
			"blackbook.csv", "VIN,SRP,FOB\nVF1RFB00012345678,21500,18900\n",
			"manifest.csv", "CUO_COD,MAN_REF,BOL_REF,CTN_IDT\nCUO01,2026/15,BL001,MSKU1234565\nCUO01,2026/15,BL001,MSKU7654321\n",
			"licences.csv", "LIC_COD,VALID_FROM,VALID_TO\nLIC-001,2020-01-01,\nLIC-OLD,2020-01-01,2020-12-31\n",
			"scanned.csv", "SCN_ID,SCN_COD,SCN_DAT,ATD_COD,DEC_COD\n4,SCN-0001,2026-11-30,380,DEC01\n" };

	@BeforeEach
	void data() throws ReflectiveOperationException {
		// This must come first, because the writing-off configuration built below reads the data
		// loaded here.
		DeclarationTest.data("declarants=DEC01", TABLES);
		// the writing-off configuration reads its lists once: read again from this data
		Constructor<WritingOffConfig> config = WritingOffConfig.class.getDeclaredConstructor();
		config.setAccessible(true);
		// The field is static, so set is given null as its target, and the new instance replaces
		// the one an earlier test left.
		Field shared = WritingOffConfig.class.getDeclaredField("sharedInstance");
		shared.setAccessible(true);
		shared.set(null, config.newInstance());
	}

	/** The errors of a declaration that is not stored. */
	private static List<String> refused(KDocument doc) {
		// A null id from store means the declaration was refused, so the returned errors explain
		// the refusal.
		assertNull(doc.store());
		return doc.errors();
	}

	private static Integer stored(KDocument doc) {
		Integer id = doc.store();
		// The supplier builds the error text only when the assertion fails, which shows why a
		// declaration expected to store did not.
		assertNotNull(id, () -> doc.errors().toString());
		return id;
	}

	/** The declaration of DeclarationTest with inputs typed before it and after it. */
	private static KDocument declaration(String[] before, String... after) {
		// The inputs are typed in order: those before the header, then DeclarationTest.HEADER,
		// then those after it. Values given before the header are therefore in place when the
		// items are made.
		List<String> inputs = new ArrayList<>(List.of(before));
		inputs.addAll(List.of(DeclarationTest.HEADER));
		inputs.addAll(List.of(after));
		return Fixture.open(D_asysad.class, "New", inputs.toArray(new String[0]));
	}

	@Test
	void theCommodityCodeIsCheckedAgainstTheTariffAndGivesItsDescriptionAndMarketValues() {
		// The code 10019900 matches the tariff row 100199 with first precision 00. Its market code
		// WHT links it to the UN_MKT_TAB row with the import gross and net rates.
		KDocument wheat = DeclarationTest.declaration("ITM.1.TAR.HSC.NB1=10019900", "ITM.1.VIT.WGT.GRS=1000", "ITM.1.VIT.WGT.NET=950");
		stored(wheat);
		assertEquals("Wheat", wheat.de("ITM.1.GDS.DSC").getString());
		// gross mass 1000 x 0.25 EUR, net mass 950 x 0.30 USD at 0.92: the net mass is the basis
		assertEquals(List.of("250.00", "262.20", "Net mass", "262.20", "USD"), List.of(wheat.de("ITM.1.VIT.MKT.MK1.AMT").getString(),
				wheat.de("ITM.1.VIT.MKT.MK2.AMT").getString(), wheat.de("ITM.1.VIT.MKT.BSE.DSC").getString(),
				wheat.de("ITM.1.VIT.MKT.AMT").getString(), wheat.de("ITM.1.VIT.MKT.CUR").getString()));

		// The precision 99 has no tariff row for 100199, so both code parts and the description
		// are rejected.
		List<String> errors = refused(DeclarationTest.declaration("ITM.1.TAR.HSC.NB1=10019999"));
		assertTrue(errors.containsAll(List.of("ITM.1.TAR.HSC.NB1: HS commodity code inexistent", "ITM.1.TAR.HSC.NB2: HS commodity code inexistent",
				"ITM.1.GDS.DSC: Invalid HS code")), errors::toString);
		// a new code without market prices clears the lines
		Launcher.type(wheat, "ITM.1.TAR.HSC.NB1=61091000");
		// The T-shirts row 610910 has an empty MKT_COD, so the market lines lose their content.
		assertNull(wheat.de("ITM.1.VIT.MKT.MK1.AMT").getContent());
		assertNull(wheat.de("ITM.1.VIT.MKT.BSE.DSC").getContent());
	}

	@Test
	void aPolicyCodeAsksTheAdditionalCode() {
		// export: the first tariff additional code is asked on a policy declaration, not on an import
		List<String> errors = refused(DeclarationTest.declaration("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "GEN.CAP=CAP1",
				"ITM.1.TAR.PRC.EXT=1000", "ITM.2.TAR.PRC.EXT=1000", "ITM.2.TAR.HSC.NB3=A100"));
		assertTrue(errors.contains("ITM.1.TAR.HSC.NB3: First tariff additional code is mandatory"), errors::toString);
		// Item 2 has its own NB3, so only item 1 is expected to carry the mandatory error.
		assertFalse(errors.contains("ITM.2.TAR.HSC.NB3: First tariff additional code is mandatory"));
		// The same CAP1 on the default declaration is stored, so the additional code is not asked
		// there.
		stored(DeclarationTest.declaration("GEN.CAP=CAP1"));
	}

	@Test
	void proceduresGiveTheNationalProcedureAndTheWarehouseWrittenOff() {
		KDocument doc = DeclarationTest.declaration("WHS.COD=WH01", "ITM.1.TAR.PRC.EXT=4071", "ITM.1.LNK.PRV.WHS=WH01",
				"ITM.2.TAR.PRC.NAT=412");
		stored(doc);
		// UN_CP4_CP3 pairs 4071 only with 000, which gives item 1 its national procedure. Item 2
		// keeps the 412 typed for it.
		assertEquals(List.of("000", "412"), List.of(doc.de("ITM.1.TAR.PRC.NAT").getString(), doc.de("ITM.2.TAR.PRC.NAT").getString()));
		assertTrue(doc.de("ITM.1.LNK.PRV.WHS").isEnabled());

		// Item 1 uses 4071 without a previous warehouse. Item 2 pairs 4071 with 412, which has no
		// row in UN_CP4_CP3.
		List<String> errors = refused(DeclarationTest.declaration("WHS.COD=WH01", "ITM.1.TAR.PRC.EXT=4071", "ITM.2.TAR.PRC.EXT=4071",
				"ITM.2.TAR.PRC.NAT=412", "ITM.2.LNK.PRV.WHS=WH01"));
		assertTrue(errors.containsAll(List.of("ITM.1.LNK.PRV.WHS: When in a warehouse transfer regime, writing off of warehouse is mandatory",
				"ITM.2.TAR.PRC.NAT: National customs procedure code inexistent")), errors::toString);
		// The extended procedure is typed twice, so 4000 is the final value, while the previous
		// warehouse typed under 4071 remains.
		errors = refused(DeclarationTest.declaration("ITM.1.TAR.PRC.EXT=4071", "ITM.1.LNK.PRV.WHS=WH01", "ITM.1.TAR.PRC.EXT=4000"));
		assertTrue(errors.contains("ITM.1.LNK.PRV.WHS: Not a warehouse transfer regime, previous warehouse is forbidden"), errors::toString);
	}

	@Test
	void theNationalProcedureFollowsTheExtendedProcedure() {
		KDocument doc = DeclarationTest.declaration("ITM.1.TAR.PRC.EXT=1000");
		assertEquals("000", doc.de("ITM.1.TAR.PRC.NAT").getString());
		// The rows 4000/000 and 4000/412 both exist, so the 412 typed here survives the change to
		// 4000. Under 4071, whose only row is 000, the national code is reset.
		Launcher.type(doc, "ITM.1.TAR.PRC.NAT=412");
		Launcher.type(doc, "ITM.1.TAR.PRC.EXT=4000");
		assertEquals("412", doc.de("ITM.1.TAR.PRC.NAT").getString());
		Launcher.type(doc, "ITM.1.TAR.PRC.EXT=4071");
		assertEquals("000", doc.de("ITM.1.TAR.PRC.NAT").getString());
		Launcher.type(doc, "ITM.1.TAR.PRC.EXT=");
		// Emptying the extended procedure empties the national procedure too.
		assertNull(doc.de("ITM.1.TAR.PRC.NAT").getContent());
	}

	@Test
	void temporaryProceduresAskTheirCompanyAndAUnitWriteOffItsSpecificCode() {
		// The import with CP1 5 has no consignee. Item 2's procedure 5100 starts with 51, the code
		// in Client.asysad.ListProcWofUnt, and that item is expected to be asked its tariff
		// specific code.
		List<String> errors = refused(DeclarationTest.declaration("IDE.TYP.PRC=5", "WHS.TIM=90", "ITM.1.TAR.PRC.EXT=5300",
				"ITM.2.TAR.PRC.EXT=5100"));
		assertTrue(errors.containsAll(List.of("CMP.CON.COD: Temporary import: consignee code is mandatory",
				"ITM.2.TAR.HSC.NB5: Tariff Specific Code is mandatory")), errors::toString);
		// The export with CP1 2 has no exporter code, so the exporter error is expected.
		errors = refused(DeclarationTest.declaration("IDE.TYP.SAD=EX", "IDE.TYP.PRC=2", "WHS.TIM=90", "ITM.1.TAR.PRC.EXT=2300",
				"ITM.2.TAR.PRC.EXT=2300"));
		assertTrue(errors.contains("CMP.EXP.COD: Temporary export: exporter code is mandatory"), errors::toString);

		// a unit write-off read again opens its quantity written off, its unit stays locked
		KDocument doc = DeclarationTest.declaration("IDE.TYP.PRC=5", "CMP.CON.COD=CMP02", "ITM.1.TAR.PRC.EXT=5300",
				"ITM.2.TAR.PRC.EXT=5100", "ITM.2.TAR.HSC.NB5=C1", "WHS.TIM=90");
		int id = stored(doc);
		// On a new declaration the quantity written off stays disabled after storing. The
		// retrieved copy below opens it but keeps the unit code locked.
		assertFalse(doc.de("ITM.2.WRI.SUP.QTY").isEnabled());
		KDocument read = Fixture.open(D_asysad.class, "Retrieve", "id=" + id);
		assertEquals(List.of(true, false), List.of(read.de("ITM.2.WRI.SUP.QTY").isEnabled(), read.de("ITM.2.WRI.SUP.COD").isEnabled()));
	}

	@Test
	void theOriginIsCheckedForItsCountryNameRegionAndPreference() {
		stored(DeclarationTest.declaration("ITM.1.GDS.ORG.CRG=GD", "ITM.1.TAR.PRF=GSP"));
		// FR is refused as the reference country. XX has no row in UN_CTY_TAB, so its name, its
		// region GD and its preference GSP, which are paired only with CN, all fail.
		List<String> errors = refused(DeclarationTest.declaration("ITM.1.GDS.ORG.CTY=FR", "ITM.2.GDS.ORG.CTY=XX",
				"ITM.2.GDS.ORG.CRG=GD", "ITM.2.TAR.PRF=GSP"));
		assertTrue(errors.containsAll(List.of("ITM.1.GDS.ORG.CTY: Country of origin should be different to reference country",
				"ITM.2.GDS.ORG.CTY: Country code inexistent", "ITM.2.GDS.ORG.CTY: Country of origin name not found",
				"ITM.2.GDS.ORG.CRG: Country of origin region code not found",
				"ITM.2.TAR.PRF: Preference code and country of origin incompatible")), errors::toString);
	}

	@Test
	void weightsLicenceAndQuotaAreChecked() {
		// LIC-001 has no end of validity and Q001 is in the quota table, so this declaration
		// stores.
		stored(DeclarationTest.declaration("ITM.1.LIC.COD=LIC-001", "ITM.1.TAR.QUO=Q001"));
		// LIC-OLD has an end of validity and Q999 is not in the quota table. The gross weight of
		// 90 is meant to fall below the item's net weight. Item 2 has a deducted quantity but no
		// licence.
		List<String> errors = refused(DeclarationTest.declaration("ITM.1.VIT.WGT.GRS=90", "ITM.1.LIC.COD=LIC-OLD",
				"ITM.1.TAR.QUO=Q999", "ITM.2.LIC.AMT.QTY=1"));
		assertTrue(errors.containsAll(List.of("ITM.1.VIT.WGT.GRS: Gross weight must be greater or equal than net weight",
				"ITM.1.LIC.COD: Licence not found or not valid", "ITM.1.TAR.QUO: Quota code not found",
				"ITM.2.LIC.AMT.QTY: Value/quantity deducted must be empty when no licence number")), errors::toString);
	}

	@Test
	void containersAreCheckedAgainstTheFlagAndTheManifestAndTheBillOfLadingIsTheFirstItems() {
		// the items take the container flag as they are made
		String[] manifest = { "TPT.CTF=true", "IDE.MAN=2026/15" };
		// Both containers are listed in manifest.csv under bill BL001 of manifest 2026/15. Item 2
		// gets no bill of its own.
		KDocument doc = declaration(manifest, "ITM.1.LNK.TPT=BL001", "ITM.1.GDS.CTN.CT1=MSKU1234565", "ITM.2.GDS.CTN.CT1=MSKU7654321");
		stored(doc);
		assertEquals("BL001", doc.de("ITM.2.LNK.TPT").getString());
		// Item 2 copies item 1's bill of lading and is locked, so a new bill typed on item 1
		// reaches item 2 as well.
		assertFalse(doc.de("ITM.2.LNK.TPT").isEnabled());
		Launcher.type(doc, "ITM.1.LNK.TPT=BL002");
		assertEquals("BL002", doc.de("ITM.2.LNK.TPT").getString());

		// MSKU9999999 is not on BL001. Item 2 fills its second container slot while leaving the
		// first one empty.
		List<String> errors = refused(declaration(manifest, "ITM.1.LNK.TPT=BL001", "ITM.1.GDS.CTN.CT1=MSKU9999999",
				"ITM.2.GDS.CTN.CT2=MSKU7654321"));
		assertTrue(errors.containsAll(List.of("ITM.1.GDS.CTN.CT1: Container not found on the bill of lading",
				"ITM.2.GDS.CTN.CT1: Container reference is mandatory",
				"ITM.2.GDS.CTN.CT2: Value must be empty when preceding container reference is empty")), errors::toString);
		// The flag is turned off after the header, while a container is still given on item 1.
		errors = refused(declaration(manifest, "TPT.CTF=false", "ITM.1.GDS.CTN.CT1=MSKU1234565"));
		assertTrue(errors.contains("ITM.1.GDS.CTN.CT1: Inconsistency between container reference and container flag"), errors::toString);
	}

	@Test
	void aNewBillOfLadingChecksTheContainersAgain() {
		KDocument doc = declaration(new String[] { "TPT.CTF=true", "IDE.MAN=2026/15" }, "ITM.1.LNK.TPT=BL009",
				"ITM.1.GDS.CTN.CT1=MSKU1234565");
		// BL009 has no manifest rows, so the container is not found until BL001 is typed. The
		// error then goes without a store.
		assertTrue(doc.errors().contains("ITM.1.GDS.CTN.CT1: Container not found on the bill of lading"));
		Launcher.type(doc, "ITM.1.LNK.TPT=BL001");
		assertFalse(doc.errors().contains("ITM.1.GDS.CTN.CT1: Container not found on the bill of lading"), doc.errors()::toString);
	}

	@Test
	void itemDataIsMandatoryByFlowFromTheConfiguration() {
		// The configuration marks gross weight mandatory on imports and net weight on exports.
		// Emptying both therefore gives one error per flow, and the export case below swaps which
		// weight is asked.
		List<String> errors = refused(DeclarationTest.declaration("ITM.1.VIT.WGT.GRS=", "ITM.1.VIT.WGT.NET="));
		assertTrue(errors.contains("ITM.1.VIT.WGT.GRS: Mandatory field"), errors::toString);
		assertFalse(errors.contains("ITM.1.VIT.WGT.NET: Mandatory field"));
		errors = refused(DeclarationTest.declaration("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "ITM.1.TAR.PRC.EXT=1000", "ITM.2.TAR.PRC.EXT=1000",
				"ITM.1.VIT.WGT.GRS=", "ITM.1.VIT.WGT.NET="));
		assertTrue(errors.contains("ITM.1.VIT.WGT.NET: Mandatory field"), errors::toString);
		assertFalse(errors.contains("ITM.1.VIT.WGT.GRS: Mandatory field"));
	}

	@Test
	void withThreeItemsAPageABlankItemIsNotRequiredUntilItIsUsed() {
		List<String> files = new ArrayList<>(List.of(TABLES));
		// The file list is TABLES followed by a second config.properties entry that carries the
		// three-items-a-page switch.
		files.addAll(List.of("config.properties", CONFIG + "Client.AW.DecStd.3ItemsPerPage=Y\n"));
		DeclarationTest.data("declarants=DEC01", files.toArray(new String[0]));
		KDocument doc = DeclarationTest.declaration("event=1026", "ITM.3.VIT.WGT.GRS=", "ITM.3.GDS.ORG.CTY=");
		List<String> item3 = List.of("ITM.3.GDS.ORG.CTY: Mandatory field", "ITM.3.VIT.WGT.GRS: Mandatory field");
		// Item 3 is blank apart from the emptied fields, so none of its mandatory errors are
		// expected yet.
		assertFalse(doc.errors().stream().anyMatch(item3::contains), doc.errors()::toString);
		// Typing a description marks item 3 as used. The emptied fields typed again then raise
		// both mandatory errors.
		Launcher.type(doc, "ITM.3.GDS.DS3=Caps");
		Launcher.type(doc, "ITM.3.VIT.WGT.GRS=");
		Launcher.type(doc, "ITM.3.GDS.ORG.CTY=");
		assertTrue(doc.errors().containsAll(item3), doc.errors()::toString);
	}

	@Test
	void theValueFileGivesTheMarginsAndAsksTheSpecificationCode() {
		// The valuefile row TSC1 matches NB1 62034200, NB2 000 and origin and export country CN.
		// Its margin, bounds, average and currency are therefore copied into the item.
		KDocument doc = DeclarationTest.declaration("GEN.CTY.EPT.COD=CN", "ITM.1.TAR.HSC.NB1=62034200", "ITM.1.TAR.HSC.NB5=TSC1",
				"ITM.1.TAR.VTM=1");
		stored(doc);
		assertEquals(List.of("10", "4.50", "9.00", "6.40", "USD"), List.of(doc.de("ITM.1.TAR.HSC.TSC.MRG").getString(),
				doc.de("ITM.1.TAR.HSC.TSC.MAN.MIN").getString(), doc.de("ITM.1.TAR.HSC.TSC.MAN.MAX").getString(),
				doc.de("ITM.1.TAR.HSC.TSC.CAL.AVR").getString(), doc.de("ITM.1.TAR.HSC.TSC.CAL.CUR").getString()));

		// Without NB5 the matching row asks for the specification code, and VTM 9 is not in
		// UN_VAM_TAB, which holds only 1.
		List<String> errors = refused(DeclarationTest.declaration("GEN.CTY.EPT.COD=CN", "ITM.1.TAR.HSC.NB1=62034200", "ITM.1.TAR.VTM=9"));
		assertTrue(errors.containsAll(List.of("ITM.1.TAR.HSC.NB5: Tariff specification code , input required",
				"ITM.1.TAR.VTM: Valuation method code inexistent")), errors::toString);

		// the value file finder is given the item's codes, and a document picked fills the item
		FinderInfo finder = doc.de("ITM.2.TAR.HSC.NB5").getAttachedFinder().prepare();
		// The finder is preset from item 2: the car code 870323 with precision 10 gives 87032310,
		// and its origin gives DE.
		assertEquals("87032310", finder.getSearchFldInfo("IDE.HSC.NB1").getFindItemStructure().getFirstValue());
		assertEquals("DE", finder.getSearchFldInfo("IDE.COO.COD").getFindItemStructure().getFirstValue());
		// The picked row puts NB5 and COO.COD under IDE, a description under GDS.DS2 and the
		// export country under GDS.COE.COD.
		DataSet tsc = new DataSet();
		tsc.seg("IDE").seg("HSC").add("NB5").setContent("TSC7");
		tsc.ds("IDE").seg("COO").add("COD").setContent("JP");
		tsc.seg("GDS").add("DS2").setContent("Sedan 2.0");
		tsc.ds("GDS").seg("COE").add("COD").setContent("JP");
		doc.de("ITM.2.TAR.HSC.NB5").getAttachedFinder().importRow(tsc);
		// importRow maps these values to the item's NB5, its origin, its DS3 description and the
		// header's export country.
		assertEquals(List.of("TSC7", "JP", "Sedan 2.0", "JP"), List.of(doc.de("ITM.2.TAR.HSC.NB5").getString(),
				doc.de("ITM.2.GDS.ORG.CTY").getString(), doc.de("ITM.2.GDS.DS3").getString(), doc.de("GEN.CTY.EPT.COD").getString()));
	}

	@Test
	void processingProgramsGiveTheUnitAndDescriptionOfTheirInputsAndProducts() {
		// Under 5100, NB1 52010000 and NB5 RC1 match the PRG02 row in program_inputs.csv. Typing
		// the program on the reserved text field fills the unit KGM and the description.
		String[] input = { "IDE.TYP.PRC=5", "CMP.CON.COD=CMP02", "ITM.1.TAR.PRC.EXT=5100", "ITM.1.TAR.HSC.NB1=52010000",
				"ITM.1.TAR.HSC.NB5=RC1", "ITM.2.TAR.PRC.EXT=5300", "WHS.TIM=90" };
		KDocument doc = DeclarationTest.declaration(input);
		Launcher.type(doc, "ITM.1.TXT.RSV=PRG02");
		stored(doc);
		assertEquals(List.of("KGM", "Raw cotton for weaving"), List.of(doc.de("ITM.1.WRI.SUP.COD").getString(), doc.de("ITM.1.GDS.DS3").getString()));
		doc = DeclarationTest.declaration(input);
		// PRG09 has no rows in program_inputs.csv, so no registered inputs are found for it.
		Launcher.type(doc, "ITM.1.TXT.RSV=PRG09");
		assertTrue(refused(doc).contains("ITM.1.TXT.RSV: No registered inputs found for the processing program PRG09"), doc.errors()::toString);

		// a product of the program re-exported by its company
		doc = DeclarationTest.declaration("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "CMP.EXP.COD=CMP01", "ITM.1.TAR.PRC.EXT=1051",
				"ITM.1.TAR.HSC.NB5=TS1", "ITM.2.TAR.PRC.EXT=1000");
		Launcher.type(doc, "ITM.1.TXT.RSV=PRG02");
		assertEquals(List.of("NAR", "T-shirts of PRG02"), List.of(doc.de("ITM.1.WRI.SUP.COD").getString(), doc.de("ITM.1.GDS.DS3").getString()));
		Launcher.type(doc, "ITM.1.TAR.HSC.NB5=TS2");
		assertTrue(doc.errors().contains("ITM.1.TXT.RSV: This product was not found for the processing program PRG02"), doc.errors()::toString);
	}

	@Test
	void theBlackBookGivesThePricesOfAVehicleAndScannedDocumentsAreFound() {
		// The VIN matches blackbook.csv, which fills the suggested retail and FOB prices.
		KDocument doc = DeclarationTest.declaration("ITM.2.BLK.VIN=VF1RFB00012345678");
		stored(doc);
		assertEquals(List.of("VF1RFB00012345678", "21500", "18900"), List.of(doc.de("ITM.2.BLK.VIN").getString(),
				doc.de("ITM.2.BLK.SRP").getString(), doc.de("ITM.2.BLK.FOB").getString()));
		// An unknown VIN is refused and clears the prices found before.
		Launcher.type(doc, "ITM.2.BLK.VIN=VF1XXXX");
		assertTrue(refused(doc).contains("ITM.2.BLK.VIN: Vin number: VF1XXXX not found"), doc.errors()::toString);
		assertNull(doc.de("ITM.2.BLK.SRP").getContent());

		// The scanned.csv row SCN-0001 has attached document code 380 and declarant DEC01. Its
		// SCN_ID of 4 becomes the item's instance id.
		doc = DeclarationTest.declaration("DEC.REF.NBR=S-1", "ITM.1.SCAN.COD=380", "ITM.1.SCN.REF=SCN-0001", "ITM.1.SCN.DAT=30/11/2026");
		stored(doc);
		assertEquals("4", doc.de("ITM.1.SCN.instanceId").getString());
		// The reference exists, but only under 380, so the code 861 is rejected.
		List<String> errors = refused(DeclarationTest.declaration("ITM.1.SCAN.COD=861", "ITM.1.SCN.REF=SCN-0001", "ITM.1.SCN.DAT=30/11/2026"));
		assertTrue(errors.contains("ITM.1.SCN.REF: Scan document code incorrect"), errors::toString);
	}
}
