package PaMeLa;

/**
 * Trigonometric equations.
 */
public class trigo {

	/**
	 * The two roots gamma in [-pi, pi] of A·cos(gamma) + B·sin(gamma) + D = 0 (the form
	 * SMM_Stewart.compute_1D_SMM_in_6D builds from |p + R·S - U|² = l²). Both entries are NaN
	 * when there is no root; a tangent case gives the same root twice.
	 */
	public static double[] solve_CSI(double A, double B, double D) {
		// A·cos g + B·sin g = r·cos(g - phi), with r = |(A, B)| and phi = atan2(B, A).
		double r = Math.hypot(A, B);
		// When |D| > r there is no real gamma. r = 0 also returns NaN, even when D = 0.
		if (r == 0 || Math.abs(D) > r) {
			return new double[] {Double.NaN, Double.NaN};
		}
		double phi = Math.atan2(B, A);
		// acos lies in [0, pi], so delta = 0 at |D| = r gives the same root twice.
		double delta = Math.acos(-D / r);
		double g1 = phi + delta, g2 = phi - delta;
		// atan2 of the sine and cosine folds each root into [-pi, pi]. For example, A = 1, B = 0,
		// D = 0 gives r = 1, phi = 0, delta = pi/2, and roots ±pi/2.
		return new double[] {Math.atan2(Math.sin(g1), Math.cos(g1)), Math.atan2(Math.sin(g2), Math.cos(g2))};
	}
}
