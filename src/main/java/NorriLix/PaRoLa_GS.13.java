package NorriLix;

import PaMeLa.Nodo;
import PaMeLa.kd_trees;
import PaMeLa.kinematics_Stewart;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import org.colos.ejs.library.Model;
import org.opensourcephysics.drawing3d.DrawingPanel3D;

public class PaRoLa_GS extends Model {

	public PaRoLa_GSView _view = null;
	public double[] a1;
	public double[] a2;
	public double[] a3;
	public double[] a4;
	public double[][] coordenadas_U;
	public double[][] coordenadas_S;
	public double x = -0.088;
	public double y = 0.004;
	public double z = 0.496;
	public double alpha = 0.288;
	public double beta = -0.197;
	public double gamma = -1.414;
	public double[][] d;
	public double radio_cil = 0.025;
	public double d_min = 0.25;
	public double d_max = 1.0;
	public double radio_base_collision = 0.65;
	public double radio_plataforma_collision = 0.4;
	public double step_key = 0.01;
	public double[] limits_WS;
	public int N_fk = 76;
	public double d1;
	public double d2;
	public double d3;
	public double d4;
	public double d5;
	public double d6;
	public Nodo arbol_psloci;
	public double bolzano_factor = 1.1;
	public double radio_caja_alpha;
	public double radio_caja_beta;
	public double radio_caja_gamma;
	public double[] detJx;
	public double[][] surface_psloci;
	public double[][] abg_sin_refinar;
	public double[][] xyz_sin_refinar_psloci;
	public double umbral_vecindad_xyz = 0.1;
	public double[][] psloci_rho1rho2;
	public double[][] filled_COWS;
	public boolean compute_filled_COWS = false;
	public boolean debug_mode = false;
	public double[][] COWS_boundary;
	public double[] limits_WS_previo;
	public double L = 2.0;

	// INICIO 3. CÁLCULOS ADICIONALES PARA EL FILLED_COWS, LA SUPERFICIE, LA SWS Y LA RWS

		// INICIO 3.1 MECANISMO DE BÚSQUEDA DE LOS PSLOCI (vecinos cercanos y cálculo de su intersección)

	public void search_psloci() {
		// --- 0) PARÁMETROS --- //
		double[] f_factures = new double[6];
		// Neighbours are first found by angle in the tree, then filtered by this xyz distance, so
		// both the angular box and this radius must hold for a pair to count.
		double umbral_vecindad_xyz = this.umbral_vecindad_xyz; // umbral de vecindad radial para filtrar falsos positivos por proximidad geométrica
		// Lado de la caja de búsqueda. 
		// El máximo valor para una dimensión de la SS es de 2pi.
		radio_caja_alpha = (2.0 * Math.PI) / (N_fk - 1); // ancho de caja en alpha
		radio_caja_beta = (2.0 * Math.PI) / (N_fk - 1); // ancho de caja en beta
		radio_caja_gamma = (2.0 * Math.PI) / (N_fk - 1); // ancho de caja en gamma
		// The half-widths are widened by bolzano_factor so that adjacent grid samples still fall
		// inside the box despite rounding. With the defaults, 0.0838 × 1.1 ≈ 0.0921 rad.
		double[] box = {radio_caja_alpha * bolzano_factor, radio_caja_beta * bolzano_factor, radio_caja_gamma * bolzano_factor};
		int cnt = 0;
		// --- 3) RECORRIDO DE surface_psloci --- //
		abg_sin_refinar = new double[10*surface_psloci.length][3]; // Almacena los alpha, beta y gamma de cada PSLOCI sin filtrado por vecindad geométrica. Se sobredimensiona y luego se recorta con "cnt"
		xyz_sin_refinar_psloci = new double[10*surface_psloci.length][3]; // Almacena la x, la y y la z de cada PSLOCI sin filtrado por vecindad geométrica. Se sobredimensiona y luego se recorta con "cnt"
		for (int i = 0; i < surface_psloci.length ; i++) {
			double alpha_i = surface_psloci[i][3];
			double beta_i = surface_psloci[i][4];
			double gamma_i = surface_psloci[i][5];
			double x_i = surface_psloci[i][0];
			double y_i = surface_psloci[i][1];
			double z_i = surface_psloci[i][2];
			// detJx must be index-aligned with surface_psloci, because the tree returns row
			// indices into both arrays.
			double detJx_i = detJx[i];

			// --- 3.1) BÚSQUEDA DE VECINOS CON CAJA 3D CENTRADA EN surface_psloci[i] (alpha, beta, gamma) --- //
			ArrayList<Integer> vecinos = kd_trees.range_search(arbol_psloci, new double[]{alpha_i, beta_i, gamma_i}, box);
			// --- 3.1.1) RECORRIDO DE VECINOS PARA BUSCAR LOS QUE ESTEN CERCANOS EN XYZ --- //
			if (vecinos.size() > 0) {
				for (int j = 0; j < vecinos.size(); j++) {
					// k indexes surface_psloci and detJx. The point i itself can be returned, but
					// it is rejected below because detJx_i * detJx_i is never negative.
					int k = (int) vecinos.get(j);
					double detJx_k = detJx[k];
					double alpha_k = surface_psloci[k][3];
					double beta_k = surface_psloci[k][4];
					double gamma_k = surface_psloci[k][5];
					double x_k = surface_psloci[k][0];
					double y_k = surface_psloci[k][1];
					double z_k = surface_psloci[k][2];
					// Comprobar que tenga signo del detJx contrario
					if ((detJx_i * detJx_k < 0) && (Math.sqrt( (x_k-x_i)*(x_k-x_i) + (y_k-y_i)*(y_k-y_i) + (z_k-z_i)*(z_k-z_i) ) < umbral_vecindad_xyz) ) { // ... comprobar que están cerca en xyz (puede que estén bajo un agujero o un puente y tengan vecino en la misma alpha, beta y gamma, pero que estén separados un trozo de SWS entre medias)
						// Interpolación lineal del cruce por cero de detJx entre el punto i y el vecino k
						abg_sin_refinar[cnt][0] = (detJx_i * alpha_k - detJx_k * alpha_i) / (detJx_i - detJx_k); // cálculo del alpha "n" (algebraico)
						// Opposite signs guarantee a nonzero denominator. Example: detJx_i = 2,
						// detJx_k = -1, alpha_i = 0, alpha_k = 0.3 gives (2·0.3 + 1·0)/3 = 0.2,
						// two thirds of the way towards k.
						abg_sin_refinar[cnt][1] = (detJx_i * beta_k - detJx_k * beta_i) / (detJx_i - detJx_k); // cálculo del beta "n" (algebraico)
						abg_sin_refinar[cnt][2] = (detJx_i * gamma_k - detJx_k * gamma_i) / (detJx_i - detJx_k); // cálculo del gamma "n" (algebraico)
						xyz_sin_refinar_psloci[cnt][0] = (detJx_i * x_k - detJx_k * x_i) / (detJx_i - detJx_k); // cálculo del x "n" (algebraico)
						xyz_sin_refinar_psloci[cnt][1] = (detJx_i * y_k - detJx_k * y_i) / (detJx_i - detJx_k); // cálculo del y "n" (algebraico)
						xyz_sin_refinar_psloci[cnt][2] = (detJx_i * z_k - detJx_k * z_i) / (detJx_i - detJx_k); // cálculo del z "n" (algebraico)
						cnt++;
					}
				} // Fin del bucle que recorre vecinos. Se guarda el punto PSLOC que le corresponde a surface_psloci[i]
			} // Fin del if "vecinos.size() > 0"
		} // Fin del bucle que recorre la superficie para detectar psloci's
		
		if (cnt > 0) { // Se han guardado valores
			// Trimming to cnt keeps only the written rows. Callers can then use the array length
			// as the number of crossings found.
			abg_sin_refinar = Arrays.copyOfRange(abg_sin_refinar, 0, cnt); // No se guarda con el tamaño excesivo y vacío
			xyz_sin_refinar_psloci = Arrays.copyOfRange(xyz_sin_refinar_psloci, 0, cnt); // No se guarda con el tamaño excesivo y vacío
			double res1, res2;
			psloci_rho1rho2 = new double[cnt][2];
			for (int i=0; i<cnt; i++) { // longitudes de las patas 1 y 2 en cada PSLOCI
				double alpha_n = abg_sin_refinar[i][0];
				double beta_n = abg_sin_refinar[i][1];
				double gamma_n = abg_sin_refinar[i][2];
				// The square root of this residual is taken as the leg length, here for legs 0 and
				// 1 only.
				res1 = kinematics_Stewart.compute_f_residual(xyz_sin_refinar_psloci[i],alpha_n,beta_n,gamma_n,coordenadas_U[0],coordenadas_S[0],0);
				res2 = kinematics_Stewart.compute_f_residual(xyz_sin_refinar_psloci[i],alpha_n,beta_n,gamma_n,coordenadas_U[1],coordenadas_S[1],0);
				psloci_rho1rho2[i][0] = Math.sqrt(res1);
				psloci_rho1rho2[i][1] = Math.sqrt(res2);
			}
		} else { // No se ha encontrado
			// A single -999 row marks "none found". psloci_rho1rho2 is not reassigned on this path
			// and keeps whatever it held before.
			abg_sin_refinar = new double[][]{{-999, -999, -999}};
			xyz_sin_refinar_psloci = new double[][]{{-999, -999, -999}};
		}
			// Fin del if(cnt>0), ¿se ha encontrado algún PSLOCI?
	} // Fin de función para la búsqueda de PSLOCI's

		// FIN 3.1 MECANISMO DE BÚSQUEDA DE LOS PSLOCI (vecinos cercanos y cálculo de su intersección)

		// INICIO 3.2 MECANISMO DE PLASMADO DEL COWS

	public void compute_COWS() {
		// This must be copied before the boundary sweeps, because they widen limits_WS in place.
		// The comparison at the end relies on this snapshot.
		limits_WS_previo = Arrays.copyOfRange(limits_WS,0,4);  // para compararlo luego y, si ha cambiado, recalcular

		double tolerance = 1e-4;
		// ----- PARAMETROS ----- //
		double[][] coordenadas_solidos = new double[6*2][3]; // 6 x U y 6 x S
		for (int i=0; i<6; i++) { // precalcular coordenadas_solidos
			coordenadas_solidos[i] = coordenadas_U[i]; // fijar los nodos U
			coordenadas_solidos[6+i] = coordenadas_S[i]; // fijar los nodos S
		}

		// Barrido de 220 x 220 puntos en y-z dentro de los límites actuales
		double y_ini = limits_WS[0];
		// 220 samples give 219 intervals. Example: limits 0 to 0.438 give a step of 0.002.
		double stepY = (limits_WS[1] - y_ini) / (220 - 1);
		double z_ini = limits_WS[2];
		double stepZ = (limits_WS[3] - z_ini) / (220 - 1);
		double[] leg_vect_lengths_filled = new double[6];
		int contador = 0;
		double[][] leg_vect;
		boolean valido;

		if (compute_filled_COWS) {
			// 220 × 220 = 48400 is the exact grid size, and each grid point is stored at most
			// once, so this cannot overflow.
			filled_COWS = new double[220 * 220][3]; // potencialmente toda el área y está sobredimensionado
			double y_barrido = y_ini;
			for (int mtz_y = 0; mtz_y < 220 ; mtz_y++) {
				double z_barrido = z_ini;
				for (int mtz_z = 0; mtz_z < 220 ; mtz_z++) {
					// This is a y-z cross-section at the current x and orientation.
					leg_vect = kinematics_Stewart.ik(kinematics_Stewart.build_pose_matrix(x, y_barrido, z_barrido, alpha, beta, gamma),coordenadas_solidos);
					valido = true;
					for (int i = 0 ; i < 6 ; i++) {
						leg_vect_lengths_filled[i] = Math.sqrt(leg_vect[i][0]*leg_vect[i][0] + leg_vect[i][1]*leg_vect[i][1] + leg_vect[i][2]*leg_vect[i][2]);
						if ( (leg_vect_lengths_filled[i] > d_max) || (leg_vect_lengths_filled[i] < d_min) ) {
							valido = false; // Todas las patas han de medir entre dmin y dmax, y si alguna no lo hace, es suficiente para desecharle
							break;
						}
					}
					if (valido) {
						filled_COWS[contador][0] = x;
						filled_COWS[contador][1] = y_barrido;
						filled_COWS[contador][2] = z_barrido;
						contador++;
					}
					z_barrido = z_barrido + stepZ;
				} // Fin del bucle que recorre la z
				y_barrido = y_barrido + stepY;
			} // Fin del bucle que recorre la y

			if (contador > 0) { // Se han guardado valores
				if (debug_mode) {
					System.out.println("Contador: " + contador);
				}
				filled_COWS = Arrays.copyOfRange(filled_COWS, 0, contador); // No se guarda con el tamaño excesivo y vacío
			} else { // No se ha encontrado
				filled_COWS = new double[][]{{-999, -999, -999}};
			}
		} else {
			// When filling is switched off, the same -999 sentinel is stored, so readers cannot
			// tell "off" from "empty".
			filled_COWS = new double[][]{{-999, -999, -999}};
		} // Fin del if (compute_filled_COWS)

		// Frontera: para cada pata, puntos en los que mide exactamente dmin o dmax y el resto de patas está dentro de sus límites
		contador = 0;

		double[] limitesMinimaDistancia = {d_min, d_max};
		// 2 limits × 220 sweep values × 6 legs × 2 roots = 5280 per sweep, and two sweeps give
		// 10560, which is exactly the worst case.
		COWS_boundary = new double[limitesMinimaDistancia.length * 220 * 6 *2*2][3]; // frontera o boundary (por periferia)

		// Fijando y, se resuelve la z
		double y_barrido = y_ini;
		for (int mtz_y = 0; mtz_y < 220 ; mtz_y++) {
			for (int id = 0 ; id < 6 ; id++) {
				for (int lim = 0; lim < limitesMinimaDistancia.length ; lim++) {
					double[] coefs_z = coefs_solving_z(y_barrido, coordenadas_U[id], coordenadas_S[id], limitesMinimaDistancia[lim]); // computar coeficientes en vez del punto P
					// Coefficients come back as {c, b, a}, so this is b² − 4ac. Only discr > 0 is
					// kept: tangent points where discr is 0 are skipped.
					double discr_z = coefs_z[1]*coefs_z[1] - 4 * coefs_z[0]*coefs_z[2];

					if (discr_z > 0) {
						// Se evalua el negativo y el positivo de la raiz
						for (int duplicador = -1; duplicador <= 1; duplicador=duplicador+2){
							// a is always 1, so the divisor is 2 and cannot be zero.
							double z_t = ((-coefs_z[1] + (duplicador)*Math.sqrt(discr_z)) / (2*coefs_z[2]));
							valido = true;
							for (int i = 0 ; i < 6 ; i++) {
								double leg = Math.sqrt(kinematics_Stewart.compute_f_residual(new double[]{x,y_barrido,z_t},alpha,beta,gamma,coordenadas_U[i],coordenadas_S[i],0));
								// Leg id is skipped because it sits exactly at its limit by
								// construction. Rounding could otherwise push it just outside and
								// reject every boundary point.
								if ( (i!=id) && ( (leg > d_max) || (leg < d_min) ) ) {// Todas las patas han de medir entre dmin y dmax, y si alguna no lo hace, es suficiente para desecharle
									valido = false;
									break;
								}
							}
							if (valido) {
								COWS_boundary[contador][0] = x;
								COWS_boundary[contador][1] = y_barrido;
								COWS_boundary[contador][2] = z_t;
								// ampliar límites:
								if ( y_barrido < limits_WS[0] ) {
									limits_WS[0] = y_barrido;
								}
								if ( y_barrido > limits_WS[1] ) {
									limits_WS[1] = y_barrido;
								}
								if ( z_t < limits_WS[2] ) {
									limits_WS[2] = z_t;
								}
								if ( z_t > limits_WS[3] ) {
									limits_WS[3] = z_t;
								}
								contador++;
							}
						}
					}
				}
			}
			y_barrido = y_barrido + stepY; // step de cambio en y
		}

		// Mismo barrido fijando z y resolviendo la y
		double z_barrido = z_ini;
		for (int mtz_z = 0; mtz_z < 220 ; mtz_z++) {
			for (int id = 0 ; id < 6 ; id++) {
				for (int lim = 0; lim < limitesMinimaDistancia.length ; lim++) {
					double[] coefs_y = coefs_solving_y(z_barrido, coordenadas_U[id], coordenadas_S[id], limitesMinimaDistancia[lim]); // computar coeficientes en vez del punto P
					double discr_y = coefs_y[1]*coefs_y[1] - 4 * coefs_y[0]*coefs_y[2];

					if (discr_y > 0) {
						// Se evalua el negativo y el positivo de la raiz
						for (int duplicador = -1; duplicador <= 1; duplicador=duplicador+2){
							double y_t = ((-coefs_y[1] + (duplicador)*Math.sqrt(discr_y)) / (2*coefs_y[2]));
							valido = true;
							for (int i = 0 ; i < 6 ; i++) {
								double leg = Math.sqrt(kinematics_Stewart.compute_f_residual(new double[]{x,y_t,z_barrido},alpha,beta,gamma,coordenadas_U[i],coordenadas_S[i],0));
								if ( (i!=id) && ( (leg > d_max) || (leg < d_min) ) ) {// Todas las patas han de medir entre dmin y dmax, y si alguna no lo hace, es suficiente para desecharle
									valido = false;
									break;
								}
							}
							if (valido) {
								COWS_boundary[contador][0] = x;
								COWS_boundary[contador][1] = y_t;
								COWS_boundary[contador][2] = z_barrido;
								// ampliar límites:
								if ( y_t < limits_WS[0] ) {
									limits_WS[0] = y_t;
								}
								if ( y_t > limits_WS[1] ) {
									limits_WS[1] = y_t;
								}
								if ( z_barrido < limits_WS[2] ) {
									limits_WS[2] = z_barrido;
								}
								if ( z_barrido > limits_WS[3] ) {
									limits_WS[3] = z_barrido;
								}
								contador++;
							}
						}
					}
				}
			}
			z_barrido = z_barrido + stepZ; // step de cambio en z
		}

		if (contador > 0) { // Se han guardado valores
			COWS_boundary = Arrays.copyOfRange(COWS_boundary, 0, contador); // No se guarda con el tamaño excesivo y vacío
			// Si algún límite ha cambiado más que la tolerancia, se recalcula con los nuevos límites
			boolean recalcularFlag = false;

			// Any of the four limits moving more than 1e-4 triggers a full recomputation with the
			// widened box.
			for (int l=0; l<4; l++) {
				if( Math.abs(limits_WS[l]-limits_WS_previo[l]) > (tolerance) ) {
					recalcularFlag = true;
					break;
				}
			}

			if (recalcularFlag) {
				if (debug_mode) {
					System.out.println("Actualizo limits_WS y recalculo WS");
				}
				// This recursion ends only when a pass widens no limit by more than the tolerance.
				// The recursive call overwrites limits_WS_previo and both output arrays.
				compute_COWS();
				return;
			} else {
				// Encuentra el máximo y mínimo en Y y en Z
				double maxY = COWS_boundary[0][1];
				double minY = COWS_boundary[0][1];
				double maxZ = COWS_boundary[0][2];
				double minZ = COWS_boundary[0][2];
				for (int k = 1; k<contador; k++) {
					if (COWS_boundary[k][1] > maxY) {
						maxY = COWS_boundary[k][1];
					}
					if (COWS_boundary[k][1] < minY) {
						minY = COWS_boundary[k][1];
					}
					if (COWS_boundary[k][2] > maxZ) {
						maxZ = COWS_boundary[k][2];
					}
					if (COWS_boundary[k][2] < minZ) {
						minZ = COWS_boundary[k][2];
					}
				}
				// Limits are snapped to the bounding box of the boundary points. This can shrink
				// them, since widening never removes excess margin.
				limits_WS[0] = minY;
				limits_WS[1] = maxY;
				limits_WS[2] = minZ;
				limits_WS[3] = maxZ;
			}
		} else { // No se ha encontrado
			// With no boundary point, limits_WS keeps the values the sweeps started with.
			COWS_boundary = new double[][]{{-999, -999, -999}};
		}
	}

	/**
	 * Coefficients {c, b, a} of the quadratic in z whose roots give leg "id" the length minmaxID at the given y
	 * Usage demands "coefs_solving_z(y, coordU(id), coordS(id), dmin or dmax);"
	 */
	double[] coefs_solving_z ( double parameter, double[] Uvector, double[] Svector, double minmaxID) {
		double Ux = Uvector[0], Uy = Uvector[1], Uz = Uvector[2];
		double Sx = Svector[0], Sy = Svector[1], Sz = Svector[2];
		double param = parameter;
		double minmax = minmaxID;
		// y ya no es y, es el parámetro
		double[] coefs = new double[3];

		coefs[2] = 1;
		coefs[1] = cos(alpha)*(2*Sz*cos(beta) + sin(beta)*(2*Sy*sin(gamma) - 2*Sx*cos(gamma))) + sin(alpha)*(2*Sy*cos(gamma) + 2*Sx*sin(gamma)) - 2*Uz;
		// param stands in for y in this constant term.
		coefs[0] = -cos(alpha)*( 2*Uz*Sz*cos(beta) + sin(beta)*(2*Uz*Sy*sin(gamma) - 2*Uz*Sx*cos(gamma)) + (2*Uy*Sy-2*Sy*param)*cos(gamma) + (2*Uy*Sx-2*Sx*param)*sin(gamma)) - sin(alpha)*(2*Sz*(param-Uy)*cos(beta) - sin(beta)*(2*Sx*(param-Uy)*cos(gamma)+2*Sy*(Uy-param)*sin(gamma)) + 2*Uz*Sy*cos(gamma) + 2*Uz*Sx*sin(gamma)) + cos(beta)*((2*Sx*x-2*Ux*Sx)*cos(gamma)+(2*Ux*Sy-2*Sy*x)*sin(gamma)) + (2*Sz*x-2*Ux*Sz)*sin(beta) + x*x -2*Ux*x + param*param -2*Uy*param + Ux*Ux + Uy*Uy + Uz*Uz + Sx*Sx + Sy*Sy + Sz*Sz - minmax*minmax;
		return coefs;
	}


	/**
	 * Coefficients {c, b, a} of the quadratic in y whose roots give leg "id" the length minmaxID at the given z
	 * Usage demands "coefs_solving_y(z, coordU(id), coordS(id), dmin or dmax);"
	 */
	double[] coefs_solving_y ( double parameter, double[] Uvector, double[] Svector, double minmaxID) {
		double Ux = Uvector[0], Uy = Uvector[1], Uz = Uvector[2];
		double Sx = Svector[0], Sy = Svector[1], Sz = Svector[2];
		double param = parameter;
		double minmax = minmaxID;
		// z ya no es z, es el parámetro
		double[] coefs = new double[3];

		coefs[2] = 1;
		coefs[1] = cos(alpha)*(2*Sy*cos(gamma) + 2*Sx*sin(gamma)) - sin(alpha)*(2*Sz*cos(beta) + sin(beta)*(2*Sy*sin(gamma) - 2*Sx*cos(gamma))) - 2*Uy;
		coefs[0] = cos(alpha)*((2*Sz*param-2*Uz*Sz)*cos(beta) - sin(beta)*(2*Sx*(param - Uz)*cos(gamma)+2*Sy*(Uz-param)*sin(gamma))- 2*Uy*Sy*cos(gamma) -2*Uy*Sx*sin(gamma)) + sin(alpha)*( 2*Uy*Sz*cos(beta) + sin(beta)*(2*Uy*Sy*sin(gamma) - 2*Uy*Sx*cos(gamma)) + 2*Sy*(param - Uz)*cos(gamma) + 2*Sx*(param - Uz)*sin(gamma)) + cos(beta)*((2*Sx*x-2*Ux*Sx)*cos(gamma)+(2*Ux*Sy-2*Sy*x)*sin(gamma)) + (2*Sz*x-2*Ux*Sz)*sin(beta) + x*x -2*Ux*x +param*param -2*Uz*param + Ux*Ux +Uy*Uy + Uz*Uz + Sx*Sx + Sy*Sy + Sz*Sz - minmax*minmax;
		return coefs;
	}

		// FIN 3.2 MECANISMO DE PLASMADO DEL COWS

	// FIN 3. CÁLCULOS ADICIONALES PARA EL FILLED_COWS, LA SUPERFICIE, LA SWS Y LA RWS

	// INSTANCE METHODS FOR HANDLING EVENTS
	
	public void _method_for_main_window_onClosing() {
		// Hiding these auxiliary windows keeps them from staying open after the main window
		// closes.
		_view.help_Window.show(false);
		_view.alphabetagamma_window.show(false);
		_view.time_response_window.show(false);
	}
	public double _method_for_robot_space_minimumX(){
		// The robot space is a cube of side L centred on the origin. With L = 2 it spans -1 to 1
		// on each axis.
		return -L/2;
	}
	public double _method_for_robot_space_maximumX(){
		return L/2;
	}
	public double _method_for_robot_space_minimumY(){
		return -L/2;
	}
	public double _method_for_robot_space_maximumY(){
		return L/2;
	}
	public double _method_for_robot_space_minimumZ(){
		return -L/2;
	}
	public double _method_for_robot_space_maximumZ(){
		return L/2;
	}
	public void _method_for_robot_space_keyAction() {
		try {
			// The last key pressed is read from a non-public field of DrawingPanel3D by
			// reflection. If that field is absent, the exception is caught below and y and z stay
			// unchanged.
			Field field = DrawingPanel3D.class.getDeclaredField("keyPressed");
			field.setAccessible(true);
			int tecla = field.getInt(_view.robot_space);
			// These are the standard AWT key codes for the arrow keys. Right/left move y and
			// up/down move z, each by step_key.
			if (tecla==39) {  // Arrow RIGHT 
				y += step_key;
			} 
			if (tecla==38) {  // Arrow UP 
				z += step_key;
			} 
			if (tecla==37) {  // Arrow LEFT 
				y += -step_key;
			} 
			if (tecla==40) {  // Arrow DOWN 
				z += -step_key;
			} 
			// This runs after every key event, including keys other than arrows that changed
			// nothing.
			call_ik(false,false);

		} catch (Exception ei) {
			System.out.println(ei.getMessage());
		}
	}
	public double _method_for_plataforma_fija_sizeX(){
		// The size is a diameter built from the collision radius: 2 × 0.65 = 1.3.
		return 2*radio_base_collision;
	}
	public double _method_for_plataforma_fija_sizeY(){
		return 2*radio_base_collision;
	}
	public double _method_for_min_cuboid_base_sizeX(){
		return 2*radio_base_collision;
	}
	public double _method_for_min_cuboid_base_sizeY(){
		return 2*radio_base_collision;
	}
	public double _method_for_U_joints_radius(){
		// The joint sphere is drawn slightly wider than the leg cylinder: 1.25 × 0.025 = 0.03125.
		return 1.25*radio_cil;
	}
	public double _method_for_efector_final_sizeX(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_efector_final_sizeY(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_min_cuboid_efector_sizeX(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_min_cuboid_efector_sizeY(){
		return 2*radio_plataforma_collision;
	}
	public double _method_for_S_joints_radius(){
		return 1.25*radio_cil;
	}
	public double _method_for_d1_x(){
		return a1[0];
	}
	public double _method_for_d1_y(){
		return a1[1];
	}
	public double _method_for_d1_z(){
		return a1[2];
	}
	public double _method_for_d1_sizeX(){
		return d[0][0];
	}
	public double _method_for_d1_sizeY(){
		return d[0][1];
	}
	public double _method_for_d1_sizeZ(){
		return d[0][2];
	}
	public double _method_for_d2_x(){
		return a2[0];
	}
	public double _method_for_d2_y(){
		return a2[1];
	}
	public double _method_for_d2_z(){
		return a2[2];
	}
	public double _method_for_d2_sizeX(){
		return d[1][0];
	}
	public double _method_for_d2_sizeY(){
		return d[1][1];
	}
	public double _method_for_d2_sizeZ(){
		return d[1][2];
	}
	public double _method_for_d3_x(){
		return a3[0];
	}
	public double _method_for_d3_y(){
		return a3[1];
	}
	public double _method_for_d3_z(){
		return a3[2];
	}
	public double _method_for_d3_sizeX(){
		return d[2][0];
	}
	public double _method_for_d3_sizeY(){
		return d[2][1];
	}
	public double _method_for_d3_sizeZ(){
		return d[2][2];
	}
	public double _method_for_d4_x(){
		return a4[0];
	}
	public double _method_for_d4_y(){
		return a4[1];
	}
	public double _method_for_d4_z(){
		return a4[2];
	}
	public double _method_for_d4_sizeX(){
		return d[3][0];
	}

} // End of PaRoLa_GS class
