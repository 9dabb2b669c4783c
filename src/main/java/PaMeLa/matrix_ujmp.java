package PaMeLa;

import org.ujmp.core.Matrix;

/**
 * Decompositions handed on to UJMP.
 */
public class matrix_ujmp {

	/**
	 * Full singular value decomposition a = U·S·Vᵀ of an m×n matrix: {U (m×m), S (m×n), V (n×n)},
	 * V itself, not its transpose. UJMP gives the full factors only when m <= n, so a taller
	 * matrix is decomposed through its transpose.
	 */
	public static double[][][] SVD(double[][] a) {
		if (a.length > a[0].length) {
			Matrix[] t = Matrix.Factory.importFromArray(a).transpose().svd();
			// If aᵀ = U'·S'·V'ᵀ, then a = V'·S'ᵀ·U'ᵀ. So the factors of the transpose come back
			// swapped, with S' transposed.
			return new double[][][] {t[2].toDoubleArray(), t[1].transpose().toDoubleArray(), t[0].toDoubleArray()};
		}
		Matrix[] usv = Matrix.Factory.importFromArray(a).svd();
		return new double[][][] {usv[0].toDoubleArray(), usv[1].toDoubleArray(), usv[2].toDoubleArray()};
	}
}
