// Stand-in for org.opensourcephysics.numerics.ode_solvers.InterpolatorEventSolver of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.numerics.ode_solvers;

/**
 * Integrates an ODE's state in place with an adaptive engine, reporting failures by an error code.
 */
public class InterpolatorEventSolver {

    /** What went wrong in the last operation. */
    public enum ERROR {
        /** No error. */
        NO_ERROR,
        /** The rate threw an exception or gave a value that is not finite. */
        EVALUATION_ERROR,
        /** The tolerances were not met within the maximum number of internal steps. */
        TOO_MANY_STEPS
    }

    private final SolverEngine engine;
    private final EjsS_ODE ode;
    private double stepSize;
    private double internalStepSize;
    private int maximumInternalSteps = 10000;
    private double absoluteTolerance = 1e-6;
    private double relativeTolerance = 1e-6;
    private int attempts;
    private double[] result = new double[0];
    private double[] error = new double[0];
    private ERROR errorCode = ERROR.NO_ERROR;
    private String errorMessage = "";

    /** A solver that integrates the ODE with the engine. */
    public InterpolatorEventSolver(SolverEngine engine, EjsS_ODE ode) {
        this.engine = engine;
        this.ode = ode;
    }

    /** Sets the step and internal step sizes and clears the error. */
    public void initialize(double stepSize) {
        this.stepSize = stepSize;
        internalStepSize = stepSize;
        setError(ERROR.NO_ERROR, "");
    }

    /** Accepted for compatibility; steps always end exactly at the step size, with no interpolation. */
    public void setBestInterpolation(boolean best) {
    }

    /** Sets how many internal steps (rejected ones included) one call may take. */
    public void setMaximumInternalSteps(int steps) {
        maximumInternalSteps = steps;
    }

    /** Accepted for compatibility; the stand-in has no events. */
    public void removeAllEvents() {
    }

    /** Accepted for compatibility; the first internal step is always the internal step size. */
    public void setEstimateFirstStep(boolean estimate) {
    }

    /** Accepted for compatibility; errors never throw, they set the error code. */
    public void setEnableExceptions(boolean enable) {
    }

    /** Sets the absolute and relative tolerances of each internal step. */
    public void setTolerances(double absolute, double relative) {
        absoluteTolerance = absolute;
        relativeTolerance = relative;
    }

    /** Sets the step that step() advances by. */
    public void setStepSize(double stepSize) {
        this.stepSize = stepSize;
    }

    /** Sets the size the next internal step tries first. */
    public void setInternalStepSize(double size) {
        internalStepSize = size;
    }

    /** Restarts after a user reset: the internal step goes back to the step size, then reinitialize(). */
    public void userReinitialize() {
        internalStepSize = stepSize;
        reinitialize();
    }

    /** Restarts from the ODE's current state: clears the error and checks that the rate there is finite. */
    public void reinitialize() {
        setError(ERROR.NO_ERROR, "");
        double[] state = ode.getState();
        double[] rate = new double[state.length];
        try {
            ode.getRate(state, rate);
        } catch (RuntimeException e) {
            setError(ERROR.EVALUATION_ERROR, "The rate failed: " + e);
            return;
        }
        checkFinite(rate);
    }

    /** Advances the state by the step size in adaptive internal steps; returns the step taken. */
    public double step() {
        setError(ERROR.NO_ERROR, "");
        attempts = 0;
        double taken = 0;
        while (stepSize != 0 && errorCode == ERROR.NO_ERROR) {
            double remaining = stepSize - taken;
            double h = internalStep(remaining);
            taken += h;
            if (h == remaining) {
                break;
            }
        }
        return taken;
    }

    /** Advances the state by one accepted internal step; returns its size. */
    public double maxStep() {
        setError(ERROR.NO_ERROR, "");
        attempts = 0;
        return internalStep(Math.copySign(Double.POSITIVE_INFINITY, internalStepSize));
    }

    /** The state's last entry: time. */
    public double getIndependentVariableValue() {
        double[] state = ode.getState();
        return state[state.length - 1];
    }

    /** The size the next internal step tries first. */
    public double getInternalStepSize() {
        return internalStepSize;
    }

    /** The error of the last operation. */
    public ERROR getErrorCode() {
        return errorCode;
    }

    /** A description of the last error, empty when there is none. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Takes one internal step no longer than limit, shrinking it until the error is within the
     * tolerances. Returns the step taken, 0 on error.
     */
    private double internalStep(double limit) {
        double[] state = ode.getState();
        int n = state.length;
        if (result.length != n) {
            result = new double[n];
            error = new double[n];
        }
        while (attempts++ < maximumInternalSteps) {
            boolean clipped = Math.abs(limit) < Math.abs(internalStepSize);
            double h = clipped ? limit : internalStepSize;
            try {
                engine.step(ode, state, h, result, error);
            } catch (RuntimeException e) {
                setError(ERROR.EVALUATION_ERROR, "The rate failed: " + e);
                return 0;
            }
            if (!checkFinite(result)) {
                return 0;
            }
            double norm = 0;
            for (int i = 0; i < n; i++) {
                double scale = absoluteTolerance + relativeTolerance * Math.max(Math.abs(state[i]), Math.abs(result[i]));
                norm = Math.max(norm, Math.abs(error[i]) / scale);
            }
            double factor = norm == 0 ? 5 : Math.min(5, Math.max(0.2, 0.9 * Math.pow(norm, -1.0 / (engine.getOrder() + 1))));
            if (norm <= 1) {
                System.arraycopy(result, 0, state, 0, n);
                if (!clipped) {
                    internalStepSize = h * factor;
                }
                return h;
            }
            internalStepSize = h * factor;
        }
        setError(ERROR.TOO_MANY_STEPS, "The tolerances were not met in " + maximumInternalSteps + " internal steps");
        return 0;
    }

    private boolean checkFinite(double[] values) {
        for (double value : values) {
            if (!Double.isFinite(value)) {
                setError(ERROR.EVALUATION_ERROR, "The rate gave a value that is not finite");
                return false;
            }
        }
        return true;
    }

    private void setError(ERROR code, String message) {
        errorCode = code;
        errorMessage = message;
    }
}
