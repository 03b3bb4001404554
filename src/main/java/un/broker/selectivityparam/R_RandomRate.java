package un.broker.selectivityparam;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Checks the random rates (RAT.RDM): RED, YEL and BLU are percentages.
 */
public class R_RandomRate extends Rule implements C_SelectivityParam{

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		
		DataSet rdm=e.getData().getDocument().ds(RAT).ds(RDM);
		// Each lane is checked on its own, so all errors show; random rates have no sum limit.
		checkRate(rdm.de(RED));
		checkRate(rdm.de(YEL));
		checkRate(rdm.de(BLU));
	}

	// _________________________________________________________________________
	private void checkRate(DataField rate) {
		// an empty rate is left to the mandatory rule
		if(rate.getContent()==null){
			return;
		}
		BigDecimal value = rate.getBigDecimal(null);
		// Both 0 and 100 are accepted.
		if(value==null || value.signum()<0 || value.compareTo(new BigDecimal(100))>0){
			setError(rate, "Rate must be a number from 0 to 100", KernelEventConstants.DATA_VERIFY);
		}
	}
}
