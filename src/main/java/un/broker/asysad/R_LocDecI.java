/*
 * Performs the same declarant-versus-location check for documents outside flow 0. The
 * configuration switch is tested before any field is read. Both verifier lookups use the
 * document's WDE date, where R_LocDec uses the server date for the declarant lookup. An error is
 * raised when the location's SHD_PUB in UN_SHD_TAB is "0" and UN_SHD_DEC holds no row for the
 * location and declarant pair.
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

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * R_LocDecI
 * 
 * This rule checks if the declarant identification is valid for the location
 * code.
 */
public class R_LocDecI extends Rule {

	public void apply(KernelEvent e) {

		String shdDec = "UN_SHD_DEC";
		String shdTab = "UN_SHD_TAB";

		DataField d = e.getDataField();
		D_asysad sad = (D_asysad) d.getDocument();

		// not applied to documents of flow 0
		if (sadUtil.getSADFlow(sad) == 0)
			return;

		// The CtlLocDec property is shared with the flow 1 rule, so turning it OFF disables both
		// variants.
		if("OFF".equals(GlobalConfigUtilities.getProperty(sad, "Client.AW.TptLoc.CtlLocDec")))
		return;
		
		String locCod = sad.ds("TPT").de("LOC").getString("");
		String decCod = sad.ds("DEC").de("COD").getString("");

		if ("".equals(locCod) ||
												"".equals(decCod))
		return;

		String shdPub = "";

		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		
		// WDE is read once here for the pair lookup and read again for the location lookup, so
		// both lookups use the same date.
		Date effectiveDate = (Date) sad.ds("PTY").de("WDE").getContent();

		boolean decExist = verifier.contains(shdDec, effectiveDate, new String[] { "SHD_COD", "DEC_COD" }, new Object[] { locCod, decCod });

		Iterator it = verifier.find(shdTab, (Date) sad.ds("PTY").de("WDE").getContent(), "SHD_PUB", "SHD_COD", locCod);

		// the declarant check only applies when SHD_PUB is "0"
		if (it.hasNext())
			shdPub = (String) it.next();

		// release the iterator
		if (it != null)
			verifier.closeIterator(it);

		// Example: SHD_PUB "0" with no UN_SHD_DEC row raises the error. SHD_PUB "1", or a location
		// missing from UN_SHD_TAB, raises none.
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
