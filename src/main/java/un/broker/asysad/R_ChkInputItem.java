/*
 * Validates a declaration item's tariff code, processing program and extended procedure against
 * the program's registered inputs or products, and fills the item's WRI.SUP.COD and GDS.DS3 fields
 * from the answer. It does nothing unless the writing-off configuration has isListAttAuto set.
 * apply reads five item fields and stops if any is blank. It then asks checkInputsNeeded whether
 * the input lookup applies, and otherwise asks checkProductNeeded whether the product lookup
 * applies. Each lookup builds a source DataSet, sends it through doc.applyMiddleEvent, reports any
 * failure with setError on the item's fields, and on success copies two values into the item.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.util.DebugOutput;

import un.broker.sharedUtils.WritingOffConfig;

public class R_ChkInputItem
	extends Rule {

	/**
	 * Created on the first call to sharedInstance and then returned on every later call.
	 */
	static private R_ChkInputItem sharedInstance = null;
	
	private R_ChkInputItem() {}

	static public final R_ChkInputItem sharedInstance() {
		if ( null == sharedInstance ) {
			sharedInstance = new R_ChkInputItem();
		}
		return sharedInstance;
	}
	
	protected void apply(
				KernelEvent		kernelEvent
			) {
				
		// With automatic attachment lists off, the whole rule is skipped and the item is left
		// unchanged.
		if (WritingOffConfig.getInstance().isListAttAuto() == false)
			return;			
				
		DataField 				d 					= kernelEvent.getDataField();
		D_asysad 			doc 				= (D_asysad) d.getDocument();
		KNumberedSubDocument 	sadItem 			= (KNumberedSubDocument)d.getSubDocument();

		String tarNb1 						= sadItem.ds("TAR").ds("HSC").de("NB1").getString("");
		String tarNb2 						= sadItem.ds("TAR").ds("HSC").de("NB2").getString("");
		String tarNb5 						= sadItem.ds("TAR").ds("HSC").de("NB5").getString("");
		String prgCode 						= sadItem.ds("TXT").de("RSV").getString("");
		String extProc 						= sadItem.ds("TAR").ds("PRC").de("EXT").getString("");
			
		// A missing value here ends the rule without an error, since both lookups need all five
		// fields.
		if (tarNb1.equals("") || tarNb2.equals("") || tarNb5.equals("") || prgCode.equals("") || extProc.equals(""))
			return;

		// The input lookup takes precedence, and the product lookup runs only when inputs are not
		// needed. When neither check returns true, nothing happens.
		if (this.checkInputsNeeded(sadItem)) {
			this.checkInput(doc, sadItem);
		} else if (this.checkProductNeeded(sadItem)) {
			this.checkProduct(doc, sadItem);
		}
	}
			
	private void checkInput(D_asysad doc, KNumberedSubDocument sadItem) {
		
						
		// The tariff code joins NB1 and NB2 with no separator, so NB1 "8471" and NB2 "30" give
		// "847130". NB5 is sent apart as the specification.
		String tarCode 						= sadItem.ds("TAR").ds("HSC").de("NB1").getString("") + sadItem.ds("TAR").ds("HSC").de("NB2").getString("");
		String tarSpc 						= sadItem.ds("TAR").ds("HSC").de("NB5").getString("");
		String prgCode 						= sadItem.ds("TXT").de("RSV").getString("");
		DataSet hsc;
		MessageDestination md;
		DataSet source;
		TransactionEvent te;
		
		hsc = sadItem.ds("TAR").ds("HSC");
		
		// Lookup errors are attached to all five fields the rule reads, so each one shows the
		// message.
		md= this.getList(new MessageDestination[]{
			hsc.de("NB1"),
			hsc.de("NB2"),
			hsc.de("NB5"),
			sadItem.ds("TXT").de("RSV"),
			sadItem.ds("TAR").ds("PRC").de("EXT")
		});
		
		// The request carries the program code at COD and the tariff code and specification under
		// TAR.
		source = new DataSet();
		
		source.add("COD");
		source.de("COD").tryToSetContent(prgCode);
		
		source.seg("TAR");
		source.ds("TAR").add("COD").tryToSetContent(tarCode);
		
		source.ds("TAR").add("SPC").tryToSetContent(tarSpc);
		
		te = doc.applyMiddleEvent(C_asysad.CHK_INPUT, source);
		
		// A failed or empty middle event marks only the three tariff fields, not the program or
		// procedure fields.
		if (te.getException() != null || te.getResult() == null)
		{
			setError(
				this.getList(new MessageDestination[]{hsc.de("NB1"), hsc.de("NB2"), hsc.de("NB5")
				}),
				lng("Unexpected error occured while searching processing program inputs. Please contact your system administrator"),
					KernelEventConstants.DATA_VERIFY
			);
			
			DebugOutput.print("System error: Problem in checking processing program inputs");
			return;
		}
		
		// Each of the three error codes stops the rule before any value is copied. This lookup
		// does not clear the output fields first, so they keep their earlier values.
		if (te.getResult().de("ERR").getInt(0) == C_asysad.CHK_INPUTS_ERROR) {
			DebugOutput.print("Error in checking processing program inputs");
			setError(md, lng("This Input was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		} else if (te.getResult().de("ERR").getInt(0) == C_asysad.CHK_INPUTS_NOT_REGISTERED) {
			DebugOutput.print("Error in checking processing program inputs");
			setError(md, lng("No registered inputs found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		} else if (te.getResult().de("ERR").getInt(0) == C_asysad.CHK_INPUT_NOT_FOUND) {
			DebugOutput.print("Error in checking processing program inputs");
			setError(md, lng("This input was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		}
		
		// A missing INT element, or one with no content, is treated as the input not being found.
		if (te.getResult().de("INT") == null) {
			DebugOutput.print("Processing Program Inputs not available");
			setError(md, lng("This Input was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;						
		} else if (te.getResult().de("INT").getContent() == null) {
			DebugOutput.print("Processing Program Inputs not available");
			setError(md, lng("This Input was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		}
		
		// INT holds a nested DataSet. Its UOW.COD goes to WRI.SUP.COD and its TAR.ADD.DSC goes to
		// GDS.DS3.
		DataSet result = te.getResult();
		DataSet input = (DataSet)result.de("INT").getContent();
		Object prgMainPrdUowCod 			= input.ds("UOW").de("COD").getContent();
		Object prgMainAddDsc 				= input.ds("TAR").ds("ADD").de("DSC").getContent();
		sadItem.ds("WRI").ds("SUP").de("COD").tryToSetContent(prgMainPrdUowCod);		
		sadItem.ds("GDS").de("DS3").tryToSetContent(prgMainAddDsc);		
	}
	
	
	/**
	 * Returns true only if the extended procedure is valid and one of two holds. Either the
	 * procedure is in the out-previous-document list, or its requested procedure is in the
	 * previous-document-in list. Then the requested or previous procedure must be in the
	 * write-off-unit list, or be in the ATT-out list with the program typed as a product data
	 * sheet. The fields are read under the "normal" segment.
	 */
	private boolean checkInputsNeeded(DataSet itm)
	{
		boolean 				woSupUnt 			= false;
		boolean 				inProc				= false;

		String					procExt 			= itm.ds("normal").ds("TAR").ds("PRC").de("EXT").getString("");
		
		if (WritingOffConfig.isValidExtProc(procExt) == false)
			return false;

		WritingOffConfig		config				= WritingOffConfig.getInstance();

		if (config.isInListProcOutPrvDoc(procExt)) {			
			inProc = true;
		}
		
		String rqtProc = WritingOffConfig.getRequestedProcedure(procExt);
		String prvProc = WritingOffConfig.getPreviousProcedure(procExt);				

		if (config.isInListPrvDocIn(rqtProc)) {
			inProc = true;	
		}
			
		if (inProc) {
			if (config.isInListProcWofUnt(rqtProc) || config.isInListProcWofUnt(prvProc)) {						
				woSupUnt = true;
			}
			else
			{
				// The program code is fetched only on this branch, because only the data-sheet
				// check uses it.
				String prgCode 				= itm.ds("normal").ds("TXT").de("RSV").getString(""); 

				// Check requested & previous procedure
				if (config.isInListATTOut(rqtProc) || config.isInListATTOut(prvProc))								
				{
					woSupUnt 	= WritingOffConfig.isPrgTypeProductDataSheet(itm.getDocument(), prgCode); 					
				}
			
			}
		}

		return woSupUnt;
	}
	
	/**
	 * Like checkInputsNeeded, but it looks only at the previous procedure and returns false when
	 * that procedure is not valid.
	 */
	private boolean checkProductNeeded(DataSet itm) {
		
		boolean					inProc 	= false;
		boolean 				woSupUnt = false; 	
		String					procExt =	itm.ds("normal").ds("TAR").ds("PRC").de("EXT").getString("");
				
		if (WritingOffConfig.isValidExtProc(procExt) == false)
			return false;
						
						String prvProc = WritingOffConfig.getPreviousProcedure(procExt);
		if (WritingOffConfig.isValidProc(prvProc) == false)
			return false;
		
		WritingOffConfig config = WritingOffConfig.getInstance();
										
		if ((config.isInListPrvDocIn(prvProc)))
		{
			inProc = true;
		}
		
		if (inProc) {
			if (config.isInListProcWofUnt(prvProc))
				woSupUnt = true;
			else // Check if the PrgProc is "Product"
			{
				String prgCode 				= itm.ds("normal").ds("TXT").de("RSV").getString(""); 

				// The && skips the data-sheet lookup whenever the previous procedure is not in the
				// ATT-out list.
				woSupUnt 	= config.isInListATTOut(prvProc) &&													
							  WritingOffConfig.isPrgTypeProductDataSheet(itm.getDocument(), prgCode); 
			}
		}
		return woSupUnt;								
	}
	
	/**
	 * Needs a non-blank company code taken from the document's flow. Flow 1 reads CMP.CON.COD,
	 * flow 0 reads CMP.EXP.COD, and any other flow leaves cmpField null.
	 */
	private void checkProduct(D_asysad doc, KNumberedSubDocument sadItem) {
					
		String tarCode 						= sadItem.ds("TAR").ds("HSC").de("NB1").getString("") + sadItem.ds("TAR").ds("HSC").de("NB2").getString("");
		String tarSpc 						= sadItem.ds("TAR").ds("HSC").de("NB5").getString("");
		String prgCode 						= sadItem.ds("TXT").de("RSV").getString("");
		String cmpCode						= "";
		DataField cmpField						= null;

		// The company code depends on the declaration flow
		if (sadUtil.getSADFlow(doc) == 1)
		{
			cmpField = doc.ds("CMP").ds("CON").de("COD");
		}
		else if (sadUtil.getSADFlow(doc) == 0)
		{
			cmpField = doc.ds("CMP").ds("EXP").de("COD");			
		}
		
		// An unknown flow is reported on the declaration type fields, not on the item, because the
		// item's values are not at fault.
		if (cmpField == null)
		{
			MessageDestination md = this.getList(new MessageDestination[]{
					doc.ds("IDE").ds("TYP").de("SAD"),
					doc.ds("IDE").ds("TYP").de("PRC")
			});
			setError(md, lng("Invalid declaration model"), KernelEventConstants.DATA_VERIFY);
			return;
		} 
		
		// getString("") supplies an empty string when the field is unset, so the blank check below
		// also covers that case.
		cmpCode 							= cmpField.getString("");
		
		// A blank company code raises an error, and no lookup runs with it.
		if (cmpCode.trim().isEmpty())
		{
			setError(cmpField, lng("Invalid company code"), KernelEventConstants.DATA_VERIFY);			
			return;
		}		
		
		DataSet 				hsc;
		MessageDestination 		md;
		DataSet 				source;
		TransactionEvent 		te;		
		
		hsc = sadItem.ds("TAR").ds("HSC");		
		
		// The outputs are cleared before the lookup, so every failure from here on leaves them
		// empty. The company-code errors above return earlier and do not clear them.
		sadItem.ds("WRI").ds("SUP").de("COD").tryToSetContentNull();
		sadItem.ds("GDS").de("DS3").tryToSetContentNull();
		
		md = this.getList(new MessageDestination[]{
			hsc.de("NB1"),
			hsc.de("NB2"),
			hsc.de("NB5"),
			sadItem.ds("TXT").de("RSV"),
			sadItem.ds("TAR").ds("PRC").de("EXT")
		});
		
		// The request segment is named "normal" and carries AUT.PRG.COD, TAR.COD, TAR.SPC and
		// PRG.CMP.COD.
		source = new DataSet("normal"); 
		
		source.seg("AUT").seg("PRG").add("COD").tryToSetContent(prgCode);
		source.seg("TAR").add("COD").tryToSetContent(tarCode);
		source.ds("TAR").add("SPC").tryToSetContent(tarSpc);
		
		source.seg("PRG").seg("CMP").add("COD").tryToSetContent(cmpCode);
		
		te = doc.applyMiddleEvent(C_asysad.CHK_PRODUCT, source);
		
		if (te.getException() != null || te.getResult() == null)
		{
			setError(
				this.getList(new MessageDestination[]{hsc.de("NB1"), hsc.de("NB2"), hsc.de("NB5")}),
				lng("Unexpected error occured while searching processing program inputs. Please contact your system administrator"),
				KernelEventConstants.DATA_VERIFY
			);
			
			DebugOutput.print("System error: Problem in checking processing program inputs");
			return;
		}
		
		// Event Response Begin
		if (te.getResult().de("ERR").getInt(0) == 1) {
			DebugOutput.print("Error in checking processing program product");
			setError(md, lng("This product was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		} else if (te.getResult().de("ERR").getInt(0) == 3) {
			DebugOutput.print("Error in checking processing program product");
			setError(md, lng("No registered product found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		} else if (te.getResult().de("ERR").getInt(0) == 2) {
			DebugOutput.print("Error in checking processing program product");
			setError(md, lng("This product was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		}
		
		// A missing UOW element, or one with no content, is treated as the product not being
		// found.
		if (te.getResult().de("UOW") == null) {
			DebugOutput.print("Processing Program product not available");
			setError(md, lng("This product was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;						
		} else if (te.getResult().de("UOW").getContent() == null) {			
			DebugOutput.print("Processing Program product not available");
			setError(md, lng("This product was not found for the processing program") + " " + prgCode, KernelEventConstants.DATA_VERIFY);
			return;
		}			
		
		// Unlike the input lookup, the answer here is flat: UOW and DSC are read straight from the
		// result as strings.
		DataSet result = te.getResult();
		String prgMainPrdUowCod 			= result.de("UOW").getString("");
		String prgMainAddDsc 				= result.de("DSC").getString("");
		sadItem.ds("WRI").ds("SUP").de("COD").tryToSetContent(prgMainPrdUowCod);		
		sadItem.ds("GDS").de("DS3").tryToSetContent(prgMainAddDsc);	
	}
		
	/**
	 * Builds the localized message for property from the "un.asybrk" message set through
	 * IntlObj.createMessage.
	 */
	static public String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}	
}
