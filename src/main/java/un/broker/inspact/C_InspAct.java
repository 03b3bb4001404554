/*
 * Holds the constants of the inspection module: table and event names for reference tables,
 * integer event and transaction ids, element and segment names, display labels, and operation
 * class, operation and action names. As interface fields they are implicitly public, static and
 * final. A class that implements the interface, such as DS_FrdItm, DS_InfoItm or DS_QueryResp,
 * uses them unqualified, as in add(COD). Nothing here executes; changing a value changes every
 * name or id that refers to it.
 */
package un.broker.inspact;

/**
 * this interface is used as group of constants for inspection
 */
public interface C_InspAct {
    
    /************************
     ***   SAD_RTE_OPE       *** 
    ***********************/
    public static final String SAD_RTE_OPE = "SAD_RTE_OPE";
    
    
    /**
     * Table names, paired with the event names below.
     */
    public static final String UN_SADFLD_TAB = "UN_SADFLD_TAB";
    public static final String UN_SADSEG_TAB = "UN_SADSEG_TAB";
    
    /**
     * Event names for the field and segment tables.
     */
    public final static String FLD_TAB_EVENT = "FLD_TAB_EVENT";
    public final static String SEG_TAB_EVENT = "SEG_TAB_EVENT";
    
    /**
     * Ids 8700 to 8704 form one block: GET_USR_PTY 8700, SMP_LOAD 8701, FLD_LOAD 8702, SEG_LOAD
     * 8703 and GET_SAD_DOM 8704. None of them repeats.
     */
    public final static int GET_SAD_DOM = 8704;
    public final static int FLD_LOAD = 8702;
    public final static int SEG_LOAD = 8703;
    
    public final static int GET_USR_PTY = 8700;
    
    /**
     * CED_VAL_SMP_TAB goes with SMP_TAB_EVENT and SMP_LOAD 8701.
     */
    public final static String CED_VAL_SMP_TAB = "CED_VAL_SMP_TAB";
    public static final int SMP_LOAD = 8701;
    public final static String SMP_TAB_EVENT = "SMP_TAB_EVENT";
    /****************************** 
     * ITEM SELECTION
    *****************************/
    public static final int QRY_ADD_ITM = 1043;
    /**
     * Item selection ids run from 1043 with QRY_ADD_ITM up to 1051, and the query response ids
     * continue further down at 1054 to 1056.
     */
    public static final int FRD_ADD_ITM = 1044;
    public static final int INF_ADD_ITM = 1045;
    public static final int INS_ADD_ITM = 1046;
    
    public static final int FRD_DEL_ITM = 1047;
    public static final int INF_DEL_ITM = 1048;
    public static final int INS_DEL_ITM = 1049;
    public static final int INS_CLR_ITM = 1050;
    public static final int INS_RES_ITM = 1051;
    
    /**
     * Short element names whose values equal their constant names, so add(USR) and add("USR") name
     * the same element.
     */
    public static final String VAL = "VAL";
    public static final String SMP = "SMP";
    public static final String USR = "USR";
    public static final String WST = "WST";
    public static final String STMP = "STMP";
    public static final String VDE = "VDE";
    public static final String CHK = "CHK";
    public static final String VTMP = "VTMP";
    
    /**
     * Human-readable segment labels, as opposed to the three-letter element names.
     */
    public static final String GENERAL_SEGMENT = "General segment";
    public static final String VALUATION_NOTE_GEN_SEGMENT = "Valuation note-GS";
    public static final String ITEM_SEGMENT = "Item segment";
    public static final String INFORMATION_PAGE = "Information page";
    public static final String VALUATION_NOTE_ITM_SEGMENT = "Valuation note-item";
    public static final String ATTACHMENT_SEGMENT = "Attachment segment";
    public static final String CONTAINER_SEGMENT = "Container segment";
    public static final String VEHICLE_SEGMENT = "Vehicle segment";
    
    // MULTI MANAGEMENT
    public static final String SDS_RNK = "SDS_RNK";
    
    public static final String FTMP = "FTMP";
    
    /**
     * TDAT is the transaction date element in both DS_FrdItm and DS_InfoItm. SEG, FLD, DOM, CUR,
     * NEW, AGR and FLG from this group are also elements of DS_FrdItm.
     */
    public static final String TDAT = "TDAT";
    
    public static final String ITMP = "ITMP";
    
    public static final String ISTMP = "ISTMP";
    
    public static final String INS = "INS";

    public static final String QST = "QST";

    public static final String RES = "RES";

    public static final String R_TDAT = "R_TDAT";

    public static final String ACT = "ACT";
    
    public static final String JFRD = "JFRD";
     
    public static final String JINF = "JINF";
    
    
    public static final String QRY_RNK = "QRY_RNK";

    public static final String QRY_ITM = "QRY_ITM";

    public static final String QRY_TIM = "QRY_TIM";
    
    /**
     * QRY and RSE are the two segments of DS_QueryResp, and OFF and REP are its query officer and
     * response representative elements.
     */
    public static final String QRY = "QRY";

    public static final String OFF = "OFF";

    public static final String RES_TIM = "RES_TIM";
    
    public static final String FLG = "FLG";
    
    public static final String TMP_COL = "TMP_COL";
    
    public static final String COL = "COL";
        
    public static final String REP = "REP";
    
    public static final String SEG = "SEG";
    
    public static final String FLD = "FLD";
    
    public static final String DOM = "DOM";
    
    public static final String CUR = "CUR";
    
    public static final String NEW = "NEW";
    
    public static final String AGR = "AGR";
    
    public static final String RSE = "RSE";
    
    public static final String OFF_IND = "OFF_IND";
    
    public static final String QTMP = "QTMP";
    
    public static final String QINF = "QINF";
    
    /**
     * Query response ids 1054 to 1056 follow the item selection block.
     */
    public static final int QRESP_ADD_ITM = 1054;
    public static final int QRESP_DEL_ITM = 1055;
    public static final int QRESP_UPD_ITM = 1056;
    
    public final static String OWNER_DEC = "Owner declarant";
    /**
     * CUO_SEPARATOR is the same comma that R_Init_Document splits the authorized office list on.
     */
    public final static String CUO_SEPARATOR = ",";
    public final static String ST_CREATED = "Created";
    
    /**
     * Operation class names. OC_DESIGN and OC_NEW equal the Design and New strings that
     * R_Init_Document compares against getOperationClassName.
     */
    public final static String OC_DESIGN = "Design";
    public final static String OC_NEW = "New";
    public final static String OC_HIDDEN_NEW = "Hidden New";
    public final static String OC_MODIFICATION = "Modification";
    public final static String OC_RETRIEVE = "Retrieve";
    public final static String OC_SYSTEM_RETRIEVE = "System Retrieve";
    
    /**
     * Operation names. OP_DESIGN has the same value as OC_DESIGN, so the two cannot be told apart
     * by value.
     */
    public static final String OP_VIEW = "View";
    public static final String OP_DESIGN = "Design";
    public static final String OP_PRINT = "Print";
    public static final String OP_CREATE = "Create";
    public static final String OP_SYSTEM_CREATE = "System Create";
    public static final String OP_MODIFY = "Modify";              
    public static final String OP_FORCED_MODIFY = "Forced Modify";              
    public static final String OP_LOCK = "Lock";                  
    public static final String OP_UNLOCK = "Unlock";              

    /**
     * Action names. OA_CREATE, OA_MODIFY, OA_FORCED_MODIFY and OA_SEL_FORCED_MODIFY further down
     * all equal Validate, while OA_PRINT equals OP_PRINT.
     */
    public static final String OA_CREATE = "Validate";
    public static final String OA_PRINT = "Print";
    public static final String OA_MODIFY = "Validate";
    public static final String OA_FORCED_MODIFY = "Validate";
    
    /**
     * Operation ids 257 to 261, continued by OI_SEL_FORCED_MODIFY 262 further down.
     */
    public static final int OI_CREATE = 257;
    public static final int OI_MODIFY = 258;
    public static final int OI_PRINT = 259;
    public static final int OI_SYSTEM_CREATE = 260;
    public static final int OI_FORCED_MODIFY = 261;
    
    /***************************** 
        TRANSACTIONS 
    *******************************/
    
    /** THE DOCUMENT PRINT CUSTOMS DECLARATION */
    public static final int DO_PRINT = 2524;
    /**
     * Transaction ids: printing uses 2524 to 2526, and checks and lookups use 2574 to 2580.
     */
    public static final int DO_PRINTALT = 2525;
    public final static int VIEW_SAD = 2526;
    
    public static final int CHK_KEYS = 2574;
    public static final int CHK_DEC = 2575;
    public static final int CHK_SAD = 2576; 
    public static final int GET_INF = 2577; 
    /**
     * GET_USR_AUTHORIZED_CUOS shares its name stem with USR_AUTHORIZED_CUOS and sits beside
     * AUTHORIZATION_ERROR_MESSAGE further down.
     */
    public static final int GET_USR_AUTHORIZED_CUOS = 2578;
    public static final int CHK_SOR = 2579; 
    public static final int DO_CREATE_SOR = 2580; 
   
    /****************************** 
     *** Impexp WIZARDS ***
    *****************************/
    public static final int SR_OFFSET = 3024;

    /****************************** 
     *** 4000s: IMPEXP ***
    *****************************/

    public final static int IMP_XML = 4024;
    /**
     * Each import or export id is followed by its display name constant: 4024 and 4025 for import,
     * 4034 to 4036 for export.
     */
    public final static String IMP_XML_NAM = "Import from ASYCUDA XML file";
    public final static int IMP_XML_FUL = 4025;
    public final static String IMP_XML_FUL_NAM = "Kernel import from XML file";

    public final static int EXP_XML = 4034;
    public final static String EXP_XML_NAM = "Export to ASYCUDA XML file";
    public final static int EXP_XML_CLB = 4035;
    public final static String EXP_XML_CLB_NAM = "Export to clipboard in ASYCUDA XML format";
    public final static int EXP_XML_FUL = 4036;
    public final static String EXP_XML_FUL_NAM = "Kernel export to XML file";

     /**
     * This table contains : the frauds type code AND the frauds like DTY_TAB
     */
    public static final String UN_FRD_TAB = "UN_FRD_TAB";

    /**
     * FRD_LOAD 1025, CUO_LOAD 1026 and MOD_LOAD 1027 are consecutive load ids for the three tables
     * in this block.
     */
    public static final String FRD_TAB_EVENT = "FRD_TAB_EVENT";
    public static final int FRD_LOAD = 1025;

     /**
     * This table contains : the customs office code AND
     * the customs office like cus_tab
     */
    public static final String UN_CUO_TAB = "UN_CUO_TAB";

    public static final String CUO_TAB_EVENT = "CUO_TAB_EVENT";
    public static final int CUO_LOAD = 1026;

     public static final String UN_MOD_TAB = "UN_MOD_TAB";
     
     public final static int MOD_LOAD = 1027;
     public static final String MOD_TAB_EVENT = "MOD_TAB_EVENT";

     //Information
     public static final String INSTANCE_ID = "INSTANCE_ID";
     
     /**
      * Three-letter names, each equal to its constant name. COD, NAM, ITM, INF, DAT and USR from
      * this list are used by the sub-documents in this package.
      */
     public static final String AMT = "AMT"; 
     public static final String AST = "AST"; 
     public static final String BEG = "BEG"; 
     public static final String CFM = "CFM"; 
     public static final String COD = "COD"; 
     public static final String CRI = "CRI"; 
     public static final String CR1 = "CR1"; 
     public static final String CR2 = "CR2"; 
     public static final String CR3 = "CR3"; 
     public static final String CUO = "CUO"; 
     public static final String DAT = "DAT"; 
     public static final String DEC = "DEC"; 
     public static final String DIS = "DIS"; 
     public static final String END = "END"; 
     public static final String FLW = "FLW"; 
     public static final String FRD = "FRD"; 
     public static final String FR1 = "FR1"; 
     public static final String FR2 = "FR2"; 
     public static final String FR3 = "FR3"; 
     public static final String FR4 = "FR4"; 
     public static final String FR5 = "FR5"; 
     public static final String FR6 = "FR6"; 
     public static final String IDE = "IDE"; 
     public static final String INF = "INF"; 
     public static final String ITM = "ITM"; 
     public static final String LCK = "LCK"; 
     public static final String MOD = "MOD"; 
     public static final String NAM = "NAM"; 
     public static final String NBR = "NBR"; 
     public static final String PEN = "PEN"; 
     public static final String REF = "REF"; 
     public static final String REG = "REG"; 
     public static final String RFD = "RFD"; 
     public static final String REV = "REV"; 
     public static final String SAD = "SAD"; 
     public static final String SER = "SER"; 
     public static final String YEA = "YEA"; 
     public static final String DTY = "DTY"; 
     public static final String FIN = "FIN";
     public static final String TBP = "TBP";
     public static final String ACC = "ACC";
     public static final String RCP = "RCP";
     public static final String YER = "YER";
     
     public static final String BZE = "BZE";
     public static final String PRV = "PRV";
     public static final String TMZ = "TMZ";
     public static final String WDE = "WDE";
     public static final String LNG = "LNG";
     
     public static final String AUT = "AUT";
     
     
     public static final String IID = "IID";
     
     public static final String SOR = "SOR";
     
     public static final String SID = "SID";
     //---------------------------------------------------------------------------------
     
     /**
      * Operation Class for Selectivity Retrieve
      */
     public final static String OC_SELECTIVITY_RETRIEVE
                                       = "Selectivity Retrieve";
     
     /**
      * Operation for Selectivity Modify
      */     
    public static final String OP_SEL_FORCED_MODIFY = "Selectivity Modify";   
    
    /**
     * Selectivity forced modify takes the next operation id after OI_FORCED_MODIFY 261.
     */
    public static final int OI_SEL_FORCED_MODIFY = 262;
    
    public static final String OA_SEL_FORCED_MODIFY = "Validate";
    
    public static final String USR_AUTHORIZED_CUOS = "USR_AUTHORIZED_CUOS";
    
    public static final String  AUTHORIZATION_ERROR_MESSAGE = "Unauthorized customs office";
    
    /**
     * SR_CHECK_QUERY 4037 and SR_SCAN_INFO 4039 sit in the impexp number range, while
     * SENDMAIL_OFFSET 3014 lies just below SR_OFFSET 3024.
     */
    public static final int SR_CHECK_QUERY = 4037;
    
    public static final int SENDMAIL_OFFSET = 3014;
    
    public static final int SR_SCAN_INFO = 4039;
    
}
