/*
 * Tests Eurotrace extraction requests. Storing returns an id only when EXT.PRD is set, and
 * otherwise returns null and reports the field. F_Eurotrace.finder returns every request when
 * given no criteria, filters by EXT.PRD, and sorts by period and then by name.
 */
package un.eurotrace.extractions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;

class EurotraceTest {

	@Test
	void requestIsStoredOnlyWithAPeriod() {
		Fixture.data();
		KDocument doc = Fixture.open(D_Eurotrace.class, "Request", "EXT.PRD=2026-01", "EXT.NAM=jan.txt");
		assertEquals(1, doc.store());

		KDocument missing = Fixture.open(D_Eurotrace.class, "Request", "EXT.NAM=x.txt");
		assertNull(missing.store());
		assertEquals(List.of("EXT.PRD: Mandatory field"), missing.errors());
	}

	@Test
	void finderMatchesThePeriodAndSortsByPeriodThenName() {
		Fixture.data();
		for (String[] ext : new String[][] { { "2026-02", "b.txt" }, { "2026-01", "z.txt" }, { "2026-01", "a.txt" } }) {
			Fixture.open(D_Eurotrace.class, "Request", "EXT.PRD=" + ext[0], "EXT.NAM=" + ext[1]).store();
		}
		// With empty criteria all three requests come back: the 2026-01 rows, a.txt before z.txt,
		// then the 2026-02 row.
		List<Map<String, Object>> all = F_Eurotrace.finder.find(D_Eurotrace.class, Map.of());
		assertEquals(List.of("a.txt", "z.txt", "b.txt"), all.stream().map(r -> r.get("EXT.NAM")).toList());

		List<Map<String, Object>> jan = F_Eurotrace.finder.find(D_Eurotrace.class, Map.of("EXT.PRD", "2026-01"));
		// The January requests were stored second (z.txt, id 2) and third (a.txt, id 3), so
		// sorting by name lists id 3 first.
		assertEquals(List.of(3, 2), jan.stream().map(r -> r.get("instanceId")).toList());
	}
}
