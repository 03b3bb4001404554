/*
 * Tests the selectivity list document. New sets WDE to today and requires a code and a
 * description, and Update locks code and administration and fills one summary field per numbered
 * list. The finder filters by code, description or administration, and the XML export writes the
 * header followed by one element per entry. The create helper opens a New document with the given
 * path=value inputs, and each test first resets the data with Fixture.data().
 */
package un.broker.selectivitylists;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;
import standin.Store;

class SelectivityListsTest {

	private static KDocument create(String... inputs) {
		return Fixture.open(D_selectivitylists.class, "New", inputs);
	}

	@Test
	void newListTakesTheServerDateAndNeedsCodeAndDescription() throws Exception {
		Fixture.data();
		KDocument doc = create("ADM=ADM01", "COD=SL01", "DSC=High risk", "CMP.1.COD=C001", "CMP.1.NAM=Acme", "DEC.1.COD=DEC01",
				"CTY.1.COD=CN", "TAR.1.COD=61051000", "IDT.1.COD=ABC123", "CTN.1.COD=MSCU1234567");
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
		// WDE holds a Date at the start of today, so today is formatted and parsed back to drop
		// the time of day before comparing.
		assertEquals(day.parse(day.format(new Date())), doc.de("WDE").getContent());
		assertEquals(1, doc.store());
		// The company summary stays empty on New; Update fills it, as the next test shows.
		assertNull(doc.de("TMP.CMP.TMP").getContent());

		KDocument empty = create("ADM=ADM01");
		assertNull(empty.store());
		assertEquals(List.of("COD: Mandatory field", "DSC: Mandatory field"), empty.errors());
	}

	@Test
	void updateLocksCodeAndAdministrationAndSummarisesEachList() {
		Fixture.data();
		create("ADM=ADM01", "COD=SL01", "DSC=High risk", "CMP.1.COD=C001", "CMP.2.COD= B2 ", "DEC.1.COD=DEC01", "CTY.1.COD=CN",
				"CTY.2.COD=US", "TAR.1.COD=61051000", "IDT.1.COD=ABC123").store();
		KDocument doc = Fixture.open(D_selectivitylists.class, "Update", "id=1");
		assertFalse(doc.de("COD").isEnabled());
		assertFalse(doc.de("ADM").isEnabled());
		assertTrue(doc.de("DSC").isEnabled());
		// Each summary joins its list's codes with a space after each one, and the input " B2 " is
		// trimmed to B2, giving "C001 B2 ".
		assertEquals("C001 B2 ", doc.de("TMP.CMP.TMP").getString());
		assertEquals("DEC01 ", doc.de("TMP.DEC.TMP").getString());
		assertEquals("CN US ", doc.de("TMP.CTY.TMP").getString());
		assertEquals("61051000 ", doc.de("TMP.TAR.TMP").getString());
		assertEquals("ABC123 ", doc.de("TMP.IDT.TMP").getString());
		// No container was entered, so that summary is null rather than an empty string.
		assertNull(doc.de("TMP.CTN.TMP").getContent());
	}

	@Test
	void finderMatchesCodeDescriptionOrAdministration() {
		Fixture.data();
		create("ADM=ADM02", "COD=SL02", "DSC=Arms").store();
		create("ADM=ADM01", "COD=SL01", "DSC=High risk").store();
		F_selectivitylists f = F_selectivitylists.finder;
		// With no criteria every list is returned ordered by code: SL01 (instance 2) comes before
		// SL02 (instance 1).
		assertEquals(List.of("SL01", "SL02"), f.find(D_selectivitylists.class, Map.of()).stream().map(r -> r.get("COD")).toList());
		assertEquals(List.of(1), f.find(D_selectivitylists.class, Map.of("COD", "SL02")).stream().map(r -> r.get("instanceId")).toList());
		assertEquals(List.of(2), f.find(D_selectivitylists.class, Map.of("DSC", "High risk")).stream().map(r -> r.get("instanceId")).toList());
		assertEquals(List.of(2), f.find(D_selectivitylists.class, Map.of("ADM", "ADM01")).stream().map(r -> r.get("instanceId")).toList());
	}

	@Test
	void exportWritesTheHeaderAndOneElementPerEntry() {
		Fixture.data();
		create("ADM=ADM01", "COD=SL01", "DSC=R&D", "CMP.1.COD=C001", "CMP.1.NAM=Acme", "CTY.1.COD=CN", "CTY.2.COD=US", "TAR.1.COD=61051000",
				"CTN.1.COD=MSCU1234567").store();
		// The XML is built from stored instance 1, and whitespace between tags is removed so the
		// expected text matches in one piece.
		String xml = X_selectivitylists.getDocumentToXMLSpec().toXML(Store.read(D_selectivitylists.class, 1, ""))
				.replaceAll(">\\s+<", "><");
		// The & in the name is escaped as &amp;, countries without a name get an empty name
		// element, and tariff and container elements carry only a code.
		assertTrue(xml.contains(" id=\"1\"><Administration>ADM01</Administration><List_code>SL01</List_code>"
				+ "<List_name>R&amp;D</List_name><Company><code>C001</code><name>Acme</name></Company>"
				+ "<Country><code>CN</code><name/></Country><Country><code>US</code><name/></Country>"
				+ "<Tariff><code>61051000</code></Tariff><Container><code>MSCU1234567</code></Container></"), xml);
	}
}
