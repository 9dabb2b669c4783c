package NorriLix;

import Jama.Matrix;

import PaMeLa.Nodo;
import PaMeLa.SMM_Stewart;
import PaMeLa.kd_trees;
import PaMeLa.kinematics_Stewart;
import PaMeLa.manifold;
import PaMeLa.stratified_SMM;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import org.colos.ejs.library.Model;

/**
 * Model state for a Stewart-Gough platform: pose (x, y, z, alpha, beta, gamma), leg lengths
 * d1..d6, collision geometry and the SMM computed from the leg limits d_min and d_max.
 */
public class PaRoLa_GS extends Model {

	public double[][] coordenadas_U; 
	public double[][] conectores_U_position; 
	public double[][] conectores_U_size; 
	public double[][] coordenadas_S; 
	public double[][] conectores_S_position; 
	public double[][] conectores_S_size; 
	
	public double x = -0.088; 
	public double x_d; 
	public double y = 0.004; 
	public double y_d; 
	public double z = 0.496; 
	public double z_d;
	public double alpha = 0.288;
	public double alpha_d;
	public double beta = -0.197; 
	public double beta_d;
	public double gamma = -1.414; 
	public double gamma_d;
	public double[][] d;
	public double[][][] R_cil; 
	public double radio_cil = 0.025; 

	public double[] d_escalar; 
	public double d_min = 0.25; 
	public double d_max = 1.0; 
	
	public double[][] SMM_6D; 
	public int[] ejes_proj; 
	public double[][] SMM_3D_proj; 
	public double[] SMM_current_point; 
	public double espesor_plataformas = 0.025; 
	public double radio_base_collision = 0.650;
	public double radio_plataforma_collision = 0.4;
	public double[][] Pes; 
	public double[][] Qus; 
	public double[] radios; 
	public java.awt.Color cor = new java.awt.Color(255, 255, 255); 
	public boolean omit_collisions = true; 
	public int metodo_colisiones = 2;

	public manifold manifold_U;
	public manifold manifold_V;
	public double[][] SMM_bounding_box; 
	public double[][] jacobianas_V; 
	public double[][] mV; 
	public double clustering_factor = 1.5; 
	public double matching_factor = 2.0; 
	public int N_sample = 100; 
	public double[][] ranges;
	
	public int[] labelsV;
	public Nodo kdtreeV;

	public String[] etiquetas_SMM; 
	public double[][] etiquetas; 
	public double[] x_etiquetas; 
	public double[] y_etiquetas; 
	public double[] z_etiquetas; 
	public int nV;
	public double Delta_y; 
	public double Delta_z; 
	public double yU; 
	public double yV; 
	public double zU;
	public double zV;
	
	public int dim_SMM = 0; 
	public double[][] beta_gamma; 


	/**
	 * These bounds copy d_min and d_max once, when the object is built; later changes to d_min or
	 * d_max reach them only through the local-view branch of call_ik.
	 */
	public double jspace1_min = d_min; 
	public double jspace1_max = d_max; 
	public double jspace2_min = d_min; 
	public double jspace2_max = d_max; 
	public double jspace3_min = d_min; 
	public double jspace3_max = d_max;

	public double[][] R_tangente; 

	public double zoom_local = 0.01; 
	public boolean vista_local = false; 

	public double[] step_theta; 
	public double[][] gammas_V; 
	
	public double d1;
	public double d1_d;
	public double d2;
	public double d2_d;
	public double d3;
	public double d4;
	public double d5;
	public double d6;
	
	public double[] vars_previas; 

	public boolean debug_mode = false; 
	public boolean orientation_changed = false; 

	public boolean simulating_fk = true;
	public boolean simulating_ik = false;

	public int type_border_outputspace = 9; 
	public java.awt.Color color_dragOnIk; 
	public java.awt.Color color_dragOnFk; 

	public double Fd1;
	public double Fd2;
	public double Kp1 = 100;
	public double Ki1;
	public double Kd1 = 30;
	public double Kp2 = 100;
	public double Ki2;
	public double Kd2 = 30;
	public double d1_desired;
	public double d2_desired;
	public double int_err_d1;
	public double int_err_d2;

	public boolean simulating_dynamics;

	public String message_mechanism = "Mechanism";

	/**
	 * Does nothing unless simulating_dynamics is set. It pulls pose, d1 and d2 back onto the
	 * constraints with d3..d6 held fixed, then projects the velocities, redraws the legs and
	 * computes the control forces Fd1 and Fd2.
	 */
	public void _evolution3() {
		if(simulating_dynamics) {
			Matrix My_constraints, My_inverse, My_pinv, My_solution_position, My_previous_position, My_tangent;
			double My_distance, My_tolerance;
			// My initial position of the independent variables
			double[][] My_independent_variables_initial = // x, y, z, alpha, beta, gamma, d1, d2
					{
						{x},
						{y},
						{z},
						{alpha},
						{beta},
						{gamma},
						{d1},
						{d2}
					};
			
			// Initial position of independent variables as Matrix
			My_previous_position = new Matrix(My_independent_variables_initial);

			// Jacobian w.r.t to positions.
			My_constraints = constraint_jacobian_constant_rho3to6(new double [] {x, y, z}, new double [] {alpha, beta, gamma}, new double [] {d1, d2});
			
			My_tolerance = 1e-6;
			// Right pseudoinverse J^T (J J^T)^-1 gives the minimum-norm step. It needs J to have
			// full row rank, or Jama's inverse throws. The Jacobian from the starting pose is
			// reused on every pass; only the residual changes.
			do {
				// Compute pseudoinverse numerically
				My_pinv = My_constraints.transpose().times((My_constraints.times(My_constraints.transpose())).inverse());
				My_solution_position = My_pinv.times(position_constraint(new double [] {My_previous_position.get(0,0), My_previous_position.get(1,0), My_previous_position.get(2,0)}, 
						new double [] {My_previous_position.get(3,0), My_previous_position.get(4,0), My_previous_position.get(5,0)}, 
						new double [] {My_previous_position.get(6,0), My_previous_position.get(7,0), d3, d4, d5, d6}).times(-1.));

				// Iteration stops once the Euclidean length of the correction step is at most
				// 1e-6.
				My_distance = Math.sqrt(My_solution_position.transpose().times(My_solution_position).get(0, 0));
				My_previous_position = My_previous_position.plus(My_solution_position);
			}
			while (My_distance > My_tolerance);

			x = My_previous_position.get(0,0);
			y = My_previous_position.get(1,0);
			z = My_previous_position.get(2,0);
			alpha = My_previous_position.get(3,0);
			beta = My_previous_position.get(4,0);
			gamma = My_previous_position.get(5,0);
			d1= My_previous_position.get(6,0);
			d2 = My_previous_position.get(7,0);

			//ComputeVelocities

			My_inverse = constraint_jacobian_constant_rho3to6(new double [] {x, y, z}, new double [] {alpha, beta, gamma}, new double [] {d1, d2});

			// The same Matrix variables are reused for the velocity pass. My_inverse here is the
			// constraint Jacobian at the corrected pose.
			My_independent_variables_initial = new double[][]{
						{x_d},
						{y_d},
						{z_d},
						{alpha_d},
						{beta_d},
						{gamma_d},
						{d1_d},
						{d2_d}
					};
			
			// Initial velocities of independent variables as Matrix
			My_previous_position = new Matrix(My_independent_variables_initial);
			
			do {
				// Each pass adds pinv*(-J v) to v. Since J*pinv = I, J v is already zero after the
				// first pass, so the second step is near zero and ends the loop.
				My_tangent = My_inverse.times(My_previous_position).times(-1.);

				// Compute pseudoinverse numerically
				My_pinv = My_inverse.transpose().times((My_inverse.times(My_inverse.transpose())).inverse());
				
				My_solution_position = My_pinv.times(My_tangent);

				My_distance = Math.sqrt(My_solution_position.transpose().times(My_solution_position).get(0, 0));
				My_previous_position = My_previous_position.plus(My_solution_position);
			}
			while (My_distance > My_tolerance);

			x_d = My_previous_position.get(0,0);
			y_d = My_previous_position.get(1,0);
			z_d = My_previous_position.get(2,0);
			alpha_d = My_previous_position.get(3,0);
			beta_d = My_previous_position.get(4,0);
			gamma_d = My_previous_position.get(5,0);
			d1_d= My_previous_position.get(6,0);
			d2_d = My_previous_position.get(7,0);
			
			double[][] My_pdp = kinematics_Stewart.build_pose_matrix(x, y, z, alpha, beta, gamma);
			// Rows 0..5 are base joints and rows 6..11 are platform joints, the layout ik expects.
			// The rows are references to the coordinate arrays, not copies.
			double[][] My_p_mp = new double[12][3];
		
			for(int My_i=0; My_i < 6; My_i++) {
				My_p_mp[My_i] = coordenadas_U[My_i];
				My_p_mp[My_i+6] = coordenadas_S[My_i];
			}
		
			double[][] My_d = kinematics_Stewart.ik(My_pdp, My_p_mp);
		
			for(int My_i=0; My_i < 6; My_i++) {
				R_cil[My_i] = kinematics_Stewart.build_orientation_from_z(My_d[My_i][0], My_d[My_i][1], My_d[My_i][2]);
			}
			
			update_draggable_sphericals();

			// d3..d6 were held fixed above, so only d1 and d2 actually change here.
			d_escalar[0] = d1;
			d_escalar[1] = d2;
			d_escalar[2] = d3;
			d_escalar[3] = d4;
			d_escalar[4] = d5;
			d_escalar[5] = d6;

			// The derivative term uses -velocity, so the setpoints are treated as constant. Ki
			// defaults to 0, so the integral term is off unless set. Example: Kp 100, error 0.01,
			// Kd 30, d1_d 0.02 gives 1.0 - 0.6 = 0.4.
			Fd1=Kp1*(d1_desired- d1)+ Ki1*int_err_d1+Kd1*(-d1_d);	
			Fd2=Kp2*(d2_desired- d2)+ Ki2*int_err_d2+Kd2*(-d2_d);
		}
	}	
	
	public void _constraints1() {
		/*
		 * 
		 * Initializacion de variables
		 *
		 */
		double tol = 1E-5; // Tolerancia
		
		orientation_changed = false;
		// vars_previas holds x, d_min, d_max at 0..2 and alpha, beta, gamma at 3..5. This method
		// writes back only 0..2.
		if (Math.abs(vars_previas[3]-alpha) > tol) {orientation_changed = true;}
		if (Math.abs(vars_previas[4]-beta) > tol) {orientation_changed = true;}
		if (Math.abs(vars_previas[5]-gamma) > tol) {orientation_changed = true;}
		
		// Actualizar el COWS si la variable x, d_min, d_max o la orientación han cambiado
		if (Math.abs(vars_previas[0]-x) > tol || Math.abs(vars_previas[1]-d_min) > tol || Math.abs(vars_previas[2]-d_max) > tol || orientation_changed) {
			if (debug_mode) {System.out.println("Voy a actualizar el COWS.");}
			compute_COWS();
		}
		vars_previas[0] = x;
		vars_previas[1] = d_min;
		vars_previas[2] = d_max;

		// Actualizar los conectores
		double R_EJE = 2.0;
		double max_u_radius = 0.0;
		double max_s_radius = 0.0;
		for (int i = 0; i < 6; i++) {
			conectores_U_position[i][0] = coordenadas_U[i][0];
			conectores_U_position[i][1] = coordenadas_U[i][1];
			// The connector is centred halfway between z = 0 and the joint, with height |z|, so it
			// spans from that plane to the joint. Example: joint z 0.1 gives centre 0.05 and
			// length 0.1.
			conectores_U_position[i][2] = (coordenadas_U[i][2])*0.5;
			conectores_U_size[i][0] = R_EJE*radio_cil;
			conectores_U_size[i][1] = R_EJE*radio_cil;
			conectores_U_size[i][2] = Math.abs(coordenadas_U[i][2]);

			double radius_u = Math.sqrt(Math.pow(coordenadas_U[i][0], 2) + Math.pow(coordenadas_U[i][1], 2));
			if(radius_u>max_u_radius) {
				max_u_radius = radius_u;
			}

			conectores_S_position[i][0] = coordenadas_S[i][0];
			conectores_S_position[i][1] = coordenadas_S[i][1];
			conectores_S_position[i][2] = (coordenadas_S[i][2])*0.5;
			conectores_S_size[i][0] = R_EJE*radio_cil;
			conectores_S_size[i][1] = R_EJE*radio_cil;
			conectores_S_size[i][2] = Math.abs(coordenadas_S[i][2]);

			double radius_s = Math.sqrt(Math.pow(coordenadas_S[i][0], 2) + Math.pow(coordenadas_S[i][1], 2));
			if(radius_s>max_s_radius) {
				max_s_radius = radius_s;
			}

		}
		// The collision disc reaches the joint farthest from the z axis plus one leg radius.
		// Example: 0.6 + 0.025 = 0.625.
		radio_base_collision = max_u_radius + radio_cil;
		radio_plataforma_collision = max_s_radius + radio_cil;
		
		if(simulating_fk) {
			type_border_outputspace = 9;
			color_dragOnIk = new Color(255, 0, 255);
			color_dragOnFk = new Color(255, 200, 0);
		}
		// Checked after the FK branch, so IK settings win if both flags are set.
		if(simulating_ik) {
			type_border_outputspace = 0;
			color_dragOnIk = new Color(255, 200, 0);
			color_dragOnFk = new Color(255, 0, 255);
		}
		
		if(simulating_dynamics) {
			message_mechanism = "WARNING: moving mouse over here while simulating control hinders plotting";
		} else {
			message_mechanism = "Mechanism";
		}

	}

	/**
	 * Recomputes leg vectors and lengths for the current pose, updates the collision colour and,
	 * depending on dim_SMM and the skip flags, the SMM.
	 */
	public void call_ik(boolean skip0, boolean skip1) {
		for (int j_theta=0; j_theta<6; j_theta++) {
			ranges[0][j_theta] = d_min;
			ranges[1][j_theta] = d_max;
			// N_sample must exceed 1. Defaults give (1.0 - 0.25) / 99 ≈ 0.00758.
			step_theta[j_theta] = (d_max-d_min)/(N_sample-1);
		}

		double[][] cdp = kinematics_Stewart.build_pose_matrix(x, y, z, alpha, beta, gamma);
		double[][] cpcp = new double[12][3];
		for(int i=0; i<6; i++) {
			cpcp[i] = coordenadas_U[i];
			cpcp[i+6] = coordenadas_S[i];
		}

		// Calcular cinemática inversa
		d = kinematics_Stewart.ik(cdp, cpcp);

		for (int i = 0; i < 6; i++) {
			R_cil[i] = kinematics_Stewart.build_orientation_from_z(d[i][0], d[i][1], d[i][2]);
			d_escalar[i] = Math.sqrt(d[i][0]*d[i][0] + d[i][1]*d[i][1] + d[i][2]*d[i][2]);
		}
		d1 = d_escalar[0];
		d2 = d_escalar[1];
		d3 = d_escalar[2];
		d4 = d_escalar[3];
		d5 = d_escalar[4];
		d6 = d_escalar[5];

		// Encontrar proyección
		SMM_current_point[0] = d_escalar[ejes_proj[0]];
		SMM_current_point[1] = d_escalar[ejes_proj[1]];
		SMM_current_point[2] = d_escalar[ejes_proj[2]];
		if (vista_local) {
			jspace1_min = SMM_current_point[0] - zoom_local;
			jspace1_max = SMM_current_point[0] + zoom_local;
			jspace2_min = SMM_current_point[1] - zoom_local;
			jspace2_max = SMM_current_point[1] + zoom_local;
			jspace3_min = SMM_current_point[2] - zoom_local;
			jspace3_max = SMM_current_point[2] + zoom_local;
		}
		
		// Actualizamos valores auxiliares para detectar colisiones y pintar el robot de rojo
		radios[0] = radio_cil;
		radios[1] = radio_cil;
		radios[2] = radio_cil;
		radios[3] = radio_cil;
		radios[4] = radio_cil;
		radios[5] = radio_cil;
		radios[6] = radio_base_collision;
		radios[7] = radio_plataforma_collision;
		double[][][] COLLISIONS = SMM_Stewart.prepare_data_for_collision(radios, new Matrix(cdp), cpcp, espesor_plataformas);
		Pes = COLLISIONS[0];
		Qus = COLLISIONS[1];
		radios = COLLISIONS[2][0];

		boolean eight_cyls_collision_test = SMM_Stewart.eight_cylinders_collision_test(Pes, Qus, radios, 0);
		// The collision test always runs, but red is shown only when collisions are not omitted.
		if (!omit_collisions && eight_cyls_collision_test) {
			cor = new java.awt.Color(255,0,0);
		} else {
			cor = new java.awt.Color(255,255,255);
		}

		if (dim_SMM == 1) {
			// Cálculo SMM 1D
			if (skip0 == false) {
				call_SMM();
			}
		} else if (dim_SMM == 2) {
			// Cálculo SMM 2D
			if (skip0 == false && skip1 == false) {
				// The dense 2D SMM is recomputed only for odd N_sample, while the projected one
				// always is.
				if (N_sample % 2 != 0) {
					call_SMM2D();
				}
				call_SMM2D_proyectados();
			}
			// The tangent triad is refreshed on every 2D call, whatever the skip flags.
			Matrix[][] Mab = SMM_Stewart.geom2ab(cpcp);
			Matrix p_mat = new Matrix(3, 1);
			p_mat.set(0, 0, x);
			p_mat.set(1, 0, y);
			p_mat.set(2, 0, z);
			Matrix dRab_dur = SMM_Stewart.beta_gamma_parameterization_jacobian(Mab[0], Mab[1], p_mat, alpha, beta, gamma); 
			R_tangente = SMM_Stewart.SMM2D_tangent_triad(ejes_proj,dRab_dur);
		} else if (dim_SMM == 0) {
			// Nada
		}
	}

	/**
	 * One-dimensional SMM of the Stewart-Gough platform.
	 */
	public void call_SMM() {
		// Obtención de geométricos
		double[][] cpcp = new double[12][3];
		for (int i = 0; i < 6; i++) {
			cpcp[i] = coordenadas_U[i];
			cpcp[i+6] = coordenadas_S[i];
		}

		// SMM
		if ((manifold_V != null) && (manifold_V.kd_tree != null)) {
			// The previous V result becomes U so the new one can be matched against it.
			manifold_U = manifold_V.copy();
		} else {
			manifold_U = null;
		}
		// Delta is the y, z displacement since the last SMM computation. Example: old y 0.004, new
		// y 0.014 gives Delta_y 0.01.
		yU = yV; zU = zV; yV = y; zV = z; 
		Delta_y = (yV-yU); Delta_z = (zV-zU);
		double[][][] SMM_6D_calcs = SMM_Stewart.compute_1D_SMM_in_6D(x, y, z, alpha, beta, cpcp, d_min, d_max, radios, espesor_plataformas, omit_collisions, metodo_colisiones, N_sample);
		SMM_6D = SMM_6D_calcs[0];
		jacobianas_V = SMM_6D_calcs[1]; 
		gammas_V = SMM_6D_calcs[2];
		SMM_3D_proj = manifold.project(ejes_proj, SMM_6D); // Proyección en un subconjunto de ejes
		// -999 in the first entry marks an empty SMM, so clustering and labels are skipped.
		if(SMM_6D[0][0]!=-999) {
			// Clustering conectado
			SMM_bounding_box = kd_trees.get_point_cloud_envelope(SMM_6D);

			// Arrays.copyOf creates a new outer array but shares the row arrays with SMM_6D.
			mV = Arrays.copyOf(SMM_6D, SMM_6D.length);
			manifold_V = manifold.cluster_connected_components(mV, SMM_bounding_box, N_sample, jacobianas_V, clustering_factor, ranges);
			nV = manifold_V.number_of_components;
			System.out.println("Number of identified components: " + nV);

			labelsV = manifold_V.labels;

			kdtreeV = Nodo.copy_Node(manifold_V.kd_tree);
			etiquetas_SMM_actuales();

			// Matching conectado
			if(manifold_U!=null) { // No se puede hacer si en la P no hay ninguna componente
				Matrix Delta_uv = new Matrix(2,1); Delta_uv.set(0,0, Delta_y); Delta_uv.set(1,0, Delta_z);
				ArrayList id =  kd_trees.match_manifolds(manifold_U, manifold_V, Delta_uv, matching_factor);
				stratified_SMM.print_stratification_matching(id);

				boolean[] Boolean_colective_care = kd_trees.component_is_created_or_destroyed(manifold_U.number_of_components, manifold_V.number_of_components, id);

				if (Boolean_colective_care[0] || Boolean_colective_care[1]) {
					System.out.println("EXISTE BARRERA INTERNA");
				}
			}
		}
		else {
			System.out.println("Number of identified components: " + 0);
		}
	}
	
	/**
	 * One label per distinct component, placed at the first point carrying it. There are at most
	 * 100 slots, and unused ones get "" and -999. All label arrays need at least 100 entries.
	 */
	void etiquetas_SMM_actuales() {
		ArrayList<Integer> temp = new ArrayList<Integer>();
		int i = 0;

		for (int j = 0; j < manifold_V.point_cloud.length; j++) {
			if (i < 100) {
				if (!temp.contains(manifold_V.labels[j])) {
					temp.add(manifold_V.labels[j]);
					etiquetas_SMM[i] = "" + manifold_V.labels[j];
					etiquetas[0][i] = manifold_V.point_cloud[j][0];
					etiquetas[1][i] = manifold_V.point_cloud[j][1];
					etiquetas[2][i] = manifold_V.point_cloud[j][2];
					etiquetas[3][i] = manifold_V.point_cloud[j][3];
					etiquetas[4][i] = manifold_V.point_cloud[j][4];
					etiquetas[5][i] = manifold_V.point_cloud[j][5];

					i++;
				}
			}
		}
		for (; i < 100; i++) {
			etiquetas_SMM[i] = ""; // Rellenar el resto con Strings vacíos
			etiquetas[0][i] = -999; 
			etiquetas[1][i] = -999; 
			etiquetas[2][i] = -999; 
			etiquetas[3][i] = -999; 
			etiquetas[4][i] = -999; 
			etiquetas[5][i] = -999; 
		}
		for (int aux_id = 0; aux_id < 100; aux_id++) {
			// The -999 placeholders are projected as well, so empty slots keep -999 coordinates.
			x_etiquetas[aux_id] = etiquetas[ejes_proj[0]][aux_id]; 
			y_etiquetas[aux_id] = etiquetas[ejes_proj[1]][aux_id];
			z_etiquetas[aux_id] = etiquetas[ejes_proj[2]][aux_id];			
		}
	}

	/**
	 * Two-dimensional SMM of the Stewart-Gough platform.
	 */
	public void call_SMM2D() {
		// Obtención de geométricos
		double[][] cpcp = new double[12][3];
		for (int i = 0; i < 6; i++) {
			cpcp[i] = coordenadas_U[i];
			cpcp[i+6] = coordenadas_S[i];
		}

		// SMM-6D
		if ((manifold_V != null) && (manifold_V.kd_tree != null)) {
			manifold_U = manifold_V.copy();
		} else {
			manifold_U = null;
		}
		yU = yV; zU = zV; yV = y; zV = z; // V -> U // elementos antiguos desplazados, los nuevos vendrán en la llamada a SMM
		Delta_y = (yV-yU); Delta_z = (zV-zU);
		
		// Wall-clock time of the dense 2D SMM only, reported in seconds.
		long Tiempo_densos = System.nanoTime();
		double[][][] SMM_6D_calcs = SMM_Stewart.compute_2D_SMM_in_6D(x, y, z, alpha, cpcp, d_min, d_max, radios, espesor_plataformas, omit_collisions, metodo_colisiones, N_sample);
		Tiempo_densos = System.nanoTime()-Tiempo_densos;
		System.out.println("Segundos para SMM-6D densos: " + (Tiempo_densos/1e9));
		SMM_6D = SMM_6D_calcs[0];
		jacobianas_V = SMM_6D_calcs[1]; 
		beta_gamma = SMM_6D_calcs[2];

		SMM_3D_proj = manifold.project(ejes_proj, SMM_6D); // Proyección en un subconjunto de ejes
		
		if(SMM_6D[0][0]!=-999) {
			// Clustering conectado
			SMM_bounding_box = kd_trees.get_point_cloud_envelope(SMM_6D);
	
			mV = Arrays.copyOf(SMM_6D, SMM_6D.length);
			manifold_V = manifold.cluster_connected_components(mV, SMM_bounding_box, N_sample, jacobianas_V, clustering_factor, ranges);
			nV = manifold_V.number_of_components;
			System.out.println("Number of identified components: " + nV);
	
			labelsV = manifold_V.labels;
	
			kdtreeV = Nodo.copy_Node(manifold_V.kd_tree);
			
			etiquetas_SMM_actuales();
	
			// Matching conectado
			if(manifold_U!=null) { // No se puede hacer si en la P no hay ninguna componente
				Matrix Delta_uv = new Matrix(2,1); Delta_uv.set(0,0, Delta_y); Delta_uv.set(1,0, Delta_z);
				ArrayList id =  kd_trees.match_manifolds(manifold_U, manifold_V, Delta_uv, matching_factor);
				stratified_SMM.print_stratification_matching(id);
	
				boolean[] Boolean_colective_care = kd_trees.component_is_created_or_destroyed(manifold_U.number_of_components, manifold_V.number_of_components, id);
	
				if (Boolean_colective_care[0] || Boolean_colective_care[1]) {
					System.out.println("EXISTE BARRERA INTERNA");
				}
			}
		}
		else {
			System.out.println("Number of identified components: " + 0);
		}
	}
}
