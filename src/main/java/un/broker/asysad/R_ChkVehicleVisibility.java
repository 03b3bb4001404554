/*
 * Forwards any kernel event that carries data to that data's document as a new
 * C_asysad.R_CHK_VEHICLE_VISIBILITY event, and does nothing when the event has no data or the data
 * has no document; shareInstance() returns one shared instance.
 */
package un.broker.asysad;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_ChkVehicleVisibility extends Rule
{
  private static R_ChkVehicleVisibility sharedInstance;

  private R_ChkVehicleVisibility()
  {
  }

  public static final R_ChkVehicleVisibility shareInstance()
  {
    if (sharedInstance == null)
      sharedInstance = new R_ChkVehicleVisibility();
    return sharedInstance;
  }

  public void apply(KernelEvent e)
  {
    if (e.getData() == null)
    {
      return;
    }

    Document doc = e.getData().getDocument();
    if (doc != null)
      doc.fire(new KernelEvent(C_asysad.R_CHK_VEHICLE_VISIBILITY));
  }
}
