// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementSphere:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Graphics2D;

/**
 * A sphere at the position, of diameter the largest size, drawn as a disc (its outline under the orthographic
 * projection).
 */
public class ElementSphere extends Element {

	@Override
	void paint(DrawingPanel3D panel, Graphics2D g) {
		double[] c = panel.project(world(0, 0, 0));
		double r = pixelRadius(panel);
		g.fill(new java.awt.geom.Ellipse2D.Double(c[0] - r, c[1] - r, 2 * r, 2 * r));
	}

	@Override
	double pixelRadius(DrawingPanel3D panel) {
		return Math.max(2, panel.scale() * Math.max(sizeX, Math.max(sizeY, sizeZ)) / 2);
	}
}
