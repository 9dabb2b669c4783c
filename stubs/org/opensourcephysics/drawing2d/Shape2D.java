// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing2d.ElementShape:
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A rectangle or ellipse centred at (x, y) of size (sizeX, sizeY), or a fixed-pixel point marker.
 */
public class Shape2D extends Element2D {

	public static final int ELLIPSE = 0, RECTANGLE = 1, POINT = 2;
	private int shape = ELLIPSE;
	private boolean filled = true;

	public void setShape(int shape) {
		this.shape = shape;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		if (shape == POINT) {
			g.fillOval(p.xToPix(x) - 3, p.yToPix(y) - 3, 7, 7);
			return;
		}
		int x0 = p.xToPix(x - sizeX / 2), x1 = p.xToPix(x + sizeX / 2);
		int y0 = p.yToPix(y + sizeY / 2), y1 = p.yToPix(y - sizeY / 2);
		int l = Math.min(x0, x1), t = Math.min(y0, y1), w = Math.abs(x1 - x0), h = Math.abs(y1 - y0);
		if (shape == RECTANGLE) {
			if (filled) g.fillRect(l, t, w, h);
			else g.drawRect(l, t, w, h);
		}
		else if (filled) g.fillOval(l, t, w, h);
		else g.drawOval(l, t, w, h);
	}
}
