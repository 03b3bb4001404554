// Stand-in for the framework's class, written from this project's callers.
package un.adtcommons.visual;

import javax.swing.JProgressBar;

/** A progress popup: its bar and its text. The stand-in runs headless and shows nothing. */
public class ProgressBar {

	final JProgressBar bar = new JProgressBar(0, 100);
	String label = "";

	public ProgressBar() {
	}

	public String getLabel() {
		return label;
	}

	public int getValue() {
		return bar.getValue();
	}
}
