// Stand-in for the Open Source Physics library's org.opensourcephysics.numerics.Transformation as used by
// drawing3d groups: holds only what this project's view uses (a 3x3 matrix).
package org.opensourcephysics.drawing3d;

/**
 * A linear map of a group's frame, given as a 3x3 matrix (identity at first).
 */
public class Transformation {

	private double[][] matrix = identity();

	/** Copies the 3x3 matrix. */
	public void setMatrix(double[][] m3x3) {
		for (int i = 0; i < 3; i++) matrix[i] = m3x3[i].clone();
	}

	public double[][] getMatrix() {
		return matrix;
	}

	static double[][] identity() {
		return new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
	}

	static double[][] times(double[][] a, double[][] b) {
		double[][] c = new double[3][3];
		for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) for (int k = 0; k < 3; k++) c[i][j] += a[i][k] * b[k][j];
		return c;
	}

	static double[] times(double[][] a, double[] v) {
		double[] c = new double[3];
		for (int i = 0; i < 3; i++) for (int k = 0; k < 3; k++) c[i] += a[i][k] * v[k];
		return c;
	}
}
