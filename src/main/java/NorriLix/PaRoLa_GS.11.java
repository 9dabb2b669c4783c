package NorriLix;

import Jama.Matrix;
import PaMeLa.matrix;
import org.colos.ejs.library.Model;

@SuppressWarnings("unused")
public class PaRoLa_GS extends Model { /////---------- variables section ----------/////





	public double[][] coordenadas_U;
	public double[][] coordenadas_S;

	/**
	 * Residual of one distance constraint: squared distance from the moved U point to its S point,
	 * minus the squared target length.
	 */
	double constraint_residual(double[] t, double[] R,double[] ptU, double[] ptS,  double x_estacion2d_ptST) {
		double tx = t[0];
		double ty = t[1];
		double tz = t[2];

		Matrix t0 = new Matrix(3,1);
		t0.set(0,0, tx);
		t0.set(1,0, ty);
		t0.set(2,0, tz);

		double alpha = R[0];
		double beta = R[1];
		double gamma = R[2];
		// Factor order sets the angle convention; reordering changes every residual.
		Matrix Rot = matrix.rot_x(alpha).times(matrix.rot_y(beta)).times(matrix.rot_z(gamma));

		Matrix ST = new Matrix(3,1);
		ST.set(0,0, ptS[0]);
		ST.set(1,0, ptS[1]);
		ST.set(2,0, ptS[2]);
		Matrix UT = new Matrix(3,1);
		UT.set(0,0, ptU[0]);
		UT.set(1,0, ptU[1]);
		UT.set(2,0, ptU[2]);

		Matrix ToteRxIx = t0.plus(Rot.times(UT));
		Matrix er = ToteRxIx.minus(ST); // 3x1 vector
		Matrix error = er.transpose().times(er);

		// Comparing squares avoids a square root, and the sign of the target does not matter.
		// Example: er = (3,4,0) gives 25, so a target of 5 gives 0 and 4 gives 9.
		return error.get(0,0)-x_estacion2d_ptST*x_estacion2d_ptST;

	}

	
	Matrix Jacobian_Newton(double[] t0, double[] R, double[][] coordenadas_U, double[][] coordenadas_S) {
		Matrix Jacobian = new Matrix(6,6); 
		
		for(int n1=0;n1<6;n1++) { // add Jacobian entries 
			// Row n1 uses point pair n1, so at least six pairs are needed and any extras are
			// ignored.
			Jacobian.setMatrix(n1, n1, 0, 5, new Matrix(ith_Jacobian_row(t0, R, coordenadas_U[n1], coordenadas_S[n1])));
		}
		return Jacobian;
	}
	
	// partial derivatives of one constraint w.r.t. translation (px,py,pz) and angles (alpha,beta,gamma)
	double[][] ith_Jacobian_row(double[] t, double[] R,double[] Uptn, double[] Sptn) {

		double px = t[0];
		double py = t[1];
		double pz = t[2];

		double alpha = R[0];
		double beta = R[1];
		double gamma = R[2];

		double ux = Uptn[0];
		double uy = Uptn[1];
		double uz = Uptn[2];
		
		double sx = Sptn[0];
		double sy = Sptn[1];
		double sz = Sptn[2];

		// A one-row 2D array so it can be wrapped as a 1x6 Matrix row.
		double[][] J_row = new double[1][6];

		J_row[0][0] = cos(beta)*(2*sx*cos(gamma)-2*sy*sin(gamma))+2*sz*sin(beta)+2*px-2*ux;
		J_row[0][1] = cos(alpha)*(2*sy*cos(gamma)+2*sx*sin(gamma))-sin(alpha)*(2*sz*cos(beta)+sin(beta)*(2*sy*sin(gamma)-2*sx*cos(gamma)))+2*py-2*uy;
		J_row[0][2] = cos(alpha)*(2*sz*cos(beta)+sin(beta)*(2*sy*sin(gamma)-2*sx*cos(gamma)))+sin(alpha)*(2*sy*cos(gamma)+2*sx*sin(gamma))+2*pz-2*uz;
		J_row[0][3] = -cos(alpha)*(2*sz*(py-uy)*cos(beta)-sin(beta)*(2*sx*(py-uy)*cos(gamma)+2*sy*(uy-py)*sin(gamma))+2*sy*(uz-pz)*cos(gamma)+2*sx*(uz-pz)*sin(gamma))-sin(alpha)*(2*sz*(pz-uz)*cos(beta)-sin(beta)*(2*sx*(pz-uz)*cos(gamma)+2*sy*(uz-pz)*sin(gamma))+2*sy*(py-uy)*cos(gamma)+2*sx*(py-uy)*sin(gamma));
		J_row[0][4] = -cos(alpha)*(cos(beta)*(2*sx*(pz-uz)*cos(gamma)+2*sy*(uz-pz)*sin(gamma))+2*sz*(pz-uz)*sin(beta))+sin(alpha)*(cos(beta)*(2*sx*(py-uy)*cos(gamma)+2*sy*(uy-py)*sin(gamma))+2*sz*(py-uy)*sin(beta))+2*sz*(px-ux)*cos(beta)-sin(beta)*(2*sx*(px-ux)*cos(gamma)+2*sy*(ux-px)*sin(gamma));
		J_row[0][5] = cos(alpha)*(sin(beta)*(2*sy*(pz-uz)*cos(gamma)+2*sx*(pz-uz)*sin(gamma))+2*sx*(py-uy)*cos(gamma)+2*sy*(uy-py)*sin(gamma))-sin(alpha)*(sin(beta)*(2*sy*(py-uy)*cos(gamma)+2*sx*(py-uy)*sin(gamma))+2*sx*(uz-pz)*cos(gamma)+2*sy*(pz-uz)*sin(gamma))-cos(beta)*(2*sy*(px-ux)*cos(gamma)+2*sx*(px-ux)*sin(gamma));

		return J_row;
	}

	public Matrix position_constraint(double[] t, double[] R, double[] x_r) { // return Matrix column vector
		Matrix res = new Matrix(6,1);
		// Needs six 3D points in both coordinate fields and six lengths in x_r.
		for(int ii=0;ii<6;ii=ii+1) {res.set(ii, 0, constraint_residual(t, R, coordenadas_U[ii], coordenadas_S[ii], x_r[ii]) );} 
		return res;
}  //// END - Position Constraint







}
