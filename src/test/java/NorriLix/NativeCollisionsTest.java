package NorriLix;

import static org.junit.jupiter.api.Assertions.*;

import Jama.Matrix;
import PaMeLa.*;
import java.util.ArrayList;
import java.util.Random;
import org.junit.jupiter.api.*;

/**
 * The native collision library (stubs/native). Surefire gives each test class a fresh JVM, so it
 * is not loaded until the first test loads it; the tests run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NativeCollisionsTest {

	static PaRoLa_GS m;

	@BeforeAll
	static void build() {
		PaRoLa_GS._sSwingView = false;
		m = new PaRoLa_GS();
	}

	// Cylinders 0 and 1 (radius 0.25) from the four points, the other six far apart.
	static boolean collide(double[][] c, int mode) {
		double[][] p = new double[8][], q = new double[8][];
		for (int i = 0; i < 8; i++) {
			p[i] = i < 2 ? c[2 * i] : new double[] {10 * i, 0, 0};
			q[i] = i < 2 ? c[2 * i + 1] : new double[] {10 * i, 0, 1};
		}
		return SMM_Stewart.eight_cylinders_collision_test(p, q, new double[] {.25, .25, .25, .25, .25, .25, .25, .25}, mode);
	}

	static int nat(double[][] c, double r1, double r2) {
		return collisions_SOLID.cylinders_collide(c[0], c[1], c[2], c[3], r1, r2);
	}

	// The unit axis of p-q (z when p = q), two unit vectors across it, and {the length}.
	static double[][] frame(double[] p, double[] q) {
		double[] a = {q[0] - p[0], q[1] - p[1], q[2] - p[2]};
		double len = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
		a = len > 0 ? new double[] {a[0] / len, a[1] / len, a[2] / len} : new double[] {0, 0, 1};
		double[] u = Math.abs(a[2]) < .9 ? new double[] {-a[1], a[0], 0} : new double[] {0, -a[2], a[1]};
		double n = Math.sqrt(u[0] * u[0] + u[1] * u[1] + u[2] * u[2]);
		u = new double[] {u[0] / n, u[1] / n, u[2] / n};
		return new double[][] {a, u, {a[1] * u[2] - a[2] * u[1], a[2] * u[0] - a[0] * u[2], a[0] * u[1] - a[1] * u[0]}, {len}};
	}

	/**
	 * Independent check: {the least distance from a grid of points filling cylinder 1 to the solid
	 * cylinder 2, a bound on how far any point of cylinder 1 is from the grid}.
	 */
	static double[] sampled(double[] p1, double[] q1, double r1, double[] p2, double[] q2, double r2) {
		double[][] f = frame(p1, q1), g = frame(p2, q2);
		int nt = 40, nr = 8, nf = 64;
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < nt; i++) for (int j = 0; j < nr; j++) for (int k = 0; k < nf; k++) {
			double t = f[3][0] * i / (nt - 1), rho = r1 * j / (nr - 1), c = rho * Math.cos(2 * Math.PI * k / nf), s = rho * Math.sin(2 * Math.PI * k / nf);
			double[] w = new double[3];
			for (int d = 0; d < 3; d++) w[d] = p1[d] + t * f[0][d] + c * f[1][d] + s * f[2][d] - p2[d];
			double along = w[0] * g[0][0] + w[1] * g[0][1] + w[2] * g[0][2];
			double across = Math.hypot(w[0] * g[1][0] + w[1] * g[1][1] + w[2] * g[1][2], w[0] * g[2][0] + w[1] * g[2][1] + w[2] * g[2][2]);
			min = Math.min(min, Math.hypot(Math.max(0, Math.max(-along, along - g[3][0])), Math.max(0, across - r2)));
		}
		return new double[] {min, Math.hypot(f[3][0] / (nt - 1) / 2, r1 / (nr - 1) / 2 + r1 * Math.PI / nf)};
	}

	@Test
	@Order(1)
	void modes245FallBackToCuboidsUntilLoadedThenTheNativeTestIsTheExactSolidCylinderTest() {
		// Side by side, axes 0.57 apart: the cylinders are apart, their square cuboids overlap.
		double[][] side = {{0, 0, 0}, {1, 0, 0}, {0, .4, .4}, {1, .4, .4}};
		assertEquals(-1, collisions.cylinders_collide_by_SOLID_native(side[0], side[1], side[2], side[3], .25, .25));
		for (int mode : new int[] {2, 4, 5}) assertTrue(collide(side, mode), "mode " + mode);
		// "Load SOLID Native Library" loads it and disables itself
		m._view.boton32.doClick();
		assertFalse(m._view.boton32.isEnabled());
		assertFalse(collide(side, 2));
		double[][] crossing = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0.3}, {0, 1, 0.3}}, far = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 10}, {0, 1, 10}};
		assertEquals(1, nat(crossing, .2, .2));
		assertEquals(0, nat(crossing, .1, .1));
		assertEquals(0, nat(far, .2, .2));
		// End to end, flat ends 0.1 apart: free, though the axes come closer than r1 + r2 (capsules collide).
		double[][] gap = {{0, 0, 0}, {1, 0, 0}, {1.1, 0, 0}, {2, 0, 0}};
		assertEquals(0, nat(gap, .25, .25));
		assertTrue(collisions.cylinders_collide_by_SOLID(gap[0], gap[1], gap[2], gap[3], .25, .25));
		// An elbow: neither axis reaches into the other cylinder, the rims at the near ends overlap.
		assertEquals(1, nat(new double[][] {{0, 0, 0}, {1, 0, 0}, {1.05, 0, 0}, {2.05, 1, 0}}, .25, .25));
		assertEquals(-1, collisions_SOLID.cylinders_collide(gap[0], new double[2], gap[2], gap[3], .25, .25));
		assertEquals(-1, nat(gap, .25, -1));
		// Random pairs against the sampled check (pairs closer than its grid bound are left out); every
		// third with parallel axes or a zero-length one, every fifth with a zero radius.
		Random rnd = new Random(7);
		int hits = 0, checked = 0, capsuleWrong = 0;
		for (int k = 0; k < 600; k++) {
			double[][] v = new double[4][3];
			for (double[] w : v) for (int i = 0; i < 3; i++) w[i] = 2 * rnd.nextDouble() - 1;
			if (k % 3 == 0) for (int i = 0; i < 3; i++) v[3][i] = v[2][i] + (k % 2) * (v[1][i] - v[0][i]);
			double r1 = rnd.nextDouble() * .4, r2 = k % 5 == 0 ? 0 : rnd.nextDouble() * .4;
			double[] a = sampled(v[0], v[1], r1, v[2], v[3], r2), b = sampled(v[2], v[3], r2, v[0], v[1], r1);
			if (a[0] > 0 && b[0] > 0 && a[0] <= a[1] && b[0] <= b[1]) continue;
			boolean truth = a[0] == 0 || b[0] == 0;
			assertEquals(truth ? 1 : 0, nat(v, r1, r2), "pair " + k);
			checked++;
			hits += truth ? 1 : 0;
			capsuleWrong += truth != collisions.cylinders_collide_by_SOLID(v[0], v[1], v[2], v[3], r1, r2) ? 1 : 0;
		}
		assertTrue(checked > 450 && hits > 100 && checked - hits > 100 && capsuleWrong > 0, checked + " " + hits + " " + capsuleWrong);
	}

	/** call_SMM with collisions on (metodo_colisiones 2) on the default discs keeps exactly the postures the native test finds free. */
	@Test
	@Order(2)
	void smmWithCollisionsOnKeepsThePosturesTheNativeTestFindsFree() {
		collisions_SOLID.inicializar("collisions_SOLID");
		assertEquals(2, m.metodo_colisiones);
		double[][] g = new double[12][];
		for (int i = 0; i < 6; i++) {
			g[i] = m.coordenadas_U[i];
			g[i + 6] = m.coordenadas_S[i];
		}
		m.omit_collisions = true;
		m.call_SMM();
		int all = m.gammas_V.length;
		ArrayList<double[]> free = new ArrayList<>();
		for (double[] gm : m.gammas_V) {
			Matrix T = new Matrix(kinematics_Stewart.build_pose_matrix(m.x, m.y, m.z, m.alpha, m.beta, gm[0]));
			double[][][] fc = SMM_Stewart.prepare_data_for_collision(m.radios, T, g, m.espesor_plataformas);
			boolean ok = true;
			for (int i = 0; i < 8; i++) for (int j = i + 1; j < 8; j++) ok &= collisions_SOLID.cylinders_collide(fc[0][i], fc[1][i], fc[0][j], fc[1][j], m.radios[i], m.radios[j]) == 0;
			if (ok) free.add(gm);
		}
		m.omit_collisions = false;
		m.call_SMM();
		assertTrue(free.size() > 0 && free.size() < all, free.size() + " of " + all);
		assertArrayEquals(free.toArray(new double[0][]), m.gammas_V);
	}
}
