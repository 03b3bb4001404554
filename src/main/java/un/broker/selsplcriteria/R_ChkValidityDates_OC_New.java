package un.broker.selsplcriteria;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.Global;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;

/**
 * When creating a new criteria, the check consists in checking the validity
 * dates : beg>=currentdate, end>beg, and no overlap with an existing criteria.
 *
 */
public class R_ChkValidityDates_OC_New extends Rule {

    /*
     * (non-Javadoc)
     *
     * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
     */
    @Override
    public void apply(KernelEvent e) {
        // The rule is attached to BEG, END, COD and CUO.COD, so it runs again whenever any of
        // those fields changes.
        Date todaysDate = null;

        // Get the datafield
        DataField d = e.getDataField();

        // Get the document
        D_SelSplCriteria doc = (D_SelSplCriteria) d.getDocument();
        if (doc == null) {
            return;
        }

        // Load operation class name
        if (!doc.getOperationClassName().equals(C_SelSplCriteria.OC_NEW)) {
            // Only OC_NEW is checked; modifications go through R_ChkValidityDates_OC_Update.
            return;
        }

        // Formatting and then parsing with "dd/MM/yyyy" removes the time of day, so 14:30 today
        // becomes midnight today.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        // Get the current date
        ServerDate s_date = new ServerDate("Date&Time");
        s_date.initServerDate(doc, e);

        // Formats the ServerDate object itself as a Date.
        String todaysDateString = formatter.format(s_date);

        try {
            // If parsing fails, the rule ends silently and no check is made.
            todaysDate = formatter.parse(todaysDateString);
        } catch (Exception ex) {
            // omit exception
            return;
        }

        // ****************************************************************
        // fix the error in the start date :Start date should be >= today
        // ****************************************************************
        // get the validity dates in the document
        DataSet dat = doc.ds(C_SelSplCriteria.DAT);
        Date validFromDate = (Date) dat.de(C_SelSplCriteria.BEG).getContent();
        Date validToDate = (Date) dat.de(C_SelSplCriteria.END).getContent();

        // Without a start date nothing is checked, including the overlap test.
        if (validFromDate == null) {
            return;
        }

        // valid from date should be >= to the current one .
        if (validFromDate.before(todaysDate)) {
            setError(dat.de(C_SelSplCriteria.BEG),
                    lng("Start of validity should be at least today's date"),
                    KernelEventConstants.DATA_VERIFY);
            return;
        }

        // ***************************************************
        // fix the error in the end date : end should be > beg
        // ***************************************************

        if (validToDate != null && !validToDate.after(validFromDate)) {
            setError(getList(new MessageDestination[]{dat.de(C_SelSplCriteria.END), dat.de(C_SelSplCriteria.BEG)}),
                    lng("End date must be after start date"), KernelEventConstants.DATA_VERIFY);
            return;
        }

        // ********************************************************************
        // fix the error : The same criteria code with overlapping validities
        // ********************************************************************
        if (Global.isClient() || Global.isApplet()) {
            // nothing to check without a criteria code
            if ("".equals(doc.de(C_SelSplCriteria.COD).getString("").trim())) {
                // The overlap check needs a criteria code, so it is skipped while the code is
                // blank.
                return;
            }

            // Builds a small dataset holding only the fields the CHK_OFFICE request reads.
            DataSet source = new DataSet();

            DataSet cuo = source.seg(C_SelSplCriteria.CUO);

            source.add(C_SelSplCriteria.COD);
            cuo.add(C_SelSplCriteria.COD);
            cuo.add(C_SelSplCriteria.NAM);

            DataSet datSeg = source.seg(C_SelSplCriteria.DAT);
            datSeg.add(C_SelSplCriteria.BEG);
            datSeg.add(C_SelSplCriteria.END);

            source.ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD).tryToSetContent(
                    doc.ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD).getContent());

            source.ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.NAM).tryToSetContent(
                    doc.ds(C_SelSplCriteria.CUO).de(C_SelSplCriteria.NAM).getContent());

            source.de(C_SelSplCriteria.COD).tryToSetContent(doc.de(C_SelSplCriteria.COD).getContent());

            source.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.BEG).tryToSetContent(
                    doc.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.BEG).getContent());
            source.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).tryToSetContent(
                    doc.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END).getContent());

            // CHK_OFFICE is 1074.
            TransactionEvent te = doc.applyMiddleEvent(C_SelSplCriteria.CHK_OFFICE, source);

            // Server exception or no result from the server side
            if (te.getException() != null || te.getResult() == null) {
                // The message text names a different class path from this one.
                setError(doc.de(C_SelSplCriteria.COD),
                        "System error: Server exception in rule " + "un.accounts.MngCreAcc."
                        + "R_ChkValidityDates_OC_New", e);

                return;
            }

            DataSet result = te.getResult();
            // Only ERR equal to "1" means an overlap; any other value is accepted.
            if (result.de(C_SelSplCriteria.ERR) != null
                    && "1".equals(result.de(C_SelSplCriteria.ERR).getString("").trim())) {
                setError(getList(new MessageDestination[]{doc.de(C_SelSplCriteria.COD), doc.ds(C_SelSplCriteria.DAT).de(
                        C_SelSplCriteria.BEG), doc.ds(C_SelSplCriteria.DAT).de(C_SelSplCriteria.END), doc.ds(
                        C_SelSplCriteria.CUO).de(C_SelSplCriteria.COD), doc.ds(C_SelSplCriteria.CUO).de(
                        C_SelSplCriteria.NAM)}),
                        lng("Office and Code overlaps with existing one"), KernelEventConstants.DATA_VERIFY);
            }
        }
    }

    /**
     * @param key
     * @return String
     */
    private static String lng(final String key) {
        return IntlObj.createMessage("un.asybrk", key);
    }
}
