// Stand-in for the Open Source Physics library's org.opensourcephysics.display.PlottingPanel (and the bare
// DrawingPanel): holds only what this project's view uses.
package org.opensourcephysics.display;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * A 2D panel mapping world coordinates to pixels over [xmin, xmax] x [ymin, ymax] (given, or fitted to the
 * drawables' data when autoscaling), with optional axes and title, and mouse and key events.
 * Mouse events reach the drawables' own listeners first: a draggable element under the mouse consumes them,
 * and then the panel's actions do not run.
 */
public class PlottingPanel extends JPanel {

	private final boolean axes;
	private final int left, right, top, bottom; // margins around the plotting area, in pixels
	private final List<Drawable> drawables = new ArrayList<>();
	private double pxmin = -1, pxmax = 1, pymin = -1, pymax = 1; // preferred range
	private double xmin = -1, xmax = 1, ymin = -1, ymax = 1; // range shown
	private boolean autoscaleX, autoscaleY;
	private String title = "";
	private DecimalFormat xFormat = decimal("x: 0.000"), yFormat = decimal("y: 0.000");
	private double mouseX, mouseY;
	private boolean pressed;
	private int keyPressed = -1;
	private Runnable pressAction, dragAction, releaseAction, keyAction;
	private double[] seen; // data extent {xmin, xmax, ymin, ymax} met by xToPix/yToPix while measuring; null otherwise

	/** With axes: a plot with axes, tick labels and title; without: a bare drawing panel. */
	public PlottingPanel(boolean axes) {
		this.axes = axes;
		left = axes ? 55 : 0;
		right = axes ? 15 : 0;
		top = axes ? 25 : 0;
		bottom = axes ? 30 : 0;
		setBackground(Color.WHITE);
		setFocusable(true);
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				keyPressed = e.getKeyCode();
				run(keyAction);
			}
		});
	}

	public void setPreferredMinMax(double xmin, double xmax, double ymin, double ymax) {
		setPreferredMinMaxX(xmin, xmax);
		setPreferredMinMaxY(ymin, ymax);
	}

	public void setPreferredMinMaxX(double xmin, double xmax) {
		pxmin = xmin;
		pxmax = xmax;
		repaint();
	}

	public void setPreferredMinMaxY(double ymin, double ymax) {
		pymin = ymin;
		pymax = ymax;
		repaint();
	}

	public void setAutoscaleX(boolean autoscale) {
		autoscaleX = autoscale;
		repaint();
	}

	public void setAutoscaleY(boolean autoscale) {
		autoscaleY = autoscale;
		repaint();
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	/** Format of the mouse x shown while the mouse is pressed, e.g. "rho1: 0.00". */
	public void setXFormat(String format) {
		xFormat = decimal(format);
	}

	public void setYFormat(String format) {
		yFormat = decimal(format);
	}

	public void addDrawable(Drawable drawable) {
		drawables.add(drawable);
		repaint();
	}

	/** World x of the last mouse press, drag or release. */
	public double getMouseX() {
		return mouseX;
	}

	public double getMouseY() {
		return mouseY;
	}

	/** Key code of the last key pressed (-1 before any). */
	public int getKeyPressed() {
		return keyPressed;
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

	public void setKeyAction(Runnable action) {
		keyAction = action;
	}

	public int xToPix(double x) {
		if (seen != null && Double.isFinite(x) && x != -999) {
			seen[0] = Math.min(seen[0], x);
			seen[1] = Math.max(seen[1], x);
		}
		return pix(left + (x - xmin) * (getWidth() - left - right) / (xmax - xmin));
	}

	public int yToPix(double y) {
		if (seen != null && Double.isFinite(y) && y != -999) {
			seen[2] = Math.min(seen[2], y);
			seen[3] = Math.max(seen[3], y);
		}
		return pix(getHeight() - bottom - (y - ymin) * (getHeight() - top - bottom) / (ymax - ymin));
	}

	public double pixToX(int pix) {
		return xmin + (pix - left) * (xmax - xmin) / (getWidth() - left - right);
	}

	public double pixToY(int pix) {
		return ymin + (getHeight() - bottom - pix) * (ymax - ymin) / (getHeight() - top - bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		setRange(g2);
		if (axes) drawAxes(g2);
		Shape clip = g2.getClip();
		g2.clipRect(left, top, getWidth() - left - right, getHeight() - top - bottom);
		for (Drawable d : drawables) d.draw(this, g2);
		g2.setClip(clip);
		if (pressed) {
			String text = xFormat.format(mouseX) + "  " + yFormat.format(mouseY);
			int w = g2.getFontMetrics().stringWidth(text) + 8;
			g2.setColor(new Color(255, 255, 200));
			g2.fillRect(left, getHeight() - bottom - 18, w, 18);
			g2.setColor(Color.BLACK);
			g2.drawString(text, left + 4, getHeight() - bottom - 5);
		}
	}

	/** Mouse presses and releases: the position first, then the drawables' listeners, then the panel's action. */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		int id = e.getID();
		boolean pressOrRelease = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED;
		if (pressOrRelease) {
			if (id == MouseEvent.MOUSE_PRESSED) requestFocusInWindow();
			mouseX = pixToX(e.getX());
			mouseY = pixToY(e.getY());
			pressed = id == MouseEvent.MOUSE_PRESSED;
		}
		super.processMouseEvent(e);
		if (!pressOrRelease) return;
		if (!e.isConsumed()) run(pressed ? pressAction : releaseAction);
		repaint();
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() != MouseEvent.MOUSE_DRAGGED) {
			super.processMouseMotionEvent(e);
			return;
		}
		mouseX = pixToX(e.getX());
		mouseY = pixToY(e.getY());
		super.processMouseMotionEvent(e);
		if (!e.isConsumed()) run(dragAction);
		repaint();
	}

	/** The preferred range, or, when autoscaling, the extent of the data the drawables map in a measuring pass. */
	private void setRange(Graphics2D g) {
		xmin = pxmin;
		xmax = pxmax;
		ymin = pymin;
		ymax = pymax;
		if (!autoscaleX && !autoscaleY) return;
		double[] extent = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		Graphics2D scratch = (Graphics2D) g.create();
		scratch.clipRect(0, 0, 0, 0);
		seen = extent;
		// Every drawable is measured by this clipped drawing pass; OSP autoscales only over
		// drawables that implement Measurable.
		for (Drawable d : drawables) d.draw(this, scratch);
		seen = null;
		scratch.dispose();
		if (autoscaleX && extent[0] <= extent[1]) {
			double pad = extent[0] == extent[1] ? 1 : 0.05 * (extent[1] - extent[0]);
			xmin = extent[0] - pad;
			xmax = extent[1] + pad;
		}
		if (autoscaleY && extent[2] <= extent[3]) {
			double pad = extent[2] == extent[3] ? 1 : 0.05 * (extent[3] - extent[2]);
			ymin = extent[2] - pad;
			ymax = extent[3] + pad;
		}
	}

	/** Frame, ticks with labels every 1, 2 or 5 times a power of ten, and the title. */
	private void drawAxes(Graphics2D g) {
		int x0 = left, x1 = getWidth() - right, y0 = top, y1 = getHeight() - bottom;
		g.setColor(Color.BLACK);
		g.drawRect(x0, y0, x1 - x0, y1 - y0);
		double step = niceStep((xmax - xmin) / 6);
		DecimalFormat label = tickFormat(step);
		for (double t = Math.ceil(xmin / step) * step; step > 0 && t <= xmax + step * 1e-6; t += step) {
			int p = xToPix(t);
			String s = label.format(t);
			g.drawLine(p, y1, p, y1 + 4);
			g.drawString(s, p - g.getFontMetrics().stringWidth(s) / 2, y1 + 17);
		}
		step = niceStep((ymax - ymin) / 6);
		label = tickFormat(step);
		for (double t = Math.ceil(ymin / step) * step; step > 0 && t <= ymax + step * 1e-6; t += step) {
			int p = yToPix(t);
			String s = label.format(t);
			g.drawLine(x0 - 4, p, x0, p);
			g.drawString(s, x0 - 6 - g.getFontMetrics().stringWidth(s), p + 5);
		}
		g.drawString(title, (x0 + x1 - g.getFontMetrics().stringWidth(title)) / 2, y0 - 8);
	}

	private static double niceStep(double raw) {
		if (!(raw > 0) || Double.isInfinite(raw)) return 0;
		double p = Math.pow(10, Math.floor(Math.log10(raw))), f = raw / p;
		return (f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10) * p;
	}

	private static DecimalFormat tickFormat(double step) {
		int decimals = step > 0 ? Math.max(0, (int) -Math.floor(Math.log10(step))) : 0;
		return decimal(decimals == 0 ? "0" : "0." + "0".repeat(decimals));
	}

	/** Pixel coordinate, kept within +-1e6 so far-off points (the -999 rows) stay drawable. */
	private static int pix(double v) {
		return (int) Math.max(-1e6, Math.min(1e6, Math.rint(v)));
	}

	private static void run(Runnable r) {
		if (r != null) r.run();
	}

	/** An EJS format such as "rho1: 0.000": the text before the trailing number pattern is a literal prefix. */
	public static DecimalFormat decimal(String format) {
		int i = format.length();
		while (i > 0 && "0#.,".indexOf(format.charAt(i - 1)) >= 0) i--;
		String prefix = format.substring(0, i);
		DecimalFormat decimal = new DecimalFormat((prefix.isEmpty() ? "" : "'" + prefix.replace("'", "''") + "'") + format.substring(i),
				DecimalFormatSymbols.getInstance(Locale.US));
		decimal.setNegativePrefix(prefix + "-"); // "alpha: -3.000", not "-alpha: 3.000"
		return decimal;
	}
}
