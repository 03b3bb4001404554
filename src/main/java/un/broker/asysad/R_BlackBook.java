/*
 * Rule that keeps the SRP and FOB values of a data set in step with its VIN. A change to NB1
 * clears the set when the code starts with "87" and fires BLK_UPD. Verification looks up the VIN
 * through the BLK_FIND middle event. The attached finder is pre-filled with the VIN, and a finder
 * import copies SRP and FOB directly. The finderUsed flag links the import to the next
 * verification.
 */
package un.broker.asysad;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.AttachedFinderImportEvent;
import so.kernel.core.events.DataVerify;
import so.kernel.core.events.PrepareAttachedFinderEvent;

/**
 * Looks up the SRP and FOB values for the captured VIN,
 * or sets an error on the VIN field.
 */
public class R_BlackBook extends Rule {

	/**
	 * Holds the SRP, FOB and VIN fields that this rule reads and writes.
	 */
	private DataSet blackBook;
	/**
	 * Sent as WDE along with the VIN in every lookup.
	 */
	private DataField wde; 
	/**
	 * Set by a finder import and cleared by the next verification, which then skips its lookup so
	 * that the imported SRP and FOB are kept.
	 */
	private boolean finderUsed;
	/**
	 * Constructor
	 * @param blackBook parent
	 * @param wde 
	 */
	public R_BlackBook(DataSet blackBook, DataField wde) {
		this.blackBook = blackBook;
		this.wde = wde;
	}
	
	protected void apply(KernelEvent kernelevent) {
		DataField nb1 = kernelevent.getDataField();
		if("NB1".equals(nb1.getName()))
		{
			// Example: "8703..." gives true, so SRP, FOB and VIN are cleared; "8401..." gives
			// false and leaves them as they are. The same test is sent in BLK_UPD either way.
			boolean visible = nb1.getString("").startsWith("87");
			// clear the black book fields
			if(visible)
			{
				this.blackBook.de("SRP").tryToSetContent(null);
				this.blackBook.de("FOB").tryToSetContent(null);
				this.blackBook.de("VIN").tryToSetContent(null);
			}
			nb1.getDocument().fire(new KernelEvent(Boolean.valueOf(nb1.getString("").startsWith("87")),C_asysad.BLK_UPD));
			return;
		}
		if(kernelevent instanceof DataVerify)
		{
			if(finderUsed)
			{
				finderUsed = false;
				return;
			}
			this.blackBook.de("SRP").tryToSetContent(null);
			this.blackBook.de("FOB").tryToSetContent(null);
			// An empty or blank VIN stops the rule here, leaving SRP and FOB empty with no error
			// set.
			String vin = this.blackBook.de("VIN").getString("").trim();
			if(vin.equals("")) return;
			Document doc = (Document)this.blackBook.getAncestor(D_asysad.class);
			DataSet criteria = new DataSet();
			criteria.add("VIN").tryToSetContent(vin);
			criteria.add("WDE").copyFrom(this.wde);
			TransactionEvent te = doc.applyMiddleEvent(C_asysad.BLK_FIND, criteria);
			if(te.getException()!= null || 
					te.getResult() == null ||
					te.getResult().de("ERR") != null) 
				//set errors
			{
				// Only an ERR of 1 produces "not found". Every other failure, including an
				// exception or a null result, produces the "more than one value" message. The VIN
				// is put into the text before it reaches lng.
				if (te.getResult() != null && te.getResult().de("ERR") != null
						&& te.getResult().de("ERR").getInt() == 1) {
					this.setError(
							this.blackBook.de("VIN"), 
							lng(MessageFormat.format(
								"Vin number: {0} not found",vin))
							);
				}
				else {
					this.setError(
							this.blackBook.de("VIN"), 
							lng(MessageFormat.format(
								"More than one value for VIN number: {0}, use Finder to select one",vin))
							);	
				}
				return;
			}
			this.blackBook.de("SRP").copyFrom(te.getResult().de("SRP"));
			this.blackBook.de("FOB").copyFrom(te.getResult().de("FOB"));
		}
		
		if(kernelevent instanceof PrepareAttachedFinderEvent && !this.blackBook.de("VIN").getString("").equals(""))
		{
			FinderInfo fi = ((PrepareAttachedFinderEvent)kernelevent).getFinderInfo();
			FinderInfo.SearchableInfo si = fi.getSearchFldInfo(FinderInfo.de("VIN"));
			si.getFindItemStructure().setFirstValue(this.blackBook.de("VIN").getContentString());
			si.getFindItemStructure().setOperation(0);
		}
		if(kernelevent instanceof AttachedFinderImportEvent)
		{
			DataSet resultDoc = ((AttachedFinderImportEvent)kernelevent).getResutlDoc();
			DataSet resultDoc_normal = resultDoc.ds("normal");
			// Clearing the verify messages drops any earlier VIN error once a row has been picked
			// in the finder.
			this.finderUsed = true;
			this.blackBook.de("VIN").clearMessages(KernelEventConstants.DATA_VERIFY);
			this.blackBook.de("SRP").copyFrom(resultDoc_normal.de("SRP"));
			this.blackBook.de("FOB").copyFrom(resultDoc_normal.de("FOB"));
		}
	}
	
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}

}
