/*
 * Constants for the extraction document and its finder: operation labels, integer operation and
 * action ids, status labels, and tags for the EXT segment's fields.
 */
package un.eurotrace.extractions;

public interface C_EuroTrace {
	/* operations */
	String OP_NULL = "Create";
	/**
	 * The finder colours result rows carrying this status.
	 */
	String ST_REQUESTED = "Extraction Requested";
	int OI_NULL = 0x00000101;
	int OI_REQUEST = 0x00000102;			
	int LAUNCH_EXTRACTION = 0x00000BE6; 
	int PREP_EXTRACTION = 0x00000BE7;
	
	String INSTANCE_ID = "INSTANCE_ID";
	
	String OP_VIEW = "View";
	int DOWNLOAD_FILE = 0x00000802;
	int DO_TEST = 0x00000BE5;
	String OC_DELETE = "Delete";
	int OI_DELETE_EXTRACTED = 0x000008E7;
	String OP_DELETE_EXTRACTED = "Delete Extraction";
	String ST_DELETED = "Deleted";
	String OP_REQUEST = "Request";	
	
	String EXT = "EXT";
	String NAM = "NAM";
	String FLE = "FLE";
	String PRD = "PRD";
	String DATAS = "DATAS";
}
