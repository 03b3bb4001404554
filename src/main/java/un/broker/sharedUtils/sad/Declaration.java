package un.broker.sharedUtils.sad;

import so.kernel.core.DataSet;

/**
 * A whole declaration version as a bean: its header fields (path with "_"), and its sub-document
 * arrays marked @SubDocument (items, global taxes, containers, vehicles, previous documents,
 * sections, reliefs). DocumentUtils reads its declared fields by reflection.
 */
public class Declaration {

	public Declaration() {
	}

	public Declaration(DataSet doc) {
		// TODO(issue 15)
	}
}
