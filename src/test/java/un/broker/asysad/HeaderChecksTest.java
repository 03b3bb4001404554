/*
 * Checks the header rules applied when a declaration is stored. They cover the country of export,
 * location of goods, border mode, delivery terms, bank branch, agricultural policy and licences,
 * warehouse, containers and vehicles. They also cover payment accounts with a PIN or one-time
 * password, declarant authorizations, scanned documents, configured mandatory data and names read
 * from reference tables. data writes, before each test, a folder with extra settings and tables on
 * top of DeclarationTest's defaults. sad opens DeclarationTest's two-item import as DEC01 with
 * more inputs. errors keeps the errors of the rule under test, so each test compares only its own
 * messages.
 */
package un.broker.asysad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;

/** The header checks of the declaration, on the declaration of DeclarationTest. */
class HeaderChecksTest {

	/**
	 * Starts from DeclarationTest's settings with SecrBrk set to Y and turns on the
	 * declarant-company authorization check. It marks the consignee, packages and commodity code
	 * mandatory under key CUO02.IM4 (office CUO02, model IM, procedure 4), and the country of
	 * export mandatory under the flow key EX.
	 */
	static final String CONFIG = DeclarationTest.CONFIG.replace("SecrBrk=N", "SecrBrk=Y") + "Client.AW.asysad.verifyDecCmpAuth=Y\n"
			+ "Client.AW.SadMandatory.CmpConCod.CUO02.IM4=M\nClient.AW.SadMandatory.PckNbr.CUO02.IM4=M\n"
			+ "Client.AW.SadMandatory.TarHscNb1.CUO02.IM4=M\nClient.AW.SadMandatory.GenCtyEptCod.EX=M\n";

	/**
	 * This is the PIN_MD5 of every account in accounts.csv that has one, which excludes OTP01 and
	 * OTP02. Typing 1234 therefore passes the PIN check, and 9999 fails it.
	 */
	static final String PIN = "81dc9bdb52d04dc20036dbd8313ed055"; // MD5 of 1234

	@BeforeEach
	void data() {
		// The user has declarants DEC01 and DEC02, and the one-time password 482913 that is
		// accepted below. Files given here, such as UN_MOD_TAB and UN_CPR_TAB, replace
		// DeclarationTest's versions of the same name; the others add new tables.
		DeclarationTest.data("declarants=DEC01,DEC02\notp=482913\n", "config.properties", CONFIG,
				"UN_MOD_TAB.csv", "MOD_COD,CP1_COD,MOD_DSC,MOD_FLW\nIM,4,Import,\"1\"\nIM,7,Warehouse,\"1\"\nEX,1,Export,\"0\"\n",
				"UN_CUO_TAB.csv", "CUO_COD,CUO_NAM\nCUO01,Main Port Office\nCUO02,Airport Office\n",
				"UN_SHD_TAB.csv", "SHD_COD,SHD_NAM,SHD_PUB\nSH01,Port Shed,\"1\"\nSH02,Private Shed,\"0\"\n",
				"UN_SHD_DEC.csv", "SHD_COD,DEC_COD\nSH02,DEC02\n",
				"UN_MOT_TAB.csv", "MOT_COD,MOT_DSC\n1,Sea\n4,Air\n",
				"UN_CTY_MOT.csv", "CTY_COD,MOT_COD\nFR,1\n",
				"UN_CUO_MOT.csv", "CUO_COD,MOT_COD\nCUO01,1\n",
				"UN_BRA_TAB.csv", "BNK_COD,BRA_COD,BRA_NAM\nBNK01,B001,Harbour\nBNK02,B101,Airport\n",
				"UN_CAP_TAB.csv", "CAP_COD,CAP_DSC,CAP_LIC\nCAP1,Cereals,\"1\"\nCAP2,Dairy,\"0\"\n",
				"UN_CPR_TAB.csv", "CPR_COD,CPR_DSC,ACT_COD,CPR_DEL:Double\n40,Home use,\"40\",0\n71,Warehouse,\"07\",365\n",
				"UN_WHS_TAB.csv", "WHS_COD,WHS_NAM,WHS_PUB\nWH01,Public,\"1\"\nWH02,Private,\"0\"\n",
				"UN_WHS_CMP.csv", "WHS_COD,CMP_COD\nWH02,CMP01\n",
				"UN_CTN_TAB.csv", "CTN_TYP,CTN_DSC\n22G1,20 ft\n",
				"UN_VEH_MOD.csv", "BRA_COD,MOD_COD,MOD_NAM\nTOY,COR,Corolla\nREN,CLI,Clio\n",
				"UN_CMP_TAB.csv", "CMP_COD,CMP_NAM,CMP_ADR,CMP_AD2,CMP_AD3,CMP_AD4\nCMP02,Nordic Imports AB,4 Hamngatan,Goteborg,\"41104\",Sweden\n",
				"UN_DEC_TAB.csv", "DEC_COD,DEC_NAM,DEC_ADR,DEC_AD2,DEC_AD3,DEC_AD4\nDEC01,Port Brokers Ltd,3 Rue des Docks,Le Havre,\"76600\",France\n",
				"accounts.csv", "ACC_COD,ACC_TYP,ACC_STA,CMP_COD,DEC_COD,PIN_MD5,BAL,OVD,OTP,VALID_FROM,VALID_TO\n"
						+ "PRE01,P,A,,DEC01," + PIN + ",100000,,N,,\nPRE02,P,S,,DEC01," + PIN + ",100000,,N,,\n"
						+ "PRE03,P,A,,DEC01," + PIN + ",10,,N,,\nCRE01,C,A,CMP01,DEC01," + PIN + ",-200,100000,N,,\n"
						+ "CRE02,C,A,CMP01,DEC01," + PIN + ",-200,300,N,,\nOTP01,P,A,,DEC01,,100000,,Y,,\nOTP02,P,A,,DEC01,,10,,Y,,\n",
				"authorizations.csv", "DEC_COD,CMP_COD,VALID_FROM,VALID_TO\nDEC01,CMP01,,\nDEC01,CMP02,2030-01-01,\n",
				"scanned.csv", "SCN_ID,SCN_COD,SCN_DAT,ATD_COD,DEC_COD\n1,SCN-0001,2026-11-30,380,DEC01\n2,SCN-0002,2026-11-30,861,DEC02\n");
	}

	/** The declaration of DeclarationTest (two items, home use) by declarant DEC01, with more inputs. */
	static KDocument sad(String... more) {
		// DEC.COD=DEC01 is typed first, so a DEC.COD in more is typed later and replaces it.
		List<String> inputs = new ArrayList<>(List.of("DEC.COD=DEC01"));
		inputs.addAll(List.of(more));
		return DeclarationTest.declaration(inputs.toArray(new String[0]));
	}

	/** The errors of the document that contain one of the texts. */
	static List<String> errors(KDocument doc, String... texts) {
		// Keeps the document's error order. The break adds an error only once, even when it
		// contains several of the texts.
		List<String> found = new ArrayList<>();
		for (String error : doc.errors()) {
			for (String text : texts) {
				if (error.contains(text)) {
					found.add(error);
					break;
				}
			}
		}
		return found;
	}

	@Test
	void theCountryOfExportFollowsTheFlowAndTheReferenceCountry() {
		// An import from DE, a country other than the reference country FR, stores without error.
		KDocument imported = sad("GEN.CTY.EPT.COD=DE");
		assertNotNull(imported.store(), imported.errors().toString());
		String other = "Country of export should be different to reference country";
		// An import from FR itself reports the rule on the model, the procedure and the country
		// fields.
		assertEquals(List.of("IDE.TYP.SAD: " + other, "IDE.TYP.PRC: " + other, "GEN.CTY.EPT.COD: " + other),
				errors(sad("GEN.CTY.EPT.COD=FR"), "Country of export"));
		// an export leaves from the reference country
		assertEquals(List.of("GEN.CTY.EPT.COD: Country of export should be equal to reference country"),
				errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "GEN.CTY.EPT.COD=DE"), "GEN.CTY.EPT.COD: Country"));
		// An export from the reference country FR passes.
		assertEquals(List.of(), errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "GEN.CTY.EPT.COD=FR"), "Country of export"));
	}

	@Test
	void locationBorderModeAndDeliveryTermsAreCheckedAndTheTermsReachTheItems() {
		// SH01 is a public shed, and sea mode 1 is listed for FR in UN_CTY_MOT and for CUO01 in
		// UN_CUO_MOT. The delivery terms code and place are copied onto each item.
		KDocument ok = sad("TPT.LOC=SH01", "TPT.MOT.BRD.COD=1", "GEN.CTY.FLT=FR", "TPT.CUO.COD=CUO01", "TPT.TOD.COD=FOB",
				"TPT.TOD.PLC=Shanghai");
		assertEquals(List.of("FOB", "Shanghai", "FOB"), List.of(ok.de("ITM.1.TPT.TOD.COD").getString(),
				ok.de("ITM.1.TPT.TOD.PLC").getString(), ok.de("ITM.2.TPT.TOD.COD").getString()));
		assertNotNull(ok.store(), ok.errors().toString());

		// SH02 is private and tied only to DEC02 in UN_SHD_DEC. Air mode 4 is listed neither for
		// FR nor for CUO01. A situation is given with an empty terms code. Each rule reports on
		// every field involved.
		KDocument bad = sad("TPT.LOC=SH02", "TPT.MOT.BRD.COD=4", "GEN.CTY.FLT=FR", "TPT.CUO.COD=CUO01", "TPT.TOD.COD=", "TPT.TOD.SIT=Quay");
		assertNull(bad.store());
		assertEquals(List.of("DEC.COD: Location of goods and declarant incompatible",
				"GEN.CTY.FLT: Border mode of transport incompatible with country of 1st destination",
				"TPT.LOC: Location of goods and declarant incompatible",
				"TPT.CUO.COD: Border mode of transport and border customs office code incompatible",
				"TPT.MOT.BRD.COD: Border mode of transport incompatible with country of 1st destination",
				"TPT.MOT.BRD.COD: Border mode of transport and border customs office code incompatible",
				"TPT.TOD.COD: Terms of delivery situation should be empty", "TPT.TOD.SIT: Terms of delivery situation should be empty"),
				errors(bad, "DEC.COD: Loc", "GEN.CTY.FLT:", "TPT."));
		// Codes missing from UN_SHD_TAB and UN_MOT_TAB are reported as nonexistent.
		assertEquals(List.of("TPT.LOC: Location of goods does not exist", "TPT.MOT.BRD.COD: Border mode of transport inexistent"),
				errors(sad("TPT.LOC=SH09", "TPT.MOT.BRD.COD=9"), "TPT."));
	}

	@Test
	void eachFlowHasItsOwnLocationAndDeliveryTermsChecks() {
		// the declarant of a private shed (DEC02) may use it, on either flow
		assertEquals(List.of(), errors(sad("DEC.COD=DEC02", "TPT.LOC=SH02"), "Location of goods"));
		assertEquals(List.of(), errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "DEC.COD=DEC02", "TPT.LOC=SH02"), "Location of goods"));
		assertEquals(List.of("TPT.LOC: Location of goods and declarant incompatible"),
				errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "TPT.LOC=SH02"), "TPT.LOC:"));
		// an export under an agricultural policy has no location of goods; an import may
		assertEquals(List.of("TPT.LOC: Location of goods should be empty"),
				errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "GEN.CAP=CAP2", "TPT.LOC=SH01"), "TPT.LOC:"));
		// Under the existing policy CAP2, an import keeps its location of goods, while the export
		// above has it refused.
		assertEquals(List.of(), errors(sad("GEN.CAP=CAP2", "TPT.LOC=SH01"), "TPT.LOC:"));
		// a place of delivery without terms: an import error, not an export one
		assertEquals(List.of("TPT.TOD.PLC: Terms of delivery place should be empty"),
				errors(sad("TPT.TOD.COD=", "TPT.TOD.PLC=Quay"), "TPT.TOD.PLC:"));
		// An export with a place but no terms code gets no delivery terms error, unlike the import
		// above.
		assertEquals(List.of(), errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "TPT.TOD.COD=", "TPT.TOD.PLC=Quay"), "Terms of delivery"));
	}

	@Test
	void theBankBranchAndTheAgriculturalPolicyExist() {
		// B001 is a branch of BNK01 in UN_BRA_TAB, and CAP2 exists.
		KDocument ok = sad("FIN.BNK.COD=BNK01", "FIN.BNK.BRA=B001", "GEN.CAP=CAP2");
		assertNotNull(ok.store(), ok.errors().toString());
		// B101 belongs to BNK02, not BNK01, and CAP9 is not in UN_CAP_TAB.
		KDocument bad = sad("FIN.BNK.COD=BNK01", "FIN.BNK.BRA=B101", "GEN.CAP=CAP9");
		assertNull(bad.store());
		assertEquals(List.of("GEN.CAP: Common agricultural policy does not exist", "FIN.BNK.COD: This is not a branch of the bank captured",
				"FIN.BNK.BRA: This is not a branch of the bank captured"), errors(bad, "GEN.CAP:", "FIN.BNK"));
	}

	@Test
	void aPolicyWithLicencesNeedsOneOnEachExportedItemAndABranchNeedsItsBank() {
		String licence = "Licence reference number is mandatory";
		// CAP1 has CAP_LIC 1. Item 1 has its licence, so only item 2 is reported among the items,
		// along with the procedure, flow and policy fields.
		assertEquals(List.of("IDE.TYP.PRC: " + licence, "PTY.FLW: " + licence, "GEN.CAP: " + licence, "ITM.2.LIC.COD: " + licence),
				errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "ITM.1.LIC.COD=L-1", "GEN.CAP=CAP1"), licence));
		// CAP2 has CAP_LIC 0, and the import under CAP1 below needs no licence.
		assertEquals(List.of(), errors(sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1", "GEN.CAP=CAP2"), licence));
		assertEquals(List.of(), errors(sad("GEN.CAP=CAP1"), licence));
		// A branch typed without a bank code does not stay; the field is empty again.
		assertNull(sad("FIN.BNK.BRA=B001").de("FIN.BNK.BRA").getContent());
	}

	@Test
	void warehouseContainerAndVehicleAreCheckedAgainstTheirTables() {
		// Procedure 7 with item procedures 7100. UN_CPR_TAB allows a warehouse delay of 365 for 71
		// and 0 for 40.
		String[] warehouse = { "IDE.TYP.PRC=7", "ITM.1.TAR.PRC.EXT=7100", "ITM.2.TAR.PRC.EXT=7100" };
		// Prefixes of the errors this test checks: warehouse, consignee against warehouse, vehicle
		// and container.
		String[] mine = { "WHS.", "CMP.CON.COD: Warehouse", "TEM.VEH", "CTN." };
		KDocument none = sad(warehouse);
		none.store();
		// Under procedure 7, both the warehouse code and the delay are required.
		assertEquals(List.of("WHS.COD: Warehouse code mandatory", "WHS.TIM: Warehouse delay mandatory"), errors(none, mine));

		KDocument bad = sad(warehouse);
		// WH02 is private and linked only to CMP01 in UN_WHS_CMP, and 400 is over 365. 99X9 is not
		// in UN_CTN_TAB, and CLI is a model of REN, not of TOY.
		for (String in : new String[] { "WHS.COD=WH02", "WHS.TIM=400", "CMP.CON.COD=CMP02", "CTN.1.TYP=99X9", "TEM.VEH.BRD.COD=TOY",
				"TEM.VEH.MOD.COD=CLI" }) standin.Launcher.type(bad, in);
		bad.store();
		assertEquals(List.of("CMP.CON.COD: Warehouse and consignee incompatible", "WHS.COD: Warehouse and consignee incompatible",
				"WHS.TIM: Warehouse delay is greater than that authorised by the requested procedure",
				"TEM.VEH.MOD.COD: This is not a model of the brand captured", "TEM.VEH.MOD.NAM: This is not a model of the brand captured",
				"CTN.1.TYP: Container type incorrect"), errors(bad, mine));

		KDocument good = sad(warehouse);
		// The same fields with values the tables accept: CMP01 for WH02, a delay of 90, type 22G1,
		// and model COR of TOY.
		for (String in : new String[] { "WHS.COD=WH02", "WHS.TIM=90", "CMP.CON.COD=CMP01", "CTN.1.TYP=22G1", "TEM.VEH.BRD.COD=TOY",
				"TEM.VEH.MOD.COD=COR" }) standin.Launcher.type(good, in);
		good.store();
		assertEquals(List.of(), errors(good, mine));
		// a public warehouse takes any consignee; home use needs no warehouse, and a delay only up to its limit (0)
		assertEquals(List.of(), errors(sad(warehouse[0], warehouse[1], warehouse[2], "WHS.COD=WH01", "WHS.TIM=30", "CMP.CON.COD=CMP02"), mine));
		// Home use has a limit of 0, so a delay of 5 is already too long.
		assertEquals(List.of("WHS.TIM: Warehouse delay is greater than that authorised by the requested procedure"),
				errors(sad("WHS.TIM=5"), mine));
		// a private warehouse typed before any item: item 1 is there from the start
		KDocument early = Fixture.open(D_asysad.class, "New", "IDE.CUO.COD=CUO01", "IDE.TYP.SAD=IM", "IDE.TYP.PRC=7", "WHS.COD=WH02",
				"CMP.CON.COD=CMP02");
		assertEquals(List.of("CMP.CON.COD: Warehouse and consignee incompatible", "WHS.COD: Warehouse and consignee incompatible"),
				errors(early, "Warehouse and"));
		// and with its item deleted
		KDocument noItem = Fixture.open(D_asysad.class, "New", "IDE.CUO.COD=CUO01", "IDE.TYP.SAD=IM", "IDE.TYP.PRC=7", "event=1028",
				"WHS.COD=WH02", "CMP.CON.COD=CMP02");
		assertEquals(errors(early, "Warehouse and"), errors(noItem, "Warehouse and"));
		// The private-warehouse errors still block storing when no item remains.
		assertNull(noItem.store());
	}

	@Test
	void aPaymentAccountPaysWithItsPinAndEnoughBalance() {
		// PRE01 is an active P account with a balance of 100000, and 1234 is its PIN.
		KDocument paid = sad("FIN.PIN.TMP=1234", "FIN.ACC=PRE01");
		Integer id = paid.store();
		assertNotNull(id, paid.errors().toString());
		// IDE.PST.TMP.TY2 takes the account type, which is P for PRE01.
		assertEquals("P", paid.de("IDE.PST.TMP.TY2").getString());
		// stored again without the PIN typed again; a wrong one typed is refused
		KDocument again = Fixture.open(D_asysad.class, "Retrieve", "id=" + id);
		assertEquals(id, again.store(), again.errors().toString());
		KDocument wrong = Fixture.open(D_asysad.class, "Retrieve", "id=" + id, "FIN.PIN.TMP=9999");
		assertNull(wrong.store());
		assertEquals(List.of("FIN.ACC: Invalid PIN Entered"), errors(wrong, "FIN.ACC:"));
		// PRE09 is not in accounts.csv, PRE02 has status S, PRE03 has a balance of 10, and 9999 is
		// not PRE01's PIN.
		String[][] refused = { { "PRE09", "1234", "Invalid deferred payment reference" }, { "PRE02", "1234", "Account is suspended" },
				{ "PRE03", "1234", "Account has insufficient credit" }, { "PRE01", "9999", "Invalid PIN Entered" } };
		for (String[] c : refused) {
			// R-9 keeps these keys apart from the declaration stored above with R-100, so the
			// duplicate-key check adds no errors of its own.
			KDocument doc = sad("DEC.REF.NBR=R-9", "FIN.PIN.TMP=" + c[1], "FIN.ACC=" + c[0]);
			assertNull(doc.store());
			assertEquals(List.of("FIN.ACC: " + c[2]), errors(doc, "FIN.ACC:"), c[0]);
		}
	}

	@Test
	void aOneTimePasswordIsCheckedByTheServerAndACreditAccountByItsOwnerAndOverdraft() {
		// 482913 is the otp of user.properties, and OTP01 has OTP set to Y. The typed code is
		// replaced by TOTP, and the account number is copied to FIN.OTP.
		KDocument otp = sad("FIN.PIN.TMP=482913", "FIN.ACC=OTP01");
		assertEquals(List.of("TOTP", "OTP01"), List.of(otp.de("FIN.PIN.TMP").getString(), otp.de("FIN.OTP").getString()));
		assertNotNull(otp.store(), otp.errors().toString());
		// a wrong one is refused, and the account's balance is then not checked
		KDocument wrongOtp = sad("FIN.PIN.TMP=111111", "FIN.ACC=OTP02");
		assertNull(wrongOtp.store());
		assertEquals(List.of("FIN.ACC: Invalid One Time Password"), errors(wrongOtp, "FIN.ACC:"));
		// An OTP account with no code typed asks for one.
		assertEquals(List.of("FIN.ACC: Enter the One Time Password (OTP) generated by your Authenticator Application"),
				errors(sad("FIN.ACC=OTP01"), "FIN.ACC:"));

		// CRE01 is a credit account of CMP01, the consignee here, with an overdraft of 100000,
		// which LST.OVD shows after storing.
		KDocument credit = sad("DEC.REF.NBR=R-2", "CMP.CON.COD=CMP01", "FIN.PIN.TMP=1234", "FIN.ACC=CRE01");
		assertNotNull(credit.store(), credit.errors().toString());
		assertEquals("100000", credit.de("LST.OVD").getString());
		// CRE02 has the same balance of -200, but an overdraft of only 300.
		KDocument over = sad("DEC.REF.NBR=R-3", "CMP.CON.COD=CMP01", "FIN.PIN.TMP=1234", "FIN.ACC=CRE02");
		assertNull(over.store());
		assertEquals(List.of("FIN.ACC: Max overdraft exceeded"), errors(over, "FIN.ACC:"));
		// CRE01 belongs to CMP01, so a consignee of CMP02 is refused.
		assertEquals(List.of("FIN.ACC: Account company code incompatible with consignee code"),
				errors(sad("CMP.CON.COD=CMP02", "FIN.PIN.TMP=1234", "FIN.ACC=CRE01"), "FIN.ACC:"));
	}

	@Test
	void theDeclarantMustBeTheUsersAndAuthorizedForTheCompany() {
		// DEC01 is authorized for CMP01 with no validity limits in authorizations.csv.
		KDocument ok = sad("PTY.FLW=I", "CMP.CON.COD=CMP01");
		assertNotNull(ok.store(), ok.errors().toString());
		// DEC05 is not among the user's declarants, DEC01 and DEC02.
		assertEquals(List.of("DEC.COD: You are not authorized to use declarant code: \"DEC05\""), errors(sad("DEC.COD=DEC05"), "authorized"));
		String behalf = "This declarant is not authorized to act on behalf of company ";
		// CMP02: an authorization from 2030 only
		assertEquals(List.of("DEC.COD: " + behalf + "\"CMP02\"", "CMP.CON.COD: " + behalf + "\"CMP02\""),
				errors(sad("PTY.FLW=I", "CMP.CON.COD=CMP02"), "authorized"));
		// authorizations.csv has no row for DEC02, so an export by DEC02 for exporter CMP01 is
		// refused on both fields.
		assertEquals(List.of("DEC.COD: " + behalf + "\"CMP01\"", "CMP.EXP.COD: " + behalf + "\"CMP01\""),
				errors(sad("DEC.COD=DEC02", "PTY.FLW=E", "CMP.EXP.COD=CMP01"), "authorized"));
		// a baggage declaration has no trade company
		assertEquals(List.of(), errors(sad("IDE.TYP.SAD=BAG", "PTY.FLW=I", "CMP.CON.COD=CMP02"), "authorized"));
	}

	@Test
	void theAttachedDocumentsOfTheFirstItemMustBeScanned() {
		// SCN-0001 is DEC01's scan of type 380. Item 2 refers to SCN-0009, which is absent from
		// scanned.csv, and the declaration still stores.
		KDocument ok = sad("ITM.1.ATD.DOC.1.COD=380", "ITM.1.ATD.DOC.1.REF=SCN-0001", "ITM.1.ATD.DOC.1.DAT=30/11/2026",
				"ITM.2.ATD.DOC.1.COD=861", "ITM.2.ATD.DOC.1.REF=SCN-0009", "ITM.2.ATD.DOC.1.DAT=30/11/2026");
		assertNotNull(ok.store(), ok.errors().toString());
		// another declarant's scan
		KDocument other = sad("DEC.REF.NBR=R-4", "ITM.1.ATD.DOC.1.COD=861", "ITM.1.ATD.DOC.1.REF=SCN-0002",
				"ITM.1.ATD.DOC.1.DAT=30/11/2026");
		assertNull(other.store());
		String missing = "System error: Scan eDocument not found...";
		// The error is reported on the declarant and on each field of the attached document row.
		assertEquals(List.of("DEC.COD: " + missing, "ITM.1.ATD.DOC.1.COD: " + missing, "ITM.1.ATD.DOC.1.REF: " + missing,
				"ITM.1.ATD.DOC.1.DAT: " + missing), errors(other, missing));
	}

	@Test
	void configuredMandatoryDataIsVerifiedOnTheHeaderAndOnEachItem() {
		// At office CUO02 the mandatory keys of CUO02.IM4 apply. The consignee is missing, item 2
		// has no packages while item 1 has 3, and item 2's seven-digit commodity code is reported.
		KDocument doc = sad("IDE.CUO.COD=CUO02", "ITM.1.PCK.NBR=3", "ITM.2.TAR.HSC.NB1=8703231");
		assertNull(doc.store());
		List<String> paths = new ArrayList<>();
		// Only the path before the colon is compared, not the message wording.
		for (String error : errors(doc, " is mandatory", " is invalid")) paths.add(error.substring(0, error.indexOf(':')));
		assertEquals(List.of("CMP.CON.COD", "ITM.2.PCK.NBR", "ITM.2.TAR.HSC.NB1"), paths);
		// the keys are of the office CUO02; an export needs its country of export (key of the flow, from UN_MOD_TAB)
		KDocument main = sad("ITM.1.PCK.NBR=3", "ITM.2.TAR.HSC.NB1=8703231");
		// The same inputs at CUO01 match no mandatory key.
		main.store();
		assertEquals(List.of(), errors(main, " is mandatory", " is invalid"));
		KDocument export = sad("IDE.TYP.SAD=EX", "IDE.TYP.PRC=1");
		export.store();
		List<String> mandatory = errors(export, " is mandatory");
		// On the export, the only error is the country of export, required by key EX.
		assertEquals(1, mandatory.size());
		assertEquals("GEN.CTY.EPT.COD", mandatory.get(0).substring(0, mandatory.get(0).indexOf(':')));
	}

	@Test
	void namesAndAddressesComeFromTheReferenceTablesWhenTheDeclarationIsOpened() {
		// CMP02 is in UN_CMP_TAB; CMP09 is not.
		Integer id = sad("CMP.CON.COD=CMP02", "CMP.EXP.COD=CMP09").store();
		assertNotNull(id);
		KDocument doc = Fixture.open(D_asysad.class, "Retrieve", "id=" + id);
		// The name field joins the row's name and its four address columns with line breaks.
		assertEquals("Nordic Imports AB\n4 Hamngatan\nGoteborg\n41104\nSweden", doc.de("CMP.CON.NAM").getString());
		assertEquals("Port Brokers Ltd\n3 Rue des Docks\nLe Havre\n76600\nFrance", doc.de("DEC.NAM").getString());
		// With no row for CMP09, the exporter's name stays empty.
		assertNull(doc.de("CMP.EXP.NAM").getContent());
	}
}
