/*
 * Checks that the terms-of-delivery place and situation stay empty whenever the terms-of-delivery
 * code is empty. apply returns before reading any field when sadUtil.getSADFlow gives 0 or the
 * global property Client.AW.TptTodPlc.CtlTodExi is "OFF". Otherwise it reads code, place and
 * situation as strings, with empty as the default, and runs two independent checks. Each failing
 * check raises a verification error through lng, which wraps the English text as a message of the
 * "un.asybrk" bundle.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Class R_TodExiI: Validate Terms Of Delivery place/situation fields when
 * there is no Terms Of Delivery Code, unless configuration switch Client.AW.TptTodPlc.CtlTodExi is "OFF"
 */
public class R_TodExiI extends Rule
{
	public void apply(KernelEvent e)
	{
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();
		String todCod = "";
		String todPlc = "";
		String todSit = "";
		
		// Both exits come before any field is read, so with flow 0 or the switch set to "OFF" no
		// error can be raised at all.
		if(sadUtil.getSADFlow(sad)==0 ||
		   "OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.TptTodPlc.CtlTodExi")))
		{
			return;
		}
		
		todCod = sad.ds("TPT").ds("TOD").de("COD").getString("");
		todPlc = sad.ds("TPT").ds("TOD").de("PLC").getString("");
		todSit = sad.ds("TPT").ds("TOD").de("SIT").getString("");

		// Terms of delivery place should be empty
		if("".equals(todCod) && !"".equals(todPlc))
		{
			// The same four destinations go into both lists, so the error is attached to the code,
			// the place, the flow and the procedure type fields together.
			setError(getList(new MessageDestination[] {sad.ds("TPT").ds("TOD").de("COD"), 
					 sad.ds("TPT").ds("TOD").de("PLC"), sad.ds("PTY").de("FLW"),
					 sad.ds("IDE").ds("TYP").de("PRC")}),
					 lng("Terms of delivery place should be empty"),
					 getList(new MessageDestination[] {sad.ds("TPT").ds("TOD").de("COD"), 
					 sad.ds("TPT").ds("TOD").de("PLC"), sad.ds("PTY").de("FLW"),
					 sad.ds("IDE").ds("TYP").de("PRC")}), KernelEventConstants.DATA_VERIFY);
		}

		// Terms of delivery situation should be empty
		if("".equals(todCod) && !"".equals(todSit))
		{
			// This check does not depend on the place check, so a document with no code but both
			// place and situation filled gets two errors.
			setError(getList(new MessageDestination[] {sad.ds("TPT").ds("TOD").de("COD"), 
					 sad.ds("TPT").ds("TOD").de("SIT"), sad.ds("PTY").de("FLW"),
					 sad.ds("IDE").ds("TYP").de("PRC")}),
					 lng("Terms of delivery situation should be empty"),
					 getList(new MessageDestination[] {sad.ds("TPT").ds("TOD").de("COD"), 
					 sad.ds("TPT").ds("TOD").de("SIT"), sad.ds("PTY").de("FLW"),
					 sad.ds("IDE").ds("TYP").de("PRC")}), KernelEventConstants.DATA_VERIFY);
		}
	}
	
	private static String lng(String s) {
        return IntlObj.createMessage("un.asybrk", s);
    }
}
