/*
 * Declares the exit note document: its key INSTANCE_ID, header segments, and numbered ITM items
 * modeled by DS_Itm, followed by the rules that run on it. Four historized tables are registered
 * in define_CrossImplHTModel, and each gets a set-date rule fed from WDE, which R_Init_Document
 * fills from the server date on DOCUMENT_INIT. The connector rules here and in DS_Itm resolve
 * codes against those tables to fill the matching NAM fields. define_ClientBusinessRule chains the
 * item manager, mandatory, reference and finder rule groups. applyMiddleEvent adds the document's
 * language to outgoing data sets.
 */
package un.broker.exitnote;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.core.rules.KR_NumberedSubDocumentManager;
import un.kernel.util.AWClientTranslator;

public final class D_ExitNote extends KDocument implements C_ExitNote {

    public D_ExitNote() {
        // Passes the document name exitnote to KDocument.
        super("exitnote");
    }

    @Override
    public void define_DataModel() {

        // INSTANCE_ID is the only key element declared for the document.
        key("INSTANCE_ID");
        
        add("WDE"); // working date
        add("TMZ"); // time zone
        
        DataSet ds_IDE = seg("IDE");
        ds_IDE.add("YEA");
        ds_IDE.add("SER");
        ds_IDE.add("NBR");
        DataSet ds_CUO_IDE = ds_IDE.seg("CUO");
        ds_CUO_IDE.add("COD");
        ds_CUO_IDE.add("NAM");
        
        DataSet ds_SHD = seg("SHD");
        ds_SHD.add("COD");
        ds_SHD.add("NAM");
        
        DataSet ds_DEC = seg("DEC");
        ds_DEC.add("COD");
        ds_DEC.add("NAM");
        
        DataSet ds_TPT = seg("TPT");
        ds_TPT.add("IDE");
        ds_TPT.add("INF");

        DataSet ds_NAT_TPT = ds_TPT.seg("NAT");
        ds_NAT_TPT.add("COD");
        ds_NAT_TPT.add("NAM");
        
        // validation stamp
        DataSet ds_VAL = seg("VAL");
        // VAL DAT and EXT DAT are the date-typed elements of the header.
        ds_VAL.add("DAT").setDateType();
        ds_VAL.add("TIM");
        ds_VAL.add("USR");
        
        DataSet ds_EXT = seg("EXT");
        ds_EXT.add("PLC");
        ds_EXT.add("DAT").setDateType();
        ds_EXT.add("TIM");
        ds_EXT.add("USR");
        
        // Each ITM entry is a DS_Itm. R_Init_Document selects entry 1 with at(1) in Design and New
        // modes, and the manager from define_MultiItemManagementRule is registered for events on
        // this set.
        numberedItm("ITM", new DS_Itm());
        
        // Runs after the whole model, including ITM, has been built.
        AWClientTranslator.setLocale(this);
    }

    @Override
    public void define_FinderModel() {

        // Uses the static finder held by F_ExitNote.
        define_Finder(F_ExitNote.finder);
    }

    public void define_ReferenceModel() {
    }

    public void define_CrossImplHTModel() {

        // The same four tables get a set-date rule on WDE in define_ClientBusinessRule, and each
        // table is paired with its own event name.
        defineHistorizedTable("UN_CTY_TAB", "CTY_TAB_EVENT");
        defineHistorizedTable("UN_SHD_TAB", "SHD_TAB_EVENT");
        defineHistorizedTable("UN_PKG_TAB", "PKG_TAB_EVENT");
        defineHistorizedTable("UN_CUO_TAB", "CUO_TAB_EVENT");
    }

    @Override
    public void define_ClientBusinessRule() {

         // set effective date
         Rule ctySetDateRule = KR_HTSetDateFactory.getSetDateRule(
                                                         this,
                                                         "UN_CTY_TAB",
                                                         new DataField()
                                                        );
         // All four set-date rules hang on WDE for DATA_VERIFY, one per table, so a single change
         // to WDE triggers each of them. Each factory call receives its own new DataField.
         de("WDE").addRule(
                         ctySetDateRule, 
                         KernelEventConstants.DATA_VERIFY
                        );
        
            // set effective date
            Rule shdSetDateRule = KR_HTSetDateFactory.getSetDateRule(
                            this,
                            "UN_SHD_TAB",
                            new DataField()
            );
            de("WDE").addRule(
                shdSetDateRule, 
                KernelEventConstants.DATA_VERIFY
            );
        
            // set effective date
            Rule pkgSetDateRule = KR_HTSetDateFactory.getSetDateRule(
                            this,
                            "UN_PKG_TAB",
                            new DataField()
            );
            de("WDE").addRule(
                pkgSetDateRule, 
                KernelEventConstants.DATA_VERIFY
            );
            
            // set effective date
            Rule cuoSetDateRule = KR_HTSetDateFactory.getSetDateRule(
                            this,
                            "UN_CUO_TAB",
                            new DataField()
            );
            de("WDE").addRule(
                cuoSetDateRule, 
                KernelEventConstants.DATA_VERIFY
            );
            
            // The mandatory rules are added before the reference rules, so on IDE CUO COD and TPT
            // NAT COD the mandatory check is registered ahead of the connector rule for the same
            // event.
            define_MultiItemManagementRule();
            
            define_MandatoryDataRule();
            define_ReferenceDataRule();
            
            define_AttachedFinderRule();

            // R_Init_Document sets WDE, the default office and the enabled state when the document
            // is initialized.
            addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
    }
    
    public void define_MultiItemManagementRule(){
        // One manager is built over the ITM set with event ids 1026 and 1028 and registered for
        // both ids, so both events reach the same instance.
        KR_NumberedSubDocumentManager manager =
            new KR_NumberedSubDocumentManager(
                 ds("ITM"), 
                 1026, 
                 1028
            );
        addRule(
             manager,
             1026
        );
        addRule(
             manager,
             1028
        );
    }
    
    /**
     * Registers the single shared KR_DataMandatory instance on five elements, each for
     * DATA_VERIFY.
     */
    public void define_MandatoryDataRule(){
        
        // Mandatory data 
        ds("IDE").ds("CUO").de("COD").addRule(
                  KR_DataMandatory.sharedInstance(),
                  KernelEventConstants.DATA_VERIFY
        );
        
        ds("TPT").ds("NAT").de("COD").addRule(
                  KR_DataMandatory.sharedInstance(),
                  KernelEventConstants.DATA_VERIFY
        );
        
        ds("DEC").de("COD").addRule(
                  KR_DataMandatory.sharedInstance(),
                  KernelEventConstants.DATA_VERIFY
        );
        
        ds("TPT").de("IDE").addRule(
            KR_DataMandatory.sharedInstance(),
            KernelEventConstants.DATA_VERIFY
        );
        
        ds("TPT").de("INF").addRule(
            KR_DataMandatory.sharedInstance(),
            KernelEventConstants.DATA_VERIFY
        );
        
    }
    
    public void define_ReferenceDataRule(){
        
        // declaring office name
        Data[] targets1 = new Data[] { ds("IDE").ds("CUO").de("NAM") };
        String[] targets1Name = new String[] { "CUO_NAM" };

        // This connector on IDE CUO COD uses table UN_CUO_TAB and code column CUO_COD, and maps
        // column CUO_NAM to IDE CUO NAM by array position. The same shape is repeated below for
        // TPT NAT with UN_CTY_TAB and CTY_DSC, and for SHD with UN_SHD_TAB and SHD_NAM.
        Rule ruleTarget1 = KR_HTConnectorFactory
                .getHTConnectorRule(
                        this,
                        "UN_CUO_TAB",
                        0,
                        "CUO_COD", 
                        targets1, 
                        targets1Name
                );

        ds("IDE").ds("CUO").de("COD").addRule(ruleTarget1,
                KernelEventConstants.DATA_VERIFY);

        // transport nationality country name
        Data[] targets4 = new Data[] { ds("TPT").ds("NAT").de("NAM") };
        String[] targets4Name = new String[] { "CTY_DSC" };

        Rule ruleTarget4 = KR_HTConnectorFactory
                .getHTConnectorRule(
                        this,
                        "UN_CTY_TAB",
                        0,
                        "CTY_COD", 
                        targets4, 
                        targets4Name
                );

        ds("TPT").ds("NAT").de("COD").addRule(ruleTarget4,
                KernelEventConstants.DATA_VERIFY);
        
 
        // shed code
        Data[] targets5 = new Data[] { ds("SHD").de("NAM") };
        String[] targets5Name = new String[] { "SHD_NAM" };

        Rule ruleTarget5 = KR_HTConnectorFactory
                .getHTConnectorRule(
                        this,
                        "UN_SHD_TAB",
                        0,
                        "SHD_COD", 
                        targets5, 
                        targets5Name
                );

        ds("SHD").de("COD").addRule(ruleTarget5,
                KernelEventConstants.DATA_VERIFY);
        
    }
    
    public void define_AttachedFinderRule(){
        
        // The finder label is the translated Declarant text with a trailing space.
        ds("DEC").de("COD").setAttachedFinder("Decl", "decl_code", lng("Declarant") + " " );
        
        // The attached finder's init rule receives the document's WDE element.
        ds("DEC").de("COD").getAttachedFinder().addRule(new un.broker.asysad.R_Init_Finder_Historized(de("WDE")));
    }

    /**
     * Before delegating, copies LNG and LCT from this document into the outgoing data set when the
     * set exists, has no LNG, and the document has one. Because add creates the elements on the
     * caller's set, the set passed in is modified. R_Init_Document's event 2030 call goes through
     * here.
     */
    @Override
    public TransactionEvent applyMiddleEvent(int eventId, DataSet dataSet) {
        
        // language code / language locale
        if (   (dataSet != null) 
            && (dataSet.de("LNG") == null) 
            && (de("LNG") != null)) {
            dataSet.add("LNG").copyFrom(de("LNG"));
            dataSet.add("LCT").copyFrom(de("LCT"));
        }
        
        return super.applyMiddleEvent(eventId, dataSet);
    }
    
    private static String lng(String property) {
       // Returns a translated String from bundle un.asybrk, unlike the IntlObj returned by lng in
       // the inspact sub-documents.
       return IntlObj.createMessage("un.asybrk", property);
   }
}
