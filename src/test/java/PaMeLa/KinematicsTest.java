/*
 * Checks the Stewart-platform kinematics against each other at one fixed geometry and start pose.
 * Inverse kinematics, leg residuals and the rotation conventions are compared directly. The
 * forward solver, the configuration-space sampler and the gamma scan are each checked against
 * residuals or finite-difference Jacobians that the tests rebuild themselves. The same GEOM and
 * POSE are reused by SMMTest. The last tests cover the trigonometric root finder, pair enumeration
 * and point-cloud file output.
 */
package PaMeLa;

import static org.junit.jupiter.api.Assertions.*;

import Jama.Matrix;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KinematicsTest {

	// The model's default geometry (_initialization5/6) and start pose.
	static final double[][] GEOM = new double[12][];
	/**
	 * Ordered as x, y, z, alpha, beta, gamma, the same order build_pose_matrix takes.
	 */
	static final double[] POSE = {-0.088, 0.004, 0.496, 0.288, -0.197, -1.414};
	static {
		double[] ub = {0, 0, 2 * Math.PI / 3, 2 * Math.PI / 3, -2 * Math.PI / 3, -2 * Math.PI / 3};
		double[] sb = {0, Math.PI, 2 * Math.PI / 3, 5 * Math.PI / 3, -2 * Math.PI / 3, Math.PI / 3};
		// Rows 0-5 are the fixed-side anchors at z = 0.1, and rows 6-11 are the pose-carried
		// anchors at z = -0.1. Both radii alternate with leg parity: 0.6/0.36 and 0.34/0.17.
		for (int i = 0; i < 6; i++) {
			double ru = i % 2 == 0 ? 0.6 : 0.36, rs = i % 2 == 0 ? 0.34 : 0.17;
			GEOM[i] = new double[] {ru * Math.cos(ub[i]), ru * Math.sin(ub[i]), 0.1};
			GEOM[i + 6] = new double[] {rs * Math.cos(sb[i]), rs * Math.sin(sb[i]), -0.1};
		}
	}

	/**
	 * Residual of one leg at the pose. Leg i pairs GEOM[i] with GEOM[i + 6].
	 */
	static double res(double[] p, double[] abg, int leg, double l) {
		return kinematics_Stewart.compute_f_residual(p, abg[0], abg[1], abg[2], GEOM[leg], GEOM[leg + 6], l);
	}

	/**
	 * Leg lengths at POSE, taken as the norms of the six ik rows. The other tests treat these as
	 * the measured lengths, so the pose they solve for should be POSE.
	 */
	static double[] lengths() {
		double[][] d = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(POSE[0], POSE[1], POSE[2], POSE[3], POSE[4], POSE[5]), GEOM);
		double[] l = new double[6];
		for (int i = 0; i < 6; i++) l[i] = matrix.norm2(d[i]);
		return l;
	}

	@Test
	void ikLegsMatchResidualsAndPoseConvention() {
		double[] p = {POSE[0], POSE[1], POSE[2]}, abg = {POSE[3], POSE[4], POSE[5]};
		double[][] T = kinematics_Stewart.build_pose_matrix(POSE[0], POSE[1], POSE[2], POSE[3], POSE[4], POSE[5]);
		Matrix R = matrix.rot_x(POSE[3]).times(matrix.rot_y(POSE[4])).times(matrix.rot_z(POSE[5]));
		// The rotation block of T is Rx(alpha)·Ry(beta)·Rz(gamma), the x-y-z product order.
		assertArrayEquals(R.getRowPackedCopy(), new Matrix(T).getMatrix(0, 2, 0, 2).getRowPackedCopy(), 1e-12);
		// These three entries pin the sign of sin in each elementary rotation, so a transposed
		// matrix would fail here.
		assertEquals(Math.sin(0.3), matrix.rot_y(0.3).get(0, 2), 1e-15);
		assertEquals(-Math.sin(0.3), matrix.rot_x(0.3).get(1, 2), 1e-15);
		assertEquals(Math.sin(0.3), matrix.rot_z(0.3).get(1, 0), 1e-15);
		assertArrayEquals(new double[] {0, 0, 0, 1}, T[3], 0);
		double[][] d = kinematics_Stewart.ik(T, GEOM);
		for (int i = 0; i < 6; i++) {
			// With l = 0 the residual is the squared leg length, so its square root must equal the
			// ik row's norm.
			assertEquals(Math.sqrt(res(p, abg, i, 0)), matrix.norm2(d[i]), 1e-12);
			// build_orientation_from_z must give a proper rotation (orthonormal, det +1) whose
			// third column is the unit leg direction.
			Matrix O = new Matrix(kinematics_Stewart.build_orientation_from_z(d[i][0], d[i][1], d[i][2]));
			assertArrayEquals(Matrix.identity(3, 3).getRowPackedCopy(), O.transpose().times(O).getRowPackedCopy(), 1e-12);
			assertEquals(1, O.det(), 1e-12);
			for (int k = 0; k < 3; k++) assertEquals(d[i][k] / matrix.norm2(d[i]), O.get(k, 2), 1e-12);
		}
	}

	@Test
	void fkBracketsTheMeasuredPoseWithRowAlignedBlocks() {
		double[] l = lengths();
		int N = 41;
		// For N = 41 the angle step is h = 2π/40 ≈ 0.157.
		double h = 2 * Math.PI / (N - 1);
		// s[0] holds the angle rows, s[1][0] and s[1][1] the leg-5 and leg-6 residuals, and s[2]
		// the positions. All of them share the row index.
		double[][][] s = kinematics_Stewart.fk(GEOM, l, N);
		int n = s[0].length;
		assertTrue(n > 100);
		assertEquals(n, s[1][0].length);
		assertEquals(n, s[1][1].length);
		assertEquals(n, s[2].length);
		double f5min = 1, f5max = -1, f6min = 1, f6max = -1;
		for (int i = 0; i < n; i++) {
			double[] p = s[2][i], abg = s[0][i];
			// alpha and beta lie on the grid search_fk_solutions assumes.
			for (int k = 0; k < 2; k++) assertEquals(0, Math.IEEEremainder(abg[k] + Math.PI, h), 1e-9);
			// Every row is a pose with legs 1-4 at their lengths.
			double r4 = res(p, abg, 3, l[3]);
			// Legs 1-4 must all have zero residual at their own lengths. Only legs 5 and 6 are
			// left free.
			for (int k = 0; k < 3; k++) assertEquals(r4, res(p, abg, k, l[k]), 1e-9);
			assertEquals(0, r4, 1e-9);
			assertEquals(res(p, abg, 4, l[4]), s[1][0][i], 1e-9);
			assertEquals(res(p, abg, 5, l[5]), s[1][1][i], 1e-9);
			// Only rows within about one grid step of the measured angles are kept (1.5h in alpha
			// and beta, 2h in gamma). Both free residuals must change sign among them, so the
			// sampled set brackets the true pose.
			if (Math.abs(abg[0] - POSE[3]) < 1.5 * h && Math.abs(abg[1] - POSE[4]) < 1.5 * h && Math.abs(abg[2] - POSE[5]) < 2 * h) {
				f5min = Math.min(f5min, s[1][0][i]);
				f5max = Math.max(f5max, s[1][0][i]);
				f6min = Math.min(f6min, s[1][1][i]);
				f6max = Math.max(f6max, s[1][1][i]);
			}
		}
		assertTrue(f5min < 0 && f5max > 0 && f6min < 0 && f6max > 0);
		// Leg lengths 1 and 2 that no pose reaches leave the one -999 row.
		double[][][] none = kinematics_Stewart.fk(GEOM, new double[] {0.01, 5, 1, 1, 1, 1}, 11);
		assertArrayEquals(new double[] {-999, -999, -999}, none[0][0]);
		assertEquals(1, none[1][0].length);
	}

	@Test
	void confspaceDetJxIsTheJacobianDeterminant() {
		double[] l = lengths();
		double[][][] s = kinematics_Stewart.confspace_all_inputs_constant_but_rho1rho2(GEOM, l, 31);
		double[][] q = s[0];
		assertEquals(q.length, s[1][0].length);
		boolean pos = false, neg = false;
		for (int i = 0; i < q.length; i += 37) {
			double[] p = {q[i][0], q[i][1], q[i][2]}, abg = {q[i][3], q[i][4], q[i][5]};
			double r6 = res(p, abg, 5, l[5]);
			for (int k = 2; k < 5; k++) assertEquals(r6, res(p, abg, k, l[k]), 1e-9);
			assertEquals(0, r6, 1e-9);
			double[][] J = new double[6][6];
			for (int c = 0; c < 6; c++) {
				double[] a = q[i].clone(), b = q[i].clone();
				a[c] += 1e-6;
				b[c] -= 1e-6;
				for (int leg = 0; leg < 6; leg++)
					J[leg][c] = (res(new double[] {a[0], a[1], a[2]}, new double[] {a[3], a[4], a[5]}, leg, 0)
							- res(new double[] {b[0], b[1], b[2]}, new double[] {b[3], b[4], b[5]}, leg, 0)) / 2e-6;
			}
			double det = new Matrix(J).det();
			assertEquals(det, s[1][0][i], 1e-5 * Math.max(1e-3, Math.abs(det)));
			pos |= det > 0;
			neg |= det < 0;
		}
		assertTrue(pos && neg);
	}

	@Test
	void e6AtGivesSystemDeterminantAndLeg6ResidualOverGamma() {
		double[] l = lengths();
		double[][] e = kinematics_Stewart.e6_at(POSE[3], POSE[4], GEOM, new double[] {l[2], l[3], l[4], l[5]}, 100);
		assertEquals(100, e.length);
		assertEquals(-Math.PI, e[0][0], 1e-12);
		assertEquals(Math.PI, e[99][0], 1e-12);
		// The row index just below the measured gamma, with step 2π/99 ≈ 0.0635. Here (π −
		// 1.414)/0.0635 ≈ 27.2, so k = 27.
		int k = (int) ((POSE[5] + Math.PI) / (2 * Math.PI / 99));
		// The measured gamma lies between rows k and k+1, so e6 changes sign there.
		assertTrue(e[k][2] * e[k + 1][2] < 0);
		// Zero pose with this rotation: the ik rows are w_i = R·S_i - U_i.
		double[][] w = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(0, 0, 0, POSE[3], POSE[4], e[k][0]), GEOM);
		Matrix A = new Matrix(3, 3);
		// Row i is twice leg (i+3)'s row minus leg 6's row, with the translation set to zero. The
		// determinant of this 3×3 matrix is what e6_at returns in column 1.
		for (int i = 0; i < 3; i++)
			for (int c = 0; c < 3; c++) A.set(i, c, 2 * (w[i + 2][c] - w[5][c]));
		assertEquals(A.det(), e[k][1], 1e-12);
	}

	@Test
	void solveCSIRootsSatisfyTheCallersEquation() {
		double[] r = trigo.solve_CSI(0.7, -1.2, 0.4);
		// solve_CSI(a, b, c) returns the two angles g with a·cos g + b·sin g + c = 0.
		for (double g : r) assertEquals(0, 0.7 * Math.cos(g) - 1.2 * Math.sin(g) + 0.4, 1e-12);
		assertNotEquals(r[0], r[1], 1e-6);
		// No real root exists here because √(0.3² + 0.4²) = 0.5 < 0.6, and both entries come back
		// NaN.
		assertTrue(Double.isNaN(trigo.solve_CSI(0.3, 0.4, 0.6)[0]) && Double.isNaN(trigo.solve_CSI(0.3, 0.4, 0.6)[1]));
		// The coefficients of SMM_Stewart.compute_1D_SMM_in_6D for leg 1 at the start pose give back its gamma.
		double x = POSE[3], y = POSE[4];
		// Position relative to leg 1's fixed anchor, and (g, h, ll) is leg 1's pose-carried
		// anchor. c is half of L² less both squared norms.
		double s = POSE[0] - GEOM[0][0], rr = POSE[1] - GEOM[0][1], t = POSE[2] - GEOM[0][2];
		double g = GEOM[6][0], h = GEOM[6][1], ll = GEOM[6][2], L = lengths()[0];
		double c = (L * L - (s * s + rr * rr + t * t) - (g * g + h * h + ll * ll)) / 2;
		double[] gam = trigo.solve_CSI(Math.cos(x) * (h * rr - g * t * Math.sin(y)) + Math.sin(x) * (g * rr * Math.sin(y) + h * t) + g * s * Math.cos(y),
				Math.cos(x) * (h * t * Math.sin(y) + g * rr) + Math.sin(x) * (g * t - h * rr * Math.sin(y)) - h * s * Math.cos(y),
				ll * t * Math.cos(x) * Math.cos(y) - ll * rr * Math.sin(x) * Math.cos(y) + ll * s * Math.sin(y) - c);
		// Either of the two roots may be the measured gamma.
		assertEquals(0, Math.min(Math.abs(gam[0] - POSE[5]), Math.abs(gam[1] - POSE[5])), 1e-9);
	}

	@Test
	void combinationsOfSixTakenTwoAreTheFifteenPairsInOrder() {
		int[][] expected = new int[15][];
		int n = 0;
		for (int i = 0; i < 6; i++)
			for (int j = i + 1; j < 6; j++) expected[n++] = new int[] {i, j};
		assertArrayEquals(expected, combinatorics.combinations(6, 2));
	}

	@Test
	void savePointCloudWritesRowsThatReadBack(@TempDir Path dir) throws Exception {
		// The -2e-7 value checks that tiny numbers survive the text round trip, since the
		// comparison below uses no tolerance.
		double[][] pts = {{1.5, -2e-7, 3}, {0.1, 4, -1}};
		Path f = dir.resolve("cloud.txt");
		gpio.savePointCloud(pts, f.toString());
		List<String> lines = Files.readAllLines(f);
		assertEquals(2, lines.size());
		for (int i = 0; i < 2; i++) {
			String[] v = lines.get(i).split(",");
			assertEquals(3, v.length);
			for (int k = 0; k < 3; k++) assertEquals(pts[i][k], Double.parseDouble(v[k]));
		}
	}
}
