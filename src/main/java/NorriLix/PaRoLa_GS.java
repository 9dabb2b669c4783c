package NorriLix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JFrame;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.ControlWindow;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import PaMeLa.Nodo;
import PaMeLa.manifold;
import java.util.HashMap;
import java.util.Hashtable;
import org.colos.ejs.library.utils.TranslatorUtil;
import org.opensourcephysics.numerics.ode_solvers.InterpolatorEventSolver;
import Jama.Matrix;
import PaMeLa.combinatorics;
import PaMeLa.matrix;
import java.awt.Component;
import javax.swing.JOptionPane;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;
import org.opensourcephysics.numerics.ode_solvers.rk.CashKarp45;
import org.opensourcephysics.numerics.ode_solvers.symplectic.VelocityVerletSavvy;
import PaMeLa.SMM_Stewart;
import PaMeLa.kd_trees;
import PaMeLa.kinematics_Stewart;
import PaMeLa.stratified_SMM;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ArrayDeque;
import PaMeLa.SMM_Stewart_projected;
import java.awt.Cursor;
import javax.swing.SwingWorker;
import java.lang.reflect.Field;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import PaMeLa.collisions_SOLID;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import PaMeLa.gpio;
import java.awt.event.KeyEvent;

// Java version of OpenSource Easy Java Simulation code for modeling
// class NorriLix.PaRoLa_GS
/**
 * Model of the simulation. It holds the public variables the view reads and writes, restores their
 * defaults in _resetModel, and wires the simulation and view together.
 *
 * Model of the PaRoLa_GS simulation: the initialization, stepping and reset
 * hooks, the solver lookup helpers, and the state fields used by the simulation.
 *
 * The EJS model whose variables x through d2, their rates, the two error integrals and time form
 * the 19-element ODE state.
 *
 * EJS model for a rigid body held by six point pairs, two of variable length. Fields are public so
 * the framework can read and set them. Angles alpha, beta and gamma orient the body; d1 and d2 are
 * the lengths of the first two pairs.
 *
 * Model state for a Stewart-Gough platform: pose (x, y, z, alpha, beta, gamma), leg lengths
 * d1..d6, collision geometry and the SMM computed from the leg limits d_min and d_max.
 *
 * Model for a six-leg platform: from the leg lengths d1..d6 it samples the FK surface, finds the
 * poses where the fifth and sixth equations vanish, refines them and keeps the one closest to the
 * current pose.
 *
 * Model subclass that builds the Jacobian for six pairs of points under a pose made of three
 * translations and three angles.
 *
 * EJS model holding the six world-frame points U and six platform-frame points S that the leg
 * Jacobian reads. Row i of each array is leg i+1 as {x, y, z}. Both arrays need at least six rows
 * of three entries, or the Jacobian throws an index exception.
 *
 * Each _method_for_ method supplies one property or action of a view element.
 */
@SuppressWarnings("unused")
public class PaRoLa_GS extends Model {

	// ----------------- Public Variables
	/**
	 * a1..a6 are references to rows of coordenadas_U, not copies, so writing through either name
	 * changes the other. Every base block reassigns them after filling the rows.
	 */
	//Puntos del PAROLA GS en el mundo
	public double[] a1;
	public double[] a2;
	public double[] a3;
	public double[] a4;
	public double[] a5;
	public double[] a6;
	// DECLARACIÓN DE VARIABLES.
	// Coordenadas base
	public double radio_base = 0.6;
	public double radio_plataforma = 0.34;
	/**
	 * This array must be allocated with at least six rows of three before any initialization block
	 * runs. The blocks write rows 0..5 and indices 0..2 but never allocate.
	 */
	/**
	 * Six world-frame anchor points, one row each, used without rotation. getRate reads rows 0..5
	 * and columns 0..2, so a smaller array throws once simulating_dynamics is true.
	 */
	/////---------- variables section ----------/////
	/**
	 * World-frame end of each leg. It is subtracted as it stands and is never rotated.
	 */
	//Coordenadas de las bases móviles y fijas, y las "d" de cada miembro perpendicular a los ejes
	// Variable: coordenadas_U
	public double[][] coordenadas_U;
	public double[][] conectores_U_position;
	public double[][] conectores_U_size;
	/**
	 * Six body-frame points, paired by row with coordenadas_U. They are rotated by alpha, beta and
	 * gamma and shifted by (x, y, z) before being compared with the anchors. The same 6x3 minimum
	 * applies.
	 */
	/**
	 * Platform-frame end of each leg. It is rotated by alpha, beta and gamma and shifted by G
	 * before it is compared with U.
	 */
	// Variable: coordenadas_S
	public double[][] coordenadas_S;
	public double[][] conectores_S_position;
	public double[][] conectores_S_size;
	/* =============================================================================
	=========================== MODEL VARIABLES =================================
	==============================================================================*/
	/** Float variable <code>x </code> with <i>initial value</i>  */
	// Variable: x
	public double x = -0.088;
	/** Float variable <code>y </code> with <i>initial value</i>  */
	// Variable: y
	public double y = 0.004;
	/** Float variable <code>z </code> with <i>initial value</i>  */
	// Variable: z
	public double z = 0.496;
	/** Float variable <code>alpha </code> with <i>initial value</i>  */
	// Variable: alpha
	public double alpha = 0.288;
	/** Float variable <code>beta </code> with <i>initial value</i>  */
	// Variable: beta
	public double beta = -0.197;
	/** Float variable <code>gamma </code> with <i>initial value</i>  */
	// Variable: gamma
	public double gamma = -1.414;
	// Coordenadas plataforma
	public double[] b1;
	public double[] b2;
	public double[] b3;
	public double[] b4;
	public double[] b5;
	public double[] b6;
	public double[] b1_base;
	public double[] b2_base;
	public double[] b3_base;
	public double[] b4_base;
	public double[] b5_base;
	public double[] b6_base;
	public double[][] d;
	//Matrices de escalado, rot y traslación que pongo a todo cilindro.
	public double[][][] R_cil;
	//El radio de los cilindros que representan los miembros del robot
	// Variable: radio_cil
	public double radio_cil = 0.025;
	/** Float vector <code>d_escalar </code> */
	/**
	 * Must hold six entries, one per member, kept in step with d1..d6 by the drag, release and
	 * update handlers.
	 */
	//Variable que guarda los valores de d's en un vector escalar para un control más sencillo
	// Variable: d_escalar
	// length 6
	public double[] d_escalar;
	/**
	 * Also the default for the jspace bounds below, which copy these values when the object is
	 * built.
	 */
	//La longitud mínima y máxima de los miembros del robot
	// Variable: d_min
	public double d_min = 0.25;
	// Variable: d_max
	public double d_max = 1.0;
	// Variable: SMM_6D
	public double[][] SMM_6D;
	// Variable: ejes_proj
	public int[] ejes_proj;
	// Variable: SMM_3D_proj
	public double[][] SMM_3D_proj;
	// Variable: SMM_current_point
	public double[] SMM_current_point;
	// Variable: espesor_plataformas
	public double espesor_plataformas = 0.025;
	// Variable: radio_base_collision
	public double radio_base_collision = 0.65;
	// Remark: radius for collisions
	// Variable: radio_plataforma_collision
	public double radio_plataforma_collision = 0.4;
	public double[][] Pes;
	public double[][] Qus;
	// Variable: radios
	public double[] radios;
	public Color cor = new Color(255,255,255);
	// Variable: omit_collisions
	public boolean omit_collisions = true;
	// Variable: metodo_colisiones
	public int metodo_colisiones = 2;
	// Variable: step_key
	public double step_key = 0.01;
	// Variable: SMM_bounding_box
	public double[][] SMM_bounding_box;
	public double[][] jacobianas_V;
	public double[][] mV;
	// Variable: clustering_factor
	public double clustering_factor = 1.5;
	// Variable: matching_factor
	public double matching_factor = 2.0;
	// Variable: N_sample
	public int N_sample = 100;
	// Variable: N_barriers
	public int N_barriers = 100;
	public double[][] ranges;
	public int[] labelsV;
	public String[] etiquetas_SMM;
	public double[][] etiquetas;
	public double[] x_etiquetas;
	public double[] y_etiquetas;
	public double[] z_etiquetas;
	/** Float vector <code>limits_WS </code> */
	//Vector que guardará el límite del espacio de trabajo en XYZ-Alpha-Beta-Gamma
	// Variable: limits_WS
	public double[] limits_WS;
	// Variable: barreras
	public double[][] barreras;
	// Variable: vectores
	public double[][] vectores;
	// Variable: N_procesos
	public int N_procesos = 8;
	// Variable: eje_reparto
	public int eje_reparto = 0;
	/** Integer variable <code>dim_SMM </code>  */
	/**
	 * Only values 0 or 1 let the effector drag run the inverse kinematics.
	 */
	//Dimensionalidad del problema en el espacio de movimientos (6 = 6D, 3 = 3D, 1 = 1D o si es constante pongo 0)
	// Variable: dim_SMM
	public int dim_SMM = 0;
	// Variable: cor_SMM
	public Color cor_SMM = new Color(0,100,255,255);
	// Variable: beta_gamma
	public double[][] beta_gamma;
	/**
	 * Field initializers run in declaration order, so d_min and d_max must stay declared above
	 * these lines or the bounds would copy zero.
	 */
	/**
	 * Field initializers run in the order they are written. d_min and d_max are declared above, so
	 * these get 0.25 and 1.0. Moved above d_min, they would copy the default 0.0 instead. Later
	 * changes to d_min or d_max do not reach them.
	 */
	/**
	 * These copy d_min and d_max once, at construction. A later change to d_min or d_max does not
	 * reach them, so any block that changes d_min must also reassign all six limits.
	 */
	/**
	 * These bounds copy d_min and d_max once, when the object is built; later changes to d_min or
	 * d_max reach them only through the local-view branch of call_ik.
	 */
	// Variable: jspace1_min
	public double jspace1_min = d_min;
	// Variable: jspace1_max
	public double jspace1_max = d_max;
	// Variable: jspace2_min
	public double jspace2_min = d_min;
	// Variable: jspace2_max
	public double jspace2_max = d_max;
	// Variable: jspace3_min
	public double jspace3_min = d_min;
	// Variable: jspace3_max
	public double jspace3_max = d_max;
	public double[][] R_tangente;
	// Variable: zoom_local
	public double zoom_local = 0.01;
	// Variable: vista_local
	public boolean vista_local = false;
	public boolean tangent_clustering = false;
	public double[] step_theta;
	// Variable: divisor_step
	public double divisor_step = 1.0;
	// Variable: gammas_V
	public double[][] gammas_V;
	/** Float matrix <code>ejemplos_1dsicol </code> */
	public double[][] ejemplos_1dsicol;
	public int size_ejemplos_1dsicol = 1;
	public double[][] e6_vs_gamma;
	public double e6_min = -2.0;
	public double e6_max = 2.0;
	public double[][] det_vs_gamma;
	public double[][] SMM_2D_betagamma;
	// Variable: SMMprojectedBoundBox
	public double[][] SMMprojectedBoundBox;
	public double[][] SMM_2D_betagamma_RANDOM;
	public double[][] SMM_3D_alphabetagamma;
	public int[][] imagen2D;
	public int radio_entero = 3;
	public String wrappable2D = "1,1";
	// booleans {0 → 1} for periodic boundary conditions in 2D
	public int color_desired_3Dcomponent = 0;
	public int[][] clusterizado;
	public int[][] colored_2D_component;
	public int[] isWrappable2D;
	public int[][][] imagen3D;
	public int radio_entero_3D = 3;
	public String wrappable3D = "1,1,1";
	// booleans {0 → 1} for periodic boundary conditions in 3D
	public int[][][] clusterizado_3D;
	public double[][] colored_3D_component;
	public int color_desired_2Dcomponent = 0;
	// Variable: walkSMM3D
	public boolean walkSMM3D = true;
	public int radio_matching_3D = 3;
	public int[][][] imagen3D_previa;
	public int[][][] clusterizado_3D_previo;
	public int[] num_clusters_3D;
	public int[] num_clusters_3D_previo;
	public int[][] matching3D;
	public double[][] SMM_3D_alphabetagamma_previous;
	public int color_desired_3Dcomponent_previous = 0;
	public double[][] colored_3D_component_previous;
	public int[][] matching3D_transpuesta;
	// Variables relativas al FK
	public double[][] surface_alphabetagamma;
	public double[][] surface_posori;
	/**
	 * Passed to the sweep as the number of samples for the swept inputs.
	 */
	//Número de muestras para el barrido de las dimensiones no definidas
	public int N_fk = 76;
	// Valores de la 5ª ecuación de FK sobre la superficie
	public double[] f5;
	// Valores de la 6ª ecuación de FK sobre la superficie
	public double[] f6;
	// Solución sin refinar encontrada para alpha, beta y gamma
	public double[][] soluciones_sin_refinar;
	// Solución sin refinar encontrada para x, y, z, que se corresponden con la misma solución descrita anteriormente
	public double[][] xyz_sin_refinar;
	// Factor por el que se amplía la caja de búsqueda de vecinos al aplicar Bolzano
	public double bolzano_factor = 1.1;
	public double[] centro_caja_fk;
	public int[][] curvas_f5_FK_refinadas;
	// Valor de f6 interpolado en cada solución sin refinar
	public double[] f6_soluciones_sin_refinar;
	// Soluciones de alpha, beta y gamma en las que f5 y f6 cambian de signo
	public double[][] soluciones_refinadas;
	// Posición del efector final correspondiente a las soluciones refinadas
	public double[][] xyz_refinadas;
	public double clicked_alpha = 0.0;
	public double clicked_beta = 0.0;
	public double clicked_gamma = 0.0;
	public static boolean _sSwingView = true;
	public static int _sServerPort = -1;
	public  static int _getServerPort() { return _sServerPort; }
	/** Instance of the class defining the views and elements of the model.  */
	public PaRoLa_GSSimulation _simulation = null;
	/** Instance of the class defining the visualization.  */
	// Allow interactions with the view
	// Variables definition
	// Variables definition and initialization
	// Reference to the _view
	public PaRoLa_GSView _view = null;
	//-------- Variables --------
	// Reference to the _model
	public PaRoLa_GS _model = this;
	// --------------------------
	// Static output section
	// --------------------------
	private static Map<String, Set<HtmlPageInfo>> __htmlPagesMap = new HashMap<String, Set<HtmlPageInfo>>();
	/**
	 * Registers a help page for a class and locale. A locale string that LocaleItem does not
	 * recognise gives null, and the page is then silently dropped.
	 */
	public static void _addHtmlPageInfo(String className,String localeString,String pageURL,String pageTitle) {
		Set<HtmlPageInfo> htmlPages=__htmlPagesMap.get(className);
		// A class name seen for the first time gets its own set, so later pages for the same class
		// accumulate there.
		if (htmlPages==null) { htmlPages=new HashSet<HtmlPageInfo>(); __htmlPagesMap.put(className,htmlPages); }
		LocaleItem locale=LocaleItem.getLocaleItem(localeString);
		if (locale!=null) htmlPages.add(new HtmlPageInfo(locale,pageURL,pageTitle));
	}
	/**
	 * Returns the page whose locale equals the requested one. Otherwise it returns a page marked
	 * as the default, and null if the class has no pages or no default.
	 */
	public static HtmlPageInfo _getHtmlPageClassInfo(String className, LocaleItem locale) {
		Set<HtmlPageInfo> htmlPages=__htmlPagesMap.get(className);
		if (htmlPages==null) return null; else {
			HtmlPageInfo defaultPage=null;
			// HashSet order is unspecified, so with several default pages the one returned is
			// arbitrary. An exact locale match ends the loop at once.
			for (HtmlPageInfo page : htmlPages) {
				if (page.getLocaleItem().isDefaultItem()) defaultPage=page;
				if (page.getLocaleItem().equals(locale)) return page;
			}
			return defaultPage;
		} // endif
	}
	@Override
	public HtmlPageInfo _getHtmlPageInfo(String className,LocaleItem locale) { return _getHtmlPageClassInfo(className,locale); }

	public static String _getEjsModel() { return "/PaRoLa_GS.ejs"; } 
	public static String _getModelDirectory() { return ""; } 
	public static Dimension _getEjsAppletDimension() { return new Dimension( 1624,678 ); }
	public static Set<String> _getEjsResources() {
		Set<String> resources = new HashSet<String>();
		resources.add("/umh_arvc.png");
		resources.add("/pernkopf2006.png");
		resources.add("/Jama-1.0.3.jar");
		resources.add("/PaMeLa_lib/PaMeLa_lib.jar");
		resources.add("/help_6UPS.png");
		resources.add("/jump.png");
		return resources;
	}

	/**
	 * Parses launcher options and sets global runtime state before any model is built. Each
	 * value-taking flag consumes the next argument through ++i.
	 */
	public static boolean _common_initialization(String[] args) {
	  String strLookAndFeel=null;
	  boolean wantDecoration = true;
	  if (args!=null) for (int i=0;i<args.length;i++) {
	    // The flag must be followed by a value, because the look and feel name is read from the
	    // next argument.
	    if (args[i].equals("-_lookAndFeel")) { strLookAndFeel=args[++i]; }
	    else if (args[i].equals("-_decorateWindows")) wantDecoration = true;
	    else if (args[i].equals("-_doNotDecorateWindows")) wantDecoration = false;
		else if (args[i].equals("-_noSwingView")) _sSwingView = false;
		else if (args[i].equals("-_serverPort")) { 
			// A non-numeric or missing port value is caught, sets the port to -1, and parsing
			// continues with the next argument.
			try { _sServerPort = Integer.parseInt(args[++i]); } 
			catch (Exception ee) { _sServerPort = -1; ee.printStackTrace(); } 
		}
	  }
	  // Applied only after the whole loop, so a decoration flag given after -_lookAndFeel still
	  // takes effect.
	  if (strLookAndFeel!=null) org.opensourcephysics.display.OSPRuntime.setLookAndFeel(wantDecoration,strLookAndFeel);
	  
		// Additional needed libraries are searched within this folder
		org.opensourcephysics.tools.ResourceLoader.addSearchPath(".");
	  
	  boolean initialized=false;
	  try {
		  // Failures reading the property, such as a denied SecurityManager check, are ignored and
		  // launcher mode stays off.
		  if ("true".equals(System.getProperty("org.osp.launcher"))) org.opensourcephysics.display.OSPRuntime.setLauncherMode(true);
	  } catch (Exception e) { }
	  try {
		  // When osp_ejs is set, the library path is set here. In every other case, including an
		  // exception, the fallback below sets the same path.
		  if (System.getProperty("osp_ejs")!=null) {
			  Simulation.setPathToLibrary("C:/Users/ejs_user/Documents/EjsS_5.2/bin/config/");
			  initialized=true;
		  }
	  } catch (Exception e) { initialized=false; }
	  try {
		  // With no screen property, parseInt(null) throws and the default screen is left
		  // unchanged.
		  EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
	  } catch (Exception e) { }
	  if (!initialized) Simulation.setPathToLibrary("C:/Users/ejs_user/Documents/EjsS_5.2/bin/config/");
	  return true;
	}

	public static void main(String[] args) { 
	  // In launcher mode it returns instead of calling System.exit, which would end the launcher's
	  // own JVM.
	  if (!_common_initialization(args)) {
		if (org.opensourcephysics.display.OSPRuntime.isLauncherMode()) return;
	    else System.exit(-1);
	  }
      new PaRoLa_GS(args);
	}

	public static JComponent getModelPane(final String[] args, final JFrame temporaryFrame) {
		if (!_common_initialization(args)) return null;
		// Builds a visible model whose full view is main_window and hands back only that
		// component, for embedding in another container.
		return (JComponent) new PaRoLa_GS("main_window",temporaryFrame,null,null,args,true)._getView().getComponent("main_window");
	}	

	/**
	 * Builds a model with no arguments and no visible view.
	 */
	public PaRoLa_GS() { this(null,null,null,null,null,false); }

	public PaRoLa_GS(String[] args) { this(null,null,null,null,args,true); }

	public PaRoLa_GS(String _EJS_fullView,Frame _EJS_parentFrame,URL _EJS_codebase, LauncherApplet _EJS_applet,String[] args,boolean visible) {
	  // Control windows stay hidden while the simulation and its view are built. They are shown
	  // afterwards only when _sSwingView is true.
	  ControlWindow.setKeepHidden(true);
	  __theArguments=args;
	  __theApplet=_EJS_applet;
	  NumberFormat _EJS_nf=NumberFormat.getInstance();
	  if (_EJS_nf instanceof DecimalFormat) ((DecimalFormat)_EJS_nf).getDecimalFormatSymbols().setDecimalSeparator('.');
	  _simulation = new PaRoLa_GSSimulation(this,_EJS_fullView,_EJS_parentFrame,_EJS_codebase,visible);
	  // Arguments reach the simulation only after it exists, so processArguments can act on the
	  // built view.
	  _simulation.processArguments(args);
	  if (_sSwingView) ControlWindow.setKeepHidden(false);
	}

	@Override
	public String _getClassEjsModel() { return _getEjsModel(); }
	@Override
	public Set<String> _getClassEjsResources() { return _getEjsResources(); }
	@Override
	public String _getClassModelDirectory() { return _getModelDirectory(); }

	@Override
	public View _getView() { return _view; }
	@Override
	public Simulation _getSimulation() { return _simulation; }
	/**
	 * One model step for each display refresh.
	 */
	@Override
	public int _getPreferredStepsPerDisplay() { return 1; }

	@Override
	public void _resetModel() {
		// Every reset restores each initialization, evolution and constraint page's enabled flag
		// to these defaults, whatever was toggled at run time.
		_isEnabled_initialization1  = false;
		_isEnabled_initialization2  = false;
		_isEnabled_initialization3  = false;
		_isEnabled_initialization4  = false;
		_isEnabled_initialization5  = true;
		_isEnabled_initialization6  = true;
		_isEnabled_initialization7  = false;
		_isEnabled_initialization8  = false;
		_isEnabled_initialization9  = true;
		_isEnabled_initialization10  = true;
		_isEnabled_initialization11  = true;
		_isEnabled_initialization12  = true;
		_isEnabled_initialization13  = true;
		_isEnabled_evolution1  = true;
		_isEnabled_evolution2  = true;
		_isEnabled_evolution3  = true;
		_isEnabled_constraints1  = true;
		// Every reset allocates new arrays rather than zeroing the old ones, so code still holding
		// an earlier array reference keeps the stale contents.
		a1= new double[] {0.0,0.0,0.0};
		a2= new double[] {0.0,0.0,0.0};
		a3= new double[] {0.0,0.0,0.0};
		a4= new double[] {0.0,0.0,0.0};
		a5= new double[] {0.0,0.0,0.0};
		a6= new double[] {0.0,0.0,0.0};
		radio_base= 0.6;
		radio_plataforma= 0.34;
		coordenadas_U= new double [6][3];
		conectores_U_position= new double [6][3];
		conectores_U_size= new double [6][3];
		coordenadas_S= new double [6][3];
		conectores_S_position= new double [6][3];
		conectores_S_size= new double [6][3];
		x= -0.088;
		y= 0.004;
		z= 0.496;
		alpha= 0.288;
		beta= -0.197;
		gamma= -1.414;
		b1= new double[] {0.0,0.0,0.0};
		b2= new double[] {0.0,0.0,0.0};
		b3= new double[] {0.0,0.0,0.0};
		b4= new double[] {0.0,0.0,0.0};
		b5= new double[] {0.0,0.0,0.0};
		b6= new double[] {0.0,0.0,0.0};
		b1_base= new double[] {0.0,0.0,0.0};
		b2_base= new double[] {0.0,0.0,0.0};
		b3_base= new double[] {0.0,0.0,0.0};
		b4_base= new double[] {0.0,0.0,0.0};
		b5_base= new double[] {0.0,0.0,0.0};
		b6_base= new double[] {0.0,0.0,0.0};
		d= new double [6][3];
		R_cil= new double [6][3][3];
		radio_cil= 0.025;
		d_escalar= new double[6];
		d_min= 0.25;
		d_max= 1.0;
		// Most result arrays start with a single row. Their column counts (6 here, 3 for the
		// projection) fix the shape later code expects.
		SMM_6D= new double [1][6];
		ejes_proj= new int [] {0,1,2};
		SMM_3D_proj= new double [1][3];
		SMM_current_point= new double[3];
		espesor_plataformas= 0.025;
		radio_base_collision= 0.65;
		radio_plataforma_collision= 0.4;
		Pes= new double [6][3];
		Qus= new double [6][3];
		radios= new double[8];
		cor= new java.awt.Color(255,255,255,255);
		omit_collisions= true;
		metodo_colisiones= 2;
		step_key= 0.01;
		SMM_bounding_box= new double [2][6];
		jacobianas_V= new double [1][12];
		mV= new double [1][6];
		clustering_factor= 1.5;
		matching_factor= 2.0;
		N_sample= 100;
		N_barriers= 100;
		ranges= new double [2][6];
		labelsV= new int[1];
		etiquetas_SMM= new String[100];
		etiquetas= new double [6][100];
		x_etiquetas= new double[100];
		y_etiquetas= new double[100];
		z_etiquetas= new double[100];
		limits_WS= new double[] {-1.0,1.0,-1.0,1.0};
		barreras= new double [1][2];
		vectores= new double [1][2];
		N_procesos= 8;
		eje_reparto= 0;
		dim_SMM= 0;
		cor_SMM= new java.awt.Color(0,100,255,255);
		beta_gamma= new double [1][2];
		// These bounds copy d_min and d_max, so they must stay after the reset of those two
		// values, or they would take the previous run's limits.
		jspace1_min= d_min;
		jspace1_max= d_max;
		jspace2_min= d_min;
		jspace2_max= d_max;
		jspace3_min= d_min;
		jspace3_max= d_max;
		R_tangente= new double [3][3];
		zoom_local= 0.01;
		vista_local= false;
		tangent_clustering= false;
		step_theta= new double [6];
		divisor_step= 1.0;
		gammas_V= new double [1][1];
		ejemplos_1dsicol= new double [9][2];
		size_ejemplos_1dsicol= 1;
		e6_vs_gamma= new double [1][2];
		e6_min= -2.0;
		e6_max= 2.0;
		det_vs_gamma= new double [1][2];
		SMM_2D_betagamma= new double [1][2];
		SMMprojectedBoundBox= new double [2][2];
		SMM_2D_betagamma_RANDOM= new double [1][2];
		SMM_3D_alphabetagamma= new double [1][3];
		imagen2D= new int [5][5];
		radio_entero= 3;
		wrappable2D= "1,1";
		color_desired_3Dcomponent= 0;
		clusterizado= new int [1][1];
		colored_2D_component= new int [1][1];
		isWrappable2D= new int[2];
		imagen3D= new int [5][5][5];
		radio_entero_3D= 3;
		wrappable3D= "1,1,1";
		clusterizado_3D= new int [5][5][5];
		colored_3D_component= new double [1][3];
		color_desired_2Dcomponent= 0;
		walkSMM3D= true;
		radio_matching_3D= 3;
		imagen3D_previa= new int [5][5][5];
		clusterizado_3D_previo= new int [5][5][5];
		num_clusters_3D= new int[1];
		num_clusters_3D_previo= new int[1];
		matching3D= new int [1][1];
		SMM_3D_alphabetagamma_previous= new double [1][3];
		color_desired_3Dcomponent_previous= 0;
		colored_3D_component_previous= new double [1][3];
		matching3D_transpuesta= new int [2][2];
		surface_alphabetagamma= new double [1][3];
		surface_posori= new double [1][3];
		N_fk= 76;
		f5= new double [1];
		f6= new double [1];
		soluciones_sin_refinar= new double [1][3];
		xyz_sin_refinar= new double [1][3];
		bolzano_factor= 1.1;
		centro_caja_fk= new double [3];
		curvas_f5_FK_refinadas= new int [300][3];
		f6_soluciones_sin_refinar= new double [1];
		soluciones_refinadas= new double [1][3];
		xyz_refinadas= new double [1][3];
		clicked_alpha= 0.0;
		clicked_beta= 0.0;
		clicked_gamma= 0.0;
		clicked_sol= -1;
		surface_alphabetagamma_psloci= new double [1][3];
		detJx= new double [1];
		surface_psloci= new double [1][6];
		abg_sin_refinar= new double [1][3];
		xyz_sin_refinar_psloci= new double [1][3];
		umbral_vecindad_xyz= 0.1;
		psloci_rho1rho2= new double [1][2];
		filled_COWS= new double [1][3];
		compute_filled_COWS= false;
		vars_previas= new double[6];
		debug_mode= false;
		geom_changed= false;
		orientation_changed= false;
		COWS_boundary= new double [1][3];
		show_US_joints_spheres= true;
		limits_WS_previo= new double[4];
		simulating_fk= true;
		simulating_ik= false;
		L= 2.0;
		soluciones_refinadas_centroides= new double[][] {{-999.0,-999.0,-999.0}};
		soluciones_refinadas_centroides_xyz= new double [1][3];
		N_sols_fk= 0;
		type_border_outputspace= 9;
		solucion_anterior= new double [6];
		wanderers= new double [1][3];
		M= 0.5;
		Ixx= 0.1;
		Iyy= 0.1;
		Izz= 0.1;
		dt= 0.01;
		horizon= 3.0;
		Kp1= 100.0;
		Kd1= 30.0;
		Kp2= 100.0;
		Kd2= 30.0;
		CoM= new double [1][3];
		message_mechanism= "Mechanism";
		d1_min= 0.25;
		d1_max= 1.0;
		d2_min= 0.25;
		d2_max= 1.0;
		tau1_min= -2.0;
		tau1_max= 2.0;
		tau2_min= -2.0;
		tau2_max= 2.0;
		// The ODE object is created last, after every variable has its default value.
		_ODEi_evolution2 = new _ODE_evolution2();
	}

	/**
	 * Initializes the solver of every ODE registered in _privateOdesList.
	 */
	public void _initializeSolvers() {
		for (EjsS_ODE ode: _privateOdesList.values()) ode.initializeSolver();
	} 

  static {
    // Created once when the class loads, so every instance shares the same translator.
    __translatorUtil = new TranslatorUtil();
  }

  /**
   * Runs the initialization pages in a fixed order, then sets up the solvers. Each page's enable
   * flag is read once, before any page runs, so a page that switches another page's flag on or off
   * only takes effect on the next call.
   */
  @Override
  public void _initializeModel () {

    // Cleared first so that a break requested during an earlier step or initialization does not
    // cut this run short.
    __shouldBreak = false;
      // --- Init section, part 1
      boolean _prevEnabled_1 = _isEnabled_initialization1;
      boolean _prevEnabled_2 = _isEnabled_initialization2;
      boolean _prevEnabled_3 = _isEnabled_initialization3;
      boolean _prevEnabled_4 = _isEnabled_initialization4;
      boolean _prevEnabled_5 = _isEnabled_initialization5;
      boolean _prevEnabled_6 = _isEnabled_initialization6;
      boolean _prevEnabled_7 = _isEnabled_initialization7;
      boolean _prevEnabled_8 = _isEnabled_initialization8;
      boolean _prevEnabled_9 = _isEnabled_initialization9;
      boolean _prevEnabled_10 = _isEnabled_initialization10;
      boolean _prevEnabled_11 = _isEnabled_initialization11;
      boolean _prevEnabled_12 = _isEnabled_initialization12;
      boolean _prevEnabled_13 = _isEnabled_initialization13;
      if (_prevEnabled_1) _initialization1();
      // Any page can set __shouldBreak to skip every later page and _initializeSolvers as well.
      if (__shouldBreak) return;
      if (_prevEnabled_2) _initialization2();
      if (__shouldBreak) return;
      if (_prevEnabled_3) _initialization3();
      if (__shouldBreak) return;
      if (_prevEnabled_4) _initialization4();
      if (__shouldBreak) return;
      if (_prevEnabled_5) _initialization5();
      if (__shouldBreak) return;
      if (_prevEnabled_6) _initialization6();
      if (__shouldBreak) return;
      if (_prevEnabled_7) _initialization7();
      if (__shouldBreak) return;
      if (_prevEnabled_8) _initialization8();
      if (__shouldBreak) return;
      if (_prevEnabled_9) _initialization9();
      if (__shouldBreak) return;
      if (_prevEnabled_10) _initialization10();
      if (__shouldBreak) return;
      if (_prevEnabled_11) _initialization11();
      if (__shouldBreak) return;
      if (_prevEnabled_12) _initialization12();
      if (__shouldBreak) return;
      if (_prevEnabled_13) _initialization13();
      if (__shouldBreak) return;
    // Reached only if no page asked to break. If a break happens, the solvers keep whatever setup
    // they had before this call.
    _initializeSolvers();
  }

  @Override
  public void _automaticResetSolvers () {
    _ODEi_evolution2.automaticResetSolver();
  }

  @Override
  public void _resetSolvers () {
      _ODEi_evolution2.resetSolver();
    
  }

  /**
   * One simulation step: _evolution1, then the ODE step, then _evolution3, each only if its flag
   * was set when the step began.
   */
  @Override
  public void _stepModel () {

    __shouldBreak = false;
      // --- Evolution section, part 1
      boolean _prevEnabled_1 = _isEnabled_evolution1;
      boolean _prevEnabled_2 = _isEnabled_evolution2;
      boolean _prevEnabled_3 = _isEnabled_evolution3;
      if (_prevEnabled_1) _evolution1();
      if (__shouldBreak) return;
      // The ODE is stepped after _evolution1, so it starts from any state changes _evolution1
      // made. _evolution3 then sees the newly integrated state.
      if (_prevEnabled_2) _ODEi_evolution2.step();
      if (__shouldBreak) return;
      if (_prevEnabled_3) _evolution3();
      if (__shouldBreak) return;
  }

  /**
   * Applies the constraints page. It follows the same snapshot-and-break pattern as the other
   * sections.
   */
  @Override
  public void _updateModel () {

    __shouldBreak = false;
      boolean _prevEnabled_1 = _isEnabled_constraints1;
      if (_prevEnabled_1) _constraints1();
      if (__shouldBreak) return;
  }

  @Override
  public void _readFromViewAfterUpdate () {
  }

  /**
   * Shuts the model down for good. After this _ODEi_evolution2 is null, so _stepModel with
   * evolution2 enabled, _resetSolvers or _automaticResetSolvers would throw NullPointerException.
   */
  @Override
  public void _freeMemory () {
      // The simulation is marked as ended before any field is cleared.
      getSimulation().setEnded();
    {
          a1 = null;
          a2 = null;
          a3 = null;
          a4 = null;
          a5 = null;
          a6 = null;
          coordenadas_U = null;
          conectores_U_position = null;
          conectores_U_size = null;
          coordenadas_S = null;
          conectores_S_position = null;
          conectores_S_size = null;
          b1 = null;
          b2 = null;
          b3 = null;
          b4 = null;
          b5 = null;
          b6 = null;
          b1_base = null;
          b2_base = null;
          b3_base = null;
          b4_base = null;
          b5_base = null;
          b6_base = null;
          d = null;
          R_cil = null;
          d_escalar = null;
          SMM_6D = null;
          ejes_proj = null;
          SMM_3D_proj = null;
          SMM_current_point = null;
          Pes = null;
          Qus = null;
          radios = null;
          SMM_bounding_box = null;
          jacobianas_V = null;
          mV = null;
          ranges = null;
          labelsV = null;
          etiquetas_SMM = null;
          etiquetas = null;
          x_etiquetas = null;
          y_etiquetas = null;
          z_etiquetas = null;
          limits_WS = null;
          barreras = null;
          vectores = null;
          beta_gamma = null;
          R_tangente = null;
          step_theta = null;
          gammas_V = null;
          ejemplos_1dsicol = null;
          e6_vs_gamma = null;
          det_vs_gamma = null;
          SMM_2D_betagamma = null;
          SMMprojectedBoundBox = null;
          SMM_2D_betagamma_RANDOM = null;
          SMM_3D_alphabetagamma = null;
          imagen2D = null;
          clusterizado = null;
          colored_2D_component = null;
          isWrappable2D = null;
          imagen3D = null;
          clusterizado_3D = null;
          colored_3D_component = null;
          imagen3D_previa = null;
          clusterizado_3D_previo = null;
          num_clusters_3D = null;
          num_clusters_3D_previo = null;
          matching3D = null;
          SMM_3D_alphabetagamma_previous = null;
          colored_3D_component_previous = null;
          matching3D_transpuesta = null;
          surface_alphabetagamma = null;
          surface_posori = null;
          f5 = null;
          f6 = null;
          soluciones_sin_refinar = null;
          xyz_sin_refinar = null;
          centro_caja_fk = null;
          curvas_f5_FK_refinadas = null;
          f6_soluciones_sin_refinar = null;
          soluciones_refinadas = null;
          xyz_refinadas = null;
          surface_alphabetagamma_psloci = null;
          detJx = null;
          surface_psloci = null;
          abg_sin_refinar = null;
          xyz_sin_refinar_psloci = null;
          psloci_rho1rho2 = null;
          filled_COWS = null;
          vars_previas = null;
          COWS_boundary = null;
          limits_WS_previo = null;
          soluciones_refinadas_centroides = null;
          soluciones_refinadas_centroides_xyz = null;
          solucion_anterior = null;
          wanderers = null;
          CoM = null;
    }{
          // The solver is released after the state arrays. Primitive fields, the manifold objects
          // and the Nodo trees are left as they are.
          _ODEi_evolution2 = null;
    }
    // This is only a request to the JVM. Nothing waits for the memory to be freed.
    System.gc();
    }

	// --------------------------
	// Instance variable section
	// --------------------------
	/* =============================================================================
	=========================== PRIVATE VARIABLES ===============================
	==============================================================================*/
	/** Description of the _privateOdesList field */
	protected Hashtable<String,EjsS_ODE> _privateOdesList = new Hashtable<String,EjsS_ODE>();

  /**
   * Looks up an ODE by name. Both an unknown name and a null name give null.
   */
  public EjsS_ODE _getODE( String name) { 
    try { 
      // Hashtable.get throws NullPointerException for a null key. The catch turns that into a null
      // result.
      return _privateOdesList.get(name);
    }
    catch(Exception exc) { 
      return null;
    }
  }

  /**
   * Returns the event solver of the named ODE, or null if no ODE has that name.
   */
  public InterpolatorEventSolver _getEventSolver( String name) {
    try {
      // An unknown name makes get return null, and the getEventSolver call on it then throws. The
      // catch turns this into null.
      return _privateOdesList.get(name).getEventSolver();
    } 
    catch( Exception exc) {
      return null;
    }
  }

  /**
   * Changes the integration method of the named ODE. Failure is only printed to System.err, and
   * the caller gets no other signal.
   */
  public void _setSolverClass( String name, Class<?> solverClass) {
    try {
      // Every exception lands in the same catch, so any failure inside setSolverClass also prints
      // the "no ODE" message.
      _privateOdesList.get(name).setSolverClass(solverClass);
    } 
    catch( Exception exc) {
      System.err.println("There is no ODE with this name "+name);
    }
  }

  /**
   * Same as the Class overload, but takes a class name and passes back whatever the ODE's
   * setSolverClass returns. The result is null on any failure.
   */
  public String _setSolverClass( String name, String className) {
    // A null class name is reported before the lookup, so it is not mixed up with an unknown ODE
    // name.
    if(className==null) { 
      System.err.println("Null solver class name!");
      return null;
    }
    try {
      return _privateOdesList.get(name).setSolverClass(className);
    } 
    catch( Exception exc) {
      System.err.println("There is no ODE with this name "+name);
      return null;
    }
  }
	public double radio_actuador;
	/** Float variable <code>x_d </code> */
	// Variable: x_d
	public double x_d;
	/**
	 * Last accelerations solved in getRate. They persist between calls: while simulating_dynamics is
	 * false they are still returned as rates, so the body keeps the last acceleration it was given.
	 */
	public double x_dd;
	/** Float variable <code>y_d </code> */
	// Variable: y_d
	public double y_d;
	public double y_dd;
	/** Float variable <code>z_d </code> */
	// Variable: z_d
	public double z_d;
	public double z_dd;
	/** Float variable <code>alpha_d </code> */
	// Variable: alpha_d
	public double alpha_d;
	public double alpha_dd;
	/** Float variable <code>beta_d </code> */
	// Variable: beta_d
	public double beta_d;
	public double beta_dd;
	/** Float variable <code>gamma_d </code> */
	// Variable: gamma_d
	public double gamma_d;
	public double gamma_dd;
	public manifold manifold_U;
	// Variable: manifold_V
	public manifold manifold_V;
	// Variable: tecla
	public int tecla;
	public Nodo kdtreeV;
	public int nV;
	public double Delta_y;
	public double Delta_z;
	public double yU;
	public double yV;
	public double zU;
	public double zV;
	public boolean vectorial_matching;
	public boolean tangent_box_refinement;
	// Variable: save_title
	public String save_title = "";
	/** String variable <code>load_title </code>  */
	// Variable: load_title
	public String load_title = "";
	// Variable: desired_manifold
	public int desired_manifold;
	public double alpha_fk_2D;
	public double beta_fk_2D;
	public int tamanyo_mascara_2D;
	public boolean matchea3D;
	public double azimut;
	public double altitud;
	public int matching3D_aux;
	public int i_pulsada;
	public int j_pulsada;
	/** Float variable <code>d1 </code>  */
	// Largos de las patas
	//distancias de cada miembro del robot
	// Variable: d1
	public double d1;
	/** Float variable <code>d1_d </code>  */
	// Variable: d1_d
	public double d1_d;
	public double d1_dd;
	/** Float variable <code>d2 </code>  */
	// Variable: d2
	public double d2;
	/** Float variable <code>d2_d </code>  */
	// Variable: d2_d
	public double d2_d;
	public double d2_dd;
	/** Float variable <code>d3 </code>  */
	public double d3;
	/** Float variable <code>d4 </code>  */
	public double d4;
	/** Float variable <code>d5 </code>  */
	public double d5;
	/** Float variable <code>d6 </code>  */
	public double d6;
	// Variables relativas al árbol que estimará alpha, beta y gamma en FK
	public Nodo arbol;
	// Variables relativas al árbol que estimará posición y orientación del efector final
	public Nodo arbol_posori;
	//Árbol que guarda el espacio de configuración de los motores
	public Nodo arbol_psloci;
	// Tamaño de la caja de búsqueda de vecinos en alpha, beta y gamma
	public double radio_caja_alpha;
	public double radio_caja_beta;
	public double radio_caja_gamma;
	public int i_box;
	public Nodo arbol_f5nulo;
	/**
	 * -1 means no forward solution has been clicked yet.
	 */
	public int clicked_sol = -1;
	//Guardo las coord operativas de la superficie de tal modo que me sea más fácil buscarlas
	public double[][] surface_alphabetagamma_psloci;
	//Módulo del determinante del jacobiano en términos de x (posición al final del efector)
	public double[] detJx;
	//Variable donde guardo la superficie para luego dibujarla
	public double[][] surface_psloci;
	public double[][] abg_sin_refinar;
	public double[][] xyz_sin_refinar_psloci;
	public double umbral_vecindad_xyz = 0.1; // umbral de vecindad radial para filtrar falsos positivos por proximidad geométrica
	public double[][] psloci_rho1rho2;
	public double[][] filled_COWS;
	public boolean compute_filled_COWS = false;
	public double[] vars_previas;
	/** Boolean variable <code>debug_mode </code> with <i>initial value</i> false */
	// Modo Debug: mostrar por pantalla información de depuración
	//Modo depuración
	public boolean debug_mode = false;
	public boolean geom_changed = false;
	public boolean orientation_changed = false;
	/** Float variable <code>y_min </code>  */
	public double y_min;
	/** Float variable <code>y_max </code>  */
	public double y_max;
	/** Float variable <code>z_min </code>  */
	public double z_min;
	/** Float variable <code>z_max </code>  */
	public double z_max;
	public double[][] COWS_boundary;
	public boolean show_US_joints_spheres = true;
	public double[] limits_WS_previo;
	public boolean simulating_fk = true;
	public boolean simulating_ik = false;
	public double L = 2.0;
	// Centroides de los agrupamientos de las soluciones refinadas
	public double[][] soluciones_refinadas_centroides;
	// Centroides en coordenadas cartesianas de las soluciones refinadas
	public double[][] soluciones_refinadas_centroides_xyz;
	// Si es cierto es que estamos en la primera iteración, por lo que no controlamos la continuidad
	public boolean first_run;
	public int N_sols_fk = 0;
	public int type_border_outputspace = 9;
	// Solucion calculada en la ronda anterior
	public double[] solucion_anterior;
	// Centroides en los que Newton-Raphson no convergió
	public double[][] wanderers;
	public java.awt.Color color_dragOnIk;
	public java.awt.Color color_dragOnFk;
	public double B1xdrag;
	public double B1ydrag;
	public double B1zdrag;
	public double B2xdrag;
	public double B2ydrag;
	public double B2zdrag;
	public double B3xdrag;
	public double B3ydrag;
	public double B3zdrag;
	public double B4xdrag;
	public double B4ydrag;
	public double B4zdrag;
	public double B5xdrag;
	public double B5ydrag;
	public double B5zdrag;
	public double B6xdrag;
	public double B6ydrag;
	public double B6zdrag;
	/**
	 * Body mass, on the diagonal of the translational rows. A zero mass with zero inertia makes the
	 * system matrix singular.
	 */
	public double M = 0.5;
	/**
	 * Inertia moments about the centre of mass. The M*xg²-style terms in the matrix shift them to
	 * the body reference point.
	 */
	public double Ixx = 0.1;
	/**
	 * Products of inertia. They have no initializer, so they start at 0, which keeps the inertia
	 * block diagonal when there is no centre-of-mass offset.
	 */
	public double Ixy;
	public double Ixz;
	public double Iyy = 0.1;
	public double Iyz;
	public double Izz = 0.1;
	/** The model variable <code>xg</code> */
	/**
	 * Centre-of-mass offset in the body frame. While all three are 0, translation and rotation
	 * decouple in rows 0..5, and gravity produces no torque.
	 */
	// Variable: xg
	public double xg;
	/** The model variable <code>yg</code> */
	// Variable: yg
	public double yg;
	/** The model variable <code>zg</code> */
	// Variable: zg
	public double zg;
	/**
	 * Gravity magnitude. It has no initializer, so it starts at 0 and the body is weightless until
	 * it is set. A positive g accelerates the body toward negative z.
	 */
	public double g;
	/** Float variable <code>time </code>  */
	// Variable: time
	public double time;
	/** Float variable <code>dt </code> with <i>initial value</i>  */
	public double dt = 0.01;
	public double horizon = 3.0;
	/**
	 * Outputs of the two length controllers, rewritten on every rate evaluation. With a multi-stage
	 * solver they hold the value from the last evaluated state, which need not be the accepted one.
	 */
	public double Fd1;
	public double Fd2;
	/**
	 * Proportional and derivative gains per length. Ki1 and Ki2 start at 0, so the integral term is
	 * off unless a gain is given.
	 */
	public double Kp1 = 100.0;
	public double Ki1;
	public double Kd1 = 30.0;
	public double Kp2 = 100.0;
	public double Ki2;
	public double Kd2 = 30.0;
	/**
	 * Target lengths. Left at 0, the controllers pull d1 and d2 toward 0, where rows 6 and 7 of the
	 * system matrix vanish and the solve fails.
	 */
	// Variable: d1_desired
	public double d1_desired;
	// Variable: d2_desired
	public double d2_desired;
	/** Float variable <code>int_err_d1 </code>  */
	// Variable: int_err_d1
	public double int_err_d1;
	/** Float variable <code>int_err_d2 </code>  */
	// Variable: int_err_d2
	public double int_err_d2;
	/** Boolean variable <code>simulating_dynamics </code>  */
	/**
	 * When false, getRate skips the controllers and the solve entirely. It then reuses the stored
	 * accelerations and leaves Fd1 and Fd2 unchanged.
	 */
	// Variable: simulating_dynamics
	public boolean simulating_dynamics;
	// Variable: clear_time_plots
	public boolean clear_time_plots;
	public boolean clear_input_trace;
	public boolean auto_d1_graph;
	public boolean auto_d2_graph;
	public boolean auto_tau1_graph;
	public boolean auto_tau2_graph;
	/** Float matrix <code>CoM </code> */
	// Variable: CoM
	public double[][] CoM;
	public String message_mechanism = "Mechanism";
	/**
	 * These have the same starting values as d_min and d_max but are separate fields. Changing one
	 * pair does not change the other.
	 */
	public double d1_min = 0.25;
	public double d1_max = 1.0;
	public double d2_min = 0.25;
	public double d2_max = 1.0;
	public double tau1_min = -2.0;
	public double tau1_max = 2.0;
	public double tau2_min = -2.0;
	public double tau2_max = 2.0;

	// --------------------------
	// Private internal variables
	// --------------------------
	// READ block setInitialConfig
	private boolean _isEnabled_initialization1 = false;
	private boolean _isEnabled_initialization2 = false;
	private boolean _isEnabled_initialization3 = false;
	private boolean _isEnabled_initialization4 = false;
	/**
	 * At start only pages 5, 6 and 9 to 13 run. Pages 1 to 4, 7 and 8 are skipped unless their flags
	 * are turned on before _initializeModel takes its snapshot.
	 */
	private boolean _isEnabled_initialization5 = true;
	private boolean _isEnabled_initialization6 = true;
	private boolean _isEnabled_initialization7 = false;
	private boolean _isEnabled_initialization8 = false;
	private boolean _isEnabled_initialization9 = true;
	private boolean _isEnabled_initialization10 = true;
	private boolean _isEnabled_initialization11 = true;
	private boolean _isEnabled_initialization12 = true;
	private boolean _isEnabled_initialization13 = true;
	// READ block evolution
	private boolean _isEnabled_evolution1 = true;
	private boolean _isEnabled_evolution2 = true;
	private boolean _isEnabled_evolution3 = true;
	// READ block constraints
	private boolean _isEnabled_constraints1 = true;
	/**
	 * The only ODE the model steps and resets. _freeMemory sets it to null.
	 */
	private _ODE_evolution2 _ODEi_evolution2;
	
	/**
	 * Names match exactly and case-sensitively. The tests are not else-if, but the names are
	 * distinct, so at most one flag changes. An unknown name only prints a warning, and only "edo"
	 * also resets the solvers.
	 */
	public void _setPageEnabled(String _pageName, boolean _pageEnabled) {
		int _found = 0; 
		if("uniform_base".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization1 = _pageEnabled;
		}
		if("uniform_platform".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization2 = _pageEnabled;
		}
		if("random_base".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization3 = _pageEnabled;
		}
		if("random_platform".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization4 = _pageEnabled;
		}
		if("paperMMT18_base".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization5 = _pageEnabled;
		}
		if("paperMMT18_platform".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization6 = _pageEnabled;
		}
		if("geom_pernkopf2006".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization7 = _pageEnabled;
		}
		if("geom_duPlessis1999".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization8 = _pageEnabled;
		}
		if("test_jacobianas".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization9 = _pageEnabled;
		}
		if("tests_matrices".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization10 = _pageEnabled;
		}
		if("ejemplos_1dsicol".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization11 = _pageEnabled;
		}
		if("ahorrar_clicks_iniciales".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization12 = _pageEnabled;
		}
		if("iniciar_dinamica".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization13 = _pageEnabled;
		}
		if("pre_edo".equals(_pageName)) {
			_found = 1;
			_isEnabled_evolution1 = _pageEnabled;
		}
		if("edo".equals(_pageName)) {
			_found = 1;
			_isEnabled_evolution2 = _pageEnabled;
			/** _pageName ="edo", _pageEnabled =true/false  */
	_automaticResetSolvers();
		}
		if("post_edo".equals(_pageName)) {
			_found = 1;
			_isEnabled_evolution3 = _pageEnabled;
		}
		if("P\u00e1gina RelFijas".equals(_pageName)) {
			_found = 1;
			_isEnabled_constraints1 = _pageEnabled;
		}
		if(_found==0) System.out.println("_setPageEnabled() warning. Page not found: "+_pageName);
	}

	// Método setInitialConfig_uniform_base

	/** RUN method of block initialization1 */
	public void _initialization1() {

		// The nominal angles step by pi/3: 0, pi/3, ..., 5*pi/3.
		double incremento_ang = 2 * Math.PI / 6;
		double limite_ruido_ang = 1.0;
		double theta_aux = 0;

		for (int i = 0; i < 6; i++) {

			//Para aplicar una distribución uniforme en la base
			double theta_ruido = theta_aux + (-limite_ruido_ang + 2 * limite_ruido_ang * Math.random());
			coordenadas_U[i][0] = radio_base * Math.cos(theta_ruido); //coordenada x
			coordenadas_U[i][1] = radio_base * Math.sin(theta_ruido); //coordenada y
			// z is 0.05 plus a uniform value in [-1, 1), so it falls in [-0.95, 1.05).
			coordenadas_U[i][2] = 0.05-limite_ruido_ang + 2*limite_ruido_ang*Math.random();  //coordenada z
			
 	 		theta_aux += incremento_ang;

		}
		
			a1 = coordenadas_U[0];
			a2 = coordenadas_U[1];
			a3 = coordenadas_U[2];
			a4 = coordenadas_U[3];
			a5 = coordenadas_U[4];
			a6 = coordenadas_U[5];
	}

// Método setInitialConfig_uniform_platform.js

/** RUN method of block initialization2 */
public void _initialization2() {

	double incremento_ang = 2 * Math.PI / 6;
	double limite_ruido_ang = 1.0;
	double theta_aux = 0;

	for (int i = 0; i < 6; i++) 
	{
		double theta_ruido = theta_aux + (-limite_ruido_ang + 2 * limite_ruido_ang * Math.random());
		coordenadas_S[i][0] = radio_plataforma * Math.cos(theta_ruido); //coordenada x
		coordenadas_S[i][1] = radio_plataforma * Math.sin(theta_ruido); //coordenada y
		// z is -0.05 plus a uniform value in [-1, 1), so it falls in [-1.05, 0.95).
		coordenadas_S[i][2] = -0.05-limite_ruido_ang + 2*limite_ruido_ang* Math.random(); //coordenada z
		
 		theta_aux += incremento_ang;
	}
		
		b1 = coordenadas_S[0];
		b2 = coordenadas_S[1];
		b3 = coordenadas_S[2];
		b4 = coordenadas_S[3];
		b5 = coordenadas_S[4];
		b6 = coordenadas_S[5];
}

// Método setInitialConfig_random_base.js

/** RUN method of block initialization3 */
public void _initialization3() {

	double incremento_ang = 2 * Math.PI / 6;
	double limite_ruido_ang = 0; // Rango de rotación
	double theta_aux = 0.0;
	double delta_aux, r_aux;
	
	for (int i = 0; i < 6; i++) 
	{
		// Each anchor lies exactly on the circle of radius radio_base at its own uniform angle in
		// [0, 2*pi). Order around the circle is not kept, and anchors can coincide.
		delta_aux = 2 * Math.PI * Math.random();
		r_aux = radio_base * Math.random();
		coordenadas_U[i][0] = radio_base * Math.cos(delta_aux);//coordenada x
		coordenadas_U[i][1] = radio_base * Math.sin(delta_aux); //coordenada y
		coordenadas_U[i][2] = 0.05; //coordenada z
		
 		theta_aux += incremento_ang;

	}
		a1 = coordenadas_U[0];
		a2 = coordenadas_U[1];
		a3 = coordenadas_U[2];
		a4 = coordenadas_U[3];
		a5 = coordenadas_U[4];
		a6 = coordenadas_U[5];
}

// Método setInitialConfig_random_platform.js

/** RUN method of block initialization4 */
public void _initialization4() {

	double incremento_ang = 2 * Math.PI / 6;
	double limite_ruido_ang = 0; // Rango de rotación
	double theta_aux = 0.0;
	
	double delta_aux, r_aux;

	for (int i = 0; i < 6; i++) {

		// Each anchor lies exactly on the circle of radius radio_plataforma at its own uniform
		// angle, so order is not kept and anchors can coincide.
		delta_aux = 2 * Math.PI * Math.random();
		r_aux = radio_plataforma * Math.random();
		coordenadas_S[i][0] = radio_plataforma * Math.cos(delta_aux);  //coordenada x
		coordenadas_S[i][1] = radio_plataforma * Math.sin(delta_aux);  //coordenada y
		coordenadas_S[i][2] = -0.05; //coordenada z
		
 		theta_aux += incremento_ang;
 		
	}

		b1 = coordenadas_S[0];
		b2 = coordenadas_S[1];
		b3 = coordenadas_S[2];
		b4 = coordenadas_S[3];
		b5 = coordenadas_S[4];
		b6 = coordenadas_S[5];
}


// Método setInitialConfig_paperMMT18_base.js

/** RUN method of block initialization5 */
public void _initialization5() {

	double p = 0.6;
	double cambio_radio = 0.0;
	// This resets the radius to 0.6 and discards any value set by an earlier block. The inner
	// radius then becomes 0.6*0.6 = 0.36.
	radio_base = 0.6;
	cambio_radio = p * radio_base;
	double h = 0.1;
	double alpha1 = 0.0;
	double alpha2 = 2 * Math.PI / 3;
	double alpha3 = -2 * Math.PI / 3;
	// Each pair shares a ray: rows 0/1 at 0, rows 2/3 at 2*pi/3, rows 4/5 at -2*pi/3. Even rows
	// sit at radio_base, odd rows at cambio_radio.
	coordenadas_U[0][0] = radio_base * Math.cos(alpha1);//coordenada x
	coordenadas_U[0][1] = radio_base * Math.sin(alpha1); //coordenada y
	coordenadas_U[0][2] = h; //coordenada z

	coordenadas_U[1][0] = cambio_radio * Math.cos(alpha1);//coordenada x
	coordenadas_U[1][1] = cambio_radio * Math.sin(alpha1); //coordenada y
	coordenadas_U[1][2] = h; //coordenada z

	coordenadas_U[2][0] = radio_base * Math.cos(alpha2);//coordenada x
	coordenadas_U[2][1] = radio_base * Math.sin(alpha2); //coordenada y
	coordenadas_U[2][2] = h; //coordenada z

	coordenadas_U[3][0] = cambio_radio * Math.cos(alpha2);//coordenada x
	coordenadas_U[3][1] = cambio_radio * Math.sin(alpha2); //coordenada y
	coordenadas_U[3][2] = h; //coordenada z

	coordenadas_U[4][0] = radio_base * Math.cos(alpha3);//coordenada x
	coordenadas_U[4][1] = radio_base * Math.sin(alpha3); //coordenada y
	coordenadas_U[4][2] = h; //coordenada z

	coordenadas_U[5][0] = cambio_radio * Math.cos(alpha3);//coordenada x
	coordenadas_U[5][1] = cambio_radio * Math.sin(alpha3); //coordenada y
	coordenadas_U[5][2] = h; //coordenada z
		
		a1 = coordenadas_U[0];
		a2 = coordenadas_U[1];
		a3 = coordenadas_U[2];
		a4 = coordenadas_U[3];
		a5 = coordenadas_U[4];
		a6 = coordenadas_U[5];	
}

// Método setInitialConfig_paperMMT18_platform.js

/** RUN method of block initialization6 */
public void _initialization6() {

	double p = 0.5;
	double cambio_radio = 0.0;
	// This forces the radius to 0.34, so the odd rows sit at 0.5*0.34 = 0.17.
	radio_plataforma = 0.34;
	cambio_radio = p * radio_plataforma;
	double h = -0.1;
	double alpha1 = 0.0;
	double alpha2 = Math.PI;
	double alpha3 = 2 * Math.PI / 3;
	double alpha4 = 5.235987755982988; // 5*pi/3
	double alpha5 = -2 * Math.PI / 3;
	double alpha6 = 1.0471975511965979; // pi/3

	// Even rows sit at full radius on 0, 2*pi/3 and -2*pi/3. Each odd row sits at half radius on
	// the ray opposite the row before it: pi, 5*pi/3 and pi/3.
	coordenadas_S[0][0] = radio_plataforma * Math.cos(alpha1);//coordenada x
	coordenadas_S[0][1] = radio_plataforma * Math.sin(alpha1); //coordenada y
	coordenadas_S[0][2] = h; //coordenada z

	coordenadas_S[1][0] = cambio_radio * Math.cos(alpha2);//coordenada x
	coordenadas_S[1][1] = cambio_radio * Math.sin(alpha2); //coordenada y
	coordenadas_S[1][2] = h; //coordenada z

	coordenadas_S[2][0] = radio_plataforma * Math.cos(alpha3);//coordenada x
	coordenadas_S[2][1] = radio_plataforma * Math.sin(alpha3); //coordenada y
	coordenadas_S[2][2] = h; //coordenada z

	coordenadas_S[3][0] = cambio_radio * Math.cos(alpha4);//coordenada x
	coordenadas_S[3][1] = cambio_radio * Math.sin(alpha4); //coordenada y
	coordenadas_S[3][2] = h; //coordenada z

	coordenadas_S[4][0] = radio_plataforma * Math.cos(alpha5);//coordenada x
	coordenadas_S[4][1] = radio_plataforma * Math.sin(alpha5); //coordenada y
	coordenadas_S[4][2] = h; //coordenada z

	coordenadas_S[5][0] = cambio_radio * Math.cos(alpha6);//coordenada x
	coordenadas_S[5][1] = cambio_radio * Math.sin(alpha6); //coordenada y
	coordenadas_S[5][2] = h; //coordenada z
		
		b1 = coordenadas_S[0];
		b2 = coordenadas_S[1];
		b3 = coordenadas_S[2];
		b4 = coordenadas_S[3];
		b5 = coordenadas_S[4];
		b6 = coordenadas_S[5];
}

// Método setInitialConfig_geom_pernkopf2006.js

/** RUN method of block initialization7 */
public void _initialization7() {

double theta0,gamma2;
theta0 = 0.15707963267948966;
gamma2 = 0.19198621771937624;
radio_base = 0.148;

// For this geometry, both collision radii (0.174 base, 0.125 platform) exceed the geometric radii
// (0.148 and 0.0935).
radio_base_collision = 0.174;

// Rows 2k and 2k+1 form a pair at minus and plus theta0 around 0, 2*pi/3 and -2*pi/3.
coordenadas_U[0][0] = radio_base * Math.cos(0-theta0); //coordenada x 
coordenadas_U[0][1] = radio_base * Math.sin(0-theta0); //coordenada y
coordenadas_U[0][2] = 0; //coordenada z

coordenadas_U[1][0] = radio_base * Math.cos(0+theta0); //coordenada x
coordenadas_U[1][1] = radio_base * Math.sin(0+theta0); //coordenada y
coordenadas_U[1][2] = 0; //coordenada z

coordenadas_U[2][0] = radio_base * Math.cos((2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[2][1] = radio_base * Math.sin((2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[2][2] = 0; //coordenada z

coordenadas_U[3][0] = radio_base * Math.cos((2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[3][1] = radio_base * Math.sin((2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[3][2] = 0; //coordenada z

coordenadas_U[4][0] = radio_base * Math.cos(-(2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[4][1] = radio_base * Math.sin(-(2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[4][2] = 0; //coordenada z

coordenadas_U[5][0] = radio_base * Math.cos(-(2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[5][1] = radio_base * Math.sin(-(2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[5][2] = 0; //coordenada z
		
a1 = coordenadas_U[0];
a2 = coordenadas_U[1];
a3 = coordenadas_U[2];
a4 = coordenadas_U[3];
a5 = coordenadas_U[4];
a6 = coordenadas_U[5];



//---------------------------------------------------------------------------
radio_plataforma = 0.0935;
radio_plataforma_collision = 0.125;

// These pairs straddle -pi/3, pi/3 and pi at plus or minus gamma2, grouped as rows 5/0, 1/2 and
// 3/4. The pairing is therefore shifted by one row against the base.
coordenadas_S[0][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[0][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[0][2] = 0; //coordenada z

coordenadas_S[1][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[1][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[1][2] = 0; //coordenada z

coordenadas_S[2][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[2][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[2][2] = 0; //coordenada z

coordenadas_S[3][0] = radio_plataforma * Math.cos((Math.PI)-gamma2); //coordenada x
coordenadas_S[3][1] = radio_plataforma * Math.sin((Math.PI)-gamma2); //coordenada y
coordenadas_S[3][2] = 0; //coordenada z

coordenadas_S[4][0] = radio_plataforma * Math.cos((Math.PI)+gamma2); //coordenada x
coordenadas_S[4][1] = radio_plataforma * Math.sin((Math.PI)+gamma2); //coordenada y
coordenadas_S[4][2] = 0; //coordenada z

coordenadas_S[5][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[5][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[5][2] = 0; //coordenada z		
		
b1 = coordenadas_S[0];
b2 = coordenadas_S[1];
b3 = coordenadas_S[2];
b4 = coordenadas_S[3];
b5 = coordenadas_S[4];
b6 = coordenadas_S[5];

// The stroke range here is only 0.05 wide.
d_min = 0.2464;
d_max = 0.2964;

 jspace1_min = d_min;
 jspace1_max = d_max;
 jspace2_min = d_min;
 jspace2_max = d_max;
 jspace3_min = d_min;
 jspace3_max = d_max;


}

// Método setInitialConfig_geom_dulPlessis1999.js

/** RUN method of block initialization8 */
public void _initialization8() {

double s,r,theta0;
	s = 1.0; //cm (dato: side)
	// Here r is about 8.949 cm, and radio_base = sqrt(r*r + (s/2)^2), which is about 8.963 cm, or
	// 0.8963 m after scaling.
	r = (31.0*Math.sqrt(3))/6.0; //cm (dato: inradius)
	radio_base = Math.sqrt(r*r + Math.pow(s/2.0,2)); //distancia en (cm) al centro de la base.
	radio_base = 0.1*radio_base; //escala en (m).
// theta0 is about 0.0558 rad. The two rows of a pair are then 2*radio_base*sin(theta0) = 0.1 m
// apart, which is s after scaling.
theta0 = Math.atan(s/(2*r));

// Here the collision radii equal the geometric radii, with no margin.
radio_base_collision = radio_base;

coordenadas_U[0][0] = radio_base * Math.cos(0-theta0); //coordenada x 
coordenadas_U[0][1] = radio_base * Math.sin(0-theta0); //coordenada y
coordenadas_U[0][2] = 0; //coordenada z

coordenadas_U[1][0] = radio_base * Math.cos(0+theta0); //coordenada x
coordenadas_U[1][1] = radio_base * Math.sin(0+theta0); //coordenada y
coordenadas_U[1][2] = 0; //coordenada z

coordenadas_U[2][0] = radio_base * Math.cos((2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[2][1] = radio_base * Math.sin((2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[2][2] = 0; //coordenada z

coordenadas_U[3][0] = radio_base * Math.cos((2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[3][1] = radio_base * Math.sin((2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[3][2] = 0; //coordenada z

coordenadas_U[4][0] = radio_base * Math.cos(-(2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[4][1] = radio_base * Math.sin(-(2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[4][2] = 0; //coordenada z

coordenadas_U[5][0] = radio_base * Math.cos(-(2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[5][1] = radio_base * Math.sin(-(2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[5][2] = 0; //coordenada z
		
a1 = coordenadas_U[0];
a2 = coordenadas_U[1];
a3 = coordenadas_U[2];
a4 = coordenadas_U[3];
a5 = coordenadas_U[4];
a6 = coordenadas_U[5];



//---------------------------------------------------------------------------
radio_plataforma = (10.0)/(2*Math.cos(Math.PI/6));
radio_plataforma = 0.1*radio_plataforma;
// With gamma2 at zero, rows 5 and 0, rows 1 and 2, and rows 3 and 4 coincide. That leaves three
// distinct platform points, each shared by two rows.
double gamma2 = 0;
radio_plataforma_collision = radio_plataforma;

coordenadas_S[0][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[0][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[0][2] = 0; //coordenada z

coordenadas_S[1][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[1][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[1][2] = 0; //coordenada z

coordenadas_S[2][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[2][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[2][2] = 0; //coordenada z

coordenadas_S[3][0] = radio_plataforma * Math.cos((Math.PI)-gamma2); //coordenada x
coordenadas_S[3][1] = radio_plataforma * Math.sin((Math.PI)-gamma2); //coordenada y
coordenadas_S[3][2] = 0; //coordenada z

coordenadas_S[4][0] = radio_plataforma * Math.cos((Math.PI)+gamma2); //coordenada x
coordenadas_S[4][1] = radio_plataforma * Math.sin((Math.PI)+gamma2); //coordenada y
coordenadas_S[4][2] = 0; //coordenada z

coordenadas_S[5][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[5][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[5][2] = 0; //coordenada z		
		
b1 = coordenadas_S[0];
b2 = coordenadas_S[1];
b3 = coordenadas_S[2];
b4 = coordenadas_S[3];
b5 = coordenadas_S[4];
b6 = coordenadas_S[5];

d_min = 0.8;
d_max = 1.5;

 jspace1_min = d_min;
 jspace1_max = d_max;
 jspace2_min = d_min;
 jspace2_max = d_max;
 jspace3_min = d_min;
 jspace3_max = d_max;

 // This must run after a2 and a3 are set above. They lie in neighbouring pairs, and their distance
 // is 2*(0.775*sin(pi/3)/sin(pi/3) - 0.025) = 2*(0.775 - 0.025) = 1.5 m, which equals d_max.
 double b_duPlessis = Math.sqrt((a2[0]-a3[0])*(a2[0]-a3[0]) + (a2[1]-a3[1])*(a2[1]-a3[1]) + (a2[2]-a3[2])*(a2[2]-a3[2]));
 System.out.println("b duPlessis: "+b_duPlessis);

}

  /* =============================================================================
  ================== EJS MODEL INITIALIZATION AND RESET METHODS ===============
  ==============================================================================*/

  /** Initialize the arrays */
  public void _initialization9() {
   Matrix[] init_pos_ori = new Matrix[6];
    Matrix[] init_joy = new Matrix[6];

    for (int i = 0; i < 6; i++) {
        init_pos_ori[i] = new Matrix(3,1);
        init_joy[i] = new Matrix(3,1);
    }

    init_pos_ori[0].set(0,0,0.3540642517);
    init_pos_ori[0].set(1,0,0.2587012666);
    init_pos_ori[0].set(2,0,0.09594677424);
    init_joy[0].set(0,0,0.880438112);
    init_joy[0].set(1,0,0.8091454049);
    init_joy[0].set(2,0,0.6209056503);

    init_pos_ori[1].set(0,0,0.9679398897);
    init_pos_ori[1].set(1,0,0.7384946099);
    init_pos_ori[1].set(2,0,0.6873051337);
    init_joy[1].set(0,0,0.4011076278);
    init_joy[1].set(1,0,0.1753428302);
    init_joy[1].set(2,0,0.5802123479);

    init_pos_ori[2].set(0,0,0.2427644677);
    init_pos_ori[2].set(1,0,0.4574588098);
    init_pos_ori[2].set(2,0,0.01540021541);
    init_joy[2].set(0,0,0.6908720354);
    init_joy[2].set(1,0,0.9193784574);
    init_joy[2].set(2,0,0.02289811928);

    init_pos_ori[3].set(0,0,0.6850600445);
    init_pos_ori[3].set(1,0,0.2572656911);
    init_pos_ori[3].set(2,0,0.1320230912);
    init_joy[3].set(0,0,0.3858424751);
    init_joy[3].set(1,0,0.864991219);
    init_joy[3].set(2,0,0.6116663587);

    init_pos_ori[4].set(0,0,0.8433275162);
    init_pos_ori[4].set(1,0,0.9360251426);
    init_pos_ori[4].set(2,0,0.7337879076);
    init_joy[4].set(0,0,0.4100195675);
    init_joy[4].set(1,0,0.1954953195);
    init_joy[4].set(2,0,0.5425323055);

    init_pos_ori[5].set(0,0,0.662264143);
    init_pos_ori[5].set(1,0,0.916467491);
    init_pos_ori[5].set(2,0,0.3864666017);
    init_joy[5].set(0,0,0.03556563145);
    init_joy[5].set(1,0,0.5623922946);
    init_joy[5].set(2,0,0.6939624462);
  }

  /** Times Jama and PaMeLa matrix products; the measured times are not used */
  public void _initialization10() {
    int dim_orig = 4;
    int dim_comp = 4;
    int times = 1000000;

    long start = System.nanoTime();
    for (int i = 0; i < times; i++) {
      // Each iteration builds fresh random matrices, so the timing includes matrix generation as
      // well as the product. The same holds for the PaMeLa loop.
      Matrix.random(dim_orig, dim_orig).times(Matrix.random(dim_comp,1)).getArray();
    }
    long end = System.nanoTime();

    long elapsed_jama = end - start;

    start = System.nanoTime();
    for (int i = 0; i < times; i++) {
      matrix.matrix_product(matrix.random(dim_orig, dim_orig), matrix.random(dim_comp,1));
    }
    end = System.nanoTime();

    long elapsed_mio = end - start;
  }

  /** Introduces the examples array */
  public void _initialization11() {
    ejemplos_1dsicol = new double[][] { {-0.023,0.574}, {-0.061,0.601}, {0.137,0.541}, {0.209,0.570}, {0.034,0.651}};
  }

  /** Initialize global SMM and the parameters associated with it. */
  public void _initialization12() {
    // dim_SMM is clamped to the range 0 to 2. Both 0 and 1 select combinations of 6 taken 1, and 2
    // selects combinations of 6 taken 2.
    if (dim_SMM < 0) {
      dim_SMM = 0;
    }
    if (dim_SMM > 2) {
      dim_SMM = 2;
    }
    if (debug_mode) {
      System.out.println("Degree of redundancy: " + dim_SMM);
    }

    if (dim_SMM <= 1) {
      combinatorics.combinaciones_global = combinatorics.combinations(6, 1);
    }
    if (dim_SMM == 2) {
      combinatorics.combinaciones_global = combinatorics.combinations(6, 2);
    }

    load_title = "sigmam15nocol";
    // limits_WS must hold at least four entries, in the order y_min, y_max, z_min, z_max.
    y_min = limits_WS[0];
    y_max = limits_WS[1];
    z_min = limits_WS[2];
    z_max = limits_WS[3];

    call_ik(false,false);
    // d_escalar is read only after call_ik returns, and it needs at least six entries. solve_fk
    // runs last, so it sees the updated d1 to d6.
    d1 = d_escalar[0];
    d2 = d_escalar[1];
    d3 = d_escalar[2];
    d4 = d_escalar[3];
    d5 = d_escalar[4];
    d6 = d_escalar[5];

    solve_fk();
  }

  /** Initialization of the CoM matrix */
  public void _initialization13() {
    // CoM must already be allocated with a first row of length at least 3.
    CoM[0][0] = xg;
    CoM[0][1] = yg;
    CoM[0][2] = zg;
  }

  /* =============================================================================
  ============================ EJS EVOLUTION METHODS ==========================
  ==============================================================================*/

  /** Evolution method corresponding to the step object. */
  public void _evolution1() {
    if (simulating_dynamics) {
      d1 = d_escalar[0];
      d2 = d_escalar[1];
      d3 = d_escalar[2];
      d4 = d_escalar[3];
      d5 = d_escalar[4];
      // d1 and d2 are also ODE state slots 6 and 7, so overwriting them here makes the next
      // __pushState see a change and reinitialize the solver.
      d6 = d_escalar[5];
    }
  }

  /**
   * The Model implementation of the EjsS_ODE interface, with variables [x, y, z, alpha, beta, gamma, d1, d2, x_d, y_d, z_d, alpha_d, beta_d, gamma_d, d1_d, d2_d, int_err_d1, int_err_d2, time] and save state [x, y, z, alpha, beta, gamma, d1, d2, x_d, y_d, z_d, alpha_d, beta_d, gamma_d, d1_d, d2_d, int_err_d1, int_err_d2, time].
   */
  private class _ODE_evolution2 implements EjsS_ODE, VelocityVerletSavvy {
    /**
     * __mustInitialize forces a full initializeSolver. __mustReinitialize restarts from changed
     * state, and __mustUserReinitialize is the explicit reset requested through resetSolver.
     */
    private SolverEngine      __solver= null;
    private InterpolatorEventSolver  __eventSolver= null;
    private Class<?> __solverClass= null;
    private double[] __state= null;
    private boolean __ignoreErrors= false, __mustInitialize= true;
    private boolean __isEnabled = true;
    private boolean __mustUserReinitialize= false, __mustReinitialize= true;

    _ODE_evolution2() {
      // CashKarp45 is the default integrator until setSolverClass replaces it.
      __solverClass= CashKarp45.class;
      __instantiateSolver();
      // The ODE is registered under the key "edo" in _privateOdesList.
      _privateOdesList.put("edo",this);
    } /* end constructor */

    /* =============================================================================
    ========================== EJS EVOLUTION METHODS ============================
    ==============================================================================*/

    public InterpolatorEventSolver getEventSolver () { return __eventSolver; }

    public void setSolverClass (Class<?> solverClass) {
      __solverClass= solverClass;
      __instantiateSolver();
    } /* end setSolverClass */

    public String setSolverClass (String solverName) {
      String solverClassName= "org.opensourcephysics.numerics.ode_solvers.";
      // The matching is by lower-cased substring, and the first matching branch wins. For example,
      // "Dormand-Prince 8" gives rk.Dopri853, "Fehlberg 7(8)" gives rk.Fehlberg78, and
      // "Runge-Kutta" gives rk.RK4.
      String str= solverName.trim().toLowerCase();
      if (str.indexOf("euler")>=0) {
        if (str.indexOf("rich")>=0) {
          solverClassName+= "rk.EulerRichardson";
        }
        else {
          solverClassName+= "rk.Euler";
        }
      }
      else if (str.indexOf("verlet")>=0) {
        solverClassName+= "symplectic.VelocityVerlet";
      }
      else if (str.indexOf("runge")>=0) {
        solverClassName+= "rk.RK4";
      }
      else if (str.indexOf("rk4")>=0) {
        solverClassName+= "rk.RK4";
      }
      else if (str.indexOf("boga")>=0) {
        solverClassName+= "rk.BogackiShampine23";
      }
      else if (str.indexOf("cash")>=0) {
        solverClassName+= "rk.CashKarp45";
      }
      else if (str.indexOf("fehl")>=0) {
        if (str.indexOf("7")>=0) {
          solverClassName+= "rk.Fehlberg78";
        }
        else {
          solverClassName+= "rk.Fehlberg8";
        }
      }
      else if (str.indexOf("dorm")>=0 || str.indexOf("dopri")>=0) {
        if (str.indexOf("8") >= 0) {solverClassName+= "rk.Dopri853";} else {solverClassName+= "rk.Dopri5";}
      }
      else if (str.indexOf("radau")>=0) {
        solverClassName+= "rk.Radau5";
      }
      else {
        // An unrecognized name leaves the current solver in place and returns null.
        System.err.println("There is no solver with this name "+str);
        return null;
      }
      // If the class cannot be loaded, the trace is printed but the constructed name is still
      // returned.
      try {
        setSolverClass(Class.forName(solverClassName));
      } catch (Exception exc) { exc.printStackTrace(); }
      return solverClassName;
    } /* end setSolverClass */

    private void __instantiateSolver () {
      // The array is zero-filled, so __pushState flags a reinitialize for any variable that is not
      // zero.
      __state= new double[19];
      __pushState();
      try {
        Class<?>[] args0= new Class<?>[] { } ;
        Object[] args1= new Object[] { } ;
        // The solver class needs a public no-argument constructor. On failure the exception is
        // only printed and __solver keeps its previous value, which is null on the first call.
        __solver= (SolverEngine) __solverClass.getDeclaredConstructor(args0).newInstance(args1);
      } catch (Exception exc) { exc.printStackTrace(); }
      __eventSolver = new InterpolatorEventSolver(__solver,this);
      // The event solver is recreated around the new engine, so the next step runs
      // initializeSolver first.
      __mustInitialize = true;
    } /* end instantiateSolver */

    public void setEnabled (boolean isEnabled) { __isEnabled = isEnabled; }

    public double getIndependentVariableValue () {
      return __eventSolver.getIndependentVariableValue ();
    } /* end getIndependentVariableValue */

    public double getInternalStepSize () {
      return __eventSolver.getInternalStepSize ();
    } /* end getInternalStepSize */

    /**
     * Returning false tells a velocity Verlet solver that the acceleration may depend on the
     * velocities.
     */
    public boolean isAccelerationIndependentOfVelocity () { return false; }

    /**
     * The solver is initialized with the current dt, and then the tolerances of 1e-5, the limit of
     * 10000 internal steps, and the disabled exceptions are applied. Any events added earlier are
     * removed.
     */
    public void initializeSolver () {
      __pushState();
      __eventSolver.initialize (dt);
      __eventSolver.setBestInterpolation(false);
      __eventSolver.setMaximumInternalSteps(10000);
      __eventSolver.removeAllEvents();
      __eventSolver.setEstimateFirstStep(false);
      __eventSolver.setEnableExceptions(false);
      __eventSolver.setTolerances(1e-5,1e-5);
      __mustReinitialize = true;
      __mustInitialize = false;
    } /* end initializeSolver */

    /**
     * The slot order here must match the unpacking after the step in __privateStep and the 19
     * entries allocated in __instantiateSolver. Any model variable that differs from its cached
     * slot sets __mustReinitialize, so an edit made from outside the solver is picked up on the
     * next step.
     */
    private void __pushState () {
      int i=0; // Variable stack
      if (__state[i] != x) __mustReinitialize= true;
      __state[i++]= x;
      if (__state[i] != y) __mustReinitialize= true;
      __state[i++]= y;
      if (__state[i] != z) __mustReinitialize= true;
      __state[i++]= z;
      if (__state[i] != alpha) __mustReinitialize= true;
      __state[i++]= alpha;
      if (__state[i] != beta) __mustReinitialize= true;
      __state[i++]= beta;
      if (__state[i] != gamma) __mustReinitialize= true;
      __state[i++]= gamma;
      if (__state[i] != d1) __mustReinitialize= true;
      __state[i++]= d1;
      if (__state[i] != d2) __mustReinitialize= true;
      __state[i++]= d2;
      if (__state[i] != x_d) __mustReinitialize= true;
      __state[i++]= x_d;
      if (__state[i] != y_d) __mustReinitialize= true;
      __state[i++]= y_d;
      if (__state[i] != z_d) __mustReinitialize= true;
      __state[i++]= z_d;
      if (__state[i] != alpha_d) __mustReinitialize= true;
      __state[i++]= alpha_d;
      if (__state[i] != beta_d) __mustReinitialize= true;
      __state[i++]= beta_d;
      if (__state[i] != gamma_d) __mustReinitialize= true;
      __state[i++]= gamma_d;
      if (__state[i] != d1_d) __mustReinitialize= true;
      __state[i++]= d1_d;
      if (__state[i] != d2_d) __mustReinitialize= true;
      __state[i++]= d2_d;
      if (__state[i] != int_err_d1) __mustReinitialize= true;
      __state[i++]= int_err_d1;
      if (__state[i] != int_err_d2) __mustReinitialize= true;
      __state[i++]= int_err_d2;
      if (__state[i] != time) __mustReinitialize= true;
      __state[i++]= time;
    } /* end pushState */

    public void resetSolver () { __mustUserReinitialize= true; }

    public void automaticResetSolver() { __mustReinitialize = true; }

    /**
     * Choosing YES sets __ignoreErrors for the life of this object, so no further dialogs appear.
     * CANCEL also pauses the simulation, and NO just continues. Every path that shows the dialog
     * forces a reinitialize on the next step.
     */
    private void __errorAction () {
      if (__ignoreErrors) return;
      System.err.println(__eventSolver.getErrorMessage());
      String error= "ODEError.Continue";
      Component comp= _view.getComponent(_simulation.getMainWindow());
      int selected = JOptionPane.showConfirmDialog(comp,Simulation.getEjsString(error),Simulation.getEjsString("Error"),JOptionPane.YES_NO_CANCEL_OPTION);
      if (selected==JOptionPane.YES_OPTION) {
        __ignoreErrors= true;
      } else if (selected==JOptionPane.CANCEL_OPTION) {
            _pause();
      }
      __mustReinitialize= true;
    } /* end errorAction */

    public double step () { return __privateStep(false); }

    public double solverStep () { return __privateStep(true); }

    private double __privateStep (boolean solverStep) {
      if (!__isEnabled) return 0;
      // With dt equal to zero, nothing is pushed or integrated, so edits to the model variables
      // stay unseen by the solver until dt is nonzero.
      if (dt==0) return 0;
      if (__mustInitialize) { initializeSolver(); }
      // The step size and tolerances are set again on every call, so a change to dt takes effect
      // on the next step without a solver reset.
      __eventSolver.setStepSize(dt);
      __eventSolver.setInternalStepSize(dt);
      __eventSolver.setMaximumInternalSteps(10000);
      __eventSolver.setTolerances(1e-5,1e-5);
      // The state is pushed before any reinitialization, so reinitialize() and userReinitialize()
      // start from the current model values, not stale ones.
      __pushState();
      double stepTime;
      // A user reset takes precedence and clears both flags, so an automatic reinitialize is never
      // run on top of it in the same step.
      if (__mustUserReinitialize) {
        __eventSolver.userReinitialize();
        __mustUserReinitialize= false;
        __mustReinitialize= false;
        if (__eventSolver.getErrorCode() != InterpolatorEventSolver.ERROR.NO_ERROR) {
          __errorAction();
        }
      } else if (__mustReinitialize) {
        __eventSolver.reinitialize();
        __mustReinitialize= false;
        if (__eventSolver.getErrorCode() != InterpolatorEventSolver.ERROR.NO_ERROR) {
          __errorAction();
        }
      }
      // solverStep() uses maxStep(), and step() uses step() with the step size set above. Either
      // way, the solver writes its result into __state.
      stepTime = solverStep ? __eventSolver.maxStep() : __eventSolver.step();
      // The read-back order must mirror __pushState, or values land in the wrong variables.
      int i=0;
      x = __state[i++];
      y = __state[i++];
      z = __state[i++];
      alpha = __state[i++];
      beta = __state[i++];
      gamma = __state[i++];
      d1 = __state[i++];
      d2 = __state[i++];
      x_d = __state[i++];
      y_d = __state[i++];
      z_d = __state[i++];
      alpha_d = __state[i++];
      beta_d = __state[i++];
      gamma_d = __state[i++];
      d1_d = __state[i++];
      d2_d = __state[i++];
      int_err_d1 = __state[i++];
      int_err_d2 = __state[i++];
      time = __state[i++];
      if (__eventSolver.getErrorCode() != InterpolatorEventSolver.ERROR.NO_ERROR) {
        __errorAction();
      }
      return stepTime;
    } /* end step */

    public double[] getState() { return __state; }

    /**
     * Rate function for the integrator. The state holds 8 positions, 8 matching velocities, 2
     * integrated length errors and time, 19 entries in all. Derivatives are written back in that
     * exact order.
     */
    /**
     * X is the current state and Y receives its time derivative. X must have at least 19 entries.
     * Only Y is written; X is read.
     */
    @Override
    public void getRate(double [] X, double [] Y)
    {
      Y[Y.length-1] = 0;
      // Pre-increment walk: the first read is X[0]. Reordering these reads without reordering the
      // writes below would pair each rate with the wrong variable.
      int i=-1;
      double x = X[++i];
      double y = X[++i];
      double z = X[++i];
      double alpha = X[++i];
      double beta = X[++i];
      double gamma = X[++i];
      double d1 = X[++i];
      double d2 = X[++i];

      double v_x = X[++i];
      double v_y = X[++i];
      double v_z = X[++i];
      double v_alpha = X[++i];
      double v_beta = X[++i];
      double v_gamma = X[++i];
      double dv_d1 = X[++i];
      double dv_d2 = X[++i];

      // Running integrals of (d_desired - d), fed by the rates at the end of the method.
      double ie_d1 = X[++i];
      double ie_d2 = X[++i];
      i++; // time

      // Accelerations are recomputed only in this branch. Otherwise the previous x_dd..d2_dd pass
      // straight through as rates.
      if ( simulating_dynamics) 
      {
          // PID controllers
          Fd1 = Kp1*(d1_desired-d1) + Ki1*ie_d1 + Kd1*(-dv_d1);
          // The derivative term uses -dv_d rather than the rate of the error. The two agree while
          // the target is constant, so a step in d1_desired adds no derivative spike. Example with
          // the default gains and Ki1 = 0: target 1.2, d1 = 1.0, dv_d1 = 0.1 gives Fd1 = 100*0.2 -
          // 30*0.1 = 17.
          Fd2 = Kp2*(d2_desired-d2) + Ki2*ie_d2 + Kd2*(-dv_d2);

          // The accelerations follow from A * a = -F
          Matrix A = new Matrix (14,14);

          // Anchor coordinates are copied into locals so the long expressions below stay readable.
          // Pair i uses ui_* together with si_*.
          double u1_x=coordenadas_U[0][0];
          double u1_y=coordenadas_U[0][1];
          double u1_z=coordenadas_U[0][2];

          double u2_x=coordenadas_U[1][0];
          double u2_y=coordenadas_U[1][1];
          double u2_z=coordenadas_U[1][2];

          double u3_x=coordenadas_U[2][0];
          double u3_y=coordenadas_U[2][1];
          double u3_z=coordenadas_U[2][2];

          double u4_x=coordenadas_U[3][0];
          double u4_y=coordenadas_U[3][1];
          double u4_z=coordenadas_U[3][2];

          double u5_x=coordenadas_U[4][0];
          double u5_y=coordenadas_U[4][1];
          double u5_z=coordenadas_U[4][2];

          double u6_x=coordenadas_U[5][0];
          double u6_y=coordenadas_U[5][1];
          double u6_z=coordenadas_U[5][2];

          // Body-point coordinates. They enter only through the rotated position, so a point at
          // the body origin adds no angle dependence to its constraint row.
          double s1_x=coordenadas_S[0][0];
          double s1_y=coordenadas_S[0][1];
          double s1_z=coordenadas_S[0][2];

          double s2_x=coordenadas_S[1][0];
          double s2_y=coordenadas_S[1][1];
          double s2_z=coordenadas_S[1][2];

          double s3_x=coordenadas_S[2][0];
          double s3_y=coordenadas_S[2][1];
          double s3_z=coordenadas_S[2][2];

          double s4_x=coordenadas_S[3][0];
          double s4_y=coordenadas_S[3][1];
          double s4_z=coordenadas_S[3][2];

          double s5_x=coordenadas_S[4][0];
          double s5_y=coordenadas_S[4][1];
          double s5_z=coordenadas_S[4][2];

          double s6_x=coordenadas_S[5][0];
          double s6_y=coordenadas_S[5][1];
          double s6_z=coordenadas_S[5][2];

          // The system is [mass block, coupling columns; constraint Jacobian, zeros] times [8
          // accelerations; 6 multipliers] = -F. Rows 0..2 are the translational equations, and
          // columns 8..13 hold one multiplier per point pair.
          A.set(0,0,M);
          A.set(0,1,0);
          A.set(0,2,0);
          A.set(0,3,0);
          // Rotation columns of the translational rows come only from the centre-of-mass offset.
          // With xg = yg = zg = 0 they are all 0.
          A.set(0,4,M*zg*cos(beta)+sin(beta)*(M*yg*sin(gamma)-M*xg*cos(gamma)));
          A.set(0,5,-cos(beta)*(M*yg*cos(gamma)+M*xg*sin(gamma)));
          A.set(0,6,0);
          A.set(0,7,0);
          // Each entry in columns 8..13 is the negative of the matching constraint-row entry:
          // A[0][8+i] = -A[8+i][0]. Changing a constraint row requires the same change, negated,
          // here.
          A.set(0,8, cos(beta)*(2*s1_y*sin(gamma)-2*s1_x*cos(gamma))-2*s1_z*sin(beta)-2*x+2*u1_x);
          A.set(0,9, cos(beta)*(2*s2_y*sin(gamma)-2*s2_x*cos(gamma))-2*s2_z*sin(beta)-2*x+2*u2_x);
          A.set(0,10,cos(beta)*(2*s3_y*sin(gamma)-2*s3_x*cos(gamma))-2*s3_z*sin(beta)-2*x+2*u3_x);
          A.set(0,11,cos(beta)*(2*s4_y*sin(gamma)-2*s4_x*cos(gamma))-2*s4_z*sin(beta)-2*x+2*u4_x);
          A.set(0,12,cos(beta)*(2*s5_y*sin(gamma)-2*s5_x*cos(gamma))-2*s5_z*sin(beta)-2*x+2*u5_x);
          A.set(0,13,cos(beta)*(2*s6_y*sin(gamma)-2*s6_x*cos(gamma))-2*s6_z*sin(beta)-2*x+2*u6_x);

          A.set(1,0,0);
          A.set(1,1,M);
          A.set(1,2,0);
          // This entry equals A[3][1]; the mass block in rows and columns 0..5 is symmetric and
          // must stay so.
          A.set(1,3,-cos(alpha)*(M*zg*cos(beta)+sin(beta)*(M*yg*sin(gamma)-M*xg*cos(gamma)))-sin(alpha)*(M*yg*cos(gamma)+M*xg*sin(gamma)));
          A.set(1,4,sin(alpha)*(cos(beta)*(M*xg*cos(gamma)-M*yg*sin(gamma))+M*zg*sin(beta)));
          A.set(1,5,cos(alpha)*(M*xg*cos(gamma)-M*yg*sin(gamma))-sin(alpha)*sin(beta)*(M*yg*cos(gamma)+M*xg*sin(gamma)));
          A.set(1,6,0);
          A.set(1,7,0);
          A.set(1,8, -cos(alpha)*(2*s1_y*cos(gamma)+2*s1_x*sin(gamma))+sin(alpha)*(2*s1_z*cos(beta)+sin(beta)*(2*s1_y*sin(gamma)-2*s1_x*cos(gamma)))-2*y+2*u1_y);
          A.set(1,9, -cos(alpha)*(2*s2_y*cos(gamma)+2*s2_x*sin(gamma))+sin(alpha)*(2*s2_z*cos(beta)+sin(beta)*(2*s2_y*sin(gamma)-2*s2_x*cos(gamma)))-2*y+2*u2_y);
          A.set(1,10,-cos(alpha)*(2*s3_y*cos(gamma)+2*s3_x*sin(gamma))+sin(alpha)*(2*s3_z*cos(beta)+sin(beta)*(2*s3_y*sin(gamma)-2*s3_x*cos(gamma)))-2*y+2*u3_y);
          A.set(1,11,-cos(alpha)*(2*s4_y*cos(gamma)+2*s4_x*sin(gamma))+sin(alpha)*(2*s4_z*cos(beta)+sin(beta)*(2*s4_y*sin(gamma)-2*s4_x*cos(gamma)))-2*y+2*u4_y);
          A.set(1,12,-cos(alpha)*(2*s5_y*cos(gamma)+2*s5_x*sin(gamma))+sin(alpha)*(2*s5_z*cos(beta)+sin(beta)*(2*s5_y*sin(gamma)-2*s5_x*cos(gamma)))-2*y+2*u5_y);
          A.set(1,13,-cos(alpha)*(2*s6_y*cos(gamma)+2*s6_x*sin(gamma))+sin(alpha)*(2*s6_z*cos(beta)+sin(beta)*(2*s6_y*sin(gamma)-2*s6_x*cos(gamma)))-2*y+2*u6_y);

          A.set(2,0,0);
          A.set(2,1,0);
          A.set(2,2,M);
          A.set(2,3,cos(alpha)*(M*yg*cos(gamma)+M*xg*sin(gamma))-sin(alpha)*(M*zg*cos(beta)+sin(beta)*(M*yg*sin(gamma)-M*xg*cos(gamma))));
          A.set(2,4,-cos(alpha)*(cos(beta)*(M*xg*cos(gamma)-M*yg*sin(gamma))+M*zg*sin(beta)));
          A.set(2,5,cos(alpha)*sin(beta)*(M*yg*cos(gamma)+M*xg*sin(gamma))+sin(alpha)*(M*xg*cos(gamma)-M*yg*sin(gamma)));
          A.set(2,6,0);
          A.set(2,7,0);
          A.set(2,8, -cos(alpha)*(2*s1_z*cos(beta)+sin(beta)*(2*s1_y*sin(gamma)-2*s1_x*cos(gamma)))-sin(alpha)*(2*s1_y*cos(gamma)+2*s1_x*sin(gamma))-2*z+2*u1_z);
          A.set(2,9, -cos(alpha)*(2*s2_z*cos(beta)+sin(beta)*(2*s2_y*sin(gamma)-2*s2_x*cos(gamma)))-sin(alpha)*(2*s2_y*cos(gamma)+2*s2_x*sin(gamma))-2*z+2*u2_z);
          A.set(2,10,-cos(alpha)*(2*s3_z*cos(beta)+sin(beta)*(2*s3_y*sin(gamma)-2*s3_x*cos(gamma)))-sin(alpha)*(2*s3_y*cos(gamma)+2*s3_x*sin(gamma))-2*z+2*u3_z);
          A.set(2,11,-cos(alpha)*(2*s4_z*cos(beta)+sin(beta)*(2*s4_y*sin(gamma)-2*s4_x*cos(gamma)))-sin(alpha)*(2*s4_y*cos(gamma)+2*s4_x*sin(gamma))-2*z+2*u4_z);
          A.set(2,12,-cos(alpha)*(2*s5_z*cos(beta)+sin(beta)*(2*s5_y*sin(gamma)-2*s5_x*cos(gamma)))-sin(alpha)*(2*s5_y*cos(gamma)+2*s5_x*sin(gamma))-2*z+2*u5_z);
          A.set(2,13,-cos(alpha)*(2*s6_z*cos(beta)+sin(beta)*(2*s6_y*sin(gamma)-2*s6_x*cos(gamma)))-sin(alpha)*(2*s6_y*cos(gamma)+2*s6_x*sin(gamma))-2*z+2*u6_z);

          A.set(3,0,0);
          A.set(3,1,-cos(alpha)*(M*zg*cos(beta)+sin(beta)*(M*yg*sin(gamma)-M*xg*cos(gamma)))-sin(alpha)*(M*yg*cos(gamma)+M*xg*sin(gamma)));
          A.set(3,2,cos(alpha)*(M*yg*cos(gamma)+M*xg*sin(gamma))-sin(alpha)*(M*zg*cos(beta)+sin(beta)*(M*yg*sin(gamma)-M*xg*cos(gamma))));
          // Rotational inertia about alpha, combining the inertia tensor with the M*offset²
          // parallel-axis terms. The whole 6x6 block mirrors across its diagonal: A[3][4] =
          // A[4][3] and A[3][5] = A[5][3].
          A.set(3,3,pow(cos(beta),2)*(Ixx*pow(cos(gamma),2)+2*(M*xg*yg-Ixy)*sin(gamma)*cos(gamma)+Iyy*pow(sin(gamma),2)+M*pow(zg,2))
                  +sin(beta)*cos(beta)*(2*(Ixz-M*xg*zg)*cos(gamma)+2*(M*yg*zg-Iyz)*sin(gamma))
                  +pow(sin(beta),2)*(M*pow(xg,2)*pow(cos(gamma),2)+M*pow(yg,2)*pow(sin(gamma),2)+Izz)
                  +M*pow(yg,2)*pow(cos(gamma),2)+M*pow(xg,2)*pow(sin(gamma),2));
          A.set(3,4,cos(beta)*((2*Ixy-2*M*xg*yg)*pow(cos(gamma),2)+(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*sin(gamma)*cos(gamma)-Ixy+M*xg*yg)
                  +sin(beta)*((Iyz-M*yg*zg)*cos(gamma)+(Ixz-M*xg*zg)*sin(gamma)));
          // This entry is repeated verbatim at A[5][3], so any edit must be made in both places.
          A.set(3,5,pow(cos(beta),3)*(Ixz*cos(gamma)/2-Iyz*sin(gamma)/2)
                  +cos(beta)*(pow(sin(beta),2)*(Ixz*cos(gamma)/2-Iyz*sin(gamma)/2)+(Ixz-2*M*xg*zg)*cos(gamma)/2+(2*M*yg*zg-Iyz)*sin(gamma)/2)
                  +(Izz+M*(pow(xg,2)+pow(yg,2)))*sin(beta));
          A.set(3,6,0);
          A.set(3,7,0);
          // The multiplier columns in the rotational rows are the negated angle derivatives of
          // each pair's constraint. They equal -A[8+i][3] entry by entry.
          A.set(3,8, cos(alpha)*((2*s1_z*y-2*u1_y*s1_z)*cos(beta)-sin(beta)*(2*s1_x*(y-u1_y)*cos(gamma)+(2*u1_y*s1_y-2*s1_y*y)*sin(gamma))+2*s1_y*(u1_z-z)*cos(gamma)+2*s1_x*(u1_z-z)*sin(gamma))
                  +sin(alpha)*((2*s1_z*z-2*u1_z*s1_z)*cos(beta)-sin(beta)*(2*s1_x*(z-u1_z)*cos(gamma)+(2*u1_z*s1_y-2*s1_y*z)*sin(gamma))+(2*s1_y*y-2*u1_y*s1_y)*cos(gamma)+(2*s1_x*y-2*u1_y*s1_x)*sin(gamma)));
          A.set(3,9, cos(alpha)*((2*s2_z*y-2*u2_y*s2_z)*cos(beta)-sin(beta)*(2*s2_x*(y-u2_y)*cos(gamma)+(2*u2_y*s2_y-2*s2_y*y)*sin(gamma))+2*s2_y*(u2_z-z)*cos(gamma)+2*s2_x*(u2_z-z)*sin(gamma))
                  +sin(alpha)*((2*s2_z*z-2*u2_z*s2_z)*cos(beta)-sin(beta)*(2*s2_x*(z-u2_z)*cos(gamma)+(2*u2_z*s2_y-2*s2_y*z)*sin(gamma))+(2*s2_y*y-2*u2_y*s2_y)*cos(gamma)+(2*s2_x*y-2*u2_y*s2_x)*sin(gamma)));
          A.set(3,10,cos(alpha)*((2*s3_z*y-2*u3_y*s3_z)*cos(beta)-sin(beta)*(2*s3_x*(y-u3_y)*cos(gamma)+(2*u3_y*s3_y-2*s3_y*y)*sin(gamma))+2*s3_y*(u3_z-z)*cos(gamma)+2*s3_x*(u3_z-z)*sin(gamma))
                  +sin(alpha)*((2*s3_z*z-2*u3_z*s3_z)*cos(beta)-sin(beta)*(2*s3_x*(z-u3_z)*cos(gamma)+(2*u3_z*s3_y-2*s3_y*z)*sin(gamma))+(2*s3_y*y-2*u3_y*s3_y)*cos(gamma)+(2*s3_x*y-2*u3_y*s3_x)*sin(gamma)));
          A.set(3,11,cos(alpha)*((2*s4_z*y-2*u4_y*s4_z)*cos(beta)-sin(beta)*(2*s4_x*(y-u4_y)*cos(gamma)+(2*u4_y*s4_y-2*s4_y*y)*sin(gamma))+2*s4_y*(u4_z-z)*cos(gamma)+2*s4_x*(u4_z-z)*sin(gamma))
                  +sin(alpha)*((2*s4_z*z-2*u4_z*s4_z)*cos(beta)-sin(beta)*(2*s4_x*(z-u4_z)*cos(gamma)+(2*u4_z*s4_y-2*s4_y*z)*sin(gamma))+(2*s4_y*y-2*u4_y*s4_y)*cos(gamma)+(2*s4_x*y-2*u4_y*s4_x)*sin(gamma)));
          A.set(3,12,cos(alpha)*((2*s5_z*y-2*u5_y*s5_z)*cos(beta)-sin(beta)*(2*s5_x*(y-u5_y)*cos(gamma)+(2*u5_y*s5_y-2*s5_y*y)*sin(gamma))+2*s5_y*(u5_z-z)*cos(gamma)+2*s5_x*(u5_z-z)*sin(gamma))
                  +sin(alpha)*((2*s5_z*z-2*u5_z*s5_z)*cos(beta)-sin(beta)*(2*s5_x*(z-u5_z)*cos(gamma)+(2*u5_z*s5_y-2*s5_y*z)*sin(gamma))+(2*s5_y*y-2*u5_y*s5_y)*cos(gamma)+(2*s5_x*y-2*u5_y*s5_x)*sin(gamma)));
          A.set(3,13,cos(alpha)*((2*s6_z*y-2*u6_y*s6_z)*cos(beta)-sin(beta)*(2*s6_x*(y-u6_y)*cos(gamma)+(2*u6_y*s6_y-2*s6_y*y)*sin(gamma))+2*s6_y*(u6_z-z)*cos(gamma)+2*s6_x*(u6_z-z)*sin(gamma))
                  +sin(alpha)*((2*s6_z*z-2*u6_z*s6_z)*cos(beta)-sin(beta)*(2*s6_x*(z-u6_z)*cos(gamma)+(2*u6_z*s6_y-2*s6_y*z)*sin(gamma))+(2*s6_y*y-2*u6_y*s6_y)*cos(gamma)+(2*s6_x*y-2*u6_y*s6_x)*sin(gamma)));

          A.set(4,0,M*zg*cos(beta)+sin(beta)*(M*yg*sin(gamma)-M*xg*cos(gamma)));
          A.set(4,1,sin(alpha)*(cos(beta)*(M*xg*cos(gamma)-M*yg*sin(gamma))+M*zg*sin(beta)));
          A.set(4,2,-cos(alpha)*(cos(beta)*(M*xg*cos(gamma)-M*yg*sin(gamma))+M*zg*sin(beta)));
          A.set(4,3,cos(beta)*(2*(Ixy-M*xg*yg)*pow(cos(gamma),2)+(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*sin(gamma)*cos(gamma)-Ixy+M*xg*yg)
                  +sin(beta)*((Iyz-M*yg*zg)*cos(gamma)+(Ixz-M*xg*zg)*sin(gamma)));
          // Parallel-axis form for the beta rotation. Example: Iyy = 0.1, M = 0.5, xg = 0.2, gamma
          // = 0, zg = 0 gives 0.1 + 0.5*0.04 = 0.12.
          A.set(4,4,(Iyy+M*pow(xg,2))*pow(cos(gamma),2)+2*(Ixy-M*xg*yg)*sin(gamma)*cos(gamma)+(Ixx+M*pow(yg,2))*pow(sin(gamma),2)+M*pow(zg,2));
          A.set(4,5,(Iyz-M*yg*zg)*cos(gamma)+(Ixz-M*xg*zg)*sin(gamma));
          A.set(4,6,0);
          A.set(4,7,0);
          A.set(4,8, cos(alpha)*(cos(beta)*((2*s1_x*z-2*u1_z*s1_x)*cos(gamma)+2*s1_y*(u1_z-z)*sin(gamma))+(2*s1_z*z-2*u1_z*s1_z)*sin(beta))
                  -sin(alpha)*(cos(beta)*(2*s1_x*(y-u1_y)*cos(gamma)+(2*u1_y*s1_y-2*s1_y*y)*sin(gamma))+2*s1_z*(y-u1_y)*sin(beta))
                  +2*s1_z*(u1_x-x)*cos(beta)+sin(beta)*(2*s1_x*(x-u1_x)*cos(gamma)+2*s1_y*(u1_x-x)*sin(gamma)));
          A.set(4,9, cos(alpha)*(cos(beta)*((2*s2_x*z-2*u2_z*s2_x)*cos(gamma)+2*s2_y*(u2_z-z)*sin(gamma))+(2*s2_z*z-2*u2_z*s2_z)*sin(beta))
                  -sin(alpha)*(cos(beta)*(2*s2_x*(y-u2_y)*cos(gamma)+(2*u2_y*s2_y-2*s2_y*y)*sin(gamma))+2*s2_z*(y-u2_y)*sin(beta))
                  +2*s2_z*(u2_x-x)*cos(beta)+sin(beta)*(2*s2_x*(x-u2_x)*cos(gamma)+2*s2_y*(u2_x-x)*sin(gamma)));
          A.set(4,10,cos(alpha)*(cos(beta)*((2*s3_x*z-2*u3_z*s3_x)*cos(gamma)+2*s3_y*(u3_z-z)*sin(gamma))+(2*s3_z*z-2*u3_z*s3_z)*sin(beta))
                  -sin(alpha)*(cos(beta)*(2*s3_x*(y-u3_y)*cos(gamma)+(2*u3_y*s3_y-2*s3_y*y)*sin(gamma))+2*s3_z*(y-u3_y)*sin(beta))
                  +2*s3_z*(u3_x-x)*cos(beta)+sin(beta)*(2*s3_x*(x-u3_x)*cos(gamma)+2*s3_y*(u3_x-x)*sin(gamma)));
          A.set(4,11,cos(alpha)*(cos(beta)*((2*s4_x*z-2*u4_z*s4_x)*cos(gamma)+2*s4_y*(u4_z-z)*sin(gamma))+(2*s4_z*z-2*u4_z*s4_z)*sin(beta))
                  -sin(alpha)*(cos(beta)*(2*s4_x*(y-u4_y)*cos(gamma)+(2*u4_y*s4_y-2*s4_y*y)*sin(gamma))+2*s4_z*(y-u4_y)*sin(beta))
                  +2*s4_z*(u4_x-x)*cos(beta)+sin(beta)*(2*s4_x*(x-u4_x)*cos(gamma)+2*s4_y*(u4_x-x)*sin(gamma)));
          A.set(4,12,cos(alpha)*(cos(beta)*((2*s5_x*z-2*u5_z*s5_x)*cos(gamma)+2*s5_y*(u5_z-z)*sin(gamma))+(2*s5_z*z-2*u5_z*s5_z)*sin(beta))
                  -sin(alpha)*(cos(beta)*(2*s5_x*(y-u5_y)*cos(gamma)+(2*u5_y*s5_y-2*s5_y*y)*sin(gamma))+2*s5_z*(y-u5_y)*sin(beta))
                  +2*s5_z*(u5_x-x)*cos(beta)+sin(beta)*(2*s5_x*(x-u5_x)*cos(gamma)+2*s5_y*(u5_x-x)*sin(gamma)));
          A.set(4,13,cos(alpha)*(cos(beta)*((2*s6_x*z-2*u6_z*s6_x)*cos(gamma)+2*s6_y*(u6_z-z)*sin(gamma))+(2*s6_z*z-2*u6_z*s6_z)*sin(beta))
                  -sin(alpha)*(cos(beta)*(2*s6_x*(y-u6_y)*cos(gamma)+(2*u6_y*s6_y-2*s6_y*y)*sin(gamma))+2*s6_z*(y-u6_y)*sin(beta))
                  +2*s6_z*(u6_x-x)*cos(beta)+sin(beta)*(2*s6_x*(x-u6_x)*cos(gamma)+2*s6_y*(u6_x-x)*sin(gamma)));

          A.set(5,0,-cos(beta)*(M*yg*cos(gamma)+M*xg*sin(gamma)));
          A.set(5,1,cos(alpha)*(M*xg*cos(gamma)-M*yg*sin(gamma))-sin(alpha)*sin(beta)*(M*yg*cos(gamma)+M*xg*sin(gamma)));
          A.set(5,2,cos(alpha)*sin(beta)*(M*yg*cos(gamma)+M*xg*sin(gamma))+sin(alpha)*(M*xg*cos(gamma)-M*yg*sin(gamma)));
          A.set(5,3,pow(cos(beta),3)*(Ixz*cos(gamma)/2-Iyz*sin(gamma)/2)
                  +cos(beta)*(pow(sin(beta),2)*(Ixz*cos(gamma)/2-Iyz*sin(gamma)/2)+(Ixz-2*M*xg*zg)*cos(gamma)/2+(2*M*yg*zg-Iyz)*sin(gamma)/2)
                  +(Izz+M*(pow(xg,2)+pow(yg,2)))*sin(beta));
          A.set(5,4,(Iyz-M*yg*zg)*cos(gamma)+(Ixz-M*xg*zg)*sin(gamma));
          // Example with the defaults and xg = 0.1, yg = 0: 0.1 + 0.5*(0.01 + 0) = 0.105. This
          // entry alone stays independent of the angles.
          A.set(5,5,Izz+M*(pow(xg,2)+pow(yg,2)));
          A.set(5,6,0);
          A.set(5,7,0);
          A.set(5,8, -cos(alpha)*(sin(beta)*(2*s1_y*(z-u1_z)*cos(gamma)+2*s1_x*(z-u1_z)*sin(gamma))+2*s1_x*(y-u1_y)*cos(gamma)+(2*u1_y*s1_y-2*s1_y*y)*sin(gamma))
                  +sin(alpha)*(sin(beta)*((2*s1_y*y-2*u1_y*s1_y)*cos(gamma)+(2*s1_x*y-2*u1_y*s1_x)*sin(gamma))+2*s1_x*(u1_z-z)*cos(gamma)+(2*s1_y*z-2*u1_z*s1_y)*sin(gamma))
                  +cos(beta)*(2*s1_y*(x-u1_x)*cos(gamma)+2*s1_x*(x-u1_x)*sin(gamma)));
          A.set(5,9, -cos(alpha)*(sin(beta)*(2*s2_y*(z-u2_z)*cos(gamma)+2*s2_x*(z-u2_z)*sin(gamma))+2*s2_x*(y-u2_y)*cos(gamma)+(2*u2_y*s2_y-2*s2_y*y)*sin(gamma))
                  +sin(alpha)*(sin(beta)*((2*s2_y*y-2*u2_y*s2_y)*cos(gamma)+(2*s2_x*y-2*u2_y*s2_x)*sin(gamma))+2*s2_x*(u2_z-z)*cos(gamma)+(2*s2_y*z-2*u2_z*s2_y)*sin(gamma))
                  +cos(beta)*(2*s2_y*(x-u2_x)*cos(gamma)+2*s2_x*(x-u2_x)*sin(gamma)));
          A.set(5,10,-cos(alpha)*(sin(beta)*(2*s3_y*(z-u3_z)*cos(gamma)+2*s3_x*(z-u3_z)*sin(gamma))+2*s3_x*(y-u3_y)*cos(gamma)+(2*u3_y*s3_y-2*s3_y*y)*sin(gamma))
                  +sin(alpha)*(sin(beta)*((2*s3_y*y-2*u3_y*s3_y)*cos(gamma)+(2*s3_x*y-2*u3_y*s3_x)*sin(gamma))+2*s3_x*(u3_z-z)*cos(gamma)+(2*s3_y*z-2*u3_z*s3_y)*sin(gamma))
                  +cos(beta)*(2*s3_y*(x-u3_x)*cos(gamma)+2*s3_x*(x-u3_x)*sin(gamma)));
          A.set(5,11,-cos(alpha)*(sin(beta)*(2*s4_y*(z-u4_z)*cos(gamma)+2*s4_x*(z-u4_z)*sin(gamma))+2*s4_x*(y-u4_y)*cos(gamma)+(2*u4_y*s4_y-2*s4_y*y)*sin(gamma))
                  +sin(alpha)*(sin(beta)*((2*s4_y*y-2*u4_y*s4_y)*cos(gamma)+(2*s4_x*y-2*u4_y*s4_x)*sin(gamma))+2*s4_x*(u4_z-z)*cos(gamma)+(2*s4_y*z-2*u4_z*s4_y)*sin(gamma))
                  +cos(beta)*(2*s4_y*(x-u4_x)*cos(gamma)+2*s4_x*(x-u4_x)*sin(gamma)));
          A.set(5,12,-cos(alpha)*(sin(beta)*(2*s5_y*(z-u5_z)*cos(gamma)+2*s5_x*(z-u5_z)*sin(gamma))+2*s5_x*(y-u5_y)*cos(gamma)+(2*u5_y*s5_y-2*s5_y*y)*sin(gamma))
                  +sin(alpha)*(sin(beta)*((2*s5_y*y-2*u5_y*s5_y)*cos(gamma)+(2*s5_x*y-2*u5_y*s5_x)*sin(gamma))+2*s5_x*(u5_z-z)*cos(gamma)+(2*s5_y*z-2*u5_z*s5_y)*sin(gamma))
                  +cos(beta)*(2*s5_y*(x-u5_x)*cos(gamma)+2*s5_x*(x-u5_x)*sin(gamma)));
          A.set(5,13,-cos(alpha)*(sin(beta)*(2*s6_y*(z-u6_z)*cos(gamma)+2*s6_x*(z-u6_z)*sin(gamma))+2*s6_x*(y-u6_y)*cos(gamma)+(2*u6_y*s6_y-2*s6_y*y)*sin(gamma))
                  +sin(alpha)*(sin(beta)*((2*s6_y*y-2*u6_y*s6_y)*cos(gamma)+(2*s6_x*y-2*u6_y*s6_x)*sin(gamma))+2*s6_x*(u6_z-z)*cos(gamma)+(2*s6_y*z-2*u6_z*s6_y)*sin(gamma))
                  +cos(beta)*(2*s6_y*(x-u6_x)*cos(gamma)+2*s6_x*(x-u6_x)*sin(gamma)));

          // Row 6 gives d1 no inertia: column 6 is 0, so the row only reads 2*d1*lambda1 = Fd1.
          // Example: d1 = 1.0, Fd1 = 17 gives lambda1 = 8.5. At d1 = 0 the row is all zero and the
          // matrix is singular.
          A.set(6,0,0);
          A.set(6,1,0);
          A.set(6,2,0);
          A.set(6,3,0);
          A.set(6,4,0);
          A.set(6,5,0);
          A.set(6,6,0);
          A.set(6,7,0);
          A.set(6,8,2*d1);
          A.set(6,9,0);
          A.set(6,10,0);
          A.set(6,11,0);
          A.set(6,12,0);
          A.set(6,13,0);

          // Same balance for d2 through lambda2. It needs d2 ≠ 0.
          A.set(7,0,0);
          A.set(7,1,0);
          A.set(7,2,0);
          A.set(7,3,0);
          A.set(7,4,0);
          A.set(7,5,0);
          A.set(7,6,0);
          A.set(7,7,0);
          A.set(7,8,0);
          A.set(7,9,2*d2);
          A.set(7,10,0);
          A.set(7,11,0);
          A.set(7,12,0);
          A.set(7,13,0);

          // Rows 8..13 are second time derivatives of |P + R*S_i - U_i|² - L_i² = 0, one per pair.
          // Columns 0..2 are 2*(world point - anchor) for pair 1.
          A.set(8,0,cos(beta)*(2*s1_x*cos(gamma)-2*s1_y*sin(gamma))+2*s1_z*sin(beta)+2*(x-u1_x));
          A.set(8,1,cos(alpha)*(2*s1_y*cos(gamma)+2*s1_x*sin(gamma))-sin(alpha)*(2*s1_z*cos(beta)+sin(beta)*(2*s1_y*sin(gamma)-2*s1_x*cos(gamma)))+2*(y-u1_y));
          A.set(8,2,cos(alpha)*(2*s1_z*cos(beta)+sin(beta)*(2*s1_y*sin(gamma)-2*s1_x*cos(gamma)))+sin(alpha)*(2*s1_y*cos(gamma)+2*s1_x*sin(gamma))+2*(z-u1_z));
          A.set(8,3,-cos(alpha)*(2*s1_z*(y-u1_y)*cos(beta)-sin(beta)*(2*s1_x*(y-u1_y)*cos(gamma)+2*s1_y*(u1_y-y)*sin(gamma))+2*s1_y*(u1_z-z)*cos(gamma)+2*s1_x*(u1_z-z)*sin(gamma))
                  -sin(alpha)*(2*s1_z*(z-u1_z)*cos(beta)-sin(beta)*(2*s1_x*(z-u1_z)*cos(gamma)+2*s1_y*(u1_z-z)*sin(gamma))+2*s1_y*(y-u1_y)*cos(gamma)+2*s1_x*(y-u1_y)*sin(gamma)));
          A.set(8,4,-cos(alpha)*(cos(beta)*(2*s1_x*(z-u1_z)*cos(gamma)+2*s1_y*(u1_z-z)*sin(gamma))+2*s1_z*(z-u1_z)*sin(beta))
                  +sin(alpha)*(cos(beta)*(2*s1_x*(y-u1_y)*cos(gamma)+2*s1_y*(u1_y-y)*sin(gamma))+2*s1_z*(y-u1_y)*sin(beta))
                  +2*s1_z*(x-u1_x)*cos(beta)-sin(beta)*(2*s1_x*(x-u1_x)*cos(gamma)+2*s1_y*(u1_x-x)*sin(gamma)));
          A.set(8,5,cos(alpha)*(sin(beta)*(2*s1_y*(z-u1_z)*cos(gamma)+2*s1_x*(z-u1_z)*sin(gamma))+2*s1_x*(y-u1_y)*cos(gamma)+2*s1_y*(u1_y-y)*sin(gamma))
                  -sin(alpha)*(sin(beta)*(2*s1_y*(y-u1_y)*cos(gamma)+2*s1_x*(y-u1_y)*sin(gamma))+2*s1_x*(u1_z-z)*cos(gamma)+2*s1_y*(z-u1_z)*sin(gamma))
                  -cos(beta)*(2*s1_y*(x-u1_x)*cos(gamma)+2*s1_x*(x-u1_x)*sin(gamma)));
          // Pair 1 has length d1, so d²(d1²)/dt² contributes -2*d1 here and -2*dv_d1² on the
          // right-hand side.
          A.set(8,6,-2*d1);
          A.set(8,7,0);   A.set(8,8,0);   A.set(8,9,0);   A.set(8,10,0); A.set(8,11,0); A.set(8,12,0); A.set(8,13,0);

          A.set(9,0,cos(beta)*(2*s2_x*cos(gamma)-2*s2_y*sin(gamma))+2*s2_z*sin(beta)+2*(x-u2_x));
          A.set(9,1,cos(alpha)*(2*s2_y*cos(gamma)+2*s2_x*sin(gamma))-sin(alpha)*(2*s2_z*cos(beta)+sin(beta)*(2*s2_y*sin(gamma)-2*s2_x*cos(gamma)))+2*(y-u2_y));
          A.set(9,2,cos(alpha)*(2*s2_z*cos(beta)+sin(beta)*(2*s2_y*sin(gamma)-2*s2_x*cos(gamma)))+sin(alpha)*(2*s2_y*cos(gamma)+2*s2_x*sin(gamma))+2*(z-u2_z));
          A.set(9,3,-cos(alpha)*(2*s2_z*(y-u2_y)*cos(beta)-sin(beta)*(2*s2_x*(y-u2_y)*cos(gamma)+2*s2_y*(u2_y-y)*sin(gamma))+2*s2_y*(u2_z-z)*cos(gamma)+2*s2_x*(u2_z-z)*sin(gamma))
                  -sin(alpha)*(2*s2_z*(z-u2_z)*cos(beta)-sin(beta)*(2*s2_x*(z-u2_z)*cos(gamma)+2*s2_y*(u2_z-z)*sin(gamma))+2*s2_y*(y-u2_y)*cos(gamma)+2*s2_x*(y-u2_y)*sin(gamma)));
          A.set(9,4,-cos(alpha)*(cos(beta)*(2*s2_x*(z-u2_z)*cos(gamma)+2*s2_y*(u2_z-z)*sin(gamma))+2*s2_z*(z-u2_z)*sin(beta))
                  +sin(alpha)*(cos(beta)*(2*s2_x*(y-u2_y)*cos(gamma)+2*s2_y*(u2_y-y)*sin(gamma))+2*s2_z*(y-u2_y)*sin(beta))
                  +2*s2_z*(x-u2_x)*cos(beta)-sin(beta)*(2*s2_x*(x-u2_x)*cos(gamma)+2*s2_y*(u2_x-x)*sin(gamma)));
          A.set(9,5,cos(alpha)*(sin(beta)*(2*s2_y*(z-u2_z)*cos(gamma)+2*s2_x*(z-u2_z)*sin(gamma))+2*s2_x*(y-u2_y)*cos(gamma)+2*s2_y*(u2_y-y)*sin(gamma))
                  -sin(alpha)*(sin(beta)*(2*s2_y*(y-u2_y)*cos(gamma)+2*s2_x*(y-u2_y)*sin(gamma))+2*s2_x*(u2_z-z)*cos(gamma)+2*s2_y*(z-u2_z)*sin(gamma))
                  -cos(beta)*(2*s2_y*(x-u2_x)*cos(gamma)+2*s2_x*(x-u2_x)*sin(gamma)));
          // Pair 2 has length d2; the same pattern is moved to column 7.
          A.set(9,6,0);   A.set(9,7,-2*d2);
          A.set(9,8,0);   A.set(9,9,0);   A.set(9,10,0); A.set(9,11,0); A.set(9,12,0); A.set(9,13,0);

          // Pairs 3..6 have no length coordinate: columns 6 and 7 are 0, so these four distances
          // stay fixed. No row has entries in columns 8..13.
          A.set(10,0,cos(beta)*(2*s3_x*cos(gamma)-2*s3_y*sin(gamma))+2*s3_z*sin(beta)+2*(x-u3_x));
          A.set(10,1,cos(alpha)*(2*s3_y*cos(gamma)+2*s3_x*sin(gamma))-sin(alpha)*(2*s3_z*cos(beta)+sin(beta)*(2*s3_y*sin(gamma)-2*s3_x*cos(gamma)))+2*(y-u3_y));
          A.set(10,2,cos(alpha)*(2*s3_z*cos(beta)+sin(beta)*(2*s3_y*sin(gamma)-2*s3_x*cos(gamma)))+sin(alpha)*(2*s3_y*cos(gamma)+2*s3_x*sin(gamma))+2*(z-u3_z));
          A.set(10,3,-cos(alpha)*(2*s3_z*(y-u3_y)*cos(beta)-sin(beta)*(2*s3_x*(y-u3_y)*cos(gamma)+2*s3_y*(u3_y-y)*sin(gamma))+2*s3_y*(u3_z-z)*cos(gamma)+2*s3_x*(u3_z-z)*sin(gamma))
                  -sin(alpha)*(2*s3_z*(z-u3_z)*cos(beta)-sin(beta)*(2*s3_x*(z-u3_z)*cos(gamma)+2*s3_y*(u3_z-z)*sin(gamma))+2*s3_y*(y-u3_y)*cos(gamma)+2*s3_x*(y-u3_y)*sin(gamma)));
          A.set(10,4,-cos(alpha)*(cos(beta)*(2*s3_x*(z-u3_z)*cos(gamma)+2*s3_y*(u3_z-z)*sin(gamma))+2*s3_z*(z-u3_z)*sin(beta))
                  +sin(alpha)*(cos(beta)*(2*s3_x*(y-u3_y)*cos(gamma)+2*s3_y*(u3_y-y)*sin(gamma))+2*s3_z*(y-u3_y)*sin(beta))
                  +2*s3_z*(x-u3_x)*cos(beta)-sin(beta)*(2*s3_x*(x-u3_x)*cos(gamma)+2*s3_y*(u3_x-x)*sin(gamma)));
          A.set(10,5,cos(alpha)*(sin(beta)*(2*s3_y*(z-u3_z)*cos(gamma)+2*s3_x*(z-u3_z)*sin(gamma))+2*s3_x*(y-u3_y)*cos(gamma)+2*s3_y*(u3_y-y)*sin(gamma))
                  -sin(alpha)*(sin(beta)*(2*s3_y*(y-u3_y)*cos(gamma)+2*s3_x*(y-u3_y)*sin(gamma))+2*s3_x*(u3_z-z)*cos(gamma)+2*s3_y*(z-u3_z)*sin(gamma))
                  -cos(beta)*(2*s3_y*(x-u3_x)*cos(gamma)+2*s3_x*(x-u3_x)*sin(gamma)));
          A.set(10,6,0);   A.set(10,7,0);   A.set(10,8,0);   A.set(10,9,0);   A.set(10,10,0); A.set(10,11,0); A.set(10,12,0); A.set(10,13,0);

          A.set(11,0,cos(beta)*(2*s4_x*cos(gamma)-2*s4_y*sin(gamma))+2*s4_z*sin(beta)+2*(x-u4_x));
          A.set(11,1,cos(alpha)*(2*s4_y*cos(gamma)+2*s4_x*sin(gamma))-sin(alpha)*(2*s4_z*cos(beta)+sin(beta)*(2*s4_y*sin(gamma)-2*s4_x*cos(gamma)))+2*(y-u4_y));
          A.set(11,2,cos(alpha)*(2*s4_z*cos(beta)+sin(beta)*(2*s4_y*sin(gamma)-2*s4_x*cos(gamma)))+sin(alpha)*(2*s4_y*cos(gamma)+2*s4_x*sin(gamma))+2*(z-u4_z));
          A.set(11,3,-cos(alpha)*(2*s4_z*(y-u4_y)*cos(beta)-sin(beta)*(2*s4_x*(y-u4_y)*cos(gamma)+2*s4_y*(u4_y-y)*sin(gamma))+2*s4_y*(u4_z-z)*cos(gamma)+2*s4_x*(u4_z-z)*sin(gamma))
                  -sin(alpha)*(2*s4_z*(z-u4_z)*cos(beta)-sin(beta)*(2*s4_x*(z-u4_z)*cos(gamma)+2*s4_y*(u4_z-z)*sin(gamma))+2*s4_y*(y-u4_y)*cos(gamma)+2*s4_x*(y-u4_y)*sin(gamma)));
          A.set(11,4,-cos(alpha)*(cos(beta)*(2*s4_x*(z-u4_z)*cos(gamma)+2*s4_y*(u4_z-z)*sin(gamma))+2*s4_z*(z-u4_z)*sin(beta))
                  +sin(alpha)*(cos(beta)*(2*s4_x*(y-u4_y)*cos(gamma)+2*s4_y*(u4_y-y)*sin(gamma))+2*s4_z*(y-u4_y)*sin(beta))
                  +2*s4_z*(x-u4_x)*cos(beta)-sin(beta)*(2*s4_x*(x-u4_x)*cos(gamma)+2*s4_y*(u4_x-x)*sin(gamma)));
          A.set(11,5,cos(alpha)*(sin(beta)*(2*s4_y*(z-u4_z)*cos(gamma)+2*s4_x*(z-u4_z)*sin(gamma))+2*s4_x*(y-u4_y)*cos(gamma)+2*s4_y*(u4_y-y)*sin(gamma))
                  -sin(alpha)*(sin(beta)*(2*s4_y*(y-u4_y)*cos(gamma)+2*s4_x*(y-u4_y)*sin(gamma))+2*s4_x*(u4_z-z)*cos(gamma)+2*s4_y*(z-u4_z)*sin(gamma))
                  -cos(beta)*(2*s4_y*(x-u4_x)*cos(gamma)+2*s4_x*(x-u4_x)*sin(gamma)));
          A.set(11,6,0);   A.set(11,7,0);   A.set(11,8,0);   A.set(11,9,0);   A.set(11,10,0); A.set(11,11,0); A.set(11,12,0); A.set(11,13,0);

          A.set(12,0,cos(beta)*(2*s5_x*cos(gamma)-2*s5_y*sin(gamma))+2*s5_z*sin(beta)+2*(x-u5_x));
          A.set(12,1,cos(alpha)*(2*s5_y*cos(gamma)+2*s5_x*sin(gamma))-sin(alpha)*(2*s5_z*cos(beta)+sin(beta)*(2*s5_y*sin(gamma)-2*s5_x*cos(gamma)))+2*(y-u5_y));
          A.set(12,2,cos(alpha)*(2*s5_z*cos(beta)+sin(beta)*(2*s5_y*sin(gamma)-2*s5_x*cos(gamma)))+sin(alpha)*(2*s5_y*cos(gamma)+2*s5_x*sin(gamma))+2*(z-u5_z));
          A.set(12,3,-cos(alpha)*(2*s5_z*(y-u5_y)*cos(beta)-sin(beta)*(2*s5_x*(y-u5_y)*cos(gamma)+2*s5_y*(u5_y-y)*sin(gamma))+2*s5_y*(u5_z-z)*cos(gamma)+2*s5_x*(u5_z-z)*sin(gamma))
                  -sin(alpha)*(2*s5_z*(z-u5_z)*cos(beta)-sin(beta)*(2*s5_x*(z-u5_z)*cos(gamma)+2*s5_y*(u5_z-z)*sin(gamma))+2*s5_y*(y-u5_y)*cos(gamma)+2*s5_x*(y-u5_y)*sin(gamma)));
          A.set(12,4,-cos(alpha)*(cos(beta)*(2*s5_x*(z-u5_z)*cos(gamma)+2*s5_y*(u5_z-z)*sin(gamma))+2*s5_z*(z-u5_z)*sin(beta))
                  +sin(alpha)*(cos(beta)*(2*s5_x*(y-u5_y)*cos(gamma)+2*s5_y*(u5_y-y)*sin(gamma))+2*s5_z*(y-u5_y)*sin(beta))
                  +2*s5_z*(x-u5_x)*cos(beta)-sin(beta)*(2*s5_x*(x-u5_x)*cos(gamma)+2*s5_y*(u5_x-x)*sin(gamma)));
          A.set(12,5,cos(alpha)*(sin(beta)*(2*s5_y*(z-u5_z)*cos(gamma)+2*s5_x*(z-u5_z)*sin(gamma))+2*s5_x*(y-u5_y)*cos(gamma)+2*s5_y*(u5_y-y)*sin(gamma))
                  -sin(alpha)*(sin(beta)*(2*s5_y*(y-u5_y)*cos(gamma)+2*s5_x*(y-u5_y)*sin(gamma))+2*s5_x*(u5_z-z)*cos(gamma)+2*s5_y*(z-u5_z)*sin(gamma))
                  -cos(beta)*(2*s5_y*(x-u5_x)*cos(gamma)+2*s5_x*(x-u5_x)*sin(gamma)));
          A.set(12,6,0);   A.set(12,7,0);   A.set(12,8,0);   A.set(12,9,0);   A.set(12,10,0); A.set(12,11,0); A.set(12,12,0); A.set(12,13,0);

          A.set(13,0,cos(beta)*(2*s6_x*cos(gamma)-2*s6_y*sin(gamma))+2*s6_z*sin(beta)+2*(x-u6_x));
          A.set(13,1,cos(alpha)*(2*s6_y*cos(gamma)+2*s6_x*sin(gamma))-sin(alpha)*(2*s6_z*cos(beta)+sin(beta)*(2*s6_y*sin(gamma)-2*s6_x*cos(gamma)))+2*(y-u6_y));
          A.set(13,2,cos(alpha)*(2*s6_z*cos(beta)+sin(beta)*(2*s6_y*sin(gamma)-2*s6_x*cos(gamma)))+sin(alpha)*(2*s6_y*cos(gamma)+2*s6_x*sin(gamma))+2*(z-u6_z));
          A.set(13,3,-cos(alpha)*(2*s6_z*(y-u6_y)*cos(beta)-sin(beta)*(2*s6_x*(y-u6_y)*cos(gamma)+2*s6_y*(u6_y-y)*sin(gamma))+2*s6_y*(u6_z-z)*cos(gamma)+2*s6_x*(u6_z-z)*sin(gamma))
                  -sin(alpha)*(2*s6_z*(z-u6_z)*cos(beta)-sin(beta)*(2*s6_x*(z-u6_z)*cos(gamma)+2*s6_y*(u6_z-z)*sin(gamma))+2*s6_y*(y-u6_y)*cos(gamma)+2*s6_x*(y-u6_y)*sin(gamma)));
          A.set(13,4,-cos(alpha)*(cos(beta)*(2*s6_x*(z-u6_z)*cos(gamma)+2*s6_y*(u6_z-z)*sin(gamma))+2*s6_z*(z-u6_z)*sin(beta))
                  +sin(alpha)*(cos(beta)*(2*s6_x*(y-u6_y)*cos(gamma)+2*s6_y*(u6_y-y)*sin(gamma))+2*s6_z*(y-u6_y)*sin(beta))
                  +2*s6_z*(x-u6_x)*cos(beta)-sin(beta)*(2*s6_x*(x-u6_x)*cos(gamma)+2*s6_y*(u6_x-x)*sin(gamma)));
          A.set(13,5,cos(alpha)*(sin(beta)*(2*s6_y*(z-u6_z)*cos(gamma)+2*s6_x*(z-u6_z)*sin(gamma))+2*s6_x*(y-u6_y)*cos(gamma)+2*s6_y*(u6_y-y)*sin(gamma))
                  -sin(alpha)*(sin(beta)*(2*s6_y*(y-u6_y)*cos(gamma)+2*s6_x*(y-u6_y)*sin(gamma))+2*s6_x*(u6_z-z)*cos(gamma)+2*s6_y*(z-u6_z)*sin(gamma))
                  -cos(beta)*(2*s6_y*(x-u6_x)*cos(gamma)+2*s6_x*(x-u6_x)*sin(gamma)));
          A.set(13,6,0);   A.set(13,7,0);   A.set(13,8,0);   A.set(13,9,0);   A.set(13,10,0); A.set(13,11,0); A.set(13,12,0); A.set(13,13,0);

          // Velocity-product and gravity terms. The solve uses -F, so each entry here acts with
          // the opposite sign.
          Matrix F = new Matrix (14,1);

          F.set(0,0,cos(beta)*(M*yg*(pow(v_beta,2)+pow(v_gamma,2))*sin(gamma)-M*xg*(pow(v_beta,2)+pow(v_gamma,2))*cos(gamma))
                  +sin(beta)*(2*M*yg*v_beta*v_gamma*cos(gamma)+2*M*xg*v_beta*v_gamma*sin(gamma)-M*zg*pow(v_beta,2)));

          F.set(1,0,cos(alpha)*(cos(beta)*(2*M*xg*v_alpha*v_beta*cos(gamma)-2*M*yg*v_alpha*v_beta*sin(gamma))
                  -sin(beta)*(2*M*yg*v_alpha*v_gamma*cos(gamma)+2*M*xg*v_alpha*v_gamma*sin(gamma)-2*M*zg*v_alpha*v_beta)
                  -M*yg*(pow(v_alpha,2)+pow(v_gamma,2))*cos(gamma)-M*xg*(pow(v_alpha,2)+pow(v_gamma,2))*sin(gamma))
                  -sin(alpha)*(cos(beta)*(2*M*yg*v_beta*v_gamma*cos(gamma)+2*M*xg*v_beta*v_gamma*sin(gamma)-M*zg*(pow(v_alpha,2)+pow(v_beta,2)))
                  +sin(beta)*(M*xg*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))*cos(gamma)-M*yg*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))*sin(gamma))
                  +2*M*xg*v_alpha*v_gamma*cos(gamma)-2*M*yg*v_alpha*v_gamma*sin(gamma)));

          // Gravity enters the translational rows only here, along z. Example: M = 0.5, g = 9.8,
          // no offset, no active constraints gives z_dd = -9.8.
          F.set(2,0,cos(alpha)*(cos(beta)*(2*M*yg*v_beta*v_gamma*cos(gamma)+2*M*xg*v_beta*v_gamma*sin(gamma)-M*zg*(pow(v_alpha,2)+pow(v_beta,2)))
                  +sin(beta)*(M*xg*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))*cos(gamma)-M*yg*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))*sin(gamma))
                  +2*M*xg*v_alpha*v_gamma*cos(gamma)-2*M*yg*v_alpha*v_gamma*sin(gamma))
                  +sin(alpha)*(cos(beta)*(2*M*xg*v_alpha*v_beta*cos(gamma)-2*M*yg*v_alpha*v_beta*sin(gamma))
                  -sin(beta)*(2*M*yg*v_alpha*v_gamma*cos(gamma)+2*M*xg*v_alpha*v_gamma*sin(gamma)-2*M*zg*v_alpha*v_beta)
                  -M*yg*(pow(v_alpha,2)+pow(v_gamma,2))*cos(gamma)-M*xg*(pow(v_alpha,2)+pow(v_gamma,2))*sin(gamma))
                  +M*g);

          // Gravity torque terms scale with xg, yg and zg. They vanish when the centre of mass
          // sits at the body origin.
          F.set(3,0,cos(alpha)*(M*g*yg*cos(gamma)+M*g*xg*sin(gamma))
                  -sin(alpha)*(M*g*zg*cos(beta)+sin(beta)*(M*g*yg*sin(gamma)-M*g*xg*cos(gamma)))
                  -pow(cos(beta),3)*(Iyz*pow(v_gamma,2)*cos(gamma)/2+Ixz*pow(v_gamma,2)*sin(gamma)/2-Izz*v_beta*v_gamma/2)
                  -pow(cos(beta),2)*(sin(beta)*(Ixz*v_beta*v_gamma*cos(gamma)/2-Iyz*v_beta*v_gamma*sin(gamma)/2)
                      +4*v_alpha*v_gamma*(Ixy-M*xg*yg)*pow(cos(gamma),2)
                      +cos(gamma)*(2*v_alpha*v_gamma*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*sin(gamma)-2*v_alpha*v_beta*(Ixz-M*xg*zg))
                      +2*v_alpha*v_beta*(Iyz-M*yg*zg)*sin(gamma)-2*Ixy*v_alpha*v_gamma+2*M*xg*yg*v_alpha*v_gamma)
                  -cos(beta)*(pow(sin(beta),2)*(Iyz*pow(v_gamma,2)*cos(gamma)/2+Ixz*pow(v_gamma,2)*sin(gamma)/2-Izz*v_beta*v_gamma/2)
                      +sin(beta)*(2*v_alpha*v_beta*(Ixx-M*pow(xg,2))*pow(cos(gamma),2)
                          +cos(gamma)*(2*v_alpha*v_gamma*(Iyz-M*yg*zg)-4*v_alpha*v_beta*(Ixy-M*xg*yg)*sin(gamma))
                          +2*v_alpha*v_beta*(Iyy-M*pow(yg,2))*pow(sin(gamma),2)+2*v_alpha*v_gamma*(Ixz-M*xg*zg)*sin(gamma)
                          -2*v_alpha*v_beta*(Izz-M*pow(zg,2)))
                      -(Ixx*v_beta*v_gamma-Iyy*v_beta*v_gamma+M*(pow(yg,2)*v_beta*v_gamma-pow(xg,2)*v_beta*v_gamma))*pow(cos(gamma),2)
                      +cos(gamma)*((4*Ixy*v_beta*v_gamma-4*M*xg*yg*v_beta*v_gamma)*sin(gamma)
                          -(Iyz*(2*pow(v_beta,2)-pow(v_gamma,2))+2*M*yg*zg*(pow(v_gamma,2)-pow(v_beta,2)))/2)
                      +v_beta*v_gamma*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*pow(sin(gamma),2)
                      -(Ixz*(2*pow(v_beta,2)-pow(v_gamma,2))+2*M*xg*zg*(pow(v_gamma,2)-pow(v_beta,2)))*sin(gamma)/2
                      -v_beta*v_gamma*(Izz+2*M*(pow(xg,2)+pow(yg,2)))/2)
                  +pow(sin(beta),3)*(Iyz*v_beta*v_gamma*sin(gamma)/2-Ixz*v_beta*v_gamma*cos(gamma)/2)
                  -pow(sin(beta),2)*(2*v_alpha*v_beta*(Ixz-M*xg*zg)*cos(gamma)+2*v_alpha*v_beta*(M*yg*zg-Iyz)*sin(gamma))
                  -sin(beta)*(2*pow(v_beta,2)*(Ixy-M*xg*yg)*pow(cos(gamma),2)
                      +cos(gamma)*(pow(v_beta,2)*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*sin(gamma)-Ixz*v_beta*v_gamma/2)
                      +Iyz*v_beta*v_gamma*sin(gamma)/2-Ixy*pow(v_beta,2)+M*xg*yg*pow(v_beta,2)));

          F.set(4,0,-cos(alpha)*(cos(beta)*(M*g*xg*cos(gamma)-M*g*yg*sin(gamma))+M*g*zg*sin(beta))
                  -Izz*v_alpha*v_gamma*pow(cos(beta),3)/2
                  +pow(cos(beta),2)*(sin(beta)*(Ixz*v_alpha*v_gamma*cos(gamma)/2-Iyz*v_alpha*v_gamma*sin(gamma)/2)
                      +pow(v_alpha,2)*(M*xg*zg-Ixz)*cos(gamma)+pow(v_alpha,2)*(Iyz-M*yg*zg)*sin(gamma))
                  -cos(beta)*(Izz*v_alpha*v_gamma*pow(sin(beta),2)/2
                      -sin(beta)*(pow(v_alpha,2)*(Ixx-M*pow(xg,2))*pow(cos(gamma),2)+2*pow(v_alpha,2)*(M*xg*yg-Ixy)*sin(gamma)*cos(gamma)
                          +pow(v_alpha,2)*(Iyy-M*pow(yg,2))*pow(sin(gamma),2)-pow(v_alpha,2)*(Izz-M*pow(zg,2)))
                      -2*v_alpha*v_gamma*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*pow(cos(gamma),2)
                      +(4*Ixy*v_alpha*v_gamma-4*M*xg*yg*v_alpha*v_gamma)*sin(gamma)*cos(gamma)
                      +v_alpha*v_gamma*(2*Ixx-2*Iyy+Izz+4*M*pow(yg,2))/2)
                  +pow(sin(beta),3)*(Ixz*v_alpha*v_gamma*cos(gamma)/2-Iyz*v_alpha*v_gamma*sin(gamma)/2)
                  +pow(sin(beta),2)*(pow(v_alpha,2)*(Ixz-M*xg*zg)*cos(gamma)+pow(v_alpha,2)*(M*yg*zg-Iyz)*sin(gamma))
                  +sin(beta)*(v_alpha*v_gamma*(3*Ixz-4*M*xg*zg)*cos(gamma)/2+v_alpha*v_gamma*(4*M*yg*zg-3*Iyz)*sin(gamma)/2)
                  +(2*Ixy*v_beta*v_gamma-2*M*xg*yg*v_beta*v_gamma)*pow(cos(gamma),2)
                  +cos(gamma)*(2*v_beta*v_gamma*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*sin(gamma)+Ixz*pow(v_gamma,2)-M*xg*zg*pow(v_gamma,2))
                  +(2*M*xg*yg*v_beta*v_gamma-2*Ixy*v_beta*v_gamma)*pow(sin(gamma),2)
                  +(M*yg*zg*pow(v_gamma,2)-Iyz*pow(v_gamma,2))*sin(gamma));

          F.set(5,0,cos(alpha)*sin(beta)*(M*g*yg*cos(gamma)+M*g*xg*sin(gamma))
                  +sin(alpha)*(M*g*xg*cos(gamma)-M*g*yg*sin(gamma))
                  +pow(cos(beta),2)*((Ixy*pow(v_alpha,2)+M*xg*yg*(pow(v_beta,2)-pow(v_gamma,2)))*pow(cos(gamma),2)
                      +cos(gamma)*((Ixx*pow(v_alpha,2)-Iyy*pow(v_alpha,2)+M*(pow(xg,2)-pow(yg,2))*(pow(v_beta,2)-pow(v_gamma,2)))*sin(gamma)
                          -v_beta*v_gamma*(Ixz-2*M*xg*zg)/2)
                      -(Ixy*pow(v_alpha,2)+M*xg*yg*(pow(v_beta,2)-pow(v_gamma,2)))*pow(sin(gamma),2)
                      +v_beta*v_gamma*(Iyz-2*M*yg*zg)*sin(gamma)/2)
                  +cos(beta)*(sin(beta)*(pow(v_alpha,2)*(Iyz-M*yg*zg)*cos(gamma)+pow(v_alpha,2)*(Ixz-M*xg*zg)*sin(gamma))
                      -v_alpha*v_beta*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*pow(cos(gamma),2)
                      +4*v_alpha*v_beta*(Ixy-M*xg*yg)*sin(gamma)*cos(gamma)
                      +v_alpha*v_beta*(Ixx-Iyy+M*(pow(yg,2)-pow(xg,2)))*pow(sin(gamma),2)
                      +v_alpha*v_beta*(Izz+M*(pow(xg,2)+pow(yg,2))))
                  +pow(sin(beta),2)*(2*M*xg*yg*(pow(v_alpha,2)+pow(v_beta,2)-pow(v_gamma,2))*pow(cos(gamma),2)
                      +cos(gamma)*(M*(pow(xg,2)-pow(yg,2))*(pow(v_alpha,2)+pow(v_beta,2)-pow(v_gamma,2))*sin(gamma)
                          -v_beta*v_gamma*(Ixz-2*M*xg*zg)/2)
                      +v_beta*v_gamma*(Iyz-2*M*yg*zg)*sin(gamma)/2
                      -M*xg*yg*(pow(v_alpha,2)+pow(v_beta,2)-pow(v_gamma,2)))
                  -sin(beta)*(2*v_alpha*v_beta*(Ixz-M*xg*zg)*cos(gamma)+2*v_alpha*v_beta*(M*yg*zg-Iyz)*sin(gamma))
                  -(Ixy*pow(v_beta,2)+M*xg*yg*(pow(v_alpha,2)-pow(v_gamma,2)))*pow(cos(gamma),2)
                  +cos(gamma)*(v_beta*v_gamma*(Ixz-2*M*xg*zg)/2
                      -(Ixx*pow(v_beta,2)-Iyy*pow(v_beta,2)+M*(pow(xg,2)-pow(yg,2))*(pow(v_alpha,2)-pow(v_gamma,2)))*sin(gamma))
                  +(Ixy*pow(v_beta,2)+M*xg*yg*(pow(v_alpha,2)-pow(v_gamma,2)))*pow(sin(gamma),2)
                  +(M*yg*zg*v_beta*v_gamma-Iyz*v_beta*v_gamma/2)*sin(gamma));

          // With the sign flip of the solve, row 6 becomes 2*d1*lambda1 = Fd1, and row 7 becomes
          // 2*d2*lambda2 = Fd2.
          F.set(6,0,-Fd1);
          F.set(7,0,-Fd2);

          // Velocity terms of the second derivative of pair 1's squared distance. The trailing
          // -2*dv_d1² comes from differentiating d1² twice.
          F.set(8,0,cos(alpha)*(cos(beta)*(4*v_beta*(s1_x*v_alpha*y+s1_y*v_gamma*z-u1_y*s1_x*v_alpha-u1_z*s1_y*v_gamma-s1_x*v_z)*cos(gamma)
                      -4*v_beta*(s1_y*v_alpha*y-s1_x*v_gamma*z-u1_y*s1_y*v_alpha+u1_z*s1_x*v_gamma-s1_y*v_z)*sin(gamma)
                      -2*s1_z*(z*(pow(v_alpha,2)+pow(v_beta,2))-u1_z*(pow(v_alpha,2)+pow(v_beta,2))+2*v_y*v_alpha))
                  -sin(beta)*(2*(2*s1_y*v_alpha*v_gamma*y-s1_x*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u1_y*s1_y*v_alpha*v_gamma+u1_z*s1_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s1_x*v_y*v_alpha-2*s1_y*v_z*v_gamma)*cos(gamma)
                      +2*(2*s1_x*v_alpha*v_gamma*y+s1_y*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u1_y*s1_x*v_alpha*v_gamma-u1_z*s1_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s1_x*v_z*v_gamma+2*s1_y*v_y*v_alpha)*sin(gamma)
                      -4*s1_z*v_beta*(v_alpha*y-u1_y*v_alpha-v_z))
                  -2*(s1_y*y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s1_x*v_alpha*v_gamma*z-u1_y*s1_y*(pow(v_alpha,2)+pow(v_gamma,2))+2*(u1_z*s1_x*v_alpha*v_gamma-s1_x*v_y*v_gamma-s1_y*v_z*v_alpha))*cos(gamma)
                  -2*(s1_x*y*(pow(v_alpha,2)+pow(v_gamma,2))+2*s1_y*v_alpha*v_gamma*z-u1_y*s1_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*u1_z*s1_y*v_alpha*v_gamma-2*s1_x*v_z*v_alpha+2*s1_y*v_y*v_gamma)*sin(gamma))
              -sin(alpha)*(cos(beta)*(4*v_beta*(s1_y*v_gamma*y-s1_x*v_alpha*z-u1_y*s1_y*v_gamma+s1_x*(u1_z*v_alpha-v_y))*cos(gamma)
                      +4*v_beta*(s1_x*v_gamma*y+s1_y*v_alpha*z-u1_y*s1_x*v_gamma-s1_y*(u1_z*v_alpha-v_y))*sin(gamma)
                      -2*s1_z*(y*(pow(v_alpha,2)+pow(v_beta,2))-u1_y*(pow(v_alpha,2)+pow(v_beta,2))-2*v_z*v_alpha))
                  +sin(beta)*(2*(s1_x*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*s1_y*v_alpha*v_gamma*z-u1_y*s1_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u1_z*s1_y*v_alpha*v_gamma-2*s1_x*v_z*v_alpha+2*s1_y*v_y*v_gamma)*cos(gamma)
                      -2*(s1_y*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s1_x*v_alpha*v_gamma*z-u1_y*s1_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*u1_z*s1_x*v_alpha*v_gamma-2*s1_x*v_y*v_gamma-2*s1_y*v_z*v_alpha)*sin(gamma)
                      -4*s1_z*v_beta*(v_alpha*z-u1_z*v_alpha+v_y))
                  +2*(2*s1_x*v_alpha*v_gamma*y+s1_y*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u1_y*s1_x*v_alpha*v_gamma-u1_z*s1_y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s1_x*v_z*v_gamma+2*s1_y*v_y*v_alpha)*cos(gamma)
                  -2*(2*s1_y*v_alpha*v_gamma*y-s1_x*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u1_y*s1_y*v_alpha*v_gamma+u1_z*s1_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*s1_x*v_y*v_alpha-2*s1_y*v_z*v_gamma)*sin(gamma))
              -cos(beta)*(2*(s1_x*x*(pow(v_beta,2)+pow(v_gamma,2))-u1_x*s1_x*(pow(v_beta,2)+pow(v_gamma,2))+2*s1_y*v_x*v_gamma)*cos(gamma)
                  -2*(s1_y*x*(pow(v_beta,2)+pow(v_gamma,2))-u1_x*s1_y*(pow(v_beta,2)+pow(v_gamma,2))-2*s1_x*v_x*v_gamma)*sin(gamma)
                  -4*s1_z*v_x*v_beta)
              +sin(beta)*(4*v_beta*(s1_y*v_gamma*x-u1_x*s1_y*v_gamma-s1_x*v_x)*cos(gamma)
                  +4*v_beta*(s1_x*v_gamma*x-u1_x*s1_x*v_gamma+s1_y*v_x)*sin(gamma)
                  -2*s1_z*pow(v_beta,2)*(x-u1_x))
              -2*(pow(dv_d1,2)-pow(v_x,2)-pow(v_y,2)-pow(v_z,2)));

          F.set(9,0,cos(alpha)*(cos(beta)*(4*v_beta*(s2_x*v_alpha*y+s2_y*v_gamma*z-u2_y*s2_x*v_alpha-u2_z*s2_y*v_gamma-s2_x*v_z)*cos(gamma)
                      -4*v_beta*(s2_y*v_alpha*y-s2_x*v_gamma*z-u2_y*s2_y*v_alpha+u2_z*s2_x*v_gamma-s2_y*v_z)*sin(gamma)
                      -2*s2_z*(z*(pow(v_alpha,2)+pow(v_beta,2))-u2_z*(pow(v_alpha,2)+pow(v_beta,2))+2*v_y*v_alpha))
                  -sin(beta)*(2*(2*s2_y*v_alpha*v_gamma*y-s2_x*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u2_y*s2_y*v_alpha*v_gamma+u2_z*s2_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s2_x*v_y*v_alpha-2*s2_y*v_z*v_gamma)*cos(gamma)
                      +2*(2*s2_x*v_alpha*v_gamma*y+s2_y*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u2_y*s2_x*v_alpha*v_gamma-u2_z*s2_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s2_x*v_z*v_gamma+2*s2_y*v_y*v_alpha)*sin(gamma)
                      -4*s2_z*v_beta*(v_alpha*y-u2_y*v_alpha-v_z))
                  -2*(s2_y*y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s2_x*v_alpha*v_gamma*z-u2_y*s2_y*(pow(v_alpha,2)+pow(v_gamma,2))+2*(u2_z*s2_x*v_alpha*v_gamma-s2_x*v_y*v_gamma-s2_y*v_z*v_alpha))*cos(gamma)
                  -2*(s2_x*y*(pow(v_alpha,2)+pow(v_gamma,2))+2*s2_y*v_alpha*v_gamma*z-u2_y*s2_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*u2_z*s2_y*v_alpha*v_gamma-2*s2_x*v_z*v_alpha+2*s2_y*v_y*v_gamma)*sin(gamma))
              -sin(alpha)*(cos(beta)*(4*v_beta*(s2_y*v_gamma*y-s2_x*v_alpha*z-u2_y*s2_y*v_gamma+s2_x*(u2_z*v_alpha-v_y))*cos(gamma)
                      +4*v_beta*(s2_x*v_gamma*y+s2_y*v_alpha*z-u2_y*s2_x*v_gamma-s2_y*(u2_z*v_alpha-v_y))*sin(gamma)
                      -2*s2_z*(y*(pow(v_alpha,2)+pow(v_beta,2))-u2_y*(pow(v_alpha,2)+pow(v_beta,2))-2*v_z*v_alpha))
                  +sin(beta)*(2*(s2_x*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*s2_y*v_alpha*v_gamma*z-u2_y*s2_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u2_z*s2_y*v_alpha*v_gamma-2*s2_x*v_z*v_alpha+2*s2_y*v_y*v_gamma)*cos(gamma)
                      -2*(s2_y*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s2_x*v_alpha*v_gamma*z-u2_y*s2_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*u2_z*s2_x*v_alpha*v_gamma-2*s2_x*v_y*v_gamma-2*s2_y*v_z*v_alpha)*sin(gamma)
                      -4*s2_z*v_beta*(v_alpha*z-u2_z*v_alpha+v_y))
                  +2*(2*s2_x*v_alpha*v_gamma*y+s2_y*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u2_y*s2_x*v_alpha*v_gamma-u2_z*s2_y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s2_x*v_z*v_gamma+2*s2_y*v_y*v_alpha)*cos(gamma)
                  -2*(2*s2_y*v_alpha*v_gamma*y-s2_x*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u2_y*s2_y*v_alpha*v_gamma+u2_z*s2_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*s2_x*v_y*v_alpha-2*s2_y*v_z*v_gamma)*sin(gamma))
              -cos(beta)*(2*(s2_x*x*(pow(v_beta,2)+pow(v_gamma,2))-u2_x*s2_x*(pow(v_beta,2)+pow(v_gamma,2))+2*s2_y*v_x*v_gamma)*cos(gamma)
                  -2*(s2_y*x*(pow(v_beta,2)+pow(v_gamma,2))-u2_x*s2_y*(pow(v_beta,2)+pow(v_gamma,2))-2*s2_x*v_x*v_gamma)*sin(gamma)
                  -4*s2_z*v_x*v_beta)
              +sin(beta)*(4*v_beta*(s2_y*v_gamma*x-u2_x*s2_y*v_gamma-s2_x*v_x)*cos(gamma)
                  +4*v_beta*(s2_x*v_gamma*x-u2_x*s2_x*v_gamma+s2_y*v_x)*sin(gamma)
                  -2*s2_z*pow(v_beta,2)*(x-u2_x))
              -2*(pow(dv_d2,2)-pow(v_x,2)-pow(v_y,2)-pow(v_z,2)));

          // The fixed-length pairs end with +2*|v|² only, because their length has no rate.
          F.set(10,0,cos(alpha)*(cos(beta)*(4*v_beta*(s3_x*v_alpha*y+s3_y*v_gamma*z-u3_y*s3_x*v_alpha-u3_z*s3_y*v_gamma-s3_x*v_z)*cos(gamma)
                      -4*v_beta*(s3_y*v_alpha*y-s3_x*v_gamma*z-u3_y*s3_y*v_alpha+u3_z*s3_x*v_gamma-s3_y*v_z)*sin(gamma)
                      -2*s3_z*(z*(pow(v_alpha,2)+pow(v_beta,2))-u3_z*(pow(v_alpha,2)+pow(v_beta,2))+2*v_y*v_alpha))
                  -sin(beta)*(2*(2*s3_y*v_alpha*v_gamma*y-s3_x*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u3_y*s3_y*v_alpha*v_gamma+u3_z*s3_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s3_x*v_y*v_alpha-2*s3_y*v_z*v_gamma)*cos(gamma)
                      +2*(2*s3_x*v_alpha*v_gamma*y+s3_y*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u3_y*s3_x*v_alpha*v_gamma-u3_z*s3_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s3_x*v_z*v_gamma+2*s3_y*v_y*v_alpha)*sin(gamma)
                      -4*s3_z*v_beta*(v_alpha*y-u3_y*v_alpha-v_z))
                  -2*(s3_y*y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s3_x*v_alpha*v_gamma*z-u3_y*s3_y*(pow(v_alpha,2)+pow(v_gamma,2))+2*(u3_z*s3_x*v_alpha*v_gamma-s3_x*v_y*v_gamma-s3_y*v_z*v_alpha))*cos(gamma)
                  -2*(s3_x*y*(pow(v_alpha,2)+pow(v_gamma,2))+2*s3_y*v_alpha*v_gamma*z-u3_y*s3_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*u3_z*s3_y*v_alpha*v_gamma-2*s3_x*v_z*v_alpha+2*s3_y*v_y*v_gamma)*sin(gamma))
              -sin(alpha)*(cos(beta)*(4*v_beta*(s3_y*v_gamma*y-s3_x*v_alpha*z-u3_y*s3_y*v_gamma+s3_x*(u3_z*v_alpha-v_y))*cos(gamma)
                      +4*v_beta*(s3_x*v_gamma*y+s3_y*v_alpha*z-u3_y*s3_x*v_gamma-s3_y*(u3_z*v_alpha-v_y))*sin(gamma)
                      -2*s3_z*(y*(pow(v_alpha,2)+pow(v_beta,2))-u3_y*(pow(v_alpha,2)+pow(v_beta,2))-2*v_z*v_alpha))
                  +sin(beta)*(2*(s3_x*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*s3_y*v_alpha*v_gamma*z-u3_y*s3_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u3_z*s3_y*v_alpha*v_gamma-2*s3_x*v_z*v_alpha+2*s3_y*v_y*v_gamma)*cos(gamma)
                      -2*(s3_y*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s3_x*v_alpha*v_gamma*z-u3_y*s3_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*u3_z*s3_x*v_alpha*v_gamma-2*s3_x*v_y*v_gamma-2*s3_y*v_z*v_alpha)*sin(gamma)
                      -4*s3_z*v_beta*(v_alpha*z-u3_z*v_alpha+v_y))
                  +2*(2*s3_x*v_alpha*v_gamma*y+s3_y*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u3_y*s3_x*v_alpha*v_gamma-u3_z*s3_y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s3_x*v_z*v_gamma+2*s3_y*v_y*v_alpha)*cos(gamma)
                  -2*(2*s3_y*v_alpha*v_gamma*y-s3_x*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u3_y*s3_y*v_alpha*v_gamma+u3_z*s3_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*s3_x*v_y*v_alpha-2*s3_y*v_z*v_gamma)*sin(gamma))
              -cos(beta)*(2*(s3_x*x*(pow(v_beta,2)+pow(v_gamma,2))-u3_x*s3_x*(pow(v_beta,2)+pow(v_gamma,2))+2*s3_y*v_x*v_gamma)*cos(gamma)
                  -2*(s3_y*x*(pow(v_beta,2)+pow(v_gamma,2))-u3_x*s3_y*(pow(v_beta,2)+pow(v_gamma,2))-2*s3_x*v_x*v_gamma)*sin(gamma)
                  -4*s3_z*v_x*v_beta)
              +sin(beta)*(4*v_beta*(s3_y*v_gamma*x-u3_x*s3_y*v_gamma-s3_x*v_x)*cos(gamma)
                  +4*v_beta*(s3_x*v_gamma*x-u3_x*s3_x*v_gamma+s3_y*v_x)*sin(gamma)
                  -2*s3_z*pow(v_beta,2)*(x-u3_x))
              +2*(pow(v_x,2)+pow(v_y,2)+pow(v_z,2)));

          F.set(11,0,cos(alpha)*(cos(beta)*(4*v_beta*(s4_x*v_alpha*y+s4_y*v_gamma*z-u4_y*s4_x*v_alpha-u4_z*s4_y*v_gamma-s4_x*v_z)*cos(gamma)
                      -4*v_beta*(s4_y*v_alpha*y-s4_x*v_gamma*z-u4_y*s4_y*v_alpha+u4_z*s4_x*v_gamma-s4_y*v_z)*sin(gamma)
                      -2*s4_z*(z*(pow(v_alpha,2)+pow(v_beta,2))-u4_z*(pow(v_alpha,2)+pow(v_beta,2))+2*v_y*v_alpha))
                  -sin(beta)*(2*(2*s4_y*v_alpha*v_gamma*y-s4_x*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u4_y*s4_y*v_alpha*v_gamma+u4_z*s4_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s4_x*v_y*v_alpha-2*s4_y*v_z*v_gamma)*cos(gamma)
                      +2*(2*s4_x*v_alpha*v_gamma*y+s4_y*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u4_y*s4_x*v_alpha*v_gamma-u4_z*s4_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s4_x*v_z*v_gamma+2*s4_y*v_y*v_alpha)*sin(gamma)
                      -4*s4_z*v_beta*(v_alpha*y-u4_y*v_alpha-v_z))
                  -2*(s4_y*y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s4_x*v_alpha*v_gamma*z-u4_y*s4_y*(pow(v_alpha,2)+pow(v_gamma,2))+2*(u4_z*s4_x*v_alpha*v_gamma-s4_x*v_y*v_gamma-s4_y*v_z*v_alpha))*cos(gamma)
                  -2*(s4_x*y*(pow(v_alpha,2)+pow(v_gamma,2))+2*s4_y*v_alpha*v_gamma*z-u4_y*s4_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*u4_z*s4_y*v_alpha*v_gamma-2*s4_x*v_z*v_alpha+2*s4_y*v_y*v_gamma)*sin(gamma))
              -sin(alpha)*(cos(beta)*(4*v_beta*(s4_y*v_gamma*y-s4_x*v_alpha*z-u4_y*s4_y*v_gamma+s4_x*(u4_z*v_alpha-v_y))*cos(gamma)
                      +4*v_beta*(s4_x*v_gamma*y+s4_y*v_alpha*z-u4_y*s4_x*v_gamma-s4_y*(u4_z*v_alpha-v_y))*sin(gamma)
                      -2*s4_z*(y*(pow(v_alpha,2)+pow(v_beta,2))-u4_y*(pow(v_alpha,2)+pow(v_beta,2))-2*v_z*v_alpha))
                  +sin(beta)*(2*(s4_x*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*s4_y*v_alpha*v_gamma*z-u4_y*s4_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u4_z*s4_y*v_alpha*v_gamma-2*s4_x*v_z*v_alpha+2*s4_y*v_y*v_gamma)*cos(gamma)
                      -2*(s4_y*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s4_x*v_alpha*v_gamma*z-u4_y*s4_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*u4_z*s4_x*v_alpha*v_gamma-2*s4_x*v_y*v_gamma-2*s4_y*v_z*v_alpha)*sin(gamma)
                      -4*s4_z*v_beta*(v_alpha*z-u4_z*v_alpha+v_y))
                  +2*(2*s4_x*v_alpha*v_gamma*y+s4_y*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u4_y*s4_x*v_alpha*v_gamma-u4_z*s4_y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s4_x*v_z*v_gamma+2*s4_y*v_y*v_alpha)*cos(gamma)
                  -2*(2*s4_y*v_alpha*v_gamma*y-s4_x*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u4_y*s4_y*v_alpha*v_gamma+u4_z*s4_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*s4_x*v_y*v_alpha-2*s4_y*v_z*v_gamma)*sin(gamma))
              -cos(beta)*(2*(s4_x*x*(pow(v_beta,2)+pow(v_gamma,2))-u4_x*s4_x*(pow(v_beta,2)+pow(v_gamma,2))+2*s4_y*v_x*v_gamma)*cos(gamma)
                  -2*(s4_y*x*(pow(v_beta,2)+pow(v_gamma,2))-u4_x*s4_y*(pow(v_beta,2)+pow(v_gamma,2))-2*s4_x*v_x*v_gamma)*sin(gamma)
                  -4*s4_z*v_x*v_beta)
              +sin(beta)*(4*v_beta*(s4_y*v_gamma*x-u4_x*s4_y*v_gamma-s4_x*v_x)*cos(gamma)
                  +4*v_beta*(s4_x*v_gamma*x-u4_x*s4_x*v_gamma+s4_y*v_x)*sin(gamma)
                  -2*s4_z*pow(v_beta,2)*(x-u4_x))
              +2*(pow(v_x,2)+pow(v_y,2)+pow(v_z,2)));

          F.set(12,0,cos(alpha)*(cos(beta)*(4*v_beta*(s5_x*v_alpha*y+s5_y*v_gamma*z-u5_y*s5_x*v_alpha-u5_z*s5_y*v_gamma-s5_x*v_z)*cos(gamma)
                      -4*v_beta*(s5_y*v_alpha*y-s5_x*v_gamma*z-u5_y*s5_y*v_alpha+u5_z*s5_x*v_gamma-s5_y*v_z)*sin(gamma)
                      -2*s5_z*(z*(pow(v_alpha,2)+pow(v_beta,2))-u5_z*(pow(v_alpha,2)+pow(v_beta,2))+2*v_y*v_alpha))
                  -sin(beta)*(2*(2*s5_y*v_alpha*v_gamma*y-s5_x*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u5_y*s5_y*v_alpha*v_gamma+u5_z*s5_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s5_x*v_y*v_alpha-2*s5_y*v_z*v_gamma)*cos(gamma)
                      +2*(2*s5_x*v_alpha*v_gamma*y+s5_y*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u5_y*s5_x*v_alpha*v_gamma-u5_z*s5_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s5_x*v_z*v_gamma+2*s5_y*v_y*v_alpha)*sin(gamma)
                      -4*s5_z*v_beta*(v_alpha*y-u5_y*v_alpha-v_z))
                  -2*(s5_y*y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s5_x*v_alpha*v_gamma*z-u5_y*s5_y*(pow(v_alpha,2)+pow(v_gamma,2))+2*(u5_z*s5_x*v_alpha*v_gamma-s5_x*v_y*v_gamma-s5_y*v_z*v_alpha))*cos(gamma)
                  -2*(s5_x*y*(pow(v_alpha,2)+pow(v_gamma,2))+2*s5_y*v_alpha*v_gamma*z-u5_y*s5_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*u5_z*s5_y*v_alpha*v_gamma-2*s5_x*v_z*v_alpha+2*s5_y*v_y*v_gamma)*sin(gamma))
              -sin(alpha)*(cos(beta)*(4*v_beta*(s5_y*v_gamma*y-s5_x*v_alpha*z-u5_y*s5_y*v_gamma+s5_x*(u5_z*v_alpha-v_y))*cos(gamma)
                      +4*v_beta*(s5_x*v_gamma*y+s5_y*v_alpha*z-u5_y*s5_x*v_gamma-s5_y*(u5_z*v_alpha-v_y))*sin(gamma)
                      -2*s5_z*(y*(pow(v_alpha,2)+pow(v_beta,2))-u5_y*(pow(v_alpha,2)+pow(v_beta,2))-2*v_z*v_alpha))
                  +sin(beta)*(2*(s5_x*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*s5_y*v_alpha*v_gamma*z-u5_y*s5_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u5_z*s5_y*v_alpha*v_gamma-2*s5_x*v_z*v_alpha+2*s5_y*v_y*v_gamma)*cos(gamma)
                      -2*(s5_y*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s5_x*v_alpha*v_gamma*z-u5_y*s5_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*u5_z*s5_x*v_alpha*v_gamma-2*s5_x*v_y*v_gamma-2*s5_y*v_z*v_alpha)*sin(gamma)
                      -4*s5_z*v_beta*(v_alpha*z-u5_z*v_alpha+v_y))
                  +2*(2*s5_x*v_alpha*v_gamma*y+s5_y*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u5_y*s5_x*v_alpha*v_gamma-u5_z*s5_y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s5_x*v_z*v_gamma+2*s5_y*v_y*v_alpha)*cos(gamma)
                  -2*(2*s5_y*v_alpha*v_gamma*y-s5_x*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u5_y*s5_y*v_alpha*v_gamma+u5_z*s5_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*s5_x*v_y*v_alpha-2*s5_y*v_z*v_gamma)*sin(gamma))
              -cos(beta)*(2*(s5_x*x*(pow(v_beta,2)+pow(v_gamma,2))-u5_x*s5_x*(pow(v_beta,2)+pow(v_gamma,2))+2*s5_y*v_x*v_gamma)*cos(gamma)
                  -2*(s5_y*x*(pow(v_beta,2)+pow(v_gamma,2))-u5_x*s5_y*(pow(v_beta,2)+pow(v_gamma,2))-2*s5_x*v_x*v_gamma)*sin(gamma)
                  -4*s5_z*v_x*v_beta)
              +sin(beta)*(4*v_beta*(s5_y*v_gamma*x-u5_x*s5_y*v_gamma-s5_x*v_x)*cos(gamma)
                  +4*v_beta*(s5_x*v_gamma*x-u5_x*s5_x*v_gamma+s5_y*v_x)*sin(gamma)
                  -2*s5_z*pow(v_beta,2)*(x-u5_x))
              +2*(pow(v_x,2)+pow(v_y,2)+pow(v_z,2)));

          F.set(13,0,cos(alpha)*(cos(beta)*(4*v_beta*(s6_x*v_alpha*y+s6_y*v_gamma*z-u6_y*s6_x*v_alpha-u6_z*s6_y*v_gamma-s6_x*v_z)*cos(gamma)
                      -4*v_beta*(s6_y*v_alpha*y-s6_x*v_gamma*z-u6_y*s6_y*v_alpha+u6_z*s6_x*v_gamma-s6_y*v_z)*sin(gamma)
                      -2*s6_z*(z*(pow(v_alpha,2)+pow(v_beta,2))-u6_z*(pow(v_alpha,2)+pow(v_beta,2))+2*v_y*v_alpha))
                  -sin(beta)*(2*(2*s6_y*v_alpha*v_gamma*y-s6_x*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u6_y*s6_y*v_alpha*v_gamma+u6_z*s6_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s6_x*v_y*v_alpha-2*s6_y*v_z*v_gamma)*cos(gamma)
                      +2*(2*s6_x*v_alpha*v_gamma*y+s6_y*z*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u6_y*s6_x*v_alpha*v_gamma-u6_z*s6_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s6_x*v_z*v_gamma+2*s6_y*v_y*v_alpha)*sin(gamma)
                      -4*s6_z*v_beta*(v_alpha*y-u6_y*v_alpha-v_z))
                  -2*(s6_y*y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s6_x*v_alpha*v_gamma*z-u6_y*s6_y*(pow(v_alpha,2)+pow(v_gamma,2))+2*(u6_z*s6_x*v_alpha*v_gamma-s6_x*v_y*v_gamma-s6_y*v_z*v_alpha))*cos(gamma)
                  -2*(s6_x*y*(pow(v_alpha,2)+pow(v_gamma,2))+2*s6_y*v_alpha*v_gamma*z-u6_y*s6_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*u6_z*s6_y*v_alpha*v_gamma-2*s6_x*v_z*v_alpha+2*s6_y*v_y*v_gamma)*sin(gamma))
              -sin(alpha)*(cos(beta)*(4*v_beta*(s6_y*v_gamma*y-s6_x*v_alpha*z-u6_y*s6_y*v_gamma+s6_x*(u6_z*v_alpha-v_y))*cos(gamma)
                      +4*v_beta*(s6_x*v_gamma*y+s6_y*v_alpha*z-u6_y*s6_x*v_gamma-s6_y*(u6_z*v_alpha-v_y))*sin(gamma)
                      -2*s6_z*(y*(pow(v_alpha,2)+pow(v_beta,2))-u6_y*(pow(v_alpha,2)+pow(v_beta,2))-2*v_z*v_alpha))
                  +sin(beta)*(2*(s6_x*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*s6_y*v_alpha*v_gamma*z-u6_y*s6_x*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*u6_z*s6_y*v_alpha*v_gamma-2*s6_x*v_z*v_alpha+2*s6_y*v_y*v_gamma)*cos(gamma)
                      -2*(s6_y*y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))-2*s6_x*v_alpha*v_gamma*z-u6_y*s6_y*(pow(v_alpha,2)+pow(v_beta,2)+pow(v_gamma,2))+2*u6_z*s6_x*v_alpha*v_gamma-2*s6_x*v_y*v_gamma-2*s6_y*v_z*v_alpha)*sin(gamma)
                      -4*s6_z*v_beta*(v_alpha*z-u6_z*v_alpha+v_y))
                  +2*(2*s6_x*v_alpha*v_gamma*y+s6_y*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u6_y*s6_x*v_alpha*v_gamma-u6_z*s6_y*(pow(v_alpha,2)+pow(v_gamma,2))-2*s6_x*v_z*v_gamma+2*s6_y*v_y*v_alpha)*cos(gamma)
                  -2*(2*s6_y*v_alpha*v_gamma*y-s6_x*z*(pow(v_alpha,2)+pow(v_gamma,2))-2*u6_y*s6_y*v_alpha*v_gamma+u6_z*s6_x*(pow(v_alpha,2)+pow(v_gamma,2))-2*s6_x*v_y*v_alpha-2*s6_y*v_z*v_gamma)*sin(gamma))
              -cos(beta)*(2*(s6_x*x*(pow(v_beta,2)+pow(v_gamma,2))-u6_x*s6_x*(pow(v_beta,2)+pow(v_gamma,2))+2*s6_y*v_x*v_gamma)*cos(gamma)
                  -2*(s6_y*x*(pow(v_beta,2)+pow(v_gamma,2))-u6_x*s6_y*(pow(v_beta,2)+pow(v_gamma,2))-2*s6_x*v_x*v_gamma)*sin(gamma)
                  -4*s6_z*v_x*v_beta)
              +sin(beta)*(4*v_beta*(s6_y*v_gamma*x-u6_x*s6_y*v_gamma-s6_x*v_x)*cos(gamma)
                  +4*v_beta*(s6_x*v_gamma*x-u6_x*s6_x*v_gamma+s6_y*v_x)*sin(gamma)
                  -2*s6_z*pow(v_beta,2)*(x-u6_x))
              +2*(pow(v_x,2)+pow(v_y,2)+pow(v_z,2)));

          // Jama LU solve of the square 14x14 system. It throws a RuntimeException when the matrix
          // is singular, for example at d1 = 0, d2 = 0, or a degenerate pair arrangement. Solution
          // rows 0..7 are accelerations and rows 8..13 are multipliers.
          Matrix solution = A.solve(F.times(-1.0));
          // Only the first 8 solution rows are kept; the multipliers are not read.
          x_dd = solution.get(0,0);
          y_dd = solution.get(1,0);
          z_dd = solution.get(2,0);
          alpha_dd = solution.get(3,0);
          beta_dd = solution.get(4,0);
          gamma_dd = solution.get(5,0);
          d1_dd = solution.get(6,0);
          d2_dd = solution.get(7,0);
      }
      // Derivatives are written in the same slot order as the state was read.
      i=-1;
      Y[++i] = v_x;
      Y[++i] = v_y;
      Y[++i] = v_z;
      Y[++i] = v_alpha;
      Y[++i] = v_beta;
      Y[++i] = v_gamma;
      Y[++i] = dv_d1;
      Y[++i] = dv_d2;

      // These are fresh values when simulating_dynamics is true, and otherwise the values from the
      // last solve or their initial 0.
      Y[++i] = x_dd;
      Y[++i] = y_dd;
      Y[++i] = z_dd;
      Y[++i] = alpha_dd;
      Y[++i] = beta_dd;
      Y[++i] = gamma_dd;
      Y[++i] = d1_dd;
      Y[++i] = d2_dd;

      // Integral-state rates: ie_d1 accumulates target minus length. Ki1 multiplies this integral,
      // so with Ki1 = 0 it grows without effect.
      Y[++i] = d1_desired - d1;
      Y[++i] = d2_desired - d2;

      // Time slot advances at rate 1. This write lands on the same slot as the earlier
      // Y[Y.length-1] = 0 only when Y has exactly 19 entries.
      Y[++i] = 1;
    }
  

  } /* end of _ODE_evolution2 Class */

	/**
	 * Does nothing unless simulating_dynamics is set. It pulls pose, d1 and d2 back onto the
	 * constraints with d3..d6 held fixed, then projects the velocities, redraws the legs and
	 * computes the control forces Fd1 and Fd2.
	 */
	public void _evolution3() {
		if(simulating_dynamics) {
			Matrix My_constraints, My_jacobian, My_pinv, My_solution_position, My_previous_position, My_tangent;
			double My_distance, My_tolerance;
			// My initial position of the independent variables
			double[][] My_independent_variables_initial = // x, y, z, alpha, beta, gamma, d1, d2
					{
						{x},
						{y},
						{z},
						{alpha},
						{beta},
						{gamma},
						{d1},
						{d2}
					};
			
			// Initial position of independent variables as Matrix
			My_previous_position = new Matrix(My_independent_variables_initial);

			// Jacobian w.r.t to positions.
			My_constraints = constraint_jacobian_constant_rho3to6(new double [] {x, y, z}, new double [] {alpha, beta, gamma}, new double [] {d1, d2});
			
			My_tolerance = 1e-6;
			// Right pseudoinverse J^T (J J^T)^-1 gives the minimum-norm step. It needs J to have
			// full row rank, or Jama's inverse throws. The Jacobian from the starting pose is
			// reused on every pass; only the residual changes.
			do {
				// Compute pseudoinverse numerically
				My_pinv = My_constraints.transpose().times((My_constraints.times(My_constraints.transpose())).inverse());
				My_solution_position = My_pinv.times(position_constraint(new double [] {My_previous_position.get(0,0), My_previous_position.get(1,0), My_previous_position.get(2,0)}, 
						new double [] {My_previous_position.get(3,0), My_previous_position.get(4,0), My_previous_position.get(5,0)}, 
						new double [] {My_previous_position.get(6,0), My_previous_position.get(7,0), d3, d4, d5, d6}).times(-1.));

				// Iteration stops once the Euclidean length of the correction step is at most
				// 1e-6.
				My_distance = Math.sqrt(My_solution_position.transpose().times(My_solution_position).get(0, 0));
				My_previous_position = My_previous_position.plus(My_solution_position);
			}
			while (My_distance > My_tolerance);

			x = My_previous_position.get(0,0);
			y = My_previous_position.get(1,0);
			z = My_previous_position.get(2,0);
			alpha = My_previous_position.get(3,0);
			beta = My_previous_position.get(4,0);
			gamma = My_previous_position.get(5,0);
			d1= My_previous_position.get(6,0);
			d2 = My_previous_position.get(7,0);

			//ComputeVelocities

			My_jacobian = constraint_jacobian_constant_rho3to6(new double [] {x, y, z}, new double [] {alpha, beta, gamma}, new double [] {d1, d2});

			// The same Matrix variables are reused for the velocity pass. My_jacobian here is the
			// constraint Jacobian at the corrected pose.
			My_independent_variables_initial = new double[][]{
						{x_d},
						{y_d},
						{z_d},
						{alpha_d},
						{beta_d},
						{gamma_d},
						{d1_d},
						{d2_d}
					};
			
			// Initial velocities of independent variables as Matrix
			My_previous_position = new Matrix(My_independent_variables_initial);
			
			do {
				// Each pass adds pinv*(-J v) to v. Since J*pinv = I, J v is already zero after the
				// first pass, so the second step is near zero and ends the loop.
				My_tangent = My_jacobian.times(My_previous_position).times(-1.);

				// Compute pseudoinverse numerically
				My_pinv = My_jacobian.transpose().times((My_jacobian.times(My_jacobian.transpose())).inverse());
				
				My_solution_position = My_pinv.times(My_tangent);

				My_distance = Math.sqrt(My_solution_position.transpose().times(My_solution_position).get(0, 0));
				My_previous_position = My_previous_position.plus(My_solution_position);
			}
			while (My_distance > My_tolerance);

			x_d = My_previous_position.get(0,0);
			y_d = My_previous_position.get(1,0);
			z_d = My_previous_position.get(2,0);
			alpha_d = My_previous_position.get(3,0);
			beta_d = My_previous_position.get(4,0);
			gamma_d = My_previous_position.get(5,0);
			d1_d= My_previous_position.get(6,0);
			d2_d = My_previous_position.get(7,0);
			
			double[][] My_pdp = kinematics_Stewart.build_pose_matrix(x, y, z, alpha, beta, gamma);
			// Rows 0..5 are base joints and rows 6..11 are platform joints, the layout ik expects.
			// The rows are references to the coordinate arrays, not copies.
			double[][] My_p_mp = new double[12][3];
		
			for(int My_i=0; My_i < 6; My_i++) {
				My_p_mp[My_i] = coordenadas_U[My_i];
				My_p_mp[My_i+6] = coordenadas_S[My_i];
			}
		
			double[][] My_d = kinematics_Stewart.ik(My_pdp, My_p_mp);
		
			for(int My_i=0; My_i < 6; My_i++) {
				R_cil[My_i] = kinematics_Stewart.build_orientation_from_z(My_d[My_i][0], My_d[My_i][1], My_d[My_i][2]);
			}
			
			update_draggable_sphericals();

			// d3..d6 were held fixed above, so only d1 and d2 actually change here.
			d_escalar[0] = d1;
			d_escalar[1] = d2;
			d_escalar[2] = d3;
			d_escalar[3] = d4;
			d_escalar[4] = d5;
			d_escalar[5] = d6;

			// The derivative term uses -velocity, so the setpoints are treated as constant. Ki
			// defaults to 0, so the integral term is off unless set. Example: Kp 100, error 0.01,
			// Kd 30, d1_d 0.02 gives 1.0 - 0.6 = 0.4.
			Fd1=Kp1*(d1_desired- d1)+ Ki1*int_err_d1+Kd1*(-d1_d);	
			Fd2=Kp2*(d2_desired- d2)+ Ki2*int_err_d2+Kd2*(-d2_d);
		}
	}	
	
	public void _constraints1() {
		/*
		 * 
		 * Initializacion de variables
		 *
		 */
		double tol = 1E-5; // Tolerancia
		
		orientation_changed = false;
		// vars_previas holds x, d_min, d_max at 0..2 and alpha, beta, gamma at 3..5. This method
		// writes back only 0..2.
		if (Math.abs(vars_previas[3]-alpha) > tol) {orientation_changed = true;}
		if (Math.abs(vars_previas[4]-beta) > tol) {orientation_changed = true;}
		if (Math.abs(vars_previas[5]-gamma) > tol) {orientation_changed = true;}
		
		// Actualizar el COWS si la variable x, d_min, d_max o la orientación han cambiado
		if (Math.abs(vars_previas[0]-x) > tol || Math.abs(vars_previas[1]-d_min) > tol || Math.abs(vars_previas[2]-d_max) > tol || orientation_changed) {
			if (debug_mode) {System.out.println("Voy a actualizar el COWS.");}
			compute_COWS();
		}
		vars_previas[0] = x;
		vars_previas[1] = d_min;
		vars_previas[2] = d_max;

		// Actualizar los conectores
		double R_EJE = 2.0;
		double max_u_radius = 0.0;
		double max_s_radius = 0.0;
		for (int i = 0; i < 6; i++) {
			conectores_U_position[i][0] = coordenadas_U[i][0];
			conectores_U_position[i][1] = coordenadas_U[i][1];
			// The connector is centred halfway between z = 0 and the joint, with height |z|, so it
			// spans from that plane to the joint. Example: joint z 0.1 gives centre 0.05 and
			// length 0.1.
			conectores_U_position[i][2] = (coordenadas_U[i][2])*0.5;
			conectores_U_size[i][0] = R_EJE*radio_cil;
			conectores_U_size[i][1] = R_EJE*radio_cil;
			conectores_U_size[i][2] = Math.abs(coordenadas_U[i][2]);

			double radius_u = Math.sqrt(Math.pow(coordenadas_U[i][0], 2) + Math.pow(coordenadas_U[i][1], 2));
			if(radius_u>max_u_radius) {
				max_u_radius = radius_u;
			}

			conectores_S_position[i][0] = coordenadas_S[i][0];
			conectores_S_position[i][1] = coordenadas_S[i][1];
			conectores_S_position[i][2] = (coordenadas_S[i][2])*0.5;
			conectores_S_size[i][0] = R_EJE*radio_cil;
			conectores_S_size[i][1] = R_EJE*radio_cil;
			conectores_S_size[i][2] = Math.abs(coordenadas_S[i][2]);

			double radius_s = Math.sqrt(Math.pow(coordenadas_S[i][0], 2) + Math.pow(coordenadas_S[i][1], 2));
			if(radius_s>max_s_radius) {
				max_s_radius = radius_s;
			}

		}
		// The collision disc reaches the joint farthest from the z axis plus one leg radius.
		// Example: 0.6 + 0.025 = 0.625.
		radio_base_collision = max_u_radius + radio_cil;
		radio_plataforma_collision = max_s_radius + radio_cil;
		
		if(simulating_fk) {
			type_border_outputspace = 9;
			color_dragOnIk = new Color(255, 0, 255);
			color_dragOnFk = new Color(255, 200, 0);
		}
		// Checked after the FK branch, so IK settings win if both flags are set.
		if(simulating_ik) {
			type_border_outputspace = 0;
			color_dragOnIk = new Color(255, 200, 0);
			color_dragOnFk = new Color(255, 0, 255);
		}
		
		if(simulating_dynamics) {
			message_mechanism = "WARNING: moving mouse over here while simulating control hinders plotting";
		} else {
			message_mechanism = "Mechanism";
		}

	}

	/**
	 * Recomputes leg vectors and lengths for the current pose, updates the collision colour and,
	 * depending on dim_SMM and the skip flags, the SMM.
	 */
	public void call_ik(boolean skip0, boolean skip1) {
		for (int j_theta=0; j_theta<6; j_theta++) {
			ranges[0][j_theta] = d_min;
			ranges[1][j_theta] = d_max;
			// N_sample must exceed 1. Defaults give (1.0 - 0.25) / 99 ≈ 0.00758.
			step_theta[j_theta] = (d_max-d_min)/(N_sample-1);
		}

		double[][] cdp = kinematics_Stewart.build_pose_matrix(x, y, z, alpha, beta, gamma);
		double[][] cpcp = new double[12][3];
		for(int i=0; i<6; i++) {
			cpcp[i] = coordenadas_U[i];
			cpcp[i+6] = coordenadas_S[i];
		}

		// Calcular cinemática inversa
		d = kinematics_Stewart.ik(cdp, cpcp);

		for (int i = 0; i < 6; i++) {
			R_cil[i] = kinematics_Stewart.build_orientation_from_z(d[i][0], d[i][1], d[i][2]);
			d_escalar[i] = Math.sqrt(d[i][0]*d[i][0] + d[i][1]*d[i][1] + d[i][2]*d[i][2]);
		}
		d1 = d_escalar[0];
		d2 = d_escalar[1];
		d3 = d_escalar[2];
		d4 = d_escalar[3];
		d5 = d_escalar[4];
		d6 = d_escalar[5];

		// Encontrar proyección
		SMM_current_point[0] = d_escalar[ejes_proj[0]];
		SMM_current_point[1] = d_escalar[ejes_proj[1]];
		SMM_current_point[2] = d_escalar[ejes_proj[2]];
		if (vista_local) {
			jspace1_min = SMM_current_point[0] - zoom_local;
			jspace1_max = SMM_current_point[0] + zoom_local;
			jspace2_min = SMM_current_point[1] - zoom_local;
			jspace2_max = SMM_current_point[1] + zoom_local;
			jspace3_min = SMM_current_point[2] - zoom_local;
			jspace3_max = SMM_current_point[2] + zoom_local;
		}
		
		// Actualizamos valores auxiliares para detectar colisiones y pintar el robot de rojo
		radios[0] = radio_cil;
		radios[1] = radio_cil;
		radios[2] = radio_cil;
		radios[3] = radio_cil;
		radios[4] = radio_cil;
		radios[5] = radio_cil;
		radios[6] = radio_base_collision;
		radios[7] = radio_plataforma_collision;
		double[][][] COLLISIONS = SMM_Stewart.prepare_data_for_collision(radios, new Matrix(cdp), cpcp, espesor_plataformas);
		Pes = COLLISIONS[0];
		Qus = COLLISIONS[1];
		radios = COLLISIONS[2][0];

		boolean eight_cyls_collision_test = SMM_Stewart.eight_cylinders_collision_test(Pes, Qus, radios, 0);
		// The collision test always runs, but red is shown only when collisions are not omitted.
		if (!omit_collisions && eight_cyls_collision_test) {
			cor = new java.awt.Color(255,0,0);
		} else {
			cor = new java.awt.Color(255,255,255);
		}

		if (dim_SMM == 1) {
			// Cálculo SMM 1D
			if (skip0 == false) {
				call_SMM();
			}
		} else if (dim_SMM == 2) {
			// Cálculo SMM 2D
			if (skip0 == false && skip1 == false) {
				// The dense 2D SMM is recomputed only for odd N_sample, while the projected one
				// always is.
				if (N_sample % 2 != 0) {
					call_SMM2D();
				}
				call_SMM2D_proyectados();
			}
			// The tangent triad is refreshed on every 2D call, whatever the skip flags.
			Matrix[][] Mab = SMM_Stewart.geom2ab(cpcp);
			Matrix p_mat = new Matrix(3, 1);
			p_mat.set(0, 0, x);
			p_mat.set(1, 0, y);
			p_mat.set(2, 0, z);
			Matrix dRab_dur = SMM_Stewart.beta_gamma_parameterization_jacobian(Mab[0], Mab[1], p_mat, alpha, beta, gamma); 
			R_tangente = SMM_Stewart.SMM2D_tangent_triad(ejes_proj,dRab_dur);
		} else if (dim_SMM == 0) {
			// Nada
		}
	}

	/**
	 * One-dimensional SMM of the Stewart-Gough platform.
	 */
	public void call_SMM() {
		// Obtención de geométricos
		double[][] cpcp = new double[12][3];
		for (int i = 0; i < 6; i++) {
			cpcp[i] = coordenadas_U[i];
			cpcp[i+6] = coordenadas_S[i];
		}

		// SMM
		if ((manifold_V != null) && (manifold_V.kd_tree != null)) {
			// The previous V result becomes U so the new one can be matched against it.
			manifold_U = manifold_V.copy();
		} else {
			manifold_U = null;
		}
		// Delta is the y, z displacement since the last SMM computation. Example: old y 0.004, new
		// y 0.014 gives Delta_y 0.01.
		yU = yV; zU = zV; yV = y; zV = z; 
		Delta_y = (yV-yU); Delta_z = (zV-zU);
		double[][][] SMM_6D_calcs = SMM_Stewart.compute_1D_SMM_in_6D(x, y, z, alpha, beta, cpcp, d_min, d_max, radios, espesor_plataformas, omit_collisions, metodo_colisiones, N_sample);
		SMM_6D = SMM_6D_calcs[0];
		jacobianas_V = SMM_6D_calcs[1]; 
		gammas_V = SMM_6D_calcs[2];
		SMM_3D_proj = manifold.project(ejes_proj, SMM_6D); // Proyección en un subconjunto de ejes
		// -999 in the first entry marks an empty SMM, so clustering and labels are skipped.
		if(SMM_6D[0][0]!=-999) {
			// Clustering conectado
			SMM_bounding_box = kd_trees.get_point_cloud_envelope(SMM_6D);

			// Arrays.copyOf creates a new outer array but shares the row arrays with SMM_6D.
			mV = Arrays.copyOf(SMM_6D, SMM_6D.length);
			manifold_V = manifold.cluster_connected_components(mV, SMM_bounding_box, N_sample, jacobianas_V, clustering_factor, ranges);
			nV = manifold_V.number_of_components;
			System.out.println("Number of identified components: " + nV);

			labelsV = manifold_V.labels;

			kdtreeV = Nodo.copy_Node(manifold_V.kd_tree);
			etiquetas_SMM_actuales();

			// Matching conectado
			if(manifold_U!=null) { // No se puede hacer si en la P no hay ninguna componente
				Matrix Delta_uv = new Matrix(2,1); Delta_uv.set(0,0, Delta_y); Delta_uv.set(1,0, Delta_z);
				ArrayList id =  kd_trees.match_manifolds(manifold_U, manifold_V, Delta_uv, matching_factor);
				stratified_SMM.print_stratification_matching(id);

				boolean[] creada_o_destruida = kd_trees.component_is_created_or_destroyed(manifold_U.number_of_components, manifold_V.number_of_components, id);

				if (creada_o_destruida[0] || creada_o_destruida[1]) {
					System.out.println("EXISTE BARRERA INTERNA");
				}
			}
		}
		else {
			System.out.println("Number of identified components: " + 0);
		}
	}
	
	/**
	 * One label per distinct component, placed at the first point carrying it. There are at most
	 * 100 slots, and unused ones get "" and -999. All label arrays need at least 100 entries.
	 */
	void etiquetas_SMM_actuales() {
		ArrayList<Integer> temp = new ArrayList<Integer>();
		int i = 0;

		for (int j = 0; j < manifold_V.point_cloud.length; j++) {
			if (i < 100) {
				if (!temp.contains(manifold_V.labels[j])) {
					temp.add(manifold_V.labels[j]);
					etiquetas_SMM[i] = "" + manifold_V.labels[j];
					etiquetas[0][i] = manifold_V.point_cloud[j][0];
					etiquetas[1][i] = manifold_V.point_cloud[j][1];
					etiquetas[2][i] = manifold_V.point_cloud[j][2];
					etiquetas[3][i] = manifold_V.point_cloud[j][3];
					etiquetas[4][i] = manifold_V.point_cloud[j][4];
					etiquetas[5][i] = manifold_V.point_cloud[j][5];

					i++;
				}
			}
		}
		for (; i < 100; i++) {
			etiquetas_SMM[i] = ""; // Rellenar el resto con Strings vacíos
			etiquetas[0][i] = -999; 
			etiquetas[1][i] = -999; 
			etiquetas[2][i] = -999; 
			etiquetas[3][i] = -999; 
			etiquetas[4][i] = -999; 
			etiquetas[5][i] = -999; 
		}
		for (int aux_id = 0; aux_id < 100; aux_id++) {
			// The -999 placeholders are projected as well, so empty slots keep -999 coordinates.
			x_etiquetas[aux_id] = etiquetas[ejes_proj[0]][aux_id]; 
			y_etiquetas[aux_id] = etiquetas[ejes_proj[1]][aux_id];
			z_etiquetas[aux_id] = etiquetas[ejes_proj[2]][aux_id];			
		}
	}

	/**
	 * Two-dimensional SMM of the Stewart-Gough platform.
	 */
	public void call_SMM2D() {
		// Obtención de geométricos
		double[][] cpcp = new double[12][3];
		for (int i = 0; i < 6; i++) {
			cpcp[i] = coordenadas_U[i];
			cpcp[i+6] = coordenadas_S[i];
		}

		// SMM-6D
		if ((manifold_V != null) && (manifold_V.kd_tree != null)) {
			manifold_U = manifold_V.copy();
		} else {
			manifold_U = null;
		}
		yU = yV; zU = zV; yV = y; zV = z; // V -> U // elementos antiguos desplazados, los nuevos vendrán en la llamada a SMM
		Delta_y = (yV-yU); Delta_z = (zV-zU);
		
		// Wall-clock time of the dense 2D SMM only, reported in seconds.
		long Tiempo_densos = System.nanoTime();
		double[][][] SMM_6D_calcs = SMM_Stewart.compute_2D_SMM_in_6D(x, y, z, alpha, cpcp, d_min, d_max, radios, espesor_plataformas, omit_collisions, metodo_colisiones, N_sample);
		Tiempo_densos = System.nanoTime()-Tiempo_densos;
		System.out.println("Segundos para SMM-6D densos: " + (Tiempo_densos/1e9));
		SMM_6D = SMM_6D_calcs[0];
		jacobianas_V = SMM_6D_calcs[1]; 
		beta_gamma = SMM_6D_calcs[2];

		SMM_3D_proj = manifold.project(ejes_proj, SMM_6D); // Proyección en un subconjunto de ejes
		
		if(SMM_6D[0][0]!=-999) {
			// Clustering conectado
			SMM_bounding_box = kd_trees.get_point_cloud_envelope(SMM_6D);
	
			mV = Arrays.copyOf(SMM_6D, SMM_6D.length);
			manifold_V = manifold.cluster_connected_components(mV, SMM_bounding_box, N_sample, jacobianas_V, clustering_factor, ranges);
			nV = manifold_V.number_of_components;
			System.out.println("Number of identified components: " + nV);
	
			labelsV = manifold_V.labels;
	
			kdtreeV = Nodo.copy_Node(manifold_V.kd_tree);
			
			etiquetas_SMM_actuales();
	
			// Matching conectado
			if(manifold_U!=null) { // No se puede hacer si en la P no hay ninguna componente
				Matrix Delta_uv = new Matrix(2,1); Delta_uv.set(0,0, Delta_y); Delta_uv.set(1,0, Delta_z);
				ArrayList id =  kd_trees.match_manifolds(manifold_U, manifold_V, Delta_uv, matching_factor);
				stratified_SMM.print_stratification_matching(id);
	
				boolean[] creada_o_destruida = kd_trees.component_is_created_or_destroyed(manifold_U.number_of_components, manifold_V.number_of_components, id);
	
				if (creada_o_destruida[0] || creada_o_destruida[1]) {
					System.out.println("EXISTE BARRERA INTERNA");
				}
			}
		}
		else {
			System.out.println("Number of identified components: " + 0);
		}
	}

  //-------- Functions --------
  public void call_SMM2D_proyectados() {
    // Rows 0-5 are the U points and rows 6-11 the S points. The rows are references to the same
    // arrays, not copies.
    double[][] coordenadas = new double[12][3];
    for (int ii=0; ii<6; ii++) {
      coordenadas[ii] = coordenadas_U[ii];
      coordenadas[ii + 6] = coordenadas_S[ii];
    }
    long tiniSMM = System.nanoTime();
    double[][][] results = SMM_Stewart_projected.compute_2D_SMM_betagamma(x,y,z,alpha,
    coordenadas,d_min,d_max,radios,espesor_plataformas,omit_collisions,metodo_colisiones,
    N_sample);
    long tSMM = System.nanoTime() - tiniSMM;
    // nanoTime gives nanoseconds, so dividing by 1e9 prints seconds.
    System.out.println("Segundos para SMM-2D proyectados: "+tSMM/1e9);
    SMM_2D_betagamma = results[0];
    // This assumes results[1] has at least one row.
    imagen2D = new int[results[1].length][results[1][0].length];
    for (int ii=0; ii<results[1].length; ii++)
      for (int jj=0; jj<results[1][0].length; jj++)
        imagen2D[ii][jj] = (int)results[1][ii][jj];
    long tini = System.nanoTime();
    cluster2DimageTests();
    long t = System.nanoTime() - tini;
    System.out.println("Segundos para clusterizar imagen2D: "+t/1e9);
    // A first entry of -999.0 skips the envelope, and SMMprojectedBoundBox keeps its earlier
    // value.
    if (SMM_2D_betagamma[0][0] != -999.0) {
      SMMprojectedBoundBox = kd_trees.get_point_cloud_envelope(SMM_2D_betagamma);
    }
  }
  public void cluster2DimageTests() {
    // convert wrappable2D to array
    String[] wrapableidentifier = wrappable2D.split(",");
    // isWrappable2D must already be allocated with at least two entries, and wrappable2D must hold
    // at least two comma-separated integers, or this throws.
    for (int ii=0; ii<2; ii++)
      isWrappable2D[ii] = Integer.parseInt(wrapableidentifier[ii]);
    // compute search mask side
    tamanyo_mascara_2D = 2*radio_entero + 1;
    // compute/declare matrix size for labeled image
    int nRow = imagen2D.length;
    // This assumes the image has at least one row.
    int nColumn = imagen2D[0].length;
    // create labeled image matrix
    clusterizado = new int[nRow][nColumn];
    // Initialize the labeled image matrix (all -1: pixel not checked)
    for (int ii=0; ii<nRow; ii++)
      for (int jj=0; jj<nColumn; jj++)
        clusterizado[ii][jj] = -1;
    // Labels run from 0 to unlabelledCase-1 in row-major order of each component's first pixel.
    // Background pixels stay -1.
    int unlabelledCase = 0; // Primer cluster identificado será etiquetado como "0"
    // Cluster cases sequentially
    for (int rowCluster=0; rowCluster<nRow; rowCluster++) {
      for (int columnCluster=0; columnCluster<nColumn; columnCluster++) {
        // Only pixels exactly equal to 1 start a component; anything else is background.
        if (imagen2D[rowCluster][columnCluster] == 1 && clusterizado[rowCluster][columnCluster] == -1) {
          etiquetar_cercanos(imagen2D, clusterizado, unlabelledCase,
          rowCluster, columnCluster);
          unlabelledCase++; // proximo caso será etiquetado con otro número
        }
      }
    }
    // Render how many components were identified
    System.out.println("Numero de componentes identificadas: "+unlabelledCase);
  }
  //Estableces el pixel (this.row,this.column) y, con una pila, analizas sus vecinos
  //expandiendo la componente
  void etiquetar_cercanos(
  int[][] img, int[][] etiquetado, int etiqueta,
  int row, int column
  ) {
    int nRow = img.length; // Amount of rows in image
    int nColumn = img[0].length; // Amount of columns in image
    //Etiqueta al pixel concurrente suponiendo la componente identificada
    //(this.row,this.column) pertenece al mismo cluster
    //(supuesto: ancho de pixel suficiente como para sample el clusterizado apriori discreto)
    // The pixels still to expand wait on a stack, so the call depth does not grow with the
    // size of the component.
    ArrayDeque<int[]> pendientes = new ArrayDeque<int[]>();
    pendientes.push(new int[] {row, column});
    while (!pendientes.isEmpty()) {
      int[] pixel = pendientes.pop();
      row = pixel[0];
      column = pixel[1];
      //neighboring pixels (0 columnOffset i.e. ignore center pixel)
      int[][] nearbyPixels = new int[tamanyo_mascara_2D * tamanyo_mascara_2D-1][2];
      int nearbyIdx = 0;
      for (int kk=-radio_entero; kk<=radio_entero; kk++) {
        for (int ll=-radio_entero; ll<=radio_entero; ll++) {
          if (kk==0 && ll==0)  // SALTA PIXEL DEL CENTRO DE LA MÁSCARA!!!
            continue;
          nearbyPixels[nearbyIdx][0] = row+kk;
          // Only the value 1 turns on periodic wrapping; any other integer leaves that axis open. A
          // single shift of nRow is enough while radio_entero < nRow. Larger offsets stay outside
          // and are skipped below.
          if (isWrappable2D[0] == 1) {
            if (nearbyPixels[nearbyIdx][0] >= nRow)
              nearbyPixels[nearbyIdx][0] -= nRow;
            else if (nearbyPixels[nearbyIdx][0] < 0)
              nearbyPixels[nearbyIdx][0] += nRow;
          }
          nearbyPixels[nearbyIdx][1] = column+ll;
          if (isWrappable2D[1] == 1) {
            if (nearbyPixels[nearbyIdx][1] >= nColumn)
              nearbyPixels[nearbyIdx][1] -= nColumn;
            else if (nearbyPixels[nearbyIdx][1] < 0)
              nearbyPixels[nearbyIdx][1] += nColumn;
          }
          nearbyIdx++;
        }
      }
      // This labels the seed; a neighbour is labelled when it is put on the stack, so each pixel is
      // put there at most once.
      etiquetado[row][column] = etiqueta;
      // When the mask is wider than the image under wrapping, the same pixel can appear more than
      // once. The -1 check makes repeats harmless.
      for (int ii=0; ii<nearbyPixels.length; ii++) {
        int rowCheck = nearbyPixels[ii][0];
        int columnCheck = nearbyPixels[ii][1];
        // Si está fuera del rango de rows o columnas, salta
        if (rowCheck<0 || rowCheck>=nRow || columnCheck<0 || columnCheck>=nColumn)
          continue;
        if (img[rowCheck][columnCheck] == 1 && etiquetado[rowCheck][columnCheck] == -1) {
          etiquetado[rowCheck][columnCheck] = etiqueta;
          pendientes.push(new int[] {rowCheck, columnCheck});
        }
      }
    }
  }

  public void sMM3D() {
    color_desired_3Dcomponent = -999;
    _model._method_for_current_component_ID_action();
    // The previous image, labels and point set are copied here, before the recomputation below
    // replaces imagen3D, clusterizado_3D and SMM_3D_alphabetagamma. Copying any later would
    // compare the new result with itself.
    if (matchea3D) {
      color_desired_3Dcomponent_previous = -999;
      _model._method_for_previous_component_ID_action();
      int num_cluster_x_dim = imagen3D.length;
      int num_cluster_y_dim = imagen3D[0].length;
      int num_cluster_z_dim = imagen3D[0][0].length;
      imagen3D_previa = (new int[num_cluster_x_dim][num_cluster_y_dim][num_cluster_z_dim]);
      clusterizado_3D_previo = (new int[num_cluster_x_dim][num_cluster_y_dim][num_cluster_z_dim]);
      // num_clusters_3D_previo and num_clusters_3D are one-slot arrays used as out-parameters and
      // must already be allocated.
      num_clusters_3D_previo[0] = num_clusters_3D[0];
      for (int ii=0; ii<num_cluster_x_dim; ii++)
        for (int jj=0; jj<num_cluster_y_dim; jj++)
          for (int kk=0; kk<num_cluster_z_dim; kk++) {
            imagen3D_previa[ii][jj][kk] = imagen3D[ii][jj][kk];
            clusterizado_3D_previo[ii][jj][kk] = clusterizado_3D[ii][jj][kk];
          }
      SMM_3D_alphabetagamma_previous = new double[SMM_3D_alphabetagamma.length][3];
      for (int jj=0; jj<SMM_3D_alphabetagamma.length; jj++)
        SMM_3D_alphabetagamma_previous[jj] = Arrays.copyOf(SMM_3D_alphabetagamma[jj],3);
    }
    double[][] coordenadas = new double[12][3];
    for (int ii=0; ii<6; ii++) {
      coordenadas[ii] = coordenadas_U[ii];
      coordenadas[ii + 6] = coordenadas_S[ii];
    }
    long tiniSMM = System.nanoTime();
    double[][][][] results3D = SMM_Stewart_projected.compute_3D_SMM_alphabetagamma(x,y,z,
    coordenadas,d_min,d_max,radios,espesor_plataformas,omit_collisions,metodo_colisiones,
    N_sample);
    long tSMM3D = System.nanoTime() - tiniSMM;
    System.out.println("Segundos para obtener SMM-3D proyectados: "+tSMM3D/1e9);
    SMM_3D_alphabetagamma = results3D[0][0];
    int dim_x = results3D[1].length;
    int dim_y = results3D[1][0].length;
    int dim_z = results3D[1][0][0].length;
    imagen3D = new int[dim_x][dim_y][dim_z];
    for (int ii=0; ii<dim_x; ii++) {
      for (int jj=0; jj<dim_y; jj++) {
        for (int kk=0; kk<dim_z; kk++) {
          imagen3D[ii][jj][kk] = (int)results3D[1][ii][jj][kk];
        }
      }
    }
    // Clusteriza la imagen
    long tiniClusterizado = System.nanoTime();
    clusterizado_3D = cluster3DimageTests(wrappable3D,radio_entero_3D,imagen3D,
    num_clusters_3D);
    long tClusterizado = System.nanoTime() - tiniClusterizado;
    System.out.println("Segundos para clusterizar imagen3D: "+tClusterizado/1e9);
    // When matching is off, this keeps a placeholder of one column per current component.
    matching3D = new int[num_clusters_3D[0]][1];
    if (matchea3D) {
      matching3D = match3Dimages(clusterizado_3D_previo,clusterizado_3D,num_clusters_3D_previo[0],num_clusters_3D[0],radio_matching_3D,wrappable3D);
      matrix.print(matching3D);
      // The transpose has rows for current labels and columns for previous labels.
      matching3D_transpuesta = new int[num_clusters_3D[0]][num_clusters_3D_previo[0]];
      for (int ii=0; ii<num_clusters_3D_previo[0]; ii++)
        for (int jj=0; jj<num_clusters_3D[0]; jj++)
          matching3D_transpuesta[jj][ii] = matching3D[ii][jj];
    }
  }
  /**
   * The wrappable3D and radio_entero_3D parameters shadow the fields of the same name, and only
   * the parameters are used. numero_de_comp_3D must have at least one slot to carry the count
   * back.
   */
  public int[][][] cluster3DimageTests(String wrappable3D, int radio_entero_3D, int[][][] img, int[] numero_de_comp_3D) {
    // convert wrappable3D to array
    String[] wrapableidentifier = wrappable3D.split(",");
    int[] isWrappable3D = new int[3];
    for (int ii=0; ii<3; ii++)
      isWrappable3D[ii] = Integer.parseInt(wrapableidentifier[ii]);
    // compute matrix size for labelled image
    int nX = img.length;
    // This assumes at least one entry along the first and second index.
    int nY = img[0].length;
    int nZ = img[0][0].length;
    // create labeled image matrix
    int[][][] etiquetado = new int[nX][nY][nZ];
    // Initialize the labeled image matrix (all -1: pixel not checked)
    for (int ii=0; ii<nX; ii++)
      for (int jj=0; jj<nY; jj++)
        for (int kk=0; kk<nZ; kk++)
          etiquetado[ii][jj][kk] = -1;
    int num_etiqueta = 0; // Primer cluster identificado será etiquetado como "0"
    // Cluster cases sequentially
    for (int x_1=0; x_1<nX; x_1++) {
      for (int y_1=0; y_1<nY; y_1++) {
        for (int z_1=0; z_1<nZ; z_1++) {
          // Components are numbered 0 upward in first, second, third index scan order.
          if (img[x_1][y_1][z_1] == 1 && etiquetado[x_1][y_1][z_1] == -1) {
            etiquetar_cercanos_3D(img,etiquetado,num_etiqueta,x_1,y_1,z_1,radio_entero_3D,isWrappable3D);
            num_etiqueta++; // proximo caso será etiquetado con otro número
          }
        }
      }
    }
    // Render how many components were identified
    System.out.println("Numero de componentes 3D identificadas: "+num_etiqueta);
    // The count is returned through the array because the return value is the labelled image.
    numero_de_comp_3D[0] = num_etiqueta;
    return etiquetado;
  }
  // Tiene que establecer el pixel (this.x_1,this.y_1,this.z_1) y, con una pila,
  // analizar sus vecinos expandiendo la componente
  void etiquetar_cercanos_3D(int[][][] img, int[][][] etiquetado, int etiqueta,
  int x_1, int y_1, int z_1,
  int radio_3D, int[] PBCs_3D) {
    int tamanyo_mascara_3D = 2*radio_3D+1;
    // Etiqueta al pixel concurrente suponiendo la componente identificada
    // (this.x_1,this.y_1,this.z_1) pertenece al mismo cluster
    // (supuesto: ancho de pixel suficiente como para sample el clusterizado apriori discreto)
    // Total de vecinos = tamaño de la máscara al cubo - 1 (ignore center pixel)
    int mnX = img.length; // Size along the first index
    int mnY = img[0].length; // Size along the second index
    int mnZ = img[0][0].length; // Number of z layers
    // The voxels still to expand wait on a stack, so the call depth does not grow with the
    // size of the component.
    ArrayDeque<int[]> pendientes = new ArrayDeque<int[]>();
    pendientes.push(new int[] {x_1, y_1, z_1});
    while (!pendientes.isEmpty()) {
      int[] voxel = pendientes.pop();
      x_1 = voxel[0];
      y_1 = voxel[1];
      z_1 = voxel[2];
      // With radio_3D = 3 this holds 7*7*7 - 1 = 342 offsets around the center.
      int[][] pixeles_cercanos = new int[tamanyo_mascara_3D*tamanyo_mascara_3D*tamanyo_mascara_3D-1][3];
      int idx_pixel_vecino = 0;
      for (int cc=-radio_3D; cc<=radio_3D; cc++) {
        for (int kk=-radio_3D; kk<=radio_3D; kk++) {
          for (int ll=-radio_3D; ll<=radio_3D; ll++) {
            if (cc==0 && kk==0 && ll==0) // SALTA PIXEL DEL CENTRO DE LA MÁSCARA!!!
              continue;
            pixeles_cercanos[idx_pixel_vecino][0] = x_1+cc;
            if (PBCs_3D[0] == 1) {
              if (pixeles_cercanos[idx_pixel_vecino][0] >= mnX)
                pixeles_cercanos[idx_pixel_vecino][0] -= mnX;
              else if (pixeles_cercanos[idx_pixel_vecino][0] < 0)
                pixeles_cercanos[idx_pixel_vecino][0] += mnX;
            }
            pixeles_cercanos[idx_pixel_vecino][1] = y_1+kk;
            if (PBCs_3D[1] == 1) {
              if (pixeles_cercanos[idx_pixel_vecino][1] >= mnY)
                pixeles_cercanos[idx_pixel_vecino][1] -= mnY;
              else if (pixeles_cercanos[idx_pixel_vecino][1] < 0)
                pixeles_cercanos[idx_pixel_vecino][1] += mnY;
            }
            pixeles_cercanos[idx_pixel_vecino][2] = z_1+ll;
            if (PBCs_3D[2] == 1) {
              if (pixeles_cercanos[idx_pixel_vecino][2] >= mnZ)
                pixeles_cercanos[idx_pixel_vecino][2] -= mnZ;
              else if (pixeles_cercanos[idx_pixel_vecino][2] < 0)
                pixeles_cercanos[idx_pixel_vecino][2] += mnZ;
            }
            idx_pixel_vecino++;
          }
        }
      }
      // This marks the seed; a neighbour is marked when it is put on the stack, so each voxel is put
      // there at most once.
      etiquetado[x_1][y_1][z_1] = etiqueta;
      for (int ii=0; ii<pixeles_cercanos.length; ii++) {
        int xx = pixeles_cercanos[ii][0];
        int yy = pixeles_cercanos[ii][1];
        int zz = pixeles_cercanos[ii][2];
        // Si está fuera de las dimensiones, salta
        if (xx<0 || xx>=mnX || yy<0 || yy>=mnY || zz<0 || zz>=mnZ)
          continue;
        if (img[xx][yy][zz] == 1 && etiquetado[xx][yy][zz] == -1) {
          etiquetado[xx][yy][zz] = etiqueta;
          pendientes.push(new int[] {xx, yy, zz});
        }
      }
    }
  }
  public int[][] match3Dimages(
  int[][][] imagen_previa_3D, int[][][] imagen_actual_3D,
  int num_componentes_previo, int num_componentes, int radio_3D, String PBCs) {
    // convert wrappable3D to array
    String[] wrapableidentifier = PBCs.split(",");
    int[] isWrappable3D = new int[3];
    for (int ii=0; ii<3; ii++)
      isWrappable3D[ii] = Integer.parseInt(wrapableidentifier[ii]);
    // Initialize the matching matrix: rows = etiquetas previas;
    // columns = etiquetas actuales
    // Defaul value when matching, 1
    int[][] matching = new int[num_componentes_previo][num_componentes];
    // Cuando encuentra un pixel identificado previamente, recorre los vecinos en la actual
    // y los va identificando
    // -----------------------------------------
    // Computa matches previa versus actual
    // -----------------------------------------
    // matching[actual label previo][actual label actual] = 1 -> actual label previo y actual label actual son la misma componente
    int mnX = imagen_previa_3D.length; // Size along the first index
    int mnY = imagen_previa_3D[0].length; // Size along the second index
    // All three sizes come from the previous labelled image, so the current one must be at least
    // as large in every index.
    int mnZ = imagen_previa_3D[0][0].length;
    for (int ii=0; ii<mnX; ii++) {
      for (int jj=0; jj<mnY; jj++) {
        for (int kk=0; kk<mnZ; kk++) {
          // Labelled images hold -1 for background and labels from 0 upward elsewhere. A previous
          // label is matched to every current label found within radio_3D of any of its voxels,
          // including the same position, so one label can match several.
          if (imagen_previa_3D[ii][jj][kk] != -1) {
            int[][] pixeles_cercanos = get3Dneighbors(isWrappable3D, ii, jj, kk,
            radio_3D, mnX, mnY, mnZ);
            for (int uu=0; uu<pixeles_cercanos.length; uu++) {
              int xx = pixeles_cercanos[uu][0];
              int yy = pixeles_cercanos[uu][1];
              int zz = pixeles_cercanos[uu][2];
              if (imagen_actual_3D[xx][yy][zz] != -1) {
                // Both indices must be below num_componentes_previo and num_componentes. The cell is
                // only ever set to 1, so repeated hits change nothing and unmatched pairs stay 0.
                matching[imagen_previa_3D[ii][jj][kk]][imagen_actual_3D[xx][yy][zz]] = 1;
              }
            }
          }
        }
      }
    }
    return matching;
  }

  // Returns the in-range neighbours (center included) within the given radius
  int[][] get3Dneighbors(int[] isWrappable, int x, int y, int z, int radio,
  int mnX, int mnY, int mnZ) {
    int tamanyo_mascara_3D = 2*radio+1;
    int[][] pixeles_cercanos = new int[tamanyo_mascara_3D *
    tamanyo_mascara_3D * tamanyo_mascara_3D][3];
    int indice_pixel = 0;
    for (int ii=-radio; ii<=radio; ii++) {
      for (int jj=-radio; jj<=radio; jj++) {
        for (int kk=-radio; kk<=radio; kk++) {
          pixeles_cercanos[indice_pixel][0] = x+ii;
          if (isWrappable[0] == 1) {
            if (pixeles_cercanos[indice_pixel][0] >= mnX)
              pixeles_cercanos[indice_pixel][0] -= mnX;
            else if (pixeles_cercanos[indice_pixel][0] < 0)
              pixeles_cercanos[indice_pixel][0] += mnX;
          }
          pixeles_cercanos[indice_pixel][1] = y+jj;
          if (isWrappable[1] == 1) {
            if (pixeles_cercanos[indice_pixel][1] >= mnY)
              pixeles_cercanos[indice_pixel][1] -= mnY;
            else if (pixeles_cercanos[indice_pixel][1] < 0)
              pixeles_cercanos[indice_pixel][1] += mnY;
          }
          pixeles_cercanos[indice_pixel][2] = z+kk;
          if (isWrappable[2] == 1) {
            if (pixeles_cercanos[indice_pixel][2] >= mnZ)
              pixeles_cercanos[indice_pixel][2] -= mnZ;
            else if (pixeles_cercanos[indice_pixel][2] < 0)
              pixeles_cercanos[indice_pixel][2] += mnZ;
          }
          // Wrapping subtracts or adds only one period, so an offset that still falls outside
          // after one shift, for example with a radius larger than the size, is dropped here
          // rather than wrapped again.
          if (pixeles_cercanos[indice_pixel][0] < 0 ||
          pixeles_cercanos[indice_pixel][0] >= mnX ||
          pixeles_cercanos[indice_pixel][1] < 0 ||
          pixeles_cercanos[indice_pixel][1] >= mnY ||
          pixeles_cercanos[indice_pixel][2] < 0 ||
          pixeles_cercanos[indice_pixel][2] >= mnZ) {
            continue;
          }
          indice_pixel++;
        }
      }
    }
    // Out-of-range candidates do not advance indice_pixel and are overwritten by the next one, so
    // the copy keeps only valid cells. For radio 3 that is at most 7*7*7 = 343 cells, the center
    // included.
    return Arrays.copyOfRange(pixeles_cercanos, 0, indice_pixel);
  }

  public void update_draggable_sphericals() {
    Matrix T_world_platform = new Matrix(kinematics_Stewart.build_pose_matrix(x, y, z, alpha, beta, gamma));
    // Transform each platform spherical joint from platform frame to world frame
    // B1
    Matrix B1_platform = new Matrix(4, 1);
    // The homogeneous coordinate 1 makes the 4x4 pose apply its translation as well as its
    // rotation. Rows 0-2 of the product are the world coordinates. coordenadas_S needs six rows of
    // at least three values.
    B1_platform.set(3, 0, 1.0);
    B1_platform.set(0, 0, coordenadas_S[0][0]);
    B1_platform.set(1, 0, coordenadas_S[0][1]);
    B1_platform.set(2, 0, coordenadas_S[0][2]);
    Matrix B1_world = T_world_platform.times(B1_platform);
    B1xdrag = B1_world.get(0, 0);
    B1ydrag = B1_world.get(1, 0);
    B1zdrag = B1_world.get(2, 0);
    // B2
    Matrix B2_platform = new Matrix(4, 1);
    B2_platform.set(3, 0, 1.0);
    B2_platform.set(0, 0, coordenadas_S[1][0]);
    B2_platform.set(1, 0, coordenadas_S[1][1]);
    B2_platform.set(2, 0, coordenadas_S[1][2]);
    Matrix B2_world = T_world_platform.times(B2_platform);
    B2xdrag = B2_world.get(0, 0);
    B2ydrag = B2_world.get(1, 0);
    B2zdrag = B2_world.get(2, 0);
    // B3
    Matrix B3_platform = new Matrix(4, 1);
    B3_platform.set(3, 0, 1.0);
    B3_platform.set(0, 0, coordenadas_S[2][0]);
    B3_platform.set(1, 0, coordenadas_S[2][1]);
    B3_platform.set(2, 0, coordenadas_S[2][2]);
    Matrix B3_world = T_world_platform.times(B3_platform);
    B3xdrag = B3_world.get(0, 0);
    B3ydrag = B3_world.get(1, 0);
    B3zdrag = B3_world.get(2, 0);
    // B4
    Matrix B4_platform = new Matrix(4, 1);
    B4_platform.set(3, 0, 1.0);
    B4_platform.set(0, 0, coordenadas_S[3][0]);
    B4_platform.set(1, 0, coordenadas_S[3][1]);
    B4_platform.set(2, 0, coordenadas_S[3][2]);
    Matrix B4_world = T_world_platform.times(B4_platform);
    B4xdrag = B4_world.get(0, 0);
    B4ydrag = B4_world.get(1, 0);
    B4zdrag = B4_world.get(2, 0);
    // B5
    Matrix B5_platform = new Matrix(4, 1);
    B5_platform.set(3, 0, 1.0);
    B5_platform.set(0, 0, coordenadas_S[4][0]);
    B5_platform.set(1, 0, coordenadas_S[4][1]);
    B5_platform.set(2, 0, coordenadas_S[4][2]);
    Matrix B5_world = T_world_platform.times(B5_platform);
    B5xdrag = B5_world.get(0, 0);
    B5ydrag = B5_world.get(1, 0);
    B5zdrag = B5_world.get(2, 0);
    // B6
    Matrix B6_platform = new Matrix(4, 1);
    B6_platform.set(3, 0, 1.0);
    B6_platform.set(0, 0, coordenadas_S[5][0]);
    B6_platform.set(1, 0, coordenadas_S[5][1]);
    B6_platform.set(2, 0, coordenadas_S[5][2]);
    Matrix B6_world = T_world_platform.times(B6_platform);
    B6xdrag = B6_world.get(0, 0);
    B6ydrag = B6_world.get(1, 0);
    B6zdrag = B6_world.get(2, 0);
  }

	// Resolver FK completa
	public void solve_fk() {
		
		long fktiempototal_begin = System.nanoTime();
		
		// Only the wait cursor is set in the background; all FK work below runs on the calling
		// thread.
		class Worker_FK extends SwingWorker<Double,Void> {
		@Override
		protected Double doInBackground() throws Exception {
			try {
				_view.main_window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				_view.rho1rho2_plane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));					
			} catch (Exception ex) {
				System.out.println("Cannot change mouse icon.");
			}			
			return 0.0;
			}
		}
		Worker_FK worker = new Worker_FK();
		worker.execute();			

		// d_escalar must be allocated with at least six entries before this call.
		d_escalar[0]=d1;
		d_escalar[1]=d2;
		d_escalar[2]=d3;
		d_escalar[3]=d4;
		d_escalar[4]=d5;
		d_escalar[5]=d6;
		if (debug_mode)System.out.println("Input lengths: "+Arrays.toString(d_escalar));

		// Concatenación de los vectores U y S en una única variable.
		double[][] U_S = new double[12][3];
		// Rows 0-5 are the U points and rows 6-11 the S points; the rows are shared, not copied.
		for (int i = 0; i < 6; i++) {
			U_S[i]=coordenadas_U[i];
			U_S[i+6]=coordenadas_S[i];
		}
		
		long fktiempo_begin = System.nanoTime();
		
		// Resolución de FK
		double[][][] superficie_y_vecinos = kinematics_Stewart.fk(U_S,d_escalar,N_fk);

		// Extracción de la superficie principal
		surface_alphabetagamma=superficie_y_vecinos[0];

		// Variables relativas a la 5ª y 6ª ecuación de FK
		f5=superficie_y_vecinos[1][0];
		f6=superficie_y_vecinos[1][1];

		// Superficie posición/orientación del efector final
		surface_posori=superficie_y_vecinos[2];

		long fktiempo_end = System.nanoTime();
		if (debug_mode)System.out.println("Tiempo en sacar superficie FK: "+(fktiempo_end-fktiempo_begin)/1E9);

		long kdtreetiempo_begin = System.nanoTime();
		
		// Genero el kdtree correspondiente a mi superficie principal (la de alpha, beta, gamma)
		ArrayList solucion_proyectada = new ArrayList();
		
		// Envolvente de la nube de puntos
		double[][] envelope;
		envelope = kd_trees.get_point_cloud_envelope(surface_alphabetagamma);

		// Construir (recursivamente) el kdtree (me va a venir bien para los vecinos cercanos, a la hora de pedir las soluciones para alpha, beta y gamma)
		arbol = kd_trees._compute_kdtree(surface_alphabetagamma,solucion_proyectada, kd_trees.collapse_envelope(envelope));

		long kdtreetiempo_end = System.nanoTime();
		if (debug_mode)System.out.println("Tiempo en generar kdtree de superficie FK: "+(kdtreetiempo_end-kdtreetiempo_begin)/1E9);

		ArrayList solucion_proyectada_posori = new ArrayList();
		double[][] envelope_posori;
		envelope_posori = kd_trees.get_point_cloud_envelope(surface_posori);
		arbol_posori = kd_trees._compute_kdtree(surface_posori,solucion_proyectada_posori, kd_trees.collapse_envelope(envelope_posori));

		// Calculo las soluciones de FK
		search_fk_solutions();
		
		// Actualizo las coordenadas de las interfaces esfericas de FK
		update_draggable_sphericals();
    
		if (debug_mode)System.out.println("Restablezco cursor.");
		// The worker has set the wait cursor before both are reset.
		try { worker.get(); } catch (Exception ex) { }
		_view.main_window.setCursor(Cursor.getDefaultCursor());
		_view.rho1rho2_plane.setCursor(Cursor.getDefaultCursor());

		long fktiempototal_end = System.nanoTime();
		if (debug_mode)System.out.println("Tiempo en resolver FK completa: "+(fktiempototal_end-fktiempototal_begin)/1E9);
	}

	// Busca las soluciones de FK como cambios de signo de f5 y f6 sobre la superficie
	public void search_fk_solutions() {

		// Número de soluciones
		N_sols_fk=0;
		
		double sec = 1e-13;

		// Tamaño de celda de la malla de FK en alpha, beta y gamma
		radio_caja_alpha = 2*Math.PI/(N_fk-1);
		radio_caja_beta  = 2*Math.PI/(N_fk-1);
		radio_caja_gamma = 2*Math.PI/(N_fk-1);

		double[] punto_testeo = {radio_caja_alpha*bolzano_factor,radio_caja_beta*bolzano_factor,radio_caja_gamma*bolzano_factor};
		
		int solucion_contador = 0;
		// Holds up to ten recorded crossings per surface point; the arrays are trimmed to
		// solucion_contador afterwards.
		soluciones_sin_refinar= new double[10*surface_alphabetagamma.length][3];
		xyz_sin_refinar=new double[10*surface_alphabetagamma.length][3];
		f6_soluciones_sin_refinar = new double[10*surface_alphabetagamma.length];
		for (int i=0;i<surface_alphabetagamma.length;i++)	{

			double alpha_i = surface_alphabetagamma[i][0];
			double beta_i  = surface_alphabetagamma[i][1];
			double gamma_i = surface_alphabetagamma[i][2];
			
			double EF_x_i  = surface_posori[i][0];
			double EF_y_i  = surface_posori[i][1];
			double EF_z_i  = surface_posori[i][2];
			
			double f5_i=f5[i];
			double f6_i=f6[i];
			
			ArrayList range_searcher = kd_trees.range_search(arbol, new double[]{alpha_i, beta_i, gamma_i}, punto_testeo);
			if (range_searcher.size()> 0) {
				for (int j=0;j<range_searcher.size();j++) {
					int probador_j = (int) range_searcher.get(j);
					double f5_j    = f5[probador_j];
					double f6_j    = f6[probador_j];
					double alpha_j = surface_alphabetagamma[probador_j][0];
					double beta_j  = surface_alphabetagamma[probador_j][1];
					double gamma_j = surface_alphabetagamma[probador_j][2];
					double EF_x_j  = surface_posori[probador_j][0];
					double EF_y_j  = surface_posori[probador_j][1];
					double EF_z_j  = surface_posori[probador_j][2];
					
					// Condición de Bolzano: f5 cambia de signo entre los dos puntos
					if ( f5_i*f5_j<0) {
						// Zero of the straight line through (alpha_i, f5_i) and (alpha_j, f5_j);
						// the same weights are applied to every coordinate. Example: f5_i = 2,
						// f5_j = -1, alpha_i = 0, alpha_j = 0.3 gives (2*0.3 + 1*0)/3 = 0.2. The
						// formula is symmetric in i and j, so each crossing is recorded twice,
						// once from each end.
						soluciones_sin_refinar[solucion_contador][0] = (f5_i*alpha_j-f5_j*alpha_i)/(f5_i-f5_j);
						soluciones_sin_refinar[solucion_contador][1] = (f5_i*beta_j -f5_j*beta_i )/(f5_i-f5_j);
						soluciones_sin_refinar[solucion_contador][2] = (f5_i*gamma_j-f5_j*gamma_i)/(f5_i-f5_j);
						xyz_sin_refinar[solucion_contador][0] = (f5_i*EF_x_j-f5_j*EF_x_i)/(f5_i-f5_j);						
						xyz_sin_refinar[solucion_contador][1] = (f5_i*EF_y_j-f5_j*EF_y_i)/(f5_i-f5_j);
						xyz_sin_refinar[solucion_contador][2] = (f5_i*EF_z_j-f5_j*EF_z_i)/(f5_i-f5_j);

						// Interpolo f6 a lo largo de la coordenada cuya diferencia supera la tolerancia
						if (Math.abs(alpha_i-alpha_j)>sec) {
							// Linear interpolation of f6 at the new alpha along the alpha axis.
							// The tolerance sec keeps the division away from a zero coordinate
							// difference; f5_i*f5_j < 0 excludes j == i, so some coordinate
							// differs.
							f6_soluciones_sin_refinar[solucion_contador]=(soluciones_sin_refinar[solucion_contador][0]*(f6_i-f6_j)-f6_i*alpha_j+f6_j*alpha_i)/(alpha_i-alpha_j); 
						} else if  (Math.abs(beta_i-beta_j)>sec) {
							f6_soluciones_sin_refinar[solucion_contador]=(soluciones_sin_refinar[solucion_contador][1]*(f6_i-f6_j)-f6_i*beta_j+f6_j*beta_i)/(beta_i-beta_j);
						} else {
							f6_soluciones_sin_refinar[solucion_contador]=(soluciones_sin_refinar[solucion_contador][2]*(f6_i-f6_j)-f6_i*gamma_j+f6_j*gamma_i)/(gamma_i-gamma_j);
						}
						solucion_contador++;
					}
				}
			}
		}

		if (solucion_contador>0) {
			soluciones_sin_refinar = Arrays.copyOfRange(soluciones_sin_refinar, 0, solucion_contador);
			xyz_sin_refinar = Arrays.copyOfRange(xyz_sin_refinar, 0, solucion_contador);
			f6_soluciones_sin_refinar = Arrays.copyOfRange(f6_soluciones_sin_refinar, 0, solucion_contador);
		} else {
			// A one-row placeholder when there are no crossings, so the envelope and kd-tree below
			// always get a non-empty cloud. The loop below runs to solucion_contador, so this row
			// is never searched.
			soluciones_sin_refinar = new double[][]{{-999, -999, -999}};
			xyz_sin_refinar        = new double[][]{{-999, -999, -999}};
			f6_soluciones_sin_refinar = new double[]{-999};
		}

		// Genero el kdtree correspondiente a mis soluciones sin refinar (alpha, beta, gamma) para realizar una segunda búsqueda por rango
		ArrayList solucion_proyectada_f5nulo = new ArrayList();
		double[][] envelope_f5nulo = kd_trees.get_point_cloud_envelope(soluciones_sin_refinar);
		// Construir (recursivamente) el kdtree
		arbol_f5nulo = kd_trees._compute_kdtree(soluciones_sin_refinar,solucion_proyectada_f5nulo,kd_trees.collapse_envelope(envelope_f5nulo));

		int n=0;
		soluciones_refinadas=new double[10*soluciones_sin_refinar.length][3];
		xyz_refinadas = new double[10*soluciones_sin_refinar.length][3];
		double v1x, v1y, v1z, s1x, s1y, s1z;
		// Second pass over the f5 crossings only: a sign change of f6 between two nearby ones
		// marks a point where both equations vanish.
		for (int i=0;i<solucion_contador;i++)	{
			s1x  = soluciones_sin_refinar[i][0];
			s1y  = soluciones_sin_refinar[i][1];
			s1z  = soluciones_sin_refinar[i][2];
			
			v1x  = xyz_sin_refinar[i][0];
			v1y  = xyz_sin_refinar[i][1];
			v1z  = xyz_sin_refinar[i][2];
			
			double f6_i=f6_soluciones_sin_refinar[i];

			ArrayList range_searcher = kd_trees.range_search(arbol_f5nulo,new double[]{s1x,s1y,s1z},punto_testeo);
			if (range_searcher.size()>0) {
				for (int j=0;j<range_searcher.size();j++) {
					int probador_j = (int)range_searcher.get(j);
					double f6_j    = f6_soluciones_sin_refinar[probador_j];
												
					// Condición de Bolzano: f6 cambia de signo entre las dos soluciones sin refinar
					if ( f6_i*f6_j<0) {
						double cand_s1x = (f6_i*soluciones_sin_refinar[probador_j][0]-f6_j*s1x)/(f6_i-f6_j);
						double cand_s1y = (f6_i*soluciones_sin_refinar[probador_j][1]-f6_j*s1y)/(f6_i-f6_j);
						double cand_s1z = (f6_i*soluciones_sin_refinar[probador_j][2]-f6_j*s1z)/(f6_i-f6_j);
						
						double cond_repeticion = 0.01;
						// Comprobación de repetidas
						boolean repeticion = false;
						for (int k=0;k<n;k++) {
							// Two candidates count as the same when the sum of absolute angle
							// differences is under 0.01 rad. The scan over all earlier entries
							// makes this quadratic in n.
							if (Math.abs(cand_s1x-soluciones_refinadas[k][0])+Math.abs(cand_s1y-soluciones_refinadas[k][1])+Math.abs(cand_s1z-soluciones_refinadas[k][2])<cond_repeticion) {
								repeticion=true;
								break;
							}
						}
						if (!repeticion) {
							soluciones_refinadas[n][0]=cand_s1x;
							soluciones_refinadas[n][1]=cand_s1y;
							soluciones_refinadas[n][2]=cand_s1z;
							
							xyz_refinadas[n][0] = (f6_i*xyz_sin_refinar[probador_j][0]-f6_j*v1x)/(f6_i-f6_j);
							xyz_refinadas[n][1] = (f6_i*xyz_sin_refinar[probador_j][1]-f6_j*v1y)/(f6_i-f6_j);
							xyz_refinadas[n][2] = (f6_i*xyz_sin_refinar[probador_j][2]-f6_j*v1z)/(f6_i-f6_j);
							n++;
						}
					}
				}
			}
		}
		
		if (debug_mode)System.out.println("Soluciones (con repeticiones): "+n);
		// n counts the distinct candidates kept so far; with n == 0, N_sols_fk stays at the 0 set
		// at the start, and the continuity step keeps the previous pose.
		if (n>0) {
			soluciones_refinadas=Arrays.copyOfRange(soluciones_refinadas, 0, n);
			xyz_refinadas=Arrays.copyOfRange(xyz_refinadas, 0, n);
			
			// Agrupo las soluciones refinadas en componentes conexas
			long agrupamientotiempo_begin = System.nanoTime();
			manifold agrupamiento = manifold.cluster_connected_components(soluciones_refinadas, kd_trees.get_point_cloud_envelope(soluciones_refinadas), N_fk, new double[soluciones_refinadas.length][1], 1.0, envelope_f5nulo);
			long agrupamientotiempo_end = System.nanoTime();
	
			double agrupamiento_time = (agrupamientotiempo_end-agrupamientotiempo_begin)/1E9;
	
			if (debug_mode)System.out.println("Tiempo hasta clusterizar (en segundos): "+agrupamiento_time);
			// Número de soluciones
			N_sols_fk=agrupamiento.number_of_components;
			if (debug_mode)System.out.println("Numero de sols: "+N_sols_fk);
			soluciones_refinadas_centroides     = new double[N_sols_fk][3];
			soluciones_refinadas_centroides_xyz = new double[N_sols_fk][3];

			double[] centroide = new double[3];
			double[] centroide_xyz = new double[3];
			if (debug_mode)System.out.println("Numero de ejemplares: "+agrupamiento.point_cloud.length);
			for (int i=0;i<N_sols_fk;i++) {
				// The accumulators are shared across components and must be reset for each one.
				centroide[0]=0;
				centroide[1]=0;
				centroide[2]=0;
				centroide_xyz[0]=0;
				centroide_xyz[1]=0;
				centroide_xyz[2]=0;
				int contador_miembros = 0;
				for (int j=0;j<agrupamiento.point_cloud.length;j++) {
					if (agrupamiento.labels[j]==i) {
						centroide[0] += agrupamiento.point_cloud[j][0];
						centroide[1] += agrupamiento.point_cloud[j][1];
						centroide[2] += agrupamiento.point_cloud[j][2];
						// labels and point_cloud are indexed like soluciones_refinadas, so row j
						// of xyz_refinadas belongs to the same point.
						centroide_xyz[0] += xyz_refinadas[j][0];
						centroide_xyz[1] += xyz_refinadas[j][1];
						centroide_xyz[2] += xyz_refinadas[j][2];
						contador_miembros++;
					}
				}
				soluciones_refinadas_centroides[i][0]=centroide[0]/contador_miembros;
				soluciones_refinadas_centroides[i][1]=centroide[1]/contador_miembros;
				soluciones_refinadas_centroides[i][2]=centroide[2]/contador_miembros;

				soluciones_refinadas_centroides_xyz[i][0]=centroide_xyz[0]/contador_miembros;
				soluciones_refinadas_centroides_xyz[i][1]=centroide_xyz[1]/contador_miembros;
				soluciones_refinadas_centroides_xyz[i][2]=centroide_xyz[2]/contador_miembros;
			}				
			long clustertiempo_totaltime = (System.nanoTime()-agrupamientotiempo_begin);
			if (debug_mode)System.out.println("Tiempo hasta sacar centroides (en segundos): "+clustertiempo_totaltime/1E9);
			// Finalizado el agrupamiento **********************************************


			wanderers = new double[N_sols_fk][3];

			// Tolerancia de convergencia de Newton-Raphson
			double tolerance = 1e-6;

			Matrix X = new Matrix(6,1);
			Matrix fk_value = new Matrix(6,1);
			for (int i=0;i<N_sols_fk;i++) {
				// Refino cada centroide con Newton-Raphson sobre las seis restricciones de longitud de las patas
				int iteraciones_Newton =  0;
				double norma_factor_correccion = 0;
				// The Jacobian is evaluated once at the centroid and reused in every iteration;
				// only the residual is recomputed.
				Matrix J = Jacobian_Newton(soluciones_refinadas_centroides_xyz[i],soluciones_refinadas_centroides[i],coordenadas_U,coordenadas_S);
				X.set(0,0,soluciones_refinadas_centroides_xyz[i][0]);
				X.set(1,0,soluciones_refinadas_centroides_xyz[i][1]);
				X.set(2,0,soluciones_refinadas_centroides_xyz[i][2]);
				X.set(3,0,soluciones_refinadas_centroides[i][0]);
				X.set(4,0,soluciones_refinadas_centroides[i][1]);
				X.set(5,0,soluciones_refinadas_centroides[i][2]);
				do {
					for (int j = 0; j < 6; j++) {
						// X holds x, y, z in rows 0-2 and alpha, beta, gamma in rows 3-5; each row
						// j of fk_value is the residual of leg j against d_escalar[j].
						fk_value.set(j,0,constraint_residual(X.getMatrix(0,2,0,0).getColumnPackedCopy(),X.getMatrix(3,5,0,0).getColumnPackedCopy(),coordenadas_U[j],coordenadas_S[j],d_escalar[j]));
					}
					Matrix delta_X = (J.inverse()).times(fk_value.times(-1));
					norma_factor_correccion = Math.sqrt(( delta_X.transpose().times(delta_X) ).get(0,0));
					// A step longer than 10 ends the loop with the tolerance unmet, so the check
					// below rejects this centroid.
					if (norma_factor_correccion > 10) {
						break;
					}
					X = X.plus(delta_X);
					iteraciones_Newton++;
				} while ((norma_factor_correccion > tolerance) & (iteraciones_Newton < 20));
					
				// Solo se descarta la solución si Newton-Raphson se detuvo antes del máximo de iteraciones sin cumplir la tolerancia
				boolean uneme_no_eres_solucion = false;
				if (!(norma_factor_correccion <= tolerance) && iteraciones_Newton < 20) {
					uneme_no_eres_solucion = true;
				}
					
				if (uneme_no_eres_solucion) {
					// Guardo el centroide que no convergió
					wanderers[i]=soluciones_refinadas_centroides[i];
					soluciones_refinadas_centroides_xyz[i]= new double[] {-999,-999,-999};
					soluciones_refinadas_centroides[i]    = new double[] {-999,-999,-999};
				} else {
					// Acepto la solución refinada por Newton-Raphson
					soluciones_refinadas_centroides_xyz[i]= X.getMatrix(0,2,0,0).getColumnPackedCopy();
					soluciones_refinadas_centroides[i]    = X.getMatrix(3,5,0,0).getColumnPackedCopy();
	
					// Reduzco los ángulos a su valor principal en [-pi, pi] con atan2(sen(Ang), cos(Ang))
					soluciones_refinadas_centroides[i][0]=Math.atan2(Math.sin(soluciones_refinadas_centroides[i][0]),Math.cos(soluciones_refinadas_centroides[i][0]));
					soluciones_refinadas_centroides[i][1]=Math.atan2(Math.sin(soluciones_refinadas_centroides[i][1]),Math.cos(soluciones_refinadas_centroides[i][1]));
					soluciones_refinadas_centroides[i][2]=Math.atan2(Math.sin(soluciones_refinadas_centroides[i][2]),Math.cos(soluciones_refinadas_centroides[i][2]));
					
					wanderers[i]= new double[] {-999,-999,-999};
				}
				if (debug_mode)System.out.println("["+i+"] - Iteraciones Newton: "+iteraciones_Newton+", Norm(DX): "+norma_factor_correccion);
			}

			if (debug_mode)System.out.println("");
			if (debug_mode)System.out.println("");			

		} else { //Si no hay soluciones, entonces
			soluciones_refinadas = new double[][]{{-999,-999,-999}};
			soluciones_refinadas_centroides = new double[][]{{-999,-999,-999}};
			xyz_refinadas = new double[][]{{-999,-999,-999}};
		}

		if (!first_run) {
			// Selecciono la solución más cercana a la anterior para mantener la continuidad
			
			long continuitytiempo_begin = System.nanoTime();
			
			// x..gamma still hold the pose from the previous round here; solucion_anterior needs
			// at least six entries.
			solucion_anterior[0] = x;
			solucion_anterior[1] = y;
			solucion_anterior[2] = z;
			solucion_anterior[3] = alpha;
			solucion_anterior[4] = beta;
			solucion_anterior[5] = gamma;
			int sols_candidatas = -1;
			// The 9999 bound also keeps -999 placeholders from being picked: their position term
			// alone is about 3e6.
			double distancia_prom_xyzabg = 9999;
			for (int i = 0; i < N_sols_fk; i++) {
				double distancia_aux = 0;
				
				// Aqui agrego la diferencia en x, y, z
				distancia_aux = distancia_aux + Math.pow(solucion_anterior[0]-soluciones_refinadas_centroides_xyz[i][0],2);
				distancia_aux = distancia_aux + Math.pow(solucion_anterior[1]-soluciones_refinadas_centroides_xyz[i][1],2);
				distancia_aux = distancia_aux + Math.pow(solucion_anterior[2]-soluciones_refinadas_centroides_xyz[i][2],2);

				// Comparo los ángulos por su coseno y seno para evitar el salto en +-pi
				distancia_aux = distancia_aux + Math.pow(Math.cos(solucion_anterior[3])-Math.cos(soluciones_refinadas_centroides[i][0]),2);					
				// Angles near +pi and -pi are far apart as raw numbers but close on the circle.
				// Example: pi-0.01 and -pi+0.01 differ by about 6.26, yet their (cos, sin) points
				// are about 0.02 apart.
				distancia_aux = distancia_aux + Math.pow(Math.sin(solucion_anterior[3])-Math.sin(soluciones_refinadas_centroides[i][0]),2);
				distancia_aux = distancia_aux + Math.pow(Math.cos(solucion_anterior[4])-Math.cos(soluciones_refinadas_centroides[i][1]),2);
				distancia_aux = distancia_aux + Math.pow(Math.sin(solucion_anterior[4])-Math.sin(soluciones_refinadas_centroides[i][1]),2);
				distancia_aux = distancia_aux + Math.pow(Math.cos(solucion_anterior[5])-Math.cos(soluciones_refinadas_centroides[i][2]),2);
				distancia_aux = distancia_aux + Math.pow(Math.sin(solucion_anterior[5])-Math.sin(soluciones_refinadas_centroides[i][2]),2);

				if (distancia_aux < distancia_prom_xyzabg) {
					distancia_prom_xyzabg = distancia_aux;
					sols_candidatas = i;
				}
			}
			
			// Si no hay soluciones mantengo la solucion anterior
			if (sols_candidatas==-1) {
				x     = solucion_anterior[0];
				y     = solucion_anterior[1];
				z     = solucion_anterior[2];
				alpha = solucion_anterior[3];
				beta  = solucion_anterior[4];
				gamma = solucion_anterior[5];
			} else {
				
				// Voy a actualizar los valores del efector final en caso de encontrar solucion
				x = soluciones_refinadas_centroides_xyz[sols_candidatas][0];
				y = soluciones_refinadas_centroides_xyz[sols_candidatas][1];
				z = soluciones_refinadas_centroides_xyz[sols_candidatas][2];
				alpha = soluciones_refinadas_centroides[sols_candidatas][0];
				beta  = soluciones_refinadas_centroides[sols_candidatas][1];
				gamma = soluciones_refinadas_centroides[sols_candidatas][2];

				// Propagates the chosen pose through IK without the two flagged actions.
				call_ik(false,false);
			}

			long continuitytiempo_end = System.nanoTime();
			if (debug_mode)System.out.println("Tiempo empleado en forzar continuidad (en segundos): "+(continuitytiempo_end-continuitytiempo_begin)/1E9);
		} else {
			// The first call only clears the flag: x..gamma are left unchanged and no nearest
			// solution is chosen.
			first_run = false;
		}
	}
 

  /**
   * Euclidean length of column 0 only, so other columns are ignored. A matrix with zero rows gives
   * 0.
   */
  double norm2(Matrix M) {
    int n = M.getRowDimension();
    double val = 0;
    for (int i=0; i<n; i++) {
      val += M.get(i,0)*M.get(i,0);
    }
    return Math.sqrt(val);
  }


  // trigonometric and power convenience functions
  public double cos(double x) { return Math.cos(x); }
  public double sin(double x) { return Math.sin(x); }
  public double pow(double x, double y) { return Math.pow(x,y); }

  
  /**
   * XA and XB need at least six rows of at least three columns, and t and l need at least six
   * entries. Otherwise an ArrayIndexOutOfBoundsException is thrown.
   */
  public Matrix F(double XA[][], double XB[][], double t[], double l[]) { 
// the vector-valued function to be solved for t (position t0..t2 and angles t3..t5), given the leg lengths l
    double t0 = t[0];
    double t1 = t[1];
    double t2 = t[2];
    double t3 = t[3];
    double t4 = t[4];
    double t5 = t[5];

    double l1 = l[0];
    double l2 = l[1];
    double l3 = l[2];
    double l4 = l[3];
    double l5 = l[4];
    double l6 = l[5];

    double xA11 = XA[0][0];
    double xA12 = XA[0][1];
    double xA13 = XA[0][2];
    double xA21 = XA[1][0];
    double xA22 = XA[1][1];
    double xA23 = XA[1][2];
    double xA31 = XA[2][0];
    double xA32 = XA[2][1];
    double xA33 = XA[2][2];
    double xA41 = XA[3][0];
    double xA42 = XA[3][1];
    double xA43 = XA[3][2];
    double xA51 = XA[4][0];
    double xA52 = XA[4][1];
    double xA53 = XA[4][2];
    double xA61 = XA[5][0];
    double xA62 = XA[5][1];
    double xA63 = XA[5][2];

    double xB11 = XB[0][0];
    double xB12 = XB[0][1];
    double xB13 = XB[0][2];
    double xB21 = XB[1][0];
    double xB22 = XB[1][1];
    double xB23 = XB[1][2];
    double xB31 = XB[2][0];
    double xB32 = XB[2][1];
    double xB33 = XB[2][2];
    double xB41 = XB[3][0];
    double xB42 = XB[3][1];
    double xB43 = XB[3][2];
    double xB51 = XB[4][0];
    double xB52 = XB[4][1];
    double xB53 = XB[4][2];
    double xB61 = XB[5][0];
    double xB62 = XB[5][1];
    double xB63 = XB[5][2];

    // coordinates of the first four points relative to the sixth one
    double aux0 = xA11-xA61;
    double aux1 = xA12-xA62;
    double aux2 = xA13-xA63;
    double aux3 = xA21-xA61;
    double aux4 = xA22-xA62;
    double aux5 = xA23-xA63;
    double aux6 = xA31-xA61;
    double aux7 = xA32-xA62;
    double aux8 = xA33-xA63;
    double aux9 = xA41-xA61;
    double aux10 = xA42-xA62;
    double aux11 = xA43-xA63;

    // Same offsets for the first four XB points, measured from the sixth.
    double aux12 = xB11-xB61;
    double aux13 = xB12-xB62;
    double aux14 = xB13-xB63;
    double aux15 = xB21-xB61;
    double aux16 = xB22-xB62;
    double aux17 = xB23-xB63;
    double aux18 = xB31-xB61;
    double aux19 = xB32-xB62;
    double aux20 = xB33-xB63;
    double aux21 = xB41-xB61;
    double aux22 = xB42-xB62;
    double aux23 = xB43-xB63;

    // Constant part of each squared leg-length equation: |xB_i|² + |xA_i|² − l_i². Leg 5 gets none
    // because row 4 expands its equation in full.
    double aux29 = (xB11*xB11+xB12*xB12+xB13*xB13+xA11*xA11+xA12*xA12+xA13*xA13-l1*l1);
    double aux30 = (xB21*xB21+xB22*xB22+xB23*xB23+xA21*xA21+xA22*xA22+xA23*xA23-l2*l2);
    double aux31 = (xB31*xB31+xB32*xB32+xB33*xB33+xA31*xA31+xA32*xA32+xA33*xA33-l3*l3);
    double aux32 = (xB41*xB41+xB42*xB42+xB43*xB43+xA41*xA41+xA42*xA42+xA43*xA43-l4*l4);
    double aux33 = (xB61*xB61+xB62*xB62+xB63*xB63+xA61*xA61+xA62*xA62+xA63*xA63-l6*l6);

    // Halved difference of leg i's constant and leg 6's, so rows 0..3 are the leg i equation minus
    // the leg 6 equation, divided by 2. This cancels the t0²+t1²+t2² terms and leaves those rows
    // linear in position. For example, aux29 = 10 and aux33 = 4 give aux34 = 3.
    double aux34 = (aux29-aux33)/2.0;
    double aux35 = (aux30-aux33)/2.0;
    double aux36 = (aux31-aux33)/2.0;
    double aux37 = (aux32-aux33)/2.0;


    // Six rows for the six unknowns in t. Rows 0..3 belong to legs 1..4, each taken against leg 6,
    // row 4 belongs to leg 5 and row 5 to leg 6. Every row is zero when the pose matches the given lengths.
    Matrix Faux = new Matrix(6,1);
    Faux.set(0,0, cos(t3)*((aux14*t2-xA13*xB13+xA63*xB63)*cos(t4)+sin(t4)*((aux13*t2-xA13*xB12+xA63*xB62)*sin(t5)-(aux12*t2-xA13*xB11+xA63*xB61)*cos(t5))+(aux13*t1-xA12*xB12+xA62*xB62)*cos(t5)+(aux12*t1-xA12*xB11+xA62*xB61)*sin(t5))-sin(t3)*((aux14*t1-xA12*xB13+xA62*xB63)*cos(t4)+sin(t4)*((aux13*t1-xA12*xB12+xA62*xB62)*sin(t5)-(aux12*t1-xA12*xB11+xA62*xB61)*cos(t5))-(aux13*t2-xA13*xB12+xA63*xB62)*cos(t5)-(aux12*t2-xA13*xB11+xA63*xB61)*sin(t5))+cos(t4)*((aux12*t0-xA11*xB11+xA61*xB61)*cos(t5)-(aux13*t0-xA11*xB12+xA61*xB62)*sin(t5))+(aux14*t0-xA11*xB13+xA61*xB63)*sin(t4)-aux0*t0-aux1*t1-aux2*t2+aux34 );
    Faux.set(1,0, cos(t3)*((aux17*t2-xA23*xB23+xA63*xB63)*cos(t4)+sin(t4)*((aux16*t2-xA23*xB22+xA63*xB62)*sin(t5)-(aux15*t2-xA23*xB21+xA63*xB61)*cos(t5))+(aux16*t1-xA22*xB22+xA62*xB62)*cos(t5)+(aux15*t1-xA22*xB21+xA62*xB61)*sin(t5))-sin(t3)*((aux17*t1-xA22*xB23+xA62*xB63)*cos(t4)+sin(t4)*((aux16*t1-xA22*xB22+xA62*xB62)*sin(t5)-(aux15*t1-xA22*xB21+xA62*xB61)*cos(t5))-(aux16*t2-xA23*xB22+xA63*xB62)*cos(t5)-(aux15*t2-xA23*xB21+xA63*xB61)*sin(t5))+cos(t4)*((aux15*t0-xA21*xB21+xA61*xB61)*cos(t5)-(aux16*t0-xA21*xB22+xA61*xB62)*sin(t5))+(aux17*t0-xA21*xB23+xA61*xB63)*sin(t4)-aux3*t0-aux4*t1-aux5*t2+aux35 );
    Faux.set(2,0, cos(t3)*((aux20*t2-xA33*xB33+xA63*xB63)*cos(t4)+sin(t4)*((aux19*t2-xA33*xB32+xA63*xB62)*sin(t5)-(aux18*t2-xA33*xB31+xA63*xB61)*cos(t5))+(aux19*t1-xA32*xB32+xA62*xB62)*cos(t5)+(aux18*t1-xA32*xB31+xA62*xB61)*sin(t5))-sin(t3)*((aux20*t1-xA32*xB33+xA62*xB63)*cos(t4)+sin(t4)*((aux19*t1-xA32*xB32+xA62*xB62)*sin(t5)-(aux18*t1-xA32*xB31+xA62*xB61)*cos(t5))-(aux19*t2-xA33*xB32+xA63*xB62)*cos(t5)-(aux18*t2-xA33*xB31+xA63*xB61)*sin(t5))+cos(t4)*((aux18*t0-xA31*xB31+xA61*xB61)*cos(t5)-(aux19*t0-xA31*xB32+xA61*xB62)*sin(t5))+(aux20*t0-xA31*xB33+xA61*xB63)*sin(t4)-aux6*t0-aux7*t1-aux8*t2+aux36 );
    Faux.set(3,0, cos(t3)*((aux23*t2-xA43*xB43+xA63*xB63)*cos(t4)+sin(t4)*((aux22*t2-xA43*xB42+xA63*xB62)*sin(t5)-(aux21*t2-xA43*xB41+xA63*xB61)*cos(t5))+(aux22*t1-xA42*xB42+xA62*xB62)*cos(t5)+(aux21*t1-xA42*xB41+xA62*xB61)*sin(t5))-sin(t3)*((aux23*t1-xA42*xB43+xA62*xB63)*cos(t4)+sin(t4)*((aux22*t1-xA42*xB42+xA62*xB62)*sin(t5)-(aux21*t1-xA42*xB41+xA62*xB61)*cos(t5))-(aux22*t2-xA43*xB42+xA63*xB62)*cos(t5)-(aux21*t2-xA43*xB41+xA63*xB61)*sin(t5))+cos(t4)*((aux21*t0-xA41*xB41+xA61*xB61)*cos(t5)-(aux22*t0-xA41*xB42+xA61*xB62)*sin(t5))+(aux23*t0-xA41*xB43+xA61*xB63)*sin(t4)-aux9*t0-aux10*t1-aux11*t2+aux37 );
    // Leg 5 is not differenced or halved. This row keeps the quadratic position terms and
    // subtracts l5² directly, so it vanishes only when leg 5 has exactly the length l5.
    Faux.set(4,0, cos(t3)*((2.0*xB53*t2-2.0*xA53*xB53)*cos(t4)-sin(t4)*(2.0*xB51*(t2-xA53)*cos(t5)+2.0*xB52*(xA53-t2)*sin(t5))+(2.0*xB52*t1-2.0*xA52*xB52)*cos(t5)+(2.0*xB51*t1-2.0*xA52*xB51)*sin(t5))-sin(t3)*(2.0*xB53*(t1-xA52)*cos(t4)-sin(t4)*(2.0*xB51*(t1-xA52)*cos(t5)+2.0*xB52*(xA52-t1)*sin(t5))+2.0*xB52*(xA53-t2)*cos(t5)+2.0*xB51*(xA53-t2)*sin(t5))+cos(t4)*((2.0*xB51*t0-2.0*xA51*xB51)*cos(t5)+(2.0*xA51*xB52-2.0*xB52*t0)*sin(t5))+(2.0*xB53*t0-2.0*xA51*xB53)*sin(t4)+pow(t0,2.0)-2.0*xA51*t0+pow(t1,2.0)-2.0*xA52*t1+pow(t2,2.0)-2.0*xA53*t2+pow(xA51,2.0)+pow(xA52,2.0)+pow(xA53,2.0)+pow(xB51,2.0)+pow(xB52,2.0)+pow(xB53,2.0)-pow(l5,2.0) );
    // Leg 6 in full, as leg 5 in row 4.
    Faux.set(5,0, cos(t3)*((2.0*xB63*t2-2.0*xA63*xB63)*cos(t4)-sin(t4)*(2.0*xB61*(t2-xA63)*cos(t5)+2.0*xB62*(xA63-t2)*sin(t5))+(2.0*xB62*t1-2.0*xA62*xB62)*cos(t5)+(2.0*xB61*t1-2.0*xA62*xB61)*sin(t5))-sin(t3)*(2.0*xB63*(t1-xA62)*cos(t4)-sin(t4)*(2.0*xB61*(t1-xA62)*cos(t5)+2.0*xB62*(xA62-t1)*sin(t5))+2.0*xB62*(xA63-t2)*cos(t5)+2.0*xB61*(xA63-t2)*sin(t5))+cos(t4)*((2.0*xB61*t0-2.0*xA61*xB61)*cos(t5)+(2.0*xA61*xB62-2.0*xB62*t0)*sin(t5))+(2.0*xB63*t0-2.0*xA61*xB63)*sin(t4)+pow(t0,2.0)-2.0*xA61*t0+pow(t1,2.0)-2.0*xA62*t1+pow(t2,2.0)-2.0*xA63*t2+pow(xA61,2.0)+pow(xA62,2.0)+pow(xA63,2.0)+pow(xB61,2.0)+pow(xB62,2.0)+pow(xB63,2.0)-pow(l6,2.0) );

    return Faux;

  }


    /**
     * Returns the Jacobian matrix.
     *
     * @param U first set of six points, one row (x, y, z) per point
     * @param P second set of six points, one row (x, y, z) per point
     * @param q pose: three translations followed by three rotation angles
     * @param l the six lengths
     * @return the Jacobian
     */
    public Matrix J(double[][] U, double[][] P, double[] q, double[] l) {
        // q and l need at least six entries, and both point arrays need at least six rows of at
        // least three values each. Shorter input throws ArrayIndexOutOfBoundsException, a null
        // array throws NullPointerException, and extra entries are ignored.
        double s1 = q[0];
        double s2 = q[1];
        double s3 = q[2];
        double alpha = q[3];
        double beta = q[4];
        double gamma = q[5];
        double l1 = l[0] * l[0];
        double l2 = l[1] * l[1];
        double l3 = l[2] * l[2];
        double l4 = l[3] * l[3];
        double l5 = l[4] * l[4];
        double l6 = l[5] * l[5];
        double x1 = U[0][0];
        double y1 = U[0][1];
        double z1 = U[0][2];
        double x2 = U[1][0];
        double y2 = U[1][1];
        double z2 = U[1][2];
        double x3 = U[2][0];
        double y3 = U[2][1];
        double z3 = U[2][2];
        double x4 = U[3][0];
        double y4 = U[3][1];
        double z4 = U[3][2];
        double x5 = U[4][0];
        double y5 = U[4][1];
        double z5 = U[4][2];
        double x6 = U[5][0];
        double y6 = U[5][1];
        double z6 = U[5][2];
        double X1 = P[0][0];
        double Y1 = P[0][1];
        double Z1 = P[0][2];
        double X2 = P[1][0];
        double Y2 = P[1][1];
        double Z2 = P[1][2];
        double X3 = P[2][0];
        double Y3 = P[2][1];
        double Z3 = P[2][2];
        double X4 = P[3][0];
        double Y4 = P[3][1];
        double Z4 = P[3][2];
        double X5 = P[4][0];
        double Y5 = P[4][1];
        double Z5 = P[4][2];
        double X6 = P[5][0];
        double Y6 = P[5][1];
        double Z6 = P[5][2];

        // Both point sets are taken relative to their sixth point. In rows 0 to 3, the first three
        // columns are built only from these offsets, so shifting a whole point set by a constant
        // leaves those entries unchanged.
        double Ux1 = x1 - x6;
        double Uy1 = y1 - y6;
        double Uz1 = z1 - z6;
        double Ux2 = x2 - x6;
        double Uy2 = y2 - y6;
        double Uz2 = z2 - z6;
        double Ux3 = x3 - x6;
        double Uy3 = y3 - y6;
        double Uz3 = z3 - z6;
        double Ux4 = x4 - x6;
        double Uy4 = y4 - y6;
        double Uz4 = z4 - z6;
        double Vx1 = X1 - X6;
        double Vy1 = Y1 - Y6;
        double Vz1 = Z1 - Z6;
        double Vx2 = X2 - X6;
        double Vy2 = Y2 - Y6;
        double Vz2 = Z2 - Z6;
        double Vx3 = X3 - X6;
        double Vy3 = Y3 - Y6;
        double Vz3 = Z3 - Z6;
        double Vx4 = X4 - X6;
        double Vy4 = Y4 - Y6;
        double Vz4 = Z4 - Z6;

        // squared norms of both points of a pair minus the squared length
        double r1 = X1 * X1 + Y1 * Y1 + Z1 * Z1 + x1 * x1 + y1 * y1 + z1 * z1 - l1;
        double r2 = X2 * X2 + Y2 * Y2 + Z2 * Z2 + x2 * x2 + y2 * y2 + z2 * z2 - l2;
        double r3 = X3 * X3 + Y3 * Y3 + Z3 * Z3 + x3 * x3 + y3 * y3 + z3 * z3 - l3;
        double r4 = X4 * X4 + Y4 * Y4 + Z4 * Z4 + x4 * x4 + y4 * y4 + z4 * z4 - l4;
        double r6 = X6 * X6 + Y6 * Y6 + Z6 * Z6 + x6 * x6 + y6 * y6 + z6 * z6 - l6;
        double k1 = (r1 - r6) / 2.0;
        double k2 = (r2 - r6) / 2.0;
        double k3 = (r3 - r6) / 2.0;
        double k4 = (r4 - r6) / 2.0;

        // Six rows, one for each pair, and six columns in the order of q: s1, s2, s3,
        // alpha, beta, gamma.
        Matrix J = new Matrix(6, 6);
        // Columns 0 to 2 of rows 0 to 3 are the x, y and z components of R·V minus U, where R =
        // Rx(alpha)·Ry(beta)·Rz(gamma). The first row of R is (cos beta cos gamma, -cos beta sin
        // gamma, sin beta). With all three angles zero, R is the identity and this entry reduces
        // to Vx1 - Ux1. For example, Vx1 = 3 and Ux1 = 1 give 2.
        J.set(0, 0, cos(beta) * (Vx1 * cos(gamma) - Vy1 * sin(gamma)) + Vz1 * sin(beta) - Ux1);
        J.set(0, 1,
                cos(alpha) * (Vy1 * cos(gamma) + Vx1 * sin(gamma))
                - sin(alpha) * (Vz1 * cos(beta) + sin(beta) * (Vy1 * sin(gamma) - Vx1 * cos(gamma))) - Uy1);
        J.set(0, 2,
                cos(alpha) * (Vz1 * cos(beta) + sin(beta) * (Vy1 * sin(gamma) - Vx1 * cos(gamma)))
                + sin(alpha) * (Vy1 * cos(gamma) + Vx1 * sin(gamma)) - Uz1);
        // The angle columns mix the translations s1 to s3 with the absolute coordinates of the
        // pair and of the sixth pair. Unlike columns 0 to 2 of these rows, they change when q's
        // translations change or when a point set is shifted.
        J.set(0, 3,
                -cos(alpha) * ((Vz1 * s2 - y1 * Z1 + y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy1 * s2 - y1 * Y1 + y6 * Y6) * sin(gamma) - (Vx1 * s2 - y1 * X1 + y6 * X6) * cos(gamma))
                - (Vy1 * s3 - z1 * Y1 + z6 * Y6) * cos(gamma) - (Vx1 * s3 - z1 * X1 + z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz1 * s3 - z1 * Z1 + z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy1 * s3 - z1 * Y1 + z6 * Y6) * sin(gamma) - (Vx1 * s3 - z1 * X1 + z6 * X6) * cos(gamma))
                + (Vy1 * s2 - y1 * Y1 + y6 * Y6) * cos(gamma) + (Vx1 * s2 - y1 * X1 + y6 * X6) * sin(gamma)));
        J.set(0, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx1 * s3 - z1 * X1 + z6 * X6) * cos(gamma) - (Vy1 * s3 - z1 * Y1 + z6 * Y6) * sin(gamma))
                + (Vz1 * s3 - z1 * Z1 + z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx1 * s2 - y1 * X1 + y6 * X6) * cos(gamma) - (Vy1 * s2 - y1 * Y1 + y6 * Y6) * sin(gamma))
                + (Vz1 * s2 - y1 * Z1 + y6 * Z6) * sin(beta)) + (Vz1 * s1 - x1 * Z1 + x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy1 * s1 - x1 * Y1 + x6 * Y6) * sin(gamma) - (Vx1 * s1 - x1 * X1 + x6 * X6) * cos(gamma)));
        J.set(0, 5,
                cos(alpha) * (sin(beta)
                * ((Vy1 * s3 - z1 * Y1 + z6 * Y6) * cos(gamma) + (Vx1 * s3 - z1 * X1 + z6 * X6) * sin(gamma))
                + (Vx1 * s2 - y1 * X1 + y6 * X6) * cos(gamma) - (Vy1 * s2 - y1 * Y1 + y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy1 * s2 - y1 * Y1 + y6 * Y6) * cos(gamma) + (Vx1 * s2 - y1 * X1 + y6 * X6) * sin(gamma))
                - (Vx1 * s3 - z1 * X1 + z6 * X6) * cos(gamma) + (Vy1 * s3 - z1 * Y1 + z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy1 * s1 - x1 * Y1 + x6 * Y6) * cos(gamma) + (Vx1 * s1 - x1 * X1 + x6 * X6) * sin(gamma)));
        // Rows 1 to 3 repeat row 0's formulas with only the pair index changed. Edit all four rows
        // together or they stop matching each other.
        J.set(1, 0, cos(beta) * (Vx2 * cos(gamma) - Vy2 * sin(gamma)) + Vz2 * sin(beta) - Ux2);
        J.set(1, 1,
                cos(alpha) * (Vy2 * cos(gamma) + Vx2 * sin(gamma))
                - sin(alpha) * (Vz2 * cos(beta) + sin(beta) * (Vy2 * sin(gamma) - Vx2 * cos(gamma))) - Uy2);
        J.set(1, 2,
                cos(alpha) * (Vz2 * cos(beta) + sin(beta) * (Vy2 * sin(gamma) - Vx2 * cos(gamma)))
                + sin(alpha) * (Vy2 * cos(gamma) + Vx2 * sin(gamma)) - Uz2);
        J.set(1, 3,
                -cos(alpha) * ((Vz2 * s2 - y2 * Z2 + y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy2 * s2 - y2 * Y2 + y6 * Y6) * sin(gamma) - (Vx2 * s2 - y2 * X2 + y6 * X6) * cos(gamma))
                - (Vy2 * s3 - z2 * Y2 + z6 * Y6) * cos(gamma) - (Vx2 * s3 - z2 * X2 + z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz2 * s3 - z2 * Z2 + z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy2 * s3 - z2 * Y2 + z6 * Y6) * sin(gamma) - (Vx2 * s3 - z2 * X2 + z6 * X6) * cos(gamma))
                + (Vy2 * s2 - y2 * Y2 + y6 * Y6) * cos(gamma) + (Vx2 * s2 - y2 * X2 + y6 * X6) * sin(gamma)));
        J.set(1, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx2 * s3 - z2 * X2 + z6 * X6) * cos(gamma) - (Vy2 * s3 - z2 * Y2 + z6 * Y6) * sin(gamma))
                + (Vz2 * s3 - z2 * Z2 + z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx2 * s2 - y2 * X2 + y6 * X6) * cos(gamma) - (Vy2 * s2 - y2 * Y2 + y6 * Y6) * sin(gamma))
                + (Vz2 * s2 - y2 * Z2 + y6 * Z6) * sin(beta)) + (Vz2 * s1 - x2 * Z2 + x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy2 * s1 - x2 * Y2 + x6 * Y6) * sin(gamma) - (Vx2 * s1 - x2 * X2 + x6 * X6) * cos(gamma)));
        J.set(1, 5,
                cos(alpha) * (sin(beta)
                * ((Vy2 * s3 - z2 * Y2 + z6 * Y6) * cos(gamma) + (Vx2 * s3 - z2 * X2 + z6 * X6) * sin(gamma))
                + (Vx2 * s2 - y2 * X2 + y6 * X6) * cos(gamma) - (Vy2 * s2 - y2 * Y2 + y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy2 * s2 - y2 * Y2 + y6 * Y6) * cos(gamma) + (Vx2 * s2 - y2 * X2 + y6 * X6) * sin(gamma))
                - (Vx2 * s3 - z2 * X2 + z6 * X6) * cos(gamma) + (Vy2 * s3 - z2 * Y2 + z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy2 * s1 - x2 * Y2 + x6 * Y6) * cos(gamma) + (Vx2 * s1 - x2 * X2 + x6 * X6) * sin(gamma)));
        J.set(2, 0, cos(beta) * (Vx3 * cos(gamma) - Vy3 * sin(gamma)) + Vz3 * sin(beta) - Ux3);
        J.set(2, 1,
                cos(alpha) * (Vy3 * cos(gamma) + Vx3 * sin(gamma))
                - sin(alpha) * (Vz3 * cos(beta) + sin(beta) * (Vy3 * sin(gamma) - Vx3 * cos(gamma))) - Uy3);
        J.set(2, 2,
                cos(alpha) * (Vz3 * cos(beta) + sin(beta) * (Vy3 * sin(gamma) - Vx3 * cos(gamma)))
                + sin(alpha) * (Vy3 * cos(gamma) + Vx3 * sin(gamma)) - Uz3);
        J.set(2, 3,
                -cos(alpha) * ((Vz3 * s2 - y3 * Z3 + y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy3 * s2 - y3 * Y3 + y6 * Y6) * sin(gamma) - (Vx3 * s2 - y3 * X3 + y6 * X6) * cos(gamma))
                - (Vy3 * s3 - z3 * Y3 + z6 * Y6) * cos(gamma) - (Vx3 * s3 - z3 * X3 + z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz3 * s3 - z3 * Z3 + z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy3 * s3 - z3 * Y3 + z6 * Y6) * sin(gamma) - (Vx3 * s3 - z3 * X3 + z6 * X6) * cos(gamma))
                + (Vy3 * s2 - y3 * Y3 + y6 * Y6) * cos(gamma) + (Vx3 * s2 - y3 * X3 + y6 * X6) * sin(gamma)));
        J.set(2, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx3 * s3 - z3 * X3 + z6 * X6) * cos(gamma) - (Vy3 * s3 - z3 * Y3 + z6 * Y6) * sin(gamma))
                + (Vz3 * s3 - z3 * Z3 + z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx3 * s2 - y3 * X3 + y6 * X6) * cos(gamma) - (Vy3 * s2 - y3 * Y3 + y6 * Y6) * sin(gamma))
                + (Vz3 * s2 - y3 * Z3 + y6 * Z6) * sin(beta)) + (Vz3 * s1 - x3 * Z3 + x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy3 * s1 - x3 * Y3 + x6 * Y6) * sin(gamma) - (Vx3 * s1 - x3 * X3 + x6 * X6) * cos(gamma)));
        J.set(2, 5,
                cos(alpha) * (sin(beta)
                * ((Vy3 * s3 - z3 * Y3 + z6 * Y6) * cos(gamma) + (Vx3 * s3 - z3 * X3 + z6 * X6) * sin(gamma))
                + (Vx3 * s2 - y3 * X3 + y6 * X6) * cos(gamma) - (Vy3 * s2 - y3 * Y3 + y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy3 * s2 - y3 * Y3 + y6 * Y6) * cos(gamma) + (Vx3 * s2 - y3 * X3 + y6 * X6) * sin(gamma))
                - (Vx3 * s3 - z3 * X3 + z6 * X6) * cos(gamma) + (Vy3 * s3 - z3 * Y3 + z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy3 * s1 - x3 * Y3 + x6 * Y6) * cos(gamma) + (Vx3 * s1 - x3 * X3 + x6 * X6) * sin(gamma)));
        J.set(3, 0, cos(beta) * (Vx4 * cos(gamma) - Vy4 * sin(gamma)) + Vz4 * sin(beta) - Ux4);
        J.set(3, 1,
                cos(alpha) * (Vy4 * cos(gamma) + Vx4 * sin(gamma))
                - sin(alpha) * (Vz4 * cos(beta) + sin(beta) * (Vy4 * sin(gamma) - Vx4 * cos(gamma))) - Uy4);
        J.set(3, 2,
                cos(alpha) * (Vz4 * cos(beta) + sin(beta) * (Vy4 * sin(gamma) - Vx4 * cos(gamma)))
                + sin(alpha) * (Vy4 * cos(gamma) + Vx4 * sin(gamma)) - Uz4);
        J.set(3, 3,
                -cos(alpha) * ((Vz4 * s2 - y4 * Z4 + y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy4 * s2 - y4 * Y4 + y6 * Y6) * sin(gamma) - (Vx4 * s2 - y4 * X4 + y6 * X6) * cos(gamma))
                - (Vy4 * s3 - z4 * Y4 + z6 * Y6) * cos(gamma) - (Vx4 * s3 - z4 * X4 + z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz4 * s3 - z4 * Z4 + z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy4 * s3 - z4 * Y4 + z6 * Y6) * sin(gamma) - (Vx4 * s3 - z4 * X4 + z6 * X6) * cos(gamma))
                + (Vy4 * s2 - y4 * Y4 + y6 * Y6) * cos(gamma) + (Vx4 * s2 - y4 * X4 + y6 * X6) * sin(gamma)));
        J.set(3, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx4 * s3 - z4 * X4 + z6 * X6) * cos(gamma) - (Vy4 * s3 - z4 * Y4 + z6 * Y6) * sin(gamma))
                + (Vz4 * s3 - z4 * Z4 + z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx4 * s2 - y4 * X4 + y6 * X6) * cos(gamma) - (Vy4 * s2 - y4 * Y4 + y6 * Y6) * sin(gamma))
                + (Vz4 * s2 - y4 * Z4 + y6 * Z6) * sin(beta)) + (Vz4 * s1 - x4 * Z4 + x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy4 * s1 - x4 * Y4 + x6 * Y6) * sin(gamma) - (Vx4 * s1 - x4 * X4 + x6 * X6) * cos(gamma)));
        J.set(3, 5,
                cos(alpha) * (sin(beta)
                * ((Vy4 * s3 - z4 * Y4 + z6 * Y6) * cos(gamma) + (Vx4 * s3 - z4 * X4 + z6 * X6) * sin(gamma))
                + (Vx4 * s2 - y4 * X4 + y6 * X6) * cos(gamma) - (Vy4 * s2 - y4 * Y4 + y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy4 * s2 - y4 * Y4 + y6 * Y6) * cos(gamma) + (Vx4 * s2 - y4 * X4 + y6 * X6) * sin(gamma))
                - (Vx4 * s3 - z4 * X4 + z6 * X6) * cos(gamma) + (Vy4 * s3 - z4 * Y4 + z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy4 * s1 - x4 * Y4 + x6 * Y6) * cos(gamma) + (Vx4 * s1 - x4 * X4 + x6 * X6) * sin(gamma)));
        // Row 4 is not taken relative to the sixth pair. It uses the fifth points' absolute
        // coordinates and the translations directly, and it carries a factor of 2. Columns 0 to 2
        // of rows 0 to 3 equal half the difference between this form written for pair i and the
        // same form for pair 6. That is why s1 to s3 cancel there and why those rows are half this
        // row's scale. With all angles zero this entry is 2*X5 + 2*s1 - 2*x5. For example, X5 = 1,
        // s1 = 0.5 and x5 = 2 give 2 + 1 - 4 = -1.
        J.set(4, 0,
                cos(beta) * (2.0 * X5 * cos(gamma) - 2.0 * Y5 * sin(gamma)) + 2.0 * Z5 * sin(beta) + 2.0 * s1 - 2.0 * x5);
        J.set(4, 1,
                cos(alpha) * (2.0 * Y5 * cos(gamma) + 2.0 * X5 * sin(gamma))
                - sin(alpha) * (2.0 * Z5 * cos(beta) + sin(beta) * (2.0 * Y5 * sin(gamma) - 2.0 * X5 * cos(gamma))) + 2.0 * s2
                - 2.0 * y5);
        // Same pattern as the two entries above, using the third row of R and s3. With all angles
        // zero it reduces to 2*Z5 + 2*s3 - 2*z5.
        J.set(4, 2,
                cos(alpha) * (2.0 * Z5 * cos(beta) + sin(beta) * (2.0 * Y5 * sin(gamma) - 2.0 * X5 * cos(gamma)))
                + sin(alpha) * (2.0 * Y5 * cos(gamma) + 2.0 * X5 * sin(gamma)) + 2.0 * s3 - 2.0 * z5);
        // Row 4's angle columns use differences such as s2 - y5 and z5 - s3 between a translation
        // and a fifth-point coordinate. Both signs appear within the same expression, so each
        // factor must keep its own order when edited.
        J.set(4, 3,
                -cos(alpha) * (2.0 * Z5 * (s2 - y5) * cos(beta)
                - sin(beta) * (2.0 * X5 * (s2 - y5) * cos(gamma) + 2.0 * Y5 * (y5 - s2) * sin(gamma))
                + 2.0 * Y5 * (z5 - s3) * cos(gamma) + 2.0 * X5 * (z5 - s3) * sin(gamma)) - sin(alpha) * (2.0 * Z5
                * (s3 - z5) * cos(beta) - sin(beta) * (2.0 * X5 * (s3 - z5) * cos(gamma) + 2.0 * Y5 * (z5 - s3) * sin(gamma))
                + 2.0 * Y5 * (s2 - y5) * cos(gamma) + 2.0 * X5 * (s2 - y5) * sin(gamma)));
        J.set(4, 4,
                -cos(alpha) * (cos(beta) * (2.0 * X5 * (s3 - z5) * cos(gamma) + 2.0 * Y5 * (z5 - s3) * sin(gamma))
                + 2.0 * Z5 * (s3 - z5) * sin(beta)) + sin(alpha) * (cos(beta)
                * (2.0 * X5 * (s2 - y5) * cos(gamma) + 2.0 * Y5 * (y5 - s2) * sin(gamma))
                + 2.0 * Z5 * (s2 - y5) * sin(beta)) + (2.0 * Z5 * s1 - 2.0 * x5 * Z5) * cos(beta)
                - sin(beta) * (2.0 * X5 * (s1 - x5) * cos(gamma) + 2.0 * Y5 * (x5 - s1) * sin(gamma)));
        J.set(4, 5,
                cos(alpha) * (sin(beta) * (2.0 * Y5 * (s3 - z5) * cos(gamma) + 2.0 * X5 * (s3 - z5) * sin(gamma))
                + (2.0 * X5 * s2 - 2.0 * y5 * X5) * cos(gamma) + 2.0 * Y5 * (y5 - s2) * sin(gamma)) - sin(alpha) * (sin(beta)
                * (2.0 * Y5 * (s2 - y5) * cos(gamma) + 2.0 * X5 * (s2 - y5) * sin(gamma))
                + 2.0 * X5 * (z5 - s3) * cos(gamma) + 2.0 * Y5 * (s3 - z5) * sin(gamma))
                - cos(beta) * ((2.0 * Y5 * s1 - 2.0 * x5 * Y5) * cos(gamma) + 2.0 * X5 * (s1 - x5) * sin(gamma)));
        // Row 5 is row 4 written for the sixth pair.
        J.set(5, 0,
                cos(beta) * (2.0 * X6 * cos(gamma) - 2.0 * Y6 * sin(gamma)) + 2.0 * Z6 * sin(beta) + 2.0 * s1 - 2.0 * x6);
        J.set(5, 1,
                cos(alpha) * (2.0 * Y6 * cos(gamma) + 2.0 * X6 * sin(gamma))
                - sin(alpha) * (2.0 * Z6 * cos(beta) + sin(beta) * (2.0 * Y6 * sin(gamma) - 2.0 * X6 * cos(gamma))) + 2.0 * s2
                - 2.0 * y6);
        J.set(5, 2,
                cos(alpha) * (2.0 * Z6 * cos(beta) + sin(beta) * (2.0 * Y6 * sin(gamma) - 2.0 * X6 * cos(gamma)))
                + sin(alpha) * (2.0 * Y6 * cos(gamma) + 2.0 * X6 * sin(gamma)) + 2.0 * s3 - 2.0 * z6);
        J.set(5, 3,
                -cos(alpha) * (2.0 * Z6 * (s2 - y6) * cos(beta)
                - sin(beta) * (2.0 * X6 * (s2 - y6) * cos(gamma) + 2.0 * Y6 * (y6 - s2) * sin(gamma))
                + 2.0 * Y6 * (z6 - s3) * cos(gamma) + 2.0 * X6 * (z6 - s3) * sin(gamma)) - sin(alpha) * (2.0 * Z6
                * (s3 - z6) * cos(beta) - sin(beta) * (2.0 * X6 * (s3 - z6) * cos(gamma) + 2.0 * Y6 * (z6 - s3) * sin(gamma))
                + 2.0 * Y6 * (s2 - y6) * cos(gamma) + 2.0 * X6 * (s2 - y6) * sin(gamma)));
        J.set(5, 4,
                -cos(alpha) * (cos(beta) * (2.0 * X6 * (s3 - z6) * cos(gamma) + 2.0 * Y6 * (z6 - s3) * sin(gamma))
                + 2.0 * Z6 * (s3 - z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * (2.0 * X6 * (s2 - y6) * cos(gamma) + 2.0 * Y6 * (y6 - s2) * sin(gamma))
                + 2.0 * Z6 * (s2 - y6) * sin(beta)) + (2.0 * Z6 * s1 - 2.0 * x6 * Z6) * cos(beta)
                - sin(beta) * (2.0 * X6 * (s1 - x6) * cos(gamma) + 2.0 * Y6 * (x6 - s1) * sin(gamma)));
        J.set(5, 5,
                cos(alpha) * (sin(beta) * (2.0 * Y6 * (s3 - z6) * cos(gamma) + 2.0 * X6 * (s3 - z6) * sin(gamma))
                + (2.0 * X6 * s2 - 2.0 * y6 * X6) * cos(gamma) + 2.0 * Y6 * (y6 - s2) * sin(gamma)) - sin(alpha) * (sin(beta)
                * (2.0 * Y6 * (s2 - y6) * cos(gamma) + 2.0 * X6 * (s2 - y6) * sin(gamma))
                + 2.0 * X6 * (z6 - s3) * cos(gamma) + 2.0 * Y6 * (s3 - z6) * sin(gamma))
                - cos(beta) * ((2.0 * Y6 * s1 - 2.0 * x6 * Y6) * cos(gamma) + 2.0 * X6 * (s1 - x6) * sin(gamma)));
        return J;
    }

	/**
	 * Residual of one distance constraint: squared distance from the moved S point to its U point,
	 * minus the squared target length.
	 */
	double constraint_residual(double[] t, double[] R,double[] ptU, double[] ptS,  double longitud) {
		double tx = t[0];
		double ty = t[1];
		double tz = t[2];

		Matrix t0 = new Matrix(3,1);
		t0.set(0,0, tx);
		t0.set(1,0, ty);
		t0.set(2,0, tz);

		double alpha = R[0];
		double beta = R[1];
		double gamma = R[2];
		// Factor order sets the angle convention; reordering changes every residual.
		Matrix Rot = matrix.rot_x(alpha).times(matrix.rot_y(beta)).times(matrix.rot_z(gamma));

		Matrix ST = new Matrix(3,1);
		ST.set(0,0, ptS[0]);
		ST.set(1,0, ptS[1]);
		ST.set(2,0, ptS[2]);
		Matrix UT = new Matrix(3,1);
		UT.set(0,0, ptU[0]);
		UT.set(1,0, ptU[1]);
		UT.set(2,0, ptU[2]);

		Matrix S_mundo = t0.plus(Rot.times(ST));
		Matrix er = S_mundo.minus(UT); // 3x1 vector
		Matrix error = er.transpose().times(er);

		// Comparing squares avoids a square root, and the sign of the target does not matter.
		// Example: er = (3,4,0) gives 25, so a target of 5 gives 0 and 4 gives 9.
		return error.get(0,0)-longitud*longitud;

	}

	
	Matrix Jacobian_Newton(double[] t0, double[] R, double[][] coordenadas_U, double[][] coordenadas_S) {
		Matrix Jacobian = new Matrix(6,6); 
		
		for(int n1=0;n1<6;n1++) { // add Jacobian entries 
			// Row n1 uses point pair n1, so at least six pairs are needed and any extras are
			// ignored.
			Jacobian.setMatrix(n1, n1, 0, 5, new Matrix(ith_Jacobian_row(t0, R, coordenadas_U[n1], coordenadas_S[n1])));
		}
		return Jacobian;
	}
	
	// partial derivatives of one constraint w.r.t. translation (px,py,pz) and angles (alpha,beta,gamma)
	double[][] ith_Jacobian_row(double[] t, double[] R,double[] Uptn, double[] Sptn) {

		double px = t[0];
		double py = t[1];
		double pz = t[2];

		double alpha = R[0];
		double beta = R[1];
		double gamma = R[2];

		double ux = Uptn[0];
		double uy = Uptn[1];
		double uz = Uptn[2];
		
		double sx = Sptn[0];
		double sy = Sptn[1];
		double sz = Sptn[2];

		// A one-row 2D array so it can be wrapped as a 1x6 Matrix row.
		double[][] J_row = new double[1][6];

		J_row[0][0] = cos(beta)*(2*sx*cos(gamma)-2*sy*sin(gamma))+2*sz*sin(beta)+2*px-2*ux;
		J_row[0][1] = cos(alpha)*(2*sy*cos(gamma)+2*sx*sin(gamma))-sin(alpha)*(2*sz*cos(beta)+sin(beta)*(2*sy*sin(gamma)-2*sx*cos(gamma)))+2*py-2*uy;
		J_row[0][2] = cos(alpha)*(2*sz*cos(beta)+sin(beta)*(2*sy*sin(gamma)-2*sx*cos(gamma)))+sin(alpha)*(2*sy*cos(gamma)+2*sx*sin(gamma))+2*pz-2*uz;
		J_row[0][3] = -cos(alpha)*(2*sz*(py-uy)*cos(beta)-sin(beta)*(2*sx*(py-uy)*cos(gamma)+2*sy*(uy-py)*sin(gamma))+2*sy*(uz-pz)*cos(gamma)+2*sx*(uz-pz)*sin(gamma))-sin(alpha)*(2*sz*(pz-uz)*cos(beta)-sin(beta)*(2*sx*(pz-uz)*cos(gamma)+2*sy*(uz-pz)*sin(gamma))+2*sy*(py-uy)*cos(gamma)+2*sx*(py-uy)*sin(gamma));
		J_row[0][4] = -cos(alpha)*(cos(beta)*(2*sx*(pz-uz)*cos(gamma)+2*sy*(uz-pz)*sin(gamma))+2*sz*(pz-uz)*sin(beta))+sin(alpha)*(cos(beta)*(2*sx*(py-uy)*cos(gamma)+2*sy*(uy-py)*sin(gamma))+2*sz*(py-uy)*sin(beta))+2*sz*(px-ux)*cos(beta)-sin(beta)*(2*sx*(px-ux)*cos(gamma)+2*sy*(ux-px)*sin(gamma));
		J_row[0][5] = cos(alpha)*(sin(beta)*(2*sy*(pz-uz)*cos(gamma)+2*sx*(pz-uz)*sin(gamma))+2*sx*(py-uy)*cos(gamma)+2*sy*(uy-py)*sin(gamma))-sin(alpha)*(sin(beta)*(2*sy*(py-uy)*cos(gamma)+2*sx*(py-uy)*sin(gamma))+2*sx*(uz-pz)*cos(gamma)+2*sy*(pz-uz)*sin(gamma))-cos(beta)*(2*sy*(px-ux)*cos(gamma)+2*sx*(px-ux)*sin(gamma));

		return J_row;
	}

	public Matrix position_constraint(double[] t, double[] R, double[] x_r) { // return Matrix column vector
		Matrix res = new Matrix(6,1);
		// Needs six 3D points in both coordinate fields and six lengths in x_r.
		for(int ii=0;ii<6;ii=ii+1) {res.set(ii, 0, constraint_residual(t, R, coordenadas_U[ii], coordenadas_S[ii], x_r[ii]) );} 
		return res;
}  //// END - Position Constraint


    // 6x8 Jacobian of the leg constraints; columns: xG, yG, zG, alpha, beta, gamma, rho1, rho2.
    public Matrix constraint_jacobian_constant_rho3to6(double []coordenadas_plataforma , double []coordenadas_angulos , double []coordenadas_rho) {
        // plataforma and angulos need three entries each, and rho needs at least two; later
        // entries of rho are never read. U and S are read from the fields at call time, so they
        // must be filled before the first call.
        double xG = coordenadas_plataforma[0];
        double yG = coordenadas_plataforma[1];
        double zG = coordenadas_plataforma[2];
        double alpha = coordenadas_angulos[0];
        double beta = coordenadas_angulos[1];
        double gamma = coordenadas_angulos[2];
        double rho1 = coordenadas_rho[0];
        double rho2 = coordenadas_rho[1];
        // U and S are short names for the field arrays; nothing is copied, so later changes to the
        // fields show up on the next call.
        double[][] U = coordenadas_U;
        double U1x = U[0][0], U1y = U[0][1], U1z = U[0][2];
        double U2x = U[1][0], U2y = U[1][1], U2z = U[1][2];
        double U3x = U[2][0], U3y = U[2][1], U3z = U[2][2];
        double U4x = U[3][0], U4y = U[3][1], U4z = U[3][2];
        double U5x = U[4][0], U5y = U[4][1], U5z = U[4][2];
        double U6x = U[5][0], U6y = U[5][1], U6z = U[5][2];
        double[][] S = coordenadas_S;
        double S1x = S[0][0], S1y = S[0][1], S1z = S[0][2];
        double S2x = S[1][0], S2y = S[1][1], S2z = S[1][2];
        double S3x = S[2][0], S3y = S[2][1], S3z = S[2][2];
        double S4x = S[3][0], S4y = S[3][1], S4z = S[3][2];
        double S5x = S[4][0], S5y = S[4][1], S5z = S[4][2];
        double S6x = S[5][0], S6y = S[5][1], S6z = S[5][2];
         
        // Rows are legs 1 to 6. Every row repeats the same expressions with only the leg index
        // changed, so an edit to one formula must be made in all six rows.
        Matrix matriz2 = new Matrix(6, 8);
        // Columns 0 to 2 are 2*(G + R*S1 - U1), with R = Rx(alpha)*Ry(beta)*Rz(gamma). This column
        // uses R's first row, [cos b cos g, -cos b sin g, sin b]. Example: with all angles 0, S1 =
        // (1, 0, 0), xG = 0 and U1x = 3, the entry is 2*(0 + 1 - 3) = -4.
        matriz2.set(0, 0, (
                (cos(beta)) *
                        ((2 * S1x * cos(gamma)) - (2 * S1y * sin(gamma))) + (2 * S1z * sin(beta))
                        + (2 * xG) - (2 * U1x))
        );
        // Uses R's second row, [cos a sin g + sin a sin b cos g, cos a cos g - sin a sin b sin g,
        // -sin a cos b]. With all angles 0 this reduces to 2*(yG + S1y - U1y).
        matriz2.set(0, 1, (cos(alpha) *
                ((2 * S1y * cos(gamma)) + (2 * S1x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S1z * cos(beta) + sin(beta) *
                                (2 * S1y * sin(gamma) - 2 * S1x * cos(gamma))
                        )
                + 2 * yG - 2 * U1y)
        );
        // Uses R's third row, [sin a sin g - cos a sin b cos g, sin a cos g + cos a sin b sin g,
        // cos a cos b]. With all angles 0 this reduces to 2*(zG + S1z - U1z).
        matriz2.set(0, 2, ((cos(alpha) * (2 * S1z * cos(beta) + sin(beta) * (2 * S1y * sin(gamma)
                - 2 * S1x * cos(gamma))) +
                sin(alpha) * ((2 * S1y * cos(gamma)) + (2 * S1x * sin(gamma))))
                +
                2 * zG - 2 * U1z)
        );
        // The angle columns hold only (G - U1) terms because a rotation keeps length: |R*S1|^2
        // does not depend on the angles, so the squared S1 terms cancel. The alpha column is 2*(G
        // - U1) dotted with dR/dalpha*S1. That derivative only touches the y and z rows, so xG -
        // U1x never appears here.
        matriz2.set(0, 3, (-(cos(alpha) *
                (
                        2 * S1z * (yG - U1y) * cos(beta) - ((2 * S1x * (yG - U1y) * cos(gamma)) +
                                (2 * S1y * (U1y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S1y * (U1z - zG) * cos(gamma)) + (2 * S1x * (U1z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S1z * (zG - U1z) * cos(beta)) - ((2 * S1x * (zG - U1z) * cos(gamma)) +
                        (2 * S1y * (U1z - zG) * sin(gamma))) * sin(beta) +
                (2 * S1y * (yG - U1y) * cos(gamma)) + (2 * S1x * (yG - U1y) * sin(gamma))))
        ));
        // Beta column. dR/dbeta changes all three rows of R, so (xG - U1x) appears here, unlike in
        // the alpha column.
        matriz2.set(0, 4, (-(cos(alpha) *
                (
                        ((2 * S1x * (zG - U1z) * cos(gamma)) + (2 * S1y * (U1z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S1z) * (zG - U1z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S1x * (yG - U1y) * cos(gamma)) + (2 * S1y * (U1y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S1z * (yG - U1y) * sin(beta))) +
                2 * S1z * (xG - U1x) * cos(beta) - ((2 * S1x * (xG - U1x) * cos(gamma)) +
                (2 * S1y * (U1x - xG) * sin(gamma))) * sin(beta))
        );
        // Gamma column, built in the same way. It also involves all three components of (G - U1).
        matriz2.set(0, 5, (
                cos(alpha) * (((2 * S1y * (zG - U1z) * cos(gamma)) + (2 * S1x * (zG - U1z) * sin(gamma))) * sin(beta) +
                        (2 * S1x * (yG - U1y) * cos(gamma)) + (2 * S1y * (U1y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S1y * (yG - U1y) * cos(gamma)) + (2 * S1x * (yG - U1y) * sin(gamma))) *
                                        sin(beta) + (2 * S1x * (U1z - zG) *
                                cos(gamma)) + (2 * S1y * (zG - U1z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S1y * (xG - U1x) * cos(gamma)) + (2 * S1x * (xG - U1x) * sin(gamma)))
        ));
        // The -rho1^2 term of leg 1 gives -2*rho1 under rho1 and nothing under rho2. For example,
        // rho1 = 0.5 gives -1. If rho1 is 0, this whole column is zero.
        matriz2.set(0, 6, -2 * rho1);
        matriz2.set(0, 7, 0);
        // Row 1 repeats row 0 with S2 and U2 in place of S1 and U1.
        matriz2.set(1, 0, (
                cos(beta) *
                        ((2 * S2x * cos(gamma)) - (2 * S2y * sin(gamma))) + (2 * S2z * sin(beta))
                        + (2 * xG) - (2 * U2x))
        );
        matriz2.set(1, 1, (cos(alpha) *
                ((2 * S2y * cos(gamma)) + (2 * S2x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S2z * cos(beta) + sin(beta) *
                                (2 * S2y * sin(gamma) - 2 * S2x * cos(gamma))
                        )
                + 2 * yG - 2 * U2y)
        );
        matriz2.set(1, 2, ((cos(alpha) * (2 * S2z * cos(beta) + sin(beta) * (2 * S2y * sin(gamma)
                - 2 * S2x * cos(gamma))) +
                sin(alpha) * ((2 * S2y * cos(gamma)) + (2 * S2x * sin(gamma))))
                +
                2 * zG - 2 * U2z)
        );
        matriz2.set(1, 3, (-(cos(alpha) *
                (
                        2 * S2z * (yG - U2y) * cos(beta) - ((2 * S2x * (yG - U2y) * cos(gamma)) +
                                (2 * S2y * (U2y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S2y * (U2z - zG) * cos(gamma)) + (2 * S2x * (U2z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S2z * (zG - U2z) * cos(beta)) - ((2 * S2x * (zG - U2z) * cos(gamma)) +
                        (2 * S2y * (U2z - zG) * sin(gamma))) * sin(beta) +
                (2 * S2y * (yG - U2y) * cos(gamma)) + (2 * S2x * (yG - U2y) * sin(gamma))))
        ));
        matriz2.set(1, 4, (-(cos(alpha) *
                (
                        ((2 * S2x * (zG - U2z) * cos(gamma)) + (2 * S2y * (U2z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S2z) * (zG - U2z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S2x * (yG - U2y) * cos(gamma)) + (2 * S2y * (U2y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S2z * (yG - U2y) * sin(beta))) +
                2 * S2z * (xG - U2x) * cos(beta) - ((2 * S2x * (xG - U2x) * cos(gamma)) +
                (2 * S2y * (U2x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(1, 5, (
                cos(alpha) * (((2 * S2y * (zG - U2z) * cos(gamma)) + (2 * S2x * (zG - U2z) * sin(gamma))) * sin(beta) +
                        (2 * S2x * (yG - U2y) * cos(gamma)) + (2 * S2y * (U2y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S2y * (yG - U2y) * cos(gamma)) + (2 * S2x * (yG - U2y) * sin(gamma))) *
                                        sin(beta) + (2 * S2x * (U2z - zG) *
                                cos(gamma)) + (2 * S2y * (zG - U2z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S2y * (xG - U2x) * cos(gamma)) + (2 * S2x * (xG - U2x) * sin(gamma)))
        ));
        // Leg 2 mirrors leg 1: only its own length column, column 7, is non-zero.
        matriz2.set(1, 6, 0);
        matriz2.set(1, 7, -2 * rho2);
        matriz2.set(2, 0, (
                cos(beta) *
                        ((2 * S3x * cos(gamma)) - (2 * S3y * sin(gamma))) + (2 * S3z * sin(beta))
                        + (2 * xG) - (2 * U3x))
        );
        matriz2.set(2, 1, (cos(alpha) *
                ((2 * S3y * cos(gamma)) + (2 * S3x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S3z * cos(beta) + sin(beta) *
                                (2 * S3y * sin(gamma) - 2 * S3x * cos(gamma))
                        )
                + 2 * yG - 2 * U3y)
        );
        matriz2.set(2, 2, ((cos(alpha) * (2 * S3z * cos(beta) + sin(beta) * (2 * S3y * sin(gamma)
                - 2 * S3x * cos(gamma))) +
                sin(alpha) * ((2 * S3y * cos(gamma)) + (2 * S3x * sin(gamma))))
                +
                2 * zG - 2 * U3z)
        );
        matriz2.set(2, 3, (-(cos(alpha) *
                (
                        2 * S3z * (yG - U3y) * cos(beta) - ((2 * S3x * (yG - U3y) * cos(gamma)) +
                                (2 * S3y * (U3y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S3y * (U3z - zG) * cos(gamma)) + (2 * S3x * (U3z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S3z * (zG - U3z) * cos(beta)) - ((2 * S3x * (zG - U3z) * cos(gamma)) +
                        (2 * S3y * (U3z - zG) * sin(gamma))) * sin(beta) +
                (2 * S3y * (yG - U3y) * cos(gamma)) + (2 * S3x * (yG - U3y) * sin(gamma))))
        ));
        matriz2.set(2, 4, (-(cos(alpha) *
                (
                        ((2 * S3x * (zG - U3z) * cos(gamma)) + (2 * S3y * (U3z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S3z) * (zG - U3z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S3x * (yG - U3y) * cos(gamma)) + (2 * S3y * (U3y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S3z * (yG - U3y) * sin(beta))) +
                2 * S3z * (xG - U3x) * cos(beta) - ((2 * S3x * (xG - U3x) * cos(gamma)) +
                (2 * S3y * (U3x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(2, 5, (
                cos(alpha) * (((2 * S3y * (zG - U3z) * cos(gamma)) + (2 * S3x * (zG - U3z) * sin(gamma))) * sin(beta) +
                        (2 * S3x * (yG - U3y) * cos(gamma)) + (2 * S3y * (U3y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S3y * (yG - U3y) * cos(gamma)) + (2 * S3x * (yG - U3y) * sin(gamma))) *
                                        sin(beta) + (2 * S3x * (U3z - zG) *
                                cos(gamma)) + (2 * S3y * (zG - U3z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S3y * (xG - U3x) * cos(gamma)) + (2 * S3x * (xG - U3x) * sin(gamma)))
        ));
        // Legs 3 to 6 keep their lengths constant here, so their rows are zero in both rho columns
        // and their lengths never enter this matrix.
        matriz2.set(2, 6, 0);
        matriz2.set(2, 7, 0);
        matriz2.set(3, 0, (
                cos(beta) *
                        ((2 * S4x * cos(gamma)) - (2 * S4y * sin(gamma))) + (2 * S4z * sin(beta))
                        + (2 * xG) - (2 * U4x))
        );
        matriz2.set(3, 1, (cos(alpha) *
                ((2 * S4y * cos(gamma)) + (2 * S4x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S4z * cos(beta) + sin(beta) *
                                (2 * S4y * sin(gamma) - 2 * S4x * cos(gamma))
                        )
                + 2 * yG - 2 * U4y)
        );
        matriz2.set(3, 2, ((cos(alpha) * (2 * S4z * cos(beta) + sin(beta) * (2 * S4y * sin(gamma)
                - 2 * S4x * cos(gamma))) +
                sin(alpha) * ((2 * S4y * cos(gamma)) + (2 * S4x * sin(gamma))))
                +
                2 * zG - 2 * U4z)
        );
        matriz2.set(3, 3, (-(cos(alpha) *
                (
                        2 * S4z * (yG - U4y) * cos(beta) - ((2 * S4x * (yG - U4y) * cos(gamma)) +
                                (2 * S4y * (U4y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S4y * (U4z - zG) * cos(gamma)) + (2 * S4x * (U4z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S4z * (zG - U4z) * cos(beta)) - ((2 * S4x * (zG - U4z) * cos(gamma)) +
                        (2 * S4y * (U4z - zG) * sin(gamma))) * sin(beta) +
                (2 * S4y * (yG - U4y) * cos(gamma)) + (2 * S4x * (yG - U4y) * sin(gamma))))
        ));
        matriz2.set(3, 4, (-(cos(alpha) *
                (
                        ((2 * S4x * (zG - U4z) * cos(gamma)) + (2 * S4y * (U4z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S4z) * (zG - U4z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S4x * (yG - U4y) * cos(gamma)) + (2 * S4y * (U4y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S4z * (yG - U4y) * sin(beta))) +
                2 * S4z * (xG - U4x) * cos(beta) - ((2 * S4x * (xG - U4x) * cos(gamma)) +
                (2 * S4y * (U4x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(3, 5, (
                cos(alpha) * (((2 * S4y * (zG - U4z) * cos(gamma)) + (2 * S4x * (zG - U4z) * sin(gamma))) * sin(beta) +
                        (2 * S4x * (yG - U4y) * cos(gamma)) + (2 * S4y * (U4y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S4y * (yG - U4y) * cos(gamma)) + (2 * S4x * (yG - U4y) * sin(gamma))) *
                                        sin(beta) + (2 * S4x * (U4z - zG) *
                                cos(gamma)) + (2 * S4y * (zG - U4z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S4y * (xG - U4x) * cos(gamma)) + (2 * S4x * (xG - U4x) * sin(gamma)))
        ));
        matriz2.set(3, 6, 0);
        matriz2.set(3, 7, 0);
        matriz2.set(4, 0, (
                cos(beta) *
                        ((2 * S5x * cos(gamma)) - (2 * S5y * sin(gamma))) + (2 * S5z * sin(beta))
                        + (2 * xG) - (2 * U5x))
        );
        matriz2.set(4, 1, (cos(alpha) *
                ((2 * S5y * cos(gamma)) + (2 * S5x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S5z * cos(beta) + sin(beta) *
                                (2 * S5y * sin(gamma) - 2 * S5x * cos(gamma))
                        )
                + 2 * yG - 2 * U5y)
        );
        matriz2.set(4, 2, ((cos(alpha) * (2 * S5z * cos(beta) + sin(beta) * (2 * S5y * sin(gamma)
                - 2 * S5x * cos(gamma))) +
                sin(alpha) * ((2 * S5y * cos(gamma)) + (2 * S5x * sin(gamma))))
                +
                2 * zG - 2 * U5z)
        );
        matriz2.set(4, 3, (-(cos(alpha) *
                (
                        2 * S5z * (yG - U5y) * cos(beta) - ((2 * S5x * (yG - U5y) * cos(gamma)) +
                                (2 * S5y * (U5y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S5y * (U5z - zG) * cos(gamma)) + (2 * S5x * (U5z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S5z * (zG - U5z) * cos(beta)) - ((2 * S5x * (zG - U5z) * cos(gamma)) +
                        (2 * S5y * (U5z - zG) * sin(gamma))) * sin(beta) +
                (2 * S5y * (yG - U5y) * cos(gamma)) + (2 * S5x * (yG - U5y) * sin(gamma))))
        ));
        matriz2.set(4, 4, (-(cos(alpha) *
                (
                        ((2 * S5x * (zG - U5z) * cos(gamma)) + (2 * S5y * (U5z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S5z) * (zG - U5z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S5x * (yG - U5y) * cos(gamma)) + (2 * S5y * (U5y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S5z * (yG - U5y) * sin(beta))) +
                2 * S5z * (xG - U5x) * cos(beta) - ((2 * S5x * (xG - U5x) * cos(gamma)) +
                (2 * S5y * (U5x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(4, 5, (
                cos(alpha) * (((2 * S5y * (zG - U5z) * cos(gamma)) + (2 * S5x * (zG - U5z) * sin(gamma))) * sin(beta) +
                        (2 * S5x * (yG - U5y) * cos(gamma)) + (2 * S5y * (U5y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S5y * (yG - U5y) * cos(gamma)) + (2 * S5x * (yG - U5y) * sin(gamma))) *
                                        sin(beta) + (2 * S5x * (U5z - zG) *
                                cos(gamma)) + (2 * S5y * (zG - U5z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S5y * (xG - U5x) * cos(gamma)) + (2 * S5x * (xG - U5x) * sin(gamma)))
        ));
        matriz2.set(4, 6, 0);
        matriz2.set(4, 7, 0);
        matriz2.set(5, 0, (
                cos(beta) *
                        ((2 * S6x * cos(gamma)) - (2 * S6y * sin(gamma))) + (2 * S6z * sin(beta))
                        + (2 * xG) - (2 * U6x))
        );
        matriz2.set(5, 1, (cos(alpha) *
                ((2 * S6y * cos(gamma)) + (2 * S6x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S6z * cos(beta) + sin(beta) *
                                (2 * S6y * sin(gamma) - 2 * S6x * cos(gamma))
                        )
                + 2 * yG - 2 * U6y)
        );
        matriz2.set(5, 2, ((cos(alpha) * (2 * S6z * cos(beta) + sin(beta) * (2 * S6y * sin(gamma)
                - 2 * S6x * cos(gamma))) +
                sin(alpha) * ((2 * S6y * cos(gamma)) + (2 * S6x * sin(gamma))))
                +
                2 * zG - 2 * U6z)
        );
        matriz2.set(5, 3, (-(cos(alpha) *
                (
                        2 * S6z * (yG - U6y) * cos(beta) - ((2 * S6x * (yG - U6y) * cos(gamma)) +
                                (2 * S6y * (U6y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S6y * (U6z - zG) * cos(gamma)) + (2 * S6x * (U6z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S6z * (zG - U6z) * cos(beta)) - ((2 * S6x * (zG - U6z) * cos(gamma)) +
                        (2 * S6y * (U6z - zG) * sin(gamma))) * sin(beta) +
                (2 * S6y * (yG - U6y) * cos(gamma)) + (2 * S6x * (yG - U6y) * sin(gamma))))
        ));
        matriz2.set(5, 4, (-(cos(alpha) *
                (
                        ((2 * S6x * (zG - U6z) * cos(gamma)) + (2 * S6y * (U6z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S6z) * (zG - U6z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S6x * (yG - U6y) * cos(gamma)) + (2 * S6y * (U6y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S6z * (yG - U6y) * sin(beta))) +
                2 * S6z * (xG - U6x) * cos(beta) - ((2 * S6x * (xG - U6x) * cos(gamma)) +
                (2 * S6y * (U6x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(5, 5, (
                cos(alpha) * (((2 * S6y * (zG - U6z) * cos(gamma)) + (2 * S6x * (zG - U6z) * sin(gamma))) * sin(beta) +
                        (2 * S6x * (yG - U6y) * cos(gamma)) + (2 * S6y * (U6y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S6y * (yG - U6y) * cos(gamma)) + (2 * S6x * (yG - U6y) * sin(gamma))) *
                                        sin(beta) + (2 * S6x * (U6z - zG) *
                                cos(gamma)) + (2 * S6y * (zG - U6z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S6y * (xG - U6x) * cos(gamma)) + (2 * S6x * (xG - U6x) * sin(gamma)))
        ));
        matriz2.set(5, 6, 0);
        matriz2.set(5, 7, 0);

        // A new matrix is built on every call, and nothing else holds it.
        return matriz2;
    }

	// INICIO 3. CÁLCULOS ADICIONALES PARA EL FILLED_COWS, LA SUPERFICIE, LA SWS Y LA RWS

		// INICIO 3.1 MECANISMO DE BÚSQUEDA DE LOS PSLOCI (vecinos cercanos y cálculo de su intersección)

	public void search_psloci() {
		// --- 0) PARÁMETROS --- //
		// Neighbours are first found by angle in the tree, then filtered by this xyz distance, so
		// both the angular box and this radius must hold for a pair to count.
		// Lado de la caja de búsqueda. 
		// El máximo valor para una dimensión de la SS es de 2pi.
		radio_caja_alpha = (2.0 * Math.PI) / (N_fk - 1); // ancho de caja en alpha
		radio_caja_beta = (2.0 * Math.PI) / (N_fk - 1); // ancho de caja en beta
		radio_caja_gamma = (2.0 * Math.PI) / (N_fk - 1); // ancho de caja en gamma
		// The half-widths are widened by bolzano_factor so that adjacent grid samples still fall
		// inside the box despite rounding. With the defaults, 0.0838 × 1.1 ≈ 0.0921 rad.
		double[] box = {radio_caja_alpha * bolzano_factor, radio_caja_beta * bolzano_factor, radio_caja_gamma * bolzano_factor};
		int cnt = 0;
		// --- 3) RECORRIDO DE surface_psloci --- //
		abg_sin_refinar = new double[10*surface_psloci.length][3]; // Almacena los alpha, beta y gamma de cada PSLOCI sin filtrado por vecindad geométrica. Se sobredimensiona y luego se recorta con "cnt"
		xyz_sin_refinar_psloci = new double[10*surface_psloci.length][3]; // Almacena la x, la y y la z de cada PSLOCI sin filtrado por vecindad geométrica. Se sobredimensiona y luego se recorta con "cnt"
		for (int i = 0; i < surface_psloci.length ; i++) {
			double alpha_i = surface_psloci[i][3];
			double beta_i = surface_psloci[i][4];
			double gamma_i = surface_psloci[i][5];
			double x_i = surface_psloci[i][0];
			double y_i = surface_psloci[i][1];
			double z_i = surface_psloci[i][2];
			// detJx must be index-aligned with surface_psloci, because the tree returns row
			// indices into both arrays.
			double detJx_i = detJx[i];

			// --- 3.1) BÚSQUEDA DE VECINOS CON CAJA 3D CENTRADA EN surface_psloci[i] (alpha, beta, gamma) --- //
			ArrayList<Integer> vecinos = kd_trees.range_search(arbol_psloci, new double[]{alpha_i, beta_i, gamma_i}, box);
			// --- 3.1.1) RECORRIDO DE VECINOS PARA BUSCAR LOS QUE ESTEN CERCANOS EN XYZ --- //
			if (vecinos.size() > 0) {
				for (int j = 0; j < vecinos.size(); j++) {
					// k indexes surface_psloci and detJx. The point i itself can be returned, but
					// it is rejected below because detJx_i * detJx_i is never negative. Each pair is
					// taken once, from its lower index, since i is also in k's box.
					int k = vecinos.get(j);
					double detJx_k = detJx[k];
					double alpha_k = surface_psloci[k][3];
					double beta_k = surface_psloci[k][4];
					double gamma_k = surface_psloci[k][5];
					double x_k = surface_psloci[k][0];
					double y_k = surface_psloci[k][1];
					double z_k = surface_psloci[k][2];
					// Comprobar que tenga signo del detJx contrario
					if ((k > i) && (detJx_i * detJx_k < 0) && (Math.sqrt( (x_k-x_i)*(x_k-x_i) + (y_k-y_i)*(y_k-y_i) + (z_k-z_i)*(z_k-z_i) ) < umbral_vecindad_xyz) ) { // ... comprobar que están cerca en xyz (puede que estén bajo un agujero o un puente y tengan vecino en la misma alpha, beta y gamma, pero que estén separados un trozo de SWS entre medias)
						// Interpolación lineal del cruce por cero de detJx entre el punto i y el vecino k
						abg_sin_refinar[cnt][0] = (detJx_i * alpha_k - detJx_k * alpha_i) / (detJx_i - detJx_k); // cálculo del alpha "n" (algebraico)
						// Opposite signs guarantee a nonzero denominator. Example: detJx_i = 2,
						// detJx_k = -1, alpha_i = 0, alpha_k = 0.3 gives (2·0.3 + 1·0)/3 = 0.2,
						// two thirds of the way towards k.
						abg_sin_refinar[cnt][1] = (detJx_i * beta_k - detJx_k * beta_i) / (detJx_i - detJx_k); // cálculo del beta "n" (algebraico)
						abg_sin_refinar[cnt][2] = (detJx_i * gamma_k - detJx_k * gamma_i) / (detJx_i - detJx_k); // cálculo del gamma "n" (algebraico)
						xyz_sin_refinar_psloci[cnt][0] = (detJx_i * x_k - detJx_k * x_i) / (detJx_i - detJx_k); // cálculo del x "n" (algebraico)
						xyz_sin_refinar_psloci[cnt][1] = (detJx_i * y_k - detJx_k * y_i) / (detJx_i - detJx_k); // cálculo del y "n" (algebraico)
						xyz_sin_refinar_psloci[cnt][2] = (detJx_i * z_k - detJx_k * z_i) / (detJx_i - detJx_k); // cálculo del z "n" (algebraico)
						cnt++;
					}
				} // Fin del bucle que recorre vecinos. Se guarda el punto PSLOC que le corresponde a surface_psloci[i]
			} // Fin del if "vecinos.size() > 0"
		} // Fin del bucle que recorre la superficie para detectar psloci's
		
		if (cnt > 0) { // Se han guardado valores
			// Trimming to cnt keeps only the written rows. Callers can then use the array length
			// as the number of crossings found.
			abg_sin_refinar = Arrays.copyOfRange(abg_sin_refinar, 0, cnt); // No se guarda con el tamaño excesivo y vacío
			xyz_sin_refinar_psloci = Arrays.copyOfRange(xyz_sin_refinar_psloci, 0, cnt); // No se guarda con el tamaño excesivo y vacío
			double res1, res2;
			psloci_rho1rho2 = new double[cnt][2];
			for (int i=0; i<cnt; i++) { // longitudes de las patas 1 y 2 en cada PSLOCI
				double alpha_n = abg_sin_refinar[i][0];
				double beta_n = abg_sin_refinar[i][1];
				double gamma_n = abg_sin_refinar[i][2];
				// The square root of this residual is taken as the leg length, here for legs 0 and
				// 1 only.
				res1 = kinematics_Stewart.compute_f_residual(xyz_sin_refinar_psloci[i],alpha_n,beta_n,gamma_n,coordenadas_U[0],coordenadas_S[0],0);
				res2 = kinematics_Stewart.compute_f_residual(xyz_sin_refinar_psloci[i],alpha_n,beta_n,gamma_n,coordenadas_U[1],coordenadas_S[1],0);
				psloci_rho1rho2[i][0] = Math.sqrt(res1);
				psloci_rho1rho2[i][1] = Math.sqrt(res2);
			}
		} else { // No se ha encontrado
			// A single -999 row marks "none found".
			abg_sin_refinar = new double[][]{{-999, -999, -999}};
			xyz_sin_refinar_psloci = new double[][]{{-999, -999, -999}};
			psloci_rho1rho2 = new double[][]{{-999, -999}};
		}
			// Fin del if(cnt>0), ¿se ha encontrado algún PSLOCI?
	} // Fin de función para la búsqueda de PSLOCI's

		// FIN 3.1 MECANISMO DE BÚSQUEDA DE LOS PSLOCI (vecinos cercanos y cálculo de su intersección)

		// INICIO 3.2 MECANISMO DE PLASMADO DEL COWS

	public void compute_COWS() {
		// This must be copied before the boundary sweeps, because they widen limits_WS in place.
		// The comparison at the end relies on this snapshot.
		limits_WS_previo = Arrays.copyOfRange(limits_WS,0,4);  // para compararlo luego y, si ha cambiado, recalcular

		double tolerance = 1e-4;
		// ----- PARAMETROS ----- //
		double[][] coordenadas_solidos = new double[6*2][3]; // 6 x U y 6 x S
		for (int i=0; i<6; i++) { // precalcular coordenadas_solidos
			coordenadas_solidos[i] = coordenadas_U[i]; // fijar los nodos U
			coordenadas_solidos[6+i] = coordenadas_S[i]; // fijar los nodos S
		}

		// Barrido de 220 x 220 puntos en y-z dentro de los límites actuales
		double y_ini = limits_WS[0];
		// 220 samples give 219 intervals. Example: limits 0 to 0.438 give a step of 0.002.
		double stepY = (limits_WS[1] - y_ini) / (220 - 1);
		double z_ini = limits_WS[2];
		double stepZ = (limits_WS[3] - z_ini) / (220 - 1);
		double[] leg_vect_lengths_filled = new double[6];
		int contador = 0;
		double[][] leg_vect;
		boolean valido;

		if (compute_filled_COWS) {
			// 220 × 220 = 48400 is the exact grid size, and each grid point is stored at most
			// once, so this cannot overflow.
			filled_COWS = new double[220 * 220][3]; // potencialmente toda el área y está sobredimensionado
			double y_barrido = y_ini;
			for (int mtz_y = 0; mtz_y < 220 ; mtz_y++) {
				double z_barrido = z_ini;
				for (int mtz_z = 0; mtz_z < 220 ; mtz_z++) {
					// This is a y-z cross-section at the current x and orientation.
					leg_vect = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(x, y_barrido, z_barrido, alpha, beta, gamma),coordenadas_solidos);
					valido = true;
					for (int i = 0 ; i < 6 ; i++) {
						leg_vect_lengths_filled[i] = Math.sqrt(leg_vect[i][0]*leg_vect[i][0] + leg_vect[i][1]*leg_vect[i][1] + leg_vect[i][2]*leg_vect[i][2]);
						if ( (leg_vect_lengths_filled[i] > d_max) || (leg_vect_lengths_filled[i] < d_min) ) {
							valido = false; // Todas las patas han de medir entre dmin y dmax, y si alguna no lo hace, es suficiente para desecharle
							break;
						}
					}
					if (valido) {
						filled_COWS[contador][0] = x;
						filled_COWS[contador][1] = y_barrido;
						filled_COWS[contador][2] = z_barrido;
						contador++;
					}
					z_barrido = z_barrido + stepZ;
				} // Fin del bucle que recorre la z
				y_barrido = y_barrido + stepY;
			} // Fin del bucle que recorre la y

			if (contador > 0) { // Se han guardado valores
				if (debug_mode) {
					System.out.println("Contador: " + contador);
				}
				filled_COWS = Arrays.copyOfRange(filled_COWS, 0, contador); // No se guarda con el tamaño excesivo y vacío
			} else { // No se ha encontrado
				filled_COWS = new double[][]{{-999, -999, -999}};
			}
		} else {
			// When filling is switched off, the same -999 sentinel is stored, so readers cannot
			// tell "off" from "empty".
			filled_COWS = new double[][]{{-999, -999, -999}};
		} // Fin del if (compute_filled_COWS)

		// Frontera: para cada pata, puntos en los que mide exactamente dmin o dmax y el resto de patas está dentro de sus límites
		contador = 0;

		double[] limitesMinimaDistancia = {d_min, d_max};
		// 2 limits × 220 sweep values × 6 legs × 2 roots = 5280 per sweep, and two sweeps give
		// 10560, which is exactly the worst case.
		COWS_boundary = new double[limitesMinimaDistancia.length * 220 * 6 *2*2][3]; // frontera o boundary (por periferia)

		// Fijando y, se resuelve la z
		double y_barrido = y_ini;
		for (int mtz_y = 0; mtz_y < 220 ; mtz_y++) {
			for (int id = 0 ; id < 6 ; id++) {
				for (int lim = 0; lim < limitesMinimaDistancia.length ; lim++) {
					double[] coefs_z = coefs_solving_z(y_barrido, coordenadas_U[id], coordenadas_S[id], limitesMinimaDistancia[lim]); // computar coeficientes en vez del punto P
					// Coefficients come back as {c, b, a}, so this is b² − 4ac. Only discr > 0 is
					// kept: tangent points where discr is 0 are skipped.
					double discr_z = coefs_z[1]*coefs_z[1] - 4 * coefs_z[0]*coefs_z[2];

					if (discr_z > 0) {
						// Se evalua el negativo y el positivo de la raiz
						for (int duplicador = -1; duplicador <= 1; duplicador=duplicador+2){
							// a is always 1, so the divisor is 2 and cannot be zero.
							double z_t = ((-coefs_z[1] + (duplicador)*Math.sqrt(discr_z)) / (2*coefs_z[2]));
							valido = true;
							for (int i = 0 ; i < 6 ; i++) {
								double leg = Math.sqrt(kinematics_Stewart.compute_f_residual(new double[]{x,y_barrido,z_t},alpha,beta,gamma,coordenadas_U[i],coordenadas_S[i],0));
								// Leg id is skipped because it sits exactly at its limit by
								// construction. Rounding could otherwise push it just outside and
								// reject every boundary point.
								if ( (i!=id) && ( (leg > d_max) || (leg < d_min) ) ) {// Todas las patas han de medir entre dmin y dmax, y si alguna no lo hace, es suficiente para desecharle
									valido = false;
									break;
								}
							}
							if (valido) {
								COWS_boundary[contador][0] = x;
								COWS_boundary[contador][1] = y_barrido;
								COWS_boundary[contador][2] = z_t;
								// ampliar límites:
								if ( y_barrido < limits_WS[0] ) {
									limits_WS[0] = y_barrido;
								}
								if ( y_barrido > limits_WS[1] ) {
									limits_WS[1] = y_barrido;
								}
								if ( z_t < limits_WS[2] ) {
									limits_WS[2] = z_t;
								}
								if ( z_t > limits_WS[3] ) {
									limits_WS[3] = z_t;
								}
								contador++;
							}
						}
					}
				}
			}
			y_barrido = y_barrido + stepY; // step de cambio en y
		}

		// Mismo barrido fijando z y resolviendo la y
		double z_barrido = z_ini;
		for (int mtz_z = 0; mtz_z < 220 ; mtz_z++) {
			for (int id = 0 ; id < 6 ; id++) {
				for (int lim = 0; lim < limitesMinimaDistancia.length ; lim++) {
					double[] coefs_y = coefs_solving_y(z_barrido, coordenadas_U[id], coordenadas_S[id], limitesMinimaDistancia[lim]); // computar coeficientes en vez del punto P
					double discr_y = coefs_y[1]*coefs_y[1] - 4 * coefs_y[0]*coefs_y[2];

					if (discr_y > 0) {
						// Se evalua el negativo y el positivo de la raiz
						for (int duplicador = -1; duplicador <= 1; duplicador=duplicador+2){
							double y_t = ((-coefs_y[1] + (duplicador)*Math.sqrt(discr_y)) / (2*coefs_y[2]));
							valido = true;
							for (int i = 0 ; i < 6 ; i++) {
								double leg = Math.sqrt(kinematics_Stewart.compute_f_residual(new double[]{x,y_t,z_barrido},alpha,beta,gamma,coordenadas_U[i],coordenadas_S[i],0));
								if ( (i!=id) && ( (leg > d_max) || (leg < d_min) ) ) {// Todas las patas han de medir entre dmin y dmax, y si alguna no lo hace, es suficiente para desecharle
									valido = false;
									break;
								}
							}
							if (valido) {
								COWS_boundary[contador][0] = x;
								COWS_boundary[contador][1] = y_t;
								COWS_boundary[contador][2] = z_barrido;
								// ampliar límites:
								if ( y_t < limits_WS[0] ) {
									limits_WS[0] = y_t;
								}
								if ( y_t > limits_WS[1] ) {
									limits_WS[1] = y_t;
								}
								if ( z_barrido < limits_WS[2] ) {
									limits_WS[2] = z_barrido;
								}
								if ( z_barrido > limits_WS[3] ) {
									limits_WS[3] = z_barrido;
								}
								contador++;
							}
						}
					}
				}
			}
			z_barrido = z_barrido + stepZ; // step de cambio en z
		}

		if (contador > 0) { // Se han guardado valores
			COWS_boundary = Arrays.copyOfRange(COWS_boundary, 0, contador); // No se guarda con el tamaño excesivo y vacío
			// Si algún límite ha cambiado más que la tolerancia, se recalcula con los nuevos límites
			boolean recalcularFlag = false;

			// Any of the four limits moving more than 1e-4 triggers a full recomputation with the
			// widened box.
			for (int l=0; l<4; l++) {
				if( Math.abs(limits_WS[l]-limits_WS_previo[l]) > (tolerance) ) {
					recalcularFlag = true;
					break;
				}
			}

			if (recalcularFlag) {
				if (debug_mode) {
					System.out.println("Actualizo limits_WS y recalculo WS");
				}
				// This recursion ends only when a pass widens no limit by more than the tolerance.
				// The recursive call overwrites limits_WS_previo and both output arrays.
				compute_COWS();
				return;
			} else {
				// Encuentra el máximo y mínimo en Y y en Z
				double maxY = COWS_boundary[0][1];
				double minY = COWS_boundary[0][1];
				double maxZ = COWS_boundary[0][2];
				double minZ = COWS_boundary[0][2];
				for (int k = 1; k<contador; k++) {
					if (COWS_boundary[k][1] > maxY) {
						maxY = COWS_boundary[k][1];
					}
					if (COWS_boundary[k][1] < minY) {
						minY = COWS_boundary[k][1];
					}
					if (COWS_boundary[k][2] > maxZ) {
						maxZ = COWS_boundary[k][2];
					}
					if (COWS_boundary[k][2] < minZ) {
						minZ = COWS_boundary[k][2];
					}
				}
				// Limits are snapped to the bounding box of the boundary points. This can shrink
				// them, since widening never removes excess margin.
				limits_WS[0] = minY;
				limits_WS[1] = maxY;
				limits_WS[2] = minZ;
				limits_WS[3] = maxZ;
			}
		} else { // No se ha encontrado
			// With no boundary point, limits_WS keeps the values the sweeps started with.
			COWS_boundary = new double[][]{{-999, -999, -999}};
		}
	}

	/**
	 * Coefficients {c, b, a} of the quadratic in z whose roots give leg "id" the length minmax at the given y
	 * Usage demands "coefs_solving_z(y, coordU(id), coordS(id), dmin or dmax);"
	 */
	double[] coefs_solving_z ( double param, double[] Uvector, double[] Svector, double minmax) {
		double Ux = Uvector[0], Uy = Uvector[1], Uz = Uvector[2];
		double Sx = Svector[0], Sy = Svector[1], Sz = Svector[2];
		// y ya no es y, es el parámetro
		double[] coefs = new double[3];

		coefs[2] = 1;
		coefs[1] = cos(alpha)*(2*Sz*cos(beta) + sin(beta)*(2*Sy*sin(gamma) - 2*Sx*cos(gamma))) + sin(alpha)*(2*Sy*cos(gamma) + 2*Sx*sin(gamma)) - 2*Uz;
		// param stands in for y in this constant term.
		coefs[0] = -cos(alpha)*( 2*Uz*Sz*cos(beta) + sin(beta)*(2*Uz*Sy*sin(gamma) - 2*Uz*Sx*cos(gamma)) + (2*Uy*Sy-2*Sy*param)*cos(gamma) + (2*Uy*Sx-2*Sx*param)*sin(gamma)) - sin(alpha)*(2*Sz*(param-Uy)*cos(beta) - sin(beta)*(2*Sx*(param-Uy)*cos(gamma)+2*Sy*(Uy-param)*sin(gamma)) + 2*Uz*Sy*cos(gamma) + 2*Uz*Sx*sin(gamma)) + cos(beta)*((2*Sx*x-2*Ux*Sx)*cos(gamma)+(2*Ux*Sy-2*Sy*x)*sin(gamma)) + (2*Sz*x-2*Ux*Sz)*sin(beta) + x*x -2*Ux*x + param*param -2*Uy*param + Ux*Ux + Uy*Uy + Uz*Uz + Sx*Sx + Sy*Sy + Sz*Sz - minmax*minmax;
		return coefs;
	}


	/**
	 * Coefficients {c, b, a} of the quadratic in y whose roots give leg "id" the length minmax at the given z
	 * Usage demands "coefs_solving_y(z, coordU(id), coordS(id), dmin or dmax);"
	 */
	double[] coefs_solving_y ( double param, double[] Uvector, double[] Svector, double minmax) {
		double Ux = Uvector[0], Uy = Uvector[1], Uz = Uvector[2];
		double Sx = Svector[0], Sy = Svector[1], Sz = Svector[2];
		// z ya no es z, es el parámetro
		double[] coefs = new double[3];

		coefs[2] = 1;
		coefs[1] = cos(alpha)*(2*Sy*cos(gamma) + 2*Sx*sin(gamma)) - sin(alpha)*(2*Sz*cos(beta) + sin(beta)*(2*Sy*sin(gamma) - 2*Sx*cos(gamma))) - 2*Uy;
		coefs[0] = cos(alpha)*((2*Sz*param-2*Uz*Sz)*cos(beta) - sin(beta)*(2*Sx*(param - Uz)*cos(gamma)+2*Sy*(Uz-param)*sin(gamma))- 2*Uy*Sy*cos(gamma) -2*Uy*Sx*sin(gamma)) + sin(alpha)*( 2*Uy*Sz*cos(beta) + sin(beta)*(2*Uy*Sy*sin(gamma) - 2*Uy*Sx*cos(gamma)) + 2*Sy*(param - Uz)*cos(gamma) + 2*Sx*(param - Uz)*sin(gamma)) + cos(beta)*((2*Sx*x-2*Ux*Sx)*cos(gamma)+(2*Ux*Sy-2*Sy*x)*sin(gamma)) + (2*Sz*x-2*Ux*Sz)*sin(beta) + x*x -2*Ux*x +param*param -2*Uz*param + Ux*Ux +Uy*Uy + Uz*Uz + Sx*Sx + Sy*Sy + Sz*Sz - minmax*minmax;
		return coefs;
	}

		// FIN 3.2 MECANISMO DE PLASMADO DEL COWS

	// FIN 3. CÁLCULOS ADICIONALES PARA EL FILLED_COWS, LA SUPERFICIE, LA SWS Y LA RWS

	// INSTANCE METHODS FOR HANDLING EVENTS
	
	public void _method_for_main_window_onClosing() {
		// Hiding these auxiliary windows keeps them from staying open after the main window
		// closes.
		_view.help_Window.show(false);
		_view.alphabetagamma_window.show(false);
		_view.time_response_window.show(false);
	}
	public double _method_for_robot_space_minimumX(){
		// The robot space is a cube of side L centred on the origin. With L = 2 it spans -1 to 1
		// on each axis.
		return -L/2;
	}
	public double _method_for_robot_space_maximumX(){
		return L/2;
	}
	public double _method_for_robot_space_minimumY(){
		return -L/2;
	}
	public double _method_for_robot_space_maximumY(){
		return L/2;
	}
	public double _method_for_robot_space_minimumZ(){
		return -L/2;
	}
	public double _method_for_robot_space_maximumZ(){
		return L/2;
	}
	public void _method_for_robot_space_keyAction() {
		try {
			// The last key pressed is read from a non-public field of DrawingPanel3D by
			// reflection. If that field is absent, the exception is caught below and y and z stay
			// unchanged.
			Field field = DrawingPanel3D.class.getDeclaredField("keyPressed");
			field.setAccessible(true);
			int tecla = field.getInt(_view.robot_space);
			// Right/left move y and up/down move z, each by step_key.
			if (tecla==KeyEvent.VK_RIGHT) {
				y += step_key;
			} 
			if (tecla==KeyEvent.VK_UP) {
				z += step_key;
			} 
			if (tecla==KeyEvent.VK_LEFT) {
				y += -step_key;
			} 
			if (tecla==KeyEvent.VK_DOWN) {
				z += -step_key;
			} 
			// This runs after every key event, including keys other than arrows that changed
			// nothing.
			call_ik(false,false);

		} catch (Exception ei) {
			System.out.println(ei.getMessage());
		}
	}
	public double _method_for_plataforma_fija_sizeX(){
		// The size is a diameter built from the collision radius: 2 × 0.65 = 1.3.
		return 2*radio_base_collision;
	}
	public double _method_for_plataforma_fija_sizeY(){
		return 2*radio_base_collision;
	}
	public double _method_for_min_cuboid_base_sizeX(){
		return 2*radio_base_collision;
	}
	public double _method_for_min_cuboid_base_sizeY(){
		return 2*radio_base_collision;
	}
	public double _method_for_U_joints_radius(){
		// The joint sphere is drawn slightly wider than the leg cylinder: 1.25 × 0.025 = 0.03125.
		return 1.25*radio_cil;
	}
	public double _method_for_efector_final_sizeX(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_efector_final_sizeY(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_min_cuboid_efector_sizeX(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_min_cuboid_efector_sizeY(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_S_joints_radius(){
		return 1.25*radio_cil;
	}
	public double _method_for_d1_x(){
		return a1[0];
	}
	public double _method_for_d1_y(){
		return a1[1];
	}
	public double _method_for_d1_z(){
		return a1[2];
	}
	public double _method_for_d1_sizeX(){
		return d[0][0];
	}
	public double _method_for_d1_sizeY(){
		return d[0][1];
	}
	public double _method_for_d1_sizeZ(){
		return d[0][2];
	}
	public double _method_for_d2_x(){
		return a2[0];
	}
	public double _method_for_d2_y(){
		return a2[1];
	}
	public double _method_for_d2_z(){
		return a2[2];
	}
	public double _method_for_d2_sizeX(){
		return d[1][0];
	}
	public double _method_for_d2_sizeY(){
		return d[1][1];
	}
	public double _method_for_d2_sizeZ(){
		return d[1][2];
	}
	public double _method_for_d3_x(){
		return a3[0];
	}
	public double _method_for_d3_y(){
		return a3[1];
	}
	public double _method_for_d3_z(){
		return a3[2];
	}
	public double _method_for_d3_sizeX(){
		return d[2][0];
	}
	public double _method_for_d3_sizeY(){
		return d[2][1];
	}
	public double _method_for_d3_sizeZ(){
		return d[2][2];
	}
	public double _method_for_d4_x(){
		return a4[0];
	}
	public double _method_for_d4_y(){
		return a4[1];
	}
	public double _method_for_d4_z(){
		return a4[2];
	}
	public double _method_for_d4_sizeX(){
		return d[3][0];
	}
	
    /**
     * Row k of d belongs to member k+1, with x, y and z sizes in columns 0 to 2.
     */
    public double _method_for_d4_sizeY() {
        return (d[3][1]);
    }
    
    public double _method_for_d4_sizeZ() {
        return (d[3][2]);
    }
	
    /**
     * The cuboid for member 5 is placed at point a5, the same point the cylinder uses.
     */
    public double _method_for_d5_x() {
        return (a5[0]);
    }
    
    public double _method_for_d5_y() {
        return (a5[1]);
    }
    
    public double _method_for_d5_z() {
        return (a5[2]);
    }
    
    public double _method_for_d5_sizeX() {
        return (d[4][0]);
    }
    
    public double _method_for_d5_sizeY() {
        return (d[4][1]);
    }
    
    public double _method_for_d5_sizeZ() {
        return (d[4][2]);
    }
    
    /**
     * The cuboid for member 6 is placed at point a6, the same point the cylinder uses.
     */
    public double _method_for_d6_x() {
        return (a6[0]);
    }
    
    public double _method_for_d6_y() {
        return (a6[1]);
    }
    
    public double _method_for_d6_z() {
        return (a6[2]);
    }
    
    public double _method_for_d6_sizeX() {
        return (d[5][0]);
    }
    
    public double _method_for_d6_sizeY() {
        return (d[5][1]);
    }
    
    public double _method_for_d6_sizeZ() {
        return (d[5][2]);
    }
    
    public double _method_for_cil_1_x() {
        return (a1[0]);
    }
    
    public double _method_for_cil_1_y() {
        return (a1[1]);
    }

    public double _method_for_cil_1_z() {
        return (a1[2]);
    }
    
    /**
     * Hands the view the model's own matrix, so whatever is later written into R_cil[0] shows up
     * in the view.
     */
    public Object _method_for_R_cil_1_matrix() {
        return R_cil[0];
    }
    
    /**
     * The solid sits at half the member length, so that along its local z it spans from 0 to the
     * full length. For example, d = 0.8 gives a centre of 0.4 and a size of 0.8.
     */
    public double _method_for_cil_solid_1_z() {
        return (d_escalar[0]/2);
    }

    /**
     * The width is the diameter. With radio_cil = 0.025 that is 0.05.
     */
    public double _method_for_cil_solid_1_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_1_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_1_sizeZ() {
        return (d_escalar[0]);
    }
    
    public double _method_for_min_cuboid_d1_z() {
        return (d_escalar[0]/2);
    }

    public double _method_for_min_cuboid_d1_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d1_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d1_sizeZ() {
        return (d_escalar[0]);
    }

    public double _method_for_cil_2_x() {
        return (a2[0]);
    }
    
    public double _method_for_cil_2_y() {
        return (a2[1]);
    }

    public double _method_for_cil_2_z() {
        return (a2[2]);
    }
    
    public Object _method_for_R_cil_2_matrix() {
        return R_cil[1];
    }
    
    public double _method_for_cil_solid_2_z() {
        return (d_escalar[1]/2);
    }

    public double _method_for_cil_solid_2_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_2_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_2_sizeZ() {
        return (d_escalar[1]);
    }
    
    public double _method_for_min_cuboid_d2_z() {
        return (d_escalar[1]/2);
    }

    public double _method_for_min_cuboid_d2_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d2_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d2_sizeZ() {
        return (d_escalar[1]);
    }
    
    public double _method_for_cil_3_x() {
        return (a3[0]);
    }
    
    public double _method_for_cil_3_y() {
        return (a3[1]);
    }
    
    public double _method_for_cil_3_z() {
        return (a3[2]);
    }
    
    public Object _method_for_R_cil_3_matrix() {
        return R_cil[2];
    }
    
    public double _method_for_cil_solid_3_z() {
        return (d_escalar[2]/2);
    }

    public double _method_for_cil_solid_3_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_3_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_3_sizeZ() {
        return (d_escalar[2]);
    }
    
    public double _method_for_min_cuboid_d3_z() {
        return (d_escalar[2]/2);
    }

    public double _method_for_min_cuboid_d3_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d3_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d3_sizeZ() {
        return (d_escalar[2]);
    }
    
    public double _method_for_cil_4_x() {
        return (a4[0]);
    }
    
    public double _method_for_cil_4_y() {
        return (a4[1]);
    }

    public double _method_for_cil_4_z() {
        return (a4[2]);
    }
    
    public Object _method_for_R_cil_4_matrix() {
        return R_cil[3];
    }
    
    public double _method_for_cil_solid_4_z() {
        return (d_escalar[3]/2);
    }

    public double _method_for_cil_solid_4_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_4_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_4_sizeZ() {
        return (d_escalar[3]);
    }
    
    public double _method_for_min_cuboid_d4_z() {
        return (d_escalar[3]/2);
    }

    public double _method_for_min_cuboid_d4_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d4_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d4_sizeZ() {
        return (d_escalar[3]);
    }
    
    public double _method_for_cil_5_x() {
        return (a5[0]);
    }
    
    public double _method_for_cil_5_y() {
        return (a5[1]);
    }

    public double _method_for_cil_5_z() {
        return (a5[2]);
    }
    
    public Object _method_for_R_cil_5_matrix() {
        return R_cil[4];
    }
    
    public double _method_for_cil_solid_5_z() {
        return (d_escalar[4]/2);
    }

    public double _method_for_cil_solid_5_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_5_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_5_sizeZ() {
        return (d_escalar[4]);
    }
    
    public double _method_for_min_cuboid_d5_z() {
        return (d_escalar[4]/2);
    }

    public double _method_for_min_cuboid_d5_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d5_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d5_sizeZ() {
        return (d_escalar[4]);
    }
    
    public double _method_for_cil_6_x() {
        return (a6[0]);
    }
    
    public double _method_for_cil_6_y() {
        return (a6[1]);
    }

    public double _method_for_cil_6_z() {
        return (a6[2]);
    }
    
    public Object _method_for_R_cil_6_matrix() {
        return R_cil[5];
    }
    
    public double _method_for_cil_solid_6_z() {
        return (d_escalar[5]/2);
    }

    public double _method_for_cil_solid_6_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_6_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_6_sizeZ() {
        return (d_escalar[5]);
    }
    
    public double _method_for_min_cuboid_d6_z() {
        return (d_escalar[5]/2);
    }

    public double _method_for_min_cuboid_d6_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d6_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d6_sizeZ() {
        return (d_escalar[5]);
    }
    
    /**
     * Lets the effector drag drive the robot only when dim_SMM is 1 or 0. The copy into d1..d6
     * comes after call_ik so they pick up the lengths left in d_escalar.
     */
    public void _method_for_P_dragAction() {
        //Si estoy en cualquiera de los modos en los que puedo mover el efector sin ruido mando la acción
        if (dim_SMM<=1) {
            call_ik(false, false);

            //Y actualizo también las distancias de Stewart
            d1 = d_escalar[0]; d2 = d_escalar[1]; d3 = d_escalar[2]; 
            d4 = d_escalar[3]; d5 = d_escalar[4]; d6 = d_escalar[5];
        }
    }

    /**
     * Unlike the drag, the release always runs the inverse kinematics and resyncs d1..d6, whatever
     * dim_SMM is.
     */
    public void _method_for_P_releaseAction() {
        call_ik(false, false);
                
        //Actualizo aquí las distancias de Stewart
        d1 = d_escalar[0]; d2 = d_escalar[1]; d3 = d_escalar[2]; 
        d4 = d_escalar[3]; d5 = d_escalar[4]; d6 = d_escalar[5];
    }

    /**
     * The workspace box is centred between limits_WS[0] and [1] on y. For example, limits 0 and 2
     * give a centre of 1 and a size of 2.
     */
    public double _method_for_limits_WS_y() {
        return (limits_WS[0]+limits_WS[1])/2;
    }
    
    /**
     * Same rule on z, using limits_WS[2] and [3].
     */
    public double _method_for_limits_WS_z() {
        return (limits_WS[2]+limits_WS[3])/2;
    }

    public double _method_for_limits_WS_sizeY() {
        return (limits_WS[1]-limits_WS[0]);
    }

    public double _method_for_limits_WS_sizeZ() {
        return (limits_WS[3]-limits_WS[2]);
    }

    /**
     * The length handles are shown only in forward kinematics mode and never while dynamics run.
     */
    public boolean _method_for_draggable_B1_visible() {
        
        return (simulating_fk && !simulating_dynamics);
    }

    /**
     * The new length is the straight distance from the dragged handle to U point 0. For example, U
     * at (0,0,0) and the handle at (0.3,0.4,0) give d1 = 0.5. It is not clamped to d_min..d_max.
     * The forward kinematics wait for the release.
     */
    public void _method_for_draggable_B1_dragAction() {
        
        d1 = Math.sqrt(Math.pow(B1xdrag-coordenadas_U[0][0],2)+
                       Math.pow(B1ydrag-coordenadas_U[0][1],2)+
                        Math.pow(B1zdrag-coordenadas_U[0][2],2));
        
        d_escalar[0] = d1;
    }

    /**
     * Forward kinematics run once, on release, from the lengths set while dragging.
     */
    public void _method_for_draggable_B1_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B2_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B2_dragAction() {
            d2 = Math.sqrt(Math.pow(B2xdrag-coordenadas_U[1][0],2)+
                        Math.pow(B2ydrag-coordenadas_U[1][1],2)+
                        Math.pow(B2zdrag-coordenadas_U[1][2],2));
        
        d_escalar[1] = d2;
    }

    public void _method_for_draggable_B2_releaseAction() {

        solve_fk();
    }

    public boolean _method_for_draggable_B3_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B3_dragAction() {
        
        d3 = Math.sqrt(Math.pow(B3xdrag-coordenadas_U[2][0],2)+
                        Math.pow(B3ydrag-coordenadas_U[2][1],2)+
                        Math.pow(B3zdrag-coordenadas_U[2][2],2));
        
        d_escalar[2] = d3;
    }

    public void _method_for_draggable_B3_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B4_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B4_dragAction() {
        
        d4 = Math.sqrt(Math.pow(B4xdrag-coordenadas_U[3][0],2)+
                        Math.pow(B4ydrag-coordenadas_U[3][1],2)+
                        Math.pow(B4zdrag-coordenadas_U[3][2],2));
        
        d_escalar[3] = d4;
    }

    public void _method_for_draggable_B4_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B5_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B5_dragAction() {
        
        d5 = Math.sqrt(Math.pow(B5xdrag-coordenadas_U[4][0],2)+
                        Math.pow(B5ydrag-coordenadas_U[4][1],2)+
                        Math.pow(B5zdrag-coordenadas_U[4][2],2));
        
        d_escalar[4] = d5;
    }

    public void _method_for_draggable_B5_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B6_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B6_dragAction() {
        
        d6 = Math.sqrt(Math.pow(B6xdrag-coordenadas_U[5][0],2)+
                        Math.pow(B6ydrag-coordenadas_U[5][1],2)+
                        Math.pow(B6zdrag-coordenadas_U[5][2],2));
        
        d_escalar[5] = d6;
    }

    public void _method_for_draggable_B6_releaseAction() {

        solve_fk();
    }

    /**
     * During dynamics the clicked point becomes the target lengths: the mouse x sets d1 and the
     * mouse y sets d2.
     */
    public void _method_for_rho1rho2_plane_pressaction() {
        
        if (simulating_dynamics) {
            d1_desired = _view.rho1rho2_plane.getMouseX();
            d2_desired = _view.rho1rho2_plane.getMouseY();
        }
    }

    public void _method_for_d1d2_actual_releaseAction() {
        solve_fk();
    }

    public double _method_for_forma7_x() {
        return d_escalar[0];
    }

    public double _method_for_forma7_y() {
        return d_escalar[1];
    }

    /**
     * The plane box covers d_min..d_max on both axes. With the defaults that is 0.75 per side.
     */
    public double _method_for_dmin_dmax_sizeX() {
        return (d_max-d_min);
    }
    
    public double _method_for_dmin_dmax_sizeY() {
        return (d_max-d_min);
    }
    
    /**
     * The labels are placed relative to d_min and d_max. With the defaults, the rho1 label sits at
     * x = 0.95, y = 0.27.
     */
    public double _method_for_rho1_axis_label_x() {
        return d_max*0.95;
    }

    public double _method_for_rho1_axis_label_y() {
        return d_min+0.02*d_max;
    }

    public double _method_for_rho2_axis_label_x() {
        return d_min+0.06*d_max;
    }
    
    public double _method_for_rho2_axis_label_y() {
        return d_max*0.95;
    }
    
    public void _method_for_btn_update_pslocus_action() {
        
        class Worker1 extends SwingWorker<Double,Void> {

            @Override
            protected Double doInBackground() throws Exception {
                //Mensaje de espera
                try {
                    _view.main_window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                } catch(Exception e) {
                    System.out.println("Cannot change mouse icon.");
                }
                return 0.0;
            }
        }
        // This worker only switches to the wait cursor. The surface, the tree and the search below
        // still run on the calling thread.
        final Worker1 hilo1 = new Worker1();
        hilo1.execute();
        
        
        //Primero compruebo que los valores actuales de "d" concuerden con los parrafos
        d_escalar[0] = d1; d_escalar[1] = d2; d_escalar[2] = d3; 
        d_escalar[3] = d4; d_escalar[4] = d5; d_escalar[5] = d6;
        
        if (debug_mode) System.out.println("Input lengths: "+Arrays.toString(d_escalar));
        
        
        double[][] magnitudes_confsp = new double[12][3]; //Listado de las magnitudes dimensionales del problema
        
        //1º: Genero el listado de las m.
        for(int i=0; i<6; i++) {
            // Rows 0 to 5 are the U points and rows 6 to 11 the S points, in that order. The rows
            // are the model's own arrays, not copies, so anything written into them also changes
            // coordenadas_U and coordenadas_S.
            magnitudes_confsp[i] = coordenadas_U[i];
            magnitudes_confsp[i+6] = coordenadas_S[i];
        }
        
        
        //3º: Genero la superficie barriendo las dos primeras componentes
        long tiempo_malla = System.nanoTime();
        // The sweep returns two blocks: surface[0] holds one row per sampled pose with at least
        // six components, and surface[1][0] is read as detJx. N_fk sets how many samples are taken
        // along each swept input.
        double[][][] surface = kinematics_Stewart.confspace_all_inputs_constant_but_rho1rho2(magnitudes_confsp, d_escalar, N_fk);
        //Ahora guardo las coordenadas alpha, beta y gamma de la superficie de psloci
        surface_alphabetagamma_psloci = new double[surface[0].length][3];
        for(int i=0; i<surface[0].length; i++) {
            surface_alphabetagamma_psloci[i][0] = surface[0][i][3];
            surface_alphabetagamma_psloci[i][1] = surface[0][i][4];
            surface_alphabetagamma_psloci[i][2] = surface[0][i][5];
        }
        surface_psloci = surface[0];
        detJx = surface[1][0];
        long tiempo_malla_end = System.nanoTime() - tiempo_malla;
        if(debug_mode) System.out.println("Tiempo en sacar superficie 1barrido: "+tiempo_malla_end/1e9);
        
        
        //4º: Construyo el árbol (se tiene que alimentar el espacio three dimensional, no con la lista de cuales provengo)
        // Starts empty and is handed to the tree builder together with the envelope.
        ArrayList<Integer> index_included = new ArrayList<Integer>();
        // The envelope comes from the same point set as the tree, so the two always describe the
        // same cloud.
        double[][] full = kd_trees.get_point_cloud_envelope(surface_alphabetagamma_psloci);
        double [][] envelope = kd_trees.collapse_envelope(full);
        
        arbol_psloci = kd_trees._compute_kdtree(surface_alphabetagamma_psloci, index_included, envelope);
        
        
        //5º: Llamo sin condicionantes al search de paraguas
        search_psloci();
        
        
        //Restablezco el cursor
        _view.main_window.setCursor(Cursor.getDefaultCursor());
        if(debug_mode) System.out.println("Restablezco cursor.");

    }
    
    public void _method_for_boton_reset_traces2_action() {
        //Resets the traces of the point in 2D plane.
        clear_input_trace = true;
        _view.update();
        clear_input_trace = false;
    }
    
    public void _method_for_slider_rho1_action() {
        solve_fk();
    }

    public void _method_for_current_rho1_action() {
        solve_fk();
    }

    public void _method_for_slider_rho2_action() {
        solve_fk();
    }

    public void _method_for_current_rho2_action() {
        solve_fk();
    }

    public void _method_for_slider_rho3_action() {
        solve_fk();
    }

    public void _method_for_current_rho3_action() {
        solve_fk();
    }

    public void _method_for_slider_rho4_action() {
        solve_fk();
    }

    public void _method_for_current_rho4_action() {
        solve_fk();
    }

    public void _method_for_slider_rho5_action() {
        solve_fk();
    }

    public void _method_for_current_rho5_action() {
        solve_fk();
    }

    public void _method_for_slider_rho6_action() {
        solve_fk();
    }

    public void _method_for_current_rho6_action() {
        solve_fk();
    }
    
    /**
     * The position sliders start at -L, which is -2 with the default L.
     */
    public double _method_for_slider_x_minimum() {
        return -L;
    }
    
    public void _method_for_slider_x_dragaction() {
        call_ik(false, false);
    }

    public void _method_for_slider_x_action() {
        call_ik(false, false);
    }

    public void _method_for_current_x_action() {
        call_ik(false, false);
    }

    public double _method_for_slider_y_minimum() {
        return -L;
    }
    
    public void _method_for_slider_y_dragaction() {
        call_ik(false, false);
    }

    public void _method_for_slider_y_action() {
        call_ik(false, false);
    }

    public void _method_for_current_y_action() {
        call_ik(false, false);
    }

    public double _method_for_slider_z_minimum() {
        return -L;
    }
    
    public void _method_for_slider_z_dragaction() {
        call_ik(false, false);
    }

    public void _method_for_slider_z_action() {
        call_ik(false, false);
    }

    public void _method_for_current_z_action() {
        call_ik(false, false);
    }

    /**
     * Angle sliders cover one full turn, -π to π.
     */
    public double _method_for_slider_alpha_minimum() {
        return -Math.PI;
    }
    
    public double _method_for_slider_alpha_maximum() {
        return Math.PI;
    }
    
    public void _method_for_slider_alpha_dragaction() {
       call_ik(false, false);
    }

    public void _method_for_slider_alpha_action() {
        call_ik(false, false);
    }

    public void _method_for_current_alpha_action() {
        call_ik(false, false);
    }

    public double _method_for_slider_beta_minimum() {
        return -Math.PI;
    }
    
    public double _method_for_slider_beta_maximum() {
        return Math.PI;
    }
    
    /**
     * In this class only the beta controls pass true as the second argument of call_ik.
     */
    public void _method_for_slider_beta_dragaction() {
       call_ik(false, true);
    }

    public void _method_for_slider_beta_action() {
        call_ik(false, true);
    }

    public void _method_for_current_beta_action() {
        call_ik(false, true);
    }
    
    
    public double _method_for_slider_gamma_minimum() {
        return -Math.PI;
    }
    
    public double _method_for_slider_gamma_maximum() {
        return Math.PI;
    }
    
    /**
     * In this class only the gamma controls pass true as the first argument of call_ik.
     */
    public void _method_for_slider_gamma_dragaction() {
       call_ik(true, false);
    }

    public void _method_for_slider_gamma_action() {
        call_ik(true, false);
    }

    public void _method_for_current_gamma_action() {
        call_ik(true, false);
    }

    /**
     * Moving a base point reruns the inverse kinematics so the member lengths match the new
     * geometry.
     */
    public void _method_for_coordenadas_U_ai_action() {
        call_ik(false, false);
    }

    public void _method_for_coordenadas_S_bi_action() {
        call_ik(false, false);
    }


  // Methods
	public void _method_for_array_CoM_action() {
// Only the first row of CoM feeds xg, yg and zg.
xg=CoM[0][0];
yg=CoM[0][1];
zg=CoM[0][2];
	}

	public void _method_for_botonDosEstados3_actionOn() {

time =0;
// The set-points take the current d1 and d2, so the run starts with zero error on both.
d1_desired = d1;
d2_desired = d2;

// The integral terms restart from zero so error from an earlier run does not carry over.
int_err_d1 = 0;
int_err_d2 = 0;

// Every _d value restarts from zero on each start.
x_d = 0;
y_d = 0;
z_d = 0;
alpha_d = 0;
beta_d = 0;
gamma_d = 0;

d1_d = 0;
d2_d = 0;

// Raising the flag only around a single view update makes the time plots clear once; later steps
// run with it false.
clear_time_plots = true;
_view.update();
clear_time_plots = false;
// The flag is set before _play so the first step already sees dynamics as active.
simulating_dynamics = true;
		_play();
	}

	public void _method_for_botonDosEstados3_actionOff() {
		// Pausing comes before the flag is cleared, so no step runs with the flag off while the
		// clock is still going.
		_pause();
		simulating_dynamics = false;
	}

	public void _method_for_boton42_action() {
		_view.time_response_window.show();
	}

	public void _method_for_boton_help_action() {
		_view.help_Window.show();
	}

	public void _method_for_boton_show_abg_space_action() {
		_view.alphabetagamma_window.show();
	}

	public int _method_for_jointspace_MMT18_decorationType() {
		return vista_local ? 0 : 2;
	}

	public double _method_for_particula3D_x() {
		return SMM_current_point[0];
	}

	public double _method_for_particula3D_y() {
		return SMM_current_point[1];
	}

	public double _method_for_particula3D_z() {
		return SMM_current_point[2];
	}

	public double _method_for_segmento3D_y() {
		return SMM_current_point[1];
	}

	public double _method_for_segmento3D_z() {
		return SMM_current_point[2];
	}

	public double _method_for_segmento3D_sizeX() {
		return d_max-d_min;
	}

	public double _method_for_segmento3D2_x() {
		return SMM_current_point[0];
	}

	public double _method_for_segmento3D2_z() {
		return SMM_current_point[2];
	}

	public double _method_for_segmento3D2_sizeY() {
		return d_max-d_min;
	}

	public double _method_for_segmento3D3_x() {
		return SMM_current_point[0];
	}

	public double _method_for_segmento3D3_y() {
		return SMM_current_point[1];
	}

	public double _method_for_segmento3D3_sizeZ() {
		return d_max-d_min;
	}

	public double _method_for_SMM_trigo_x() {
		// Row 0 of the bounding box is the minimum and row 1 the maximum; ejes_proj picks which
		// stored coordinate is drawn on each 3D axis.
		return (SMM_bounding_box[1][ejes_proj[0]] + SMM_bounding_box[0][ejes_proj[0]])/2;
	}

	public double _method_for_SMM_trigo_y() {
		return (SMM_bounding_box[1][ejes_proj[1]] + SMM_bounding_box[0][ejes_proj[1]])/2;
	}

	public double _method_for_SMM_trigo_z() {
		return (SMM_bounding_box[1][ejes_proj[2]] + SMM_bounding_box[0][ejes_proj[2]])/2;
	}

	public double _method_for_SMM_trigo_sizeX() {
		return SMM_bounding_box[1][ejes_proj[0]] - SMM_bounding_box[0][ejes_proj[0]];
	}

	public double _method_for_SMM_trigo_sizeY() {
		return SMM_bounding_box[1][ejes_proj[1]] - SMM_bounding_box[0][ejes_proj[1]];
	}

	public double _method_for_SMM_trigo_sizeZ() {
		return SMM_bounding_box[1][ejes_proj[2]] - SMM_bounding_box[0][ejes_proj[2]];
	}

	public double _method_for_caja3D2_x() {
		return SMM_current_point[0];
	}

	public double _method_for_caja3D2_y() {
		return SMM_current_point[1];
	}

	public double _method_for_caja3D2_z() {
		return SMM_current_point[2];
	}

	public double _method_for_caja3D2_sizeX() {
		// The edge is 2 * clustering_factor grid steps, with step (d_max-d_min)/(N_sample-1); the
		// defaults give 2*1.5*0.75/99 ≈ 0.0227. An N_sample of 1 gives an infinite size.
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_caja3D2_sizeY() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_caja3D2_sizeZ() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_ejes_locales_x() {
		return SMM_current_point[0];
	}

	public double _method_for_ejes_locales_y() {
		return SMM_current_point[1];
	}

	public double _method_for_ejes_locales_z() {
		return SMM_current_point[2];
	}

	public double _method_for_flecha3D5_sizeX() {
		// The arrows are 8 grid steps long, ≈ 0.0909 with the defaults.
		return 8 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_flecha3D52_sizeY() {
		return 8 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_flecha3D522_sizeZ() {
		return 8 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_tangent_box_sizeX() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_tangent_box_sizeY() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_tangent_box_sizeZ() {
		// The z size is a tenth of the x and y sizes, ≈ 0.00227 with the defaults.
		return 0.2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public void _method_for_panelMatriz_action() {
// The projection takes the coordinates of SMM_6D named by ejes_proj.
SMM_3D_proj = manifold.project(ejes_proj,SMM_6D);
System.out.println("Hago algo");
	}

	public void _method_for_botonDosEstados_actionOn() {
		// Alpha 100 draws the manifold translucent; the off state goes back to the opaque 255.
		cor_SMM = new Color(0,100,255,100);
	}

	public void _method_for_botonDosEstados_actionOff() {
		cor_SMM = new Color(0,100,255,255);
	}

	public void _method_for_botonDosEstados2_actionOn() {
// The full view spans d_min..d_max on all three axes.
jspace1_min = d_min;
jspace1_max = d_max;
jspace2_min = d_min;
jspace2_max = d_max;
jspace3_min = d_min;
jspace3_max = d_max;

	}

	public void _method_for_botonDosEstados2_actionOff() {
// The local view is a cube of half-width zoom_local around the current point, e.g. 0.02 wide with
// the default 0.01.
jspace1_min = SMM_current_point[0]-zoom_local;
jspace1_max = SMM_current_point[0]+zoom_local;
jspace2_min = SMM_current_point[1]-zoom_local;
jspace2_max = SMM_current_point[1]+zoom_local;
jspace3_min = SMM_current_point[2]-zoom_local;
jspace3_max = SMM_current_point[2]+zoom_local;

	}

	public void _method_for_campoNumerico10_action() {
// Changing the zoom field reapplies the local window around the current point.
jspace1_min = SMM_current_point[0]-zoom_local;
jspace1_max = SMM_current_point[0]+zoom_local;
jspace2_min = SMM_current_point[1]-zoom_local;
jspace2_max = SMM_current_point[1]+zoom_local;
jspace3_min = SMM_current_point[2]-zoom_local;
jspace3_max = SMM_current_point[2]+zoom_local;

	}

	public double _method_for_campoNumerico3_variable() {
		return d_escalar[0];
	}

	public double _method_for_campoNumerico32_variable() {
		return d_escalar[1];
	}

	public double _method_for_campoNumerico33_variable() {
		return d_escalar[2];
	}

	public double _method_for_campoNumerico34_variable() {
		return d_escalar[3];
	}

	public double _method_for_campoNumerico35_variable() {
		return d_escalar[4];
	}

	public double _method_for_campoNumerico36_variable() {
		return d_escalar[5];
	}

	public void _method_for_boton2_action() {
		double[][] coordenadas = new double[12][3];

		// Rows 0-5 are the U points and rows 6-11 the S points; each row refers to the same array
		// as the source, it is not a copy.
		for (int i=0;i<6;i++){
			coordenadas[i] = coordenadas_U[i];
			coordenadas[i+6] = coordenadas_S[i];
		}

		// The six legs share radio_cil; slots 6 and 7 hold the base and platform radii, so radios
		// needs at least 8 entries.
		radios[0] = radio_cil;
		radios[1] = radio_cil;
		radios[2] = radio_cil;
		radios[3] = radio_cil;
		radios[4] = radio_cil;
		radios[5] = radio_cil;
		radios[6] = radio_base_collision;
		radios[7] = radio_plataforma_collision;


		// Arguments are positional and must keep this order: x, alpha, beta, 36 coordinates,
		// d_min, d_max, 8 radii, thickness, 4 limits, then 7 settings, 61 values in total.
		String str_comando = "mpjrun.sh -np " 			+ N_procesos 		+ " -Xmx11g -Xms10g " 	+ "barreras_Stewart_multicore "
																					+ x 				+ " " + alpha 	+ " " + beta 			+ " ";
    for (int i = 0; i < 12; i++) {
        for (int j = 0; j < 3; j++) {
          str_comando += coordenadas[i][j] + " ";
        }
      }

      	str_comando +=  d_min 			+ " " + d_max 	+  " ";
				for(int i =0;i<8;i++)	{ str_comando += radios[i] 		+ " "; }
				str_comando += 					espesor_plataformas + " "
																					+ limits_WS[0] 	+ " " + limits_WS[1] + " " + limits_WS[2] + " " + limits_WS[3] + " "
																					+ N_barriers 	+ " " + N_sample + " " + omit_collisions + " " + matching_factor + " "
																					+ clustering_factor + " " 					+ metodo_colisiones + " " + eje_reparto;

				System.out.println(str_comando);

					System.out.println("export MPJ_HOME=" + System.getProperty("user.dir") + "\\mpj-v0_44");
// The script is written and run only when the OS name contains "Mac"; anywhere else the command is
// only printed.
if (System.getProperty("os.name").contains("Mac")  ) {System.out.println("Estas en Mac");
	try {
PrintWriter writer_script;
	// Passing false overwrites the script in the working directory on every run.
	writer_script  = new PrintWriter(new BufferedWriter(new FileWriter("script_SMMGS_1D.sh", false)));
writer_script.println("export MPJ_HOME=/Users/lab_user/Documents/mpj-v0_44");
writer_script.println("export PATH=$MPJ_HOME/bin:$PATH");
writer_script.println(str_comando);
writer_script.close();
// start() returns without waiting, so this handler ends while the job is still running; its output
// and errors go to this process's console.
ProcessBuilder pb = new ProcessBuilder("/bin/sh", "script_SMMGS_1D.sh");
pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
pb.redirectError(ProcessBuilder.Redirect.INHERIT);
pb.start();

} catch (Exception e) { System.out.println(e.getMessage()); }
}
else {System.out.println("NO estas en mac."); }

	}

	public void _method_for_boton22_action() {
		double[][] coordenadas = new double[12][3];

		for (int i=0;i<6;i++){
			coordenadas[i] = coordenadas_U[i];
			coordenadas[i+6] = coordenadas_S[i];
		}

		radios[0] = radio_cil;
		radios[1] = radio_cil;
		radios[2] = radio_cil;
		radios[3] = radio_cil;
		radios[4] = radio_cil;
		radios[5] = radio_cil;
		radios[6] = radio_base_collision;
		radios[7] = radio_plataforma_collision;


		// This differs from the 1D launch only in the -Xss100m option and the main class; the
		// argument list must stay in step with it.
		String str_comando = "mpjrun.sh -np " 			+ N_procesos 		+ " -Xmx11g -Xms10g -Xss100m " 	+ "barreras_Stewart_multicore_SMM2D "
    																			+ x 				+ " " + alpha 	+ " " + beta 			+ " ";
                                          for (int i = 0; i < 12; i++) {
                                            for (int j = 0; j < 3; j++) {
                                              str_comando += coordenadas[i][j] + " ";
                                            }
                                          }

      		str_comando +=  d_min 			+ " " + d_max 	+  " ";
      				for(int i =0;i<8;i++)	{ str_comando += radios[i] 		+ " "; }
      				str_comando += 					espesor_plataformas + " "
      																					+ limits_WS[0] 	+ " " + limits_WS[1] + " " + limits_WS[2] + " " + limits_WS[3] + " "
      																					+ N_barriers 	+ " " + N_sample + " " + omit_collisions + " " + matching_factor + " "
      																					+ clustering_factor + " " 					+ metodo_colisiones + " " + eje_reparto;

      				System.out.println(str_comando);

      					System.out.println("export MPJ_HOME=" + System.getProperty("user.dir") + "\\mpj-v0_44");
      if (System.getProperty("os.name").contains("Mac")  ) {System.out.println("Estas en Mac");
      	try {
      PrintWriter writer_script;
      	// The script name differs from the 1D one, so the two launches do not overwrite each
      	// other's script.
      	writer_script  = new PrintWriter(new BufferedWriter(new FileWriter("script_SMMGS_2D.sh", false)));
      writer_script.println("export MPJ_HOME=/Users/lab_user/Documents/mpj-v0_44");
      writer_script.println("export PATH=$MPJ_HOME/bin:$PATH");
      writer_script.println(str_comando);
      writer_script.close();
      ProcessBuilder pb = new ProcessBuilder("/bin/sh", "script_SMMGS_2D.sh");
      pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
      pb.redirectError(ProcessBuilder.Redirect.INHERIT);
      pb.start();

      } catch (Exception e) { System.out.println(e.getMessage()); }
      }
      else {System.out.println("NO estas en mac."); }
  	}

	public void _method_for_boton3_action() {
		// Both readers are closed however the load ends.
		try (BufferedReader reader0 = new BufferedReader(new FileReader("barreras_" + load_title + ".txt"));
			BufferedReader reader1 = new BufferedReader(new FileReader("vectores_" + load_title + ".txt"))) {
 // This is the row capacity, e.g. N_barriers = 100 gives 100*100*16 = 160000 rows.
 int N_read = N_barriers*N_barriers*8*2;

String line0 = reader0.readLine();
String line1 = reader1.readLine();
// Rows are read into new arrays; barreras and vectores are replaced only when the whole load succeeds.
double[][] barreras_leidas = new double[N_read][2];
double[][] vectores_leidos = new double[N_read][2];

int i=0;

// The two files are read in lockstep: line k of each fills row k of barreras and of vectores.
while (line0 != null) {
																	String[] values0 = line0.split(",");
																	if (values0 != null) {

																	barreras_leidas[i][0] = Double.parseDouble(values0[0]);
																	barreras_leidas[i][1] = Double.parseDouble(values0[1]);

																	String[] values1 = line1.split(",");

																	vectores_leidos[i][0] =  Double.parseDouble(values1[0]);
																	vectores_leidos[i][1] =  Double.parseDouble(values1[1]);i++;
																	}

line0 = reader0.readLine();
line1 = reader1.readLine();
}

																	// Trimming to i leaves exactly as many rows as were
																	// parsed, not the full capacity.
																	barreras = Arrays.copyOfRange(barreras_leidas, 0, i);
																	vectores = Arrays.copyOfRange(vectores_leidos, 0, i);
 } catch (Exception e) { System.out.println(e.getMessage()); }
	}

	public void _method_for_boton33_action() {
		// Both writers are flushed and closed however the save ends.
		try (PrintWriter writer0 = new PrintWriter(new BufferedWriter(new FileWriter("barreras_"+save_title+".txt", false)));
			PrintWriter writer1 = new PrintWriter(new BufferedWriter(new FileWriter("vectores_"+save_title+".txt", false)))) {

 // Each row is written as "a,b" on its own line, the format the load handler reads back; vectores
 // needs at least as many rows as barreras.
 for(int i =0;i< barreras.length;i++) {
 writer0.println(	barreras[i][0]+","+
									barreras[i][1]);

writer1.println(	vectores[i][0]+","+
									vectores[i][1]);
}
 } catch (Exception e) { System.out.println(e.getMessage()); }
	}

	public void _method_for_boton32_action() {
		collisions_SOLID.inicializar("collisions_SOLID");
		// The button is disabled after the first press, so initialization runs only once.
		_view.boton32.setEnabled(false);
	}


	public void _method_for_campoNumerico9_action() {
		// dim_SMM is clamped to 1 or 2; any other value would leave combinaciones_global
		// unchanged.
		if(dim_SMM<1) dim_SMM = 1;
		if(dim_SMM>2) dim_SMM = 2;
		System.out.println("Degree of redundancy: "+dim_SMM);
		if(dim_SMM==1) combinatorics.combinaciones_global = combinatorics.combinations(6,1);
		if(dim_SMM==2) combinatorics.combinaciones_global = combinatorics.combinations(6,2);
	}

	public double _method_for_drawingPanel_minimumX() {
		// Each axis gets a 5% margin on both sides, e.g. limits -1..1 become -1.1..1.1.
		return limits_WS[0]-(limits_WS[1]-limits_WS[0])*0.05;
	}

	public double _method_for_drawingPanel_maximumX() {
		return limits_WS[1]+(limits_WS[1]-limits_WS[0])*0.05;
	}

	public double _method_for_drawingPanel_minimumY() {
		return limits_WS[2]-(limits_WS[3]-limits_WS[2])*0.05;
	}

	public double _method_for_drawingPanel_maximumY() {
		return limits_WS[3]+(limits_WS[3]-limits_WS[2])*0.05;
	}

	public void _method_for_drawingPanel_keyAction() {
		try {

	// The arrow keys: right and left move y, up and down move z, each by
	// step_key/divisor_step (0.01 with the defaults).
	if ( tecla == KeyEvent.VK_RIGHT ) 			y += step_key/divisor_step;
	if ( tecla == KeyEvent.VK_UP ) 			z += step_key/divisor_step;
	if ( tecla == KeyEvent.VK_LEFT ) 			y += -step_key/divisor_step;
	if ( tecla == KeyEvent.VK_DOWN ) 			z += -step_key/divisor_step;

	// The pose is changed before call_ik runs, and sMM3D runs only after it and only when
	// walkSMM3D is set.
	call_ik(false,false);
		if(walkSMM3D) sMM3D();
		} catch (Exception e) { System.out.println(e.getMessage()); }
	}

	public double _method_for_box_T_x() {
		return (limits_WS[0] + limits_WS[1])/2;
	}

	public double _method_for_box_T_y() {
		return (limits_WS[2] + limits_WS[3])/2;
	}

	public double _method_for_box_T_sizeX() {
		return -limits_WS[0] + limits_WS[1];
	}

	public double _method_for_box_T_sizeY() {
		return -limits_WS[2] + limits_WS[3];
	}

	public void _method_for_shape2D_releaseAction() {
		call_ik(false,false);
	}

	public void _method_for_campoNumerico12_action() {
		if(dim_SMM==1) {
			// Rows of gammas_V line up with point_cloud; the first point labelled desired_manifold
			// gives gamma, and if none matches, gamma stays as it was while call_ik still runs.
			for(int i =0;i<manifold_V.point_cloud.length;i++)	{
				if(manifold_V.labels[i]==desired_manifold) {
						gamma = gammas_V[i][0];
						break;
			}}
			call_ik(true,false);
		} else if(dim_SMM==2) {
			// In the 2D case beta_gamma lines up with point_cloud the same way and supplies both
			// beta and gamma.
			for(int i =0;i<manifold_V.point_cloud.length;i++)	{
				if(manifold_V.labels[i]==desired_manifold) {
					beta = beta_gamma[i][0];
          gamma = beta_gamma[i][1];
					break;
			}}
			call_ik(true,true);
		}
	}

	public void _method_for_forma_dragAction() {
	call_ik(true,true);
	}

	public double _method_for_forma4_x() {
		return (SMMprojectedBoundBox[0][0]+SMMprojectedBoundBox[1][0])/2;
	}

	public double _method_for_forma4_y() {
		return (SMMprojectedBoundBox[0][1]+SMMprojectedBoundBox[1][1])/2;
	}

	public double _method_for_forma4_sizeX() {
		// As with the bounding box, row 0 holds the minimum and row 1 the maximum.
		return SMMprojectedBoundBox[1][0]-SMMprojectedBoundBox[0][0];
	}

	public double _method_for_forma4_sizeY() {
		return SMMprojectedBoundBox[1][1]-SMMprojectedBoundBox[0][1];
	}

	public double _method_for_forma42_sizeX() {
		// The shape spans one full turn, 2π ≈ 6.283, on each axis.
		return 2*Math.PI;
	}

	public double _method_for_forma42_sizeY() {
		return 2*Math.PI;
	}
  
  public void _method_for_boton_action() {
gpio.savePointCloud(SMM_2D_betagamma, "gs_projection_2D.txt");
}


/**
 * Every ±π range matches the grid mapping of indices to angles.
 */
public double _method_for_panelDibujo3D_minimumX()
{
   return -Math.PI;
}

public double _method_for_panelDibujo3D_maximumX()
{
   return Math.PI;
} 

public double _method_for_panelDibujo3D_minimumY()
{
   return -Math.PI;
}

public double _method_for_panelDibujo3D_maximumY()
{
   return Math.PI;
} 

public double _method_for_panelDibujo3D_minimumZ()
{
   return -Math.PI;
}

public double _method_for_panelDibujo3D_maximumZ()
{
   return Math.PI;
} 

  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_boton4_action() {
gpio.savePointCloud(SMM_3D_alphabetagamma, "gs_projection_3D.txt");
}




  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_current_component_ID_action() {

int i, j, k;

int SMM_index = 0, componente_color_index=0;
// With N_sample = 100 the step is 2π/99 ≈ 0.0635, so index 0 maps to -π and index 99 maps to π.
// N_sample must be at least 2, because 1 divides by zero and every coordinate becomes infinite or
// NaN.
double increment = 2.0 * Math.PI / (N_sample - 1); // Incremento para los valores
 

// Rows are sized for the whole grid (1,000,000 rows for N_sample = 100) and trimmed after the
// scan. N_sample³ overflows int from N_sample = 1291 upward.
colored_3D_component = new double[N_sample*N_sample*N_sample][3]; //TODO: Overdimensioned
SMM_3D_alphabetagamma = new double[N_sample*N_sample*N_sample][3];


    for (i = 0; i < clusterizado_3D.length; i++) {
        for (j = 0; j < clusterizado_3D[0].length; j++) {
          for (k = 0; k < clusterizado_3D[0][0].length; k++) {
            
           // A voxel of the chosen component is kept only if one of its 26 neighbours (or itself)
           // is 0 in imagen3D, or falls outside the grid. So only boundary voxels are stored. The
           // bounds test uses N_sample, so imagen3D must be N_sample on each side.
           if ( clusterizado_3D[i][j][k]==color_desired_3Dcomponent ){
             int update_flag = 0;
             // Comprobar los vecinos en las direcciones -1, 0, 1
             for (int di = -1; di <= 1; di++) {
                 int ni = i + di;
                 for (int dj = -1; dj <= 1; dj++) {
                     int nj = j + dj;
                     for (int dk = -1; dk <= 1; dk++) {
                         int nk = k + dk;
                         // Verificar si el vecino está dentro de los límites
                         if (ni >= 0 && ni < N_sample && nj >= 0 && nj < N_sample && nk >= 0 && nk < N_sample) {
                             if (imagen3D[ni][nj][nk] == 0) {
                                 update_flag = 1;
                             }
                         }
                         else{
                           update_flag = 1;
                         }
                     }
                 }
             }
if (update_flag!=0)   {            
               colored_3D_component[componente_color_index][0] = -Math.PI+i*increment;   
               colored_3D_component[componente_color_index][1] = -Math.PI+j*increment;   
               colored_3D_component[componente_color_index][2] = -Math.PI+k*increment;      
// These are overwritten for every boundary voxel, so they end as the last one in i, j, k scan
// order. They keep their old values if the component has no boundary voxels.
alpha = colored_3D_component[componente_color_index][0];
beta = colored_3D_component[componente_color_index][1];
gamma = colored_3D_component[componente_color_index][2];
               
               componente_color_index++;
}        
            }
                  
            else if( clusterizado_3D[i][j][k]!= -1  ){
                              
              SMM_3D_alphabetagamma[SMM_index][0] = -Math.PI+i*increment;
              SMM_3D_alphabetagamma[SMM_index][1] = -Math.PI+j*increment;
              SMM_3D_alphabetagamma[SMM_index][2] = -Math.PI+k*increment;
              SMM_index++;
              
            }          
          }
        }
    }

// An empty result becomes a single point at -999, far outside the ±π range the panels use, so
// neither array is ever zero-length.
if (componente_color_index>0){  
  colored_3D_component = Arrays.copyOfRange(colored_3D_component, 0, componente_color_index);
}
else
    colored_3D_component=new double[][] {{-999,-999,-999}};
    
if (SMM_index>0)
SMM_3D_alphabetagamma = Arrays.copyOfRange(SMM_3D_alphabetagamma, 0, SMM_index);
else{
    SMM_3D_alphabetagamma=new double[][] {{-999,-999,-999}};
    }
  
  // variables: SMM_3D_alphabetagamma, colored_3D_component
    
    call_ik(true,false); 
    
  }
  
  
public double _method_for_mascara_sizeX()
{
   // The mask is 2·radio_entero+1 cells wide as a fraction of the grid: 7/100 = 0.07 with the
   // defaults.
   return ((2*radio_entero+1)*1.0/N_sample);
} 

public double _method_for_mascara_sizeY()
{
   return ((2*radio_entero+1)*1.0/N_sample);
} 

  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_campoNumerico22_action() {
// A fresh array is zero everywhere, so only cells of the chosen cluster end as 1. clusterizado
// must be rectangular.
colored_2D_component = new int[clusterizado.length][clusterizado[0].length];
for (int i = 0; i < clusterizado.length; i++) {
  for (int j = 0; j < clusterizado[0].length; j++) {
    
    if (clusterizado[i][j]==color_desired_2Dcomponent){
colored_2D_component[i][j]=1;
    }
  }
}  
}
  
  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_panelMatriz4_action() {
// The edited row selects the previous component and the edited column selects the current one,
// matching the layout of matching3D.
color_desired_3Dcomponent_previous = _view.panelMatriz4.getRowEdited();
color_desired_3Dcomponent = _view.panelMatriz4.getColumnEdited();
// _model is this instance. The current component is rebuilt first; it also moves alpha, beta and
// gamma.
_model._method_for_current_component_ID_action();
_model._method_for_previous_component_ID_action();
  }
  
  
public double _method_for_panelDibujo3D2_minimumX()
{
   return -Math.PI;
}

public double _method_for_panelDibujo3D2_maximumX()
{
   return Math.PI;
}   

public double _method_for_panelDibujo3D2_minimumY()
{
   return -Math.PI;
}  

public double _method_for_panelDibujo3D2_maximumY()
{
   return Math.PI;
}

public double _method_for_panelDibujo3D2_minimumZ()
{
   return -Math.PI;
} 

public double _method_for_panelDibujo3D2_maximumZ()
{
   return Math.PI;
}  

  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_previous_component_ID_action() {

int i, j, k;

int SMM_index = 0, componente_color_index=0;
double increment = 2.0 * Math.PI / (N_sample - 1); // Incremento para los valores
 

colored_3D_component_previous = new double[N_sample*N_sample*N_sample][3]; //TODO: Overdimensioned
SMM_3D_alphabetagamma_previous = new double[N_sample*N_sample*N_sample][3];

    for (i = 0; i < clusterizado_3D_previo.length; i++) {
        for (j = 0; j < clusterizado_3D_previo[0].length; j++) {
          for (k = 0; k < clusterizado_3D_previo[0][0].length; k++) {
            
           if ( clusterizado_3D_previo[i][j][k]==color_desired_3Dcomponent_previous ){
             int update_flag = 0;
             // Comprobar los vecinos en las direcciones -1, 0, 1
             for (int di = -1; di <= 1; di++) {
                 int ni = i + di;
                 for (int dj = -1; dj <= 1; dj++) {
                     int nj = j + dj;
                     for (int dk = -1; dk <= 1; dk++) {
                         int nk = k + dk;
                         // Verificar si el vecino está dentro de los límites
                         if (ni >= 0 && ni < N_sample && nj >= 0 && nj < N_sample && nk >= 0 && nk < N_sample) {
                             if (imagen3D_previa[ni][nj][nk] == 0) {
                                 update_flag = 1;
                             }
                         }
                         else{
                           update_flag = 1;
                         }
                     }
                 }
             }
if (update_flag!=0)   {            
               colored_3D_component_previous[componente_color_index][0] = -Math.PI+i*increment;   
               colored_3D_component_previous[componente_color_index][1] = -Math.PI+j*increment;   
               colored_3D_component_previous[componente_color_index][2] = -Math.PI+k*increment;     
               
               componente_color_index++;
}            
                  
            }
            else if( clusterizado_3D_previo[i][j][k]!= -1  ){
                              
              SMM_3D_alphabetagamma_previous[SMM_index][0] = -Math.PI+i*increment;
              SMM_3D_alphabetagamma_previous[SMM_index][1] = -Math.PI+j*increment;
              SMM_3D_alphabetagamma_previous[SMM_index][2] = -Math.PI+k*increment;
              SMM_index++;
              
            }
            
          }
        }
    }

if (componente_color_index>0){  
  colored_3D_component_previous = Arrays.copyOfRange(colored_3D_component_previous, 0, componente_color_index);
}
else
    colored_3D_component_previous=new double[][] {{-999,-999,-999}};
    
if (SMM_index>0)
SMM_3D_alphabetagamma_previous = Arrays.copyOfRange(SMM_3D_alphabetagamma_previous, 0, SMM_index);
else{
    SMM_3D_alphabetagamma_previous=new double[][] {{-999,-999,-999}};
    }
   
    
  }
  
  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_panelDibujo4_pressaction() {
double mouseX = _view.panelDibujo4.getMouseX();
double mouseY = _view.panelDibujo4.getMouseY();
// Cada celda de la matriz de emparejamiento ocupa 1/num_clusters del panel
double ancho_columna = 1.0 / num_clusters_3D[0];
double alto_fila = 1.0 / num_clusters_3D_previo[0];
int columna = (int) Math.floor(mouseX / ancho_columna);
int fila = (int) Math.floor(mouseY / alto_fila);
color_desired_3Dcomponent_previous = fila;
color_desired_3Dcomponent = columna;
_model._method_for_current_component_ID_action();
_model._method_for_previous_component_ID_action();
// Resalta la celda pulsada; se restaura al soltar
matching3D_aux = matching3D[fila][columna];
matching3D[fila][columna] = 10;
// i_pulsada holds the column and j_pulsada the row, the reverse of the matching3D index order.
i_pulsada = columna;
j_pulsada = fila;
  }
  
  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_panelDibujo4_action() {
// Restores the value saved by the last press, using its row and column.
matching3D[j_pulsada][i_pulsada] = matching3D_aux;
  }
  
  
  
public double  _method_for_forma5_sizeX()
{
   return 0.14;
} 

public double  _method_for_forma5_sizeY()
{
   return 0.12;
} 

  
  
    
  
public double _method_for_imagen_sizeX()
{
   return 0.14;
} 

public double _method_for_imagen_sizeY()
{
   return 0.12;
} 
  
  public void _method_for_plano_xy_keyAction() {
// Each arrow key moves by step_key/divisor_step, 0.01 with the defaults. Any other key leaves the
// pose unchanged but still reruns call_ik.
if (tecla==KeyEvent.VK_RIGHT){
  x+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_UP){
  y+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_LEFT){
  x+=(-step_key/divisor_step);
}
if (tecla==KeyEvent.VK_DOWN){
  y+=(-step_key/divisor_step);
}
call_ik(false,false);
if (walkSMM3D)
sMM3D();
}

  
  
  
public double _method_for_panelDibujo_minimumX()
{
   return -Math.PI;
}

public double _method_for_panelDibujo_maximumX()
{
   return Math.PI;
} 

  
public double _method_for_segmento_x()
{
   return -Math.PI;
} 

public double _method_for_segmento_sizeX()
{
   return 2*Math.PI;
} 

  
public double _method_for_panelDibujo2_minimumX()
{
   return -Math.PI;
}

public double _method_for_panelDibujo2_maximumX()
{
   return Math.PI;
} 

  
public double _method_for_segmento2_x()
{
   return -Math.PI;
} 

public double _method_for_segmento2_sizeX()
{
   return 2*Math.PI;
} 

  
  
  
public void _method_for_forma3_dragAction() {
	  double[][] coord = new double[12][];
	  // The first six rows are the U points and the next six are the S points. Both arrays need at
	  // least six rows.
	  for(int i=0;i<6;i++) { coord[i]=coordenadas_U[i]; coord[i+6]=coordenadas_S[i]; }
	  // Only leg lengths 3 to 6 (indices 2 to 5) are passed on.
	  double[] d_inv_kin = new double[] {d_escalar[2],d_escalar[3],d_escalar[4],d_escalar[5]};
	  double[][] e6_and_det = kinematics_Stewart.e6_at(alpha_fk_2D, beta_fk_2D, coord, d_inv_kin, 100);
		e6_vs_gamma=new double[e6_and_det.length][2];
		det_vs_gamma=new double[e6_and_det.length][2];
		// Column 0 is shared as the abscissa; column 2 feeds the e6 curve and column 1 the
		// determinant curve.
		for(int i=0;i<e6_and_det.length;i++) {
				e6_vs_gamma[i][0]=e6_and_det[i][0];
				e6_vs_gamma[i][1]=e6_and_det[i][2];
				det_vs_gamma[i][0]=e6_and_det[i][0];
				det_vs_gamma[i][1]=e6_and_det[i][1];
				
	  }
}


public double _method_for_forma2_sizeX()
{
   return 2*Math.PI;
} 

public double _method_for_forma2_sizeY()
{
   return 2*Math.PI;
} 
  
  public void _method_for_shape2D2_releaseAction() {
    call_ik(false,false);
  }
  
  public void _method_for_plano_xz_keyAction() {
// The same as the xy plane, but the vertical arrows drive z instead of y.
if (tecla==KeyEvent.VK_RIGHT){
  x+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_UP){
  z+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_LEFT){
  x+=(-step_key/divisor_step);
}
if (tecla==KeyEvent.VK_DOWN){
  z+=(-step_key/divisor_step);
}      
call_ik(false,false);
if (walkSMM3D)
sMM3D();
}


public double _method_for_imagen2_sizeX()
{
   return 0.8581839416058396;
} 

public double _method_for_imagen2_sizeY()
{
   return 1.0592000000000001;
}


  
  public void _method_for_shape2D22_releaseAction() {
    call_ik(false,false);
  }
  
  
  
public String _method_for_alphabetagamma_pane_borderTitle()
{
  return "Number of real forward solutions: " + N_sols_fk + " (Click on the desired one)";
}

  

public double _method_for_caja3D3_sizeX()
{
   // The box side is 2 · 1.1 · radius, so a radius of 0.05 gives 0.11.
   return 2.0*bolzano_factor*radio_caja_alpha;
} 

public double _method_for_caja3D3_sizeY()
{
   return 2.0*bolzano_factor*radio_caja_beta;
} 

public double _method_for_caja3D3_sizeZ()
{
   return 2.0*bolzano_factor*radio_caja_gamma;
} 

public boolean _method_for_soluciones_centroides_visible()
{
   // Solutions are shown only in forward kinematics mode and never while dynamics run.
   return simulating_fk && !simulating_dynamics;
}

  
public void _method_for_soluciones_centroides_pressAction() {
  // The index addresses both solution arrays, so their rows must correspond one to one.
  clicked_sol = _view.soluciones_centroides.getInteractedIndex();
  if (debug_mode)
  System.out.println(clicked_sol);
  
  clicked_alpha = soluciones_refinadas_centroides[clicked_sol][0];
  clicked_beta = soluciones_refinadas_centroides[clicked_sol][1];
  clicked_gamma = soluciones_refinadas_centroides[clicked_sol][2];
    x = soluciones_refinadas_centroides_xyz[clicked_sol][0];
    y = soluciones_refinadas_centroides_xyz[clicked_sol][1];
    z = soluciones_refinadas_centroides_xyz[clicked_sol][2];
    alpha = clicked_alpha;
    beta = clicked_beta;
    gamma = clicked_gamma;

    // The pose is set from the clicked solution before call_ik recomputes from it.
    call_ik(false, false);
    double[] errors = new double[6];
    for (int i = 0; i < 6; i++) {
      // Each leg gets the square root of its constraint residual at the refined solution.
      errors[i] = Math.sqrt(constraint_residual(soluciones_refinadas_centroides_xyz[clicked_sol], soluciones_refinadas_centroides[clicked_sol], coordenadas_U[i], coordenadas_S[i], 0 ));
    }
    // This is printed on every click, unlike the index above, which prints only in debug_mode.
    System.out.println(Arrays.toString(errors));
}
  
  
public double _method_for_alphaclick_z()
{
   return  -Math.PI;
} 

public double _method_for_alphaclick_sizeZ()
{
   return   2*Math.PI;
} 

public boolean _method_for_alphaclick_visible()
{
boolean result;
// clicked_sol starts at -1, so the markers appear only after a first click.
if (clicked_sol>-1)
   result= true;
   else
   {result= false;}
   return result;
} 

public double _method_for_betaclick_y()
{
   return  -Math.PI;
} 

public double _method_for_betaclick_sizeY()
{
   return  2*Math.PI;
} 

public boolean _method_for_betaclick_visible()
{
boolean result;
if (clicked_sol>-1)
   result= true;
   else
   {result= false;}
   return result;
} 

public double _method_for_gammaclick_x()
{
   return  -Math.PI;
} 

public double _method_for_gammaclick_sizeX()
{
   return  2*Math.PI;
} 

public boolean _method_for_gammaclick_visible()
{
boolean result;
if (clicked_sol>-1)
   result= true;
   else
   {result= false;}
   return result;
} 

  
  public void _method_for_current_abg_dragAction() {
		// While dragging, legs are recomputed only when dim_SMM is at most 1. Release always
		// recomputes.
		if (dim_SMM<=1){
		   call_ik(true,true);
		   d1 = d_escalar[0];
		   d2 = d_escalar[1];
		   d3 = d_escalar[2];
		   d4 = d_escalar[3];
		   d5 = d_escalar[4];
		   d6 = d_escalar[5];
		}
  }
  
  
  public void _method_for_current_abg_releaseAction() {
	  	call_ik(true,true);
	  	d1 = d_escalar[0];
	  	d2 = d_escalar[1];
	  	d3 = d_escalar[2];
	  	d4 = d_escalar[3];
	  	d5 = d_escalar[4];
	  	d6 = d_escalar[5];
  }
  
  
  public double _method_for_panelConEjes_minimumX() {
    // The plot shows a sliding window of width horizon: at time 5 it starts at 2, and before time
    // 3 it stays at 0.
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes_title() {
    return "rho1: " + d1;
  }
  
public double _method_for_panelConEjes2_minimumX() {
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes2_title() {
    return "rho2: " + d2;
  }
  
public double _method_for_panelConEjes3_minimumX() {
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes3_title() {
    return "tau1: " + Fd1;
  }
  
public double _method_for_panelConEjes32_minimumX() {
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes32_title() {
    return "tau2: " + Fd2;
  }

} // End of PaRoLa_GS class
// END OF MODEL
