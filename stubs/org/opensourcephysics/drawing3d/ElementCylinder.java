// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementCylinder:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

/**
 * A cylinder centred at the position with its axis along z: the two end rings (diameters sizeX, sizeY) and
 * four lines joining them; sizeZ is the length.
 */
public class ElementCylinder extends Element {

	private static final int N = 16;

	@Override
	double[][] edges() {
		double[][] e = new double[2 * N + 4][];
		double rx = sizeX / 2, ry = sizeY / 2, h = sizeZ / 2;
		for (int i = 0; i < N; i++) {
			double a = 2 * Math.PI * i / N, b = 2 * Math.PI * (i + 1) / N;
			for (int end = 0; end < 2; end++) {
				double zz = end == 0 ? -h : h;
				e[2 * i + end] = new double[] { rx * Math.cos(a), ry * Math.sin(a), zz, rx * Math.cos(b), ry * Math.sin(b), zz };
			}
		}
		for (int i = 0; i < 4; i++) {
			double a = Math.PI / 2 * i;
			e[2 * N + i] = new double[] { rx * Math.cos(a), ry * Math.sin(a), -h, rx * Math.cos(a), ry * Math.sin(a), h };
		}
		return e;
	}
}
