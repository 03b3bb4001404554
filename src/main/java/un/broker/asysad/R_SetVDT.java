package un.broker.asysad;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.util.AWBigDecimal;

/**
 * Value details (TAR.VDT) rebuilt when an item amount or VIT.ADJ changes. Registered by
 * DS_Itm.define_ValuationNoteBusinessRule on VIT.*.AMT.NMU and VIT.ADJ DATA_CHANGED.
 * The value details are what is added to the invoice to give the statistical value: the costs
 * (freight, insurance, other costs less deductions) and the adjustment, STV - INV in national
 * currency. It runs before R_VAL_Stv on the same events, so it computes STV as that rule does.
 */
public class R_SetVDT extends Rule {

	public void apply(KernelEvent e) {
		DataSet vit = e.getDataField().getAncestor("VIT");
		DataSet itm = e.getDataField().getSubDocument();
		if (vit == null || itm == null)
			return;
		BigDecimal inv = nmu(vit, "INV");
		// The costs added to the invoice, less DED. A missing amount counts as 0.
		BigDecimal cif = inv.add(nmu(vit, "EFR")).add(nmu(vit, "IFR")).add(nmu(vit, "INS")).add(nmu(vit, "OTC"))
				.subtract(nmu(vit, "DED"));
		BigDecimal adj = new AWBigDecimal(vit.de("ADJ").getBigDecimal(BigDecimal.ZERO), "ADJRAT");
		// ADJ is a factor and is applied only above 0. Example: costs 1100 with ADJ 1.05 give STV
		// 1155, and with INV 1000 VDT is 155. With ADJ empty or 0, VDT is just the costs, 100.
		BigDecimal stv = adj.signum() > 0 ? cif.multiply(adj) : cif;
		itm.ds("TAR").de("VDT").setBigDecimal(new AWBigDecimal(stv.subtract(inv), "NMU"));
		itm.ds("TAR").de("VDT").changeOriginalContent();
	}

	private static BigDecimal nmu(DataSet vit, String line) {
		return new AWBigDecimal(vit.ds(line).ds("AMT").de("NMU").getBigDecimal(BigDecimal.ZERO), "NMU");
	}
}
