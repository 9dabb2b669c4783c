// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementText:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Graphics2D;

/**
 * A text centred at the position.
 */
public class ElementText extends Element {

	private String text = "";

	public void setText(String text) {
		this.text = text;
	}

	@Override
	void paint(DrawingPanel3D panel, Graphics2D g) {
		double[] c = panel.project(world(0, 0, 0));
		g.drawString(text, (float) c[0] - g.getFontMetrics().stringWidth(text) / 2f, (float) c[1] + g.getFontMetrics().getAscent() / 2f);
	}
}
