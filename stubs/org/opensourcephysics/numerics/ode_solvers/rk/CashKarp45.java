// Stand-in for org.opensourcephysics.numerics.ode_solvers.rk.CashKarp45 of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.numerics.ode_solvers.rk;

import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import org.opensourcephysics.numerics.ode_solvers.SolverEngine;

/**
 * The Cash-Karp embedded Runge-Kutta pair: a fifth-order step with a fourth-order error estimate.
 */
public class CashKarp45 implements SolverEngine {

    private static final double[][] A = {
        {},
        {1.0 / 5},
        {3.0 / 40, 9.0 / 40},
        {3.0 / 10, -9.0 / 10, 6.0 / 5},
        {-11.0 / 54, 5.0 / 2, -70.0 / 27, 35.0 / 27},
        {1631.0 / 55296, 175.0 / 512, 575.0 / 13824, 44275.0 / 110592, 253.0 / 4096}};
    private static final double[] B5 = {37.0 / 378, 0, 250.0 / 621, 125.0 / 594, 0, 512.0 / 1771};
    private static final double[] B4 = {2825.0 / 27648, 0, 18575.0 / 48384, 13525.0 / 55296, 277.0 / 14336, 1.0 / 4};

    private double[][] k = new double[6][0];
    private double[] stage = new double[0];

    /** A Cash-Karp engine. */
    public CashKarp45() {
    }

    /** Four: the error estimate is that of the fourth-order solution. */
    @Override
    public int getOrder() {
        return 4;
    }

    /** One Cash-Karp step; result is the fifth-order solution, error its difference from the fourth. */
    @Override
    public void step(EjsS_ODE ode, double[] state, double h, double[] result, double[] error) {
        int n = state.length;
        if (stage.length != n) {
            k = new double[6][n];
            stage = new double[n];
        }
        for (int s = 0; s < 6; s++) {
            for (int i = 0; i < n; i++) {
                double sum = 0;
                for (int j = 0; j < s; j++) {
                    sum += A[s][j] * k[j][i];
                }
                stage[i] = state[i] + h * sum;
            }
            ode.getRate(stage, k[s]);
        }
        for (int i = 0; i < n; i++) {
            double high = 0;
            double low = 0;
            for (int s = 0; s < 6; s++) {
                high += B5[s] * k[s][i];
                low += B4[s] * k[s][i];
            }
            result[i] = state[i] + h * high;
            error[i] = h * (high - low);
        }
    }
}
