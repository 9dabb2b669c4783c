package NorriLix;

import Jama.Matrix;
import org.colos.ejs.library.Model;

/**
 * Model subclass that builds the Jacobian for six pairs of points under a pose made of three
 * translations and three angles.
 */
public class PaRoLa_GS extends Model {

    /**
     * Returns the Jacobian matrix.
     *
     * @param currentPositionUf first set of six points, one row (x, y, z) per point
     * @param P second set of six points, one row (x, y, z) per point
     * @param q pose: three translations followed by three rotation angles
     * @param l the six lengths
     * @return the Jacobian
     */
    public Matrix J(double[][] currentPositionUf, double[][] P, double[] q, double[] l) {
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
        double x1 = currentPositionUf[0][0];
        double y1 = currentPositionUf[0][1];
        double z1 = currentPositionUf[0][2];
        double x2 = currentPositionUf[1][0];
        double y2 = currentPositionUf[1][1];
        double z2 = currentPositionUf[1][2];
        double x3 = currentPositionUf[2][0];
        double y3 = currentPositionUf[2][1];
        double z3 = currentPositionUf[2][2];
        double x4 = currentPositionUf[3][0];
        double y4 = currentPositionUf[3][1];
        double z4 = currentPositionUf[3][2];
        double x5 = currentPositionUf[4][0];
        double y5 = currentPositionUf[4][1];
        double z5 = currentPositionUf[4][2];
        double x6 = currentPositionUf[5][0];
        double y6 = currentPositionUf[5][1];
        double z6 = currentPositionUf[5][2];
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
        // leaves those entries unchanged. The sixth pair has no row of its own and enters only
        // through this subtraction.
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

        // Five rows, one for each of pairs 1 to 5, and six columns in the order of q: s1, s2, s3,
        // alpha, beta, gamma. The matrix is not square, so it has no ordinary inverse.
        Matrix J = new Matrix(5, 6);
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
                -cos(alpha) * ((Vz1 * s2 - y1 * Z1 - y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy1 * s2 - y1 * Y1 - y6 * Y6) * sin(gamma) - (Vx1 * s2 - y1 * X1 - y6 * X6) * cos(gamma))
                - (Vy1 * s3 - z1 * Y1 - z6 * Y6) * cos(gamma) - (Vx1 * s3 - z1 * X1 - z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz1 * s3 - z1 * Z1 - z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy1 * s3 - z1 * Y1 - z6 * Y6) * sin(gamma) - (Vx1 * s3 - z1 * X1 - z6 * X6) * cos(gamma))
                + (Vy1 * s2 - y1 * Y1 - y6 * Y6) * cos(gamma) + (Vx1 * s2 - y1 * X1 - y6 * X6) * sin(gamma)));
        J.set(0, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx1 * s3 - z1 * X1 - z6 * X6) * cos(gamma) - (Vy1 * s3 - z1 * Y1 - z6 * Y6) * sin(gamma))
                + (Vz1 * s3 - z1 * Z1 - z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx1 * s2 - y1 * X1 - y6 * X6) * cos(gamma) - (Vy1 * s2 - y1 * Y1 - y6 * Y6) * sin(gamma))
                + (Vz1 * s2 - y1 * Z1 - y6 * Z6) * sin(beta)) + (Vz1 * s1 - x1 * Z1 - x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy1 * s1 - x1 * Y1 - x6 * Y6) * sin(gamma) - (Vx1 * s1 - x1 * X1 - x6 * X6) * cos(gamma)));
        J.set(0, 5,
                cos(alpha) * (sin(beta)
                * ((Vy1 * s3 - z1 * Y1 - z6 * Y6) * cos(gamma) + (Vx1 * s3 - z1 * X1 - z6 * X6) * sin(gamma))
                + (Vx1 * s2 - y1 * X1 - y6 * X6) * cos(gamma) - (Vy1 * s2 - y1 * Y1 - y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy1 * s2 - y1 * Y1 - y6 * Y6) * cos(gamma) + (Vx1 * s2 - y1 * X1 - y6 * X6) * sin(gamma))
                - (Vx1 * s3 - z1 * X1 - z6 * X6) * cos(gamma) + (Vy1 * s3 - z1 * Y1 - z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy1 * s1 - x1 * Y1 - x6 * Y6) * cos(gamma) + (Vx1 * s1 - x1 * X1 - x6 * X6) * sin(gamma)));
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
                -cos(alpha) * ((Vz2 * s2 - y2 * Z2 - y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy2 * s2 - y2 * Y2 - y6 * Y6) * sin(gamma) - (Vx2 * s2 - y2 * X2 - y6 * X6) * cos(gamma))
                - (Vy2 * s3 - z2 * Y2 - z6 * Y6) * cos(gamma) - (Vx2 * s3 - z2 * X2 - z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz2 * s3 - z2 * Z2 - z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy2 * s3 - z2 * Y2 - z6 * Y6) * sin(gamma) - (Vx2 * s3 - z2 * X2 - z6 * X6) * cos(gamma))
                + (Vy2 * s2 - y2 * Y2 - y6 * Y6) * cos(gamma) + (Vx2 * s2 - y2 * X2 - y6 * X6) * sin(gamma)));
        J.set(1, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx2 * s3 - z2 * X2 - z6 * X6) * cos(gamma) - (Vy2 * s3 - z2 * Y2 - z6 * Y6) * sin(gamma))
                + (Vz2 * s3 - z2 * Z2 - z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx2 * s2 - y2 * X2 - y6 * X6) * cos(gamma) - (Vy2 * s2 - y2 * Y2 - y6 * Y6) * sin(gamma))
                + (Vz2 * s2 - y2 * Z2 - y6 * Z6) * sin(beta)) + (Vz2 * s1 - x2 * Z2 - x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy2 * s1 - x2 * Y2 - x6 * Y6) * sin(gamma) - (Vx2 * s1 - x2 * X2 - x6 * X6) * cos(gamma)));
        J.set(1, 5,
                cos(alpha) * (sin(beta)
                * ((Vy2 * s3 - z2 * Y2 - z6 * Y6) * cos(gamma) + (Vx2 * s3 - z2 * X2 - z6 * X6) * sin(gamma))
                + (Vx2 * s2 - y2 * X2 - y6 * X6) * cos(gamma) - (Vy2 * s2 - y2 * Y2 - y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy2 * s2 - y2 * Y2 - y6 * Y6) * cos(gamma) + (Vx2 * s2 - y2 * X2 - y6 * X6) * sin(gamma))
                - (Vx2 * s3 - z2 * X2 - z6 * X6) * cos(gamma) + (Vy2 * s3 - z2 * Y2 - z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy2 * s1 - x2 * Y2 - x6 * Y6) * cos(gamma) + (Vx2 * s1 - x2 * X2 - x6 * X6) * sin(gamma)));
        J.set(2, 0, cos(beta) * (Vx3 * cos(gamma) - Vy3 * sin(gamma)) + Vz3 * sin(beta) - Ux3);
        J.set(2, 1,
                cos(alpha) * (Vy3 * cos(gamma) + Vx3 * sin(gamma))
                - sin(alpha) * (Vz3 * cos(beta) + sin(beta) * (Vy3 * sin(gamma) - Vx3 * cos(gamma))) - Uy3);
        J.set(2, 2,
                cos(alpha) * (Vz3 * cos(beta) + sin(beta) * (Vy3 * sin(gamma) - Vx3 * cos(gamma)))
                + sin(alpha) * (Vy3 * cos(gamma) + Vx3 * sin(gamma)) - Uz3);
        J.set(2, 3,
                -cos(alpha) * ((Vz3 * s2 - y3 * Z3 - y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy3 * s2 - y3 * Y3 - y6 * Y6) * sin(gamma) - (Vx3 * s2 - y3 * X3 - y6 * X6) * cos(gamma))
                - (Vy3 * s3 - z3 * Y3 - z6 * Y6) * cos(gamma) - (Vx3 * s3 - z3 * X3 - z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz3 * s3 - z3 * Z3 - z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy3 * s3 - z3 * Y3 - z6 * Y6) * sin(gamma) - (Vx3 * s3 - z3 * X3 - z6 * X6) * cos(gamma))
                + (Vy3 * s2 - y3 * Y3 - y6 * Y6) * cos(gamma) + (Vx3 * s2 - y3 * X3 - y6 * X6) * sin(gamma)));
        J.set(2, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx3 * s3 - z3 * X3 - z6 * X6) * cos(gamma) - (Vy3 * s3 - z3 * Y3 - z6 * Y6) * sin(gamma))
                + (Vz3 * s3 - z3 * Z3 - z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx3 * s2 - y3 * X3 - y6 * X6) * cos(gamma) - (Vy3 * s2 - y3 * Y3 - y6 * Y6) * sin(gamma))
                + (Vz3 * s2 - y3 * Z3 - y6 * Z6) * sin(beta)) + (Vz3 * s1 - x3 * Z3 - x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy3 * s1 - x3 * Y3 - x6 * Y6) * sin(gamma) - (Vx3 * s1 - x3 * X3 - x6 * X6) * cos(gamma)));
        J.set(2, 5,
                cos(alpha) * (sin(beta)
                * ((Vy3 * s3 - z3 * Y3 - z6 * Y6) * cos(gamma) + (Vx3 * s3 - z3 * X3 - z6 * X6) * sin(gamma))
                + (Vx3 * s2 - y3 * X3 - y6 * X6) * cos(gamma) - (Vy3 * s2 - y3 * Y3 - y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy3 * s2 - y3 * Y3 - y6 * Y6) * cos(gamma) + (Vx3 * s2 - y3 * X3 - y6 * X6) * sin(gamma))
                - (Vx3 * s3 - z3 * X3 - z6 * X6) * cos(gamma) + (Vy3 * s3 - z3 * Y3 - z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy3 * s1 - x3 * Y3 - x6 * Y6) * cos(gamma) + (Vx3 * s1 - x3 * X3 - x6 * X6) * sin(gamma)));
        J.set(3, 0, cos(beta) * (Vx4 * cos(gamma) - Vy4 * sin(gamma)) + Vz4 * sin(beta) - Ux4);
        J.set(3, 1,
                cos(alpha) * (Vy4 * cos(gamma) + Vx4 * sin(gamma))
                - sin(alpha) * (Vz4 * cos(beta) + sin(beta) * (Vy4 * sin(gamma) - Vx4 * cos(gamma))) - Uy4);
        J.set(3, 2,
                cos(alpha) * (Vz4 * cos(beta) + sin(beta) * (Vy4 * sin(gamma) - Vx4 * cos(gamma)))
                + sin(alpha) * (Vy4 * cos(gamma) + Vx4 * sin(gamma)) - Uz4);
        J.set(3, 3,
                -cos(alpha) * ((Vz4 * s2 - y4 * Z4 - y6 * Z6) * cos(beta) + sin(beta)
                * ((Vy4 * s2 - y4 * Y4 - y6 * Y6) * sin(gamma) - (Vx4 * s2 - y4 * X4 - y6 * X6) * cos(gamma))
                - (Vy4 * s3 - z4 * Y4 - z6 * Y6) * cos(gamma) - (Vx4 * s3 - z4 * X4 - z6 * X6) * sin(gamma)) - sin(alpha)
                * ((Vz4 * s3 - z4 * Z4 - z6 * Z6) * cos(beta) + sin(beta)
                * ((Vy4 * s3 - z4 * Y4 - z6 * Y6) * sin(gamma) - (Vx4 * s3 - z4 * X4 - z6 * X6) * cos(gamma))
                + (Vy4 * s2 - y4 * Y4 - y6 * Y6) * cos(gamma) + (Vx4 * s2 - y4 * X4 - y6 * X6) * sin(gamma)));
        J.set(3, 4,
                -cos(alpha) * (cos(beta)
                * ((Vx4 * s3 - z4 * X4 - z6 * X6) * cos(gamma) - (Vy4 * s3 - z4 * Y4 - z6 * Y6) * sin(gamma))
                + (Vz4 * s3 - z4 * Z4 - z6 * Z6) * sin(beta)) + sin(alpha) * (cos(beta)
                * ((Vx4 * s2 - y4 * X4 - y6 * X6) * cos(gamma) - (Vy4 * s2 - y4 * Y4 - y6 * Y6) * sin(gamma))
                + (Vz4 * s2 - y4 * Z4 - y6 * Z6) * sin(beta)) + (Vz4 * s1 - x4 * Z4 - x6 * Z6) * cos(beta)
                + sin(beta) * ((Vy4 * s1 - x4 * Y4 - x6 * Y6) * sin(gamma) - (Vx4 * s1 - x4 * X4 - x6 * X6) * cos(gamma)));
        J.set(3, 5,
                cos(alpha) * (sin(beta)
                * ((Vy4 * s3 - z4 * Y4 - z6 * Y6) * cos(gamma) + (Vx4 * s3 - z4 * X4 - z6 * X6) * sin(gamma))
                + (Vx4 * s2 - y4 * X4 - y6 * X6) * cos(gamma) - (Vy4 * s2 - y4 * Y4 - y6 * Y6) * sin(gamma)) - sin(alpha)
                * (sin(beta)
                * ((Vy4 * s2 - y4 * Y4 - y6 * Y6) * cos(gamma) + (Vx4 * s2 - y4 * X4 - y6 * X6) * sin(gamma))
                - (Vx4 * s3 - z4 * X4 - z6 * X6) * cos(gamma) + (Vy4 * s3 - z4 * Y4 - z6 * Y6) * sin(gamma))
                - cos(beta) * ((Vy4 * s1 - x4 * Y4 - x6 * Y6) * cos(gamma) + (Vx4 * s1 - x4 * X4 - x6 * X6) * sin(gamma)));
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
        return J;
    }
}
