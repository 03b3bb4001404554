/*
 * Checks that the captured branch belongs to the captured bank, unless the ".AW.DecStd.ChkBnk"
 * setting is "N". If both trimmed codes are present, the pair is looked up in UN_BRA_TAB as of the
 * server date, and both fields are flagged when it is not found. A missing property is not "N", so
 * the check still runs. A blank bank code empties the branch; a bank with no branch is left alone.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_BnkBra extends Rule {



	public void apply(KernelEvent e) {
		String braTab = "UN_BRA_TAB";
		DataField d = e.getDataField();
		if("N".equals(GlobalConfigUtilities.getProperty(".AW.DecStd.ChkBnk"))) return;
		D_asysad sad = (D_asysad)d.getDocument();
		String bnkCod = sad.ds("FIN").ds("BNK").de("COD").getString("").trim();
		String braCod = sad.ds("FIN").ds("BNK").de("BRA").getString("").trim();
		if(!("".equals(bnkCod)) && !("".equals(braCod)))
		{
			ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
			ServerDate now = new ServerDate();
			now.initServerDate(sad, e);
			boolean found = verifier.contains(
					braTab, 
					now, 
					new String[] {"BNK_COD" , "BRA_COD"}, 
					new Object[] {bnkCod , braCod});
			if(!found)
			{
				setError(getList(
						new MessageDestination[] {
								sad.ds("FIN").ds("BNK").de("COD"),
								sad.ds("FIN").ds("BNK").de("BRA")}), lng("This is not a branch of the bank captured"));
			}
		}else if("".equals(bnkCod))
		{
			// changeOriginalContent follows setString so that the emptied branch also becomes its
			// original content.
			sad.ds("FIN").ds("BNK").de("BRA").setString("");
			sad.ds("FIN").ds("BNK").de("BRA").changeOriginalContent();
		}
	}
	
	private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
	}
	
	
}
