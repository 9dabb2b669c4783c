package NorriLix;

import static org.junit.jupiter.api.Assertions.*;

import Jama.Matrix;
import PaMeLa.*;
import java.util.ArrayList;
import org.junit.jupiter.api.*;

/**
 * The native collision library (stubs/native). Surefire gives each test class a fresh JVM, so it
 * is not loaded until the first test loads it; the tests run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NativeCollisionsTest extends ProgramTest {

	// Cylinders 0 and 1 (radius 0.25) from the four points, the other six far apart.
	static boolean collide(double[][] c, int mode) {
		// Cylinders 2 to 7 lie along z from 0 to 1 at x = 20, 30, ... 70, so with radius 0.25 they
		// never touch each other or cylinders 0 and 1.
		double[][] p = new double[8][], q = new double[8][];
		for (int i = 0; i < 8; i++) {
			// Rows 0 and 1 of c are cylinder 0's axis ends, rows 2 and 3 cylinder 1's.
			p[i] = i < 2 ? c[2 * i] : new double[] {10 * i, 0, 0};
			q[i] = i < 2 ? c[2 * i + 1] : new double[] {10 * i, 0, 1};
		}
		return SMM_Stewart.eight_cylinders_collision_test(p, q, new double[] {.25, .25, .25, .25, .25, .25, .25, .25}, mode);
	}

	@Test
	@Order(1)
	void modes245FallBackToCuboidsUntilBoton32LoadsTheNativeSolidCylinderTest() {
		// Side by side, axes 0.57 apart: the cylinders are apart, their square cuboids overlap.
		double[][] side = {{0, 0, 0}, {1, 0, 0}, {0, .4, .4}, {1, .4, .4}};
		// Before the library is loaded the native call answers -1, not 0 or 1.
		assertEquals(-1, collisions.cylinders_collide_by_SOLID_native(side[0], side[1], side[2], side[3], .25, .25));
		// Without the library these modes still report the side-by-side pair as colliding.
		for (int mode : new int[] {2, 4, 5}) assertTrue(collide(side, mode), "mode " + mode);
		// "Load SOLID Native Library" loads it and disables itself
		m._view.boton32.doClick();
		assertFalse(m._view.boton32.isEnabled());
		// Once loaded, mode 2 finds the side-by-side pair free.
		assertFalse(collide(side, 2));
		double[][] crossing = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0.3}, {0, 1, 0.3}}, far = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 10}, {0, 1, 10}};
		// End to end, flat ends 0.1 apart: free, though the axes come closer than r1 + r2 (capsules collide).
		double[][] gap = {{0, 0, 0}, {1, 0, 0}, {1.1, 0, 0}, {2, 0, 0}};
		// Legs (radius 0.05) against legs and a base disc (radius 0.65, 0.025 thick), each case
		// touching and apart: crossing, parallel, lying over the disc face, beside its rim, a
		// tilted leg's end rim dipping into the face, an upright leg's end just above it.
		double[][][] pairs = {{{-1, 0, 0}, {1, 0, 0}, {0, -1, .09}, {0, 1, .09}}, {{-1, 0, 0}, {1, 0, 0}, {0, -1, .11}, {0, 1, .11}},
				{{0, 0, 0}, {1, 0, 0}, {0, .09, 0}, {1, .09, 0}}, {{0, 0, 0}, {1, 0, 0}, {0, .11, 0}, {1, .11, 0}},
				{{-.3, 0, .06}, {.3, 0, .06}}, {{-.3, 0, .07}, {.3, 0, .07}}, {{.69, 0, -.5}, {.69, 0, .5}}, {{.71, 0, -.5}, {.71, 0, .5}},
				{{.3, 0, .0135}, {.5, 0, 1}}, {{.3, 0, .0135}, {.3, 0, 1}}};
		// The disc's axis runs from z = -0.0125 to 0.0125, so its face is at 0.0125. A leg at z
		// 0.06 reaches down to 0.01 and touches; one at 0.07 stops at 0.02 and does not. At the
		// rim, 0.65 + 0.05 = 0.70, so x 0.69 touches and x 0.71 does not.
		double[] disc0 = {0, 0, -.0125}, disc1 = {0, 0, .0125};
		StringBuilder java = new StringBuilder(), nat = new StringBuilder();
		for (double[][] c : pairs) {
			// Four-point entries are two legs (crossing at 0.09 or 0.11 against a radius sum of
			// 0.1); two-point entries are one leg against the disc.
			boolean leg = c.length == 4;
			double[] p2 = leg ? c[2] : disc0, q2 = leg ? c[3] : disc1;
			java.append(collisions.cylinders_collide_by_SOLID(c[0], c[1], p2, q2, .05, leg ? .05 : .65) ? 1 : 0);
			// The native result is appended as it comes, so the strings agree only if it answers 0
			// or 1.
			nat.append(collisions_SOLID.cylinders_collide(c[0], c[1], p2, q2, .05, leg ? .05 : .65));
		}
		// Each case is listed touching first, then apart, so the expected string alternates.
		assertEquals("1010101010", java.toString());
		assertEquals(nat.toString(), java.toString());
		// An elbow: neither axis reaches into the other cylinder, the rims at the near ends overlap.
		double[][] elbow = {{0, 0, 0}, {1, 0, 0}, {1.05, 0, 0}, {2.05, 1, 0}};
		for (int mode : new int[] {2, 4, 5}) {
			assertTrue(collide(crossing, mode), "mode " + mode);
			assertFalse(collide(far, mode), "mode " + mode);
		}
		assertFalse(collide(gap, 2));
		assertTrue(collide(elbow, 2));
	}

	/**
	 * call_SMM with collisions on (metodo_colisiones 2) on the default discs keeps exactly the postures the native test
	 * finds free, and so does the Java solid-cylinder test (1), which finds the start pose free.
	 */
	@Test
	@Order(2)
	void smmWithCollisionsOnKeepsThePosturesTheNativeTestFindsFree() {
		collisions_SOLID.inicializar("collisions_SOLID");
		assertEquals(2, m.metodo_colisiones);
		// Six U joints then six S joints: the geometry layout these calls take.
		double[][] g = new double[12][];
		for (int i = 0; i < 6; i++) {
			g[i] = m.coordenadas_U[i];
			g[i + 6] = m.coordenadas_S[i];
		}
		// With collisions omitted, call_SMM gives every posture; each one is then checked
		// natively.
		m.omit_collisions = true;
		m.call_SMM();
		int all = m.gammas_V.length;
		ArrayList<double[]> free = new ArrayList<>();
		for (double[] gm : m.gammas_V) {
			Matrix T = new Matrix(kinematics_Stewart.build_pose_matrix(m.x, m.y, m.z, m.alpha, m.beta, gm[0]));
			double[][][] fc = SMM_Stewart.prepare_data_for_collision(m.radios, T, g, m.espesor_plataformas);
			boolean ok = true;
			// All 28 pairs of the eight cylinders; 0 means that pair is free.
			for (int i = 0; i < 8; i++) for (int j = i + 1; j < 8; j++) ok &= collisions_SOLID.cylinders_collide(fc[0][i], fc[1][i], fc[0][j], fc[1][j], m.radios[i], m.radios[j]) == 0;
			if (ok) free.add(gm);
		}
		m.omit_collisions = false;
		m.call_SMM();
		// Strictly between 0 and all, so the filter both keeps and drops postures.
		assertTrue(free.size() > 0 && free.size() < all, free.size() + " of " + all);
		assertArrayEquals(free.toArray(new double[0][]), m.gammas_V);
		Matrix T = new Matrix(kinematics_Stewart.build_pose_matrix(m.x, m.y, m.z, m.alpha, m.beta, m.gamma));
		double[][][] fc = SMM_Stewart.prepare_data_for_collision(m.radios, T, g, m.espesor_plataformas);
		assertFalse(SMM_Stewart.eight_cylinders_collision_test(fc[0], fc[1], m.radios, 1));
		// Mode 1 is the Java solid-cylinder test; it must keep the same postures.
		m.metodo_colisiones = 1;
		m.call_SMM();
		assertArrayEquals(free.toArray(new double[0][]), m.gammas_V);
	}
}
