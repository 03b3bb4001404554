// Stand-in for the framework's class, written from this project's callers.
package un.kernel.core.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/** The client's item menu on a numbered list: the add event appends an entry, the delete event removes the current one. */
public class KR_NumberedSubDocumentManager extends Rule {

	private final KNumberedSubDataSet list;
	private final int addEvent;
	private final int deleteEvent;

	public KR_NumberedSubDocumentManager(DataSet list, int addEvent, int deleteEvent) {
		this.list = (KNumberedSubDataSet) list;
		this.addEvent = addEvent;
		this.deleteEvent = deleteEvent;
	}

	@Override
	protected void apply(KernelEvent e) {
		if (e.getID() == addEvent) {
			list.addDocument();
		} else if (e.getID() == deleteEvent && list.countDocuments() > 0) {
			int rank = list.current < 1 ? list.countDocuments() : list.current;
			KNumberedSubDocument item = list.getDocument(rank);
			item.fire(new KernelEvent(item, deleteEvent));
			list.deleteDocument(rank);
		}
	}
}
