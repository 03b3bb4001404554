/*
 * Recomputes an item's cost (CST), CIF and STV from the NMU amounts of the six lines in its VIT
 * data set. The rule is triggered on a field inside VIT and only acts for the operations Query
 * response, Retrieve and New. CIF is the cost plus the invoice amount, and STV is CIF scaled by
 * the ADJ rate when that rate is positive. One lazily created instance is shared.
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWBigDecimal;

// ---------------------------------------------------------------------------------- //  
// ---------------------------------- R_VAL_Stv --------------------------------------- //  
// ---------------------------------------------------------------------------------- //  
public class R_VAL_Stv                 extends   Rule {
//  =================================================================== //
	private static R_VAL_Stv      sharedInstance = null;
  // ---------------------------------------------------------------------------------- //  
  private R_VAL_Stv() {}
  // ---------------------------------------------------------------------------------- //  
  //  ---------------------------------------------------------------  //
  public  static final R_VAL_Stv      sharedInstance() {             // 
	  // The first call creates the instance and later calls reuse it.
	  if (null == sharedInstance) {                                    //
		  sharedInstance = new R_VAL_Stv();              //
	  }                                                                //
	  return sharedInstance;                                           //
  }  
  // ---------------------------------------------------------------------------------- //  
  public    void apply(KernelEvent e) {
	    DataField         d = e.getDataField();
	    D_asysad      	  sad = (D_asysad) d.getDocument();
	    
	    // The triggering field must sit under VIT, since every read and write below goes through
	    // this ancestor.
	    DataSet           vit = d.getAncestor("VIT");
	    // For other operation classes, CST, CIF and STV keep their current values.
	    if(	sad.getOperationClassName().equals("Query response") ||
			sad.getOperationClassName().equals("Retrieve") ||
			sad.getOperationClassName().equals("New")) {
			// A missing NMU amount is read as zero through the default argument.
			AWBigDecimal amt_inv = new AWBigDecimal
					(vit.ds("INV").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_efr = new AWBigDecimal
					(vit.ds("EFR").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_ifr = new AWBigDecimal
					(vit.ds("IFR").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_ins = new AWBigDecimal
					(vit.ds("INS").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_otc = new AWBigDecimal
					(vit.ds("OTC").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_ded = new AWBigDecimal
					(vit.ds("DED").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
// Cost	    
			BigDecimal   amt_cst = new AWBigDecimal();
			// The cost adds the four charges and subtracts deductions. For example, EFR 50, IFR
			// 10, INS 5, OTC 15 and DED 5 give 75.
			amt_cst =    (amt_efr.add(amt_ifr.add(amt_ins.add(amt_otc)))).subtract(amt_ded);
// CIF 
			BigDecimal   amt_cif = new AWBigDecimal();
			// CIF adds the invoice to the same terms; with INV 1000 and the figures above it gives
			// 1075.
			amt_cif =    amt_inv.add(amt_efr.add(amt_ifr.add(amt_ins.add(amt_otc)))).subtract(amt_ded);
			
			vit.de("CST").setBigDecimal(amt_cst);
			vit.de("CST").changeOriginalContent();
			vit.de("CIF").setBigDecimal(amt_cif);
			vit.de("CIF").changeOriginalContent();

			// STV starts from CIF, passed through its double value and rebuilt from that value's
			// string form.
			BigDecimal amt_stv = new BigDecimal    ("" + amt_cif.doubleValue());    
			BigDecimal adj_rat = new AWBigDecimal
					(vit.de("ADJ").getBigDecimal(BigDecimal.ZERO), "ADJRAT");
			
			// The ADJ rate scales STV only when it is above zero. For example, CIF 1075 with ADJ
			// 1.1 gives 1182.5, while ADJ 0 leaves STV equal to CIF.
			if(adj_rat.doubleValue() > 0) {
				amt_stv = amt_stv.multiply(adj_rat);
			}
			
			vit.de("STV").setBigDecimal(amt_stv);
			vit.de("STV").changeOriginalContent();
			
		}
	}
  //  ---------------------------------------------------------------  //
  // ---------------------------------------------------------------------------------- //  
}
