// Stand-in for the Open Source Physics library's org.opensourcephysics.drawing3d.ElementSegment:
// holds only what this project's view uses.
package org.opensourcephysics.drawing3d;

/**
 * A line from the position by (sizeX, sizeY, sizeZ).
 */
public class ElementSegment extends Element {

	@Override
	double[][] edges() {
		return new double[][] { { 0, 0, 0, sizeX, sizeY, sizeZ } };
	}
}
