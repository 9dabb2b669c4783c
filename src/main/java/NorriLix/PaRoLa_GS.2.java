package NorriLix;

import PaMeLa.Nodo;
import PaMeLa.manifold;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.TranslatorUtil;
import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import org.opensourcephysics.numerics.ode_solvers.InterpolatorEventSolver;

/**
 * Model of the PaRoLa_GS simulation: the initialization, stepping and reset
 * hooks, the solver lookup helpers, and the state fields used by the simulation.
 */
public class PaRoLa_GS extends org.colos.ejs.library.Model { 

  public static boolean _sSwingView = true;
  public static int _sServerPort = -1;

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
  // Static output section
  // --------------------------
  private static Map<String, Set<HtmlPageInfo>> __htmlPagesMap = new HashMap<String, Set<HtmlPageInfo>>();

  // --------------------------
  // Instance variable section
  // --------------------------

  protected Hashtable<String,EjsS_ODE> _privateOdesList = new Hashtable<String,EjsS_ODE>();
  public double[] a1;
  public double[] a2;
  public double[] a3;
  public double[] a4;
  public double[] a5;
  public double[] a6;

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

  public double radio_base = 0.6;
  public double radio_plataforma = 0.34;
  public double[][] coordenadas_U;
  public double[][] conectores_U_position;
  public double[][] conectores_U_size;
  public double[][] coordenadas_S;
  public double[][] conectores_S_position;
  public double[][] conectores_S_size;
  public double radio_actuador;
  public double x = -0.088;
  public double x_d;
  public double x_dd;
  public double y = 0.004;
  public double y_d;
  public double y_dd;
  public double z = 0.496;
  public double z_d;
  public double z_dd;
  public double alpha = 0.288;
  public double alpha_d;
  public double alpha_dd;
  public double beta = -0.197;
  public double beta_d;
  public double beta_dd;
  public double gamma = -1.414;
  public double gamma_d;
  public double gamma_dd;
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
  /**
   * Also the default for the jspace bounds below, which copy these values when the object is
   * built.
   */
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
  public java.awt.Color cor = new java.awt.Color(255,255,255);
  public boolean omit_collisions = true;
  public int metodo_colisiones = 2;
  public manifold manifold_U;
  public manifold manifold_V;
  public int tecla;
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
  public Nodo kdtreeV;
  public String[] etiquetas_SMM;
  public double[][] etiquetas;
  public double[] x_etiquetas;
  public double[] y_etiquetas;
  public double[] z_etiquetas;
  public int nV;
  public double Delta_y;
  public double Delta_z;
  public double yU;
  public double yV;
  public double zU;
  public double zV;
  public double[] limits_WS;
  public double[][] barreras;
  public double[][] vectores;
  public int N_procesos = 8;
  public int eje_reparto = 0;
  public int dim_SMM = 0;
  public java.awt.Color cor_SMM = new java.awt.Color(0,100,255,255);
  public double[][] beta_gamma;
  /**
   * Field initializers run in the order they are written. d_min and d_max are declared above, so
   * these get 0.25 and 1.0. Moved above d_min, they would copy the default 0.0 instead. Later
   * changes to d_min or d_max do not reach them.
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
  public boolean vectorial_matching;
  public boolean tangent_box_refinement;
  public String save_title = "";
  public String load_title = "";
  public double divisor_step = 1.0;
  public int desired_manifold;
  public double[][] gammas_V;
  public double[][] ejemplos_1dsicol;
  public int size_ejemplos_1dsicol = 1;
  public double alpha_fk_2D;
  public double beta_fk_2D;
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
  public int tamanyo_mascara_2D;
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
  public boolean matchea3D;
  public int[] num_clusters_3D;
  public int[] num_clusters_3D_previo;
  public int[][] matching3D;
  public double[][] SMM_3D_alphabetagamma_previous;
  public int color_desired_3Dcomponent_previous = 0;
  public double[][] colored_3D_component_previous;
  public double azimut;
  public double altitud;
  public int[][] matching3D_transpuesta;
  public int matching3D_aux;
  public int i_pulsada;
  public int j_pulsada;
  public double[][] surface_alphabetagamma;
  public double[][] surface_posori;
  public int N_fk = 76;
  public double d1;
  public double d1_d;
  public double d1_dd;
  public double d2;
  public double d2_d;
  public double d2_dd;
  public double d3;
  public double d4;
  public double d5;
  public double d6;
  public Nodo arbol;
  public Nodo arbol_posori;
  public Nodo arbol_psloci;
  public double[] f5;
  public double[] f6;
  public double[][] soluciones_sin_refinar;
  public double[][] xyz_sin_refinar;
  public double bolzano_factor = 1.1;
  public double radio_caja_alpha;
  public double radio_caja_beta;
  public double radio_caja_gamma;
  public int i_box;
  public double[] centro_caja_fk;
  public int[][] curvas_f5_FK_refinadas;
  public double[] f6_soluciones_sin_refinar;
  public Nodo arbol_f5nulo;
  public double[][] soluciones_refinadas;
  public double[][] xyz_refinadas;
  public double clicked_alpha = 0.0;
  public double clicked_beta = 0.0;
  public double clicked_gamma = 0.0;
  public int clicked_sol = -1;
  public double[][] surface_alphabetagamma_psloci;
  public double[] detJx;
  public double[][] surface_psloci;
  public double[][] abg_sin_refinar;
  public double[][] xyz_sin_refinar_psloci;
  public double umbral_vecindad_xyz = 0.1;
  public double[][] psloci_rho1rho2;
  public double[][] filled_COWS;
  public boolean compute_filled_COWS = false;
  public double[] vars_previas;
  public boolean debug_mode = false;
  public boolean geom_changed = false;
  public boolean orientation_changed = false;
  public double y_min;
  public double y_max;
  public double z_min;
  public double z_max;
  public double[][] COWS_boundary;
  public boolean show_US_joints_spheres = true;
  public double[] limits_WS_previo;
  public boolean simulating_fk = true;
  public boolean simulating_ik = false;
  public double L = 2.0;
  public double[][] soluciones_refinadas_centroides;
  public double[][] soluciones_refinadas_centroides_xyz;
  public boolean first_run;
  public int N_sols_fk = 0;
  public int type_border_outputspace = 9;
  public double[] solucion_anterior;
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
  public double M = 0.5;
  public double Ixx = 0.1;
  public double Ixy;
  public double Ixz;
  public double Iyy = 0.1;
  public double Iyz;
  public double Izz = 0.1;
  public double xg;
  public double yg;
  public double zg;
  public double g;
  public double time;
  public double dt = 0.01;
  public double horizon = 3.0;
  public double Fd1;
  public double Fd2;
  public double Kp1 = 100.0;
  public double Ki1;
  public double Kd1 = 30.0;
  public double Kp2 = 100.0;
  public double Ki2;
  public double Kd2 = 30.0;
  public double d1_desired;
  public double d2_desired;
  public double int_err_d1;
  public double int_err_d2;
  public boolean simulating_dynamics;
  public boolean clear_time_plots;
  public boolean clear_input_trace;
  public boolean auto_d1_graph;
  public boolean auto_d2_graph;
  public boolean auto_tau1_graph;
  public boolean auto_tau2_graph;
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
  private boolean _isEnabled_evolution1 = true;
  private boolean _isEnabled_evolution2 = true;
  private boolean _isEnabled_evolution3 = true;
  private boolean _isEnabled_constraints1 = true;
  /**
   * The only ODE the model steps and resets. _freeMemory sets it to null.
   */
  private _ODE_evolution2 _ODEi_evolution2;

}
