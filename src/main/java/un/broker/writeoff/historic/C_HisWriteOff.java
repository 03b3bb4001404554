/*
 * Constants shared by the historic write-off document and its finder, which implement this
 * interface to use the names unqualified. It holds operation labels with integer operation ids,
 * segment and field tags for the data model, an event id and type values.
 */
package un.broker.writeoff.historic;

public interface C_HisWriteOff {
	
	/**
	 * Each label pairs with the integer id of the same operation below; OP_FIN pairs with OI_FIND.
	 */
	public static final String	OP_CREATE				=	"Create";
	public static final String	OP_VIEW					=	"View";
	public static final String	OP_FIN					=	"Find";			
	public static final int OI_FIND_INSTANCE = 1048;                                              		
	public static final String OP_FIND_INSTANCE = "Find by Instance";
	public static final int 	OI_CREATE 				= 	0x00000001;
	public static final int		OI_VIEW			    	=	0x00000002;
	public static final int		OI_FIND					=	0x00000005;	
	
	/* segments and fields */
	public static final String	INSTANCE_ID				=	"INSTANCE_ID";
	/**
	 * The same tag can name fields in several segments, such as NBR in SAD and EXT, and INS in the
	 * IDE key and SAD. Lookups go through the segment first, so the fields stay apart.
	 */
	public static final String	CUO						=	"CUO";		// customs office
	public static final String	COD						=	"COD";		// code
	public static final String	NAM						=	"NAM";		// name
	public static final String	SAD						=	"SAD";		// SAD document
	public static final String	AST						=	"AST";		// SAD assessment
	public static final String	DAT						=	"DAT";		// SAD date
	public static final String	NBR						=	"NBR";		// SAD number
	public static final String	INS						=	"INS";		// instance id
	public static final String	ITM						=	"ITM";		// SAD item number
	public static final String	CTN						=	"CTN";		// container number
	public static final String	REF						=	"REF";		// reference
	/**
	 * TYP is part of the IDE key; SER is the SAD serial, searched as a String.
	 */
	public static final String	TYP						=	"TYP";		
	public static final String	SER						=	"SER";		
	public static final String	EXT						=	"EXT";		// extraction
	public static final String	WGT						=	"WGT";		// extraction weight
	public static final String	WDE						=	"WDE";		// write off description
	public static final String	IDE						=	"IDE";		// UN instance identify
	public static final String 	LNG						=	"LNG";
	
	public static final int		OE_CREATE_BEFORE_COMMIT	=	0x000007E8;
	public static final int		REC_DAT					=	0x000021E4;
		
	public static final String  TYPE_EXIT_NOTE			=	"ExitNote"; 
	public static final String  TYPE_T1					=	"T1";
	/**
	 * LIN is a field of the EXT segment, declared here apart from the other tags.
	 */
	public static final String LIN  = "LIN";
}
