package PaMeLa;

import Jama.Matrix;

import java.util.Arrays;

/**
 * Kinematics of the 6-UPS Stewart platform. A pose is x, y, z, alpha, beta, gamma with
 * R = rot_x(alpha)·rot_y(beta)·rot_z(gamma); leg i is the vector p + R·S_i - U_i. A geom array is
 * 12x3: rows 0-5 are the base joints U, rows 6-11 the platform joints S (platform frame).
 */
public class kinematics_Stewart {

	/** 4x4 homogeneous world-from-platform transform [R p; 0 0 0 1]. */
	public static double[][] build_pose_matrix(double x, double y, double z, double alpha, double beta, double gamma) {
		double[][] T = new double[4][4];
		// rotation fills only the top-left 3x3. Row 3 stays zero apart from T[3][3].
		rotation(Math.cos(alpha), Math.sin(alpha), Math.cos(beta), Math.sin(beta), Math.cos(gamma), Math.sin(gamma), T);
		T[0][3] = x;
		T[1][3] = y;
		T[2][3] = z;
		T[3][3] = 1;
		return T;
	}

	/** The six leg vectors T·[S_i;1] - U_i, one a row (6x3). */
	public static double[][] ik(double[][] T, double[][] geom) {
		double[][] d = new double[6][3];
		for (int i = 0; i < 6; i++) {
			double[] u = geom[i], s = geom[i + 6];
			for (int r = 0; r < 3; r++) {
				d[i][r] = T[r][0] * s[0] + T[r][1] * s[1] + T[r][2] * s[2] + T[r][3] - u[r];
			}
		}
		return d;
	}

	/**
	 * A rotation whose third column is the unit vector along (vx, vy, vz): the smallest rotation
	 * carrying the z axis onto it (the identity for a vertical leg).
	 */
	public static double[][] build_orientation_from_z(double vx, double vy, double vz) {
		double n = Math.sqrt(vx * vx + vy * vy + vz * vz);
		// A zero vector gives n = 0 and NaN entries.
		double zx = vx / n, zy = vy / n, c = vz / n;
		// Near c = -1, the factor 1/(1+c) below blows up, so this case is taken separately.
		if (c < -1 + 1e-12) {
			// Pointing straight down: half a turn about x.
			return new double[][] {{1, 0, 0}, {0, -1, 0}, {0, 0, -1}};
		}
		// This is the rotation about z×v. For v = (0,0,1): zx = zy = 0, c = 1, k = 1/2, which
		// gives the identity.
		double k = 1 / (1 + c);
		return new double[][] {
				{1 - zx * zx * k, -zx * zy * k, zx},
				{-zx * zy * k, 1 - zy * zy * k, zy},
				{-zx, -zy, c}};
	}

	/** Residual of one leg: |p + R·S - U|² - l². With l = 0 its square root is the leg length. */
	public static double compute_f_residual(double[] p, double alpha, double beta, double gamma, double[] U, double[] S, double l) {
		double[][] R = new double[3][3];
		rotation(Math.cos(alpha), Math.sin(alpha), Math.cos(beta), Math.sin(beta), Math.cos(gamma), Math.sin(gamma), R);
		double sum = 0;
		for (int r = 0; r < 3; r++) {
			double v = p[r] + R[r][0] * S[0] + R[r][1] * S[1] + R[r][2] * S[2] - U[r];
			sum += v * v;
		}
		return sum - l * l;
	}

	/**
	 * Forward-kinematics surface for the six leg lengths. alpha, beta and gamma each sweep N
	 * samples of [-pi, pi] (step 2pi/(N-1)); for each rotation, legs 1-3 minus leg 4 give p, and
	 * wherever the leg-4 residual changes sign between two consecutive gamma samples the pose at
	 * the zero in between (found by interpolation) is kept. Returns, row-aligned: [0] (alpha,
	 * beta, gamma) rows, [1][0] the leg-5 residual f5, [1][1] the leg-6 residual f6, [2] p rows.
	 * The solutions of the FK are the points where f5 and f6 both vanish. With no point at all, each block holds one -999 row.
	 */
	public static double[][][] fk(double[][] geom, double[] lengths, int N) {
		// first = 0: legs 1-3 minus leg 4 fix p, and legs 5 and 6 are evaluated below.
		double[][] rows = sweep(geom, lengths, N, 0);
		int n = rows.length;
		if (n == 0) {
			return new double[][][] {{{-999, -999, -999}}, {{-999}, {-999}}, {{-999, -999, -999}}};
		}
		double[][] abg = new double[n][];
		double[][] f = new double[2][n];
		double[][] xyz = new double[n][];
		for (int i = 0; i < n; i++) {
			double[] row = rows[i];
			xyz[i] = Arrays.copyOfRange(row, 0, 3);
			abg[i] = Arrays.copyOfRange(row, 3, 6);
			// geom[4] and geom[10] are U and S of leg 5, and geom[5] and geom[11] those of leg 6.
			f[0][i] = compute_f_residual(xyz[i], row[3], row[4], row[5], geom[4], geom[10], lengths[4]);
			f[1][i] = compute_f_residual(xyz[i], row[3], row[4], row[5], geom[5], geom[11], lengths[5]);
		}
		return new double[][][] {abg, f, xyz};
	}

	/**
	 * Configuration space with legs 3-6 at their lengths and legs 1-2 free: the same sweep as fk,
	 * with legs 3-5 minus leg 6 giving p and the leg-6 residual giving the sign change. Returns
	 * [0] rows (x, y, z, alpha, beta, gamma) and, row-aligned, [1][0] detJx: the signed
	 * determinant of the 6x6 Jacobian of the six leg residuals with respect to
	 * (x, y, z, alpha, beta, gamma). With no point at all, one -999 row.
	 */
	public static double[][][] confspace_all_inputs_constant_but_rho1rho2(double[][] geom, double[] lengths, int N) {
		// first = 2: legs 3-5 minus leg 6, so lengths[0] and lengths[1] are never read.
		double[][] rows = sweep(geom, lengths, N, 2);
		if (rows.length == 0) {
			return new double[][][] {{{-999, -999, -999, -999, -999, -999}}, {{-999}}};
		}
		double[] det = new double[rows.length];
		for (int i = 0; i < rows.length; i++) {
			det[i] = pose_jacobian(geom, rows[i]).det();
		}
		return new double[][][] {rows, {det}};
	}

	/**
	 * For fixed alpha and beta, M rows (gamma, det, e6) with gamma over M samples of [-pi, pi]:
	 * det is the determinant of the 3x3 linear system for p given by legs 3-5 minus leg 6
	 * (rows 2·(R·S_i - U_i - R·S_6 + U_6)), e6 the leg-6 residual at that p. lengths holds legs 3-6.
	 */
	public static double[][] e6_at(double alpha, double beta, double[][] geom, double[] lengths, int M) {
		double[] l = new double[6];
		// Legs 3-6 go to indices 2-5, where solve_position with first = 2 reads them.
		System.arraycopy(lengths, 0, l, 2, 4);
		double[][] R = new double[3][3];
		double[] out = new double[17];
		double[][] res = new double[M][];
		// M must be at least 2. M = 5 gives step π/2 and samples -π, -π/2, 0, π/2, π.
		double step = 2 * Math.PI / (M - 1);
		for (int k = 0; k < M; k++) {
			double g = -Math.PI + k * step;
			rotation(Math.cos(alpha), Math.sin(alpha), Math.cos(beta), Math.sin(beta), Math.cos(g), Math.sin(g), R);
			solve_position(R, geom, l, 2, out);
			res[k] = new double[] {g, out[3], out[4]};
		}
		return res;
	}

	/**
	 * The sweep shared by fk and the configuration space. Legs first..first+2 minus leg first+3
	 * give p for each rotation; at each sign change of the leg first+3 residual between two gamma
	 * samples, gamma is interpolated (regula falsi) to the zero and p is recomputed there. Rows
	 * are (x, y, z, alpha, beta, gamma).
	 */
	private static double[][] sweep(double[][] geom, double[] l, int N, int first) {
		// There are N³ position solves before root refinement: N = 50 gives 125,000. Both -π and π
		// are sampled, and since they are the same rotation, poses at alpha or beta = ±π appear
		// twice.
		double step = 2 * Math.PI / (N - 1);
		double[] ang = new double[N], c = new double[N], s = new double[N];
		for (int k = 0; k < N; k++) {
			ang[k] = -Math.PI + k * step;
			c[k] = Math.cos(ang[k]);
			s[k] = Math.sin(ang[k]);
		}
		double[][] R = new double[3][3];
		double[] out = new double[17];
		double[] g = new double[N];
		// Six doubles per point, doubled whenever full.
		double[] buf = new double[6 * 1024];
		int n = 0;
		for (int a = 0; a < N; a++) {
			for (int b = 0; b < N; b++) {
				for (int k = 0; k < N; k++) {
					rotation(c[a], s[a], c[b], s[b], c[k], s[k], R);
					solve_position(R, geom, l, first, out);
					g[k] = out[4];
				}
				for (int k = 0; k + 1 < N; k++) {
					// A NaN on either side is no sign change.
					if (!(g[k] < 0 && g[k + 1] >= 0 || g[k] >= 0 && g[k + 1] < 0)) {
						continue;
					}
					// Regula falsi (Illinois) inside the bracket: its first step is the linear
					// interpolation, the next ones put the point on the constraint surface.
					double lo = ang[k], hi = ang[k + 1], flo = g[k], fhi = g[k + 1], gam = lo;
					for (int it = 0, side = 0; it < 60; it++) {
						// The secant through (lo, flo) and (hi, fhi). With lo = 0, hi = 1, flo =
						// -1, fhi = 3 the new point is 0.25.
						gam = (lo * fhi - hi * flo) / (fhi - flo);
						rotation(c[a], s[a], c[b], s[b], Math.cos(gam), Math.sin(gam), R);
						solve_position(R, geom, l, first, out);
						double f = out[4];
						if (Math.abs(f) < 1e-13) {
							break;
						} else if (f * fhi > 0) {
							hi = gam;
							fhi = f;
							if (side == -1) flo /= 2;
							side = -1;
						} else if (f * flo > 0) {
							lo = gam;
							flo = f;
							if (side == 1) fhi /= 2;
							side = 1;
						} else {
							// An exact zero or a NaN residual ends the search.
							break;
						}
					}
					if (n + 6 > buf.length) {
						buf = Arrays.copyOf(buf, 2 * buf.length);
					}
					// out still belongs to the last gam tried, so the stored p matches the stored
					// gamma. Only gamma is refined; alpha and beta stay at their samples.
					buf[n++] = out[0];
					buf[n++] = out[1];
					buf[n++] = out[2];
					buf[n++] = ang[a];
					buf[n++] = ang[b];
					buf[n++] = gam;
				}
			}
		}
		double[][] rows = new double[n / 6][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = Arrays.copyOfRange(buf, 6 * i, 6 * i + 6);
		}
		return rows;
	}

	/**
	 * For rotation R, solves 2·p·(w_i - w_r) = l_i² - l_r² - |w_i|² + |w_r|² for the legs
	 * i = first..first+2 and r = first+3, where w_j = R·S_j - U_j (each leg residual minus the
	 * reference one, so the |p|² terms cancel). out (length 17) gets p (0-2), the system's
	 * determinant (3) and the reference leg's residual |p + w_r|² - l_r² (4); 5-16 are scratch
	 * for the system's rows and right-hand side, so that the sweep allocates nothing per sample.
	 */
	private static void solve_position(double[][] R, double[][] geom, double[] l, int first, double[] out) {
		int r = first + 3;
		double[] u = geom[r], sr = geom[r + 6];
		double wrx = R[0][0] * sr[0] + R[0][1] * sr[1] + R[0][2] * sr[2] - u[0];
		double wry = R[1][0] * sr[0] + R[1][1] * sr[1] + R[1][2] * sr[2] - u[1];
		double wrz = R[2][0] * sr[0] + R[2][1] * sr[1] + R[2][2] * sr[2] - u[2];
		double wr2 = wrx * wrx + wry * wry + wrz * wrz;
		double lr2 = l[r] * l[r];
		// Row j of the system in out[5+4j .. 7+4j], its right-hand side in out[8+4j].
		for (int j = 0; j < 3; j++) {
			int i = first + j, o = 5 + 4 * j;
			double[] ui = geom[i], si = geom[i + 6];
			double wx = R[0][0] * si[0] + R[0][1] * si[1] + R[0][2] * si[2] - ui[0];
			double wy = R[1][0] * si[0] + R[1][1] * si[1] + R[1][2] * si[2] - ui[1];
			double wz = R[2][0] * si[0] + R[2][1] * si[1] + R[2][2] * si[2] - ui[2];
			out[o] = 2 * (wx - wrx);
			out[o + 1] = 2 * (wy - wry);
			out[o + 2] = 2 * (wz - wrz);
			out[o + 3] = l[i] * l[i] - lr2 - (wx * wx + wy * wy + wz * wz) + wr2;
		}
		double a0x = out[5], a0y = out[6], a0z = out[7], b0 = out[8];
		double a1x = out[9], a1y = out[10], a1z = out[11], b1 = out[12];
		double a2x = out[13], a2y = out[14], a2z = out[15], b2 = out[16];
		// Cramer's rule through the cross products of the rows.
		double c12x = a1y * a2z - a1z * a2y, c12y = a1z * a2x - a1x * a2z, c12z = a1x * a2y - a1y * a2x;
		double c20x = a2y * a0z - a2z * a0y, c20y = a2z * a0x - a2x * a0z, c20z = a2x * a0y - a2y * a0x;
		double c01x = a0y * a1z - a0z * a1y, c01y = a0z * a1x - a0x * a1z, c01z = a0x * a1y - a0y * a1x;
		// det is a0·(a1×a2). The rows dotted with c12, c20 and c01 give det times the identity,
		// which yields p below.
		double det = a0x * c12x + a0y * c12y + a0z * c12z;
		// When det is 0, p and out[4] become infinite or NaN. The sign test in sweep rejects NaN
		// samples.
		double px = (b0 * c12x + b1 * c20x + b2 * c01x) / det;
		double py = (b0 * c12y + b1 * c20y + b2 * c01y) / det;
		double pz = (b0 * c12z + b1 * c20z + b2 * c01z) / det;
		double vx = px + wrx, vy = py + wry, vz = pz + wrz;
		out[0] = px;
		out[1] = py;
		out[2] = pz;
		out[3] = det;
		// The linear system makes legs i equal to the reference leg in |p + w|² - l². A zero here
		// therefore puts all four legs at their lengths.
		out[4] = vx * vx + vy * vy + vz * vz - lr2;
	}

	/**
	 * 6x6 Jacobian of the leg residuals |p + R·S_i - U_i|² - l_i² with respect to
	 * (x, y, z, alpha, beta, gamma) at pose q = (x, y, z, alpha, beta, gamma); row i is leg i.
	 */
	private static Matrix pose_jacobian(double[][] geom, double[] q) {
		double ca = Math.cos(q[3]), sa = Math.sin(q[3]), cb = Math.cos(q[4]), sb = Math.sin(q[4]);
		double cg = Math.cos(q[5]), sg = Math.sin(q[5]);
		Matrix Rx = new Matrix(new double[][] {{1, 0, 0}, {0, ca, -sa}, {0, sa, ca}});
		Matrix Ry = new Matrix(new double[][] {{cb, 0, sb}, {0, 1, 0}, {-sb, 0, cb}});
		Matrix Rz = new Matrix(new double[][] {{cg, -sg, 0}, {sg, cg, 0}, {0, 0, 1}});
		Matrix dRx = new Matrix(new double[][] {{0, 0, 0}, {0, -sa, -ca}, {0, ca, -sa}});
		Matrix dRy = new Matrix(new double[][] {{-sb, 0, cb}, {0, 0, 0}, {-cb, 0, -sb}});
		Matrix dRz = new Matrix(new double[][] {{-sg, -cg, 0}, {cg, -sg, 0}, {0, 0, 0}});
		// The product rule on one factor at a time gives dR/dalpha, dR/dbeta and dR/dgamma.
		Matrix[] dR = {dRx.times(Ry).times(Rz), Rx.times(dRy).times(Rz), Rx.times(Ry).times(dRz)};
		Matrix R = Rx.times(Ry).times(Rz);
		Matrix p = new Matrix(new double[][] {{q[0]}, {q[1]}, {q[2]}});
		Matrix J = new Matrix(6, 6);
		for (int i = 0; i < 6; i++) {
			Matrix U = new Matrix(geom[i], 3), S = new Matrix(geom[i + 6], 3);
			Matrix v = p.plus(R.times(S)).minus(U);
			for (int j = 0; j < 3; j++) {
				// The derivative of |v|² - l² with respect to p is 2v, and with respect to an
				// angle it is 2·vᵀ·(dR·S).
				J.set(i, j, 2 * v.get(j, 0));
				J.set(i, j + 3, 2 * v.transpose().times(dR[j].times(S)).get(0, 0));
			}
		}
		return J;
	}

	/** Fills the top-left 3x3 of R with rot_x(alpha)·rot_y(beta)·rot_z(gamma), from cosines and sines. */
	private static void rotation(double ca, double sa, double cb, double sb, double cg, double sg, double[][] R) {
		// rot_x·rot_y = [[cb, 0, sb], [sa·sb, ca, -sa·cb], [-ca·sb, sa, ca·cb]], then times rot_z.
		double m10 = sa * sb, m12 = -sa * cb, m20 = -ca * sb, m22 = ca * cb;
		R[0][0] = cb * cg;
		R[0][1] = -cb * sg;
		R[0][2] = sb;
		R[1][0] = m10 * cg + ca * sg;
		R[1][1] = -m10 * sg + ca * cg;
		R[1][2] = m12;
		R[2][0] = m20 * cg + sa * sg;
		R[2][1] = -m20 * sg + sa * cg;
		R[2][2] = m22;
	}
}
