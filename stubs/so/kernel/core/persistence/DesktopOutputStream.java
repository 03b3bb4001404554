// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.persistence;

/** A desktop (local save) being written; the stand-in keeps no desktop. */
public class DesktopOutputStream {

	public void setVersion(Class<?> type, int version) {
	}
}
