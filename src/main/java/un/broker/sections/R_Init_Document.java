/*
 * Runs at document init for Sections. It first stamps WDE with the server date, then prepares
 * fields by operation class. New gets DEL "0", TYP 1 and a default office. Update locks the key
 * fields and sums up the LOC codes, and any other class locks the office code. It ends by making
 * the current content the original.
 */
package un.broker.sections;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;

public class R_Init_Document extends Rule implements C_Sections {
	
	public void apply(KernelEvent e){
		
		//init the Document
		D_Sections doc = (D_Sections) e.getSource();

		if (!"".equals(doc.getOperationClassName())) {
			try {
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				ServerDate s_date = new ServerDate();
				s_date.initServerDate(doc, e);
				// Formatting to dd/MM/yyyy and parsing back drops the time, so 14:30 on a day
				// becomes midnight of that day; any exception leaves WDE as it was.
				doc.de(WDE).tryToSetContent(formatter.parse(formatter.format(s_date)));
				doc.de(WDE).changeOriginalContent();
			} catch (Exception ex) {				
			}
		}		
		
		if (doc.getOperationClassName().equals(OC_NEW)) {

			doc.de(DEL).tryToSetContent("0");
			String defaultCuo = null;
			
			TransactionEvent te = doc.applyMiddleEvent(GET_USR_AUTHORIZED_CUOS, new DataSet());
			DataSet result = te.getResult();
			
			if (result != null) {
				// A null result leaves defaultCuo null and an empty list sets it to empty;
				// otherwise the first entry is used, so "A1, B2" gives "A1".
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				
				if (!usrAuthorizedCuos.equals("")) {
					String [] cuos = usrAuthorizedCuos.split(CUO_SEPARATOR);
					
					if (cuos != null && cuos.length > 0) {
						defaultCuo = cuos[0].trim();
					}
				}
				else {
					defaultCuo = "";
				}
			}
			
			doc.ds(CUO).de(COD).tryToSetContent(defaultCuo);
			doc.de(TYP).tryToSetContent(1);
		
		} else if (doc.getOperationClassName().equals(OC_UPDATE)) {
			
			doc.ds(CUO).de(COD).setEnabled(false);
			
			doc.de(COD).setEnabled(false);
			doc.de(TYP).setEnabled(false);
			
			doc.ds(TMP).de(LOC).setString("");
			// Joins the codes of all LOC rows, each followed by a space, so codes L1 and L2 give
			// "L1 L2 ".
			StringBuffer sb = new StringBuffer();
			SubDataSet loc_sds = (SubDataSet) doc.ds(LOC);
			
			for (int i = 0; i < loc_sds.countAll(); i++) {
				DataSet subDoc = (DataSet) loc_sds.getAllAt(i);
				sb.append(subDoc.de(COD).getString("").trim() + " ");
			}

			doc.ds(TMP).de(LOC).setString(sb.toString());
			
		} else {
			
			doc.ds(CUO).de(COD).setEnabled(false);	
		}
		
		doc.changeOriginalContent();
		
	}

}
