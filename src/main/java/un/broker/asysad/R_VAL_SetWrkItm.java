/*
 * Controls which valuation fields of an item (DS_Itm) can be edited, based on the document's
 * valuation stage (isVal_Wrk 0, 1 or 2). Each stage block first locks all six VIT lines (INV, EFR,
 * IFR, INS, OTC, DED) and then unlocks selected amount and currency fields. In stages 0 and 1,
 * once the item has a positive invoice amount, an item charge is reset to zero when the matching
 * VGS total is zero, and the VGS currency codes are copied onto the item lines. The three stage
 * checks are independent ifs, so every block whose check passes runs, in order 0, 1, 2.
 */
package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Kept as one lazily created instance; the private constructor leaves sharedInstance() as the only
 * way to get it.
 */
public class R_VAL_SetWrkItm extends Rule {  
//  =================================================================== //
  private static R_VAL_SetWrkItm sharedInstance = null;              //
  //  ---------------------------------------------------------------  //
  private R_VAL_SetWrkItm() {}
  //  ---------------------------------------------------------------  //
  public  static final R_VAL_SetWrkItm      sharedInstance() {             // 
	  // The first call creates the instance and later calls return that same object.
	  if (null == sharedInstance) {                                            //
		  sharedInstance =                                               //
			  new R_VAL_SetWrkItm();                                         //
	  }                                                                    //
	  return sharedInstance;                                               //
  }  
    
  
  // ---------------------------------------------------------------------------------- //  
  // ---------------------------------------------------------------------------------- //  
  //
  // Necessary to manage the appearance and locking of fields based on the selected 
  // valuation stage.
  //
  // ---------------------------------------------------------------------------------- //  
  // ---------------------------------------------------------------------------------- //  
	public void apply(KernelEvent e) {
		// For any event whose data is not a DS_Itm, the rule does nothing.
		if (e.getData() instanceof DS_Itm) {
			DS_Itm            itm = (DS_Itm)            e.getData();
			D_asysad          sad = (D_asysad) itm.getDocument();
			// VIT holds the item's six valuation lines; each is fetched once below and handed to
			// the helpers.
			DataSet           vit = itm.ds("VIT");
			
			DataSet           inv = vit.ds("INV");
			DataSet           efr = vit.ds("EFR");
			DataSet           ifr = vit.ds("IFR");
			DataSet           ins = vit.ds("INS");
			DataSet           otc = vit.ds("OTC");
			DataSet           ded = vit.ds("DED");
			
			//	Invoice	Ext.F/T	Inld.F/T	Insurance	Others	Deductions  
			if (sad != null) {
				
				// Stage 0 leaves only the item invoice amount (FCX) editable.
				if (sad.isVal_Wrk(0)) {
					// Locking the whole lines comes before the setEnabled(true) calls, so those
					// calls are not undone by it.
					setDisableAllLines(inv, efr, ifr, ins, otc, ded);
					inv.ds("AMT").de("FCX").setEnabled(true);   // Invoice Amount
				                                  
					// Resets and the currency copy happen only when the item invoice FCX is above
					// zero; with 0 or a negative value the item charges stay as they are.
					if(itm != null && itm.isEmpty() == false && itm.ds("VIT").ds("INV").
							ds("AMT").de("FCX").getDouble(0) > 0) {
						
						// Each item charge is zeroed only when the matching document-level VGS FCX
						// is 0. For example, VGS EFR FCX 0 sets the item EFR FCX to 0, while VGS
						// EFR FCX 120 leaves the item value alone.
						if (sad.ds("VGS").ds("EFR").ds("AMT").de("FCX").getDouble(0) == 0) {
							efr.ds("AMT").de("FCX").setDouble(0);    // External Freight Amount
						}
						if (sad.ds("VGS").ds("IFR").ds("AMT").de("FCX").getDouble(0) == 0) {
							ifr.ds("AMT").de("FCX").setDouble(0);    // Internal Freight Amount
						}
						if (sad.ds("VGS").ds("INS").ds("AMT").de("FCX").getDouble(0) == 0) {
							ins.ds("AMT").de("FCX").setDouble(0);    // Insurance
						}
						if (sad.ds("VGS").ds("OTC").ds("AMT").de("FCX").getDouble(0) == 0) {
							otc.ds("AMT").de("FCX").setDouble(0);    // Others
						}
						if (sad.ds("VGS").ds("DED").ds("AMT").de("FCX").getDouble(0) == 0) {
							ded.ds("AMT").de("FCX").setDouble(0);    // Deductions
						}
						// Runs after the resets, so currency codes reach every line whether or not
						// its amount was zeroed.
						copyCurrency(sad, inv, efr, ifr, ins, otc, ded);
					}
				}
				// Stage 1 repeats the stage 0 steps exactly, so a change to one block needs the
				// same change in the other.
				if (sad.isVal_Wrk(1)) {
					setDisableAllLines(inv, efr, ifr, ins, otc, ded);
					
					inv.ds("AMT").de("FCX").setEnabled(true);    // Invoice Amount 
					
					if(itm != null && itm.isEmpty() == false && itm.ds("VIT").ds("INV").
							ds("AMT").de("FCX").getDouble(0) > 0) {
						
						if (sad.ds("VGS").ds("EFR").ds("AMT").de("FCX").getDouble(0) == 0) {
							efr.ds("AMT").de("FCX").setDouble(0);    // External Freight Amount
						}
						if (sad.ds("VGS").ds("IFR").ds("AMT").de("FCX").getDouble(0) == 0) {
							ifr.ds("AMT").de("FCX").setDouble(0);    // Internal Freight Amount
						}
						if (sad.ds("VGS").ds("INS").ds("AMT").de("FCX").getDouble(0) == 0) {
							ins.ds("AMT").de("FCX").setDouble(0);    // Insurance
						}
						if (sad.ds("VGS").ds("OTC").ds("AMT").de("FCX").getDouble(0) == 0) {
							otc.ds("AMT").de("FCX").setDouble(0);    // Others
						}						
						if (sad.ds("VGS").ds("DED").ds("AMT").de("FCX").getDouble(0) == 0) {
							ded.ds("AMT").de("FCX").setDouble(0);    // Deductions
						}						
						copyCurrency(sad, inv, efr, ifr, ins, otc, ded);
					}
				}
				// Stage 2 resets nothing and copies no currency; it only unlocks amount and
				// currency fields.
				if (sad.isVal_Wrk(2)) {  
					setDisableAllLines(inv, efr, ifr, ins, otc, ded);

					// EFR, INS and OTC become editable only for the operations New, Retrieve or
					// Query response when getSADFlow returns 1; otherwise they stay locked from
					// the step above.
					if((sad.getOperationClassName().equals("New") || sad.getOperationClassName().equals("Retrieve")
					   || sad.getOperationClassName().equals("Query response")) && 
					   sadUtil.getSADFlow(sad) == 1) {
							
						efr.ds("AMT").de("FCX").setEnabled(true);   	  // External Freight Amount
						efr.ds("CUR").de("COD").setEnabled(true);           // External Freight Currency
						
						ins.ds("AMT").de("FCX").setEnabled(true);    		  // Insurance Amount
						ins.ds("CUR").de("COD").setEnabled(true);           // Insurance Currency
						
						otc.ds("AMT").de("FCX").setEnabled(true);       	  // Others Amount
						otc.ds("CUR").de("COD").setEnabled(true);           // Others Currency
					}
					// INV, IFR and DED amount and currency are unlocked in stage 2 whatever the
					// operation or flow.
					inv.ds("AMT").de("FCX").setEnabled(true);             // Invoice Amount
					inv.ds("CUR").de("COD").setEnabled(true);           		// Invoice Currency
					
					ifr.ds("AMT").de("FCX").setEnabled(true);           	// Internal Freight Amount
					ifr.ds("CUR").de("COD").setEnabled(true);           		// Internal Freight Currency
					
					ded.ds("AMT").de("FCX").setEnabled(true);             // Deductions Amount
					ded.ds("CUR").de("COD").setEnabled(true);           		// Deductions Currency
					
					
				}
			}
		}
	}
  // ---------------------------------------------------------------------------------- //  
	private void setDisableAllLines(DataSet inv, DataSet efr, DataSet ifr, DataSet ins, DataSet otc, DataSet ded) {
		// Locks each line as a whole; callers re-enable single fields afterwards.
		inv.setEnabled(false);                                // Invoice
		efr.setEnabled(false);                                // External Freight
		ifr.setEnabled(false);                                // Internal Freight
		ins.setEnabled(false);                                // Insurance
		otc.setEnabled(false);                                // Others
		ded.setEnabled(false);                                // Deductions
		
	}  
	// ---------------------------------------------------------------------------------- //  
	// Copies the global currency codes onto the item lines
	private void copyCurrency(D_asysad sad, DataSet inv, DataSet efr, DataSet ifr, DataSet ins, DataSet otc, DataSet ded) {
		// Pairs each VGS line with the item line of the same code.
		DataSet vgs = sad.ds("VGS");
		copyCurrencyLine(vgs.ds("INV"), inv);
		copyCurrencyLine(vgs.ds("EFR"), efr);
		copyCurrencyLine(vgs.ds("IFR"), ifr);
		copyCurrencyLine(vgs.ds("INS"), ins);
		copyCurrencyLine(vgs.ds("OTC"), otc);
		copyCurrencyLine(vgs.ds("DED"), ded);
	}
	
	/**
	 * When the source code is null, both steps are skipped and the item keeps its own currency.
	 */
	private void copyCurrencyLine(DataSet dsFrom, DataSet dsTo) {
		Object cod = dsFrom.ds("CUR").de("COD").getContent();	
		if(cod != null) {
			dsTo.ds("CUR").de("COD").tryToSetContent(cod);
			dsTo.ds("CUR").de("COD").changeOriginalContent();
		}
	}
	// ---------------------------------------------------------------------------------- //  
	
}
