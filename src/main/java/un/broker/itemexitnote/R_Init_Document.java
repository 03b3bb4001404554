package un.broker.itemexitnote;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;

/**
 * Document initialisation.
 */
public class R_Init_Document extends Rule implements C_ItemExitNote {
	/**
	 * Runs once on document init; what it does depends on the operation class name.
	 */
	public void apply(KernelEvent e) {
		D_ItemExitNote doc = (D_ItemExitNote)e.getSource();

		// WDE Work date (current date)
		try {
			//Format date -> dd/MM/yyyy
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			
			//Get server date
			ServerDate s_date = new ServerDate();
			
			//Set correct date
			s_date.initServerDate(doc, e);
			
			//Parse server date
			doc.de("WDE").tryToSetContent(formatter.parse(formatter.format(s_date)));
			
			//Set original content
			doc.de("WDE").changeOriginalContent();
		} catch (Exception ex) {
		}	
		
		//Create item rows
		if (doc.getOperationClassName().equals("Design")) {
			KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("ITM");
			//Add an entry into ITM table
			itm_sds.at(1);
		}
		
		//If the document is new recover a general parameter
		if (doc.getOperationClassName().equals("New")) {
			String defaultCuo = null;
			//Read default cuo user setting
			TransactionEvent te = doc.applyMiddleEvent(2029, new DataSet());
			DataSet parameters = te.getResult();
			if(parameters != null) {
				String usrAuthorizedCuos = parameters.de("User authorized customs offices").getString("").trim();
				// With a list such as "A01, B02", the first entry "A01" becomes the default
				// office.
				if (!usrAuthorizedCuos.equals("")) {
					String[] cuos = usrAuthorizedCuos.split(",");
					if(cuos != null && cuos.length > 0) {
						defaultCuo = cuos[0].trim();
					}
				} else {
					// No authorized offices gives an empty code; a null result leaves
					// defaultCuo as null.
					defaultCuo = "";
				}
			}
			doc.ds("IDE").ds("CUO").de("COD").setString(defaultCuo);
			//Set original content
			doc.ds("IDE").ds("CUO").changeOriginalContent();
			
			//Set exit place DataField to not editable
			doc.ds("EXT").de("PLC").setEnabled(false);
			
			//Add an entry into ITM table
			KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("ITM");
			// Positioning at row 1 creates the first item row, so a new note starts with one item.
			itm_sds.at(1);

		} else if (doc.getOperationClassName().equals("Exit goods")) {
			//Document read-only except the exit place
			doc.setEnabled(false);
			
			// Must come after doc.setEnabled(false), or the document-wide disable would lock the
			// exit place too.
			doc.ds("EXT").de("PLC").setEnabled(true);
		} else { //Any other operation -> READ-ONLY
			doc.setEnabled(false);
			doc.changeOriginalContent();
		}
		
		//Set DEC name unenabled
		doc.ds("DEC").de("NAM").setEnabled(false);
	}
}
