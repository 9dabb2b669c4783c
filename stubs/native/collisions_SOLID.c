/*
 * Stand-in for the native SOLID collision library (libcollisions_SOLID), which cannot be had here.
 * It holds only the one function the Java side calls, PaMeLa.collisions_SOLID.cylinders_collide:
 * two cylinders, each given by the end points p, q of its axis and its radius r, collide when the
 * shortest distance between their axis segments is below r1 + r2 (the test that
 * PaMeLa.collisions.cylinders_collide_by_SOLID does in Java). Returns 1 on collision, 0 when
 * free, -1 when an argument is not a 3-vector (the Java callers then fall back to the cuboid test).
 * Built by the Maven build (exec-maven-plugin, gcc) into target/native/libcollisions_SOLID.so.
 */
#include <jni.h>
#include <math.h>

static double dot(const double *a, const double *b) {
	return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
}

static double clamp01(double x) {
	return x < 0 ? 0 : (x > 1 ? 1 : x);
}

/* Shortest distance between the segments p1-q1 and p2-q2. */
static double segment_distance(const double *p1, const double *q1, const double *p2, const double *q2) {
	double d1[3], d2[3], r[3], s, t;
	for (int k = 0; k < 3; k++) {
		d1[k] = q1[k] - p1[k];
		d2[k] = q2[k] - p2[k];
		r[k] = p1[k] - p2[k];
	}
	double a = dot(d1, d1), e = dot(d2, d2), f = dot(d2, r);
	if (a == 0 && e == 0) {
		s = t = 0;
	} else if (a == 0) {
		s = 0;
		t = clamp01(f / e);
	} else {
		double c = dot(d1, r);
		if (e == 0) {
			t = 0;
			s = clamp01(-c / a);
		} else {
			double b = dot(d1, d2), den = a * e - b * b;
			s = den != 0 ? clamp01((b * f - c * e) / den) : 0;
			t = (b * s + f) / e;
			if (t < 0) {
				t = 0;
				s = clamp01(-c / a);
			} else if (t > 1) {
				t = 1;
				s = clamp01((b - c) / a);
			}
		}
	}
	double sum = 0;
	for (int k = 0; k < 3; k++) {
		double w = p1[k] + d1[k] * s - p2[k] - d2[k] * t;
		sum += w * w;
	}
	return sqrt(sum);
}

static int get3(JNIEnv *env, jdoubleArray a, double *out) {
	if (a == NULL || (*env)->GetArrayLength(env, a) < 3) {
		return 0;
	}
	(*env)->GetDoubleArrayRegion(env, a, 0, 3, out);
	return 1;
}

JNIEXPORT jint JNICALL Java_PaMeLa_collisions_1SOLID_cylinders_1collide(JNIEnv *env, jclass cls,
		jdoubleArray p1, jdoubleArray q1, jdoubleArray p2, jdoubleArray q2, jdouble r1, jdouble r2) {
	double a[3], b[3], c[3], d[3];
	(void) cls;
	if (!get3(env, p1, a) || !get3(env, q1, b) || !get3(env, p2, c) || !get3(env, q2, d)) {
		return -1;
	}
	return segment_distance(a, b, c, d) < r1 + r2 ? 1 : 0;
}
