// Stand-in for org.opensourcephysics.numerics.ode_solvers.SolverEngine of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.numerics.ode_solvers;

/**
 * One integrator: a single step of an embedded pair that also estimates its local error.
 */
public interface SolverEngine {

    /** The order of the error estimate: the error shrinks as h to the power order + 1. */
    int getOrder();

    /** Steps the ODE from state by h into result, writing the local error of each entry into error. */
    void step(EjsS_ODE ode, double[] state, double h, double[] result, double[] error);
}
