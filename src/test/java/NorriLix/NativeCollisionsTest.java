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

	@Test
	@Order(1)
	void modes245FallBackToCuboidsUntilLoadedThenAskTheNativeTest() {
		// End to end with a gap of 0.1: the cuboids are apart, the axes closer than 0.5.
		double[][] gap = {{0, 0, 0}, {1, 0, 0}, {1.1, 0, 0}, {2, 0, 0}};
		assertEquals(-1, collisions.cylinders_collide_by_SOLID_native(gap[0], gap[1], gap[2], gap[3], .25, .25));
		for (int mode : new int[] {2, 4, 5}) assertFalse(collide(gap, mode), "mode " + mode);
		collisions_SOLID.inicializar("collisions_SOLID");
		for (int mode : new int[] {2, 4, 5}) assertTrue(collide(gap, mode), "mode " + mode);
		double[][] crossing = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0.3}, {0, 1, 0.3}};
		assertEquals(1, collisions_SOLID.cylinders_collide(crossing[0], crossing[1], crossing[2], crossing[3], .2, .2));
		assertEquals(0, collisions_SOLID.cylinders_collide(crossing[0], crossing[1], crossing[2], crossing[3], .1, .1));
		// The native answer is the axis-distance test: random pairs, a third with parallel or point-like axes.
		Random rnd = new Random(7);
		int hits = 0;
		for (int k = 0; k < 2000; k++) {
			double[][] v = new double[4][3];
			for (double[] w : v) for (int i = 0; i < 3; i++) w[i] = 2 * rnd.nextDouble() - 1;
			if (k % 3 == 0) for (int i = 0; i < 3; i++) v[3][i] = v[2][i] + (k % 2) * (v[1][i] - v[0][i]);
			double r1 = rnd.nextDouble() * .4, r2 = rnd.nextDouble() * .4;
			boolean java = collisions.cylinders_collide_by_SOLID(v[0], v[1], v[2], v[3], r1, r2);
			assertEquals(java ? 1 : 0, collisions.cylinders_collide_by_SOLID_native(v[0], v[1], v[2], v[3], r1, r2), "pair " + k);
			hits += java ? 1 : 0;
		}
		assertTrue(hits > 400 && hits < 1600, "hits " + hits);
	}

	/** call_SMM with collisions on (metodo_colisiones 2) keeps the postures the native test finds free. */
	@Test
	@Order(2)
	void smmWithCollisionsOnDropsThePosturesTheNativeTestFindsColliding() {
		collisions_SOLID.inicializar("collisions_SOLID");
		assertEquals(2, m.metodo_colisiones);
		double[][] g = new double[12][];
		for (int i = 0; i < 6; i++) {
			g[i] = m.coordenadas_U[i];
			g[i + 6] = m.coordenadas_S[i];
		}
		// Smaller base and platform discs: the default ones hold the joints, so every posture collides.
		m.radios[6] = 0.1;
		m.radios[7] = 0.06;
		m.omit_collisions = true;
		m.call_SMM();
		int all = m.gammas_V.length;
		ArrayList<double[]> free = new ArrayList<>();
		for (double[] gm : m.gammas_V) {
			Matrix T = new Matrix(kinematics_Stewart.build_pose_matrix(m.x, m.y, m.z, m.alpha, m.beta, gm[0]));
			double[][][] fc = SMM_Stewart.prepare_data_for_collision(m.radios, T, g, m.espesor_plataformas);
			if (!SMM_Stewart.eight_cylinders_collision_test(fc[0], fc[1], m.radios, 1)) free.add(gm); // the Java axis-distance test
		}
		m.omit_collisions = false;
		m.call_SMM();
		assertTrue(free.size() > 0 && free.size() < all);
		assertArrayEquals(free.toArray(new double[0][]), m.gammas_V);
	}
}
