/*
 * Sends a fixed catalogue of English interface texts, one call at a time, to IntlObj.createMessage
 * under the single key "un.asybrk", and throws every returned string away, so the only effect of
 * apply is whatever those calls do. The class keeps no state: apply walks the list top to bottom
 * through the private helper lng, and calling it again repeats exactly the same sequence. The
 * texts are grouped by area: declaration states, actions and finders, validation and engine
 * errors, account, manifest and bill-of-lading checks, history labels and guarantee-account
 * messages. Several texts occur more than once, and each occurrence makes its own call.
 */
package un.broker.sharedUtils;

import so.i18n.IntlObj;

/**
 * Regista as constantes para forçar a sua tradução.
 */
public class LngTranslationOfConstants
{

    /**
     * Returns nothing and reads nothing; every line below is a call whose result is dropped. Each
     * argument is a literal, so the text passed is exactly the text written, and any change in
     * spelling, case, spacing or punctuation changes what createMessage receives. For example,
     * "Pre-Lodge" here and "Pre-lodge" further down are two distinct arguments, not one.
     */
    public void apply()
    {
        // Apportionment modes (by value, by weight, none with computed totals), followed by the
        // short label for the assessment notice; the abbreviation is passed as written, period
        // included.
        lng( "Apportionment per value" );
        lng( "Apportionment per weight" );
        lng( "No apportionment, computed totals" );
        lng( "Asmt. Notice" );

        // Title-case declaration states. "Assessed" appears twice in this block, so it is sent
        // twice with identical arguments; the upper-case forms such as "ASSESSED" further down are
        // separate literals and are sent separately.
        lng( "Stored" );
        lng( "Assessed" );
        lng( "Pre-lodged" );
        lng( "Registered" );
        lng( "Assessed" );
        lng( "Cancelled" );
        lng( "Archived" );
        lng( "Paid" );
        lng( "Exited" );
        lng( "Archive" );

        // Action labels for declarations; the "(direct)" variants are passed as texts of their
        // own, separate from the plain forms they resemble.
        lng( "Archive to external media" );
        lng( "Validate and assess" );
        lng( "Batch Import" );
        lng( "Delete Pre-lodged" );
        lng( "Delete Pre-lodged (direct)" );
        lng( "Delete Stored" );
        lng( "Delete Stored (direct)" );
        lng( "Pre-Lodge" );
        lng( "Exit Assessed Credit" );
        lng( "Exit Paid" );
        lng( "Modify Pre-lodged" );
        lng( "Modify Registered" );
        lng( "Modify Stored" );
        lng( "Register Stored" );
        lng( "Registered direct to assessed" );
        lng( "Registered direct to prepaid" );
        lng( "Assessed direct to prepaid" );
        lng( "Assess Stored" );
        lng( "Assess Registered" );
        lng( "Assess Registered (direct)" );
        lng( "Register Pre-lodged" );
        lng( "Store" );
        lng( "Validate" );
        lng( "Re-route to red" );
        lng( "Re-route to yellow" );
        lng( "Re-route to green" );
        lng( "Re-route to blue" );
        lng( "Re-route to query" );
        lng( "Assess from selected standby" );
        lng( "Clear" );

        // Finder labels by lane colour and by audit; "green standby", "blue standby" and "blue
        // assessed" are three different texts even though they share words.
        lng( "Find selected red" );
        lng( "Find selected yellow" );
        lng( "Find selected green standby" );
        lng( "Find selected blue standby" );
        lng( "Find selected blue assessed" );
        lng( "Find selected query" );
        lng( "Find controlled" );
        lng( "Find outstanding" );
        lng( "Find written-off" );
        lng( "Find audit green" );
        lng( "Find audit red" );
        lng( "Find audit yellow" );
        lng( "Find audit blue" );
        lng( "Find audit query" );

        // Payment and history actions; "Payment", "Refund", "History" and "View Criteria" recur in
        // later blocks and are sent again each time.
        lng( "Payment" );
        lng( "Refund" );
        lng( "History" );
        lng( "View Criteria" );
        lng( "Find broker declarations" );

        // A second action set with its own finders; "Export release" first appears here and recurs
        // three more times below, each a separate call.
        lng( "Find by reg. nber" );
        lng( "Export release" );
        lng( "Full History" );
        lng( "Cancel" );
        lng( "Find stored" );
        lng( "Find registered" );
        lng( "Open full" );
        lng( "Open Consultation" );
        lng( "XML to T1" );

        lng( "Export release" );

        // A third action set that overlaps the first: the re-route, standby, clear and open
        // entries repeat earlier texts, while "Open Consultation Tariff" differs from the earlier
        // "Open Consultation" and is a separate argument.
        lng( "Delete" );
        lng( "New" );
        lng( "Retrieve" );
        lng( "History" );
        lng( "Payment" );
        lng( "Cancel" );
        lng( "Assess Registered (direct)" );
        lng( "Re-route to red" );
        lng( "Re-route to yellow" );
        lng( "Re-route to green" );
        lng( "Re-route to blue" );
        lng( "Re-route to query" );
        lng( "Assess from selected standby" );
        lng( "Clear" );
        lng( "Open full" );
        lng( "Open Consultation Tariff" );

        // Generic declaration actions in sentence case; "Pre-lodge" here is not the same literal
        // as "Pre-Lodge" above, so both are sent.
        lng( "Cancel declaration" );
        lng( "Delete declaration" );
        lng( "Modify" );
        lng( "Exit" );
        lng( "Pre-lodge" );
        lng( "Register" );
        lng( "Store" );
        lng( "Validate" );
        lng( "Validate and assess" );
        lng( "History" );
        lng( "View Criteria" );
        lng( "Payment" );
        lng( "Refund" );
        lng( "Export release" );
        lng( "Full History" );
        
        // Office authorisation texts; the warning and the refusal are full sentences and are
        // passed whole, dash included.
        lng( "User authorized customs offices" );

        lng( "Warning - You are not authorized to process declarations in this office" );
        lng( "You are not authorized to perform this operation in this office" );
        // "Owner declarant" is the same text that Utils uses as a field name when reading the
        // authorised-offices result.
        lng( "Declarant broker" );
        lng( "Owner declarant" );

        lng("");
        
        // Reference-data validation messages. Several lines pass only the fragment "not found" or
        // "or name (or both) must exist", so each of those calls receives that fragment alone
        // rather than a whole sentence.
        lng("Customs office code inexistent");
        lng("Declarant code inexistent");
        lng("not found");
        lng("not found");
        lng("not found");
        lng("not found");
        lng("Terms of delivery code inexistent");
        lng("Currency code inexistent");
        lng("Nature of transaction code inexistent");
        lng("not found");
        lng("Place of loading code inexistent");
        lng("Bank code inexistent");
        lng("Terms of payment code inexistent");
        lng("Bank branch code inexistent");
        lng("Transit shed location code inexistent");
        lng("Credit account holder code inexistent");
        lng("Warehouse code inexistent");
        lng("Prepayment account holder code inexistent");
        lng("Packages type code inexistent");
        lng("Preference code inexistent");
        lng("Extended customs procedure code inexistent");
        lng("National customs procedure code inexistent");
        lng("Mode of transport incompatible with country code of destination");
        lng("Inland mode of transport code and customs office code incompatible");
        lng("Border mode of transport code and customs office code incompatible");
        lng("Transit shed location code and declarant code incompatible");
        lng("Warehouse and exporter incompatible");
        lng("Warehouse and consignee incompatible");
        lng("Preference code and country of origin incompatible");
        lng("Extended customs procedure and customs office incompatible");
        lng("or name (or both) must exist");
        lng("Incorrect total number of items");
        lng("Incorrect total number of packages");
        lng("Value must be different from reference country");
        lng("Country must be equal to reference country");
        lng("Container flag must be equal to 0 or 1");
        // Messages stating that one field must be empty or filled depending on another, such as
        // delivery terms, bank code, warehouse regime or licence number.
        lng("No terms of delivery entered, therefore description inappropriate");
        lng("No exchange rate found for currency code");
        lng("No bank code entered, therefore branch code inappropriate");
        lng("Customs office entered is not a border office");
        lng("Declarant or importer not authorized for this account");
        lng("Declarant or exporter not authorized for this account");
        lng("Inconsistency between container reference and container flag");
        lng("Value must be empty when preceding container reference is empty");
        lng("Value must be greater than 0");
        lng("Extended cust. procedure and general cust. procedure incompatible");
        lng("Net weight greater than gross weight");
        lng("Value/quantity deducted must be empty when no licence number");
        lng("Non warehousing regime, therefore warehouse code is inappropriate");
        lng("Warehousing regime, therefore warehouse code is mandatory");
        lng("Non warehousing regime, therefore warehouse delay is inappropriate");
        lng("Warehousing regime, therefore warehouse delay is mandatory");
        lng("Temporary export: exporter code is mandatory");
        lng("Company is not occasional on declaration");
        lng("Temporary import: consignee code is mandatory");
        lng("Supplementary unit is mandatory");
        lng("Supplementary unit should be empty");
        lng("Field should be empty");
        lng("Declarant is not occasional in declaration");
        
        // Engine-level errors for procedures, warehouse and suspense controls, plus tax and
        // invoice totals. "Error in taxation calculation" is sent four times in this run and
        // "Total amount for items invoice value is incorrect" twice, and both recur further down.
        lng("Model of declaration inexistent");
        lng("Requested procedure incompatible with first item");
        lng("Preceding procedure incompatible with first item");
        lng("Warehouse entry. cannot be inserted into warehouse database");
        lng("Warehouse exit cannot be inserted into warehouse database");
        lng("Product not present in the warehouse");
        lng("Remaining quantity/supp.units insufficient");
        lng("Engine error:");
        lng("Fatal error: unable to initiate suspense controls");
        lng("Requested procedure inexistent");
        lng("Preceding procedure inexistent");
        lng("HS commodity code inexistent");
        lng("Data in model of declaration reference database is invalid");
        lng("Warehouse delay is greater than the authorised one");
        lng("Previous document is mandatory when regime is a temporary procedure");
        lng("Previous document should be empty when regime is not a temporary procedure");
        lng("Error in taxation calculation");
        lng("Error in taxation calculation");
        lng("Total amount for items invoice value is incorrect");
        lng("Total amount for items invoice value is incorrect");
        lng("Error in taxation calculation");
        lng("Error in taxation calculation");
        lng("National customs procedure code inexistent");
        lng("General note not found on that nomenclature");
        // Temporary export and temporary admission messages run in near-parallel pairs that differ
        // in prefix and in small wording changes, such as "cannot be updated into the database"
        // against "cannot update suspense procedure database"; each wording is its own argument.
        lng("Temp Exp Entry. cannot be processed into suspense procedure database");
        lng("Temp Exp Delivery. declaration reference format error");
        lng("Temp Exp Delivery. inexistant Declaration");
        lng("Temp Exp Delivery. cannot be processed into suspense procedure database");
        lng("Temp Exp Delivery. product does not match any prev doc item");
        lng("Temp Procedure system error. Contact your administrator");
        lng("Temp Exp Delivery. No matching Product/Country in prev doc");
        lng("Temp Exp. Prev procedure should match requested procedure of prev doc");
        lng("Temp Exp Delivery. Company incompatible with that of the prev doc");
        lng("Temp Exp Delivery. Previous document has already expired");
        lng("Temp Exp Delivery. Remaining quantity insufficient in prev doc");
        lng("Temp Exp Delivery. cannot be updated into the database");
        lng("Same occurrence of product/country in one previous item");
        lng("Temp Adm Entry. cannot be processed in suspense procedure database");
        lng("Temp Adm Delivery. cannot be processed in suspense procedure database");
        lng("Temp Adm Delivery. Declaration reference format error");
        lng("Temp Adm Delivery. Inexistant Declaration");
        lng("Temp Adm Delivery. Company incompatible with the one of prev doc");
        lng("Temp Adm Delivery. Previous document has already expired");
        lng("Temp Adm Delivery. Product does not match any prev doc item");
        lng("Temp Adm Delivery. No matching Product/Country in prev doc");
        lng("Temp Adm. Prev procedure should match requested procedure of prev doc");
        lng("Temp Adm Delivery. Remaining quantity insufficient in prev doc");
        lng("Temp Adm Delivery. cannot update suspense procedure database");
        lng("Temp Procedure. Cannot get written off quantity");
        lng("Temp Exp Delivery. Prev doc already written off (closed)");
        lng("Temp Adm Delivery. Prev doc already written off (closed)");
        lng("Not a warehouse transfer regime, previous warehouse is forbidden");
        lng("When in a warehouse transfer regime, writing off of warehouse is mandatory");
        lng("Total amount for items invoice value is incorrect");
        lng("Total amount for items invoice value is incorrect");
        lng("Company (or product) and national additional code incompatible");
        // Currency and exchange-rate messages repeat in pairs, so each of these three texts is
        // sent twice in this run.
        lng("Currency code inexistent");
        lng("Exchange rate is out of date - please update your reference database");
        lng("Currency code inexistent");
        lng("Exchange rate is out of date - please update your reference database");
        lng("No exchange rate found for currency code");
        lng("No exchange rate found for currency code");
        lng("Incorrect total gross mass");
        lng("Error in taxation calculation");
        lng("Supplementary value 2 is mandatory");
        lng("Supplementary value 2 should be empty");
        lng("Supplementary value 3 is mandatory");
        lng("Supplementary value 3 should be empty");
        
        // Account checks; "Maximum authorized overdraft exceeded" is passed twice in a row.
        lng("Account not valid");
        lng("Account not active");
        lng("Insufficient balance in account");
        lng("Maximum authorized overdraft exceeded");
        lng("Maximum authorized overdraft exceeded");
        lng("Assessed amount is null: account number must be empty");
        
        lng("Container reference is mandatory");
        
        // Manifest and bill-of-lading write-off, reference-number and date-order messages; the
        // date texts state the required order, for instance an assessment date not after the
        // declaration date and not before the registration date.
        lng("Declarant or importer not authorized");
        lng("Manifest does not exist");
        lng("Bill of lading does not exist");
        lng("Bill of lading is mandatory");
        lng("Bill of lading field should be empty");
        lng("Insufficient gross mass remaining");
        lng("Insufficient number of packages remaining");
        lng("Bill of lading already written off");
        lng("Package type incompatible - should not be bulk");
        lng("Bill of lading has been reserved by a previous declaration");
        lng("B/L is not a house bill");
        lng("B/L type should be import");
        lng("Customs reference number has changed");
        lng("Assessment number already exist");
        lng("Declarant reference number is mandatory");
        lng("Customs reference number is mandatory");
        lng("Customs reference number should be empty");
        lng("Declaration reference number already exists");
        lng("Customs reference date has changed");
        lng("Registration date should not be greater than declaration date");
        lng("Assessment date should not be greater than declaration date");
        lng("Assessment date should be greater or equal to registration date");
        lng("Previous declaration payment delay expired");
        lng("Error while getting agreement rule - contact your administrator");
        lng("Type of package is compulsory when writing-off the bill of lading"); 
        lng("Item Price mandatory when re-exporting after temporary admission");
        lng("Country of destination region code not found");
        lng("Country of export region code not found");
        lng("Declarant and exporter incompatible");
        lng("Declarant and consignee incompatible");
        lng("");
        // Item-level compensation messages are each listed twice, while the product-level ones
        // that follow appear once.
        lng("Item has already been written off, not enough weight for compensation");
        lng("Item has already been written off, not enough weight for compensation");
        lng("Item has already been written off, not enough quantity for compensation");
        lng("Item has already been written off, not enough quantity for compensation");
        lng("");
        lng("Product has already been written off, not enough weight for compensation");
        lng("Product has already been written off, not enough quantity for compensation");
        lng("Product has already been written off, no declaration available to adjust warehouse");
        lng("Change of product invalid in warehouse");
        // This text contains a %s placeholder and is passed unformatted, so the argument carries
        // the literal %s rather than any substituted value.
        lng("Error in taxation rule ( %s )");
        lng("Error in taxation calculation");
        lng("Manifest does not exist in database");
        lng("");

        lng("not found");
        // Bill-of-lading messages with %s placeholders, likewise passed unformatted; the rest of
        // this block repeats gross-mass, package and invoice-total texts from above.
        lng("Bill of lading %s has a package total which is in decimal format");
        lng("B/L %s must be totally discharged");
        lng("You have exceeded the maximum number of items configured");
        lng("Type of package on SAD and B/L are different");
        lng("Insufficient gross mass remaining");
        lng("Insufficient number of packages remaining");
        lng("Change of ownership impossible");
        lng("Commodity must be different from previous one as company remained the same");
        lng("Total amount for items invoice value is incorrect");
        lng("Total amount for items invoice value is incorrect");
        lng("");
        lng("");
        lng("");
        lng("Declarant is suspended");
        lng("Company is suspended");
        lng("Preference code and country of destination incompatible");
        
        lng("");
        lng("First tariff additional code");
        lng("Licence code is mandatory");
        lng("Office is not authorised for CAP goods");
        
        // Upper-case declaration status labels, separate literals from the title-case states near
        // the top; "REGISTERED" occurs twice here.
        lng("NEW DECLARATION");
        lng("STORED");
        lng("PRE-LODGED");
        lng("REGISTERED");
        lng("STAND-BY");
        lng("RESERVED");
        lng("RE-ROUTED");
        lng("REGISTERED");
        lng("DELETED");
        lng("ASSESSED");
        lng("SELECTED");
        lng("PAID");
        lng("CORRECTED");
        lng("CANCELLED");
        lng("RESTORED");
        lng("CLEARED");
        lng("NOTHING TO PAY");
        lng("CREDIT FAILURE");
        lng("VALIDATED");
        lng("EXTENDED");
        lng("REFUNDED");
        lng("PREPAID");
        lng("ASSESSED NO MANIFEST");
        lng("REGISTERED MAN. FAILED");
        lng("RELEASED");
        lng("EXITED");

        lng("Check on server");
        lng("Print");
        lng("");
        lng("");
        lng("");

        // History event labels, one per kind of recorded operation, including post-entry
        // modification and cancellation and the three re-assignment kinds.
        lng("Storage on server");
        lng("Registration");
        lng("Assessment");
        lng("Registration/Modification");
        lng("Re-routing");
        lng("Cancellation");
        lng("Archiving");
        lng("Clear");
        lng("Validation");
        lng("Prorogation");
        lng("Dec. Post-Ent. Modif");
        lng("Dec. Post-Ent. Cancel");
        lng("Section re-assignment");
        lng("Examiner re-assignment");
        lng("Chief re-assignment");
        lng("Examiner auto assignment");
        lng("T1 generated");
        lng("Paid by statement");
        lng("Export release");
        lng("Release");
        lng("Exit");
        lng("Inspected");
        
        
        // Manifest write-off messages worded around "BL", which are distinct literals from the
        // "Bill of lading" and "B/L" forms earlier; the last two lines of this block are
        // identical.
        lng("Not enough quantities remaining on BL");
        lng("BL does not exist");
        lng("Cannot write off master BL");
        lng("The BL must be totally written-off");
        lng("The declaration must be a transit declaration (BL nat. & decl. type incompatible)");
        lng("The declaration cannot be a transit declaration (BL nat. & decl. type incompatible)");
        lng("The BL is not of import type");
        lng("Declaration location not compatible with BL location");
        lng("Package code on S.A.D. must be equal to package code on BL");
        lng("Write-off type are not compatible (bulk-package)");
        lng("BL already reserved");
        lng("Declaration must be import since BL is import");
        lng("Declaration must be export since BL is export");
        lng("Package code is mandatory when using the manifest");
        lng("BL already written-off");
        lng("BL not validated");
        lng("Principal and secondary quantities must be totally written-off");
        lng("Not enough packages avaliable on BL");
        lng("Not enough gross mass avaliable on BL");
        lng("BL must be totally written-off (not enough gross mass declared)");
        lng("BL must be totally written-off (not enough packages declared)");
        lng("Secondary quantities must also be totally written-off (not enough packages declared)");
        lng("Secondary quantities must also be totally written-off (not enough packages declared)");

        
        // Post-entry, release-order and clearance actions; "System re-route to green" is its own
        // text, separate from the plain "Re-route to green".
        lng("Post-Entry");  
        lng("Find Post-Entry modified");
        lng("Release Order (selectivity)");
        lng("Print Release Order");
        lng("Clear declaration");
        lng("System re-route to green");
        
        
        lng("Commodity and national additional code incompatible");
        
        // Examiner assignment and goods-exit labels; "Validate" and "Validated" recur in several
        // of the following blocks, and each appearance makes another call.
        lng("Manual Examiner Assignment");
        lng("Exit goods");
        lng("Validated");
        lng("Goods Exited");
        lng("Validate");
        lng("Exit of goods");
        
        lng("Print");   

        // From here to the authorised-offices line, the blocks repeat a small set of labels
        // (Create, Created, Modify, Validate, Deleted, Direct Delete, Update, New), mixed with a
        // few unique ones such as "Forced Modify", "System Modify Weight" and "Hidden Create".
        lng("Create");
        lng("System Create");
        
        lng("Modify");
        lng("Forced Modify");
        
        lng("Validate");  
        lng("Created");

        lng("Selectivity Retrieve");
        lng("Selectivity Modify");
        lng("Unauthorized customs office");

        // State labels followed by the actions named after them, plus a full finder.
        lng("Deleted");
        lng("Suspended");
        lng("Active");
        lng("Direct Delete");
        lng("Create");
        lng("Activate");
        lng("Suspend");
        lng("Update");
        lng("Find full");

        lng("Modify Weight");
        lng("System Modify Weight");
        lng("Validate");
        lng("Validated");
        lng("Deleted");
        lng("Direct Delete");
        lng("Update");
        lng("Create");

        lng("Validate");
        lng("Validated");
        lng("Deleted");
        lng("New");
        lng("Create");
        lng("Direct Delete");
        lng("Update");
        lng("Validate");
        lng("Delete");

        lng("Created");
        lng("New");
        lng("Modify");
        lng("Create");
        lng("Modify");
        lng("Validate");

        lng("User authorized customs offices");

        // Adds "Expired", "Expire" and the hidden variants of New and Create. "User authorized
        // customs offices" closes this area as it closed the block before, and is sent three times
        // in all.
        lng("Created");
        lng("Expired");
        lng("Deleted");
        lng("New");
        lng("Modify");
        lng("Create");

        lng("Hidden New");
        lng("Expire");
        lng("Direct Delete");
        lng("Hidden Create");
        lng("Validate");

        lng("User authorized customs offices");
        
        // Import and export actions for the XML format; the clipboard export is a label of its
        // own.
        lng("Import from ASYCUDA XML file");
        lng("Kernel import from XML file");
        
        lng("Export to ASYCUDA XML file");
        lng("Export to clipboard in ASYCUDA XML format");
        lng("Kernel export to XML file");
        
        // Two full-sentence write-off messages that differ only in the bracketed reason, packages
        // against mass.
        lng("Principal and secondary quantities must be totally written-off (not enough packages declared)");
        lng("Principal and secondary quantities must be totally written-off (not enough mass declared)"); 
        
        // Transit texts: the principal check, the exit labels, the tax code and the sentence about
        // T1s created out of a SAD.
        lng("Principal of T1 is not the same as the transit guarantee account principal");
        lng("Totally exit");
        lng("Totally exited");
        lng("Tax code");
        lng("T1 registration");  
        lng("The following T1s were created out of SAD");
        
        lng("Change");
        
        lng("Transfered");
        
        // Guarantee-account checks; the last two differ only by the trailing ": Item", so both are
        // sent as separate arguments.
        lng("Company guarantee account does not exist");
        lng("Company guarantee account is not valid");
        lng("Company guarantee account max overdraft exceeded");
        lng("The company of the account does not correspond to company of the declaration");
        lng("The requested customs procedure is not covered by the guarantee account");
        lng("The requested customs procedure is not covered by the guarantee account: Item");
        
        
    }

    /**
     * Makes the call with the fixed first argument "un.asybrk" and the given text, and returns
     * what IntlObj.createMessage returns. Because apply ignores that value, the helper is used
     * only for the call itself; being private and static, it is reachable only from inside this
     * class.
     */
    private static String lng( String property )
    {
        return IntlObj.createMessage( "un.asybrk", property );
    }

}
