// Stand-in for the EJS runtime's org.colos.ejs.library.control.swing.ControlWindow:
// holds only the keep-hidden switch that this project's model uses.
package org.colos.ejs.library.control.swing;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the windows a view marks visible at start, unless windows are being kept hidden.
 */
public class ControlWindow {

	private static boolean keepHidden;
	/** Windows marked visible at start, registered while keepHidden was true: shown when it is lifted. */
	private static final List<Window> waiting = new ArrayList<>();

	private ControlWindow() {
	}

	/** While true no registered window is shown; set to false, the waiting visible-at-start windows are shown. */
	public static void setKeepHidden(boolean hidden) {
		keepHidden = hidden;
		if (hidden) return;
		for (Window w : waiting) w.setVisible(true);
		waiting.clear();
	}

	/** Registers a window (EjsControl.addWindow does): one visible at start is shown at once, or when keep-hidden is lifted. */
	public static void register(Window w, boolean visibleAtStart) {
		if (!visibleAtStart) return;
		if (keepHidden) waiting.add(w);
		else w.setVisible(true);
	}
}
