/*
 * Tests the selectivity special criterion document. Office and administration default from the
 * user's lists, the fields are mandatory, and the office must be authorised. The tests also cover
 * validity dates on New and on Modify, overlap with a stored criterion of the same office and
 * code, the read-only operations, conditions that count as empty without a description, and the
 * finder. day builds dates relative to today, and criterion opens a New document with all
 * mandatory fields, followed by any extra inputs. Each test starts with user.properties
 * authorising offices CUO01 and CUO02 and administrations ADM07 and ADM08.
 */
package un.broker.selsplcriteria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import standin.Fixture;
import standin.Launcher;
import standin.Store;

class D_SelSplCriteriaTest {

	/**
	 * The first entry of each list becomes the default: CUO01 for the office and ADM07 for the
	 * administration.
	 */
	private static final String USER = "offices=CUO01,CUO02\nadministrations=ADM07,ADM08\n";

	@BeforeEach
	void data() {
		Fixture.data("user.properties", USER);
	}

	/** A date that many days from today, as typed. */
	private static String day(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/** A new criterion with every mandatory field, plus the inputs given. */
	private static KDocument criterion(String... more) {
		// The start is tomorrow, so it passes the New rule that a start be at least today; the end
		// is left open.
		String[] base = {"COD=SC1", "NAM=Textiles", "CRI=R1", "LAN.CLR=Red", "LAN.EXC=20", "DAT.BEG=" + day(1)};
		// Extra inputs go after the base ones, so a repeated path such as DAT.BEG takes the later
		// value.
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return Fixture.open(D_SelSplCriteria.class, "New", all);
	}

	@Test
	void createDefaultsOfficeAndAdministrationAndNeedsTheMandatoryFields() {
		KDocument empty = Fixture.open(D_SelSplCriteria.class, "New");
		assertEquals("CUO01", empty.de("CUO.COD").getString());
		assertEquals("ADM07", empty.de("ADM").getString());
		assertNull(empty.store());
		assertEquals(List.of("COD: Mandatory field", "NAM: Mandatory field", "LAN.CLR: Mandatory field",
				"LAN.EXC: Mandatory field", "DAT.BEG: Mandatory field", "CRI: Mandatory field"), empty.errors());

		KDocument doc = criterion("DAT.END=" + day(30));
		assertEquals(1, doc.store());
		assertEquals(List.of(), doc.errors());
	}

	@Test
	void officeNotAuthorisedForTheUser() {
		// CUO03 is outside the authorised offices, and that is the only error.
		KDocument doc = criterion("CUO.COD=CUO03");
		assertNull(doc.store());
		assertEquals(List.of("CUO.COD: Office not authorised"), doc.errors());
	}

	@Test
	void emptyAuthorisedListsGiveNoDefaultAndAllowEveryOffice() {
		// Rewrites user.properties over the one from data(), with both lists empty.
		Fixture.data("user.properties", "offices=\nadministrations=\n");
		KDocument doc = criterion();
		// Both fields read as empty, so no default is taken, and an office outside any list is
		// then accepted.
		assertEquals("", doc.de("CUO.COD").getString(""));
		assertEquals("", doc.de("ADM").getString(""));
		Launcher.type(doc, "CUO.COD=CUO03");
		assertEquals(1, doc.store());
	}

	@Test
	void validityDatesOnNew() {
		KDocument past = criterion("DAT.BEG=" + day(-1));
		assertNull(past.store());
		// Yesterday is refused as a start; today is allowed, since the next case fails only on the
		// end date.
		assertEquals(List.of("DAT.BEG: Start of validity should be at least today's date"), past.errors());

		KDocument today = criterion("DAT.BEG=" + day(0), "DAT.END=" + day(0));
		assertNull(today.store());
		// An end equal to the start fails on both fields, so the end must be strictly later.
		assertEquals(List.of("DAT.BEG: End date must be after start date", "DAT.END: End date must be after start date"),
				today.errors());
	}

	@Test
	void overlapWithAStoredCriterionOfTheSameOfficeAndCode() {
		// The stored period runs from day 10 to day 20.
		assertEquals(1, criterion("DAT.BEG=" + day(10), "DAT.END=" + day(20)).store());

		// overlapping: same office and code, open end that starts before the stored one ends
		KDocument overlap = criterion("DAT.BEG=" + day(20));
		// Starting on day 20, the stored end day, already counts as an overlap.
		assertNull(overlap.store());
		assertTrue(overlap.errors().contains("COD: Office and Code overlaps with existing one"), overlap.errors().toString());

		// not overlapping: before the stored period, another code, another office
		assertEquals(2, criterion("DAT.BEG=" + day(1), "DAT.END=" + day(9)).store());
		// An open end from day 15 is accepted for code SC2 here and for office CUO02 below,
		// because only criteria with the same office and code are compared.
		assertEquals(3, criterion("COD=SC2", "DAT.BEG=" + day(15)).store());
		assertEquals(4, criterion("CUO.COD=CUO02", "DAT.BEG=" + day(15)).store());
	}

	@Test
	void modifyKeepsTheStoredEndDateAndLetsItOnlyComeEarlier() {
		assertEquals(1, criterion("DAT.END=" + day(30)).store());

		// Day 31 is later than the stored end of day 30, which TMP.DAT.END keeps for the
		// comparison.
		KDocument later = Fixture.open(D_SelSplCriteria.class, "Modify", "id=1", "DAT.END=" + day(31));
		assertEquals(day(30), later.de("TMP.DAT.END").getString());
		// Office, code and start are locked on Modify.
		assertFalse(later.de("CUO.COD").isEnabled() || later.de("COD").isEnabled() || later.de("DAT.BEG").isEnabled());
		assertNull(later.store());
		assertEquals(List.of("DAT.END: End date may be brought earlier, but not cleared nor set later"), later.errors());

		// Clearing the end is refused just as a later end is.
		KDocument cleared = Fixture.open(D_SelSplCriteria.class, "Modify", "id=1", "DAT.END=");
		assertNull(cleared.store());
		assertEquals(List.of("DAT.END: End date may be brought earlier, but not cleared nor set later"), cleared.errors());

		// An earlier end of day 20 with a new name stores back into instance 1, and View Criteria
		// shows the new end.
		KDocument earlier = Fixture.open(D_SelSplCriteria.class, "Modify", "id=1", "NAM=Cotton", "DAT.END=" + day(20));
		assertEquals(1, earlier.store());
		assertEquals(day(20), Fixture.open(D_SelSplCriteria.class, "View Criteria", "id=1").de("DAT.END").getString());
	}

	@Test
	void modifiedEndDateMustFollowStartAndToday() {
		// a criterion that started in the past (kept as the server would have it)
		KDocument started = criterion("DAT.BEG=" + day(-10), "DAT.END=" + day(10));
		// Store.save keeps a start ten days in the past, which store() on New refuses, as
		// validityDatesOnNew shows.
		assertEquals(1, Store.save(started));

		// Day -11 is before the start of day -10.
		KDocument beforeStart = Fixture.open(D_SelSplCriteria.class, "Modify", "id=1", "DAT.END=" + day(-11));
		assertNull(beforeStart.store());
		assertEquals(List.of("DAT.END: End date must be after start date"), beforeStart.errors());

		// Day 0 follows the start but is not after today, so the end must be tomorrow or later.
		KDocument today = Fixture.open(D_SelSplCriteria.class, "Modify", "id=1", "DAT.END=" + day(0));
		assertNull(today.store());
		assertEquals(List.of("DAT.END: End date must be after today's date"), today.errors());
	}

	@Test
	void otherOperationsAreReadOnly() {
		assertEquals(1, criterion().store());
		KDocument view = Fixture.open(D_SelSplCriteria.class, "View Criteria", "id=1");
		// View Criteria disables the fields but still shows the stored values.
		assertFalse(view.de("NAM").isEnabled() || view.de("DAT.END").isEnabled());
		assertEquals("Textiles", view.de("NAM").getString());
	}

	@Test
	void conditionsWithoutDescriptionCountAsEmpty() {
		// Condition 2 has an operator and value but no description, and condition 3 only a blank
		// description, so both count as empty, while condition 1 does not.
		KDocument doc = criterion("VAR.1.DSC=Country of origin", "VAR.1.STX=CTY", "VAR.1.OPE=equal", "VAR.1.VAL=CN",
				"VAR.2.OPE=equal", "VAR.2.VAL=FR", "VAR.3.DSC= ");
		assertFalse(((DataSet) doc.ds("VAR.1")).isEmpty());
		assertTrue(((DataSet) doc.ds("VAR.2")).isEmpty());
		assertTrue(((DataSet) doc.ds("VAR.3")).isEmpty());
		// The empty conditions do not block storing, and condition 1's value reads back.
		assertEquals(1, doc.store());
		assertEquals("CN", Fixture.open(D_SelSplCriteria.class, "View Criteria", "id=1").de("VAR.1.VAL").getString());
	}

	@Test
	void findCriteriaByOfficeCodeOrDates() {
		// Instance 1 is CUO01 and SC1 for days 1 to 9; instance 2 is CUO02 and SC1 from day 1;
		// instance 3 is CUO01 and SC2 from day 5.
		assertEquals(1, criterion("DAT.BEG=" + day(1), "DAT.END=" + day(9)).store());
		assertEquals(2, criterion("CUO.COD=CUO02", "DAT.BEG=" + day(1)).store());
		assertEquals(3, criterion("COD=SC2", "DAT.BEG=" + day(5)).store());

		assertEquals(List.of(2), ids(Map.of("CUO.COD", "CUO02")));
		// Code SC1 matches instances 1 and 2 across both offices, in ascending id.
		assertEquals(List.of(1, 2), ids(Map.of("COD", "SC1")));
		assertEquals(List.of(3), ids(Map.of("DAT.BEG", day(5))));
		// Both criteria must match, so office CUO01 with an end of day 9 gives only instance 1.
		assertEquals(List.of(1), ids(Map.of("CUO.COD", "CUO01", "DAT.END", day(9))));
	}

	/**
	 * Runs the finder and keeps only the instanceId of each row, in the order returned.
	 */
	private static List<Object> ids(Map<String, String> criteria) {
		return F_SelSplCriteria.finder.find(D_SelSplCriteria.class, criteria).stream().map(r -> r.get("instanceId")).toList();
	}
}
