/*
 * Recomputes the document-level cost (CST) and CIF from the NMU amounts of the six VGS lines
 * whenever a field under VGS triggers it. When the document flow is 1, the cost is also written
 * into GEN VDT. sharedInstance builds a new object on each call, and because the rule keeps no
 * fields, separate instances behave the same.
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWBigDecimal;

// ---------------------------------------------------------------------------------- //  
// --------------------------------- R_VAL_Vgs --------------------------------------- //  
// ---------------------------------------------------------------------------------- //  
public class R_VAL_Vgs                   extends   Rule {
  // ---------------------------------------------------------------------------------- //  
  public      R_VAL_Vgs() {
	  
  }
  // ---------------------------------------------------------------------------------- //  
  public static final R_VAL_Vgs      sharedInstance() {          
		// Returns a fresh instance each call rather than a kept one.
		return new R_VAL_Vgs();		
	} 
  // ---------------------------------------------------------------------------------- //  
  public    void apply(KernelEvent e) {
	  
	   		DataField         d = e.getDataField();
		    D_asysad      	  sad = (D_asysad)		d.getDocument();
		    // The triggering field must sit under VGS; all amounts are read from this ancestor.
		    DataSet           vgs = d.getAncestor("VGS");

			
			// A missing NMU amount is read as zero through the default argument.
			AWBigDecimal amt_inv = new AWBigDecimal
					(vgs.ds("INV").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_efr = new AWBigDecimal
					(vgs.ds("EFR").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_ifr = new AWBigDecimal
					(vgs.ds("IFR").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_ins = new AWBigDecimal
					(vgs.ds("INS").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_otc = new AWBigDecimal
					(vgs.ds("OTC").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			AWBigDecimal amt_ded = new AWBigDecimal
					(vgs.ds("DED").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
			
			BigDecimal   amt_cst = new AWBigDecimal();
			  // The cost is the charges minus deductions, for example 80 - 15 = 65; CIF adds the
			  // invoice, so INV 1000 gives 1065.
			  amt_cst = (amt_efr.add(amt_ifr.add(amt_ins.add(amt_otc)))).subtract(amt_ded);
			BigDecimal   amt_cif = new AWBigDecimal();
			  amt_cif = amt_inv.add(amt_efr.add(amt_ifr.add(amt_ins.add(amt_otc)))).subtract(amt_ded);			
			
			vgs.de("CST").setDouble(amt_cst.doubleValue());
			vgs.de("CST").changeOriginalContent();
		
			// VDT receives the cost, not CIF, and only when getSADFlow returns 1; other flows
			// leave VDT as it is.
			if(sadUtil.getSADFlow(sad) == 1) {
				sad.ds("GEN").de("VDT").tryToSetContent(amt_cst.doubleValue());
				sad.ds("GEN").de("VDT").changeOriginalContent();
			}
			
			vgs.de("CIF").setDouble(amt_cif.doubleValue());
			vgs.de("CIF").changeOriginalContent();
		 
	}
  // ---------------------------------------------------------------------------------- //    
}
