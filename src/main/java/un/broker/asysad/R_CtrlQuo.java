/*
 * Checks the quota code of the item that owns the triggering field. After trimming, a non-empty
 * value must exist in UN_QUO_TAB at the document's WDE date, or the item's QUO field gets an
 * error. The item comes from the field's subdocument, and the date comes from the main document.
 */
package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CtrlQuo extends Rule
{
  public void apply(KernelEvent e)
  {
    String quoTab = "UN_QUO_TAB";
    DataField d = e.getDataField();
    DataSet itm = d.getSubDocument();
    D_asysad sad = (D_asysad)d.getDocument();
    String quota = itm.ds("TAR").de("QUO").getString("").trim();
    if ("".equals(quota))
      return;
    ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
    Date wde = (Date)sad.ds("PTY").de("WDE").getContent();
    boolean found = verifier.contains(quoTab, wde, "QUO_COD", quota);
    if (!(found))
      setError(itm.ds("TAR").de("QUO"), lng("Quota code not found"));
  }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
