// Stand-in for the Open Source Physics library's 2D drawing elements (org.opensourcephysics.drawing2d.Element):
// holds only what this project's view uses.
package org.opensourcephysics.drawing2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.opensourcephysics.display.Drawable;
import org.opensourcephysics.display.PlottingPanel;

/**
 * Base of the 2D elements: position, size, colour, visibility, and dragging. A draggable element listens to
 * the mouse on the panel that draws it; a press near its position takes the mouse (consuming the events, so
 * the panel's own actions do not run), a drag moves it to the mouse, and its actions run after each change.
 */
public abstract class Element2D implements Drawable {

	double x, y, sizeX = 0.1, sizeY = 0.1;
	Color color = Color.BLUE;
	boolean visible = true, draggable;
	private Runnable pressAction, dragAction, releaseAction;
	private PlottingPanel panel; // the panel whose mouse events this element listens to
	private boolean grabbed;

	private final MouseAdapter mouse = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.isConsumed() || !visible || !draggable || !hit(e.getX(), e.getY())) return;
			grabbed = true;
			e.consume();
			run(pressAction);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (!grabbed) return;
			e.consume();
			setXY(panel.pixToX(e.getX()), panel.pixToY(e.getY()));
			run(dragAction);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (!grabbed) return;
			grabbed = false;
			e.consume();
			run(releaseAction);
		}
	};

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setXY(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setSizeX(double sizeX) {
		this.sizeX = sizeX;
	}

	public void setSizeY(double sizeY) {
		this.sizeY = sizeY;
	}

	public void setSizeXY(double sizeX, double sizeY) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void setPressAction(Runnable action) {
		pressAction = action;
	}

	public void setDragAction(Runnable action) {
		dragAction = action;
	}

	public void setReleaseAction(Runnable action) {
		releaseAction = action;
	}

	@Override
	public final void draw(PlottingPanel p, Graphics2D g) {
		if (panel != p) { // start listening to the mouse on the panel that draws this element
			if (panel != null) {
				panel.removeMouseListener(mouse);
				panel.removeMouseMotionListener(mouse);
			}
			panel = p;
			p.addMouseListener(mouse);
			p.addMouseMotionListener(mouse);
		}
		if (!visible) return;
		g.setColor(color);
		paint(p, g);
	}

	/** Draws the element in its colour. */
	abstract void paint(PlottingPanel p, Graphics2D g);

	/** Within 5 pixels of the position, or within the element's half size. */
	private boolean hit(int px, int py) {
		int cx = panel.xToPix(x), cy = panel.yToPix(y);
		int hx = Math.max(5, Math.abs(panel.xToPix(x + sizeX / 2) - cx));
		int hy = Math.max(5, Math.abs(panel.yToPix(y + sizeY / 2) - cy));
		return Math.abs(px - cx) <= hx && Math.abs(py - cy) <= hy;
	}

	private static void run(Runnable r) {
		if (r != null) r.run();
	}
}
