/*
 * Gathers the shared vocabulary of the declaration module in one interface: integer event and
 * service codes, operation, status and error labels, string keys for objects, fields and reference
 * tables, lookup arrays indexed by code, two enums and one helper that builds a year list. Literal
 * String and int fields are compile-time constants, so the compiler copies their values into every
 * class that uses them, and a changed value only takes effect in callers that are recompiled. The
 * boolean flags, arrays and lists are instead filled once, in textual order, when the interface is
 * first initialized. Reading any of them or calling the helper triggers that initialization, and
 * an exception from any configuration lookup aborts it.
 */
package un.broker.asysad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.PropertyLoader;

/**
 * ASYSAD Constants Interface
 * <p>
 *	C_asysad.java
 * </p>
 * <p>
 *	Specific constants for ASYSAD KERNEL
 * </p>
 */
public interface C_asysad
{
	// OBJECTS
	public final static String UN_CUO_CSH = "UN_CUO_CSH";
	/**
	 * As with the other object keys here, the value is the same as the name. Callers see only the
	 * value, so renaming the constant changes nothing at run time, while editing the literal
	 * changes the key for every recompiled user.
	 */
	public final static String MAIL_BAG = "MAIL_BAG";

	/**
	 * Six keys declared in one statement, each value equal to its own name, so the group can be
	 * split or reordered without changing any value.
	 */
	public static final String SAD_DAT = "SAD_DAT", SAD_FLW = "SAD_FLW", SAD_TYP = "SAD_TYP", SAD_PRC = "SAD_PRC", SAD_ITM = "SAD_ITM", SAD_STA = "SAD_STA";
	public final static String SAD_COL = "SAD_COL";
	public final static String SAD_MAN = "SAD_MAN";
	public final static String SAD_OPR = "SAD_OPR";
	public final static String ETY_NBR = "ETY_NBR";

	public final static String	ITM_ADM		= "ITM_ADM";

    public final static String ASG_SEC = "ASG_SEC";

	public final static String WHS_ITM = "WHS_ITM";

	public final static String DEC_REF = "DEC_REF";

	// Verification of the bolg list
	public final static int	VER_BOL_CHA	= 101227;
	
	//PAYMENT KEYS
	public final static String SCAN_EDOC = "SCAN_EDOC";

	//ASYSAD ROLES
	public final static String	SSAD	= "SSAD",
								PAY		= "PAY",
								PTF		= "PTF",
								TND		= "TND",
								CHG		= "CHG",
								PRINT   ="PRINT";

    //Remote server configuration
    static final boolean REMOTE_TARTAB = System.getProperty("un.remotetartabinvocation") == null ? false
            : Boolean.parseBoolean(System.getProperty("un.remotetartabinvocation"));

    /**
     * Read from the JVM system property once, when the interface is initialized, so later changes
     * to the property are not seen. An absent property gives false, and Boolean.parseBoolean gives
     * true only for "true" in any letter case, so "yes" or "1" also give false. REMOTE_TARTAB just
     * above follows the same rule with its own property name.
     */
    static final boolean REMOTE_TAXTAR = System.getProperty("un.remotetaxtarinvocation") == null ? false
            : Boolean.parseBoolean(System.getProperty("un.remotetaxtarinvocation"));

    /**
     * Key string equal to its name; unlike most object keys above, it keeps the UN_ prefix that
     * the reference table names further down also carry, such as UN_CTY_TAB and UN_DEC_TAB.
     */
    public final static String UN_DEC_CMP = "UN_DEC_CMP";
    
    //SSAD Rights to sign SAD
    public final static int
    	SR_VERIFY_DEC_CMP_AUTH 	= 1690;
    
    //PRINT CUSTOMIZED PARAMETERS
    public static final boolean IS_3ITEMS_PER_PAGE = "Y".equalsIgnoreCase(GlobalConfigUtilities.getGlobalProperty("Client.AW.DecStd.3ItemsPerPage"));

    /**
     * TAX_ERR_HELPER, declared in the large string block further down, follows the same naming,
     * and both values equal their names.
     */
    public final static String	TAX_DTY_HELPER	= "TAX_DTY_HELPER";
    /**
     * 3128 fills the slot between R_UPD_ATT_DOC (3127) and R_GET_PAYMENT_ORDER_KEYS (3129), so the
     * run 3124 to 3129 has no free number left.
     */
    public final static int		ASK_RESUBMIT_SAD_TAX	= 3128;

    /**
     * One statement declares the default tax-line count and the declaration action codes.
     * ASSESS_FROM_SELECTED_STANDBY and ASSESS_REGISTER_DIRECT both hold 1138. Because duplicate
     * case labels do not compile, a switch on the event value cannot have a case for each, and a
     * comparison with either name matches the same event. The related OI_ codes in the next block,
     * OI_ASSESS_FROM_SELECTED_STANDBY (297) and OI_ASSESS_REGISTERED_DIRECT (281), are distinct.
     */
    public final static int
    //default number of taxlines per item of the declaration
    DEFAULT_TAXLINES	= 14,

    //DEC ACTIONS
    ASSESS_DECLARATION = 1412, ASSESS_FROM_SELECTED_STANDBY = 1138, ASSESS_REGISTER_DIRECT = 1138,
    ASSESS_REGISTRED_DECLARATION = 1136, REGISTRED_DECLARATION = 1410, MODIFY_REGISTRED_DECLARATION = 1126,
    POST_ENTRY_DECLARATION = 1448, MODIFY_ASSESSED_DECLARATION = 1490,
    REMOTE_CHECK_SERVER = 1414, REMOTE_CHECK_POSTENTRY = 1450,
    CANCEL_REGISTER = 1172,
    CANCEL_ASSESS = 1176,
    DOSELECTIVITY = 2158; //Selectivity to do before registration
    //PREPRINT CUSTOMIZED PARAMETERS
    public final static String
    LOCATION_SERVER = "Server", LOCATION_CLIENT = "Client", SAD_TO_PRINT = "SAD", EXITNOTE_TO_PRINT = "EXITNOTE";
    /**
     * Several unrelated small-number groups share this declaration, so equal values across groups
     * occur; for example, CRANDOMBLUE and CQUERY are both 4. The procedure flow codes skip 5,
     * running 1, 2, 3, 4, 6, 7, 8. The random colours sit at base colour plus 3: blue 1 becomes 4,
     * yellow 2 becomes 5 and red 3 becomes 6. The OI_ codes that follow start at 257, with gaps.
     * Further OI_ values (359, 374, 383 to 386, 392, 393) are declared in later statements, so
     * check the whole interface before picking a new one.
     */
    public final static int
    LABEL_LINE_LENGTH	= 70,
    //TAXES
    // Number of taxes to test
    nbtax		= 15,
    //Visibility of CP3 Agreement Mode in Page 2
    CP3_AGR_NO_CONSIGNEE_DECLARATION = 0,
    CP3_AGR_YES_CONSIGNEE_DECLARATION = 1,
    CP3_AGR_NO_CONSIGNEE_ITEM = 2,
    CP3_AGR_YES_CONSIGNEE_ITEM = 3,
    //Taxes displayed in the GloTax table
    NBR_GLO_TAXES_VISIBLE = 3,

    // Procedure Codes (flows)
      CASH_NOT_PAID_TO_CREDIT = 1,
      CASH_TO_PREPAIMENT = 2,
      CREDIT_TO_CASH = 3,
      PREPAIMENT_TO_CASH = 4,
      CREDIT_TO_PREPAIMENT = 6,
      CREDIT_TO_CREDIT = 7,
      PREPAIMENT_TO_PREPAIMENT = 8,
    // Color selection
    CRED = 3,
    CYELLOW = 2,
    CBLUE = 1,
    CGREEN = 0,
    CNOCOLOR = -1,
    CQUERY = 4,
    CRESPONSE = 8,
    // GC Flag
    noGCFEvent = 0,
    isGCFEvent = 1,
    // Random color
    CRANDOMRED = 6,
    CRANDOMYELLOW = 5,
    CRANDOMBLUE = 4,

    // Event Card
    OI_ARCHIVE = 257, OI_ARCHIVE_TO_MEDIA = 258, OI_ASSESS = 259, OI_BATCH_IMPORT = 260,
    OI_CANCEL = 261,
    OI_FIND_BROKER = 263,
    OI_DELETE_PRELODGED = 264, OI_DELETE_PRELODGED_DIRECT = 265, OI_DELETE_STORED = 266, OI_DELETE_STORED_DIRECT = 267,
    OI_PRELODGE = 268,
    OI_MODIFY_ASSESSED = 269, OI_MODIFY_PRELODGED = 270, OI_MODIFY_REGISTERED = 271, OI_MODIFY_STORED = 272,
    OI_REGISTER_STORED = 273, OI_REGISTER_PRELODGED = 274,
    OI_STORE = 275,
    OI_VALIDATE = 276,
    OI_HISTORY = 277,
    OI_ASSESS_STORED = 278, OI_PAYMENT = 279, OI_ASSESS_REGISTERED = 280, OI_ASSESS_REGISTERED_DIRECT = 281, OI_AFTER_ASSESS = 282, OI_REGISTER_TO_ASSESS = 283,
    DO_TRIM = 284,
    OI_AFTER_MODIFY_REGISTERED= 285,
    OI_REROUTE_TO_RED = 286,
    OI_REROUTE_TO_YELLOW = 287,
    OI_REROUTE_TO_GREEN = 288,
    OI_REROUTE_TO_BLUE = 289,
    OI_REROUTE_TO_QUERY = 290,
    OI_FIND_SELECTED_RED = 291,
    OI_FIND_SELECTED_YELLOW = 292,
    OI_FIND_SELECTED_GREEN_STANDBY = 293,
    OI_FIND_SELECTED_BLUE_STANDBY = 294,
    OI_FIND_SELECTED_BLUE_ASSESSED = 295,
    OI_FIND_SELECTED_QUERY = 296,
    OI_ASSESS_FROM_SELECTED_STANDBY = 297,
    OI_CLEAR = 298,
    OI_VIEW_CRITERIA = 299,
    OI_AFTER_ASSESS_REGISTERED = 300,
    OI_FIND_BY_NUMBER = 301,
    OI_AFTER_REGISTRATION = 302,
    OI_EXIT_PAID = 303,
    OI_EXIT_ASSESSED = 304,
    OI_TOT_EXIT_PAID = 387,
    OI_TOT_EXIT_ASSESSED = 388,
    OI_TOT_EXIT = 389,
    OI_EXIT = 390,
    OI_FIND_CONTROLLED = 305,
    OI_EXPORT_RELEASE = 306,
    OI_FIND_OUTSTANDING = 308,
    OI_FIND_WRITTEN_OFF = 309,
    OI_FULL_HISTORY = 310,
    OI_FIND_AUDIT_GREEN = 311,
    OI_FIND_AUDIT_RED = 312,
    OI_FIND_AUDIT_YELLOW = 313,
    OI_FIND_AUDIT_BLUE = 314,
    OI_FIND_AUDIT_QUERY = 315,
    OI_REGISTER_TO_PAID = 316,
    OI_ASSESS_TO_PAID = 317,
    OI_AFTER_ASSESS_STANDBY =318,
	OI_REFUND = 319,
	OI_AFTER_CANCEL = 320,
    OI_FIND_STORED = 321,
    OI_FIND_REGISTERED = 322,
    OI_TOT1XML = 323,
    OI_POST_ENTRY = 324,
    OI_AFTER_POST_ENTRY = 325,
    OI_FIND_POST_ENTRY = 326,
	OI_FIND_EXA_SEC = 327,
	OI_SELECT = 329,
	OI_CHK_SELECTIVITY = 330,
    OI_FIND_UNPAID = 349,
	OI_FIND_BY_DATE = 350,
	OI_AUTO_REROUTE_TO_GREEN = 351,
	OI_CLEAR_SEL = 352,
	OI_INSP_ACT = 353,
	OI_PRINT_RELEASE_ORDER = 354,
	OI_RELEASE_ORDER = 355,
	OI_MANUAL_EXAMINER_ASSIGNMENT = 356,
	OI_FIND_FOR_T1GEN = 357,
	OI_REGISTER_T1_ON_SAD = 358,
    OI_RELEASE_ORDER_AFTER = 391,
    OI_CREATE_AT = 360,
    OI_CREATE_PRVDOCWO = 361,
    OI_GENERATE_T1 = 362,
	OI_FIND_FOR_TSCPARAM = 363,
	OI_PRINT = 365,
	OI_FIND_FOR_T1GENPAID = 366,
    OI_ASSIGN_TSC_RES = 367,
    OI_ASSIGN_TSC_REF= 368,
    OI_ASSIGN_TSC_RES_NO_CALCUL= 369,
    DO_AUDIT	= 370,
    OI_FIND_FOR_DETAIL_EXITNOTE= 371,
    OI_CONTROL_RESULTS = 372,
    OI_FIND_NO_COLOUR = 373,
    DO_CHECK_OTHER_ADMIN_RELEASE = 394,
    DO_CHECK_UNPAID_PE = 395,
    
	OI_PAYMENT_SELECTIVITY = 381,
    PREP_DECL_MESSAGE = 6586,
    AFTER_SELECTIVITY_DONE = 6046,
	OI_QUERY_RESPONSE = 382;
	/**
	 * OP_ and OC_ labels for OI_QUERY_RESPONSE (382). The two texts are identical here, as for
	 * most OP_/OC_ pairs in this interface. They are separate constants, though, so one can change
	 * without the other; OP_OPEN_CONSULTATION and OC_OPEN_CONSULTATION already differ.
	 */
	public final static String
	OP_QUERY_RESPONSE = "Query response",
	OC_QUERY_RESPONSE = "Query response";
	/**
	 * OI_VALIDATE_QUERY_RESPONSE (359) and OI_CHK_VALIDATE_RESPONSE (384) extend the OI_ sequence
	 * from the earlier block. 359 falls between OI_REGISTER_T1_ON_SAD 358 and OI_CREATE_AT 360.
	 * CHK_QUERY_RESPONSE_INFO and CHK_QUERY_FIELDS (5371, 5372) sit between SCAN_INFO 5370 and
	 * TR_DO_CREATE_WRITEOFF_DOCS 5373, which are declared near the end.
	 */
	public final static int
	OI_VALIDATE_QUERY_RESPONSE = 359,
	OI_CHK_VALIDATE_RESPONSE = 384,
    SR_AFTER_QUERY_RESPONSE = 4150,
	CHK_QUERY_RESPONSE_INFO = 5371,
	CHK_QUERY_FIELDS = 5372;
	/**
	 * Both lodge labels hold the same text. OI_LODGED (383), the event code that goes with them,
	 * opens the next declaration and takes the value right after OI_QUERY_RESPONSE 382.
	 */
	public final static String
	OP_LODGE = "Lodge Declaration",
	OC_LODGE = "Lodge Declaration";
	/**
	 * SR_OFFSET is a base for derived codes. VIEW_BOL is SR_OFFSET + 4 = 1034, and the five codes
	 * after it add 1 to 5 to VIEW_BOL, giving 1035 to 1039; IMP_XML_FUL in the next block is
	 * SR_OFFSET + 295 = 1325. Changing SR_OFFSET moves all seven. Setting it to 1031, for example,
	 * makes VIEW_CRITERIA 1040, the value of the literal DO_PRINT_CUSTOMISED. CHK_TAR also holds
	 * 1030, the same number as SR_OFFSET.
	 */
	public final static int
	OI_LODGED = 383,

	SR_OFFSET = 1030, SR_QUOTA_OFFSET = 1975,
    MEN_ITM_NEW = 1025, ACT_ITM_NEW = 1026,
    MEN_ITM_DEL = 1027, MEN_ITM_SCR = 7069, ACT_ITM_DEL = 1028,
    CHK_CMP = 1029,
    CHK_TAR = 1030,
    CHK_TAR_HDC = 1031,
    DO_PRINT = 1032,
    CHK_DEC = 1033,
  	VIEW_BOL = SR_OFFSET+4, // Event='1034'
    VIEW_RCPT = VIEW_BOL+1, // Event='1035'
    VIEW_EXIT_NOTE = VIEW_BOL+2, // Event='1036'
    DO_REGISTER_TO_ASSESS = VIEW_BOL+3, // Event='1037'
    VIEW_INSP_ACT = VIEW_BOL+4, // Event='1038'
    VIEW_CRITERIA = VIEW_BOL+5, // Event='1039'

    DO_PRINT_CUSTOMISED = 1040,
    CHECK = 1041,
    CHK_PRP = 1042,
    CHK_TRS_ACC = 1043,
    COMPUTE_LINE = 1044,

    COMPUTE_ITEM_TAXATION = 1045,
    COMPUTE_ITEM_TAX_BASE = 1046,
    COMPUTE_ITEM_VAT_BASE = 1047,
    COMPUTE_ITEM_REGIME = 1048,

    DO_PRINT_ATTDOC = 1049,
    MEN_TOT_MAS = 1050,

    CHK_EXP_TAR = 1051,

    CHK_CMP_TCC = 1052,

    SEND_VEH_INFO = 1053,
    GENERATE_PRD_SUM_DCL = 1054,

    DO_PRINTING		= 1055,
    DO_PRINTING_FIRST_PAGE		= 4135,

    DO_PRINT_LOADLIST = 1056,
    SEND_ID = 1057,
    ISSUE_CERT = 1058,
    
    //Customised printing
	MEN_DELETE_INDIV_ITM = 11036,
	DO_PRINT_EXAMINER_SAD_DETAILS = 11037,
	DO_PRINT_EXAMINER_SAD_DETAILS_PDF = 11038,
	DO_PRINT_HISTORY_WITH_PREVIEW  = 11039,
	DO_HISTORY_PRINTING = 11040;


    //*******************************
    //Loading data
    //*******************************
    //Version of SAD file
    public final static String
    SAD_VERSION = "SAD_VERSION";

    /**
     * Each reference table gets a _LOAD code and a _LOAD_ar code. The _ar values first step by 100
     * (MOT 1434, PKG 1534, TOP 1634, TOD 1734, UOM 1834) and later mostly by 10 (TR1 1844, TR2
     * 1854, CP4 2334, CP4_CP3 2344). TRD_TAB_LOAD, VAM_TAB_LOAD and IND_TAB_LOAD (2974, 3004,
     * 3014) sit in that _ar range without a partner, and TAXATION_RULES_LOAD has no _ar code.
     * MNG_INT_FORM in this block is 2053, the same value as DO_EUROTRACE_X declared near the end.
     */
    public final static int
    //Mode of transport
    MOT_LOAD = 1065,
    MOT_LOAD_ar = 1434,

    //Type of packages
    PKG_LOAD = 1075,
    PKG_LOAD_ar = 1534,

    //Terms of Payment
    TOP_LOAD = 1085,
    TOP_LOAD_ar = 1634,

    //Terms of delivery
    TOD_LOAD = 1095,
    TOD_LOAD_ar = 1734,

    //Units of measure
    UOM_LOAD = 1105,
    UOM_LOAD_ar = 1834,

    //Transport documents
    TR1_LOAD = 1106,
    TR1_LOAD_ar = 1844,
    TR2_LOAD = 1107,
    TR2_LOAD_ar = 1854,

    //BAE printing
    DO_PRINT_BAE = 1123,
    ERR_ON_MANIFEST = 1124,
    ERR_ON_ASSESS_OP = 1125,

     //Procedures
    CP4_LOAD = 1155,
    CP4_LOAD_ar = 2334,

    CP4_CP3_LOAD = 1156,
    CP4_CP3_LOAD_ar = 2344,

    //Customs Offices
    CUO_LOAD = 1165,
    CUO_LOAD_ar = 2434,

    //Currency
    CUR_LOAD = 1175,
    CUR_LOAD_ar = 2534,

    //Rate
    RAT_LOAD = 1195,
    RAT_LOAD_ar = 2734,

    MOD_LOAD = 1185,
    MOD_LOAD_ar = 2634,
    PRF_LOAD = 1186,
    PRF_LOAD_ar = 2644,
    REG_LOAD = 1187,
    REG_LOAD_ar = 2654,
    SHD_LOAD = 1188,
    SHD_LOAD_ar = 2664,
    QUO_LOAD = 1189,
    QUO_LOAD_ar = 2674,
    WHS_LOAD = 1190,
    WHS_LOAD_ar = 2684,
    BNK_LOAD = 1191,
    BNK_LOAD_ar = 2694,
    BRA_LOAD = 1192,
    BRA_LOAD_ar = 2704,
    DEC_LOAD = 1193,
    DEC_LOAD_ar = 2714,
    CPP_LOAD = 1194,
    CPP_LOAD_ar = 2724,
    CTY_MOT_LOAD= 1196,
    CTY_MOT_LOAD_ar=2744,
    CUO_MOT_LOAD= 1197,
    CUO_MOT_LOAD_ar=2754,
    SHD_DEC_LOAD= 1198,
    SHD_DEC_LOAD_ar=2764,
    PRF_CTY_LOAD= 1199,
    PRF_CTY_LOAD_ar=2774,
    CAP_TAB_LOAD= 1200,
    CAP_TAB_LOAD_ar=2784,
    WHS_CMP_LOAD= 1201,
    WHS_CMP_LOAD_ar=2794,
    CPR_LOAD= 1202,
    CPR_LOAD_ar=2804,
    PRG_LOAD= 1203,
    PRG_LOAD_ar=2814,
    PRG_CUO_LOAD= 1204,
    PRG_CUO_LOAD_ar=2824,
    CTY_LOAD = 1207,
    CTY_LOAD_ar = 2854,
    TAX_LOAD= 1206,
    TAX_LOAD_ar= 2844,
    LOC_LOAD= 1208,
    LOC_LOAD_ar= 2864,
    CMP_LOAD= 1209,
    CMP_LOAD_ar= 2874,
    ATD_LOAD= 1210,
    ATD_LOAD_ar= 2884,
    TAR_LOAD= 1211,
    TAR_LOAD_ar= 2894,
    TAR_COL_LOAD= 1212,
    TAR_COL_LOAD_ar= 2904,
    RTX_LOAD= 1213,
    RTX_LOAD_ar= 2914,
    //Taxation rules
    AGR_CMP_LOAD= 1220,
    AGR_CMP_LOAD_ar= 2984,
    AGR_TAB_LOAD= 1221,
    AGR_TAB_LOAD_ar= 2994,
    CP3_LOAD= 1214,
    CP3_LOAD_ar= 2924,
    RUL_LOAD= 1215,
    RUL_LOAD_ar= 2934,
    //Revenue rules
    TAX_TAR_LOAD= 1216,
    TAX_TAR_LOAD_ar= 2944,
    TAX_CMP_LOAD= 1217,
    TAX_CMP_LOAD_ar= 2954,
    TRD_TAB_LOAD= 2974,
    VAM_TAB_LOAD= 3004,
    IND_TAB_LOAD= 3014,
    MKT_LOAD= 1218,
    MKT_LOAD_ar= 2964,
    //Update taxation rules
    TAXATION_RULES_LOAD= 1219,

    //BULK SERVICES
    BLK_LOAD= 1222,
    BLK_FIND= 1223,
    BLK_UPD= 1224,

    //XML Services
    IMP_XML = 1324,
    IMP_XML_FUL = SR_OFFSET+295, // Event='1325'
    EXP_XML = 1334,
    EXP_XML_CLB = 1335,//ASYCUDA standard interface for clipboard
    EXP_XML_FUL = 1336,//Kernel extended interface for clipboard

    //Services for c_sel_sad
    SCN_LOAD = 1737,
    SCN_LOAD_ar = 2737,

    // UPDATE FUNCTIONS CODES
    CHK_AUTHORIZATION = 2025,		// Event = '2025'
    CHK_PRV_SUM_DCL = 2026,			// Event = '2026'
    DO_REGISTER_LINE_TRANSACTION = 2027,	// Event = '2027'
    CHK_ACC = 2028,					// Event = '2028'
    CHK_CRE_ACC = 2029,				// Event = '2029'
    CHK_PRE_ACC = 2030,				// Event = '2030'
    CHK_BAL = 2031,					// Event = '2031'
    DO_REGISTER_TO_PAID = 2032,		// Event = '2032'
    DO_ASSESS_TO_PAID = 2033,		// Event = '2033'
    DO_REFUND_PREPAID = 2034,		// Event = '2034'
    //===============================================
    ASK_SEARCH_GLOB = 2035,			// Event = '2035'
    ASK_SEARCH_ITEM = 2036,			// Event = '2036'
    ASK_SEARCH_TARIF = 2037,		// Event = '2037'
    //===============================================
    DO_TARIFF = 2038,				// Event = '2038'
	CHK_KEYS = 2039,				// Event = '2039'
	CHK_REGION = 2040,				// Event = '2040'
	CHK_BAR_CODE = 2041,			// Event = '2041'
	CHK_CONT_BOL	= 2042,			// Event = '2042'
	CHK_WHS_ACC		= 2043,			// Event = '2043'
	CHK_BOL_BLOC    = 2044,   		// Event = '2044'
	DO_LST_RCP_AMT 	= 2045,   		// Event = '2045'
	DO_CHK_STANDBY 			= 2046,   	// Event = '2046'
	DO_STANDBY				= 2047, 	// Event = '2047'
	DO_BARCODE				= 2060, 	// Event = '2060'
	// Rights to check DE
	CHK_SAD    				= 2061,

	// ITEM SCREEN ACTIONS
    ADD_INT = 2048,
    CHK_INTRANT = 2049,
    DEL_INT = 2050,
    CHK_UPD_INT = 2051,
    PRV_COMM_COD = 2052,
    MNG_INT_FORM = 2053,
    CHK_BOL = 2054,
    CHK_INT = 2055,
    CHK_WHS = 2056,
    MNG_LOADLIST_VISIBILITY = 2057,
    
    // Keeps the relative tax amounts updated
    MNG_TOT_TAXES = 2058,
    VIEW_TAXES = 2059,
    
	// PRESENT BATCH INFORMATION
    DO_PRINT_WITH_PREVIEW				= 2144,
    DO_PRINT_WITH_PREVIEW_FIRST_PAGE	= 2147,
    DO_PRINT_WITHOUT_PREVIEW			= 2145,
    ACT_PRINT_LOADLIST					= 2146,
    TAXATION							= 2173,
    //*******************************
    // SERVER FUNCTIONS CODES
    //*******************************
    GET_NEXT_SERIAL_NUMBER = 3038,
    GET_RCPT_TYP = 3039,
    DO_TEST = 3040,
    INIT_ITEM = 3041,
    HISTORY = 3042,
    PAYMENT = 3043,
    CANCEL = 3044,
    GET_BOL_KEYS = 3045,
    GET_ITEM_EXIT_NOTE_KEYS = 3046,
    GET_EXIT_NOTE_KEYS = 3047,
    GET_INSP_ACT_KEYS = 3048,
    GET_LOGIN_NAME = 3049,
    GET_SAD_TO_BE_PAID = 3050,
  	GET_LINE_TRANSACTIONS  = 3051,
    REMOTE_CHECK = 3053,
	GET_USR_AUTHORIZED_CUOS = 3054,
	FULL_HISTORY = 3055,
	GET_PREPAID_RCPT_KEYS = 3056,
    GET_REFUND_PREPAID_RCPT_KEYS = 3057,
	GET_USER_NAME = 3058,
	GET_WHS_ACC = 3059,
	//Rights to check/debit a warehouse account
	CRE_DEB_WHS_ACC		= 3060, // for the registration of a new declaration
	CRE_DEB_WHS_ACC_ST	= 3061, // for the registration of a stored declaration
	CRE_DEB_WHS_ACC_RA	= 3062, // for the registration of a registered/assessed declaration
	CRE_DEB_WHS_ACC_RP	= 3063, // for the registration of a registered prepaid declaration
	//ADM regime rights to check
	GET_USR_AUTHORIZED_ADM = 3064,
    GET_CASH_DECL_IN_RCPT_KEYS = 3074,
    GET_CASH_DECL_OUT_RCPT_KEYS = 3075,
    GET_CREDIT_DECL_IN_RCPT_KEYS = 3076,
    GET_SEC = 3077, GET_SEC_PTY = 3078,  RET_SEC = 3079, RET_EXA = 3080, GET_LNG = 3081,
    CHK_BOLS_QTY = 3082, GET_SAD = 3083,
    DO_BLS_WO_NEW = 3084, DO_BLS_REG_FROM_NEW = 3085, DO_BLS_REG_FROM_REG = 3086,
    DO_BLS_POST_ENTRY = 3087, DO_BLS_CANCEL_REG = 3088, DO_BLS_CANCEL_ASS = 3089,
    DO_BLS_WO_REG = 3090,
    GET_LAST_RCP_DATA = 3091,
    DO_CREATE_RECEIPT_KEY = 3093, GET_CLO_BAL_RCPT_KEYS = 3092,
    DO_REGISTER_ACCOUNT_TRANSACTION = 3094, DO_REGISTER_ACCOUNT_TRANSACTION_PE = 3095, DO_RECEIPT_PE = 3096,
	GET_EXIT_NOTE_DETAIL_KEYS = 3097,
    CHAR_DATA_CONTAINER = 3098,
    GET_BOL_NORMAL = 3099,


	//Register ATD Document
	R_ADD_ATT_DOC = 3124,
	R_REM_ATT_DOC = 3125,
	R_MOD_ATT_DOC = 3126,
	R_UPD_ATT_DOC = 3127,
	R_GET_PAYMENT_ORDER_KEYS = 3129,
	START_RELEASE_ORDER	= 3294,

	GET_QUO_BY_ID = 3325,
	GET_QUO_USED_QTY = 3326,
	GET_QUO_USED_WGT = 3327,
	GET_QUO_BY_COD = 3328,
	ENT_CTY_LOAD= 3329,
	
	HT_TAR_TAB = 3874,
	HT_TAR_TAB1 = 3875,
	HT_TAR_TAB2 = 3876,
	CHK_BOL_BLOC2 = 3877,
	
	GET_CREDIT_STATEMENT_RCPT_KEYS = 4023,
	
	    //*******************************
    //new PDF reports
    //*******************************
     DO_PDF	= 4024,
     DO_PDF_WYSIWYG	= 4025,
     DO_PRINT_ASMT_NOT = 4026,
     DO_PRINT_ASMT_NOT_S_SIDE = 4027,//Print Assessment Notice on same side of page
     DO_PRINT_RELEASEORDER = 4029,
     DO_PRINT_INFPG = 4030,
     DO_PRINT_INFPG_S_SIDE = 4031,//Print InfPg on same side of page
    
	VAL_SET_WORK = 5039,
	VAL_VIT = 5040,
	VAL_TOTAL = 5041,
	VAL_SET_ALPHA = 5042,
	TO_T1_XML = 5043,

    CHECK_PST = 6042,
    PRE_REFUND_RECEIPT = 6043,
    PRE_RECEIPT = 6044,

    AFTER_ASSESS_DONE = 6045,

	//Containers
	ADD_CTN = 6579,
	DEL_CTN = 6580,
	CTN_LOAD = 6581,
	UDT_CTN = 6583,
	
	REC_DAT = 8676,
	REC_TMZ = 8677,
	REC_DAT_TIM = 8678,
	REC_TIM = 8685,
	DO_ITM_TAXPARSERINTERFACE = 8679,
    DO_GLO_TAXPARSERINTERFACE = 8680,
    CHK_TSC = 8681,
    PRINT_SAD_AFTER_TRANSACTION = 8682,
    PRINT_SAD_AFTER_TRANSACTION_FIRST_PAGE = 8683,		// PRINT ONLY THE FIRST PAGE OF THE SAD AFTER PAYMENT
    PRINT_ASMT_AFTER_TRANSACTION_FIRST_PAGE = 8686,		// PRINT ONLY THE FIRST PAGE OF THE HARDCOPY AFTER PAYMENT


	FIND_CERTIFICATE = 11023,
	T1_GENERATED = 11025,


	
	NOTIFY_CLIENT_PRINT_MANAGER = 11094,
	
	 DO_REROUTE_TO_GREEN = 11104,
	 CHK_NEW_OPERATOR = 11114,
	 ACT_CTN_LIN_NEW = 11115,
	 ACT_CTN_LIN_DEL  = 11116,
	 CHK_SCAN =  11117,
	 CHK_LIC=  101124,
	 CHK_LIC_SERVER=  101224,
	 ADJUST_PRVDOCS = 21074,
	 HIS_REFRESH = 21724,
	 VIEW_PRV_DOC = 21725,
	 EXP_XML_AND_SAVE = 21094;
	/**
	 * Label for EXP_XML_AND_SAVE (21094), the last code of the preceding block. It follows the
	 * *_NAM pattern of the other XML labels, such as EXP_XML_NAM.
	 */
	public final static String
	 EXP_XML_AND_SAVE_NAM = "Export to XML file and keep saving";
	/**
	 * These codes fill out a run in the 101224 range. CHK_LIC_SERVER is 101224 and VER_BOL_CHA at
	 * the top of the interface is 101227, so with 101225, 101226 and 101228 here every value from
	 * 101224 to 101228 is taken.
	 */
	public final static int
	 EMAIL_CUSTODIANS = 101225,
	GET_CHIEF_EXAMINERS	= 101226,
	CHK_CSH_CUO = 101228;
	
	/**
	 * One statement declares most string constants: separators, status texts, OP_ and OC_ labels,
	 * short aliases, and table and column names with their _ar and _EVENT variants. Related labels
	 * differ in case and spelling; ST_PRELODGED is "Pre-lodged" while OP_PRELODGE is "Pre-Lodge".
	 * Aliases need not be unique, since VMT and VTM both hold "VTM". TAXATION_RULES_EVENT joins
	 * two literals, which is still a constant expression, so it is inlined like the rest and
	 * equals "TAXATION_RULES_EVENT".
	 */
	public final static String
    CUO_SEPARATOR= ",", // CUO list separator
    USER_NAME = "Username", DECLARANT_FLAG = "DeclarantFlag",
    BOL_ST_VALIDATED    = "Validated", // B/L status when validated
    BOL_ST_DEGROUPED    = "Degrouped", // B/L status when degrouped,
    BOL_ST_TOT_WRITTEN_OFF = "Totally Written off", BOL_ST_PAR_WRITTEN_OFF = "Partially Written off",
    IMP_XML_FUL_NAM = "Kernel import from XML file",
    IMP_XML_NAM = "Import from ASYCUDA XML file",
    EXP_XML_NAM = "Export to ASYCUDA XML file",
    EXP_XML_CLB_NAM = "Export to clipboard in ASYCUDA XML format",
    EXP_XML_FUL_NAM = "Kernel export to XML file",


    ST_STORED = "Stored", ST_DELETED = "Deleted", ST_PRELODGED = "Pre-lodged",
    ST_REGISTERED = "Registered", ST_ASSESSED = "Assessed", ST_CANCELLED = "Cancelled", ST_ARCHIVED = "Archived",
    ST_PAID = "Paid", ST_EXITED = "Exited",	ST_TOT_EXITED = "Totally exited",

	OP_ARCHIVE = "Archive",
	OP_ARCHIVE_TO_MEDIA = "Archive to external media",
	OP_ASSESS = "Validate and assess",
	OP_BATCH_IMPORT = "Batch Import",
	OP_DELETE_PRELODGED = "Delete Pre-lodged",
	OP_DELETE_PRELODGED_DIRECT = "Delete Pre-lodged (direct)",
	OP_DELETE_STORED = "Delete Stored",
	OP_DELETE_STORED_DIRECT = "Delete Stored (direct)",
	OP_DESIGN = "Design", OP_PRELODGE = "Pre-Lodge",
	OP_EXIT_ASSESSED = "Exit Assessed Credit",
	OP_EXIT_PAID = "Exit Paid",
	OP_EXIT = "Exit",
	OP_TOT_EXIT = "Totally exit",
	
	OP_MODIFY_PRELODGED = "Modify Pre-lodged",
	OP_MODIFY_REGISTERED = "Modify Registered",
	OP_MODIFY_STORED = "Modify Stored",
	OP_REGISTER_STORED = "Register Stored",
	OP_REGISTER_TO_ASSESS = "Registered direct to assessed",
	OP_REGISTER_TO_PAID = "Registered direct to prepaid",
	OP_ASSESS_TO_PAID = "Assessed direct to prepaid",
	OP_ASSESS_STORED = "Assess Stored",
	OP_ASSESS_REGISTERED = "Assess Registered",
	OP_ASSESS_REGISTERED_DIRECT = "Assess Registered (direct)",
	OP_REGISTER_PRELODGED = "Register Pre-lodged",
	OP_STORE = "Store", OP_VALIDATE = "Validate", OP_REROUTE_TO_RED = "Re-route to red",
	OP_REROUTE_TO_YELLOW = "Re-route to yellow", OP_REROUTE_TO_GREEN = "Re-route to green",
	OP_REROUTE_TO_BLUE = "Re-route to blue", OP_REROUTE_TO_QUERY = "Re-route to query",
	OP_ASSESS_FROM_SELECTED_STANDBY = "Assess from selected standby",
	OP_CLEAR = "Clear", OP_FIND_SELECTED_RED = "Find Selected Red",
	OP_FIND_SELECTED_YELLOW = "Find Selected Yellow",
	OP_FIND_SELECTED_GREEN_STANDBY = "Find Selected Green Standby",
	OP_FIND_SELECTED_BLUE_STANDBY = "Find Selected Blue Standby",
	OP_FIND_SELECTED_BLUE_ASSESSED = "Find Selected Blue Assessed",
	OP_FIND_SELECTED_QUERY = "Find Selected Query",
	OP_FIND_CONTROLLED = "Find Controlled", OP_FIND_OUTSTANDING = "Find Outstanding",
	OP_FIND_WRITTEN_OFF = "Find Written-off",
	OP_FIND_AUDIT_GREEN = "Find Audit Green", OP_FIND_AUDIT_RED = "Find Audit Red",
	OP_FIND_AUDIT_YELLOW = "Find Audit Yellow", OP_FIND_AUDIT_BLUE = "Find Audit Blue", OP_FIND_AUDIT_QUERY = "Find Audit Query",
	OP_PAYMENT = "Payment", OP_REFUND = "Refund",
	OP_VIEW = "View", OP_HISTORY = "History", OP_VIEW_CRITERIA = "View Criteria",
	OP_FIND_BROKER = "Find broker declarations",
	OP_LOCK = "Lock", OP_UNLOCK = "Unlock",
	OP_FIND_BY_NUMBER = "Find by reg. nber",
	OP_EXPORT_RELEASE = "Export release",
	OP_FULL_HISTORY = "Full History", OP_CANCEL = "Cancel", OP_FIND_STORED = "Find Stored",
	OP_FIND_REGISTERED = "Find Registered",
 	OP_OPEN = "Open full",
 	OP_OPEN_CONSULTATION = "Open Consultation",
    OP_FIND_BY_DATE 	= "Find By Date",
	OP_FIND_UNPAID 		= "Find Unpaid",
    OP_POST_ENTRY =  "Post-Entry", OP_FIND_POST_ENTRY = "Find Post-Entry modified",
    OP_RELEASE_ORDER = "Release Order (selectivity)",
    OP_PRINT_RELEASE_ORDER = "Print Release Order",
    OP_CLEAR_SEL = "Clear declaration",
    OP_AUTO_REROUTE_TO_GREEN = "System re-route to green",
    OP_FIND_EXA_SEC = "Find Examiner and section",
	OP_TOT1XML	= "XML to T1",	
	OP_FIND_FOR_T1GEN = "Find for T1Gen",	
	OP_FIND_FOR_DETAIL_EXITNOTE = "Find for Detail Exit Note",	
	OP_FIND_FOR_T1GENPAID = "Find for T1Gen Paid",
	OP_REGISTER_T1_ON_SAD = "Register T1 on SAD",
	OP_MANUAL_EXAMINER_ASSIGNMENT = "Manual Examiner Assignment",
	OP_GENERATE_T1 = "Generate T1",
	OP_GEN_T1 = "T1 Generation",
	OP_PRINT = "Print SAD",
	
    OC_POST_AUDIT_QUERY = "Post audit query",
    OP_POST_AUDIT_QUERY = "Post audit query",
    OC_POST_AUDIT_MODIFY = "Post audit modify",
    OP_POST_AUDIT_MODIFY = "Post audit modify",
    AUD			= "AUD",
    PCA_FLAGGED = "1",
    PCA_QUERIED = "2",
    OP_CONTROL_RESULTS = "Control Results",
    OP_FIND_NO_COLOUR = "Find (broker)",
	
	
	
	OC_MANUAL_EXAMINER_ASSIGNMENT = "Manual Examiner Assignment",
	OC_EXPORT_RELEASE = "Export release",
	
	OC_DELETE = "Delete", OC_NEW = "New", OC_RETRIEVE = "Retrieve", OC_HISTORY = "History", OC_PAYMENT = "Payment", OC_CANCEL = "Cancel",
    OC_ASSESS_REGISTER_DIRECT = "Assess Registered (direct)",
	OC_REROUTE_TO_RED = "Re-route to red",
	OC_REROUTE_TO_YELLOW = "Re-route to yellow",
	OC_REROUTE_TO_GREEN = "Re-route to green",
 	OC_REROUTE_TO_BLUE = "Re-route to blue",
 	OC_REROUTE_TO_QUERY = "Re-route to query",
	OC_ASSESS_FROM_SELECTED_STANDBY = "Assess from selected standby",
	OC_CLEAR = "Clear",
	OC_OPEN = "Open full",
	OC_OPEN_CONSULTATION = "Open Consultation Tariff",
	OC_PRINT_RELEASE_ORDER = "Print Release Order",
	OC_RELEASE_ORDER = "Release Order (selectivity)",
	OC_CLEAR_SEL = "Clear declaration",
	OC_AUTO_REROUTE_TO_GREEN = "System re-route to green",
	OP_PAYMENT_SELECTIVITY = "Payment and Selectivity",
	OC_VALIDATE_QUERY_RESPONSE = "Validate query response",
	OP_VALIDATE_QUERY_RESPONSE = "Validate query response",
	OC_CONTROL_RESULTS = "Control Results",
	OC_EXIT = "Exit Declaration",

	// Shared objects
	BLC = "BLC", BOL = "BOL", IDT = "IDT", IDT1 = "IDT1", IDT2 = "IDT2", ATX = "ATX",
	WHS_LIST = "WHS_LIST",
	INT = "INT", TEM = "TEM", ARC	= "ARC",
	VIP = "VIP", PCP = "PCP", SPP = "SPP", CTC = "CTC", N1C = "N1C", N2C = "N2C", HSM = "HSM", VLU = "VLU", VLC = "VLC", RNB = "RNB",
    CIL="CIL", INI="INI", MDF="MDF", ART="ART", APU="APU",
	QTYI	= "QTYI", GRSI	= "GRSI",NETI	= "NETI",NBRI = "NBRI",
 	PST_NUM ="PST_NUM",
 	BCK_GRD = "BCK_GRD",
 	// Manual Customs Procedure(s) Assignment
 	MANUAL_ASSIGNMENT = "MANUAL_ASSIGNMENT",
	USR = "USR", SPL = "SPL", SUPL = "SUPL", EML = "EML", TEL = "TEL", FAX = "FAX", SPL_INF = "SPL_INF",
	FLP11 = "FLP11", SCAN1 = "SCAN1",
	VDF = "VDF",QTYR = "QTYR", NETR = "NETR",NBRR = "NBRR",
	RBSE = "RBSE", RAMT = "RAMT", // Refund
	PDF = "PDF",

	ASYSAD_CHAR_TYPE = "un.broker.asysad.F_asysad_Char",
	WRITE_OFF_TYPE = "S.A.D. Assessment",

	//*******************************
	//           TABLES
	//*******************************
	//ASYCUDA
	CTY_TAB = "UN_CTY_TAB",
	CTY_COD = "CTY_COD", CTY_DSC = "CTY_DSC",
	//for Client
	CTY_TAB_EVENT = "CTY_TAB_EVENT",
	CTY_TAB_ar = "UN_CTY_TAB_ar",
	CTY_TAB_EVENT_ar = "CTY_TAB_EVENT_ar",
	//ASYCUDA
	DEC_TAB = "UN_DEC_TAB", DEC_COD = "DEC_COD", DEC_NAM = "DEC_NAM",
	DEC_ADR = "DEC_ADR", DEC_AD2 = "DEC_AD2", DEC_AD3 = "DEC_AD3", DEC_AD4 = "DEC_AD4",
	DEC_BRK = "DEC_BRK",
	//for Client
	DEC_TAB_ar = "UN_DEC_TAB_ar",
	DEC_TAB_EVENT_ar = "DEC_TAB_EVENT_ar",

	//ASYCUDA
	ATD_TAB = "UN_ATD_TAB", ATD_COD = "ATD_COD", ATD_DSC = "ATD_DSC", ATD_DSC2 = "ATD_DSC2",
	//for Client
	ATD_TAB_EVENT = "ATD_TAB_EVENT",
	ATD_TAB_ar = "UN_ATD_TAB_ar",
	ATD_TAB_EVENT_ar = "ATD_TAB_EVENT_ar",

	//ASYCUDA
	SCN_TAB = "UN_SCN_TAB", SCN_TAB_ar = "UN_SCN_TAB_ar", SCN_TAB_EVENT = "SCN_TAB_EVENT", // SHARED
	SCN_TAB_EVENT_ar = "SCN_TAB_EVENT_ar", // SHARED

	// SHARED
	LOC_TAB = "UN_LOC_TAB", LOC_COD = "LOC_COD", LOC_DSC = "LOC_DSC",
	LOC_TAB_ar = "UN_LOC_TAB_ar", LOC_TAB_EVENT_ar = "LOC_TAB_EVENT_ar",

	// SHARED
	MOT_TAB = "UN_MOT_TAB", MOT_COD = "MOT_COD", MOT_NAM = "MOT_DSC",
	MOT_TAB_ar = "UN_MOT_TAB_ar", MOT_TAB_EVENT_ar = "MOT_TAB_EVENT_ar",
	// SHARED
	PKG_TAB = "UN_PKG_TAB", PKG_COD = "PKG_COD", PKG_NAM = "PKG_DSC",
	PKG_TAB_ar = "UN_PKG_TAB_ar", PKG_TAB_EVENT_ar = "PKG_TAB_EVENT_ar",
	// SHARED
	TOP_TAB = "UN_TOP_TAB", TOP_COD = "TOP_COD", TOP_NAM = "TOP_DSC",
	TOP_TAB_ar = "UN_TOP_TAB_ar", TOP_TAB_EVENT_ar = "TOP_TAB_EVENT_ar",
	// SHARED
	TOD_TAB = "UN_TOD_TAB", TOD_COD = "TOD_COD", TOD_NAM = "TOD_DSC",
	TOD_TAB_ar = "UN_TOD_TAB_ar", TOD_TAB_EVENT_ar = "TOD_TAB_EVENT_ar",
	// SHARED
	UOM_TAB = "UN_UOM_TAB", UOM_COD = "UOM_COD", UOM_NAM = "UOM_DSC",
	UOM_TAB_ar = "UN_UOM_TAB_ar", UOM_TAB_EVENT_ar = "UOM_TAB_EVENT_ar",

	// SHARED
	TR1_TAB = "UN_TR1_TAB", TR1_COD = "TR1_COD", TR1_DSC = "TR1_DSC",
	TR1_TAB_ar = "UN_TR1_TAB_ar", TR1_TAB_EVENT_ar = "TR1_TAB_EVENT_ar",

	// SHARED
	TR2_TAB = "UN_TR2_TAB", TR2_COD = "TR2_COD", TR2_DSC = "TR2_DSC",
	TR2_TAB_ar = "UN_TR2_TAB_ar", TR2_TAB_EVENT_ar = "TR2_TAB_EVENT_ar",

	// Drawback
	CP4_TAB = "UN_CP4_TAB" , CP4_COD ="CP4_COD"  , CP4_NAM = "CP4_DSC" , CP4_TAB_EVENT="CP4_TAB_EVENT",
	CP4_TAB_ar="UN_CP4_TAB_ar",
	CP4_TAB_EVENT_ar="CP4_TAB_EVENT_ar",
	CP4_CP3= "UN_CP4_CP3" , CP3_COD="CP3_COD" , CP4_CP3_EVENT= "CP4_CP3_EVENT",
	CP4_CP3_ar="UN_CP4_CP3_ar", CP4_CP3_EVENT_ar="CP4_CP3_EVENT_ar",
//				<Customs offices>
	CUO_TAB = "UN_CUO_TAB" , CUO_COD ="CUO_COD",CUO_CAP = "CUO_CAP", CUO_NAM = "CUO_NAM",CUO_BRD ="CUO_BRD", 
	CUO_TAB_ar="UN_CUO_TAB_ar",
	CUO_TAB_EVENT_ar= "CUO_TAB_EVENT_ar",
//				<Currency>
	CUR_TAB = "UN_CUR_TAB" , CUR_COD ="CUR_COD"  , CUR_DSC ="CUR_DSC",
	CUR_TAB_ar="UN_CUR_TAB_ar",
	CUR_TAB_EVENT_ar="CUR_TAB_EVENT_ar",
//				<Rate>
	RAT_TAB = "UN_RAT_TAB" , CUR_REF ="CUR_REF"  ,  RAT_EXC ="RAT_EXC" ,
	RAT_TAB_ar="UN_RAT_TAB_ar",
	RAT_TAB_EVENT_ar="RAT_TAB_EVENT_ar",

//				<Transportation method>
	MOD_TAB = "UN_MOD_TAB" , MOD_COD ="MOD_COD"  , CP1_COD ="CP1_COD" , MOD_DSC ="MOD_DSC",
	MOD_FLW ="MOD_FLW",
	MOD_TAB_ar="UN_MOD_TAB_ar",
	MOD_TAB_EVENT_ar="MOD_TAB_EVENT_ar",

//			<Preference>
	PRF_TAB = "UN_PRF_TAB" , PRF_COD ="PRF_COD"  , PRF_NAM = "PRF_DSC" ,
	PRF_TAB_ar="UN_PRF_TAB_ar",
	PRF_TAB_EVENT_ar="PRF_TAB_EVENT_ar",

//				<Regime>
	REG_TAB = "UN_REG_TAB" , REG_COD ="REG_COD"  , REG_DSC ="REG_DSC",
	REG_TAB_ar="UN_REG_TAB_ar",
	REG_TAB_EVENT_ar="REG_TAB_EVENT_ar",

//				<<Procedure end>>
	SHD_TAB = "UN_SHD_TAB", SHD_COD= "SHD_COD",
	SHD_TAB_ar="UNA_SHD_TAB_ar",
	SHD_TAB_EVENT_ar="SHD_TAB_EVENT_ar",

//				<<Quotas>>
	QUO_TAB = "UN_QUO_TAB" , QUO_COD = "QUO_COD", QUO_DSC ="QUO_DSC", SHD_NAM = "SHD_NAM",
	QUO_TAB_ar="UN_QUO_TAB_ar",
	QUO_TAB_EVENT_ar="QUO_TAB_EVENT_ar",

//				<<Warehouse>>
	WHS_TAB = "UN_WHS_TAB" , WHS_COD = "WHS_COD", WHS_NAM = "WHS_NAM", WHS_PUB ="WHS_PUB",
	WHS_TAB_ar="UN_WHS_TAB_ar",
	WHS_TAB_EVENT_ar="WHS_TAB_EVENT_ar",

//				<<Bank>>
	BNK_TAB = "UN_BNK_TAB" , BNK_COD = "BNK_COD", BNK_NAM = "BNK_NAM",
	BNK_TAB_EVENT = "BNK_TAB_EVENT",
	BNK_TAB_ar="UN_BNK_TAB_ar",
	BNK_TAB_EVENT_ar="BNK_TAB_EVENT_ar",

//				<<Bank Branch>>
	BRA_TAB = "UN_BRA_TAB" , BRA_COD = "BRA_COD", BRA_NAM = "BRA_NAM",
	BRA_TAB_EVENT = "BRA_TAB_EVENT" ,
	BRA_TAB_ar="UN_BRA_TAB_ar",
	BRA_TAB_EVENT_ar="BRA_TAB_EVENT_ar",

//				<<Packages Total>>
	CPP_TAB = "UN_CPP_TAB" , CPP_COD = "CPP_COD", CPP_NAM = "CPP_DSC", ACT_COD =  "ACT_COD",
	CPP_TAB_EVENT = "CPP_TAB_EVENT" ,
	CPP_TAB_ar="UN_CPP_TAB_ar",
	CPP_TAB_EVENT_ar="CPP_TAB_EVENT_ar",

		//Customs Office for Transportation Method
	CTY_MOT = "UN_CTY_MOT" , CTY_MOT_EVENT = "CTY_MOT_EVENT" ,
	CTY_MOT_ar="UN_CTY_MOT_ar",
	CTY_MOT_EVENT_ar="CTY_MOT_EVENT_ar",

	//Customs Office for Transportation Method for Procedure code(page 1)
	CUO_MOT = "UN_CUO_MOT" , CUO_MOT_EVENT = "CUO_MOT_EVENT" ,
	CUO_MOT_ar="UN_CUO_MOT_ar",
	CUO_MOT_EVENT_ar="CUO_MOT_EVENT_ar",

	//Shared Document for regime
	SHD_DEC = "UN_SHD_DEC" , SHD_DEC_ar="UN_SHD_DEC_ar",
	SHD_DEC_EVENT_ar="SHD_DEC_EVENT_ar",

	//Preference for Customs Offices
	PRF_CTY = "UN_PRF_CTY" , PRF_CTY_ar="UN_PRF_CTY_ar",
	PRF_CTY_EVENT_ar="PRF_CTY_EVENT_ar",

	//Procedures allowed for each customs office
	CAP_TAB = "UN_CAP_TAB" , CAP_COD = "CAP_COD", CAP_LIC = "CAP_LIC", CAP_TAB_EVENT = "CAP_TAB_EVENT" ,
	CAP_TAB_ar="UN_CAP_TAB_ar",
	CAP_TAB_EVENT_ar="CAP_TAB_EVENT_ar",
	
	//Warehouse for Companies
	WHS_CMP = "UN_WHS_CMP" , WHS_CMP_ar="UN_WHS_CMP_ar",
	WHS_CMP_EVENT_ar="WHS_CMP_EVENT_ar",

	//Currency Prices
	CPR_TAB = "UN_CPR_TAB" , CPR_COD = "CPR_COD", CPR_DEL = "CPR_DEL", CPR_TAB_EVENT = "CPR_TAB_EVENT" , // SHARED
	CPR_TAB_ar="UN_CPR_TAB_ar",
	CPR_TAB_EVENT_ar="CPR_TAB_EVENT_ar",

//				<<Quotas>>
	PRG_TAB = "UN_PRG_TAB" , PRG_COD ="PRG_COD"  , PRG_NAM ="PRG_DSC" ,
	PRG_TAB_ar="UN_PRG_TAB_ar",
	PRG_TAB_EVENT_ar="PRG_TAB_EVENT_ar",

//				<<PRG CUO MAPPING>>
	PRG_CUO = "UN_PRG_CUO" ,
	PRG_CUO_ar="UN_PRG_CUO_ar",
	PRG_CUO_EVENT_ar="PRG_CUO_EVENT_ar",

//				<<<Taxes>>>
	TAX_TAB = "UN_TAX_TAB", TAX_COD = "TAX_COD", TAX_NAM = "TAX_DSC",
	TAX_TAB_ar="UN_TAX_TAB_ar",
	TAX_TAB_EVENT_ar="TAX_TAB_EVENT_ar",

	//		<<Companies>>
	CMP_COD = "CMP_COD",
	//	<Template>
	CMP_TAB = "UN_CMP_TAB", CMP_NAM = "CMP_NAM", CMP_ADR = "CMP_ADR", CMP_AD2 = "CMP_AD2",
	CMP_AD3 = "CMP_AD3",CMP_AD4 = "CMP_AD4",
	//	<Template_event>
	CMP_TAB_EVENT = "CMP_TAB_EVENT",
	//	<Template_ar>
	CMP_TAB_ar="UN_CMP_TAB_ar",
	CMP_TAB_EVENT_ar="CMP_TAB_EVENT_ar",

	//				<<<<Tariff File>>>>
	TAR_TAB = "UN_TAR_TAB", HS6_COD = "HS6_COD", TAR_PR1 = "TAR_PR1", TAR_PR2 = "TAR_PR2",
	RUL_COD = "RUL_COD", MKT_COD = "MKT_COD",
	TAR_TAB_ar="UN_TAR_TAB_ar",
	TAR_TAB_EVENT_ar="TAR_TAB_EVENT_ar",

	//			<<<<TARIFF COLUMN>>>
	TAR_COL= "UN_TAR_COL" , COL_NUM = "COL_NUM", HSC_COD = "HSC_COD", TAR_TXX = "TAR_TXX" ,
	TAR_COL_ar= "UN_TAR_COL_ar",
	TAR_COL_EVENT_ar= "TAR_COL_EVENT_ar",

	//		 <<<<TAX RATES>>>>
	RTX_TAB = "UN_RTX_TAB" , RTX_COD = "RTX_COD", RTX_RAT = "RTX_RAT" ,
	RTX_TAB_ar="UN_RTX_TAB_ar",
	RTX_TAB_EVENT_ar="RTX_TAB_EVENT_ar",

	// 		 << CP3 (TAXATION_RULES)>>
	CP3_TAB = "UN_CP3_TAB" ,CP3_NAM= "CP3_DSC",CP3_AGR= "CP3_AGR",
    AGR_TAB = "UN_AGR_TAB", AGR_CMP = "UN_AGR_CMP", AGR_COD = "AGR_COD", SEL_HSC="SEL_HSC",
    ERR_AGR_HSCODE = "Hs code is not valid ", ERR_AGR_CMP = "No agreement for this Company", ERR_AGR_CP3 = "No Agreement for this CP3",
   	AGR_CMP_EVENT= "AGR_CMP_EVENT" , AGR_TAB_EVENT= "AGR_TAB_EVENT" , CP3_TAB_EVENT="CP3_TAB_EVENT",
	CP3_TAB_ar="UN_CP3_TAB_ar",
	CP3_TAB_EVENT_ar="CP3_TAB_EVENT_ar",

    // 		 << RULES (TAXATION_RULES)>>
	RUL_TAB = "UN_RUL_TAB" ,RUL_DSC= "RUL_DSC" ,RUL_PTY= "RUL_PTY",RUL_DEF= "RUL_DEF",
	RUL_TAB_ar="UN_RUL_TAB_ar",
	RUL_TAB_EVENT_ar="RUL_TAB_EVENT_ar",

	//		 <<TAX_VS_TARIFF- Taxes (REVENUE-RULES)>>
	TAX_TAR = "UN_TAX_TAR", TAX_TAR_ar="UN_TAX_TAR_ar",
    TAX_TAR_EVENT_ar="TAX_TAR_EVENT_ar",

    //		 <<TAX_VS_COMPANY- Taxes (REVENUE-RULES)>>
    TAX_CMP = "UN_TAX_CMP", TAX_CMP_ar="UN_TAX_CMP_ar",
    TAX_CMP_EVENT_ar="TAX_CMP_EVENT_ar",
    LST_COD = "LST_COD",

    //		 <<MARKET PRICES - Taxes (REVENUE-RULES)>>
    TRD_TAB = "UN_TRD_TAB", TRD_TAB_EVENT = "TRD_TAB_EVENT",
    VAM_TAB = "UN_VAM_TAB", VAM_COD = "VAM_COD", VAM_TAB_EVENT = "VAM_TAB_EVENT",
    IND_TAB = "UN_IND_TAB", IND_TAB_EVENT = "IND_TAB_EVENT",

	MKT_TAB = "UN_MKT_TAB",
	IGW_VAL = "IGW_VAL",IGW_CUR = "IGW_CUR",
	INW_VAL = "INW_VAL",INW_CUR = "INW_CUR",
	IU1_VAL = "IU1_VAL",IU1_CUR = "IU1_CUR",
	IU2_VAL = "IU2_VAL",IU2_CUR = "IU2_CUR",
	IU3_VAL = "IU3_VAL",IU3_CUR = "IU3_CUR",
	EGW_VAL = "EGW_VAL",EGW_CUR = "EGW_CUR",
	ENW_VAL = "ENW_VAL",ENW_CUR = "ENW_CUR",
	EU1_VAL = "EU1_VAL",EU1_CUR = "EU1_CUR",
	EU2_VAL = "EU2_VAL",EU2_CUR = "EU2_CUR",
	EU3_VAL = "EU3_VAL",EU3_CUR = "EU3_CUR",
	MKT_MOD = "MKT_MOD", STA_MOD = "STA_MOD",
	MKT_TAB_ar = "UN_MKT_TAB_ar", MKT_TAB_EVENT_ar = "MKT_TAB_EVENT_ar",

	//		 <<TAXATION_RULES>>
	TAXATION_RULES = "TAXATION_RULES",

    // Declarant Fields
	CMP_IDE_COD = "IDE_COD",
	CMP_IDE_CTY_COD = "IDE_CTY_COD",
	CMP_IDE_NAM = "IDE_NAM",
	CMP_IDE_ADD = "IDE_ADD",
	LAST_TBP_PAID_REFUNDED = "LAST_TBP_PAID_REFUNDED",
	LAST_RCP = "LAST_RCP",
	STM = "STM",
	
	CUS = "CUS",
	
	BRO = "BRO",

	INSTANCE_ID = "instanceId",
	
	//Bank Guarantee
	ACC = "ACC",

	//CLASS ALIASES
	ADD = "ADD", ADJ = "ADJ", AIC = "AIC", ALP = "ALP", AMT ="AMT", AST = "AST", ATD = "ATD", ATT = "ATT", AUT = "AUT", AYR = "AYR", 
	BAR = "BAR", BNK = "BNK", BRA = "BRA", BRD = "BRD",
	BSE = "BSE", CAP = "CAP",
	CDE = "CDE", CIF = "CIF", CIT = "CIT", CLR = "CLR", CMP = "CMP", // SHARED

	CNL = "CNL", COD = "COD", COL = "COL",

	COF = "COF", CON = "CON", CRG = "CRG", CST = "CST",
	CTF = "CTF", CTL = "CTL",
	CTN = "CTN", CT1 = "CT1", CT2 = "CT2", CT3 = "CT3", CT4 = "CT4", CTR = "CTR", // SHARED
	CTY = "CTY", // SHARED

	CUO = "CUO", CUR = "CUR", DAT = "DAT", DEC = "DEC", DED = "DED", DEL = "DEL",DELST = "DELST",MIN = "MIN",
	DCU = "DCU", DES = "DES", DOC = "DOC", DPA = "DPA", DSC = "DSC",
	DS2 = "DS2",
	DTY = "DTY",
	EFR = "EFR", EPT = "EPT", ERR = "ERR", EXP = "EXP",
    EXT = "EXT", FCX = "FCX", FEE = "FEE", FIN = "FIN", FIS = "FIS", FLG = "FLG", CRI = "CRI", FLD = "FLD", FLT = "FLT",
    FL1 = "FL1", FL2 = "FL2", FLW = "FLW", FRE = "FRE",FRM = "FRM",
    ICT = "ICT", IDE = "IDE", IFR = "IFR", INF = "INF", INL = "INL",
    ITM = "ITM", GDS = "GDS",	GEN = "GEN",	GRS = "GRS",	GC1 = "GC1",	GC2 = "GC2",	GC3 = "GC3",
    GD1 = "GD1",	GD2 = "GD2",	GD3 = "GD3",	GLT = "GLT",	GT1 = "GT1",	GT2 = "GT2",	GT3 = "GT3",
    GTY = "GTY",	GTX = "GTX",
    HSC = "HSC",
    IND = "IND",
    OAS = "OAS" ,
    IID	= "IID", INS = "INS", IMG = "IMG",	INV = "INV", ITX = "ITX",
    LBL = "LBL", LDL = "LDL", VID = "VID", LIC = "LIC",
    LIM = "LIM", LIN = "LIN", LNK = "LNK", LOC = "LOC", LOP = "LOP",
    MAN	= "MAN", BLS = "BLS", MKT = "MKT", MOP = "MOP", MOT = "MOT",
    MNL = "MNL", MPN = "MPN", MRK = "MRK",
    MK1 = "MK1", MK2 = "MK2", MK3	= "MK3", MK4 = "MK4", MK5 = "MK5",
    MOD = "MOD",
    NA1 = "NA1", NA2 = "NA2", NAM = "NAM",NAT = "NAT",
    NB1 = "NB1",	NB2 = "NB2", NB3 = "NB3", NB4 = "NB4", NB5 = "NB5",
    TSC = "TSC",
    MAX	= "MAX",	AVR = "AVR",	MNT	= "MNT",	VAR=  "VAR",ECA = "ECA",
    UNT	= "UNT",	CAL	= "CAL",	NBR = "NBR", NET = "NET", NMU = "NMU",
    NUM = "NUM",	OCC = "OCC", ORD = "ORD", ORG = "ORG", OTC = "OTC",
    PAG = "PAG", PCK = "PCK", PLC	= "PLC", PRC = "PRC",
    PRE = "PRE", PRF = "PRF", PRI = "PRI", PRV = "PRV", PRT = "PRT",
    PST = "PST", PTY = "PTY",
    QTY = "QTY", MAS = "MAS",
    QUO = "QUO", QTA = "QTA", ADM = "ADM", COM = "COM", DTX = "DTX",BAS = "BAS", QITM = "QITM" ,OPENFINDER = "OPENFINDER",
    RAT = "RAT", RCP = "RCP", RRC = "RRC",
    TY1	= "TY1", TY2 = "TY2",
    REF	= "REF", REG = "REG", REP	= "REP", RNK	= "RNK", RES = "RES", REV = "REV", RSP = "RSP",
    RSV	= "RSV", RUL	= "RUL", RYR = "RYR",
    SAD	= "SAD", SER = "SER", SFT = "SFT", SGT = "SGT",
    SIT = "SIT", SLS = "SLS",
    STA = "STA", STD = "STD",	STN	= "STN",	STS	= "STS", STV	= "STV",	SUP = "SUP",
    TAB = "TAB",	TAR = "TAR", TAX = "TAX", TBP = "TBP", TIM = "TIM", TMP = "TMP", ASK = "ASK", TOD = "TOD",
    TOP = "TOP", TOT = "TOT", TPT = "TPT", TRA = "TRA", TRD = "TRD", TRS = "TRS", TXT = "TXT", TYP = "TYP",
    T1 = "T1",
    UOM = "UOM", UM1 = "UM1",	UM2 = "UM2",	UM3 = "UM3",
    VAL = "VAL", VDT = "VDT",	VGS = "VGS",	VIT = "VIT",	VMT = "VTM", VMC = "VMC",
    WDE = "WDE",	TMZ = "TMZ",	WGT	= "WGT",	WHS	= "WHS",
    WRK = "WRK", YER = "YER", ZIP = "ZIP",
    SLN = "SLN",
    AD1 = "AD1", AD2 = "AD2",
    // Specific Fields
    VLD = "VLD",
    BAL = "BAL", BEG = "BEG", END = "END",
    RLS = "RLS",
    LOGIN_NAME = "LOGIN_NAME",
    // Colors
    BLU = "BLU", RED = "RED", YEL = "YEL", GRE = "GRE", QUE = "QUE", CFG = "CFG", LNG = "LNG", LCT = "LCT", NML = "NML",
    RLO	= "RLO",	// relative list offset
    EVT_ASS = "EVT_ASS", // Assessment date
    EVT_REG = "EVT_REG", // Registration date
    SUM = "SUM",
    MSG = "MSG", VTM	= "VTM",
    LOD = "LOD", // Flag Lodged
    //Customs Fields Flags
    TM1 = "TM1",
    TM2 = "TM2",
    TM3 = "TM3",
    TM4 = "TM4",
    TM5 = "TM5",
    TM6 = "TM6",
    TM7 = "TM7",
    TM8 = "TM8",
    TM9 = "TM9",
    TM0 = "TM0",
    PDF1 = "PDF1",
    PDF2 = "PDF2",
    TAX_ERR_HELPER = "TAX_ERR_HELPER",

    /* Server: JTA Chapter Name */
    SCN = "SCN", SCN_ITM = "SCN_ITM",

    /* Server: Temporary JTA Chapter Name */
    SCNTMP = "SCNTMP", SCNITMTMP = "SCNITMTMP",

    /* Vehicle Information instance Identifier */
    OWN =   "OWN", SP1 =  "SP1", SP2 =  "SP2", CHA =  "CHA", SEA =  "SEA", DRV =  "DRV",
    DOR = "DOR", TYR = "TYR", ODO = "ODO";

     // VEHICLE DETAILS
    public final static int
    R_CHK_VEHICLE_VISIBILITY = 12024;
    
    // SHARED TABLES + MAINTENANCE
    public final static String
    UN_VEH_BRA 					= "UN_VEH_BRA",
    VEH_BRA_EVENT 				= "VEH_BRA_EVENT";
    /**
     * Each shared vehicle table is declared as a table name, an _EVENT name and a _LOAD code, in
     * that order: UN_VEH_BRA, VEH_BRA_EVENT, 12025. The four tables take 12025 to 12028 in turn,
     * right after R_CHK_VEHICLE_VISIBILITY 12024, and the server codes continue from 12029 to
     * 12033 in the last of these statements.
     */
    public final static int
    VEH_BRA_LOAD 				= 12025;
    
    public final static String
    UN_VEH_MOD 					= "UN_VEH_MOD",
    VEH_MOD_EVENT 				= "VEH_MOD_EVENT";
    public final static int
    VEH_MOD_LOAD 				= 12026;
    
    public final static String
    UN_VEH_DSP 					= "UN_VEH_DSP",
    VEH_DSP_EVENT 				= "VEH_DSP_EVENT";
    public final static int
    VEH_DSP_LOAD 				= 12027;
    
    public final static String
    UN_VEH_FUL 					= "UN_VEH_FUL",
    VEH_FUL_EVENT 				= "VEH_FUL_EVENT";
    /**
     * The last load code, 12028, shares this statement with the five vehicle server codes, so
     * 12024 through 12033 form one unbroken run across the vehicle declarations.
     */
    public final static int
    VEH_FUL_LOAD 				= 12028,
    
    // SERVER
    R_ADD_VEHICLE 				= 12029,
    R_UPD_VEHICLE 				= 12030,
    R_DEL_VEHICLE 				= 12031,
    R_LOAD_VEHICLE 				= 12032,
    R_CANCEL_UPD_VEHICLE 		= 12033;

    /* SECTIONS, EXAMINERS, CHIEF EXAMINERS */
    public final static String
    SEC = "SEC", EXA = "EXA", CEX = "CEX",
    SEC_IM = "SEC_IM", SEC_EX = "SEC_EX", EXA_CHF	= "EXA_CHF",
    NO_SECTION = "No section", NO_EXAMINER = "No examiner",
    MAN_IM = "MAN_IM", MAN_EX = "MAN_EX", LST = "LST",
    OVD="OVD", LN2="LN2", LN3="LN3", CLN="CLN", LNN="LNN", SAL="SAL", SEL="SEL", ADR="ADR", ASS ="ASS", OTH = "OTH", MRG = "MRG", RSL = "RSL", FLGSEL = "FLGGSEL", FLGSELASS = "FLGSELAFTASS",
    SECCOD="SECCOD", SECCOL="SECCOL", SEC2COD="SEC2COD", SEC2COL="SEC2COL", CTRGEN	= "CTRGEN", COLSEC = "COLSEC", SECEXA = "SECEXA",CRICOD = "CRICOD", HITCRI = "HITCRI", CMT = "CMT",
    VARIOUS_SECTIONS = "Various sections", VARIOUS_EXAMINERS = "Various examiners",
    REL="REL",
    TXC = "TXC",
    
    RLC = "RLC",
    DS3 = "DS3",
    SLH = "SLH",
    FLE = "FLE",
    
    FAC = "FAC",
    LAS = "LAS",
    
    BLK_TAB_EVENT = "BLK_TAB_EVENT",
    BLK_TAB = "PR_BLK_TAB", BLK = "BLK", VIN = "VIN", SRP = "SRP", FOB = "FOB", HOC = "HOC",
    
    //Transport Charges
    UN_ENT_CTY = "UN_ENT_CTY",
	ENT_CTY_EVENT = "ENT_CTY_EVENT",
	
	RESULT_ASSIGNED_SERIAL = "SAD result assigned serial",
	
	USR_AUTHORIZED_CUOS = "User authorized customs offices",
	AUTHORIZATION_WARNING_MESSAGE = "Warning - You are not authorized to process declarations in this office ",
	AUTHORIZATION_ERROR_MESSAGE = "You are not authorized to perform this operation in this office ",

	USR_DEC_BRK = "Declarant broker",
	OWNER_DEC = "Owner declarant",
	USE_OF_MANIFEST = "Use of manifest",
	
	TAXATION_RULES_EVENT =  "TAXATION_RULES"+"_EVENT",
	OWNER_DECS = "Owner declarants",
	
	WHS_TAB_EVENT =  "WHS_TAB_EVENT", // SHARED
	WHS_CMP_EVENT =  "WHS_CMP_EVENT", // SHARED
	UOM_TAB_EVENT =  "UOM_TAB_EVENT", // SHARED
	TR2_TAB_EVENT =  "TR2_TAB_EVENT", // SHARED
	TR1_TAB_EVENT =  "TR1_TAB_EVENT", // SHARED
	TOP_TAB_EVENT =  "TOP_TAB_EVENT", // SHARED
	TOD_TAB_EVENT =  "TOD_TAB_EVENT", // SHARED
	TAX_TAR_EVENT =  "TAX_TAR_EVENT", // SHARED
	TAX_TAB_EVENT =  "TAX_TAB_EVENT", // SHARED
	TAX_CMP_EVENT =  "TAX_CMP_EVENT", // SHARED
	TAR_TAB_EVENT =  "TAR_TAB_EVENT", // SHARED
	TAR_COL_EVENT =  "TAR_COL_EVENT", // SHARED

	SHD_TAB_EVENT =  "SHD_TAB_EVENT", // SHARED
	SHD_DEC_EVENT =  "SHD_DEC_EVENT", // SHARED

	RUL_TAB_EVENT =  "RUL_TAB_EVENT", // SHARED
	
	REG_TAB_EVENT =  "REG_TAB_EVENT", // SHARED
	RTX_TAB_EVENT =  "RTX_TAB_EVENT", // SHARED
	RAT_TAB_EVENT =  "RAT_TAB_EVENT", // SHARED
	QUO_TAB_EVENT =  "QUO_TAB_EVENT", // SHARED
	PRG_TAB_EVENT =  "PRG_TAB_EVENT", // SHARED
	PRG_CUO_EVENT =  "PRG_CUO_EVENT", // SHARED
	PRF_TAB_EVENT =  "PRF_TAB_EVENT", // SHARED
	PRF_CTY_EVENT =  "PRF_CTY_EVENT", // SHARED

	PKG_TAB_EVENT =  "PKG_TAB_EVENT", // SHARED
	MOT_TAB_EVENT =  "MOT_TAB_EVENT", // SHARED
	MOD_TAB_EVENT =  "MOD_TAB_EVENT", // SHARED
	MKT_TAB_EVENT =  "MKT_TAB_EVENT", // SHARED
	LOC_TAB_EVENT = 	"LOC_TAB_EVENT", // SHARED

	DEC_TAB_EVENT =  "DEC_TAB_EVENT", // SHARED
	CUO_TAB_EVENT =  "CUO_TAB_EVENT", // SHARED
	CUR_TAB_EVENT =  "CUR_TAB_EVENT", // SHARED
	
	USR_AUTHORIZED_ADM = "USR_AUTHORIZED_ADM",
	
	REDCOLOR = "Red",

	YELLOWCOLOR = "Yellow",

	BLUECOLOR = "Blue",

	GREENCOLOR = "Green",

	QUERYCOLOR = "Query",
	
	CLEAREDCOLOR = "Cleared",
	RESPONSECOLOR = "Response"
	
	;
	
	
	
	/**
	 * An int constant, so any comparison against it is compiled with the literal 2 and does not
	 * follow a later change unless the caller is recompiled.
	 */
	public static final int STREAM_VERSION2 = 2;
	/**
	 * Holds a property key, not a version number. It uses the same Client. prefix as the
	 * Client.javaparser key that JAVAPARSER reads below.
	 */
	public static final String INITIALVERSION = "Client.INITIAL.KERNEL.VERSION.MANAGEMENT";
	
	
	
	//Containers
	public static final String
		UN_CTN_TAB		= "UN_CTN_TAB",
		CTN_TYP			= "CTN_TYP",
		CTN_TAB_EVENT	= "CTN_TAB_EVENT";
	
	/**
	 * Container line and item aliases; like the class aliases in the large string block, each
	 * value equals its name.
	 */
	public static final String
		ITN = "ITN", ITN_LST = "ITN_LST" ,
		UNL = "UNL", CTNLINE = "CTNLINE",
		REM = "REM", HIS= "HIS",
		PKA ="PKA", WGA = "WGA";
	
	/**
	 * Has a space on each side, so joining "A" and "B" with it gives "A / B". It is separate from
	 * CUO_SEPARATOR, which is a bare comma.
	 */
	public final static String SEPARATOR = " / ";
	/**
	 * Status, operation and automatic-operation labels for integration. They go with
	 * OI_INTEGRATION (392) two lines below, in the way OP_ texts go with OI_ codes elsewhere.
	 */
	public static final String ST_INTEGRATED = "Integrated", OP_INTEGRATION = "Integration",
	OA_INTEGRATION = "Automatic Transit Integration";	
	public static final int OI_INTEGRATION = 392;
	
	/**
	 * The OC_, OP_ and OA_ unload labels hold one identical text. OI_UNLOAD_CTN (393) below takes
	 * the value right after OI_INTEGRATION.
	 */
	public static final String OC_UNLOAD_CTN= "Unload container",
	OP_UNLOAD_CTN = "Unload container", OA_UNLOAD_CTN = "Unload container";
	public static final int OI_UNLOAD_CTN = 393;
	/**
	 * PKG here is the bare alias "PKG", separate from PKG_TAB, PKG_COD and PKG_NAM declared
	 * earlier.
	 */
	public static final String FUL="FUL", WTC="WTC", PKG = "PKG";
		
	/**
	 * Result keys come in number and character pairs, one pair per stage: stored, registered and
	 * assessed. RESULT_ASSIGNED_SERIAL in the large string block is a single key without such a
	 * pair.
	 */
	public static final String RESULT_STORED_SERIAL_NBR = "SAD result stored serial number", RESULT_STORED_SERIAL_CHAR = "SAD result stored serial character";
	public static final String RESULT_REGISTERED_SERIAL_NBR = "SAD result registered serial number", RESULT_REGISTERED_SERIAL_CHAR = "SAD result registered serial character";
	public static final String RESULT_ASSESSED_SERIAL_NBR = "SAD result assessed serial number", RESULT_ASSESSED_SERIAL_CHAR = "SAD result assessed serial character";
	
	public static final String END_OF_OPERATION = "End Operation";
	
	/**
	 * Four messages built by concatenation, each still a compile-time constant. All end in "office
	 * " with a trailing space, so text appended to them stays a separate word, as with
	 * AUTHORIZATION_WARNING_MESSAGE and AUTHORIZATION_ERROR_MESSAGE earlier. The DES pair names
	 * the destination office and the DPA pair the departure office.
	 */
	public static final String AUTHORIZATION_WARNING_MESSAGE_DES = "Warning - You are not authorized to process SAD documents "
		+ "with destination office ", AUTHORIZATION_WARNING_MESSAGE_DPA = "Warning - You are not authorized to process SAD documents "
			+ "with departure office ", AUTHORIZATION_ERROR_MESSAGE_DES = "You are not authorized to perform this operation on SAD documents "
				+ "with destination office ", AUTHORIZATION_ERROR_MESSAGE_DPA = "You are not authorized to perform this operation on SAD documents "
					+ "with departure office ";	
	/**
	 * FLP11 and SCAN1 in the large string block are separate constants with different values from
	 * these two.
	 */
	public static final String FLP1 = "FLP1", SCAN = "SCAN";
	
	/**
	 * File operation codes occupy 7043 to 7047 consecutively. The 7054 to 7068 codes declared
	 * below and MEN_ITM_SCR (7069) sit just above them.
	 */
	public final static int
		FILE_UPLOAD						= 7043,
		FILE_RETRIEVE					= 7044,
		FILE_DOWNLOAD					= 7045,
		FILE_DELETE						= 7046,
		FILE_EXECUTE					= 7047;
	
	/**
	 * Each constant carries a configuration key that contains the literal placeholder {0}, and
	 * this enum never fills it in. As a nested type of an interface it is implicitly public and
	 * static. Its nine constants, WHOLESAD to FIRSTPAGE, take ordinals 0 to 8 in declaration
	 * order.
	 */
	public enum PRINT_OPTIONS {
		/**
		 * Ordinal 0; values() and ordinal() follow declaration order, so inserting a new option
		 * before an existing one shifts the ordinals of every later constant.
		 */
		WHOLESAD ("Client.AW.asysad.printoption.{0}.wholeSAD"),
		INFOPAGE ("Client.AW.asysad.printoption.{0}.infoPage"),
		RELEASEORDER ("Client.AW.asysad.printoption.{0}.releaseOrder"),
		ASSESSMENTNOTICE ("Client.AW.asysad.printoption.{0}.assessmentNotice"),
		CUSTOMIZED ("Client.AW.asysad.printoption.{0}.customized"),
		/**
		 * The key ends in attachedDocuments, which does not match the constant name, so the two
		 * have to be looked up separately.
		 */
		ATTACH_DOCS ("Client.AW.asysad.printoption.{0}.attachedDocuments"),
		/**
		 * The key ends in transferToTransitShed, again unlike the constant name.
		 */
		TRANSFER_DOC ("Client.AW.asysad.printoption.{0}.transferToTransitShed"),
		HARDCOPY ("Client.AW.asysad.printoption.{0}.hardcopy"),	
		FIRSTPAGE ("Client.AW.asysad.printoption.{0}.firstPage");
		
		/**
		 * Set once in the constructor and never reassigned.
		 */
		private String property;
		
		/**
		 * Enum constructors are implicitly private and run once per constant while the enum
		 * initializes, storing each key exactly as written.
		 */
		PRINT_OPTIONS(String property) {
			this.property = property;
		}
		
		/**
		 * Returns the stored key text with {0} still in place; no formatting happens here.
		 */
		public String getProperty() {
			return this.property;
		}
	}
    
    /**
     * Nested in an interface, this enum is implicitly public and static despite having no
     * modifier. Its five constants have ordinals 0 (GTZERO) to 4 (SPECIAL), so code that stores or
     * compares ordinals depends on this order.
     */
    enum TYPE_VERIFY {
    	GTZERO,LENGTH,BY_CODE,TARGET_VALUE,SPECIAL
    }
    
    // Empty entry followed by the years from 1900 up to the current year
    static String[] CALENDAR_YEARS(){
        // Collects the entries before conversion to an array. If the clock reports year Y, the
        // list ends with Y - 1899 year strings after the empty entry.
        List<String> yrs = new ArrayList<>();              
    	// Starts one below the first year because the loop increments before adding, so the first
    	// value added is 1900.
    	int startYr = 1899;
    	// Read from a new Calendar in the default time zone on every call, so the result is not
    	// cached and grows by one entry when the year changes.
    	int endYr = Calendar.getInstance().get(Calendar.YEAR);
    	// Added before sorting; the sort keeps it first because an empty string orders before any
    	// non-empty one.
    	yrs.add("");
        // x runs from 1899 to Y - 1, one pass per year to add. If the clock reported a year of
        // 1899 or earlier, the loop would not run and only the empty entry would be returned.
        for (int x = startYr; x < endYr; x++) {
    		// startYr doubles as the year being added; after k passes it is 1899 + k, so the final
    		// pass adds Y itself.
    		startYr = startYr + 1;
            yrs.add(String.valueOf(startYr));    	
        }
        // String order matches numeric order here because every year has four digits and the empty
        // entry is shortest. The list is already in that order, so the sort leaves it unchanged.
        Collections.sort(yrs);      
		// Builds a fresh array on each call, so a caller can modify the returned array without
		// affecting later calls.
		return yrs.toArray(new String[yrs.size()]);
	}
    
	/**
	 * Ten consecutive codes, 7054 to 7063, kept in an array instead of named fields; ADD_FILE at
	 * 7064 continues right after them. Final fixes only the array reference; the elements stay
	 * writable and every user shares the same array object.
	 */
	public static final int[] FILE_TRIGGERS = {7054,7055,7056,7057,7058,
			7059,7060,7061,7062,7063};

	/**
	 * Continues from FILE_TRIGGERS with 7064 to 7068. MEN_ITM_SCR, declared earlier, is 7069, so
	 * the whole run from 7054 to 7069 is taken.
	 */
	public final static int
		ADD_FILE							= 7064,
		UPDATE_SCAN_LIST					= 7065,
		CHK_SCAN_LIST						= 7066,
		VIEW_SCANDOCS						= 7067,
		GET_SCANDOCS						= 7068;		
	/**
	 * Holds 2053, the same value as MNG_INT_FORM among the item screen codes. The two names cannot
	 * both be case labels in one switch, and a test for one also matches the other.
	 */
	public final static int
	DO_EUROTRACE_X = 2053;
	
	public static final String OP_MODIFY_SYSTEM = "System modification";
	
	/**
	 * These labels match OI_ASSIGN_TSC_RES (367), OI_ASSIGN_TSC_REF (368) and
	 * OI_ASSIGN_TSC_RES_NO_CALCUL (369) by suffix, not by declaration order.
	 */
	public static final String OP_ASSIGN_TSC_RES = "Assign to TSC - Tolerance value respected",
			OP_ASSIGN_TSC_RES_NO_CALCUL = "Assign to a new TSC",
			OP_ASSIGN_TSC_REF = "Assign to TSC - Tolerance value exceeded";

	public static final String LST_TAR = "LST_TAR", LST_NAME = "LST_NAME", LST_RESULT = "LST_RESULT";

	/**
	 * 8684 fills the slot between PRINT_SAD_AFTER_TRANSACTION_FIRST_PAGE 8683 and REC_TIM 8685, so
	 * every value from 8676 to 8686 is taken.
	 */
	public static final int GET_INLISTTAR = 8684;

	/**
	 * Looked up through PropertyLoader rather than system properties, once, at interface
	 * initialization; getInstance is called twice for the same key. An absent value gives false,
	 * and otherwise only "true" in any letter case gives true.
	 */
	public final static boolean JAVAPARSER = PropertyLoader.getInstance().getPropertyValue("Client.javaparser") == null ? false : Boolean
			.parseBoolean(PropertyLoader.getInstance().getPropertyValue("Client.javaparser"));

	/**
	 * Unlike the other flags, this one is true when the un.administrator property is absent. Once
	 * the property is set, only "true" in any letter case keeps it true, so an empty or misspelt
	 * value turns it off.
	 */
	public final static boolean administrator = System.getProperty("un.administrator") == null ? true : Boolean
			.parseBoolean(System.getProperty("un.administrator"));

	/**
	 * Declared without public, but interface fields are implicitly public, static and final, so it
	 * is as visible as its neighbours.
	 */
	static final int  DO_AFRICA_UNION_EXTRACT = 7109;
	public final static int CHK_CMP_GTY = 6134;	//Check valid guarantee
	/**
	 * Bare alias, separate from CPR_TAB, CPR_COD and CPR_DEL in the large string block.
	 */
	public final static String CPR = "CPR";
	/**
	 * The guarantee result codes split into two negatives (CMP_GTY_VAL -1, CMP_GTY_VAL_BAL -2),
	 * zero for OK, and 1 to 5 for the failure cases. Only 0 to 5 have a slot in errorCmpGtyAcc
	 * below, whose entry 0 is empty, so indexing it with -1 or -2 throws
	 * ArrayIndexOutOfBoundsException. For example, CMP_GTY_EXCEEDED (3) selects the max overdraft
	 * message.
	 */
	public final static int CMP_GTY_VAL = -1;
	public final static int CMP_GTY_VAL_BAL = -2;
	public final static int CMP_GTY_OK = 0;
	public final static int CMP_GTY_NOT_EXT = 1;
	public final static int CMP_GTY_NOT_VAL = 2;
	public final static int CMP_GTY_EXCEEDED = 3;
	public final static int CMP_GTY_ERR_OPE = 4;
	public final static int CMP_GTY_NOT_COV = 5;
	// Messages indexed by the CMP_GTY_* codes
	public final static String[] errorCmpGtyAcc={"","Company guarantee account does not exist","Company guarantee account is not valid",
	"Company guarantee account max overdraft exceeded","The company of the account does not correspond to company of the declaration",
	"The requested customs procedure is not covered by the guarantee account"};

	/**
	 * Each row holds a message, a comma-separated list of field paths and a "0" or "1" flag as a
	 * string. Paths are built from the alias constants with "." between parts, so row 1 reads
	 * "LNK.TPT,VIT.WGT.GRS,PCK.NBR" and follows any change to those aliases. Row 0 is blank, so
	 * the 28 messages sit at indexes 1 to 28.
	 */
	public static final String[][] errorManifestWO2 = {{"","",""},
			{"Not enough quantities remaining on BL",LNK+"."+TPT+","+VIT+"."+WGT+"."+GRS+","+PCK+"."+NBR,"0"},
			{"BL does not exist",LNK+"."+TPT, "1"},
			{"Cannot write off master BL",LNK+"."+TPT, "1"},
			{"The BL must be totally written-off", LNK+"."+TPT+","+VIT+"."+WGT+"."+GRS+","+PCK+"."+NBR, "0"},
	    {"The declaration must be a transit declaration (BL nat. & decl. type incompatible)",LNK+"."+TPT, "1"},
			{"The declaration cannot be a transit declaration (BL nat. & decl. type incompatible)",LNK+"."+TPT, "1"},
			{"The BL is not of import type",LNK+"."+TPT, "1"},
			{"Declaration location not compatible with BL location",LNK+"."+TPT, "1"},
			{"Package code on S.A.D. must be equal to package code on BL",LNK+"."+TPT+","+PCK+"."+TYP+"."+COD, "1"},
			{"Write-off type are not compatible (bulk-package)",LNK+"."+TPT+","+PCK+"."+TYP+"."+COD, "0"},
			{"BL already reserved",LNK+"."+TPT, "1"},
			{"Declaration must be import since BL is import",LNK+"."+TPT, "1"},
			{"Declaration must be export since BL is export",LNK+"."+TPT, "1"},
			{"Package code is mandatory when using the manifest",LNK+"."+TPT+","+PCK+"."+TYP+"."+COD, "0"},
			{"BL already written-off",LNK+"."+TPT, "0"},
			{"BL not validated",LNK+"."+TPT, "1"},
			{"Principal and secondary quantities must be totally written-off",LNK+"."+TPT+","+VIT+"."+WGT+"."+GRS+","+PCK+"."+NBR,"0"},
			{"Not enough packages avaliable on BL",LNK+"."+TPT+","+PCK+"."+NBR, "0"},
			{"Not enough gross mass avaliable on BL",LNK+"."+TPT+","+VIT+"."+WGT+"."+GRS, "0"},
			{"BL must be totally written-off (not enough gross mass declared)",LNK+"."+TPT+","+VIT+"."+WGT+"."+GRS, "0"},
			{"BL must be totally written-off (not enough packages declared)",LNK+"."+TPT+","+PCK+"."+NBR, "0"},
			{"Principal and secondary quantities must be totally written-off (not enough packages declared)",LNK+"."+TPT+","+PCK+"."+NBR, "0"},
			{"Principal and secondary quantities must be totally written-off (not enough mass declared)",LNK+"."+TPT+","+VIT+"."+WGT+"."+GRS, "0"},
			{"Bill of lading is blocked",LNK+"."+TPT, "1"},
			{"Sub line needed on split B/L",LNK+"."+SLN+","+LNK+"."+TPT, "1"},
			{"Not enough packages available on sub line",LNK+"."+TPT+","+LNK+"."+SLN+","+PCK+"."+NBR, "0"},
			{"Not enough gross mass available on sub line",LNK+"."+TPT+","+LNK+"."+SLN+","+VIT+"."+WGT+"."+GRS, "0"},
			{"Not enough quantities remaining on sub line",LNK+"."+TPT+","+LNK+"."+SLN+","+VIT+"."+WGT+"."+GRS+","+PCK+"."+NBR, "0"}
	};

	/**
	 * Holds the same paths that errorManifestWO2 builds from alias constants, written here as
	 * literals. They stay unchanged if LNK, TPT, VIT, WGT, GRS, PCK, TYP, COD or NBR change.
	 * LNK.SLN, used by the sub line rows, is not among them.
	 */
	public static final String[] removeManifestErrorOnItem = {"VIT.WGT.GRS", "LNK.TPT", "PCK.TYP.COD", "PCK.NBR"};
	/**
	 * A single path, IDE.MAN, written as a literal like the list above, although IDE and MAN also
	 * exist as alias constants.
	 */
	public static final String[] removeManifestErrorOnGsg = {"IDE.MAN"};

	// DO_WAREHOUSE error code and error message mapping
 	public static final String[] WHS_ERROR = {"Not enough product available in warehouse for product",
		"System error, impossible to find the given line in warehouse",
 		"Product already written-off, post-entry of entry declaration not possible",
 		"Impossible to add product in warehouse: application problem",
 		"This declaration reference does not exist"};

	  // Server Error messages
  	public static final String[] errorFromServer = {"","Customs office code inexistent","Declarant code inexistent","not found",
	  "not found","not found","not found","Terms of delivery code inexistent","Currency code inexistent","Nature of transaction code inexistent",
  	"not found","Place of loading code inexistent","Bank code inexistent","Terms of payment code inexistent","Bank branch code inexistent",
  	"Transit shed location code inexistent","Credit account holder code inexistent","Warehouse code inexistent","Prepayment account holder code inexistent",
  	"Packages type code inexistent","Preference code inexistent","Extended customs procedure code inexistent","National customs procedure code inexistent",
  	"Mode of transport incompatible with country code of destination","Inland mode of transport code and customs office code incompatible","Border mode of transport code and customs office code incompatible",
  	"Transit shed location code and declarant code incompatible","Warehouse and exporter incompatible","Warehouse and consignee incompatible",
  	"Preference code and country of origin incompatible","Extended customs procedure and customs office incompatible","or name (or both) must exist",
  	"Incorrect total number of items","Incorrect total number of packages","Value must be different from reference country",
  	"Country must be equal to reference country","Container flag must be equal to 0 or 1","No terms of delivery entered, therefore description inappropriate",
  	"No exchange rate found for currency code","No bank code entered, therefore branch code inappropriate","Customs office entered is not a border office",
  	"Declarant or importer not authorized for this account","Declarant or exporter not authorized for this account","Inconsistency between container reference and container flag",
  	"Value must be empty when preceding container reference is empty","Value must be greater than 0","Extended cust. procedure and general cust. procedure incompatible",
  	"Net weight greater than gross weight","Value/quantity deducted must be empty when no licence number","Non warehousing regime, therefore warehouse code is inappropriate",
  	"Warehousing regime, therefore warehouse code is mandatory","Non warehousing regime, therefore warehouse delay is inappropriate",
  	"Warehousing regime, therefore warehouse delay is mandatory","Temporary export: exporter code is mandatory","Company is not occasional on declaration",
  	"Temporary import: consignee code is mandatory","Supplementary unit is mandatory","Supplementary unit should be empty","Field should be empty",
  	"Declarant is not occasional in declaration","Model of declaration inexistent","Requested procedure incompatible with first item",
  	"Preceding procedure incompatible with first item","Warehouse entry. cannot be inserted into warehouse database","Warehouse exit cannot be inserted into warehouse database",
  	"Product not present in the warehouse","Remaining quantity/supp.units insufficient","Engine error: ","Fatal error: unable to initiate suspense controls",
  	"Requested procedure inexistent","Preceding procedure inexistent","HS commodity code inexistent","Data in model of declaration reference database is invalid",
  	"Warehouse delay is greater than the authorised one","Previous document is mandatory when regime is a temporary procedure","Previous document should be empty when regime is not a temporary procedure",
  	"Error in taxation calculation","Error in taxation calculation","Total amount for items invoice value is incorrect",
  	"Total amount for items invoice value is incorrect","Error in taxation calculation","Error in taxation calculation","National customs procedure code inexistent",
  	"General note not found on that nomenclature","Temp Exp Entry. cannot be processed into suspense procedure database","Temp Exp Delivery. declaration reference format error",
  	"Temp Exp Delivery. inexistant Declaration","Temp Exp Delivery. cannot be processed into suspense procedure database","Temp Exp Delivery. product does not match any prev doc item",
  	"Temp Procedure system error. Contact your administrator","Temp Exp Delivery. No matching Product/Country in prev doc","Temp Exp. Prev procedure should match requested procedure of prev doc",
  	"Temp Exp Delivery. Company incompatible with that of the prev doc","Temp Exp Delivery. Previous document has already expired","Temp Exp Delivery. Remaining quantity insufficient in prev doc",
  	"Temp Exp Delivery. cannot be updated into the database","Same occurrence of product/country in one previous item","Temp Adm Entry. cannot be processed in suspense procedure database",
  	"Temp Adm Delivery. cannot be processed in suspense procedure database","Temp Adm Delivery. Declaration reference format error",
  	"Temp Adm Delivery. Inexistant Declaration","Temp Adm Delivery. Company incompatible with the one of prev doc",
  	"Temp Adm Delivery. Previous document has already expired","Temp Adm Delivery. Product does not match any prev doc item","Temp Adm Delivery. No matching Product/Country in prev doc",
  	"Temp Adm. Prev procedure should match requested procedure of prev doc","Temp Adm Delivery. Remaining quantity insufficient in prev doc",
  	"Temp Adm Delivery. cannot update suspense procedure database","Temp Procedure. Cannot get written off quantity",
  	"Temp Exp Delivery. Prev doc already written off (closed)","Temp Adm Delivery. Prev doc already written off (closed)","Not a warehouse transfer regime, written off warehouse is forbidden",
  	"If in a warehouse transfer regime, writing off of warehouse is mandatory",
  	"Total amount for items invoice value is incorrect","Total amount for items invoice value is incorrect",
  	"Company (or product) and national additional code incompatible",
  	"Currency code inexistent","Exchange rate is out of date - please update your reference database",
  	"Currency code inexistent","Exchange rate is out of date - please update your reference database",
  	"No exchange rate found for currency code","No exchange rate found for currency code",
  	"Incorrect total gross mass",
  	"Error in taxation calculation","Supplementary value 2 is mandatory","Supplementary value 2 should be empty ",
    "Supplementary value 3 is mandatory","Supplementary value 3 should be empty",
  	"Account not valid","Account not active","Insufficient balance in account",
  	"Maximum authorized overdraft exceeded","Maximum authorized overdraft exceeded",
  	"Assessed amount is null: account number must be empty","Container reference is mandatory",
	"Declarant or importer not authorized","Manifest does not exist","Bill of lading does not exist",
	"Bill of lading is mandatory","Bill of lading field should be empty",
	"Insufficient gross mass remaining","Insufficient number of packages remaining",
	"Bill of lading already written off",
	"Package type incompatible - should not be bulk",
	"Bill of lading has been reserved by a previous declaration",
	"B/L is not a house bill",
	"B/L type should be import",
	"Customs reference number has changed",
	"Assessment number already exist",
	"Declarant reference number is mandatory",
	"Customs reference number is mandatory",
	"Customs reference number should be empty",
	"Declaration reference number already exists",
	"Customs reference date has changed",
	"Registration date should not be greater than declaration date",
	"Assessment date should not be greater than declaration date",
	"Assessment date should be greater or equal to registration date",
	"Previous declaration payment delay expired",
	"Error while getting agreement rule - contact your administrator",
	"Type of package is compulsory when writing-off the bill of lading",
	"Item Price mandatory when re-exporting after temporary admission",
	"Country of destination region code not found",
	"Country of export region code not found",
	"Declarant and exporter incompatible",
	"Declarant and consignee incompatible",
	"",
	"Item has already been written off, not enough weight for compensation",
	"Item has already been written off, not enough weight for compensation",
	"Item has already been written off, not enough quantity for compensation",
	"Item has already been written off, not enough quantity for compensation",
	"",
	"Product has already been written off, not enough weight for compensation",
	"Product has already been written off, not enough quantity for compensation",
	"Product has already been written off, no declaration available to adjust warehouse",
	"Change of product invalid in warehouse",
	"Error in taxation rule ( %s )",
	"Error in taxation calculation",
	"Manifest does not exist in database",
	"",
	"not found",
	"Bill of lading %s has a package total which is in decimal format",
	"B/L %s must be totally discharged",
	"You have exceeded the maximum number of items configured",
	"Type of package on SAD and B/L are different",
	"Insufficient gross mass remaining",
	"Insufficient number of packages remaining",
	"Change of ownership impossible",
	"Commodity must be different from previous one as company remained the same",
	"Total amount for items invoice value is incorrect",
	"Total amount for items invoice value is incorrect",
	"",
	"",
	"",
	"Declarant is suspended",
	"Company is suspended",
	"Preference code and country of destination incompatible",
	"",
	"Field must be empty",
	"First tariff additional code",
	"Licence code is mandatory",
	"Office is not authorised for CAP goods",
	};
  // Lettering to display with each event
  public static final String[] sadStatus = { "NEW DECLARATION", "STORED", "PRE-LODGED",
											 "REGISTERED", "STAND-BY", "RESERVED",
											 "RE-ROUTED", "REGISTERED", "DELETED",
											 "ASSESSED", "SELECTED", "PAID",
											 "CORRECTED","CANCELLED", "RESTORED",
											 "CLEARED",
											 "NOTHING TO PAY",
											 "CREDIT FAILURE",
											 "VALIDATED",
											 "EXTENDED",
											 "REFUNDED",
											 "PREPAID",
											 "ASSESSED NO MANIFEST",
											 "REGISTERED MAN. FAILED",
											 "RELEASED",
				                    		 "EXITED" };
  // Operation labels
  public static final String[] sadOperation = {"Check on server","Print", "", "", "", "Storage on server", "Registration",
	"Assessment", "Registration/Modification", "Re-routing", "Cancellation", "Archiving",
 	"Clear", "Validation", "Prorogation", "Dec. Post-Ent. Modif", "Dec. Post-Ent. Cancel", "Section re-assignment",
    "Examiner re-assignment", "Chief re-assignment", "Examiner auto assignment", "T1 generated",
    "Paid by statement", "Export release", "Release",
	"Exit", "Inspected"};

	public final static String
		PIN = "PIN";

	/**
	 * LOAD_INT is derived as AUTO_LOAD_INT + 1 = 7096, so moving AUTO_LOAD_INT moves it too.
	 * CHK_INPUTS, CHK_INPUT, CHK_PRODUCT and UPDATE_LAST_STATUS take 7097 to 7100, which completes
	 * the run from 7095.
	 */
	public final static int
    	AUTO_LOAD_INT				= 7095,
		LOAD_INT					= AUTO_LOAD_INT+1;

	public static final String
		WRI = "WRI",
		INT_REQ = "INT_REQ", ECC = "ECC", COP = "COP", WST = "WST", UNC = "UNC",
    	UOW = "UOW", QTYN = "QTYN", WGTI = "WGTI",
    	LBL_44P = "LBL_44P", LBL_44Q = "LBL_44Q",
    	PRG = "PRG", PRD = "PRD", SPC = "SPC";
	
	/**
	 * One statement holds two kinds of value. CHK_INPUTS (7097) and CHK_INPUT (CHK_INPUTS + 1 =
	 * 7098) are event codes, while the four values 0 to 3 after them are result codes. The ranges
	 * do not overlap, but only the name tells which kind a number is.
	 */
	public final static int
		CHK_INPUTS		= 7097,
		CHK_INPUT		= CHK_INPUTS+1,

		CHK_INPUTS_OK              =    0,
		CHK_INPUTS_ERROR           =    1,
		CHK_INPUT_NOT_FOUND        =    2,
		CHK_INPUTS_NOT_REGISTERED  =    3;

	/**
	 * 17574 starts a run that the next int statements continue: 17575 to 17578 for the VE_ and ME_
	 * codes, then 17579 to 17581.
	 */
	public final static int
		GET_SAD_STMP_PTY		= 17574;
	
	public final static String
		SAD_SIG_STMP_PTY = "SAD_SIG_STMP_PTY", YEA = "YEA";
	
	/**
	 * Values in order are VE_SPL_NEW, VE_SPL_DEL, ME_SPL_DEL, ME_SPL_NEW. The NEW and DEL order is
	 * reversed between the two prefixes, so the numbers do not pair up by position.
	 */
	public final static int
		VE_SPL_NEW				= 17575,
		VE_SPL_DEL				= 17576,
		ME_SPL_DEL				= 17577,
		ME_SPL_NEW				= 17578;
	
	public final static String
		XML						= "XML";
	
	/**
	 * Three runs meet here. 17579 to 17581 continue from GET_SAD_STMP_PTY, and CHK_PRODUCT (7099)
	 * continues the 7095 run. IMP_XLS and CONVERT_XLS_TO_XML (1344, 1345) follow EXP_XML_FUL 1336
	 * among the XML service codes.
	 */
	public final static int
		GET_VAL_DEC_FORM_KEYS	= 17579,
		VIEW_VAL_DEC_FORM		= 17580,
		CHK_WHIN_RELEASED		= 17581,
    	CHK_PRODUCT				= 7099,

		IMP_XLS						= 1344,
		CONVERT_XLS_TO_XML			= 1345;

	/**
	 * IMP_XLS_NAM labels IMP_XLS the way IMP_XML_NAM labels IMP_XML.
	 */
	public static final String
		IMP_XLS_NAM = "Import from ASYCUDA XLS file",
		XLS = "XLS";
	
	/**
	 * 7100 closes the run from 7095 to 7100.
	 */
	public final static int
		UPDATE_LAST_STATUS = 7100;

	public final static String
		OTP	= "OTP",

    	OPE	= "OPE",
		CRE	= "CRE", LGN = "LGN", DVC = "DVC",
		KEY	= "KEY", STP = "STP";
	
	public final static String
		ST_ENABLED = "Enabled";

	public final static int 
		CHK_OTP								= 7124;
	/**
	 * Arrays.asList over an empty array gives a fixed-size list of size 0. The one instance is
	 * shared by every user, add and remove on it throw UnsupportedOperationException, and contains
	 * always returns false.
	 */
	public static final List<String> REGIME_NOT_SELECTED = Arrays.asList(new String[0]);

	/**
	 * Codes between 5360 and 5377 are spread across this statement with gaps; 5361 to 5363, 5368
	 * and 5369 appear nowhere in this interface. OI_POST_AUDIT_QUERY and OI_POST_AUDIT_MODIFY
	 * (385, 386) belong to the OI_ series and go with the OP_ and OC_ POST_AUDIT labels.
	 * SENDMAIL_OFFSET is 4349.
	 */
	public final static int
		SR_GET_HS_DESCRIPTION							= 5360,
		//Re-run Selectivity for the waiting list in the green
		TR_DO_RERUN_SELECTIVITY                         = 5364,
		DO_CLEAN_SAD_DEMON_LOCKS						= 5365,
		TR_RERUN_EXAMINER_WORKLOAD_UPD                  = 5366,
		DEC_CMP_COMP_CHECK								= 5367,
		OI_POST_AUDIT_QUERY = 385,
		OI_POST_AUDIT_MODIFY = 386,
	TR_DO_CREATE_WRITEOFF_DOCS	= 5373,
		//Event for RPC
	SENDMAIL_OFFSET 				= 4349,
	SCAN_INFO						= 5370,
    DO_CREATE_COMPLIANCE_STAT 		= 5374,
    DO_UPDATE_COMPLIANCE_STAT 		= 5375,
	GET_PERMIT_SSAD					= 5376,
	GET_INFO						= 5377;
	/**
	 * PERMIT_SSAD shares its stem with GET_PERMIT_SSAD (5376) above; SBL is a bare alias.
	 */
	public final static String
	PERMIT_SSAD						= "PERMIT_SSAD",
	//Request Bill of Lading
	SBL								= "SBL";
	/**
	 * 5378 follows GET_INFO 5377, and DS8_LOAD (5379) and SR_CHECK_EXEMPTION (5380) continue the
	 * run below.
	 */
	public final static int
	GET_BOL							= 5378;
	/**
	 * Declared as the same triple as the older reference tables: DS8_TAB for the table, DS8_LOAD
	 * for its load code and DS8_TAB_EVENT for its event name. The table string is UN_DSC_HS8
	 * rather than the UN_<name>_TAB form, so a search by value finds it where a search by pattern
	 * does not.
	 */
	public final static String
	DS8_TAB							= "UN_DSC_HS8",
	DSC_COD 						= "DSC_COD",
	HS8_COD 						= "HS8_COD",
	SSAD_FLG						= "SSAD_FLG";
	public final static int
	DS8_LOAD						= 5379;
	public final static String
	DS8_TAB_EVENT 					= "DS8_TAB_EVENT";
	/**
	 * CHK_AGENT_RELEASE (5394) is higher than every code in the later statements (5383 to 5393),
	 * so numeric order and declaration order differ here.
	 */
	public final static int
	//Verify trust account rights to cover declaration HT CODE and check exemption amount 
	CHK_AGENT_RELEASE				= 5394,
	//Check declaration HT CODE exemption amount
	SR_CHECK_EXEMPTION				= 5380,
	VIEW_SCANS_PAGE					= 5382;
	
	//Express
	public final static String
	EXPRESS							= "EXPRESS";
	/**
	 * 374 follows OI_FIND_NO_COLOUR 373 in the OI_ series; OP_FIND_EXPRESS below is its label.
	 */
	public final static int
	OI_FIND_EXPRESS					= 374;
	public final static String
	OP_FIND_EXPRESS					= "Find Express Declarations";
	
	/**
	 * IND_PCA_FLAG is 4, far below the event codes 5383 to 5386 that share this statement.
	 * PCA_FLAGGED and PCA_QUERIED earlier are the strings "1" and "2", not ints.
	 */
	public final static int
	//Prevent non-admin users from selecting some import & export regimes
	SR_CHK_ADM_ITM_SEL				= 5383,
	//Create export c75 forms
	SR_FORMC75						= 5384,
	//Confirm all scans are received
	CHK_SCANS_SUBMITTED				= 5385,
	//Check the following ATD Documents against the correspondent Reference Table to see if they are active.
	CHK_ATD_DOC_REF					= 5386,
	IND_PCA_FLAG					= 4;
	//Start date of the selectivity exemption
	public final static String
	EXEMPTION_START_DATE			= "01/10/2024";
	/**
	 * SR_RELEASE_WAREHOUSE_GUARANTEE and SR_VERIFY_SUSPENSE_SAD (4154, 4155) sit near
	 * SR_AFTER_QUERY_RESPONSE 4150, not with the 5390s declared beside them.
	 */
	public final static int
	GET_VALUE_FILE_PARAM			= 5390,
	//SUSWHIN
	TR_SUSWHIN						= 5391,
	//Convert declaration XML to JSON
	CONVERT_SAD_TO_JSON				= 5393,
	//Release Warehouse Guarantee
	SR_RELEASE_WAREHOUSE_GUARANTEE	= 4154,
	//Verify Sus. Whs. and Check Item Release
	SR_VERIFY_SUSPENSE_SAD			= 4155;

	//Issue C75 Forms
	public final static String
	C75							    = "C75";
	/**
	 * GET_FORM_C75_KEYS is 6582, between CTN_LOAD 6581 and UDT_CTN 6583 among the container codes.
	 * VIEW_DEC is 1924.
	 */
	public final static int
	GET_FORM_C75_KEYS				= 6582,
	//Valuation Declaration form
	VIEW_DEC						= 1924;

	//Supplier information object attributes
	public final static String
	SPL_COD					= "SPL_COD",
	SPL_NAM					= "SPL_NAM",
	SPL_LNK					= "SPL_LNK",
	SPL_CTY					= "SPL_CTY",
	SPL_TEL					= "SPL_TEL",
	SPL_FAX					= "SPL_FAX",
	SPL_STR					= "SPL_STR",
	SPL_CIT					= "SPL_CIT",
	SPL_ZIP					= "SPL_ZIP",
	SPL_ADD					= "SPL_ADD",
	SPL_INV_NBR				= "SPL_INV_NBR",
	SPL_INV_DAT				= "SPL_INV_DAT",
	SPL_INV_PIC				= "SPL_INV_PIC",
	SPL_INV_AMT				= "SPL_INV_AMT",
	SPL_FIL_NAM				= "SPL_FIL_NAM",
	SPL_INV_NAM				= "SPL_INV_NAM",

	// Vehicle Information instance Identifier
	FIL = "FIL",
	FLE_FIL = "FLE_FIL",
	VEH = "VEH", VEHI = "VEHI", VEH_INSTANCE_ID = "VEH_INSTANCE_ID", BRN = "BRN",
	CHS = "CHS", ENG = "ENG", CC = "CC",
	CND = "CND", STG = "STG", TON = "TON", AGE = "AGE", PIC = "PIC", MIL = "MIL",
	UPD = "UPD",
	REG_NBR = "REG_NBR", REG_YER = "REG_YER",
	AST_NBR = "AST_NBR", AST_YER = "AST_YER",

	/* Contracts Module */
	CON_COD = "CON_COD", CON_NAM = "CON_NAM",
	EXP_COD = "EXP_COD", EXP_NAM = "EXP_NAM",
	PE = "PE",

	ST_OPENED = "OPENED", ST_CLOSED = "CLOSED",

	OC_CLOSE = "OC_CLOSE",

	OFF_USR = "OFF_USR", OFF_USR_DAT = "OFF_USR_DAT",
	DEC_USR = "DEC_USR", DEC_USR_DAT = "DEC_USR_DAT",
	STATUS = "STATUS", OP_CLOSE = "CLOSE";

	//Vehicle Management
	public final static int
		ME_VEH_DEL						= 10024,
		ME_VEH_NEW						= 10025,
		ME_VEH_RETRIEVE					= 10026,
		ME_VEH_CLEAR					= 10027,
		ME_VEH_FORM						= 10028,
		ME_VEH_FORM_ENABLE				= 10029,
		ME_VEH_FORM_DISABLE				= 10030,

		//Consumption Entry management
		SR_POST_ENTRY_ACCESS			= 10031,
		SR_POST_ENTRY_CLOSE				= 10032;

	//Vehicle Information construction attributes
	public final static String[] veh_types = {"","SUV","SEDAN","SINGLE-CAB-PICKUP", "BUS", "DOUBLE-CAB-PICKUP",
			"STATION-WAGON","MOTORCYCLE","TRUCK","OTHER"};
	/**
	 * Like veh_types above, each vehicle list starts with an empty entry at index 0, the same
	 * convention CALENDAR_YEARS follows, so the first real choice is at index 1. The array
	 * references are final, but their elements stay writable and every user shares them.
	 */
	public final static String[] veh_brands = {"","TOYOTA","NISSAN","MITSUBUSHI","SUZUKI","HYUNDAI","MAZDA","KIA","OTHER"};
	public final static String[] veh_conditions = {"","NEW","USED"};
	public final static String[] veh_colours = {"","WHITE","RED","BROWN","BLACK","GREY","BLUE","SILVER","YELLOW","GREEN","OTHER"};
}
