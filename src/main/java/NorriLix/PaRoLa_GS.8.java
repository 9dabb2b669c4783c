package NorriLix;

import Jama.Matrix;

import PaMeLa.Nodo;
import PaMeLa.kd_trees;
import PaMeLa.kinematics_Stewart;
import PaMeLa.manifold;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.SwingWorker;
import org.colos.ejs.library.Model;

/**
 * Model for a six-leg platform: from the leg lengths d1..d6 it samples the FK surface, finds the
 * poses where the fifth and sixth equations vanish, refines them and keeps the one closest to the
 * current pose.
 */
public class PaRoLa_GS extends Model {

	public PaRoLa_GSView _view = null;

	public double[][] coordenadas_U;
	public double[][] coordenadas_S;

	public double x     = -0.088;
	public double y     =  0.004;
	public double z     =  0.496;
	public double alpha =  0.288;
	public double beta  = -0.197;
	public double gamma = -1.414;

	public double[] d_escalar;

	// Variables relativas al FK
	public double[][] surface_alphabetagamma;
	public double[][] surface_posori;
	public int N_fk = 76;
	
	// Largos de las patas
	public double d1, d2, d3, d4, d5, d6;

	// Variables relativas al árbol que estimará alpha, beta y gamma en FK
	public Nodo arbol;

	// Variables relativas al árbol que estimará posición y orientación del efector final
	public Nodo arbol_posori;
	
	// Valores de la 5ª ecuación de FK sobre la superficie
	public double[] f5;

	// Valores de la 6ª ecuación de FK sobre la superficie
	public double[] f6;

	// Solución sin refinar encontrada para alpha, beta y gamma
	public double[][] soluciones_sin_refinar;
	
	// Solución sin refinar encontrada para x, y, z, que se corresponden con la misma solución descrita anteriormente
	public double[][] xyz_sin_refinar;

	// Factor por el que se amplía la caja de búsqueda de vecinos al aplicar Bolzano
	public double bolzano_factor = 1.1;

	// Tamaño de la caja de búsqueda de vecinos en alpha, beta y gamma
	public double radio_caja_alpha;
	public double radio_caja_beta;
	public double radio_caja_gamma;

	// Valor de f6 interpolado en cada solución sin refinar
	public double[] f6_soluciones_sin_refinar;

	public Nodo arbol_f5nulo;

	// Soluciones de alpha, beta y gamma en las que f5 y f6 cambian de signo
	public double[][] soluciones_refinadas;

	// Posición del efector final correspondiente a las soluciones refinadas
	public double[][] xyz_refinadas;

	// Modo Debug: mostrar por pantalla información de depuración
	public boolean debug_mode=false;
	
	// Centroides de los agrupamientos de las soluciones refinadas
	public double[][] soluciones_refinadas_centroides;
	
	// Centroides en coordenadas cartesianas de las soluciones refinadas
	public double[][] soluciones_refinadas_centroides_xyz;

	// Si es cierto es que estamos en la primera iteración, por lo que no controlamos la continuidad
	public boolean first_run;

	public int N_sols_fk=0;
	
	// Solucion calculada en la ronda anterior
	public double[] solucion_anterior;

	// Centroides en los que Newton-Raphson no convergió
	public double[][] wanderers;

	// Resolver FK completa
	public void solve_fk() {
		
		long fktiempototal_begin = System.nanoTime();
		
		// Only the wait cursor is set in the background; all FK work below runs on the calling
		// thread.
		class Worker_FK extends SwingWorker<Double,Void> {
		@Override
		protected Double doInBackground() throws Exception {
			try {
				_view.main_window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				_view.rho1rho2_plane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));					
			} catch (Exception ex) {
				System.out.println("Cannot change mouse icon.");
			}			
			return 0.0;
			}
		}
		Worker_FK worker = new Worker_FK();
		worker.execute();			

		// d_escalar must be allocated with at least six entries before this call.
		d_escalar[0]=d1;
		d_escalar[1]=d2;
		d_escalar[2]=d3;
		d_escalar[3]=d4;
		d_escalar[4]=d5;
		d_escalar[5]=d6;
		if (debug_mode)System.out.println("Input lengths: "+Arrays.toString(d_escalar));

		// Concatenación de los vectores U y S en una única variable.
		double[][] U_S = new double[12][3];
		// Rows 0-5 are the U points and rows 6-11 the S points; the rows are shared, not copied.
		for (int i = 0; i < 6; i++) {
			U_S[i]=coordenadas_U[i];
			U_S[i+6]=coordenadas_S[i];
		}
		
		long fktiempo_begin = System.nanoTime();
		
		// Resolución de FK
		double[][][] superficie_y_vecinos = kinematics_Stewart.fk(U_S,d_escalar,N_fk);

		// Extracción de la superficie principal
		surface_alphabetagamma=superficie_y_vecinos[0];

		// Variables relativas a la 5ª y 6ª ecuación de FK
		f5=superficie_y_vecinos[1][0];
		f6=superficie_y_vecinos[1][1];

		// Superficie posición/orientación del efector final
		surface_posori=superficie_y_vecinos[2];

		long fktiempo_end = System.nanoTime();
		if (debug_mode)System.out.println("Tiempo en sacar superficie FK: "+(fktiempo_end-fktiempo_begin)/1E9);

		long kdtreetiempo_begin = System.nanoTime();
		
		// Genero el kdtree correspondiente a mi superficie principal (la de alpha, beta, gamma)
		ArrayList solucion_proyectada = new ArrayList();
		
		// Envolvente de la nube de puntos
		double[][] envelope;
		envelope = kd_trees.get_point_cloud_envelope(surface_alphabetagamma);

		// Construir (recursivamente) el kdtree (me va a venir bien para los vecinos cercanos, a la hora de pedir las soluciones para alpha, beta y gamma)
		arbol = kd_trees._compute_kdtree(surface_alphabetagamma,solucion_proyectada, kd_trees.collapse_envelope(envelope));

		long kdtreetiempo_end = System.nanoTime();
		if (debug_mode)System.out.println("Tiempo en generar kdtree de superficie FK: "+(kdtreetiempo_end-kdtreetiempo_begin)/1E9);

		long kdtreetiempo_begin_posori = System.nanoTime();

		ArrayList solucion_proyectada_posori = new ArrayList();
		double[][] envelope_posori;
		envelope_posori = kd_trees.get_point_cloud_envelope(surface_posori);
		arbol_posori = kd_trees._compute_kdtree(surface_posori,solucion_proyectada_posori, kd_trees.collapse_envelope(envelope_posori));
		long kdtreetiempo_end_posori = System.nanoTime();

		// Calculo las soluciones de FK
		search_fk_solutions();
		
		// Actualizo las coordenadas de las interfaces esfericas de FK
		update_draggable_sphericals();
    
		if (debug_mode)System.out.println("Restablezco cursor.");
		_view.main_window.setCursor(Cursor.getDefaultCursor());

		long fktiempototal_end = System.nanoTime();
		if (debug_mode)System.out.println("Tiempo en resolver FK completa: "+(fktiempototal_end-fktiempototal_begin)/1E9);
	}

	// Busca las soluciones de FK como cambios de signo de f5 y f6 sobre la superficie
	public void search_fk_solutions() {

		// Número de soluciones
		N_sols_fk=0;
		
		int sols_counter = 0;
		double sec = 1e-13;

		double[] f6a = new double[6];

		// Tamaño de celda de la malla de FK en alpha, beta y gamma
		radio_caja_alpha = 2*Math.PI/(N_fk-1);
		radio_caja_beta  = 2*Math.PI/(N_fk-1);
		radio_caja_gamma = 2*Math.PI/(N_fk-1);

		double[] punto_testeo = {radio_caja_alpha*bolzano_factor,radio_caja_beta*bolzano_factor,radio_caja_gamma*bolzano_factor};
		
		int contador_probadores = 0;
		int solucion_contador = 0;
		// Holds up to ten recorded crossings per surface point; the arrays are trimmed to
		// solucion_contador afterwards.
		soluciones_sin_refinar= new double[10*surface_alphabetagamma.length][3];
		xyz_sin_refinar=new double[10*surface_alphabetagamma.length][3];
		f6_soluciones_sin_refinar = new double[10*surface_alphabetagamma.length];
		for (int i=0;i<surface_alphabetagamma.length;i++)	{

			double alpha_i = surface_alphabetagamma[i][0];
			double beta_i  = surface_alphabetagamma[i][1];
			double gamma_i = surface_alphabetagamma[i][2];
			
			double EF_x_i  = surface_posori[i][0];
			double EF_y_i  = surface_posori[i][1];
			double EF_z_i  = surface_posori[i][2];
			
			double f5_i=f5[i];
			double f6_i=f6[i];
			
			ArrayList range_searcher = kd_trees.range_search(arbol, new double[]{alpha_i, beta_i, gamma_i}, punto_testeo);
			if (range_searcher.size()> 0) {
				for (int j=0;j<range_searcher.size();j++) {
					int probador_j = (int) range_searcher.get(j);
					double f5_j    = f5[probador_j];
					double f6_j    = f6[probador_j];
					double alpha_j = surface_alphabetagamma[probador_j][0];
					double beta_j  = surface_alphabetagamma[probador_j][1];
					double gamma_j = surface_alphabetagamma[probador_j][2];
					double EF_x_j  = surface_posori[probador_j][0];
					double EF_y_j  = surface_posori[probador_j][1];
					double EF_z_j  = surface_posori[probador_j][2];
					
					// Condición de Bolzano: f5 cambia de signo entre los dos puntos
					if ( f5_i*f5_j<0) {
						// Zero of the straight line through (alpha_i, f5_i) and (alpha_j, f5_j);
						// the same weights are applied to every coordinate. Example: f5_i = 2,
						// f5_j = -1, alpha_i = 0, alpha_j = 0.3 gives (2*0.3 + 1*0)/3 = 0.2. The
						// formula is symmetric in i and j, so each crossing is recorded twice,
						// once from each end.
						soluciones_sin_refinar[solucion_contador][0] = (f5_i*alpha_j-f5_j*alpha_i)/(f5_i-f5_j);
						soluciones_sin_refinar[solucion_contador][1] = (f5_i*beta_j -f5_j*beta_i )/(f5_i-f5_j);
						soluciones_sin_refinar[solucion_contador][2] = (f5_i*gamma_j-f5_j*gamma_i)/(f5_i-f5_j);
						xyz_sin_refinar[solucion_contador][0] = (f5_i*EF_x_j-f5_j*EF_x_i)/(f5_i-f5_j);						
						xyz_sin_refinar[solucion_contador][1] = (f5_i*EF_y_j-f5_j*EF_y_i)/(f5_i-f5_j);
						xyz_sin_refinar[solucion_contador][2] = (f5_i*EF_z_j-f5_j*EF_z_i)/(f5_i-f5_j);

						// Interpolo f6 a lo largo de la coordenada cuya diferencia supera la tolerancia
						if (Math.abs(alpha_i-alpha_j)>sec) {
							// Linear interpolation of f6 at the new alpha along the alpha axis.
							// The tolerance sec keeps the division away from a zero coordinate
							// difference; f5_i*f5_j < 0 excludes j == i, so some coordinate
							// differs.
							f6_soluciones_sin_refinar[solucion_contador]=(soluciones_sin_refinar[solucion_contador][0]*(f6_i-f6_j)-f6_i*alpha_j+f6_j*alpha_i)/(alpha_i-alpha_j); 
						} else if  (Math.abs(beta_i-beta_j)>sec) {
							f6_soluciones_sin_refinar[solucion_contador]=(soluciones_sin_refinar[solucion_contador][1]*(f6_i-f6_j)-f6_i*beta_j+f6_j*beta_i)/(beta_i-beta_j);
						} else {
							f6_soluciones_sin_refinar[solucion_contador]=(soluciones_sin_refinar[solucion_contador][2]*(f6_i-f6_j)-f6_i*gamma_j+f6_j*gamma_i)/(gamma_i-gamma_j);
						}
						solucion_contador++;
					}
				}
			}
		}

		if (solucion_contador>0) {
			soluciones_sin_refinar = Arrays.copyOfRange(soluciones_sin_refinar, 0, solucion_contador);
			xyz_sin_refinar = Arrays.copyOfRange(xyz_sin_refinar, 0, solucion_contador);
			f6_soluciones_sin_refinar = Arrays.copyOfRange(f6_soluciones_sin_refinar, 0, solucion_contador);
		} else {
			// A one-row placeholder when there are no crossings, so the envelope and kd-tree below
			// always get a non-empty cloud. The loop below runs to solucion_contador, so this row
			// is never searched.
			soluciones_sin_refinar = new double[][]{{-999, -999, -999}};
			xyz_sin_refinar        = new double[][]{{-999, -999, -999}};
			f6_soluciones_sin_refinar = new double[]{-999};
		}

		// Genero el kdtree correspondiente a mis soluciones sin refinar (alpha, beta, gamma) para realizar una segunda búsqueda por rango
		ArrayList solucion_proyectada_f5nulo = new ArrayList();
		double[][] envelope_f5nulo = kd_trees.get_point_cloud_envelope(soluciones_sin_refinar);
		// Construir (recursivamente) el kdtree
		arbol_f5nulo = kd_trees._compute_kdtree(soluciones_sin_refinar,solucion_proyectada_f5nulo,kd_trees.collapse_envelope(envelope_f5nulo));

		int n=0;
		soluciones_refinadas=new double[10*soluciones_sin_refinar.length][3];
		xyz_refinadas = new double[10*soluciones_sin_refinar.length][3];
		double v1x, v1y, v1z, s1x, s1y, s1z;
		// Second pass over the f5 crossings only: a sign change of f6 between two nearby ones
		// marks a point where both equations vanish.
		for (int i=0;i<solucion_contador;i++)	{
			s1x  = soluciones_sin_refinar[i][0];
			s1y  = soluciones_sin_refinar[i][1];
			s1z  = soluciones_sin_refinar[i][2];
			
			v1x  = xyz_sin_refinar[i][0];
			v1y  = xyz_sin_refinar[i][1];
			v1z  = xyz_sin_refinar[i][2];
			
			double PSE11_lambda6_i=f6_soluciones_sin_refinar[i];

			ArrayList range_searcher = kd_trees.range_search(arbol_f5nulo,new double[]{s1x,s1y,s1z},punto_testeo);
			if (range_searcher.size()>0) {
				for (int j=0;j<range_searcher.size();j++) {
					int probador_j = (int)range_searcher.get(j);
					double PSE11_lambda6_j    = f6_soluciones_sin_refinar[probador_j];
												
					// Condición de Bolzano: f6 cambia de signo entre las dos soluciones sin refinar
					if ( PSE11_lambda6_i*PSE11_lambda6_j<0) {
						double cand_s1x = (PSE11_lambda6_i*soluciones_sin_refinar[probador_j][0]-PSE11_lambda6_j*s1x)/(PSE11_lambda6_i-PSE11_lambda6_j);
						double cand_s1y = (PSE11_lambda6_i*soluciones_sin_refinar[probador_j][1]-PSE11_lambda6_j*s1y)/(PSE11_lambda6_i-PSE11_lambda6_j);
						double cand_s1z = (PSE11_lambda6_i*soluciones_sin_refinar[probador_j][2]-PSE11_lambda6_j*s1z)/(PSE11_lambda6_i-PSE11_lambda6_j);
						
						double cond_repeticion = 0.01;
						// Comprobación de repetidas
						boolean repeticion = false;
						for (int k=0;k<n;k++) {
							// Two candidates count as the same when the sum of absolute angle
							// differences is under 0.01 rad. The scan over all earlier entries
							// makes this quadratic in n.
							if (Math.abs(cand_s1x-soluciones_refinadas[k][0])+Math.abs(cand_s1y-soluciones_refinadas[k][1])+Math.abs(cand_s1z-soluciones_refinadas[k][2])<cond_repeticion) {
								repeticion=true;
								break;
							}
						}
						if (!repeticion) {
							soluciones_refinadas[n][0]=cand_s1x;
							soluciones_refinadas[n][1]=cand_s1y;
							soluciones_refinadas[n][2]=cand_s1z;
							
							xyz_refinadas[n][0] = (PSE11_lambda6_i*xyz_sin_refinar[probador_j][0]-PSE11_lambda6_j*v1x)/(PSE11_lambda6_i-PSE11_lambda6_j);
							xyz_refinadas[n][1] = (PSE11_lambda6_i*xyz_sin_refinar[probador_j][1]-PSE11_lambda6_j*v1y)/(PSE11_lambda6_i-PSE11_lambda6_j);
							xyz_refinadas[n][2] = (PSE11_lambda6_i*xyz_sin_refinar[probador_j][2]-PSE11_lambda6_j*v1z)/(PSE11_lambda6_i-PSE11_lambda6_j);
							n++;
						}
					}
				}
			}
		}
		
		if (debug_mode)System.out.println("Soluciones (con repeticiones): "+n);
		// n counts the distinct candidates kept so far; with n == 0, N_sols_fk stays at the 0 set
		// at the start, and the continuity step keeps the previous pose.
		if (n>0) {
			soluciones_refinadas=Arrays.copyOfRange(soluciones_refinadas, 0, n);
			xyz_refinadas=Arrays.copyOfRange(xyz_refinadas, 0, n);
			
			// Agrupo las soluciones refinadas en componentes conexas
			long agrupamientotiempo_begin = System.nanoTime();
			manifold agrupamiento = manifold.cluster_connected_components(soluciones_refinadas, kd_trees.get_point_cloud_envelope(soluciones_refinadas), N_fk, new double[soluciones_refinadas.length][1], 1.0, envelope_f5nulo);
			long agrupamientotiempo_end = System.nanoTime();
	
			double agrupamiento_time = (agrupamientotiempo_end-agrupamientotiempo_begin)/1E9;
	
			if (debug_mode)System.out.println("Tiempo hasta clusterizar (en segundos): "+agrupamiento_time);
			// Número de soluciones
			N_sols_fk=agrupamiento.number_of_components;
			if (debug_mode)System.out.println("Numero de sols: "+N_sols_fk);
			soluciones_refinadas_centroides     = new double[N_sols_fk][3];
			soluciones_refinadas_centroides_xyz = new double[N_sols_fk][3];

			double[] centroide = new double[3];
			double[] centroide_xyz = new double[3];
			if (debug_mode)System.out.println("Numero de ejemplares: "+agrupamiento.point_cloud.length);
			for (int i=0;i<N_sols_fk;i++) {
				// The accumulators are shared across components and must be reset for each one.
				centroide[0]=0;
				centroide[1]=0;
				centroide[2]=0;
				centroide_xyz[0]=0;
				centroide_xyz[1]=0;
				centroide_xyz[2]=0;
				int contador_miembros = 0;
				for (int j=0;j<agrupamiento.point_cloud.length;j++) {
					if (agrupamiento.labels[j]==i) {
						centroide[0] += agrupamiento.point_cloud[j][0];
						centroide[1] += agrupamiento.point_cloud[j][1];
						centroide[2] += agrupamiento.point_cloud[j][2];
						// labels and point_cloud are indexed like soluciones_refinadas, so row j
						// of xyz_refinadas belongs to the same point.
						centroide_xyz[0] += xyz_refinadas[j][0];
						centroide_xyz[1] += xyz_refinadas[j][1];
						centroide_xyz[2] += xyz_refinadas[j][2];
						contador_miembros++;
					}
				}
				soluciones_refinadas_centroides[i][0]=centroide[0]/contador_miembros;
				soluciones_refinadas_centroides[i][1]=centroide[1]/contador_miembros;
				soluciones_refinadas_centroides[i][2]=centroide[2]/contador_miembros;

				soluciones_refinadas_centroides_xyz[i][0]=centroide_xyz[0]/contador_miembros;
				soluciones_refinadas_centroides_xyz[i][1]=centroide_xyz[1]/contador_miembros;
				soluciones_refinadas_centroides_xyz[i][2]=centroide_xyz[2]/contador_miembros;
			}				
			long clustertiempo_totaltime = (System.nanoTime()-agrupamientotiempo_begin);
			if (debug_mode)System.out.println("Tiempo hasta sacar centroides (en segundos): "+((double)clustertiempo_totaltime)/1E9);
			// Finalizado el agrupamiento **********************************************


			wanderers = new double[N_sols_fk][3];

			// Tolerancia de convergencia de Newton-Raphson
			double tolerance = 1e-6;

			Matrix X = new Matrix(6,1);
			Matrix fk_value = new Matrix(6,1);
			for (int i=0;i<N_sols_fk;i++) {
				// Refino cada centroide con Newton-Raphson sobre las seis restricciones de longitud de las patas
				int iteraciones_Newton =  0;
				double norma_factor_correccion = 0;
				// The Jacobian is evaluated once at the centroid and reused in every iteration;
				// only the residual is recomputed.
				Matrix J = Jacobian_Newton(soluciones_refinadas_centroides_xyz[i],soluciones_refinadas_centroides[i],coordenadas_U,coordenadas_S);
				X.set(0,0,soluciones_refinadas_centroides_xyz[i][0]);
				X.set(1,0,soluciones_refinadas_centroides_xyz[i][1]);
				X.set(2,0,soluciones_refinadas_centroides_xyz[i][2]);
				X.set(3,0,soluciones_refinadas_centroides[i][0]);
				X.set(4,0,soluciones_refinadas_centroides[i][1]);
				X.set(5,0,soluciones_refinadas_centroides[i][2]);
				do {
					for (int j = 0; j < 6; j++) {
						// X holds x, y, z in rows 0-2 and alpha, beta, gamma in rows 3-5; each row
						// j of fk_value is the residual of leg j against d_escalar[j].
						fk_value.set(j,0,constraint_residual(X.getMatrix(0,2,0,0).getColumnPackedCopy(),X.getMatrix(3,5,0,0).getColumnPackedCopy(),coordenadas_U[j],coordenadas_S[j],d_escalar[j]));
					}
					Matrix delta_X = (J.inverse()).times(fk_value.times(-1));
					norma_factor_correccion = Math.sqrt(( delta_X.transpose().times(delta_X) ).get(0,0));
					// A step longer than 10 ends the loop with the tolerance unmet, so the check
					// below rejects this centroid.
					if (norma_factor_correccion > 10) {
						break;
					}
					X = X.plus(delta_X);
					iteraciones_Newton++;
				} while ((norma_factor_correccion > tolerance) & (iteraciones_Newton < 20));
					
				// Solo se descarta la solución si Newton-Raphson se detuvo antes del máximo de iteraciones sin cumplir la tolerancia
				boolean uneme_no_eres_solucion = false;
				if (!(norma_factor_correccion <= tolerance) && iteraciones_Newton < 20) {
					uneme_no_eres_solucion = true;
				}
					
				if (uneme_no_eres_solucion) {
					// Guardo el centroide que no convergió
					wanderers[i]=soluciones_refinadas_centroides[i];
					soluciones_refinadas_centroides_xyz[i]= new double[] {-999,-999,-999};
					soluciones_refinadas_centroides[i]    = new double[] {-999,-999,-999};
				} else {
					// Acepto la solución refinada por Newton-Raphson
					soluciones_refinadas_centroides_xyz[i]= X.getMatrix(0,2,0,0).getColumnPackedCopy();
					soluciones_refinadas_centroides[i]    = X.getMatrix(3,5,0,0).getColumnPackedCopy();
	
					// Reduzco los ángulos a su valor principal en [-pi, pi] con atan2(sen(Ang), cos(Ang))
					soluciones_refinadas_centroides[i][0]=Math.atan2(Math.sin(soluciones_refinadas_centroides[i][0]),Math.cos(soluciones_refinadas_centroides[i][0]));
					soluciones_refinadas_centroides[i][1]=Math.atan2(Math.sin(soluciones_refinadas_centroides[i][1]),Math.cos(soluciones_refinadas_centroides[i][1]));
					soluciones_refinadas_centroides[i][2]=Math.atan2(Math.sin(soluciones_refinadas_centroides[i][2]),Math.cos(soluciones_refinadas_centroides[i][2]));
					
					wanderers[i]= new double[] {-999,-999,-999};
				}
				if (debug_mode)System.out.println("["+i+"] - Iteraciones Newton: "+iteraciones_Newton+", Norm(DX): "+norma_factor_correccion);
			}

			if (debug_mode)System.out.println("");
			if (debug_mode)System.out.println("");			

		} else { //Si no hay soluciones, entonces
			soluciones_refinadas = new double[][]{{-999,-999,-999}};
			soluciones_refinadas_centroides = new double[][]{{-999,-999,-999}};
			xyz_refinadas = new double[][]{{-999,-999,-999}};
		}

		if (!first_run) {
			// Selecciono la solución más cercana a la anterior para mantener la continuidad
			
			long continuitytiempo_begin = System.nanoTime();
			
			// x..gamma still hold the pose from the previous round here; solucion_anterior needs
			// at least six entries.
			solucion_anterior[0] = x;
			solucion_anterior[1] = y;
			solucion_anterior[2] = z;
			solucion_anterior[3] = alpha;
			solucion_anterior[4] = beta;
			solucion_anterior[5] = gamma;
			int sols_candidatas = -1;
			// The 9999 bound also keeps -999 placeholders from being picked: their position term
			// alone is about 3e6.
			double distancia_prom_xyzabg = 9999;
			for (int i = 0; i < N_sols_fk; i++) {
				double distancia_aux = 0;
				
				// Aqui agrego la diferencia en x, y, z
				distancia_aux = distancia_aux + Math.pow(solucion_anterior[0]-soluciones_refinadas_centroides_xyz[i][0],2);
				distancia_aux = distancia_aux + Math.pow(solucion_anterior[1]-soluciones_refinadas_centroides_xyz[i][1],2);
				distancia_aux = distancia_aux + Math.pow(solucion_anterior[2]-soluciones_refinadas_centroides_xyz[i][2],2);

				// Comparo los ángulos por su coseno y seno para evitar el salto en +-pi
				distancia_aux = distancia_aux + Math.pow(Math.cos(solucion_anterior[3])-Math.cos(soluciones_refinadas_centroides[i][0]),2);					
				// Angles near +pi and -pi are far apart as raw numbers but close on the circle.
				// Example: pi-0.01 and -pi+0.01 differ by about 6.26, yet their (cos, sin) points
				// are about 0.02 apart.
				distancia_aux = distancia_aux + Math.pow(Math.sin(solucion_anterior[3])-Math.sin(soluciones_refinadas_centroides[i][0]),2);
				distancia_aux = distancia_aux + Math.pow(Math.cos(solucion_anterior[4])-Math.cos(soluciones_refinadas_centroides[i][1]),2);
				distancia_aux = distancia_aux + Math.pow(Math.sin(solucion_anterior[4])-Math.sin(soluciones_refinadas_centroides[i][1]),2);
				distancia_aux = distancia_aux + Math.pow(Math.cos(solucion_anterior[5])-Math.cos(soluciones_refinadas_centroides[i][2]),2);
				distancia_aux = distancia_aux + Math.pow(Math.sin(solucion_anterior[5])-Math.sin(soluciones_refinadas_centroides[i][2]),2);

				if (distancia_aux < distancia_prom_xyzabg) {
					distancia_prom_xyzabg = distancia_aux;
					sols_candidatas = i;
				}
			}
			
			// Si no hay soluciones mantengo la solucion anterior
			if (sols_candidatas==-1) {
				x     = solucion_anterior[0];
				y     = solucion_anterior[1];
				z     = solucion_anterior[2];
				alpha = solucion_anterior[3];
				beta  = solucion_anterior[4];
				gamma = solucion_anterior[5];
			} else {
				
				// Voy a actualizar los valores del efector final en caso de encontrar solucion
				x = soluciones_refinadas_centroides_xyz[sols_candidatas][0];
				y = soluciones_refinadas_centroides_xyz[sols_candidatas][1];
				z = soluciones_refinadas_centroides_xyz[sols_candidatas][2];
				alpha = soluciones_refinadas_centroides[sols_candidatas][0];
				beta  = soluciones_refinadas_centroides[sols_candidatas][1];
				gamma = soluciones_refinadas_centroides[sols_candidatas][2];

				// Propagates the chosen pose through IK without the two flagged actions.
				call_ik(false,false);
			}

			long continuitytiempo_end = System.nanoTime();
			if (debug_mode)System.out.println("Tiempo empleado en forzar continuidad (en segundos): "+(continuitytiempo_end-continuitytiempo_begin)/1E9);
		} else {
			// The first call only clears the flag: x..gamma are left unchanged and no nearest
			// solution is chosen.
			first_run = false;
		}
	}
}
