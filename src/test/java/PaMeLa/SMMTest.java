/*
 * Tests the self-motion-manifold sampling of the Stewart platform at the start pose of
 * KinematicsTest's geometry. Each test recomputes a result independently and compares it with the
 * sampler's output. Leg lengths come from ik, validity from range and collision checks, and
 * Jacobians from finite differences. Beta-gamma solving, collision-data layout, the collision
 * modes, barrier placement at the feasible edge, and the projected grid and random maps are also
 * covered. The helpers fix x at X, and valid() reproduces the rule a projected map uses to mark a
 * cell.
 */
package PaMeLa;

import static org.junit.jupiter.api.Assertions.*;

import Jama.Matrix;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class SMMTest {

	// The model's default geometry (_initialization5/6), start pose, leg range and collision radii.
	static final double[][] G = KinematicsTest.GEOM;
	/**
	 * Start pose (x, y, z, alpha, beta, gamma) and the allowed leg-length range [LMIN, LMAX].
	 */
	static final double X = -0.088, Y = 0.004, Z = 0.496, A = 0.288, B = -0.197, C = -1.414, LMIN = 0.25, LMAX = 1.0;
	/**
	 * Radii of eight cylinders: six legs, then the base slot and the platform slot.
	 */
	static final double[] CIL = {0.025, 0.025, 0.025, 0.025, 0.025, 0.025, 0.65, 0.4};

	static double[][] T(double y, double z, double a, double b, double c) {
		return kinematics_Stewart.build_pose_matrix(X, y, z, a, b, c);
	}

	static double[] ik(double y, double z, double a, double b, double c) {
		double[][] d = kinematics_Stewart.ik(T(y, z, a, b, c), G);
		double[] l = new double[6];
		for (int i = 0; i < 6; i++) l[i] = matrix.norm2(d[i]);
		return l;
	}

	/**
	 * The test is written as a negated conjunction, so a NaN length counts as out of range.
	 */
	static boolean inRange(double[] l, double eps) {
		for (double v : l) if (!(v >= LMIN - eps && v <= LMAX + eps)) return false;
		return true;
	}

	/** Leg lengths in range and, unless mode < 0, no collision: the projected maps' rule. */
	static boolean valid(double a, double b, double c, int mode) {
		if (!inRange(ik(Y, Z, a, b, c), 0)) return false;
		double[][][] fc = SMM_Stewart.prepare_data_for_collision(CIL, new Matrix(T(Y, Z, a, b, c)), G, 0.025);
		// A negative mode skips the collision test, leaving only the length check.
		return mode < 0 || !SMM_Stewart.eight_cylinders_collision_test(fc[0], fc[1], CIL, mode);
	}

	@Test
	void smm1DRowsAreValidPosesReproducedByTheirGamma() {
		// s[0] holds the leg lengths, s[1] twelve-entry rows (the size compute_jacobians_SMM1D
		// returns), and s[2][i][0] the gamma of each sample.
		double[][][] s = SMM_Stewart.compute_1D_SMM_in_6D(X, Y, Z, A, B, G, LMIN, LMAX, CIL, 0.025, true, 0, 20);
		assertTrue(s[0].length > 20);
		for (int i = 0; i < s[0].length; i++) {
			assertTrue(inRange(s[0][i], 1e-12)); // the sampled leg may pass l_max by rounding
			assertArrayEquals(ik(Y, Z, A, B, s[2][i][0]), s[0][i], 1e-9);
			assertEquals(12, s[1][i].length);
		}
		// At z = 1.2 no gamma is feasible, and the result starts with the -999 sentinel.
		assertEquals(-999, SMM_Stewart.compute_1D_SMM_in_6D(X, Y, 1.2, A, B, G, LMIN, LMAX, CIL, 0.025, true, 0, 20)[0][0][0]);
	}

	@Test
	void smm2DBetaGammaSatisfiesTheChosenLegs() {
		double[][][] s = SMM_Stewart.compute_2D_SMM_in_6D(X, Y, Z, A, G, LMIN, LMAX, CIL, 0.025, true, 0, 5);
		assertTrue(s[0].length > 50);
		for (int i = 0; i < s[0].length; i++) {
			assertTrue(inRange(s[0][i], 1e-12)); // the sampled leg may pass l_max by rounding
			// Each row's (beta, gamma) in s[2] must reproduce its listed leg lengths.
			assertArrayEquals(ik(Y, Z, A, s[2][i][0], s[2][i][1]), s[0][i], 1e-7);
		}
		// solve_beta_gamma finds the pose's own (beta, gamma) from the lengths of legs 0 and 1.
		double[] l = ik(Y, Z, A, B, C);
		Matrix[][] ab = SMM_Stewart.geom2ab(G);
		Matrix p = new Matrix(new double[][] {{X}, {Y}, {Z}});
		Matrix[] r = new Matrix[2];
		double[] c = new double[2];
		for (int k = 0; k < 2; k++) {
			Matrix pa = p.minus(ab[0][k]);
			r[k] = pa.transpose().times(matrix.rot_x(A));
			// c_k = (l_k² − |p − a_k|² − |b_k|²)/2 is the right-hand side for leg k with alpha
			// fixed. The two rows feed solve_beta_gamma.
			c[k] = (l[k] * l[k] - pa.normF() * pa.normF() - ab[1][k].normF() * ab[1][k].normF()) / 2;
		}
		double[][] bg = SMM_Stewart.solve_beta_gamma(r[0], r[1], ab[1][0], ab[1][1], c[0], c[1]);
		boolean found = false;
		// solve_beta_gamma may return several solutions, so the test only requires that one of
		// them matches.
		for (int i = 0; i < bg[0].length; i++) found |= Math.abs(bg[0][i] - B) + Math.abs(bg[1][i] - C) < 1e-8;
		assertTrue(found);
	}

	@Test
	void prepareDataForCollisionPlacesLegsBaseAndPlatform() {
		double[][][] fc = SMM_Stewart.prepare_data_for_collision(CIL, new Matrix(T(Y, Z, A, B, C)), G, 0.025);
		double[] l = ik(Y, Z, A, B, C);
		for (int i = 0; i < 6; i++) {
			// Each leg cylinder runs from its fixed anchor, unchanged, to a point exactly one leg
			// length away.
			assertArrayEquals(G[i], fc[0][i], 0);
			double[] d = new double[3];
			for (int k = 0; k < 3; k++) d[k] = fc[1][i][k] - fc[0][i][k];
			assertEquals(l[i], matrix.norm2(d), 1e-12);
		}
		// The base slot is centred on the origin with thickness 0.025, so it spans ±0.0125 along
		// z.
		assertArrayEquals(new double[] {0, 0, -0.0125}, fc[0][6], 0);
		assertArrayEquals(new double[] {0, 0, 0.0125}, fc[1][6], 0);
		// The platform slot is the base slot carried by the pose: centred on p, along R's z axis.
		Matrix R = new Matrix(T(Y, Z, A, B, C)).getMatrix(0, 2, 0, 2);
		for (int k = 0; k < 3; k++) {
			assertEquals(new double[] {X, Y, Z}[k], (fc[0][7][k] + fc[1][7][k]) / 2, 1e-12);
			assertEquals(0.025 * R.get(k, 2), fc[1][7][k] - fc[0][7][k], 1e-12);
		}
		assertArrayEquals(CIL, fc[2][0], 0);
	}

	@Test
	void eightCylindersCollisionTestInEachMode() {
		collisions_SOLID.inicializar("no_such_native_library");
		// With the native library not loaded, the native test reports -1 and not a boolean result.
		assertEquals(-1, collisions.cylinders_collide_by_SOLID_native(G[0], G[6], G[1], G[7], 1, 1));
		// Cylinders 0 and 1 (radius 0.25) set per case, the others far apart. Expected per mode 0..5:
		// crossing collide in every mode; end to end with a gap collide in none (1 tests solid cylinders);
		// boxes apart only along an edge-edge axis collide where flag 1 is used (3, 4, 5).
		double[][][] cases = {{{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}}, {{0, 0, 0}, {1, 0, 0}, {1.1, 0, 0}, {2, 0, 0}},
				{{1, -1, -1}, {-2, -1, -1}, {0, -1, 1}, {-2, 0, -1}}, {{0, 0, 0}, {0, 0, 1}, {5, 0, 0}, {5, 0, 1}}};
		// One character per mode 0..5, where 1 means a collision.
		String[] expected = {"111111", "000000", "000111", "000000"};
		double[] r = new double[8];
		Arrays.fill(r, 0.25);
		for (int c = 0; c < cases.length; c++) {
			double[][] p = new double[8][], q = new double[8][];
			for (int i = 0; i < 8; i++) {
				// Cylinders 2-7 are unit segments along z placed 10 apart in x, so they never
				// touch each other or the two test cylinders.
				p[i] = i < 2 ? cases[c][2 * i] : new double[] {10 * i, 0, 0};
				q[i] = i < 2 ? cases[c][2 * i + 1] : new double[] {10 * i, 0, 1};
			}
			StringBuilder got = new StringBuilder();
			for (int mode = 0; mode < 6; mode++) got.append(SMM_Stewart.eight_cylinders_collision_test(p, q, r, mode) ? 1 : 0);
			assertEquals(expected[c], got.toString(), "case " + c);
			// Mode 7 reports no collision even for the crossing case.
			assertFalse(SMM_Stewart.eight_cylinders_collision_test(p, q, r, 7));
		}
	}

	@Test
	void betaGammaJacobianAndTangentTriadMatchLegLengthRates() {
		Matrix[][] ab = SMM_Stewart.geom2ab(G);
		// ab[1][k] holds platform anchor G[k + 6] as a column vector.
		assertArrayEquals(G[8], ab[1][2].getColumnPackedCopy(), 0);
		Matrix J = SMM_Stewart.beta_gamma_parameterization_jacobian(ab[0], ab[1], new Matrix(new double[][] {{X}, {Y}, {Z}}), A, B, C);
		double h = 1e-6;
		double[] l = ik(Y, Z, A, B, C), lb = ik(Y, Z, A, B + h, C), lc = ik(Y, Z, A, B, C + h);
		for (int i = 0; i < 6; i++) {
			// Column 0 of J is dL/dbeta and column 1 is dL/dgamma, checked by forward differences
			// with h = 1e-6.
			assertEquals((lb[i] - l[i]) / h, J.get(i, 0), 1e-5);
			assertEquals((lc[i] - l[i]) / h, J.get(i, 1), 1e-5);
		}
		// The triad is orthonormal, its third column normal to the chosen rows' two columns.
		int[] rows = {0, 2, 5};
		Matrix F = new Matrix(SMM_Stewart.SMM2D_tangent_triad(rows, J));
		assertArrayEquals(Matrix.identity(3, 3).getRowPackedCopy(), F.transpose().times(F).getRowPackedCopy(), 1e-12);
		Matrix J3 = new Matrix(3, 2);
		for (int i = 0; i < 3; i++) J3.setMatrix(i, i, 0, 1, J.getMatrix(rows[i], rows[i], 0, 1));
		// The third triad column must be orthogonal to both Jacobian columns restricted to rows 0,
		// 2 and 5.
		assertArrayEquals(new double[2], J3.transpose().times(F.getMatrix(0, 2, 2, 2)).getColumnPackedCopy(), 1e-12);
	}

	/**
	 * eliminate_psi through compute_jacobians_SMM1D/2D against finite differences: dL/dy and dL/dz
	 * are the length rates of the pose moved in y, z with the free angles fixed, less their part
	 * along the manifold (the rates along the free angles).
	 */
	@Test
	void jacobiansSMM1DAnd2DAreLengthRatesAcrossTheManifold() {
		double h = 1e-7;
		Matrix[][] ab = SMM_Stewart.geom2ab(G);
		Matrix p = new Matrix(new double[][] {{X}, {Y}, {Z}});
		Matrix[] pm = new Matrix[6], pr = new Matrix[6];
		for (int i = 0; i < 6; i++) {
			pm[i] = p.minus(ab[0][i]);
			pr[i] = pm[i].transpose().times(matrix.rot_x(A));
		}
		double[] l = ik(Y, Z, A, B, C);
		Matrix l0 = new Matrix(l, 6);
		Matrix db = new Matrix(ik(Y, Z, A, B + h, C), 6).minus(l0).times(1 / h);
		Matrix dc = new Matrix(ik(Y, Z, A, B, C + h), 6).minus(l0).times(1 / h);
		for (int dim = 1; dim <= 2; dim++) {
			double[] j = dim == 1 ? SMM_Stewart.compute_jacobians_SMM1D(X, Y, Z, A, B, C, l, ab[0], ab[1])
					: SMM_Stewart.compute_jacobians_SMM2D(X, Y, Z, A, B, C, l, ab[0], ab[1], pm, pr);
			Matrix free = dim == 1 ? dc : new Matrix(6, 2);
			if (dim == 2) {
				free.setMatrix(0, 5, 0, 0, db);
				free.setMatrix(0, 5, 1, 1, dc);
			}
			// F(FᵀF)⁻¹Fᵀ is the orthogonal projector onto the span of the free-angle length rates.
			// These are gamma alone in 1D, and beta and gamma in 2D.
			Matrix proj = free.times(free.transpose().times(free).inverse()).times(free.transpose());
			Matrix[] dq = {new Matrix(ik(Y + h, Z, A, B, C), 6), new Matrix(ik(Y, Z + h, A, B, C), 6)};
			for (int k = 0; k < 2; k++) {
				Matrix rate = dq[k].minus(l0).times(1 / h);
				// Removing the part along the manifold leaves the rate across it. j holds it for y
				// in entries 0-5 and for z in entries 6-11.
				Matrix across = rate.minus(proj.times(rate));
				assertArrayEquals(across.getColumnPackedCopy(), Arrays.copyOfRange(j, 6 * k, 6 * k + 6), 1e-5, "dim " + dim);
			}
		}
	}

	/** Barriers between a feasible and an infeasible node face the empty one; none gives -999. */
	@ParameterizedTest
	@ValueSource(ints = {1, 2})
	void trueBarriersAtTheFeasibleEdge(int dim) {
		int n = dim == 1 ? 20 : 5;
		// A 2×3 grid of (y, z) nodes. The bounds and the counts 2, 3 passed below must describe
		// the same grid.
		double[] ys = {-0.05, 0.05}, zs = {0.9, 1.0, 1.1};
		boolean[][] empty = new boolean[2][3];
		for (int i = 0; i < 2; i++) {
			for (int k = 0; k < 3; k++) {
				double[][][] s = dim == 1 ? SMM_Stewart.compute_1D_SMM_in_6D(X, ys[i], zs[k], A, B, G, LMIN, LMAX, CIL, 0.025, true, 0, n)
						: SMM_Stewart.compute_2D_SMM_in_6D(X, ys[i], zs[k], A, G, LMIN, LMAX, CIL, 0.025, true, 0, n);
				empty[i][k] = s[0][0][0] == -999;
			}
		}
		// Requires the grid to hold both feasible and empty nodes, or no barrier would be
		// expected.
		assertTrue(!empty[0][0] && empty[1][2]);
		double[] bounds = {-0.05, 0.05, 0.9, 1.1};
		double[][][] bar = dim == 1 ? SMM_Stewart.compute_true_barriers_SMM1D(X, A, B, G, LMIN, LMAX, CIL, 0.025, bounds, 2, 3, n, true, 1, 2.0, 1.5, 0)
				: SMM_Stewart.compute_true_barriers_SMM2D(X, A, G, LMIN, LMAX, CIL, 0.025, bounds, 2, 3, n, true, 1, 2.0, 1.5, 0);
		int edges = 0;
		for (int i = 0; i < 2; i++) for (int k = 0; k < 3; k++) for (int i2 = 0; i2 < 2; i2++) for (int k2 = k; k2 < 3; k2++) {
			// Visits each pair of neighbouring nodes (sideways, vertical or diagonal) once,
			// keeping only pairs that differ in feasibility.
			if ((k2 == k && i2 <= i) || Math.abs(k2 - k) > 1 || empty[i][k] == empty[i2][k2]) continue;
			edges++;
			// the (i, k) -> (i2, k2) barrier: midpoint, and a normal of 0.015 toward the empty node
			double dy = ys[i2] - ys[i], dz = zs[k2] - zs[k], s = (empty[i2][k2] ? 0.015 : -0.015) / Math.hypot(dy, dz);
			boolean found = false;
			for (int b = 0; b < bar[0].length; b++) {
				found |= Math.abs(bar[0][b][0] - (ys[i] + ys[i2]) / 2) + Math.abs(bar[0][b][1] - (zs[k] + zs[k2]) / 2) < 1e-9
						&& Math.abs(bar[1][b][0] - s * dy) + Math.abs(bar[1][b][1] - s * dz) < 1e-9;
			}
			assertTrue(found, i + "," + k + " - " + i2 + "," + k2);
		}
		assertTrue(edges > 0 && bar[0].length >= edges);
		double[] none = {-0.05, 0.05, 1.2, 1.3};
		bar = dim == 1 ? SMM_Stewart.compute_true_barriers_SMM1D(X, A, B, G, LMIN, LMAX, CIL, 0.025, none, 2, 2, n, true, 1, 2.0, 1.5, 0)
				: SMM_Stewart.compute_true_barriers_SMM2D(X, A, G, LMIN, LMAX, CIL, 0.025, none, 2, 2, n, true, 1, 2.0, 1.5, 0);
		// With every node empty, the output is a single (-999, -999) midpoint with a zero normal.
		assertArrayEquals(new double[][] {{-999, -999}}, bar[0]);
		assertArrayEquals(new double[][] {{0, 0}}, bar[1]);
	}

	@Test
	void projected2DAnd3DMapsMarkExactlyTheValidCells() {
		int n = 9;
		// With n = 9 the grid runs from −π to π inclusive in steps of π/4.
		double st = 2 * Math.PI / (n - 1);
		double[][][] r = SMM_Stewart_projected.compute_2D_SMM_betagamma(X, Y, Z, A, G, LMIN, LMAX, CIL, 0.025, false, 0, n);
		ArrayList<double[]> cells = new ArrayList<>();
		for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) {
			boolean v = valid(A, -Math.PI + i * st, -Math.PI + j * st, 0);
			assertEquals(v ? 1 : 0, r[1][i][j], i + "," + j);
			if (v) cells.add(new double[] {-Math.PI + i * st, -Math.PI + j * st});
		}
		assertTrue(cells.size() > 0 && cells.size() < n * n && cells.size() == r[0].length);
		// r[0] lists the valid cells in the same row-major order as the flags.
		for (int c = 0; c < cells.size(); c++) assertArrayEquals(cells.get(c), r[0][c], 1e-12);
		n = 7;
		st = 2 * Math.PI / (n - 1);
		double[][][][] r3 = SMM_Stewart_projected.compute_3D_SMM_alphabetagamma(X, Y, Z, G, LMIN, LMAX, CIL, 0.025, true, 0, n);
		int count = 0;
		for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) for (int k = 0; k < n; k++) {
			// The 3D map is compared with length-only validity, because mode -1 skips collisions.
			boolean v = valid(-Math.PI + i * st, -Math.PI + j * st, -Math.PI + k * st, -1);
			assertEquals(v ? 1 : 0, r3[1][i][j][k]);
			if (v) assertArrayEquals(new double[] {-Math.PI + i * st, -Math.PI + j * st, -Math.PI + k * st}, r3[0][0][count++], 1e-12);
		}
		assertTrue(count > 0 && count == r3[0][0].length);
	}

	@Test
	void projectedRandomDrawsKeepOnlyValidPairs() {
		double[][][] r = SMM_Stewart_projected.compute_2D_SMM_betagamma_RANDOM(X, Y, Z, A, G, LMIN, LMAX, CIL, 0.025, false, 0, 200);
		assertTrue(r[0].length > 0 && r[0].length < 200);
		for (double[] bg : r[0]) assertTrue(valid(A, bg[0], bg[1], 0));
		// At z = 1.5 no draw is valid, and the sentinel row is returned.
		r = SMM_Stewart_projected.compute_2D_SMM_betagamma_RANDOM(X, Y, 1.5, A, G, LMIN, LMAX, CIL, 0.025, false, 0, 50);
		assertArrayEquals(new double[][] {{-999, -999}}, r[0]);
	}
}
