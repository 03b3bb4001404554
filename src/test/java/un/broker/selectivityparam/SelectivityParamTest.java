/*
 * Tests the selectivity parameter document. It covers the New defaults, the mandatory office and
 * hit values, and the rate checks: each rate lies from 0 to 100, a random rate does not exceed its
 * expected rate, and the expected rates sum to at most 100, with green taking the rest. It also
 * covers paired check boxes that exclude each other, what Modify locks, and the finder by office.
 * GOOD holds inputs that pass every rate and hit check, and create appends the test's own inputs
 * after them so that later values win. The data folder from Fixture.data() is kept in dir so one
 * test can edit a stored file.
 */
package un.broker.selectivityparam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;
import standin.Launcher;

class SelectivityParamTest {

	/**
	 * Expected rates of 10, 15 and 5 leave 70 for green, and each random rate (2, 3, 1) stays at
	 * or below its expected rate.
	 */
	private static final String[] GOOD = { "RAT.EXP.RED=10", "RAT.EXP.YEL=15", "RAT.EXP.BLU=5", "RAT.RDM.RED=2", "RAT.RDM.YEL=3",
			"RAT.RDM.BLU=1", "HIT.RED=3", "HIT.YEL=2", "HIT.BLU=1", "WGT.DCL=5000", "WGT.ITM=1000" };

	private Path dir;

	@BeforeEach
	void data() {
		dir = Fixture.data();
	}

	private static KDocument create(String... inputs) {
		List<String> all = new ArrayList<>(List.of(GOOD));
		all.addAll(List.of(inputs));
		return Fixture.open(D_SelectivityParam.class, "New", all.toArray(new String[0]));
	}

	@Test
	void newHasTheDefaultsAndIsStoredWithTheMandatoryFields() {
		KDocument doc = Fixture.open(D_SelectivityParam.class, "New");
		assertTrue(doc.de("WDE").getContent() instanceof java.util.Date);
		// Before any rate is typed, green is 100 and the random rates are 0.
		assertEquals("100", doc.de("RAT.EXP.GRE").getString());
		assertEquals("0", doc.de("RAT.RDM.RED").getString());
		assertEquals(List.of(true, false, true, false),
				List.of(doc.de("EXP").getContent(), doc.de("IMP").getContent(), doc.de("TYP.NOR").getContent(), doc.de("TYP.MIN").getContent()));

		KDocument stored = create("CUO.COD=CUO01");
		assertEquals(1, stored.store());
		// Green is 100 minus the other expected rates: 100 - (10 + 15 + 5) = 70.
		assertEquals("70", stored.de("RAT.EXP.GRE").getString());

		KDocument missing = create("HIT.YEL=");
		assertNull(missing.store());
		assertEquals(List.of("CUO.COD: Mandatory field", "HIT.YEL: Mandatory field"), missing.errors());
	}

	@Test
	void pairedCheckBoxesStayExclusive() {
		// IMP and TYP.MIN turn off their partners EXP and TYP.NOR, and with TYP.MIN the typed
		// weights are cleared and disabled.
		KDocument doc = Fixture.open(D_SelectivityParam.class, "New", "IMP=true", "WGT.DCL=5", "WGT.ITM=6", "TYP.MIN=true");
		assertEquals(false, doc.de("EXP").getContent());
		assertEquals(false, doc.de("TYP.NOR").getContent());
		assertNull(doc.de("WGT.DCL").getContent());
		assertFalse(doc.de("WGT.ITM").isEnabled());

		// Checking the partners again turns IMP and TYP.MIN off and enables both weights.
		for (String input : List.of("EXP=true", "TYP.NOR=true")) Launcher.type(doc, input);
		assertEquals(false, doc.de("IMP").getContent());
		assertEquals(false, doc.de("TYP.MIN").getContent());
		assertTrue(doc.de("WGT.DCL").isEnabled() && doc.de("WGT.ITM").isEnabled());
	}

	@Test
	void ratesThatBreakTheRulesAreNotStored() {
		// 120 is above 100, -1 is below 0, and the yellow random rate of 40 exceeds its expected
		// 15, so both yellow fields are flagged; -2 is negative and x is not a number.
		KDocument doc = create("CUO.COD=CUO01", "RAT.EXP.SCA=120", "RAT.RDM.RED=-1", "RAT.RDM.YEL=40", "HIT.RED=-2", "HIT.YEL=x");
		assertNull(doc.store());
		assertEquals(List.of("RAT.EXP.YEL: Random rate must not exceed the expected rate",
				"RAT.EXP.SCA: Rate must be a number from 0 to 100",
				"RAT.RDM.RED: Rate must be a number from 0 to 100",
				"RAT.RDM.YEL: Random rate must not exceed the expected rate",
				"HIT.RED: Hit value must be a number, 0 or more",
				"HIT.YEL: Hit value must be a number, 0 or more"), doc.errors());
	}

	@Test
	void expectedRatesMustNotExceed100AndGreenTakesTheRest() {
		// 60 + 30 + 20 = 110 exceeds 100, so each of the three expected rates carries the sum
		// error.
		KDocument over = create("CUO.COD=CUO01", "RAT.EXP.RED=60", "RAT.EXP.YEL=30", "RAT.EXP.BLU=20");
		assertNull(over.store());
		assertEquals(List.of("RAT.EXP.RED", "RAT.EXP.YEL", "RAT.EXP.BLU"),
				over.errors().stream().map(m -> m.substring(0, m.indexOf(':'))).toList());
		assertTrue(over.errors().get(0).endsWith("The sum of the expected rates must not exceed 100"));

		// 33.3 + 33.3 + 33.4 is exactly 100, so decimal rates are accepted and green becomes 0.
		for (String input : List.of("RAT.EXP.RED=33.3", "RAT.EXP.YEL=33.3", "RAT.EXP.BLU=33.4")) Launcher.type(over, input);
		assertEquals(1, over.store());
		assertEquals("0", over.de("RAT.EXP.GRE").getString());
	}

	@Test
	void modifyLocksTheDirectionAndFixesTheType() throws Exception {
		create("CUO.COD=CUO01", "IMP=true", "TYP.MIN=true").store();
		// Modify locks the direction, keeps IMP's stored value, and for a stored minor type
		// disables both weights.
		KDocument min = Fixture.open(D_SelectivityParam.class, "Modify", "id=1");
		assertFalse(min.de("EXP").isEnabled() || min.de("IMP").isEnabled());
		assertFalse(min.de("WGT.DCL").isEnabled() || min.de("WGT.ITM").isEnabled());
		assertEquals(true, min.de("IMP").getContent());

		create("CUO.COD=CUO02").store();
		// parameters kept before the type existed have no NOR and MIN
		Path file = dir.resolve("store/un.broker.selectivityparam.D_SelectivityParam/2.txt");
		// The regex deletes each stored line whose key starts with TYP., leaving the rest of
		// instance 2 as it was.
		Files.writeString(file, Files.readString(file).replaceAll("TYP\\.\\w+\t.*\n", ""));
		KDocument reset = Fixture.open(D_SelectivityParam.class, "Modify", "id=2");
		// Modify then falls back to the normal type, so the weights are enabled.
		assertEquals(List.of(true, false), List.of(reset.de("TYP.NOR").getContent(), reset.de("TYP.MIN").getContent()));
		assertTrue(reset.de("WGT.DCL").isEnabled());
	}

	@Test
	void finderFindsParametersByOffice() {
		create("CUO.COD=CUO02").store();
		create("CUO.COD=CUO01", "IMP=true").store();
		// With no criteria both rows come back ordered by office, CUO01 before CUO02, although
		// CUO02 was stored first.
		assertEquals(List.of("CUO01", "CUO02"),
				F_SelectivityParam.finder.find(D_SelectivityParam.class, Map.of()).stream().map(r -> r.get("CUO.COD")).toList());
		List<Map<String, Object>> found = F_SelectivityParam.finder.find(D_SelectivityParam.class, Map.of("CUO.COD", "CUO01"));
		assertEquals(1, found.size());
		assertEquals(true, found.get(0).get("IMP"));
	}
}
