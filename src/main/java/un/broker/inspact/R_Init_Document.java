/*
 * Initialises an InspAct document at DOCUMENT_INIT according to the operation name. It tries to
 * set WDE from the server date and always resets SAD/LCK to "0". A New document gets a default
 * IDE/CUO/COD from the user's authorised list, CFM false and SAD/AMT/RFD 0.0. The retrieve
 * operations lock IDE/CUO/COD and the REG fields and set up declarant or inspector editing, and
 * any other operation disables the whole document.
 */
package un.broker.inspact;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;
import un.broker.sharedUtils.Utils;

/**
 * Document initialisation rule for the InspAct document.
 */
public class R_Init_Document extends Rule implements C_InspAct {

	public R_Init_Document() {
		super();
	}

	public void apply(KernelEvent e) {
		D_InspAct doc = (D_InspAct)e.getSource();
        try{
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			ServerDate s_date=new ServerDate();
			s_date.initServerDate(doc,e);
		
			// Formatting to dd/MM/yyyy and parsing back drops the time of day, leaving midnight of
			// the same day; any failure is swallowed, so WDE keeps its prior content and init goes
			// on.
			doc.de("WDE").tryToSetContent(formatter.parse(formatter.format(s_date)));
			doc.de("WDE").changeOriginalContent();
		}catch (Exception ex2){
		}

		// New Operation
		if (doc.getOperationClassName().equals("New")) {
		  String defaultCuo = null;
		  TransactionEvent te = doc.applyMiddleEvent(GET_USR_AUTHORIZED_CUOS,new DataSet()); 
		  DataSet result =te.getResult();
		  
		  	
		  if(result != null){
			// The first entry of the comma list, trimmed, becomes the default: "A01, B02" gives
			// "A01". An empty list gives "", and a null result leaves defaultCuo null.
			String usrAuthorizedCuos = result.de("USR_AUTHORIZED_CUOS").getString("").trim();
			 
			 if (!usrAuthorizedCuos.equals("")) {
				String [] cuos  = usrAuthorizedCuos.split(",");
	  		
				if (cuos != null && cuos.length > 0){
				   defaultCuo = cuos[0].trim();
				}	
			  } else {
				defaultCuo = "";
			}	

		  }
		  doc.ds("IDE").ds("CUO").de("COD").setString(defaultCuo);		
		  doc.ds("IDE").ds("CUO").changeOriginalContent();		
		  doc.de("CFM" ).tryToSetContent(new Boolean(false)   );
		  doc.de("CFM" ).changeOriginalContent();
								 
		  doc.ds("SAD").ds("AMT").de("RFD").tryToSetContent(0.0);
		  doc.ds("SAD").ds("AMT").de("RFD").changeOriginalContent();
	
		} else 
	    //Retrieve operation
	    if (doc.getOperationClassName().equals("Retrieve") || 
		    doc.getOperationClassName().equals("System Retrieve") || doc.getOperationClassName().equals("Selectivity Retrieve")){
			//The CUO and the registration reference may not be modified
			//on a retrieved document.
	
				doc.ds("IDE").ds("CUO").de("COD").setEnabled(false);
	
				doc.ds("SAD").ds("REG").de("SER").setEnabled(false);		
				doc.ds("SAD").ds("REG").de("NBR").setEnabled(false);		
				doc.ds("SAD").ds("REG").de("DAT").setEnabled(false);		

				String cfm=doc.de("CFM" ).getString("false");

				// These are the same eight fields that R_Conform disables when CFM turns "true".
				if (cfm.equals("true")){
    		 		doc.ds("PEN").de("AMT").setEnabled(false);
    		 		doc.ds("PEN").de("REF").setEnabled(false);
    		 		doc.ds("PEN").de("DAT").setEnabled(false);
    		 		doc.ds("DIS").de("REF").setEnabled(false);
    		 		doc.ds("DIS").de("DAT").setEnabled(false);
    		 		doc.ds("CRI").de("CR1").setEnabled(false);
    		 		doc.ds("CRI").de("CR2").setEnabled(false);
    		 		doc.ds("CRI").de("CR3").setEnabled(false);					
				}


		        boolean isDecl=Utils.isDeclarant(doc);
	      // Declarants may edit only the response text RSE/INF; the inspector view enables QRY/INF
	      // and disables RSE/INF.
	      if(isDecl){ //Declarant View		  

				 doc.de("CFM" ).setEnabled(false);
				 doc.de("INF" ).setEnabled(false);
				 
				 doc.ds("QTMP").ds("QRY").de("INF" ).setEnabled(false);
				 doc.ds("QTMP").ds("RSE").de("INF" ).setEnabled(true);
				 
				 doc.ds("FTMP").de("COD" ).setEnabled(false);						 
				 doc.ds("FTMP").de("SEG" ).setEnabled(false);						 
				 doc.ds("FTMP").de("ITM" ).setEnabled(false);						 
				 doc.ds("FTMP").de("FLD" ).setEnabled(false);						 
																				
				 doc.ds("FTMP").de("CUR" ).setEnabled(false);						 
				 doc.ds("FTMP").de("NEW" ).setEnabled(false);
			    	
				 doc.ds("ITMP").de("INF" ).setEnabled(false); 
			}else{ //Inspector View
				 doc.ds("QTMP").ds("QRY").de("INF" ).setEnabled(true);
				 doc.ds("QTMP").ds("RSE").de("INF" ).setEnabled(false);
	       }		
			
			
		} else {
		   // Any other operation gets a disabled document whose current content is made original,
		   // with donotAskUser set.
		   doc.setEnabled(false);
		   doc.changeOriginalContent();
		   doc.donotAskUser(true);
	    }
	
	
		   // Runs after every branch, so each operation starts with LCK at "0" as original
		   // content.
		   doc.ds("SAD").de("LCK").setString("0");
		   doc.ds("SAD").de("LCK").changeOriginalContent();

	


   }
}
