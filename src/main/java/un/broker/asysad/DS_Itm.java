/*
 * Defines one numbered item of a D_asysad declaration. define_DataModel builds its tree of
 * segments and fields, and the define_* methods then hang rules and lookup finders on those
 * fields. Each rule is keyed to a kernel event such as SUB_DOCUMENT_INIT, DATA_VERIFY,
 * DATA_CHANGING, DATA_CHANGED or an application action code. define_DocumentRules itself calls the
 * mandatory, reference-data, finder and valuation methods, and many registrations depend on
 * GlobalConfigUtilities properties. A fixed list of key field paths drives the emptiness test, the
 * forced refresh of field state and the placement of a shared content-change listener. Desktop
 * load and save stamp a class stream version around the inherited persistence.
 */
package un.broker.asysad;

import java.beans.PropertyChangeListener;
import java.io.IOException;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.interfaces.KDocumentInterface;
import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;
import so.kernel.core.rules.KR_DataMandatory;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.persistence.ComparisonTypeUn;
import un.kernel.core.rules.KR_HTConnectorFactory;

/**
 * The rule methods navigate with ds() and de() to segments and fields that define_DataModel
 * builds, so the model has to be defined before any rule method runs against this item.
 */
public class DS_Itm extends KNumberedSubDocument {

    private static final long serialVersionUID = 1L;
    /**
     * Thirteen dotted field paths, each created in define_DataModel; VIT.INV.AMT.FCX comes from
     * the newAmt subtree. isEmpty, forceFieldStateRefresh and setAreConfigFieldsChecked walk this
     * list and use findDataField's result without a null check, so a path added here must also
     * exist in the model.
     */
    public static final String[] KEY_DATA_FIELDS = {
            "PCK.NBR", "PCK.MRK.MK1", "PCK.MRK.MK2", "PCK.TYP.COD",
            "TAR.HSC.NB1", "TAR.HSC.NB2", "TAR.PRC.EXT", "TAR.PRC.NAT",
            "GDS.DSC", "GDS.DS3", "VIT.WGT.NET", "VIT.WGT.GRS",
            "VIT.INV.AMT.FCX" };
    private static PropertyChangeListener contentChangeDetector = null;

    /**
     * One ContentChangeDetector is shared by every item: it is created on the first call and the
     * same object is returned after that. This lets setAreConfigFieldsChecked remove exactly the
     * instance it once added.
     */
    public static PropertyChangeListener getContentChangeDetector() {
        if (contentChangeDetector == null) {
            contentChangeDetector = new ContentChangeDetector();
        }
        return contentChangeDetector;
    }

    /**
     * Returns the fixed page size of 3 items held in nbrOfItemsInPage.
     */
    public static int getNbrOfItemsInPage() {
        return nbrOfItemsInPage;
    }

    public boolean alreadyInRule = false;
    private final static int nbrOfItemsInPage = 3;
    /**
     * Starts true; setAreConfigFieldsChecked overwrites it and, in the same call, moves the shared
     * content-change listener on or off the key fields.
     */
    private boolean areConfigFieldsChecked = true;

    public boolean areConfigFieldsChecked() {
        return areConfigFieldsChecked;
    }

    /**
     * Attaches lookup finders to code fields of this item and of the declaration sad, giving most
     * finders an init rule that receives the declaration's PTY.WDE field. define_DocumentRules
     * discards any exception thrown here.
     */
    public void define_AttachedFinderRule(D_asysad sad) {
        DataSet tar = ds("TAR");
        DataSet gds = ds("GDS");
        // Company, declarant, principal, region, tariff and quota finders are set only when a
        // declaration is given.
        if (sad != null) {
            final String cmpbName = "Cmp";
            final String decbName = "Decl";
            final String regbName = "Reg";
            final String tarbName = "TarTab";
            DataSet cmp = sad.ds("CMP");
            DataSet gen = sad.ds("GEN");
            DataSet dec = sad.ds("DEC");
            // Party finders are attached only while DEC.FLG reads as blank. Because it is read
            // with an empty default, an unset flag also qualifies.
            if ("".equals(sad.ds("DEC").de("FLG").getString(""))) {
                cmp.ds("EXP").de("COD").setAttachedFinder(cmpbName,
                        "code", lng("Company"));
                cmp.ds("EXP").de("COD").getAttachedFinder().addRule(
                        new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
                cmp.ds("CON").de("COD").setAttachedFinder(cmpbName,
                        "code", lng("Company"));
                cmp.ds("CON").de("COD").getAttachedFinder().addRule(
                        new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
                dec.de("COD").setAttachedFinder(decbName,
                        "deccode", lng("Declarant"));
                dec.de("COD").getAttachedFinder().addRule(
                        new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
                cmp.ds("FIS").de("COD").setAttachedFinder(cmpbName,
                        "code", lng("Company"));
                cmp.ds("FIS").de("COD").getAttachedFinder().addRule(
                        new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
                sad.ds("TRS").ds("RSP").de("COD").setAttachedFinder("Prp",
                        "prp_code", lng("Principal"));
                sad.ds("TRS").ds("RSP").de("COD").getAttachedFinder().addRule(
                        new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
            }
            // Each region finder's init rule gets the matching sibling country field (CTY.EPT.COD,
            // CTY.DES.COD, and GDS.ORG.CTY for origin) together with PTY.WDE.
            gen.ds("CTY").ds("EPT").de("CRG").setAttachedFinder(regbName,
                    "regCode", lng("Country region"));
            gen.ds("CTY").ds("EPT").de("CRG").getAttachedFinder().addRule(
                    new R_Init_Region_Finder(gen.ds("CTY").ds("EPT").de("COD"),
                            sad.ds("PTY").de("WDE")));
            gen.ds("CTY").ds("DES").de("CRG").setAttachedFinder(regbName,
                    "regCode", lng("Country region"));
            gen.ds("CTY").ds("DES").de("CRG").getAttachedFinder().addRule(
                    new R_Init_Region_Finder(gen.ds("CTY").ds("DES").de("COD"),
                            sad.ds("PTY").de("WDE")));
            gds.ds("ORG").de("CRG").setAttachedFinder(regbName,
                    "regCode", lng("Country region"));
            gds.ds("ORG").de("CRG").getAttachedFinder().addRule(
                    new R_Init_Region_Finder(gds.ds("ORG").de("CTY"),
                            sad.ds("PTY").de("WDE")));
            // Only the exact value N turns on the local tariff finder. There NB1 also gets
            // R_FillCommCode on DATA_CHANGED, and its finder rule is handed NB2. Any other value,
            // including an unset property (null), takes the else branch and only marks NB1 as a
            // linked field.
            if ("N".equals(GlobalConfigUtilities.getProperty(".tar.acces"))) {
                tar.ds("HSC").de("NB1").setAttachedFinder(tarbName, "TARTABcode",
                        lng("National Tariff"));
                tar.ds("HSC").de("NB1").getAttachedFinder().addRule(
                        new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
                tar.ds("HSC").de("NB1").getAttachedFinder().addRule(new R_FillHscNb2FromAttachedFinder(
                        tar.ds("HSC").de("NB2")));
                tar.ds("HSC").de("NB1").addRule(new R_FillCommCode(
                        tar.ds("HSC")), KernelEventConstants.DATA_CHANGED);
            } else {
                tar.ds("HSC").de("NB1").setLinkedField(true);
            }
            // This test runs the opposite way: the quota finder is attached unless the property is
            // exactly N, so a missing property enables it. The same property gates R_CtrlQuo in
            // define_DocumentRules.
            if (!"N".equals(GlobalConfigUtilities.getProperty(".AW.DecStd.QuotaCtrl"))) {
                tar.ds("QTA").de("COD").setAttachedFinder("QUOTA", "QUO_COD",
                        lng("Quota Code"));
                tar.ds("QTA").de("COD").getAttachedFinder().addRule(
                        new R_Init_Finder_Quota(sad.ds("PTY").de("WDE")));
                tar.ds("QTA").de("COD").getAttachedFinder().addRule(new R_Import_Quota(this));
            }
        }

        // Black book wiring needs the property Y in any letter case. The same R_BlackBook object
        // serves as finder rule, as DATA_VERIFY rule on BLK.VIN and as DATA_VERIFY rule on
        // TAR.HSC.NB1.
        if ("Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty(".AW.BlackBook.enable"))) {
            R_BlackBook rule = new R_BlackBook(ds("BLK"), sad.ds("PTY").de("WDE"));
            ds("BLK").de("VIN").setAttachedFinder("blk", "blkvin",
                    lng("Vin Numner"));
            ds("BLK").de("VIN").getAttachedFinder().addRule(
                    new R_Init_Finder_Historized(sad.ds("PTY").de("WDE")));
            ds("BLK").de("VIN").getAttachedFinder().addRule(rule);
            ds("BLK").de("VIN").addRule(rule, KernelEventConstants.DATA_VERIFY);
            tar.ds("HSC").de("NB1").addRule(rule, KernelEventConstants.DATA_VERIFY);
        }
        // Scan finders are set on both the SCNTMP and SCNITMTMP segments of the declaration, and
        // they are cross-wired: the REF finder's rule gets the DAT field, and the DAT finder's
        // rule gets the REF field.
        sad.ds("SCNTMP").de("REF").setAttachedFinder("SCANNED", "SCN_COD",
                lng("Scanned document"));
        sad.ds("SCNTMP").de("REF").getAttachedFinder().addRule(
                new R_Finder_ImportScan(sad.ds("SCNTMP").de("DAT")));
        sad.ds("SCNITMTMP").de("REF").setAttachedFinder("SCANNED", "SCN_COD",
                lng("Scanned document"));
        sad.ds("SCNITMTMP").de("REF").getAttachedFinder().addRule(
                new R_Finder_ImportScan(sad.ds("SCNITMTMP").de("DAT")));
        sad.ds("SCNTMP").de("DAT").setAttachedFinder("SCANNED", "SCN_DAT",
                lng("Scanned document"));
        sad.ds("SCNTMP").de("DAT").getAttachedFinder().addRule(new R_Finder_ImportScan(
                sad.ds("SCNTMP").de("REF")));
        sad.ds("SCNITMTMP").de("DAT").setAttachedFinder("SCANNED", "SCN_DAT",
                lng("Scanned document"));
        sad.ds("SCNITMTMP").de("DAT").getAttachedFinder().addRule(new R_Finder_ImportScan(
                sad.ds("SCNITMTMP").de("REF")));
        // Enabled only when Client.useAsyvalDataBase equals yes, ignoring case; the explicit null
        // check leaves NB5 without a finder when the property is missing.
        String activateTsc = GlobalConfigUtilities.getProperty("Client.useAsyvalDataBase");
        if (activateTsc != null && activateTsc.equalsIgnoreCase("yes")) {
            ds("TAR").ds("HSC").de("NB5").setAttachedFinder("tscDocument",
                    "tsc_code", lng("TSC Document"));
            ds("TAR").ds("HSC").de("NB5").getAttachedFinder().addRule(
                    new R_Import_Tsc_Fields(this));
        }
    }

    /**
     * Registers five item-level rules for SUB_DOCUMENT_INIT, in this order, plus valuation,
     * specification-code and vehicle-visibility checks on tariff and origin fields.
     */
    public void define_ClientBusinessRule() {
        addRule(new R_InitItemWhenParentAttached(), KernelEventConstants.SUB_DOCUMENT_INIT);
        addRule(R_VAL_Init_Item.sharedInstance(), KernelEventConstants.SUB_DOCUMENT_INIT);
        addRule(R_VAL_SetWrkItm.sharedInstance(), KernelEventConstants.SUB_DOCUMENT_INIT);
        addRule(R_VAL_CopyCurItm.sharedInstance(), KernelEventConstants.SUB_DOCUMENT_INIT);
        addRule(R_WoffUnit.sharedInstance(), KernelEventConstants.SUB_DOCUMENT_INIT);
        // A separate R_ValuationControl object is created for each of the four fields, unlike the
        // shared instances used elsewhere.
        ds("TAR").ds("HSC").de("NB5").addRule(new R_ValuationControl(), KernelEventConstants.DATA_VERIFY);
        ds("TAR").ds("HSC").de("NB1").addRule(new R_ValuationControl(), KernelEventConstants.DATA_VERIFY);
        ds("TAR").ds("HSC").de("NB2").addRule(new R_ValuationControl(), KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("ORG").de("CTY").addRule(new R_ValuationControl(), KernelEventConstants.DATA_VERIFY);
        // the specification code is required when the value file has one for the commodity code
        ds("TAR").ds("HSC").de("NB1").addRule(R_ChkTscMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        ds("TAR").ds("HSC").de("NB2").addRule(R_ChkTscMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        ds("TAR").ds("HSC").de("NB5").addRule(R_ChkTscMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        // R_ChkVehicleVisibility is attached to the whole HSC segment, not to a single field, on
        // both DATA_VERIFY and DATA_CHANGED.
        ds("TAR").ds("HSC").addRule(R_ChkVehicleVisibility.shareInstance(), KernelEventConstants.DATA_VERIFY);
        ds("TAR").ds("HSC").addRule(R_ChkVehicleVisibility.shareInstance(), KernelEventConstants.DATA_CHANGED);
    }

    /**
     * Builds the item tree. add() puts a field in the current segment, seg() opens a nested
     * segment and returns it, numberedItm() adds a repeating list of the given sub-document type,
     * and addData() inserts a subtree prebuilt by newAmt or newMkt.
     */
    public void define_DataModel() {
        // SEC and RSL sit directly on the item, outside any segment.
        add("SEC");
        add("RSL");
        DataSet val = seg("VAL");
        val.add("FLG");
        val.add("CRI");
        DataSet lbl = seg("LBL");
        lbl.add("VTM");
        lbl.add("VMC");
        lbl.add("PRI");
        lbl.add("ADJ");
        DataSet pck = seg("PCK");
        pck.add("NBR");
        DataSet mrk = pck.seg("MRK");
        mrk.add("MK1");
        mrk.add("MK2");
        DataSet typ = pck.seg("TYP");
        typ.add("COD");
        typ.add("NAM");
        DataSet atd = seg("ATD");
        // ATD.DOC holds numbered DS_Att entries; QTA.QITM, TAR.SUP, TAX.LIN and TMP.ASK below are
        // numbered lists in the same way.
        atd.numberedItm("DOC", new DS_Att());
        DataSet tar = seg("TAR");
        // DAT is registered on TAR through tmp() rather than add(), unlike the other TAR fields.
        tar.tmp("DAT");
        DataSet hsc = tar.seg("HSC");
        hsc.add("NB1");
        hsc.add("TMP");
        hsc.add("NB2");
        hsc.add("NB3");
        hsc.add("NB4");
        hsc.add("NB5");
        DataSet tsc = hsc.seg("TSC");
        tsc.add("DAT");
        tsc.add("STA");
        tsc.add("SEL");
        tsc.add("MRG");
        DataSet man = tsc.seg("MAN");
        man.add("MIN");
        man.add("MAX");
        DataSet cal = tsc.seg("CAL");
        cal.add("NBR");
        cal.add("MIN");
        cal.add("MAX");
        cal.add("AVR");
        cal.add("VAR");
        cal.add("ECA");
        cal.add("REL");
        cal.add("CUR");
        tar.add("PRF");
        DataSet prc = tar.seg("PRC");
        prc.add("EXT");
        prc.add("NAT");
        tar.add("QUO");
        // The local name quo refers to the QTA segment, not to the TAR.QUO field added on the line
        // before.
        DataSet quo = tar.seg("QTA");
        quo.add("COD");
        quo.add("instanceId");
        quo.seg("ITM").add("NBR");
        // QTA.INI repeats the COD, instanceId and ITM.NBR shape of QTA itself.
        DataSet quo_ini = quo.seg("INI");
        quo_ini.add("COD");
        quo_ini.add("instanceId");
        quo_ini.seg("ITM").add("NBR");
        DataSet adm = quo.seg("ADM");
        adm.add("COD");
        DataSet cuo = quo.seg("CUO");
        cuo.add("COD");
        DataSet quodat = quo.seg("DAT");
        quodat.add("BEG");
        quodat.add("END");
        quo.numberedItm("QITM", new DS_QuotaItem());
        tar.numberedItm("SUP", new DS_Sup());
        tar.add("PRI");
        tar.add("VTM");
        tar.add("VDT");
        tar.add("ATT");
        tar.add("AIC");
        DataSet gds = seg("GDS");
        DataSet org = gds.seg("ORG");
        org.add("CTY");
        org.add("CRG");
        DataSet ctn = gds.seg("CTN");
        ctn.add("CT1");
        ctn.add("CT2");
        ctn.add("CT3");
        ctn.add("CT4");
        gds.add("DSC");
        gds.add("DS3");
        DataSet blk = seg("BLK");
        blk.add("VIN");
        blk.add("SRP");
        blk.add("FOB"); // FOB list price
        DataSet lnk = seg("LNK");
        lnk.add("TPT");
        lnk.add("SLN");
        DataSet prv = lnk.seg("PRV");
        prv.add("DOC");
        prv.add("WHS");
        DataSet lic = seg("LIC");
        lic.add("COD");
        DataSet amt = lic.seg("AMT");
        amt.add("VAL");
        amt.add("QTY");
        DataSet txt = seg("TXT");
        txt.add("FRE");
        txt.add("RSV");
        DataSet tax = seg("TAX"); // TAXes
        tax.add("AMT"); // TAX AMOUNT
        tax.add("GTY");
        tax.add("MOP");
        tax.add("CTR");
        tax.add("DTY");
        tax.numberedItm("LIN", new DS_Tax());
        DataSet tmp = seg("TMP");
        tmp.numberedItm("ASK", new DS_Tax()); // Additional TAXes
        DataSet vit = seg("VIT");
        vit.add("DCU"); // Declared currency
        DataSet wgt = vit.seg("WGT");
        wgt.add("GRS");     // summary gross weight
        wgt.add("NET");     // total net weight
        // seg() creates VIT.INI.WGT.NET. The next line reaches the same INI segment through ds()
        // to add STV beside WGT, so that lookup relies on this line running first.
        vit.seg("INI").seg("WGT").add("NET");
        vit.ds("INI").add("STV");
        vit.add("CST");
        vit.add("CIF");
        vit.add("ADJ");
        vit.add("STV");
        vit.add("ALP");
        // Each newAmt call adds AMT.NMU, AMT.FCX, CUR.COD/NAM/RAT/REF and CUR.TMP.RAT/COD under
        // the given name. After these six lines, paths such as VIT.INV.AMT.FCX and VIT.DED.CUR.RAT
        // exist.
        vit.addData(newAmt("INV"));
        vit.addData(newAmt("EFR")); // EXTERNAL FREIGHT
        vit.addData(newAmt("IFR")); // INTERNAL FREIGHT
        vit.addData(newAmt("INS"));
        vit.addData(newAmt("OTC")); // EXPENSES: OTC
        vit.addData(newAmt("DED")); // DEDUCTED
        DataSet mkt = vit.seg("MKT");
        mkt.add("RAT");
        mkt.add("CUR"); // convertion table currency
        mkt.add("AMT"); // convertion table amount
        DataSet bse = mkt.seg("BSE");
        bse.add("DSC"); // description
        bse.add("AMT"); // value of unit of measure
        // MK1 to MK5 each get RAT, VAL, SAD and AMT from newMkt.
        mkt.addData(newMkt("MK1"));
        mkt.addData(newMkt("MK2"));
        mkt.addData(newMkt("MK3"));
        mkt.addData(newMkt("MK4"));
        mkt.addData(newMkt("MK5"));
        mkt.add("MOD");
        mkt.add("STA"); // MODIFICATION STATUS
        mkt.add("RUL"); // MODIFICATION RULE
        // The paste-manual flags are set only after the amount subtrees exist, because these calls
        // reach into them. For each of INV, EFR, IFR, INS, OTC and DED they cover AMT.FCX,
        // CUR.COD, CUR.RAT and AMT.NMU.
        lic.ds("AMT").de("VAL").setPasteManually();
        lic.ds("AMT").de("QTY").setPasteManually();
        ctn.de("CT1").setPasteManually();
        ctn.de("CT2").setPasteManually();
        ctn.de("CT3").setPasteManually();
        ctn.de("CT4").setPasteManually();
        vit.ds("INV").ds("AMT").de("FCX").setPasteManually();
        vit.ds("EFR").ds("AMT").de("FCX").setPasteManually();
        vit.ds("IFR").ds("AMT").de("FCX").setPasteManually();
        vit.ds("INS").ds("AMT").de("FCX").setPasteManually();
        vit.ds("OTC").ds("AMT").de("FCX").setPasteManually();
        vit.ds("DED").ds("AMT").de("FCX").setPasteManually();
        vit.ds("INV").ds("CUR").de("COD").setPasteManually();
        vit.ds("EFR").ds("CUR").de("COD").setPasteManually();
        vit.ds("IFR").ds("CUR").de("COD").setPasteManually();
        vit.ds("INS").ds("CUR").de("COD").setPasteManually();
        vit.ds("OTC").ds("CUR").de("COD").setPasteManually();
        vit.ds("DED").ds("CUR").de("COD").setPasteManually();
        vit.ds("INV").ds("CUR").de("RAT").setPasteManually();
        vit.ds("EFR").ds("CUR").de("RAT").setPasteManually();
        vit.ds("IFR").ds("CUR").de("RAT").setPasteManually();
        vit.ds("INS").ds("CUR").de("RAT").setPasteManually();
        vit.ds("OTC").ds("CUR").de("RAT").setPasteManually();
        vit.ds("DED").ds("CUR").de("RAT").setPasteManually();
        vit.ds("INV").ds("AMT").de("NMU").setPasteManually();
        vit.ds("EFR").ds("AMT").de("NMU").setPasteManually();
        vit.ds("IFR").ds("AMT").de("NMU").setPasteManually();
        vit.ds("INS").ds("AMT").de("NMU").setPasteManually();
        vit.ds("OTC").ds("AMT").de("NMU").setPasteManually();
        vit.ds("DED").ds("AMT").de("NMU").setPasteManually();
        DataSet scan = seg("SCAN");
        scan.add("COD");
        scan.add("NAM");
        scan.add("LST");

        add("FLP1");

        // TPT.TOD is created through two chained seg() calls, and no handle is kept for TPT
        // itself.
        DataSet tod = seg("TPT").seg("TOD");
        tod.add("COD");
        tod.add("PLC");
        // SCN is created by seg() here, and the two ds("SCN") lookups that follow depend on it.
        seg("SCN").add("DAT");
        ds("SCN").add("REF");
        ds("SCN").add("instanceId");
        DataSet wri = seg("WRI");
        DataSet sup = wri.seg("SUP");
        sup.add("COD");
        sup.add("NAM");
        sup.add("QTY");
        wri.add("PRG");
        // Adds ADM to the TMP segment created earlier, next to its ASK list.
        tmp.add("ADM");
    }

    /**
     * Wires the item's business rules against the given declaration. It also calls
     * define_MandatoryDataRule, define_ReferenceDataRule, define_AttachedFinderRule and
     * define_ValuationNoteBusinessRule, so all of their rules are registered together with these.
     */
    public void define_DocumentRules(final KDocumentInterface doc) {
        // doc must be a D_asysad, or this cast throws ClassCastException before any rule is added.
        D_asysad sad = (D_asysad) doc;
        addRule(new R_InitItemWhenParentAttached(),
                KernelEventConstants.SUB_DOCUMENT_INIT);
        DataSet tar = ds("TAR");
        DataSet gds = ds("GDS");
        DataSet lnk = ds("LNK");
        DataSet lic = ds("LIC");
        DataSet vit = ds("VIT");
        // Each HT connector rule is built from the declaration, a table name, a numeric argument,
        // a column name and parallel arrays of target fields and target column names. Both
        // procedure connectors pass empty arrays, so they name no field to fill.
        Rule rule = KR_HTConnectorFactory.getHTConnectorRule(sad,
                "UN_CP4_CP3", 1, "CP3_COD", new Data[]{}, new String[]{});
        tar.ds("PRC").de("NAT").addRule(rule, KernelEventConstants.DATA_VERIFY);
        rule = KR_HTConnectorFactory.getHTConnectorRule(sad,
                "UN_CP4_TAB", 0, "CP4_COD", new Data[]{}, new String[]{});
        tar.ds("PRC").de("EXT").addRule(rule, KernelEventConstants.DATA_VERIFY);
        // R_NatProc is bound to EXT on DATA_CHANGED and to NAT on DATA_VERIFY, so each procedure
        // field triggers it at a different event.
        tar.ds("PRC").de("EXT").addRule(R_NatProc.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        tar.ds("PRC").de("NAT").addRule(R_NatProc.sharedInstance(), KernelEventConstants.DATA_VERIFY);

        // R_MKT_Basis is triggered by changes to either weight, by verifying NB1 and by changes to
        // NB2.
        vit.ds("WGT").de("GRS").addRule(R_MKT_Basis.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        vit.ds("WGT").de("NET").addRule(R_MKT_Basis.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        tar.ds("HSC").de("NB1").addRule(R_MKT_Basis.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        tar.ds("HSC").de("NB2").addRule(R_MKT_Basis.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        // Mandatory rules are registered before applyConfig runs. applyConfig then receives the
        // import and export mandatory rules together with this item.
        define_MandatoryDataRule();
        Rule r_ImportMandatory = R_ImportDataMandatory.sharedInstance();
        Rule r_ExportMandatory = R_ExportDataMandatory.sharedInstance();
        // Configuration from the un.asybrk B_asysad property set is applied only to items that are
        // not read-only.
        if (!isReadOnly()) {
            GlobalConfigUtilities.applyConfig(
                    GlobalConfigUtilities.getProperties(this, "un.asybrk B_asysad", sad),
                    this, r_ImportMandatory, r_ExportMandatory, true);
        }
        define_ReferenceDataRule(sad);

        // Any exception from finder setup is discarded. Finders attached before the failing
        // statement remain, those after it are not set, and the rest of this method still runs.
        try {
            define_AttachedFinderRule(sad);
        } catch (Exception e) {
            // finder setup failures are ignored
        }
        define_ValuationNoteBusinessRule();
        // Country-of-origin control is on unless the property is exactly N, so an unset property
        // enables it.
        if (!"N".equals(GlobalConfigUtilities.getProperty(".AW.DecStd.CtyCtrl"))) {
            gds.ds("ORG").de("CTY").addRule(new R_CtyOrig(),
                    KernelEventConstants.DATA_VERIFY);
        }

        if (!"N".equals(GlobalConfigUtilities.getProperty(".AW.DecStd.QuotaCtrl"))) {
            tar.de("QUO").addRule(new R_CtrlQuo(), KernelEventConstants.DATA_VERIFY);
        }

        // only one BL: item link field = doc link field
        if ("Y".equals(GlobalConfigUtilities.getProperty(
                ".AW.ManStd.SingleBol"))) {
            tar.ds("HSC").de("NB1").addRule(R_CopyBolRef.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
            // With a single bill of lading, only the item whose rank is 1 keeps LNK.TPT editable
            // with R_CopyBolRef on it; every other item has that field disabled. R_CopyBolRef on
            // NB1 is added for all items.
            if (1 == getRankOfDocument()) {
                lnk.de("TPT").addRule(R_CopyBolRef.sharedInstance(),
                        KernelEventConstants.DATA_VERIFY);
            } else {
                lnk.de("TPT").setEnabled(false);
            }
        }
        // Tariff and licence capacity checks run unless the property, read for this declaration,
        // is OFF; a missing value keeps them on.
        if (!"OFF".equals(GlobalConfigUtilities.getProperty(sad, ".AW.ItmTarHscNb3.CtlTarCap"))) {
            tar.ds("HSC").de("NB3").addRule(R_TarCapItm.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
        }
        if (!"OFF".equals(GlobalConfigUtilities.getProperty(sad, ".AW.ItmLicCod.CtlLicCap"))) {
            lic.de("COD").addRule(R_LicCapItm.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
        }

        lic.de("COD").addRule(R_ChkLic.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        vit.ds("WGT").addRule(R_Wgt.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // The static REMOTE_TARTAB flag picks either the remote or the local tariff check for both
        // NB1 and NB2; exactly one of the two is registered.
        if (C_asysad.REMOTE_TARTAB) {
            tar.ds("HSC").de("NB1").addRule(
                    R_ChkTar.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
            tar.ds("HSC").de("NB2").addRule(
                    R_ChkTar.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
        } else {
            tar.ds("HSC").de("NB1").addRule(
                    R_ChkTarLocal.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
            tar.ds("HSC").de("NB2").addRule(R_ChkTarLocal.sharedInstance(),
                    KernelEventConstants.DATA_VERIFY);
        }
        // R_ManageDsc3 is the only DATA_CHANGING registration in this method, bound to the
        // specification code NB5.
        tar.ds("HSC").de("NB5").addRule(
                R_ManageDsc3.sharedInstance(),
                KernelEventConstants.DATA_CHANGING);

        gds.ds("ORG").de("CTY").addRule(R_CtyOrigNam.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        tar.ds("PRC").de("EXT").addRule(R_ChkProc.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // suspense procedure: WHS and procedure checks
        tar.ds("PRC").de("EXT").addRule(R_SuspenseProcedure.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        lnk.ds("PRV").de("WHS").addRule(R_SuspenseProcedure.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);

        gds.ds("ORG").de("CTY").addRule(R_CtyOrigNam.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // R_CtyOrigReg is bound to both the country and the region of origin, and R_PrfCtyItm to
        // both the country and TAR.PRF. Editing either side of each pair triggers the same rule.
        gds.ds("ORG").de("CTY").addRule(R_CtyExist.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        gds.ds("ORG").de("CTY").addRule(R_CtyOrigReg.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        gds.ds("ORG").de("CTY").addRule(R_PrfCtyItm.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        gds.ds("ORG").de("CRG").addRule(R_CtyOrigReg.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        tar.de("PRF").addRule(R_PrfCtyItm.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // Check the container number against manifest
        ds("GDS").ds("CTN").de("CT1").addRule(
                R_ChkContManifest.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT2").addRule(
                R_ChkContManifest.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT3").addRule(
                R_ChkContManifest.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT4").addRule(
                R_ChkContManifest.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // R_Manage_Chk_Ctn_Man runs when LNK.TPT changes, while the four container fields carry
        // R_ChkContManifest and R_TestContainers on verify.
        ds("LNK").de("TPT").addRule(
                R_Manage_Chk_Ctn_Man.sharedInstance(),
                KernelEventConstants.DATA_CHANGED);

        ds("TAR").ds("PRC").de("EXT").addRule(
                R_ChkIntForm.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("TXT").de("RSV").addRule(
                R_ChkIntForm.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT1").addRule(
                R_TestContainers.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT2").addRule(
                R_TestContainers.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT3").addRule(
                R_TestContainers.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("GDS").ds("CTN").de("CT4").addRule(
                R_TestContainers.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // Goods description is disabled unless HSDesc is exactly N, so a missing property also
        // disables it. R_UpdateHscodeDesc is added to the same field at the end of this method.
        if (!"N".equals(GlobalConfigUtilities.getProperty(".AW.DecStd.HSDesc"))) {
            gds.de("DSC").setEnabled(false);
        }

        // The warehouse code in LNK.PRV.WHS gets a UN_WHS_TAB connector with empty target arrays.
        Data[] targets = new Data[]{};
        String[] targetsName = new String[]{};
        rule = KR_HTConnectorFactory.getHTConnectorRule(sad,
                "UN_WHS_TAB", 0, "WHS_COD", targets, targetsName);
        ds("LNK").ds("PRV").de("WHS").addRule(rule, KernelEventConstants.DATA_VERIFY);
        ds("LNK").de("TPT").addRule(new R_SingleBL(sad), KernelEventConstants.DATA_CHANGED);

        // Each entry of removeManifestErrorOnItem is a path looked up on this item. The result is
        // cast to DataField and used at once, so every entry must name an existing field, not a
        // segment.
        for (int i = 0; i < C_asysad.removeManifestErrorOnItem.length; i++) {
            DataField df = (DataField) findData(C_asysad.removeManifestErrorOnItem[i]);
            df.addRule(R_CleanManifestField.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        }

        // R_StatValNotNull also guards TAR.PRI, a registration made in
        // define_ValuationNoteBusinessRule.
        vit.ds("INV").ds("AMT").de("FCX").addRule(R_StatValNotNull.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);

        // The valuation method lookup requires CtrlVam to be exactly Y, so here a missing property
        // turns the check off.
        if ("Y".equals(GlobalConfigUtilities.getProperty(".AW.DecStd.CtrlVam"))) {
            ds("TAR").de("VTM").addRule(new R_RefExist(sad,
                    "UN_VAM_TAB", "VAM_COD",
                    lng(
                            "Valuation method code")), KernelEventConstants.DATA_VERIFY);
        }
        // Separate R_ChkScanItm objects watch SCN.REF and SCN.DAT.
        ds("SCN").de("REF").addRule(new R_ChkScanItm(sad),
                KernelEventConstants.DATA_VERIFY);
        ds("SCN").de("DAT").addRule(new R_ChkScanItm(sad),
                KernelEventConstants.DATA_VERIFY);
        // The write-off supply code and quantity are disabled, and nothing in this class enables
        // them again.
        ds("WRI").ds("SUP").de("COD").setEnabled(false);
        ds("WRI").ds("SUP").de("QTY").setEnabled(false);
        // R_WoffNb5 and R_ChkInputItem both watch the procedure, NB5 and TXT.RSV; R_ChkInputItem
        // also watches NB1 and NB2.
        tar.ds("PRC").de("EXT").addRule(R_WoffNb5.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("TAR").ds("HSC").de("NB5").addRule(R_WoffNb5.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("TXT").de("RSV").addRule(R_WoffNb5.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        tar.ds("HSC").de("NB1").addRule(R_ChkInputItem.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        tar.ds("HSC").de("NB2").addRule(R_ChkInputItem.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        tar.ds("HSC").de("NB5").addRule(R_ChkInputItem.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        ds("TXT").de("RSV").addRule(R_ChkInputItem.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        tar.ds("PRC").de("EXT").addRule(R_ChkInputItem.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        // This inline rule disables VIT.ADJ each time the field is verified. No code in this class
        // re-enables it, so it stays disabled after its first verify.
        vit.de("ADJ").addRule(new RuleInterface() {
            public void execute(KernelEvent event) {
                event.getDataField().setEnabled(false);
            }
        }, KernelEventConstants.DATA_VERIFY);
        ds("GDS").de("DSC").addRule(new R_UpdateHscodeDesc(),
                KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Chooses one mandatory rule for NB1, PRC.EXT, ORG.CTY and GDS.DS3: R_ConditionalMandatory
     * when 3ItemsPerPage is Y in any case, otherwise the kernel's KR_DataMandatory. The temporary
     * export and import rules on PRC.EXT are added in both cases.
     */
    public void define_MandatoryDataRule() {
        DataSet tar = ds("TAR");
        boolean is3ItemsPage = "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty(".AW.DecStd.3ItemsPerPage"));
        RuleInterface ri = is3ItemsPage ? R_ConditionalMandatory.sharedInstance() : KR_DataMandatory.sharedInstance();
        tar.ds("HSC").de("NB1").addRule(ri, KernelEventConstants.DATA_VERIFY);
        tar.ds("PRC").de("EXT").addRule(ri, KernelEventConstants.DATA_VERIFY);
        DataSet gds = ds("GDS");
        gds.ds("ORG").de("CTY").addRule(ri, KernelEventConstants.DATA_VERIFY);
        gds.de("DS3").addRule(ri, KernelEventConstants.DATA_VERIFY);
        tar.ds("PRC").de("EXT").addRule(R_TmpExp.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        tar.ds("PRC").de("EXT").addRule(R_TmpImp.sharedInstance(), KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Links package code and name both ways through UN_PKG_TAB. Verifying TYP.COD uses column
     * PKG_COD and targets TYP.NAM with PKG_DSC; verifying TYP.NAM uses PKG_DSC and targets TYP.COD
     * with PKG_COD.
     */
    public void define_ReferenceDataRule(D_asysad sad) {
        DataSet pck = ds("PCK");

        Data[] targets = new Data[]{pck.ds("TYP").de("NAM")};
        String[] targetsName = new String[]{"PKG_DSC"};
        Rule rule = KR_HTConnectorFactory.getHTConnectorRule(sad,
                "UN_PKG_TAB", 0, "PKG_COD", targets, targetsName);
        pck.ds("TYP").de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);

        Data[] targets2 = new Data[]{pck.ds("TYP").de("COD")};
        String[] targets2Name = new String[]{"PKG_COD"};
        Rule rule2 = KR_HTConnectorFactory.getHTConnectorRule(sad,
                "UN_PKG_TAB", 3, "PKG_DSC", targets2, targets2Name);
        pck.ds("TYP").de("NAM").addRule(rule2, KernelEventConstants.DATA_VERIFY);

        // targets and targetsName are reassigned to new arrays, leaving the arrays already passed
        // for the package rule untouched. SCAN.COD is looked up in UN_ATD_TAB and targets SCAN.NAM
        // with ATD_DSC.
        DataSet scan = ds("SCAN");
        targets = new Data[]{scan.de("NAM")};
        targetsName = new String[]{"ATD_DSC"};
        rule = KR_HTConnectorFactory.getHTConnectorRule(sad,
                "UN_ATD_TAB", 0, "ATD_COD", targets, targetsName);
        scan.de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
    }

    /**
     * AMT, GTY and MOP trigger the item-total rule on verify, and AMT also triggers it on change.
     * Both R_Compute_SADTotal* rules are registered on DATA_CHANGING and DATA_CHANGED, so they run
     * on both sides of each change.
     */
    public void define_TaxationRule() {
        ds("TAX").de("AMT").addRule(R_TAX_SetItemTotal.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("TAX").de("GTY").addRule(R_TAX_SetItemTotal.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("TAX").de("MOP").addRule(R_TAX_SetItemTotal.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("TAX").de("AMT").addRule(R_Compute_SADTotalTax.sharedInstance(),
                KernelEventConstants.DATA_CHANGING);
        ds("TAX").de("AMT").addRule(R_Compute_SADTotalTax.sharedInstance(),
                KernelEventConstants.DATA_CHANGED);
        ds("TAX").de("AMT").addRule(R_TAX_SetItemTotal.sharedInstance(),
                KernelEventConstants.DATA_CHANGED);
        ds("TAX").de("GTY").addRule(R_Compute_SADTotalGuaranteeTax.sharedInstance(),
                KernelEventConstants.DATA_CHANGING);
        ds("TAX").de("GTY").addRule(R_Compute_SADTotalGuaranteeTax.sharedInstance(),
                KernelEventConstants.DATA_CHANGED);
        ds("TAX").de("CTR").addRule(R_TAX_SetItemMop.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // R_SetTaxBase is triggered by verifying either VIT.STV or the net weight.
        ds("VIT").de("STV").addRule(R_SetTaxBase.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        ds("VIT").ds("WGT").de("NET").addRule(R_SetTaxBase.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // Set TAX Regime
        ds("TAR").ds("PRC").de("EXT").addRule(R_SetTaxRegime.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
        // R_SetTaxRegime runs when either the procedure or TAR.PRF is verified.
        ds("TAR").de("PRF").addRule(R_SetTaxRegime.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Valuation wiring for the six amount blocks INV, EFR, IFR, INS, OTC and DED built by newAmt.
     */
    public void define_ValuationNoteBusinessRule() {
        DataSet vit = ds("VIT");
        DataSet inv = vit.ds("INV");
        DataSet efr = vit.ds("EFR");
        DataSet ifr = vit.ds("IFR");
        DataSet ins = vit.ds("INS");
        DataSet otc = vit.ds("OTC");
        DataSet ded = vit.ds("DED");
        // VDT
        R_SetVDT rSetVDT = new R_SetVDT();
        // One R_SetVDT object watches NMU of all six blocks and VIT.ADJ on DATA_CHANGED.
        inv.ds("AMT").de("NMU").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);
        efr.ds("AMT").de("NMU").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);
        ifr.ds("AMT").de("NMU").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);
        ins.ds("AMT").de("NMU").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);
        otc.ds("AMT").de("NMU").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);
        ded.ds("AMT").de("NMU").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);
        vit.de("ADJ").addRule(rSetVDT,
                KernelEventConstants.DATA_CHANGED);

        // DELETE IN DOCUMENT SEGMENTS
        addRule(R_VAL_DeleteItem.sharedInstance(), C_asysad.ACT_ITM_DEL);

        // TOTAL NMU: Total after change
        Rule r_VAL_ComputeNmuTotal = R_VAL_ComputeNmuTotal.sharedInstance();
        // The NMU total rule covers EFR, IFR, INS, OTC and DED but not INV; INV's NMU feeds
        // R_VAL_ComputeTotal further down.
        efr.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGING);
        efr.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGED);
        ifr.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGING);
        ifr.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGED);
        ins.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGING);
        ins.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGED);
        otc.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGING);
        otc.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGED);
        ded.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGING);
        ded.ds("AMT").de("NMU").addRule(r_VAL_ComputeNmuTotal, KernelEventConstants.DATA_CHANGED);

        Rule r_VAL_SetWrkItm = R_VAL_SetWrkItm.sharedInstance();
        // SetWrkItm is registered before CopyCurItm for the VAL_SET_WORK event, which the
        // 3-items-per-page rule below fires. define_ClientBusinessRule adds the same shared pair
        // at SUB_DOCUMENT_INIT.
        addRule(r_VAL_SetWrkItm, new KernelEvent(C_asysad.VAL_SET_WORK));

        Rule r_VAL_CopyCurItm = R_VAL_CopyCurItm.sharedInstance();
        addRule(r_VAL_CopyCurItm, new KernelEvent(C_asysad.VAL_SET_WORK));

        // A new R_VAL_SetAlpha built on this item's VIT segment, fired by invoice FCX changes,
        // gross weight changes and the VAL_SET_ALPHA event; R_VAL_ChkAlpha then reacts when
        // VIT.ALP changes.
        Rule r_VAL_SetAlpha = new R_VAL_SetAlpha(vit);

        inv.ds("AMT").de("FCX").addRule(r_VAL_SetAlpha,
                KernelEventConstants.DATA_CHANGED);
        vit.ds("WGT").de("GRS").addRule(r_VAL_SetAlpha,
                KernelEventConstants.DATA_CHANGED);
        addRule(r_VAL_SetAlpha,
                new KernelEvent(C_asysad.VAL_SET_ALPHA));

        // R_VAL_RedoFcx follows changes to the invoice FCX amount and to NB1.
        inv.ds("AMT").de("FCX").addRule(R_VAL_RedoFcx.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        ds("TAR").ds("HSC").de("NB1").addRule(R_VAL_RedoFcx.sharedInstance(), KernelEventConstants.DATA_CHANGED);

        // with 3 items per page an item may be reached while still empty
        boolean is3ItemsPage = "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty(".AW.DecStd.3ItemsPerPage"));
        // Only in the 3-items-per-page layout: a change to any listed field fires VAL_SET_WORK on
        // the item, which reaches R_VAL_SetWrkItm and then R_VAL_CopyCurItm.
        if (is3ItemsPage) {
            Rule itemStarted = new Rule() {
                public void apply(KernelEvent e) {
                    DS_Itm itm = (DS_Itm) e.getDataField().getSubDocument();
                    // isEmpty is checked first, so an edit that leaves the item empty, such as
                    // clearing NB1 while FCX is 0, fires nothing.
                    if (!itm.isEmpty()) {
                        itm.fire(new KernelEvent(itm, C_asysad.VAL_SET_WORK));
                    }
                }
            };
            // These are the KEY_DATA_FIELDS paths minus VIT.INV.AMT.FCX, so a change to the
            // invoice amount alone does not fire VAL_SET_WORK through this rule.
            String[] DATA_FIELDS = {"PCK.NBR", "PCK.MRK.MK1", "PCK.MRK.MK2", "PCK.TYP.COD", "TAR.HSC.NB1",
                    "TAR.HSC.NB2", "TAR.PRC.EXT", "TAR.PRC.NAT", "GDS.DSC", "GDS.DS3", "VIT.WGT.NET", "VIT.WGT.GRS"};
            for (String fieldName : DATA_FIELDS) {
                findDataField(fieldName).addRule(itemStarted, KernelEventConstants.DATA_CHANGED);
            }
        }

        // Total (Amt&Cur&Rat) for a given item
        Rule r_VAL_ComputeTotal = R_VAL_ComputeTotal.sharedInstance();
        // R_VAL_ComputeTotal runs on both DATA_CHANGING and DATA_CHANGED of invoice NMU, invoice
        // FCX and gross weight.
        inv.ds("AMT").de("NMU").addRule(r_VAL_ComputeTotal, KernelEventConstants.DATA_CHANGING);
        inv.ds("AMT").de("NMU").addRule(r_VAL_ComputeTotal, KernelEventConstants.DATA_CHANGED);
        inv.ds("AMT").de("FCX").addRule(r_VAL_ComputeTotal, KernelEventConstants.DATA_CHANGING);
        inv.ds("AMT").de("FCX").addRule(r_VAL_ComputeTotal, KernelEventConstants.DATA_CHANGED);
        vit.ds("WGT").de("GRS").addRule(r_VAL_ComputeTotal, KernelEventConstants.DATA_CHANGING);
        vit.ds("WGT").de("GRS").addRule(r_VAL_ComputeTotal, KernelEventConstants.DATA_CHANGED);

        Rule r_VAL_ChkAlpha = R_VAL_ChkAlpha.sharedInstance();
        vit.de("ALP").addRule(r_VAL_ChkAlpha, KernelEventConstants.DATA_CHANGED);
        // R_ItmInvAmt follows the amount and currency of the INV and DED blocks only.
        inv.ds("AMT").de("FCX").addRule(R_ItmInvAmt.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        inv.ds("CUR").de("COD").addRule(R_ItmInvAmt.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        ded.ds("AMT").de("FCX").addRule(R_ItmInvAmt.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        ded.ds("CUR").de("COD").addRule(R_ItmInvAmt.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        // Currency conversion of amounts
        R_VAL_Amt rVALAmt = R_VAL_Amt.sharedInstance();
        // R_VAL_Amt reacts to a changed rate or FCX amount in any of the six blocks. R_VAL_Cur and
        // R_ChkCurCod check each block's currency code on verify.
        inv.ds("CUR").de("RAT").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        efr.ds("CUR").de("RAT").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        ifr.ds("CUR").de("RAT").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        ins.ds("CUR").de("RAT").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        otc.ds("CUR").de("RAT").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        ded.ds("CUR").de("RAT").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        inv.ds("AMT").de("FCX").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        efr.ds("AMT").de("FCX").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        ifr.ds("AMT").de("FCX").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        ins.ds("AMT").de("FCX").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        otc.ds("AMT").de("FCX").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        ded.ds("AMT").de("FCX").addRule(rVALAmt, KernelEventConstants.DATA_CHANGED);
        Rule r_VAL_Cur = R_VAL_Cur.sharedInstance();
        inv.ds("CUR").de("COD").addRule(r_VAL_Cur, KernelEventConstants.DATA_VERIFY);
        efr.ds("CUR").de("COD").addRule(r_VAL_Cur, KernelEventConstants.DATA_VERIFY);
        ifr.ds("CUR").de("COD").addRule(r_VAL_Cur, KernelEventConstants.DATA_VERIFY);
        ins.ds("CUR").de("COD").addRule(r_VAL_Cur, KernelEventConstants.DATA_VERIFY);
        otc.ds("CUR").de("COD").addRule(r_VAL_Cur, KernelEventConstants.DATA_VERIFY);
        ded.ds("CUR").de("COD").addRule(r_VAL_Cur, KernelEventConstants.DATA_VERIFY);

        Rule r_ChkCurCod = R_ChkCurCod.sharedInstance();
        inv.ds("CUR").de("COD").addRule(r_ChkCurCod, KernelEventConstants.DATA_VERIFY);
        efr.ds("CUR").de("COD").addRule(r_ChkCurCod, KernelEventConstants.DATA_VERIFY);
        ifr.ds("CUR").de("COD").addRule(r_ChkCurCod, KernelEventConstants.DATA_VERIFY);
        ins.ds("CUR").de("COD").addRule(r_ChkCurCod, KernelEventConstants.DATA_VERIFY);
        otc.ds("CUR").de("COD").addRule(r_ChkCurCod, KernelEventConstants.DATA_VERIFY);
        ded.ds("CUR").de("COD").addRule(r_ChkCurCod, KernelEventConstants.DATA_VERIFY);

        // stat value calculation for a given item
        inv.ds("AMT").de("NMU").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        // R_VAL_Stv is triggered by a change to the NMU of any block and by VIT.ADJ.
        efr.ds("AMT").de("NMU").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        ifr.ds("AMT").de("NMU").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        ins.ds("AMT").de("NMU").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        otc.ds("AMT").de("NMU").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        ded.ds("AMT").de("NMU").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        vit.de("ADJ").addRule(R_VAL_Stv.sharedInstance(), KernelEventConstants.DATA_CHANGED);
        // SAD: Copy price list item to item
        Rule r_copyItemPrice = R_CopyItemPrice.sharedInstance();
        // R_CopyItemPrice is bound to raw event code 19, the same code forceFieldStateRefresh
        // fires.
        ds("TAR").de("PRI").addRule(r_copyItemPrice, 19);
        ds("TAR").de("PRI").addRule(R_StatValNotNull.sharedInstance(), KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Fires event code 19 so that fields re-run their rules. With allFields false, only the three
     * fields reached through the normal segment are fired.
     */
    public void forceFieldStateRefresh(boolean allFields) {
        if (allFields) {
            for (String fieldName : KEY_DATA_FIELDS) {
                DataField df = findDataField(fieldName);
                df.fire(new KernelEvent(df, 19));
            }
        }
        // The event is fired on the field reached through the normal segment, while its source is
        // this item's own TAR.HSC.NB1; the two lines below follow the same pattern for origin
        // country and procedure.
        ds("normal").ds("TAR").ds("HSC").de("NB1").fire(new KernelEvent(ds("TAR").ds("HSC").de("NB1"), 19));
        ds("normal").ds("GDS").ds("ORG").de("CTY").fire(new KernelEvent(ds("GDS").ds("ORG").de("CTY"), 19));
        // Trigger of Reference rules for procedure.
        ds("normal").ds("TAR").ds("PRC").de("EXT").fire(new KernelEvent(ds("TAR").ds("PRC").de("EXT"), 19));
    }

    /**
     * An item counts as empty when no key field holds non-blank text and no key field other than
     * VIT.INV.AMT.FCX holds a non-string value. In addition, NB1 must be blank and FCX must read
     * 0.0; a null FCX reads as 0.0 through the default.
     */
    @Override
    public boolean isEmpty() {
        for (String fieldName : KEY_DATA_FIELDS) {
            DataField df = findDataField(fieldName);
            // String content counts only after trimming, so a field holding only spaces is still
            // empty.
            if (df.getContent() != null && df.getContent() instanceof String) {
                if (df.getString("").trim().length() != 0) {
                    return false;
                }
            } else if (df.getContent() != null && !fieldName.equals("VIT.INV.AMT.FCX")) {
                return false;
            }
        }

        // Example: with every other key field blank, FCX set to 0.0 gives true and FCX set to
        // 150.0 gives false. Any non-blank NB1 text has already returned false in the loop.
        return ds("TAR").ds("HSC").de("NB1").getString("").trim().length() == 0 &&
                ds("VIT").ds("INV").ds("AMT").de("FCX").getDouble(0.0) == 0.0;
    }

    @Override
    public void loadDesktop(DesktopInputStream sis) throws IOException, ClassNotFoundException {
        // The class version is registered on the stream before super.loadDesktop reads the
        // inherited state, matching the version saveDesktop writes.
        sis.setCurrentClassVersion(DS_Itm.class, C_asysad.STREAM_VERSION2);

        super.loadDesktop(sis);

        String oldVersionExist = SG_Properties.getInstance().getProperty("Client.INITIAL.KERNEL.VERSION.MANAGEMENT");
        if ("Y".equalsIgnoreCase(oldVersionExist) && sis.checkVersion(DS_Itm.class, C_asysad.STREAM_VERSION2, ComparisonTypeUn.LT)
                || !"N".equalsIgnoreCase(oldVersionExist) || !sis.checkVersion(DS_Itm.class, C_asysad.STREAM_VERSION2, ComparisonTypeUn.LE)) {
            return;
        }
    }

    @Override
    public void saveDesktop(DesktopOutputStream sos) throws IOException {
        // Stamps STREAM_VERSION2 for this class before the inherited state is written, so loading
        // can compare against it.
        sos.setVersion(DS_Itm.class, C_asysad.STREAM_VERSION2);

        super.saveDesktop(sos);
    }

    /**
     * Records the flag and moves the shared content-change listener on the key fields according to
     * this item's rank against the item count of the parent ITM list. With 5 items the threshold
     * is 5 - 2 = 3: passing true removes the listener from items ranked below 3, passing false
     * adds it to items ranked above 3, and rank 3 is unchanged either way.
     */
    public void setAreConfigFieldsChecked(boolean areConfigFieldsChecked) {
        this.areConfigFieldsChecked = areConfigFieldsChecked;
        for (String fieldName : KEY_DATA_FIELDS) {
            DataField df = findDataField(fieldName);
            // Rank and item count do not change inside the loop; they are simply read again for
            // each field.
            int rank = getRankOfDocument();
            // The parent document must hold its items in a numbered ITM set, or this cast fails.
            KNumberedSubDataSet items = (KNumberedSubDataSet) getDocument().ds("ITM");
            int totalItems = items.countDocuments();
            if (areConfigFieldsChecked) {
                if (rank < totalItems - 2) {
                    df.removePropertyChangeListener(getContentChangeDetector());
                }
            } else {
                if (rank > totalItems - 2) {
                    df.addPropertyChangeListener(getContentChangeDetector());
                }
            }
        }
    }

    /**
     * Builds a detached amount subtree with the given name for addData; each call returns a new
     * DataSet.
     */
    DataSet newAmt(String name) {
        DataSet data = new DataSet(name);
        DataSet amt = data.seg("AMT");
        amt.add("NMU");
        amt.add("FCX");
        DataSet cur = data.seg("CUR");
        cur.add("COD");
        cur.add("NAM");
        cur.add("RAT");
        cur.add("REF");
        DataSet tmp = cur.seg("TMP");
        tmp.add("RAT");
        tmp.add("COD");
        return data;
    }

    /**
     * Builds the four-field market subtree used for MK1 to MK5.
     */
    DataSet newMkt(String name) {
        DataSet data = new DataSet(name);
        data.add("RAT");
        data.add("VAL");
        data.add("SAD");
        data.add("AMT");
        return data;
    }

    /**
     * Resolves a label through IntlObj.createMessage with the un.asybrk bundle name; used for
     * finder titles.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
