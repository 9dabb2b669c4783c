package NorriLix;

import Jama.Matrix;
import PaMeLa.combinatorics;
import PaMeLa.matrix;
import java.awt.Component;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import org.opensourcephysics.numerics.ode_solvers.InterpolatorEventSolver;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;
import org.opensourcephysics.numerics.ode_solvers.rk.CashKarp45;
import org.opensourcephysics.numerics.ode_solvers.symplectic.VelocityVerletSavvy;

/**
 * The EJS model whose variables x through d2, their rates, the two error integrals and time form
 * the 19-element ODE state.
 */
public class PaRoLa_GS extends Model {

  /** Instance of the class defining the views and elements of the model.  */
  public PaRoLa_GSSimulation         _simulation= null;
  /** Instance of the class defining the visualization.  */
  public PaRoLa_GSView               _view= null;

  /* =============================================================================
  =========================== PRIVATE VARIABLES ===============================
  ==============================================================================*/

  /** Description of the _privateOdesList field */
  protected Hashtable<String,EjsS_ODE> _privateOdesList= new Hashtable<String,EjsS_ODE>();

  /* =============================================================================
  =========================== MODEL VARIABLES =================================
  ==============================================================================*/

  /** Float variable <code>x </code> with <i>initial value</i>  */
  public double x= -0.088;
  /** Float variable <code>x_d </code> */
  public double x_d;
  /** Float variable <code>y </code> with <i>initial value</i>  */
  public double y= 0.004;
  /** Float variable <code>y_d </code> */
  public double y_d;
  /** Float variable <code>z </code> with <i>initial value</i>  */
  public double z= 0.496;
  /** Float variable <code>z_d </code> */
  public double z_d;
  /** Float variable <code>alpha </code> with <i>initial value</i>  */
  public double alpha= 0.288;
  /** Float variable <code>alpha_d </code> */
  public double alpha_d;
  /** Float variable <code>beta </code> with <i>initial value</i>  */
  public double beta= -0.197;
  /** Float variable <code>beta_d </code> */
  public double beta_d;
  /** Float variable <code>gamma </code> with <i>initial value</i>  */
  public double gamma= -1.414;
  /** Float variable <code>gamma_d </code> */
  public double gamma_d;
  /** Float vector <code>d_escalar </code> */
  public double[] d_escalar;
  /** Float vector <code>limits_WS </code> */
  public double[] limits_WS;
  /** Integer variable <code>dim_SMM </code>  */
  public int dim_SMM= (int) 0;
  /** String variable <code>load_title </code>  */
  public String load_title= "";
  /** Float matrix <code>ejemplos_1dsicol </code> */
  public double[][] ejemplos_1dsicol;
  /** Float variable <code>d1 </code>  */
  public double d1;
  /** Float variable <code>d1_d </code>  */
  public double d1_d;
  /** Float variable <code>d2 </code>  */
  public double d2;
  /** Float variable <code>d2_d </code>  */
  public double d2_d;
  /** Float variable <code>d3 </code>  */
  public double d3;
  /** Float variable <code>d4 </code>  */
  public double d4;
  /** Float variable <code>d5 </code>  */
  public double d5;
  /** Float variable <code>d6 </code>  */
  public double d6;
  /** Boolean variable <code>debug_mode </code> with <i>initial value</i> false */
  public boolean debug_mode= false;
  /** Float variable <code>y_min </code>  */
  public double y_min;
  /** Float variable <code>y_max </code>  */
  public double y_max;
  /** Float variable <code>z_min </code>  */
  public double z_min;
  /** Float variable <code>z_max </code>  */
  public double z_max;
  /** The model variable <code>xg</code> */
  public double xg;
  /** The model variable <code>yg</code> */
  public double yg;
  /** The model variable <code>zg</code> */
  public double zg;
  /** Float variable <code>time </code>  */
  public double time;
  /** Float variable <code>dt </code> with <i>initial value</i>  */
  public double dt= 0.01;
  /** Float variable <code>int_err_d1 </code>  */
  public double int_err_d1;
  /** Float variable <code>int_err_d2 </code>  */
  public double int_err_d2;
  /** Boolean variable <code>simulating_dynamics </code>  */
  public boolean simulating_dynamics;
  /** Float matrix <code>CoM </code> */
  public double[][] CoM;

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

  } /* end of _ODE_evolution2 Class */

}
