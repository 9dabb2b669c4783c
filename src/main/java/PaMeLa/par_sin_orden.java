package PaMeLa;

import java.util.Arrays;

/**
 * An unordered pair of grid cells (i, j) and (k, l), held in x = {i, j, k, l}. It equals its
 * swap {k, l, i, j}, so a list of them can tell whether two neighbouring cells were compared.
 */
public class par_sin_orden {

	/**
	 * The no-argument constructor leaves both cells at (0, 0).
	 */
	public int[] x = new int[4];

	public par_sin_orden() {
	}

	/** Copies the key, since callers keep reusing their array. */
	public par_sin_orden(int[] key) {
		// Arrays.copyOf pads a key shorter than 4 with zeros.
		x = Arrays.copyOf(key, 4);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof par_sin_orden)) {
			return false;
		}
		int[] y = ((par_sin_orden) o).x;
		return (x[0] == y[0] && x[1] == y[1] && x[2] == y[2] && x[3] == y[3])
				|| (x[0] == y[2] && x[1] == y[3] && x[2] == y[0] && x[3] == y[1]);
	}

	@Override
	public int hashCode() {
		// Symmetric in the two cells.
		int a = 31 * x[0] + x[1], b = 31 * x[2] + x[3];
		// a·b + a + b does not change when a and b swap. Swapped pairs, which equals accepts,
		// therefore hash alike, even when the int arithmetic wraps.
		return a * b + a + b;
	}
}
