// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.events;

import so.kernel.core.DataField;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEvent;

public class PrepareAttachedFinderEvent extends KernelEvent {

	private final FinderInfo finder;

	public PrepareAttachedFinderEvent(DataField field, FinderInfo finder) {
		super(field, 9001);
		this.finder = finder;
	}

	public FinderInfo getFinderInfo() {
		return finder;
	}
}
