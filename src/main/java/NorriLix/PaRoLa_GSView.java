/*
 * Builds the simulation's whole interface: the main window, the hidden tool windows, the help
 * window, the orientation-space window and the time-response window. Each element is registered
 * under its name with the EjsControl base. Each builder helper both creates an element and wires
 * it: a binding that copies model fields or _method_for_ results into it and, for controls the
 * user can change, an act() chain that writes the model, runs the element's handler and then calls
 * the simulation's update(). update() runs the bindings in the order the elements were built, then
 * repaints the registered panels. The model object is the shared state: bindings read its fields
 * when they run, and user actions write those fields directly.
 */
package NorriLix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.NumberField;
import org.colos.ejs.library.control.swing.Slider;
import org.colos.ejs.library.control.swing.TwoStateButton;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.display.PlottingPanel;
import org.opensourcephysics.drawing2d.Element2D;
import org.opensourcephysics.drawing2d.Image2D;
import org.opensourcephysics.drawing2d.Lattice2D;
import org.opensourcephysics.drawing2d.Points2D;
import org.opensourcephysics.drawing2d.Segment2D;
import org.opensourcephysics.drawing2d.Segments2D;
import org.opensourcephysics.drawing2d.Shape2D;
import org.opensourcephysics.drawing2d.Text2D;
import org.opensourcephysics.drawing2d.Trace2D;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import org.opensourcephysics.drawing3d.Element;
import org.opensourcephysics.drawing3d.ElementArrow;
import org.opensourcephysics.drawing3d.ElementBox;
import org.opensourcephysics.drawing3d.ElementCylinder;
import org.opensourcephysics.drawing3d.ElementPoints;
import org.opensourcephysics.drawing3d.ElementSegment;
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

	/**
	 * Receives the update() call at the end of every act() chain, and the end-of-run signal and
	 * window list when the main window closes.
	 */
	private final PaRoLa_GSSimulation _simulation;
	/**
	 * The cast requires the simulation's model to be a PaRoLa_GS; any other model fails here with
	 * a ClassCastException before any window is built.
	 */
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

	/**
	 * The window builders run in a fixed order, and that order is also the order of __bindings.
	 * The main window's elements are therefore refreshed first on each update() and the
	 * time-response traces last.
	 */
	public PaRoLa_GSView(PaRoLa_GSSimulation simulation, String viewName, java.awt.Frame parent) {
		_simulation = simulation;
		_model = (PaRoLa_GS) simulation.getModel();
		// The window that viewName names is handed to another container (getModelPane): it does not show itself.
		createMainWindow(!"main_window".equals(viewName));
		// The hidden tool windows are built even though no button in the shown windows opens them,
		// so their bindings run on every update() like the visible ones.
		createHiddenToolWindows();
		createHelpWindow();
		createAlphaBetaGammaWindow();
		createTimeResponseWindow();
	}

	/**
	 * Pushes the model into every element. The model raises clear_input_trace or clear_time_plots
	 * around a single call, so the traces are cleared here and nowhere else.
	 */
	public void update() {
		// Each binding reads the model afresh, so the values shown are those the model holds at
		// this call, not those it held when the element was built.
		for (Runnable binding : __bindings) binding.run();
		// The repaints come only after every binding has run, so a panel never draws with some of
		// its elements moved and others not.
		for (JComponent panel : __panels) panel.repaint();
	}

	// ----------------- Building helpers

	/** Registers what update() pushes into an element. */
	private void bind(Runnable binding) {
		// Bindings are only ever added, never removed; each one runs on every update() for the
		// life of the view.
		__bindings.add(binding);
	}

	/** A user action: the element's write into the model, its handler, then a simulation update. */
	private Runnable act(Runnable write, Runnable handler) {
		// The write runs before the handler, so the handler sees the value the user just entered.
		// A null write or handler is skipped, but the simulation update always runs: a plot press
		// with neither part still refreshes every element.
		return () -> {
			if (write != null) write.run();
			if (handler != null) handler.run();
			_simulation.update();
		};
	}

	/**
	 * Registers the component under name so getElement(name) finds it. A null parent leaves the
	 * placement to the caller, which is how panels that need a BorderLayout constraint such as
	 * SOUTH are added afterwards.
	 */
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

	/**
	 * A click has no model write of its own: it runs the handler and then the simulation update. A
	 * null handler gives a button that only refreshes the view.
	 */
	private JButton button(String name, Container parent, Runnable handler) {
		JButton button = component(name, parent, new JButton());
		button.addActionListener(e -> act(null, handler).run());
		return button;
	}

	/** A number field showing value; an Enter writes edit (when given) and runs the handler. */
	private NumberField number(String name, Container parent, DoubleSupplier value, DoubleConsumer edit, Runnable handler) {
		// With no edit the field is read-only and gets no action, so it only mirrors value on each
		// update; with an edit, pressing Enter stores the field's number and runs the handler
		// before the update.
		NumberField field = component(name, parent, new NumberField());
		field.setEditable(edit != null);
		bind(() -> field.setValue(value.getAsDouble()));
		if (edit != null) field.setAction(act(() -> edit.accept(field.getValue()), handler));
		return field;
	}

	private Slider slider(String name, Container parent, DoubleSupplier min, DoubleSupplier max, DoubleSupplier value,
			DoubleConsumer edit, Runnable dragHandler, Runnable handler) {
		// edit is called on every drag and release without a null check, so a slider always needs
		// one. min, max and value are re-read on every update, so a change to d_min or d_max moves
		// every leg slider's range at the next update.
		Slider slider = component(name, parent, new Slider());
		bind(() -> {
			slider.setMinimum(min.getAsDouble());
			slider.setMaximum(max.getAsDouble());
			slider.setValue(value.getAsDouble());
		});
		// Drag and release both write the slider's value. The drag chain gets its own handler,
		// which may be null: the leg sliders pass none, so dragging one only writes the length and
		// refreshes the view.
		slider.setDragAction(act(() -> edit.accept(slider.getDoubleValue()), dragHandler));
		slider.setAction(act(() -> edit.accept(slider.getDoubleValue()), handler));
		return slider;
	}

	private JCheckBox check(String name, Container parent, BooleanSupplier value, Consumer<Boolean> edit) {
		// The box shows the model flag on each update; a click writes its new state and runs the
		// simulation update, with no handler.
		JCheckBox box = component(name, parent, new JCheckBox());
		bind(() -> box.setSelected(value.getAsBoolean()));
		box.addActionListener(e -> act(() -> edit.accept(box.isSelected()), null).run());
		return box;
	}

	/** A table over the array that data gives, edited in place; an edit runs the handler. */
	private ArrayPanel array(String name, Container parent, Supplier<Object> data, Runnable handler) {
		// The table is given the array again on every update and refreshed, so it follows a model
		// that replaces the array with a new one. An edit has no write step, only the handler and
		// the update.
		ArrayPanel table = component(name, parent, new ArrayPanel());
		bind(() -> {
			table.setData(data.get());
			table.refresh();
		});
		table.setAction(act(null, handler));
		return table;
	}

	private PlottingPanel plot(String name, Container parent, boolean axes) {
		// Only plots built here are repainted by update(); one built any other way would not be.
		PlottingPanel plot = component(name, parent, new PlottingPanel(axes));
		__panels.add(plot);
		return plot;
	}

	private <T extends Element2D> T element(String name, PlottingPanel parent, T element) {
		// The element is registered under name and then handed to the plot as a drawable, so it is
		// both reachable by name and drawn.
		parent.addDrawable(add(name, element));
		return element;
	}

	private DrawingPanel3D panel3D(String name, Container parent) {
		DrawingPanel3D panel = component(name, parent, new DrawingPanel3D());
		__panels.add(panel);
		return panel;
	}

	/**
	 * The parent must be a Group or a DrawingPanel3D: anything else reaches the cast and throws
	 * ClassCastException.
	 */
	private <T extends Element> T element(String name, Object parent, T element) {
		add(name, element);
		// An element added to a Group moves with that group's position and transformations; one
		// added to the panel is placed in world coordinates.
		if (parent instanceof Group group) group.add(element);
		else ((DrawingPanel3D) parent).addElement(element);
		return element;
	}

	private Transformation transformation(String name, Group group) {
		// The transformation is registered under name and attached to group, so a binding can set
		// its matrix and the group's children follow it.
		Transformation transformation = add(name, new Transformation());
		group.addTransformation(transformation);
		return transformation;
	}

	/** A sphere the user drags: drag writes the position through edit, then the handlers run. */
	private ElementSphere handle(String name, Object parent, Consumer<Element> edit,
			Runnable dragHandler, Runnable releaseHandler) {
		// The sphere's position is written into the model on every drag step and again on release,
		// and each chain then runs its own handler and the simulation update.
		ElementSphere sphere = element(name, parent, new ElementSphere());
		sphere.setDraggable(true);
		sphere.setDragAction(act(() -> edit.accept(sphere), dragHandler));
		sphere.setReleaseAction(act(() -> edit.accept(sphere), releaseHandler));
		return sphere;
	}

	/** Adds (x, y) to a trace, cleared first when clear is true. */
	private static void trace(Trace2D trace, boolean clear, double x, double y) {
		// A clearing update only empties the trace; the (x, y) of that same update is not added,
		// so the trace restarts with the next update's point.
		if (clear) trace.clear();
		else trace.addPoint(x, y);
	}

	/** One column: each component on a row of its own, at its preferred height and the panel's width. */
	private static GridBagLayout column() {
		// gridwidth REMAINDER ends the row after each component, and fill HORIZONTAL with weightx
		// 1 stretches each component across the panel's full width.
		GridBagConstraints row = new GridBagConstraints();
		row.gridwidth = GridBagConstraints.REMAINDER;
		row.fill = GridBagConstraints.HORIZONTAL;
		row.weightx = 1;
		return new GridBagLayout() {
			private static final long serialVersionUID = 1L;
			{
				// GridBagLayout uses defaultConstraints for any component added without
				// constraints of its own, so the plain parent.add() in component() picks up the
				// column layout.
				defaultConstraints = row;
			}
		};
	}

	/** A number field over an int variable, shown without decimals. */
	private NumberField integer(String name, Container parent, IntSupplier value, IntConsumer edit, Runnable handler) {
		// The edited double is rounded to the nearest int before it is stored: 2.6 becomes 3, and
		// -2.5 becomes -2 since Math.round rounds halves up.
		NumberField field = number(name, parent, value::getAsInt, edit == null ? null : v -> edit.accept((int) Math.round(v)), handler);
		// The "0" format shows the int with no decimal places, so 3 appears as 3 and not as 3.0.
		field.setFormat("0");
		return field;
	}

	/** A text field showing value; Enter, or leaving the field changed, writes edit. */
	private JTextField text(String name, Container parent, Supplier<String> value, Consumer<String> edit) {
		JTextField field = component(name, parent, new JTextField(10));
		bind(() -> {
			// The text is not overwritten while the field has focus, so an update arriving
			// mid-typing does not wipe what the user is entering; it is also left alone when it
			// already matches the model.
			if (!field.isFocusOwner() && !field.getText().equals(value.get())) field.setText(value.get());
		});
		// One chain is shared by Enter and by focus loss: it stores the whole text and runs the
		// simulation update, with no handler.
		Runnable commit = act(() -> edit.accept(field.getText()), null);
		field.addActionListener(e -> commit.run());
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// After an Enter has stored the text, the model already matches the field, so
				// leaving the field does not commit the same text a second time.
				if (!field.getText().equals(value.get())) commit.run();
			}
		});
		return field;
	}

	/** A two-state button; a click writes its new state through edit (when given), then runs the click's handler. */
	private TwoStateButton twoState(String name, Container parent, Consumer<Boolean> edit, Runnable handlerOn, Runnable handlerOff) {
		TwoStateButton button = component(name, parent, new TwoStateButton());
		// With no edit the button does not write its state anywhere, and its clicks only run
		// handlerOn or handlerOff followed by the update.
		Runnable write = edit == null ? null : () -> edit.accept(button.getState());
		button.setActionOn(act(write, handlerOn));
		button.setActionOff(act(write, handlerOff));
		return button;
	}

	/** A shape the user drags in a plot: the drag and the release write its position through edit, then the handlers run. */
	private Shape2D handle2D(String name, PlottingPanel parent, Consumer<Shape2D> edit, Runnable dragHandler, Runnable releaseHandler) {
		// Every 2D handle is drawn red, whatever its role; bindings set its position and size but
		// never change its colour.
		Shape2D shape = element(name, parent, new Shape2D());
		shape.setDraggable(true);
		shape.setColor(Color.RED);
		shape.setDragAction(act(() -> edit.accept(shape), dragHandler));
		shape.setReleaseAction(act(() -> edit.accept(shape), releaseHandler));
		return shape;
	}

	/** An unfilled rectangle. */
	private Shape2D frame2D(String name, PlottingPanel parent, Color color) {
		Shape2D shape = element(name, parent, new Shape2D());
		// The colour is fixed here; the callers' bindings set only the rectangle's position and
		// size.
		shape.setShape(Shape2D.RECTANGLE);
		shape.setFilled(false);
		shape.setColor(color);
		return shape;
	}

	private Points2D points2D(String name, PlottingPanel parent, Color color, Supplier<double[][]> data) {
		// The colour is fixed at build time; the data array is re-read and handed to the points on
		// every update.
		Points2D points = element(name, parent, new Points2D());
		points.setColor(color);
		bind(() -> points.setData(data.get()));
		return points;
	}

	private ElementPoints points3D(String name, Object parent, Color color, Supplier<double[][]> data) {
		// Same as points2D but in 3D: the colour is fixed, and the data array is re-read on every
		// update.
		ElementPoints points = element(name, parent, new ElementPoints());
		points.setColor(color);
		bind(() -> points.setData(data.get()));
		return points;
	}

	/** A 3D panel over the cube [-pi, pi]^3 of the orientation angles. */
	private DrawingPanel3D anglePanel(String name, Container parent) {
		DrawingPanel3D panel = panel3D(name, parent);
		// The three labels name the axes as alpha, beta and gamma, with three decimal places, so
		// every panel built here is read as orientation space.
		panel.setXFormat("alpha: 0.000");
		panel.setYFormat("beta: 0.000");
		panel.setZFormat("gamma: 0.000");
		return panel;
	}

	/** The plot's key action: the key code goes into tecla (the model reads it there), then the handler runs. */
	private void keys(PlottingPanel plot, Runnable handler) {
		// The key code is stored before the handler runs, so the model's key handler reads the key
		// that was just pressed.
		plot.setKeyAction(act(() -> _model.tecla = plot.getKeyPressed(), handler));
	}

	// ----------------- main_window

	private void createMainWindow(boolean visibleAtStart) {
		main_window = addWindow("main_window", visibleAtStart);
		// DISPOSE_ON_CLOSE makes closing the frame dispose it, which is what raises the
		// windowClosed event below; with HIDE or DO_NOTHING that listener would not run.
		main_window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		main_window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// windowClosing runs before the frame is disposed, so the model's closing method
				// still sees every element in place.
				_model._method_for_main_window_onClosing();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// The program ends with its main window: the other windows go too.
				_simulation.setEnded();
				// Each name in the simulation's window list must name a Window in this view; any
				// other element would fail the cast.
				for (String name : _simulation.getWindowsList()) ((Window) getElement(name)).dispose();
			}
		});
		Container content = main_window.getContentPane();
		// One row of three equal columns, filled in call order: the robot, then the rho1-rho2
		// plane, then the tabbed controls.
		JPanel columns = new JPanel(new GridLayout(1, 3));
		content.add(columns, BorderLayout.CENTER);
		createRobotPanel(columns);
		createInputPlane(columns);
		createControlPanel(columns);
	}

	private void createRobotPanel(Container parent) {
		JPanel panel_robot = panel("panel_robot", parent, new BorderLayout());
		// The titled border is rebuilt on every update from message_mechanism, so the title
		// follows the model's text.
		bind(() -> panel_robot.setBorder(BorderFactory.createTitledBorder(_model.message_mechanism)));
		robot_space = panel3D("robot_space", panel_robot);
		// The 3D view's bounds come from six model methods and are re-read on every update, so the
		// model can rescale the robot space.
		bind(() -> robot_space.setPreferredMinMax(_model._method_for_robot_space_minimumX(), _model._method_for_robot_space_maximumX(),
				_model._method_for_robot_space_minimumY(), _model._method_for_robot_space_maximumY(),
				_model._method_for_robot_space_minimumZ(), _model._method_for_robot_space_maximumZ()));
		// A key press in the robot space writes nothing: it runs the model's key handler and then
		// the simulation update.
		robot_space.setKeyAction(act(null, _model::_method_for_robot_space_keyAction));

		// The fixed base, in the world frame
		Group base = element("base", robot_space, new Group());
		// leg is a per-iteration copy of i, because the lambda below can only capture an
		// effectively final local; each label then keeps reading its own row.
		for (int i = 0; i < 6; i++) {
			ElementText label = element("U" + (i + 1), base, new ElementText());
			label.setText("U" + (i + 1));
			int leg = i;
			// coordenadas_U needs at least six rows of at least three entries, or this binding
			// throws on update.
			bind(() -> label.setXYZ(_model.coordenadas_U[leg][0], _model.coordenadas_U[leg][1], _model.coordenadas_U[leg][2]));
		}
		ElementCylinder plataforma_fija = element("plataforma_fija", base, new ElementCylinder());
		ElementBox min_cuboid_base = element("min_cuboid_base", base, new ElementBox());
		min_cuboid_base.setColor(Color.LIGHT_GRAY);
		// Both base shapes take the same espesor_plataformas as their z size, so the base's
		// cylinder and its cuboid always share a thickness.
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
		// Each ElementSet is built with a factory, so its members are spheres or cylinders
		// according to the constructor reference passed in.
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
			// The diameter is twice the model's joint radius: a radius of 0.01 gives spheres of
			// 0.02 on each axis.
			double diameter = 2 * _model._method_for_U_joints_radius();
			uJoints.setPositions(_model.coordenadas_U);
			// A single size row is given for all joints, unlike the connectors, which take a size
			// array from the model.
			uJoints.setSizes(new double[][] { { diameter, diameter, diameter } });
			uJoints.setVisible(_model.show_US_joints_spheres);
			uConnectors.setPositions(_model.conectores_U_position);
			uConnectors.setSizes(_model.conectores_U_size);
		});

		// The moving platform: at (x, y, z), rotated by R = Rx(alpha)·Ry(beta)·Rz(gamma)
		Group plataforma = element("plataforma", robot_space, new Group());
		// The three rotations are registered by name but attached by hand, so that the order in
		// which they join the group is set explicitly.
		Transformation rotZ = add("rotacionZ3D", new Transformation());
		Transformation rotY = add("rotacionY3D", new Transformation());
		Transformation rotX = add("rotacionX3D", new Transformation());
		// Rotations do not commute, so the order of these three calls fixes the composed
		// orientation; reordering them would draw a different pose for the same angles.
		plataforma.addTransformation(rotX);
		plataforma.addTransformation(rotY);
		plataforma.addTransformation(rotZ);
		bind(() -> {
			// The group's origin is the platform position (x, y, z), so every element added to
			// plataforma moves with it.
			plataforma.setXYZ(_model.x, _model.y, _model.z);
			// Each matrix is rebuilt from its angle on every update and handed over as a 2D array.
			rotX.setMatrix(PaMeLa.matrix.rot_x(_model.alpha).getArray());
			rotY.setMatrix(PaMeLa.matrix.rot_y(_model.beta).getArray());
			rotZ.setMatrix(PaMeLa.matrix.rot_z(_model.gamma).getArray());
		});
		axes(plataforma, "flecha3D", "flecha3D2", "flecha3D3", 0.2);
		// The S labels sit inside the platform group, so coordenadas_S is read in the platform's
		// frame and the labels move with the platform.
		for (int i = 0; i < 6; i++) {
			ElementText label = element("S" + (i + 1), plataforma, new ElementText());
			label.setText("S" + (i + 1));
			int leg = i;
			bind(() -> label.setXYZ(_model.coordenadas_S[leg][0], _model.coordenadas_S[leg][1], _model.coordenadas_S[leg][2]));
		}
		// The moving platform takes the same colour and thickness sources as the base, so the two
		// platforms change together.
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
		// Each arrow takes its start point and its extent from six model methods; the extent is
		// the leg vector itself.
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
		// Only leg 1's frame is kept, to hang an axis triad on it; the other five frames are built
		// the same way and the returned group is discarded.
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
			// The sphere's size is fixed at 0.06 on every axis; only its position and its colour
			// (color_dragOnIk) follow the model.
			p.setSizeXYZ(0.06, 0.06, 0.06);
			p.setColor(_model.color_dragOnIk);
		});
		// The y-z workspace box at the current x
		ElementBox limits = element("limits_WS", robot_space, new ElementBox());
		limits.setColor(Color.ORANGE);
		bind(() -> {
			// The box is placed at the current x, so it moves along x with the platform while its
			// y and z placement comes from the model.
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
			// Row i holds the dragged position of joint B(i+1), in the same order as the
			// draggable_B names.
			double[][] joints = { { _model.B1xdrag, _model.B1ydrag, _model.B1zdrag }, { _model.B2xdrag, _model.B2ydrag, _model.B2zdrag },
					{ _model.B3xdrag, _model.B3ydrag, _model.B3zdrag }, { _model.B4xdrag, _model.B4ydrag, _model.B4zdrag },
					{ _model.B5xdrag, _model.B5ydrag, _model.B5zdrag }, { _model.B6xdrag, _model.B6ydrag, _model.B6zdrag } };
			boolean[] visible = { _model._method_for_draggable_B1_visible(), _model._method_for_draggable_B2_visible(),
					_model._method_for_draggable_B3_visible(), _model._method_for_draggable_B4_visible(),
					_model._method_for_draggable_B5_visible(), _model._method_for_draggable_B6_visible() };
			for (int i = 0; i < 6; i++) {
				// The handle is looked up by name on every update because its reference was not
				// stored when it was built.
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
		// Each arrow's extent lies along one axis of the group's frame: (length, 0, 0), (0,
		// length, 0) and (0, 0, length).
		element(xName, group, new ElementArrow()).setSizeXYZ(length, 0, 0);
		element(yName, group, new ElementArrow()).setSizeXYZ(0, length, 0);
		element(zName, group, new ElementArrow()).setSizeXYZ(0, 0, length);
		((Element) getElement(xName)).setColor(Color.RED);
		((Element) getElement(yName)).setColor(Color.GREEN);
		((Element) getElement(zName)).setColor(Color.BLUE);
	}

	private void legArrow(Group group, String name, DoubleSupplier x, DoubleSupplier y, DoubleSupplier z,
			DoubleSupplier sizeX, DoubleSupplier sizeY, DoubleSupplier sizeZ) {
		// Leg arrows are always black; their position and extent come only from the suppliers
		// passed in.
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
		// Each leg gets its own group named cil_ plus the leg number, holding its rotation, its
		// solid cylinder and its cuboid.
		Group frame = element("cil_" + leg, group, new Group());
		Transformation rotation = transformation("R_cil_" + leg, frame);
		ElementCylinder solid = element("cil_solid_" + leg, frame, new ElementCylinder());
		ElementBox cuboid = element("min_cuboid_d" + leg, frame, new ElementBox());
		cuboid.setColor(Color.LIGHT_GRAY);
		bind(() -> {
			frame.setXYZ(x.getAsDouble(), y.getAsDouble(), z.getAsDouble());
			// matrix must supply a double[][]; any other object throws ClassCastException on
			// update.
			rotation.setMatrix((double[][]) matrix.get());
			// The solid and the cuboid are offset only along z, which the rotation turns to run
			// along the leg, so both slide along the leg's axis.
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
		// Both axes span d_min to d_max, so the plane is square in leg-length units and follows
		// any edit of d_min or d_max.
		bind(() -> rho1rho2_plane.setPreferredMinMax(_model.d_min, _model.d_max, _model.d_min, _model.d_max));
		// A press on the plane writes nothing itself; the model's press handler runs, followed by
		// the simulation update.
		rho1rho2_plane.setPressAction(act(null, _model::_method_for_rho1rho2_plane_pressaction));

		Points2D puntos6 = element("puntos6", rho1rho2_plane, new Points2D());
		puntos6.setColor(Color.RED);
		bind(() -> puntos6.setData(_model.psloci_rho1rho2));
		Shape2D dmin_dmax = element("dmin_dmax", rho1rho2_plane, new Shape2D());
		dmin_dmax.setShape(Shape2D.RECTANGLE);
		dmin_dmax.setFilled(false);
		dmin_dmax.setColor(Color.BLACK);
		bind(() -> {
			// The rectangle is centred on the diagonal at the midpoint of the range: with d_min
			// 0.4 and d_max 0.6 the centre is (0.5, 0.5).
			double centre = (_model.d_min + _model.d_max) / 2;
			dmin_dmax.setXY(centre, centre);
			dmin_dmax.setSizeXY(_model._method_for_dmin_dmax_sizeX(), _model._method_for_dmin_dmax_sizeY());
		});
		Trace2D input_trace = element("input_trace", rho1rho2_plane, new Trace2D());
		input_trace.setColor(Color.GRAY);
		// Each update adds the point (d1, d2), so the trace records the path of the first two leg
		// lengths unless clear_input_trace is raised.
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
			// The desired point is shown only while simulating_dynamics is true; otherwise only
			// the actual point is visible.
			target.setVisible(_model.simulating_dynamics);
		});
		Shape2D actual = element("d1d2_actual", rho1rho2_plane, new Shape2D());
		// The actual point is the only draggable element on this plane; its colour follows
		// color_dragOnFk on each update.
		actual.setDraggable(true);
		bind(() -> {
			actual.setXY(_model.d1, _model.d2);
			actual.setSizeXY(0.03, 0.03);
			actual.setColor(_model.color_dragOnFk);
		});
		// A drag step writes d1 and d2 and refreshes the view with no handler, so the model's
		// release handler sees the final dragged position.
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

		// Built with no parent so it can be added to the SOUTH of the plane's panel, under the
		// plot.
		JPanel buttons = panel("panel_update_psloci", null, new FlowLayout());
		panel_plano_inputs.add(buttons, BorderLayout.SOUTH);
		button("btn_update_pslocus", buttons, _model::_method_for_btn_update_pslocus_action);
		button("boton_reset_traces2", buttons, _model::_method_for_boton_reset_traces2_action);
	}

	private void createControlPanel(Container parent) {
		JPanel panel_control = panel("panel_control", parent, new BorderLayout());
		// Tabs appear in the order added: Kinematics, Geometry, then Dynamics and control.
		JTabbedPane tabs = component("panel_tabs", panel_control, new JTabbedPane());
		createKinematicsTab(tabs);
		createGeometryTab(tabs);
		createDynamicsTab(tabs);

		JPanel panel_help = panel("panel_help", null, new FlowLayout());
		panel_control.add(panel_help, BorderLayout.SOUTH);
		// A two-row grid stacks the help button above the abg-space button, with the logo label
		// beside them.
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
		// The group lets at most one of the two radio buttons be selected at a time.
		ButtonGroup group = new ButtonGroup();
		JToggleButton forward = component("Forward", selector, new JRadioButton());
		JToggleButton inverse = component("Inverse", selector, new JRadioButton());
		group.add(forward);
		group.add(inverse);
		bind(() -> {
			forward.setSelected(_model.simulating_fk);
			inverse.setSelected(_model.simulating_ik);
		});
		// Each listener sets its own flag true and the other false, so a click leaves exactly one
		// of simulating_fk and simulating_ik true.
		forward.addActionListener(e -> act(() -> { _model.simulating_fk = true; _model.simulating_ik = false; }, null).run());
		inverse.addActionListener(e -> act(() -> { _model.simulating_ik = true; _model.simulating_fk = false; }, null).run());

		JPanel inputsOutputs = panel("panel_inputs_outputs", kinematics, new GridLayout(1, 2));
		JPanel inputs = panel("panel_inputs", inputsOutputs, new GridLayout(6, 1));
		// One row per leg length d1 to d6: the slider and the field write the same model variable
		// but run different handlers.
		inputRow(inputs, 1, () -> _model.d1, v -> _model.d1 = v, _model::_method_for_slider_rho1_action, _model::_method_for_current_rho1_action);
		inputRow(inputs, 2, () -> _model.d2, v -> _model.d2 = v, _model::_method_for_slider_rho2_action, _model::_method_for_current_rho2_action);
		inputRow(inputs, 3, () -> _model.d3, v -> _model.d3 = v, _model::_method_for_slider_rho3_action, _model::_method_for_current_rho3_action);
		inputRow(inputs, 4, () -> _model.d4, v -> _model.d4 = v, _model::_method_for_slider_rho4_action, _model::_method_for_current_rho4_action);
		inputRow(inputs, 5, () -> _model.d5, v -> _model.d5 = v, _model::_method_for_slider_rho5_action, _model::_method_for_current_rho5_action);
		inputRow(inputs, 6, () -> _model.d6, v -> _model.d6 = v, _model::_method_for_slider_rho6_action, _model::_method_for_current_rho6_action);

		JPanel outputs = panel("panel_outputs", inputsOutputs, new GridLayout(6, 1));
		// x, y and z take their slider maximum from L and their minimum from a model method; the
		// three angles take both bounds from model methods.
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
		// Names are built from the leg number, for example panel_rho3, label_rho3, slider_rho3 and
		// current_rho3 for leg 3.
		JPanel row = panel("panel_rho" + leg, parent, new FlowLayout(FlowLayout.LEFT));
		label("label_rho" + leg, row);
		// The null drag handler means that dragging writes the length and refreshes the view; the
		// forward kinematics run only on release.
		slider("slider_rho" + leg, row, () -> _model.d_min, () -> _model.d_max, value, edit, null, sliderHandler);
		number("current_rho" + leg, row, value, edit, fieldHandler);
	}

	/** A pose row: its slider drags and releases run the inverse kinematics, as its field does. */
	private void outputRow(Container parent, String name, DoubleSupplier min, DoubleSupplier max, DoubleSupplier value, DoubleConsumer edit,
			Runnable dragHandler, Runnable sliderHandler, Runnable fieldHandler) {
		// Names are built from the pose name, for example panel_alpha, label_alpha, slider_alpha
		// and current_alpha.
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
		// These fields have no handler: Enter stores the value and runs the simulation update
		// only, so nothing is recomputed until something else calls the model.
		number("numericBox_L", panel_L, () -> _model.L, v -> _model.L = v, null);
		JPanel rhominmax = panel("panel_rhominmax", titulo, new FlowLayout(FlowLayout.LEFT));
		label("label_rhomin", rhominmax);
		number("numBox_rhomin", rhominmax, () -> _model.d_min, v -> _model.d_min = v, null);
		label("label_rhomax", rhominmax);
		number("numBox_rhomax", rhominmax, () -> _model.d_max, v -> _model.d_max = v, null);

		JPanel aibi = panel("AiBi", geometry, new GridLayout(2, 1));
		// Ai shows coordenadas_U and Bi shows coordenadas_S; an edit in either table runs its own
		// model handler.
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
		// Three rows of equal height: the platform parameters, the two PID rows, then the start
		// controls.
		JPanel dyn_ctrl = panel("dyn_ctrl", dynamics_control, new GridLayout(3, 1));

		JPanel dynamics = panel("dynamics", dyn_ctrl, new GridLayout(1, 2));
		JPanel mass = panel("panel_M_CoM_g", dynamics, new GridLayout(3, 1));
		JPanel panel_M = panel("panel_M", mass, new FlowLayout(FlowLayout.LEFT));
		label("label_M", panel_M);
		// Like the geometry fields, these have no handler; the value is stored and the view
		// refreshed.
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
		// GridLayout fills row by row, so the nine fields form the matrix as Ixx Ixy Ixz over Iyx
		// Iyy Iyz over Izx Izy Izz.
		JPanel inertia = panel("inertia_matrix", inertiaPanel, new GridLayout(3, 3));
		// The matrix is symmetric: Iyx, Izx and Izy show and edit Ixy, Ixz and Iyz.
		number("Ixx", inertia, () -> _model.Ixx, v -> _model.Ixx = v, null);
		number("Ixy", inertia, () -> _model.Ixy, v -> _model.Ixy = v, null);
		number("Ixz", inertia, () -> _model.Ixz, v -> _model.Ixz = v, null);
		// Because a mirror field and its partner write the same variable, an edit in either
		// appears in both at the next update.
		number("Iyx", inertia, () -> _model.Ixy, v -> _model.Ixy = v, null);
		number("Iyy", inertia, () -> _model.Iyy, v -> _model.Iyy = v, null);
		number("Iyz", inertia, () -> _model.Iyz, v -> _model.Iyz = v, null);
		number("Izx", inertia, () -> _model.Ixz, v -> _model.Ixz = v, null);
		number("Izy", inertia, () -> _model.Iyz, v -> _model.Iyz = v, null);
		number("Izz", inertia, () -> _model.Izz, v -> _model.Izz = v, null);

		JPanel control = panel("control", dyn_ctrl, new GridLayout(2, 1));
		JPanel pid1 = panel("PID_input_rho1", control, new FlowLayout(FlowLayout.LEFT));
		label("label_M3", pid1);
		// The first row edits Kp1, Ki1 and Kd1 and the second Kp2, Ki2 and Kd2, each through a
		// field with no handler.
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
		// This button writes no state into the model; the two model handlers are its only effect,
		// one per direction of the toggle.
		twoState("botonDosEstados3", start, null, _model::_method_for_botonDosEstados3_actionOn, _model::_method_for_botonDosEstados3_actionOff);
		button("boton42", start, _model::_method_for_boton42_action);
	}

	// ----------------- The windows that start hidden: redundancy and self-motion-manifold tools (no button shows them)

	private void createHiddenToolWindows() {
		// root_window is created hidden with no content; it is only registered under its name.
		addWindow("root_window", false);
		createJointSpaceWindow();
		createRedundancyControlWindow();
		createPlaneYZWindow();
		createSelfMotionWindow();
		createE6VsGammaWindow();
		createReachableWorkspaceWindow();
		createPslocusWindow();
	}

	/** The self-motion manifold projected on three leg lengths (ejes_proj), around the current point. */
	private void createJointSpaceWindow() {
		// Each tool window is created hidden, and its content pane is filled here.
		Container content = addWindow("jointspace_MMT18_OFF", false).getContentPane();
		DrawingPanel3D space = panel3D("jointspace_MMT18", content);
		bind(() -> {
			// The joint-space bounds come from six model fields, and the decoration type from a
			// model method, on every update.
			space.setPreferredMinMax(_model.jspace1_min, _model.jspace1_max, _model.jspace2_min, _model.jspace2_max, _model.jspace3_min,
					_model.jspace3_max);
			space.setDecorationType(_model._method_for_jointspace_MMT18_decorationType());
		});
		// The manifold's points come from SMM_3D_proj, and their colour is reset from cor_SMM on
		// every update.
		ElementPoints manifold = points3D("puntos3D", space, Color.BLUE, () -> _model.SMM_3D_proj);
		ElementSphere current = element("particula3D", space, new ElementSphere());
		current.setColor(Color.RED);
		ElementSegment line1 = element("segmento3D", space, new ElementSegment());
		ElementSegment line2 = element("segmento3D2", space, new ElementSegment());
		ElementSegment line3 = element("segmento3D3", space, new ElementSegment());
		ElementBox box = element("SMM_trigo", space, new ElementBox());
		box.setColor(Color.GRAY);
		ElementSet labels = element("etiquetas", space, new ElementSet(ElementText::new));
		labels.setColor(Color.BLACK);
		ElementBox clustering = element("caja3D2", space, new ElementBox());
		clustering.setColor(Color.ORANGE);
		Group local = element("ejes_locales", space, new Group());
		Transformation triad = transformation("matriz3D", local);
		ElementArrow axis1 = element("flecha3D5", local, new ElementArrow());
		ElementArrow axis2 = element("flecha3D52", local, new ElementArrow());
		ElementArrow axis3 = element("flecha3D522", local, new ElementArrow());
		axis1.setColor(Color.RED);
		axis2.setColor(Color.GREEN);
		axis3.setColor(Color.BLUE);
		ElementBox tangent = element("tangent_box", local, new ElementBox());
		tangent.setColor(Color.MAGENTA);
		bind(() -> {
			manifold.setColor(_model.cor_SMM);
			current.setXYZ(_model._method_for_particula3D_x(), _model._method_for_particula3D_y(), _model._method_for_particula3D_z());
			double size = _model.zoom_local / 10; // a twentieth of the local view
			current.setSizeXYZ(size, size, size);
			// Each segment starts at d_min on its own axis and extends only along that axis,
			// giving one line parallel to each axis through the current point.
			line1.setXYZ(_model.d_min, _model._method_for_segmento3D_y(), _model._method_for_segmento3D_z());
			line1.setSizeXYZ(_model._method_for_segmento3D_sizeX(), 0, 0);
			line2.setXYZ(_model._method_for_segmento3D2_x(), _model.d_min, _model._method_for_segmento3D2_z());
			line2.setSizeXYZ(0, _model._method_for_segmento3D2_sizeY(), 0);
			line3.setXYZ(_model._method_for_segmento3D3_x(), _model._method_for_segmento3D3_y(), _model.d_min);
			line3.setSizeXYZ(0, 0, _model._method_for_segmento3D3_sizeZ());
			box.setXYZ(_model._method_for_SMM_trigo_x(), _model._method_for_SMM_trigo_y(), _model._method_for_SMM_trigo_z());
			box.setSizeXYZ(_model._method_for_SMM_trigo_sizeX(), _model._method_for_SMM_trigo_sizeY(), _model._method_for_SMM_trigo_sizeZ());
			// The 100 label slots: the unused ones hold "" at -999 (null before the first manifold)
			double[][] at = new double[_model.x_etiquetas.length][];
			String[] texts = new String[at.length];
			// x_etiquetas sets the number of slots, so y_etiquetas, z_etiquetas and etiquetas_SMM
			// must be at least as long.
			for (int i = 0; i < at.length; i++) {
				at[i] = new double[] { _model.x_etiquetas[i], _model.y_etiquetas[i], _model.z_etiquetas[i] };
				// A null label becomes an empty string, so the label set never receives a null
				// text.
				texts[i] = _model.etiquetas_SMM[i] == null ? "" : _model.etiquetas_SMM[i];
			}
			labels.setPositions(at);
			labels.setTexts(texts);
			clustering.setXYZ(_model._method_for_caja3D2_x(), _model._method_for_caja3D2_y(), _model._method_for_caja3D2_z());
			clustering.setSizeXYZ(_model._method_for_caja3D2_sizeX(), _model._method_for_caja3D2_sizeY(), _model._method_for_caja3D2_sizeZ());
			local.setXYZ(_model._method_for_ejes_locales_x(), _model._method_for_ejes_locales_y(), _model._method_for_ejes_locales_z());
			// The local axis arrows and the tangent box hang in this group, so the tangent frame
			// R_tangente turns all of them together.
			triad.setMatrix(_model.R_tangente);
			axis1.setSizeXYZ(_model._method_for_flecha3D5_sizeX(), 0, 0);
			axis2.setSizeXYZ(0, _model._method_for_flecha3D52_sizeY(), 0);
			axis3.setSizeXYZ(0, 0, _model._method_for_flecha3D522_sizeZ());
			tangent.setSizeXYZ(_model._method_for_tangent_box_sizeX(), _model._method_for_tangent_box_sizeY(), _model._method_for_tangent_box_sizeZ());
		});

		JPanel panel2 = panel("panel2", null, new FlowLayout());
		content.add(panel2, BorderLayout.SOUTH);
		// Edits in the ejes_proj table run the model's handler, which can change which three legs
		// the 3D view shows.
		array("panelMatriz", panel2, () -> _model.ejes_proj, _model::_method_for_panelMatriz_action);
		twoState("botonDosEstados", panel2, null, _model::_method_for_botonDosEstados_actionOn, _model::_method_for_botonDosEstados_actionOff);
		// "Global" while the view is local and "Local" while it is global: the state is the global view
		TwoStateButton view = twoState("botonDosEstados2", panel2, global -> _model.vista_local = !global,
				_model::_method_for_botonDosEstados2_actionOn, _model::_method_for_botonDosEstados2_actionOff);
		// The state is pushed from the model on every update, so the button shows the right side
		// even when vista_local changes elsewhere.
		bind(() -> view.setState(!_model.vista_local));
		// zoom_local also sizes the current-point sphere: a zoom of 0.5 gives a sphere of 0.05 on
		// each axis.
		number("campoNumerico10", panel2, () -> _model.zoom_local, v -> _model.zoom_local = v, _model::_method_for_campoNumerico10_action);
	}

	/** The leg lengths, the pose and the settings of the self-motion-manifold computations and barriers. */
	private void createRedundancyControlWindow() {
		Container content = addWindow("control_redundante_MMT18_OFF", false).getContentPane();
		JPanel panel3 = panel("panel3", content, column());
		// The six leg-length fields are read-only: they have no edit, so they only show what the
		// model methods return.
		number("campoNumerico3", panel3, _model::_method_for_campoNumerico3_variable, null, null);
		number("campoNumerico32", panel3, _model::_method_for_campoNumerico32_variable, null, null);
		number("campoNumerico33", panel3, _model::_method_for_campoNumerico33_variable, null, null);
		number("campoNumerico34", panel3, _model::_method_for_campoNumerico34_variable, null, null);
		number("campoNumerico35", panel3, _model::_method_for_campoNumerico35_variable, null, null);
		number("campoNumerico36", panel3, _model::_method_for_campoNumerico36_variable, null, null);
		component("separador", panel3, new JSeparator());
		// The six pose fields write x to gamma with no handler, so they move the pose without
		// running any kinematics here.
		number("campoNumerico37", panel3, () -> _model.x, v -> _model.x = v, null);
		number("campoNumerico372", panel3, () -> _model.y, v -> _model.y = v, null);
		number("campoNumerico373", panel3, () -> _model.z, v -> _model.z = v, null);
		number("campoNumerico374", panel3, () -> _model.alpha, v -> _model.alpha = v, null);
		number("campoNumerico375", panel3, () -> _model.beta, v -> _model.beta = v, null);
		number("campoNumerico376", panel3, () -> _model.gamma, v -> _model.gamma = v, null);
		component("separador2", panel3, new JSeparator());
		// The limits_WS table has no handler; an edit changes the array in place and refreshes the
		// view.
		array("panelMatriz2", panel3, () -> _model.limits_WS, null);
		number("campoNumerico377", panel3, () -> _model.matching_factor, v -> _model.matching_factor = v, null);
		number("campoNumerico3772", panel3, () -> _model.clustering_factor, v -> _model.clustering_factor = v, null);
		integer("campoNumerico6", panel3, () -> _model.N_barriers, v -> _model.N_barriers = v, null);
		button("boton2", panel3, _model::_method_for_boton2_action);
		button("boton22", panel3, _model::_method_for_boton22_action);
		JPanel load = panel("panel4", panel3, new FlowLayout(FlowLayout.LEFT));
		// The load and save rows each pair a title field with its own button; the title is stored
		// before either button is pressed.
		text("campoTexto", load, () -> _model.load_title, v -> _model.load_title = v);
		button("boton3", load, _model::_method_for_boton3_action);
		JPanel save = panel("panel42", panel3, new FlowLayout(FlowLayout.LEFT));
		text("campoTexto2", save, () -> _model.save_title, v -> _model.save_title = v);
		button("boton33", save, _model::_method_for_boton33_action);
		// The button is kept in a public field, so the model or the simulation can reach it
		// directly.
		boton32 = button("boton32", panel3, _model::_method_for_boton32_action);
		integer("campoNumerico7", panel3, () -> _model.N_procesos, v -> _model.N_procesos = v, null);
		integer("campoNumerico8", panel3, () -> _model.eje_reparto, v -> _model.eje_reparto = v, null);
		// Of the integer settings, only dim_SMM runs a handler when it is changed.
		integer("campoNumerico9", panel3, () -> _model.dim_SMM, v -> _model.dim_SMM = v, _model::_method_for_campoNumerico9_action);
		check("selector2", panel3, () -> _model.tangent_clustering, v -> _model.tangent_clustering = v);
		check("selector22", panel3, () -> _model.vectorial_matching, v -> _model.vectorial_matching = v);
		check("selector23", panel3, () -> _model.tangent_box_refinement, v -> _model.tangent_box_refinement = v);
		integer("campoNumerico4", panel3, () -> _model.metodo_colisiones, v -> _model.metodo_colisiones = v, null);
		check("selector", panel3, () -> _model.omit_collisions, v -> _model.omit_collisions = v);
		number("campoNumerico5", panel3, () -> _model.step_key, v -> _model.step_key = v, null);
		integer("campoNumerico52", panel3, () -> _model.N_sample, v -> _model.N_sample = v, null);
	}

	/** The y-z plane of the workspace limits: the true barriers, the examples and the pose, walked by the arrow keys. */
	private void createPlaneYZWindow() {
		// The plane is the y-z section: its x axis is labelled y and its y axis z, matching what
		// the pose handle writes.
		JFrame window = addWindow("plano_yz_MMT18_OFF", false);
		Container content = window.getContentPane();
		PlottingPanel plane = plot("drawingPanel", content, true);
		bind(() -> plane.setPreferredMinMax(_model._method_for_drawingPanel_minimumX(), _model._method_for_drawingPanel_maximumX(),
				_model._method_for_drawingPanel_minimumY(), _model._method_for_drawingPanel_maximumY()));
		plane.setXFormat("y: 0.000");
		plane.setYFormat("z: 0.000");
		// Arrow keys on this plane go through tecla to the model's key handler, which walks the
		// pose.
		keys(plane, _model::_method_for_drawingPanel_keyAction);
		Segments2D barriers = element("conjuntoSegmentos", plane, new Segments2D());
		barriers.setColor(Color.RED);
		Shape2D limits = frame2D("box_T", plane, Color.BLACK);
		Points2D examples = points2D("puntos", plane, Color.GREEN.darker(), () -> _model.ejemplos_1dsicol);
		element("puntos3", plane, new Points2D()); // nothing in the model names its data
		// A drag writes y and z and refreshes the view; only the release runs the model's handler.
		Shape2D pose = handle2D("shape2D", plane, e -> {
			_model.y = e.getX();
			_model.z = e.getY();
		}, null, _model::_method_for_shape2D_releaseAction);
		bind(() -> {
			barriers.setPositions(_model.barreras);
			barriers.setSizes(_model.vectores);
			limits.setXY(_model._method_for_box_T_x(), _model._method_for_box_T_y());
			limits.setSizeXY(_model._method_for_box_T_sizeX(), _model._method_for_box_T_sizeY());
			// The marker size is five times size_ejemplos_1dsicol but never below 5: a size of 0
			// gives 5 and a size of 3 gives 15.
			examples.setMarkerSize(5 * Math.max(1, _model.size_ejemplos_1dsicol));
			pose.setXY(_model.y, _model.z);
			// The pose shape is 2% of the limit box on each axis: a box 0.5 wide draws it 0.01
			// wide, so it scales with the view.
			pose.setSizeXY(0.02 * _model._method_for_box_T_sizeX(), 0.02 * _model._method_for_box_T_sizeY());
		});

		// This panel is not registered under a name; only the fields inside it are.
		JPanel fields = new JPanel(new FlowLayout());
		content.add(fields, BorderLayout.SOUTH);
		number("campoNumerico11", fields, () -> _model.divisor_step, v -> _model.divisor_step = v, null);
		integer("campoNumerico13", fields, () -> _model.size_ejemplos_1dsicol, v -> _model.size_ejemplos_1dsicol = v, null);
		integer("campoNumerico12", fields, () -> _model.desired_manifold, v -> _model.desired_manifold = v,
				_model::_method_for_campoNumerico12_action);
	}

	/**
	 * The projected self-motion manifolds: the 2D one in (beta, gamma) with its image and components, the
	 * current and previous 3D ones in (alpha, beta, gamma) and the matching of their components.
	 */
	private void createSelfMotionWindow() {
		Container content = addWindow("selfmotion_manifolds_3D_proj_OFF", false).getContentPane();
		// The grid fills row by row: the beta-gamma plot, the current 3D manifold and the image on
		// top; the matching table, the previous 3D manifold and the matching cells below.
		JPanel grid = new JPanel(new GridLayout(2, 3));
		content.add(grid, BorderLayout.CENTER);

		JPanel panel7 = panel("panel7", grid, new BorderLayout());
		PlottingPanel betaGamma = plot("drawingPanel2", panel7, true);
		// The range is fixed to [-pi, pi] on both axes at build time and never rebound.
		betaGamma.setPreferredMinMax(-Math.PI, Math.PI, -Math.PI, Math.PI);
		betaGamma.setXFormat("beta: 0.000");
		betaGamma.setYFormat("gamma: 0.000");
		points2D("puntos2", betaGamma, Color.BLUE, () -> _model.SMM_2D_betagamma);
		// Dragging the handle writes beta and gamma and runs the model's drag handler; its release
		// has no handler.
		Shape2D orientation = handle2D("forma", betaGamma, e -> {
			_model.beta = e.getX();
			_model.gamma = e.getY();
		}, _model::_method_for_forma_dragAction, null);
		points2D("puntos5", betaGamma, Color.CYAN.darker(), () -> _model.beta_gamma);
		points2D("random_feasible_regions", betaGamma, Color.ORANGE, () -> _model.SMM_2D_betagamma_RANDOM);
		Shape2D bounds = frame2D("forma4", betaGamma, Color.MAGENTA);
		Shape2D domain = frame2D("forma42", betaGamma, Color.BLACK);
		bind(() -> {
			orientation.setXY(_model.beta, _model.gamma);
			orientation.setSizeXY(0.2, 0.2);
			bounds.setXY(_model._method_for_forma4_x(), _model._method_for_forma4_y());
			bounds.setSizeXY(_model._method_for_forma4_sizeX(), _model._method_for_forma4_sizeY());
			// Only the domain's size is bound; its position is never set here.
			domain.setSizeXY(_model._method_for_forma42_sizeX(), _model._method_for_forma42_sizeY());
		});
		JPanel panel9 = panel("panel9", null, new FlowLayout());
		panel7.add(panel9, BorderLayout.SOUTH);
		button("boton", panel9, _model::_method_for_boton_action);

		JPanel panel8 = panel("panel8", grid, new BorderLayout());
		DrawingPanel3D current = anglePanel("panelDibujo3D", panel8);
		bind(() -> current.setPreferredMinMax(_model._method_for_panelDibujo3D_minimumX(), _model._method_for_panelDibujo3D_maximumX(),
				_model._method_for_panelDibujo3D_minimumY(), _model._method_for_panelDibujo3D_maximumY(),
				_model._method_for_panelDibujo3D_minimumZ(), _model._method_for_panelDibujo3D_maximumZ()));
		points3D("puntos3D2", current, Color.BLUE, () -> _model.SMM_3D_alphabetagamma);
		points3D("puntos3D22", current, Color.RED, () -> _model.colored_3D_component);
		ElementSphere pose = element("particula3D2", current, new ElementSphere());
		pose.setColor(Color.GREEN.darker());
		pose.setSizeXYZ(0.2, 0.2, 0.2);
		bind(() -> pose.setXYZ(_model.alpha, _model.beta, _model.gamma));
		JPanel panel92 = panel("panel92", null, new FlowLayout());
		panel8.add(panel92, BorderLayout.SOUTH);
		integer("campoNumerico152", panel92, () -> _model.radio_entero_3D, v -> _model.radio_entero_3D = v, null);
		button("boton4", panel92, _model::_method_for_boton4_action);
		text("campoTexto222", panel92, () -> _model.wrappable3D, v -> _model.wrappable3D = v);
		integer("current_component_ID", panel92, () -> _model.color_desired_3Dcomponent, v -> _model.color_desired_3Dcomponent = v,
				_model::_method_for_current_component_ID_action);
		check("selector3", panel92, () -> _model.walkSMM3D, v -> _model.walkSMM3D = v);
		check("selector32", panel92, () -> _model.matchea3D, v -> _model.matchea3D = v);
		JPanel panel13 = panel("panel13", null, new FlowLayout());
		panel8.add(panel13, BorderLayout.NORTH);
		label("etiqueta", panel13);

		// The 2D image of the (beta, gamma) grid over the unit square with the search mask; the chosen
		// component beside it, over [1, 2] x [0, 1]
		JPanel panel10 = panel("panel10", grid, new BorderLayout());
		// The image plot spans [0, 2] x [0, 1], so the grid image and the chosen component sit
		// side by side in two unit squares.
		PlottingPanel image = plot("panelDibujo3", panel10, false);
		image.setPreferredMinMax(0, 2, 0, 1);
		Lattice2D cells = element("reticula", image, new Lattice2D());
		Shape2D mask = frame2D("mascara", image, Color.RED);
		Lattice2D component = element("reticula2", image, new Lattice2D());
		// Shifting the second lattice to x = 1 places it in the right-hand unit square, next to
		// the full image.
		component.setX(1);
		bind(() -> {
			cells.setData(_model.imagen2D);
			// The mask is centred at (0.5, 0.5), the middle of the left-hand unit square, and only
			// its size follows the model.
			mask.setXY(0.5, 0.5);
			mask.setSizeXY(_model._method_for_mascara_sizeX(), _model._method_for_mascara_sizeY());
			component.setData(_model.colored_2D_component);
		});
		JPanel panel922 = panel("panel922", null, new FlowLayout());
		panel10.add(panel922, BorderLayout.SOUTH);
		integer("campoNumerico15", panel922, () -> _model.radio_entero, v -> _model.radio_entero = v, null);
		text("campoTexto22", panel922, () -> _model.wrappable2D, v -> _model.wrappable2D = v);
		integer("campoNumerico22", panel922, () -> _model.color_desired_2Dcomponent, v -> _model.color_desired_2Dcomponent = v,
				_model::_method_for_campoNumerico22_action);

		JPanel panel11 = panel("panel11", grid, new BorderLayout());
		// The table is kept in a public field, so the model or the simulation can refresh or read
		// it directly.
		panelMatriz4 = array("panelMatriz4", panel11, () -> _model.matching3D, _model::_method_for_panelMatriz4_action);

		JPanel panel82 = panel("panel82", grid, new BorderLayout());
		DrawingPanel3D previous = anglePanel("panelDibujo3D2", panel82);
		bind(() -> previous.setPreferredMinMax(_model._method_for_panelDibujo3D2_minimumX(), _model._method_for_panelDibujo3D2_maximumX(),
				_model._method_for_panelDibujo3D2_minimumY(), _model._method_for_panelDibujo3D2_maximumY(),
				_model._method_for_panelDibujo3D2_minimumZ(), _model._method_for_panelDibujo3D2_maximumZ()));
		points3D("puntos3D23", previous, Color.BLUE, () -> _model.SMM_3D_alphabetagamma_previous);
		points3D("puntos3D222", previous, Color.RED, () -> _model.colored_3D_component_previous);
		JPanel panel923 = panel("panel923", null, new FlowLayout());
		panel82.add(panel923, BorderLayout.SOUTH);
		integer("campoNumerico1522", panel923, () -> _model.radio_matching_3D, v -> _model.radio_matching_3D = v, null);
		integer("previous_component_ID", panel923, () -> _model.color_desired_3Dcomponent_previous,
				v -> _model.color_desired_3Dcomponent_previous = v, _model::_method_for_previous_component_ID_action);
		JPanel panel132 = panel("panel132", null, new FlowLayout());
		panel82.add(panel132, BorderLayout.NORTH);
		label("etiqueta2", panel132);

		// The matching as cells over the unit square: a press picks (previous row, current column)
		JPanel panel12 = panel("panel12", grid, new BorderLayout());
		// The cells plot is also kept in a public field; its range is fixed to the unit square.
		panelDibujo4 = plot("panelDibujo4", panel12, false);
		panelDibujo4.setPreferredMinMax(0, 1, 0, 1);
		// A press and a release on the plot each run a different model handler and then the
		// simulation update; neither writes anything itself.
		panelDibujo4.setPressAction(act(null, _model::_method_for_panelDibujo4_pressaction));
		panelDibujo4.setReleaseAction(act(null, _model::_method_for_panelDibujo4_action));
		Lattice2D matching = element("reticula3", panelDibujo4, new Lattice2D());
		// matching3D feeds both the matching table and these cells, so the two views always show
		// the same array.
		bind(() -> matching.setData(_model.matching3D));
	}

	/** The old forward-kinematics attempt: e6 and the determinant against gamma at the dragged (alpha, beta). */
	private void createE6VsGammaWindow() {
		// A row of three plots: the (alpha, beta) picker, then e6 and the determinant, each
		// against gamma.
		Container content = addWindow("FK_old_attempt_e6vsgamma_OFF", false).getContentPane();
		JPanel panel5 = panel("panel5", content, new GridLayout(1, 3));
		PlottingPanel alphaBeta = plot("drawingPanel3", panel5, true);
		alphaBeta.setPreferredMinMax(-Math.PI, Math.PI, -Math.PI, Math.PI);
		alphaBeta.setXFormat("alpha: 0.000");
		alphaBeta.setYFormat("beta: 0.000");
		Shape2D domain = frame2D("forma2", alphaBeta, Color.BLACK);
		// Dragging writes alpha_fk_2D and beta_fk_2D, which are separate from the pose's alpha and
		// beta, and runs the model's drag handler.
		Shape2D point = handle2D("forma3", alphaBeta, e -> {
			_model.alpha_fk_2D = e.getX();
			_model.beta_fk_2D = e.getY();
		}, _model::_method_for_forma3_dragAction, null);
		bind(() -> {
			domain.setSizeXY(_model._method_for_forma2_sizeX(), _model._method_for_forma2_sizeY());
			point.setXY(_model.alpha_fk_2D, _model.beta_fk_2D);
			point.setSizeXY(0.2, 0.2);
		});

		PlottingPanel e6 = plot("panelDibujo", panel5, true);
		// The e6 plot's y range is e6_min to e6_max; its x range comes from model methods.
		bind(() -> e6.setPreferredMinMax(_model._method_for_panelDibujo_minimumX(), _model._method_for_panelDibujo_maximumX(), _model.e6_min,
				_model.e6_max));
		Segment2D zero = element("segmento", e6, new Segment2D());
		zero.setColor(Color.GRAY);
		points2D("puntos4", e6, Color.BLUE, () -> _model.e6_vs_gamma);

		PlottingPanel det = plot("panelDibujo2", panel5, true);
		// The determinant plot has no fixed y range: only its x range is bound, and its y axis
		// autoscales to the data.
		det.setAutoscaleY(true);
		bind(() -> det.setPreferredMinMaxX(_model._method_for_panelDibujo2_minimumX(), _model._method_for_panelDibujo2_maximumX()));
		Segment2D zero2 = element("segmento2", det, new Segment2D());
		zero2.setColor(Color.GRAY);
		points2D("puntos42", det, Color.RED, () -> _model.det_vs_gamma);
		bind(() -> {
			// Both segments lie at y = 0 with zero height, drawing a zero line across each plot.
			zero.setXY(_model._method_for_segmento_x(), 0);
			zero.setSizeXY(_model._method_for_segmento_sizeX(), 0);
			zero2.setXY(_model._method_for_segmento2_x(), 0);
			zero2.setSizeXY(_model._method_for_segmento2_sizeX(), 0);
		});
	}

	/** The x-y and x-z projections of the reachable workspace (images) with the pose, dragged or walked by the arrow keys. */
	private void createReachableWorkspaceWindow() {
		Container content = addWindow("reachable_ws_projection_OFF", false).getContentPane();
		JPanel planes = new JPanel(new GridLayout(1, 2));
		content.add(planes, BorderLayout.CENTER);

		PlottingPanel xy = plot("plano_xy", planes, true);
		// The x-y view spans ±0.15 and the x-z view ±0.6, both fixed at build time.
		xy.setPreferredMinMax(-0.15, 0.15, -0.15, 0.15);
		xy.setXFormat("x: 0.000");
		xy.setYFormat("y: 0.000");
		// Each projection sends arrow keys to its own model key handler through tecla.
		keys(xy, _model::_method_for_plano_xy_keyAction);
		Image2D image = element("imagen", xy, new Image2D());
		Shape2D outline = frame2D("forma5", xy, Color.BLACK);
		Shape2D poseXY = handle2D("shape2D2", xy, e -> {
			_model.x = e.getX();
			_model.y = e.getY();
		}, null, _model::_method_for_shape2D2_releaseAction);

		PlottingPanel xz = plot("plano_xz", planes, true);
		xz.setPreferredMinMax(-0.6, 0.6, -0.6, 0.6);
		xz.setXFormat("x: 0.000");
		xz.setYFormat("z: 0.000");
		keys(xz, _model::_method_for_plano_xz_keyAction);
		Image2D image2 = element("imagen2", xz, new Image2D());
		Shape2D poseXZ = handle2D("shape2D22", xz, e -> {
			_model.x = e.getX();
			_model.z = e.getY();
		}, null, _model::_method_for_shape2D22_releaseAction);
		bind(() -> {
			image.setSizeXY(_model._method_for_imagen_sizeX(), _model._method_for_imagen_sizeY());
			outline.setSizeXY(_model._method_for_forma5_sizeX(), _model._method_for_forma5_sizeY());
			poseXY.setXY(_model.x, _model.y);
			// The two pose markers keep about the same on-screen size: 0.01 of a 0.3 span is close
			// to 0.04 of a 1.2 span.
			poseXY.setSizeXY(0.01, 0.01);
			image2.setSizeXY(_model._method_for_imagen2_sizeX(), _model._method_for_imagen2_sizeY());
			poseXZ.setXY(_model.x, _model.z);
			poseXZ.setSizeXY(0.04, 0.04);
		});
	}

	/** The (alpha, beta, gamma) surface of the singularity-locus search and the crossings it found. */
	private void createPslocusWindow() {
		Container content = addWindow("alphabetagamma_pslocus_OFF", false).getContentPane();
		JPanel panel16 = panel("panel16", content, new BorderLayout());
		DrawingPanel3D space = anglePanel("drawingPanel3D32", panel16);
		// The cube is fixed to [-pi, pi] on all three angle axes and never rebound.
		space.setPreferredMinMax(-Math.PI, Math.PI, -Math.PI, Math.PI, -Math.PI, Math.PI);
		points3D("surface2", space, Color.BLUE, () -> _model.surface_alphabetagamma_psloci);
		points3D("surface22", space, Color.RED, () -> _model.abg_sin_refinar);
		JPanel fields = new JPanel(new FlowLayout());
		panel16.add(fields, BorderLayout.SOUTH);
		// The only control of this window writes umbral_vecindad_xyz, with no handler.
		number("campoNumerico19", fields, () -> _model.umbral_vecindad_xyz, v -> _model.umbral_vecindad_xyz = v, null);
	}

	// ----------------- help_Window, alphabetagamma_window, time_response_window

	/** The help picture in a scrolling canvas: world units are the picture's pixels (1050 x 850). */
	private void createHelpWindow() {
		help_Window = addWindow("help_Window", false);
		// The scroll pane is registered under its name and fills the help window's content pane.
		JScrollPane scroll = component("panelDesplazable", help_Window.getContentPane(), new JScrollPane());
		PlottingPanel canvas = plot("panelDibujo6", null, false);
		// The canvas becomes the scroll pane's viewport view instead of being added through
		// component(), which is why it is built with no parent.
		scroll.setViewportView(canvas);
		// A fixed preferred size larger than the window lets the scroll pane scroll across the
		// whole picture.
		canvas.setPreferredSize(new Dimension(1050, 850));
		canvas.setPreferredMinMax(0, 1050, 0, 850);
		Image2D image = element("imagen3", canvas, new Image2D());
		// The image is centred at half its size, (525, 425), so it covers exactly the canvas range
		// 0 to 1050 by 0 to 850.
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
		// The window's title is recomputed by a model method on every update.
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
			// The box is moved only when centro_caja_fk is set; while it is null the box keeps its
			// last position, but its size is still updated.
			if (centre != null) box.setXYZ(centre[0], centre[1], centre[2]);
			box.setSizeXYZ(_model._method_for_caja3D3_sizeX(), _model._method_for_caja3D3_sizeY(), _model._method_for_caja3D3_sizeZ());
		});
		soluciones_centroides = element("soluciones_centroides", space, new ElementSet(ElementSphere::new));
		soluciones_centroides.setColor(Color.RED);
		// One size row of 0.2 is set once, at build time, for all the solution spheres; only their
		// positions and visibility are bound.
		soluciones_centroides.setSizes(new double[][] { { 0.2, 0.2, 0.2 } });
		// A press on a sphere writes nothing here; the model's press handler takes the chosen
		// pose, followed by the simulation update.
		soluciones_centroides.setPressAction(act(null, _model::_method_for_soluciones_centroides_pressAction));
		bind(() -> {
			soluciones_centroides.setPositions(_model.soluciones_refinadas_centroides);
			soluciones_centroides.setVisible(_model._method_for_soluciones_centroides_visible());
		});
		// Lines through the chosen solution along gamma, beta and alpha
		Element alphaclick = element("alphaclick", space, new ElementSegment());
		Element betaclick = element("betaclick", space, new ElementSegment());
		Element gammaclick = element("gammaclick", space, new ElementSegment());
		alphaclick.setColor(Color.MAGENTA);
		betaclick.setColor(Color.MAGENTA);
		gammaclick.setColor(Color.MAGENTA);
		bind(() -> {
			// The three lines share the clicked (alpha, beta, gamma): each fixes two of them and
			// runs along the third axis, with its start and length from the model.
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
		// Its points come from the model's wanderers array and are re-read on every update.
		bind(() -> melmoth.setData(_model.wanderers));
		// Dragging writes alpha, beta and gamma; the drag and release chains each run their own
		// model handler.
		ElementSphere current = handle("current_abg", space, e -> {
			_model.alpha = e.getX();
			_model.beta = e.getY();
			_model.gamma = e.getZ();
		}, _model::_method_for_current_abg_dragAction, _model::_method_for_current_abg_releaseAction);
		current.setColor(Color.GREEN);
		// The handle's colour and size are fixed here; only its position is bound.
		current.setSizeXYZ(0.3, 0.3, 0.3);
		bind(() -> current.setXYZ(_model.alpha, _model.beta, _model.gamma));
	}

	/** rho1, rho2, tau1 and tau2 against time, over the last horizon seconds. */
	private void createTimeResponseWindow() {
		time_response_window = addWindow("time_response_window", false);
		Container content = time_response_window.getContentPane();
		// The grid is filled in call order: rho1 and rho2 on top, tau1 and tau2 below.
		content.setLayout(new GridLayout(2, 2));
		// The six-name array gives, in order, the row panel, the min label and field, the max
		// label and field, and the autoscale box.
		PlottingPanel rho1 = timePanel(content, "time_rho1", "panelConEjes", _model::_method_for_panelConEjes_minimumX, _model::_method_for_panelConEjes_title,
				new String[] { "panel27", "etiqueta7", "campoNumerico122", "etiqueta72", "campoNumerico1222", "selector322" },
				() -> _model.d1_min, v -> _model.d1_min = v, () -> _model.d1_max, v -> _model.d1_max = v,
				() -> _model.auto_d1_graph, v -> _model.auto_d1_graph = v);
		// Blue is the actual value and red the desired one, on the same time axis.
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
		// The tau1 panel draws Fd1 and the tau2 panel Fd2, each in a single blue trace.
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
			// The x range is at least horizon seconds and grows to reach the time: from 0 with
			// horizon 10 it is [0, 10] at time 3 and [0, 12] at time 12.
			plot.setPreferredMinMaxX(from, Math.max(from + _model.horizon, _model.time));
			// The y range is set from min and max on each update, and the autoscale flag is then
			// applied over it.
			plot.setPreferredMinMaxY(min.getAsDouble(), max.getAsDouble());
			plot.setAutoscaleY(auto.getAsBoolean());
			plot.setTitle(title.get());
		});
		// row must have at least six names, used at indices 0 to 5 in the order given in the
		// comment above.
		JPanel limits = panel(row[0], null, new FlowLayout());
		panel.add(limits, BorderLayout.SOUTH);
		label(row[1], limits);
		number(row[2], limits, min, editMin, null);
		label(row[3], limits);
		number(row[4], limits, max, editMax, null);
		// Clicking the box writes the autoscale flag, which the binding above applies at the next
		// update.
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
			// The trace is cleared only on the update where clear_time_plots is true.
			if (_model.clear_time_plots) trace.clear();
			// On a clearing update the point at the current time is still added after the clear,
			// so each run starts with its first point. With neither flag set, nothing is added and
			// the trace stays as it is.
			if (_model.clear_time_plots || _model.simulating_dynamics) trace.addPoint(_model.time, value.getAsDouble());
		});
	}
}
