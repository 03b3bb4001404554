// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.events.AttachedFinderImportEvent;
import so.kernel.core.events.PrepareAttachedFinderEvent;

/** The search window attached to a field: its rules get the prepare and import events. */
public class AttachedFinder {

	private final DataField field;
	public final String finderName;
	private final List<RuleInterface> rules = new ArrayList<>();
	private final FinderInfo finder = new FinderInfo();

	AttachedFinder(DataField field, String finderName, String column, String label) {
		this.field = field;
		this.finderName = finderName;
	}

	public void addRule(RuleInterface rule) {
		rules.add(rule);
	}

	/** Before the search: the rules pre-fill the finder's criteria; the finder is returned. */
	public FinderInfo prepare() {
		PrepareAttachedFinderEvent e = new PrepareAttachedFinderEvent(field, finder);
		for (RuleInterface r : rules) r.execute(e);
		return finder;
	}

	/** After a row is picked: the rules import it. */
	public void importRow(DataSet row) {
		AttachedFinderImportEvent e = new AttachedFinderImportEvent(field, row);
		for (RuleInterface r : rules) r.execute(e);
	}
}
