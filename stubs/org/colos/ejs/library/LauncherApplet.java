// Stand-in for org.colos.ejs.library.LauncherApplet of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The panel a model runs in when embedded in a page, with the page's parameters.
 */
public class LauncherApplet extends JPanel {

    private final Map<String, String> parameters;

    /** An applet panel with the given page parameters. */
    public LauncherApplet(Map<String, String> parameters) {
        super(new BorderLayout());
        this.parameters = parameters;
    }

    /** The value of a page parameter, or null when it is absent. */
    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** Shows the named window's content inside this panel instead of in its own window. */
    public void captureWindow(Model model, String windowName) {
        Component content = model._getView().getComponent(windowName);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }
}
