// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementArrow:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Graphics2D;

/**
 * A line from the position by (sizeX, sizeY, sizeZ), with a head drawn on the screen at its tip.
 */
public class ElementArrow extends ElementSegment {

	@Override
	void paint(DrawingPanel3D panel, Graphics2D g) {
		super.paint(panel, g);
		double[] a = panel.project(world(0, 0, 0)), b = panel.project(world(sizeX, sizeY, sizeZ));
		double dx = b[0] - a[0], dy = b[1] - a[1], len = Math.hypot(dx, dy);
		if (len < 2) return;
		double head = Math.min(10, 0.3 * len), ux = dx / len, uy = dy / len;
		for (int s = -1; s <= 1; s += 2) { // two strokes back from the tip, 25 degrees either side
			double c = Math.cos(Math.toRadians(25)), sn = s * Math.sin(Math.toRadians(25));
			double hx = ux * c - uy * sn, hy = ux * sn + uy * c;
			g.drawLine((int) b[0], (int) b[1], (int) (b[0] - head * hx), (int) (b[1] - head * hy));
		}
	}
}
