package PaMeLa;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * kd-trees over the rows of a point cloud, box range searches on them, and the matching of the
 * connected components of two manifolds.
 */
public class kd_trees {

	/** Rows a leaf holds at most (unless they cannot be split). */
	static final int LEAF_SIZE = 8;

	/** Bounding box of the rows: row 0 the minimum and row 1 the maximum of each column. */
	public static double[][] get_point_cloud_envelope(double[][] points) {
		// points needs at least one row. A coordinate of NaN leaves the min and max unchanged.
		int d = points[0].length;
		double[][] env = new double[2][d];
		Arrays.fill(env[0], Double.POSITIVE_INFINITY);
		Arrays.fill(env[1], Double.NEGATIVE_INFINITY);
		for (double[] p : points) {
			for (int k = 0; k < d; k++) {
				env[0][k] = Math.min(env[0][k], p[k]);
				env[1][k] = Math.max(env[1][k], p[k]);
			}
		}
		return env;
	}

	/** The envelope as the tree builder takes it: one row {min, max} per axis. */
	public static double[][] collapse_envelope(double[][] envelope) {
		double[][] b = new double[envelope[0].length][2];
		for (int k = 0; k < b.length; k++) {
			b[k][0] = envelope[0][k];
			b[k][1] = envelope[1][k];
		}
		return b;
	}

	/**
	 * Builds the kd-tree of the given rows of points (all rows when indices is empty) within the
	 * cell bounds (see collapse_envelope). Each node splits its cell across the widest side along
	 * which its rows spread, at the median of their coordinates.
	 */
	public static Nodo _compute_kdtree(double[][] points, ArrayList<Integer> indices, double[][] bounds) {
		int[] rows;
		// An empty list means every row, so an empty subset cannot be requested.
		if (indices.isEmpty()) {
			rows = new int[points.length];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = i;
			}
		} else {
			rows = new int[indices.size()];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = indices.get(i);
			}
		}
		double[][] cell = new double[bounds.length][];
		for (int k = 0; k < bounds.length; k++) {
			cell[k] = bounds[k].clone();
		}
		return build(points, rows, cell);
	}

	private static Nodo build(double[][] points, int[] rows, double[][] cell) {
		Nodo n = new Nodo();
		int axis = -1;
		// Up to LEAF_SIZE rows always make a leaf. Larger sets also become a leaf when their rows
		// coincide on every axis.
		if (rows.length > LEAF_SIZE) {
			// Widest side of the cell first; an axis along which the rows do not spread cannot split.
			Integer[] order = new Integer[cell.length];
			for (int k = 0; k < order.length; k++) {
				order[k] = k;
			}
			// Axes are ordered by the cell's width, widest first, not by how far the rows spread.
			Arrays.sort(order, (i, j) -> Double.compare(cell[j][1] - cell[j][0], cell[i][1] - cell[i][0]));
			for (int k : order) {
				double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
				for (int r : rows) {
					lo = Math.min(lo, points[r][k]);
					hi = Math.max(hi, points[r][k]);
				}
				if (hi > lo) {
					axis = k;
					break;
				}
			}
		}
		if (axis < 0) {
			n.indices = rows;
			n.puntos = new double[rows.length][];
			for (int i = 0; i < rows.length; i++) {
				n.puntos[i] = points[rows[i]].clone();
			}
			return n;
		}
		double[] c = new double[rows.length];
		for (int i = 0; i < rows.length; i++) {
			c[i] = points[rows[i]][axis];
		}
		Arrays.sort(c);
		// This is the upper median: with 9 rows it is c[4].
		double split = c[c.length / 2];
		// For c = {1,1,1,1,1,2,3,4,5} the median equals the minimum, so the split becomes 2. The
		// loop stops because the rows spread on this axis, and both sides keep rows.
		if (split == c[0]) {
			// The lower half is all at the minimum: split just above it so both sides get rows.
			int i = 0;
			while (c[i] == split) {
				i++;
			}
			split = c[i];
		}
		int nl = 0;
		for (int r : rows) {
			// The comparison is strict, as in search: rows exactly at split go right.
			if (points[r][axis] < split) {
				nl++;
			}
		}
		int[] left = new int[nl], right = new int[rows.length - nl];
		int il = 0, ir = 0;
		for (int r : rows) {
			if (points[r][axis] < split) {
				left[il++] = r;
			} else {
				right[ir++] = r;
			}
		}
		n.eje = axis;
		n.valor = split;
		double[][] cl = copy(cell), cr = copy(cell);
		// The two child cells share the split plane.
		cl[axis][1] = split;
		cr[axis][0] = split;
		n.izquierda = build(points, left, cl);
		n.derecha = build(points, right, cr);
		return n;
	}

	private static double[][] copy(double[][] a) {
		double[][] c = new double[a.length][];
		for (int i = 0; i < a.length; i++) {
			c[i] = a[i].clone();
		}
		return c;
	}

	/**
	 * Row indices of the tree's points inside the box centre ± halfWidths (bounds included), over
	 * the first centre.length coordinates.
	 */
	public static ArrayList<Integer> range_search(Nodo tree, double[] centre, double[] halfWidths) {
		ArrayList<Integer> found = new ArrayList<>();
		search(tree, centre, halfWidths, found);
		return found;
	}

	private static void search(Nodo n, double[] c, double[] h, ArrayList<Integer> found) {
		if (n.indices != null) {
			for (int i = 0; i < n.indices.length; i++) {
				boolean inside = true;
				// Only the first c.length coordinates are tested, so stored rows may carry extra
				// columns.
				for (int k = 0; k < c.length && inside; k++) {
					inside = Math.abs(n.puntos[i][k] - c[k]) <= h[k];
				}
				if (inside) {
					found.add(n.indices[i]);
				}
			}
			return;
		}
		// The left side holds coordinates below valor and the right side the rest. A box
		// straddling valor visits both.
		if (c[n.eje] - h[n.eje] < n.valor) {
			search(n.izquierda, c, h, found);
		}
		if (c[n.eje] + h[n.eje] >= n.valor) {
			search(n.derecha, c, h, found);
		}
	}

	/**
	 * Pairs (component of U, component of V), each once, that share points: every point of U is
	 * moved by its jacobian (d×m, packed column-wise) times delta (m×1, the change of the
	 * parameters since U), and V's points within factor cells of it (V.cell_size per axis) are its
	 * matches.
	 */
	public static ArrayList<par> match_manifolds(manifold U, manifold V, Matrix delta, double factor) {
		ArrayList<par> pairs = new ArrayList<>();
		boolean[][] seen = new boolean[U.number_of_components][V.number_of_components];
		// U needs at least one point, and delta is m×1.
		int d = U.point_cloud[0].length, m = delta.getRowDimension();
		double[] h = new double[d], moved = new double[d];
		for (int k = 0; k < d; k++) {
			h[k] = factor * V.cell_size[k];
		}
		for (int i = 0; i < U.point_cloud.length; i++) {
			for (int k = 0; k < d; k++) {
				moved[k] = U.point_cloud[i][k];
				for (int c = 0; c < m; c++) {
					// Column-major packing puts entry (k, c) at k + d·c. With d = 3 it is index 4
					// for (1, 1).
					moved[k] += U.jacobians[i][k + d * c] * delta.get(c, 0);
				}
			}
			for (int j : range_search(V.kd_tree, moved, h)) {
				int u = U.labels[i], v = V.labels[j];
				// Many matching points yield the pair only once.
				if (!seen[u][v]) {
					seen[u][v] = true;
					pairs.add(new par(u, v));
				}
			}
		}
		return pairs;
	}

	/**
	 * {some component of V has no match (created), some component of U has no match
	 * (destroyed)}, for nU components of U and nV of V.
	 */
	public static boolean[] component_is_created_or_destroyed(int nU, int nV, ArrayList<par> pairs) {
		boolean[] inU = new boolean[nU], inV = new boolean[nV];
		for (par p : pairs) {
			// Every pair needs u < nU and v < nV.
			inU[p.u] = true;
			inV[p.v] = true;
		}
		boolean created = false, destroyed = false;
		for (boolean b : inV) {
			created |= !b;
		}
		for (boolean b : inU) {
			destroyed |= !b;
		}
		return new boolean[] {created, destroyed};
	}
}
