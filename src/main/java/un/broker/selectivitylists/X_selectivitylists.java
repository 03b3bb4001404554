/*
 * Builds the Document2XMLSpec that maps a selectivity-list document onto an XML tree rooted at
 * AsycudaWorld_Selectivity_List. The spec is built once and every caller of getDocumentToXMLSpec
 * gets that same instance. The root carries INSTANCE_ID as an int id attribute plus the ADM, COD
 * and DSC fields. Each subset (CMP, DEC, CTY, TAR, IDT, CTN) becomes an element whose children are
 * created under it.
 */
package un.broker.selectivitylists;

import so.kernel.core.xml.Document2XMLSpec;

public class X_selectivitylists {

	  /**
	   * Set by a static initialiser, so the spec exists before first use and any change to it
	   * affects every caller.
	   */
	  private static Document2XMLSpec spec = createSpec();

	  public static Document2XMLSpec getDocumentToXMLSpec() {
		return spec;
	  }

	  private static Document2XMLSpec createSpec() {
		Document2XMLSpec sp = new Document2XMLSpec();
		Document2XMLSpec.Element root = sp.createRoot("AsycudaWorld_Selectivity_List");

		sp.setAttributeInt(root,"id", Document2XMLSpec.de("INSTANCE_ID"));

		// Main elements
		sp.setString(sp.createElement(root,"Administration" , Document2XMLSpec.de("ADM")));
		sp.setString(sp.createElement(root,"List_code" , Document2XMLSpec.de("COD")));
		sp.setString(sp.createElement(root,"List_name" , Document2XMLSpec.de("DSC")));

		// Companies
		Document2XMLSpec.Element company =
				sp.createElement(root, "Company", Document2XMLSpec.ds("CMP"));
		sp.setString(sp.createElement(company,"code", Document2XMLSpec.de("COD")));
		sp.setString(sp.createElement(company,"name", Document2XMLSpec.de("NAM")));

		// Declarants
		Document2XMLSpec.Element declarant =
				sp.createElement(root, "Declarant", Document2XMLSpec.ds("DEC"));
		sp.setString(sp.createElement(declarant,"code", Document2XMLSpec.de("COD")));
		sp.setString(sp.createElement(declarant,"name", Document2XMLSpec.de("NAM")));

		// Countries
		Document2XMLSpec.Element country =
				sp.createElement(root, "Country", Document2XMLSpec.ds("CTY"));
		sp.setString(sp.createElement(country,"code", Document2XMLSpec.de("COD")));
		sp.setString(sp.createElement(country,"name", Document2XMLSpec.de("NAM")));

		// Tariff
		Document2XMLSpec.Element tariff =
				sp.createElement(root, "Tariff", Document2XMLSpec.ds("TAR"));
		// TAR, IDT and CTN elements carry only a code child, while CMP, DEC and CTY also carry
		// name from NAM.
		sp.setString(sp.createElement(tariff,"code", Document2XMLSpec.de("COD")));

		// ID mean of transport
		Document2XMLSpec.Element idTrp =
				sp.createElement(root, "IDMeansTrp", Document2XMLSpec.ds("IDT"));
		sp.setString(sp.createElement(idTrp,"code", Document2XMLSpec.de("COD")));

		// List of Containers
		Document2XMLSpec.Element container =
				sp.createElement(root, "Container", Document2XMLSpec.ds("CTN"));
		sp.setString(sp.createElement(container,"code", Document2XMLSpec.de("COD")));
		return sp;
	  }
}
