package PaMeLa;

/**
 * Collision tests between cylinders, each given by the end points p, q of its axis and its
 * radius r.
 */
public class collisions {

	/**
	 * True when the minimal cuboids enclosing the two cylinders are separated (so the cylinders
	 * are). The separating axis test tries the 6 face normals, and with flag 0 also the 9 cross
	 * products of their edges (all 15 axes); flag 1 tries the face normals only.
	 */
	public static boolean cylinders_are_separable_by_cuboids(double[] p1, double[] q1, double[] p2, double[] q2,
			double r1, double r2, int flag) {
		double[][] e1 = cuboid_axes(p1, q1), e2 = cuboid_axes(p2, q2);
		double[] h1 = {0.5 * dist(p1, q1), r1, r1}, h2 = {0.5 * dist(p2, q2), r2, r2};
		double[] t = new double[3];
		for (int k = 0; k < 3; k++) {
			t[k] = 0.5 * (p2[k] + q2[k] - p1[k] - q1[k]);
		}
		for (int i = 0; i < 3; i++) {
			if (separates(e1[i], t, e1, h1, e2, h2) || separates(e2[i], t, e1, h1, e2, h2)) {
				return true;
			}
		}
		if (flag == 0) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					double[] l = cross(e1[i], e2[j]);
					// Parallel edges give no axis; the face normals already cover that case.
					if (dot(l, l) > 1e-18 && separates(l, t, e1, h1, e2, h2)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** True when the distance between the two axis segments is below r1 + r2. */
	public static boolean cylinders_collide_by_SOLID(double[] p1, double[] q1, double[] p2, double[] q2, double r1, double r2) {
		return segment_distance(p1, q1, p2, q2) < r1 + r2;
	}

	/**
	 * The native SOLID test: 1 collision, 0 free; -1 while the native library is not loaded
	 * (collisions_SOLID.inicializar), so callers fall back to the cuboid test.
	 */
	public static int cylinders_collide_by_SOLID_native(double[] p1, double[] q1, double[] p2, double[] q2, double r1, double r2) {
		if (!collisions_SOLID.loaded) {
			return -1;
		}
		return collisions_SOLID.cylinders_collide(p1, q1, p2, q2, r1, r2);
	}

	// Unit axis of the cylinder, then two unit vectors completing a right-handed frame.
	private static double[][] cuboid_axes(double[] p, double[] q) {
		double[] a = {q[0] - p[0], q[1] - p[1], q[2] - p[2]};
		double n = Math.sqrt(dot(a, a));
		a = n > 0 ? new double[] {a[0] / n, a[1] / n, a[2] / n} : new double[] {0, 0, 1};
		// The coordinate axis least aligned with a gives a well-conditioned cross product.
		int m = 0;
		for (int k = 1; k < 3; k++) {
			if (Math.abs(a[k]) < Math.abs(a[m])) {
				m = k;
			}
		}
		double[] ref = new double[3];
		ref[m] = 1;
		double[] b = cross(a, ref);
		double nb = Math.sqrt(dot(b, b));
		b = new double[] {b[0] / nb, b[1] / nb, b[2] / nb};
		return new double[][] {a, b, cross(a, b)};
	}

	private static boolean separates(double[] l, double[] t, double[][] e1, double[] h1, double[][] e2, double[] h2) {
		double r = 0;
		for (int i = 0; i < 3; i++) {
			r += h1[i] * Math.abs(dot(e1[i], l)) + h2[i] * Math.abs(dot(e2[i], l));
		}
		return Math.abs(dot(t, l)) > r;
	}

	// Shortest distance between the segments p1-q1 and p2-q2.
	private static double segment_distance(double[] p1, double[] q1, double[] p2, double[] q2) {
		double[] d1 = new double[3], d2 = new double[3], r = new double[3];
		for (int k = 0; k < 3; k++) {
			d1[k] = q1[k] - p1[k];
			d2[k] = q2[k] - p2[k];
			r[k] = p1[k] - p2[k];
		}
		double a = dot(d1, d1), e = dot(d2, d2), f = dot(d2, r), s, t;
		if (a == 0 && e == 0) {
			s = t = 0;
		} else if (a == 0) {
			s = 0;
			t = clamp(f / e);
		} else {
			double c = dot(d1, r);
			if (e == 0) {
				t = 0;
				s = clamp(-c / a);
			} else {
				double b = dot(d1, d2), den = a * e - b * b;
				s = den != 0 ? clamp((b * f - c * e) / den) : 0;
				t = (b * s + f) / e;
				if (t < 0) {
					t = 0;
					s = clamp(-c / a);
				} else if (t > 1) {
					t = 1;
					s = clamp((b - c) / a);
				}
			}
		}
		double sum = 0;
		for (int k = 0; k < 3; k++) {
			double w = p1[k] + d1[k] * s - p2[k] - d2[k] * t;
			sum += w * w;
		}
		return Math.sqrt(sum);
	}

	private static double clamp(double x) {
		return Math.max(0, Math.min(1, x));
	}

	private static double dist(double[] p, double[] q) {
		double[] d = {q[0] - p[0], q[1] - p[1], q[2] - p[2]};
		return Math.sqrt(dot(d, d));
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}
}
