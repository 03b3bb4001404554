/*
 * Keeps two checkbox pairs opposite on DATA_VERIFY: EXP against IMP, and TYP.NOR against TYP.MIN.
 * The partner is always set to the opposite of the box that changed. The NOR/MIN pair also drives
 * WGT.DCL and WGT.ITM, which are enabled when NOR ends up ticked and disabled and nulled when MIN
 * does.
 */
package un.broker.selectivityparam;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_CheckBoxGroup  extends Rule implements C_SelectivityParam{

	/**
	 * Used as a rule to the checkbox containing which allows the update of
	 * incompatible checkbox.
	 * 
	 */
	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		
		Document doc=e.getData().getDocument();
		
		//___________ this is for the checkBox Export and Import
		if(e.getDataField()==doc.de(EXP)){
			if(doc.de(EXP).getBoolean(false)){
				doc.de(IMP).tryToSetContent(false);
			} else {
					doc.de(IMP).tryToSetContent(true);
			}
		}else						
			if(e.getDataField()==doc.de(IMP)){
				if(doc.de(IMP).getBoolean(false)){
					doc.de(EXP).tryToSetContent(false);
				} else {
						doc.de(EXP).tryToSetContent(true);
				}
			}
			//___________ This is for the NOR and MIN checkBox
			else
				if(e.getDataField()==doc.ds(TYP).de(NOR)){
					if(doc.ds(TYP).de(NOR).getBoolean(false)){
						doc.ds(TYP).de(MIN).tryToSetContent(false);
						doc.ds(WGT).de(DCL).setEnabled(true);
						doc.ds(WGT).de(ITM).setEnabled(true);
					} else {
							doc.ds(TYP).de(MIN).tryToSetContent(true);
							 // Disabling alone would keep the old weights, so both are also set to
							 // null whenever NOR ends up unticked.
							 doc.ds(WGT).de(DCL).setEnabled(false);
							 doc.ds(WGT).de(ITM).setEnabled(false);
							 doc.ds(WGT).de(DCL).tryToSetContentNull();
							 doc.ds(WGT).de(ITM).tryToSetContentNull();
					}
				}else
					if(e.getDataField()==doc.ds(TYP).de(MIN)){
						if(doc.ds(TYP).de(MIN).getBoolean(false)){
							doc.ds(TYP).de(NOR).tryToSetContent(false);
							 doc.ds(WGT).de(DCL).setEnabled(false);
							 doc.ds(WGT).de(ITM).setEnabled(false);
							 doc.ds(WGT).de(DCL).tryToSetContentNull();
							 doc.ds(WGT).de(ITM).tryToSetContentNull();
						} else {
								doc.ds(TYP).de(NOR).tryToSetContent(true);
								doc.ds(WGT).de(DCL).setEnabled(true);
								 doc.ds(WGT).de(ITM).setEnabled(true);
						}
					}
		return;


	}//end of the apply method

}
