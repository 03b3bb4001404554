package un.broker.selsplcriteria;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

/**
 * This "Simplified  criteria" document is a fake document allowing client  to
 * choose an office code & a criteria code
 *
 */
public final class D_SelSplCriteria extends KDocument {

    /**
     * Bump this only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public D_SelSplCriteria() {
        // The document is registered under this name.
        super("Simplified Criteria");
    }

    /**
     * Initialize Data Model
     */
    @Override
    public void define_DataModel() {
        // INSTANCE_ID is the key that identifies each document instance.
        key(C_SelSplCriteria.INSTANCE_ID);

        add(C_SelSplCriteria.WDE);
        add(C_SelSplCriteria.TMZ);

        // Definition of temporary data set
        DataSet tmp = seg(C_SelSplCriteria.TMP);

        // TMP mirrors the main fields so edited values can be compared with the stored ones; the
        // update rule reads TMP.DAT.END as the previous end date.
        tmp.add(C_SelSplCriteria.COD);

        tmp.add(C_SelSplCriteria.NAM);

        // The temporary LAN segment has the same fields as the main LAN segment declared further
        // down.
        DataSet lan = tmp.seg(C_SelSplCriteria.LAN);
        lan.add(C_SelSplCriteria.CLR);
        lan.add(C_SelSplCriteria.STX);
        lan.add(C_SelSplCriteria.EXC);

        tmp.add(C_SelSplCriteria.ADM);

        tmp.add(C_SelSplCriteria.EXP);

        tmp.add(C_SelSplCriteria.IMP);

        tmp.add(C_SelSplCriteria.DOC);

        tmp.add(C_SelSplCriteria.CRI);

        // Validity period parameters
        DataSet dat = tmp.seg(C_SelSplCriteria.DAT);
        // TMP.DAT holds only END, because only the end date is compared during modification.
        dat.add(C_SelSplCriteria.END).setDateType();

        // Conditions parameters
        DataSet con = tmp.seg(C_SelSplCriteria.CON);
        con.add(C_SelSplCriteria.DSC);
        con.add(C_SelSplCriteria.STX);
        con.add(C_SelSplCriteria.TYP);

        // Each variable type gets its own OPE/VAL pair; getValueField and getOperatorField select
        // one by type.
        con.addData(newVariable(C_SelSplCriteria.STR));
        con.addData(newVariable(C_SelSplCriteria.NBR));
        con.addData(newVariable(C_SelSplCriteria.DAT));
        con.addData(newVariable(C_SelSplCriteria.LST));

        // A working list of conditions, separate from the main VAR list.
        tmp.numberedItm(C_SelSplCriteria.VAR, new DS_Condition());

        // Common parameters
        DataSet cuo = seg(C_SelSplCriteria.CUO);
        cuo.add(C_SelSplCriteria.COD);
        cuo.add(C_SelSplCriteria.NAM);

        add(C_SelSplCriteria.COD);

        add(C_SelSplCriteria.NAM);

        // The lan and dat locals are reused for the main segments; from here on they no longer
        // point into TMP.
        lan = seg(C_SelSplCriteria.LAN);
        lan.add(C_SelSplCriteria.CLR);
        lan.add(C_SelSplCriteria.STX);
        lan.add(C_SelSplCriteria.EXC);

        // Validity period parameters
        dat = seg(C_SelSplCriteria.DAT);
        dat.add(C_SelSplCriteria.BEG).setDateType();
        dat.add(C_SelSplCriteria.END).setDateType();

        add(C_SelSplCriteria.EXP);

        add(C_SelSplCriteria.IMP);

        add(C_SelSplCriteria.DOC);

        // Criteria rule code
        add(C_SelSplCriteria.CRI);

        // Entry point type, initialised to 3
        add(C_SelSplCriteria.TYP).tryToSetContent(3);
        // Marks 3 as the original value, so the default does not count as a user change.
        de(C_SelSplCriteria.TYP).changeOriginalContent();

        // Administration
        add(C_SelSplCriteria.ADM);

        // Criteria conditions definition
        numberedItm(C_SelSplCriteria.VAR, new DS_Condition());

        // This call contains the information like short name, human name,...
        define_DataInformation();

        // Locale settings for client translation
        AWClientTranslator.setLocale(this);
    }

    /**
     * newVariable
     *
     * @param name String
     * @return DataSet
     */
    DataSet newVariable(String name) {
        // Builds a segment with operator and value fields for one variable type.
        DataSet dataSet = new DataSet(name);

        dataSet.add(C_SelSplCriteria.OPE);
        dataSet.add(C_SelSplCriteria.VAL);

        return dataSet;
    }

    /**
     * define_DataInformation
     */
    @Override
    public void define_DataInformation() {
        // Only some fields get translated human names here; the others are set as literal text.
        this.setHumanName(lng("Simplified Criteria"));
        ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD).setHumanName("Custom office code");
        de(C_SelSplCriteria.COD).setHumanName("Criteria code");
        de(C_SelSplCriteria.NAM).setHumanName("Criteria name");
        ds(C_SelSplCriteria.LAN).de(C_SelSplCriteria.CLR).setHumanName("Lane color");
        ds(C_SelSplCriteria.LAN).de(C_SelSplCriteria.EXC).setHumanName("Expected rate %");
        de(C_SelSplCriteria.CRI).setHumanName("Criteria rule code");
    }

    /**
     * define_CrossImplHTModel
     */
    @Override
    public void define_CrossImplHTModel() {
        // The three historized lookup tables also drive the WDE date rules in
        // define_ClientBusinessRule.
        defineHistorizedTable(C_SelSplCriteria.CUO_TAB, C_SelSplCriteria.CUO_TAB_EVENT);
        defineHistorizedTable(C_SelSplCriteria.ADM_TAB, C_SelSplCriteria.ADM_TAB_EVENT);
        defineHistorizedTable(C_SelSplCriteria.VAR_TAB, C_SelSplCriteria.VAR_TAB_EVENT);
    }

    /**
     * define_ClientBusinessRule
     */
    @Override
    public void define_ClientBusinessRule() {
        // A separate date rule is attached to WDE for each historized table, all on DATA_VERIFY.
        Rule rule;
        // Call the rule to set the "validity date" to the last
        // "validity date of the "Customs office" historized table
        rule = KR_HTSetDateFactory.getSetDateRule(this, C_SelSplCriteria.CUO_TAB, new DataField());

        // Add the rule
        de(C_SelSplCriteria.WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);

        // Call the rule to set the "validity date" to the last
        // "validity date of the "Administration" historized table
        rule = KR_HTSetDateFactory.getSetDateRule(this, C_SelSplCriteria.ADM_TAB, new DataField());

        // Add the rule
        de(C_SelSplCriteria.WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);

        // Call the rule to set the "validity date" to the last
        // "validity date of the "Variables" historized table
        rule = KR_HTSetDateFactory.getSetDateRule(this, C_SelSplCriteria.VAR_TAB, new DataField());

        // Add the rule
        de(C_SelSplCriteria.WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);

        /*
         * Mandatory rules management
         */
        // Criteria code is mandatory
        de(C_SelSplCriteria.COD).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);

        // Criteria name is mandatory
        de(C_SelSplCriteria.NAM).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);

        // Criteria rule code is mandatory
        de(C_SelSplCriteria.CRI).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);

        // Start of validity is mandatory
        ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.BEG).addRule(KR_DataMandatory.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);

        // Lane color is mandatory
        ds(C_SelSplCriteria.LAN).de(C_SelSplCriteria.CLR).addRule(KR_DataMandatory.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);

        // Lane expected rate is mandatory
        ds(C_SelSplCriteria.LAN).de(C_SelSplCriteria.EXC).addRule(KR_DataMandatory.sharedInstance(),
                KernelEventConstants.DATA_VERIFY);

        // Init the document
        addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);

        // Don't authorize unauthorized custom offices to be set
        ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD).addRule(new R_ChkCuoAuthorised(),
                KernelEventConstants.DATA_VERIFY);

        // Validity dates checked in the case of OC_NEW when start date changes
        ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.BEG).addRule(new R_ChkValidityDates_OC_New(),
                KernelEventConstants.DATA_VERIFY);

        // Validity dates checked in the case of OC_NEW when end date changes
        ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).addRule(new R_ChkValidityDates_OC_New(),
                KernelEventConstants.DATA_VERIFY);

        // Validity dates checked in the case of OC_NEW when criteria code changes
        de(C_SelSplCriteria.COD).addRule(new R_ChkValidityDates_OC_New(), KernelEventConstants.DATA_VERIFY);

        // Validity dates checked in the case of OC_NEW when customs office code changes
        ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD).addRule(new R_ChkValidityDates_OC_New(),
                KernelEventConstants.DATA_VERIFY);

        // End date checked in the case of OC_MODIFY
        ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).addRule(new R_ChkValidityDates_OC_Update(),
                KernelEventConstants.DATA_VERIFY);
    }

    @Override
    public void define_FinderModel() {
        // The finder is a shared static instance.
        define_Finder(F_SelSplCriteria.finder);
    }

    private static String lng(String key) {
        return IntlObj.createMessage("un.asybrk", key);
    }

    /**
     * @param doc
     * @param varType
     * @return
     */
    public static DataField getValueField(D_SelSplCriteria doc, C_SelSplCriteria.variableTypes varType) {

        // Returns null for UNKOWN, and a null varType throws NullPointerException at the switch;
        // callers must check for both.
        DataField field = null;

        switch (varType) {
            case STRING:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.STR)
                        .de(C_SelSplCriteria.VAL);
                break;

            case NUMBER:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.NBR)
                        .de(C_SelSplCriteria.VAL);
                break;

            case DATE:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.DAT)
                        .de(C_SelSplCriteria.VAL);
                break;

            case LIST:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.LST)
                        .de(C_SelSplCriteria.VAL);
                break;

            default:
                field = null;
                break;

        }
        return field;
    }

    /**
     * @param doc
     * @param varType
     * @return
     */
    public static DataField getOperatorField(D_SelSplCriteria doc, C_SelSplCriteria.variableTypes varType) {

        // Same switch layout as getValueField, returning the OPE field instead of VAL.
        DataField field = null;

        switch (varType) {
            case STRING:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.STR)
                        .de(C_SelSplCriteria.OPE);
                break;

            case NUMBER:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.NBR)
                        .de(C_SelSplCriteria.OPE);
                break;

            case DATE:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.DAT)
                        .de(C_SelSplCriteria.OPE);
                break;

            case LIST:
                field = doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.CON).ds(C_SelSplCriteria.LST)
                        .de(C_SelSplCriteria.OPE);
                break;

            default:
                field = null;
                break;

        }
        return field;
    }
}
