// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing2d.ElementTrail:
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A polyline through the points added so far.
 */
public class Trace2D extends Element2D {

	private final List<double[]> points = new ArrayList<>();

	/** Adds (x, y) unless it repeats the last point. */
	public void addPoint(double x, double y) {
		double[] last = points.isEmpty() ? null : points.get(points.size() - 1);
		if (last == null || last[0] != x || last[1] != y) points.add(new double[] { x, y });
	}

	public void clear() {
		points.clear();
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		int n = points.size();
		int[] xs = new int[n], ys = new int[n];
		for (int i = 0; i < n; i++) {
			xs[i] = p.xToPix(points.get(i)[0]);
			ys[i] = p.yToPix(points.get(i)[1]);
		}
		g.drawPolyline(xs, ys, n);
	}
}
