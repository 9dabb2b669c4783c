package NorriLix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.NumberField;
import org.colos.ejs.library.control.swing.Slider;
import org.colos.ejs.library.control.swing.TwoStateButton;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.display.PlottingPanel;
import org.opensourcephysics.drawing2d.Element2D;
import org.opensourcephysics.drawing2d.Points2D;
import org.opensourcephysics.drawing2d.Shape2D;
import org.opensourcephysics.drawing2d.Text2D;
import org.opensourcephysics.drawing2d.Trace2D;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import org.opensourcephysics.drawing3d.Element;
import org.opensourcephysics.drawing3d.ElementArrow;
import org.opensourcephysics.drawing3d.ElementBox;
import org.opensourcephysics.drawing3d.ElementCylinder;
import org.opensourcephysics.drawing3d.ElementPoints;
import org.opensourcephysics.drawing3d.ElementSet;
import org.opensourcephysics.drawing3d.ElementSphere;
import org.opensourcephysics.drawing3d.ElementText;
import org.opensourcephysics.drawing3d.Group;
import org.opensourcephysics.drawing3d.Transformation;

/**
 * The view of the simulation: every element of the EJS view, built under its name. update()
 * pushes the model's variables and its _method_for_ values into the elements. A user edit writes
 * the model variable, runs the element's handler, then the simulation's update().
 */
public class PaRoLa_GSView extends EjsControl implements View {

	private final PaRoLa_GSSimulation _simulation;
	private final PaRoLa_GS _model;
	// What update() pushes into the elements, in the order the elements were built.
	private final List<Runnable> __bindings = new ArrayList<Runnable>();
	// Panels repainted after each update.
	private final List<JComponent> __panels = new ArrayList<JComponent>();

	// Elements that the model or the simulation reach directly
	public JFrame main_window, help_Window, alphabetagamma_window, time_response_window;
	public DrawingPanel3D robot_space;
	public PlottingPanel rho1rho2_plane, panelDibujo4;
	public ArrayPanel panelMatriz4;
	public ElementSet soluciones_centroides;
	public JButton boton32;

	public PaRoLa_GSView(PaRoLa_GSSimulation simulation, String viewName, java.awt.Frame parent) {
		_simulation = simulation;
		_model = (PaRoLa_GS) simulation.getModel();
		createMainWindow();
		createHelpWindow();
		createAlphaBetaGammaWindow();
		createTimeResponseWindow();
		for (String name : simulation.getWindowsList()) {
			if (getElement(name) == null) addWindow(name, false);
		}
	}

	/**
	 * Pushes the model into every element. The model raises clear_input_trace or clear_time_plots
	 * around a single call, so the traces are cleared here and nowhere else.
	 */
	public void update() {
		for (Runnable binding : __bindings) binding.run();
		for (JComponent panel : __panels) panel.repaint();
	}

	// ----------------- Building helpers

	/** Registers what update() pushes into an element. */
	private void bind(Runnable binding) {
		__bindings.add(binding);
	}

	/** A user action: the element's write into the model, its handler, then a simulation update. */
	private Runnable act(Runnable write, Runnable handler) {
		return () -> {
			if (write != null) write.run();
			if (handler != null) handler.run();
			_simulation.update();
		};
	}

	private <T extends JComponent> T component(String name, Container parent, T component) {
		add(name, component);
		if (parent != null) parent.add(component);
		return component;
	}

	private JPanel panel(String name, Container parent, java.awt.LayoutManager layout) {
		return component(name, parent, new JPanel(layout));
	}

	private JLabel label(String name, Container parent) {
		return component(name, parent, new JLabel());
	}

	private JButton button(String name, Container parent, Runnable handler) {
		JButton button = component(name, parent, new JButton());
		button.addActionListener(e -> act(null, handler).run());
		return button;
	}

	/** A number field showing value; an Enter writes edit (when given) and runs the handler. */
	private NumberField number(String name, Container parent, DoubleSupplier value, DoubleConsumer edit, Runnable handler) {
		NumberField field = component(name, parent, new NumberField());
		field.setEditable(edit != null);
		bind(() -> field.setValue(value.getAsDouble()));
		if (edit != null) field.setAction(act(() -> edit.accept(field.getValue()), handler));
		return field;
	}

	private Slider slider(String name, Container parent, DoubleSupplier min, DoubleSupplier max, DoubleSupplier value,
			DoubleConsumer edit, Runnable dragHandler, Runnable handler) {
		Slider slider = component(name, parent, new Slider());
		bind(() -> {
			slider.setMinimum(min.getAsDouble());
			slider.setMaximum(max.getAsDouble());
			slider.setValue(value.getAsDouble());
		});
		slider.setDragAction(act(() -> edit.accept(slider.getDoubleValue()), dragHandler));
		slider.setAction(act(() -> edit.accept(slider.getDoubleValue()), handler));
		return slider;
	}

	private JCheckBox check(String name, Container parent, BooleanSupplier value, Consumer<Boolean> edit) {
		JCheckBox box = component(name, parent, new JCheckBox());
		bind(() -> box.setSelected(value.getAsBoolean()));
		box.addActionListener(e -> act(() -> edit.accept(box.isSelected()), null).run());
		return box;
	}

	/** A table over the array that data gives, edited in place; an edit runs the handler. */
	private ArrayPanel array(String name, Container parent, Supplier<Object> data, Runnable handler) {
		ArrayPanel table = component(name, parent, new ArrayPanel());
		bind(() -> {
			table.setData(data.get());
			table.refresh();
		});
		table.setAction(act(null, handler));
		return table;
	}

	private PlottingPanel plot(String name, Container parent, boolean axes) {
		PlottingPanel plot = component(name, parent, new PlottingPanel(axes));
		__panels.add(plot);
		return plot;
	}

	private <T extends Element2D> T element(String name, PlottingPanel parent, T element) {
		parent.addDrawable(add(name, element));
		return element;
	}

	private DrawingPanel3D panel3D(String name, Container parent) {
		DrawingPanel3D panel = component(name, parent, new DrawingPanel3D());
		__panels.add(panel);
		return panel;
	}

	private <T extends Element> T element(String name, Object parent, T element) {
		add(name, element);
		if (parent instanceof Group group) group.add(element);
		else ((DrawingPanel3D) parent).addElement(element);
		return element;
	}

	private Transformation transformation(String name, Group group) {
		Transformation transformation = add(name, new Transformation());
		group.addTransformation(transformation);
		return transformation;
	}

	/** A sphere the user drags: drag writes the position through edit, then the handlers run. */
	private ElementSphere handle(String name, Object parent, Consumer<Element> edit,
			Runnable dragHandler, Runnable releaseHandler) {
		ElementSphere sphere = element(name, parent, new ElementSphere());
		sphere.setDraggable(true);
		sphere.setDragAction(act(() -> edit.accept(sphere), dragHandler));
		sphere.setReleaseAction(act(() -> edit.accept(sphere), releaseHandler));
		return sphere;
	}

	/** Adds (x, y) to a trace, cleared first when clear is true. */
	private static void trace(Trace2D trace, boolean clear, double x, double y) {
		if (clear) trace.clear();
		else trace.addPoint(x, y);
	}

	// ----------------- main_window

	private void createMainWindow() {
		main_window = addWindow("main_window", true);
		main_window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		main_window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				_model._method_for_main_window_onClosing();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// The program ends with its main window: the other windows go too.
				_simulation.setEnded();
				for (String name : _simulation.getWindowsList()) ((Window) getElement(name)).dispose();
			}
		});
		Container content = main_window.getContentPane();
		JPanel columns = new JPanel(new GridLayout(1, 3));
		content.add(columns, BorderLayout.CENTER);
		createRobotPanel(columns);
		createInputPlane(columns);
		createControlPanel(columns);
	}

	private void createRobotPanel(Container parent) {
		JPanel panel_robot = panel("panel_robot", parent, new BorderLayout());
		bind(() -> panel_robot.setBorder(BorderFactory.createTitledBorder(_model.message_mechanism)));
		robot_space = panel3D("robot_space", panel_robot);
		bind(() -> robot_space.setPreferredMinMax(_model._method_for_robot_space_minimumX(), _model._method_for_robot_space_maximumX(),
				_model._method_for_robot_space_minimumY(), _model._method_for_robot_space_maximumY(),
				_model._method_for_robot_space_minimumZ(), _model._method_for_robot_space_maximumZ()));
		robot_space.setKeyAction(act(null, _model::_method_for_robot_space_keyAction));

		// The fixed base, in the world frame
		Group base = element("base", robot_space, new Group());
		for (int i = 0; i < 6; i++) {
			ElementText label = element("U" + (i + 1), base, new ElementText());
			label.setText("U" + (i + 1));
			int leg = i;
			bind(() -> label.setXYZ(_model.coordenadas_U[leg][0], _model.coordenadas_U[leg][1], _model.coordenadas_U[leg][2]));
		}
		ElementCylinder plataforma_fija = element("plataforma_fija", base, new ElementCylinder());
		ElementBox min_cuboid_base = element("min_cuboid_base", base, new ElementBox());
		min_cuboid_base.setColor(Color.LIGHT_GRAY);
		bind(() -> {
			plataforma_fija.setColor(_model.cor);
			plataforma_fija.setSizeXYZ(_model._method_for_plataforma_fija_sizeX(), _model._method_for_plataforma_fija_sizeY(), _model.espesor_plataformas);
			min_cuboid_base.setSizeXYZ(_model._method_for_min_cuboid_base_sizeX(), _model._method_for_min_cuboid_base_sizeY(), _model.espesor_plataformas);
		});
		axes(base, "flecha3D4", "flecha3D22", "flecha3D32", 0.3);
		ElementPoints qus = element("Qus", base, new ElementPoints());
		ElementPoints pes = element("Pes", base, new ElementPoints());
		ElementPoints cows = element("COWS_boundary", base, new ElementPoints());
		ElementPoints cowsFilled = element("COWS_filled", base, new ElementPoints());
		cows.setColor(Color.MAGENTA);
		cowsFilled.setColor(Color.PINK);
		ElementSet uJoints = element("U_joints", base, new ElementSet(ElementSphere::new));
		ElementSet uConnectors = element("conectores_U", base, new ElementSet(ElementCylinder::new));
		uJoints.setColor(Color.DARK_GRAY);
		uConnectors.setColor(Color.GRAY);
		bind(() -> {
			qus.setData(_model.Qus);
			pes.setData(_model.Pes);
			cows.setData(_model.COWS_boundary);
			cowsFilled.setData(_model.filled_COWS);
			cowsFilled.setVisible(_model.compute_filled_COWS);
			double diameter = 2 * _model._method_for_U_joints_radius();
			uJoints.setPositions(_model.coordenadas_U);
			uJoints.setSizes(new double[][] { { diameter, diameter, diameter } });
			uJoints.setVisible(_model.show_US_joints_spheres);
			uConnectors.setPositions(_model.conectores_U_position);
			uConnectors.setSizes(_model.conectores_U_size);
		});

		// The moving platform: at (x, y, z), rotated by R = Rx(alpha)·Ry(beta)·Rz(gamma)
		Group plataforma = element("plataforma", robot_space, new Group());
		Transformation rotZ = add("rotacionZ3D", new Transformation());
		Transformation rotY = add("rotacionY3D", new Transformation());
		Transformation rotX = add("rotacionX3D", new Transformation());
		plataforma.addTransformation(rotX);
		plataforma.addTransformation(rotY);
		plataforma.addTransformation(rotZ);
		bind(() -> {
			plataforma.setXYZ(_model.x, _model.y, _model.z);
			rotX.setMatrix(PaMeLa.matrix.rot_x(_model.alpha).getArray());
			rotY.setMatrix(PaMeLa.matrix.rot_y(_model.beta).getArray());
			rotZ.setMatrix(PaMeLa.matrix.rot_z(_model.gamma).getArray());
		});
		axes(plataforma, "flecha3D", "flecha3D2", "flecha3D3", 0.2);
		for (int i = 0; i < 6; i++) {
			ElementText label = element("S" + (i + 1), plataforma, new ElementText());
			label.setText("S" + (i + 1));
			int leg = i;
			bind(() -> label.setXYZ(_model.coordenadas_S[leg][0], _model.coordenadas_S[leg][1], _model.coordenadas_S[leg][2]));
		}
		ElementCylinder efector_final = element("efector_final", plataforma, new ElementCylinder());
		ElementBox min_cuboid_efector = element("min_cuboid_efector", plataforma, new ElementBox());
		min_cuboid_efector.setColor(Color.LIGHT_GRAY);
		ElementSet sJoints = element("S_joints", plataforma, new ElementSet(ElementSphere::new));
		ElementSet sConnectors = element("conectores_S", plataforma, new ElementSet(ElementCylinder::new));
		sJoints.setColor(Color.DARK_GRAY);
		sConnectors.setColor(Color.GRAY);
		bind(() -> {
			efector_final.setColor(_model.cor);
			efector_final.setSizeXYZ(_model._method_for_efector_final_sizeX(), _model._method_for_efector_final_sizeY(), _model.espesor_plataformas);
			min_cuboid_efector.setSizeXYZ(_model._method_for_min_cuboid_efector_sizeX(), _model._method_for_min_cuboid_efector_sizeY(), _model.espesor_plataformas);
			double diameter = 2 * _model._method_for_S_joints_radius();
			sJoints.setPositions(_model.coordenadas_S);
			sJoints.setSizes(new double[][] { { diameter, diameter, diameter } });
			sJoints.setVisible(_model.show_US_joints_spheres);
			sConnectors.setPositions(_model.conectores_S_position);
			sConnectors.setSizes(_model.conectores_S_size);
		});

		// The leg vectors d_i, from a_i
		Group vectores = element("vectores_actuadores", robot_space, new Group());
		legArrow(vectores, "d1", _model::_method_for_d1_x, _model::_method_for_d1_y, _model::_method_for_d1_z,
				_model::_method_for_d1_sizeX, _model::_method_for_d1_sizeY, _model::_method_for_d1_sizeZ);
		legArrow(vectores, "d2", _model::_method_for_d2_x, _model::_method_for_d2_y, _model::_method_for_d2_z,
				_model::_method_for_d2_sizeX, _model::_method_for_d2_sizeY, _model::_method_for_d2_sizeZ);
		legArrow(vectores, "d3", _model::_method_for_d3_x, _model::_method_for_d3_y, _model::_method_for_d3_z,
				_model::_method_for_d3_sizeX, _model::_method_for_d3_sizeY, _model::_method_for_d3_sizeZ);
		legArrow(vectores, "d4", _model::_method_for_d4_x, _model::_method_for_d4_y, _model::_method_for_d4_z,
				_model::_method_for_d4_sizeX, _model::_method_for_d4_sizeY, _model::_method_for_d4_sizeZ);
		legArrow(vectores, "d5", _model::_method_for_d5_x, _model::_method_for_d5_y, _model::_method_for_d5_z,
				_model::_method_for_d5_sizeX, _model::_method_for_d5_sizeY, _model::_method_for_d5_sizeZ);
		legArrow(vectores, "d6", _model::_method_for_d6_x, _model::_method_for_d6_y, _model::_method_for_d6_z,
				_model::_method_for_d6_sizeX, _model::_method_for_d6_sizeY, _model::_method_for_d6_sizeZ);

		// The leg cylinders: each in a frame at a_i whose local z runs along the leg
		Group cilindros = element("cilindros_actuadores", robot_space, new Group());
		Group cil_1 = legCylinder(cilindros, 1, _model::_method_for_cil_1_x, _model::_method_for_cil_1_y, _model::_method_for_cil_1_z,
				_model::_method_for_R_cil_1_matrix, _model::_method_for_cil_solid_1_z, _model::_method_for_cil_solid_1_sizeX,
				_model::_method_for_cil_solid_1_sizeY, _model::_method_for_cil_solid_1_sizeZ, _model::_method_for_min_cuboid_d1_z,
				_model::_method_for_min_cuboid_d1_sizeX, _model::_method_for_min_cuboid_d1_sizeY, _model::_method_for_min_cuboid_d1_sizeZ);
		axes(cil_1, "x_cil_1", "y_cil_1", "z_cil_1", 0.1);
		legCylinder(cilindros, 2, _model::_method_for_cil_2_x, _model::_method_for_cil_2_y, _model::_method_for_cil_2_z,
				_model::_method_for_R_cil_2_matrix, _model::_method_for_cil_solid_2_z, _model::_method_for_cil_solid_2_sizeX,
				_model::_method_for_cil_solid_2_sizeY, _model::_method_for_cil_solid_2_sizeZ, _model::_method_for_min_cuboid_d2_z,
				_model::_method_for_min_cuboid_d2_sizeX, _model::_method_for_min_cuboid_d2_sizeY, _model::_method_for_min_cuboid_d2_sizeZ);
		legCylinder(cilindros, 3, _model::_method_for_cil_3_x, _model::_method_for_cil_3_y, _model::_method_for_cil_3_z,
				_model::_method_for_R_cil_3_matrix, _model::_method_for_cil_solid_3_z, _model::_method_for_cil_solid_3_sizeX,
				_model::_method_for_cil_solid_3_sizeY, _model::_method_for_cil_solid_3_sizeZ, _model::_method_for_min_cuboid_d3_z,
				_model::_method_for_min_cuboid_d3_sizeX, _model::_method_for_min_cuboid_d3_sizeY, _model::_method_for_min_cuboid_d3_sizeZ);
		legCylinder(cilindros, 4, _model::_method_for_cil_4_x, _model::_method_for_cil_4_y, _model::_method_for_cil_4_z,
				_model::_method_for_R_cil_4_matrix, _model::_method_for_cil_solid_4_z, _model::_method_for_cil_solid_4_sizeX,
				_model::_method_for_cil_solid_4_sizeY, _model::_method_for_cil_solid_4_sizeZ, _model::_method_for_min_cuboid_d4_z,
				_model::_method_for_min_cuboid_d4_sizeX, _model::_method_for_min_cuboid_d4_sizeY, _model::_method_for_min_cuboid_d4_sizeZ);
		legCylinder(cilindros, 5, _model::_method_for_cil_5_x, _model::_method_for_cil_5_y, _model::_method_for_cil_5_z,
				_model::_method_for_R_cil_5_matrix, _model::_method_for_cil_solid_5_z, _model::_method_for_cil_solid_5_sizeX,
				_model::_method_for_cil_solid_5_sizeY, _model::_method_for_cil_solid_5_sizeZ, _model::_method_for_min_cuboid_d5_z,
				_model::_method_for_min_cuboid_d5_sizeX, _model::_method_for_min_cuboid_d5_sizeY, _model::_method_for_min_cuboid_d5_sizeZ);
		legCylinder(cilindros, 6, _model::_method_for_cil_6_x, _model::_method_for_cil_6_y, _model::_method_for_cil_6_z,
				_model::_method_for_R_cil_6_matrix, _model::_method_for_cil_solid_6_z, _model::_method_for_cil_solid_6_sizeX,
				_model::_method_for_cil_solid_6_sizeY, _model::_method_for_cil_solid_6_sizeZ, _model::_method_for_min_cuboid_d6_z,
				_model::_method_for_min_cuboid_d6_sizeX, _model::_method_for_min_cuboid_d6_sizeY, _model::_method_for_min_cuboid_d6_sizeZ);

		// The end effector: dragging it runs the inverse kinematics
		ElementSphere p = handle("P", robot_space, e -> {
			_model.x = e.getX();
			_model.y = e.getY();
			_model.z = e.getZ();
		}, _model::_method_for_P_dragAction, _model::_method_for_P_releaseAction);
		bind(() -> {
			p.setXYZ(_model.x, _model.y, _model.z);
			p.setSizeXYZ(0.06, 0.06, 0.06);
			p.setColor(_model.color_dragOnIk);
		});
		// The y-z workspace box at the current x
		ElementBox limits = element("limits_WS", robot_space, new ElementBox());
		limits.setColor(Color.ORANGE);
		bind(() -> {
			limits.setXYZ(_model.x, _model._method_for_limits_WS_y(), _model._method_for_limits_WS_z());
			limits.setSizeXYZ(0, _model._method_for_limits_WS_sizeY(), _model._method_for_limits_WS_sizeZ());
		});
		// The joints B1..B6: dragging one sets its leg length, releasing it runs the forward kinematics
		handle("draggable_B1", robot_space, e -> { _model.B1xdrag = e.getX(); _model.B1ydrag = e.getY(); _model.B1zdrag = e.getZ(); },
				_model::_method_for_draggable_B1_dragAction, _model::_method_for_draggable_B1_releaseAction);
		handle("draggable_B2", robot_space, e -> { _model.B2xdrag = e.getX(); _model.B2ydrag = e.getY(); _model.B2zdrag = e.getZ(); },
				_model::_method_for_draggable_B2_dragAction, _model::_method_for_draggable_B2_releaseAction);
		handle("draggable_B3", robot_space, e -> { _model.B3xdrag = e.getX(); _model.B3ydrag = e.getY(); _model.B3zdrag = e.getZ(); },
				_model::_method_for_draggable_B3_dragAction, _model::_method_for_draggable_B3_releaseAction);
		handle("draggable_B4", robot_space, e -> { _model.B4xdrag = e.getX(); _model.B4ydrag = e.getY(); _model.B4zdrag = e.getZ(); },
				_model::_method_for_draggable_B4_dragAction, _model::_method_for_draggable_B4_releaseAction);
		handle("draggable_B5", robot_space, e -> { _model.B5xdrag = e.getX(); _model.B5ydrag = e.getY(); _model.B5zdrag = e.getZ(); },
				_model::_method_for_draggable_B5_dragAction, _model::_method_for_draggable_B5_releaseAction);
		handle("draggable_B6", robot_space, e -> { _model.B6xdrag = e.getX(); _model.B6ydrag = e.getY(); _model.B6zdrag = e.getZ(); },
				_model::_method_for_draggable_B6_dragAction, _model::_method_for_draggable_B6_releaseAction);
		bind(() -> {
			double[][] joints = { { _model.B1xdrag, _model.B1ydrag, _model.B1zdrag }, { _model.B2xdrag, _model.B2ydrag, _model.B2zdrag },
					{ _model.B3xdrag, _model.B3ydrag, _model.B3zdrag }, { _model.B4xdrag, _model.B4ydrag, _model.B4zdrag },
					{ _model.B5xdrag, _model.B5ydrag, _model.B5zdrag }, { _model.B6xdrag, _model.B6ydrag, _model.B6zdrag } };
			boolean[] visible = { _model._method_for_draggable_B1_visible(), _model._method_for_draggable_B2_visible(),
					_model._method_for_draggable_B3_visible(), _model._method_for_draggable_B4_visible(),
					_model._method_for_draggable_B5_visible(), _model._method_for_draggable_B6_visible() };
			for (int i = 0; i < 6; i++) {
				Element joint = (Element) getElement("draggable_B" + (i + 1));
				joint.setXYZ(joints[i][0], joints[i][1], joints[i][2]);
				joint.setSizeXYZ(0.05, 0.05, 0.05);
				joint.setColor(_model.color_dragOnFk);
				joint.setVisible(visible[i]);
			}
		});
	}

	/** Three arrows along the x, y and z axes of a group's frame. */
	private void axes(Group group, String xName, String yName, String zName, double length) {
		element(xName, group, new ElementArrow()).setSizeXYZ(length, 0, 0);
		element(yName, group, new ElementArrow()).setSizeXYZ(0, length, 0);
		element(zName, group, new ElementArrow()).setSizeXYZ(0, 0, length);
		((Element) getElement(xName)).setColor(Color.RED);
		((Element) getElement(yName)).setColor(Color.GREEN);
		((Element) getElement(zName)).setColor(Color.BLUE);
	}

	private void legArrow(Group group, String name, DoubleSupplier x, DoubleSupplier y, DoubleSupplier z,
			DoubleSupplier sizeX, DoubleSupplier sizeY, DoubleSupplier sizeZ) {
		ElementArrow arrow = element(name, group, new ElementArrow());
		arrow.setColor(Color.BLACK);
		bind(() -> {
			arrow.setXYZ(x.getAsDouble(), y.getAsDouble(), z.getAsDouble());
			arrow.setSizeXYZ(sizeX.getAsDouble(), sizeY.getAsDouble(), sizeZ.getAsDouble());
		});
	}

	private Group legCylinder(Group group, int leg, DoubleSupplier x, DoubleSupplier y, DoubleSupplier z,
			Supplier<Object> matrix, DoubleSupplier solidZ, DoubleSupplier solidX, DoubleSupplier solidY,
			DoubleSupplier solidLength, DoubleSupplier cuboidZ, DoubleSupplier cuboidX, DoubleSupplier cuboidY, DoubleSupplier cuboidLength) {
		Group frame = element("cil_" + leg, group, new Group());
		Transformation rotation = transformation("R_cil_" + leg, frame);
		ElementCylinder solid = element("cil_solid_" + leg, frame, new ElementCylinder());
		ElementBox cuboid = element("min_cuboid_d" + leg, frame, new ElementBox());
		cuboid.setColor(Color.LIGHT_GRAY);
		bind(() -> {
			frame.setXYZ(x.getAsDouble(), y.getAsDouble(), z.getAsDouble());
			rotation.setMatrix((double[][]) matrix.get());
			solid.setZ(solidZ.getAsDouble());
			solid.setSizeXYZ(solidX.getAsDouble(), solidY.getAsDouble(), solidLength.getAsDouble());
			solid.setColor(_model.cor);
			cuboid.setZ(cuboidZ.getAsDouble());
			cuboid.setSizeXYZ(cuboidX.getAsDouble(), cuboidY.getAsDouble(), cuboidLength.getAsDouble());
		});
		return frame;
	}

	private void createInputPlane(Container parent) {
		JPanel panel_plano_inputs = panel("panel_plano_inputs", parent, new BorderLayout());
		rho1rho2_plane = plot("rho1rho2_plane", panel_plano_inputs, true);
		bind(() -> rho1rho2_plane.setPreferredMinMax(_model.d_min, _model.d_max, _model.d_min, _model.d_max));
		rho1rho2_plane.setPressAction(act(null, _model::_method_for_rho1rho2_plane_pressaction));

		Points2D puntos6 = element("puntos6", rho1rho2_plane, new Points2D());
		puntos6.setColor(Color.RED);
		bind(() -> puntos6.setData(_model.psloci_rho1rho2));
		Shape2D dmin_dmax = element("dmin_dmax", rho1rho2_plane, new Shape2D());
		dmin_dmax.setShape(Shape2D.RECTANGLE);
		dmin_dmax.setFilled(false);
		dmin_dmax.setColor(Color.BLACK);
		bind(() -> {
			double centre = (_model.d_min + _model.d_max) / 2;
			dmin_dmax.setXY(centre, centre);
			dmin_dmax.setSizeXY(_model._method_for_dmin_dmax_sizeX(), _model._method_for_dmin_dmax_sizeY());
		});
		Trace2D input_trace = element("input_trace", rho1rho2_plane, new Trace2D());
		input_trace.setColor(Color.GRAY);
		bind(() -> trace(input_trace, _model.clear_input_trace, _model.d1, _model.d2));
		Shape2D forma7 = element("forma7", rho1rho2_plane, new Shape2D());
		forma7.setShape(Shape2D.POINT);
		forma7.setColor(Color.BLUE);
		bind(() -> forma7.setXY(_model._method_for_forma7_x(), _model._method_for_forma7_y()));
		Shape2D target = element("d1d2_target", rho1rho2_plane, new Shape2D());
		target.setColor(Color.GREEN);
		bind(() -> {
			target.setXY(_model.d1_desired, _model.d2_desired);
			target.setSizeXY(0.02, 0.02);
			target.setVisible(_model.simulating_dynamics);
		});
		Shape2D actual = element("d1d2_actual", rho1rho2_plane, new Shape2D());
		actual.setDraggable(true);
		bind(() -> {
			actual.setXY(_model.d1, _model.d2);
			actual.setSizeXY(0.03, 0.03);
			actual.setColor(_model.color_dragOnFk);
		});
		actual.setDragAction(act(() -> { _model.d1 = actual.getX(); _model.d2 = actual.getY(); }, null));
		actual.setReleaseAction(act(() -> { _model.d1 = actual.getX(); _model.d2 = actual.getY(); }, _model::_method_for_d1d2_actual_releaseAction));
		Text2D rho1 = element("rho1_axis_label", rho1rho2_plane, new Text2D());
		Text2D rho2 = element("rho2_axis_label", rho1rho2_plane, new Text2D());
		rho1.setText("rho1");
		rho2.setText("rho2");
		bind(() -> {
			rho1.setXY(_model._method_for_rho1_axis_label_x(), _model._method_for_rho1_axis_label_y());
			rho2.setXY(_model._method_for_rho2_axis_label_x(), _model._method_for_rho2_axis_label_y());
		});

		JPanel buttons = panel("panel_update_psloci", null, new FlowLayout());
		panel_plano_inputs.add(buttons, BorderLayout.SOUTH);
		button("btn_update_pslocus", buttons, _model::_method_for_btn_update_pslocus_action);
		button("boton_reset_traces2", buttons, _model::_method_for_boton_reset_traces2_action);
	}

	private void createControlPanel(Container parent) {
		JPanel panel_control = panel("panel_control", parent, new BorderLayout());
		JTabbedPane tabs = component("panel_tabs", panel_control, new JTabbedPane());
		createKinematicsTab(tabs);
		createGeometryTab(tabs);
		createDynamicsTab(tabs);

		JPanel panel_help = panel("panel_help", null, new FlowLayout());
		panel_control.add(panel_help, BorderLayout.SOUTH);
		JPanel helpButtons = panel("panel_boton_help", panel_help, new GridLayout(2, 1));
		button("boton_help", helpButtons, _model::_method_for_boton_help_action);
		button("boton_show_abg_space", helpButtons, _model::_method_for_boton_show_abg_space_action);
		label("logo_UMH_ARVC", panel_help);
	}

	private void createKinematicsTab(JTabbedPane tabs) {
		JPanel kinematics = panel("kinematics", null, new BorderLayout());
		tabs.addTab("Kinematics", kinematics);
		JPanel selector = panel("panel_selector_FKoIK", null, new FlowLayout());
		kinematics.add(selector, BorderLayout.NORTH);
		ButtonGroup group = new ButtonGroup();
		JToggleButton forward = component("Forward", selector, new JRadioButton());
		JToggleButton inverse = component("Inverse", selector, new JRadioButton());
		group.add(forward);
		group.add(inverse);
		bind(() -> {
			forward.setSelected(_model.simulating_fk);
			inverse.setSelected(_model.simulating_ik);
		});
		forward.addActionListener(e -> act(() -> { _model.simulating_fk = true; _model.simulating_ik = false; }, null).run());
		inverse.addActionListener(e -> act(() -> { _model.simulating_ik = true; _model.simulating_fk = false; }, null).run());

		JPanel inputsOutputs = panel("panel_inputs_outputs", kinematics, new GridLayout(1, 2));
		JPanel inputs = panel("panel_inputs", inputsOutputs, new GridLayout(6, 1));
		inputRow(inputs, 1, () -> _model.d1, v -> _model.d1 = v, _model::_method_for_slider_rho1_action, _model::_method_for_current_rho1_action);
		inputRow(inputs, 2, () -> _model.d2, v -> _model.d2 = v, _model::_method_for_slider_rho2_action, _model::_method_for_current_rho2_action);
		inputRow(inputs, 3, () -> _model.d3, v -> _model.d3 = v, _model::_method_for_slider_rho3_action, _model::_method_for_current_rho3_action);
		inputRow(inputs, 4, () -> _model.d4, v -> _model.d4 = v, _model::_method_for_slider_rho4_action, _model::_method_for_current_rho4_action);
		inputRow(inputs, 5, () -> _model.d5, v -> _model.d5 = v, _model::_method_for_slider_rho5_action, _model::_method_for_current_rho5_action);
		inputRow(inputs, 6, () -> _model.d6, v -> _model.d6 = v, _model::_method_for_slider_rho6_action, _model::_method_for_current_rho6_action);

		JPanel outputs = panel("panel_outputs", inputsOutputs, new GridLayout(6, 1));
		outputRow(outputs, "x", _model::_method_for_slider_x_minimum, () -> _model.L, () -> _model.x, v -> _model.x = v,
				_model::_method_for_slider_x_dragaction, _model::_method_for_slider_x_action, _model::_method_for_current_x_action);
		outputRow(outputs, "y", _model::_method_for_slider_y_minimum, () -> _model.L, () -> _model.y, v -> _model.y = v,
				_model::_method_for_slider_y_dragaction, _model::_method_for_slider_y_action, _model::_method_for_current_y_action);
		outputRow(outputs, "z", _model::_method_for_slider_z_minimum, () -> _model.L, () -> _model.z, v -> _model.z = v,
				_model::_method_for_slider_z_dragaction, _model::_method_for_slider_z_action, _model::_method_for_current_z_action);
		outputRow(outputs, "alpha", _model::_method_for_slider_alpha_minimum, _model::_method_for_slider_alpha_maximum, () -> _model.alpha,
				v -> _model.alpha = v, _model::_method_for_slider_alpha_dragaction, _model::_method_for_slider_alpha_action,
				_model::_method_for_current_alpha_action);
		outputRow(outputs, "beta", _model::_method_for_slider_beta_minimum, _model::_method_for_slider_beta_maximum, () -> _model.beta,
				v -> _model.beta = v, _model::_method_for_slider_beta_dragaction, _model::_method_for_slider_beta_action,
				_model::_method_for_current_beta_action);
		outputRow(outputs, "gamma", _model::_method_for_slider_gamma_minimum, _model::_method_for_slider_gamma_maximum, () -> _model.gamma,
				v -> _model.gamma = v, _model::_method_for_slider_gamma_dragaction, _model::_method_for_slider_gamma_action,
				_model::_method_for_current_gamma_action);
	}

	/** A leg length row: its slider runs from d_min to d_max; both controls run the forward kinematics. */
	private void inputRow(Container parent, int leg, DoubleSupplier value, DoubleConsumer edit, Runnable sliderHandler, Runnable fieldHandler) {
		JPanel row = panel("panel_rho" + leg, parent, new FlowLayout(FlowLayout.LEFT));
		label("label_rho" + leg, row);
		slider("slider_rho" + leg, row, () -> _model.d_min, () -> _model.d_max, value, edit, null, sliderHandler);
		number("current_rho" + leg, row, value, edit, fieldHandler);
	}

	/** A pose row: its slider drags and releases run the inverse kinematics, as its field does. */
	private void outputRow(Container parent, String name, DoubleSupplier min, DoubleSupplier max, DoubleSupplier value, DoubleConsumer edit,
			Runnable dragHandler, Runnable sliderHandler, Runnable fieldHandler) {
		JPanel row = panel("panel_" + name, parent, new FlowLayout(FlowLayout.LEFT));
		label("label_" + name, row);
		slider("slider_" + name, row, min, max, value, edit, dragHandler, sliderHandler);
		number("current_" + name, row, value, edit, fieldHandler);
	}

	private void createGeometryTab(JTabbedPane tabs) {
		JPanel geometry = panel("geometry", null, new BorderLayout());
		tabs.addTab("Geometry", geometry);
		JPanel titulo = panel("titulo_L_rhominmax", null, new GridLayout(3, 1));
		geometry.add(titulo, BorderLayout.NORTH);
		label("label_geom", panel("titulo_geom", titulo, new FlowLayout(FlowLayout.LEFT)));
		JPanel panel_L = panel("panel_L", titulo, new FlowLayout(FlowLayout.LEFT));
		label("label_L", panel_L);
		number("numericBox_L", panel_L, () -> _model.L, v -> _model.L = v, null);
		JPanel rhominmax = panel("panel_rhominmax", titulo, new FlowLayout(FlowLayout.LEFT));
		label("label_rhomin", rhominmax);
		number("numBox_rhomin", rhominmax, () -> _model.d_min, v -> _model.d_min = v, null);
		label("label_rhomax", rhominmax);
		number("numBox_rhomax", rhominmax, () -> _model.d_max, v -> _model.d_max = v, null);

		JPanel aibi = panel("AiBi", geometry, new GridLayout(2, 1));
		jointTable(aibi, "A", "coordenadas_U_ai", () -> _model.coordenadas_U, _model::_method_for_coordenadas_U_ai_action);
		jointTable(aibi, "B", "coordenadas_S_bi", () -> _model.coordenadas_S, _model::_method_for_coordenadas_S_bi_action);
	}

	/** The joint coordinates table Ai or Bi, edited in place. */
	private void jointTable(Container parent, String joint, String name, Supplier<Object> data, Runnable handler) {
		JPanel panel = panel(joint + "i", parent, new BorderLayout());
		JPanel title = panel("pane_label_" + joint + "i", null, new FlowLayout(FlowLayout.LEFT));
		panel.add(title, BorderLayout.NORTH);
		label("label_" + joint + "i", title);
		JPanel table = panel("pane_table_" + joint + "i", panel, new BorderLayout());
		array(name, table, data, handler);
	}

	private void createDynamicsTab(JTabbedPane tabs) {
		JPanel dynamics_control = panel("dynamics_control", null, new BorderLayout());
		tabs.addTab("Dynamics and control", dynamics_control);
		JPanel dyn_ctrl = panel("dyn_ctrl", dynamics_control, new GridLayout(3, 1));

		JPanel dynamics = panel("dynamics", dyn_ctrl, new GridLayout(1, 2));
		JPanel mass = panel("panel_M_CoM_g", dynamics, new GridLayout(3, 1));
		JPanel panel_M = panel("panel_M", mass, new FlowLayout(FlowLayout.LEFT));
		label("label_M", panel_M);
		number("field_M", panel_M, () -> _model.M, v -> _model.M = v, null);
		JPanel gravity = panel("panel_gravity", mass, new FlowLayout(FlowLayout.LEFT));
		label("label_M2", gravity);
		number("field_M2", gravity, () -> _model.g, v -> _model.g = v, null);
		JPanel com = panel("panel_CoM", mass, new BorderLayout());
		array("array_CoM", com, () -> _model.CoM, _model::_method_for_array_CoM_action);
		JPanel inertiaPanel = panel("panel_Inertia", dynamics, new BorderLayout());
		JPanel inertiaTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
		inertiaPanel.add(inertiaTitle, BorderLayout.NORTH);
		label("etiqueta3", inertiaTitle);
		JPanel inertia = panel("inertia_matrix", inertiaPanel, new GridLayout(3, 3));
		// The matrix is symmetric: Iyx, Izx and Izy show and edit Ixy, Ixz and Iyz.
		number("Ixx", inertia, () -> _model.Ixx, v -> _model.Ixx = v, null);
		number("Ixy", inertia, () -> _model.Ixy, v -> _model.Ixy = v, null);
		number("Ixz", inertia, () -> _model.Ixz, v -> _model.Ixz = v, null);
		number("Iyx", inertia, () -> _model.Ixy, v -> _model.Ixy = v, null);
		number("Iyy", inertia, () -> _model.Iyy, v -> _model.Iyy = v, null);
		number("Iyz", inertia, () -> _model.Iyz, v -> _model.Iyz = v, null);
		number("Izx", inertia, () -> _model.Ixz, v -> _model.Ixz = v, null);
		number("Izy", inertia, () -> _model.Iyz, v -> _model.Iyz = v, null);
		number("Izz", inertia, () -> _model.Izz, v -> _model.Izz = v, null);

		JPanel control = panel("control", dyn_ctrl, new GridLayout(2, 1));
		JPanel pid1 = panel("PID_input_rho1", control, new FlowLayout(FlowLayout.LEFT));
		label("label_M3", pid1);
		number("campoNumerico332", pid1, () -> _model.Kp1, v -> _model.Kp1 = v, null);
		label("label_M32", pid1);
		number("campoNumerico3322", pid1, () -> _model.Ki1, v -> _model.Ki1 = v, null);
		label("label_M322", pid1);
		number("campoNumerico33222", pid1, () -> _model.Kd1, v -> _model.Kd1 = v, null);
		JPanel pid2 = panel("PID_input_rho12", control, new FlowLayout(FlowLayout.LEFT));
		label("label_M33", pid2);
		number("campoNumerico333", pid2, () -> _model.Kp2, v -> _model.Kp2 = v, null);
		label("label_M323", pid2);
		number("campoNumerico3323", pid2, () -> _model.Ki2, v -> _model.Ki2 = v, null);
		label("label_M3222", pid2);
		number("campoNumerico332222", pid2, () -> _model.Kd2, v -> _model.Kd2 = v, null);

		JPanel start = panel("pane_start_ctrl", dyn_ctrl, new FlowLayout());
		TwoStateButton startStop = component("botonDosEstados3", start, new TwoStateButton());
		startStop.setActionOn(act(null, _model::_method_for_botonDosEstados3_actionOn));
		startStop.setActionOff(act(null, _model::_method_for_botonDosEstados3_actionOff));
		button("boton42", start, _model::_method_for_boton42_action);
	}

	// ----------------- help_Window, alphabetagamma_window, time_response_window

	/** The help picture in a scrolling canvas: world units are the picture's pixels (1050 x 850). */
	private void createHelpWindow() {
		help_Window = addWindow("help_Window", false);
		javax.swing.JScrollPane scroll = component("panelDesplazable", help_Window.getContentPane(), new javax.swing.JScrollPane());
		PlottingPanel canvas = plot("panelDibujo6", null, false);
		scroll.setViewportView(canvas);
		canvas.setPreferredSize(new java.awt.Dimension(1050, 850));
		canvas.setPreferredMinMax(0, 1050, 0, 850);
		org.opensourcephysics.drawing2d.Image2D image = element("imagen3", canvas, new org.opensourcephysics.drawing2d.Image2D());
		image.setXY(525, 425);
		image.setSizeXY(1050, 850);
	}

	/**
	 * The forward kinematics in the orientation space: the FK surface, its f5 = 0 crossings, the refined
	 * points, one sphere per solution (a press takes that pose), the markers of the chosen one and a handle
	 * on the current orientation.
	 */
	private void createAlphaBetaGammaWindow() {
		alphabetagamma_window = addWindow("alphabetagamma_window", false);
		JPanel pane = panel("alphabetagamma_pane", alphabetagamma_window.getContentPane(), new BorderLayout());
		bind(() -> pane.setBorder(BorderFactory.createTitledBorder(_model._method_for_alphabetagamma_pane_borderTitle())));
		DrawingPanel3D space = panel3D("alphabetagamma_space", pane);
		space.setPreferredMinMax(-Math.PI, Math.PI, -Math.PI, Math.PI, -Math.PI, Math.PI);
		ElementPoints surface = element("surface", space, new ElementPoints());
		ElementPoints curve = element("curve", space, new ElementPoints());
		ElementBox box = element("caja3D3", space, new ElementBox());
		element("points", space, new ElementPoints()); // nothing in the model names what it showed
		ElementPoints refined = element("soluciones", space, new ElementPoints());
		surface.setColor(Color.LIGHT_GRAY);
		curve.setColor(Color.ORANGE);
		box.setColor(Color.GRAY);
		refined.setColor(Color.BLUE);
		bind(() -> {
			surface.setData(_model.surface_alphabetagamma);
			curve.setData(_model.soluciones_sin_refinar);
			refined.setData(_model.soluciones_refinadas);
			double[] centre = _model.centro_caja_fk;
			if (centre != null) box.setXYZ(centre[0], centre[1], centre[2]);
			box.setSizeXYZ(_model._method_for_caja3D3_sizeX(), _model._method_for_caja3D3_sizeY(), _model._method_for_caja3D3_sizeZ());
		});
		soluciones_centroides = element("soluciones_centroides", space, new ElementSet(ElementSphere::new));
		soluciones_centroides.setColor(Color.RED);
		soluciones_centroides.setSizes(new double[][] { { 0.2, 0.2, 0.2 } });
		soluciones_centroides.setPressAction(act(null, _model::_method_for_soluciones_centroides_pressAction));
		bind(() -> {
			soluciones_centroides.setPositions(_model.soluciones_refinadas_centroides);
			soluciones_centroides.setVisible(_model._method_for_soluciones_centroides_visible());
		});
		// Lines through the chosen solution along gamma, beta and alpha
		Element alphaclick = element("alphaclick", space, new org.opensourcephysics.drawing3d.ElementSegment());
		Element betaclick = element("betaclick", space, new org.opensourcephysics.drawing3d.ElementSegment());
		Element gammaclick = element("gammaclick", space, new org.opensourcephysics.drawing3d.ElementSegment());
		alphaclick.setColor(Color.MAGENTA);
		betaclick.setColor(Color.MAGENTA);
		gammaclick.setColor(Color.MAGENTA);
		bind(() -> {
			double a = _model.clicked_alpha, b = _model.clicked_beta, c = _model.clicked_gamma;
			alphaclick.setXYZ(a, b, _model._method_for_alphaclick_z());
			alphaclick.setSizeXYZ(0, 0, _model._method_for_alphaclick_sizeZ());
			alphaclick.setVisible(_model._method_for_alphaclick_visible());
			betaclick.setXYZ(a, _model._method_for_betaclick_y(), c);
			betaclick.setSizeXYZ(0, _model._method_for_betaclick_sizeY(), 0);
			betaclick.setVisible(_model._method_for_betaclick_visible());
			gammaclick.setXYZ(_model._method_for_gammaclick_x(), b, c);
			gammaclick.setSizeXYZ(_model._method_for_gammaclick_sizeX(), 0, 0);
			gammaclick.setVisible(_model._method_for_gammaclick_visible());
		});
		ElementPoints melmoth = element("Melmoth", space, new ElementPoints());
		melmoth.setColor(Color.BLACK);
		bind(() -> melmoth.setData(_model.wanderers));
		ElementSphere current = handle("current_abg", space, e -> {
			_model.alpha = e.getX();
			_model.beta = e.getY();
			_model.gamma = e.getZ();
		}, _model::_method_for_current_abg_dragAction, _model::_method_for_current_abg_releaseAction);
		current.setColor(Color.GREEN);
		current.setSizeXYZ(0.3, 0.3, 0.3);
		bind(() -> current.setXYZ(_model.alpha, _model.beta, _model.gamma));
	}

	/** rho1, rho2, tau1 and tau2 against time, over the last horizon seconds. */
	private void createTimeResponseWindow() {
		time_response_window = addWindow("time_response_window", false);
		Container content = time_response_window.getContentPane();
		content.setLayout(new GridLayout(2, 2));
		PlottingPanel rho1 = timePanel(content, "time_rho1", "panelConEjes", _model::_method_for_panelConEjes_minimumX, _model::_method_for_panelConEjes_title,
				new String[] { "panel27", "etiqueta7", "campoNumerico122", "etiqueta72", "campoNumerico1222", "selector322" },
				() -> _model.d1_min, v -> _model.d1_min = v, () -> _model.d1_max, v -> _model.d1_max = v,
				() -> _model.auto_d1_graph, v -> _model.auto_d1_graph = v);
		timeTrace(rho1, "rastro4", Color.BLUE, () -> _model.d1);
		timeTrace(rho1, "rastro42", Color.RED, () -> _model.d1_desired);
		PlottingPanel rho2 = timePanel(content, "time_rho2", "panelConEjes2", _model::_method_for_panelConEjes2_minimumX, _model::_method_for_panelConEjes2_title,
				new String[] { "panel272", "etiqueta74", "campoNumerico123", "etiqueta723", "campoNumerico12222", "selector3222" },
				() -> _model.d2_min, v -> _model.d2_min = v, () -> _model.d2_max, v -> _model.d2_max = v,
				() -> _model.auto_d2_graph, v -> _model.auto_d2_graph = v);
		timeTrace(rho2, "rastro43", Color.BLUE, () -> _model.d2);
		timeTrace(rho2, "rastro422", Color.RED, () -> _model.d2_desired);
		PlottingPanel tau1 = timePanel(content, "time_tau1", "panelConEjes3", _model::_method_for_panelConEjes3_minimumX, _model::_method_for_panelConEjes3_title,
				new String[] { "panel2722", "etiqueta7322", "campoNumerico1232", "etiqueta72222", "campoNumerico122222", "selector32222" },
				() -> _model.tau1_min, v -> _model.tau1_min = v, () -> _model.tau1_max, v -> _model.tau1_max = v,
				() -> _model.auto_tau1_graph, v -> _model.auto_tau1_graph = v);
		timeTrace(tau1, "rastro424", Color.BLUE, () -> _model.Fd1);
		PlottingPanel tau2 = timePanel(content, "time_tau2", "panelConEjes32", _model::_method_for_panelConEjes32_minimumX, _model::_method_for_panelConEjes32_title,
				new String[] { "panel27222", "etiqueta73222", "campoNumerico12322", "etiqueta722222", "campoNumerico1222222", "selector322222" },
				() -> _model.tau2_min, v -> _model.tau2_min = v, () -> _model.tau2_max, v -> _model.tau2_max = v,
				() -> _model.auto_tau2_graph, v -> _model.auto_tau2_graph = v);
		timeTrace(tau2, "rastro4242", Color.BLUE, () -> _model.Fd2);
	}

	/**
	 * One panel of the time window: a plot from minimumX over horizon seconds (or up to the time), titled by
	 * the model, its y range from min and max unless autoscaled; below it the row (names: row, min label, min
	 * field, max label, max field, autoscale box) that edits them.
	 */
	private PlottingPanel timePanel(Container parent, String panelName, String plotName, DoubleSupplier minimumX, Supplier<String> title,
			String[] row, DoubleSupplier min, DoubleConsumer editMin, DoubleSupplier max, DoubleConsumer editMax,
			BooleanSupplier auto, Consumer<Boolean> editAuto) {
		JPanel panel = panel(panelName, parent, new BorderLayout());
		PlottingPanel plot = plot(plotName, panel, true);
		bind(() -> {
			double from = minimumX.getAsDouble();
			plot.setPreferredMinMaxX(from, Math.max(from + _model.horizon, _model.time));
			plot.setPreferredMinMaxY(min.getAsDouble(), max.getAsDouble());
			plot.setAutoscaleY(auto.getAsBoolean());
			plot.setTitle(title.get());
		});
		JPanel limits = panel(row[0], null, new FlowLayout());
		panel.add(limits, BorderLayout.SOUTH);
		label(row[1], limits);
		number(row[2], limits, min, editMin, null);
		label(row[3], limits);
		number(row[4], limits, max, editMax, null);
		check(row[5], limits, auto, editAuto);
		return plot;
	}

	/**
	 * A trace of value against time. A run's start clears it (clear_time_plots) and puts its first point;
	 * then it takes a point per update while the dynamics run.
	 */
	private void timeTrace(PlottingPanel plot, String name, Color color, DoubleSupplier value) {
		Trace2D trace = element(name, plot, new Trace2D());
		trace.setColor(color);
		bind(() -> {
			if (_model.clear_time_plots) trace.clear();
			if (_model.clear_time_plots || _model.simulating_dynamics) trace.addPoint(_model.time, value.getAsDouble());
		});
	}
}
