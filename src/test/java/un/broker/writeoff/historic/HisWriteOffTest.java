/*
 * Stores two write-off history entries, one with exit details and a weight and one with only a
 * type, a reference and a SAD number. It then checks that the document's first finder selects each
 * entry by SAD.NBR or by IDE.TYP and returns its stored fields as text.
 */
package un.broker.writeoff.historic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;

class HisWriteOffTest {

	@Test
	void entryIsRecordedAndFoundBySadNumberOrType() {
		Fixture.data();
		KDocument doc = Fixture.open(D_HisWriteOff.class, "Create", "IDE.TYP=EXIT", "IDE.REF=R1", "IDE.INS=5",
				"CUO.COD=CUO01", "SAD.NBR=123", "SAD.DAT=01/12/2026", "EXT.WGT=100");
		assertEquals(1, doc.store());
		Fixture.open(D_HisWriteOff.class, "Create", "IDE.TYP=T1", "IDE.REF=R2", "SAD.NBR=124").store();

		F_HisWriteOff finder = (F_HisWriteOff) doc.getFinders().get(0);
		List<Map<String, Object>> bySad = finder.find(D_HisWriteOff.class, Map.of("SAD.NBR", "123"));
		assertEquals(1, bySad.size());
		assertEquals("R1", bySad.get(0).get("IDE.REF"));
		assertEquals("100", bySad.get(0).get("EXT.WGT"));

		// Only the second entry has type T1, so the result is its single SAD number, 124.
		List<Map<String, Object>> byType = finder.find(D_HisWriteOff.class, Map.of("IDE.TYP", "T1"));
		assertEquals(List.of("124"), byType.stream().map(r -> r.get("SAD.NBR")).toList());
	}
}
