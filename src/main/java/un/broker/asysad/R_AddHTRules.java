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
 * Connects the attached document code to its description once the data set has a parent.
 */
public class R_AddHTRules implements RuleInterface, C_asysad, PropertyChangeListener {


	private DS_Att att;


	/**
	 * Registered as a rule; only subscribes here because the connector needs the document, which
	 * is reached once the set has a parent.
	 */
	public void execute(KernelEvent e) {
		att = (DS_Att) e.getSource();

		// Already in its document (the event came after the set joined it): connect now.
		if (att.getDocument() != null) {
			init();
			return;
		}
		att.addPropertyChangeListener(this);
	}


	private void init() {
		String atdTab = "UN_ATD_TAB";
		D_asysad doc = (D_asysad) att.getDocument();

		/*
		 * SET VERIFY on COD
		 * Connect ATD_COD to ATD_DSC
		 */
		Data[] targets = { att.de("NAM") };
		String[] targetsName = { "ATD_DSC" };
		// Looks up ATD_COD in UN_ATD_TAB and fills the name field from ATD_DSC on verify.
		Rule rule = KR_HTConnectorFactory.getHTConnectorRule(doc, atdTab, 0, "ATD_COD", targets, targetsName);
		att.de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
	}


	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Parent")) {
			if (evt.getNewValue() != null) {
				init();
			}

			// Unsubscribes after the first Parent change, even when the new parent is null, so the
			// connector is wired at most once.
			att.removePropertyChangeListener(this);
		}
	}
}
