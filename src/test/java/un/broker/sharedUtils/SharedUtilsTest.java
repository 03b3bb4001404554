/*
 * Tests shared helpers around the SAD declaration: WritingOffConfig, the version comparison in
 * DocumentUtils, the sadUtil lookups and item grouping, and the Vehicle bean. WritingOffConfig is
 * held in a static sharedInstance field. data writes a fresh data folder and then puts a newly
 * built WritingOffConfig into that field by reflection, so each test sees its own configuration
 * lines. keep and restore put the instance found before the tests back afterwards. declaration and
 * item build a New D_asysad from the header inputs and one group of item inputs per rank, with the
 * invoice total set to the sum of the item prices.
 */
package un.broker.sharedUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import standin.Fixture;
import standin.Store;
import un.broker.asysad.D_asysad;
import un.broker.asysad.sadUtil;
import un.broker.sharedUtils.sad.Declaration;
import un.broker.sharedUtils.sad.DocumentUtils;
import un.broker.sharedUtils.sad.Item;
import un.broker.sharedUtils.sad.Vehicle;

/** The write-off configuration, two versions of a declaration compared, the sadUtil helpers, the beans. */
class SharedUtilsTest {

	/**
	 * Write-off lists that data appends to config.properties before each test's own lines; the
	 * list test below checks how each entry is read.
	 */
	static final String CONFIG = "Client.asysad.ListPrvDocIn=40XX,51X\nClient.asysad.ListPrvDocOut=XX71\nClient.asysad.ListProcOutPrvDoc=4071\n"
			+ "Client.asysad.ListDeclarantNoPrvDoc=DEC09,,DEC8\n";

	/**
	 * Header of an import declaration used by every built declaration; CON01 and WH01 reappear at
	 * the start of the product keys that getItems builds.
	 */
	static final String[] HEADER = { "IDE.CUO.COD=CUO01", "IDE.TYP.SAD=IM", "IDE.TYP.PRC=4", "DEC.REF.NBR=15", "CMP.CON.COD=CON01",
			"WHS.COD=WH01" };

	/**
	 * The instance in place before any test, which restore puts back so that later test classes
	 * see it.
	 */
	static WritingOffConfig original;

	@BeforeAll
	static void keep() {
		original = WritingOffConfig.getInstance();
	}

	@AfterAll
	static void restore() throws ReflectiveOperationException {
		share(original);
	}

	/**
	 * A data folder: the stand-in's data (stubs/data) with these rows and configuration lines over it,
	 * and the writing-off configuration read from it (it reads once).
	 */
	static void data(String config) throws Exception {
		List<String> files = new ArrayList<>();
		// Each regular file in stubs/data is passed on as its name followed by its text.
		try (Stream<Path> shared = Files.list(Paths.get("stubs/data"))) {
			for (Path f : shared.filter(Files::isRegularFile).collect(Collectors.toList()))
				files.addAll(List.of(f.getFileName().toString(), Files.readString(f)));
		}
		// The later config.properties entry holds the shared configuration followed by CONFIG and
		// the test's own lines.
		files.addAll(List.of("config.properties", Files.readString(Paths.get("stubs/data/config.properties")) + CONFIG + config,
				"UN_CPP_TAB.csv", "CPP_COD,CPP_DSC,ACT_COD\n00,None,\"00\"\n51,Inward processing,\"05\"\n71,Warehouse,\"07\"\n",
				"UN_TAR_TAB.csv", "HS6_COD,TAR_PR1,TAR_PR2,TAR_DSC,UOM_COD1\n610910,00,000,Shirts,NAR\n520100,00,000,Raw cotton,\n870323,90,000,Cars,NAR\n",
				"UN_TAX_TAR.csv", "TAR_COD,TAX_COD,TAX_MOP,TAX_RAT\n8703,EXC,0,15\n",
				"UN_PRG_TAB.csv", "PRG_COD,PRG_DSC,PRG_TYP\nPDS01,Data sheet,2\nPRG02,Assembly,1\n"));
		Fixture.data(files.toArray(new String[0]));
		share(new WritingOffConfig());
	}

	static void share(WritingOffConfig config) throws ReflectiveOperationException {
		// The field is made accessible and set with a null target, which works only because it is
		// static.
		Field f = WritingOffConfig.class.getDeclaredField("sharedInstance");
		f.setAccessible(true);
		f.set(null, config);
	}

	/** A declaration with the header and an item (rank n) for each group of inputs (paths under the item). */
	static KDocument declaration(String[]... items) {
		List<String> inputs = new ArrayList<>(List.of(HEADER));
		double total = 0;
		for (int n = 1; n <= items.length; n++) {
			for (String in : items[n - 1]) inputs.add("ITM." + n + "." + in);
			// Only TAR.PRI inputs count toward the total, with the price taken after the eight
			// characters of "TAR.PRI=", so prices 1000 and 600 give 1600.0.
			for (String in : items[n - 1]) if (in.startsWith("TAR.PRI=")) total += Double.parseDouble(in.substring(8));
		}
		// total is a double, so the amount is written with a decimal part, such as 1000.0.
		inputs.add("VGS.INV.AMT.FCX=" + total);
		return Fixture.open(D_asysad.class, "New", inputs.toArray(new String[0]));
	}

	static String[] item(String hs, String ext, String cty, String price, String... more) {
		// Every item gets national code 000, the given tariff, procedure and origin, the price as
		// both tariff price and invoice amount, and a gross weight of 1500; further inputs come
		// after these.
		List<String> l = new ArrayList<>(List.of("TAR.HSC.NB1=" + hs, "TAR.HSC.NB2=000", "TAR.PRC.EXT=" + ext, "GDS.ORG.CTY=" + cty, "GDS.DS3=Goods",
				"TAR.PRI=" + price, "VIT.INV.AMT.FCX=" + price, "VIT.WGT.GRS=1500"));
		l.addAll(List.of(more));
		return l.toArray(new String[0]);
	}

	@Test
	void theItemChecksAskTheWriteOffConfigurationWhetherTheProcedureIsWrittenOffByUnit() throws Exception {
		data("Client.asysad.ListProcWofUnt=51,71\n");
		// The last two digits of 4051 are in ListProcWofUnt, so without TAR.HSC.NB5 the item is
		// refused.
		KDocument doc = declaration(item("61091000", "4051", "CN", "1000"));
		assertEquals(null, doc.store());
		assertTrue(doc.errors().contains("ITM.1.TAR.HSC.NB5: Tariff Specific Code is mandatory"), doc.errors().toString());
		doc = declaration(item("61091000", "4051", "CN", "1000", "TAR.HSC.NB5=01"));
		assertEquals(1, doc.store(), doc.errors().toString());
	}

	@Test
	void withListAttAutoAProcedureOfListAttOutIsWrittenOffByUnitOnlyForAProductDataSheetProgram() throws Exception {
		data("Client.AW.ListATTAuto=Y\nClient.asysad.ListProcWofUnt=71\nClient.asysad.ListATTOut=XX51\n");
		// 51 is not in ListProcWofUnt, yet with ListATTAuto set and 4051 matching ListATTOut, the
		// data sheet program PDS01 (type 2 in UN_PRG_TAB) makes the code mandatory, while the
		// assembly program PRG02 (type 1) does not.
		assertFalse(sadUtil.isWofUnit("4051"));
		KDocument doc = declaration(item("61091000", "4051", "CN", "1000", "TXT.RSV=PDS01"));
		assertEquals(null, doc.store());
		assertTrue(doc.errors().contains("ITM.1.TAR.HSC.NB5: Tariff Specific Code is mandatory"), doc.errors().toString());
		doc = declaration(item("61091000", "4051", "CN", "1000", "TXT.RSV=PRG02"));
		assertEquals(1, doc.store(), doc.errors().toString());
	}

	@Test
	void theListsKeepTheHalfThatIsNotXXAndDropEntriesOfAnotherLength() throws Exception {
		data("");
		WritingOffConfig config = WritingOffConfig.getInstance();
		// 40 is kept from 40XX while 51X is dropped for its length, 71 is kept from XX71 but not
		// its XX half, 4071 matches as a whole, and the empty entry in DEC09,,DEC8 does not
		// exclude an empty code.
		assertEquals(List.of(true, false, true, false, true, true, false),
				List.of(config.isInListPrvDocIn("40"), config.isInListPrvDocIn("51"), config.isInListPrvDocOut("71"),
						config.isInListPrvDocOut("XX"), config.isInListProcOutPrvDoc("4071"), config.isInExcludedDeclarants("DEC8"),
						config.isInExcludedDeclarants("")));
	}

	@Test
	void twoVersionsOfAStoredDeclarationGiveTheFieldsThatChanged() throws Exception {
		data("");
		KDocument doc = declaration(item("61091000", "4000", "CN", "1000", "TAR.SUP.1.COD=NAR", "TAR.SUP.1.QTY=10"), item("52010000", "4000", "DE", "600"));
		assertEquals(1, doc.store(), doc.errors().toString());
		HashMap<Integer, Object> versions = new HashMap<>();
		// Two reads of the same stored instance, keyed 1 and 2, should show no change.
		versions.put(1, new Declaration(Store.read(D_asysad.class, 1, "")));
		versions.put(2, new Declaration(Store.read(D_asysad.class, 1, "")));
		assertEquals(Set.of(), DocumentUtils.getModifiedFields1(versions));
		// Each version's items come back as arrays under the same keys, and compareDocuments gives
		// the names of the fields that differ.
		HashMap<Integer, Object> items = DocumentUtils.getSubDocumemtVersions(versions, "items");
		assertEquals(Set.of(), DocumentUtils.compareDocuments((Object[]) items.get(1), (Object[]) items.get(2)));
		Item item = ((Item[]) items.get(1))[0], same = ((Item[]) items.get(2))[0];
		// Item 1 keeps its supplementary units, and equal items have equal hash codes.
		assertTrue(item.getSupUnits() != null && item.equals(same) && item.hashCode() == same.hashCode());
		// Compared with an empty array, the other side's item fields count as changed, TAR_VMT
		// among them.
		assertTrue(DocumentUtils.compareDocuments(new Object[0], (Object[]) items.get(2)).contains("TAR_VMT"));

		// Retrieve reopens instance 1, changes the consignee name, item 2's TAR.VTM and item 1's
		// net weight, and adds a container.
		KDocument sad = Fixture.open(D_asysad.class, "Retrieve", "id=1", "CMP.CON.NAM=Acme", "ITM.2.TAR.VTM=1",
				"ITM.1.VIT.WGT.NET=90", "CTN.1.IDT=MSKU1234567");
		assertEquals(1, sad.store(), sad.errors().toString());
		// Only version 2 is replaced by the read after the change; version 1 stays the earlier
		// read.
		versions.put(2, new Declaration(Store.read(D_asysad.class, 1, "")));
		// At declaration level only CMP_CON_NAM changed; the item changes appear as TAR_VMT and
		// VIT_WGT_NET, and the added container as IDT.
		assertEquals(Set.of("CMP_CON_NAM"), DocumentUtils.getModifiedFields1(versions));
		items = DocumentUtils.getSubDocumemtVersions(versions, "items");
		assertEquals(Set.of("TAR_VMT", "VIT_WGT_NET"), DocumentUtils.compareDocuments((Object[]) items.get(1), (Object[]) items.get(2)));
		HashMap<Integer, Object> containers = DocumentUtils.getSubDocumemtVersions(versions, "containers");
		assertTrue(DocumentUtils.compareDocuments((Object[]) containers.get(1), (Object[]) containers.get(2)).contains("IDT"));
	}

	@Test
	void aVehicleKeepsItsBrandAndMakeAsElementsOrAsSegmentsAndMayLackAnElement() throws Exception {
		data("");
		// the declaration's layout: brand and make as plain elements, their codes and names in VBRN and VTYP
		KDocument doc = Fixture.open(D_asysad.class, "New", "VEH.1.BRN=Renault", "VEH.1.TYP=Clio", "VEH.1.VTYP.COD=CL");
		Vehicle car = new Vehicle(doc.ds("VEH.1"));
		// With no brand code in the document, getVBRN_COD gives an empty string, while the make
		// code comes from VTYP.COD.
		assertEquals("[Renault, , Clio, CL]", Arrays.toString(new String[] { car.getBRN(), car.getVBRN_COD(), car.getTYP(), car.getVTYP_COD() }));

		// a vehicle whose brand and make are segments with their own name and code, without INF and MIL
		DataSet veh = new DataSet();
		// A bare DataSet keyed by RNK, with BRN and TYP built as segments holding NAM and COD.
		veh.key("RNK");
		veh.add("COD").setContent("V1");
		for (String seg : new String[] { "BRN", "TYP" })
			for (String child : new String[] { "NAM", "COD" })
				veh.seg(seg).add(child).setContent(seg + child);
		car = new Vehicle(veh);
		// Names and codes come from the segments, and the missing INF and MIL elements give null.
		assertEquals("[BRNNAM, BRNCOD, TYPNAM, TYPCOD, V1, null, null]", Arrays.toString(new Object[] { car.getVBRN_NAM(), car.getVBRN_COD(),
				car.getVTYP_NAM(), car.getVTYP_COD(), car.getCOD(), car.getINF(), car.getMIL() }));
	}

	@Test
	void theSadUtilHelpersGiveTheirResultsOnAStoredDeclaration() throws Exception {
		data("Client.asysad.ListProcWofUnt=51,71\n");
		// All four items use procedure 4071 and warehouse WH01: shirts at 1000 and 250, cotton at
		// 600, and a car at 5000 whose tariff 8703 has a 15% excise in UN_TAX_TAR.
		KDocument doc = declaration(item("61091000", "4071", "CN", "1000", "VIT.WGT.NET=80", "LNK.PRV.WHS=WH01", "TAR.SUP.1.COD=NAR", "TAR.SUP.1.QTY=400"),
				item("61091000", "4071", "CN", "250", "VIT.WGT.NET=20", "LNK.PRV.WHS=WH01", "TAR.SUP.1.COD=NAR", "TAR.SUP.1.QTY=100", "LNK.PRV.DOC=C11&61091000000&150"),
				item("52010000", "4071", "DE", "600", "VIT.WGT.NET=300", "LNK.PRV.WHS=WH01", "LNK.PRV.DOC=C12&52010000000&250"),
				item("87032390", "4071", "DE", "5000", "VIT.WGT.NET=1200", "LNK.PRV.WHS=WH01"));
		assertEquals(1, doc.store(), doc.errors().toString());
		D_asysad sad = (D_asysad) Store.read(D_asysad.class, 1, "Retrieve");
		KNumberedSubDataSet itm = (KNumberedSubDataSet) sad.ds("ITM");

		// getSADFlow gives 1 for this IM declaration.
		assertEquals(1, sadUtil.getSADFlow(sad));
		assertEquals(List.of(true, false), List.of(sadUtil.isWofUnit("4071"), sadUtil.isWofUnit("4000")));
		// FR is looked up in UN_CTY_TAB from the shared data.
		assertEquals("France", sadUtil.getName(sad, "UN_CTY_TAB", "CTY_COD", "CTY_DSC", "FR"));
		sad.ds("PTY").de("LNN").tryToSetContent(2);
		sad.ds("PTY").de("LN2").tryToSetContent("fr");
		// With two languages and LN2 set to fr, both indexes come back, and CLN reads 1 after the
		// call.
		assertEquals("[1, 2]", Arrays.toString(sadUtil.getLngIndexes(sad, "fr")));
		assertEquals(1, sad.ds("PTY").de("CLN").getContent());
		// Only the car's tariff has a tax row, and 15% of 5000 is 750; compareTo ignores scale, so
		// 750 and 750.00 both pass.
		assertEquals(0, new BigDecimal("750").compareTo(sadUtil.getGtyTaxesAmount(itm)));
		assertEquals(0, new BigDecimal("750").compareTo(sadUtil.getGtyTaxesAmountFromDB(itm)));

		// out of the warehouse (previous procedure 71): shirts merged, the quantity of item 2 from its
		// previous document (the tariff line has a unit); the cotton's previous amount is a weight
		HashMap<?, ?> products = sadUtil.getItems(itm, sad, false, false);
		// The two shirt items share one key, made of warehouse, consignee, the 11-digit tariff and
		// the origin, which leaves three products.
		assertEquals(3, products.size());
		Object[] shirts = (Object[]) products.get("WH01CON0161091000000CN");
		// Slot 3 is 400 from item 1 plus 150 from item 2's previous document, giving 550.
		assertEquals("[550, 100, true, 1]", Arrays.toString(new Object[] { shirts[3], shirts[4], shirts[5], shirts[6] }));
		Object[] cotton = (Object[]) products.get("WH01CON0152010000000DE");
		// For the cotton, the 250 of its previous document goes to slot 4, slot 3 stays 0.0, and
		// slot 5 is false.
		assertEquals("[0.0, 250, false]", Arrays.toString(new Object[] { cotton[3], cotton[4], cotton[5] }));
		// Slot 10 of the car holds its 750 of taxes.
		assertEquals(0, new BigDecimal("750").compareTo((BigDecimal) ((Object[]) products.get("WH01CON0187032390000DE"))[10]));
		// With the first flag set, no product is returned for these items.
		assertTrue(sadUtil.getItems(itm, sad, true, false).isEmpty());
	}
}
