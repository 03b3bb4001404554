/*
 * Checks that the declared declarant may use the declared location of goods, for documents outside
 * flow 1. It reads the location (TPT.LOC) and declarant (DEC.COD) codes, then makes two verifier
 * lookups: whether the pair is registered in UN_SHD_DEC, and the SHD_PUB value of the location in
 * UN_SHD_TAB. An error is raised only when SHD_PUB is "0" and the pair is not registered.
 */
package un.broker.asysad;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_LocDec extends Rule {

	public void apply(KernelEvent e) {

		String shdDec = "UN_SHD_DEC";
		String shdTab = "UN_SHD_TAB";

		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();

		// not applied to documents of flow 1
		if (sadUtil.getSADFlow(sad) == 1)
			return;

		String locCod = sad.ds("TPT").de("LOC").getString("");
		String decCod = sad.ds("DEC").de("COD").getString("");

		// Empty codes leave nothing to match, so incomplete input raises no error, and the OFF
		// setting disables the whole check.
		if ("".equals(locCod) ||
				"".equals(decCod) ||
				"OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.TptLoc.CtlLocDec")))
			return;

		String shdPub = "";

		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		
		// The server date, built from the document and the event, is used only for the declarant
		// lookup; the location lookup below uses the WDE date.
		ServerDate effectiveDate = new ServerDate();
		effectiveDate.initServerDate(sad, e);

		boolean decExist = verifier.contains(shdDec, effectiveDate, new String[] { "SHD_COD", "DEC_COD" }, new Object[] { locCod, decCod });

		// Only the first row's SHD_PUB is read, and a location with no row leaves shdPub empty, so
		// no error follows.
		Iterator it = verifier.find(shdTab, (Date) sad.ds("PTY").de("WDE").getContent(), "SHD_PUB", "SHD_COD", locCod);

		// the declarant check only applies when SHD_PUB is "0"
		if (it.hasNext())
			shdPub = (String) it.next();

		// release the iterator
		if (it != null)
			verifier.closeIterator(it);

		if ("0".equals(shdPub) && !decExist) {
			setError(
					getList(new MessageDestination[] { sad.ds("TPT").de("LOC"), sad.ds("DEC").de("COD"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }),
					lng("Location of goods and declarant incompatible"),
					getList(new MessageDestination[] { sad.ds("TPT").de("LOC"), sad.ds("DEC").de("COD"), sad.ds("PTY").de("FLW"), sad.ds("IDE").ds("TYP").de("PRC") }),
					KernelEventConstants.DATA_VERIFY); 
		}
	}

	private static String lng(String t) {
		return IntlObj.createMessage("un.asybrk", t);
	}
}
