package PaMeLa;

/**
 * A node of a kd-tree over the rows of a point cloud (built by kd_trees._compute_kdtree). An
 * inner node splits along axis eje at valor: rows whose coordinate is below valor go to
 * izquierda, the others to derecha. A leaf keeps its row indices and the rows themselves, so
 * that a range search needs nothing but the tree.
 */
public class Nodo {

	/**
	 * eje and valor are set only in an inner node; a leaf leaves them at 0 and is recognised by
	 * indices != null.
	 */
	public int eje;
	public double valor;
	public Nodo izquierda, derecha;
	/** Leaf content (null in an inner node): row indices into the cloud and their coordinates. */
	public int[] indices;
	public double[][] puntos;

	/** A deep copy of the tree below n (null for null). */
	public static Nodo copy_Node(Nodo n) {
		if (n == null) {
			return null;
		}
		Nodo c = new Nodo();
		c.eje = n.eje;
		c.valor = n.valor;
		c.izquierda = copy_Node(n.izquierda);
		c.derecha = copy_Node(n.derecha);
		// Only leaves carry indices, and puntos has exactly one row per index there, so the two
		// are copied together.
		if (n.indices != null) {
			c.indices = n.indices.clone();
			c.puntos = new double[n.puntos.length][];
			for (int i = 0; i < n.puntos.length; i++) {
				c.puntos[i] = n.puntos[i].clone();
			}
		}
		return c;
	}
}
