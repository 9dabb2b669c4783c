// Stand-in for the Open Source Physics library's 2D point set (drawing2d.ElementSet of points / a Dataset
// drawn with markers only): holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A marker at each row (x, y, ...) of the data; rows at -999 fall off the range.
 */
public class Points2D extends Element2D {

	private double[][] data;
	private int markerSize = 3;

	public void setData(double[][] data) {
		this.data = data;
	}

	/** Marker side in pixels. */
	public void setMarkerSize(int markerSize) {
		this.markerSize = markerSize;
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		if (data == null) return;
		for (double[] row : data) g.fillRect(p.xToPix(row[0]) - markerSize / 2, p.yToPix(row[1]) - markerSize / 2, markerSize, markerSize);
	}
}
