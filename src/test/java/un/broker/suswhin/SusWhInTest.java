/*
 * Tests the suspended-warehouse entry document D_SusWhIn: entries are created through Fixture with
 * one fixed set of declaration fields, stored, then read back by id or through finders. Only the
 * reference, warehouse and entry date vary between entries, so finder results can be told apart by
 * their DEC.REF.NBR column. Each test starts with Fixture.data(), and the asserted instance ids
 * follow the order in which the test stores its entries.
 */
package un.broker.suswhin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;
import standin.Fixture;

class SusWhInTest {

	@BeforeEach
	void setUp() {
		Fixture.data();
	}

	/**
	 * Fills every field that a test reads back and returns the id that store gives, which is 1 for
	 * a test's first entry.
	 */
	private static Integer entry(String ref, String whs, String begin) {
		return Fixture.open(D_SusWhIn.class, "Create", "IDE.CUO.COD=CUO01", "CMP.COD=CMP01", "DEC.COD=DEC01",
				"DEC.REF.YER=2024", "DEC.REF.NBR=" + ref, "WHS.COD=" + whs, "ITM=1", "TAR.HSC.NBR=61051000",
				"TAR.HSC.NB5=00", "GDS.ORG.CTY=CN", "DAT.BEG=" + begin, "DAT.END=31/12/2025", "WGT.BEG=1200.5",
				"WGT.OUT=200", "QTY.BEG=300", "QTY.OUT=50", "GTY.BEG=4500", "GTY.OUT=750", "GTY.RLS=750").store();
	}

	/**
	 * Keeps the finder's row order, so one list assertion checks both which rows matched and how
	 * they were sorted.
	 */
	private static List<Object> column(List<Map<String, Object>> rows, String path) {
		return rows.stream().map(r -> r.get(path)).toList();
	}

	@Test
	void entryIsRecordedAndOpenedAgain() {
		assertEquals(1, entry("R-17", "W01", "15/02/2024"));
		KDocument doc = Fixture.open(D_SusWhIn.class, "View", "id=1");
		assertEquals("R-17", doc.de("DEC.REF.NBR").getContent());
		assertEquals("15/02/2024", doc.de("DAT.BEG").getString());
		assertEquals("1200.5", doc.de("WGT.BEG").getString());
		assertEquals("750", doc.de("GTY.RLS").getString());
	}

	@Test
	void entriesAreFoundByWarehouseOrDeclarantReference() {
		entry("R-17", "W01", "15/02/2024");
		entry("R-22", "W02", "20/01/2024");
		// The first finder the document declares, queried below by WHS.COD and then by
		// DEC.REF.NBR.
		FinderInfo finder = KDocument.open(D_SusWhIn.class, "", null, false).getFinders().get(0);
		List<Map<String, Object>> byWhs = finder.find(D_SusWhIn.class, Map.of("WHS.COD", "W02"));
		assertEquals(List.of("R-22"), column(byWhs, "DEC.REF.NBR"));
		// R-22 is the second entry stored, so its row carries instance id 2.
		assertEquals(2, byWhs.get(0).get("INSTANCE_ID"));
		assertEquals("750", byWhs.get(0).get("GTY.RLS"));
		assertEquals(List.of("W01"), column(finder.find(D_SusWhIn.class, Map.of("DEC.REF.NBR", "R-17")), "WHS.COD"));
	}

	@Test
	void entriesAreFoundOldestEntryDateFirst() {
		entry("R-17", "W01", "15/02/2024");
		entry("R-22", "W01", "20/01/2024");
		entry("R-30", "W01", "03/01/2025");
		// Dates are held as dd/MM/yyyy text, so only ordering by the parsed date gives R-22, R-17,
		// R-30; sorting the raw strings would put 03/01/2025 first.
		List<Map<String, Object>> rows = new F_SusWhsInAsc().find(D_SusWhIn.class, Map.of("WHS.COD", "W01"));
		assertEquals(List.of("R-22", "R-17", "R-30"), column(rows, "DEC.REF.NBR"));
	}
}
