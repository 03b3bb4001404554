/*
 * Defines the InspAct document: its tree of fields and segments, its finder, its historized tables
 * and its client rules, plus static helpers that copy field sets between data sets.
 * define_ClientBusinessRule attaches R_Init_Document and R_OCRetrieve to document init and
 * attaches verify rules to single fields. Those rules find fields by the same path strings that
 * define_DataModel creates, so renaming a field there means renaming it in every rule. The table
 * names registered in define_CrossImplHTModel are reused by the set-date and connector rules. The
 * fill helpers copy the FTMP, ITMP and QTMP field sets into another data set, and clear them when
 * the source is null.
 */
package un.broker.inspact;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_InspAct  extends KDocument implements C_InspAct
{


   public D_InspAct()
   {
	super("InspAct");

   }

	/**
	 * Builds the tree by adding fields either to the root or to a segment returned by seg. Every
	 * path used by the rules and fill helpers, such as SAD/REG/DAT or FTMP/COD, is created here,
	 * so removing a field here breaks those lookups.
	 */
	public  void define_DataModel()   
	{		
	
		
		// Server Date
		key( "INSTANCE_ID" );
		// WDE gets its value from the server date in R_Init_Document; the five set-date rules are
		// attached to its verify event, and the declarant finder rule is built with it.
		add("WDE");
		add("TMZ");
		// data to be confirmed by Declarant or Inspector
		add("CFM");
		add("INF");						
		
		// IDE
		DataSet segment = seg("IDE");							   
		DataSet subSegment = segment.seg("CUO");							
		subSegment.add("COD");	
		subSegment.add("NAM");	
		// Kept in its own variable because SAD gets more fields after its REG, AST and AMT
		// sub-segments, such as SID further down.
		DataSet sad = seg("SAD");
		// SAD
		sad.add("LCK");
		sad.add("MOD");	
		sad.add("ITM");	
		sad.add("FLW");
		sad.add("TMP_COL");
		sad.add("COL");
		sad.add("REP");									
	
		// subSegment is reused as a cursor; after this line it points at SAD/DEC, then SAD/DEC/REF,
		// no longer at IDE/CUO.
		subSegment = sad.seg("DEC");	
		subSegment.add("COD");			
		subSegment.add("NAM");			
		subSegment = subSegment.seg("REF");	
		subSegment.add("YEA");						
		subSegment.add("NBR");															   
		
		// segment is reused as well and now refers to SAD/REG, not the IDE segment.
		segment = sad.seg("REG");							
		segment.add("SER");
		segment.add("NBR");
		// Only the DAT fields of REG and AST get setDateType here.
		segment.add("DAT").setDateType();		

		segment = sad.seg("AST");							
		segment.add("SER");
		segment.add("NBR");
		segment.add("DAT").setDateType();		

		segment = sad.seg("AMT");							
		segment.add("REV");
		segment.add("RFD");			
		
		
		// Goes on the document root, not on SAD, even though it sits among the SAD fields.
		add("SAD_RTE_OPE");		

		sad.add("SID");	

		// FRD
		segment = seg("FRD");					
				
		// FR1 to FR6 each hold a COD and NAM pair, in the shape shown in the sample block after
		// define_ClientBusinessRule.
		subSegment = segment.seg("FR1");	
		subSegment.add("COD");
		subSegment.add("NAM");					
		
		subSegment = segment.seg("FR2");	
		subSegment.add("COD");
		subSegment.add("NAM");					

		subSegment = segment.seg("FR3");	
		subSegment.add("COD");
		subSegment.add("NAM");									   

		subSegment = segment.seg("FR4");	
		subSegment.add("COD");
		subSegment.add("NAM");									   

		subSegment = segment.seg("FR5");	
		subSegment.add("COD");
		subSegment.add("NAM");									   

		subSegment = segment.seg("FR6");	
		subSegment.add("COD");
		subSegment.add("NAM");														   

		// PEN
		segment = seg("PEN");							
		// The PEN, DIS and CRI fields are the eight that R_Conform clears and disables when CFM is
		// "true", and that R_Init_Document disables on a confirmed retrieved document.
		segment.add("AMT");
		segment.add("REF");
		segment.add("DAT");
		
		// DIS
		segment = seg("DIS");							
		segment.add("REF");
		segment.add("DAT");

		// CRI
		segment = seg("CRI");							
		segment.add("CR1");
		segment.add("CR2");
		segment.add("CR3");

		// TMP
		DataSet tmp = seg("TMP");							
		tmp.add("COL");
		tmp.add("FLG");		



		//////////////////////////////////////////////////////////////
		//fRD tree
		segment = seg("FTMP");
		// FTMP is the entry line for the JFRD list; fillFrdItm copies every FTMP field except CHK,
		// and the verify rules on COD, SEG, ITM and SDS_RNK are attached here.
		segment.add("COD");
		segment.add("NAM");		
		segment.add("CHK");		
		// Human names are message keys resolved through lng.
		segment.add("ITM").setHumanName(lng("Declaration item"));		
		segment.add("TDAT").setHumanName(lng("Transaction Date"));		
		segment.add("USR");		
		segment.add("SEG").setHumanName(lng("Declaration segment"));		
		segment.add("FLD").setHumanName(lng("Declaration field"));		
		segment.add("DOM").setHumanName(lng("Declaration Field DOM"));		
		segment.add("CUR").setHumanName(lng("Current field value"));		
		segment.add("NEW").setHumanName(lng("New field value"));		
		segment.add("AGR").setHumanName(lng("Request agreement"));		
		segment.add("FLG");
		segment.add("SDS_RNK");
        
		numberedItm("JFRD", new DS_FrdItm());
		
		
			
		// Fr tempory infos
		segment = seg("ITMP");							
		segment.add("TDAT");		
		segment.add("USR");		
		segment.add("CHK");		
		segment.add("INF");
		segment.add("FLG");
		
		// JINF is the list R_Conform appends to; it reads it as a KNumberedSubDataSet whose lines
		// are addressed from 1, with each line's fields in its "normal" data set.
		numberedItm("JINF", new DS_InfoItm());
		
		
		
		
		
		

				

		// R_Conform copies this root USR into the USR of each info line it adds.
		add("USR");		
		//////////////////////////////////////////////////////////////
		//Query/Responses
		
		segment=seg("QTMP");							
		subSegment = segment.seg("QRY");
		subSegment.add("INF");		
		subSegment.add("DAT");		
		subSegment.add("OFF");		
		subSegment.add("FLG");
		subSegment=segment.seg("RSE");
		subSegment.add("INF");		
		subSegment.add("DAT");		
		subSegment.add("REP");		
		
		
		numberedItm("QINF", new DS_QueryResp());


		




		// Fr tempory
		segment = tmp.seg("SOR");							
		segment.add("AUT");							
		segment.add("IID");							
		segment.add("SAD");				
		/////////////////////////////////////////////////
				

		AWClientTranslator.setLocale(this); 
	
	}   
	
	
	

	/**
	 * Attaches a finder to SAD/DEC/COD and adds to it a historized init rule built with the WDE
	 * field; define_ClientBusinessRule calls this method first.
	 */
	public void define_AttachedFinderRule()
	{
	
        ds("SAD").ds("DEC").de("COD").setAttachedFinder( "Declarant","deccode" ,lng("Declarant"));
        ds("SAD").ds("DEC").de("COD").getAttachedFinder().addRule (new un.broker.asysad.R_Init_Finder_Historized  (de("WDE")));

	
	}	
	

	public void define_FinderModel()
	{	
		// The finder layout comes from the static F_InspAct.finder.
		define_Finder(F_InspAct.finder);
	}	
	
	
	public void define_ReferenceModel()
	{
	
	}	
		
		
        /**
         * Registers five historized tables, each with its event name. The same table names are
         * passed to the set-date and connector rules in define_ClientBusinessRule, so a table
         * added or renamed here must match there.
         */
        public void define_CrossImplHTModel() {
                defineHistorizedTable( "UN_FRD_TAB" , "FRD_TAB_EVENT");
                defineHistorizedTable( "UN_CUO_TAB" , "CUO_TAB_EVENT");
                defineHistorizedTable( "UN_MOD_TAB" , "MOD_TAB_EVENT");
                defineHistorizedTable( "UN_SADFLD_TAB" , "FLD_TAB_EVENT");
                defineHistorizedTable( "UN_SADSEG_TAB" , "SEG_TAB_EVENT");
        }       
	
	



	public void define_ClientBusinessRule()
	{	

		define_AttachedFinderRule();
				
		// Init Document rule
		addRule(new R_Init_Document(),KernelEventConstants.DOCUMENT_INIT);							
		// Both init rules go on DOCUMENT_INIT; R_Init_Document is registered first.
		addRule(new R_OCRetrieve(),KernelEventConstants.DOCUMENT_INIT);							

		
		
		// One set-date rule per historized table is put on WDE's verify event, each built with its
		// own new DataField; all five tables of define_CrossImplHTModel are covered.
		Rule rule=KR_HTSetDateFactory.getSetDateRule(this, "UN_FRD_TAB",new DataField());		
		de("WDE").addRule(rule,KernelEventConstants.DATA_VERIFY);
																																												
		Rule rule2= KR_HTSetDateFactory.getSetDateRule(this, "UN_CUO_TAB",new DataField());		
		de("WDE").addRule(rule2,KernelEventConstants.DATA_VERIFY);
		
		Rule rule3= KR_HTSetDateFactory.getSetDateRule(this, "UN_MOD_TAB",new DataField());		
		de("WDE").addRule(rule3,KernelEventConstants.DATA_VERIFY);
																								
		Rule rule4= KR_HTSetDateFactory.getSetDateRule(this, "UN_SADFLD_TAB",new DataField());		
		de("WDE").addRule(rule4,KernelEventConstants.DATA_VERIFY);
		
		Rule rule5= KR_HTSetDateFactory.getSetDateRule(this, "UN_SADSEG_TAB",new DataField());		
		de("WDE").addRule(rule5,KernelEventConstants.DATA_VERIFY);

		// Ties FTMP/COD to UN_FRD_TAB under FRD_COD, with FTMP/NAM as the target for FRD_DSC. The
		// target and name arrays are matched by index, so they must keep the same length and
		// order.
		Data [] targets1={ds("FTMP").de("NAM")};
		String [] targetsName1={"FRD_DSC"};
		Rule ruleTarget1 = KR_HTConnectorFactory.getHTConnectorRule(this, "UN_FRD_TAB", 0, "FRD_COD",targets1,targetsName1);
		ds("FTMP").de("COD").addRule(ruleTarget1,KernelEventConstants.DATA_VERIFY);
		
		/////////////////////////////////////////////////////////////
		// HT check rules for CO codes/names
		Data [] targets7={ds("IDE").ds("CUO").de("NAM")};
		// Same pattern for IDE/CUO/COD against UN_CUO_TAB, with IDE/CUO/NAM as the target for
		// CUO_NAM.
		String [] targetsName7={"CUO_NAM"};
		Rule ruleTarget7 = KR_HTConnectorFactory.getHTConnectorRule(this, "UN_CUO_TAB", 0, "CUO_COD",targets7,targetsName7);
 		ds("IDE").ds("CUO").de("COD").addRule(ruleTarget7,KernelEventConstants.DATA_VERIFY);			
		
		
        	// One shared mandatory rule instance goes on IDE/CUO/COD and the three REG fields;
        	// R_Init_Document disables these same four fields on retrieved documents.
        	ds("IDE").ds("CUO").de("COD").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);			
        	ds("SAD").ds("REG").de("SER").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);			
        	ds("SAD").ds("REG").de("NBR").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);			
        	ds("SAD").ds("REG").de("DAT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);			
        	

		de("CFM").addRule(new R_Conform(),KernelEventConstants.DATA_VERIFY);													
	
    	// Each validation rule is attached to the FTMP entry field it checks, not to the JFRD
    	// lines.
    	ds("FTMP").de("SEG").addRule(new R_segmentValidations(), KernelEventConstants.DATA_VERIFY);
		
  		ds("FTMP").de("ITM").addRule(new R_itemNumValidation(), KernelEventConstants.DATA_VERIFY);
  		ds("FTMP").de("SDS_RNK").addRule(new R_rankValidation(), KernelEventConstants.DATA_VERIFY);
		
		
		
					
	}	
	
	
	
	/*
	<FRD>
		<FR1>
			<COD>asdaaaaaaaa
			</COD>
			<NAM>dddddddddddd
			</NAM>
		</FR1>
		<FR2>
			<COD>asdaaaaaaaa
			</COD>
			<NAM>dddddddddddd
			</NAM>
		</FR2>
		...
		<FR3>
		...
		<FR4>
		...
		<FR5>
		...
		<FR6>
	</FRD>
	*/
			

		
		

		public static void fillFrdItm(DataSet data, DataSet sds)
		{

			DataSet fromKeys ;
			DataSet toKeys ;
			
			fromKeys = data!=null?data.ds("keys"):null;
			if(fromKeys==null && data!=null)fromKeys=data;
			toKeys = sds.ds("keys");
			if(toKeys==null)toKeys=sds;
			
			// Fields are copied one by one, by name. Every name read here must exist in data, and
			// sds must not be null; with data null, each of these fields in sds is set to null.
			sds.de("COD").tryToSetContent(data!=null?data.de("COD").getContent():null);
			sds.de("NAM").tryToSetContent(data!=null?data.de("NAM").getContent():null);
			sds.de("ITM").tryToSetContent(data!=null?data.de("ITM").getContent():null);
			sds.de("SEG").tryToSetContent(data!=null?data.de("SEG").getContent():null);
			sds.de("FLD").tryToSetContent(data!=null?data.de("FLD").getContent():null);
			sds.de("DOM").tryToSetContent(data!=null?data.de("DOM").getContent():null);
			sds.de("CUR").tryToSetContent(data!=null?data.de("CUR").getContent():null);
			sds.de("NEW").tryToSetContent(data!=null?data.de("NEW").getContent():null);
			sds.de("USR").tryToSetContent(data!=null?data.de("USR").getContent():null);
			sds.de("TDAT").tryToSetContent(data!=null?data.de("TDAT").getContent():null);
			sds.de("AGR").tryToSetContent(data!=null?data.de("AGR").getContent():null);
			sds.de("FLG").tryToSetContent(data!=null?data.de("FLG").getContent():null);
			sds.de("SDS_RNK").tryToSetContent(data!=null?data.de("SDS_RNK").getContent():null);

		}


		/**
		 * Same pattern for the ITMP fields INF, USR, TDAT and FLG; CHK is not copied.
		 */
		public static void fillInfoItm(DataSet data, DataSet sds)
		{

			DataSet fromKeys ;
			DataSet toKeys ;

			fromKeys = data!=null?data.ds("keys"):null;
			if(fromKeys==null && data!=null)fromKeys=data;
			toKeys = sds.ds("keys");
			if(toKeys==null)toKeys=sds;

			sds.de("INF").tryToSetContent(data!=null?data.de("INF").getContent():null);
			sds.de("USR").tryToSetContent(data!=null?data.de("USR").getContent():null);
			sds.de("TDAT").tryToSetContent(data!=null?data.de("TDAT").getContent():null);
			sds.de("FLG").tryToSetContent(data!=null?data.de("FLG").getContent():null);

		}
	
		
		
	/**
	 * A new array is built on each call, so a caller may change it without affecting later calls.
	 */
	public static String[] getDecList()
	{
		return new String[]
		{"Green", "Blue", "Red", "Query"};	
	}
		
		
		
/**
 * Copies only the side the role edits: declarants get RSE INF, REP and DAT, inspectors get QRY
 * INF, OFF and DAT. QRY/FLG is copied in both cases, and with data null these fields in sds are
 * cleared.
 */
public static void fillQueryRespItm(DataSet data, DataSet sds,boolean isDecl)
		{

			DataSet fromKeys ;
			DataSet toKeys ;
			
			fromKeys = data!=null?data.ds("keys"):null;
			if(fromKeys==null && data!=null)fromKeys=data;
			toKeys = sds.ds("keys");
			if(toKeys==null)toKeys=sds;
         if(isDecl){                       //Declarant                 
           
			sds.ds("RSE").de("INF").tryToSetContent(data!=null?data.ds("RSE").de("INF").getContent():null);
			sds.ds("RSE").de("REP").tryToSetContent(data!=null?data.ds("RSE").de("REP").getContent():null);
			sds.ds("RSE").de("DAT").tryToSetContent(data!=null?data.ds("RSE").de("DAT").getContent():null);
         }else{//Inspector			
			sds.ds("QRY").de("INF").tryToSetContent(data!=null?data.ds("QRY").de("INF").getContent():null);
			sds.ds("QRY").de("OFF").tryToSetContent(data!=null?data.ds("QRY").de("OFF").getContent():null);
			sds.ds("QRY").de("DAT").tryToSetContent(data!=null?data.ds("QRY").de("DAT").getContent():null);
         }
			sds.ds("QRY").de("FLG").tryToSetContent(data!=null?data.ds("QRY").de("FLG").getContent():null);

		}
		
		/**
		 * Copies every QRY and RSE field, with no split by role; data null clears them all.
		 */
		public static void fillQueryRespFacets(DataSet data, DataSet sds,boolean isDecl)
		{

			DataSet fromKeys ;
			DataSet toKeys ;
			
			fromKeys = data!=null?data.ds("keys"):null;
			if(fromKeys==null && data!=null)fromKeys=data;
			toKeys = sds.ds("keys");
			if(toKeys==null)toKeys=sds;                   
			sds.ds("RSE").de("INF").tryToSetContent(data!=null?data.ds("RSE").de("INF").getContent():null);
			sds.ds("RSE").de("REP").tryToSetContent(data!=null?data.ds("RSE").de("REP").getContent():null);
			sds.ds("RSE").de("DAT").tryToSetContent(data!=null?data.ds("RSE").de("DAT").getContent():null);
			sds.ds("QRY").de("INF").tryToSetContent(data!=null?data.ds("QRY").de("INF").getContent():null);
			sds.ds("QRY").de("OFF").tryToSetContent(data!=null?data.ds("QRY").de("OFF").getContent():null);
			sds.ds("QRY").de("DAT").tryToSetContent(data!=null?data.ds("QRY").de("DAT").getContent():null);
			sds.ds("QRY").de("FLG").tryToSetContent(data!=null?data.ds("QRY").de("FLG").getContent():null);
		}			
		
		
	
	    /**
	     * Turns a property key into a message of the "un.asybrk" group through IntlObj; it is used
	     * for the FTMP human names.
	     */
	    private static String lng(String property){
            return IntlObj.createMessage("un.asybrk", property);
        }	
		
}
