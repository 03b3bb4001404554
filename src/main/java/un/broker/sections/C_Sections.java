/*
 * Constants for the Sections document and its rules: status, operation and operation-class labels,
 * middle-event and menu codes, the two historized tables with their column and event names, and
 * the field keys of the data model.
 */
package un.broker.sections;

public interface C_Sections {

	String ALL = "ALL";
	
	int SECTION_CUO_ALL = 1;
	String ST_VALIDATED = "Validated";
	String ST_DELETED   = "Deleted";
	
	String OC_NEW = "New";
	String OC_DIRECT_DELETE = "Direct Delete";
	String OC_UPDATE = "Update";
	
	String OP_DESIGN = "Design";
	String OP_VIEW = "View";
	String OP_CREATE = "Create";
	String OP_DIRECT_DELETE = "Direct Delete";
	String OP_UPDATE = "Update";
	String OP_LOCK   = "Lock";
	String OP_UNLOCK = "Unlock";
	
	String OA_VALIDATE = "Validate";
	
	int DO_PRINTALT = 0x040A;
	int CREATE_DONE = 0x040F;
	
	int MEN_LOC_NEW = 0x0414;
	int MEN_LOC_DEL = 0x0415;
	int MEN_LOC_RTV = 0x0416;
	/**
	 * Middle event that R_Init_Document sends on New to fetch the offices the user may pick from.
	 */
	int GET_USR_AUTHORIZED_CUOS = 0x0417;
	int CHK_KEYS = 0x0418;
		
	int OI_CREATE = 0x0101;
	int OI_UPDATE = 0x0104;
	int OI_DIRECT_DELETE = 0x0106;
	
	int SR_OFFSET = 0x0401;
	
	/**
	 * D_Sections registers this as a historized table, and its CUO_NAM column fills the office
	 * name.
	 */
	String UN_CUO_TAB = "UN_CUO_TAB";
	String CUO_COD = "CUO_COD";
	String CUO_NAM = "CUO_NAM";
	int CUO_LOAD = 0x081A;
	String CUO_TAB_EVENT = "CUO_TAB_EVENT";
	
	String UN_SHD_TAB = "UN_SHD_TAB";
	String SHD_COD = "SHD_COD";
	String SHD_NAM = "SHD_NAM";
	int SHD_LOAD = 0x081B;
	String SHD_TAB_EVENT = "SHD_TAB_EVENT";
	
	/**
	 * Splits the authorized office list; only the first entry becomes the default office.
	 */
	String CUO_SEPARATOR = ",";
	
	String INSTANCE_ID = "INSTANCE_ID";
	
	String COD = "COD";
	String COM = "COM";
	String CUO = "CUO";
	String DSC = "DSC";
	String IDT = "IDT";
	String LOC = "LOC";
	String NAM = "NAM";
	String TMP = "TMP";
	String TYP = "TYP";
	String WDE = "WDE";
	String TMZ = "TMZ";		
	String DELETED = "Deleted";
	String FLW = "FLW";
	String IMP = "IMP";
	String EXP = "EXP";
	String VEC = "VEC";
	String DEL = "DEL";
	String LNG = "LNG";
	
}
