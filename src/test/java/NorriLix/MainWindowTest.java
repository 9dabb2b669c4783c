package NorriLix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.colos.ejs.library.control.swing.NumberField;
import org.colos.ejs.library.control.swing.Slider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.drawing2d.Trace2D;
import org.opensourcephysics.drawing3d.Element;

import PaMeLa.kinematics_Stewart;

/** The main window's jobs, driven through its elements as a user would. */
class MainWindowTest {

	static PaRoLa_GS model;

	@BeforeAll
	static void start() {
		PaRoLa_GS._sSwingView = false;
		model = new PaRoLa_GS();
	}

	@SuppressWarnings("unchecked")
	static <T> T element(String name) {
		return (T) model._view.getElement(name);
	}

	/** Types a value into a number field and presses Enter. */
	static void enter(String field, double value) {
		NumberField f = element(field);
		f.setText(Double.toString(value));
		f.postActionEvent();
	}

	/** The leg lengths of the model's pose, computed apart from the model. */
	static double[] legs() {
		double[][] geom = new double[12][];
		for (int i = 0; i < 6; i++) {
			geom[i] = model.coordenadas_U[i];
			geom[i + 6] = model.coordenadas_S[i];
		}
		double[][] d = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(model.x, model.y, model.z, model.alpha, model.beta, model.gamma), geom);
		double[] l = new double[6];
		for (int i = 0; i < 6; i++) l[i] = Math.sqrt(d[i][0] * d[i][0] + d[i][1] * d[i][1] + d[i][2] * d[i][2]);
		return l;
	}

	static double[] inputs() {
		return new double[] { model.d1, model.d2, model.d3, model.d4, model.d5, model.d6 };
	}

	@Test
	void startShowsTheMainWindowAloneAndNoSwingViewShowsNone() {
		String[] args = { "-_noSwingView" };
		PaRoLa_GS._common_initialization(args);
		PaRoLa_GS hidden = new PaRoLa_GS(args);
		assertFalse(hidden._view.main_window.isVisible());
		PaRoLa_GS._sSwingView = true;
		PaRoLa_GS shown = new PaRoLa_GS(new String[0]);
		PaRoLa_GS._sSwingView = false;
		assertTrue(shown._view.main_window.isVisible());
		assertEquals("Stewart platform", shown._view.main_window.getTitle());
		for (String name : shown._simulation.getWindowsList()) {
			if (!name.equals("main_window")) assertFalse(((Window) shown._view.getElement(name)).isVisible(), name);
		}
		// The robot stands at its default pose, its legs drawn to its joints
		Element platform = (Element) shown._view.getElement("plataforma");
		assertEquals(-0.088, platform.getX(), 1e-6);
		assertEquals(0.496, platform.getZ(), 1e-6);
		assertEquals(shown.coordenadas_U[2][0], ((Element) shown._view.getElement("d3")).getX(), 1e-12);

		// Closing the main window hides the windows its buttons open
		shown._view.help_Window.setVisible(true);
		shown._view.alphabetagamma_window.setVisible(true);
		shown._view.time_response_window.setVisible(true);
		shown._view.main_window.dispatchEvent(new WindowEvent(shown._view.main_window, WindowEvent.WINDOW_CLOSING));
		assertFalse(shown._view.help_Window.isVisible());
		assertFalse(shown._view.alphabetagamma_window.isVisible());
		assertFalse(shown._view.time_response_window.isVisible());
	}

	@Test
	void inverseKinematicsFollowsFieldsSlidersKeysAndTheEffectorHandle() {
		enter("current_x", 0.05);
		assertEquals(0.05, model.x);
		assertArrayEquals(legs(), model.d_escalar, 1e-12);
		assertArrayEquals(legs(), inputs(), 1e-12);
		assertEquals(0.05, ((Element) element("plataforma")).getX());
		// The constant-orientation workspace is redrawn in the plane of the new x
		assertTrue(model.COWS_boundary.length > 1);
		for (double[] row : model.COWS_boundary) assertEquals(0.05, row[0], 1e-12);

		Slider alpha = element("slider_alpha");
		alpha.setValueIsAdjusting(true);
		alpha.setValue(600);
		assertEquals(-Math.PI + 2 * Math.PI * 0.6, model.alpha, 1e-9);
		assertArrayEquals(legs(), model.d_escalar, 1e-12);
		alpha.setValueIsAdjusting(false);

		double y = model.y;
		KeyEvent right = new KeyEvent(model._view.robot_space, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : model._view.robot_space.getKeyListeners()) l.keyPressed(right);
		assertEquals(y + model.step_key, model.y, 1e-12);
		assertArrayEquals(legs(), model.d_escalar, 1e-12);

		// The effector handle's drag writes x, y, z, then its handler runs the inverse kinematics
		model.z = 0.45;
		model._method_for_P_dragAction();
		assertArrayEquals(legs(), inputs(), 1e-12);
		enter("current_alpha", 0.288);
	}

	@Test
	void collisionColourShowsOnlyWhenCollisionsAreNotOmitted() {
		double z = model.z;
		model.omit_collisions = true;
		enter("current_z", 0.3);
		assertEquals(java.awt.Color.WHITE, model.cor);
		model.omit_collisions = false;
		enter("current_z", 0.3);
		assertEquals(java.awt.Color.RED, model.cor);
		enter("current_z", 0.496);
		assertEquals(java.awt.Color.WHITE, model.cor);
		model.omit_collisions = true;
		enter("current_z", z);
	}

	@Test
	void forwardKinematicsMovesThePoseToTheNewLengths() {
		double[] before = { model.x, model.y, model.z };
		enter("current_rho1", model.d1 + 0.01);
		double[] wanted = inputs();
		assertArrayEquals(wanted, legs(), 1e-6);
		assertEquals(before[2], model.z, 0.05);

		Slider rho2 = element("slider_rho2");
		rho2.setValueIsAdjusting(true);
		rho2.setValue(rho2.getValue() - 5);
		rho2.setValueIsAdjusting(false);
		assertArrayEquals(inputs(), legs(), 1e-6);

		// Dragging joint B1 sets leg 1 to the joint's distance from U1; the release solves the FK
		double[] u = model.coordenadas_U[0];
		double length = model.d1 - 0.01;
		model.B1xdrag = u[0];
		model.B1ydrag = u[1];
		model.B1zdrag = u[2] + length;
		model._method_for_draggable_B1_dragAction();
		model._method_for_draggable_B1_releaseAction();
		assertEquals(length, legs()[0], 1e-6);

		// The current point on the input plane sets d1, d2 on release
		model.d2 = model.d2 + 0.01;
		model._method_for_d1d2_actual_releaseAction();
		assertArrayEquals(inputs(), legs(), 1e-6);
	}

	@Test
	void singularityLocusPointsHoldTheOtherFourLegs() {
		((JButton) element("btn_update_pslocus")).doClick();
		assertTrue(model.psloci_rho1rho2.length > 10);
		for (int i = 0; i < model.psloci_rho1rho2.length; i += 97) {
			double[] p = model.xyz_sin_refinar_psloci[i], abg = model.abg_sin_refinar[i];
			for (int leg = 2; leg < 6; leg++) {
				double l = Math.sqrt(kinematics_Stewart.compute_f_residual(p, abg[0], abg[1], abg[2], model.coordenadas_U[leg], model.coordenadas_S[leg], 0));
				assertEquals(model.d_escalar[leg], l, 0.02);
			}
		}
	}

	@Test
	void clearInputTracesEmptiesTheTrace() throws Exception {
		enter("current_rho1", model.d1 + 0.005);
		Field points = Trace2D.class.getDeclaredField("points");
		points.setAccessible(true);
		List<?> trace = (List<?>) points.get(element("input_trace"));
		assertFalse(trace.isEmpty());
		((JButton) element("boton_reset_traces2")).doClick();
		// The trace starts again from the current point
		assertEquals(1, trace.size());
	}

	@Test
	void geometryEditsMoveTheLegsAndTheWorkspace() {
		double[][] cows = model.COWS_boundary;
		enter("numBox_rhomax", 0.9);
		assertEquals(0.9, model.d_max);
		assertNotSame(cows, model.COWS_boundary);
		enter("numBox_rhomax", 1.0);

		ArrayPanel table = element("coordenadas_U_ai");
		double z = model.coordenadas_U[0][2];
		// Column 0 shows the row index, so z of U1 is column 3
		((JTable) table.getViewport().getView()).setValueAt("0.15", 0, 3);
		assertEquals(0.15, model.coordenadas_U[0][2]);
		assertArrayEquals(legs(), model.d_escalar, 1e-12);
		((JTable) table.getViewport().getView()).setValueAt(Double.toString(z), 0, 3);
	}
}
