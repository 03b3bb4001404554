/*
 * Holds the constants shared by the selectivity-parameter classes. These are the SELECTIVITY_PARAM
 * id, operation class and operation names, service request codes, and the customs-office history
 * table and event names. The rest are the tag strings that D_SelectivityParam, F_SelectivityParam
 * and the rules use as field and segment keys.
 */
package un.broker.selectivityparam;

public interface C_SelectivityParam {
	
public final static int  SELECTIVITY_PARAM = 1516;

public final static String  CUO_SEPARATOR = ",";

public final static String  ST_CREATED = "Created";
/**
 * R_Init_Document compares getOperationClassName() against OC_NEW and OC_MODIFY; a value matching
 * neither, other than empty, leads it to call donotAskUser(true).
 */
public final static String  OC_NEW = "New";
public final static String  OC_MODIFY = "Modify";

public final static String  OP_DESIGN="Design";
public final static String  OP_CREATE="Create";
public final static String  OP_MODIFY="Modify";
public final static String  OP_VIEW="View";

/**
 * OA_CREATE and OA_MODIFY hold the same string, so only OI_CREATE and OI_MODIFY tell the two
 * operations apart.
 */
public final static String  OA_CREATE="Validate";
public final static String 	OA_MODIFY="Validate";
public final static int 	OI_CREATE = 0x101;
public final static int 	OI_MODIFY = 0x102;

//________________________________________________________________________________________
//_______________ Service Request between client and server side ___________________________________
//_______________ In order for a clustering value to the differents server request _______
//_______________ This clustering value will start at 1000 ______________________________
//________________________________________________________________________________________ 
public final static int SR_OFFSET=1000;
public final static int DO_PRINT=1025;
public final static int DO_PRINTALT=1026;
public final static int CHK_KEYS=1074;
public final static int GET_USR_AUTHORIZED_CUOS=1075;

/**
 * D_SelectivityParam registers UN_CUO_TAB with CUO_TAB_EVENT as a historized table, and the
 * set-date rule on WDE uses UN_CUO_TAB.
 */
public final static String UN_CUO_TAB="UN_CUO_TAB";
public final static String UN_CUO_TAB_ar="UN_CUO_TAB_ar";
public final static int CUO_LOAD=1125;
public final static int CUO_LOAD_ar=1225;

public final static String CUO_TAB_EVENT="CUO_TAB_EVENT";
public final static String CUO_TAB_EVENT_ar="CUO_TAB_EVENT_ar";

//*************************************Segment Tag************************************
public final static String INSTANCE_ID = "INSTANCE_ID";

/**
 * Tags are reused at several levels: EXP is a top-level checkbox and a segment under RAT, and MIN
 * is top-level and inside TYP. A field is therefore identified by its path, not by its tag alone.
 */
public final static String AUT = "AUT";

public final static String BLU = "BLU";

public final static String CUO = "CUO";

public final static String COD = "COD";

public final static String DCL = "DCL";

public final static String DEL = "DEL";

public final static String EXP = "EXP";

public final static String TYP = "TYP";

public final static String NOR = "NOR";
public final static String GRE = "GRE";
public final static String SCA = "SCA";
public final static String HIT = "HIT";

public final static String IMP = "IMP";

public final static String ITM = "ITM";

public final static String MIN = "MIN";

public final static String NAM = "NAM";

public final static String RAT = "RAT";

public final static String RDM = "RDM";

public final static String RED = "RED";

public final static String WGT = "WGT";

public final static String YEL = "YEL";

/**
 * Temporary fields used in the init document stage
 */
public final static String WDE = "WDE";
public final static String TMZ = "TMZ";


public final static String USR_AUTHORIZED_CUOS = "User authorized customs offices";
public final static String LNG = "LNG";

}
