// Stand-in for the Open Source Physics library's org.opensourcephysics.display.Drawable:
// holds only what this project's view uses.
package org.opensourcephysics.display;

import java.awt.Graphics2D;

/**
 * Something a PlottingPanel draws, mapping its world coordinates with the panel's xToPix/yToPix.
 */
public interface Drawable {

	/**
	 * Takes PlottingPanel and Graphics2D here; OSP's Drawable.draw takes DrawingPanel and
	 * Graphics.
	 */
	void draw(PlottingPanel panel, Graphics2D g);
}
