package PaMeLa;

import Jama.Matrix;

/**
 * Small matrix helpers: elementary rotations (right-handed) and plain products on double[][].
 */
public class matrix {

	/** Rotation about x: [[1,0,0],[0,c,-s],[0,s,c]], a fresh mutable matrix. */
	public static Matrix rot_x(double t) {
		// Each rot_ function returns a new Matrix, so callers may change it in place.
		double c = Math.cos(t), s = Math.sin(t);
		return new Matrix(new double[][] {{1, 0, 0}, {0, c, -s}, {0, s, c}});
	}

	/** Rotation about y: [[c,0,s],[0,1,0],[-s,0,c]], a fresh mutable matrix. */
	public static Matrix rot_y(double t) {
		double c = Math.cos(t), s = Math.sin(t);
		return new Matrix(new double[][] {{c, 0, s}, {0, 1, 0}, {-s, 0, c}});
	}

	/** Rotation about z: [[c,-s,0],[s,c,0],[0,0,1]], a fresh mutable matrix. */
	public static Matrix rot_z(double t) {
		double c = Math.cos(t), s = Math.sin(t);
		return new Matrix(new double[][] {{c, -s, 0}, {s, c, 0}, {0, 0, 1}});
	}

	/** Euclidean length of v. */
	public static double norm2(double[] v) {
		double sum = 0;
		for (double e : v) {
			sum += e * e;
		}
		return Math.sqrt(sum);
	}

	/** A rows x cols matrix of uniform random entries in [0, 1). */
	public static double[][] random(int rows, int cols) {
		double[][] r = new double[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				r[i][j] = Math.random();
			}
		}
		return r;
	}

	/** Plain product a·b; the columns of a must match the rows of b. */
	public static double[][] matrix_product(double[][] a, double[][] b) {
		// For a 2×3 a times a 3×4 b: n = 2, m = 3, p = 4, and the result is 2×4. The inner size
		// comes from b, so a needs at least m columns.
		int n = a.length, m = b.length, p = b[0].length;
		double[][] r = new double[n][p];
		for (int i = 0; i < n; i++) {
			// The i-k-j order walks b and r row by row, and a[i][k] is read once per row of b.
			for (int k = 0; k < m; k++) {
				double aik = a[i][k];
				for (int j = 0; j < p; j++) {
					r[i][j] += aik * b[k][j];
				}
			}
		}
		return r;
	}

	/** Prints m to stdout, one row a line, entries separated by spaces. */
	public static void print(int[][] m) {
		for (int[] row : m) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < row.length; j++) {
				// Spaces go only between entries, so a line never ends with one.
				if (j > 0) sb.append(' ');
				sb.append(row[j]);
			}
			System.out.println(sb);
		}
	}
}
