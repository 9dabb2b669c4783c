package NorriLix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.swing.TwoStateButton;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.display.PlottingPanel;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The control run of the Dynamics tab: start, a target pressed on the input plane, the time plots, stop.
 * By name order, so the run comes before the edits that switch gravity on.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class DynamicsTest extends ProgramTest {

	/**
	 * Swing state is touched only on the event thread. An assertion failing inside comes back
	 * wrapped in InvocationTargetException and still fails the test.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@SuppressWarnings("unchecked")
	static List<double[]> trace(String name) {
		return (List<double[]>) get(el(name), "points");
	}

	@Test
	void controlRunFollowsATargetPressedOnTheInputPlane() throws Exception {
		TwoStateButton startStop = (TwoStateButton) el("botonDosEstados3");
		PlottingPanel plane = m._view.rho1rho2_plane;
		double[] start = new double[2], target = new double[2];
		edt(() -> {
			startStop.doClick();
			start[0] = m.d1;
			start[1] = m.d2;
			target[0] = m.d1 + 0.1;
			target[1] = m.d2 - 0.1;
			// Sizing and painting the panel once gives it the scale that xToPix and yToPix convert
			// with.
			plane.setSize(400, 400);
			plane.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
			plane.dispatchEvent(new MouseEvent(plane, MouseEvent.MOUSE_PRESSED, 0, 0, plane.xToPix(target[0]), plane.yToPix(target[1]), 1, false, MouseEvent.BUTTON1));
		});
		assertTrue(m.simulating_dynamics);
		// The target travels through whole pixels, so it comes back only to within 0.005.
		assertEquals(target[0], m.d1_desired, 0.005);
		assertEquals(target[1], m.d2_desired, 0.005);
		double[] time = new double[1];
		// Polls on the event thread until 0.8 s of simulated time, or 30 s of wall time.
		for (long end = System.currentTimeMillis() + 30000; time[0] < 0.8 && System.currentTimeMillis() < end; Thread.sleep(100)) edt(() -> time[0] = m.time);
		edt(() -> {
			startStop.doClick();
			assertFalse(m.simulating_dynamics);
			assertTrue(m.time >= 0.8);
			// The tolerance is 20% of the 0.1 step asked for, that is 0.02.
			assertEquals(m.d1_desired, m.d1, 0.2 * Math.abs(m.d1_desired - start[0]));
			assertEquals(m.d2_desired, m.d2, 0.2 * Math.abs(m.d2_desired - start[1]));
			// The plots filled from time 0, and their last points are the state now
			assertTrue(trace("rastro4").size() > 20);
			assertArrayEquals(new double[] { 0, start[0] }, trace("rastro4").get(0), 0.02);
			double[][] last = { { m.time, m.d1 }, { m.time, m.d1_desired }, { m.time, m.d2 }, { m.time, m.d2_desired }, { m.time, m.Fd1 }, { m.time, m.Fd2 } };
			String[] traces = { "rastro4", "rastro42", "rastro43", "rastro422", "rastro424", "rastro4242" };
			for (int i = 0; i < 6; i++) assertArrayEquals(last[i], trace(traces[i]).get(trace(traces[i]).size() - 1), 1e-12, traces[i]);
			// tau1 is the PID force on the error left
			assertEquals(m.Kp1 * (m.d1_desired - m.d1) + m.Ki1 * m.int_err_d1 - m.Kd1 * m.d1_d, m.Fd1, 1e-9);
		});
		// Once stopped, the model clock must not advance during the 300 ms wait.
		double stopped = m.time;
		Thread.sleep(300);
		edt(() -> {
			assertEquals(stopped, m.time);
			// A new run clears the plots: only its first point is left
			startStop.doClick();
			assertEquals(1, trace("rastro4").size());
			assertEquals(1, trace("rastro4242").size());
			// Stops the new run, so the next test starts with the simulation off.
			startStop.doClick();
		});
	}

	@Test
	void parametersEditedInTheTabReachTheModel() throws Exception {
		edt(() -> {
			// The asserts below give the model variable that each field writes.
			enter("field_M", 0.8);
			enter("field_M2", 9.8);
			enter("Iyx", 0.02);
			enter("campoNumerico3322", 5);
			JTable com = (JTable) ((ArrayPanel) el("array_CoM")).getViewport().getView();
			// Column 0 of the table shows the row index, so column 2 is entry 1 of row 0.
			com.setValueAt("0.03", 0, 2);
		});
		assertEquals(0.8, m.M);
		assertEquals(9.8, m.g);
		assertEquals(0.02, m.Ixy); // the matrix is symmetric
		assertEquals(5, m.Ki1);
		assertEquals(0.03, m.CoM[0][1]);
		assertEquals(0.03, m.yg);
	}
}
