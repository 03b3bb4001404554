/*
 * Recalculates every tax on a declaration data set and rebuilds its duty, fee, guarantee and
 * per-code tax summary totals. verifyDOM does the work in a fixed order. It copies user-entered
 * global taxes aside and clears the computed ones. It optionally fetches in-list tariff results,
 * then for each non-empty item saves, clears and re-runs item taxation through ApplyItemTaxation.
 * It then runs ApplyGlobalTaxation and derives the totals from the tax lines' MOP codes. The
 * location string ("Client" or "Server") and Global.isServer() decide progress reporting, the date
 * source, how the tariff lookup is sent, and whether errors and the client/server duty check are
 * raised.
 */
package un.broker.asysad;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.i18n.IntlObj;
import so.kernel.Global;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.SharedDataVerifier;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.util.DebugOutput;

import un.adtcommons.visual.ClientProgressBarFactory;
import un.adtcommons.visual.ProgressBar;
import un.asytax.taxation.ApplyGlobalTaxation;
import un.asytax.taxation.ApplyItemTaxation;
import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;
import un.kernel.util.AWUtil;
import un.kernel.util.RuleSyntaxClasses;
import un.kernel.util.rulecompiler.GlobalVariables;

/**
 * verifier in charge of taxation process
 */
public class R_DoTaxation extends SharedDataVerifier implements RuleSyntaxClasses {

    /**
     * Progress display driven through ClientProgressBarFactory; only the first constructor sets
     * it, so the other constructors leave it null.
     */
    private ProgressBar progressPopup;
    /**
     * Compared literally with "Client" and "Server"; it selects progress updates, the date source,
     * the route of the in-list tariff request and whether manual global taxes survive clearing.
     */
    private final String location;
    /**
     * Object whose public fire(ServerEvent) method is called reflectively in fireEvent; without it
     * the server-side tariff lookup is skipped with a warning.
     */
    private Object serverBinder = null;
    /* true if the caller supplies the common verifier instead of it being looked up */
    private boolean isInvokedExternally = false;
    /**
     * Logs start and end of each run with the declaration reference, plus warnings for missing
     * helper fields.
     */
    private static final Logger LOGGER = Logger.getLogger(R_DoTaxation.class.getName());

    /**
     * Client-side constructor; the declaration argument is not stored, the document being taken
     * from verifyDOM's argument instead.
     */
    public R_DoTaxation(D_asysad sad, String location, ProgressBar progressPopup) {
        this.location = location;
        this.progressPopup = progressPopup;
    }

    /**
     * Leaves serverBinder null, so a non-client run cannot send the tariff lookup request.
     */
    public R_DoTaxation(String location) {
        this.location = location;
    }

    /**
     * Server-side form; the verifier is still looked up in verifyDOM because isInvokedExternally
     * stays false.
     */
    public R_DoTaxation(Object serverBinder, String location) {
        this.location = location;
        this.serverBinder = serverBinder;
    }

    /**
     * With isInvokedExternally true, the verifier given through setArefHTCompatible is kept
     * instead of being looked up.
     */
    public R_DoTaxation(Object serverBinder, String location, boolean isInvokedExternally) {
        this.location = location;
        this.serverBinder = serverBinder;
        this.isInvokedExternally = isInvokedExternally;
    }

    /**
     * Rule verifier handed to item taxation, global taxation and both parser interfaces;
     * reassigned at the start of each run unless isInvokedExternally is set.
     */
    ArefHTCompatible commonVerifier = null;

    @Override
    public void setArefHTCompatible(ArefHTCompatible commonVerifier) {
        this.commonVerifier = commonVerifier;
    }

    @Override
    public void verifyDOM(DataSet dataSet) {

        // Computed before the null check so the start message can be logged even for a null
        // argument, in which case it is empty.
        String declarationReference = dataSet == null ? "" : getDeclarationReference(dataSet);
        LOGGER.log(Level.INFO, "***********************R_doTaxation started: {0} *******************", declarationReference);

        // The progress bar is switched to determinate percentages before the null check, so a
        // client call with null still changes it.
        if (location.equals("Client")) {
            ClientProgressBarFactory.getProgressBar(progressPopup).setIndeterminate(false);
            ClientProgressBarFactory.getProgressBar(progressPopup).setStringPainted(true);
            ClientProgressBarFactory.setLabel(lng("Calculating taxes"), progressPopup);
        }

        if (dataSet == null) {
            return;
        }

        //-- first step, retrieve the declaration data
        DataSet sad;

        // Accepts the declaration itself or one of its direct children; any other data set is used
        // as given.
        if (dataSet instanceof D_asysad) {
            sad = dataSet;
        } else if (dataSet.getParent() instanceof D_asysad) {
            sad = dataSet.getParent();
        } else {
            sad = dataSet;
        }

        //if rule is execute on client do not change operation class name to calculated declaration.
        if (location.equals("Client")) {
            // On the client a declaration whose operation class is "Control Results" is left
            // completely untouched, because nothing has been saved or cleared yet.
            if (sad instanceof D_asysad) {
                if (((D_asysad) sad).getOperationClassName().equals("Control Results")) {
                    return;
                }
            }
        }
        // duty amount as received from the client, compared with the server result at the end
        BigDecimal dtyClient = Global.isServer()
                ? GlobalConfigUtilities.getBigDecimal(sad.ds("FIN").ds("AMT").de("DTY"), "NMU", BigDecimal.ZERO)
                : null;

        //-- second step, calculate taxes for each item.
        Hashtable symtab = new Hashtable();

        //-- save static taxes configure by user
        saveGlobalTaxes(sad);
        //-- clear calculated global taxes and totals
        clearGlobalTaxes(sad);

        //-- Java specification (temporary variables)
        ServerDate cur_date = new ServerDate();
        // The client takes the date from the document through ServerDate, while the server uses
        // the current system time.
        if (location.equals("Client")) {
            cur_date.initServerDate((Document) sad, null);
        } else {
            cur_date.setTime(new java.util.Date().getTime());
        }

        if (location.equals("Client")) {
            // 5% marks the end of preparation; the item loop later fills the range 10 to 100.
            ClientProgressBarFactory.setValue(5, progressPopup);
        }
        // Shared by item and global taxation so rule errors from both phases accumulate and are
        // reported together at the end.
        GlobalVariables globalVariables = new GlobalVariables();
        ApplyItemTaxation itemTaxation = new ApplyItemTaxation(sad, location, globalVariables);

        // Looked up by a fixed name on the server and from the declaration on the client, then
        // used for every rule evaluation in this run.
        if (!isInvokedExternally) {
            commonVerifier = Global.isServer()
                    ? VerifierDelegator.getVerifier("un.asybrk B_asysad", getHTVerifier(), getARefVerifier())
                    : VerifierDelegator.getVerifier(sad, getHTVerifier(), getARefVerifier());
        }

        // Item rule configuration is loaded once here, before any item is processed, using the
        // verifier just chosen.
        itemTaxation.getItemConfigRules(commonVerifier);
        //-- Java specification
        int nbrAskTaxFunc = 0;
        int nbrAskTax = 0;
        int nbrItems = 0;
        LOGGER.log(Level.INFO, "JAVA PARSER : {0}", Boolean.valueOf(C_asysad.JAVAPARSER));
        DataSet dest = null;
        // Builds an LST_TAR request holding the WDE party field and one key per distinct HS code
        // (NB1 followed by NB2). For example, two items with NB1 "0101" and NB2 "21" give a single
        // key "010121" mapped to an empty inner map; items with no code add nothing.
        if (C_asysad.JAVAPARSER) {
            DataSet lstTar = new DataSet("LST_TAR");
            lstTar.add("LST_RESULT");
            lstTar.seg("PTY").add("WDE").tryToSetContent(sad.ds("PTY").de("WDE").getContent());
            HashMap<String, HashMap<String, Boolean>> result = new HashMap<>();
            String hsCode;
            KNumberedSubDataSet sds_itm = (KNumberedSubDataSet) sad.ds("ITM");
            KNumberedSubDocument itmPos = null;
            for (int i = 0; i < sds_itm.countDocuments(); i++) {
                // Numbered documents are 1-based, hence i + 1 for a 0-based loop.
                itmPos = sds_itm.at(i + 1);
                hsCode = itmPos.ds("TAR").ds("HSC").de("NB1").getString("") + itmPos.ds("TAR").ds("HSC").de("NB2").getString("");
                if (!hsCode.equals("")) {
                    // Repeated codes keep the entry created for their first occurrence.
                    if (!result.containsKey(hsCode)) {
                        HashMap<String, Boolean> inListTarColl = new HashMap<>();
                        result.put(hsCode, inListTarColl);
                    }
                }
            }
            lstTar.de("LST_RESULT").tryToSetContent(result);
            // On the client the request goes through the declaration's middle event, and the
            // answer is accepted only when there is no exception and it carries LST_RESULT.
            if (location.equals("Client")) {
                if (sad instanceof D_asysad) {
                    TransactionEvent te = ((D_asysad) sad).applyMiddleEvent(C_asysad.GET_INLISTTAR, lstTar);
                    if (te.getException() == null && te.getResult() != null && te.getResult().de("LST_RESULT") != null) {
                        dest = te.getResult();
                    } else {
                        LOGGER.warning("Error : Please Chk your inListTarFunction");
                    }
                }
            } else {
                // On the server the request needs serverBinder; fireEvent returns null on any
                // error, which leaves dest null.
                if (serverBinder != null) {
                    dest = fireEvent(C_asysad.GET_INLISTTAR, lstTar);
                } else {
                    LOGGER.warning("Error : Please Chk your inListTarFunction");
                }
            }
            // The answer is copied into the declaration's LST_TAR so taxation rules can read it
            // during this run; it is cleared again before returning.
            if (dest != null) {
                if (dest.de("LST_RESULT") != null) {
                    sad.ds("LST_TAR").de("LST_RESULT").tryToSetContent(dest.de("LST_RESULT").getContent());
                }
            }
        }
        // construct interface to taxation parser for java
        SAD_TaxationParserInterface sadInterface = new SAD_TaxationParserInterface(null, sad, null, 0, null, null, cur_date, commonVerifier, location, serverBinder, symtab);

        // Counts only non-empty item documents, so blank slots add no progress steps and are not
        // taxed.
        for (int i = 1; i <= ((KNumberedSubDataSet) sad.ds("ITM")).countDocuments(); i++) {
            if (!((KNumberedSubDataSet) sad.ds("ITM")).getDocument(i).isEmpty()) {
                nbrItems++;
            }
        }

        LOGGER.log(Level.FINEST, "Total items: {0}", Integer.valueOf(nbrItems));
        // Document index of the last item taxed; it advances past blank slots while j counts
        // non-empty items.
        int pos = 0;
        for (int j = 1; j <= nbrItems; j++) {
            if (location.equals("Client")) {
                // Linear progress with integer arithmetic: for 4 items, j = 1 gives 10 + 90/4 = 32
                // and j = 4 gives 100. With no items the loop body never runs, so there is no
                // division by zero.
                ClientProgressBarFactory.setValue(10 + j * 90 / nbrItems, progressPopup);
            }
            // The label is set whatever the location, with progressPopup possibly null on the
            // server.
            ClientProgressBarFactory.setLabel(MessageFormat.format(lng("Calculating taxes # {0}"), new Object[]{Integer.valueOf(j)}), progressPopup);
            // The j-th non-empty item: a blank item between filled ones is passed over.
            do {
                // Since nbrItems counts exactly the non-empty documents, this always stops on one
                // before running past the last item.
                pos++;
            } while (((KNumberedSubDataSet) sad.ds("ITM")).getDocument(pos).isEmpty());
            // The user's tax lines and attached documents are saved before clearing, because the
            // saved copies are handed to the parser interface and the originals are wiped.
            DS_Itm itm = (DS_Itm) ((KNumberedSubDataSet) sad.ds("ITM")).at(pos);

            // save item taxes calculated by user (should not be erased)
            DataSet res1 = saveItemTaxes(itm);
            // clear item taxes
            clearItemTaxes(itm);

            // save attached documents calculated by user
            DataSet res2 = saveAttachedDocuments(itm);
            //clear attached document
            clearAttachedDocuments(itm);

            /* For java integration */
            sadInterface.reinit(null, itm, 0, res1, res2);

            // calculate taxes
            itemTaxation.processTaxation(itm, sadInterface, commonVerifier);
            // Taxation hands back its document, and every later read of totals and lines goes
            // through this reference.
            sad = itemTaxation.returnDocument();
            // Java specification
            nbrAskTaxFunc = sadInterface.getNbrAskTaxFunc();
            // Raises an error when fewer manual taxes were supplied than the rules asked for, or
            // more were supplied without isOk_more allowing it. For example, 1 supplied against 2
            // asked is an error, and 3 against 2 is an error only when isOk_more is false.
            nbrAskTax = sadInterface.getItmAskTaxNumber();
            if ((nbrAskTax != nbrAskTaxFunc)
                    && ((nbrAskTax < nbrAskTaxFunc)
                    || ((nbrAskTax > nbrAskTaxFunc) && !sadInterface.isOk_more()))) {
                // Manual-tax problems are reported on the FIN AMT FEE field.
                setError(sad.ds("FIN").ds("AMT").de("FEE"), lng("Manual tax(es) required , please verify the declaration"));
            }
            // check and throw any taxation error (coming from server rules)
            ArrayList<String> taxationErrors = sadInterface.getTaxationErrors();
            // A PCA_MODULE field on the declaration suppresses raising item taxation errors.
            boolean isPCAModule = (sad.de("PCA_MODULE") != null);
            // errors are raised only in server mode, and are not meant to go to PCA request
            if (Global.isServer() && taxationErrors != null && !taxationErrors.isEmpty() && !isPCAModule) {
                for (int i = 0; i < taxationErrors.size(); i++) {
                    if (sad.de("TAX_ERR_HELPER") != null) {
                        boolean hasSameError = false;
                        // A message is skipped when an entry already in the error container equals
                        // it, so the same rule message from several items is raised once.
                        int errorSize = super.getErrorContainer().getErrorSize();
                        for (int t = 0; t < errorSize; t++) {
                            if (super.getErrorContainer().getErrorAt(t).equals(taxationErrors.get(i))) {
                                hasSameError = true;
                                break;
                            }
                        }
                        if (!hasSameError) {
                            setError(sad.de("TAX_ERR_HELPER"), taxationErrors.get(i));
                        }
                    } else {
                        // Without a TAX_ERR_HELPER field the message is only logged, and the run
                        // is not blocked.
                        LOGGER.log(Level.WARNING, "TAX_ERR_HELPER: {0}", taxationErrors.get(i));
                    }

                }
            }
        }

        // First duty total: sum of item lines with MOP "1" or "*". It is written to DTY and AST
        // TOT before global taxation runs, so those fields hold the item duty during that phase.
        BigDecimal finAmtDty = new BigDecimal("0");
        for (int i = 1; i <= ((KNumberedSubDataSet) sad.ds("ITM")).countDocuments(); i++) {
            DS_Itm itm = (DS_Itm) ((KNumberedSubDataSet) sad.ds("ITM")).at(i);
            // Calculated the totals of non guaranteed item taxes
            finAmtDty = finAmtDty.add(calculateNonGuaranteedItemTaxTotal(itm));
        }

        sad.ds("FIN").ds("AMT").de("DTY").tryToSetContent(finAmtDty.doubleValue());
        sad.ds("AST").de("TOT").tryToSetContent(finAmtDty.doubleValue());

        // Separate interface for global rules, sharing the date, verifier, location, binder and
        // symbol table with the item phase.
        SAD_TaxationParserInterface sadInterfaceGlobal = new SAD_TaxationParserInterface(null, sad, null, 0, cur_date, commonVerifier, location, serverBinder, symtab);

        //calculate global taxes [user defined & fees]
        ApplyGlobalTaxation globalTaxation = new ApplyGlobalTaxation(sad, sadInterfaceGlobal, location, globalVariables);
        // Global taxation replaces the document reference the same way item taxation did.
        globalTaxation.processTaxation(commonVerifier);
        sad = globalTaxation.returnDocument();
        // Same manual-tax count check as the item phase, using the global counter.
        nbrAskTaxFunc = sadInterfaceGlobal.getNbrAskTaxFunc();
        nbrAskTax = sadInterfaceGlobal.getGloAskTaxNumber();
        if ((nbrAskTax != nbrAskTaxFunc)
                && ((nbrAskTax < nbrAskTaxFunc)
                || ((nbrAskTax > nbrAskTaxFunc) && !sadInterfaceGlobal.isOk_more()))) {
            setError(sad.ds("FIN").ds("AMT").de("FEE"), lng("Manual tax(es) required , please verify the declaration"));
        }
        ArrayList<String> taxationErrors = sadInterfaceGlobal.getTaxationErrors();
        // Unlike the item phase, global errors are raised on the server without the PCA_MODULE or
        // duplicate-message check.
        if (Global.isServer() && taxationErrors != null && !taxationErrors.isEmpty()) {
            for (int i = 0; i < taxationErrors.size(); i++) {
                if (sad.de("TAX_ERR_HELPER") == null) {
                    LOGGER.log(Level.WARNING, "TAX_ERR_HELPER: {0}", taxationErrors.get(i));
                } else {
                    setError(sad.de("TAX_ERR_HELPER"), taxationErrors.get(i));
                }
            }
        }

        // Item duty is summed again after global taxation and rewritten to DTY and AST TOT; AST
        // TOT keeps this item-only figure.
        finAmtDty = BigDecimal.ZERO;
        for (int i = 1; i <= ((KNumberedSubDataSet) sad.ds("ITM")).countDocuments(); i++) {
            DS_Itm itm = (DS_Itm) ((KNumberedSubDataSet) sad.ds("ITM")).at(i);
            // Calculated the totals of non guaranteed item taxes
            finAmtDty = finAmtDty.add(calculateNonGuaranteedItemTaxTotal(itm));
        }

        sad.ds("FIN").ds("AMT").de("DTY").tryToSetContent(finAmtDty.doubleValue());
        sad.ds("AST").de("TOT").tryToSetContent(finAmtDty.doubleValue());
        // Calculated the totals of non guaranteed global taxes
        BigDecimal nonGtdGloTaxTotal = calculateNonGuaranteedGlobalTaxTotal(sad);
        // FEE receives only global lines with MOP "1" or "*".
        sad.ds("FIN").ds("AMT").de("FEE").tryToSetContent(nonGtdGloTaxTotal.doubleValue());
        // Calculated the totals of guaranteed global taxes
        BigDecimal gtdGloTaxTotal = calculateGuaranteedGlobalTaxTotal(sad);

        // The non-empty items, as taxed by the item loop.
        for (int i = 1; i <= ((KNumberedSubDataSet) sad.ds("ITM")).countDocuments(); i++) {
            // Per-item counts of tax lines by MOP code; lines with "*" or any other code are not
            // counted.
            int nbrMop0 = 0;
            int nbrMop1 = 0;
            int nbrMop2 = 0;
            int nbrMop3 = 0;
            DS_Itm itm = (DS_Itm) ((KNumberedSubDataSet) sad.ds("ITM")).at(i);
            if (itm.isEmpty()) {
                continue;
            }
            KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
            for (int j = 1; j <= itm_tax_sds.countDocuments(); j++) {
                DS_Tax tax = (DS_Tax) itm_tax_sds.at(j);
                if (tax.de("MOP").getString("").trim().equals("0")) {
                    nbrMop0++;
                } else if (tax.de("MOP").getString("").trim().equals("1")) {
                    nbrMop1++;
                } else if (tax.de("MOP").getString("").trim().equals("2")) {
                    nbrMop2++;
                } else if (tax.de("MOP").getString("").trim().equals("3")) {
                    nbrMop3++;
                }
            }

            // Item-level MOP follows a precedence of "1", then "0", then "2", then "3". For lines
            // with MOP "0", "2" and "1" it becomes "1"; with no lines, or only uncounted codes, it
            // becomes empty.
            if (itm_tax_sds.countDocuments() == 0) {
                itm.ds("TAX").de("MOP").tryToSetContent("");
            } else {
                if (nbrMop1 > 0) {
                    itm.ds("TAX").de("MOP").tryToSetContent("1");
                } else if (nbrMop0 > 0) {
                    itm.ds("TAX").de("MOP").tryToSetContent("0");
                } else if (nbrMop2 > 0) {
                    itm.ds("TAX").de("MOP").tryToSetContent("2");
                } else if (nbrMop3 > 0) {
                    itm.ds("TAX").de("MOP").tryToSetContent("3");
                } else {
                    itm.ds("TAX").de("MOP").tryToSetContent("");
                }
            }

            // Calculated the totals of taxes
            BigDecimal itmTaxTotal = calculateItemTaxTotal(itm);
            // Must follow the MOP assignment above, since calculateItemTaxTotal sums only lines
            // whose MOP equals the item MOP or "*".
            itm.ds("TAX").de("AMT").tryToSetContent(itmTaxTotal.doubleValue());
        }

        // Calculated DTY
        finAmtDty = finAmtDty.add(nonGtdGloTaxTotal);
        // Final duty is item non-guaranteed plus global non-guaranteed; for example, items at 100
        // and global fees at 15 give DTY 115 while AST TOT stays 100.
        sad.ds("FIN").ds("AMT").de("DTY").tryToSetContent(finAmtDty.doubleValue());

        // Guarantee total combines MOP "0" item lines and MOP "0" global lines, for example 40 +
        // 10 giving GTY AMT 50.
        BigDecimal finGtyAmt = new BigDecimal("0");
        for (int i = 1; i <= ((KNumberedSubDataSet) sad.ds("ITM")).countDocuments(); i++) {
            DS_Itm itm = (DS_Itm) ((KNumberedSubDataSet) sad.ds("ITM")).at(i);
            // Calculated the totals of guaranteed item taxes
            finGtyAmt = finGtyAmt.add(calculateGuaranteedItemTaxTotal(itm));
        }

        // Calculated GTY
        finGtyAmt = finGtyAmt.add(gtdGloTaxTotal);
        sad.ds("FIN").ds("GTY").de("AMT").tryToSetContent(finGtyAmt.doubleValue());

        DS_AstTax astTax = null;
        DS_AstTax freeAstTax = null;
        // Summary rows are emptied but not deleted, so they can be refilled below without growing
        // the list each run.
        KNumberedSubDataSet res_itx_sds = (KNumberedSubDataSet) sad.ds("AST").ds("ITX");
        for (int j = 1; j <= res_itx_sds.countDocuments(); j++) {
            DS_AstTax tax = (DS_AstTax) res_itx_sds.at(j);
            tax.de("COD").tryToSetContent(null);
            tax.de("DSC").tryToSetContent(null);
            tax.de("AMT").tryToSetContent(null);
            tax.de("MOP").tryToSetContent(null);
        }
        if (location.equals("Client")) {
            ClientProgressBarFactory.setValue(100, progressPopup);
        }
        // This label is also set whatever the location.
        ClientProgressBarFactory.setLabel(lng("Calculating taxes."), progressPopup);
        // Rebuilds the per-code summary from item lines that have a code and a MOP other than "0",
        // "2" or "3". Codes are unique in the summary, because a row is only filled when no row
        // with that code exists. For example, code "A" at 10 on item 1 and 5 on item 2 yields one
        // row "A" at 15.
        for (int i = 1; i <= ((KNumberedSubDataSet) sad.ds("ITM")).countDocuments(); i++) {
            DS_Itm itm = (DS_Itm) ((KNumberedSubDataSet) sad.ds("ITM")).at(i);
            KNumberedSubDataSet res_tax_sds = (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
            for (int j = 1; j <= res_tax_sds.countDocuments(); j++) {
                DS_Tax res_tax = (DS_Tax) res_tax_sds.getDocument(j);
                if (!"".equals(res_tax.de("COD").getString(""))) {
                    if (!res_tax.de("MOP").getString("").equals("0")
                            && !res_tax.de("MOP").getString("").equals("2")
                            && !res_tax.de("MOP").getString("").equals("3")) {
                        if (res_itx_sds.countDocuments() > 0) {
                            boolean found = false;
                            for (int k = 1; k <= res_itx_sds.countDocuments(); k++) {
                                astTax = (DS_AstTax) res_itx_sds.at(k);
                                // Codes are compared after trimming, and the amount is accumulated
                                // into the existing row while MOP takes the latest line's value.
                                if ((astTax.de("COD").getString("").trim().equals(res_tax.de("COD").getString("").trim()))
                                        && (!res_tax.de("MOP").getString("").equals("0")
                                        && !res_tax.de("MOP").getString("").equals("2")
                                        && !res_tax.de("MOP").getString("").equals("3"))) {
                                    // Amounts are read as strings with "0" as the default for
                                    // empty content before being added.
                                    BigDecimal taxAmt = new BigDecimal(res_tax.de("AMT").getString("0").trim());
                                    BigDecimal astAmt = new BigDecimal(astTax.de("AMT").getString("0").trim());
                                    BigDecimal val = taxAmt.add(astAmt);
                                    astTax.de("AMT").tryToSetContent(val.doubleValue());
                                    astTax.de("MOP").tryToSetContent(res_tax.de("MOP").getString(""));
                                    found = true;
                                }
                            }
                            if (!found) {
                                // Reuses the first blank summary row, one cleared above or left
                                // blank earlier, before appending a new one.
                                int rnk = -1;

                                for (int l = 1; l <= res_itx_sds.countDocuments(); l++) {
                                    freeAstTax = (DS_AstTax) res_itx_sds.at(l);
                                    if ("".equals(freeAstTax.de("COD").getString("").trim()) && (!res_tax.de("MOP").getString("").equals("0")
                                            && !res_tax.de("MOP").getString("").equals("2")
                                            && !res_tax.de("MOP").getString("").equals("3"))) {
                                        rnk = l;
                                        break;
                                    }
                                }
                                // No blank row was found, so a document is appended and its index
                                // becomes the count after adding.
                                if (rnk == -1) {
                                    res_itx_sds.addDocument();
                                    rnk = res_itx_sds.countDocuments();
                                }
                                freeAstTax = (DS_AstTax) res_itx_sds.at(rnk);
                                freeAstTax.de("COD").setString(res_tax.de("COD").getString(""));
                                Double taxAmt = new Double(res_tax.de("AMT").getString("0").trim());
                                freeAstTax.de("AMT").tryToSetContent(taxAmt.doubleValue());
                                freeAstTax.de("MOP").tryToSetContent(res_tax.de("MOP").getString(""));
                            }
                        } else {
                            // With no summary rows at all, the line is written through at(1).
                            if (!res_tax.de("MOP").getString("").equals("0")
                                    && !res_tax.de("MOP").getString("").equals("2")
                                    && !res_tax.de("MOP").getString("").equals("3")) {
                                astTax = (DS_AstTax) res_itx_sds.at(1);
                                astTax.de("COD").setString(res_tax.de("COD").getString(""));
                                Double taxAmt = new Double(res_tax.de("AMT").getString("0").trim());
                                astTax.de("AMT").tryToSetContent(taxAmt.doubleValue());
                                astTax.de("MOP").tryToSetContent(res_tax.de("MOP").getString(""));
                            }
                        }
                    }
                }
            }
        }

        // delete taxes
        if ((sad.ds("TAX").de("DEL") != null)
                && ((sad.ds("TAX").de("DEL").getString("").trim().equals("true")))) {
            // A DEL flag of "true" zeroes every computed amount after the calculation, and is
            // reset to false so it applies to this run only.
            delAllTax(sad);
            sad.ds("TAX").de("DEL").tryToSetContent(false);
        }

        if (location.equals("Client")) {
            ClientProgressBarFactory.hideProgressBar(progressPopup);
            // On the client the progress bar is closed and MNG_TOT_TAXES is fired once all totals
            // are final.
            sad.fire(new KernelEvent(C_asysad.MNG_TOT_TAXES));
        }

        if (Global.isServer()) {
            // Fetch taxes calculated on server
            boolean isExpressSAD = false;
            // Express declarations skip the client/server duty comparison.
            if (sad.ds("PTY").de("EXPRESS") != null) {
                isExpressSAD = sad.ds("PTY").de("EXPRESS").getBoolean(false);
            }
            if (!isExpressSAD) {
                BigDecimal dtyServer = GlobalConfigUtilities.getBigDecimal(sad.ds("FIN").ds("AMT").de("DTY"), "NMU", BigDecimal.ZERO);

                // dtyClient was read from DTY before clearing, with "NMU" and zero as default;
                // compareTo ignores scale, so 10.0 and 10.00 match.
                if (dtyClient.compareTo(dtyServer) != 0) {
                    String message = lng("Calculated taxes on client ({0}) are different than taxes calculated on the server ({1}). If you agree, you can submit again your declaration");
                    message = MessageFormat.format(message, AWUtil.getFormatNumber(dtyClient, "NMU"), AWUtil.getFormatNumber(dtyServer, "NMU"));
                    LOGGER.finest(message);
                    DataField helper = sad.de("TAX_DTY_HELPER");
                    if (helper != null) {
                        // Raise error only if check is not overridden
                        if (!helper.getBoolean(false)) {
                            setError(helper, message);
                        } else {
                            // Reset override flag
                            helper.tryToSetContent(null);
                        }
                    } else {
                        LOGGER.warning("TAX_DTY_HELPER missing");
                    }

                }
            }

        }
        // Tariff lookup data is dropped so it is not kept on the declaration after the run.
        sad.ds("LST_TAR").de("LST_NAME").tryToSetContentNull();
        sad.ds("LST_TAR").de("LST_RESULT").tryToSetContentNull();
        // Rule errors collected in globalVariables across both phases are reported on FEE;
        // administrators get the failing rule list joined with three spaces.
        if (globalVariables.isErrorInRules()) {
            LOGGER.info("***********************R_doTaxation FINISHED, WITH ERRORS *******************");
            LOGGER.log(Level.FINEST, "administrateur flag = {0}", Boolean.valueOf(C_asysad.administrator));
            if (C_asysad.administrator) {
                MessageFormat formater = new MessageFormat(lng("Error in taxation rule(s) {0} - Please contact your administrator."));
                globalVariables.getErrors();
                Iterator<String> itr = globalVariables.getErrors().iterator();
                String list = "";
                while (itr.hasNext()) {
                    list = list + itr.next() + "   ";
                }
                setError(sad.ds("FIN").ds("AMT").de("FEE"), formater.format(new Object[]{list}));
            } else {
                setError(sad.ds("FIN").ds("AMT").de("FEE"), lng("Error in taxation rule(s) - Please contact your administrator."));
            }
        } else {
            LOGGER.log(Level.INFO, "***********************R_doTaxation FINISHED: {0} *******************", declarationReference);
        }
    }

    /**
     * Sums amounts of lines with MOP "0" only; for lines "0":30, "1":20 and "0":5 it returns 35.
     */
    private BigDecimal calculateGuaranteedItemTaxTotal(DS_Itm itm) {
        BigDecimal total = new BigDecimal("0");
        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
            DS_Tax tax = (DS_Tax) itm_tax_sds.at(i);
            if (tax.de("MOP").getString("").trim().equals("0")) {
                total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
            }
        }
        return total;
    }

    /**
     *
     * Calculates the total of a given item's non guaranteed taxes
     *
     */
    private BigDecimal calculateNonGuaranteedItemTaxTotal(DS_Itm itm) {
        BigDecimal total = new BigDecimal("0");
        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
            DS_Tax tax = (DS_Tax) itm_tax_sds.at(i);
            if (tax.de("MOP").getString("").trim().equals("1") || tax.de("MOP").getString("").trim().equals("*")) {
                total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
            }
        }
        return total;
    }

    /**
     *
     * Calculates the total of a given item's taxes
     *
     */
    private BigDecimal calculateItemTaxTotal(DS_Itm itm) {
        BigDecimal total = new BigDecimal("0");

        String itmMop = itm.ds("TAX").de("MOP").getString("").trim();

        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
            DS_Tax tax = (DS_Tax) itm_tax_sds.at(i);
            if (tax.de("MOP").getString("").trim().equals(itmMop) || tax.de("MOP").getString("").trim().equals("*")) {
                total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
            }
        }
        return total;
    }

    /**
     * Same selection as the item version, over the declaration's GTX GLT rows.
     */
    private BigDecimal calculateNonGuaranteedGlobalTaxTotal(DataSet sad) {
        BigDecimal total = new BigDecimal("0");
        KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");
        for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
            DS_Gtx tax = (DS_Gtx) glo_tax_sds.at(i);
            if (tax.de("MOP").getString("").trim().equals("1") || tax.de("MOP").getString("").trim().equals("*")) {
                total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
            }
        }
        return total;
    }

    /**
     * Guaranteed global lines are those with MOP "0".
     */
    private BigDecimal calculateGuaranteedGlobalTaxTotal(DataSet sad) {
        BigDecimal total = new BigDecimal("0");
        KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");
        for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
            DS_Gtx tax = (DS_Gtx) glo_tax_sds.at(i);
            if (tax.de("MOP").getString("").trim().equals("0")) {
                total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
            }
        }
        return total;
    }

    /**
     * Line fields are nulled but the rows are kept; the item's TMP ASK rows are wiped the same
     * way.
     */
    private void clearItemTaxes(DS_Itm itm) {

        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
        for (int j = 1; j <= itm_tax_sds.countDocuments(); j++) {
            DS_Tax tax = (DS_Tax) itm_tax_sds.at(j);
            tax.de("COD").tryToSetContent(null);
            tax.de("BSE").tryToSetContent(null);
            tax.de("RAT").tryToSetContent(null);
            tax.de("AMT").tryToSetContent(null);
            tax.de("MOP").tryToSetContent(null);
            tax.de("TYP").tryToSetContent(null);
        }
        itm.ds("TAX").de("AMT").tryToSetContent(null);

        KNumberedSubDataSet ask_tax_sds = (KNumberedSubDataSet) itm.ds("TMP").ds("ASK");
        for (int j = 1; j <= ask_tax_sds.countDocuments(); j++) {
            DS_Tax askTax = (DS_Tax) ask_tax_sds.at(j);
            askTax.de("COD").tryToSetContent(null);
            askTax.de("BSE").tryToSetContent(null);
            askTax.de("RAT").tryToSetContent(null);
            askTax.de("AMT").tryToSetContent(null);
            askTax.de("MOP").tryToSetContent(null);
            askTax.de("TYP").tryToSetContent(null);
        }
    }

    /**
     * Iterating from the last row down keeps indexes of rows not yet visited valid when a
     * rule-added document (RUL "1") is deleted.
     */
    private void clearAttachedDocuments(DS_Itm itm) {
        // clear the attached documents added by taxation rules
        KNumberedSubDataSet att_sds = (KNumberedSubDataSet) itm.ds("ATD").ds("DOC");
        for (int j = att_sds.countDocuments(); j >= 1; j--) {
            DS_Att att = (DS_Att) att_sds.at(j);
            // rule=1, the attached document was added by a rule
            if (att.de("RUL").getString("").trim().equals("1")) {
                DebugOutput.print("R_DoTaxation: Deleting attached document \""
                        + att.de("NAM").getString("")
                        + "(" + att.de("REF").getString("") + ")\"");
                att_sds.deleteDocument(j);
            }
        }
    }

    /**
     * On the client every global line is cleared; on the server lines with TYP "M" keep their
     * values. DTY, FEE and GTY are nulled, and all REL rows are deleted by removing row 1 as many
     * times as there were rows.
     */
    private void clearGlobalTaxes(DataSet sad) {
//-- get tax rows
        KNumberedSubDataSet glo_tax_sds =
                (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");
//-- clear tax data
        for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
            DS_Gtx tax = (DS_Gtx) glo_tax_sds.at(i);
            // on the server, manual ("M") global taxes are kept
            if (!location.equals("Server") || !"M".equals(tax.de("TYP").getContent())) {
                tax.de("COD").tryToSetContent(null);
                tax.de("DSC").tryToSetContent(null);
                tax.de("BSE").tryToSetContent(null);
                tax.de("RAT").tryToSetContent(null);
                tax.de("AMT").tryToSetContent(null);
                tax.de("MOP").tryToSetContent(null);
                tax.de("TYP").tryToSetContent(null);
            }
        }
        sad.ds("FIN").ds("AMT").de("DTY").tryToSetContent(null);
        sad.ds("FIN").ds("AMT").de("FEE").tryToSetContent(null);
        sad.ds("FIN").ds("GTY").de("AMT").tryToSetContent(null);

        //-- delete all references added by fees
        KNumberedSubDataSet rel_sds =
                (KNumberedSubDataSet) sad.ds("REL");
        int nbOfRelDocs = rel_sds.countDocuments();

        for (int i = 0; i < nbOfRelDocs; i++) {
            rel_sds.deleteDocument(1);
        }
    }

    /**
     * Empties TMP GTX GLT, then copies into it the global lines with MOP exactly "1" or "*" (not
     * trimmed here), read through their "normal" view. It runs before clearGlobalTaxes, which
     * would otherwise null the values being copied.
     */
    private void saveGlobalTaxes(DataSet sad) {
        // retrieve static taxes
        KNumberedSubDataSet tmp_glo_tax_sds =
                (KNumberedSubDataSet) sad.ds("TMP").ds("GTX").ds("GLT");
        KNumberedSubDataSet glo_tax_sds =
                (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");

        int nbOfTmpDocs = tmp_glo_tax_sds.countDocuments();
        // make sure temporary taxes are clear
        for (int i = 0; i < nbOfTmpDocs; i++) {
            tmp_glo_tax_sds.deleteDocument(1);
        }

        int nbOfDocs = glo_tax_sds.countDocuments();
        for (int j = 0; j < nbOfDocs; j++) {
            DataSet glo_tax = glo_tax_sds.at(j + 1).ds("normal");
            DS_Gtx tmp_glo_tax = new DS_Gtx();
            if (glo_tax.de("MOP").getString("")
                    .equals("1")
                    || glo_tax.de("MOP").getString("")
                    .equals("*")) {
                tmp_glo_tax.de("COD").tryToSetContent(glo_tax.de("COD").getContent());
                tmp_glo_tax.de("DSC").tryToSetContent(glo_tax.de("DSC").getContent());
                tmp_glo_tax.de("BSE").tryToSetContent(glo_tax.de("BSE").getContent());
                tmp_glo_tax.de("RAT").tryToSetContent(glo_tax.de("RAT").getContent());
                tmp_glo_tax.de("AMT").tryToSetContent(glo_tax.de("AMT").getContent());
                tmp_glo_tax.de("MOP").tryToSetContent(glo_tax.de("MOP").getContent());
                tmp_glo_tax.de("TYP").tryToSetContent(glo_tax.de("TYP").getContent());
                tmp_glo_tax_sds.addDocument(tmp_glo_tax);
            }
        }
    }

    /**
     * Returns a standalone data set whose ATD holds a copy of the item's attached documents. Any
     * rows present after creating the numbered item are removed first, so the copy starts empty.
     */
    private DataSet saveAttachedDocuments(DS_Itm itm) {
        DataSet result = new DataSet();
// save the attached documents calculated by users
        result.numberedItm("ATD", new DS_Att());

        KNumberedSubDataSet tmp_att_sds =
                (KNumberedSubDataSet) result.ds("ATD");
        KNumberedSubDataSet att_sds =
                (KNumberedSubDataSet) itm.ds("ATD").ds("DOC");

        int nbrTmpAttDocs = tmp_att_sds.countDocuments();
        for (int j = 1; j <= nbrTmpAttDocs; j++) {
            tmp_att_sds.deleteDocument(1);
        }
        tmp_att_sds.copyFrom(att_sds);
        return result;
    }

    /**
     * Returns a standalone copy of the item's tax lines under LIN. It must run before
     * clearItemTaxes, since the copy is what the parser interface receives as the user's lines.
     */
    private DataSet saveItemTaxes(DS_Itm itm) {
        DataSet result = new DataSet();
        result.numberedItm("LIN", new DS_Tax());

        KNumberedSubDataSet tmp_itm_tax_sds =
                (KNumberedSubDataSet) result.ds("LIN");
        KNumberedSubDataSet itm_tax_sds =
                (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
        for (int j = 1; j <= tmp_itm_tax_sds.countDocuments(); j++) {
            tmp_itm_tax_sds.deleteDocument(j);
        }
        tmp_itm_tax_sds.copyFrom(itm_tax_sds);

        return result;
    }

    /**
     * Zeroes the amount of every coded global, item and summary line, each item's TAX AMT, and the
     * DTY, FEE, GTY and AST TOT totals. Codes and MOP are left as they are.
     */
    private void delAllTax(DataSet sad) {
        // global
        KNumberedSubDataSet glo_tax_sds =
                (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");
        for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
            DS_Gtx tax = (DS_Gtx) glo_tax_sds.at(i);
            if (!tax.de("COD").getString("").equals("")) {
                tax.de("AMT").tryToSetContent(0.0d);
            }
        }

        // item
        KNumberedSubDataSet itm_sds =
                (KNumberedSubDataSet) sad.ds("ITM");
        for (int i = 1; i <= itm_sds.countDocuments(); i++) {
            DS_Itm itm = (DS_Itm) itm_sds.at(i);
            KNumberedSubDataSet itm_tax_sds =
                    (KNumberedSubDataSet) itm.ds("TAX").ds("LIN");
            for (int j = 1; j <= itm_tax_sds.countDocuments(); j++) {
                DS_Tax tax = (DS_Tax) itm_tax_sds.at(j);
                if (!tax.de("COD").getString("").equals("")) {
                    tax.de("AMT").tryToSetContent(0.0d);
                }
            }
            itm.ds("TAX").de("AMT").tryToSetContent(0.0d);
        }

        // ast
        KNumberedSubDataSet res_itx_sds =
                (KNumberedSubDataSet) sad.ds("AST").ds("ITX");
        for (int j = 1; j <= res_itx_sds.countDocuments(); j++) {
            DS_AstTax tax = (DS_AstTax) res_itx_sds.at(j);
            if (!tax.de("COD").getString("").equals("")) {
                tax.de("AMT").tryToSetContent(0.0d);
            }
        }

        // finance
        sad.ds("FIN").ds("AMT").de("DTY").tryToSetContent(0.0d);
        sad.ds("FIN").ds("AMT").de("FEE").tryToSetContent(0.0d);
        sad.ds("FIN").ds("GTY").de("AMT").tryToSetContent(0.0d);
        sad.ds("AST").de("TOT").tryToSetContent(0.0d);
    }

    /**
     * Localised message looked up in the "un.asybrk" bundle.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }

    /**
     * get declaration reference
     */
    private String getDeclarationReference(DataSet sad) {
        StringBuffer sb = new StringBuffer();
        if (sad.ds("normal") != null) {
            sad = sad.ds("normal");
        }
        String serial = sad.ds("IDE").ds("REG").de("SER").getString("").trim();
        if (!"".equals(serial)) {
            sb.append(sad.ds("AST").de("RYR").getContent()).append(" ");
            sb.append(sad.ds("IDE").ds("CUO").de("COD").getContent()).append(" ");
            sb.append(serial).append(" ");
            sb.append(sad.ds("IDE").ds("REG").de("NBR").getContent());
        }
        return sb.toString();
    }

    /**
     * Calls fire(ServerEvent) on serverBinder by reflection and returns the event's destination.
     * It returns null when the event reports any error or when any exception occurs, and prints
     * the exception's stack trace in that case.
     */
    private DataSet fireEvent(int event, DataSet source) {
        try {
            ServerEvent se = new ServerEvent(source, event);

            Method method = serverBinder.getClass().getMethod("fire",
                    new Class[]{ServerEvent.class});
            se = (ServerEvent) method.invoke(serverBinder, new Object[]{se});

            if (se.getErrors().hasMoreElements()) {
                return null;
            } else {
                return se.getDestination();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
