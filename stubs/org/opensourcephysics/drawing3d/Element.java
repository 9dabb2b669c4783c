// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.Element:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

/**
 * Base of the 3D elements: position and size in the frame of the group holding it, colour, visibility,
 * dragging and mouse actions. Most kinds are wireframes: they give their edges and the panel draws them.
 */
public abstract class Element {

	double x, y, z, sizeX = 0.1, sizeY = 0.1, sizeZ = 0.1;
	Color color = Color.BLUE;
	boolean visible = true, draggable;
	Runnable pressAction, dragAction, releaseAction;
	Element owner; // the group or set holding this element; null at the panel's top level

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public void setXYZ(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setSizeX(double sizeX) {
		this.sizeX = sizeX;
	}

	public void setSizeY(double sizeY) {
		this.sizeY = sizeY;
	}

	public void setSizeZ(double sizeZ) {
		this.sizeZ = sizeZ;
	}

	public void setSizeXYZ(double sizeX, double sizeY, double sizeZ) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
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

	/** World point of the point (x, y, z) + d, given in this element's frame. */
	double[] world(double dx, double dy, double dz) {
		double[] p = { x + dx, y + dy, z + dz };
		return owner == null ? p : owner.fromChild(p);
	}

	/** World point of a point in the frame of this element's children: a set passes it on, a group moves it. */
	double[] fromChild(double[] p) {
		return owner == null ? p : owner.fromChild(p);
	}

	/** Linear part of the map from this element's frame to the world. */
	double[][] linear() {
		return owner == null ? Transformation.identity() : owner.childLinear();
	}

	double[][] childLinear() {
		return linear();
	}

	/** Edges {ax, ay, az, bx, by, bz} relative to the position, in this element's frame. */
	double[][] edges() {
		return new double[0][];
	}

	final void draw(DrawingPanel3D panel, Graphics2D g) {
		if (!visible) return;
		g.setColor(color);
		paint(panel, g);
	}

	/** The wireframe of the edges; kinds that are not wireframes draw themselves. */
	void paint(DrawingPanel3D panel, Graphics2D g) {
		for (double[] e : edges()) panel.line(g, world(e[0], e[1], e[2]), world(e[3], e[4], e[5]));
	}

	/** Radius in pixels within which a press takes this element (beyond the panel's few pixels). */
	double pixelRadius(DrawingPanel3D panel) {
		return 0;
	}

	/** Adds the elements a press can take: visible, and draggable or with a press action. */
	void pickable(List<Element> out) {
		if (visible && (draggable || pressAction != null)) out.add(this);
	}
}
