/*
 * Constant names shared by the SAD item block document: its status and operation labels, its
 * operation ids, and the segment and field keys of its data model.
 */
package un.broker.saditmblk;

public interface C_sadItmBlk {	
	String ST_CREATED = "Created";
	
	int OI_CREATE = 0x0101;
	int OI_UPDATE = 0x0102;
	
	String OP_CREATE = "Create";
	String OP_UPDATE = "Update";
	
	String SAD = "SAD";
	String CUO = "CUO";
	String NBR = "NBR";
	String DEC = "DEC";
	String YEA = "YEA";
	String ITM = "ITM";
	String CRI = "CRI";
	String TYP = "TYP";
	String LNG = "LNG";
	String ADM = "ADM";
	String INSTANCE_ID = "INSTANCE_ID";
	String CLR = "CLR";
	
}
