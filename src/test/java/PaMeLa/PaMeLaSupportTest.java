package PaMeLa;

import static org.junit.jupiter.api.Assertions.*;

import Jama.Matrix;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

class PaMeLaSupportTest {

	/**
	 * Root pairs are rounded to 1e-9 as text. The size check fails if two returned roots coincide.
	 */
	static TreeSet<String> roots(double[][] r) {
		TreeSet<String> s = new TreeSet<>();
		for (int i = 0; i < r[0].length; i++) s.add(Math.round(r[0][i] * 1e9) / 1e9 + "," + Math.round(r[1][i] * 1e9) / 1e9);
		assertEquals(r[0].length, s.size());
		return s;
	}

	@Test
	void solveAlgebraic22GivesExactlyTheRealCommonRoots() {
		// u² + v² = 5 and u·v = 2 (the resultant drops to degree 4)
		double[][] circle = {{0, 0, 1}, {0, 0, 0}, {1, 0, -5}}, hyperbola = {{0, 0, 0}, {0, 1, 0}, {0, 0, -2}};
		// Entry [i][j] of each array is the coefficient of u^(2-i)·v^(2-j), so [1][1] = 1 is u·v
		// and [2][2] the constant.
		assertEquals(new TreeSet<>(Arrays.asList("-1.0,-2.0", "-2.0,-1.0", "1.0,2.0", "2.0,1.0")), roots(poly.solve_algebraic_22(circle, hyperbola)));
		// (u² - 1)(v² - 4) = 0 and (u² - 4)(v² - 1) = 0: eight roots, each u a double root of the resultant
		double[][] p = {{1, 0, -4}, {0, 0, 0}, {-1, 0, 4}}, q = {{1, 0, -1}, {0, 0, 0}, {-4, 0, 4}};
		// The eight roots are u = ±1 with v = ±1, and u = ±2 with v = ±2.
		TreeSet<String> eight = roots(poly.solve_algebraic_22(p, q));
		assertEquals(8, eight.size());
		assertTrue(eight.containsAll(Arrays.asList("1.0,1.0", "-1.0,1.0", "2.0,2.0", "2.0,-2.0")));
		// u² + v² = -1 has no real point
		double[][] none = {{0, 0, 1}, {0, 0, 0}, {1, 0, 1}};
		assertArrayEquals(new double[][] {{-999}, {-999}}, poly.solve_algebraic_22(none, hyperbola));
	}

	@Test
	void kdTreeRangeSearchFindsExactlyThePointsInTheBox() {
		Random rnd = new Random(3);
		double[][] pts = new double[400][3];
		for (int i = 0; i < pts.length; i++) {
			// Every fourth point sits at (0.5, 0.5, 0.5) and the rest on a 0.05 grid, so splits
			// meet ties. The first box is centred on the repeats.
			for (int k = 0; k < 3; k++) pts[i][k] = i % 4 == 0 ? 0.5 : Math.round(rnd.nextDouble() * 20) / 20.0; // ties and repeats
		}
		ArrayList<Integer> odd = new ArrayList<>();
		for (int i = 1; i < pts.length; i += 2) odd.add(i);
		double[][] bounds = kd_trees.collapse_envelope(kd_trees.get_point_cloud_envelope(pts));
		// An empty index list takes all points. The search then runs on a copy of that tree.
		Nodo all = Nodo.copy_Node(kd_trees._compute_kdtree(pts, new ArrayList<>(), bounds)), some = kd_trees._compute_kdtree(pts, odd, bounds);
		for (int t = 0; t < 50; t++) {
			double[] c = {rnd.nextDouble(), rnd.nextDouble(), rnd.nextDouble()}, h = {0.1 * t / 50, 0.2, 0.15};
			if (t == 0) c = new double[] {0.5, 0.5, 0.5};
			TreeSet<Integer> inAll = new TreeSet<>(), inSome = new TreeSet<>();
			for (int i = 0; i < pts.length; i++) {
				boolean in = true;
				// The box is closed, and at t = 0 its half-width in x is 0.
				for (int k = 0; k < 3; k++) in &= Math.abs(pts[i][k] - c[k]) <= h[k];
				if (in) inAll.add(i);
				if (in && i % 2 == 1) inSome.add(i);
			}
			assertEquals(inAll, new TreeSet<>(kd_trees.range_search(all, c, h)));
			assertEquals(inSome, new TreeSet<>(kd_trees.range_search(some, c, h)));
		}
	}

	/** Two clouds 0.6 apart, sampled with cell 0.1: cluster, then match a copy moved by jacobian·delta. */
	@Test
	void separatedCloudsClusterApartAndAShiftedCopyMatchesComponentForComponent() {
		double[][] ranges = {new double[6], {1, 1, 1, 1, 1, 1}};
		double[][] u = new double[20][], v = new double[20][], jac = new double[20][12];
		for (int i = 0; i < 20; i++) {
			// U interleaves the clouds (A even rows, B odd); V lists B first, moved by 0.3 in coordinate 1
			double[] p = new double[6];
			Arrays.fill(p, i % 2 == 0 ? 0.2 : 0.8);
			p[0] = 0.05 * (i / 2);
			u[i] = p;
			// 1.5 × 0.2 = 0.3, the shift applied to V below.
			jac[i][1] = 1.5; // dL1/dy; delta y = 0.2
		}
		for (int i = 0; i < 20; i++) {
			// V rows 0-9 are U's odd rows (cloud B), and rows 10-19 its even rows (cloud A).
			v[i] = u[i < 10 ? 2 * i + 1 : 2 * (i - 10)].clone();
			v[i][1] += 0.3;
		}
		manifold mu = manifold.cluster_connected_components(u, kd_trees.get_point_cloud_envelope(u), 11, jac, 1.5, ranges);
		manifold mv = manifold.cluster_connected_components(v, kd_trees.get_point_cloud_envelope(v), 11, jac, 1.5, ranges);
		assertEquals(2, mu.number_of_components);
		for (int i = 0; i < 20; i++) {
			assertEquals(i % 2, mu.labels[i]);
			assertEquals(i < 10 ? 0 : 1, mv.labels[i]);
		}
		manifold cu = mu.copy();
		// The matches below use cu, so this change must not reach it.
		mu.labels[0] = 7;
		Matrix delta = new Matrix(new double[][] {{0.2}, {0}});
		ArrayList<par> m = kd_trees.match_manifolds(cu, mv, delta, 2.0);
		assertEquals(2, m.size());
		// Each component matches the other label: U's A (0) with V's A (1), and B likewise.
		for (par p : m) assertEquals(1 - p.u, p.v);
		assertArrayEquals(new boolean[] {false, false}, kd_trees.component_is_created_or_destroyed(2, 2, m));
		// Without the move the copy is 3 cells off: nothing matches, so V's components are new and U's gone.
		m = kd_trees.match_manifolds(cu, mv, new Matrix(2, 1), 2.0);
		assertTrue(m.isEmpty());
		assertArrayEquals(new boolean[] {true, true}, kd_trees.component_is_created_or_destroyed(2, 2, m));
		// V with cloud A only: U's B component is destroyed.
		double[][] a = Arrays.copyOfRange(v, 10, 20);
		manifold ma = manifold.cluster_connected_components(a, kd_trees.get_point_cloud_envelope(a), 11, jac, 1.5, ranges);
		assertArrayEquals(new boolean[] {false, true}, kd_trees.component_is_created_or_destroyed(2, 1, kd_trees.match_manifolds(cu, ma, delta, 2.0)));
	}

	@Test
	void unorderedCellPairEqualsItsSwapAndKeepsItsOwnKey() {
		int[] key = {1, 2, 3, 4};
		par_sin_orden a = new par_sin_orden(key);
		// The pair keeps its own key, so changing the array afterwards must not alter it.
		key[0] = 9;
		assertEquals(a, new par_sin_orden(new int[] {3, 4, 1, 2}));
		assertEquals(a.hashCode(), new par_sin_orden(new int[] {3, 4, 1, 2}).hashCode());
		assertNotEquals(a, new par_sin_orden(new int[] {1, 2, 4, 3}));
	}
}
