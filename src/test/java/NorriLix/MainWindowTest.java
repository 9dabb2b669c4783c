package NorriLix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.colos.ejs.library.control.swing.Slider;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.drawing3d.Element;

import PaMeLa.kinematics_Stewart;

/** The main window's jobs, driven through its elements as a user would. */
class MainWindowTest extends ProgramTest {

	static double[] inputs() {
		return new double[] { m.d1, m.d2, m.d3, m.d4, m.d5, m.d6 };
	}

	@Test
	void startShowsTheMainWindowAloneAndNoSwingViewShowsNone() {
		// With this flag the view is built but its main window stays hidden.
		String[] args = { "-_noSwingView" };
		PaRoLa_GS._common_initialization(args);
		PaRoLa_GS hidden = new PaRoLa_GS(args);
		assertFalse(hidden._view.main_window.isVisible());
		PaRoLa_GS._sSwingView = true;
		PaRoLa_GS shown = new PaRoLa_GS(new String[0]);
		// The static flag is reset so it does not leak into the other tests.
		PaRoLa_GS._sSwingView = false;
		assertTrue(shown._view.main_window.isVisible());
		assertEquals("Stewart platform", shown._view.main_window.getTitle());
		// Every window but the main one starts hidden.
		for (String name : shown._simulation.getWindowsList()) {
			if (!name.equals("main_window")) assertFalse(((Window) shown._view.getElement(name)).isVisible(), name);
		}
		// The robot stands at its default pose, its legs drawn to its joints
		Element platform = (Element) shown._view.getElement("plataforma");
		assertEquals(-0.088, platform.getX(), 1e-6);
		assertEquals(0.496, platform.getZ(), 1e-6);
		// Leg element d3 starts at joint U3, row 2 of coordenadas_U.
		assertEquals(shown.coordenadas_U[2][0], ((Element) shown._view.getElement("d3")).getX(), 1e-12);

		// Closing the main window hides the windows its buttons open
		shown._view.help_Window.setVisible(true);
		shown._view.alphabetagamma_window.setVisible(true);
		shown._view.time_response_window.setVisible(true);
		shown._view.main_window.dispatchEvent(new WindowEvent(shown._view.main_window, WindowEvent.WINDOW_CLOSING));
		assertFalse(shown._view.help_Window.isVisible());
		assertFalse(shown._view.alphabetagamma_window.isVisible());
		assertFalse(shown._view.time_response_window.isVisible());

		// getModelPane hands the main window's content to a host and shows no frame of its own
		PaRoLa_GS._sSwingView = true;
		// The frame that getModelPane creates must still hold the pane and must not be showing.
		JComponent pane = PaRoLa_GS.getModelPane(new String[0], new JFrame());
		// The static flag is reset so it does not leak into the other tests.
		PaRoLa_GS._sSwingView = false;
		assertTrue(pane.getComponentCount() > 0);
		assertTrue(Arrays.stream(Frame.getFrames())
				.anyMatch(f -> ((JFrame) f).getContentPane() == pane && f.getTitle().equals("Stewart platform") && !f.isShowing()));
	}

	@Test
	void inverseKinematicsFollowsFieldsSlidersKeysAndTheEffectorHandle() {
		enter("current_x", 0.05);
		assertEquals(0.05, m.x);
		// One edit updates both the stored lengths and the six inputs d1 to d6.
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		assertArrayEquals(legs(), inputs(), 1e-12);
		assertEquals(0.05, ((Element) el("plataforma")).getX());
		// The constant-orientation workspace is redrawn in the plane of the new x
		assertTrue(m.COWS_boundary.length > 1);
		// Every boundary point lies in the plane x = 0.05.
		for (double[] row : m.COWS_boundary) assertEquals(0.05, row[0], 1e-12);

		Slider alpha = el("slider_alpha");
		// While adjusting, slider 600 gives alpha = -π + 1.2π = 0.2π.
		alpha.setValueIsAdjusting(true);
		alpha.setValue(600);
		assertEquals(-Math.PI + 2 * Math.PI * 0.6, m.alpha, 1e-9);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		alpha.setValueIsAdjusting(false);

		double y = m.y;
		KeyEvent right = new KeyEvent(m._view.robot_space, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// Listeners are called directly, so keyboard focus is not needed.
		for (KeyListener l : m._view.robot_space.getKeyListeners()) l.keyPressed(right);
		assertEquals(y + m.step_key, m.y, 1e-12);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);

		// The effector handle's drag writes x, y, z, then its handler runs the inverse kinematics
		m.z = 0.45;
		m._method_for_P_dragAction();
		assertArrayEquals(legs(), inputs(), 1e-12);
		// Restores the orientation for the later tests.
		enter("current_alpha", 0.288);
	}

	@Test
	void collisionColourShowsOnlyWhenCollisionsAreNotOmitted() {
		double z = m.z;
		// While collisions are omitted, a colliding pose is still drawn white.
		m.omit_collisions = true;
		enter("current_z", 0.3);
		assertEquals(java.awt.Color.WHITE, m.cor);
		m.omit_collisions = false;
		enter("current_z", 0.3);
		assertEquals(java.awt.Color.RED, m.cor);
		// 0.496 is the default height, where there is no collision.
		enter("current_z", 0.496);
		assertEquals(java.awt.Color.WHITE, m.cor);
		m.omit_collisions = true;
		// Restores z and the omit flag for the later tests.
		enter("current_z", z);
	}

	@Test
	void forwardKinematicsMovesThePoseToTheNewLengths() {
		double[] before = { m.x, m.y, m.z };
		enter("current_rho1", m.d1 + 0.01);
		double[] wanted = inputs();
		assertArrayEquals(wanted, legs(), 1e-6);
		// Changing one leg by 0.01 should move z by less than 0.05.
		assertEquals(before[2], m.z, 0.05);

		Slider rho2 = el("slider_rho2");
		rho2.setValueIsAdjusting(true);
		rho2.setValue(rho2.getValue() - 5);
		rho2.setValueIsAdjusting(false);
		assertArrayEquals(inputs(), legs(), 1e-6);

		// Dragging joint B1 sets leg 1 to the joint's distance from U1; the release solves the FK
		double[] u = m.coordenadas_U[0];
		double length = m.d1 - 0.01;
		m.B1xdrag = u[0];
		m.B1ydrag = u[1];
		// Placing B1 straight above U1 makes its distance from U1 exactly length.
		m.B1zdrag = u[2] + length;
		m._method_for_draggable_B1_dragAction();
		m._method_for_draggable_B1_releaseAction();
		assertEquals(length, legs()[0], 1e-6);

		// The current point on the input plane sets d1, d2 on release
		m.d2 = m.d2 + 0.01;
		m._method_for_d1d2_actual_releaseAction();
		assertArrayEquals(inputs(), legs(), 1e-6);

		// F and its Jacobian J solve the six pose unknowns from the six lengths by Newton steps
		double[] pose = { m.x, m.y, m.z, m.alpha, m.beta, m.gamma }, t = { m.x + 0.01, m.y - 0.01, m.z + 0.02, m.alpha + 0.05, m.beta - 0.05, m.gamma + 0.05 };
		double[] lengths = legs();
		for (int k = 0; k < 20; k++) {
			double[] step = m.J(m.coordenadas_U, m.coordenadas_S, t, lengths).solve(m.F(m.coordenadas_U, m.coordenadas_S, t, lengths)).getColumnPackedCopy();
			for (int j = 0; j < 6; j++) t[j] -= step[j];
		}
		assertArrayEquals(pose, t, 1e-9);
	}

	@Test
	void singularityLocusPointsHoldTheOtherFourLegs() {
		((JButton) el("btn_update_pslocus")).doClick();
		// The sample step of 97 checks a spread of locus points, not all of them.
		assertTrue(m.psloci_rho1rho2.length > 10);
		for (int i = 0; i < m.psloci_rho1rho2.length; i += 97) {
			double[] p = m.xyz_sin_refinar_psloci[i], abg = m.abg_sin_refinar[i];
			// Legs 3 to 6, rows 2 to 5, are held along the locus. The square root of the residual
			// at length 0 is checked against each held length, to 0.02.
			for (int leg = 2; leg < 6; leg++) {
				double l = Math.sqrt(kinematics_Stewart.compute_f_residual(p, abg[0], abg[1], abg[2], m.coordenadas_U[leg], m.coordenadas_S[leg], 0));
				assertEquals(m.d_escalar[leg], l, 0.02);
			}
		}
	}

	@Test
	void clearInputTracesEmptiesTheTrace() {
		enter("current_rho1", m.d1 + 0.005);
		List<?> trace = (List<?>) get(el("input_trace"), "points");
		assertFalse(trace.isEmpty());
		((JButton) el("boton_reset_traces2")).doClick();
		// The trace starts again from the current point
		assertEquals(1, trace.size());
	}

	@Test
	void geometryEditsMoveTheLegsAndTheWorkspace() {
		double[][] cows = m.COWS_boundary;
		enter("numBox_rhomax", 0.9);
		assertEquals(0.9, m.d_max);
		// A new array shows the workspace was recomputed.
		assertNotSame(cows, m.COWS_boundary);
		// Restores the maximum length.
		enter("numBox_rhomax", 1.0);

		ArrayPanel table = el("coordenadas_U_ai");
		double z = m.coordenadas_U[0][2];
		// Column 0 shows the row index, so z of U1 is column 3
		((JTable) table.getViewport().getView()).setValueAt("0.15", 0, 3);
		// The new z of U1 reaches the model, and the legs follow it.
		assertEquals(0.15, m.coordenadas_U[0][2]);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		((JTable) table.getViewport().getView()).setValueAt(Double.toString(z), 0, 3);
	}
}
