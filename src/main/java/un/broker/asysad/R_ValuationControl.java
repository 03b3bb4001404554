package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.Rule;

// ---------------------------------------------------------------------------------- //
// ------------------------------- R_ValuationControl ------------------------------- //
// ---------------------------------------------------------------------------------- //
public class R_ValuationControl extends Rule {
	//  ---------------------------------------------------------------  //
	public R_ValuationControl() {}
	// ---------------------------------------------------------------------------------- //
	public void apply(KernelEvent e) {
		// The lookup runs only when this property is exactly "yes"; an absent or different value
		// skips the whole rule.
		String activateTsc = GlobalConfigUtilities.
				getProperty("Client.useAsyvalDataBase");
		if(activateTsc!=null
				&&activateTsc.equals("yes")) {
			// The triggering field belongs to an item, since its sub-document is cast to DS_Itm
			// below.
			DataField         d = e.getDataField();
			D_asysad      doc = (D_asysad)	  d.getDocument();
			
			// An empty or blank triggering field ends the rule before any server request.
			if(d.getContent()==null||d.getContentString().trim().equals("")) {
				return;
			}

			DS_Itm    itm = (DS_Itm)		  d.getSubDocument();
			String nb1 = itm.ds("TAR")
					.ds("HSC").de("NB1").getString("").trim();
			String nb2 = itm.ds("TAR")
					.ds("HSC").de("NB2").getString("").trim();
			String nb5 = itm.ds("TAR")
					.ds("HSC").de("NB5").getString("").trim();
			String coo = itm.ds("GDS")
					.ds("ORG").de("CTY").getString("").trim();
			String coe = doc.ds("GEN")
					.ds("CTY").ds("EPT").de("COD").getString("").trim();

			// NB1, NB2, the export country and the origin country are required, and a blank one
			// returns early; NB5 is not checked, so it may be sent empty.
			String[] fields = new String[] { nb1, nb2, coe, coo };
			for (String value : fields)
				if (value == null||value.equals(""))
					return;

			// The request mirrors the document's TAR/HSC, GDS/ORG and GEN/CTY/EPT paths, holding
			// only the five keys collected above.
			DataSet source = new DataSet();

			source.seg("TAR").seg("HSC").add("NB1").tryToSetContent(nb1);
			source.ds("TAR").ds("HSC").add("NB2").tryToSetContent(nb2);
			source.ds("TAR").ds("HSC").add("NB5").tryToSetContent(nb5);
			source.seg("GDS").seg("ORG").add("CTY").tryToSetContent(coo);
			source.seg("GEN").seg("CTY").seg("EPT").add("COD").tryToSetContent(coe);

			
			// Server call GET_VALUE_FILE_PARAM; on an exception or a result without TAR the item stays as it is.
			TransactionEvent te = doc.applyMiddleEvent
							(C_asysad.GET_VALUE_FILE_PARAM, source);
			
			if (te.getException() == null) {
				if(te.getResult()!=null&&
						te.getResult().ds("TAR")!=null) {
					// MRG is copied as a single field, while MAN and CAL are copied as whole data
					// sets from the result into the item's TSC.
					DataSet valueParam = te.getResult();
					itm.ds("TAR").ds("HSC")
					.ds("TSC").de("MRG").copyFrom
					(valueParam.ds("TAR").ds("HSC")
							.ds("TSC").de("MRG"));
					itm.ds("TAR").ds("HSC")
							.ds("TSC").ds("MAN").copyFrom
					(valueParam.ds("TAR").ds("HSC")
							.ds("TSC").ds("MAN"));
					itm.ds("TAR").ds("HSC")
					.ds("TSC").ds("CAL").copyFrom
					(valueParam.ds("TAR").ds("HSC")
							.ds("TSC").ds("CAL"));
				}
			}
		}
	}
// ---------------------------------------------------------------------------------- //
}
