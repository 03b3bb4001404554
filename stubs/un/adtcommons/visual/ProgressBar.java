// Stand-in for the framework's class, written from this project's callers.
package un.adtcommons.visual;

import javax.swing.JProgressBar;

/** A progress popup: its bar. The stand-in runs headless and shows nothing. */
public class ProgressBar {

	final JProgressBar bar = new JProgressBar(0, 100);
}
