package NorriLix;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;

import org.colos.ejs.library.control.swing.NumberField;
import org.junit.jupiter.api.BeforeAll;

import PaMeLa.kinematics_Stewart;

/** Builds the program as main does with -_noSwingView (no window shown), and drives its view's elements. */
abstract class ProgramTest {

	/**
	 * One model per test class, shared by its tests, so each test sees the state earlier ones
	 * left.
	 */
	static PaRoLa_GS m;

	@BeforeAll
	static void build() {
		// Set before construction so the build shows no window.
		PaRoLa_GS._sSwingView = false;
		m = new PaRoLa_GS();
	}

	/**
	 * The cast is unchecked: a wrong target type fails with ClassCastException where the result is
	 * assigned.
	 */
	@SuppressWarnings("unchecked")
	static <T> T el(String name) {
		return (T) m._view.getElement(name);
	}

	/** Types a value into a number field and presses Enter. */
	static void enter(String field, double value) {
		NumberField f = el(field);
		f.setText(Double.toString(value));
		// Fires the field's action listeners as Enter would.
		f.postActionEvent();
	}

	static void click(String button) {
		((AbstractButton) el(button)).doClick();
	}

	/** The leg lengths of a pose on the model's geometry, computed apart from the model. */
	static double[] legs(double x, double y, double z, double a, double b, double g) {
		double[][] geom = new double[12][];
		for (int i = 0; i < 6; i++) {
			geom[i] = m.coordenadas_U[i];
			geom[i + 6] = m.coordenadas_S[i];
		}
		double[][] d = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(x, y, z, a, b, g), geom);
		double[] l = new double[6];
		// Each leg length is the Euclidean norm of its leg vector.
		for (int i = 0; i < 6; i++) l[i] = Math.sqrt(d[i][0] * d[i][0] + d[i][1] * d[i][1] + d[i][2] * d[i][2]);
		return l;
	}

	/** The leg lengths of the model's pose. */
	static double[] legs() {
		return legs(m.x, m.y, m.z, m.alpha, m.beta, m.gamma);
	}

	/** A private field of a stand-in (what it draws is not otherwise readable). */
	static Object get(Object o, String name) {
		// Walks up the superclasses until one declares the field.
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) { // a superclass then
			} catch (IllegalAccessException e) {
				// A field that cannot be read fails the test.
				throw new AssertionError(e);
			}
		}
	}
}
