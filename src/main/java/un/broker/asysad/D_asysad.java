package un.broker.asysad;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.broker.sharedUtils.WritingOffConfig;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.core.rules.KR_NumberedSubDocumentManager;
import un.kernel.util.AWClientTranslator;

/**
 * The goods declaration: header segments, valuation, taxes, and the numbered lists of items
 * (DS_Itm), sections, reliefs, global taxes, containers, vehicles and previous documents.
 */
public class D_asysad extends KDocument implements C_asysad {

	private static final long serialVersionUID = 1L;

	/** The historized tables that the rules read, with their change events. */
	private static final String[][] HISTORIZED_TABLES = {
		{ ATD_TAB, ATD_TAB_EVENT }, { BRA_TAB, BRA_TAB_EVENT }, { CAP_TAB, CAP_TAB_EVENT },
		{ CMP_TAB, CMP_TAB_EVENT }, { CP4_TAB, CP4_TAB_EVENT }, { CP4_CP3, CP4_CP3_EVENT },
		{ CPP_TAB, CPP_TAB_EVENT }, { CPR_TAB, CPR_TAB_EVENT }, { "UN_CRG_TAB", "CRG_TAB_EVENT" }, { "UN_CTN_TAB", "CTN_TAB_EVENT" },
		{ CTY_MOT, CTY_MOT_EVENT }, { CTY_TAB, CTY_TAB_EVENT }, { CUO_MOT, CUO_MOT_EVENT },
		{ CUO_TAB, CUO_TAB_EVENT }, { CUR_TAB, CUR_TAB_EVENT }, { DEC_TAB, DEC_TAB_EVENT },
		{ MKT_TAB, MKT_TAB_EVENT }, { MOD_TAB, MOD_TAB_EVENT }, { MOT_TAB, MOT_TAB_EVENT },
		{ PKG_TAB, PKG_TAB_EVENT }, { PRF_CTY, PRF_CTY_EVENT }, { PRG_TAB, PRG_TAB_EVENT },
		{ QUO_TAB, QUO_TAB_EVENT }, { RAT_TAB, RAT_TAB_EVENT }, { SHD_DEC, SHD_DEC_EVENT },
		{ SHD_TAB, SHD_TAB_EVENT }, { TAR_TAB, TAR_TAB_EVENT }, { UOM_TAB, UOM_TAB_EVENT },
		{ VAM_TAB, VAM_TAB_EVENT }, { "UN_VEH_MOD", "VEH_MOD_EVENT" }, { WHS_CMP, WHS_CMP_EVENT },
		{ WHS_TAB, WHS_TAB_EVENT } };

	/** The items whose document-side rules are already given (define_TaxationRule). */
	private final transient Set<DS_Itm> joinedItems = Collections.newSetFromMap(new IdentityHashMap<DS_Itm, Boolean>());

	public D_asysad() {
		super("asysad");
	}

	/** The valuation mode (VGS.WRK): 0 apportionment by value, 1 by weight, 2 totals from the items. */
	public boolean isVal_Wrk(int mode) {
		// An empty VGS.WRK reads as 0, so it counts as apportionment by value.
		return ds("VGS").de("WRK").getInt(0) == mode;
	}

	public void define_DataModel() {
		add("SAD_SIG_STMP_PTY");
		add(TAX_ERR_HELPER);
		add(TAX_DTY_HELPER);

		DataSet ide = seg("IDE");
		ide.add("MAN");
		ide.add("BAR");
		addFields(ide.seg("TYP"), "SAD", "PRC", "TRS");
		addFields(ide.seg("CUO"), "COD", "NAM");
		addFields(ide.seg("REG"), "SER", "NBR");
		ide.ds("REG").add("DAT").setDateType();
		addFields(ide.seg("AST"), "SER", "NBR");
		ide.ds("AST").add("DAT").setDateType();
		addFields(ide.seg("RCP"), "SER", "NBR");
		ide.ds("RCP").add("DAT").setDateType();
		ide.seg("PST").add("NBR");
		ide.ds("PST").add("DAT").setDateType();
		addFields(ide.ds("PST").seg("TMP"), "TY1", "TY2");

		DataSet pty = seg("PTY");
		pty.add("WDE").setDateType();
		addFields(pty, "FLW", "EXPRESS", "PLC", "CDE", "ORD", "CLN", "LNN", "LN2", "LN3", "SAL");
		addFields(pty.seg("NBR"), "ITM", "PCK", "LDL");
		addFields(pty.seg("FRM"), "NBR", "TOT");
		addFields(pty.seg("COL"), "DSC", "IND", "ORG");

		DataSet dec = seg("DEC");
		addFields(dec, "COD", "NAM", "REP", "FLG");
		addFields(dec.seg("REF"), "YER", "NBR");

		DataSet cmp = seg("CMP");
		addFields(cmp.seg("EXP"), "COD", "NAM");
		addFields(cmp.seg("CON"), "COD", "NAM");
		cmp.seg("FIS").add("COD");

		DataSet gen = seg("GEN");
		addFields(gen, "CAP", "VDT");
		DataSet cty = gen.seg("CTY");
		cty.add("FLT");
		addFields(cty.seg("EPT"), "COD", "NAM", "CRG");
		addFields(cty.seg("DES"), "COD", "NAM", "CRG");

		DataSet tpt = seg("TPT");
		addFields(tpt, "LOC", "CTF", "T1");
		tpt.seg("CUO").add("COD");
		tpt.seg("MOT").seg("BRD").add("COD");
		addFields(tpt.seg("TOD"), "COD", "PLC", "SIT");

		DataSet trs = seg("TRS");
		addFields(trs, "CTL", "LIM", "COF");
		addFields(trs.seg("RSP"), "COD", "NAM", "REP");
		trs.seg("SGT").add("PLC");
		trs.ds("SGT").add("DAT").setDateType();
		addFields(trs.seg("DES"), "CUO", "NAM", "CTY");
		addFields(trs.seg("SLS"), "NBR", "IDE");

		DataSet fin = seg("FIN");
		addFields(fin, "ACC", "OTP", "MPN");
		addFields(fin.seg("PIN"), "PIN", "TMP");
		addFields(fin.seg("BNK"), "COD", "NAM", "BRA");
		addFields(fin.seg("TOP"), "COD", "NAM");
		addFields(fin.seg("GTY"), "NAM", "AMT");
		fin.ds("GTY").add("DAT").setDateType();
		addFields(fin.seg("AMT"), "DTY", "FEE", "TBP");

		addFields(seg("WHS"), "COD", "TIM");

		DataSet vgs = seg("VGS");
		addFields(vgs, "DCU", "WRK", "CST", "CIF");
		vgs.seg("WGT").add("GRS");
		addFields(vgs.seg("TOT"), "GRS", "NMU", "FCX");
		// All six charge lines get the same AMT and CUR structure. define_ValuationRule loops over
		// the same six names, so a new line must be added in both places.
		for (String line : new String[] { "INV", "EFR", "IFR", "INS", "OTC", "DED" }) {
			DataSet charge = vgs.seg(line);
			addFields(charge.seg("AMT"), "NMU", "FCX");
			addFields(charge.seg("CUR"), "COD", "NAM", "RAT", "REF");
			addFields(charge.ds("CUR").seg("TMP"), "RAT", "COD");
		}

		seg("PRV").add("DTY");
		DataSet ast = seg("AST");
		addFields(ast, "TOT", "RYR");
		ast.numberedItm("ITX", new DS_AstTax());
		seg("GTX").numberedItm("GLT", new DS_Gtx());
		// The saved manual global taxes use the same model as the computed ones in GTX.GLT.
		seg("TMP").seg("GTX").numberedItm("GLT", new DS_Gtx());
		seg("TAX").add("DEL");
		seg("LST").add("OVD");
		addFields(seg("LST_TAR"), "LST_NAME", "LST_RESULT");

		numberedItm("REL", new DS_Rel());
		numberedItm("SEC", new DS_Sections());
		// INT and TEM.TEM share the Prv model.
		numberedItm("INT", new Prv());
		DataSet tem = seg("TEM");
		// TEM.CTN holds the same fields as a Ctn row, but as a single segment, outside the list.
		addFields(tem.seg("CTN"), "ITM", "IDT", "TYP", "FUL", "WTC", "GDS", "UNL");
		addFields(tem.ds("CTN").seg("PKG"), "TYP", "NBR", "WGT");
		tem.numberedItm("TEM", new Prv());
		tem.seg("VEH").seg("BRD").add("COD");
		addFields(tem.ds("VEH").seg("MOD"), "COD", "NAM");
		numberedItm("CTN", new Ctn());
		numberedItm("VEH", new Veh());
		numberedItm("LDL", new Ldl());
		seg("SCNTMP").add("REF");
		ds("SCNTMP").add("DAT").setDateType();
		seg("SCNITMTMP").add("REF");
		ds("SCNITMTMP").add("DAT").setDateType();

		// Items are numbered sub-documents under "ITM"; the item manager and every rule read it
		// under this name.
		numberedItm("ITM", new DS_Itm());

		AWClientTranslator.setLocale(this);
	}

	public void define_FinderModel() {
		define_Finder(F_asysad.finder);
		define_Finder(new F_asysad_ByNumber());
	}

	public void define_CrossImplHTModel() {
		// Every table is declared with its change event. The same list drives the date rules in
		// define_ClientBusinessRule, so one new row covers both.
		for (String[] table : HISTORIZED_TABLES) {
			defineHistorizedTable(table[0], table[1]);
		}
	}

	public void define_ClientBusinessRule() {
		// set effective date: each table is read at the working date
		for (String[] table : HISTORIZED_TABLES) {
			// Each of the 32 tables gets its own rule on PTY.WDE, so verifying the working date
			// re-dates every one of them.
			ds("PTY").de("WDE").addRule(KR_HTSetDateFactory.getSetDateRule(this, table[0], new so.kernel.core.DataField()),
					KernelEventConstants.DATA_VERIFY);
		}

		define_MultiItemManagementRule();
		define_ReferenceDataRule();
		define_KeysRule();
		define_ItemEventRule();
		define_ManifestRule();

		// A declaration holds its first item from the start: R_Init_Document sets up the items, the
		// header checks read item 1.
		addRule(new Rule() {
			// at(1) is called only so that item 1 exists; the item it returns is not kept.
			public void apply(KernelEvent e) {
				((KNumberedSubDataSet) ds("ITM")).at(1);
			}
		}, KernelEventConstants.DOCUMENT_INIT);
		addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
		// After the init: the items read from the store get their document-side rules.
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				// joinItems skips items that are already joined, so calling it on every event only
				// costs the loop.
				joinItems();
			}
		}, KernelEventConstants.DOCUMENT_INIT);
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				// Items added outside events 1026 and 1028 are counted and joined here at the
				// latest.
				countItems();
				joinItems();
			}
		}, KernelEventConstants.DOCUMENT_VERIFY);
		define_HeaderCheckRule();
		define_ValuationRule();
		// the client's taxation action (its items first get their taxation rules), and the taxes
		// computed again on verification
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				joinItems();
				new R_DoTaxation(D_asysad.this, LOCATION_CLIENT, null).verifyDOM(D_asysad.this);
			}
		}, TAXATION);
		// This is added before R_ChkPaymentAcc, so on verification the taxes are computed before
		// the account is checked against the duty.
		addRule(new R_DoTaxation(LOCATION_CLIENT), KernelEventConstants.DOCUMENT_VERIFY);
		// the payment account against the duty just computed
		addRule(new R_ChkPaymentAcc(), KernelEventConstants.DOCUMENT_VERIFY);
	}

	/**
	 * The header checks, each on the fields whose values it compares: reference data (existence
	 * before compatibility), delivery terms copied to the items, warehouse, vehicle, the
	 * declarant's authorizations and the payment account; then the names and addresses when the
	 * declaration is opened, and the configured mandatory data and scanned documents on
	 * verification. (Containers: CTN[n].TYP, see Ctn.)
	 */
	public void define_HeaderCheckRule() {
		DataSet tpt = ds("TPT");
		DataSet cmp = ds("CMP");
		ds("GEN").ds("CTY").ds("EPT").de("COD").addRule(new R_CtyExp(), KernelEventConstants.DATA_VERIFY);

		// Each of these instances is registered on several fields, so a change to any of those
		// fields runs the same check.
		Rule locDec = new R_LocDec(), locDecI = new R_LocDecI(), locCap = new R_LocCap();
		// Existence checks are added before the compatibility checks on the same field, and they
		// run in that order.
		tpt.de("LOC").addRule(new R_LocExi(), KernelEventConstants.DATA_VERIFY);
		tpt.de("LOC").addRule(new R_LocExiI(), KernelEventConstants.DATA_VERIFY);
		tpt.de("LOC").addRule(locDec, KernelEventConstants.DATA_VERIFY);
		tpt.de("LOC").addRule(locDecI, KernelEventConstants.DATA_VERIFY);
		tpt.de("LOC").addRule(locCap, KernelEventConstants.DATA_VERIFY);
		ds("DEC").de("COD").addRule(locDec, KernelEventConstants.DATA_VERIFY);
		ds("DEC").de("COD").addRule(locDecI, KernelEventConstants.DATA_VERIFY);

		ds("GEN").de("CAP").addRule(new R_CtrlCap(), KernelEventConstants.DATA_VERIFY);
		ds("GEN").de("CAP").addRule(new R_LicCap(), KernelEventConstants.DATA_VERIFY);
		ds("GEN").de("CAP").addRule(locCap, KernelEventConstants.DATA_VERIFY);

		// The border-mode checks are shared with the flag field and the transport office field in
		// the same way.
		Rule motBorCty = new R_MotBorCty(), motBorCtyI = new R_MotBorCtyI(), motBorCuo = new R_MotBorCuo(), motBorCuoI = new R_MotBorCuoI();
		DataSet brd = tpt.ds("MOT").ds("BRD");
		brd.de("COD").addRule(new R_MotBor(), KernelEventConstants.DATA_VERIFY);
		brd.de("COD").addRule(motBorCty, KernelEventConstants.DATA_VERIFY);
		brd.de("COD").addRule(motBorCtyI, KernelEventConstants.DATA_VERIFY);
		brd.de("COD").addRule(motBorCuo, KernelEventConstants.DATA_VERIFY);
		brd.de("COD").addRule(motBorCuoI, KernelEventConstants.DATA_VERIFY);
		ds("GEN").ds("CTY").de("FLT").addRule(motBorCty, KernelEventConstants.DATA_VERIFY);
		ds("GEN").ds("CTY").de("FLT").addRule(motBorCtyI, KernelEventConstants.DATA_VERIFY);
		tpt.ds("CUO").de("COD").addRule(motBorCuo, KernelEventConstants.DATA_VERIFY);
		tpt.ds("CUO").de("COD").addRule(motBorCuoI, KernelEventConstants.DATA_VERIFY);

		// delivery terms: place and situation need a code; a change reaches the filled items
		Rule todExi = new R_TodExiI(), incoterms = new R_Incoterms();
		tpt.ds("TOD").de("COD").addRule(todExi, KernelEventConstants.DATA_VERIFY);
		tpt.ds("TOD").de("PLC").addRule(todExi, KernelEventConstants.DATA_VERIFY);
		tpt.ds("TOD").de("SIT").addRule(todExi, KernelEventConstants.DATA_VERIFY);
		// Incoterms runs on change, not on verify, so the items follow at once; SIT reaches only
		// the existence check.
		tpt.ds("TOD").de("COD").addRule(incoterms, KernelEventConstants.DATA_CHANGED);
		tpt.ds("TOD").de("PLC").addRule(incoterms, KernelEventConstants.DATA_CHANGED);

		// Bank and branch share one check, which runs when either of them is verified.
		Rule bnkBra = new R_BnkBra();
		ds("FIN").ds("BNK").de("COD").addRule(bnkBra, KernelEventConstants.DATA_VERIFY);
		ds("FIN").ds("BNK").de("BRA").addRule(bnkBra, KernelEventConstants.DATA_VERIFY);

		Rule whsCmp = new R_WhsCmp();
		// whsCmp also runs when the consignee or the exporter is verified, not only the warehouse
		// code.
		ds("WHS").de("COD").addRule(R_ChkWhs.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds("WHS").de("COD").addRule(whsCmp, KernelEventConstants.DATA_VERIFY);
		ds("WHS").de("TIM").addRule(R_WhsTim.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		cmp.ds("CON").de("COD").addRule(whsCmp, KernelEventConstants.DATA_VERIFY);
		cmp.ds("EXP").de("COD").addRule(whsCmp, KernelEventConstants.DATA_VERIFY);

		Rule vehBraMod = new R_VehBraMod();
		ds("TEM").ds("VEH").ds("BRD").de("COD").addRule(vehBraMod, KernelEventConstants.DATA_VERIFY);
		ds("TEM").ds("VEH").ds("MOD").de("COD").addRule(vehBraMod, KernelEventConstants.DATA_VERIFY);

		// the declarant must be one of the user's, and authorized for the consignee or exporter
		Rule decCmp = new R_VerifyDecCmpAuthorization(this);
		ds("DEC").de("COD").addRule(new R_VerifyMultipleDeclarantAuthorization(this), KernelEventConstants.DATA_VERIFY);
		ds("DEC").de("COD").addRule(decCmp, KernelEventConstants.DATA_VERIFY);
		cmp.ds("CON").de("COD").addRule(decCmp, KernelEventConstants.DATA_VERIFY);
		cmp.ds("EXP").de("COD").addRule(decCmp, KernelEventConstants.DATA_VERIFY);

		// the payment account (on verification: after the taxes, see define_ClientBusinessRule)
		R_ChkPaymentAcc payment = new R_ChkPaymentAcc();
		// This instance checks on opening and on ACC. The run on verification is the separate
		// instance added after the taxes.
		addRule(payment, KernelEventConstants.DOCUMENT_INIT);
		ds("FIN").de("ACC").addRule(payment, KernelEventConstants.DATA_VERIFY);

		addRule(new Rule() {
			public void apply(KernelEvent e) {
				// A new R_CompNamAndAddress is made each time the declaration is opened.
				new R_CompNamAndAddress().retrieveData(D_asysad.this);
			}
		}, KernelEventConstants.DOCUMENT_INIT);
		addRule(new R_SharedVerifyMandatoryData(), KernelEventConstants.DOCUMENT_VERIFY);
		addRule(new R_VerifyScanDoc(), KernelEventConstants.DOCUMENT_VERIFY);
	}

	/**
	 * The valuation of the declaration: each header line's foreign amount and rate give its
	 * national amount (R_VAL_Amt), the national amounts give VGS.CST/CIF (R_VAL_Vgs), its currency
	 * code its name and rate (R_VAL_Cur, R_ChkCurCod, as on the items); the items'
	 * share of the header costs follows the declared invoice and gross mass (event 5042 on each
	 * item); the menu actions 5040 and 5041 (R_VAL_Total: the totals from the items); and the
	 * valuation verified (apportionment or sums, totals) as the declaration is verified.
	 */
	public void define_ValuationRule() {
		// Shared instances: the same rule objects are registered on all six lines.
		R_VAL_Amt amt = R_VAL_Amt.sharedInstance();
		R_VAL_Vgs vgs = R_VAL_Vgs.sharedInstance();
		for (String line : new String[] { "INV", "EFR", "IFR", "INS", "OTC", "DED" }) {
			ds("VGS").ds(line).ds("AMT").de("FCX").addRule(amt, KernelEventConstants.DATA_CHANGED);
			ds("VGS").ds(line).ds("CUR").de("RAT").addRule(amt, KernelEventConstants.DATA_CHANGED);
			// Amt sets NMU from FCX and RAT, and an NMU change triggers vgs, so a single edit of
			// FCX runs both in turn.
			ds("VGS").ds(line).ds("AMT").de("NMU").addRule(vgs, KernelEventConstants.DATA_CHANGED);
			// the header currency, as the items' (its name, rate and reference go to the items)
			ds("VGS").ds(line).ds("CUR").de("COD").addRule(R_VAL_Cur.sharedInstance(), KernelEventConstants.DATA_VERIFY);
			ds("VGS").ds(line).ds("CUR").de("COD").addRule(R_ChkCurCod.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		}
		// Fires VAL_SET_ALPHA at each item, from 1 up to the count; with no items it does nothing.
		Rule alpha = new Rule() {
			public void apply(KernelEvent e) {
				KNumberedSubDataSet items = (KNumberedSubDataSet) ds("ITM");
				for (int i = 1; i <= items.countDocuments(); i++) {
					items.getDocument(i).fire(new KernelEvent(items.getDocument(i), VAL_SET_ALPHA));
				}
			}
		};
		// Only the invoice foreign amount and the header gross mass change the items' shares.
		ds("VGS").ds("INV").ds("AMT").de("FCX").addRule(alpha, KernelEventConstants.DATA_CHANGED);
		ds("VGS").ds("WGT").de("GRS").addRule(alpha, KernelEventConstants.DATA_CHANGED);
		addRule(new R_VAL_Vit(), VAL_VIT);
		addRule(new R_VAL_Total(this), VAL_TOTAL);
		addRule(new R_SharedVerifyValuation(), KernelEventConstants.DOCUMENT_VERIFY);
	}

	/**
	 * Events 1026 and 1028 add an item and delete the current one; the item count follows (and
	 * is counted again on verification).
	 */
	public void define_MultiItemManagementRule() {
		// One manager handles both actions.
		KR_NumberedSubDocumentManager manager = new KR_NumberedSubDocumentManager(ds("ITM"), ACT_ITM_NEW, ACT_ITM_DEL);
		Rule count = new Rule() {
			public void apply(KernelEvent e) {
				countItems();
				joinItems();
			}
		};
		// count is added after the manager for each action, so it sees the list already changed.
		addRule(manager, ACT_ITM_NEW);
		addRule(count, ACT_ITM_NEW);
		addRule(manager, ACT_ITM_DEL);
		addRule(count, ACT_ITM_DEL);
	}

	public void define_ReferenceDataRule() {
		// declaring office name
		Rule rule = KR_HTConnectorFactory.getHTConnectorRule(this, CUO_TAB, 0, CUO_COD,
				new Data[] { ds("IDE").ds("CUO").de("NAM") }, new String[] { CUO_NAM });
		// Only verification of the office code fills its name; typing in the name field is not
		// checked here.
		ds("IDE").ds("CUO").de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
	}

	/**
	 * The manifest and the office of the declaration: when they change, the items' containers are
	 * checked against the manifest again and the manifest write-off errors are cleared.
	 */
	public void define_ManifestRule() {
		// One shared instance reacts to both the manifest and the office.
		ds("IDE").de("MAN").addRule(R_Manage_Chk_Ctn_Man.sharedInstance(), KernelEventConstants.DATA_CHANGED);
		ds("IDE").ds("CUO").de("COD").addRule(R_Manage_Chk_Ctn_Man.sharedInstance(), KernelEventConstants.DATA_CHANGED);
		// Each path must name a field of this model, since de(path) looks it up.
		for (String path : removeManifestErrorOnGsg)
			de(path).addRule(R_CleanManifestField.sharedInstance(), KernelEventConstants.DATA_CHANGED);
	}

	/**
	 * The duplicate check is raised on the four key fields; it runs on each of them.
	 */
	public void define_KeysRule() {
		// One instance sits on all four fields, so a change to any key part rechecks the whole
		// key.
		R_ChkKeys rule = new R_ChkKeys();
		ds("IDE").ds("CUO").de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
		ds("DEC").ds("REF").de("YER").addRule(rule, KernelEventConstants.DATA_VERIFY);
		ds("DEC").ds("REF").de("NBR").addRule(rule, KernelEventConstants.DATA_VERIFY);
		ds("DEC").de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
	}

	/**
	 * The events that the item rules fire at the declaration, and the item refresh when the
	 * model of declaration or the procedure changes.
	 */
	public void define_ItemEventRule() {
		// 2053: the previous documents form is open while an item's procedure has a previous
		// procedure
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				// This starts closed, so with no items, or none with a previous procedure, both
				// forms stay disabled.
				boolean open = false;
				KNumberedSubDataSet items = (KNumberedSubDataSet) ds("ITM");
				for (int i = 1; i <= items.countDocuments(); i++) {
					// An empty EXT reads as "", so the lookup never receives null.
					String ext = items.getDocument(i).ds("TAR").ds("PRC").de("EXT").getString("").trim();
					// Once any item qualifies, |= keeps open true; the loop still visits every
					// item.
					open |= WritingOffConfig.isValidProc(WritingOffConfig.getPreviousProcedure(ext));
				}
				ds("INT").setEnabled(open);
				ds("TEM").ds("TEM").setEnabled(open);
			}
		}, MNG_INT_FORM);
		// 12024: the vehicle page is shown while an item is a vehicle (chapter 87)
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				// The page is shown unless the property is exactly "N"; an unset property means
				// shown.
				boolean show = !"N".equals(GlobalConfigUtilities.getGlobalProperty("Client.un.asybrk.asysad.vehiclePage"));
				boolean vehicle = false;
				KNumberedSubDataSet items = (KNumberedSubDataSet) ds("ITM");
				for (int i = 1; i <= items.countDocuments(); i++) {
					// This matches by prefix: NB1 "8703" counts as a vehicle, "0870" does not.
					vehicle |= items.getDocument(i).ds("TAR").ds("HSC").de("NB1").getString("").startsWith("87");
				}
				ds("VEH").setEnabled(show && vehicle);
				ds("TEM").ds("VEH").setEnabled(show && vehicle);
			}
		}, R_CHK_VEHICLE_VISIBILITY);
		// 1224: the black book fields of an item are shown while it is a vehicle (chapter 87)
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				KNumberedSubDataSet items = (KNumberedSubDataSet) ds("ITM");
				for (int i = 1; i <= items.countDocuments(); i++) {
					KNumberedSubDocument itm = items.getDocument(i);
					// Each item's BLK follows its own code, and every item is recomputed on each
					// event.
					itm.ds("BLK").setEnabled(itm.ds("TAR").ds("HSC").de("NB1").getString("").startsWith("87"));
				}
			}
		}, BLK_UPD);
		// 2058: after taxation, the amount to be paid is the duty less the duty already stored
		addRule(new Rule() {
			public void apply(KernelEvent e) {
				// Empty amounts count as 0. DTY 150 with 100 stored gives TBP 50; a stored duty
				// above the new one gives a negative TBP.
				double dty = ds("FIN").ds("AMT").de("DTY").getDouble(0);
				double prv = ds("PRV").de("DTY").getDouble(0);
				ds("FIN").ds("AMT").de("TBP").tryToSetContent(Double.valueOf(dty - prv));
			}
		}, MNG_TOT_TAXES);
		// the checks of the items' key fields depend on the model of declaration and procedure
		Rule refresh = new Rule() {
			// Runs for every item, not only the filled ones.
			public void apply(KernelEvent e) {
				KNumberedSubDataSet items = (KNumberedSubDataSet) ds("ITM");
				for (int i = 1; i <= items.countDocuments(); i++) {
					((DS_Itm) items.getDocument(i)).forceFieldStateRefresh(false);
				}
			}
		};
		// A change of either the model of declaration or the procedure refreshes all items.
		ds("IDE").ds("TYP").de("SAD").addRule(refresh, KernelEventConstants.DATA_CHANGED);
		ds("IDE").ds("TYP").de("PRC").addRule(refresh, KernelEventConstants.DATA_CHANGED);
	}

	/** PTY.NBR.ITM: the number of items. */
	void countItems() {
		// Counts the list as it is now; an empty list writes 0.
		ds("PTY").ds("NBR").de("ITM").setInteger(((KNumberedSubDataSet) ds("ITM")).countDocuments());
	}

	/**
	 * Gives each item that joined the declaration what only the declaration gives it: its
	 * taxation rules, and with 3 items a page, a blank item's configuration fields are left
	 * unchecked until it gets content.
	 */
	void joinItems() {
		// Only "Y", in any case, turns this on; unset or any other value means off.
		boolean is3ItemsPage = "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty(".AW.DecStd.3ItemsPerPage"));
		KNumberedSubDataSet items = (KNumberedSubDataSet) ds("ITM");
		for (int i = 1; i <= items.countDocuments(); i++) {
			DS_Itm itm = (DS_Itm) items.getDocument(i);
			// add returns false for an item already joined, so its taxation rules are never added
			// twice. The set compares by identity, so two items with equal content stay apart.
			if (!joinedItems.add(itm))
				continue;
			itm.define_TaxationRule();
			// Only items that are blank when joined are left unchecked. ContentChangeDetector
			// raises the flag again once content arrives.
			if (is3ItemsPage && itm.isEmpty())
				itm.setAreConfigFieldsChecked(false);
		}
	}

	private static void addFields(DataSet set, String... names) {
		for (String name : names)
			set.add(name);
	}

	/** A previous document written off by an item: INT[n] and its copy TEM.TEM[n]. */
	public static class Prv extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public void define_DataModel() {
			addFields(this, "ARC");
			seg("PCK").add("NBR");
			addFields(seg("TAR").seg("HSC"), "NB1", "NB2", "NB5", "ART");
			seg("GDS").seg("ORG").add("CTY");
			seg("VIT").seg("WGT").add("NET");
			addFields(seg("SUP"), "QTY", "WST", "QTYN");
			seg("PRD").add("QTY");
			// Here IDE.REG.DAT is a plain field, unlike the header's date-typed IDE.REG.DAT.
			addFields(seg("IDE").seg("REG"), "SER", "NBR", "DAT");
			ds("IDE").seg("CUO").add("COD");
			seg("PCP").add("NBR");
			seg("VIP").seg("WGT").add("NET");
			seg("SPP").add("QTY");
			addFields(seg("VAL"), "CUR", "PRC");
		}
	}

	/** A container of the declaration: CTN[n]. */
	public static class Ctn extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public void define_DataModel() {
			seg("ITM").add("NBR");
			addFields(this, "IDT", "TYP", "FUL", "WTC", "GDS", "UNL");
			// These are the same fields as TEM.CTN in the header.
			addFields(seg("PKG"), "TYP", "NBR", "WGT");
		}

		public void define_ClientBusinessRule() {
			// The type check runs on each container row's own TYP.
			de("TYP").addRule(new R_CtnType(), KernelEventConstants.DATA_VERIFY);
		}
	}

	/** A vehicle of the declaration: VEH[n]. */
	public static class Veh extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public void define_DataModel() {
			addFields(this, "ITM", "TAR", "BRN", "TYP", "COL", "STG", "TON", "MIL", "CND", "COD", "YER", "AGE", "VCC", "CHS",
					"ENG", "VIN", "INF", "CON");
			addFields(seg("VBRN"), "COD", "NAM");
			addFields(seg("VTYP"), "COD", "NAM");
		}
	}

	/** A line of the loading list: LDL[n]. */
	public static class Ldl extends KNumberedSubDocument {
		private static final long serialVersionUID = 1L;

		public void define_DataModel() {
			seg("TPT").add("NBR");
		}
	}
}
