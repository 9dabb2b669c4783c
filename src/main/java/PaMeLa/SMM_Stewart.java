/*
 * Samples the self-motion manifold of a platform with six legs, each running from base point a_i
 * to platform point b_i. The position and some rotation angles are held fixed while the remaining
 * rotation angles vary, and a sample is kept only when every leg length lies in [l_min, l_max] and
 * eight cylinders do not collide. compute_1D_SMM_in_6D frees the z rotation, while
 * compute_2D_SMM_in_6D frees the y and z rotations and solves a pair of legs through
 * solve_beta_gamma and lambdabk2matrix. Both call prepare_data_for_collision,
 * eight_cylinders_collision_test and a Jacobian routine, and return -999 rows when nothing
 * survives. The two compute_true_barriers methods walk a y–z grid, cluster the manifold at each
 * node, and place barrier points between neighbouring nodes.
 */
package PaMeLa;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All the functions here implicitly assume the order x,y,z,rotX,rotY,rotZ for
 * the task-space pose
 * 
 *
 */
public class SMM_Stewart {

	/**
	 * Holds position (x,y,z) and the rotations rotx, roty fixed, and recovers the free z rotation
	 * gamma. Each leg j in turn is forced to every sampled length, and gamma is solved so that leg
	 * j has exactly that length. The other five legs then follow from inverse kinematics. The
	 * result holds three parallel arrays with one row per accepted sample: [0] is the six leg
	 * lengths, [1] is the Jacobian product from compute_jacobians_SMM1D, and [2] is gamma.
	 */
	public static double[][][] compute_1D_SMM_in_6D(double x, double y, double z, double rotx, double roty,
			double[][] geom, double l_min, double l_max, double[] cilindro, double altura, 
			boolean ignore_cilindros, int how_check_collision, int number_of_points) {
		Matrix p=new Matrix(3,1);
		p.set(0, 0, x);
		p.set(1, 0, y);
		p.set(2, 0, z);
		// Rows 0..5 of geom are the base points a_i and rows 6..11 are the platform points b_i, so
		// geom needs at least 12 rows of 3 values. pmain_i = p - a_i, so leg i is the vector R·b_i
		// + pmain_i.
		Matrix[] a = new Matrix[6];
		Matrix[] b = new Matrix[6];
		Matrix[] pmain = new Matrix[6];
		for (int i = 0; i < 6; i++) {
			a[i] = new Matrix(3, 1);
			b[i] = new Matrix(3, 1);
			for (int j = 0; j < 3; j++) {
				a[i].set(j, 0, geom[i][j]);
				b[i].set(j, 0, geom[i + 6][j]);
			}
			pmain[i] = p.minus(a[i]);
		}
		// Spacing of the sampled leg lengths. For example, l_min=1, l_max=2 and number_of_points=5
		// give delta=0.25 and lengths 1, 1.25, 1.5, 1.75, 2.
		double delta=(l_max-l_min)/(number_of_points-1);
		double L[] = new double[6];
		int idx=0;
		// Each triple of length sample, forced leg and gamma root adds at most one row, so
		// number_of_points*6*2 rows always suffice. The arrays are trimmed to idx at the end.
		double[][][] SMM=new double[3][1][1];
		SMM[0]=new double[number_of_points*6*2][6];
		SMM[1]=new double[number_of_points*6*2][12];
		SMM[2]=new double[number_of_points*6*2][1];
		// recorre las longitudes de pata
		double i = l_min;
		for (int count = 0; count < number_of_points; count += 1, i += delta) {
			for (int j = 0; j < 6; j++) {
				// Leg j keeps the swept length i. Every other entry of L is overwritten below
				// before L is read, so stale values from earlier iterations never leak into a
				// stored row.
				L[j] = i;
				// resuelve la pata j asumiéndola como especial
				
				double c = ((i * i - pmain[j].transpose().times(pmain[j]).get(0, 0)
						- b[j].transpose().times(b[j]).get(0, 0)) / 2);
				// c is the value pmain_j^T·R·b_j must take: |R b_j + pmain_j|² = i² expands to
				// |b_j|² + |pmain_j|² + 2 pmain_j^T R b_j, so c = (i² - |pmain_j|² - |b_j|²)/2. s,
				// r, t are the components of pmain_j and g, h, l those of b_j.
				double s = pmain[j].get(0, 0);
				double r = pmain[j].get(1, 0);
				double t = pmain[j].get(2, 0);
				double g = b[j].get(0, 0);
				double h = b[j].get(1, 0);
				double l = b[j].get(2, 0);
				
				// Expanding pmain_j^T·Rx(rotx)·Ry(roty)·Rz(gamma)·b_j with the usual rotation
				// matrices gives A·cos(gamma) + B·sin(gamma) + C. The first argument is A, the
				// second is B, and the third is the gamma-free term carried by b_j's z component
				// minus c. The returned entries are the candidate gammas.
				double[] gammas = trigo.solve_CSI(Math.cos(rotx)*(h*r-g*t*Math.sin(roty))+Math.sin(rotx)*(g*r*Math.sin(roty)+h*t)+g*s*Math.cos(roty),
												  Math.cos(rotx)*(h*t*Math.sin(roty)+g*r)+Math.sin(rotx)*(g*t-h*r*Math.sin(roty))-h*s*Math.cos(roty),
						l * t * Math.cos(rotx) * Math.cos(roty) - l * r * Math.sin(rotx) * Math.cos(roty) + l * s * Math.sin(roty) - c);

				// Two candidate roots are read. A NaN entry means that root does not exist for
				// this length, so it is skipped.
				for (int count_gamma = 0; count_gamma < 2; count_gamma += 1) {
					double gamma = gammas[count_gamma];

					if (Double.isNaN(gamma)) {
						continue;
					}
					// Full orientation for this candidate, composed as Rx·Ry·Rz in the same order
					// used to build the coefficients above.
					Matrix R=matrix.rot_x(rotx).times(matrix.rot_y(roty)).times(matrix.rot_z(gamma));

					// check if the other legs can move in an inverse kinematic sense
					for (int k = 0; k < 6; k++) {
						if (k != j) {
							Matrix Rb = R.times(b[k]);
							Matrix q = Rb.plus(pmain[k]);
							// Length of leg k is the norm of R·b_k + p - a_k. Leg j is excluded
							// because its length is the swept value i.
							L[k] = Math.sqrt(q.transpose().times(q).get(0, 0));
						}
					}

					// check if we have a valid manipulator pose
					boolean is_valid_pose = true;
					// Only the five computed legs are range-checked. Leg j's length i comes from
					// the sweep between l_min and l_max.
					for (int k = 0; k < 6; k++) {
						if (k != j) {
							boolean is_valid_leg = L[k] >= l_min && L[k] <= l_max;
							is_valid_pose = is_valid_pose && is_valid_leg;
						}
					}

					// check if there is no collision.
					boolean dont_collide=false;
					// Collision geometry is built only for poses that pass the range check.
					// Otherwise dont_collide stays false and the candidate is dropped.
					if (is_valid_pose) {
						// Hg is the homogeneous transform [R p; 0 0 0 1] that maps platform-frame
						// points into the base frame.
						Matrix Hg=new Matrix(4,4);
						Hg.set(3, 3, 1);
						Hg.setMatrix(0, 2, 0, 2, R);
						Hg.setMatrix(0, 2, 3, 3, p);
						// get the cylinders after motion
						double[][][] fc_cilindros = prepare_data_for_collision(cilindro, Hg, geom, altura);
						// test fc_legs against fc_platform
						double[][] fc_legs = fc_cilindros[0];
						double[][] fc_platform = fc_cilindros[1];
						// With ignore_cilindros true the result does not depend on the collision
						// test. Otherwise a pose is kept only when no cylinder pair is reported as
						// colliding.
						dont_collide=ignore_cilindros ||  !eight_cylinders_collision_test(fc_legs, fc_platform, cilindro, how_check_collision);
					}
					if (is_valid_pose && dont_collide) {
						// L is reused for every candidate, so the row must be a copy rather than
						// the shared array.
						SMM[0][idx] = Arrays.copyOf(L,L.length);
						SMM[1][idx] = compute_jacobians_SMM1D(x, y, z, rotx, roty, gamma, L,a,b);
						SMM[2][idx][0] = gamma;
						idx += 1;
					}
				}
			}
		}
		// Trims the oversized buffers to the idx accepted rows.
		if(idx>0) {
			SMM[0]=Arrays.copyOfRange(SMM[0], 0, idx);
			SMM[1]=Arrays.copyOfRange(SMM[1], 0, idx);
			SMM[2]=Arrays.copyOfRange(SMM[2], 0, idx);
		}else {
			// No accepted sample yields single rows of -999. Callers detect an empty manifold by
			// checking that the first entry equals -999.
			SMM[0]=new double [][] {{-999,-999,-999,-999,-999,-999}};
			SMM[1]=new double [][] {{-999,-999,-999,-999,-999,-999,-999,-999,-999,-999,-999,-999}};
			SMM[2]=new double [][] {{-999}};
		}
		return SMM;
	}
	
	
	/**
	 * Pairs of leg indices used as the two forced legs. The capacity in compute_2D_SMM_in_6D
	 * counts 15 of them, and the array is built once when the class loads and shared by every
	 * call.
	 */
	public static int[][] smm2Dcombinations=combinatorics.combinations(6, 2);
	/**
	 * Holds position and rotx fixed and recovers the rotations beta about y and gamma about z. For
	 * every pair of legs in smm2Dcombinations and every pair of sampled lengths (i, j), it solves
	 * both leg equations at once. Each real solution is checked against the other four legs and
	 * against collisions. The output layout matches compute_1D_SMM_in_6D, except that [2] holds
	 * (beta, gamma).
	 */
	public static double[][][] compute_2D_SMM_in_6D(double x, double y, double z, double rotx, double[][] geom, 
			double l_min, double l_max,	double[] cilindro, double altura, boolean ignore_cilindros, int how_check_collision,
			int number_of_points) {
		Matrix p=new Matrix(3,1);
		p.set(0, 0, x);
		p.set(1, 0, y);
		p.set(2, 0, z);
		Matrix[] a = new Matrix[6]; 
		Matrix[] b = new Matrix[6];
		Matrix[] pmain = new Matrix[6];
		// Because rotx is fixed, pmain_i^T·Rx is a constant 1x3 row per leg. Each leg equation
		// then becomes row·Ry(beta)·Rz(gamma)·b_i = c, which is what lambdabk2matrix expects.
		Matrix Rx_constant=matrix.rot_x(rotx);
		Matrix[] pRx_times_rot_x=new Matrix[6];
		for (int i = 0; i < 6; i++) {
			a[i] = new Matrix(3, 1);
			b[i] = new Matrix(3, 1);
			for (int j = 0; j < 3; j++) {
				a[i].set(j, 0, geom[i][j]);
				b[i].set(j, 0, geom[i + 6][j]);
			}
			pmain[i] = p.minus(a[i]);
			pRx_times_rot_x[i]=pmain[i].transpose().times(Rx_constant);
		}
		int [][] smm2Dcomb=smm2Dcombinations;
		double delta=(l_max-l_min)/(number_of_points-1);
		double L[] = new double[6];
			
		double[][][] SMM=new double[4][1][1];
		// The buffer allots 15 pairs × n² length pairs × 8 solution slots. For example,
		// number_of_points=10 gives 12000 rows, trimmed to idx at the end.
		SMM[0]=new double[15*number_of_points*number_of_points*8][6];
		SMM[1]=new double[15*number_of_points*number_of_points*8][12];
		SMM[2]=new double[15*number_of_points*number_of_points*8][2];
		int idx=0;
		Matrix R;
		// recorre todas las combinaciones de a 2 patas y busca las soluciones para 
		// todas las patas especiales posibles. 
		// osea es como usar un solo vector de parametros para calcular cada SMM y al final 
		// colgar todo en una misma nube (cuidado al proyectar porque la nube <x> no
		// debe repetir los puntos).
		double i = l_min;
		// Outer sweep gives the length of the first forced leg and the inner sweep the second,
		// both with the same delta, so every combination of sampled lengths is tried for every leg
		// pair.
		for (int count1 = 0; count1 < number_of_points; count1 += 1, i += delta) {
			double j = l_min;
			for (int count2 = 0; count2 < number_of_points; count2 += 1, j += delta) {
				for (int k = 0; k < smm2Dcomb.length ; k++) {
					int index1=smm2Dcomb[k][0];
					int index2=smm2Dcomb[k][1];
					// L[index1] and L[index2] are fixed to the swept lengths. The four remaining
					// entries are filled by the inverse kinematics below.
					L[index1] = i;
					L[index2] = j;
					// Same reduction as in the 1D case: c1 and c2 are the values row·Ry·Rz·b must
					// take for each forced leg to have length i and j.
					double c1 = ((i * i - pmain[index1].transpose().times(pmain[index1]).get(0, 0)
							- b[index1].transpose().times(b[index1]).get(0, 0)) / 2);
					double c2 = ((j * j - pmain[index2].transpose().times(pmain[index2]).get(0, 0)
							- b[index2].transpose().times(b[index2]).get(0, 0)) / 2);
					
					double[][] betagamma=solve_beta_gamma(pRx_times_rot_x[index1], pRx_times_rot_x[index2],
															b[index1],b[index2],c1,c2);
					// A first entry of -999 means no solution at all.
					if(betagamma[0][0]==-999) {
						continue;
					}
					// Each column of betagamma is one (beta, gamma) candidate. Unused slots carry
					// -999.
					for(int countsol=0;countsol<betagamma[0].length;countsol+=1) {
						double beta=betagamma[0][countsol];
						double gamma=betagamma[1][countsol];
						// A later slot of -999 holds no solution either.
						if(beta==-999) {
							continue;
						}
						R=Rx_constant.times(matrix.rot_y(beta)).times(matrix.rot_z(gamma));

						// check if the other legs can move in an inverse kinematic sense
						boolean is_valid_point=true;
						// The loop stops at the first leg out of range, leaving L partly updated.
						// A row is stored only after all four legs pass, so a partial L is never
						// recorded.
						for (int l = 0; l < 6; l++) {
							if (l != index1 && l != index2) {
								Matrix Rb = R.times(b[l]);
								Matrix q = Rb.plus(pmain[l]);
								double g=matrix.norm2(q.getRowPackedCopy());
								is_valid_point=is_valid_point && (g>=l_min) && (g<=l_max);
								if(is_valid_point) {
									L[l]=g;
								}else {
									break;
								}
							}
						}
						if(!is_valid_point) {
							continue;
						}
						// check collisions
						boolean dont_collide=true;
						// Same transform as in the 1D case, [R p; 0 0 0 1], used to move the
						// platform cylinders.
						Matrix Hg=new Matrix(4,4);
						Hg.set(3, 3, 1);
						Hg.setMatrix(0, 2, 0, 2, R);
						Hg.setMatrix(0, 2, 3, 3, p);
						// get the cylinders after motion
						double[][][] fc_cilindros = prepare_data_for_collision(cilindro, Hg, geom, altura);
						// test fc_legs against fc_platform
						double[][] fc_legs = fc_cilindros[0];
						double[][] fc_platform = fc_cilindros[1];
						dont_collide=ignore_cilindros || !eight_cylinders_collision_test(fc_legs, fc_platform, cilindro, how_check_collision);
						if(dont_collide) {
							// Copies L because the same array is reused for every candidate and
							// length pair.
							SMM[0][idx] = Arrays.copyOf(L,L.length);
							SMM[1][idx] = compute_jacobians_SMM2D(x, y, z, rotx, beta, gamma, L, a, b, pmain, pRx_times_rot_x);
							SMM[2][idx][0] = beta;
							SMM[2][idx][1] = gamma;
							idx += 1;
						}
					}
				}
			}
		}
		// Trims to the accepted rows. The empty case mirrors the 1D sentinel, with two -999
		// columns in [2].
		if(idx>0) {
			SMM[0]=Arrays.copyOfRange(SMM[0], 0, idx);
			SMM[1]=Arrays.copyOfRange(SMM[1], 0, idx);
			SMM[2]=Arrays.copyOfRange(SMM[2], 0, idx);
		}else {
			SMM[0]=new double [][] {{-999,-999,-999,-999,-999,-999}};
			SMM[1]=new double [][] {{-999,-999,-999,-999,-999,-999,-999,-999,-999,-999,-999,-999}};
			SMM[2]=new double [][] {{-999,-999}};
		}
		return SMM;
	}

	/**
	 * Builds the 3x3 coefficient table of each leg equation and solves the pair with
	 * poly.solve_algebraic_22, whose paired entries [0][i] and [1][i] are treated as tangents of
	 * half-angles. 2*atan turns them back into beta and gamma in (-π, π); for example, a root of 1
	 * gives π/2. Slots marked -999 stay -999 in both rows.
	 */
	public static double[][] solve_beta_gamma(Matrix R1x_Rz1, Matrix R2x_Rz2,Matrix p1,Matrix p2,double c1, double c2) {
		
		double[][] abc=lambdabk2matrix(R1x_Rz1,p1,c1);
		double[][] def=lambdabk2matrix(R2x_Rz2,p2,c2);
		double[][] beta_gammas=poly.solve_algebraic_22(abc, def);
		double[][] ret=new double[2][beta_gammas[0].length];
		for(int i=0;i<beta_gammas[0].length;i+=1) {
			if(beta_gammas[0][i]==-999) {
				ret[0][i]=-999;
				ret[1][i]=-999;
			}else {
				ret[0][i]=2*Math.atan(beta_gammas[0][i]);
				ret[1][i]=2*Math.atan(beta_gammas[1][i]);
			}
		}
		return ret;
	}

	/**
	 * Only row 0 of R1x_Rz1 is read, as r11, r12, r13, which is the 1x3 row pmain^T·Rx. p supplies
	 * b as q1, q2, q3. ck appears only in the four corner entries, as expected when the constant
	 * is multiplied by (1+u²)(1+v²) under half-angle substitution. The other entries mix q and r
	 * only.
	 */
	public static double[][] lambdabk2matrix(Matrix R1x_Rz1, Matrix p, double ck) {
		double [][] lambdabk=new double[3][3];
		double q1=p.get(0, 0);
		double q2=p.get(1, 0);
		double q3=p.get(2, 0);
		double r11=R1x_Rz1.get(0, 0);
		double r12=R1x_Rz1.get(0, 1);
		double r13=R1x_Rz1.get(0, 2);
		lambdabk[0][0]= q1*r11-q2*r12-q3*r13-ck;
		lambdabk[0][1]= 2*(q1*r12+q2*r11);
		lambdabk[0][2]=-q1*r11+q2*r12-q3*r13-ck;
		
		lambdabk[1][0]= 2*(q1*r13+q3*r11);
		lambdabk[1][1]= 4*q2*r13;
		lambdabk[1][2]= 2*(q3*r11-q1*r13);
		
		lambdabk[2][0]=-q1*r11-q2*r12+q3*r13-ck;
		lambdabk[2][1]=2*(q1*r12-q2*r11);
		lambdabk[2][2]= q1*r11+q2*r12+q3*r13-ck;
		return lambdabk;
	}

	/**
	 * Builds eight cylinder segments in the base frame. [0] holds their start points, [1] their
	 * end points, and [2][0] a copy of cilindro, which the collision test indexes per cylinder.
	 * Entries 0..5 are the legs, and entries 6 and 7 are a fixed base segment and a segment
	 * carried by the platform.
	 */
	public static double[][][] prepare_data_for_collision(double[] cilindro,
			Matrix Hg, double[][] geom, double altura) {
		double[][][] fc_cilindros=new double[3][1][1];
		fc_cilindros[0]=new double[8][3];
		fc_cilindros[1]=new double[8][3];
		fc_cilindros[2]=new double[1][8];
		fc_cilindros[2][0]=Arrays.copyOf(cilindro,cilindro.length);
		// Homogeneous point with w=1, so multiplying by Hg applies both the rotation and the
		// translation.
		Matrix b=new Matrix(4,1); b.set(3, 0, 1);
		for (int i=0;i<6;i+=1) {
			// Leg i starts at base point a_i, untouched by the motion, and ends at b_i mapped
			// through Hg.
			fc_cilindros[0][i]=Arrays.copyOf(geom[i],3);
			b.set(0, 0, geom[6+i][0]); b.set(1, 0, geom[6+i][1]);b.set(2, 0, geom[6+i][2]); 
			Matrix p = Hg.times(b);
			fc_cilindros[1][i]=p.getMatrix(0,2,0,0).getRowPackedCopy();
		}
		// Cylinder 6 is a segment of length altura along z, centred on the base-frame origin, and
		// is not moved by Hg.
		fc_cilindros[0][6][0]=0;
		fc_cilindros[0][6][1]=0;
		fc_cilindros[0][6][2]=-altura/2;
		fc_cilindros[1][6][0]=0;
		fc_cilindros[1][6][1]=0;
		fc_cilindros[1][6][2]=altura/2;
		
		// Cylinder 7 is the same ±altura/2 segment transformed by Hg, so it follows the platform.
		Matrix c1=new Matrix(4,1);
		c1.set(0, 0, 0);c1.set(1, 0, 0);c1.set(2, 0, -altura/2);c1.set(3, 0, 1);
		Matrix c1t=Hg.times(c1);
		fc_cilindros[0][7]=c1t.getMatrix(0,2,0,0).getRowPackedCopy();
		c1=new Matrix(4,1);
		c1.set(0, 0, 0);c1.set(1, 0, 0);c1.set(2, 0, altura/2);c1.set(3, 0, 1);
		c1t=Hg.times(c1);
		fc_cilindros[1][7]=c1t.getMatrix(0,2,0,0).getRowPackedCopy();

		return fc_cilindros;
	}
	
	/**
	 * Every unordered pair among the eight cylinders from prepare_data_for_collision, computed
	 * once and shared.
	 */
	public static int[][] comb8cilindros2a2=combinatorics.combinations(8, 2);
	/**
	 * Returns true as soon as any pair is judged colliding, and false otherwise.
	 * how_check_collision selects the test: 0 and 3 use the cuboid separation test with flag 0 or
	 * 1, 1 uses the SOLID test, and 2, 4 and 5 use the native SOLID test with cuboid fallbacks.
	 * Any other value runs no test and returns false. cilindro needs at least 8 entries.
	 */
	public static boolean eight_cylinders_collision_test(double[][]fc_legs,double[][]fc_platform,double[]cilindro, int how_check_collision) {
		int[][] combinatoria=comb8cilindros2a2;
		int number_of_pairs=combinatoria.length;
		if(how_check_collision==0) {
			for (int pair=0;pair<number_of_pairs;pair+=1) {
				int i=combinatoria[pair][0];
				int j=combinatoria[pair][1];
				boolean separation = collisions.cylinders_are_separable_by_cuboids(fc_legs[i], fc_platform[i],
						fc_legs[j], fc_platform[j],
						cilindro[i],cilindro[j],0);
				if (!separation) {
					return true;
				}
			}
		}else if(how_check_collision==1) {
			for(int i=0;i<number_of_pairs;i+=1) {
				int modelo1=combinatoria[i][0];
				int modelo2=combinatoria[i][1];
				boolean collision=collisions.cylinders_collide_by_SOLID(fc_legs[modelo1], fc_platform[modelo1],
							fc_legs[modelo2], fc_platform[modelo2],
							cilindro[modelo1],cilindro[modelo2]);
				if(collision) {
					return true;
				}
			}
		}else if(how_check_collision==2){
			// The native result is read as 1 for collision and 0 for clear. Any other value falls
			// back to the cuboid test with flag 0, so only that case gets a second test.
			for(int i=0;i<number_of_pairs;i+=1) {
				int modelo1=combinatoria[i][0];
				int modelo2=combinatoria[i][1];
				
				int collision=collisions.cylinders_collide_by_SOLID_native(fc_legs[modelo1], fc_platform[modelo1],
						fc_legs[modelo2], fc_platform[modelo2],
						cilindro[modelo1],cilindro[modelo2]);
			    
				if(collision == 1) {
					return true;
				}else if(collision!=0){
					boolean separation = collisions.cylinders_are_separable_by_cuboids(fc_legs[modelo1], fc_platform[modelo1],
							fc_legs[modelo2], fc_platform[modelo2],
							cilindro[modelo1],cilindro[modelo2],0);
					if (!separation) {
						return true;
					}
				}
			}
		}else if(how_check_collision==3){
			for (int pair=0;pair<number_of_pairs;pair+=1) {
				int i=combinatoria[pair][0];
				int j=combinatoria[pair][1];
				boolean separation = collisions.cylinders_are_separable_by_cuboids(fc_legs[i], fc_platform[i],
						fc_legs[j], fc_platform[j],
						cilindro[i],cilindro[j],1);
				if (!separation) {
					return true;
				}
			}
		}else if(how_check_collision==4){
			// Unlike mode 2, every result other than 1, including 0, is rechecked with the cuboid
			// test using flag 1, so that test can still report a collision the native call
			// cleared.
			for(int i=0;i<number_of_pairs;i+=1) {
				int modelo1=combinatoria[i][0];
				int modelo2=combinatoria[i][1];
				
				int collision=collisions.cylinders_collide_by_SOLID_native(fc_legs[modelo1], fc_platform[modelo1],
						fc_legs[modelo2], fc_platform[modelo2],
						cilindro[modelo1],cilindro[modelo2]);
			    
				if(collision == 1) {
					return true;
				}else{
					boolean separation = collisions.cylinders_are_separable_by_cuboids(fc_legs[modelo1], fc_platform[modelo1],
							fc_legs[modelo2], fc_platform[modelo2],
							cilindro[modelo1],cilindro[modelo2],1);
					if (!separation) {
						return true;
					}
				}
			}
		}else if(how_check_collision==5){
			// Same as mode 4, but a pair must also pass the cuboid test with flag 0, so a pair is
			// clear only when all three tests find no contact.
			for(int i=0;i<number_of_pairs;i+=1) {
				int modelo1=combinatoria[i][0];
				int modelo2=combinatoria[i][1];
				
				int collision=collisions.cylinders_collide_by_SOLID_native(fc_legs[modelo1], fc_platform[modelo1],
						fc_legs[modelo2], fc_platform[modelo2],
						cilindro[modelo1],cilindro[modelo2]);
			    
				if(collision == 1) {
					return true;
				}else{
					boolean separation = collisions.cylinders_are_separable_by_cuboids(fc_legs[modelo1], fc_platform[modelo1],
							fc_legs[modelo2], fc_platform[modelo2],
							cilindro[modelo1],cilindro[modelo2],1);
					if (!separation) {
						return true;
					}
					separation = collisions.cylinders_are_separable_by_cuboids(fc_legs[modelo1], fc_platform[modelo1],
							fc_legs[modelo2], fc_platform[modelo2],
							cilindro[modelo1],cilindro[modelo2],0);
					if (!separation) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Splits geom into the base points a (rows 0..5) and platform points b (rows 6..11), each as a
	 * 3x1 column, returned as [a, b].
	 */
	public static  Matrix[][] geom2ab(double[][] geom) {
		Matrix[][] ret=new Matrix[2][1];
		Matrix[] a=new Matrix[6];
		Matrix[] b=new Matrix[6];
		for (int i=0;i<6;i+=1) {
			a[i]=new Matrix(3,1);
			b[i]=new Matrix(3,1);
			for (int j=0;j<3;j+=1) {
				a[i].set(j, 0, geom[i][j]);
				b[i].set(j, 0, geom[i+6][j]);
			}
		}
		ret[0]=a;
		ret[1]=b;
		return ret;
	}

	/**
	 * Here x, y, z are the rotation angles about x, y and z, and p is the position. Row i of the
	 * 6x2 result is the derivative of leg length L_i with respect to the y angle (column 0) and
	 * the z angle (column 1).
	 */
	public  static  Matrix beta_gamma_parameterization_jacobian (Matrix[] a,Matrix[] b,
			Matrix p, double x, double y, double z){
		Matrix[] pmain=new Matrix[6];
		for(int i=0;i<6;i+=1) {
			pmain[i]=p.minus(a[i]);  // pataᵢ = p - aᵢ
		}
		Matrix Rx=matrix.rot_x(x);
		Matrix Ry=matrix.rot_y(y);
		Matrix Rz=matrix.rot_z(z);
		Matrix Rx_Ry_Rz=Rx.times(Ry.times(Rz));
		// rot_y(y - π/2) with its middle entry zeroed and then negated equals dRy/dy. At y=0 it
		// gives [[0,0,1],[0,0,0],[-1,0,0]], matching the derivative of
		// [[cos,0,sin],[0,1,0],[-sin,0,cos]]. The same trick gives dRz/dz below.
		Matrix dRy=matrix.rot_y(y-Math.PI/2); dRy.set(1, 1, 0);
		Matrix dRmdy=dRy.times(-1);
		Matrix dRz=matrix.rot_z(z-Math.PI/2); dRz.set(2, 2, 0);
		Matrix dRmdz=dRz.times(-1);
		
		Matrix jac=new Matrix(6,2);
		for (int i=0;i<6;i+=1) {
			// modulo is |b_i|² + |p|² + |a_i|² + 2 b_i^T R^T (p - a_i) - 2 p^T a_i, which equals
			// |R b_i + p - a_i|², the squared length of leg i.
			double modulo=b[i].transpose().times(b[i])
						  .plus(p.transpose().times(p))
						  .plus(a[i].transpose().times(a[i]))
						  .plus(b[i].transpose().times(Rx_Ry_Rz.transpose()).times(pmain[i]).times(2))
						  .minus(p.transpose().times(a[i]).times(2)).get(0, 0);
			modulo=2*Math.sqrt(modulo);
			// Chain rule: dL/dθ = d(L²)/dθ / (2L), so the factor 1/(2L) scales both columns. A
			// zero leg length would divide by zero here.
			modulo=1/modulo;
			Matrix constante=(pmain[i].transpose().times(Rx)).times(2).times(modulo);
			Matrix jb=constante.times(dRmdy);   /// jb es 1x3
			Matrix jc=jb.times(Rz);   /// jc es 1x3
			jb=jc.times(b[i]);   /// jb es 1x1
			// Column 0: 2 pmain_i^T·Rx·(dRy/dy)·Rz·b_i/(2L_i).
			jac.set(i, 0, jb.get(0, 0));
			
			jb=constante.times(Ry);   /// jb es 1x3
			jc=jb.times(dRmdz);   /// jc es 1x3
			jb=jc.times(b[i]);   /// jb es 1x1
			// Column 1: 2 pmain_i^T·Rx·Ry·(dRz/dz)·b_i/(2L_i).
			jac.set(i, 1, jb.get(0, 0));
		}
		return jac;
	}

	/**
	 * Takes the three rows of Jac_givens listed in idxs into a 3x2 matrix and runs matrix_ujmp.SVD
	 * on it. The first two columns of the first factor become columns 0 and 1 of a 3x3 result.
	 * Column 2 is the last column of the third factor from a second SVD of that 3x2 block's
	 * transpose.
	 */
	public static double[][] SMM2D_tangent_triad(int[] idxs,Matrix Jac_givens) {
		Matrix jacobiano_reducido=new Matrix(3,2);
		for(int i=0;i<3;i+=1) {
			int k=idxs[i];
			Matrix row=Jac_givens.getMatrix(k, k, 0,1);
			jacobiano_reducido.setMatrix(i, i, 0, 1, row);
		}
		double[][][] Uj_Sj_Vjt=matrix_ujmp.SVD(jacobiano_reducido.getArray());
		Matrix uv=new Matrix(Uj_Sj_Vjt[0]).getMatrix(0, 2, 0, 1);
		Uj_Sj_Vjt=matrix_ujmp.SVD(uv.transpose().getArray());
		int c1=Uj_Sj_Vjt[2].length-1; int c2=Uj_Sj_Vjt[2][0].length-1;
		Matrix vxj=new Matrix(Uj_Sj_Vjt[2]).getMatrix(0, c1, c2, c2);
		Matrix Rxj=new Matrix(3,3);
		Rxj.setMatrix(0, 2, 0, 1,uv);
		Rxj.setMatrix(0, 2, 2, 2,vxj);
		return Rxj.getArray();
	}

	/**
	 * Derivatives of the squared leg lengths are collected for the 1D manifold. psi1 holds
	 * d(L_i²)/d rotz, Jac holds d(L_i²)/dy and d(L_i²)/dz, and K is the diagonal -2L_i from moving
	 * L_i² across the equation. manifold.eliminate_psi reduces the system. The result is the right
	 * pseudo-inverse of the reduced Jacobian times the reduced psi, packed column by column.
	 */
	public static double[] compute_jacobians_SMM1D(double x, double y, double z,
			double rotx, double roty, double rotz, double[] L,
			Matrix[] a, Matrix[] b) {
		Matrix pm=new Matrix(3,1);
		pm.set(0, 0, x); pm.set(1, 0, y); pm.set(2, 0, z);
		
		Matrix Rx=matrix.rot_x(rotx); Matrix Ry=matrix.rot_y(roty); Matrix Rz=matrix.rot_z(rotz);
		Matrix dRz=matrix.rot_z(rotz-Math.PI/2); dRz.set(2, 2, 0);
		Matrix dRmz=dRz.times(-1);
		Matrix Rx_Ry_dRmz=Rx.times(Ry).times(dRmz);
		Matrix psi1=new Matrix(6,1);
		for(int i=0;i<6;i+=1) {
			Matrix p_minus_ai=pm.minus(a[i]);
			// 2 (p - a_i)^T·Rx·Ry·(dRz/dz)·b_i is d|p + R b_i - a_i|²/d rotz.
			psi1.set(i, 0, p_minus_ai.transpose().times(2).times(Rx_Ry_dRmz).times(b[i]).get(0, 0));
		}
		
		Matrix Jac=new Matrix(6,2);
		for(int i=0;i<6;i+=1) {
			// Since L_i² = |p + R b_i - a_i|², its partial derivatives with respect to y and z are
			// 2·(y + (R b_i - a_i)_y) and 2·(z + (R b_i - a_i)_z).
			Matrix poca_cosa=Rx.times(Ry).times(Rz).times(b[i]).minus(a[i]);
			Jac.set(i, 0, 2*(y+poca_cosa.get(1, 0)));
			Jac.set(i, 1, 2*(z+poca_cosa.get(2, 0)));
		}
		Matrix K=new Matrix(6,6);
		for (int i=0;i<6;i+=1) {
			K.set(i, i, -2*L[i]);
		}
		Matrix [] psi_MK=manifold.eliminate_psi(Jac, K, psi1);
		Matrix Jac_reducido=psi_MK[0];
		Matrix psi_reducido=psi_MK[1];
		// J^T (J J^T)^-1 is a right inverse, so J J^T must be invertible. That holds only while
		// the reduced Jacobian has full row rank.
		Matrix psi_pinvJac=Jac_reducido.transpose().times((Jac_reducido.times(Jac_reducido.transpose())).inverse());
		return psi_pinvJac.times(psi_reducido).getColumnPackedCopy();
	}

	/**
	 * Same construction as compute_jacobians_SMM1D with two free angles. psi has one column for
	 * d(L_i²)/d roty and one for d(L_i²)/d rotz, and both are reduced and multiplied by the right
	 * pseudo-inverse of the reduced y–z Jacobian.
	 */
	public static double[] compute_jacobians_SMM2D(double x, double y, double z,
			double rotx, double roty, double rotz, double[] L,
			Matrix[] a, Matrix[] b, Matrix[] pmain,	Matrix[] pRx_times_rot_x) {
		Matrix pm=new Matrix(3,1);
		pm.set(0, 0, x); pm.set(1, 0, y); pm.set(2, 0, z);
		Matrix Rx=matrix.rot_x(rotx); Matrix Ry=matrix.rot_y(roty); Matrix Rz=matrix.rot_z(rotz);
		Matrix dRz=matrix.rot_z(rotz-Math.PI/2); dRz.set(2, 2, 0);
		Matrix dRmz=dRz.times(-1);
		Matrix Rx_Ry_dRmz=Rx.times(Ry).times(dRmz);
		Matrix psi1=new Matrix(6,1);
		for(int i=0;i<6;i+=1) {
			Matrix p_minus_ai=pm.minus(a[i]);
			psi1.set(i, 0, p_minus_ai.transpose().times(2).times(Rx_Ry_dRmz).times(b[i]).get(0, 0));
		}
		Matrix psi2=new Matrix(6,1);
		Matrix dRy=matrix.rot_y(roty-Math.PI/2); dRy.set(1, 1, 0);
		// 2 pmain_i^T·Rx·(dRy/dy)·Rz·b_i is d(L_i²)/d roty, using the same shifted-rotation
		// derivative trick as for z.
		Matrix Rx_dRmy_Rz=Rx.times(dRy.times(-1)).times(Rz);
		for(int i=0;i<6;i+=1) {
			psi2.set(i, 0, pmain[i].transpose().times(2).times(Rx_dRmy_Rz).times(b[i]).get(0, 0));
		}
		Matrix psi=new Matrix(6,2);
		// Column order is beta first, then gamma, matching the (beta, gamma) order stored in
		// SMM[2].
		psi.setMatrix(0, 5, 0, 0, psi2); psi.setMatrix(0, 5, 1, 1, psi1);
		Matrix Jac=new Matrix(6,2);
		for(int i=0;i<6;i+=1) {
			Matrix poca_cosa=Rx.times(Ry).times(Rz).times(b[i]).minus(a[i]);
			Jac.set(i, 0, 2*(y+poca_cosa.get(1, 0)));
			Jac.set(i, 1, 2*(z+poca_cosa.get(2, 0)));
		}
		Matrix K=new Matrix(6,6);
		for (int i=0;i<6;i+=1) {
			K.set(i, i, -2*L[i]);
		}
		Matrix [] psi_MK=manifold.eliminate_psi(Jac, K, psi);
		Matrix Jac_reducido=psi_MK[0];
		Matrix psi_reducido=psi_MK[1];
		Matrix psi_pinvJac=Jac_reducido.transpose().times((Jac_reducido.times(Jac_reducido.transpose())).inverse());
		return psi_pinvJac.times(psi_reducido).getColumnPackedCopy();
	}
	
	/**
	 * Fixes x, rotx and roty and scans a grid over the y and z position. Each node gets a 1D
	 * manifold clustered into connected components. Each node is compared with its eight
	 * neighbours, and a barrier point plus a normal of length 0.015 is recorded at the midpoint of
	 * every pair where the manifold appears, vanishes, or has a component created or destroyed.
	 * Returns [points, normals].
	 */
	public static double[][][] compute_true_barriers_SMM1D(double x, double rotx, double roty, double[][] geom, double l_min, double l_max, 
			double[] cilindro, double altura, double[] bounds, int number_of_points_x, int number_of_points_z, 
			int number_of_points_smm, boolean ignore_cilindros, int process_id, double match_parameter, double epsilon,
			int how_check_collision) {
		// Every leg is bounded by the same [l_min, l_max], passed to the clustering as row 0 =
		// lower bounds and row 1 = upper bounds.
		double[][] Gama_bounds=new double[2][6];
		for(int i=0;i<6;i+=1) {
			Gama_bounds[0][i]=l_min;
			Gama_bounds[1][i]=l_max;
		}
		
		// bounds[0..1] span the y coordinate handed to compute_1D_SMM_in_6D and bounds[2..3] span
		// z. For example, bounds {0,1,0,1} with 11 points per axis gives steps of 0.1.
		double x_min=bounds[0],x_max=bounds[1],y_min=bounds[2],y_max=bounds[3];
		double delta_x=(x_max-x_min)/(number_of_points_x-1);
		double delta_y=(y_max-y_min)/(number_of_points_z-1);
		
		Matrix barrier_distance=new Matrix(2,1);
		
		// Each node's manifold is computed at most once, either as a centre or as someone's
		// neighbour. visited records which ones exist.
		manifold[][] solution_map=new manifold[number_of_points_x][number_of_points_z];
		boolean[][] visited = new boolean[number_of_points_x][number_of_points_z];
		// inicialmente ninguno fue visitado
		for(int i=0;i<number_of_points_x;i+=1) {
			for(int j=0;j<number_of_points_z;j+=1) {
				visited[i][j]=false;
			}
		}
		// Keys of node pairs already compared. Skipping a known key keeps one pair from adding its
		// barriers twice. contains on an ArrayList is a linear scan.
		ArrayList<par_sin_orden> vecinos_ya_consultados=new ArrayList<>(); // esto es para no consultar más de una vez por cada par
		par_sin_orden clave_todo_ok=new par_sin_orden();
		boolean [][] SMM_vacio=new boolean[number_of_points_x][number_of_points_z];
		
		// ahora con las claves [i][j][k][l] podemos pedir los componentes conectados del SMM en el punto [i][j]
		// y también los componentes conectados del SMM en el punto [k][l]
		// los vecinos son [k][l]=[i+1][j],[i-1][j],[i][j+1],[i][j-1],
		//				   [k][l]=[i+1][j+1],[i+1][j-1],[i-1][j+1],[i-1][j-1]
		
		// lo que vamos a hacer es la siguiente jugada:
		// para cada punto de la malla calculo SMM y su clusterización.
		// cuando vuelo a intentar calcularlo, me doy cuenta de que ya fue calculado por la respuesta visited[i][j]
		// luego, para cada uno de sus vecinos, me pregunto si fui consultado con anterioridad (estoy en la misma celda pero por otra vecina)
		// si no lo fui, lo consulto y me lo guardo.
		// analizo el descriptor de barreras entre esos puntos, el cual me dice si lo puedo agregar al conjunto de barreras
		
		double[][] all_barriers=new double[(number_of_points_x*number_of_points_z*2)*4*2][2];
		// Each node has at most eight neighbours and each pair adds at most two rows, so 16 rows
		// per node is enough.
		double[][] all_barriers_normals=new double[(number_of_points_x*number_of_points_z*2)*4*2][2];
		double[][][] barreras_false=new double[2][1][1];
		int barrier_index=0;
		
		System.out.println("Soy el proceso <"+process_id+"> . Generando y clusterizando SMM en cada nodo...");
		double y_nodo=x_min;
		// y_nodo starts at bounds[0] and advances by delta_x, while z_nodo does the same over
		// bounds[2..3] with delta_y.
		for(int i=0;i<number_of_points_x;i+=1,y_nodo+=delta_x) {
			if(process_id==0) {
				System.out.println("Progreso proceso <"+process_id+">: "+(i*100.0/number_of_points_x));
			}
			double z_nodo=y_min;
			for(int j=0;j<number_of_points_z;j+=1,z_nodo+=delta_y) {
				clave_todo_ok.x[0]=i;
				clave_todo_ok.x[1]=j;
				if (!visited[i][j]) {
					double[][][] SMM_points_and_jacobians=compute_1D_SMM_in_6D(x, y_nodo, z_nodo, rotx, roty, geom, l_min, l_max, cilindro, altura, 
							ignore_cilindros, how_check_collision, number_of_points_smm); // esto es muy costoso en peor caso
					solution_map[i][j]=new manifold();
					solution_map[i][j].point_cloud=new double [SMM_points_and_jacobians[0].length][SMM_points_and_jacobians[0][0].length];
					for(int k=0;k<SMM_points_and_jacobians[0].length;k+=1) {
						solution_map[i][j].point_cloud[k]=Arrays.copyOf(SMM_points_and_jacobians[0][k], SMM_points_and_jacobians[0][k].length);
					}
					visited[i][j]=true;
					// The -999 sentinel from compute_1D_SMM_in_6D marks an empty manifold. Such
					// nodes are never clustered and only take part in the empty/non-empty test.
					if(solution_map[i][j].point_cloud[0][0]==-999) {
						SMM_vacio[i][j]=true;
					}else {
						SMM_vacio[i][j]=false;
						solution_map[i][j].bounding_box=kd_trees.get_point_cloud_envelope(solution_map[i][j].point_cloud);
						// cluster_connected_components returns a new manifold that replaces the
						// one holding point_cloud. The copied cloud is only used to compute the
						// bounding box passed in.
						solution_map[i][j]=manifold.cluster_connected_components(SMM_points_and_jacobians[0], 
								solution_map[i][j].bounding_box, number_of_points_smm, SMM_points_and_jacobians[1], epsilon,Gama_bounds);
					}
				}
				// Visits the eight surrounding nodes, skipping the node itself and any offset
				// outside the grid.
				for(int i1=-1;i1<=1;i1+=1) {
					for(int j1=-1;j1<=1;j1+=1) {
						if(i1==0&&j1==0) {
							continue;
						}
						int k=i+i1,l=j+j1;
						
						if (k<0||k>=number_of_points_x||l<0||l>=number_of_points_z) {
							continue;
						}
						clave_todo_ok.x[2]=k;
						clave_todo_ok.x[3]=l;
						if(vecinos_ya_consultados.contains(new par_sin_orden(clave_todo_ok.x))) {
							continue;
						}else {
							vecinos_ya_consultados.add(new par_sin_orden(clave_todo_ok.x));
						}
						// Neighbour coordinates follow from the node's by one grid step per
						// offset, matching the values the neighbour gets as a centre.
						double y_vecino=y_nodo+delta_x*i1;
						double z_vecino=z_nodo+delta_y*j1;
						if(!visited[k][l]) {
							double[][][] SMM_points_and_jacobians=compute_1D_SMM_in_6D(x, y_vecino, z_vecino, rotx, roty, geom, l_min, l_max, cilindro, altura, 
									ignore_cilindros, how_check_collision, number_of_points_smm);  // esto es muy costoso en peor caso
							solution_map[k][l]=new manifold();
							solution_map[k][l].point_cloud=new double [SMM_points_and_jacobians[0].length][SMM_points_and_jacobians[0][0].length];
							for(int kk=0;kk<SMM_points_and_jacobians[0].length;kk+=1) {
								solution_map[k][l].point_cloud[kk]=Arrays.copyOf(SMM_points_and_jacobians[0][kk], SMM_points_and_jacobians[0][kk].length);
							}
							visited[k][l]=true;
							if(solution_map[k][l].point_cloud[0][0]==-999) {
								SMM_vacio[k][l]=true;
							}else {
								SMM_vacio[k][l]=false;
								solution_map[k][l].bounding_box=kd_trees.get_point_cloud_envelope(solution_map[k][l].point_cloud);
								solution_map[k][l]=manifold.cluster_connected_components(SMM_points_and_jacobians[0], 
										solution_map[k][l].bounding_box, number_of_points_smm, SMM_points_and_jacobians[1], 
										epsilon,Gama_bounds);
							}
						}
						
						// When exactly one side is empty, the barrier sits at the midpoint and its
						// normal points toward the empty node. For example, with an empty node at
						// (0,0) and a filled neighbour at (0.1,0), the barrier is at (0.05,0) with
						// normal (-0.015,0).
						if(SMM_vacio[i][j]!=SMM_vacio[k][l]) {
							if(SMM_vacio[i][j]) {
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_nodo-y_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_nodo-z_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
							}else {
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_vecino-y_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_vecino-z_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
							}
							barrier_index+=1;
						}
						// With both sides non-empty, components are matched across the offset
						// between the nodes. created_destroyed[0] puts a normal pointing toward
						// the node and created_destroyed[1] one pointing toward the neighbour, so
						// one pair can add two rows.
						if(!(SMM_vacio[i][j]||SMM_vacio[k][l])) {
							// comparar
							manifold m1=solution_map[i][j];
							manifold m2=solution_map[k][l];
							barrier_distance.set(0, 0, y_vecino-y_nodo);
							barrier_distance.set(1, 0, z_vecino-z_nodo);
							ArrayList<par> match = kd_trees.match_manifolds(m1, m2, barrier_distance,
									match_parameter);
							boolean [] created_destroyed = kd_trees.component_is_created_or_destroyed(m1.number_of_components,
									m2.number_of_components, match);
							if(created_destroyed[0]) { // componentes creados
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_nodo-y_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_nodo-z_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								barrier_index+=1;
							}
							if(created_destroyed[1]) {  // componentes destruidos
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_vecino-y_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_vecino-z_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								barrier_index+=1;
							}
						}
					}
				}
				// Pairs with this node have now been compared and are found in
				// vecinos_ya_consultados later, so its clusters are dropped to save memory.
				// visited and SMM_vacio still hold what later pairs read.
				solution_map[i][j]=new manifold();
			}
		}
		// With no barrier the result is a single point of -999 with a zero normal, which callers
		// can test on the first entry.
		if(barrier_index>0) {
			barreras_false[0]=Arrays.copyOfRange(all_barriers, 0, barrier_index);
			barreras_false[1]=Arrays.copyOfRange(all_barriers_normals, 0, barrier_index);
		}else {
			barreras_false[0]=new double [][] {{-999,-999}};
			barreras_false[1]=new double [][] {{0,0}};
		}
		return barreras_false;
	}
	
	/**
	 * Same grid scan and barrier rules as compute_true_barriers_SMM1D, but each node holds a 2D
	 * manifold from compute_2D_SMM_in_6D with only rotx fixed. Progress is printed by every
	 * process, not just process 0.
	 */
	public static double[][][] compute_true_barriers_SMM2D(double x, double rotx, double[][] geom, 
			double l_min, double l_max, double[] cilindro,double altura, double[] bounds, int number_of_points_y, 
			int number_of_points_z, int number_of_points_smm, boolean ignore_cilindros, int process_id, 
			double match_parameter, double epsilon, int how_check_collision) {
		double[][] Gama_bounds=new double[2][6];
		for(int i=0;i<6;i+=1) {
			Gama_bounds[0][i]=l_min;
			Gama_bounds[1][i]=l_max;
		}
		// bounds[0..1] span y and bounds[2..3] span z. A grid size of 1 on either axis makes its
		// step divide by zero.
		double y_min=bounds[0],y_max=bounds[1],z_min=bounds[2],z_max=bounds[3];
		double delta_y=(y_max-y_min)/(number_of_points_y-1);
		double delta_z=(z_max-z_min)/(number_of_points_z-1);
		
		Matrix barrier_distance=new Matrix(2,1);
		
		manifold[][] solution_map=new manifold[number_of_points_y][number_of_points_z];
		boolean[][] visited = new boolean[number_of_points_y][number_of_points_z];
		// inicialmente ninguno fue visitado
		for(int i=0;i<number_of_points_y;i+=1) {
			for(int j=0;j<number_of_points_z;j+=1) {
				visited[i][j]=false;
			}
		}
		ArrayList<par_sin_orden> vecinos_ya_consultados=new ArrayList<>(); // esto es para no consultar más de una vez por cada par
		par_sin_orden clave_todo_ok=new par_sin_orden();
		boolean [][] SMM_vacio=new boolean[number_of_points_y][number_of_points_z];
		
		// ahora con las claves [i][j][k][l] podemos pedir los componentes conectados del SMM en el punto [i][j]
		// y también los componentes conectados del SMM en el punto [k][l]
		// los vecinos son [k][l]=[i+1][j],[i-1][j],[i][j+1],[i][j-1],
		//				   [k][l]=[i+1][j+1],[i+1][j-1],[i-1][j+1],[i-1][j-1]
		
		// lo que vamos a hacer es la siguiente jugada:
		// para cada punto de la malla calculo SMM y su clusterización.
		// cuando vuelo a intentar calcularlo, me doy cuenta de que ya fue calculado por la respuesta visited[i][j]
		// luego, para cada uno de sus vecinos, me pregunto si fui consultado con anterioridad (estoy en la misma celda pero por otra vecina)
		// si no lo fui, lo consulto y me lo guardo.
		// analizo el descriptor de barreras entre esos puntos, el cual me dice si lo puedo agregar al conjunto de barreras
		
		double[][] all_barriers=new double[(number_of_points_y*number_of_points_z*2)*4*2][2];
		double[][] all_barriers_normals=new double[(number_of_points_y*number_of_points_z*2)*4*2][2];
		double[][][] barreras_false=new double[2][1][1];
		int barrier_index=0;
		System.out.println("Soy el proceso <"+process_id+"> . Generando y clusterizando SMM en cada nodo...");
		double y_nodo=y_min;
		for(int i=0;i<number_of_points_y;i+=1,y_nodo+=delta_y) {
			System.out.println("Progreso proceso <"+process_id+"<: "+(i*100.0/number_of_points_y));
			double z_nodo=z_min;
			for(int j=0;j<number_of_points_z;j+=1,z_nodo+=delta_z) {
				clave_todo_ok.x[0]=i;
				clave_todo_ok.x[1]=j;
				// Computes the node's 2D manifold on first visit and clusters it unless the -999
				// sentinel marks it empty.
				if (!visited[i][j]) {
					double[][][] SMM_points_and_jacobians=compute_2D_SMM_in_6D(x, y_nodo, z_nodo, rotx, geom, l_min, l_max, 
							cilindro, altura, ignore_cilindros, how_check_collision, number_of_points_smm); // esto es muy costoso en peor caso
					solution_map[i][j]=new manifold();
					solution_map[i][j].point_cloud=new double [SMM_points_and_jacobians[0].length][SMM_points_and_jacobians[0][0].length];
					for(int k=0;k<SMM_points_and_jacobians[0].length;k+=1) {
						solution_map[i][j].point_cloud[k]=Arrays.copyOf(SMM_points_and_jacobians[0][k], SMM_points_and_jacobians[0][k].length);
					}
					visited[i][j]=true;
					if(solution_map[i][j].point_cloud[0][0]==-999) {
						SMM_vacio[i][j]=true;
					}else {
						SMM_vacio[i][j]=false;
						solution_map[i][j].bounding_box=kd_trees.get_point_cloud_envelope(solution_map[i][j].point_cloud);
						solution_map[i][j]=manifold.cluster_connected_components(SMM_points_and_jacobians[0], 
								solution_map[i][j].bounding_box, number_of_points_smm, SMM_points_and_jacobians[1], epsilon,Gama_bounds);
					}
				}
				for(int i1=-1;i1<=1;i1+=1) {
					for(int j1=-1;j1<=1;j1+=1) {
						if(i1==0&&j1==0) {
							continue;
						}
						int k=i+i1,l=j+j1;
						
						if (k<0||k>=number_of_points_y||l<0||l>=number_of_points_z) {
							continue;
						}
						clave_todo_ok.x[2]=k;
						clave_todo_ok.x[3]=l;
						if(vecinos_ya_consultados.contains(new par_sin_orden(clave_todo_ok.x))) {
							continue;
						}else {
							vecinos_ya_consultados.add(new par_sin_orden(clave_todo_ok.x));
						}
						double y_vecino = y_nodo+(delta_y)*i1;
						double z_vecino = z_nodo+(delta_z)*j1;
						if(!visited[k][l]) {
							double[][][] SMM_points_and_jacobians=compute_2D_SMM_in_6D(x, y_vecino, z_vecino, rotx, geom, l_min, l_max, 
									cilindro, altura, ignore_cilindros, how_check_collision, number_of_points_smm);  // esto es muy costoso en peor caso
							solution_map[k][l]=new manifold();
							solution_map[k][l].point_cloud=new double [SMM_points_and_jacobians[0].length][SMM_points_and_jacobians[0][0].length];
							for(int kk=0;kk<SMM_points_and_jacobians[0].length;kk+=1) {
								solution_map[k][l].point_cloud[kk]=Arrays.copyOf(SMM_points_and_jacobians[0][kk], SMM_points_and_jacobians[0][kk].length);
							}
							visited[k][l]=true;
							if(solution_map[k][l].point_cloud[0][0]==-999) {
								SMM_vacio[k][l]=true;
							}else {
								SMM_vacio[k][l]=false;
								solution_map[k][l].bounding_box=kd_trees.get_point_cloud_envelope(solution_map[k][l].point_cloud);
								solution_map[k][l]=manifold.cluster_connected_components(SMM_points_and_jacobians[0], 
										solution_map[k][l].bounding_box, number_of_points_smm, SMM_points_and_jacobians[1], 
										epsilon,Gama_bounds);
							}
						}
						
						// Same empty/non-empty rule as the 1D scan: the normal of length 0.015
						// points toward whichever node is empty.
						if(SMM_vacio[i][j]!=SMM_vacio[k][l]) {
							if(SMM_vacio[i][j]) {
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_nodo-y_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_nodo-z_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
							}else {
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_vecino-y_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_vecino-z_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
							}
							barrier_index+=1;
						}
						if(!(SMM_vacio[i][j]||SMM_vacio[k][l])) {
							// comparar
							manifold m1=solution_map[i][j];
							manifold m2=solution_map[k][l];
							barrier_distance.set(0, 0, y_vecino-y_nodo);
							barrier_distance.set(1, 0, z_vecino-z_nodo);
							ArrayList<par> match = kd_trees.match_manifolds(m1, m2, barrier_distance,
									match_parameter);
							boolean [] created_destroyed = kd_trees.component_is_created_or_destroyed(m1.number_of_components,
									m2.number_of_components, match);
							if(created_destroyed[0]) { // componentes creados
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_nodo-y_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_nodo-z_vecino)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								barrier_index+=1;
							}
							if(created_destroyed[1]) {  // componentes destruidos
								all_barriers[barrier_index][0]=(y_nodo+y_vecino)/2;
								all_barriers[barrier_index][1]=(z_nodo+z_vecino)/2;
								all_barriers_normals[barrier_index][0]=0.015*(y_vecino-y_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								all_barriers_normals[barrier_index][1]=0.015*(z_vecino-z_nodo)/
														Math.sqrt((z_nodo-z_vecino)*(z_nodo-z_vecino)+
																  (y_nodo-y_vecino)*(y_nodo-y_vecino));
								barrier_index+=1;
							}
						}
					}
				}
				// Frees this node's clusters once all its neighbour pairs are done. Only visited
				// and SMM_vacio are kept for later pairs.
				solution_map[i][j]=new manifold();
			}
		}
		// Trims to the recorded barriers, or returns the -999 point with a zero normal when none
		// were found.
		if(barrier_index>0) {
			barreras_false[0]=Arrays.copyOfRange(all_barriers, 0, barrier_index);
			barreras_false[1]=Arrays.copyOfRange(all_barriers_normals, 0, barrier_index);
		}else {
			barreras_false[0]=new double [][] {{-999,-999}};
			barreras_false[1]=new double [][] {{0,0}};
		}
		return barreras_false;
	}
}
