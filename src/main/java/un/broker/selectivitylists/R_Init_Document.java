/*
 * Initialises a selectivity-list document when the rule fires. It stamps WDE with the server date
 * and, for the Update operation class, disables COD and ADM. It then copies the COD values of each
 * subset (CMP, DEC, CTY, TAR, IDT, CTN) into the matching TMP.<subset>.TMP string. The six copy
 * blocks are identical except for the subset name, so a new subset needs its own block and its own
 * TMP field. changeOriginalContent runs last, after every value set here.
 */
package un.broker.selectivitylists;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.broker.sharedUtils.ServerDate;

public class R_Init_Document extends Rule implements C_selectivitylists {

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		D_selectivitylists doc = (D_selectivitylists) e.getSource();

		try{
			// Formatting the server date as dd/MM/yyyy and parsing it back gives a Date with the
			// time of day dropped. If ServerDate set-up or parsing throws, the empty catch leaves
			// WDE as it was and initialisation goes on.
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			ServerDate s_date = new ServerDate();
			s_date.initServerDate(doc, e);

			// get the current date
			doc.de("WDE").tryToSetContent(formatter.parse(formatter.format(s_date)));	
		}
		catch(Exception ex){}

		// Only the Update operation class gets further set-up; New and any other class go straight
		// to changeOriginalContent.
		if(!doc.getOperationClassName().equals("New")){
			if(doc.getOperationClassName().equals("Update")){	
				doc.de("COD").setEnabled(false) ;
				doc.de("ADM").setEnabled(false) ;
				
				// the temporary field for company
				doc.ds("TMP").ds("CMP").de("TMP").setString("");	
				// the temporary field for company
				StringBuffer sb = new StringBuffer(); 
				// Joins each row's trimmed COD followed by one space, in row order, over the rows
				// counted by countAll. For example, rows " A1" and "B2 " give "A1 B2 ", and an
				// empty subset leaves the string empty.
				SubDataSet cmp_sds = (SubDataSet)doc.ds("CMP"); 
				int i=0;
				while(i < cmp_sds.countAll()) { 
					DataSet subDoc = (DataSet)cmp_sds.getAllAt(i);
					sb.append(subDoc.de("COD").getString("").trim() + " ");
					i++;
				}
				doc.ds("TMP").ds("CMP").de("TMP").setString(sb.toString());
				
				// the temporary field for declarant
				doc.ds("TMP").ds("DEC").de("TMP").setString("");				
				// the temporary field for declarant
				sb = new StringBuffer(); 
				SubDataSet dec_sds = (SubDataSet)doc.ds("DEC"); 
				i=0;
				while(i < dec_sds.countAll()) { 
					DataSet subDoc = (DataSet)dec_sds.getAllAt(i);
					sb.append(subDoc.de("COD").getString("").trim() + " ");
					i++;
				}
				doc.ds("TMP").ds("DEC").de("TMP").setString(sb.toString());
				
				// the temporary field for country
				doc.ds("TMP").ds("CTY").de("TMP").setString("");				
				// the temporary field for country
				sb = new StringBuffer(); 
				SubDataSet cty_sds = (SubDataSet)doc.ds("CTY"); 
				i=0;
				while(i < cty_sds.countAll()) { 
					DataSet subDoc = (DataSet)cty_sds.getAllAt(i);
					sb.append(subDoc.de("COD").getString("").trim() + " ");
					i++;
				}
				doc.ds("TMP").ds("CTY").de("TMP").setString(sb.toString());
				
								
				// the temporary field for tariff
				doc.ds("TMP").ds("TAR").de("TMP").setString("");				
				// the temporary field for tariff
				sb = new StringBuffer(); 
				SubDataSet tar_sds = (SubDataSet)doc.ds("TAR"); 
				i=0;
				while(i < tar_sds.countAll()) { 
					DataSet subDoc = (DataSet)tar_sds.getAllAt(i);
					sb.append(subDoc.de("COD").getString("").trim() + " ");
					i++;
				}
				doc.ds("TMP").ds("TAR").de("TMP").setString(sb.toString());
				
								
				// the temporary field for IDT
				doc.ds("TMP").ds("IDT").de("TMP").setString("");				
				// the temporary field for IDT
				sb = new StringBuffer(); 
				SubDataSet idt_sds = (SubDataSet)doc.ds("IDT"); 
				i=0;
				while(i < idt_sds.countAll()) { 
					DataSet subDoc = (DataSet)idt_sds.getAllAt(i);
					sb.append(subDoc.de("COD").getString("").trim() + " ");
					i++;
				}
				doc.ds("TMP").ds("IDT").de("TMP").setString(sb.toString());

												
				// the temporary field for containers
				doc.ds("TMP").ds("CTN").de("TMP").setString("");				
				// the temporary field for containers
				sb = new StringBuffer(); 
				SubDataSet ctn_sds = (SubDataSet)doc.ds("CTN"); 
				i=0;
				while(i < ctn_sds.countAll()) { 
					DataSet subDoc = (DataSet)ctn_sds.getAllAt(i);
					sb.append(subDoc.de("COD").getString("").trim() + " ");
					i++;
				}
				doc.ds("TMP").ds("CTN").de("TMP").setString(sb.toString());

			}
		}
		// set original content
		doc.changeOriginalContent();		
	}
}
