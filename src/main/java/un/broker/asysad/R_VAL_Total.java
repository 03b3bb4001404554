/*
 * Totals item valuation data into the document's VGS data set. An instance is bound to one
 * document, whose ITM numbered sub data set it caches at construction. In stage 0 it sums only the
 * items' gross weights. In stage 1 it writes nothing. In stage 2 it sums the six NMU amounts and
 * the gross weight over all items, writes each amount total into both the NMU and FCX fields of
 * VGS, and then sets the document cost and CIF. The itm field serves as the loop cursor across
 * calls.
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWBigDecimal;

// ---------------------------------------------------------------------------------- //  
// --------------------------------- R_VAL_Total -------------------------------------- //  
// ---------------------------------------------------------------------------------- //  
public class R_VAL_Total             extends     Rule  {
  // ---------------------------------------------------------------------------------- //  
  public      R_VAL_Total(D_asysad sad) {
	  // The document and its ITM sub data set are fixed here, so every apply call iterates this
	  // same sub data set.
	  this.sad = sad;
	  itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
  }
  // ---------------------------------------------------------------------------------- //  
  public    void apply(KernelEvent e) {
	  
	  // Stage 0 totals only the gross weight.
	  if (sad.isVal_Wrk(0)) {
		  // -------------------------------------------------------------------------------  //		  
		  DataSet           vgs = sad.ds("VGS");

		  BigDecimal        wgt_grs = new AWBigDecimal();

		  // Items are numbered from 1 to countDocuments inclusive; with no items the loop is
		  // skipped and the total stays 0.
		  for (int i=1;i<=itm_sds.countDocuments();i++) {
			  itm = (DS_Itm) itm_sds.getDocument(i);			  
			  DataSet           vit = itm.ds("VIT");
			  
			  // A missing item weight is read as zero.
			  wgt_grs = wgt_grs.add
			    (new AWBigDecimal
				   (vit.ds("WGT").de("GRS").getBigDecimal(BigDecimal.ZERO), "WGT"));
			  
		  }
		  vgs.ds("WGT").de("GRS").setDouble(wgt_grs.doubleValue());
		  	  
	  }
	  // Stage 1 fetches VGS but writes nothing to it.
	  if (sad.isVal_Wrk(1)) {

		  DataSet           vgs = sad.ds("VGS");
		    
	  } 
	  if (sad.isVal_Wrk(2)) {

		  DataSet           vgs = sad.ds("VGS");
		  
		
		  // Amounts Local
		  BigDecimal        amt_inv = new AWBigDecimal();
		  BigDecimal        amt_efr = new AWBigDecimal();
		  BigDecimal        amt_ifr = new AWBigDecimal();
		  BigDecimal        amt_ins = new AWBigDecimal();
		  BigDecimal        amt_otc = new AWBigDecimal();		  
		  BigDecimal        amt_ded = new AWBigDecimal();
		  
		  BigDecimal        wgt_grs = new AWBigDecimal();
		  
		  // Each item adds its six line amounts and its weight; missing values are read as zero.
		  for (int i=1;i<=itm_sds.countDocuments();i++) {
			  itm = (DS_Itm) itm_sds.getDocument(i);			  
			  DataSet           vit = itm.ds("VIT");

			  amt_inv = amt_inv.add
				(new AWBigDecimal
				   (vit.ds("INV").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU"));
			  amt_efr = amt_efr.add
				(new AWBigDecimal
				   (vit.ds("EFR").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU"));
			  amt_ifr = amt_ifr.add
				(new AWBigDecimal
				   (vit.ds("IFR").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU"));
			  amt_ins = amt_ins.add
				(new AWBigDecimal
				   (vit.ds("INS").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU"));
			  amt_otc = amt_otc.add
				(new AWBigDecimal
				   (vit.ds("OTC").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU"));			  
			  amt_ded = amt_ded.add
				(new AWBigDecimal
				   (vit.ds("DED").ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU"));
			  wgt_grs = wgt_grs.add
				(new AWBigDecimal(vit.ds("WGT").de("GRS").getBigDecimal(BigDecimal.ZERO), "WGT"));
			  
			  
		  }
		  
		  // The NMU totals are written first, each followed by changeOriginalContent on that
		  // field.
		  vgs.ds("INV").ds("AMT").de("NMU").setDouble(amt_inv.doubleValue());
		  vgs.ds("INV").ds("AMT").de("NMU").changeOriginalContent();
		  vgs.ds("EFR").ds("AMT").de("NMU").setDouble(amt_efr.doubleValue());
		  vgs.ds("EFR").ds("AMT").de("NMU").changeOriginalContent();
		  vgs.ds("IFR").ds("AMT").de("NMU").setDouble(amt_ifr.doubleValue());
		  vgs.ds("IFR").ds("AMT").de("NMU").changeOriginalContent();
		  vgs.ds("INS").ds("AMT").de("NMU").setDouble(amt_ins.doubleValue());
		  vgs.ds("INS").ds("AMT").de("NMU").changeOriginalContent();
		  vgs.ds("OTC").ds("AMT").de("NMU").setDouble(amt_otc.doubleValue());
		  vgs.ds("OTC").ds("AMT").de("NMU").changeOriginalContent();
		  vgs.ds("DED").ds("AMT").de("NMU").setDouble(amt_ded.doubleValue());
		  vgs.ds("DED").ds("AMT").de("NMU").changeOriginalContent();
		  
		  // The same sums also go into the FCX fields, so in stage 2 VGS FCX equals VGS NMU;
		  // R_VAL_SetWrkItm compares these FCX totals with zero.
		  vgs.ds("INV").ds("AMT").de("FCX").setDouble(amt_inv.doubleValue());
		  vgs.ds("INV").ds("AMT").de("FCX").changeOriginalContent();
		  vgs.ds("EFR").ds("AMT").de("FCX").setDouble(amt_efr.doubleValue());
		  vgs.ds("EFR").ds("AMT").de("FCX").changeOriginalContent();
		  vgs.ds("IFR").ds("AMT").de("FCX").setDouble(amt_ifr.doubleValue());
		  vgs.ds("IFR").ds("AMT").de("FCX").changeOriginalContent();
		  vgs.ds("INS").ds("AMT").de("FCX").setDouble(amt_ins.doubleValue());
		  vgs.ds("INS").ds("AMT").de("FCX").changeOriginalContent();
		  vgs.ds("OTC").ds("AMT").de("FCX").setDouble(amt_otc.doubleValue());
		  vgs.ds("OTC").ds("AMT").de("FCX").changeOriginalContent();
		  vgs.ds("DED").ds("AMT").de("FCX").setDouble(amt_ded.doubleValue());
		  vgs.ds("DED").ds("AMT").de("FCX").changeOriginalContent();
		  vgs.ds("WGT").de("GRS").setDouble(wgt_grs.doubleValue());
		  
		  // As in the item rule and R_VAL_Vgs, the cost subtracts deductions: with charges 80 and
		  // deductions 15 it gives 65.
		  double amt_cst = amt_efr.doubleValue() + amt_ifr.doubleValue() +
					       amt_ins.doubleValue() + amt_otc.doubleValue() - amt_ded.doubleValue();
		  // CIF adds the invoice total to the cost terms; with invoice 1000 and the figures above
		  // it gives 1065.
		  double amt_cif = amt_inv.doubleValue() + amt_efr.doubleValue() + amt_ifr.doubleValue() +
					       amt_ins.doubleValue() + amt_otc.doubleValue() - amt_ded.doubleValue();
		  
		  vgs.de("CST").setDouble(amt_cst);
		  vgs.de("CIF").setDouble(amt_cif);
		  
		  // Called once on the whole VGS data set after all writes, including CST, CIF and weight.
		  vgs.changeOriginalContent();
		  
	 } 
	  
  }
  //  ---------------------------------------------------------------  //

  //  ---------------------------------------------------------------  //
  private     D_asysad          sad = null;
  /**
   * Set once from the document's ITM in the constructor.
   */
  private     KNumberedSubDataSet      itm_sds = null;
  /**
   * Holds the last item visited by a loop; it carries no meaning between calls.
   */
  private     DS_Itm            itm = null;
  //  ---------------------------------------------------------------  //
  // ---------------------------------------------------------------------------------- //  
}
