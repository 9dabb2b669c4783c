// Stand-in for org.opensourcephysics.numerics.ode_solvers.symplectic.VelocityVerletSavvy of the Open Source Physics library: holds only what this project calls.
package org.opensourcephysics.numerics.ode_solvers.symplectic;

/**
 * An ODE that tells a velocity Verlet solver whether its acceleration depends on the velocity.
 */
public interface VelocityVerletSavvy {

    /** True when the acceleration does not depend on the velocity. */
    boolean isAccelerationIndependentOfVelocity();
}
