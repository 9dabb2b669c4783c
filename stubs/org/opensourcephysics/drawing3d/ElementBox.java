// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementBox:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

/**
 * The twelve edges of a box centred at the position, of sides (sizeX, sizeY, sizeZ).
 */
public class ElementBox extends Element {

	@Override
	double[][] edges() {
		double[][] e = new double[12][];
		int n = 0;
		for (int axis = 0; axis < 3; axis++) for (int s = -1; s <= 1; s += 2) for (int t = -1; t <= 1; t += 2) {
			double[] a = new double[3], b = new double[3]; // an edge along axis, at corner signs s, t on the other two
			a[axis] = -0.5;
			b[axis] = 0.5;
			a[(axis + 1) % 3] = b[(axis + 1) % 3] = 0.5 * s;
			a[(axis + 2) % 3] = b[(axis + 2) % 3] = 0.5 * t;
			e[n++] = new double[] { a[0] * sizeX, a[1] * sizeY, a[2] * sizeZ, b[0] * sizeX, b[1] * sizeY, b[2] * sizeZ };
		}
		return e;
	}
}
