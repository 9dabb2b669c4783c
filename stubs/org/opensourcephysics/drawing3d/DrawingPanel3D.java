// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.DrawingPanel3D:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A Swing panel drawing its elements through one fixed oblique orthographic projection, scaled so that the
 * min/max box fits. A press picks the nearest draggable element (or member of a set with a press action);
 * a drag moves a draggable element in the screen plane. A key press stores the key code, then runs the key action.
 */
public class DrawingPanel3D extends JPanel {

	/** Last key code; the model reads it by reflection. */
	private int keyPressed = -1;

	/**
	 * This stub draws from one fixed viewpoint and a drag never turns it. The library's
	 * DrawingPanel3D lets the user rotate the view by dragging the mouse.
	 */
	private static final double AZIMUTH = Math.toRadians(30), ELEVATION = Math.toRadians(20);
	/** Unit vectors of the world along the screen's right and up (the viewer looks along their cross product). */
	private static final double[] RIGHT = { -Math.sin(AZIMUTH), Math.cos(AZIMUTH), 0 };
	private static final double[] UP = { -Math.sin(ELEVATION) * Math.cos(AZIMUTH), -Math.sin(ELEVATION) * Math.sin(AZIMUTH), Math.cos(ELEVATION) };
	private static final int MARGIN = 10, PICK = 6;

	private final List<Element> elements = new ArrayList<>();
	private final double[] min = { -1, -1, -1 }, max = { 1, 1, 1 };
	private int decoration = 1;
	private final DecimalFormat[] formats = { PlottingPanel.decimal("x: 0.000"), PlottingPanel.decimal("y: 0.000"), PlottingPanel.decimal("z: 0.000") };
	private Runnable keyAction;
	private double scale = 1; // pixels per world unit
	private Element picked;
	private int lastX, lastY;
	private boolean dragging;

	public DrawingPanel3D() {
		setBackground(Color.WHITE);
		setFocusable(true);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				keyPressed = e.getKeyCode();
				if (keyAction != null) keyAction.run();
				repaint();
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
				press(e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				drag(e.getX(), e.getY());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (picked != null && picked.releaseAction != null) picked.releaseAction.run();
				picked = null;
				dragging = false;
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public void setPreferredMinMax(double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		min[0] = xmin;
		max[0] = xmax;
		min[1] = ymin;
		max[1] = ymax;
		min[2] = zmin;
		max[2] = zmax;
		repaint();
	}

	public void addElement(Element element) {
		elements.add(element);
		repaint();
	}

	public void setKeyAction(Runnable action) {
		keyAction = action;
	}

	/** Format of the dragged element's x shown while dragging, e.g. "alpha: 0.000". */
	public void setXFormat(String format) {
		formats[0] = PlottingPanel.decimal(format);
	}

	public void setYFormat(String format) {
		formats[1] = PlottingPanel.decimal(format);
	}

	public void setZFormat(String format) {
		formats[2] = PlottingPanel.decimal(format);
	}

	/** 0: nothing; otherwise the bounding box and the axes. */
	public void setDecorationType(int type) {
		decoration = type;
		repaint();
	}

	/** Pixel (u, v) of a world point. */
	double[] project(double[] w) {
		double u = 0, v = 0;
		for (int i = 0; i < 3; i++) {
			double d = w[i] - (min[i] + max[i]) / 2;
			u += d * RIGHT[i];
			v += d * UP[i];
		}
		return new double[] { getWidth() / 2.0 + scale * u, getHeight() / 2.0 - scale * v };
	}

	double scale() {
		return scale;
	}

	void line(Graphics2D g, double[] a, double[] b) {
		double[] p = project(a), q = project(b);
		g.draw(new Line2D.Double(p[0], p[1], q[0], q[1]));
	}

	/** The scale at which the projected min/max box fits the panel. */
	private void fit() {
		double hu = 0, hv = 0; // half extents of the projected box
		for (int i = 0; i < 3; i++) {
			hu += Math.abs((max[i] - min[i]) / 2 * RIGHT[i]);
			hv += Math.abs((max[i] - min[i]) / 2 * UP[i]);
		}
		scale = Math.max(1e-9, Math.min((getWidth() / 2.0 - MARGIN) / hu, (getHeight() / 2.0 - MARGIN) / hv));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		fit();
		if (decoration != 0) decorate(g2);
		for (Element e : elements) e.draw(this, g2);
		if (dragging && picked != null) {
			String text = formats[0].format(picked.x) + "  " + formats[1].format(picked.y) + "  " + formats[2].format(picked.z);
			g2.setColor(Color.BLACK);
			g2.drawString(text, 5, getHeight() - 5);
		}
	}

	/** Bounding box in grey; axes X, Y, Z from the min corner in red, green, blue. */
	private void decorate(Graphics2D g) {
		g.setColor(Color.LIGHT_GRAY);
		for (int axis = 0; axis < 3; axis++) for (int s = 0; s < 2; s++) for (int t = 0; t < 2; t++) {
			double[] a = new double[3], b = new double[3];
			a[axis] = min[axis];
			b[axis] = max[axis];
			a[(axis + 1) % 3] = b[(axis + 1) % 3] = s == 0 ? min[(axis + 1) % 3] : max[(axis + 1) % 3];
			a[(axis + 2) % 3] = b[(axis + 2) % 3] = t == 0 ? min[(axis + 2) % 3] : max[(axis + 2) % 3];
			line(g, a, b);
		}
		Color[] colors = { Color.RED, Color.GREEN.darker(), Color.BLUE };
		for (int axis = 0; axis < 3; axis++) {
			double[] end = min.clone();
			end[axis] = max[axis];
			g.setColor(colors[axis]);
			line(g, min, end);
			double[] p = project(end);
			g.drawString("XYZ".substring(axis, axis + 1), (float) p[0] + 3, (float) p[1] - 3);
		}
	}

	/** Picks the nearest pickable element within a few pixels (or its disc); a set member records its index. */
	private void press(int px, int py) {
		fit();
		List<Element> candidates = new ArrayList<>();
		for (Element e : elements) e.pickable(candidates);
		double best = Double.MAX_VALUE;
		picked = null;
		for (Element e : candidates) {
			double[] p = project(e.world(0, 0, 0));
			double d = Math.hypot(p[0] - px, p[1] - py);
			if (d <= Math.max(PICK, e.pixelRadius(this)) && d < best) {
				best = d;
				picked = e;
			}
		}
		if (picked == null) return;
		lastX = px;
		lastY = py;
		if (picked.owner instanceof ElementSet set) {
			set.interacted = set.members.indexOf(picked);
			if (set.pressAction != null) set.pressAction.run();
		}
		else if (picked.pressAction != null) picked.pressAction.run();
	}

	/** Moves the picked draggable element by the mouse motion, in the screen plane. */
	private void drag(int px, int py) {
		if (picked == null || !picked.draggable) return;
		double du = (px - lastX) / scale, dv = (lastY - py) / scale;
		lastX = px;
		lastY = py;
		double[] world = new double[3];
		for (int i = 0; i < 3; i++) world[i] = du * RIGHT[i] + dv * UP[i];
		double[] local = solve(picked.linear(), world);
		if (local == null) return;
		picked.setXYZ(picked.x + local[0], picked.y + local[1], picked.z + local[2]);
		dragging = true;
		if (picked.dragAction != null) picked.dragAction.run();
		repaint();
	}

	/** x with m x = b (Cramer's rule); null when m is singular. */
	private static double[] solve(double[][] m, double[] b) {
		double det = det(m);
		if (Math.abs(det) < 1e-12) return null;
		double[] x = new double[3];
		for (int j = 0; j < 3; j++) {
			double[][] mj = { m[0].clone(), m[1].clone(), m[2].clone() };
			for (int i = 0; i < 3; i++) mj[i][j] = b[i];
			x[j] = det(mj) / det;
		}
		return x;
	}

	private static double det(double[][] m) {
		return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
				+ m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
	}

}
