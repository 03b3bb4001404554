/*
 * Handles the two finder events tied to an item's tariff lookup and ignores all other events.
 * Before the finder opens, it prefills the search criteria with the item's trimmed NB1, NB2 and
 * origin country. After a result is imported, it copies back the result's HSC set, origin country
 * and DS2 description into the item, and the export country code into the declaration header.
 */
package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.FinderInfo;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.AttachedFinderImportEvent;
import so.kernel.core.events.PrepareAttachedFinderEvent;

import un.kernel.core.Rule;

public class R_Import_Tsc_Fields extends Rule
{
	/**
	 * The item row this rule reads from and writes to; its parent document gives the header set.
	 */
	private KNumberedSubDocument doc;

	public R_Import_Tsc_Fields(KNumberedSubDocument doc)
	{
		this.doc =doc;
	}

	protected void apply(KernelEvent kernelevent)
	{
		if(kernelevent instanceof AttachedFinderImportEvent)
		{
			// Copy the found record into the item and the declaration
			DataSet result=((AttachedFinderImportEvent)kernelevent).getResutlDoc();
			// The declaration's "normal" data set receives the export country code from the
			// result.
			DataSet sad=doc.getDocument().ds("normal");
			DataSet hs=doc.ds("TAR").ds("HSC");
			// The whole HSC set is copied in one call rather than field by field.
			hs.copyFrom(result.ds("IDE").ds("HSC"));
			doc.ds("GDS").ds("ORG").de("CTY").copyFrom(result.ds("IDE").ds("COO").de("COD"));
			sad.ds("GEN").ds("CTY").ds("EPT").de("COD").copyFrom(result.ds("GDS").ds("COE").de("COD"));
			doc.ds("GDS").de("DS3").copyFrom(result.ds("GDS").de("DS2"));
		}	
		else if(kernelevent instanceof PrepareAttachedFinderEvent)
		{
			// Prefill the finder criteria with the item's current values
			String nb1 =doc.ds("TAR").ds("HSC").de("NB1").getString("").trim(); 
			String nb2 =doc.ds("TAR").ds("HSC").de("NB2").getString("").trim();
			String coo =doc.ds("GDS").ds("ORG").de("CTY").getString("").trim();

			FinderInfo fi=((PrepareAttachedFinderEvent)kernelevent).getFinderInfo();
			FinderInfo.SearchableInfo si=null;
			// Only non-empty values are prefilled, so a blank item field leaves that finder
			// criterion as it was; si is reused for each criterion.
			if(!nb1.equals(""))
			{
				si=fi.getSearchFldInfo(FinderInfo.ds("IDE").ds("HSC").de("NB1"));
				si.getFindItemStructure().setFirstValue(nb1);
				si.getFindItemStructure().setOperation(0);
			}
			if(!nb2.equals(""))
			{
				si=fi.getSearchFldInfo(FinderInfo.ds("IDE").ds("HSC").de("NB2"));
				si.getFindItemStructure().setFirstValue(nb2);
				si.getFindItemStructure().setOperation(0);
			}
			if(!coo.equals(""))
			{
				si=fi.getSearchFldInfo(FinderInfo.ds("IDE").ds("COO").de("COD"));
				si.getFindItemStructure().setFirstValue(coo);
				// The country criterion uses operation 3, while both tariff parts use operation 0.
				si.getFindItemStructure().setOperation(3);
			}
		}
	}
}
