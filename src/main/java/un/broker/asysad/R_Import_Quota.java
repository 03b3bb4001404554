package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.AttachedFinderImportEvent;

import un.kernel.core.Rule;

/**
 * When a quota is picked for an item, the item's TAR.QTA gets the quota: its instance, code,
 * administration, office, period and lines; ITM.NBR is the first line whose commodity code starts
 * the item's (NB1 followed by NB2).
 */
public class R_Import_Quota extends Rule
{
	private DS_Itm itm;

	public R_Import_Quota(DS_Itm itm)
	{
		this.itm = itm;
	}

	protected void apply(KernelEvent kernelevent)
	{
		if(!(kernelevent instanceof AttachedFinderImportEvent))
			return;
		DataSet result = ((AttachedFinderImportEvent)kernelevent).getResutlDoc();
		if(result == null)
			return;
		DataSet quota = result.ds("normal");
		DataSet qta = itm.ds("TAR").ds("QTA");
		// instanceId comes from the result's keys; the other fields come from its "normal" part.
		qta.de("instanceId").copyFrom(result.getKeys().de("instanceId"));
		qta.de("COD").copyFrom(quota.de("COD"));
		qta.ds("ADM").de("COD").copyFrom(quota.ds("ADM").de("COD"));
		qta.ds("CUO").de("COD").copyFrom(quota.ds("CUO").de("COD"));
		qta.ds("DAT").de("BEG").copyFrom(quota.ds("DAT").de("BEG"));
		qta.ds("DAT").de("END").copyFrom(quota.ds("DAT").de("END"));

		KNumberedSubDataSet lines = (KNumberedSubDataSet) qta.ds("QITM");
		// The old lines are removed first, always at rank 1, so no line of a former quota survives
		// the copy.
		while(lines.countDocuments() > 0)
			lines.deleteDocument(1);
		lines.copyFrom(quota.ds("QITM"));

		String hsc = itm.ds("TAR").ds("HSC").de("NB1").getString("").trim()
				+ itm.ds("TAR").ds("HSC").de("NB2").getString("").trim();
		Integer nbr = null;
		// The first match wins. Empty TAR entries are skipped, because every code starts with "".
		// For example, code "1234567890" matches line TAR "1234".
		for(int i = 1; i <= lines.countDocuments() && nbr == null; i++)
		{
			String tar = lines.getDocument(i).de("TAR").getString("").trim();
			if(!tar.equals("") && hsc.startsWith(tar))
				nbr = Integer.valueOf(i);
		}
		// Null when no line matches, which clears a former number.
		qta.ds("ITM").de("NBR").tryToSetContent(nbr);
	}
}
