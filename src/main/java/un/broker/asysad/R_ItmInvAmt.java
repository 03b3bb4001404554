/*
 * Verifies that an item's deductions amount does not exceed its invoice amount. Otherwise it
 * raises a DATA_VERIFY error on the invoice and deduction amount and currency fields. It runs
 * through a single shared instance, and only for fields inside an item whose declaration passes
 * isVal_Wrk(2).
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

public class R_ItmInvAmt extends Rule
{
    private static R_ItmInvAmt sharedInstance = null;

    private R_ItmInvAmt()
    {
       ;
    }

    public static final R_ItmInvAmt sharedInstance()
    {
       if (null == sharedInstance) {
          sharedInstance = new R_ItmInvAmt();
       }
       return sharedInstance;
    }

    public void apply(KernelEvent e)
    {
       DataField d = e.getDataField();

       DS_Itm itm = (DS_Itm)d.getSubDocument();
       if (itm == null) {
          return;
       }
       D_asysad sad = (D_asysad)d.getDocument();

       if ((sad == null) || !sad.isVal_Wrk(2)) {

          return;
       }

       DataSet inv = itm.ds("VIT").ds("INV");
       DataSet ded = itm.ds("VIT").ds("DED");

       // Both NMU amounts are read with BigDecimal.ZERO passed as the fallback; compareTo ignores
       // scale, so 100.00 and 100 count as equal.
       BigDecimal ded_amt =  GlobalConfigUtilities.getBigDecimal(ded.ds("AMT").de("NMU"), "NMU", BigDecimal.ZERO);
       BigDecimal inv_amt =  GlobalConfigUtilities.getBigDecimal(inv.ds("AMT").de("NMU"), "NMU", BigDecimal.ZERO) ;

       // Example: deductions 150 against an invoice of 100 gives 1 and an error, while 100 against
       // 100 gives 0 and passes.
       if(ded_amt.compareTo(inv_amt)> 0){

          MessageDestination md = getList(new MessageDestination[] { inv.ds("AMT").de("FCX"),inv.ds("CUR").de("COD"),ded.ds("AMT").de("FCX"),ded.ds("CUR").de("COD")});
          setError( md ,lng("Item invoice amount must be greater than or equal to item deductions amount"), md , KernelEventConstants.DATA_VERIFY );
       }
    }
    private static String lng(String property) {
       return IntlObj.createMessage("un.asybrk", property);
    }
}
