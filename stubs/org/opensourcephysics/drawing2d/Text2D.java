// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing2d.ElementText:
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A text centred at (x, y).
 */
public class Text2D extends Element2D {

	private String text = "";

	public void setText(String text) {
		this.text = text;
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		g.drawString(text, p.xToPix(x) - g.getFontMetrics().stringWidth(text) / 2, p.yToPix(y) + g.getFontMetrics().getAscent() / 2);
	}
}
