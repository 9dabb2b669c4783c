package PaMeLa;

/**
 * A matched pair of connected components: component u of the previous manifold (U) and
 * component v of the current one (V), as kd_trees.match_manifolds returns them.
 */
public class par {

	/**
	 * Component labels, as in manifold.labels of each manifold.
	 */
	public int u, v;

	public par(int u, int v) {
		this.u = u;
		this.v = v;
	}
}
