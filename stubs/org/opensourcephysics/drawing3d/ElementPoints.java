// Stand-in for the Open Source Physics library's 3D point cloud (drawing3d.ElementPolygon / a set of points):
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Graphics2D;

/**
 * A dot at each row (x, y, z, ...) of the data, offset by the position; rows at -999 fall off the range.
 */
public class ElementPoints extends Element {

	private double[][] data;

	public void setData(double[][] data) {
		this.data = data;
	}

	@Override
	void paint(DrawingPanel3D panel, Graphics2D g) {
		if (data == null) return;
		for (double[] row : data) {
			double[] p = panel.project(world(row[0], row[1], row[2]));
			g.fillRect((int) p[0] - 1, (int) p[1] - 1, 3, 3);
		}
	}
}
