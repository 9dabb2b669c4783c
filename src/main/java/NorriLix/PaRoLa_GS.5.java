package NorriLix;

import Jama.Matrix;
import org.colos.ejs.library.Model;
import org.opensourcephysics.numerics.ode_solvers.EjsS_ODE;
import org.opensourcephysics.numerics.ode_solvers.symplectic.VelocityVerletSavvy;

/**
 * EJS model for a rigid body held by six point pairs, two of variable length. Fields are public so
 * the framework can read and set them. Angles alpha, beta and gamma orient the body; d1 and d2 are
 * the lengths of the first two pairs.
 */
public class PaRoLa_GS extends Model {

  /**
   * Six world-frame anchor points, one row each, used without rotation. getRate reads rows 0..5
   * and columns 0..2, so a smaller array throws once simulating_dynamics is true.
   */
  public double[][] coordenadas_U;
  /**
   * Six body-frame points, paired by row with coordenadas_U. They are rotated by alpha, beta and
   * gamma and shifted by (x, y, z) before being compared with the anchors. The same 6x3 minimum
   * applies.
   */
  public double[][] coordenadas_S;
  /**
   * Last accelerations solved in getRate. They persist between calls: while simulating_dynamics is
   * false they are still returned as rates, so the body keeps the last acceleration it was given.
   */
  public double x_dd;
  public double y_dd;
  public double z_dd;
  public double alpha_dd;
  public double beta_dd;
  public double gamma_dd;
  public double d1_dd;
  public double d2_dd;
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
  /**
   * Centre-of-mass offset in the body frame. While all three are 0, translation and rotation
   * decouple in rows 0..5, and gravity produces no torque.
   */
  public double xg;
  public double yg;
  public double zg;
  /**
   * Gravity magnitude. It has no initializer, so it starts at 0 and the body is weightless until
   * it is set. A positive g accelerates the body toward negative z.
   */
  public double g;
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
  public double d1_desired;
  public double d2_desired;
  /**
   * When false, getRate skips the controllers and the solve entirely. It then reuses the stored
   * accelerations and leaves Fd1 and Fd2 unchanged.
   */
  public boolean simulating_dynamics;

  /**
   * Rate function for the integrator. The state holds 8 positions, 8 matching velocities, 2
   * integrated length errors and time, 19 entries in all. Derivatives are written back in that
   * exact order.
   */
  private class _ODE_evolution2 implements EjsS_ODE, VelocityVerletSavvy  {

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
  }
}
