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

/**
 * Model of the simulation. It holds the public variables the view reads and writes, restores their
 * defaults in _resetModel, and wires the simulation and view together.
 */
public class PaRoLa_GS extends Model {

// ----------------- Public Variables

	public double[] a1;
	public double[] a2;
	public double[] a3;
	public double[] a4;
	public double[] a5;
	public double[] a6;
	public double radio_base = 0.6;
	public double radio_plataforma = 0.34;
	public double[][] coordenadas_U;
	public double[][] conectores_U_position;
	public double[][] conectores_U_size;
	public double[][] coordenadas_S;
	public double[][] conectores_S_position;
	public double[][] conectores_S_size;
	public double x = -0.088;
	public double y = 0.004;
	public double z = 0.496;
	public double alpha = 0.288;
	public double beta = -0.197;
	public double gamma = -1.414;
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
	public double[][][] R_cil;
	public double radio_cil = 0.025;
	public double[] d_escalar;
	public double d_min = 0.25;
	public double d_max = 1.0;
	public double[][] SMM_6D;
	public int[] ejes_proj;
	public double[][] SMM_3D_proj;
	public double[] SMM_current_point;
	public double espesor_plataformas = 0.025;
	public double radio_base_collision = 0.65;
	public double radio_plataforma_collision = 0.4;
	public double[][] Pes;
	public double[][] Qus;
	public double[] radios;
	public Color cor = new Color(255,255,255);
	public boolean omit_collisions = true;
	public int metodo_colisiones = 2;
	public double step_key = 0.01;
	public double[][] SMM_bounding_box;
	public double[][] jacobianas_V;
	public double[][] mV;
	public double clustering_factor = 1.5;
	public double matching_factor = 2.0;
	public int N_sample = 100;
	public int N_barriers = 100;
	public double[][] ranges;
	public int[] labelsV;
	public String[] etiquetas_SMM;
	public double[][] etiquetas;
	public double[] x_etiquetas;
	public double[] y_etiquetas;
	public double[] z_etiquetas;
	public double[] limits_WS;
	public double[][] barreras;
	public double[][] vectores;
	public int N_procesos = 8;
	public int eje_reparto = 0;
	public int dim_SMM = 0;
	public Color cor_SMM = new Color(0,100,255,255);
	public double[][] beta_gamma;
	/**
	 * Field initializers run in declaration order, so d_min and d_max must stay declared above
	 * these lines or the bounds would copy zero.
	 */
	public double jspace1_min = d_min;
	public double jspace1_max = d_max;
	public double jspace2_min = d_min;
	public double jspace2_max = d_max;
	public double jspace3_min = d_min;
	public double jspace3_max = d_max;
	public double[][] R_tangente;
	public double zoom_local = 0.01;
	public boolean vista_local = false;
	public boolean tangent_clustering = false;
	public double[] step_theta;
	public double divisor_step = 1.0;
	public double[][] gammas_V;
	public double[][] ejemplos_1dsicol;
	public int size_ejemplos_1dsicol = 1;
	public double[][] e6_vs_gamma;
	public double e6_min = -2.0;
	public double e6_max = 2.0;
	public double[][] det_vs_gamma;
	public double[][] SMM_2D_betagamma;
	public double[][] SMMprojectedBoundBox;
	public double[][] SMM_2D_betagamma_RANDOM;
	public double[][] SMM_3D_alphabetagamma;
	public int[][] imagen2D;
	public int radio_entero = 3;
	public String wrappable2D = "1,1";
	public int color_desired_3Dcomponent = 0;
	public int[][] clusterizado;
	public int[][] colored_2D_component;
	public int[] isWrappable2D;
	public int[][][] imagen3D;
	public int radio_entero_3D = 3;
	public String wrappable3D = "1,1,1";
	public int[][][] clusterizado_3D;
	public double[][] colored_3D_component;
	public int color_desired_2Dcomponent = 0;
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
	public double[][] surface_alphabetagamma;
	public double[][] surface_posori;
	public int N_fk = 76;
	public double[] f5;
	public double[] f6;
	public double[][] soluciones_sin_refinar;
	public double[][] xyz_sin_refinar;
	public double bolzano_factor = 1.1;
	public double[] centro_caja_fk;
	public int[][] curvas_f5_FK_refinadas;
	public double[] f6_soluciones_sin_refinar;
	public double[][] soluciones_refinadas;
	public double[][] xyz_refinadas;
	public double clicked_alpha = 0.0;
	public double clicked_beta = 0.0;
	public double clicked_gamma = 0.0;
	public static boolean _sSwingView;
	public static int _sServerPort;
	public  static int _getServerPort() { return _sServerPort; }
	public PaRoLa_GSSimulation _simulation = null;
	public PaRoLa_GSView _view = null;
	public PaRoLa_GS _model = this;

	private static Map<String,Set<HtmlPageInfo>> __htmlPagesMap;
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

}
