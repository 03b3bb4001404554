package un.broker.asysad;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import so.kernel.core.Data;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;

import un.kernel.core.rules.KR_HTConnectorFactory;

/**
 * Connects the supplementary unit code to its description once the data set has a parent.
 */
public class R_AddSupHTRules implements RuleInterface, C_asysad, PropertyChangeListener {


	private DS_Sup sup;


	/**
	 * Defers wiring until the data set is attached to a parent, so the document can be reached.
	 */
	public void execute(KernelEvent e) {
		sup = (DS_Sup) e.getSource();

		// Already in its document (the event came after the set joined it): connect now.
		if (sup.getDocument() != null) {
			init();
			return;
		}
		sup.addPropertyChangeListener(this);
	}


	private void init() {
		String uomTab = "UN_UOM_TAB";
		D_asysad doc = (D_asysad) sup.getDocument();

		/*
		 * SET VERIFY on COD
		 * Connect UOM_COD to UOM_DSC
		 */
		Data[] targets = { sup.de("NAM") };
		String[] targetsName = { "UOM_DSC" };
		// Looks up UOM_COD in UN_UOM_TAB and fills the name field from UOM_DSC on verify.
		Rule rule = KR_HTConnectorFactory.getHTConnectorRule(doc, uomTab, 0, "UOM_COD", targets, targetsName);
		sup.de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
	}


	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Parent")) {
			if (evt.getNewValue() != null) {
				init();
			}

			// Listener removed after the first Parent event, whatever its value, so the rule is
			// added at most once.
			sup.removePropertyChangeListener(this);
		}
	}
}
