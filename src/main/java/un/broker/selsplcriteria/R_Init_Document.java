package un.broker.selsplcriteria;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;

/**
 * Initialisation rule for simplified criteria: stamps the server date, defaults the user's office
 * and administration for a new criterion, and for Modify keeps the stored values in TMP and locks
 * what identifies the criterion. Other operations are read-only.
 */
public class R_Init_Document extends Rule implements C_SelSplCriteria {

	// _________________________________________________________________________
	public void apply(KernelEvent e) {
		// Any failure below leaves WDE as it was, and the rest of the rule still runs.
		D_SelSplCriteria doc = (D_SelSplCriteria) e.getSource();

		// The server date is stamped for every non-empty operation, not only for New and Modify.
		if (!"".equals(doc.getOperationClassName())) {
			try {
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				ServerDate s_date = new ServerDate();
				s_date.initServerDate(doc, e);
				// get the current date
				doc.de(WDE).tryToSetContent(formatter.parse(formatter.format(s_date)));
				// The stamped date becomes the original content of WDE.
				doc.de(WDE).changeOriginalContent();
			} catch (Exception ex) {
			}
		}

		if (doc.getOperationClassName().equals(OC_NEW) || doc.getOperationClassName().equals(OC_HIDDEN_NEW)) {

			// the first office and the first administration authorized to the user are the defaults
			doc.ds(CUO).de(COD).tryToSetContent(
					firstAuthorized(doc, GET_USR_AUTHORIZED_CUOS, USR_AUTHORIZED_CUOS, CUO_SEPARATOR));
			doc.de(ADM).tryToSetContent(
					firstAuthorized(doc, GET_USR_AUTHORIZED_ADM, USR_AUTHORIZED_ADM, ADM_SEPARATOR));

		} else if (doc.getOperationClassName().equals(OC_MODIFY)) {

			// TMP keeps the stored values; TMP.DAT.END is the previous end date that
			// R_ChkValidityDates_OC_Update compares with
			DataSet tmp = doc.ds(TMP);
			// Dotted entries are nested paths; each one is copied to the same path under TMP.
			String[] paths = {COD, NAM, LAN + "." + CLR, LAN + "." + STX, LAN + "." + EXC, ADM, EXP, IMP, DOC, CRI,
					DAT + "." + END};
			for (int i = 0; i < paths.length; i++) {
				tmp.de(paths[i]).tryToSetContent(doc.de(paths[i]).getContent());
			}

			// office, code and start of validity identify the criterion: only the end date may move
			doc.ds(CUO).de(COD).setEnabled(false);
			doc.de(COD).setEnabled(false);
			doc.ds(DAT).de(BEG).setEnabled(false);

		} else {
			// Any other operation opens the document read-only and without asking the user.
			doc.setEnabled(false);
			doc.donotAskUser(true);
		}

		// set original content
		doc.changeOriginalContent();
	}

	/**
	 * The first entry of the list that the middle event answers: null without a result, "" for an
	 * empty list.
	 */
	private static String firstAuthorized(D_SelSplCriteria doc, int event, String field, String separator) {
		// The middle event is sent with an empty data set as its input.
		TransactionEvent te = doc.applyMiddleEvent(event, new DataSet());
		DataSet result = te.getResult();
		if (result == null || result.de(field) == null) {
			return null;
		}
		String list = result.de(field).getString("").trim();
		// The separator is a regular expression for split. With the list " CUO01,CUO02 " and
		// separator "," the result is "CUO01".
		return list.equals("") ? "" : list.split(separator)[0].trim();
	}
}
