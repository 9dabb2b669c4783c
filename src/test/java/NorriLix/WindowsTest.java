/*
 * Opens and drives the help, orientation-space and time-response windows of the shared model.
 * Swing work runs on the event thread through invokeAndWait. pixel paints the 3D panel once at 600
 * x 500 and then calls its private project method by reflection, turning an (alpha, beta, gamma)
 * point into a pixel. The mouse events built from that pixel land on the drawn element, and the
 * model's pose, markers and titles are checked afterwards.
 */
package NorriLix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.colos.ejs.library.control.swing.NumberField;
import org.opensourcephysics.display.PlottingPanel;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import org.opensourcephysics.drawing3d.Element;
import org.junit.jupiter.api.Test;

import PaMeLa.kinematics_Stewart;
import PaMeLa.matrix;

/** The (alpha, beta, gamma), help and time-response windows. */
class WindowsTest extends ProgramTest {

	/** Lays the panel out at 600 x 500 and paints it, then gives the pixel of a world point. */
	static int[] pixel(DrawingPanel3D panel, double... world) throws Exception {
		// Painting first sets up the projection for this size before project is called.
		panel.setSize(600, 500);
		panel.paint(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		Method project = DrawingPanel3D.class.getDeclaredMethod("project", double[].class);
		project.setAccessible(true);
		// The (Object) cast passes the array as the single argument of invoke, not as its varargs
		// array.
		double[] p = (double[]) project.invoke(panel, (Object) world);
		return new int[] { (int) Math.round(p[0]), (int) Math.round(p[1]) };
	}

	/**
	 * Unlike the helper in the redundancy tests, this sets no button-down mask.
	 */
	static void mouse(JComponent panel, int id, int[] p) {
		panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, p[0], p[1], 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void theThreeWindowsOpenFromTheirButtons() throws Exception {
		String[][] buttons = { { "boton_help", "help_Window" }, { "boton_show_abg_space", "alphabetagamma_window" }, { "boton42", "time_response_window" } };
		for (String[] b : buttons) {
			// Each window is hidden before its button is clicked.
			assertFalse(((JFrame) el(b[1])).isVisible());
			SwingUtilities.invokeAndWait(((AbstractButton) el(b[0]))::doClick);
			assertTrue(((JFrame) el(b[1])).isVisible(), b[1]);
		}
	}

	@Test
	void helpPictureFillsItsCanvas() throws Exception {
		PlottingPanel canvas = (PlottingPanel) el("panelDibujo6");
		BufferedImage image = new BufferedImage(1050, 850, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			canvas.setSize(1050, 850);
			canvas.setBackground(Color.BLACK);
			canvas.paint(image.getGraphics());
		});
		// The placeholder picture is white all over: it covers the black canvas corner to corner
		for (int[] p : new int[][] { { 2, 2 }, { 525, 425 }, { 1047, 847 } }) assertEquals(Color.WHITE.getRGB(), image.getRGB(p[0], p[1]));
	}

	@Test
	void pressOnAForwardSolutionTakesItsPose() throws Exception {
		DrawingPanel3D space = (DrawingPanel3D) el("alphabetagamma_space");
		int k = 1; // a solution other than the start pose
		double[] abg = m.soluciones_refinadas_centroides[k].clone(), xyz = m.soluciones_refinadas_centroides_xyz[k].clone();
		// The solution's z must differ from the current z by more than 0.1, so that taking its
		// pose can be seen.
		assertNotEquals(m.z, xyz[2], 0.1);
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) el("Forward")).doClick(); // the solutions show in forward mode only
			try {
				mouse(space, MouseEvent.MOUSE_PRESSED, pixel(space, abg));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// The release is at pixel (0, 0). Only the press picks the solution.
			mouse(space, MouseEvent.MOUSE_RELEASED, new int[2]);
		});
		assertEquals(k, m.clicked_sol);
		// The pose takes the centroid's x, y and z and its alpha, beta and gamma.
		assertArrayEquals(new double[] { xyz[0], xyz[1], xyz[2], abg[0], abg[1], abg[2] }, new double[] { m.x, m.y, m.z, m.alpha, m.beta, m.gamma });
		// The markers cross at the chosen solution; the border counts the solutions
		Element alphaclick = (Element) el("alphaclick"), gammaclick = (Element) el("gammaclick");
		// visible is private, so it is read by reflection.
		assertEquals(true, get(alphaclick, "visible"));
		assertArrayEquals(new double[] { abg[0], abg[1], abg[2] }, new double[] { alphaclick.getX(), alphaclick.getY(), gammaclick.getZ() });
		String title = ((TitledBorder) ((JComponent) el("alphabetagamma_pane")).getBorder()).getTitle();
		// The title carries the number of forward solutions between ": " and a space.
		assertTrue(title.contains(": " + m.N_sols_fk + " "), title);
	}

	@Test
	void draggingTheOrientationHandleMovesThePlatform() throws Exception {
		DrawingPanel3D space = (DrawingPanel3D) el("alphabetagamma_space");
		Element handle = (Element) el("current_abg");
		double alpha = m.alpha, gamma = m.gamma;
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) el("Inverse")).doClick(); // in forward mode the solutions lie over the handle
			try {
				int[] p = pixel(space, m.alpha, m.beta, m.gamma);
				mouse(space, MouseEvent.MOUSE_PRESSED, p);
				// A 15-pixel right and 10-pixel up drag must move both alpha and gamma by more
				// than 0.01, and the handle follows the pose exactly.
				mouse(space, MouseEvent.MOUSE_DRAGGED, new int[] { p[0] + 15, p[1] - 10 });
				mouse(space, MouseEvent.MOUSE_RELEASED, new int[] { p[0] + 15, p[1] - 10 });
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertNotEquals(alpha, m.alpha, 0.01);
		assertNotEquals(gamma, m.gamma, 0.01);
		assertArrayEquals(new double[] { handle.getX(), handle.getY(), handle.getZ() }, new double[] { m.alpha, m.beta, m.gamma }, 1e-12);
		// The legs take the lengths of the new pose
		double[][] geom = new double[12][];
		for (int i = 0; i < 6; i++) {
			geom[i] = m.coordenadas_U[i];
			geom[i + 6] = m.coordenadas_S[i];
		}
		double[][] legs = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(m.x, m.y, m.z, m.alpha, m.beta, m.gamma), geom);
		// d1 and d6 must equal the norms of the first and last leg vectors.
		assertArrayEquals(new double[] { matrix.norm2(legs[0]), matrix.norm2(legs[5]) }, new double[] { m.d1, m.d6 }, 1e-12);
	}

	@Test
	void timePlotsSlideOverTheHorizonWithTheirLimits() throws Exception {
		PlottingPanel rho1 = (PlottingPanel) el("panelConEjes"), tau2 = (PlottingPanel) el("panelConEjes32");
		SwingUtilities.invokeAndWait(() -> {
			m.time = 10;
			NumberField min = (NumberField) el("campoNumerico122");
			// campoNumerico122 sets d1_min. selector322222 turns on automatic scaling for the tau2
			// plot.
			min.setText("0.4");
			min.postActionEvent();
			((AbstractButton) el("selector322222")).doClick();
		});
		assertEquals(0.4, m.d1_min);
		assertTrue(m.auto_tau2_graph);
		// rho1's x range is the window from time - horizon to time (10 here), and its y range is
		// fixed at d1_min to d1_max because autoscaleY is off.
		assertArrayEquals(new double[] { 10 - m.horizon, 10, 0.4, m.d1_max }, new double[] { (double) get(rho1, "pxmin"), (double) get(rho1, "pxmax"),
				(double) get(rho1, "pymin"), (double) get(rho1, "pymax") });
		assertEquals(false, get(rho1, "autoscaleY"));
		assertEquals(true, get(tau2, "autoscaleY"));
		// Each title shows the current value after the plot name.
		assertEquals("rho1: " + m.d1, get(rho1, "title"));
		assertEquals("tau2: " + m.Fd2, get(tau2, "title"));
	}
}
