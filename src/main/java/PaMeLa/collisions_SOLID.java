package PaMeLa;

/**
 * Bridge to the native SOLID collision library. Until inicializar has loaded it, collisions
 * answers the native test with "not loaded" and its callers fall back to the cuboid test.
 */
public class collisions_SOLID {

	/**
	 * This is set only after a successful load and never cleared.
	 */
	static boolean loaded = false;

	/** Loads the native library by name (System.loadLibrary); a failure is printed. */
	public static void inicializar(String name) {
		try {
			System.loadLibrary(name);
			loaded = true;
		} catch (UnsatisfiedLinkError | SecurityException e) {
			System.out.println("Native library " + name + " not loaded: " + e.getMessage());
		}
	}

	/**
	 * Cylinders given by their axis end points p, q and radii: 1 when they collide, 0 when free.
	 * Implemented by the native library.
	 */
	public static native int cylinders_collide(double[] p1, double[] q1, double[] p2, double[] q2, double r1, double r2);
}
