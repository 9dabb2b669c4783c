// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementSet:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A set of elements of one kind, in the frame of the group holding the set. A press on a member records its
 * index and runs the set's press action.
 */
public class ElementSet extends Element {

	private final Supplier<Element> kind;
	final List<Element> members = new ArrayList<>();
	private double[][] sizes;
	int interacted = -1;

	/** kind makes a new member, e.g. ElementSphere::new. */
	public ElementSet(Supplier<Element> kind) {
		this.kind = kind;
	}

	public void setNumberOfElements(int n) {
		while (members.size() > n) members.remove(members.size() - 1);
		while (members.size() < n) {
			Element e = kind.get();
			e.owner = this;
			e.color = color;
			members.add(e);
		}
		if (sizes != null) setSizes(sizes);
	}

	/** One member at each row (x, y, z); the set grows or shrinks to the rows. */
	public void setPositions(double[][] positions) {
		setNumberOfElements(positions == null ? 0 : positions.length);
		for (int i = 0; i < members.size(); i++) members.get(i).setXYZ(positions[i][0], positions[i][1], positions[i][2]);
	}

	/** One row (sizeX, sizeY, sizeZ) per member, or one row for all. */
	public void setSizes(double[][] sizes) {
		this.sizes = sizes;
		if (sizes == null || sizes.length == 0) return;
		for (int i = 0; i < members.size(); i++) {
			double[] s = sizes[Math.min(i, sizes.length - 1)];
			members.get(i).setSizeXYZ(s[0], s[1], s[2]);
		}
	}

	/** Texts of text members, in order. */
	public void setTexts(String[] texts) {
		for (int i = 0; i < members.size() && i < texts.length; i++) {
			if (members.get(i) instanceof ElementText t) t.setText(texts[i]);
		}
	}

	public Element getElement(int i) {
		return members.get(i);
	}

	/** Index of the member last pressed, -1 if none. */
	public int getInteractedIndex() {
		return interacted;
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		for (Element e : members) e.setColor(color);
	}

	@Override
	void paint(DrawingPanel3D panel, Graphics2D g) {
		for (Element e : members) e.draw(panel, g);
	}

	@Override
	void pickable(List<Element> out) {
		if (!visible || (pressAction == null && !draggable)) return;
		for (Element e : members) if (e.visible) out.add(e);
	}
}
