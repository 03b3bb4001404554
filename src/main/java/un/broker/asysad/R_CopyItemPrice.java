/*
 * Mirrors an item's price field into the same item's VIT/INV/AMT/FCX amount. It acts only for the
 * Query response, Retrieve and New operations, and only when PTY FLW is "I" or "E". Both values
 * are parsed as BigDecimal after their commas are removed.
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWUtil;

public class R_CopyItemPrice extends Rule
{
  private static R_CopyItemPrice sharedInstance = null;

  private R_CopyItemPrice() {
  }

  public static final R_CopyItemPrice sharedInstance() {
    if (null == sharedInstance)
      sharedInstance = new R_CopyItemPrice();
    return sharedInstance;
  }

  public void apply(KernelEvent e)
  {
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();
    if ((sad == null) || 
      (!(sad.getOperationClassName().equals("Query response"))) && (!(sad.getOperationClassName().equals("Retrieve"))) && (!(sad.getOperationClassName().equals("New"))))
    {
      return;
    }
    if (!("I".equals(sad.ds("PTY").de("FLW").getString(""))))
      if (!("E".equals(sad.ds("PTY").de("FLW").getString("")))) {
        return;
      }
    DS_Itm itm = (DS_Itm)d.getSubDocument();
    // An empty field reads as "0". compareTo ignores scale, so "1,000.00" and "1000" count as
    // equal, and no write happens.
    BigDecimal itmPrice = new BigDecimal(AWUtil.removeCommas(d.getString("0").trim()));
    BigDecimal amtFcx = new BigDecimal(AWUtil.removeCommas(itm.ds("VIT").ds("INV").ds("AMT").de("FCX").getString("0").trim()));
    if (itmPrice.compareTo(amtFcx) != 0)
    {
      // The value is written through a double, so the BigDecimal precision is not carried into
      // FCX.
      itm.ds("VIT").ds("INV").ds("AMT").de("FCX").setDouble(itmPrice.doubleValue());
    }
  }
}
