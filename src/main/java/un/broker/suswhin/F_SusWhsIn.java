/*
 * Configures the finder for the SusWhIn document as a set of search fields and a set of view
 * fields. Each field is addressed by the segment and element path that D_SusWhIn builds. Every
 * search field passes an empty string, a kernel type name and a number: 3 for each String field
 * and 5 for each Integer, Date or Double field. INSTANCE_ID and the three GTY values are
 * registered only as view fields.
 */
package un.broker.suswhin;

import so.kernel.core.FinderInfo;

public class F_SusWhsIn extends FinderInfo {

	private static final long serialVersionUID = 1L;

	@Override
	protected void define_FinderModel() {

		// Segments are reached through ds and the final element through de, mirroring the nesting
		// in D_SusWhIn.define_DataModel.
		addFinder_SearchFld(ds("IDE").ds("CUO").de("COD"), "","so.kernel.core.types.String", 3);
		addFinder_SearchFld(ds("CMP").de("COD"), "","so.kernel.core.types.String", 3);
		addFinder_SearchFld(ds("DEC").de("COD"), "","so.kernel.core.types.String", 3);
		addFinder_SearchFld(ds("DEC").ds("REF").de("YER"),"","so.kernel.core.types.Integer",5);
		addFinder_SearchFld(ds("DEC").ds("REF").de("NBR"),"","so.kernel.core.types.String",3);
		addFinder_SearchFld(ds("WHS").de("COD"),"","so.kernel.core.types.String",3);
		
		// ITM sits directly under the document root, so it is reached with de alone.
		addFinder_SearchFld(de("ITM"),"","so.kernel.core.types.Integer",5);
		addFinder_SearchFld(ds("TAR").ds("HSC").de("NBR"),"","so.kernel.core.types.String",3);
		addFinder_SearchFld(ds("TAR").ds("HSC").de("NB5"),"","so.kernel.core.types.String",3);
		addFinder_SearchFld(ds("GDS").ds("ORG").de("CTY"),"","so.kernel.core.types.String",3);
		
		// DAT values are searched as Date, and WGT and QTY values as Double.
		addFinder_SearchFld(ds("DAT").de("BEG"),"","so.kernel.core.types.Date",5);
		addFinder_SearchFld(ds("DAT").de("OUT"),"","so.kernel.core.types.Date",5);
		addFinder_SearchFld(ds("DAT").de("END"),"","so.kernel.core.types.Date",5);
		
		addFinder_SearchFld(ds("WGT").de("BEG"),"","so.kernel.core.types.Double",5);
		addFinder_SearchFld(ds("WGT").de("OUT"),"","so.kernel.core.types.Double",5);
		addFinder_SearchFld(ds("QTY").de("BEG"),"","so.kernel.core.types.Double",5);
		addFinder_SearchFld(ds("QTY").de("OUT"),"","so.kernel.core.types.Double",5);
		

		
	
			// Each view field pairs a path with a display label; the document key INSTANCE_ID is
			// labelled "id".
			addFinder_ViewFld(de("INSTANCE_ID"), "id");
			addFinder_ViewFld(ds("IDE").ds("CUO").de("COD"), "office code");
			addFinder_ViewFld(ds("CMP").de("COD"), "cmp code");
			addFinder_ViewFld(ds("DEC").de("COD"),"dec code");
			addFinder_ViewFld(ds("DEC").ds("REF").de("YER"),"dec year");
			addFinder_ViewFld(ds("DEC").ds("REF").de("NBR"),"dec Nbr");
			addFinder_ViewFld(ds("WHS").de("COD"),"Warehouse code");
			
			addFinder_ViewFld(de("ITM"),"Item number");
			addFinder_ViewFld(ds("TAR").ds("HSC").de("NBR"),"HS code");
			addFinder_ViewFld(ds("TAR").ds("HSC").de("NB5"),"Tar spec");
			addFinder_ViewFld(ds("GDS").ds("ORG").de("CTY"),"Country of origin");
			

			addFinder_ViewFld(ds("DAT").de("BEG"),"Begin date");
			addFinder_ViewFld(ds("DAT").de("OUT"),"Out date");
			addFinder_ViewFld(ds("DAT").de("END"),"End date");	
			
			addFinder_ViewFld(ds("WGT").de("BEG"),"");
			addFinder_ViewFld(ds("WGT").de("BEG"),"Entred weight");
			addFinder_ViewFld(ds("WGT").de("OUT"),"Exited weight");
			addFinder_ViewFld(ds("QTY").de("BEG"),"Entred quantity");
			addFinder_ViewFld(ds("QTY").de("OUT"),"Exited quantity");
			// No search field above names a GTY value, so these three are only viewed.
			addFinder_ViewFld(ds("GTY").de("BEG"),"Entered guarantee");
			addFinder_ViewFld(ds("GTY").de("OUT"),"Exited guarantee");
			addFinder_ViewFld(ds("GTY").de("RLS"),"Released guarantee");

			
	


		
	}

}
