/*
 * Reacts to the verify of the CFM field of an InspAct document. When CFM reads "true", it disables
 * and clears the PEN, DIS and CRI fields. It then appends one fixed info line to JINF, stamped
 * with the server date and the document's USR, unless such a line already exists. Otherwise it
 * re-enables those fields without restoring their content.
 */
package un.broker.inspact;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.broker.asysad.C_asysad;

/**
 * Client business rule for the CFM (confirmation) field of the InspAct document.
 */
public class R_Conform extends Rule implements C_InspAct {

	public R_Conform() {
		super();
	}



	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
    	if (!d.isEnabled()) return;

           
    	D_InspAct doc = (D_InspAct) d.getDocument();
    	if (doc == null) return;
    	
    	
    	// CFM is compared as a string with "false" as the default, so anything other than "true"
    	// takes the enabling branch.
    	String cfm=doc.de("CFM" ).getString("false");
         


        if (cfm.equals("true")){
    		 doc.ds("PEN").de("AMT").setEnabled(false);
    		 doc.ds("PEN").de("REF").setEnabled(false);
    		 doc.ds("PEN").de("DAT").setEnabled(false);
    		 doc.ds("DIS").de("REF").setEnabled(false);
    		 doc.ds("DIS").de("DAT").setEnabled(false);
    		 doc.ds("CRI").de("CR1").setEnabled(false);
    		 doc.ds("CRI").de("CR2").setEnabled(false);
    		 doc.ds("CRI").de("CR3").setEnabled(false);
    		 
    		 // Text fields are cleared with an empty string; AMT and the DAT fields are cleared
    		 // with null content.
    		 doc.ds("PEN").de("AMT").tryToSetContent(null);
    		 doc.ds("PEN").de("REF").setString("");
    		 doc.ds("PEN").de("DAT").tryToSetContent(null);
    		 doc.ds("DIS").de("REF").setString("");
    		 doc.ds("DIS").de("DAT").tryToSetContent(null);
    		 doc.ds("CRI").de("CR1").setString("");
    		 doc.ds("CRI").de("CR2").setString("");
    		 doc.ds("CRI").de("CR3").setString("");
             
             
             String app_str = "CORRECT AS INVOICED AND ENTERED";
			 // The duplicate test compares String.hashCode values of the INF fields against this
			 // text; a line whose INF gives no string is treated as the empty string.
			 int sysInfoHash = app_str.hashCode();

			 //Determine whether the information already exists
             KNumberedSubDataSet sdsInf = (KNumberedSubDataSet)doc.ds("JINF");
			 // Lines are numbered from 1 to countDocuments; returning here also skips the message
			 // clearing below.
			 for(int f = 1;f <= sdsInf.countDocuments();f++){
			   DataSet info = sdsInf.at(f);
			   int infoHash = info.de("INF").getString("").hashCode();
			   if (sysInfoHash == infoHash){
				  return;
			   }	
			 }
             
			 //We have determined that the info does not currently exist, create it.        	
        	KNumberedSubDocument jInfEnt = sdsInf.at(sdsInf.countDocuments() + 1);
			DataSet inf_sdoc = jInfEnt.ds("normal");
    
			inf_sdoc.de( "INF" ).tryToSetContent(app_str.trim());
			inf_sdoc.de( "USR" ).tryToSetContent(doc.de("USR").getString(""));
          		
			// Server round trip; only the DAT field of its result is used, as the timestamp of the
			// new line, which has none when the server gives no result.
			TransactionEvent te = doc.applyMiddleEvent(C_asysad.REC_DAT_TIM,doc); 
			
			DataSet result =te.getResult();	
			
			if (result != null)
				inf_sdoc.de( "TDAT" ).tryToSetContent(result.de("DAT").getString(""));
			inf_sdoc.de( "FLG" ).tryToSetContent(1);
		 
        	doc.ds("FTMP").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
	    	doc.ds("FTMP").de("SEG").clearMessages(KernelEventConstants.DATA_VERIFY);
	    	doc.ds("FTMP").de("ITM").clearMessages(KernelEventConstants.DATA_VERIFY);
	    	doc.ds("FTMP").de("FLD").clearMessages(KernelEventConstants.DATA_VERIFY);
	    	doc.ds("FTMP").de("FLD").clearMessages(KernelEventConstants.DATA_VERIFY);
        	
        	
        }else{
    		 // Only re-enables the fields; content cleared in the "true" branch stays cleared.
    		 doc.ds("PEN").de("AMT").setEnabled(true);
    		 doc.ds("PEN").de("REF").setEnabled(true);
    		 doc.ds("PEN").de("DAT").setEnabled(true);
    		 doc.ds("DIS").de("REF").setEnabled(true);
    		 doc.ds("DIS").de("DAT").setEnabled(true);
    		 doc.ds("CRI").de("CR1").setEnabled(true);
    		 doc.ds("CRI").de("CR2").setEnabled(true);
    		 doc.ds("CRI").de("CR3").setEnabled(true);  
        	
        }
		
		

   }
}
