/*
 * Connects a simulation model to its view and to the library's run loop, then fills the view with
 * fixed texts, sizes, number formats and tooltips. The constructor links model, simulation and
 * view to one another, sets the frame rate and steps per display, resets with autoplay off and
 * applies a locale. getWindowsList, getMainWindow and setViewLocale all refer to top-level windows
 * by the same string IDs. A window renamed in one of them must be renamed in all three and in the
 * view. initMoodle adds a MoodleConnection only when an applet supplies a full set of parameters.
 */
package NorriLix;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.MoodleConnection;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.VideoUtil;

/**
 * Subclass of the library Simulation that supplies the model-specific parts: the construction
 * order, the list of windows, the main window ID and the per-element view texts. It is
 * package-private, so only code in the NorriLix package can construct it. It keeps the view in a
 * typed field so setViewLocale can look up elements by ID.
 */
@SuppressWarnings("unused")
class PaRoLa_GSSimulation extends Simulation
{
/**
 * Same object that the constructor stores in the model's _view field and passes to setView.
 * setViewLocale dereferences it for every element lookup, so it must be assigned before that
 * method first runs.
 */
private PaRoLa_GSView mMainView;

/**
 * Builds the links in a fixed order. The codebase and model go in first, and then the model is
 * pointed back at this simulation. Only after that is the view built with this simulation as an
 * argument, so a view that reads the model through this simulation while it is being constructed
 * finds it already set. The locale is applied last, once view, frame rate and reset are in place.
 */
public PaRoLa_GSSimulation(PaRoLa_GS _model,String viewName,Frame _parentFrame,URL codebase,boolean autoMode)
{
  // Created first, so the inherited videoUtil field is non-null for every later step of
  // construction.
  videoUtil = new VideoUtil();
  // Only the exact lowercase string "true" in system property osp_ejs turns the flag on. A missing
  // property gives null, and "true".equals(null) is false. Any exception thrown while reading the
  // property, such as a SecurityException under a restrictive security manager, also leaves the
  // flag false.
  try { setUnderEjs("true".equals(System.getProperty("osp_ejs"))); }
  catch(Exception e) { setUnderEjs(false); }
  setCodebase(codebase);
  setModel (_model);
  // Back-reference from model to simulation, set before the view is created so both directions of
  // the link exist when the view constructor runs.
  _model._simulation = this;
  // One chained assignment fills both the model's _view field and mMainView, so the two names
  // refer to the same view object; setView then registers that same object with the base class.
  mMainView = _model._view = new PaRoLa_GSView(this,viewName,_parentFrame);
  setView(_model._view);
  // In applet mode the window with ID main_window is handed to the applet. That ID must stay equal
  // to the one getMainWindow returns and to the first entry of getWindowsList.
  if (_model._isApplet()) _model._getApplet().captureWindow(_model,"main_window");
	
	// Frame rate and steps per display together set the pace. For example, at 20 frames per second
	// with a preferred value of 5 steps per display, the model would advance about 100 steps each
	// second while the display redraws 20 times, as long as the loop keeps up.
	setFPS(20);
	setStepsPerDisplay(_model._getPreferredStepsPerDisplay());
	
	// Both branches call reset once and leave autoplay off. autoMode only changes the order of
	// those two calls.
	if (autoMode) { setAutoplay(false); reset(); }
	else {reset();setAutoplay(false);}
	// Runs after the reset above and before the locale is chosen below.
	recreateDescriptionPanel();
	
	// The applet's locale parameter is used when present; otherwise the simulation's current
	// locale item is applied again. _getApplet is checked for null first, so runs without an
	// applet never call getParameter on it. Both branches pass false as the second argument.
	if (_model._getApplet()!=null && _model._getApplet().getParameter("locale")!=null)
		setLocaleItem (LocaleItem.getLocaleItem (_model._getApplet().getParameter("locale")),false);
	else
		setLocaleItem (getLocaleItem(),false);
}	


/**
 * Builds a new list on every call, naming all twelve top-level windows with main_window first.
 * Each ID here also gets a title and a size in setViewLocale. Adding or renaming a window
 * therefore means editing both places, and each string must match the element ID in the view
 * exactly.
 */
@Override
public List<String> getWindowsList() {
	List<String> windowsVector = new ArrayList<String>();

	windowsVector.add( "main_window");
	windowsVector.add("root_window");
	// IDs ending in _OFF are listed and given titles and sizes in setViewLocale just like the
	// other windows; this method makes no distinction for them.
	windowsVector.add( "jointspace_MMT18_OFF");

	windowsVector.add( "control_redundante_MMT18_OFF");

	windowsVector.add( "plano_yz_MMT18_OFF");
	windowsVector.add("selfmotion_manifolds_3D_proj_OFF");
	windowsVector.add( "FK_old_attempt_e6vsgamma_OFF");
	windowsVector.add("reachable_ws_projection_OFF");
	windowsVector.add( "alphabetagamma_pslocus_OFF");
	// The last three entries are the windows that setViewLocale titles "Help on Stewart platform",
	// "(alpha, beta, gamma) orientation space" and "Control signals".
	windowsVector.add("help_Window");
	windowsVector.add("alphabetagamma_window");
	windowsVector.add("time_response_window");
 
	return windowsVector;
}
/**
 * Must stay equal to the first entry of getWindowsList and to the ID passed to captureWindow in
 * the constructor.
 */
@Override
public String getMainWindow() { return "main_window" ; }
/**
 * Pushes fixed strings into the view, one element ID per line, and then lets the base class
 * finish. Each setProperty value is passed as text: size is a width,height pair, format is a
 * number pattern, and a two-state button takes one label per state. Lines without setProperty
 * fetch the element and set nothing on it. Every ID must match one that the view defines.
 */
@Override
	protected void setViewLocale()
	{
			// The main window is 1624 wide and 655 tall. Every size string in this method gives
			// width first, then height.
			mMainView.getConfigurableElement("main_window").setProperty("title", "Stewart platform").setProperty("size", "1624,655") ;
			mMainView.getConfigurableElement("panel_robot") ;
			mMainView.getConfigurableElement("robot_space") ;
			mMainView.getConfigurableElement("base") ;
			// Elements here come in numbered sets of six (U1 to U6, S1 to S6, d1 to d6, cil_1 to
			// cil_6), the same count as the rho1 to rho6 input sliders set further down.
			mMainView.getConfigurableElement("U1") ;
			mMainView.getConfigurableElement("U2") ;
			mMainView.getConfigurableElement("U3") ;
			mMainView.getConfigurableElement("U4") ;
			mMainView.getConfigurableElement("U5") ;
			mMainView.getConfigurableElement("U6") ;
			mMainView.getConfigurableElement("plataforma_fija") ;
			mMainView.getConfigurableElement("min_cuboid_base") ;
			mMainView.getConfigurableElement("flecha3D4") ;
			mMainView.getConfigurableElement("flecha3D22") ;
			mMainView.getConfigurableElement("flecha3D32") ;
			mMainView.getConfigurableElement("Qus") ;
			mMainView.getConfigurableElement("Pes") ;
			mMainView.getConfigurableElement("COWS_boundary") ;
			mMainView.getConfigurableElement("COWS_filled") ;
			mMainView.getConfigurableElement("U_joints") ;
			mMainView.getConfigurableElement("conectores_U") ;
			mMainView.getConfigurableElement("plataforma") ;
			mMainView.getConfigurableElement("rotacionZ3D") ;
			mMainView.getConfigurableElement("rotacionY3D") ;
			mMainView.getConfigurableElement("rotacionX3D") ;
			mMainView.getConfigurableElement("flecha3D") ;
			mMainView.getConfigurableElement("flecha3D2") ;
			mMainView.getConfigurableElement("flecha3D3") ;
			mMainView.getConfigurableElement("S1") ;
			mMainView.getConfigurableElement("S2") ;
			mMainView.getConfigurableElement("S3") ;
			mMainView.getConfigurableElement("S4") ;
			mMainView.getConfigurableElement("S5") ;
			mMainView.getConfigurableElement("S6") ;
			mMainView.getConfigurableElement("efector_final") ;
			mMainView.getConfigurableElement("min_cuboid_efector") ;
			mMainView.getConfigurableElement("S_joints") ;
			mMainView.getConfigurableElement("conectores_S") ;
			mMainView.getConfigurableElement("vectores_actuadores") ;
			mMainView.getConfigurableElement("d1") ;
			mMainView.getConfigurableElement("d2") ;
			mMainView.getConfigurableElement("d3") ;
			mMainView.getConfigurableElement("d4") ;
			mMainView.getConfigurableElement("d5") ;
			mMainView.getConfigurableElement("d6") ;
			mMainView.getConfigurableElement("cilindros_actuadores") ;
			mMainView.getConfigurableElement("cil_1") ;
			// Only cylinder 1 also fetches x, y and z sub-elements. Cylinders 2 to 6 fetch just
			// their R, solid and minimum-cuboid elements.
			mMainView.getConfigurableElement("R_cil_1") ;
			mMainView.getConfigurableElement("x_cil_1") ;
			mMainView.getConfigurableElement("y_cil_1") ;
			mMainView.getConfigurableElement("z_cil_1") ;
			mMainView.getConfigurableElement("cil_solid_1") ;
			mMainView.getConfigurableElement("min_cuboid_d1") ;
			mMainView.getConfigurableElement("cil_2") ;
			mMainView.getConfigurableElement("R_cil_2") ;
			mMainView.getConfigurableElement("cil_solid_2") ;
			mMainView.getConfigurableElement("min_cuboid_d2") ;
			mMainView.getConfigurableElement("cil_3") ;
			mMainView.getConfigurableElement("R_cil_3") ;
			mMainView.getConfigurableElement("cil_solid_3") ;
			mMainView.getConfigurableElement("min_cuboid_d3") ;
			mMainView.getConfigurableElement("cil_4") ;
			mMainView.getConfigurableElement("R_cil_4") ;
			mMainView.getConfigurableElement("cil_solid_4") ;
			mMainView.getConfigurableElement("min_cuboid_d4") ;
			mMainView.getConfigurableElement("cil_5") ;
			mMainView.getConfigurableElement("R_cil_5") ;
			mMainView.getConfigurableElement("cil_solid_5") ;
			mMainView.getConfigurableElement("min_cuboid_d5") ;
			mMainView.getConfigurableElement("cil_6") ;
			mMainView.getConfigurableElement("R_cil_6") ;
			mMainView.getConfigurableElement("cil_solid_6") ;
			mMainView.getConfigurableElement("min_cuboid_d6") ;
			mMainView.getConfigurableElement("P") ;
			mMainView.getConfigurableElement("limits_WS") ;
			mMainView.getConfigurableElement("draggable_B1") ;
			mMainView.getConfigurableElement("draggable_B2") ;
			mMainView.getConfigurableElement("draggable_B3") ;
			mMainView.getConfigurableElement("draggable_B4") ;
			mMainView.getConfigurableElement("draggable_B5") ;
			mMainView.getConfigurableElement("draggable_B6") ;
			// The border title names the plane's two axes, rho1 and rho2, and states that rho3 to
			// rho6 stay constant on it.
			mMainView.getConfigurableElement("panel_plano_inputs").setProperty("borderTitle", "Input plane (rho1,rho2) for constant rho3 ... rho6") ;
			// Axis readouts put the coordinate name before the number. With the pattern 0.00, an x
			// value of 0.456 is shown as "rho1: 0.46".
			mMainView.getConfigurableElement("rho1rho2_plane").setProperty("xFormat", "rho1: 0.00").setProperty("yFormat", "rho2: 0.00") ;
			mMainView.getConfigurableElement("d1d2_actual") ;
			mMainView.getConfigurableElement("forma7") ;
			mMainView.getConfigurableElement("puntos6") ;
			mMainView.getConfigurableElement("dmin_dmax") ;
			mMainView.getConfigurableElement("rho1_axis_label").setProperty("text", "rho1") ;
			mMainView.getConfigurableElement("rho2_axis_label").setProperty("text", "rho2") ;
			mMainView.getConfigurableElement("d1d2_target") ;
			mMainView.getConfigurableElement("input_trace") ;
			mMainView.getConfigurableElement("panel_update_psloci") ;
			mMainView.getConfigurableElement("btn_update_pslocus").setProperty("text", "Update singularity locus").setProperty("size", "220,40") ;
			mMainView.getConfigurableElement("boton_reset_traces2").setProperty("text", "Clear input traces").setProperty("size", "160,40") ;
			mMainView.getConfigurableElement("panel_control") ;
			// Three tab titles separated by commas, in tab order. The order matches the
			// kinematics, geometry and dynamics_control elements fetched later in this method.
			mMainView.getConfigurableElement("panel_tabs").setProperty("tabTitles", "Kinematics,Geometry,Dynamics and control") ;
			mMainView.getConfigurableElement("kinematics") ;
			mMainView.getConfigurableElement("panel_selector_FKoIK") ;
			// Forward and Inverse choose which kinematics direction is simulated. Only their texts
			// and tooltips are set here.
			mMainView.getConfigurableElement("Forward").setProperty("text", "Forward").setProperty("tooltip", "To simulate forward kinematics") ;
			mMainView.getConfigurableElement("Inverse").setProperty("text", "Inverse").setProperty("tooltip", "To simulate inverse kinematics") ;
			mMainView.getConfigurableElement("panel_inputs_outputs") ;
			mMainView.getConfigurableElement("panel_inputs").setProperty("borderTitle", "Inputs") ;
			mMainView.getConfigurableElement("panel_rho1") ;
			mMainView.getConfigurableElement("label_rho1").setProperty("text", "rho1:") ;
			// All six rho sliders follow one pattern: a prefixed three-decimal format, size 100,30
			// and a tooltip stating rho_min to rho_max. Each slider sits next to a 60,30
			// current-value field. For example, 0.12345 reads "rho1: 0.123". The range appears
			// only in the tooltip; this method sets no slider limits.
			mMainView.getConfigurableElement("slider_rho1").setProperty("format", "rho1: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From rho_min to rho_max") ;
			mMainView.getConfigurableElement("current_rho1").setProperty("size", "60,30").setProperty("tooltip", "current rho1") ;
			mMainView.getConfigurableElement("panel_rho2") ;
			mMainView.getConfigurableElement("label_rho2").setProperty("text", "rho2:") ;
			mMainView.getConfigurableElement("slider_rho2").setProperty("format", "rho2: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From rho_min to rho_max") ;
			mMainView.getConfigurableElement("current_rho2").setProperty("size", "60,30").setProperty("tooltip", "current rho2") ;
			mMainView.getConfigurableElement("panel_rho3") ;
			mMainView.getConfigurableElement("label_rho3").setProperty("text", "rho3:") ;
			mMainView.getConfigurableElement("slider_rho3").setProperty("format", "rho3: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From rho_min to rho_max") ;
			mMainView.getConfigurableElement("current_rho3").setProperty("size", "60,30").setProperty("tooltip", "current rho3") ;
			mMainView.getConfigurableElement("panel_rho4") ;
			mMainView.getConfigurableElement("label_rho4").setProperty("text", "rho4:") ;
			mMainView.getConfigurableElement("slider_rho4").setProperty("format", "rho4: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From rho_min to rho_max") ;
			mMainView.getConfigurableElement("current_rho4").setProperty("size", "60,30").setProperty("tooltip", "current rho4") ;
			mMainView.getConfigurableElement("panel_rho5") ;
			mMainView.getConfigurableElement("label_rho5").setProperty("text", "rho5:") ;
			mMainView.getConfigurableElement("slider_rho5").setProperty("format", "rho5: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From rho_min to rho_max") ;
			mMainView.getConfigurableElement("current_rho5").setProperty("size", "60,30").setProperty("tooltip", "current rho5") ;
			mMainView.getConfigurableElement("panel_rho6") ;
			mMainView.getConfigurableElement("label_rho6").setProperty("text", "rho6:") ;
			mMainView.getConfigurableElement("slider_rho6").setProperty("format", "rho6: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From rho_min to rho_max") ;
			mMainView.getConfigurableElement("current_rho6").setProperty("size", "60,30").setProperty("tooltip", "current rho6") ;
			mMainView.getConfigurableElement("panel_outputs").setProperty("borderTitle", "Outputs") ;
			mMainView.getConfigurableElement("panel_x") ;
			mMainView.getConfigurableElement("label_x").setProperty("text", "x:") ;
			// Position sliders state a range of -L to L, and the alpha, beta and gamma sliders
			// state -pi to pi, again only in tooltips. L is the box size whose field,
			// numericBox_L, is labelled in the Geometry tab.
			mMainView.getConfigurableElement("slider_x").setProperty("format", "x: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From -L to L") ;
			mMainView.getConfigurableElement("current_x").setProperty("size", "60,30").setProperty("tooltip", "current x") ;
			mMainView.getConfigurableElement("panel_y") ;
			mMainView.getConfigurableElement("label_y").setProperty("text", "y:") ;
			mMainView.getConfigurableElement("slider_y").setProperty("format", "y: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From -L to L") ;
			mMainView.getConfigurableElement("current_y").setProperty("size", "60,30").setProperty("tooltip", "current y") ;
			mMainView.getConfigurableElement("panel_z") ;
			mMainView.getConfigurableElement("label_z").setProperty("text", "z:") ;
			mMainView.getConfigurableElement("slider_z").setProperty("format", "z: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From -L to L") ;
			mMainView.getConfigurableElement("current_z").setProperty("size", "60,30").setProperty("tooltip", "current z") ;
			mMainView.getConfigurableElement("panel_alpha") ;
			mMainView.getConfigurableElement("label_alpha").setProperty("text", "alpha:") ;
			mMainView.getConfigurableElement("slider_alpha").setProperty("format", "alpha: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From -pi to pi") ;
			mMainView.getConfigurableElement("current_alpha").setProperty("size", "60,30").setProperty("tooltip", "current alpha") ;
			mMainView.getConfigurableElement("panel_beta") ;
			mMainView.getConfigurableElement("label_beta").setProperty("text", "beta:") ;
			mMainView.getConfigurableElement("slider_beta").setProperty("format", "beta: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From -pi to pi") ;
			mMainView.getConfigurableElement("current_beta").setProperty("size", "60,30").setProperty("tooltip", "current beta") ;
			mMainView.getConfigurableElement("panel_gamma") ;
			mMainView.getConfigurableElement("label_gamma").setProperty("text", "gamma:") ;
			mMainView.getConfigurableElement("slider_gamma").setProperty("format", "gamma: 0.000").setProperty("size", "100,30").setProperty("tooltip", "From -pi to pi") ;
			mMainView.getConfigurableElement("current_gamma").setProperty("size", "60,30").setProperty("tooltip", "current gamma") ;
			mMainView.getConfigurableElement("geometry") ;
			// Geometry tab: the box size L, the minimum and maximum stroke in three-decimal number
			// boxes, and two joint-coordinate tables.
			mMainView.getConfigurableElement("titulo_L_rhominmax").setProperty("size", "100,120") ;
			mMainView.getConfigurableElement("titulo_geom") ;
			mMainView.getConfigurableElement("label_geom").setProperty("text", "Geometric Parameters:") ;
			mMainView.getConfigurableElement("panel_L") ;
			mMainView.getConfigurableElement("label_L").setProperty("text", "Size L of box wherein robot is plotted:") ;
			mMainView.getConfigurableElement("numericBox_L").setProperty("size", "60,35").setProperty("tooltip", "Size L of box wherein robot is plotted") ;
			mMainView.getConfigurableElement("panel_rhominmax") ;
			mMainView.getConfigurableElement("label_rhomin").setProperty("text", "Minimum stroke:") ;
			mMainView.getConfigurableElement("numBox_rhomin").setProperty("format", "0.000").setProperty("size", "60,35").setProperty("tooltip", "rho_min") ;
			mMainView.getConfigurableElement("label_rhomax").setProperty("text", "Maximum stroke:") ;
			mMainView.getConfigurableElement("numBox_rhomax").setProperty("format", "0.000").setProperty("size", "60,35").setProperty("tooltip", "rho_max") ;
			mMainView.getConfigurableElement("AiBi") ;
			mMainView.getConfigurableElement("Ai") ;
			mMainView.getConfigurableElement("pane_label_Ai") ;
			mMainView.getConfigurableElement("label_Ai").setProperty("text", "Global coordinates of universal joints Ai:") ;
			mMainView.getConfigurableElement("pane_table_Ai") ;
			// columnNames is given as the text of a Java array expression, not as an array. Its
			// four names head an index column and the x, y and z coordinates of each Ai; the Bi
			// table below uses the same layout with local coordinates.
			mMainView.getConfigurableElement("coordenadas_U_ai").setProperty("columnNames", "new String[] {\"i\",\"aix\",\"aiy\",\"aiz\"}") ;
			mMainView.getConfigurableElement("Bi") ;
			mMainView.getConfigurableElement("pane_label_Bi") ;
			mMainView.getConfigurableElement("label_Bi").setProperty("text", "Local coordinates of universal joints Bi:") ;
			mMainView.getConfigurableElement("pane_table_Bi") ;
			mMainView.getConfigurableElement("coordenadas_S_bi").setProperty("columnNames", "new String[] {\"i\",\"bix\",\"biy\",\"biz\"}") ;
			mMainView.getConfigurableElement("dynamics_control") ;
			mMainView.getConfigurableElement("dyn_ctrl") ;
			// Dynamics tab: the mass, gravity and center-of-mass fields, and a three-by-three
			// inertia grid whose cells differ only by tooltip.
			mMainView.getConfigurableElement("dynamics").setProperty("borderTitle", "Dynamic parameters") ;
			mMainView.getConfigurableElement("panel_M_CoM_g") ;
			mMainView.getConfigurableElement("panel_M") ;
			mMainView.getConfigurableElement("label_M").setProperty("text", "Mass M") ;
			mMainView.getConfigurableElement("field_M").setProperty("size", "60,30").setProperty("tooltip", "Mass of the mobile platform") ;
			mMainView.getConfigurableElement("panel_gravity") ;
			mMainView.getConfigurableElement("label_M2").setProperty("text", "Gravity") ;
			mMainView.getConfigurableElement("field_M2").setProperty("size", "60,30").setProperty("tooltip", "Acceleration of gravity along axis -Z") ;
			mMainView.getConfigurableElement("panel_CoM") ;
			// The first column name is an empty string, so the first header is blank. The other
			// three name the center-of-mass coordinates in the platform frame given in the
			// tooltip.
			mMainView.getConfigurableElement("array_CoM").setProperty("columnNames", "new String[] {\"\",\"CoM  xg\",\"CoM  yg\",\"CoM  zg\"}").setProperty("size", "175,100").setProperty("tooltip", "Center of mass of mobile platform in frame PUVW") ;
			mMainView.getConfigurableElement("panel_Inertia") ;
			mMainView.getConfigurableElement("etiqueta3").setProperty("text", "Inertia matrix") ;
			mMainView.getConfigurableElement("inertia_matrix") ;
			mMainView.getConfigurableElement("Ixx").setProperty("tooltip", "Ixx") ;
			mMainView.getConfigurableElement("Ixy").setProperty("tooltip", "Ixy") ;
			mMainView.getConfigurableElement("Ixz").setProperty("tooltip", "Ixz") ;
			// Off-diagonal tooltips note symmetry; for example, Iyx is marked as equal to Ixy. The
			// note is tooltip text only, and this method sets no values.
			mMainView.getConfigurableElement("Iyx").setProperty("tooltip", "Iyx (=Ixy)") ;
			mMainView.getConfigurableElement("Iyy").setProperty("tooltip", "Iyy") ;
			mMainView.getConfigurableElement("Iyz").setProperty("tooltip", "Iyz") ;
			mMainView.getConfigurableElement("Izx").setProperty("tooltip", "Izx (=Ixz)") ;
			mMainView.getConfigurableElement("Izy").setProperty("tooltip", "Izy (=Iyz)") ;
			mMainView.getConfigurableElement("Izz").setProperty("tooltip", "Izz") ;
			mMainView.getConfigurableElement("control").setProperty("borderTitle", "Controller parameters") ;
			mMainView.getConfigurableElement("PID_input_rho1") ;
			mMainView.getConfigurableElement("label_M3").setProperty("text", "P_rho1:") ;
			mMainView.getConfigurableElement("campoNumerico332").setProperty("size", "60,30").setProperty("tooltip", "Proportional gain for controlling rho1") ;
			mMainView.getConfigurableElement("label_M32").setProperty("text", " I_rho1:") ;
			mMainView.getConfigurableElement("campoNumerico3322").setProperty("size", "60,30").setProperty("tooltip", "Integral gain for controlling rho1") ;
			mMainView.getConfigurableElement("label_M322").setProperty("text", " D_rho1:") ;
			mMainView.getConfigurableElement("campoNumerico33222").setProperty("size", "60,30").setProperty("tooltip", "Derivative gain for controlling rho1") ;
			mMainView.getConfigurableElement("PID_input_rho12") ;
			mMainView.getConfigurableElement("label_M33").setProperty("text", "P_rho2:") ;
			mMainView.getConfigurableElement("campoNumerico333").setProperty("size", "60,30").setProperty("tooltip", "Proportional gain for controlling rho2") ;
			mMainView.getConfigurableElement("label_M323").setProperty("text", " I_rho2:") ;
			mMainView.getConfigurableElement("campoNumerico3323").setProperty("size", "60,30").setProperty("tooltip", "Integral gain for controlling rho2") ;
			mMainView.getConfigurableElement("label_M3222").setProperty("text", " D_rho2:") ;
			mMainView.getConfigurableElement("campoNumerico332222").setProperty("size", "60,30").setProperty("tooltip", "Derivative gain for controlling rho2") ;
			mMainView.getConfigurableElement("pane_start_ctrl") ;
			// textOn and textOff are the button's two labels, one for each state, so the label
			// names the start or stop action depending on the state.
			mMainView.getConfigurableElement("botonDosEstados3").setProperty("size", "200,40").setProperty("textOn", "Start control simulation").setProperty("textOff", "Stop control simulation") ;
			mMainView.getConfigurableElement("boton42").setProperty("text", "Show control signals").setProperty("size", "175,40") ;
			mMainView.getConfigurableElement("panel_help") ;
			mMainView.getConfigurableElement("panel_boton_help").setProperty("size", "175,53") ;
			mMainView.getConfigurableElement("boton_help").setProperty("text", "Help").setProperty("size", "50,20") ;
			mMainView.getConfigurableElement("boton_show_abg_space").setProperty("text", "(alpha,beta,gamma) space").setProperty("size", "50,20").setProperty("tooltip", "Shows the space of orientations of the mobile platform.") ;
			// The text is set to an empty string, so the element carries only the image at the
			// given path.
			mMainView.getConfigurableElement("logo_UMH_ARVC").setProperty("text", "").setProperty("image", "./umh_arvc.png").setProperty("size", "175,53") ;
			// From here on, each top-level window from getWindowsList gets a title and a size,
			// followed by the elements it contains.
			mMainView.getConfigurableElement("root_window").setProperty("title", "ventana3").setProperty("size", "300,300") ;
			mMainView.getConfigurableElement("jointspace_MMT18_OFF").setProperty("title", "Joint space").setProperty("size", "807,627") ;
			mMainView.getConfigurableElement("jointspace_MMT18") ;
			mMainView.getConfigurableElement("puntos3D") ;
			mMainView.getConfigurableElement("particula3D") ;
			mMainView.getConfigurableElement("segmento3D") ;
			mMainView.getConfigurableElement("segmento3D2") ;
			mMainView.getConfigurableElement("segmento3D3") ;
			mMainView.getConfigurableElement("SMM_trigo") ;
			mMainView.getConfigurableElement("etiquetas") ;
			mMainView.getConfigurableElement("caja3D2") ;
			mMainView.getConfigurableElement("ejes_locales") ;
			mMainView.getConfigurableElement("matriz3D") ;
			mMainView.getConfigurableElement("flecha3D5") ;
			mMainView.getConfigurableElement("flecha3D52") ;
			mMainView.getConfigurableElement("flecha3D522") ;
			mMainView.getConfigurableElement("tangent_box") ;
			mMainView.getConfigurableElement("panel2").setProperty("size", "100,70") ;
			// Format 0 shows whole numbers only, so a value of 2.7 is displayed as 3.
			mMainView.getConfigurableElement("panelMatriz").setProperty("format", "0").setProperty("size", "310,80") ;
			mMainView.getConfigurableElement("botonDosEstados").setProperty("textOn", "Transparente").setProperty("textOff", "Opaco") ;
			mMainView.getConfigurableElement("botonDosEstados2").setProperty("textOn", "Global").setProperty("textOff", "Local") ;
			mMainView.getConfigurableElement("campoNumerico10") ;
			mMainView.getConfigurableElement("control_redundante_MMT18_OFF").setProperty("title", "Control").setProperty("size", "374,777") ;
			mMainView.getConfigurableElement("panel3") ;
			// Six fields show d1 to d6 with ten decimal places, so 0.12345678901 reads
			// 0.1234567890.
			mMainView.getConfigurableElement("campoNumerico3").setProperty("format", "0.0000000000").setProperty("tooltip", "d1") ;
			mMainView.getConfigurableElement("campoNumerico32").setProperty("format", "0.0000000000").setProperty("tooltip", "d2") ;
			mMainView.getConfigurableElement("campoNumerico33").setProperty("format", "0.0000000000").setProperty("tooltip", "d3") ;
			mMainView.getConfigurableElement("campoNumerico34").setProperty("format", "0.0000000000").setProperty("tooltip", "d4") ;
			mMainView.getConfigurableElement("campoNumerico35").setProperty("format", "0.0000000000").setProperty("tooltip", "d5") ;
			mMainView.getConfigurableElement("campoNumerico36").setProperty("format", "0.0000000000").setProperty("tooltip", "d6") ;
			mMainView.getConfigurableElement("separador").setProperty("size", "10,30") ;
			mMainView.getConfigurableElement("campoNumerico37").setProperty("tooltip", "x") ;
			mMainView.getConfigurableElement("campoNumerico372").setProperty("tooltip", "y") ;
			mMainView.getConfigurableElement("campoNumerico373").setProperty("tooltip", "z") ;
			mMainView.getConfigurableElement("campoNumerico374").setProperty("tooltip", "alpha") ;
			mMainView.getConfigurableElement("campoNumerico375").setProperty("tooltip", "beta") ;
			mMainView.getConfigurableElement("campoNumerico376").setProperty("tooltip", "gamma") ;
			mMainView.getConfigurableElement("separador2").setProperty("size", "10,30") ;
			// The tooltip lists four bounds in the order y_min, y_max, z_min, z_max.
			mMainView.getConfigurableElement("panelMatriz2").setProperty("size", "10,50").setProperty("tooltip", "[y_min,y_max,z_min,z_max]") ;
			mMainView.getConfigurableElement("campoNumerico377").setProperty("tooltip", "matching_factor") ;
			mMainView.getConfigurableElement("campoNumerico3772").setProperty("tooltip", "clustering_factor") ;
			mMainView.getConfigurableElement("campoNumerico6").setProperty("tooltip", "N_barriers") ;
			mMainView.getConfigurableElement("boton2").setProperty("text", "Compute True barriers (1D SMM)") ;
			mMainView.getConfigurableElement("boton22").setProperty("text", "Compute true barriers (2D SMM)") ;
			mMainView.getConfigurableElement("panel4") ;
			// The tooltip says the typed value is placed into two file names, barreras_[value].txt
			// and vectores_[value].txt. The save field below names the same pair.
			mMainView.getConfigurableElement("campoTexto").setProperty("size", "200,21").setProperty("tooltip", "Will load barreras_[value].txt and vectores_[value].txt") ;
			mMainView.getConfigurableElement("boton3").setProperty("text", "Load barriers file") ;
			mMainView.getConfigurableElement("panel42") ;
			mMainView.getConfigurableElement("campoTexto2").setProperty("size", "200,21").setProperty("tooltip", "Will save barreras_[value].txt and vectores_[value].txt") ;
			mMainView.getConfigurableElement("boton33").setProperty("text", "Save barriers file") ;
			mMainView.getConfigurableElement("boton32").setProperty("text", "Load SOLID Native Library") ;
			mMainView.getConfigurableElement("campoNumerico7").setProperty("tooltip", "N_procesos") ;
			mMainView.getConfigurableElement("campoNumerico8").setProperty("tooltip", "eje_reparto") ;
			mMainView.getConfigurableElement("campoNumerico9").setProperty("tooltip", "dim_SMM") ;
			mMainView.getConfigurableElement("selector2").setProperty("text", "Tangent_clustering") ;
			mMainView.getConfigurableElement("selector22").setProperty("text", "Vectorial matching") ;
			mMainView.getConfigurableElement("selector23").setProperty("text", "Tangent box refinement").setProperty("tooltip", "para matching por caja tangente") ;
			mMainView.getConfigurableElement("campoNumerico4") ;
			mMainView.getConfigurableElement("selector").setProperty("text", "Omit collisions") ;
			mMainView.getConfigurableElement("campoNumerico5").setProperty("tooltip", "step_key") ;
			mMainView.getConfigurableElement("campoNumerico52").setProperty("tooltip", "N_sample") ;
			mMainView.getConfigurableElement("plano_yz_MMT18_OFF").setProperty("title", "Frame").setProperty("size", "742,420") ;
			mMainView.getConfigurableElement("drawingPanel") ;
			mMainView.getConfigurableElement("conjuntoSegmentos") ;
			mMainView.getConfigurableElement("box_T") ;
			mMainView.getConfigurableElement("puntos") ;
			mMainView.getConfigurableElement("puntos3") ;
			mMainView.getConfigurableElement("shape2D") ;
			mMainView.getConfigurableElement("campoNumerico11").setProperty("tooltip", "divisor step") ;
			mMainView.getConfigurableElement("campoNumerico13").setProperty("tooltip", "tamanyo ejemplos_1dsicol") ;
			mMainView.getConfigurableElement("campoNumerico12").setProperty("format", "0").setProperty("tooltip", "desired_manifold") ;
			mMainView.getConfigurableElement("selfmotion_manifolds_3D_proj_OFF").setProperty("title", "Frame").setProperty("size", "1280,764") ;
			mMainView.getConfigurableElement("panel7") ;
			mMainView.getConfigurableElement("drawingPanel2") ;
			mMainView.getConfigurableElement("puntos2") ;
			mMainView.getConfigurableElement("forma") ;
			mMainView.getConfigurableElement("puntos5") ;
			mMainView.getConfigurableElement("random_feasible_regions") ;
			mMainView.getConfigurableElement("forma4") ;
			mMainView.getConfigurableElement("forma42") ;
			mMainView.getConfigurableElement("panel9") ;
			mMainView.getConfigurableElement("boton").setProperty("text", "Save") ;
			mMainView.getConfigurableElement("panel8") ;
			mMainView.getConfigurableElement("panelDibujo3D") ;
			mMainView.getConfigurableElement("puntos3D2") ;
			mMainView.getConfigurableElement("puntos3D22") ;
			mMainView.getConfigurableElement("particula3D2") ;
			mMainView.getConfigurableElement("panel92") ;
			// Radius and component-ID fields are integer-only through format 0, so 4.6 shows as 5.
			mMainView.getConfigurableElement("campoNumerico152").setProperty("format", "0").setProperty("size", "50,30").setProperty("tooltip", "radio_entero_3D") ;
			mMainView.getConfigurableElement("boton4").setProperty("text", "Save") ;
			mMainView.getConfigurableElement("campoTexto222").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("current_component_ID").setProperty("format", "0").setProperty("size", "50,30").setProperty("tooltip", "highlight_component") ;
			mMainView.getConfigurableElement("selector3").setProperty("text", "WalkSMM3D") ;
			mMainView.getConfigurableElement("selector32").setProperty("text", "Matchea3D") ;
			mMainView.getConfigurableElement("panel13") ;
			mMainView.getConfigurableElement("etiqueta").setProperty("text", "SMM actuales V") ;
			mMainView.getConfigurableElement("panel10") ;
			mMainView.getConfigurableElement("panelDibujo3") ;
			mMainView.getConfigurableElement("reticula") ;
			mMainView.getConfigurableElement("mascara") ;
			mMainView.getConfigurableElement("reticula2") ;
			mMainView.getConfigurableElement("panel922") ;
			mMainView.getConfigurableElement("campoNumerico15").setProperty("format", "0").setProperty("size", "50,30").setProperty("tooltip", "radio_entero") ;
			mMainView.getConfigurableElement("campoTexto22").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("campoNumerico22").setProperty("format", "0").setProperty("size", "50,30").setProperty("tooltip", "highlight_component") ;
			mMainView.getConfigurableElement("panel11") ;
			mMainView.getConfigurableElement("panelMatriz4") ;
			mMainView.getConfigurableElement("panel82") ;
			mMainView.getConfigurableElement("panelDibujo3D2") ;
			mMainView.getConfigurableElement("puntos3D23") ;
			mMainView.getConfigurableElement("puntos3D222") ;
			mMainView.getConfigurableElement("panel923") ;
			mMainView.getConfigurableElement("campoNumerico1522").setProperty("format", "0").setProperty("size", "50,30").setProperty("tooltip", "radio_matching_3D") ;
			mMainView.getConfigurableElement("previous_component_ID").setProperty("format", "0").setProperty("size", "50,30").setProperty("tooltip", "highlight_component") ;
			mMainView.getConfigurableElement("panel132") ;
			mMainView.getConfigurableElement("etiqueta2").setProperty("text", "SMM anteriores V") ;
			mMainView.getConfigurableElement("panel12") ;
			mMainView.getConfigurableElement("panelDibujo4") ;
			mMainView.getConfigurableElement("reticula3") ;
			mMainView.getConfigurableElement("FK_old_attempt_e6vsgamma_OFF").setProperty("title", "Frame").setProperty("size", "1002,550") ;
			mMainView.getConfigurableElement("panel5") ;
			mMainView.getConfigurableElement("drawingPanel3") ;
			mMainView.getConfigurableElement("forma2") ;
			mMainView.getConfigurableElement("forma3") ;
			mMainView.getConfigurableElement("panelDibujo") ;
			mMainView.getConfigurableElement("segmento") ;
			mMainView.getConfigurableElement("puntos4") ;
			mMainView.getConfigurableElement("panelDibujo2") ;
			mMainView.getConfigurableElement("segmento2") ;
			mMainView.getConfigurableElement("puntos42") ;
			mMainView.getConfigurableElement("reachable_ws_projection_OFF").setProperty("title", "Plane XY").setProperty("size", "654,544") ;
			mMainView.getConfigurableElement("plano_xy") ;
			// Image paths begin with ./ and are passed exactly as written.
			mMainView.getConfigurableElement("imagen").setProperty("imageFile", "./pernkopf2006.png") ;
			mMainView.getConfigurableElement("forma5") ;
			mMainView.getConfigurableElement("shape2D2") ;
			mMainView.getConfigurableElement("plano_xz") ;
			mMainView.getConfigurableElement("imagen2").setProperty("imageFile", "./jump.png") ;
			mMainView.getConfigurableElement("shape2D22") ;
			mMainView.getConfigurableElement("alphabetagamma_pslocus_OFF").setProperty("title", "Frame").setProperty("size", "1013,562") ;
			mMainView.getConfigurableElement("panel16") ;
			mMainView.getConfigurableElement("drawingPanel3D32") ;
			mMainView.getConfigurableElement("surface2") ;
			mMainView.getConfigurableElement("surface22") ;
			mMainView.getConfigurableElement("campoNumerico19").setProperty("tooltip", "umbral_vecindad_xyz") ;
			// The help window is the largest, at 1090 by 891, and holds one image inside a
			// scrollable panel.
			mMainView.getConfigurableElement("help_Window").setProperty("title", "Help on Stewart platform").setProperty("size", "1090,891") ;
			mMainView.getConfigurableElement("panelDesplazable") ;
			mMainView.getConfigurableElement("panelDibujo6") ;
			mMainView.getConfigurableElement("imagen3").setProperty("imageFile", "./help_6UPS.png") ;
			mMainView.getConfigurableElement("alphabetagamma_window").setProperty("title", "(alpha, beta, gamma) orientation space").setProperty("size", "622,588") ;
			mMainView.getConfigurableElement("alphabetagamma_pane") ;
			// Formats for the orientation space: alpha on x, beta on y and gamma on z, each shown
			// to three decimals.
			mMainView.getConfigurableElement("alphabetagamma_space").setProperty("xFormat", "alpha: 0.000").setProperty("yFormat", "beta: 0.000").setProperty("zFormat", "gamma: 0.000") ;
			mMainView.getConfigurableElement("surface") ;
			mMainView.getConfigurableElement("curve") ;
			mMainView.getConfigurableElement("caja3D3") ;
			mMainView.getConfigurableElement("points") ;
			mMainView.getConfigurableElement("soluciones") ;
			mMainView.getConfigurableElement("soluciones_centroides") ;
			mMainView.getConfigurableElement("alphaclick") ;
			mMainView.getConfigurableElement("betaclick") ;
			mMainView.getConfigurableElement("gammaclick") ;
			mMainView.getConfigurableElement("Melmoth") ;
			mMainView.getConfigurableElement("current_abg") ;
			// Control-signal window with four time plots (rho1, rho2, tau1, tau2). Each plot has
			// min and max fields of size 70,30 and an Autoscale selector. Only labels, sizes and
			// axis formats are set here.
			mMainView.getConfigurableElement("time_response_window").setProperty("title", "Control signals").setProperty("size", "941,617") ;
			mMainView.getConfigurableElement("time_rho1") ;
			// Time goes on the x axis to three decimals. The y label changes per plot to rho1,
			// rho2, tau1 or tau2.
			mMainView.getConfigurableElement("panelConEjes").setProperty("xFormat", "time: 0.000").setProperty("yFormat", "rho1: 0.000") ;
			mMainView.getConfigurableElement("rastro4") ;
			mMainView.getConfigurableElement("rastro42") ;
			mMainView.getConfigurableElement("panel27") ;
			mMainView.getConfigurableElement("etiqueta7").setProperty("text", "Min rho1:") ;
			mMainView.getConfigurableElement("campoNumerico122").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("etiqueta72").setProperty("text", "Max rho1:") ;
			mMainView.getConfigurableElement("campoNumerico1222").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("selector322").setProperty("text", "Autoscale") ;
			mMainView.getConfigurableElement("time_rho2") ;
			mMainView.getConfigurableElement("panelConEjes2").setProperty("xFormat", "time: 0.000").setProperty("yFormat", "rho2: 0.000") ;
			mMainView.getConfigurableElement("rastro43") ;
			mMainView.getConfigurableElement("rastro422") ;
			mMainView.getConfigurableElement("panel272") ;
			mMainView.getConfigurableElement("etiqueta74").setProperty("text", "Min rho2:") ;
			mMainView.getConfigurableElement("campoNumerico123").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("etiqueta723").setProperty("text", "Max rho2:") ;
			mMainView.getConfigurableElement("campoNumerico12222").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("selector3222").setProperty("text", "Autoscale") ;
			mMainView.getConfigurableElement("time_tau1") ;
			mMainView.getConfigurableElement("panelConEjes3").setProperty("xFormat", "time: 0.000").setProperty("yFormat", "tau1: 0.000") ;
			mMainView.getConfigurableElement("rastro424") ;
			mMainView.getConfigurableElement("panel2722") ;
			mMainView.getConfigurableElement("etiqueta7322").setProperty("text", "Min tau1") ;
			mMainView.getConfigurableElement("campoNumerico1232").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("etiqueta72222").setProperty("text", "Max tau1") ;
			mMainView.getConfigurableElement("campoNumerico122222").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("selector32222").setProperty("text", "Autoscale") ;
			mMainView.getConfigurableElement("time_tau2") ;
			mMainView.getConfigurableElement("panelConEjes32").setProperty("xFormat", "time: 0.000").setProperty("yFormat", "tau2: 0.000") ;
			mMainView.getConfigurableElement("rastro4242") ;
			mMainView.getConfigurableElement("panel27222") ;
			mMainView.getConfigurableElement("etiqueta73222").setProperty("text", "Min tau2") ;
			mMainView.getConfigurableElement("campoNumerico12322").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("etiqueta722222").setProperty("text", "Max tau2") ;
			mMainView.getConfigurableElement("campoNumerico1222222").setProperty("size", "70,30") ;
			mMainView.getConfigurableElement("selector322222").setProperty("text", "Autoscale") ;
 		// The base-class step runs last, after every element above has been fetched and set.
 		super.setViewLocale();
	}
	
	/**
	 * Runs the base setup first and keeps its result. Nothing else is done when that result is
	 * null or any of the six parameters is missing: the inherited moodle field is left as the base
	 * class set it. The applet is returned either way, even when it is null.
	 */
	@Override
	public LauncherApplet initMoodle() {	
		LauncherApplet applet = super.initMoodle();
		// Connect to Moodle only when all required applet parameters are present
		if (applet != null && applet.getParameter("moodle_upload_file") != null && applet.getParameter("ejsapp_id") != null &&
				applet.getParameter("user_id") != null && applet.getParameter("context_id") != null &&
				applet.getParameter("language") != null && applet.getParameter("username") != null) {
			// Replaces whatever the inherited moodle field held, passing both the applet and this
			// simulation to the new connection.
			moodle = new MoodleConnection(applet, this);
		}
		return applet;
	}
	
}
