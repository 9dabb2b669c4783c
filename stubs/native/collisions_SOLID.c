/*
 * Stand-in for the native SOLID collision library (libcollisions_SOLID), which cannot be had here.
 * It holds only the one function the Java side calls, PaMeLa.collisions_SOLID.cylinders_collide:
 * do two solid finite cylinders with flat ends, each given by the end points p, q of its axis and
 * its radius r, intersect? As SOLID does for convex shapes, it runs GJK on their Minkowski
 * difference A - B with the cylinders' support functions until the origin lies within a small
 * tolerance of it (they intersect; touching counts) or a direction separates them by more than it.
 * A zero radius gives a segment; a zero-length axis a disc across z (as collisions.cuboid_axes).
 * Returns 1 on intersection, 0 when free, -1 for a malformed argument (an array not a 3-vector,
 * a coordinate not finite, a radius negative or NaN), for which the Java callers fall back to the
 * cuboid test. Built by the Maven build (exec-maven-plugin, gcc) into
 * target/native/libcollisions_SOLID.so.
 */
#include <jni.h>
#include <math.h>

#define MAX_ITERATIONS 100

typedef struct {
	double p[3], q[3], axis[3], r; /* axis: the unit vector from p to q */
} cylinder;

static double dot(const double *a, const double *b) {
	return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
}

/* The point of c farthest along d: the end point with the larger d·axis, pushed out by r along
 * the unit component of d perpendicular to the axis (none when d is along the axis). */
static void support(const cylinder *c, const double *d, double *out) {
	double along = dot(d, c->axis), perp[3];
	const double *end = along > 0 ? c->q : c->p;
	for (int k = 0; k < 3; k++) {
		perp[k] = d[k] - along * c->axis[k];
	}
	double n = sqrt(dot(perp, perp));
	for (int k = 0; k < 3; k++) {
		out[k] = end[k] + (n > 0 ? c->r * perp[k] / n : 0);
	}
}

static double det3(double m[3][3]) {
	return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
			+ m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
}

/* Sets v to the point of the simplex y[0..*n-1] (its convex hull) nearest the origin and shrinks
 * the simplex to the face holding it: of every face whose affine hull is not degenerate and holds
 * the origin's projection inside (all barycentric weights > 0), the one nearest the origin. */
static void closest(double y[4][3], int *n, double *v) {
	double best = INFINITY, keep[4][3];
	int kept = 0;
	for (int set = 1; set < 1 << *n; set++) {
		int idx[4], k = 0;
		for (int i = 0; i < *n; i++) {
			if (set >> i & 1) {
				idx[k++] = i;
			}
		}
		/* y0 + sum of l_j e_j nearest the origin, e_j = y_j - y0: the Gram system G l = -E y0,
		 * padded to 3x3 with the identity and solved by Cramer's rule. */
		double e[3][3] = {{0}}, g[3][3] = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}}, b[3] = {0}, l[3], x[3], w0 = 1, diag = 1;
		const double *y0 = y[idx[0]];
		for (int j = 1; j < k; j++) {
			for (int c = 0; c < 3; c++) {
				e[j - 1][c] = y[idx[j]][c] - y0[c];
			}
			b[j - 1] = -dot(e[j - 1], y0);
		}
		for (int i = 0; i < k - 1; i++) {
			for (int j = 0; j < k - 1; j++) {
				g[i][j] = dot(e[i], e[j]);
			}
			diag *= g[i][i];
		}
		double det = det3(g);
		if (det <= 1e-12 * diag) {
			continue;
		}
		for (int j = 0; j < 3; j++) {
			double m[3][3];
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					m[r][c] = c == j ? b[r] : g[r][c];
				}
			}
			l[j] = det3(m) / det;
		}
		int inside = 1;
		for (int j = 0; j < k - 1; j++) {
			inside &= l[j] > 0;
			w0 -= l[j];
		}
		if (!inside || !(w0 > 0)) {
			continue;
		}
		for (int c = 0; c < 3; c++) {
			x[c] = y0[c] + l[0] * e[0][c] + l[1] * e[1][c] + l[2] * e[2][c];
		}
		if (dot(x, x) < best) {
			best = dot(x, x);
			for (int c = 0; c < 3; c++) {
				v[c] = x[c];
			}
			kept = k;
			for (int j = 0; j < k; j++) {
				for (int c = 0; c < 3; c++) {
					keep[j][c] = y[idx[j]][c];
				}
			}
		}
	}
	*n = kept;
	for (int j = 0; j < kept; j++) {
		for (int c = 0; c < 3; c++) {
			y[j][c] = keep[j][c];
		}
	}
}

/* GJK: v is the point of A - B nearest the origin found so far, |v| an upper bound on the
 * distance between A and B and v·w / |v|, w the support point of A - B along -v, a lower one. */
static int intersect(const cylinder *a, const cylinder *b, double tol) {
	double y[4][3], v[3], minus_v[3], sa[3], sb[3];
	int n = 0;
	for (int k = 0; k < 3; k++) {
		v[k] = a->p[k] - b->p[k];
	}
	for (int it = 0; it < MAX_ITERATIONS; it++) {
		double vv = dot(v, v);
		if (vv <= tol * tol) {
			return 1;
		}
		for (int k = 0; k < 3; k++) {
			minus_v[k] = -v[k];
		}
		support(a, minus_v, sa);
		support(b, v, sb);
		for (int k = 0; k < 3; k++) {
			y[n][k] = sa[k] - sb[k];
		}
		double vw = dot(v, y[n]);
		if (vw > tol * sqrt(vv)) {
			return 0; /* the plane normal to v separates them by more than tol */
		}
		if (vv - vw <= tol * sqrt(vv)) {
			return 1; /* converged: the distance is at most 2 tol */
		}
		n++;
		closest(y, &n, v);
		if (n == 4) {
			return 1; /* the origin is inside the tetrahedron */
		}
	}
	return 1; /* no decision within the cap: they are a hair from touching, so count it */
}

/* Reads a finite 3-vector; 0 when the array is missing, too short or holds a NaN or infinity. */
static int get3(JNIEnv *env, jdoubleArray a, double *out) {
	if (a == NULL || (*env)->GetArrayLength(env, a) < 3) {
		return 0;
	}
	(*env)->GetDoubleArrayRegion(env, a, 0, 3, out);
	return isfinite(out[0]) && isfinite(out[1]) && isfinite(out[2]);
}

static void make_cylinder(cylinder *c, double r) {
	double len = 0;
	for (int k = 0; k < 3; k++) {
		c->axis[k] = c->q[k] - c->p[k];
		len += c->axis[k] * c->axis[k];
	}
	len = sqrt(len);
	for (int k = 0; k < 3; k++) {
		c->axis[k] = len > 0 ? c->axis[k] / len : (k == 2);
	}
	c->r = r;
}

JNIEXPORT jint JNICALL Java_PaMeLa_collisions_1SOLID_cylinders_1collide(JNIEnv *env, jclass cls,
		jdoubleArray p1, jdoubleArray q1, jdoubleArray p2, jdoubleArray q2, jdouble r1, jdouble r2) {
	cylinder a, b;
	(void) cls;
	if (!get3(env, p1, a.p) || !get3(env, q1, a.q) || !get3(env, p2, b.p) || !get3(env, q2, b.q)
			|| !(r1 >= 0 && r1 < INFINITY) || !(r2 >= 0 && r2 < INFINITY)) {
		return -1;
	}
	make_cylinder(&a, r1);
	make_cylinder(&b, r2);
	/* The tolerance scales with the scene: its largest coordinate or radius. */
	double scale = r1 > r2 ? r1 : r2;
	for (int k = 0; k < 3; k++) {
		scale = fmax(scale, fmax(fmax(fabs(a.p[k]), fabs(a.q[k])), fmax(fabs(b.p[k]), fabs(b.q[k]))));
	}
	return intersect(&a, &b, 1e-9 * scale);
}
