/*
 * Drives the hidden redundancy and self-motion-manifold windows of the shared model the way a user
 * would: it types into fields, toggles boxes, hands key presses to listeners, edits table cells
 * and dispatches mouse events at world points. It then checks the model's arrays against leg
 * lengths that legs computes independently. The model is built once per class and carries its
 * state from test to test, so the helpers home, walk1D and walk3D first set the pose, sample
 * count, step and redundancy degree that a check relies on. out captures what a job prints so that
 * messages can be asserted.
 */
package NorriLix;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.display.PlottingPanel;
import org.opensourcephysics.drawing2d.Element2D;
import org.opensourcephysics.drawing3d.Element;
import org.opensourcephysics.drawing3d.ElementSet;
import org.opensourcephysics.drawing3d.Transformation;

import PaMeLa.combinatorics;
import PaMeLa.kinematics_Stewart;

/** The jobs of the windows that start hidden (redundancy and self-motion-manifold tools), driven through their elements. */
class RedundancyWindowsTest extends ProgramTest {

	/**
	 * Unlike enter, this takes a plain text field and a string. Posting the action event fires the
	 * field's action listeners as Enter would.
	 */
	static void type(String field, String text) {
		JTextField f = el(field);
		f.setText(text);
		f.postActionEvent();
	}

	/**
	 * Clicks only when the state differs, so repeated calls with the same value leave the box as
	 * asked. A bare click would toggle it back.
	 */
	static void check(String box, boolean on) {
		if (((AbstractButton) el(box)).isSelected() != on) click(box);
	}

	/**
	 * The event goes straight to each registered key listener, bypassing focus, so it works with
	 * no window shown. Only KEY_PRESSED is sent, with zero modifiers and time.
	 */
	static void key(String panel, int code) {
		Component c = el(panel);
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : c.getKeyListeners()) l.keyPressed(e);
	}

	/**
	 * setValueAt on the JTable inside the array panel's viewport passes the string to the table
	 * model, as an edit of that cell does.
	 */
	static void cell(String array, int row, int column, int value) {
		((JTable) ((ArrayPanel) el(array)).getViewport().getView()).setValueAt(Integer.toString(value), row, column);
	}

	/** Lays the panel out and paints it once, as showing it would (ranges set, draggable elements listening). */
	static PlottingPanel shown(String panel) {
		// The size must be set before painting, and the image must match it: mouse converts world
		// to pixels with xToPix and yToPix, which use the scale this paint sets.
		PlottingPanel p = el(panel);
		p.setSize(400, 400);
		p.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
		return p;
	}

	/**
	 * Button 1 is held for press and drag, and its mask is cleared on release. dispatchEvent
	 * delivers the event on the calling thread before returning.
	 */
	static void mouse(PlottingPanel p, int id, double x, double y) {
		p.dispatchEvent(new MouseEvent(p, id, 0, id == MOUSE_RELEASED ? 0 : BUTTON1_DOWN_MASK, p.xToPix(x), p.yToPix(y), 1, false, BUTTON1));
	}

	/**
	 * A single drag event jumps straight to the target, and the release is sent at the same point.
	 */
	static void drag(String panel, double[] from, double[] to) {
		PlottingPanel p = shown(panel);
		mouse(p, MOUSE_PRESSED, from[0], from[1]);
		mouse(p, MOUSE_DRAGGED, to[0], to[1]);
		mouse(p, MOUSE_RELEASED, to[0], to[1]);
	}

	/**
	 * System.out is swapped for an autoflushing stream over a byte buffer. The finally restores
	 * the old stream even when the job throws, so a failed assertion inside it does not leave
	 * later output captured.
	 */
	static String out(Runnable job) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString();
	}

	static void assertInStroke(double[] l) {
		// The 1e-9 widening absorbs rounding for lengths that lie exactly at d_min or d_max.
		for (double v : l) assertTrue(v >= m.d_min - 1e-9 && v <= m.d_max + 1e-9, Arrays.toString(l));
	}

	/** Back to the start pose through the control window's pose fields (they run nothing). */
	static void home() {
		// Fields and values pair by index. The walks show that x, y and z come first: after a 0.01
		// step, x goes from -0.088 to -0.078 and z from 0.496 to 0.506. Gamma is not set here.
		double[] start = { -0.088, 0.004, 0.496, 0.288, -0.197 };
		String[] fields = { "campoNumerico37", "campoNumerico372", "campoNumerico373", "campoNumerico374", "campoNumerico375" };
		for (int i = 0; i < 5; i++) enter(fields[i], start[i]);
	}

	/** Redundancy degree 1, then the y-z plane's arrow key moves y to y0 + step and recomputes the 1D manifold. */
	static void walk1D(double y0, double step) {
		// campoNumerico9 sets the redundancy degree (see the clamping test), and campoNumerico52
		// sets the samples per axis. selector3 is walkSMM3D: it is turned off so the key
		// recomputes the 1D manifold.
		enter("campoNumerico9", 1);
		enter("campoNumerico52", 100);
		check("selector3", false);
		enter("campoNumerico5", step);
		// With campoNumerico11 at 2, a key moved the pose by half of campoNumerico5 (0.01 gives
		// 0.005, as in the workspace test). At 1, one press moves by exactly step.
		enter("campoNumerico11", 1);
		home();
		// home resets y, so y0 is entered after it. The right arrow then gives y0 + step, for
		// example 0.42 + 0.02 = 0.44.
		enter("campoNumerico372", y0);
		key("drawingPanel", KeyEvent.VK_RIGHT);
	}

	/** A step along x in the x-y plane with walkSMM3D on: the 3D manifold of a 13-sample grid, then one along z with matching. */
	static int[][][] walk3D() {
		home();
		// 13 samples per axis give the 13 x 13 x 13 voxel image.
		enter("campoNumerico52", 13);
		check("selector3", true);
		check("selector32", false);
		key("plano_xy", KeyEvent.VK_RIGHT);
		// These labels are taken while matching is off. The second step then keeps them as the
		// previous labels it matches against.
		int[][][] labels = m.clusterizado_3D;
		check("selector32", true);
		key("plano_xz", KeyEvent.VK_UP);
		return labels;
	}

	@Test
	void degreeOfRedundancyIsClampedAndPicksTheLegCombinations() {
		// 5 is clamped to 2 and -3 to 1. The combination table then has C(6,2) = 15 rows and
		// C(6,1) = 6 rows.
		enter("campoNumerico9", 5);
		assertEquals(2, m.dim_SMM);
		assertEquals(15, combinatorics.combinaciones_global.length);
		enter("campoNumerico9", -3);
		assertEquals(1, m.dim_SMM);
		assertEquals(6, combinatorics.combinaciones_global.length);
	}

	@Test
	void aPoseChangeRecomputesThe1DManifoldShownInJointSpace() {
		walk1D(0.42, 0.02);
		assertEquals(0.44, m.y, 1e-9);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		// Each manifold point is the pose with its own gamma, within the stroke; the projection takes ejes_proj
		assertTrue(m.SMM_6D.length > 100);
		// Per-axis bounds of the manifold, used to check that the drawn box is centred on them.
		double[] min = m.SMM_6D[0].clone(), max = m.SMM_6D[0].clone();
		for (int i = 0; i < m.SMM_6D.length; i++) {
			assertArrayEquals(legs(m.x, m.y, m.z, m.alpha, m.beta, m.gammas_V[i][0]), m.SMM_6D[i], 1e-9);
			assertInStroke(m.SMM_6D[i]);
			// The default projection takes legs 0, 1 and 2.
			assertArrayEquals(new double[] { m.SMM_6D[i][0], m.SMM_6D[i][1], m.SMM_6D[i][2] }, m.SMM_3D_proj[i]);
			for (int k = 0; k < 6; k++) {
				min[k] = Math.min(min[k], m.SMM_6D[i][k]);
				max[k] = Math.max(max[k], m.SMM_6D[i][k]);
			}
		}
		Element box = el("SMM_trigo");
		// The box's y is the middle of the axis-1 range.
		assertEquals((min[1] + max[1]) / 2, box.getY(), 1e-12);
		assertEquals(m.d_escalar[2], ((Element) el("particula3D")).getZ());
		// One label per component, at its first point
		assertEquals(2, m.nV);
		// Only the component labels are filled. The third entry is empty.
		assertEquals(List.of("0", "1", ""), Arrays.asList(m.etiquetas_SMM).subList(0, 3));
		assertEquals(m.SMM_6D[0][0], ((ElementSet) el("etiquetas")).getElement(0).getX());

		// The next step leaves one component: matched against the previous two, one has died
		String printed = out(() -> key("drawingPanel", KeyEvent.VK_RIGHT));
		// Only one component is left after the second step, and the barrier message is printed.
		assertEquals(1, m.nV);
		assertTrue(printed.contains("EXISTE BARRERA INTERNA"), printed);
	}

	@Test
	void jointSpaceLocalViewTranslucencyAndProjectionAxes() {
		walk1D(0.0, 0.01);
		double[] p = m.SMM_current_point;
		click("botonDosEstados2");
		// In the local view, the joint-space bounds sit at the current manifold point plus or
		// minus zoom_local. campoNumerico10 sets that zoom, so 0.05 puts jspace1_min at p[0] -
		// 0.05.
		assertTrue(m.vista_local);
		assertEquals(0, m._method_for_jointspace_MMT18_decorationType());
		assertEquals(p[1] + m.zoom_local, m.jspace2_max, 1e-12);
		enter("campoNumerico10", 0.05);
		assertEquals(p[0] - 0.05, m.jspace1_min, 1e-12);
		click("botonDosEstados2");
		// Leaving the local view restores the full range, which ends at d_max.
		assertFalse(m.vista_local);
		assertEquals(m.d_max, m.jspace3_max);

		click("botonDosEstados");
		// botonDosEstados toggles the manifold colour between alpha 100 and fully opaque 255.
		assertEquals(100, m.cor_SMM.getAlpha());
		click("botonDosEstados");
		assertEquals(255, m.cor_SMM.getAlpha());

		cell("panelMatriz", 0, 2, 5);
		// Cell (0, 2) picks the leg shown on the third axis: 5 shows the sixth leg.
		assertEquals(5, m.ejes_proj[2]);
		for (int i = 0; i < m.SMM_6D.length; i++) assertEquals(m.SMM_6D[i][5], m.SMM_3D_proj[i][2]);
		// Set back to 2 because later tests read the default projection from the shared model.
		cell("panelMatriz", 0, 2, 2);
	}

	@Test
	void choosingA1DManifoldPutsThePoseOnIt() {
		walk1D(0.0, 0.01);
		// Choosing manifold 0 moves the pose to its first point. The loop finds the first index
		// labelled 0.
		enter("campoNumerico12", 0);
		int i = 0;
		while (m.manifold_V.labels[i] != 0) i++;
		assertArrayEquals(m.SMM_6D[i], m.d_escalar, 1e-9);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
	}

	@Test
	void the2DManifoldWithItsProjectedMapComponentsAndTangentTriad() {
		enter("campoNumerico9", 2);
		// 21 samples per axis give a 21 x 21 (beta, gamma) image.
		enter("campoNumerico52", 21);
		check("selector3", false);
		enter("campoNumerico11", 1);
		home();
		key("drawingPanel", KeyEvent.VK_UP);
		// The dense manifold: each point is the pose with its own (beta, gamma)
		assertTrue(m.SMM_6D.length > 100);
		// Every 37th point is checked to keep the number of inverse-kinematics calls small.
		for (int i = 0; i < m.SMM_6D.length; i += 37) {
			assertArrayEquals(legs(m.x, m.y, m.z, m.alpha, m.beta_gamma[i][0], m.beta_gamma[i][1]), m.SMM_6D[i], 1e-9);
		}
		// The projected map: one lit cell of the 21 x 21 image per (beta, gamma) found, each in the stroke
		int lit = 0;
		for (int[] row : m.imagen2D) for (int v : row) lit += v;
		assertEquals(21, m.imagen2D.length);
		// One lit cell per found pair means that no two pairs share a cell.
		assertEquals(m.SMM_2D_betagamma.length, lit);
		for (double[] bg : m.SMM_2D_betagamma) assertInStroke(legs(m.x, m.y, m.z, m.alpha, bg[0], bg[1]));
		// The labels are non-negative exactly on the lit cells.
		for (int i = 0; i < 21; i++) for (int j = 0; j < 21; j++) assertEquals(m.imagen2D[i][j] == 1, m.clusterizado[i][j] >= 0);
		assertEquals((m.SMMprojectedBoundBox[0][0] + m.SMMprojectedBoundBox[1][0]) / 2, ((Element2D) el("forma4")).getX(), 1e-12);
		// The tangent triad is a rotation, drawn as the local frame's matrix
		double[][] r = ((Transformation) el("matriz3D")).getMatrix();
		assertArrayEquals(m.R_tangente[1], r[1]);
		// Sums over rows, so the column a and column b dot products must form the identity matrix.
		for (int a = 0; a < 3; a++) for (int b = 0; b < 3; b++) {
			assertEquals(a == b ? 1 : 0, r[0][a] * r[0][b] + r[1][a] * r[1][b] + r[2][a] * r[2][b], 1e-9);
		}
		// A 2D component lights its own cells
		enter("campoNumerico22", 0);
		// campoNumerico22 selects 2D component 0: the colour mask is 1 exactly where the label is
		// 0.
		for (int i = 0; i < 21; i++) for (int j = 0; j < 21; j++) assertEquals(m.clusterizado[i][j] == 0 ? 1 : 0, m.colored_2D_component[i][j]);
		// Choosing a manifold takes beta and gamma from it
		enter("campoNumerico12", 0);
		int i = 0;
		while (m.manifold_V.labels[i] != 0) i++;
		assertArrayEquals(m.SMM_6D[i], m.d_escalar, 1e-9);
		// Dragging the (beta, gamma) point moves the orientation
		drag("drawingPanel2", new double[] { m.beta, m.gamma }, new double[] { 0.1, -1.3 });
		assertEquals(0.1, m.beta, 0.02);
		assertEquals(-1.3, m.gamma, 0.02);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		// A component of more cells than the call stack has frames is labelled whole
		m.imagen2D = new int[200][200];
		for (int[] row : m.imagen2D) Arrays.fill(row, 1);
		m.cluster2DimageTests();
		for (int[] row : m.clusterizado) for (int v : row) assertEquals(0, v);
	}

	@Test
	void arrowKeysWalkThe3DManifoldAndMatchItsComponents() {
		enter("campoNumerico5", 0.01);
		enter("campoNumerico11", 1);
		int[][][] before = walk3D();
		// -0.088 + 0.01 = -0.078 along x, and then 0.496 + 0.01 = 0.506 along z.
		assertEquals(-0.078, m.x, 1e-12);
		assertEquals(0.506, m.z, 1e-12);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		// Every orientation kept at the new pose is within the stroke; one lit voxel of the 13^3 image each
		int lit = 0;
		for (int[][] plane : m.imagen3D) for (int[] row : plane) for (int v : row) lit += v;
		assertEquals(13, m.imagen3D.length);
		assertEquals(m.SMM_3D_alphabetagamma.length, lit);
		for (double[] abg : m.SMM_3D_alphabetagamma) assertInStroke(legs(m.x, m.y, m.z, abg[0], abg[1], abg[2]));
		// The previous step's labels are kept and matched: previous components in rows, current in columns
		assertTrue(Arrays.deepEquals(before, m.clusterizado_3D_previo));
		// Rows count the previous components and columns the current ones.
		assertEquals(m.num_clusters_3D_previo[0], m.matching3D.length);
		assertEquals(m.num_clusters_3D[0], m.matching3D[0].length);
		// Each previous component must match at least one current component.
		for (int[] row : m.matching3D) assertTrue(Arrays.stream(row).sum() > 0);
		// A component of more voxels than the call stack has frames is labelled whole
		int[][][] full = new int[32][32][32];
		for (int[][] plane : full) for (int[] row : plane) Arrays.fill(row, 1);
		int[] count = new int[1];
		for (int[][] plane : m.cluster3DimageTests(m.wrappable3D, m.radio_entero_3D, full, count)) for (int[] row : plane) for (int v : row) assertEquals(0, v);
		assertEquals(1, count[0]);
	}

	@Test
	void choosingCurrentAndPreviousComponentsByFieldTableAndPress() {
		walk3D();
		enter("current_component_ID", 0);
		// 13 samples over [-pi, pi] leave 12 intervals, so round((v + pi) / step) maps an angle
		// back to its voxel. For example, v = 0 gives index 6.
		double step = 2 * Math.PI / 12;
		for (double[] v : m.colored_3D_component) {
			assertEquals(0, m.clusterizado_3D[(int) Math.round((v[0] + Math.PI) / step)][(int) Math.round((v[1] + Math.PI) / step)][(int) Math
					.round((v[2] + Math.PI) / step)]);
		}
		double[] last = m.colored_3D_component[m.colored_3D_component.length - 1];
		// The pose takes the last point of the coloured component.
		assertArrayEquals(last, new double[] { m.alpha, m.beta, m.gamma });
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		enter("previous_component_ID", 0);
		// -999 marks an empty entry, so the previous component has been filled.
		assertNotEquals(-999, m.colored_3D_component_previous[0][0]);

		// Both fields are reset so the assertions can only pass if the cell edit set them.
		m.color_desired_3Dcomponent = m.color_desired_3Dcomponent_previous = -1;
		cell("panelMatriz4", 0, 0, 1);
		assertEquals(0, m.color_desired_3Dcomponent);
		assertEquals(0, m.color_desired_3Dcomponent_previous);
		// A press on the matching cells picks its cell and marks it until the release
		PlottingPanel cells = shown("panelDibujo4");
		int value = m.matching3D[0][0];
		m.color_desired_3Dcomponent = -1;
		// The press lands in the first cell: x is half a cell with one column per current
		// component, and y is half a cell with one row per previous component.
		mouse(cells, MOUSE_PRESSED, 0.5 / m.num_clusters_3D[0], 0.5 / m.num_clusters_3D_previo[0]);
		// The pressed cell holds 10 while the button is down. The release restores the saved
		// value.
		assertEquals(10, m.matching3D[0][0]);
		assertEquals(0, m.color_desired_3Dcomponent);
		mouse(cells, MOUSE_RELEASED, 0.01, 0.01);
		assertEquals(value, m.matching3D[0][0]);
	}

	@Test
	void saveButtonsWriteThePointClouds() throws Exception {
		// boton saves the 2D (beta, gamma) cloud and boton4 saves the 3D one, each to a fixed file
		// name.
		for (String[] job : new String[][] { { "boton", "gs_projection_2D.txt" }, { "boton4", "gs_projection_3D.txt" } }) {
			double[][] cloud = job[0].equals("boton") ? m.SMM_2D_betagamma : m.SMM_3D_alphabetagamma;
			click(job[0]);
			List<String> lines = Files.readAllLines(Path.of(job[1]));
			// The file is deleted before the assertions, so a failure leaves no file behind.
			Files.delete(Path.of(job[1]));
			assertEquals(cloud.length, lines.size());
			// One comma-separated line per point. The last line must parse back to the last point.
			assertArrayEquals(cloud[cloud.length - 1], Arrays.stream(lines.get(cloud.length - 1).split(",")).mapToDouble(Double::parseDouble).toArray());
		}
	}

	@Test
	void barrierButtonsPrintTheMpjCommandAndRunItOnlyOnMac() {
		for (String button : new String[] { "boton2", "boton22" }) {
			String[] printed = out(() -> click(button)).split("\n");
			String[] words = printed[0].trim().split(" ");
			assertEquals("mpjrun.sh", words[0]);
			assertEquals(Integer.toString(m.N_procesos), words[2]);
			// The 2D variant's command has one more word before the main class, which shifts the
			// class name from word 5 to word 6.
			int main = button.equals("boton2") ? 5 : 6;
			assertEquals(button.equals("boton2") ? "barreras_Stewart_multicore" : "barreras_Stewart_multicore_SMM2D", words[main]);
			// x, alpha, beta, the 12 joints, the stroke, 8 radii, the thickness, 4 limits and 7 settings
			assertEquals(61, words.length - main - 1);
			assertEquals(m.x, Double.parseDouble(words[main + 1]));
			assertEquals(m.coordenadas_S[5][2], Double.parseDouble(words[main + 39]));
			assertEquals(m.eje_reparto, Integer.parseInt(words[words.length - 1]));
			// The last line reports that the command was not run, and no script file was written.
			assertEquals("NO estas en mac.", printed[printed.length - 1].trim());
		}
		assertFalse(new File("script_SMMGS_1D.sh").exists());
	}

	@Test
	void barrierFilesLoadAndSaveUnderTheTypedNames() throws Exception {
		// boton3 loads barreras_<name>.txt and vectores_<name>.txt, with the name taken from
		// campoTexto. boton33 saves under the name typed in campoTexto2.
		Files.write(Path.of("barreras_v6in.txt"), List.of("0.1,0.2", "-0.3,0.4"));
		Files.write(Path.of("vectores_v6in.txt"), List.of("0.01,0.0", "0.0,-0.02"));
		try {
			type("campoTexto", "v6in");
			click("boton3");
			assertTrue(Arrays.deepEquals(new double[][] { { 0.1, 0.2 }, { -0.3, 0.4 } }, m.barreras));
			assertTrue(Arrays.deepEquals(new double[][] { { 0.01, 0 }, { 0, -0.02 } }, m.vectores));
			type("campoTexto2", "v6out");
			click("boton33");
			assertEquals(Files.readAllLines(Path.of("barreras_v6in.txt")), Files.readAllLines(Path.of("barreras_v6out.txt")));
			// The saved vectors come back in Double.toString form, so 0 is written as 0.0.
			assertEquals(List.of("0.01,0.0", "0.0,-0.02"), Files.readAllLines(Path.of("vectores_v6out.txt")));
			// A missing file is reported and leaves the barriers as they were
			type("campoTexto", "v6none");
			double[][] kept = m.barreras;
			assertTrue(out(() -> click("boton3")).contains("barreras_v6none.txt"));
			// assertSame requires the same array object, not only equal contents, so a failed load
			// replaces nothing.
			assertSame(kept, m.barreras);
			// So does a line that does not parse
			Files.write(Path.of("barreras_v6bad.txt"), List.of("0.5,0.6", "0.7,x"));
			Files.write(Path.of("vectores_v6bad.txt"), List.of("0.0,0.0", "0.0,0.0"));
			type("campoTexto", "v6bad");
			click("boton3");
			assertSame(kept, m.barreras);
		} finally {
			// Removes all six files, whichever assertion failed.
			for (String f : new String[] { "barreras_v6in.txt", "vectores_v6in.txt", "barreras_v6out.txt", "vectores_v6out.txt", "barreras_v6bad.txt", "vectores_v6bad.txt" }) {
				Files.deleteIfExists(Path.of(f));
			}
		}
	}

	@Test
	void draggingTheAlphaBetaPointDrawsE6AndTheDeterminantAgainstGamma() {
		drag("drawingPanel3", new double[] { 0, 0 }, new double[] { 0.5, -0.7 });
		assertEquals(0.5, m.alpha_fk_2D, 0.02);
		assertEquals(-0.7, m.beta_fk_2D, 0.02);
		double[][] coord = new double[12][];
		for (int i = 0; i < 6; i++) {
			coord[i] = m.coordenadas_U[i];
			coord[i + 6] = m.coordenadas_S[i];
		}
		// Uses legs 3 to 6 (indices 2 to 5) with 100 gamma samples, as the plots do.
		double[][] e6 = kinematics_Stewart.e6_at(m.alpha_fk_2D, m.beta_fk_2D, coord, Arrays.copyOfRange(m.d_escalar, 2, 6), 100);
		assertEquals(100, m.e6_vs_gamma.length);
		for (int i = 0; i < 100; i++) {
			// Each plot pairs column 0 of e6_at with column 2, and the determinant plot pairs it
			// with column 1.
			assertArrayEquals(new double[] { e6[i][0], e6[i][2] }, m.e6_vs_gamma[i]);
			assertArrayEquals(new double[] { e6[i][0], e6[i][1] }, m.det_vs_gamma[i]);
		}
	}

	@Test
	void reachableWorkspacePlanesMoveThePoseByKeysAndDrags() {
		check("selector3", false);
		enter("campoNumerico5", 0.01);
		enter("campoNumerico11", 2);
		double y = m.y, z = m.z;
		// With campoNumerico11 at 2, a key moves by half of 0.01. Up in plano_xy raises y, and
		// down in plano_xz lowers z.
		key("plano_xy", KeyEvent.VK_UP);
		assertEquals(y + 0.005, m.y, 1e-12);
		key("plano_xz", KeyEvent.VK_DOWN);
		assertEquals(z - 0.005, m.z, 1e-12);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		drag("plano_xy", new double[] { m.x, m.y }, new double[] { 0.02, -0.03 });
		assertEquals(0.02, m.x, 0.001);
		assertEquals(-0.03, m.y, 0.001);
		assertArrayEquals(legs(), m.d_escalar, 1e-12);
		// Set back to 1, the value the walks in the other tests assume.
		enter("campoNumerico11", 1);
	}

	@Test
	void pslocusSurfacesFollowTheNeighbourhoodThreshold() {
		enter("campoNumerico19", 0);
		click("btn_update_pslocus");
		assertTrue(m.surface_alphabetagamma_psloci.length > 1000);
		// With a threshold of 0, the unrefined list holds only the -999 marker row.
		assertTrue(Arrays.deepEquals(new double[][] { { -999, -999, -999 } }, m.abg_sin_refinar));
		enter("campoNumerico19", 0.1);
		click("btn_update_pslocus");
		assertTrue(m.abg_sin_refinar.length > 10);
		// Every unrefined angle lies in [-pi, pi].
		for (double[] abg : m.abg_sin_refinar) for (double v : abg) assertTrue(Math.abs(v) <= Math.PI + 1e-9);
	}
}
