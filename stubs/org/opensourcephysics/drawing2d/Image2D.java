// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing2d.ElementImage:
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Graphics2D;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import org.opensourcephysics.display.PlottingPanel;

/**
 * An image centred at (x, y), stretched to (sizeX, sizeY) world units.
 */
public class Image2D extends Element2D {

	private Image image;

	/** "./x.png": the file relative to the working directory, else the classpath resource "x.png"; none if neither. */
	public void setImageFile(String path) {
		File file = new File(path);
		URL url = getClass().getClassLoader().getResource(path.startsWith("./") ? path.substring(2) : path);
		image = file.isFile() ? new ImageIcon(file.getPath()).getImage() : url != null ? new ImageIcon(url).getImage() : null;
	}

	@Override
	void paint(PlottingPanel p, Graphics2D g) {
		if (image == null) return;
		int x0 = p.xToPix(x - sizeX / 2), x1 = p.xToPix(x + sizeX / 2);
		int y0 = p.yToPix(y + sizeY / 2), y1 = p.yToPix(y - sizeY / 2);
		g.drawImage(image, Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), null);
	}
}
