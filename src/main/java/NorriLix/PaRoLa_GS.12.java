package NorriLix;

import Jama.Matrix;
import org.colos.ejs.library.Model;

/**
 * EJS model holding the six world-frame points U and six platform-frame points S that the leg
 * Jacobian reads. Row i of each array is leg i+1 as {x, y, z}. Both arrays need at least six rows
 * of three entries, or the Jacobian throws an index exception.
 */
public class PaRoLa_GS extends Model {

    /**
     * World-frame end of each leg. It is subtracted as it stands and is never rotated.
     */
    public double[][] coordenadas_U;
    /**
     * Platform-frame end of each leg. It is rotated by alpha, beta and gamma and shifted by G
     * before it is compared with U.
     */
    public double[][] coordenadas_S;


    // 6x8 Jacobian of the leg constraints; columns: xG, yG, zG, alpha, beta, gamma, rho1, rho2.
    public Matrix constraint_jacobian_constant_rho3to6(double []coordenadas_plataforma , double []coordenadas_angulos , double []coordenadas_rho) {
        // plataforma and angulos need three entries each, and rho needs at least two; later
        // entries of rho are never read. U and S are read from the fields at call time, so they
        // must be filled before the first call.
        double xG = coordenadas_plataforma[0];
        double yG = coordenadas_plataforma[1];
        double zG = coordenadas_plataforma[2];
        double alpha = coordenadas_angulos[0];
        double beta = coordenadas_angulos[1];
        double gamma = coordenadas_angulos[2];
        double rho1 = coordenadas_rho[0];
        double rho2 = coordenadas_rho[1];
        // U and S are short names for the field arrays; nothing is copied, so later changes to the
        // fields show up on the next call.
        double[][] U = coordenadas_U;
        double U1x = U[0][0], U1y = U[0][1], U1z = U[0][2];
        double U2x = U[1][0], U2y = U[1][1], U2z = U[1][2];
        double U3x = U[2][0], U3y = U[2][1], U3z = U[2][2];
        double U4x = U[3][0], U4y = U[3][1], U4z = U[3][2];
        double U5x = U[4][0], U5y = U[4][1], U5z = U[4][2];
        double U6x = U[5][0], U6y = U[5][1], U6z = U[5][2];
        double[][] S = coordenadas_S;
        double S1x = S[0][0], S1y = S[0][1], S1z = S[0][2];
        double S2x = S[1][0], S2y = S[1][1], S2z = S[1][2];
        double S3x = S[2][0], S3y = S[2][1], S3z = S[2][2];
        double S4x = S[3][0], S4y = S[3][1], S4z = S[3][2];
        double S5x = S[4][0], S5y = S[4][1], S5z = S[4][2];
        double S6x = S[5][0], S6y = S[5][1], S6z = S[5][2];
         
        // Rows are legs 1 to 6. Every row repeats the same expressions with only the leg index
        // changed, so an edit to one formula must be made in all six rows.
        Matrix matriz2 = new Matrix(6, 8);
        // Columns 0 to 2 are 2*(G + R*S1 - U1), with R = Rx(alpha)*Ry(beta)*Rz(gamma). This column
        // uses R's first row, [cos b cos g, -cos b sin g, sin b]. Example: with all angles 0, S1 =
        // (1, 0, 0), xG = 0 and U1x = 3, the entry is 2*(0 + 1 - 3) = -4.
        matriz2.set(0, 0, (
                (cos(beta)) *
                        ((2 * S1x * cos(gamma)) - (2 * S1y * sin(gamma))) + (2 * S1z * sin(beta))
                        + (2 * xG) - (2 * U1x))
        );
        // Uses R's second row, [cos a sin g + sin a sin b cos g, cos a cos g - sin a sin b sin g,
        // -sin a cos b]. With all angles 0 this reduces to 2*(yG + S1y - U1y).
        matriz2.set(0, 1, (cos(alpha) *
                ((2 * S1y * cos(gamma)) + (2 * S1x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S1z * cos(beta) + sin(beta) *
                                (2 * S1y * sin(gamma) - 2 * S1x * cos(gamma))
                        )
                + 2 * yG - 2 * U1y)
        );
        // Uses R's third row, [sin a sin g - cos a sin b cos g, sin a cos g + cos a sin b sin g,
        // cos a cos b]. With all angles 0 this reduces to 2*(zG + S1z - U1z).
        matriz2.set(0, 2, ((cos(alpha) * (2 * S1z * cos(beta) + sin(beta) * (2 * S1y * sin(gamma)
                - 2 * S1x * cos(gamma))) +
                sin(alpha) * ((2 * S1y * cos(gamma)) + (2 * S1x * sin(gamma))))
                +
                2 * zG - 2 * U1z)
        );
        // The angle columns hold only (G - U1) terms because a rotation keeps length: |R*S1|^2
        // does not depend on the angles, so the squared S1 terms cancel. The alpha column is 2*(G
        // - U1) dotted with dR/dalpha*S1. That derivative only touches the y and z rows, so xG -
        // U1x never appears here.
        matriz2.set(0, 3, (-(cos(alpha) *
                (
                        2 * S1z * (yG - U1y) * cos(beta) - ((2 * S1x * (yG - U1y) * cos(gamma)) +
                                (2 * S1y * (U1y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S1y * (U1z - zG) * cos(gamma)) + (2 * S1x * (U1z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S1z * (zG - U1z) * cos(beta)) - ((2 * S1x * (zG - U1z) * cos(gamma)) +
                        (2 * S1y * (U1z - zG) * sin(gamma))) * sin(beta) +
                (2 * S1y * (yG - U1y) * cos(gamma)) + (2 * S1x * (yG - U1y) * sin(gamma))))
        ));
        // Beta column. dR/dbeta changes all three rows of R, so (xG - U1x) appears here, unlike in
        // the alpha column.
        matriz2.set(0, 4, (-(cos(alpha) *
                (
                        ((2 * S1x * (zG - U1z) * cos(gamma)) + (2 * S1y * (U1z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S1z) * (zG - U1z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S1x * (yG - U1y) * cos(gamma)) + (2 * S1y * (U1y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S1z * (yG - U1y) * sin(beta))) +
                2 * S1z * (xG - U1x) * cos(beta) - ((2 * S1x * (xG - U1x) * cos(gamma)) +
                (2 * S1y * (U1x - xG) * sin(gamma))) * sin(beta))
        );
        // Gamma column, built in the same way. It also involves all three components of (G - U1).
        matriz2.set(0, 5, (
                cos(alpha) * (((2 * S1y * (zG - U1z) * cos(gamma)) + (2 * S1x * (zG - U1z) * sin(gamma))) * sin(beta) +
                        (2 * S1x * (yG - U1y) * cos(gamma)) + (2 * S1y * (U1y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S1y * (yG - U1y) * cos(gamma)) + (2 * S1x * (yG - U1y) * sin(gamma))) *
                                        sin(beta) + (2 * S1x * (U1z - zG) *
                                cos(gamma)) + (2 * S1y * (zG - U1z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S1y * (xG - U1x) * cos(gamma)) + (2 * S1x * (xG - U1x) * sin(gamma)))
        ));
        // The -rho1^2 term of leg 1 gives -2*rho1 under rho1 and nothing under rho2. For example,
        // rho1 = 0.5 gives -1. If rho1 is 0, this whole column is zero.
        matriz2.set(0, 6, -2 * rho1);
        matriz2.set(0, 7, 0);
        // Row 1 repeats row 0 with S2 and U2 in place of S1 and U1.
        matriz2.set(1, 0, (
                cos(beta) *
                        ((2 * S2x * cos(gamma)) - (2 * S2y * sin(gamma))) + (2 * S2z * sin(beta))
                        + (2 * xG) - (2 * U2x))
        );
        matriz2.set(1, 1, (cos(alpha) *
                ((2 * S2y * cos(gamma)) + (2 * S2x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S2z * cos(beta) + sin(beta) *
                                (2 * S2y * sin(gamma) - 2 * S2x * cos(gamma))
                        )
                + 2 * yG - 2 * U2y)
        );
        matriz2.set(1, 2, ((cos(alpha) * (2 * S2z * cos(beta) + sin(beta) * (2 * S2y * sin(gamma)
                - 2 * S2x * cos(gamma))) +
                sin(alpha) * ((2 * S2y * cos(gamma)) + (2 * S2x * sin(gamma))))
                +
                2 * zG - 2 * U2z)
        );
        matriz2.set(1, 3, (-(cos(alpha) *
                (
                        2 * S2z * (yG - U2y) * cos(beta) - ((2 * S2x * (yG - U2y) * cos(gamma)) +
                                (2 * S2y * (U2y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S2y * (U2z - zG) * cos(gamma)) + (2 * S2x * (U2z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S2z * (zG - U2z) * cos(beta)) - ((2 * S2x * (zG - U2z) * cos(gamma)) +
                        (2 * S2y * (U2z - zG) * sin(gamma))) * sin(beta) +
                (2 * S2y * (yG - U2y) * cos(gamma)) + (2 * S2x * (yG - U2y) * sin(gamma))))
        ));
        matriz2.set(1, 4, (-(cos(alpha) *
                (
                        ((2 * S2x * (zG - U2z) * cos(gamma)) + (2 * S2y * (U2z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S2z) * (zG - U2z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S2x * (yG - U2y) * cos(gamma)) + (2 * S2y * (U2y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S2z * (yG - U2y) * sin(beta))) +
                2 * S2z * (xG - U2x) * cos(beta) - ((2 * S2x * (xG - U2x) * cos(gamma)) +
                (2 * S2y * (U2x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(1, 5, (
                cos(alpha) * (((2 * S2y * (zG - U2z) * cos(gamma)) + (2 * S2x * (zG - U2z) * sin(gamma))) * sin(beta) +
                        (2 * S2x * (yG - U2y) * cos(gamma)) + (2 * S2y * (U2y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S2y * (yG - U2y) * cos(gamma)) + (2 * S2x * (yG - U2y) * sin(gamma))) *
                                        sin(beta) + (2 * S2x * (U2z - zG) *
                                cos(gamma)) + (2 * S2y * (zG - U2z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S2y * (xG - U2x) * cos(gamma)) + (2 * S2x * (xG - U2x) * sin(gamma)))
        ));
        // Leg 2 mirrors leg 1: only its own length column, column 7, is non-zero.
        matriz2.set(1, 6, 0);
        matriz2.set(1, 7, -2 * rho2);
        matriz2.set(2, 0, (
                cos(beta) *
                        ((2 * S3x * cos(gamma)) - (2 * S3y * sin(gamma))) + (2 * S3z * sin(beta))
                        + (2 * xG) - (2 * U3x))
        );
        matriz2.set(2, 1, (cos(alpha) *
                ((2 * S3y * cos(gamma)) + (2 * S3x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S3z * cos(beta) + sin(beta) *
                                (2 * S3y * sin(gamma) - 2 * S3x * cos(gamma))
                        )
                + 2 * yG - 2 * U3y)
        );
        matriz2.set(2, 2, ((cos(alpha) * (2 * S3z * cos(beta) + sin(beta) * (2 * S3y * sin(gamma)
                - 2 * S3x * cos(gamma))) +
                sin(alpha) * ((2 * S3y * cos(gamma)) + (2 * S3x * sin(gamma))))
                +
                2 * zG - 2 * U3z)
        );
        matriz2.set(2, 3, (-(cos(alpha) *
                (
                        2 * S3z * (yG - U3y) * cos(beta) - ((2 * S3x * (yG - U3y) * cos(gamma)) +
                                (2 * S3y * (U3y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S3y * (U3z - zG) * cos(gamma)) + (2 * S3x * (U3z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S3z * (zG - U3z) * cos(beta)) - ((2 * S3x * (zG - U3z) * cos(gamma)) +
                        (2 * S3y * (U3z - zG) * sin(gamma))) * sin(beta) +
                (2 * S3y * (yG - U3y) * cos(gamma)) + (2 * S3x * (yG - U3y) * sin(gamma))))
        ));
        matriz2.set(2, 4, (-(cos(alpha) *
                (
                        ((2 * S3x * (zG - U3z) * cos(gamma)) + (2 * S3y * (U3z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S3z) * (zG - U3z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S3x * (yG - U3y) * cos(gamma)) + (2 * S3y * (U3y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S3z * (yG - U3y) * sin(beta))) +
                2 * S3z * (xG - U3x) * cos(beta) - ((2 * S3x * (xG - U3x) * cos(gamma)) +
                (2 * S3y * (U3x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(2, 5, (
                cos(alpha) * (((2 * S3y * (zG - U3z) * cos(gamma)) + (2 * S3x * (zG - U3z) * sin(gamma))) * sin(beta) +
                        (2 * S3x * (yG - U3y) * cos(gamma)) + (2 * S3y * (U3y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S3y * (yG - U3y) * cos(gamma)) + (2 * S3x * (yG - U3y) * sin(gamma))) *
                                        sin(beta) + (2 * S3x * (U3z - zG) *
                                cos(gamma)) + (2 * S3y * (zG - U3z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S3y * (xG - U3x) * cos(gamma)) + (2 * S3x * (xG - U3x) * sin(gamma)))
        ));
        // Legs 3 to 6 keep their lengths constant here, so their rows are zero in both rho columns
        // and their lengths never enter this matrix.
        matriz2.set(2, 6, 0);
        matriz2.set(2, 7, 0);
        matriz2.set(3, 0, (
                cos(beta) *
                        ((2 * S4x * cos(gamma)) - (2 * S4y * sin(gamma))) + (2 * S4z * sin(beta))
                        + (2 * xG) - (2 * U4x))
        );
        matriz2.set(3, 1, (cos(alpha) *
                ((2 * S4y * cos(gamma)) + (2 * S4x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S4z * cos(beta) + sin(beta) *
                                (2 * S4y * sin(gamma) - 2 * S4x * cos(gamma))
                        )
                + 2 * yG - 2 * U4y)
        );
        matriz2.set(3, 2, ((cos(alpha) * (2 * S4z * cos(beta) + sin(beta) * (2 * S4y * sin(gamma)
                - 2 * S4x * cos(gamma))) +
                sin(alpha) * ((2 * S4y * cos(gamma)) + (2 * S4x * sin(gamma))))
                +
                2 * zG - 2 * U4z)
        );
        matriz2.set(3, 3, (-(cos(alpha) *
                (
                        2 * S4z * (yG - U4y) * cos(beta) - ((2 * S4x * (yG - U4y) * cos(gamma)) +
                                (2 * S4y * (U4y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S4y * (U4z - zG) * cos(gamma)) + (2 * S4x * (U4z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S4z * (zG - U4z) * cos(beta)) - ((2 * S4x * (zG - U4z) * cos(gamma)) +
                        (2 * S4y * (U4z - zG) * sin(gamma))) * sin(beta) +
                (2 * S4y * (yG - U4y) * cos(gamma)) + (2 * S4x * (yG - U4y) * sin(gamma))))
        ));
        matriz2.set(3, 4, (-(cos(alpha) *
                (
                        ((2 * S4x * (zG - U4z) * cos(gamma)) + (2 * S4y * (U4z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S4z) * (zG - U4z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S4x * (yG - U4y) * cos(gamma)) + (2 * S4y * (U4y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S4z * (yG - U4y) * sin(beta))) +
                2 * S4z * (xG - U4x) * cos(beta) - ((2 * S4x * (xG - U4x) * cos(gamma)) +
                (2 * S4y * (U4x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(3, 5, (
                cos(alpha) * (((2 * S4y * (zG - U4z) * cos(gamma)) + (2 * S4x * (zG - U4z) * sin(gamma))) * sin(beta) +
                        (2 * S4x * (yG - U4y) * cos(gamma)) + (2 * S4y * (U4y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S4y * (yG - U4y) * cos(gamma)) + (2 * S4x * (yG - U4y) * sin(gamma))) *
                                        sin(beta) + (2 * S4x * (U4z - zG) *
                                cos(gamma)) + (2 * S4y * (zG - U4z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S4y * (xG - U4x) * cos(gamma)) + (2 * S4x * (xG - U4x) * sin(gamma)))
        ));
        matriz2.set(3, 6, 0);
        matriz2.set(3, 7, 0);
        matriz2.set(4, 0, (
                cos(beta) *
                        ((2 * S5x * cos(gamma)) - (2 * S5y * sin(gamma))) + (2 * S5z * sin(beta))
                        + (2 * xG) - (2 * U5x))
        );
        matriz2.set(4, 1, (cos(alpha) *
                ((2 * S5y * cos(gamma)) + (2 * S5x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S5z * cos(beta) + sin(beta) *
                                (2 * S5y * sin(gamma) - 2 * S5x * cos(gamma))
                        )
                + 2 * yG - 2 * U5y)
        );
        matriz2.set(4, 2, ((cos(alpha) * (2 * S5z * cos(beta) + sin(beta) * (2 * S5y * sin(gamma)
                - 2 * S5x * cos(gamma))) +
                sin(alpha) * ((2 * S5y * cos(gamma)) + (2 * S5x * sin(gamma))))
                +
                2 * zG - 2 * U5z)
        );
        matriz2.set(4, 3, (-(cos(alpha) *
                (
                        2 * S5z * (yG - U5y) * cos(beta) - ((2 * S5x * (yG - U5y) * cos(gamma)) +
                                (2 * S5y * (U5y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S5y * (U5z - zG) * cos(gamma)) + (2 * S5x * (U5z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S5z * (zG - U5z) * cos(beta)) - ((2 * S5x * (zG - U5z) * cos(gamma)) +
                        (2 * S5y * (U5z - zG) * sin(gamma))) * sin(beta) +
                (2 * S5y * (yG - U5y) * cos(gamma)) + (2 * S5x * (yG - U5y) * sin(gamma))))
        ));
        matriz2.set(4, 4, (-(cos(alpha) *
                (
                        ((2 * S5x * (zG - U5z) * cos(gamma)) + (2 * S5y * (U5z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S5z) * (zG - U5z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S5x * (yG - U5y) * cos(gamma)) + (2 * S5y * (U5y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S5z * (yG - U5y) * sin(beta))) +
                2 * S5z * (xG - U5x) * cos(beta) - ((2 * S5x * (xG - U5x) * cos(gamma)) +
                (2 * S5y * (U5x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(4, 5, (
                cos(alpha) * (((2 * S5y * (zG - U5z) * cos(gamma)) + (2 * S5x * (zG - U5z) * sin(gamma))) * sin(beta) +
                        (2 * S5x * (yG - U5y) * cos(gamma)) + (2 * S5y * (U5y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S5y * (yG - U5y) * cos(gamma)) + (2 * S5x * (yG - U5y) * sin(gamma))) *
                                        sin(beta) + (2 * S5x * (U5z - zG) *
                                cos(gamma)) + (2 * S5y * (zG - U5z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S5y * (xG - U5x) * cos(gamma)) + (2 * S5x * (xG - U5x) * sin(gamma)))
        ));
        matriz2.set(4, 6, 0);
        matriz2.set(4, 7, 0);
        matriz2.set(5, 0, (
                cos(beta) *
                        ((2 * S6x * cos(gamma)) - (2 * S6y * sin(gamma))) + (2 * S6z * sin(beta))
                        + (2 * xG) - (2 * U6x))
        );
        matriz2.set(5, 1, (cos(alpha) *
                ((2 * S6y * cos(gamma)) + (2 * S6x * sin(gamma)))
                -
                sin(alpha) *
                        (2 * S6z * cos(beta) + sin(beta) *
                                (2 * S6y * sin(gamma) - 2 * S6x * cos(gamma))
                        )
                + 2 * yG - 2 * U6y)
        );
        matriz2.set(5, 2, ((cos(alpha) * (2 * S6z * cos(beta) + sin(beta) * (2 * S6y * sin(gamma)
                - 2 * S6x * cos(gamma))) +
                sin(alpha) * ((2 * S6y * cos(gamma)) + (2 * S6x * sin(gamma))))
                +
                2 * zG - 2 * U6z)
        );
        matriz2.set(5, 3, (-(cos(alpha) *
                (
                        2 * S6z * (yG - U6y) * cos(beta) - ((2 * S6x * (yG - U6y) * cos(gamma)) +
                                (2 * S6y * (U6y - yG) * sin(gamma))) * sin(beta) +
                                (2 * S6y * (U6z - zG) * cos(gamma)) + (2 * S6x * (U6z - zG) * sin(gamma))))
                - (sin(alpha) *
                ((2 * S6z * (zG - U6z) * cos(beta)) - ((2 * S6x * (zG - U6z) * cos(gamma)) +
                        (2 * S6y * (U6z - zG) * sin(gamma))) * sin(beta) +
                (2 * S6y * (yG - U6y) * cos(gamma)) + (2 * S6x * (yG - U6y) * sin(gamma))))
        ));
        matriz2.set(5, 4, (-(cos(alpha) *
                (
                        ((2 * S6x * (zG - U6z) * cos(gamma)) + (2 * S6y * (U6z - zG) * sin(gamma))) * cos(beta) +
                                ((2 * S6z) * (zG - U6z) * sin(beta))))
                + sin(alpha) *
                (
                        ((2 * S6x * (yG - U6y) * cos(gamma)) + (2 * S6y * (U6y - yG) * sin(gamma))) * cos(beta) +
                                (2 * S6z * (yG - U6y) * sin(beta))) +
                2 * S6z * (xG - U6x) * cos(beta) - ((2 * S6x * (xG - U6x) * cos(gamma)) +
                (2 * S6y * (U6x - xG) * sin(gamma))) * sin(beta))
        );
        matriz2.set(5, 5, (
                cos(alpha) * (((2 * S6y * (zG - U6z) * cos(gamma)) + (2 * S6x * (zG - U6z) * sin(gamma))) * sin(beta) +
                        (2 * S6x * (yG - U6y) * cos(gamma)) + (2 * S6y * (U6y - yG) * sin(gamma))) -
                        (sin(alpha) *
                                (((2 * S6y * (yG - U6y) * cos(gamma)) + (2 * S6x * (yG - U6y) * sin(gamma))) *
                                        sin(beta) + (2 * S6x * (U6z - zG) *
                                cos(gamma)) + (2 * S6y * (zG - U6z) * sin(gamma)))) -
                        cos(beta)
                                * ((2 * S6y * (xG - U6x) * cos(gamma)) + (2 * S6x * (xG - U6x) * sin(gamma)))
        ));
        matriz2.set(5, 6, 0);
        matriz2.set(5, 7, 0);

        // A new matrix is built on every call, and nothing else holds it.
        return matriz2;
    }


}
