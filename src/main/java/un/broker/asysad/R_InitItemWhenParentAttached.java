/*
 * Initialises an item row: it copies the header delivery terms into a non-empty item, disables
 * tariff, warehouse, valuation and tax fields, and clears the container numbers when the header
 * says there are no containers. If the item is not yet attached to a document, the work is
 * deferred by listening for the item's "Parent" property change. init then runs once that change
 * brings a non-null parent, and the listener removes itself either way. The item is kept in a
 * field so the deferred listener call can still reach it.
 */
package un.broker.asysad;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;

/**
 * Initialises an item once it is attached to its parent document.
 * If the item has no parent yet, initialisation waits for the "Parent" property change.
 */
public class R_InitItemWhenParentAttached implements RuleInterface, C_asysad, PropertyChangeListener
{
	/**
	 * Set by execute and read later by propertyChange and init, so the deferred call works on the
	 * item that was last passed in.
	 */
	private DS_Itm itm;

	public void execute(KernelEvent e)
	{
		itm = (DS_Itm)e.getSource();
		
		if(itm.getDocument() != null) {
			init();
		}
		else {
			itm.addPropertyChangeListener(this);
		}
	}
	
	private void init() {

		D_asysad sad = (D_asysad)itm.getDocument();

			// Only non-empty items take the header delivery terms code and place.
			if(itm.isEmpty()==false)
			{
				itm.ds("TPT").ds("TOD").de("COD").tryToSetContent(sad.ds("TPT").ds("TOD").de("COD").getContent());
				itm.ds("TPT").ds("TOD").de("PLC").tryToSetContent(sad.ds("TPT").ds("TOD").de("PLC").getContent());
			}

            /* Disable fields that are not editable on items */
            itm.ds("TAR").de("ATT").setEnabled(false);
            itm.ds("TAR").de("VDT").setEnabled(false);
            itm.ds("TAR").de("AIC").setEnabled(false);

            itm.ds("LNK").ds("PRV").de("WHS").setEnabled(false);
            itm.ds("LNK").ds("PRV").de("WHS").setEnabled(false);
            itm.ds("VIT").de("STV").setEnabled(false);
            itm.ds("VIT").ds("MKT").de("RAT").setEnabled(false);
            itm.ds("VIT").ds("MKT").de("CUR").setEnabled(false);
            itm.ds("VIT").ds("MKT").de("AMT").setEnabled(false);
            itm.ds("VIT").ds("MKT").ds("BSE").de("DSC").setEnabled(false);
            itm.ds("VIT").ds("MKT").ds("BSE").de("AMT").setEnabled(false);
           	
            itm.ds("TAX").de("AMT").setEnabled(false);
            itm.ds("TAX").de("MOP").setEnabled(false);
            // No containers: disable and clear the item container numbers
            if("false".equals(sad.ds("TPT").de("CTF").getString("").trim()) )
            {
                // Reached only when the header CTF flag, once trimmed, is exactly "false"; any
                // other value, including empty, leaves the container set editable.
                itm.ds("GDS").ds("CTN").setEnabled(false);
                // Each slot is cleared when its content is null or a non-empty string; a slot that
                // already holds an empty string is left untouched.
                if(itm.ds("GDS").ds("CTN").de("CT1").getContent()==null || !itm.ds("GDS").ds("CTN").de("CT1").getString("").equals(""))
                {
                   itm.ds("GDS").ds("CTN").de("CT1").setString("");
                   itm.ds("GDS").ds("CTN").de("CT1").changeOriginalContent();
                }
                if(itm.ds("GDS").ds("CTN").de("CT2").getContent()==null || !itm.ds("GDS").ds("CTN").de("CT2").getString("").equals(""))
                {
                   itm.ds("GDS").ds("CTN").de("CT2").setString("");
                   itm.ds("GDS").ds("CTN").de("CT2").changeOriginalContent();
                }
                if(itm.ds("GDS").ds("CTN").de("CT3").getContent()==null || !itm.ds("GDS").ds("CTN").de("CT3").getString("").equals(""))
                {
                   itm.ds("GDS").ds("CTN").de("CT3").setString("");
                   itm.ds("GDS").ds("CTN").de("CT3").changeOriginalContent();
                }
                if(itm.ds("GDS").ds("CTN").de("CT4").getContent()==null || !itm.ds("GDS").ds("CTN").de("CT4").getString("").equals(""))
                {
                   itm.ds("GDS").ds("CTN").de("CT4").setString("");
                   itm.ds("GDS").ds("CTN").de("CT4").changeOriginalContent();
                }
            }
            // initValuation also disables CST and CIF; its other fields repeat ones already
            // disabled above.
            initValuation(itm);

}
	private void initValuation(DS_Itm itm) {
			DataSet vit = itm.ds("VIT");
			vit.de("CST").setEnabled(false);
			vit.de("CIF").setEnabled(false);
			vit.de("STV").setEnabled(false);
			vit.ds("MKT").de("RAT").setEnabled(false);
            vit.ds("MKT").de("CUR").setEnabled(false);
            vit.ds("MKT").de("AMT").setEnabled(false);
            vit.ds("MKT").ds("BSE").de("DSC").setEnabled(false);
            vit.ds("MKT").ds("BSE").de("AMT").setEnabled(false);
		}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other property changes are ignored, and the listener stays registered until "Parent"
		// fires.
		if(evt.getPropertyName().equals("Parent")) {
			if(evt.getNewValue() != null) {
			  	init();
			}		
			// Removed even when the new parent is null, so a null parent ends the deferred
			// initialisation without running init.
			itm.removePropertyChangeListener(this);
		}
	}
}
