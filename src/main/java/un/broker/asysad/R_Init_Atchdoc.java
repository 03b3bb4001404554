/*
 * Reacts to a kernel event by casting its data to DS_Atchdoc when it is one.
 */
package un.broker.asysad;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Init_Atchdoc extends Rule implements C_asysad
{
    public void apply(KernelEvent e)
    {
 	if ( (e.getData()) instanceof DS_Atchdoc)
 	{
 		DS_Atchdoc data = (DS_Atchdoc)e.getData();
 	}
    }
}
