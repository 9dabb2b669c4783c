// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.Group:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A frame for its children: a child's point p maps to position + M p, M the product of the group's
 * transformations in the order added. Groups nest.
 */
public class Group extends Element {

	private final List<Element> children = new ArrayList<>();
	private final List<Transformation> transformations = new ArrayList<>();

	public void add(Element element) {
		children.add(element);
		element.owner = this;
	}

	public void addTransformation(Transformation t) {
		transformations.add(t);
	}

	private double[][] matrix() {
		double[][] m = Transformation.identity();
		for (Transformation t : transformations) m = Transformation.times(m, t.getMatrix());
		return m;
	}

	@Override
	double[] fromChild(double[] p) {
		double[] q = Transformation.times(matrix(), p);
		return world(q[0], q[1], q[2]);
	}

	@Override
	double[][] childLinear() {
		return Transformation.times(linear(), matrix());
	}

	@Override
	void paint(DrawingPanel3D panel, Graphics2D g) {
		for (Element e : children) e.draw(panel, g);
	}

	@Override
	void pickable(List<Element> out) {
		if (!visible) return;
		super.pickable(out);
		for (Element e : children) e.pickable(out);
	}
}
