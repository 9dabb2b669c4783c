// Stand-in for org.opensourcephysics.numerics.ode_solvers.EjsS_ODE of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.numerics.ode_solvers;

/**
 * An ODE of an EJS model: its state (time last), its rate, and the solver that integrates it.
 */
public interface EjsS_ODE {

    /** The solver that integrates this ODE. */
    InterpolatorEventSolver getEventSolver();

    /** Replaces the integrator by a new instance of this SolverEngine class. */
    void setSolverClass(Class<?> solverClass);

    /** Replaces the integrator by the one named; returns its class name, or null if unknown. */
    String setSolverClass(String solverName);

    /** Enables or disables stepping. */
    void setEnabled(boolean enabled);

    /** The current value of the independent variable (time). */
    double getIndependentVariableValue();

    /** The solver's current internal step size. */
    double getInternalStepSize();

    /** Prepares the solver from the current state and settings. */
    void initializeSolver();

    /** Asks for a user reinitialization of the solver before the next step. */
    void resetSolver();

    /** Asks for a reinitialization because the state changed from outside. */
    void automaticResetSolver();

    /** Advances the state by one step; returns the step taken. */
    double step();

    /** Advances the state by one internal step of the solver; returns the step taken. */
    double solverStep();

    /** The state array, integrated in place; its last entry is time. */
    double[] getState();

    /** Writes the rate of the given state into rate. */
    void getRate(double[] state, double[] rate);
}
