// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing2d.ElementSegment:
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A line from (x, y) to (x + sizeX, y + sizeY).
 */
public class Segment2D extends Element2D {

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		g.drawLine(p.xToPix(x), p.yToPix(y), p.xToPix(x + sizeX), p.yToPix(y + sizeY));
	}
}
