// Stand-in for the framework's class, written from this project's callers.
package un.adtcommons.visual;

import javax.swing.JProgressBar;

/** Drives a progress popup; a null popup (none shown) is accepted and changes nothing. */
public class ClientProgressBarFactory {

	public static JProgressBar getProgressBar(ProgressBar popup) {
		return popup == null ? new JProgressBar() : popup.bar;
	}

	public static void setLabel(String text, ProgressBar popup) {
	}

	public static void setValue(int value, ProgressBar popup) {
		if (popup != null) popup.bar.setValue(value);
	}

	public static void hideProgressBar(ProgressBar popup) {
	}
}
