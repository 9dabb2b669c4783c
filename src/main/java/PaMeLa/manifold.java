package PaMeLa;

import Jama.Matrix;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A sampled manifold split into connected components: its points (one a row, in the order
 * given), a component label per point, its kd-tree and bounding box, and, for matching against
 * a later sample, each point's jacobian and the grid cell of the sampling.
 */
public class manifold {

	/**
	 * The caller's array itself, never a copy: cluster_connected_components stores points as
	 * given.
	 */
	public double[][] point_cloud;
	/** Component of each row of point_cloud, 0 .. number_of_components-1. */
	public int[] labels;
	public int number_of_components;
	public Nodo kd_tree;
	public double[][] bounding_box;
	/** Per row: how the point moves with the parameters, d×m packed column-wise. */
	public double[][] jacobians;
	/** Sampling step along each coordinate. */
	public double[] cell_size;

	/** A deep copy. */
	public manifold copy() {
		manifold c = new manifold();
		c.point_cloud = copy(point_cloud);
		c.labels = labels == null ? null : labels.clone();
		c.number_of_components = number_of_components;
		c.kd_tree = Nodo.copy_Node(kd_tree);
		c.bounding_box = copy(bounding_box);
		c.jacobians = copy(jacobians);
		c.cell_size = cell_size == null ? null : cell_size.clone();
		return c;
	}

	/**
	 * Copies row by row, so no row is shared. A null array stays null.
	 */
	private static double[][] copy(double[][] a) {
		if (a == null) {
			return null;
		}
		double[][] c = new double[a.length][];
		for (int i = 0; i < a.length; i++) {
			c[i] = a[i].clone();
		}
		return c;
	}

	/** The columns axes of points, in that order. */
	public static double[][] project(int[] axes, double[][] points) {
		double[][] p = new double[points.length][axes.length];
		for (int i = 0; i < points.length; i++) {
			for (int k = 0; k < axes.length; k++) {
				p[i][k] = points[i][axes[k]];
			}
		}
		return p;
	}

	/**
	 * Connected components of points, sampled with n steps over ranges (row 0 minima, row 1
	 * maxima, per coordinate): two points touch when every coordinate k differs by at most
	 * factor·(ranges[1][k] - ranges[0][k])/(n - 1). The kd-tree is built within bounding_box
	 * (an envelope of the points). Labels follow the order in which components are first met.
	 */
	public static manifold cluster_connected_components(double[][] points, double[][] bounding_box, int n,
			double[][] jacobians, double factor, double[][] ranges) {
		manifold m = new manifold();
		// points needs at least one row, since the dimension is read from the first.
		int d = points[0].length;
		m.point_cloud = points;
		m.bounding_box = bounding_box;
		m.jacobians = jacobians;
		m.cell_size = new double[d];
		double[] h = new double[d];
		for (int k = 0; k < d; k++) {
			// n must exceed 1. For example, a range of 0 to 2 sampled with n = 5 gives a cell of
			// 2/4 = 0.5. With factor 1.5, points touch when each coordinate differs by at most
			// 0.75.
			m.cell_size[k] = (ranges[1][k] - ranges[0][k]) / (n - 1);
			h[k] = factor * m.cell_size[k];
		}
		m.kd_tree = kd_trees._compute_kdtree(points, new ArrayList<Integer>(), kd_trees.collapse_envelope(bounding_box));
		m.labels = new int[points.length];
		// -1 marks a point that has not been reached yet.
		Arrays.fill(m.labels, -1);
		ArrayDeque<Integer> queue = new ArrayDeque<>();
		for (int i = 0; i < points.length; i++) {
			if (m.labels[i] >= 0) {
				continue;
			}
			// Each unlabelled point starts a new component, so labels run from 0 upward with no
			// gaps.
			int label = m.number_of_components++;
			m.labels[i] = label;
			// Points are labelled before they are queued, so each point enters the queue once.
			queue.add(i);
			while (!queue.isEmpty()) {
				// The indices this search returns are used as rows of points and of labels.
				for (int j : kd_trees.range_search(m.kd_tree, points[queue.poll()], h)) {
					if (m.labels[j] < 0) {
						m.labels[j] = label;
						queue.add(j);
					}
				}
			}
		}
		return m;
	}

	/**
	 * Eliminates the free parameters psi (6×k, the derivatives of the constraints along them)
	 * from Jac·dq + psi·ds + K·dL = 0: with N the rows orthogonal to psi's columns (N·psi = 0),
	 * returns {N·K, -N·Jac}, so that (N·K)·dL = (-N·Jac)·dq on the manifold.
	 */
	public static Matrix[] eliminate_psi(Matrix Jac, Matrix K, Matrix psi) {
		// psi is r×k. N has r - k rows, so with 6×2 N is 4×6 and both results have 4 rows.
		int r = psi.getRowDimension(), k = psi.getColumnDimension();
		// The left singular vectors past the first k span the orthogonal complement of psi.
		Matrix U = new Matrix(matrix_ujmp.SVD(psi.getArray())[0]);
		// Rows 0 .. r-1 and columns k .. r-1 of the full r×r U, transposed, give the rows of N.
		Matrix N = U.getMatrix(0, r - 1, k, r - 1).transpose();
		return new Matrix[] {N.times(K), N.times(Jac).times(-1)};
	}
}
