/*
 * Prepares a SelectivityParam document on DOCUMENT_INIT. Unless the operation class is empty, WDE
 * gets the server date without time and is marked original. New seeds default rates, ticks EXP and
 * NOR, clears CUO.COD and marks each touched part original. Modify locks EXP and IMP, resets an
 * incomplete NOR/MIN pair and applies the MIN weight rule. Any other class calls
 * donotAskUser(true).
 */
package un.broker.selectivityparam;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;

public class R_Init_Document extends Rule implements C_SelectivityParam{

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		D_SelectivityParam doc = (D_SelectivityParam) e.getSource();
		
		if(!"".equals(doc.getOperationClassName())){
			try{
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
					ServerDate s_date = new ServerDate();
					s_date.initServerDate(doc, e);
					// get the current date
					doc.de("WDE").tryToSetContent(formatter.parse(formatter.format(s_date)));	
					doc.de("WDE").changeOriginalContent();
			}catch(Exception ex){}
			}
		if(doc.getOperationClassName().equals(C_SelectivityParam.OC_NEW)){	
			 // Expected rates start at RED 0, YEL 0, BLU 0 and GRE 100, and random rates at 0, 0,
			 // 0; SCA is left untouched.
			 doc.ds("RAT").ds("EXP").de("RED").tryToSetContent(0.0d);
			  doc.ds("RAT").ds("EXP").de("YEL").tryToSetContent(0.0d);
			  doc.ds("RAT").ds("EXP").de("BLU").tryToSetContent(0.0d);
			  doc.ds("RAT").ds("EXP").de("GRE").tryToSetContent(100.0d);
			  doc.ds("RAT").ds("EXP").changeOriginalContent();
			  doc.ds("RAT").ds("RDM").de("RED").tryToSetContent(0.0d);
			  doc.ds("RAT").ds("RDM").de("YEL").tryToSetContent(0.0d);
			  doc.ds("RAT").ds("RDM").de("BLU").tryToSetContent(0.0d);
			  doc.ds("RAT").ds("RDM").changeOriginalContent();
			  doc.de("EXP").tryToSetContent(true);
			  doc.de("EXP").changeOriginalContent();
			  doc.de("IMP").tryToSetContent(false);
			  doc.de("IMP").changeOriginalContent();
			  doc.ds("CUO").de("COD").setString("");
			  doc.ds("CUO").changeOriginalContent();
			  doc.ds(TYP).de(NOR).tryToSetContent(true);
			  doc.ds(TYP).de(MIN).tryToSetContent(false);
			  doc.ds(TYP).changeOriginalContent();
			  
		}else if(doc.getOperationClassName().equals(OC_MODIFY)){
					doc.de("EXP").setEnabled(false);
					 doc.de("IMP").setEnabled(false);
					 // One empty field is enough to reset both, so a half-filled pair becomes NOR
					 // ticked and MIN unticked.
					 if((doc.ds(TYP).de(NOR).getContent()==null)||(doc.ds(TYP).de(MIN).getContent()==null)){
//					 with other rates customs office, the nor and min fields are empty so
						 doc.ds(TYP).de(NOR).tryToSetContent(true);
						 doc.ds(TYP).de(MIN).tryToSetContent(false);
					 }
//					 if the field "min" is ticked, the "nor" shall be unticked and the total
//					customs weight fields in kg (DCL and ITM) shall be disabled and set to null.
					 if(doc.ds(TYP).de(MIN).getBoolean(false)){
						 doc.ds(TYP).de(NOR).tryToSetContent(false);
						 doc.ds(WGT).de(DCL).tryToSetContentNull();
						 doc.ds(WGT).de(ITM).tryToSetContentNull();
						 doc.ds(WGT).de(DCL).setEnabled(false);
						 doc.ds(WGT).de(ITM).setEnabled(false);
					 }
					  // WGT and TYP are marked original only after the adjustments above, so the
					  // values set here are included.
					  doc.ds(WGT).changeOriginalContent();
					  doc.ds(TYP).changeOriginalContent();
		}else{
			 doc.donotAskUser(true);
		}
	}
}
