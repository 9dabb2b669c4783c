package PaMeLa;

import Jama.Matrix;

import java.util.Arrays;

public class SMM_Stewart_projected {
/**
 * Samples orientations of a platform at fixed translation t with the x rotation fixed at alphaX,
 * scanning the y and z angles over a regular nrho by nrho grid from -PI to PI inclusive. B holds
 * 12 rows: rows 0-5 are the base points a_i and rows 6-11 the platform points b_i, each with at
 * least 3 coordinates. nrho must be at least 2, otherwise the step divides by zero.
 */
public static double [][][] compute_2D_SMM_betagamma(double tX, double tY, double tZ, double alphaX, double [][] B, double l_min, double l_max, double [] radius, double altura, boolean ignore_cilindros, int how_check_collision, int nrho){
	Matrix t = new Matrix(3,1);	t.set(0, 0, tX); t.set(1, 0, tY);	t.set(2, 0, tZ);	
	Matrix [] a = new Matrix[6];	Matrix [] b = new Matrix[6];	Matrix [] tminusa = new Matrix[6];
	Matrix ROTX = matrix.rot_x(alphaX);
	
	//t-a_i for every leg
	for(int j = 0; j<6 ; j++){
		a[j] = new Matrix(3,1);	b[j] = new Matrix(3,1);
		//reformat the input position matrix into the a_i and b_i vectors
		for(int k = 0; k<3; k++){
			a[j].set(k, 0, B[j][k]);
			b[j].set(k, 0, B[j+6][k]);
			}
		tminusa[j] = t.minus(a[j]);
		}
	
	//result: the valid angle pairs and the map of valid grid points
	double [][][] result = new double[2][1][1];
	// Sized for the worst case where every grid point is valid; trimmed to count at the end.
	result[0] = new double [nrho*nrho][2];
	result[1] = new double [nrho][nrho];	
	
	//scan alpha
	double alphamin = -Math.PI;	double alphamax = Math.PI;
	//scan beta
	double betamin = -Math.PI;	double betamax = Math.PI;
	//calculating the scanning step
	double stepalpha = ((alphamax - alphamin)/(nrho-1));
	// Both ends are included, so -PI and PI are both sampled and give the same rotation. With
	// nrho=5 the step is PI/2, giving -PI, -PI/2, 0, PI/2, PI.
	double stepbeta = ((betamax - betamin)/(nrho-1));
	int count=0;
	double [] L = new double[6];
	double alpha, beta;
	int i, j;
	
	// The angles grow by repeated addition, so the last sample can differ slightly from PI because
	// of rounding.
	for(alpha = alphamin, count=0, i=0; i<nrho; i++, alpha += stepalpha){
		for(beta = betamin, j=0; j<nrho; j++, beta += stepbeta){
			// The fixed x rotation is applied first, then y by alpha, then z by beta, so the
			// stored alpha is the y angle and beta the z angle.
			Matrix ROT_TOT_alpha = ROTX.times(matrix.rot_y(alpha));
			Matrix ROT_TOT_beta = ROT_TOT_alpha.times(matrix.rot_z(beta));
			
			int condition = 1;
			for(int h=0; h<6; h++){
					//it doesn't check for a collision, but if every leg length is between valid values
					L[h]=(matrix.norm2((ROT_TOT_beta.times(b[h]).plus(tminusa[h])).getRowPackedCopy()));
					// Written as negated comparisons so that a NaN length also fails the test.
					// Both bounds are inclusive.
					if(!(L[h] >= l_min) || !(L[h] <= l_max)){
						condition = 0;
						// Stops at the first leg out of range, so L is only partly refreshed
						// for rejected poses.
						break;
						}
				}
			if(condition==1){
				//calculate the coordinates to pass to the collision method
				Matrix T = new Matrix(4,4);	T.set(3, 3, 1);	T.setMatrix(0, 2, 0, 2, ROT_TOT_beta);	T.setMatrix(0, 2, 3, 3, t);
				double[][][] SMM_segment = SMM_Stewart.prepare_data_for_collision(radius, T, B, altura);
				double [][] T1 = SMM_segment[0];	double [][] T2 = SMM_segment[1];
				// When ignore_cilindros is true the collision test is skipped and only leg lengths
				// decide validity.
				boolean collision = (ignore_cilindros) ? false : SMM_Stewart.eight_cylinders_collision_test(T1, T2, radius, how_check_collision);
				if(collision==false){//there's no collision
					//store alpha and beta
					result[0][count][0] = alpha;		result[0][count][1] = beta;	count++;
					//store a 1 in the collision tensor
					result[1][i][j] = 1;
					}
				}
			}
		}
	
	// Trims unused rows. When nothing is valid, a single {-999,-999} row is returned as a
	// sentinel, so callers must check for it instead of expecting an empty array.
	if(count>0)	result[0]= Arrays.copyOfRange(result[0], 0, count);
	else result[0] = new double [][]{{-999, -999}};//no valid orientation for this translation
	return result;
	}

/**
 * Same test as the grid version, but with nrho uniformly random (y, z) draws in [-PI, PI). It
 * returns only the list of valid pairs, with no grid map, and the results differ between calls.
 */
public static double [][][] compute_2D_SMM_betagamma_RANDOM(double tX, double tY, double tZ, double alphaX, double [][] B, double l_min, double l_max, double [] radius, double altura, boolean ignore_cilindros, int how_check_collision, int nrho){
	Matrix t = new Matrix(3,1);	t.set(0, 0, tX); t.set(1, 0, tY);	t.set(2, 0, tZ);	
	Matrix [] a = new Matrix[6];	Matrix [] b = new Matrix[6];	Matrix [] tminusa = new Matrix[6];
	Matrix ROTX = matrix.rot_x(alphaX);
	
	//t-a_i for every leg
	for(int j = 0; j<6 ; j++){
		a[j] = new Matrix(3,1);	b[j] = new Matrix(3,1);
		//reformat the input position matrix into the a_i and b_i vectors
		for(int k = 0; k<3; k++){
			a[j].set(k, 0, B[j][k]);
			b[j].set(k, 0, B[j+6][k]);
			}
		tminusa[j] = t.minus(a[j]);
		}
	
	//result: the valid angle pairs
	double [][][] result = new double[1][1][1];
	// Each draw adds at most one row, so nrho rows is always enough.
	result[0] = new double [nrho][2];
	
	//scan alpha
	double alphamin = -Math.PI;	double alphamax = Math.PI;
	//scan beta
	double betamin = -Math.PI;	double betamax = Math.PI;
	
	int count=0;
	double [] L = new double[6];
	double alpha, beta;
	
	for(int j=0; j<nrho; j++){
		//draw the random alpha and beta
		alpha = alphamin + Math.random()*(alphamax-alphamin);
		beta = betamin + Math.random()*(betamax-betamin);
		Matrix ROT_TOT_alpha = ROTX.times(matrix.rot_y(alpha));
		Matrix ROT_TOT_beta = ROT_TOT_alpha.times(matrix.rot_z(beta));
		
		int condition = 1;
		for(int h=0; h<6; h++){
			//it doesn't check for a collision, but if every leg length is between valid values
			L[h]=(matrix.norm2((ROT_TOT_beta.times(b[h]).plus(tminusa[h])).getRowPackedCopy()));
			if(!(L[h] >= l_min) || !(L[h] <= l_max)){
				condition = 0;
				break;
				}
		}
		if(condition==1){
			//calculate the coordinates to pass to the collision method
			Matrix T = new Matrix(4,4);	T.set(3, 3, 1);	T.setMatrix(0, 2, 0, 2, ROT_TOT_beta);	T.setMatrix(0, 2, 3, 3, t);
			double[][][] SMM_segment = SMM_Stewart.prepare_data_for_collision(radius, T, B, altura);
			double [][] T1 = SMM_segment[0];	double [][] T2 = SMM_segment[1];
			boolean collision = (ignore_cilindros) ? false : SMM_Stewart.eight_cylinders_collision_test(T1, T2, radius, how_check_collision);
			if(collision==false){//there's no collision
				//store alpha and beta
				result[0][count][0] = alpha;		result[0][count][1] = beta;	count++;
				}
			}
		}
	
	if(count>0)	result[0]= Arrays.copyOfRange(result[0], 0, count);
	else result[0] = new double [][]{{-999, -999}};//no valid orientation for this translation
	return result;
	}

/**
 * Full three-angle grid in x, y, z with nrho^3 evaluations. The cost and the result[1] cube grow
 * cubically with nrho.
 */
public static double [][][][] compute_3D_SMM_alphabetagamma(double tX, double tY, double tZ, double [][] B, double l_min, double l_max, double [] radius, double altura, boolean ignore_cilindros, int how_check_collision, int nrho){
	Matrix t = new Matrix(3,1);	t.set(0, 0, tX); t.set(1, 0, tY);	t.set(2, 0, tZ);	
	Matrix [] a = new Matrix[6];	Matrix [] b = new Matrix[6];	Matrix [] tminusa = new Matrix[6];
	
	//t-a_i for every leg
	for(int j = 0; j<6 ; j++){
		a[j] = new Matrix(3,1);	b[j] = new Matrix(3,1);
		//reformat the input position matrix into the a_i and b_i vectors
		for(int k = 0; k<3; k++){
			a[j].set(k, 0, B[j][k]);
			b[j].set(k, 0, B[j+6][k]);
			}
		tminusa[j] = t.minus(a[j]);
		}
	
	//result: the valid angle triples and the map of valid grid points
	double [][][][] result = new double[2][1][1][1];
	// result[0] has one slot whose content is the list of angle triples. result[1] is the nrho^3
	// validity map indexed by the alpha, beta and gamma grid indices.
	result[0][0] = new double [nrho*nrho*nrho][3];
	result[1] = new double [nrho][nrho][nrho];	
	
	//scan alpha(x)
	double alphamin = -Math.PI;	double alphamax = Math.PI;
	//scan beta(y)
	double betamin = -Math.PI;	double betamax = Math.PI;
	//scan gamma(z)
	double gammamin = -Math.PI;	double gammamax = Math.PI;
	//calculating the scanning step
	double stepalpha = ((alphamax - alphamin)/(nrho-1));
	double stepbeta = ((betamax - betamin)/(nrho-1));
	double stepgamma = ((gammamax - gammamin)/(nrho-1));
	int count=0;
	double [] L = new double[6];
	double alpha, beta, gamma;
	int i, j, k;
	for(alpha = alphamin, count=0, i=0; i<nrho; i++, alpha += stepalpha){
		for(beta = betamin, j=0; j<nrho; j++, beta += stepbeta){
			for(gamma = gammamin, k=0; k<nrho; k++, gamma += stepgamma){
				Matrix ROTX = matrix.rot_x(alpha);
				Matrix ROTY = matrix.rot_y(beta);
				Matrix ROTZ = matrix.rot_z(gamma);
				// The composition order is x, then y, then z; changing it changes which poses are
				// accepted.
				Matrix ROT_TOT = ROTX.times(ROTY).times(ROTZ);
				
				int condition = 1;
				for(int h=0; h<6; h++){
						//it doesn't check for a collision, but if every leg length is between valid values
						L[h]=(matrix.norm2((ROT_TOT.times(b[h]).plus(tminusa[h])).getRowPackedCopy()));
						if(!(L[h] >= l_min) || !(L[h] <= l_max)){
							condition = 0;
							break;
							}
					}
				
				if(condition==1){
					//calculate the coordinates to pass to the collision method
					Matrix T = new Matrix(4,4);	T.set(3, 3, 1);	T.setMatrix(0, 2, 0, 2, ROT_TOT);	T.setMatrix(0, 2, 3, 3, t);
					double[][][] SMM_segment = SMM_Stewart.prepare_data_for_collision(radius, T, B, altura);
					double [][] T1 = SMM_segment[0];	double [][] T2 = SMM_segment[1];
					boolean collision = (ignore_cilindros) ? false : SMM_Stewart.eight_cylinders_collision_test(T1, T2, radius, how_check_collision);
					if(collision==false){//there's no collision
						//store alpha, beta and gamma
						result[0][0][count][0] = alpha;		result[0][0][count][1] = beta;	result[0][0][count][2] = gamma;	count++;
						//store a 1 in the collision tensor
						result[1][i][j][k] = 1;
						}
					}
				}
			}
		}
	
	// An empty result is signalled by a single {-999,-999,-999} triple.
	if(count>0)	result[0][0]= Arrays.copyOfRange(result[0][0], 0, count);
	else result[0][0] = new double [][]{{-999, -999, -999}};//no valid orientation for this translation
	return result;
	}
}
