package un.broker.selsplcriteria;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.util.calendar.DateValue;

import un.broker.sharedUtils.ServerDate;
import un.kernel.util.AWError;

/**
 * When updating a criteria, the check consists in checking the end date >
 * beg date.
 *
 */
public class R_ChkValidityDates_OC_Update extends Rule implements AWError {

    /*
     * (non-Javadoc)
     *
     * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
     */
    @Override
    public void apply(KernelEvent e) {
        // Fires only for OC_MODIFY and only when the field is enabled.
        Date todaysDate = null;

        // Get the datafield
        DataField d = e.getDataField();

        // Get the document
        D_SelSplCriteria doc = (D_SelSplCriteria) d.getDocument();
        if (doc == null) {
            return;
        }

        // Don't continue if the datafield not enabled
        if (!d.isEnabled()) {
            return;
        }

        // Load operation class name
        if (!doc.getOperationClassName().equals(C_SelSplCriteria.OC_MODIFY)) {
            return;
        }

        // if dataSet and temporary data 'end' is null ... don't check
        // otherwise, check
        if (doc.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent() == null
                && doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent() == null) {
            // No end date, either before or now, means there is nothing to check.
            return;
        }

        // dataSet and temporary data are set
        if (doc.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent() != null
                && doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent() != null) {
            // DataSet and temporary content datafields are set
            // the same => don't perform any check
            if (((DateValue) doc.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent()).equals(
                    (DateValue) doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.DAT).de(
                            C_SelSplCriteria.END).getContent())) {
                // If the end date is unchanged, all further checks are skipped.
                return;
            }
        }

        // Formatting and then parsing removes the time of day, giving a midnight date to compare
        // against.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        // Get the current date
        ServerDate s_date = new ServerDate("Date&Time");
        s_date.initServerDate(doc, e);

        String todaysDateString = formatter.format(s_date);

        try {
            // If parsing fails, the rule ends and no check is made.
            todaysDate = formatter.parse(todaysDateString);
        } catch (Exception ex) {
            // omit exception
            return;
        }

        // ***********************************************************
        // fix the error : the end date should be > the start date
        // ***********************************************************

        // get the validity dates in the document
        DataSet dat = doc.ds(C_SelSplCriteria.DAT);
        Date validFromDate = (Date) dat.de(C_SelSplCriteria.BEG).getContent();
        Date validToDate = (Date) dat.de(C_SelSplCriteria.END).getContent();

        // It won't be possible to undefine an end date
        if (validToDate == null && (Date) doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.DAT).de(
                C_SelSplCriteria.END).getContent() != null) {
            // An end date that was set before cannot be cleared.
            setError(dat.de(C_SelSplCriteria.END), genErrorFromServer2[25],
                    KernelEventConstants.DATA_VERIFY);
            return;
        }

        // An open-ended period that stays open needs no further checks.
        if (validToDate == null) {
            return;
        }
        // the end date should not be after the previous end date
        if ((Date) doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.DAT).de(
                C_SelSplCriteria.END).getContent() != null && validToDate.after(
                (Date) doc.ds(C_SelSplCriteria.TMP).ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent())) {
            // The end date may be brought earlier but never pushed later than before.
            setError(dat.de(C_SelSplCriteria.END), genErrorFromServer2[25],
                    KernelEventConstants.DATA_VERIFY);
            return;
        }
        // valid to date should be > the start date .
        if (validFromDate != null && !validToDate.after(validFromDate)) {
            setError(dat.de(C_SelSplCriteria.END),
                    lng("End date must be after start date"),
                    KernelEventConstants.DATA_VERIFY);
            return;
        }

        // valid to date should be > today
        if (!validToDate.after(todaysDate)) {
            setError(dat.de(C_SelSplCriteria.END),
                    genErrorFromServer2[19],
                    KernelEventConstants.DATA_VERIFY);
            return;
        }

    }

    /**
     * @param key
     * @return String
     */
    private static String lng(final String key) {
        // Uses the "un.asybrk" bundle, like the other classes.
        return IntlObj.createMessage("un.asybrk", key);
    }
}
