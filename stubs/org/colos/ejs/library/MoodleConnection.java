// Stand-in for org.colos.ejs.library.MoodleConnection of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library;

/**
 * The link between a simulation in an applet and the Moodle page that hosts it.
 */
public class MoodleConnection {

    /** A connection for the given applet and simulation; the stand-in contacts no server. */
    public MoodleConnection(LauncherApplet applet, Simulation simulation) {
    }
}
