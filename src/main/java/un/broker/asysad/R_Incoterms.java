/*
 * Runs on a field event of the declaration and walks the item rows from 1 to countDocuments
 * through at(i), so item numbering starts at 1; empty items keep their own values.
 */
package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

// Copies the header delivery terms code and place into every non-empty item
public class R_Incoterms extends Rule
{

  public void apply(KernelEvent e)
  {
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();
    KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
    for (int i=1; i<=itm_sds.countDocuments(); i++)
    {
			DS_Itm itm = (DS_Itm)itm_sds.at(i);
      if (!itm.isEmpty())
      {
        itm.ds("TPT").ds("TOD").de("COD").tryToSetContent(sad.ds("TPT").ds("TOD").de("COD").getContent());
        itm.ds("TPT").ds("TOD").de("PLC").tryToSetContent(sad.ds("TPT").ds("TOD").de("PLC").getContent());
      }
    }
  }
}
