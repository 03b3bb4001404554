// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** An entry of a keyed list (itm). */
public class KSubDocument extends DataSet {

	public void define_DataInformation() {
	}
}
