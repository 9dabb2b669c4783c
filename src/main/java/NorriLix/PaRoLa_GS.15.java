package NorriLix;
import PaMeLa.collisions_SOLID;
import PaMeLa.combinatorics;
import PaMeLa.manifold;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import org.colos.ejs.library.Model;

public class PaRoLa_GS extends Model {

  // Methods
	public void _method_for_array_CoM_action() {
// Only the first row of CoM feeds xg, yg and zg.
xg=CoM[0][0];
yg=CoM[0][1];
zg=CoM[0][2];
	}

	public void _method_for_botonDosEstados3_actionOn() {

time =0;
// The set-points take the current d1 and d2, so the run starts with zero error on both.
d1_desired = d1;
d2_desired = d2;

// The integral terms restart from zero so error from an earlier run does not carry over.
int_err_d1 = 0;
int_err_d2 = 0;

// Every _d value restarts from zero on each start.
x_d = 0;
y_d = 0;
z_d = 0;
alpha_d = 0;
beta_d = 0;
gamma_d = 0;

d1_d = 0;
d2_d = 0;

// Raising the flag only around a single view update makes the time plots clear once; later steps
// run with it false.
clear_time_plots = true;
_view.update();
clear_time_plots = false;
// The flag is set before _play so the first step already sees dynamics as active.
simulating_dynamics = true;
		_play();
	}

	public void _method_for_botonDosEstados3_actionOff() {
		// Pausing comes before the flag is cleared, so no step runs with the flag off while the
		// clock is still going.
		_pause();
		simulating_dynamics = false;
	}

	public void _method_for_boton42_action() {
		_view.time_response_window.show();
	}

	public void _method_for_boton_help_action() {
		_view.help_Window.show();
	}

	public void _method_for_boton_show_abg_space_action() {
		_view.alphabetagamma_window.show();
	}

	public int _method_for_jointspace_MMT18_decorationType() {
		return vista_local ? 0 : 2;
	}

	public double _method_for_particula3D_x() {
		return SMM_current_point[0];
	}

	public double _method_for_particula3D_y() {
		return SMM_current_point[1];
	}

	public double _method_for_particula3D_z() {
		return SMM_current_point[2];
	}

	public double _method_for_segmento3D_y() {
		return SMM_current_point[1];
	}

	public double _method_for_segmento3D_z() {
		return SMM_current_point[2];
	}

	public double _method_for_segmento3D_sizeX() {
		return d_max-d_min;
	}

	public double _method_for_segmento3D2_x() {
		return SMM_current_point[0];
	}

	public double _method_for_segmento3D2_z() {
		return SMM_current_point[2];
	}

	public double _method_for_segmento3D2_sizeY() {
		return d_max-d_min;
	}

	public double _method_for_segmento3D3_x() {
		return SMM_current_point[0];
	}

	public double _method_for_segmento3D3_y() {
		return SMM_current_point[1];
	}

	public double _method_for_segmento3D3_sizeZ() {
		return d_max-d_min;
	}

	public double _method_for_SMM_trigo_x() {
		// Row 0 of the bounding box is the minimum and row 1 the maximum; ejes_proj picks which
		// stored coordinate is drawn on each 3D axis.
		return (SMM_bounding_box[1][ejes_proj[0]] + SMM_bounding_box[0][ejes_proj[0]])/2;
	}

	public double _method_for_SMM_trigo_y() {
		return (SMM_bounding_box[1][ejes_proj[1]] + SMM_bounding_box[0][ejes_proj[1]])/2;
	}

	public double _method_for_SMM_trigo_z() {
		return (SMM_bounding_box[1][ejes_proj[2]] + SMM_bounding_box[0][ejes_proj[2]])/2;
	}

	public double _method_for_SMM_trigo_sizeX() {
		return SMM_bounding_box[1][ejes_proj[0]] - SMM_bounding_box[0][ejes_proj[0]];
	}

	public double _method_for_SMM_trigo_sizeY() {
		return SMM_bounding_box[1][ejes_proj[1]] - SMM_bounding_box[0][ejes_proj[1]];
	}

	public double _method_for_SMM_trigo_sizeZ() {
		return SMM_bounding_box[1][ejes_proj[2]] - SMM_bounding_box[0][ejes_proj[2]];
	}

	public double _method_for_caja3D2_x() {
		return SMM_current_point[0];
	}

	public double _method_for_caja3D2_y() {
		return SMM_current_point[1];
	}

	public double _method_for_caja3D2_z() {
		return SMM_current_point[2];
	}

	public double _method_for_caja3D2_sizeX() {
		// The edge is 2 * clustering_factor grid steps, with step (d_max-d_min)/(N_sample-1); the
		// defaults give 2*1.5*0.75/99 ≈ 0.0227. An N_sample of 1 gives an infinite size.
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_caja3D2_sizeY() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_caja3D2_sizeZ() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_ejes_locales_x() {
		return SMM_current_point[0];
	}

	public double _method_for_ejes_locales_y() {
		return SMM_current_point[1];
	}

	public double _method_for_ejes_locales_z() {
		return SMM_current_point[2];
	}

	public double _method_for_flecha3D5_sizeX() {
		// The arrows are 8 grid steps long, ≈ 0.0909 with the defaults.
		return 8 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_flecha3D52_sizeY() {
		return 8 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_flecha3D522_sizeZ() {
		return 8 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_tangent_box_sizeX() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_tangent_box_sizeY() {
		return 2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public double _method_for_tangent_box_sizeZ() {
		// The z size is a tenth of the x and y sizes, ≈ 0.00227 with the defaults.
		return 0.2 * clustering_factor * (d_max-d_min)/(N_sample-1);
	}

	public void _method_for_panelMatriz_action() {
// The projection takes the coordinates of SMM_6D named by ejes_proj.
SMM_3D_proj = manifold.project(ejes_proj,SMM_6D);
System.out.println("Hago algo");
	}

	public void _method_for_botonDosEstados_actionOn() {
		// Alpha 100 draws the manifold translucent; the off state goes back to the opaque 255.
		cor_SMM = new Color(0,100,255,100);
	}

	public void _method_for_botonDosEstados_actionOff() {
		cor_SMM = new Color(0,100,255,255);
	}

	public void _method_for_botonDosEstados2_actionOn() {
// The full view spans d_min..d_max on all three axes.
jspace1_min = d_min;
jspace1_max = d_max;
jspace2_min = d_min;
jspace2_max = d_max;
jspace3_min = d_min;
jspace3_max = d_max;

	}

	public void _method_for_botonDosEstados2_actionOff() {
// The local view is a cube of half-width zoom_local around the current point, e.g. 0.02 wide with
// the default 0.01.
jspace1_min = SMM_current_point[0]-zoom_local;
jspace1_max = SMM_current_point[0]+zoom_local;
jspace2_min = SMM_current_point[1]-zoom_local;
jspace2_max = SMM_current_point[1]+zoom_local;
jspace3_min = SMM_current_point[2]-zoom_local;
jspace3_max = SMM_current_point[2]+zoom_local;

	}

	public void _method_for_campoNumerico10_action() {
// Changing the zoom field reapplies the local window around the current point.
jspace1_min = SMM_current_point[0]-zoom_local;
jspace1_max = SMM_current_point[0]+zoom_local;
jspace2_min = SMM_current_point[1]-zoom_local;
jspace2_max = SMM_current_point[1]+zoom_local;
jspace3_min = SMM_current_point[2]-zoom_local;
jspace3_max = SMM_current_point[2]+zoom_local;

	}

	public double _method_for_campoNumerico3_variable() {
		return d_escalar[0];
	}

	public double _method_for_campoNumerico32_variable() {
		return d_escalar[1];
	}

	public double _method_for_campoNumerico33_variable() {
		return d_escalar[2];
	}

	public double _method_for_campoNumerico34_variable() {
		return d_escalar[3];
	}

	public double _method_for_campoNumerico35_variable() {
		return d_escalar[4];
	}

	public double _method_for_campoNumerico36_variable() {
		return d_escalar[5];
	}

	public void _method_for_boton2_action() {
		double[][] coordenadas = new double[12][3];

		// Rows 0-5 are the U points and rows 6-11 the S points; each row refers to the same array
		// as the source, it is not a copy.
		for (int i=0;i<6;i++){
			coordenadas[i] = coordenadas_U[i];
			coordenadas[i+6] = coordenadas_S[i];
		}

		// The six legs share radio_cil; slots 6 and 7 hold the base and platform radii, so radios
		// needs at least 8 entries.
		radios[0] = radio_cil;
		radios[1] = radio_cil;
		radios[2] = radio_cil;
		radios[3] = radio_cil;
		radios[4] = radio_cil;
		radios[5] = radio_cil;
		radios[6] = radio_base_collision;
		radios[7] = radio_plataforma_collision;


		// Arguments are positional and must keep this order: x, alpha, beta, 36 coordinates,
		// d_min, d_max, 8 radii, thickness, 4 limits, then 7 settings, 61 values in total.
		String str_comando = "mpjrun.sh -np " 			+ N_procesos 		+ " -Xmx11g -Xms10g " 	+ "barreras_Stewart_multicore "
																					+ x 				+ " " + alpha 	+ " " + beta 			+ " ";
    for (int i = 0; i < 12; i++) {
        for (int j = 0; j < 3; j++) {
          str_comando += coordenadas[i][j] + " ";
        }
      }

      	str_comando +=  d_min 			+ " " + d_max 	+  " ";
				for(int i =0;i<8;i++)	{ str_comando += radios[i] 		+ " "; }
				str_comando += 					espesor_plataformas + " "
																					+ limits_WS[0] 	+ " " + limits_WS[1] + " " + limits_WS[2] + " " + limits_WS[3] + " "
																					+ N_barriers 	+ " " + N_sample + " " + omit_collisions + " " + matching_factor + " "
																					+ clustering_factor + " " 					+ metodo_colisiones + " " + eje_reparto;

				System.out.println(str_comando);

					System.out.println("export MPJ_HOME=" + System.getProperty("user.dir") + "\\mpj-v0_44");
// The script is written and run only when the OS name contains "Mac"; anywhere else the command is
// only printed.
if (System.getProperty("os.name").contains("Mac")  ) {System.out.println("Estas en Mac");
	try {
PrintWriter writer_script;
	// Passing false overwrites the script in the working directory on every run.
	writer_script  = new PrintWriter(new BufferedWriter(new FileWriter("script_SMMGS_1D.sh", false)));
writer_script.println("export MPJ_HOME=/Users/lab_user/Documents/mpj-v0_44");
writer_script.println("export PATH=$MPJ_HOME/bin:$PATH");
writer_script.println(str_comando);
writer_script.close();
// start() returns without waiting, so this handler ends while the job is still running; its output
// and errors go to this process's console.
ProcessBuilder pb = new ProcessBuilder("/bin/sh", "script_SMMGS_1D.sh");
pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
pb.redirectError(ProcessBuilder.Redirect.INHERIT);
pb.start();

} catch (Exception e) { System.out.println(e.getMessage()); }
}
else {System.out.println("NO estas en mac."); }

	}

	public void _method_for_boton22_action() {
		double[][] coordenadas = new double[12][3];

		for (int i=0;i<6;i++){
			coordenadas[i] = coordenadas_U[i];
			coordenadas[i+6] = coordenadas_S[i];
		}

		radios[0] = radio_cil;
		radios[1] = radio_cil;
		radios[2] = radio_cil;
		radios[3] = radio_cil;
		radios[4] = radio_cil;
		radios[5] = radio_cil;
		radios[6] = radio_base_collision;
		radios[7] = radio_plataforma_collision;


		// This differs from the 1D launch only in the -Xss100m option and the main class; the
		// argument list must stay in step with it.
		String str_comando = "mpjrun.sh -np " 			+ N_procesos 		+ " -Xmx11g -Xms10g -Xss100m " 	+ "barreras_Stewart_multicore_SMM2D "
    																			+ x 				+ " " + alpha 	+ " " + beta 			+ " ";
                                          for (int i = 0; i < 12; i++) {
                                            for (int j = 0; j < 3; j++) {
                                              str_comando += coordenadas[i][j] + " ";
                                            }
                                          }

      		str_comando +=  d_min 			+ " " + d_max 	+  " ";
      				for(int i =0;i<8;i++)	{ str_comando += radios[i] 		+ " "; }
      				str_comando += 					espesor_plataformas + " "
      																					+ limits_WS[0] 	+ " " + limits_WS[1] + " " + limits_WS[2] + " " + limits_WS[3] + " "
      																					+ N_barriers 	+ " " + N_sample + " " + omit_collisions + " " + matching_factor + " "
      																					+ clustering_factor + " " 					+ metodo_colisiones + " " + eje_reparto;

      				System.out.println(str_comando);

      					System.out.println("export MPJ_HOME=" + System.getProperty("user.dir") + "\\mpj-v0_44");
      if (System.getProperty("os.name").contains("Mac")  ) {System.out.println("Estas en Mac");
      	try {
      PrintWriter writer_script;
      	// The script name differs from the 1D one, so the two launches do not overwrite each
      	// other's script.
      	writer_script  = new PrintWriter(new BufferedWriter(new FileWriter("script_SMMGS_2D.sh", false)));
      writer_script.println("export MPJ_HOME=/Users/lab_user/Documents/mpj-v0_44");
      writer_script.println("export PATH=$MPJ_HOME/bin:$PATH");
      writer_script.println(str_comando);
      writer_script.close();
      ProcessBuilder pb = new ProcessBuilder("/bin/sh", "script_SMMGS_2D.sh");
      pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
      pb.redirectError(ProcessBuilder.Redirect.INHERIT);
      pb.start();

      } catch (Exception e) { System.out.println(e.getMessage()); }
      }
      else {System.out.println("NO estas en mac."); }
  	}

	public void _method_for_boton3_action() {
		try {
 int N_b    = N_barriers;
 // This is the row capacity, e.g. N_barriers = 100 gives 100*100*16 = 160000 rows.
 int N_read = N_b*N_b*8*2;

BufferedReader reader0 = new BufferedReader(new FileReader("barreras_" + load_title + ".txt"));
BufferedReader reader1 = new BufferedReader(new FileReader("vectores_" + load_title + ".txt"));
String line0 = reader0.readLine();
String line1 = reader1.readLine();
barreras = new double[N_read][2];
vectores = new double[N_read][2];

int i=0;

// The two files are read in lockstep: line k of each fills row k of barreras and of vectores.
while (line0 != null) {
																	String[] values0 = line0.split(",");
																	if (values0 != null) {

																	barreras[i][0] = Double.parseDouble(values0[0]);
																	barreras[i][1] = Double.parseDouble(values0[1]);

																	String[] values1 = line1.split(",");

																	vectores[i][0] =  Double.parseDouble(values1[0]);
																	vectores[i][1] =  Double.parseDouble(values1[1]);i++;
																	}

line0 = reader0.readLine();
line1 = reader1.readLine();
}

reader0.close();
reader1.close();

																	// Trimming to i leaves exactly as many rows as were
																	// parsed, not the full capacity.
																	barreras = Arrays.copyOfRange(barreras, 0, i);
																	vectores = Arrays.copyOfRange(vectores, 0, i);
 } catch (Exception e) { System.out.println(e.getMessage()); }
	}

	public void _method_for_boton33_action() {
		try {
 PrintWriter writer0;
 writer0 = new PrintWriter(new BufferedWriter(new FileWriter("barreras_"+save_title+".txt", false)));
 PrintWriter writer1;
 writer1 = new PrintWriter(new BufferedWriter(new FileWriter("vectores_"+save_title+".txt", false)));

 // Each row is written as "a,b" on its own line, the format the load handler reads back; vectores
 // needs at least as many rows as barreras.
 for(int i =0;i< barreras.length;i++) {
 writer0.println(	barreras[i][0]+","+
									barreras[i][1]);

writer1.println(	vectores[i][0]+","+
									vectores[i][1]);
}
writer0.close();
writer1.close();
 } catch (Exception e) { System.out.println(e.getMessage()); }
	}

	public void _method_for_boton32_action() {
		collisions_SOLID.inicializar("collisions_SOLID");
		// The button is disabled after the first press, so initialization runs only once.
		_view.boton32.setEnabled(false);
	}


	public void _method_for_campoNumerico9_action() {
		// dim_SMM is clamped to 1 or 2; any other value would leave combinaciones_global
		// unchanged.
		if(dim_SMM<1) dim_SMM = 1;
		if(dim_SMM>2) dim_SMM = 2;
		System.out.println("Degree of redundancy: "+dim_SMM);
		if(dim_SMM==1) combinatorics.combinaciones_global = combinatorics.combinations(6,1);
		if(dim_SMM==2) combinatorics.combinaciones_global = combinatorics.combinations(6,2);
	}

	public double _method_for_drawingPanel_minimumX() {
		// Each axis gets a 5% margin on both sides, e.g. limits -1..1 become -1.1..1.1.
		return limits_WS[0]-(limits_WS[1]-limits_WS[0])*0.05;
	}

	public double _method_for_drawingPanel_maximumX() {
		return limits_WS[1]+(limits_WS[1]-limits_WS[0])*0.05;
	}

	public double _method_for_drawingPanel_minimumY() {
		return limits_WS[2]-(limits_WS[3]-limits_WS[2])*0.05;
	}

	public double _method_for_drawingPanel_maximumY() {
		return limits_WS[3]+(limits_WS[3]-limits_WS[2])*0.05;
	}

	public void _method_for_drawingPanel_keyAction() {
		try {

	// Codes 37-40 are the Java arrow keys: right and left move y, up and down move z, each by
	// step_key/divisor_step (0.01 with the defaults).
	if ( tecla == 39 ) 			y += step_key/divisor_step;
	if ( tecla == 38 ) 			z += step_key/divisor_step;
	if ( tecla == 37 ) 			y += -step_key/divisor_step;
	if ( tecla == 40 ) 			z += -step_key/divisor_step;

	// The pose is changed before call_ik runs, and sMM3D runs only after it and only when
	// walkSMM3D is set.
	call_ik(false,false);
		if(walkSMM3D) sMM3D();
		} catch (Exception e) { System.out.println(e.getMessage()); }
	}

	public double _method_for_box_T_x() {
		return (limits_WS[0] + limits_WS[1])/2;
	}

	public double _method_for_box_T_y() {
		return (limits_WS[2] + limits_WS[3])/2;
	}

	public double _method_for_box_T_sizeX() {
		return -limits_WS[0] + limits_WS[1];
	}

	public double _method_for_box_T_sizeY() {
		return -limits_WS[2] + limits_WS[3];
	}

	public void _method_for_shape2D_releaseAction() {
		call_ik(false,false);
	}

	public void _method_for_campoNumerico12_action() {
		if(dim_SMM==1) {
			// Rows of gammas_V line up with point_cloud; the first point labelled desired_manifold
			// gives gamma, and if none matches, gamma stays as it was while call_ik still runs.
			for(int i =0;i<manifold_V.point_cloud.length;i++)	{
				if(manifold_V.labels[i]==desired_manifold) {
						gamma = gammas_V[i][0];
						break;
			}}
			call_ik(true,false);
		} else if(dim_SMM==2) {
			// In the 2D case beta_gamma lines up with point_cloud the same way and supplies both
			// beta and gamma.
			for(int i =0;i<manifold_V.point_cloud.length;i++)	{
				if(manifold_V.labels[i]==desired_manifold) {
					beta = beta_gamma[i][0];
          gamma = beta_gamma[i][1];
					break;
			}}
			call_ik(true,true);
		}
	}

	public void _method_for_forma_dragAction() {
	call_ik(true,true);
	}

	public double _method_for_forma4_x() {
		return (SMMprojectedBoundBox[0][0]+SMMprojectedBoundBox[1][0])/2;
	}

	public double _method_for_forma4_y() {
		return (SMMprojectedBoundBox[0][1]+SMMprojectedBoundBox[1][1])/2;
	}

	public double _method_for_forma4_sizeX() {
		// As with the bounding box, row 0 holds the minimum and row 1 the maximum.
		return SMMprojectedBoundBox[1][0]-SMMprojectedBoundBox[0][0];
	}

	public double _method_for_forma4_sizeY() {
		return SMMprojectedBoundBox[1][1]-SMMprojectedBoundBox[0][1];
	}

	public double _method_for_forma42_sizeX() {
		// The shape spans one full turn, 2π ≈ 6.283, on each axis.
		return 2*Math.PI;
	}

	public double _method_for_forma42_sizeY() {
		return 2*Math.PI;
	}

  // Variables definition
  public PaRoLa_GSView _view = null;
  // Variable: coordenadas_U
  public double[][] coordenadas_U;
  // Variable: coordenadas_S
  public double[][] coordenadas_S;
  // Variable: x
  public double x = -0.088;
  // Variable: x_d
  public double x_d;
  // Variable: y
  public double y = 0.004;
  // Variable: y_d
  public double y_d;
  // Variable: z
  public double z = 0.496;
  // Variable: z_d
  public double z_d;
  // Variable: alpha
  public double alpha = 0.288;
  // Variable: alpha_d
  public double alpha_d;
  // Variable: beta
  public double beta = -0.197;
  // Variable: beta_d
  public double beta_d;
  // Variable: gamma
  public double gamma = -1.414;
  // Variable: gamma_d
  public double gamma_d;
  // Variable: radio_cil
  public double radio_cil = 0.025;
  // Variable: d_escalar
  public double[] d_escalar;
  // Variable: d_min
  public double d_min = 0.25;
  // Variable: d_max
  public double d_max = 1.0;
  // Variable: SMM_6D
  public double[][] SMM_6D;
  // Variable: ejes_proj
  public int[] ejes_proj;
  // Variable: SMM_3D_proj
  public double[][] SMM_3D_proj;
  // Variable: SMM_current_point
  public double[] SMM_current_point;
  // Variable: espesor_plataformas
  public double espesor_plataformas = 0.025;
  // Variable: radio_base_collision
  public double radio_base_collision = 0.65;
  // Variable: radio_plataforma_collision
  public double radio_plataforma_collision = 0.4;
  // Variable: radios
  public double[] radios;
  // Variable: omit_collisions
  public boolean omit_collisions = true;
  // Variable: metodo_colisiones
  public int metodo_colisiones = 2;
  // Variable: manifold_V
  public manifold manifold_V;
  // Variable: tecla
  public int tecla;
  // Variable: step_key
  public double step_key = 0.01;
  // Variable: SMM_bounding_box
  public double[][] SMM_bounding_box;
  // Variable: clustering_factor
  public double clustering_factor = 1.5;
  // Variable: matching_factor
  public double matching_factor = 2.0;
  // Variable: N_sample
  public int N_sample = 100;
  // Variable: N_barriers
  public int N_barriers = 100;
  // Variable: limits_WS
  public double[] limits_WS;
  // Variable: barreras
  public double[][] barreras;
  // Variable: vectores
  public double[][] vectores;
  // Variable: N_procesos
  public int N_procesos = 8;
  // Variable: eje_reparto
  public int eje_reparto = 0;
  // Variable: dim_SMM
  public int dim_SMM = 0;
  // Variable: cor_SMM
  public Color cor_SMM = new Color(0,100,255,255);
  // Variable: beta_gamma
  public double[][] beta_gamma;
  // Variable: jspace1_min
  public double jspace1_min = d_min;
  // Variable: jspace1_max
  public double jspace1_max = d_max;
  // Variable: jspace2_min
  public double jspace2_min = d_min;
  // Variable: jspace2_max
  public double jspace2_max = d_max;
  // Variable: jspace3_min
  public double jspace3_min = d_min;
  // Variable: jspace3_max
  public double jspace3_max = d_max;
  // Variable: zoom_local
  public double zoom_local = 0.01;
  // Variable: vista_local
  public boolean vista_local = false;
  // Variable: save_title
  public String save_title = "";
  // Variable: load_title
  public String load_title = "";
  // Variable: divisor_step
  public double divisor_step = 1.0;
  // Variable: desired_manifold
  public int desired_manifold;
  // Variable: gammas_V
  public double[][] gammas_V;
  // Variable: SMMprojectedBoundBox
  public double[][] SMMprojectedBoundBox;
  // Variable: walkSMM3D
  public boolean walkSMM3D = true;
  // Variable: d1
  public double d1;
  // Variable: d1_d
  public double d1_d;
  // Variable: d2
  public double d2;
  // Variable: d2_d
  public double d2_d;
  // Variable: xg
  public double xg;
  // Variable: yg
  public double yg;
  // Variable: zg
  public double zg;
  // Variable: time
  public double time;
  // Variable: d1_desired
  public double d1_desired;
  // Variable: d2_desired
  public double d2_desired;
  // Variable: int_err_d1
  public double int_err_d1;
  // Variable: int_err_d2
  public double int_err_d2;
  // Variable: simulating_dynamics
  public boolean simulating_dynamics;
  // Variable: clear_time_plots
  public boolean clear_time_plots;
  // Variable: CoM
  public double[][] CoM;
}
// END OF MODEL
