package PaMeLa;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.util.ArrayList;

/**
 * Polynomial systems.
 */
public class poly {

	/**
	 * Real common roots (u, v) of P(u,v) = Q(u,v) = 0, where P and Q are 3×3 and P[i][j]
	 * multiplies u^(2-i)·v^(2-j). Returns {u values, v values}, one column per distinct root (at
	 * most 8), or {{-999},{-999}} when there is none. The roots in u are those of the resultant
	 * of P and Q in v (degree 8 at most); each is then completed with the v that both share.
	 */
	public static double[][] solve_algebraic_22(double[][] P, double[][] Q) {
		// P = a[0](u)·v² + a[1](u)·v + a[2](u); each a[j] has ascending coefficients in u.
		double[][] a = new double[3][], b = new double[3][];
		for (int j = 0; j < 3; j++) {
			// Row 2 of P carries u⁰, so index 0 of each a[j] is its constant term.
			a[j] = new double[] {P[2][j], P[1][j], P[0][j]};
			b[j] = new double[] {Q[2][j], Q[1][j], Q[0][j]};
		}
		// Resultant of two quadratics in v: (a2b0 - a0b2)² - (a2b1 - a1b2)(a1b0 - a0b1), with ak
		// the coefficient of v^k.
		double[] m20 = sub(mul(a[0], b[2]), mul(a[2], b[0]));
		double[] m21 = sub(mul(a[0], b[1]), mul(a[1], b[0]));
		double[] m10 = sub(mul(a[1], b[2]), mul(a[2], b[1]));
		double[] res = sub(mul(m20, m20), mul(m21, m10));
		// The residual tests below are taken relative to the largest coefficient of each system.
		double scaleP = maxAbs(P), scaleQ = maxAbs(Q);
		ArrayList<double[]> roots = new ArrayList<>();
		for (double u : real_roots(res)) {
			double[] pv = {horner(a[0], u), horner(a[1], u), horner(a[2], u)};
			double[] qv = {horner(b[0], u), horner(b[1], u), horner(b[2], u)};
			// Candidates for v: the one both share when the resultant vanishes simply, and the
			// roots of either quadratic (when the other is degenerate, or at a double root).
			ArrayList<Double> vs = new ArrayList<>();
			// qv[0]·P - pv[0]·Q cancels v² and leaves den·v + (qv[0]·pv[2] - pv[0]·qv[2]) = 0.
			double den = pv[1] * qv[0] - pv[0] * qv[1];
			if (den != 0) {
				vs.add((pv[0] * qv[2] - pv[2] * qv[0]) / den);
			}
			quadratic_roots(pv, vs);
			quadratic_roots(qv, vs);
			for (double v0 : vs) {
				// Every candidate is polished and then checked, so a wrong candidate is dropped
				// rather than returned.
				double[] uv = newton(P, Q, u, v0);
				// Terms reach u²·v², so the tolerance grows with (1+u²)(1+v²). At u = v = 0 it is
				// 1e-8 times the largest coefficient.
				double w = (1 + uv[0] * uv[0]) * (1 + uv[1] * uv[1]);
				if (Math.abs(eval(P, uv[0], uv[1])) <= 1e-8 * scaleP * w && Math.abs(eval(Q, uv[0], uv[1])) <= 1e-8 * scaleQ * w
						&& !contains(roots, uv)) {
					roots.add(uv);
				}
			}
		}
		if (roots.isEmpty()) {
			// "No root" is told by this value, not by an empty array.
			return new double[][] {{-999}, {-999}};
		}
		double[][] out = new double[2][roots.size()];
		for (int i = 0; i < roots.size(); i++) {
			out[0][i] = roots.get(i)[0];
			out[1][i] = roots.get(i)[1];
		}
		return out;
	}

	private static boolean contains(ArrayList<double[]> roots, double[] uv) {
		for (double[] r : roots) {
			if (Math.abs(r[0] - uv[0]) + Math.abs(r[1] - uv[1]) <= 1e-6 * (1 + Math.abs(uv[0]) + Math.abs(uv[1]))) {
				return true;
			}
		}
		return false;
	}

	// Real roots of c (ascending coefficients): eigenvalues of the companion matrix with a
	// negligible imaginary part, each polished by Newton steps.
	private static ArrayList<Double> real_roots(double[] c) {
		ArrayList<Double> r = new ArrayList<>();
		double max = 0;
		for (double x : c) {
			max = Math.max(max, Math.abs(x));
		}
		int n = c.length - 1;
		// A negligible leading coefficient is dropped so the companion row is not divided by it.
		// An all-zero or constant c has no roots.
		while (n > 0 && Math.abs(c[n]) <= 1e-12 * max) {
			n--;
		}
		if (n < 1) {
			return r;
		}
		Matrix C = new Matrix(n, n);
		for (int j = 0; j < n; j++) {
			// The companion matrix has first row -c[n-1-j]/c[n] and ones below the diagonal. Its
			// eigenvalues are the roots of c.
			C.set(0, j, -c[n - 1 - j] / c[n]);
		}
		for (int i = 1; i < n; i++) {
			C.set(i, i - 1, 1);
		}
		EigenvalueDecomposition e = C.eig();
		double[] re = e.getRealEigenvalues(), im = e.getImagEigenvalues();
		for (int i = 0; i < n; i++) {
			// The imaginary part is judged relative to the size of the root.
			if (Math.abs(im[i]) <= 1e-6 * (1 + Math.abs(re[i]))) {
				double x = re[i];
				for (int it = 0; it < 5; it++) {
					double f = horner(c, x), df = horner(derivative(c), x);
					// The polish stops as soon as a step would not lower |c(x)|, so it never moves
					// a root away.
					if (df == 0 || Math.abs(horner(c, x - f / df)) >= Math.abs(f)) {
						break;
					}
					x -= f / df;
				}
				r.add(x);
			}
		}
		return r;
	}

	// Real roots of k[0]·v² + k[1]·v + k[2], appended to out.
	private static void quadratic_roots(double[] k, ArrayList<Double> out) {
		double s = Math.max(Math.abs(k[0]), Math.max(Math.abs(k[1]), Math.abs(k[2])));
		if (s == 0) {
			return;
		}
		// A negligible leading coefficient leaves a linear equation. If that is also degenerate,
		// no root is added.
		if (Math.abs(k[0]) <= 1e-12 * s) {
			if (k[1] != 0) {
				out.add(-k[2] / k[1]);
			}
			return;
		}
		double disc = k[1] * k[1] - 4 * k[0] * k[2];
		if (disc < 0) {
			// A slightly negative discriminant is a double root blurred by rounding.
			if (disc < -1e-10 * k[1] * k[1] - 1e-14 * s * s) {
				return;
			}
			disc = 0;
		}
		// The two roots come as q/k[0] and k[2]/q, which avoids cancellation. For example, k = {1,
		// -3, 2} gives disc = 1, q = 2, and roots 2 and 1.
		double q = -0.5 * (k[1] + Math.copySign(Math.sqrt(disc), k[1]));
		out.add(q / k[0]);
		// q is 0 only when k[1] = 0 and disc = 0, which forces k[2] = 0. The double root 0 has
		// then already been added.
		if (q != 0) {
			out.add(k[2] / q);
		}
	}

	// Newton steps on the 2×2 system from (u, v), kept while they reduce the residual.
	private static double[] newton(double[][] P, double[][] Q, double u, double v) {
		for (int it = 0; it < 8; it++) {
			double p = eval(P, u, v), q = eval(Q, u, v);
			// Transposing swaps the roles of u and v, so eval_du on the transpose at (v, u) is the
			// partial derivative in v.
			double pu = eval_du(P, u, v), pv = eval_du(transpose(P), v, u);
			double qu = eval_du(Q, u, v), qv = eval_du(transpose(Q), v, u);
			double det = pu * qv - pv * qu;
			if (det == 0) {
				break;
			}
			double nu = u - (p * qv - pv * q) / det, nv = v - (pu * q - p * qu) / det;
			// A step is kept only if it lowers |P| + |Q|.
			if (Math.abs(eval(P, nu, nv)) + Math.abs(eval(Q, nu, nv)) >= Math.abs(p) + Math.abs(q)) {
				break;
			}
			u = nu;
			v = nv;
		}
		return new double[] {u, v};
	}

	private static double eval(double[][] P, double u, double v) {
		double s = 0;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				s += P[i][j] * Math.pow(u, 2 - i) * Math.pow(v, 2 - j);
			}
		}
		return s;
	}

	private static double eval_du(double[][] P, double u, double v) {
		double s = 0;
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				// Row 2 has no u, so its derivative vanishes and the loop stops at i = 1.
				s += P[i][j] * (2 - i) * Math.pow(u, 1 - i) * Math.pow(v, 2 - j);
			}
		}
		return s;
	}

	private static double[][] transpose(double[][] P) {
		double[][] t = new double[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				t[i][j] = P[j][i];
			}
		}
		return t;
	}

	private static double maxAbs(double[][] P) {
		double m = 0;
		for (double[] row : P) {
			for (double x : row) {
				m = Math.max(m, Math.abs(x));
			}
		}
		return m;
	}

	private static double horner(double[] c, double x) {
		double s = 0;
		for (int i = c.length - 1; i >= 0; i--) {
			s = s * x + c[i];
		}
		return s;
	}

	private static double[] derivative(double[] c) {
		// The length is at least 1, so a constant has the derivative {0}.
		double[] d = new double[Math.max(1, c.length - 1)];
		for (int i = 1; i < c.length; i++) {
			d[i - 1] = i * c[i];
		}
		return d;
	}

	private static double[] mul(double[] x, double[] y) {
		double[] r = new double[x.length + y.length - 1];
		for (int i = 0; i < x.length; i++) {
			for (int j = 0; j < y.length; j++) {
				r[i + j] += x[i] * y[j];
			}
		}
		return r;
	}

	private static double[] sub(double[] x, double[] y) {
		double[] r = new double[Math.max(x.length, y.length)];
		for (int i = 0; i < r.length; i++) {
			r[i] = (i < x.length ? x[i] : 0) - (i < y.length ? y[i] : 0);
		}
		return r;
	}
}
