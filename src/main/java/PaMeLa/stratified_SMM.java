package PaMeLa;

import java.util.ArrayList;

/**
 * Reports on the stratification of self-motion manifolds.
 */
public class stratified_SMM {

	/** Prints each matched pair as "U u -> V v", one a line. */
	public static void print_stratification_matching(ArrayList<par> matches) {
		for (par p : matches) {
			// u and v are component labels. One line is printed per pair, in list order.
			System.out.println("U " + p.u + " -> V " + p.v);
		}
	}
}
