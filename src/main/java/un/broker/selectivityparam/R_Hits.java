package un.broker.selectivityparam;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Checks the hit activation values (HIT): RED, YEL and BLU are numbers, 0 or more.
 */
public class R_Hits extends Rule implements C_SelectivityParam{

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		
		DataSet hit=e.getData().getDocument().ds(HIT);
		// GRE is not checked here.
		String[] lanes = {RED, YEL, BLU};
		for(int i=0;i<lanes.length;i++){
			DataField f = hit.de(lanes[i]);
			// an empty value is left to the mandatory rule
			if(f.getContent()==null){
				continue;
			}
			// Content that is not a number reads as null and is reported.
			BigDecimal value = f.getBigDecimal(null);
			if(value==null || value.signum()<0){
				setError(f, "Hit value must be a number, 0 or more", KernelEventConstants.DATA_VERIFY);
			}
		}
	}
}
