package PaMeLa;

/**
 * Combinations of indices.
 */
public class combinatorics {

	/** The combinations the model currently works with (written by the model). */
	public static int[][] combinaciones_global;

	/** All k-subsets of 0..n-1, each once, in lexicographic order. */
	public static int[][] combinations(int n, int k) {
		// C(n, k), computed incrementally so that it stays exact.
		long count = 1;
		for (int i = 0; i < k; i++) {
			// Multiplying before dividing keeps each step exact, because a product of i+1
			// consecutive integers is divisible by (i+1)!. For C(5,2): 1·5/1 = 5, then 5·4/2 = 10.
			count = count * (n - i) / (i + 1);
		}
		int[][] out = new int[(int) count][];
		int[] c = new int[k];
		for (int i = 0; i < k; i++) {
			c[i] = i;
		}
		for (int row = 0; row < out.length; row++) {
			out[row] = c.clone();
			// Advance the rightmost index that can still move, then reset the ones after it.
			int i = k - 1;
			while (i >= 0 && c[i] == n - k + i) {
				i--;
			}
			// Only the last combination has no movable index, and it is reached on the final row.
			// k = 0 yields one empty row.
			if (i < 0) {
				break;
			}
			c[i]++;
			for (int j = i + 1; j < k; j++) {
				c[j] = c[j - 1] + 1;
			}
		}
		return out;
	}
}
