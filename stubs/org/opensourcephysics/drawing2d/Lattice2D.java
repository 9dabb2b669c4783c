// Stand-in for the Open Source Physics library's lattice (org.opensourcephysics.drawing2d.ElementLattice /
// display2d.ByteLattice): holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Color;
import java.awt.Graphics2D;

import org.opensourcephysics.display.PlottingPanel;

/**
 * Cells data[row][column] over the rectangle from (x, y) of size (sizeX, sizeY): columns along x, rows along y
 * (row 0 at y), each painted with a fixed palette colour by its value.
 */
public class Lattice2D extends Element2D {

	private static final Color[] PALETTE = { Color.WHITE, Color.BLUE, Color.RED, Color.GREEN, Color.ORANGE, Color.MAGENTA,
			Color.CYAN, Color.PINK, Color.YELLOW, Color.GRAY, Color.BLACK, Color.DARK_GRAY };
	private int[][] data;

	public Lattice2D() {
		setSizeXY(1, 1);
	}

	public void setData(int[][] data) {
		this.data = data;
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		if (data == null) return;
		for (int i = 0; i < data.length; i++) {
			int y0 = p.yToPix(y + sizeY * i / data.length), y1 = p.yToPix(y + sizeY * (i + 1) / data.length);
			for (int j = 0; j < data[i].length; j++) {
				int x0 = p.xToPix(x + sizeX * j / data[i].length), x1 = p.xToPix(x + sizeX * (j + 1) / data[i].length);
				g.setColor(PALETTE[Math.floorMod(data[i][j], PALETTE.length)]);
				g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
			}
		}
	}
}
