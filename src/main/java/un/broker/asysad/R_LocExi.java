/*
 * Reports an error when the declared location of goods (TPT.LOC) has no row in UN_SHD_TAB, for
 * documents outside flow 1. The check is skipped for an empty code or when the CtlLocExi property
 * is OFF. The error is attached to the location, flow and procedure fields as a data-verify error.
 */
package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_LocExi extends Rule {
	public void apply(KernelEvent e) {

		String shdTab = "UN_SHD_TAB";
		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();

		// not applied to documents of flow 1
		if (sadUtil.getSADFlow(sad) == 1)
			return;

		String locCod = sad.ds("TPT").de("LOC").getString("");

		if ("".equals(locCod) || "OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.TptLoc.CtlLocExi")))
			return;

		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);

		// The lookup uses the document's WDE date, not the server date, so a location is matched
		// against the repository as of that date.
		Date wdeDate = (Date) sad.ds("PTY").de("WDE").getContent();

		boolean ret = verifier.contains(shdTab, wdeDate, "SHD_COD", locCod);

		if (!ret) {
			setError(getList(new MessageDestination[] { sad.ds("TPT").de("LOC"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }),
					lng("Location of goods does not exist"),
					getList(new MessageDestination[] { sad.ds("TPT").de("LOC"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }), 
					KernelEventConstants.DATA_VERIFY);
		}

	}

	private static String lng(String t) {
		return IntlObj.createMessage("un.asybrk", t);
	}
}
