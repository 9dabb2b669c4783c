// Stand-in for org.colos.ejs.library.View of the EJS runtime: holds only what this project calls.
package org.colos.ejs.library;

/**
 * A simulation's view, refreshed from the model after each change.
 */
public interface View {

    /** Pushes the model's current values into the view's elements. */
    void update();

    /** The Swing component of the named element, or null. */
    java.awt.Component getComponent(String name);
}
