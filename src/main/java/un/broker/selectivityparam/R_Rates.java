package un.broker.selectivityparam;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

/**
 * Checks the two rate groups together: the random rate of a lane does not exceed its expected rate.
 */
public class R_Rates extends Rule implements C_SelectivityParam{

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		
		DataSet rat=e.getData().getDocument().ds(RAT);
		String[] lanes = {RED, YEL, BLU};
		for(int i=0;i<lanes.length;i++){
			// empty or wrong rates are reported by the other rules
			BigDecimal expected = rat.ds(EXP).de(lanes[i]).getBigDecimal(null);
			BigDecimal random = rat.ds(RDM).de(lanes[i]).getBigDecimal(null);
			// An equal rate is accepted; for example, expected 20 with random 25 is flagged.
			if(expected!=null && random!=null && random.compareTo(expected)>0){
				// The error is set on both fields, as either may be changed to fix it.
				setError(getList(new MessageDestination[]{rat.ds(RDM).de(lanes[i]),rat.ds(EXP).de(lanes[i])}),
						"Random rate must not exceed the expected rate", KernelEventConstants.DATA_VERIFY);
			}
		}
	}
}
