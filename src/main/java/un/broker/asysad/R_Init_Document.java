/*
 * Prepares a customs declaration document when a kernel event applies this rule. It stamps a work
 * date, sets defaults for a new declaration, snapshots the values loaded for editing, recalculates
 * totals, and turns fields on or off by operation, document status, valuation mode and global
 * configuration. apply reads the event source as doc and the event data as sad; most of the work
 * is done on sad, and two closing blocks work on doc whatever the data is. The private helpers
 * hold no fields and act only on the datasets they are handed. PTY.WDE is set early because
 * getActionCode uses it as the date for its table lookup.
 */
package un.broker.asysad;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.DataVerify;
import so.util.DebugOutput;

import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;
import un.kernel.util.AWUtil;

/**
 * Keeps no fields, so every value it reads or writes lives in the documents carried by the event.
 */
public class R_Init_Document extends Rule {

    /**
     * Runs the steps in a fixed order: work date, edit snapshots, EXPRESS, then the New, Clear
     * declaration and Retrieve branches, then field locking for any operation but View. The view
     * and stamp blocks come last. Later steps can override earlier ones; for example the code/name
     * rule further down resets DEC.NAM after New and Retrieve have set it.
     */
    public void apply(KernelEvent e) {
	DebugOutput.print("Start InitDocument");
        // One value serves as the starting item count, the form number and the form total of a new
        // declaration.
        int default_NbrOfItems = 1;

	// doc is the event source and sad the event data; when the data is not a D_asysad, only the
	// two final blocks, which use doc, run.
	D_asysad doc = (D_asysad) e.getSource();

	if(e.getData() instanceof D_asysad) {
	    D_asysad sad = (D_asysad) e.getData();
	    
	    // Becomes true when the work date was taken from the server, or was treated as already
	    // settled; the New branch reads it together with s_date to decide whether to fetch the
	    // server date again.
	    boolean get_Server_Date = false;
	    ServerDate s_date = null;

            // Set Party.Who.Date for New
            //
	    if (!"".equals(sad.getOperationClassName())) {
	        try {
	            if ( sad.getDocumentStatus() != null ) {
		        // For these six statuses the stored work date is kept and only re-verified by
		        // firing a DataVerify on it; a null status or any other status takes the server
		        // date instead.
		        if (   sad.getDocumentStatus().equals("Registered")
		            || sad.getDocumentStatus().equals("Assessed")
		            || sad.getDocumentStatus().equals("Exited")
		            || sad.getDocumentStatus().equals("Totally exited")
		            || sad.getDocumentStatus().equals("Paid")
		            || sad.getDocumentStatus().equals("Stored") ) {
                            sad.ds("PTY").de("WDE").fire(
                                           new DataVerify(
                                               sad.ds("PTY").de("WDE"))
                            );
		        }else{
		            get_Server_Date = true;
		        }
		    }else{
		        get_Server_Date = true;
		    }

		    if (get_Server_Date ) {
		        // ServerDate is passed to Calendar.setTime further down, so it is a Date; its time
		        // becomes the new PTY.WDE, which is then marked as original content.
		        s_date = new ServerDate();
		        s_date.initServerDateAndTime(sad);
                        sad.ds("PTY").de("WDE").tryToSetContent(new Date(s_date.getTime()));
                        sad.ds("PTY").de("WDE").changeOriginalContent();
		    }
	        }catch (Exception e1) {
                }
	    }else{
	        // With an empty operation class name the server date only fills a missing work date,
	        // and an existing one is kept. The flag is set to true either way, so the New branch
	        // fetches the date again only if s_date is still null.
	        if (sad.ds("PTY").de("WDE").getContent() == null ) {
		    s_date = new ServerDate();
		    s_date.initServerDateAndTime(sad);
                    sad.ds("PTY").de("WDE").tryToSetContent(new Date(s_date.getTime()));
		}
	        get_Server_Date = true;
	    }
            // Marks whatever PTY.WDE now holds as original content on every path, including a date
            // that was kept unchanged.
            sad.ds("PTY").de("WDE").changeOriginalContent();

            // Disable keys on Edit
            //
            if (!sad.getOperationClassName().equals("New")) {
                // On any operation other than New, the customs office and declaration type keys
                // are locked.
                sad.ds("IDE").ds("CUO").de("COD").setEnabled(false);
                sad.ds("IDE").ds("CUO").de("NAM").setEnabled(false);
                sad.ds("IDE").ds("TYP").de("SAD").setEnabled(false);
                sad.ds("IDE").ds("TYP").de("PRC").setEnabled(false);
                KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
                // Items are numbered from 1 up to countDocuments inclusive; with no items the loop
                // body never runs.
                for (int i = 1; i <= itm_sds.countDocuments(); i++) {
                    DS_Itm itm = (DS_Itm)itm_sds.at(i);
                    KNumberedSubDataSet item_sup_sds = (KNumberedSubDataSet)itm.ds("TAR").ds("SUP");
                    for (int j = 1; j <= item_sup_sds.countDocuments(); j++) {
                        DS_Sup sup = (DS_Sup)item_sup_sds.at(j);
                        // Copies each supplementary unit's QTY into its INI.QTY; unlike the item
                        // snapshots below, this copy is not marked as original content.
                        sup.ds("INI").de("QTY").tryToSetContent(sup.de("QTY").getContent());
                    }
                    // Snapshots the net weight, STV and quota instanceId, COD and item number into
                    // the matching INI fields, marking each copy as original content right after
                    // setting it.
                    itm.ds("VIT").ds("INI").ds("WGT").de("NET").tryToSetContent(
                            itm.ds("VIT").ds("WGT").de("NET").getContent());
                    itm.ds("VIT").ds("INI").ds("WGT").de("NET").changeOriginalContent();
                    itm.ds("VIT").ds("INI").de("STV").tryToSetContent(itm.ds("VIT").de("STV").getContent());
                    itm.ds("VIT").ds("INI").de("STV").changeOriginalContent();
                    itm.ds("TAR").ds("QTA").ds("INI").de("instanceId").tryToSetContent(
                            itm.ds("TAR").ds("QTA").de("instanceId").getContent());
                    itm.ds("TAR").ds("QTA").ds("INI").de("instanceId").changeOriginalContent();
                    itm.ds("TAR").ds("QTA").ds("INI").de("COD").tryToSetContent(
                            itm.ds("TAR").ds("QTA").de("COD").getContent());
                    itm.ds("TAR").ds("QTA").ds("INI").de("COD").changeOriginalContent();
                    itm.ds("TAR").ds("QTA").ds("INI").ds("ITM").de("NBR").tryToSetContent(
                            itm.ds("TAR").ds("QTA").ds("ITM").de("NBR").getContent());
                    itm.ds("TAR").ds("QTA").ds("INI").ds("ITM").de("NBR").changeOriginalContent();
                }
            }

            // Reset Express
            //
	    if (!sad.getOperationClassName().equals("New") &&
	        !sad.getStartedOperation().getName().equals("View") &&
	        (sad.getStartedOperation() != null) ) {
	        // Outside New and View, an EXPRESS flag that reads false, including one with no
	        // content because false is the default, is rewritten as an explicit false and marked
	        // original; a true flag is left alone.
	        if (!sad.ds("PTY").de("EXPRESS").getBoolean(false) ) {
		    sad.ds("PTY").de("EXPRESS").tryToSetContent(false );
		    sad.ds("PTY").de("EXPRESS").changeOriginalContent();
		}
	    }
            
            // Operation new
            //
            if (sad.getOperationClassName().equals("New") ) {

		// Set Default Values
		//
		sad.ds("PTY").de("EXPRESS").tryToSetContent(false);
		// A new declaration starts with EXPRESS false, VGS.WRK 0 and one item, each marked as
		// original content.
		sad.ds("PTY").de("EXPRESS").changeOriginalContent();
		sad.ds("VGS").de("WRK").tryToSetContent(0);
		sad.ds("VGS").de("WRK").changeOriginalContent();
		sad.ds("PTY").ds("NBR").de("ITM").setInteger(default_NbrOfItems);
		sad.ds("PTY").ds("NBR").de("ITM").changeOriginalContent();

		// For New the flag is false only when the status is one of the six kept statuses; then, or
		// when s_date is still null with the flag set, initServerDate fills s_date. Either way
		// s_date is set before the year is read.
		if (!get_Server_Date) {
                    s_date = new ServerDate();
                    s_date.initServerDate(sad,e);
		}else{
                    if (s_date == null) {
		        s_date = new ServerDate();
                        s_date.initServerDate(sad,e);
		    }
                }
		//  Set Year in Declaration.Reference.Year
		Calendar cal = Calendar.getInstance();
		// The year comes from the server date in the default time zone, not from the local clock;
		// a server date in year N gives DEC.REF.YER = N.
		cal.setTime(s_date);
		int curYear = cal.get(Calendar.YEAR);

		sad.ds("DEC").ds("REF").de("YER").setInteger(curYear);
		sad.ds("DEC").ds("REF").de("YER").changeOriginalContent();

		// Form number and form total both start at 1 and are locked against editing.
		sad.ds("PTY").ds("FRM").de("NBR").setInteger(default_NbrOfItems);
		sad.ds("PTY").ds("FRM").de("NBR").changeOriginalContent();
		sad.ds("PTY").ds("FRM").de("NBR").setEnabled(false);

		sad.ds("PTY").ds("FRM").de("TOT").setInteger(default_NbrOfItems);
		sad.ds("PTY").ds("FRM").de("TOT").changeOriginalContent();
		sad.ds("PTY").ds("FRM").de("TOT").setEnabled(false);

		sad.ds("PTY").de("ORD").tryToSetContent(false);
		sad.ds("PTY").de("ORD").changeOriginalContent();

		// =============================
		//  Masks
		// -----------------------------
		// Export
		sad.ds("GEN").ds("CTY").ds("EPT").de("COD").setString("");
		// Each cleared code or name is set to empty text and marked original, so the new
		// declaration starts with these fields blank.
		sad.ds("GEN").ds("CTY").ds("EPT").de("COD").changeOriginalContent();
		sad.ds("GEN").ds("CTY").ds("EPT").de("NAM").setString("");
		sad.ds("GEN").ds("CTY").ds("EPT").de("NAM").changeOriginalContent();
		// Destination
		sad.ds("GEN").ds("CTY").ds("DES").de("COD").setString("");
		sad.ds("GEN").ds("CTY").ds("DES").de("COD").changeOriginalContent();
		sad.ds("GEN").ds("CTY").ds("DES").de("NAM").setString("");
		sad.ds("GEN").ds("CTY").ds("DES").de("NAM").changeOriginalContent();
		sad.ds("GEN").ds("CTY").ds("DES").de("CRG").setString("");
		sad.ds("GEN").ds("CTY").ds("DES").de("CRG").changeOriginalContent();
		// Financial institution
		sad.ds("FIN").ds("BNK").de("COD").setString("");
		sad.ds("FIN").ds("BNK").de("COD").changeOriginalContent();
		sad.ds("FIN").ds("BNK").de("NAM").setString("");
		sad.ds("FIN").ds("BNK").changeOriginalContent();
		// Terms of payment
		sad.ds("FIN").ds("TOP").de("COD").setString("");
		sad.ds("FIN").ds("TOP").de("COD").changeOriginalContent();
		sad.ds("FIN").ds("TOP").de("NAM").setString("");
		sad.ds("FIN").ds("TOP").de("NAM").changeOriginalContent();
		// Transport
		sad.ds("TRS").de("CTL").setString("");
		sad.ds("TRS").de("CTL").changeOriginalContent();
                sad.ds("TPT").de("CTF").tryToSetContent(Boolean.valueOf(false));
		sad.ds("TPT").de("CTF").changeOriginalContent();

		// The mode of payment defaults to the localized text stored under key CASH.
		sad.ds("FIN").de("MPN").setString(lng("CASH")); // General Information -> Mode of payment
		sad.ds("FIN").de("MPN").changeOriginalContent();

		// =================================
		//  Container Numbers
		// -----------------------------------
		if ("false".equals(sad.ds("TPT").de("CTF").getString("").trim())) {
		    // CTF was just set to false, and the container block is disabled only if that value
		    // reads back as the exact text "false".
		    sad.ds("TEM").ds("CTN").setEnabled(false);
		    sad.ds("TEM").ds("CTN").changeOriginalContent();
		}

		// A new declaration starts with global external freight, insurance and other costs locked,
		// the same three lines locked on every item, and each item's licence amount enabled.
		sad.ds("VGS").ds("EFR").setEnabled(false);
		sad.ds("VGS").ds("INS").setEnabled(false);
		sad.ds("VGS").ds("OTC").setEnabled(false);

		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
		for (int i = 1; i <= itm_sds.countDocuments(); i++) {
		    DS_Itm itm = (DS_Itm)itm_sds.at(i);

		    // =========================
		    //  Itm.Valuation.External Freight
		    // -----------------------------------
		    itm.ds("VIT").ds("EFR").setEnabled(false);

		    // =========================
		    //  Itm.Valuation.Insurance
		    // -----------------------------------
		    itm.ds("VIT").ds("INS").setEnabled(false);

		    // =========================
		    //  Itm.Valuation.Other Costs
		    // -----------------------------------
		    itm.ds("VIT").ds("OTC").setEnabled(false);

		    // =======================
		    //  Itm.Valuation.License.Amount
		    // ---------------------------------
		    itm.ds("LIC").ds("AMT").setEnabled(true);
		}

                // Middle event GET_USR_AUTHORIZED_CUOS returns a comma-separated list of owner declarants. The
                // declarant code is filled in and locked only when the list has exactly one entry.
                // For example, "D1" locks the code to D1, while "D1,D2" leaves the field editable.
                String owners = "";
                // Lock the declarant code when exactly one owner declarant is returned
                TransactionEvent te =doc.applyMiddleEvent(C_asysad.GET_USR_AUTHORIZED_CUOS, new DataSet());
                // A null result leaves the declarant fields as they are.
                DataSet result = te.getResult();
                if (result != null) {
                    owners = result.de("Owner declarant").getString("").trim();
                    if(owners != null && !owners.equals("")) {
                        // The whole string is trimmed before the split, and String.split drops
                        // trailing empty entries, so "D1," gives one entry and locks to D1, while
                        // "D1, D2" gives two entries and nothing is locked.
                        String[] owner = "".equals(owners) ? null : owners.split(",");
                        if(owner!=null && owner.length == 1) {
                            sad.ds("DEC").de("COD").tryToSetContent(owner[0]); 
                            sad.ds("DEC").de("COD").changeOriginalContent();
                            // Both code and name are locked once the code is filled from the
                            // single owner.
                            sad.ds("DEC").de("COD").setEnabled(false); 
                            sad.ds("DEC").de("NAM").setEnabled(false);
                        }
                    }
                }


            }

            // Operation "Clear declaration"
            //
            if (sad.getOperationClassName().equals("Clear declaration")) {

		// PRV.DTY is filled only while empty, so the first Clear declaration run records the
		// recalculated duty and later runs keep it; Retrieve, below, recalculates and overwrites
		// it every time.
		if (sad.ds("PRV").de("DTY").getContent() == null) {
                    // Recalculate
		    calculateTotals(sad);

		    // Store actual Duty Amount
                    sad.ds("PRV").de("DTY").tryToSetContent(sad.ds("FIN").ds("AMT").de("DTY").getContent());
		}
            }

            // Operation "Retrieve"
            //
            if (sad.getOperationClassName().equals("Retrieve")) {

                // Recalculate
		calculateTotals(sad);

		// Store actual Duty Amount
                sad.ds("PRV").de("DTY").tryToSetContent(sad.ds("FIN").ds("AMT").de("DTY").getContent());

		// =========================
		//  Header Table
		// -----------------------------------
	
		sad.ds("PTY").ds("FRM").de("NBR").setEnabled(false);
		// Form number and total stay locked on Retrieve as they are on New.
		sad.ds("PTY").ds("FRM").de("TOT").setEnabled(false);


		// =========================
		//  Warehouse
		// -----------------------------------
		if ("".equals(sad.ds("WHS").de("COD").getString("").trim())) {
		    // Warehouse code and time are locked only when empty; filled ones keep their current
		    // state.
		    sad.ds("WHS").de("COD").setEnabled(false);
		}

		if ("".equals(sad.ds("WHS").de("TIM").getString("").trim())) {
		    sad.ds("WHS").de("TIM").setEnabled(false);
		}

		// =========================
		//  Declarant
		// -----------------------------------
		sad.ds("DEC").de("COD").setEnabled(false); // Identification code T9.19
		sad.ds("DEC").de("NAM").setEnabled(false); // Name T9.3

		// =========================
		//  Declarant Reference Number
		// -----------------------------------
		sad.ds("DEC").ds("REF").de("NBR").setEnabled(false);

		// =========================
		//  Action code of the first item's extended procedure
		// -----------------------------------
		KNumberedSubDataSet itm_sds2 = (KNumberedSubDataSet)sad.ds("ITM");
                // Retrieve reads the first item's extended procedure, so it expects at least one
                // item to exist.
                DS_Itm firstItm = (DS_Itm)itm_sds2.at(1);

		// An action code of exactly "08" opens the responsible party, introduction, destination,
		// guarantor and represented fields, and attaches a Gty finder keyed by gty_code. Any other
		// code, including the empty text returned for an empty procedure, locks them.
		if ("08".equals(getActionCode(firstItm.ds("TAR").ds("PRC").de("EXT").getString(""),sad))) {

		    sad.ds("TRS").ds("RSP").de("COD").setEnabled(true); // Responsible code T31.19
		    sad.ds("TRS").ds("RSP").de("NAM").setEnabled(true); // Name T31.1
		    sad.ds("TRS").ds("RSP").de("REP").setEnabled(true); // Represented T31.3

		    sad.ds("TRS").ds("SGT").de("PLC").setEnabled(true); // Country of Introduction T31.6
		    sad.ds("TRS").ds("SGT").de("DAT").setEnabled(true); // Date of Introduction T31.7

		    sad.ds("TRS").ds("DES").de("CUO").setEnabled(true); // Customs office of destination T31.8
		    sad.ds("TRS").ds("DES").de("NAM").setEnabled(true);
		    sad.ds("TRS").ds("DES").de("CTY").setEnabled(true); // Country of Destination T31.11

		    sad.ds("FIN").ds("GTY").de("NAM").setEnabled(true); // Name of guarantor Type of guarantee T46.5

                    sad.ds("FIN").ds("GTY").de("NAM").setAttachedFinder("Gty","gty_code",lng("Guarantee account") );

		    sad.ds("DEC").de("REP").setEnabled(true); // Represented
		}else{
		    sad.ds("TRS").ds("RSP").de("COD").setEnabled(false); // Responsible code T31.19
		    sad.ds("TRS").ds("RSP").de("NAM").setEnabled(false); // Name T31.1
		    sad.ds("TRS").ds("RSP").de("REP").setEnabled(false); // Represented T31.3

		    sad.ds("TRS").ds("SGT").de("PLC").setEnabled(false); // Country of Introduction T31.6
		    sad.ds("TRS").ds("SGT").de("DAT").setEnabled(false); // Date of Introduction T31.7

		    sad.ds("TRS").ds("DES").de("CUO").setEnabled(false); // Customs office of destination T31.8
		    sad.ds("TRS").ds("DES").de("NAM").setEnabled(false);
		    sad.ds("TRS").ds("DES").de("CTY").setEnabled(false); // Country of Destination T31.11

		    sad.ds("FIN").ds("GTY").de("NAM").setEnabled(false); // Name of guarantor Type of guarantee T46.5

		    sad.ds("DEC").de("REP").setEnabled(false); // Represented
                }

		// This is a substring test: a code containing "05" or "50" anywhere matches, for example
		// "05", while "08" does not. It also needs AST.NBR to have no content. Because it runs
		// after the "08" block, it can reopen the guarantor name that the else branch just locked.
		// Each getActionCode call does its own table lookup.
		if (((getActionCode(firstItm.ds("TAR").ds("PRC").de("EXT").getString(""), sad).indexOf("05") != -1 )
                || (getActionCode(firstItm.ds("TAR").ds("PRC").de("EXT").getString(""), sad).indexOf("50") != -1 ))
                && (doc.ds("IDE").ds("AST").de("NBR").getContent() == null)) {
		    sad.ds("FIN").ds("GTY").de("NAM").setEnabled(true); // Name of guarantor Type of guarantee T46.5
                    sad.ds("FIN").ds("GTY").de("NAM").setAttachedFinder("Gty","gty_code",lng("Guarantee account"));
		}

		// =========================
		//   Voa Codes setting in case of SAD retrieven.
		// -----------------------------------


		if (sadUtil.getSADFlow(sad) == 0)
		{
			// When getSADFlow returns 0, Retrieve applies the same freight, insurance and
			// other-cost locks as a new declaration, at both header and item level.
			sad.ds("VGS").ds("EFR").setEnabled(false);
			sad.ds("VGS").ds("INS").setEnabled(false);
			sad.ds("VGS").ds("OTC").setEnabled(false);

			KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
			for (int i = 1; i <= itm_sds.countDocuments(); i++) {
			    DS_Itm itm = (DS_Itm)itm_sds.at(i);

			    // =========================
			    //  Itm.Valuation.External Freight
			    // -----------------------------------
			    itm.ds("VIT").ds("EFR").setEnabled(false);

			    // =========================
			    //  Itm.Valuation.Insurance
			    // -----------------------------------
			    itm.ds("VIT").ds("INS").setEnabled(false);

			    // =========================
			    //  Itm.Valuation.Other Costs
			    // -----------------------------------
			    itm.ds("VIT").ds("OTC").setEnabled(false);
			}
		}

            }

            // If operation is not view.
            // If entering a new data or updating an existing transaction.
            //
            if ( !doc.getStartedOperation().getName().equals("View") ) {
		// Container numbers are enabled unless CTF reads exactly "false"; empty text or any other
		// value enables them.
		if ("false".equals(sad.ds("TPT").de("CTF").getString("").trim())) {
		    sad.ds("TEM").ds("CTN").setEnabled(false);
		    sad.ds("TEM").ds("CTN").changeOriginalContent();
		}else{
		    sad.ds("TEM").ds("CTN").setEnabled(true);
		    sad.ds("TEM").ds("CTN").changeOriginalContent();
		}

		// Disable star fields
		// -----------------------
		// Header
		sad.ds("PTY").ds("NBR").de("ITM").setEnabled(false);
		sad.ds("IDE").ds("TYP").de("TRS").setEnabled(false);

		sad.ds("GEN").de("VDT").setEnabled(false);

		sad.ds("IDE").ds("REG").de("SER").setEnabled(false);
		sad.ds("IDE").ds("REG").de("NBR").setEnabled(false);
		sad.ds("IDE").ds("REG").de("DAT").setEnabled(false);

		sad.ds("IDE").ds("AST").de("SER").setEnabled(false);
		sad.ds("IDE").ds("AST").de("NBR").setEnabled(false);
		sad.ds("IDE").ds("AST").de("DAT").setEnabled(false);

		sad.ds("IDE").ds("RCP").de("SER").setEnabled(false);
		sad.ds("IDE").ds("RCP").de("NBR").setEnabled(false);
		sad.ds("IDE").ds("RCP").de("DAT").setEnabled(false);

		sad.ds("FIN").ds("GTY").de("AMT").setEnabled(false);
		sad.ds("FIN").ds("GTY").de("DAT").setEnabled(false);

		sad.ds("FIN").ds("AMT").de("FEE").setEnabled(false);
		sad.ds("FIN").ds("AMT").de("DTY").setEnabled(false);

		sad.ds("TRS").ds("SLS").de("NBR").setEnabled(false);
		sad.ds("TRS").ds("SLS").de("IDE").setEnabled(false);
		sad.ds("TRS").de("CTL").setEnabled(false);
		sad.ds("TRS").de("LIM").setEnabled(false);
		sad.ds("TRS").de("COF").setEnabled(false);

		sad.ds("PTY").de("PLC").setEnabled(false);
		sad.ds("PTY").de("CDE").setEnabled(false);

		sad.ds("TRS").ds("DES").de("NAM").setEnabled(false);

		sad.ds("TRS").de("COF").setEnabled(false);
		sad.ds("FIN").de("MPN").setEnabled(false);

		// Disable the name fields in case the coded code field is populated.
		if("".equals(sad.ds("DEC").de("COD").getString("").trim())) {
		    // A name is editable only while its code is empty: DEC.COD "" leaves DEC.NAM open, and
		    // "D1" locks it. The exporter and consignee name fields follow the same rule.
		    sad.ds("DEC").de("NAM").setEnabled(true);
		}else{
		    sad.ds("DEC").de("NAM").setEnabled(false);
		}

		if("".equals(sad.ds("CMP").ds("EXP").de("COD").getString("").trim())) {
		    sad.ds("CMP").ds("EXP").de("NAM").setEnabled(true);
		}else{
		    sad.ds("CMP").ds("EXP").de("NAM").setEnabled(false);
		}

		if("".equals(sad.ds("CMP").ds("CON").de("COD").getString("").trim())) {
		    sad.ds("CMP").ds("CON").de("NAM").setEnabled(true);
		}else{
		    sad.ds("CMP").ds("CON").de("NAM").setEnabled(false);
		}


		// The declared currency comes from the Client.AW.CurrencyCode setting, both here and on
		// each item below, and is marked as original content.
		sad.ds("VGS").de("DCU").tryToSetContent(GlobalConfigUtilities.getProperty("Client.AW.CurrencyCode"));
		sad.ds("VGS").de("DCU").changeOriginalContent();

                // Header valuation locks are set before the item loop applies the item-level ones.
                valSetWrkGS(sad);

		// =========================
		//  All Item Level
		// -----------------------------------
		KNumberedSubDataSet itm_sds1 = (KNumberedSubDataSet)sad.ds("ITM");
		// Items run from 1 to countDocuments, and valSetWrkItm receives the same 1-based number to
		// look the item up again.
		for (int j = 1; j <= itm_sds1.countDocuments(); j++) {
		    DataSet itm1 = itm_sds1.getDocument(j);

		    itm1.ds("TAR").de("VDT").setEnabled(false);
		    itm1.ds("VIT").de("DCU").tryToSetContent(GlobalConfigUtilities.getProperty("Client.AW.CurrencyCode"));
		    itm1.ds("VIT").de("DCU").changeOriginalContent();
                    valSetWrkItm(sad, j);
		}


		//   Guarantee reference
		//  =========================
		sad.ds("FIN").de("OTP").setString(doc.ds("FIN").de("ACC").getString("").trim());

                //FIN.PIN.TMP.Temporary PIN contains the copy of original PIN
                //typed.
                sad.ds("FIN").ds("PIN").de("TMP").tryToSetOriginalContent(sad.ds("FIN").ds("PIN").de("PIN").getString(""));

                // Tracing the branches, PIN and TMP are enabled only when PIN is "TOTP", or when
                // FIN.ACC is non-empty and there is no registration date. An empty FIN.ACC locks
                // them whether or not SecrBrk is "Y".
                if (sad.ds("FIN").ds("PIN").de("PIN").getString("").trim().equals("TOTP")) {
                    sad.ds("FIN").ds("PIN").de("PIN").setEnabled(true);
                    sad.ds("FIN").ds("PIN").de("TMP").setEnabled(true);
                } else {
                    // The SecrBrk setting counts as on only for the exact text "Y".
                    boolean useSecrBrk = GlobalConfigUtilities.getProperty("Client.AW.DecStd.SecrBrk").equals("Y");
                    if (useSecrBrk && doc.ds("FIN").de("ACC").getString("").trim().equals("")) {
                        sad.ds("FIN").ds("PIN").de("PIN").setEnabled(false);
                        sad.ds("FIN").ds("PIN").de("TMP").setEnabled(false);
                    } else {
                        // A null registration date is treated as not registered.
                        if ((sad.ds("IDE").ds("REG").de("DAT").getContent() == null)        // not registered
                          && !doc.ds("FIN").de("ACC").getString("").trim().equals("")) {
                            sad.ds("FIN").ds("PIN").de("PIN").setEnabled(true);
                            sad.ds("FIN").ds("PIN").de("TMP").setEnabled(true);
                        } else {
                            sad.ds("FIN").ds("PIN").de("PIN").setEnabled(false);
                            sad.ds("FIN").ds("PIN").de("TMP").setEnabled(false);
                        }
                    }
                }
            }
        }

        // for "view"
        //
        if (("Retrieve".equals(doc.getStartedOperation().getName()) ||
          "Query response".equals(doc.getStartedOperation().getName())) && 
          doc.ds("IDE").ds("AST").de("NBR").getContent() != null) {

          // Runs for Retrieve or Query response on an assessed document, whatever the event data
          // was. It copies each INT entry's "normal" part into the TEM.TEM entry at the same
          // 1-based position.
          KNumberedSubDataSet prvDocWO = (KNumberedSubDataSet)doc.ds("INT");
          KNumberedSubDataSet prvDocWO_tmp = (KNumberedSubDataSet)doc.ds("TEM").ds("TEM");

          for(int i=0; i<prvDocWO.countDocuments(); i++){
					  KNumberedSubDocument prvDoc = prvDocWO.at(i+1);
					  prvDocWO_tmp.at(i+1).ds("normal").copyFrom(prvDoc.ds("normal"));
					  String pstNum = doc.ds("IDE").ds("PST").de("NBR").getString("");
					  // PST.NBR is set to "1" only while it is empty and AST.NBR has text. Once it
					  // is set, later passes leave it alone, and with no INT entries it is never
					  // set.
					  if (pstNum.equals("") && !doc.ds("IDE").ds("AST").de("NBR").getString("").equals("")) {
						  doc.ds("IDE").ds("PST").de("NBR").tryToSetContent("1");
					  }
				 }
        }

        if (("Retrieve".equals(doc.getStartedOperation().getName()) ||
            "Query response".equals(doc.getStartedOperation().getName()) ||
            "View".equals(doc.getStartedOperation().getName())) &&
            doc.ds("IDE").ds("RCP").de("NBR").getContent() != null) {

            // Runs for Retrieve, Query response or View whenever a receipt number is present.
            TransactionEvent te = null;
            // For a document with a receipt number, middle event GET_SAD_STMP_PTY supplies the signature
            // stamp party. A failed or empty result leaves the field unchanged.
            te = doc.applyMiddleEvent(C_asysad.GET_SAD_STMP_PTY, new DataSet());
            if(te.getException() == null && te.getResult() != null) {
                DataSet result = te.getResult();

                // The stamp party is stored trimmed and marked as original content.
                doc.ds("normal").de("SAD_SIG_STMP_PTY").tryToSetContent(result.de("SAD_SIG_STMP_PTY").getString("").trim());
                doc.ds("normal").de("SAD_SIG_STMP_PTY").changeOriginalContent();
            }
        }

        DebugOutput.print("END---- InitDocument");
    }

    /**
     * Applies header valuation locks by VGS work mode. Each mode is tested on its own: mode 0
     * locks gross weight, mode 1 changes nothing, and mode 2 locks the freight, insurance,
     * other-cost and deduction lines and gross weight.
     */
    private void valSetWrkGS(D_asysad sad) {


        // 0=Temporary
        ///////////////
        if (sad.isVal_Wrk(0)) {
            // In temporary mode only the header gross weight is locked.
            DataSet vgs = sad.ds("VGS");
            //Vgs.Wgt.Gross
            vgs.ds("WGT").de("GRS").setEnabled(false);
        }


        // 1=Valuation //No changes
        ///////////////
        if (sad.isVal_Wrk(1)) {
        }


        // 2=Full
        //////////////
        if (sad.isVal_Wrk(2)) {
            // In full mode the header cost lines are locked as whole datasets; the per-item lines
            // are opened in valSetWrkItm instead.
            DataSet vgs = sad.ds("VGS");

            //VGS.EFR
            vgs.ds("EFR").setEnabled(false);

            //VGS.IFR
            vgs.ds("IFR").setEnabled(false);

            //VGS.INS
            vgs.ds("INS").setEnabled(false);

            //VGS.OTC
            vgs.ds("OTC").setEnabled(false);

            //VGS.DED
            vgs.ds("DED").setEnabled(false);

            //Vgs.Wgt.Gross
            vgs.ds("WGT").de("GRS").setEnabled(false);
            
        }



    }


    /**
     * Sums every item's gross weight and its invoice amounts in national and foreign currency into
     * VGS.TOT. Each value is read as text with default "0", stripped of commas by
     * AWUtil.removeCommas and added as a BigDecimal, so "1,250.50" plus "300" gives 1550.50. The
     * sums are stored as doubles, and no items gives zeros.
     */
    private void calculateTotals(D_asysad sad) {
        KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)sad.ds("ITM");
        BigDecimal totGrs = new BigDecimal("0");
        BigDecimal totNmu = new BigDecimal("0");
        BigDecimal totFcx = new BigDecimal("0");
        // Text that is still not a number after comma removal makes the BigDecimal constructor
        // throw NumberFormatException, which this method does not catch.
        for(int i = 1; i <= itm_sds.countDocuments(); i++) {
            DS_Itm itm = (DS_Itm)itm_sds.at(i);

            //Totals
            totGrs = totGrs.add(new BigDecimal(
                            AWUtil.removeCommas(itm.ds("VIT").ds("WGT").de("GRS").getString("0").trim())));

            //Amount in national currency
            totNmu = totNmu.add(new BigDecimal(
                            AWUtil.removeCommas(itm.ds("VIT").ds("INV").ds("AMT").de("NMU").getString("0").trim())));

            //Amount in foreign currency
            totFcx = totFcx.add(new BigDecimal(
                            AWUtil.removeCommas(itm.ds("VIT").ds("INV").ds("AMT").de("FCX").getString("0").trim())));
        }

        //Totals
        sad.ds("VGS").ds("TOT").de("GRS").setDouble(totGrs.doubleValue());

        //Amount in national currency
        sad.ds("VGS").ds("TOT").de("NMU").setDouble(totNmu.doubleValue());

        //Amount in foreign currency
        sad.ds("VGS").ds("TOT").de("FCX").setDouble(totFcx.doubleValue());

        // Prints the totals as read back from the document after storing, not the BigDecimal sums.
        DebugOutput.print("VGS.TOT.GRS = "+sad.ds("VGS").ds("TOT").de("GRS").getString("0").trim());
        DebugOutput.print("VGS.TOT.NMU = "+sad.ds("VGS").ds("TOT").de("NMU").getString("0").trim());
        DebugOutput.print("VGS.TOT.FCX = "+sad.ds("VGS").ds("TOT").de("FCX").getString("0").trim());
	}

	/**
	 * Sets one item's valuation lines by work mode. Each mode first locks all six lines and then
	 * opens only its chosen fields, so the locks must come before the enables. Modes 0 and 1 open
	 * only the invoice foreign amount; mode 2 opens amount and currency on invoice, internal
	 * freight and deductions, plus external freight, insurance and other costs when the flow is 1.
	 */
	private void valSetWrkItm(D_asysad sad, int itmNbr) {
            DS_Itm itm = (DS_Itm)((KNumberedSubDataSet)sad.ds("ITM")).at(itmNbr);
            DataSet vit = itm.ds("VIT");
            DataSet inv = vit.ds("INV");
            DataSet efr = vit.ds("EFR");
            DataSet ifr = vit.ds("IFR");
            DataSet ins = vit.ds("INS");
            DataSet otc = vit.ds("OTC");
            DataSet ded = vit.ds("DED");

            if (sad != null) {
                // 0=Temporary
                ///////////////
                if (sad.isVal_Wrk(0)) {
                    // Temporary and Valuation modes copy the valid header currencies onto the item
                    // lines right after locking them.
                    setDisableAllLines(inv, efr, ifr, ins, otc, ded);
                    inv.ds("AMT").de("FCX").setEnabled(true);
                    copyCurrency(sad,inv, efr, ifr, ins, otc, ded);
                }


                // 1=Valuation
                ///////////////
                if (sad.isVal_Wrk(1)) {
                    setDisableAllLines(inv, efr, ifr, ins, otc, ded);
                    inv.ds("AMT").de("FCX").setEnabled(true);
                    copyCurrency(sad,inv, efr, ifr, ins, otc, ded);
                }


                // 2=Full
                //////////////
                if (sad.isVal_Wrk(2)) {
                    setDisableAllLines(inv,efr,ifr,ins,otc,ded);
                    // External freight, insurance and other costs become editable per item only
                    // when getSADFlow returns 1.
                    if (sadUtil.getSADFlow(sad) == 1)
                    {
                    // External Freight
                        efr.ds("AMT").de("FCX").setEnabled(true);
                        efr.ds("CUR").de("COD").setEnabled(true);
                    // Insurance
                        ins.ds("AMT").de("FCX").setEnabled(true);
                        ins.ds("CUR").de("COD").setEnabled(true);
                    // Other Costs
                        otc.ds("AMT").de("FCX").setEnabled(true);
                        otc.ds("CUR").de("COD").setEnabled(true);
                    }

                    //Invoice
                    inv.ds("AMT").de("FCX").setEnabled(true);
                    inv.ds("CUR").de("COD").setEnabled(true);

                    //Internal Freight
                    ifr.ds("AMT").de("FCX").setEnabled(true);
                    ifr.ds("CUR").de("COD").setEnabled(true);

                    //Deductions
                    ded.ds("AMT").de("FCX").setEnabled(true);
                    ded.ds("CUR").de("COD").setEnabled(true);
                }


                // set currency with check
                // if sad has no values val_Wrk (default)
                //////////////////////////
                if (sad != null) {
                    // For any mode other than 2, the valid header currencies are copied onto the
                    // item lines. When no mode applies, this is the only copy; in modes 0 and 1 it
                    // repeats the copy done above.
                    if (!sad.isVal_Wrk(2)) {
                        DataSet vgs = sad.ds("VGS");

                        if (sadUtil.isCurCodValid(sad, vgs.ds("INV").ds("CUR").de("COD").getString("").trim()))
                        copyCurrencyLine(vgs.ds("INV"), inv);

                        if (sadUtil.isCurCodValid(sad, vgs.ds("EFR").ds("CUR").de("COD").getString("").trim()))
                        copyCurrencyLine(vgs.ds("EFR"), efr);

                        if (sadUtil.isCurCodValid(sad, vgs.ds("IFR").ds("CUR").de("COD").getString("").trim()))
                        copyCurrencyLine(vgs.ds("IFR"), ifr);

                        if (sadUtil.isCurCodValid(sad, vgs.ds("INS").ds("CUR").de("COD").getString("").trim()))
                        copyCurrencyLine(vgs.ds("INS"), ins);

                        if (sadUtil.isCurCodValid(sad, vgs.ds("OTC").ds("CUR").de("COD").getString("").trim()))
                        copyCurrencyLine(vgs.ds("OTC"), otc);

                        if (sadUtil.isCurCodValid(sad, vgs.ds("DED").ds("CUR").de("COD").getString("").trim()))
                        copyCurrencyLine(vgs.ds("DED"), ded);
                    }
                }
            }

	}


    /**
     * Returns the action code for an extended procedure code, or empty text when the procedure is
     * empty or the lookup finds nothing or null.
     */
    public String getActionCode(String extdPrc, D_asysad sad) {
        if("".equals(extdPrc)) return "";

	// Only the first two characters form the lookup key, so "4000" looks up "40"; a one-character
	// value makes substring throw StringIndexOutOfBoundsException.
	String cprCod = extdPrc.substring(0,2);

        String reqAct = "";
        String actCod = "";
        ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
        // Looks up ACT_COD in UN_CPR_TAB where CPR_COD matches, using PTY.WDE as the lookup date;
        // only the first match is used, and the iterator is then closed.
        Iterator it = verifier.find("UN_CPR_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD","CPR_COD",cprCod);
        if (it.hasNext()) {
           actCod = (String)it.next();
           if ( actCod != null )
              reqAct = actCod;
        }
        if (it != null)
           verifier.closeIterator(it);
        return reqAct;
    }

    /**
     * Locks all six valuation lines of one item as whole datasets.
     */
    private void setDisableAllLines(DataSet inv, DataSet efr, DataSet ifr, DataSet ins, DataSet otc, DataSet ded) {
        inv.setEnabled(false);
        efr.setEnabled(false);
        ifr.setEnabled(false);
        ins.setEnabled(false);
        otc.setEnabled(false);
        ded.setEnabled(false);
    }

    /**
     * For each of the six lines, copies the header currency code onto the item line only when
     * isCurCodValid accepts the trimmed header code.
     */
    private void copyCurrency(D_asysad sad, DataSet inv, DataSet efr, DataSet ifr, DataSet ins, DataSet otc, DataSet ded) {
        DataSet vgs = sad.ds("VGS");
        if (sadUtil.isCurCodValid(sad,vgs.ds("INV").ds("CUR").de("COD").getString("").trim()))
            copyCurrencyLine(vgs.ds("INV"),inv);

        if (sadUtil.isCurCodValid(sad,vgs.ds("EFR").ds("CUR").de("COD").getString("").trim()))
            copyCurrencyLine(vgs.ds("EFR"),efr);

        if (sadUtil.isCurCodValid(sad,vgs.ds("IFR").ds("CUR").de("COD").getString("").trim()))
            copyCurrencyLine(vgs.ds("IFR"),ifr);

        if (sadUtil.isCurCodValid(sad,vgs.ds("INS").ds("CUR").de("COD").getString("").trim()))
            copyCurrencyLine(vgs.ds("INS"),ins);

        if (sadUtil.isCurCodValid(sad,vgs.ds("OTC").ds("CUR").de("COD").getString("").trim()))
            copyCurrencyLine(vgs.ds("OTC"),otc);

        if (sadUtil.isCurCodValid(sad,vgs.ds("DED").ds("CUR").de("COD").getString("").trim()))
            copyCurrencyLine(vgs.ds("DED"),ded);
    }

    /**
     * Copies the currency code only when it has content and marks it as original, so a null source
     * leaves the target unchanged.
     */
    private void copyCurrencyLine(DataSet dsFrom, DataSet dsTo) {
        Object cod = dsFrom.ds("CUR").de("COD").getContent();
        if (cod != null) {
            dsTo.ds("CUR").de("COD").tryToSetContent(cod);
            dsTo.ds("CUR").de("COD").changeOriginalContent();
        }
    }

    /**
     * Returns the localized message for a key from the un.asybrk bundle through IntlObj.
     */
    private static String lng(String property) {
         
	return IntlObj.createMessage("un.asybrk",property);

    }


}
