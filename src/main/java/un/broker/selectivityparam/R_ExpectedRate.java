package un.broker.selectivityparam;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

/**
 * Checks the expected rates (RAT.EXP): RED, YEL, BLU and SCA are percentages, RED+YEL+BLU does
 * not exceed 100 and GRE takes the remainder. SCA is not part of the sum.
 */
public class R_ExpectedRate extends Rule implements C_SelectivityParam{

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		
		DataSet exp=e.getData().getDocument().ds(RAT).ds(EXP);
		// empty rates are left to the mandatory rule
		if(exp.de(RED).getContent()==null || exp.de(YEL).getContent()==null || exp.de(BLU).getContent()==null){
			return;
		}
		// Single & checks all three, so each bad rate gets its own error.
		boolean valid = checkRate(exp.de(RED)) & checkRate(exp.de(YEL)) & checkRate(exp.de(BLU));
		if(exp.de(SCA).getContent()!=null){
			// A bad SCA is reported but does not stop the sum or GRE.
			checkRate(exp.de(SCA));
		}
		if(!valid){
			return;
		}
		// For example, RED 20, YEL 30 and BLU 10 sum to 60, which leaves GRE at 40.
		BigDecimal sum = exp.de(RED).getBigDecimal(null).add(exp.de(YEL).getBigDecimal(null)).add(exp.de(BLU).getBigDecimal(null));
		if(sum.compareTo(new BigDecimal(100))>0){
			// The error is set on all three lanes, since any of them may be lowered.
			setError(getList(new MessageDestination[]{exp.de(RED),exp.de(YEL),exp.de(BLU)}),
					"The sum of the expected rates must not exceed 100", KernelEventConstants.DATA_VERIFY);
			// GRE keeps its previous value while the sum is over 100.
			return;
		}
		//___________ the green rate is what the other lanes leave
		exp.de(GRE).tryToSetContent(new BigDecimal(100).subtract(sum).doubleValue());
	}

	// _________________________________________________________________________
	private boolean checkRate(DataField rate) {
		BigDecimal value = rate.getBigDecimal(null);
		if(value==null || value.signum()<0 || value.compareTo(new BigDecimal(100))>0){
			setError(rate, "Rate must be a number from 0 to 100", KernelEventConstants.DATA_VERIFY);
			return false;
		}
		return true;
	}
}
