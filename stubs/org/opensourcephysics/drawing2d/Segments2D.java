// Stand-in for the Open Source Physics library's set of 2D segments (drawing2d.ElementSet of segments):
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;

import org.opensourcephysics.display.PlottingPanel;

/**
 * Segments from each row (x, y) of the positions by the same row (dx, dy) of the sizes (one sizes row for all
 * when only one is given).
 */
public class Segments2D extends Element2D {

	private double[][] positions, sizes;

	public void setPositions(double[][] positions) {
		this.positions = positions;
	}

	public void setSizes(double[][] sizes) {
		this.sizes = sizes;
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		if (positions == null || sizes == null || sizes.length == 0) return;
		for (int i = 0; i < positions.length; i++) {
			double[] a = positions[i], d = sizes[Math.min(i, sizes.length - 1)];
			g.drawLine(p.xToPix(a[0]), p.yToPix(a[1]), p.xToPix(a[0] + d[0]), p.yToPix(a[1] + d[1]));
		}
	}
}
