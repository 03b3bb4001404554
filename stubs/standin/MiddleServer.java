// The stand-in server: it answers the middle events that the documents send, from its data and store.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.util.calendar.DateValue;

/**
 * Computes the answer of a middle event from the request, the clock, the user's profile, the
 * reference tables and the store. An event numbers differently per document, so the answers are
 * chosen by document class and event; an unknown event has no result.
 */
public final class MiddleServer {

	private MiddleServer() {
	}

	public static TransactionEvent apply(Document doc, int eventId, DataSet request) {
		try {
			return new TransactionEvent(answer(doc, eventId, request), null);
		} catch (RuntimeException ex) {
			return new TransactionEvent(null, ex);
		}
	}

	static DataSet answer(Document doc, int eventId, DataSet request) {
		DataSet result = new DataSet();
		switch (eventId) {
		case 8676: // the server date
			result.add("DAT").setContent(new DateValue(new Date().getTime()));
			return result;
		case 8685: // the server time
			result.add("TIM").setContent(new Date());
			return result;
		default:
		}
		switch (doc.getClass().getSimpleName() + ":" + eventId) {
		case "D_Sections:1047": // the user's authorized offices and owner declarants
		case "D_ExitNote:2030":
		case "D_ItemExitNote:2029":
		case "D_InspAct:2578":
		case "D_SelSplCriteria:2074":
		case "D_asysad:3054":
			result.add("User authorized customs offices").setContent(StandIn.user("offices"));
			result.add("USR_AUTHORIZED_CUOS").setContent(StandIn.user("offices"));
			result.add("Owner declarant").setContent(StandIn.user("declarants"));
			return result;
		case "D_SelSplCriteria:2075": // the user's authorized selectivity administrations
			result.add("User authorized selectivity administrations").setContent(StandIn.user("administrations"));
			return result;
		case "D_InspAct:2576": // CHK_SAD: the stored declaration of the office and registration, as the server reads it
			result.setContent(declaration(request));
			return result;
		case "D_InspAct:8678": // the server date and time (of a confirmation)
			result.add("DAT").setContent(new Date());
			return result;
		case "D_asysad:3876": // HT_TAR_TAB2: the column S3 of the tariff line (UOM_COD1: its supplementary unit, blank if none)
			result.add("it").setContent(tariffColumn(request));
			return result;
		case "D_SelSplCriteria:1074": // CHK_OFFICE: ERR 1 when a stored criterion of the office and code overlaps the dates
			result.add("ERR").setContent(overlaps(doc.getClass(), request) ? "1" : "0");
			return result;
		case "D_asysad:2028": // CHK_ACC: the payment account (accounts.csv) valid at AST.DAT: VLD, TYP, owners, PIN, period, OTP
			return account(accountRow(request.de("ACC.COD"), (Date) request.de("AST.DAT").getContent()), result);
		case "D_asysad:2029": // CHK_CRE_ACC / CHK_PRE_ACC: the credit (C) or prepayment (P) account, type 3 when suspended
		case "D_asysad:2030":
			result.setContent(paymentAccount(accountRow(request.de("ACC.COD"), null), eventId == 2029 ? "C" : "P"));
			return result;
		case "D_asysad:2031": // CHK_BAL: the balance of the account of the type ("1" credit, "2" prepayment)
			return balance(accountRow(request.de("COD"), null), "1".equals(request.de("TYP").getString("")) ? "C" : "P", result);
		case "D_asysad:7124": // CHK_OTP: the one-time password against the user's (user.properties otp)
			boolean otp = !StandIn.user("otp").isEmpty() && StandIn.user("otp").equals(request.de("OTP").getString("").trim());
			result.add("FLG").setContent(otp);
			result.add("ERR").setContent(otp ? null : "Invalid One Time Password");
			return result;
		case "D_asysad:1690": // SR_VERIFY_DEC_CMP_AUTH: whether authorizations.csv lets the declarant act for the company today
			result.add("RES").setContent(!StandIn.rows("authorizations", new Date(), new String[] { "DEC_COD", "CMP_COD" },
					new Object[] { request.de("DEC").getString(""), request.de("CMP").getString("") }).isEmpty());
			return result;
		case "D_asysad:11117": // CHK_SCAN: the scanned document (scanned.csv) of the reference and date (and code, declarant when asked)
			return scanned(request.ds("SCN"), result);
		case "D_asysad:2039": // CHK_KEYS: the stored declaration of the same office, declarant, year and number
			result.setContent(sameKeys(doc.getClass(), request));
			return result;
		case "D_asysad:5360": // SR_GET_HS_DESCRIPTION: HSDESC, the description (TAR_DSC) of the tariff line of NB1, NB2 at DAT; none without a line
			return hsDescription(tariffLine(request.de("NB1"), request.de("NB2"), (Date) request.de("DAT").getContent()), result);
		case "D_asysad:1030": // CHK_TAR: ERR 0 when NB1, NB2 is a tariff line at DAT, else 1
			result.add("ERR").setContent(tariffLine(request.de("NB1"), request.de("NB2"), (Date) request.de("DAT").getContent()) == null ? "1" : "0");
			return result;
		case "D_asysad:5390": // GET_VALUE_FILE_PARAM: the value file (valuefile.csv) of the commodity code, origin and export country: TAR.HSC.TSC
			return valueFile(request, result);
		case "D_asysad:8681": // CHK_TSC: TSC, a specification code of the value file for NB1, NB2; none when it has none
			return specification(request, result);
		case "D_asysad:7098": // CHK_INPUT: the input (program_inputs.csv) of the program COD for TAR.COD, TAR.SPC: ERR and INT
			return programInput(request, result);
		case "D_asysad:7099": // CHK_PRODUCT: the product (program_products.csv) of the program and company for TAR.COD, TAR.SPC: ERR, UOW, DSC
			return programProduct(request, result);
		case "D_asysad:1223": // BLK_FIND: the black book (blackbook.csv) line of the VIN at WDE: SRP, FOB; ERR 1 none, 2 several
			return blackBook(request, result);
		case "D_asysad:2042": // CHK_CONT_BOL: ERR 0 when the container CTN is on the bill of lading BOL of the manifest MAN of the office CUO (manifest.csv), else 1
			result.add("ERR").setContent(StandIn.rows("manifest", null, new String[] { "CUO_COD", "MAN_REF", "BOL_REF", "CTN_IDT" },
					new Object[] { request.de("CUO").getString(""), request.de("MAN").getString(""), request.de("BOL").getString(""),
							request.de("CTN").getString("") }).isEmpty() ? "1" : "0");
			return result;
		case "D_asysad:101124": // CHK_LIC: ERR 0 when the licence COD (licences.csv) is valid at DAT, else 1
			result.add("ERR").setContent(StandIn.rows("licences", (Date) request.de("DAT").getContent(), new String[] { "LIC_COD" },
					new Object[] { request.de("COD").getString("") }).isEmpty() ? "1" : "0");
			return result;
		default:
			return null;
		}
	}

	/** The stored declaration whose IDE.CUO.COD, DEC.COD, DEC.REF.YER and DEC.REF.NBR are the request's, as a read item with keys.instanceId; or null. */
	static DocumentRead_Item sameKeys(Class<?> type, DataSet request) {
		for (Map<String, Object> stored : Store.all(type)) {
			boolean same = true;
			for (String path : new String[] { "IDE.CUO.COD", "DEC.COD", "DEC.REF.YER", "DEC.REF.NBR" }) {
				String asked = request.de(path).getString("").trim(), kept = DataField.format(stored.get(path));
				same &= asked.equals(kept == null ? "" : kept.trim());
			}
			if (!same) continue;
			DataSet found = new DataSet();
			found.getKeys().de("instanceId").setContent(stored.get("instanceId"));
			return new DocumentRead_Item(found, 0);
		}
		return null;
	}

	/** The stored declaration whose IDE.CUO.COD and IDE.REG.SER/NBR/DAT are the request's IDE.CUO.COD and SAD.REG.*, or null. */
	static DocumentRead_Item declaration(DataSet request) {
		Class<? extends KDocument> type;
		try {
			type = Class.forName("un.broker.asysad.D_asysad").asSubclass(KDocument.class);
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
		for (Map<String, Object> stored : Store.all(type)) {
			if (!same(stored.get("IDE.CUO.COD"), request.de("IDE.CUO.COD")) || !same(stored.get("IDE.REG.SER"), request.de("SAD.REG.SER"))
					|| !same(stored.get("IDE.REG.NBR"), request.de("SAD.REG.NBR")) || !same(stored.get("IDE.REG.DAT"), request.de("SAD.REG.DAT"))) continue;
			KDocument sad = Store.read(type, (Integer) stored.get("instanceId"), "");
			sad.add("PRV_VER"); // the previous version of the declaration: the stand-in's store keeps none
			return new DocumentRead_Item(sad, 0);
		}
		return null;
	}

	private static boolean same(Object stored, DataField asked) {
		String a = asked.getString("").trim();
		return !a.isEmpty() && stored != null && a.equals(DataField.format(stored).trim());
	}

	/** The column named by the request's S3 in the UN_TAR_TAB line of its HS6_COD, TAR_PR1, TAR_PR2 valid at WDE, or null. */
	static Object tariffColumn(DataSet request) {
		String[] keys = { "HS6_COD", "TAR_PR1", "TAR_PR2" };
		Object[] values = { request.de("HS6_COD").getString(""), request.de("TAR_PR1").getString(""), request.de("TAR_PR2").getString("") };
		List<Map<String, String>> rows = StandIn.rows("UN_TAR_TAB", (Date) request.de("WDE").getContent(), keys, values);
		return rows.isEmpty() ? null : rows.get(0).get(request.de("S3").getString(""));
	}

	/** Whether a stored document has the request's COD and CUO.COD and a DAT.BEG..DAT.END period (no END: open) meeting the request's. */
	static boolean overlaps(Class<?> type, DataSet request) {
		Date beg = (Date) request.de("DAT.BEG").getContent(), end = (Date) request.de("DAT.END").getContent();
		for (Map<String, Object> stored : Store.all(type)) {
			if (!String.valueOf(stored.get("COD")).trim().equals(request.de("COD").getString("").trim())
					|| !String.valueOf(stored.get("CUO.COD")).trim().equals(request.de("CUO.COD").getString("").trim())) continue;
			Date sBeg = (Date) stored.get("DAT.BEG"), sEnd = (Date) stored.get("DAT.END");
			if ((end == null || sBeg == null || !sBeg.after(end)) && (sEnd == null || beg == null || !sEnd.before(beg))) return true;
		}
		return false;
	}

	/** The payment account of the code in accounts.csv (ACC_COD, ACC_TYP C/P, ACC_STA A/S, CMP_COD, DEC_COD, PIN_MD5, BAL, OVD, OTP, VALID_FROM, VALID_TO), valid at the date if one is given; or null. */
	static Map<String, String> accountRow(DataField code, Date at) {
		List<Map<String, String>> rows = StandIn.rows("accounts", at, new String[] { "ACC_COD" }, new Object[] { code.getString("").trim() });
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** CHK_ACC: VLD "0" for no account; else its type, owners, PIN (MD5), period and whether it and the user take one-time passwords. */
	static DataSet account(Map<String, String> acc, DataSet result) {
		result.add("VLD").setContent(acc == null ? "0" : "1");
		if (acc == null) return result;
		result.add("TYP").setContent(acc.get("ACC_TYP"));
		DataSet own = result.seg("ACC").seg("OWN");
		own.add("CMP").setContent(acc.get("CMP_COD"));
		own.add("DEC").setContent(acc.get("DEC_COD"));
		own.seg("PIN").seg("VAL").add("PIN").setContent(acc.get("PIN_MD5"));
		result.ds("ACC").seg("DAT").add("BEG").setContent(day(acc.get("VALID_FROM")));
		result.ds("ACC").ds("DAT").add("END").setContent(day(acc.get("VALID_TO")));
		result.seg("OTP").add("FLG").setContent("Y".equals(acc.get("OTP")));
		result.ds("OTP").add("USR").setContent(!StandIn.user("otp").isEmpty());
		return result;
	}

	/** The account if it is of the type: type 3 when suspended, else with its maximum overdraft (ACC.AMT); null when not of the type. */
	static DocumentRead_Item paymentAccount(Map<String, String> acc, String type) {
		if (acc == null || !type.equals(acc.get("ACC_TYP"))) return null;
		if ("S".equals(acc.get("ACC_STA"))) return new DocumentRead_Item(null, 3);
		DataSet found = new DataSet();
		found.seg("ACC").add("AMT").setContent(StandIn.value(acc.get("OVD")));
		return new DocumentRead_Item(found, 0);
	}

	/** CHK_BAL: Err_flg "0" and the balance BAL of an account of the type, else the message of a missing account. */
	static DataSet balance(Map<String, String> acc, String type, DataSet result) {
		boolean found = acc != null && type.equals(acc.get("ACC_TYP"));
		result.add("Err_flg").setContent(found ? "0" : "Payment account not found");
		result.add("BAL").setContent(found ? StandIn.value(acc.get("BAL")) : null);
		return result;
	}

	/** CHK_SCAN: the instanceId and declarant of the scanned.csv row (SCN_ID, SCN_COD = reference, SCN_DAT, ATD_COD, DEC_COD) of the REF and DAT, and of the COD and DEC when given; no instanceId when none. */
	static DataSet scanned(DataSet scn, DataSet result) {
		List<String> cols = new ArrayList<>(List.of("SCN_COD", "SCN_DAT"));
		Object dat = scn.de("DAT").getContent();
		if (dat instanceof String) dat = typedDay((String) dat); // an item's SCN.DAT holds the date as typed (dd/MM/yyyy)
		List<Object> vals = new ArrayList<>(List.of(scn.de("REF").getString("").trim(), dat instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format(dat) : ""));
		for (String[] asked : new String[][] { { "COD", "ATD_COD" }, { "DEC", "DEC_COD" } }) {
			if (scn.de(asked[0]) == null || scn.de(asked[0]).getString("").trim().isEmpty()) continue;
			cols.add(asked[1]);
			vals.add(scn.de(asked[0]).getString("").trim());
		}
		List<Map<String, String>> rows = StandIn.rows("scanned", null, cols.toArray(new String[0]), vals.toArray());
		result.add("instanceId").setContent(rows.isEmpty() ? null : StandIn.value(rows.get(0).get("SCN_ID")));
		result.add("DEC").setContent(rows.isEmpty() ? null : rows.get(0).get("DEC_COD"));
		return result;
	}

	/** The tariff line (UN_TAR_TAB) of an 8-character NB1 (HS6_COD, TAR_PR1) and NB2 (TAR_PR2) valid at the date, or null. */
	static Map<String, String> tariffLine(DataField nb1, DataField nb2, Date at) {
		String hs = nb1.getString("").trim();
		if (hs.length() != 8) return null;
		List<Map<String, String>> rows = StandIn.rows("UN_TAR_TAB", at, new String[] { "HS6_COD", "TAR_PR1", "TAR_PR2" },
				new Object[] { hs.substring(0, 6), hs.substring(6), nb2.getString("").trim() });
		return rows.isEmpty() ? null : rows.get(0);
	}

	static DataSet hsDescription(Map<String, String> line, DataSet result) {
		if (line != null) result.add("HSDESC").setContent(line.get("TAR_DSC"));
		return result;
	}

	/** The value file rows (TSC_COD, NB1, NB2, ORG_COD, EPT_COD, MRG, MAN_MIN, MAN_MAX, CAL_NBR, CAL_MIN, CAL_MAX, CAL_AVR, CAL_CUR) of the commodity code and countries (and NB5 when given). */
	static DataSet valueFile(DataSet request, DataSet result) {
		DataSet hsc = request.ds("TAR").ds("HSC");
		String nb5 = hsc.de("NB5").getString("").trim();
		List<Map<String, String>> rows = StandIn.rows("valuefile", null, new String[] { "NB1", "NB2", "ORG_COD", "EPT_COD" },
				new Object[] { hsc.de("NB1").getString(""), hsc.de("NB2").getString(""), request.de("GDS.ORG.CTY").getString(""),
						request.de("GEN.CTY.EPT.COD").getString("") });
		rows.removeIf(row -> !nb5.isEmpty() && !nb5.equals(row.get("TSC_COD")));
		if (rows.isEmpty()) return result;
		Map<String, String> row = rows.get(0);
		DataSet tsc = result.seg("TAR").seg("HSC").seg("TSC");
		tsc.add("MRG").setContent(StandIn.value(row.get("MRG")));
		tsc.seg("MAN").add("MIN").setContent(StandIn.value(row.get("MAN_MIN")));
		tsc.ds("MAN").add("MAX").setContent(StandIn.value(row.get("MAN_MAX")));
		for (String c : new String[] { "NBR", "MIN", "MAX", "AVR", "CUR" }) tsc.seg("CAL").add(c).setContent(StandIn.value(row.get("CAL_" + c)));
		return result;
	}

	static DataSet specification(DataSet request, DataSet result) {
		List<Map<String, String>> rows = StandIn.rows("valuefile", null, new String[] { "NB1", "NB2" },
				new Object[] { request.de("NB1").getString(""), request.de("NB2").getString("") });
		if (!rows.isEmpty()) result.add("TSC").setContent(rows.get(0).get("TSC_COD"));
		return result;
	}

	/** ERR 3 when the program has no input (PRG_COD, TAR_COD, TAR_SPC, UOW_COD, ADD_DSC), 1 when not this one, else 0 and INT (UOW.COD, TAR.ADD.DSC). */
	static DataSet programInput(DataSet request, DataSet result) {
		String prg = request.de("COD").getString("").trim();
		List<Map<String, String>> rows = StandIn.rows("program_inputs", null, new String[] { "PRG_COD", "TAR_COD", "TAR_SPC" },
				new Object[] { prg, request.de("TAR.COD").getString(""), request.de("TAR.SPC").getString("") });
		result.add("ERR").setContent(StandIn.rows("program_inputs", null, new String[] { "PRG_COD" }, new Object[] { prg }).isEmpty() ? 3 : rows.isEmpty() ? 1 : 0);
		if (rows.isEmpty()) return result;
		DataSet input = new DataSet();
		input.seg("UOW").add("COD").setContent(rows.get(0).get("UOW_COD"));
		input.seg("TAR").seg("ADD").add("DSC").setContent(rows.get(0).get("ADD_DSC"));
		result.add("INT").setContent(input);
		return result;
	}

	/** ERR 3 when the program has no product (PRG_COD, CMP_COD, TAR_COD, TAR_SPC, UOW_COD, PRD_DSC), 1 when not this one of the company, else 0, UOW and DSC. */
	static DataSet programProduct(DataSet request, DataSet result) {
		String prg = request.de("AUT.PRG.COD").getString("").trim();
		List<Map<String, String>> rows = StandIn.rows("program_products", null, new String[] { "PRG_COD", "CMP_COD", "TAR_COD", "TAR_SPC" },
				new Object[] { prg, request.de("PRG.CMP.COD").getString(""), request.de("TAR.COD").getString(""), request.de("TAR.SPC").getString("") });
		result.add("ERR").setContent(StandIn.rows("program_products", null, new String[] { "PRG_COD" }, new Object[] { prg }).isEmpty() ? 3 : rows.isEmpty() ? 1 : 0);
		if (rows.isEmpty()) return result;
		result.add("UOW").setContent(rows.get(0).get("UOW_COD"));
		result.add("DSC").setContent(rows.get(0).get("PRD_DSC"));
		return result;
	}

	/** The black book line (VIN, SRP, FOB, VALID_FROM, VALID_TO) of the VIN at WDE: SRP and FOB when one, else ERR 1 (none) or 2 (several). */
	static DataSet blackBook(DataSet request, DataSet result) {
		List<Map<String, String>> rows = StandIn.rows("blackbook", (Date) request.de("WDE").getContent(), new String[] { "VIN" },
				new Object[] { request.de("VIN").getString("") });
		if (rows.size() != 1) {
			result.add("ERR").setContent(rows.isEmpty() ? 1 : 2);
			return result;
		}
		result.add("SRP").setContent(StandIn.value(rows.get(0).get("SRP")));
		result.add("FOB").setContent(StandIn.value(rows.get(0).get("FOB")));
		return result;
	}

	/** A date typed dd/MM/yyyy, or null when it is none. */
	private static Date typedDay(String typed) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("dd/MM/yyyy");
			in.setLenient(false);
			return in.parse(typed.trim());
		} catch (ParseException ex) {
			return null;
		}
	}

	private static Date day(String cell) {
		try {
			return cell == null || cell.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(cell);
		} catch (ParseException ex) {
			throw new IllegalArgumentException(cell);
		}
	}
}
