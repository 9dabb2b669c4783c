// Stand-in for org.opensourcephysics.display.OSPRuntime of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.display;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Global run-time settings: look and feel and launcher mode.
 */
public final class OSPRuntime {

    private static boolean launcherMode;

    private OSPRuntime() {
    }

    /** Applies the installed look and feel with this name (or class name); false if there is none. */
    public static boolean setLookAndFeel(boolean decorate, String name) {
        // Matches only installed names or class names here; OSP's also accepts keywords such as
        // "SYSTEM".
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (info.getName().equalsIgnoreCase(name) || info.getClassName().equals(name)) {
                try {
                    UIManager.setLookAndFeel(info.getClassName());
                } catch (Exception e) {
                    return false;
                }
                JFrame.setDefaultLookAndFeelDecorated(decorate);
                JDialog.setDefaultLookAndFeelDecorated(decorate);
                return true;
            }
        }
        return false;
    }

    /** Sets whether the program runs inside an OSP launcher. */
    public static void setLauncherMode(boolean mode) {
        launcherMode = mode;
    }

    /** True when the program runs inside an OSP launcher. */
    public static boolean isLauncherMode() {
        return launcherMode;
    }
}
