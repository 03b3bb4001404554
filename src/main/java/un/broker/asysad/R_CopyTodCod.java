/*
 * Copies the document-level TPT/TOD code and place into every item, addressing items by index from
 * 1 to countDocuments(). When the document code is blank, each item's code and place are instead
 * cleared and re-enabled. sharedInstance() creates one instance on its first call and returns it
 * afterwards.
 */
package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_CopyTodCod extends Rule
{
  private static R_CopyTodCod sharedInstance = null;

  public static final R_CopyTodCod sharedInstance() {
    if (null == sharedInstance)
      sharedInstance = new R_CopyTodCod();
    return sharedInstance;
  }

  public void apply(KernelEvent e)
  {
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();
    boolean isBlank = false;

    KNumberedSubDataSet itm_sds = null;
    DS_Itm itm = null;
    itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
    itm = (DS_Itm)itm_sds.getDocument(1);

    String todCod = sad.ds("TPT").ds("TOD").de("COD").getString("").trim();
    String todPlc = sad.ds("TPT").ds("TOD").de("PLC").getString("").trim();

    // Only the code decides the branch, so a filled place with a blank code is not copied; it is
    // cleared in the items.
    if ("".equals(todCod))
      isBlank = true;
    for (int i = 1; i <= itm_sds.countDocuments(); i++)
    {
      itm = (DS_Itm)itm_sds.getDocument(i);
      if (!(isBlank))
      {
        itm.ds("TPT").ds("TOD").de("COD").setString(todCod);
        itm.ds("TPT").ds("TOD").de("PLC").setString(todPlc);
      }
      else
      {
        itm.ds("TPT").ds("TOD").de("PLC").setString("");
        itm.ds("TPT").ds("TOD").de("PLC").setEnabled(true);
        itm.ds("TPT").ds("TOD").de("COD").setString("");
        itm.ds("TPT").ds("TOD").de("COD").setEnabled(true);
      }
    }
  }
}
