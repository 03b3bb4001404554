/*
 * Constants for the selectivity lists document, its sub-items and its finder: status, operation
 * and action labels, and XML import and export event codes with their menu names. It also holds
 * middle-event and menu codes, the lookup tables for companies, declarants, countries, tariff and
 * administrations with their column and event names, and the field keys of the data model.
 */
package un.broker.selectivitylists;

public interface C_selectivitylists {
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
	String OA_DELETE = "Delete";
	
	int IMP_XML = 0x1f59;
	int EXP_XML = 0x1f5a;
	String IMP_XML_NAM = "Import from ASYCUDA XML file";
	String EXP_XML_NAM = "Export to ASYCUDA XML file";

	int CHK_CMP = 0x07EA;
	int CHK_DEC = 0x07EB;
	
	int DO_PRINTALT = 0x040A;
	int CREATE_DONE = 0x040F;

	int MEN_LOC_NEW = 0x0414;
	int MEN_LOC_DEL = 0x0415;
	int MEN_LOC_RTV = 0x0416;

	int OI_CREATE = 0x0101;
	int OI_UPDATE = 0x0104;
	int OI_DIRECT_DELETE = 0x0106;

	int CHK_KEYS = 0x0418;

	int SR_OFFSET = 0x0401;
	
	String UN_CMP_TAB = "UN_CMP_TAB";
	String CMP_COD = "CMP_COD";
	String CMP_NAM = "CMP_NAM";
	/**
	 * The CMP, DEC, CTY, TAR and ADM loads take consecutive codes from 0x081A to 0x081E.
	 */
	int CMP_LOAD = 0x081A;
	String CMP_TAB_EVENT = "CMP_TAB_EVENT";
	
	String UN_DEC_TAB = "UN_DEC_TAB";
	String DEC_COD = "DEC_COD";
	String DEC_NAM = "DEC_NAM";
	int DEC_LOAD = 0x081B;
	String DEC_TAB_EVENT = "DEC_TAB_EVENT";
	
	String UN_CTY_TAB= "UN_CTY_TAB";
	/**
	 * Each _ar entry has its own table name, load code and event name beside the base one.
	 */
	String UN_CTY_TAB_ar= "UN_CTY_TAB_ar";
	String CTY_COD = "CTY_COD";
	/**
	 * The country name key points at the CTY_DSC column.
	 */
	String CTY_NAM = "CTY_DSC";
	int CTY_LOAD = 0x081C;
	int CTY_LOAD_ar = 0x0880;
	String CTY_TAB_EVENT = "CTY_TAB_EVENT";
	String CTY_TAB_EVENT_ar = "CTY_TAB_EVENT_ar";	
	
	String UN_TAR_TAB= "UN_TAR_TAB";
	String UN_TAR_TAB_ar  = "UN_TAR_TAB_ar";
	
	String TAR_COD = "TAR_COD";
	String TAR_NAM = "TAR_NAM";
	
	int TAR_LOAD = 0x081D;
	int TAR_LOAD_ar = 0x0881;
	String TAR_TAB_EVENT = "TAR_TAB_EVENT";
	String TAR_TAB_EVENT_ar = "TAR_TAB_EVENT_ar";	
	
	String INSTANCE_ID = "INSTANCE_ID";
	
	String BEG = "BEG";
	String COD = "COD";
	String CMP = "CMP";
	String CTY = "CTY";
	String CTN = "CTN";
	String DAT = "DAT";
	String DEC = "DEC";
	String DSC = "DSC";
	String END = "END";
	String IDT = "IDT";
	String TAR = "TAR";
	String NAM = "NAM";
	String TMP = "TMP";
	String TYP = "TYP";
	
	String DELETED = "Deleted";
	
	String TMZ = "TMZ";
	String WDE = "WDE";
	
	String LNG = "LNG";
	
	/**
	 * D_selectivitylists registers this table, along with UN_CTY_TAB and UN_TAR_TAB, as
	 * historized.
	 */
	String UN_ADM_TAB = "UN_ADM_TAB";
	
	int ADM_LOAD = 0x081E;
	String ADM_TAB_EVENT = "ADM_TAB_EVENT";	
	
	String ADM_COD = "ADM_COD";
	String ADM_NAM = "ADM_NAM";
	String ADM = "ADM";
	
	String ADM_ADMIN = "ALL";
	
	String USR_AUTHORIZED_ADM = "USR_AUTHORIZED_ADM";
	int GET_USR_AUTHORIZED_ADM = 0x081F;
	
	/**
	 * Separates the entries in a list of authorized administrations.
	 */
	String ADM_SEPARATOR = ",";
	
}
