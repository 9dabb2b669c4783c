package PaMeLa;

import Jama.Matrix;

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
		// Half-extents along the frame from cuboid_axes: half the axis length, then r twice. For p
		// = (0,0,0), q = (0,0,4), r = 1 this gives {2, 1, 1}.
		double[] h1 = {0.5 * dist(p1, q1), r1, r1}, h2 = {0.5 * dist(p2, q2), r2, r2};
		double[] t = new double[3];
		for (int k = 0; k < 3; k++) {
			// t runs from the first cuboid's centre to the second's, i.e. between the axis
			// midpoints.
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

	/**
	 * True when the two solid cylinders with flat ends intersect, touching counting as
	 * intersecting. As SOLID does for convex shapes, GJK on their Minkowski difference with the
	 * cylinders' support functions: v is the point of the difference nearest the origin found so
	 * far, |v| an upper bound on the distance, v·w / |v| (w the support point along -v) a lower
	 * one. The tolerance is 1e-9 of the scene's largest coordinate or radius.
	 */
	public static boolean cylinders_collide_by_SOLID(double[] p1, double[] q1, double[] p2, double[] q2, double r1, double r2) {
		double[] a1 = cuboid_axes(p1, q1)[0], a2 = cuboid_axes(p2, q2)[0];
		// The tolerance scales with the scene. With a largest coordinate of 1000 and radii below
		// it, tol is 1e-6.
		double tol = Math.max(r1, r2);
		for (int k = 0; k < 3; k++) {
			tol = Math.max(tol, Math.max(Math.max(Math.abs(p1[k]), Math.abs(q1[k])), Math.max(Math.abs(p2[k]), Math.abs(q2[k]))));
		}
		tol *= 1e-9;
		double[][] y = new double[4][];
		// p1 - p2 lies in the Minkowski difference because each end centre lies in its own
		// cylinder, so it is a valid starting v.
		double[] v = minus(p1, p2);
		int n = 0;
		for (int it = 0; it < 100; it++) {
			double vv = dot(v, v);
			if (vv <= tol * tol) {
				return true;
			}
			// Cylinder 1's support along -v minus cylinder 2's along +v is the difference's
			// support along -v.
			double[] s1 = support(p1, q1, a1, r1, v, -1), s2 = support(p2, q2, a2, r2, v, 1);
			y[n] = minus(s1, s2);
			double vw = dot(v, y[n]);
			if (vw > tol * Math.sqrt(vv)) {
				return false; // the plane normal to v separates them by more than tol
			}
			if (vv - vw <= tol * Math.sqrt(vv)) {
				return true; // converged: the distance is at most 2 tol
			}
			// Every single vertex always qualifies in closest, so the kept face is never empty and
			// v is always updated.
			n = closest(y, n + 1, v);
			if (n == 4) {
				return true; // the origin is inside the tetrahedron
			}
		}
		return true; // no decision within the cap: they are a hair from touching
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
		double[] a = minus(q, p);
		double n = Math.sqrt(dot(a, a));
		// When p == q the cylinder gets the z axis, and its half-length in the cuboid test is 0.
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
			// This is the sum of both boxes' projected radii on l. l need not be unit, since t·l
			// scales the same way.
			r += h1[i] * Math.abs(dot(e1[i], l)) + h2[i] * Math.abs(dot(e2[i], l));
		}
		// The comparison is strict, so boxes that merely touch do not count as separable.
		return Math.abs(dot(t, l)) > r;
	}

	// The point of the cylinder farthest along sign·d: the end with the larger d·axis, pushed out
	// by r along the unit component of d perpendicular to the axis (none when d is along it).
	private static double[] support(double[] p, double[] q, double[] axis, double r, double[] d, double sign) {
		double along = sign * dot(d, axis);
		// When along is 0, both ends are equally far along d and p is taken.
		double[] end = along > 0 ? q : p, perp = new double[3], s = new double[3];
		for (int k = 0; k < 3; k++) {
			perp[k] = sign * d[k] - along * axis[k];
		}
		double n = Math.sqrt(dot(perp, perp));
		for (int k = 0; k < 3; k++) {
			s[k] = end[k] + (n > 0 ? r * perp[k] / n : 0);
		}
		return s;
	}

	// Sets v to the point of the simplex y[0..n-1] nearest the origin and keeps in y the face
	// holding it, returning its size: of the faces whose affine hull is not degenerate and holds
	// the origin's projection inside (all barycentric weights > 0), the one nearest the origin.
	private static int closest(double[][] y, int n, double[] v) {
		double best = Double.POSITIVE_INFINITY;
		double[][] keep = new double[0][];
		// Each bitmask is one face of the simplex. For n = 4 that is 15 faces, from single
		// vertices to the whole tetrahedron.
		for (int set = 1; set < 1 << n; set++) {
			double[][] f = new double[Integer.bitCount(set)][];
			for (int i = 0, j = 0; i < n; i++) {
				if ((set >> i & 1) == 1) {
					f[j++] = y[i];
				}
			}
			// f0 + sum of l_j e_j nearest the origin, e_j = f_j - f0: the Gram system G l = -E f0,
			// padded to 3x3 with the identity.
			double[][] e = new double[3][3], g = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
			double[] b = new double[3];
			double diag = 1, w0 = 1;
			for (int j = 1; j < f.length; j++) {
				e[j - 1] = minus(f[j], f[0]);
				b[j - 1] = -dot(e[j - 1], f[0]);
			}
			for (int i = 0; i < f.length - 1; i++) {
				for (int j = 0; j < f.length - 1; j++) {
					g[i][j] = dot(e[i], e[j]);
				}
				diag *= g[i][i];
			}
			Matrix G = new Matrix(g);
			// The determinant is compared to the product of the diagonal, which bounds it, so
			// near-degenerate faces are skipped whatever the scale.
			if (G.det() <= 1e-12 * diag) {
				continue;
			}
			// The identity rows and zero right-hand side give l = 0 for the padding, so only the
			// first f.length-1 weights matter.
			double[] l = G.solve(new Matrix(b, 3)).getColumnPackedCopy(), x = f[0].clone();
			boolean inside = true;
			for (int j = 0; j < f.length - 1; j++) {
				inside &= l[j] > 0;
				w0 -= l[j];
				for (int k = 0; k < 3; k++) {
					x[k] += l[j] * e[j][k];
				}
			}
			if (inside && w0 > 0 && dot(x, x) < best) {
				best = dot(x, x);
				System.arraycopy(x, 0, v, 0, 3);
				keep = f;
			}
		}
		// The simplex shrinks in place to the kept face. Entries of y past keep.length are ignored
		// because the caller continues from the returned size.
		System.arraycopy(keep, 0, y, 0, keep.length);
		return keep.length;
	}

	private static double dist(double[] p, double[] q) {
		double[] d = minus(q, p);
		return Math.sqrt(dot(d, d));
	}

	private static double[] minus(double[] a, double[] b) {
		return new double[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}
}
