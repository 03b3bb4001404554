package un.broker.asysad;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import so.kernel.core.DataField;

/**
 * Listens to the key fields of the last, still blank items of a page (3 items per page). When
 * one of them gets content, the item is in use: its configuration fields are checked from then on.
 */
public class ContentChangeDetector implements PropertyChangeListener {

	public void propertyChange(PropertyChangeEvent evt) {
		if (!"Content".equals(evt.getPropertyName()) || !(evt.getSource() instanceof DataField))
			return;
		DS_Itm itm = (DS_Itm) ((DataField) evt.getSource()).getAncestor(DS_Itm.class);
		// The flag is only ever raised here, never cleared, and only once the item is no longer
		// blank; an item that is still blank stays unchecked.
		if (itm != null && !itm.areConfigFieldsChecked() && !itm.isEmpty()) {
			itm.setAreConfigFieldsChecked(true);
		}
	}
}
