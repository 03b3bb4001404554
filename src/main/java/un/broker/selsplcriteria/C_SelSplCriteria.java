package un.broker.selsplcriteria;

import so.i18n.IntlObj;

/**
 * This interface contains specific constants useful for criteria management.
 *
 */
public interface C_SelSplCriteria {

    // Variable types
    enum variableTypes {
        /**
         * UNKOWN is the fallback type; getValueField and getOperatorField return null for it.
         */
        UNKOWN, STRING, NUMBER, DATE, LIST
    }

    /**
     * Constants for internal states and operations
     */
    // ------------------------------------------------------------------------
    public final String ST_CREATED = "Created";
    /**
     * Status names passed to the finder colour scheme; a status without a colour entry keeps the
     * default row colours.
     */
    public final String ST_EXPIRED = "Expired";
    public final String ST_DELETED = "Deleted";

    /**
     * Operation class names compared by the validity rules: OC_NEW triggers the creation checks
     * and OC_MODIFY triggers the update checks.
     */
    public final String OC_NEW = "New";
    public final String OC_MODIFY = "Modify";
    public final String OC_HIDDEN_NEW = "Hidden New";
    public final String OC_EXPIRE = "Expire";
    public final String OC_DIRECT_DELETE = "Direct Delete";
    public final String OC_VIEW_CRITERIA = "View Criteria";

    /**
     * OP_MODIFY and OC_MODIFY share the same text, as do OP_EXPIRE/OC_EXPIRE,
     * OP_DIRECT_DELETE/OC_DIRECT_DELETE and OP_VIEW_CRITERIA/OC_VIEW_CRITERIA, so a string compare
     * cannot tell them apart.
     */
    public final String OP_DESIGN = "Design";
    public final String OP_CREATE = "Create";
    public final String OP_MODIFY = "Modify";
    public final String OP_HIDDEN_CREATE = "Hidden Create";
    public final String OP_EXPIRE = "Expire";
    public final String OP_DIRECT_DELETE = "Direct Delete";
    public final String OP_VIEW = "View";
    public final String OP_VIEW_CRITERIA = "View Criteria";

    /**
     * All four action names are "Validate", so they cannot be told apart by value.
     */
    public final String OA_CREATE = "Validate";
    public final String OA_MODIFY = "Validate";
    public final String OA_VALIDATE = "Validate";
    public final String OA_VIEW_CRITERIA = "Validate";

    /**
     * Operation identifiers are consecutive from 257 to 262; keep them distinct when adding new
     * ones.
     */
    public final int OI_CREATE = 257;
    public final int OI_MODIFY = 258;
    public final int OI_EXPIRE = 259;
    public final int OI_DIRECT_DELETE = 260;
    public final int OI_HIDDEN_CREATE = 261;
    public final int OI_VIEW_CRITERIA = 262;

    // A public constant indenting application server request numbers
    public final int SR_OFFSET = 1000;

    // Server Request Numbers
    public final int CRITERIA_MODIFY = 2014;

    // Get selsplcriteria customs offices authorized to user
    public final int GET_USR_AUTHORIZED_CUOS = 2074;
    /**
     * Follows GET_USR_AUTHORIZED_CUOS; the server must map this number to the administrations
     * lookup.
     */
    public final int GET_USR_AUTHORIZED_ADM = 2075;

    /**
     * These request numbers are offset by SR_OFFSET, so CHK_OFFICE is 1074 and GENERATE_CRITERIA
     * is 1078.
     */
    public final int CHK_OFFICE = 74 + SR_OFFSET;
    public final int CHK_KEYS = 75 + SR_OFFSET;
    public final int ADD_VAR = 76 + SR_OFFSET;
    public final int DEL_VAR = 77 + SR_OFFSET;
    public final int GENERATE_CRITERIA = 78 + SR_OFFSET;

    // CUO Finder constants
    public final String CUO_TAB = "UN_CUO_TAB";
    public final String CUO_COD = "CUO_COD";
    public final String CUO_NAM = "CUO_NAM";
    public final String CUO_TAB_EVENT = "CUO_TAB_EVENT";
    /**
     * 124 + 1000 = 1124; ADM_LOAD and VAR_LOAD follow as 1125 and 1126.
     */
    public final int CUO_LOAD = 124 + SR_OFFSET;

    // Name of variable in the UserData corresponding to selsplcriteria
    // customs offices authorized to user
    public final String USR_AUTHORIZED_CUOS = "User authorized customs offices";

    // Name of the DAL property corresponding to selsplcriteria customs offices
    // authorized to user
    public final String CUO_USR_PROPERTY = "office";

    // Custom offices separator
    public final String CUO_SEPARATOR = ",";

    // ADM Finder constants
    public final String ADM_TAB = "UN_ADM_TAB";
    public final String ADM_TAB_EVENT = "ADM_TAB_EVENT";
    public final int ADM_LOAD = 125 + SR_OFFSET;

    // Name of variable in the UserData corresponding to selsplcriteria
    // administrations authorized to user
    public final String USR_AUTHORIZED_ADM = "User authorized selectivity administrations";

    // Name of the DAL property corresponding to selsplcriteria administrations
    // authorized to user
    public final String ADM_USR_PROPERTY = "administration";

    // Administrations separator
    public final String ADM_SEPARATOR = ",";
    
    /**
     * Unlike its neighbours this field has no final modifier, but interface fields are implicitly
     * final anyway.
     */
    public String ADM_ADMIN = "ALL";

    // VAR Finder constants
    public final String VAR_TAB = "UN_VAR_TAB";
    public final String VAR_STX = "VAR_STX";
    public final String VAR_DSC = "VAR_DSC";
    public final String VAR_TYP = "VAR_TYP";
    public final String VAR_TAB_EVENT = "VAR_TAB_EVENT";
    public final int VAR_LOAD = 126 + SR_OFFSET;

    // DataSet instance identifier set as key for D_SelSplCriteria
    public final String INSTANCE_ID = "INSTANCE_ID";
    /**
     * Short field codes shared by the document model, the finder and the rules; renaming one
     * changes every path that uses it.
     */
    public final String ADM = "ADM";
    public final String BEG = "BEG";
    public final String CLR = "CLR";
    public final String COD = "COD";
    public final String CON = "CON";
    public final String CRI = "CRI";
    public final String CUO = "CUO";
    public final String DAT = "DAT";
    public final String DOC = "DOC";
    public final String DSC = "DSC";
    public final String DTE = "DTE";
    public final String END = "END";
    public final String ERR = "ERR";
    public final String EXC = "EXC";
    public final String EXP = "EXP";
    public final String IMP = "IMP";
    public final String LAN = "LAN";
    public final String LBL = "LBL";
    public final String LNG = "LNG";
    public final String LST = "LST";
    public final String NAM = "NAM";
    public final String NBR = "NBR";
    public final String OPE = "OPE";
    public final String RES = "RES";
    public final String STR = "STR";
    public final String STX = "STX";
    public final String TMP = "TMP";
    public final String TMZ = "TMZ";
    public final String TYP = "TYP";
    public final String VAL = "VAL";
    public final String VAR = "VAR";
    public final String WDE = "WDE";

    // Graphical user interface related constants
    public final String[] laneColors = {"Red", "Yellow", "Blue"};

    /**
     * Same order as laneColors, so index i in one array matches index i in the other.
     */
    public final String[] laneColorsSyntax = {"RedLane", "YellowLane", "BlueLane"};

    /**
     * Operator lists for each variable type; the index of an entry may be stored, so reordering
     * can change the meaning of saved conditions.
     */
    public final String[] stringOperators = {"equal", "not equal", "is empty", "not empty"};

    public final String[] numberOperators = {"=", "!=", ">", ">=", "<", "<="};

    public final String[] dateOperators = {"equal", "before", "before or equal", "after", "after or equal"};

    public final String[] listOperators = {"in list", "not in list"};

    /**
     * Szi18n Methods
     *
     * @param key
     * A String containing the key to the final value.
     * @return
     * A String containing the message.
     */
    public static String lng(final String key) {
        // Looks up the message key in the "un.asybrk" resource bundle.
        return IntlObj.createMessage("un.asybrk", key);
    }
}
