package NorriLix;
import PaMeLa.gpio;
import PaMeLa.kinematics_Stewart;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import org.colos.ejs.library.Model;

public class PaRoLa_GS extends Model {

  // Variables definition and initialization
  public PaRoLa_GSView _view = null; // Reference to the _view
  public PaRoLa_GS _model = this; // Reference to the _model
  public double[][] coordenadas_U;
  public double[][] coordenadas_S;
  
  public double x = -0.0880, y = 0.0040, z = 0.4960, alpha = 0.2880, beta = -0.1970, gamma = -1.4140;
  
  public double[] d_escalar; // length 6
  public int tecla, N_sample = 100, dim_SMM = 0, color_desired_3Dcomponent=0, color_desired_3Dcomponent_previous=0, color_desired_2Dcomponent=0;
  
  public int[] num_clusters_3D, num_clusters_3D_previo;
  
  public double d1, d2, d3, d4, d5, d6, alpha_fk_2D, beta_fk_2D, step_key=0.01, divisor_step=1;
  
  public double[][] colored_3D_component_previous, e6_vs_gamma, det_vs_gamma, colored_3D_component;
  
  public double[][] SMM_2D_betagamma, SMM_3D_alphabetagamma, SMM_3D_alphabetagamma_previous;
  
  public int radio_entero = 3;
  
  public int[][] clusterizado, colored_2D_component, matching3D;
  
  public int[][][] imagen3D, clusterizado_3D, imagen3D_previa, clusterizado_3D_previo;
  
  public boolean walkSMM3D = true;
  
  public int matching3D_aux, i_pulsada, j_pulsada;
  
  public double bolzano_factor = 1.1, radio_caja_alpha, radio_caja_beta, radio_caja_gamma;
  
  public double clicked_alpha = 0, clicked_beta = 0, clicked_gamma = 0;
  
  /**
   * -1 means no forward solution has been clicked yet.
   */
  public int clicked_sol = -1;
  
  public double[][] soluciones_refinadas_centroides, soluciones_refinadas_centroides_xyz;
  
  public int N_sols_fk = 0;
  
  public double time, horizon = 3.0, Fd1, Fd2;
  
  public boolean simulating_dynamics;
  
  public void _method_for_boton_action() {
gpio.savePointCloud(SMM_2D_betagamma, "gs_projection_2D.txt");
}


/**
 * Every ±π range matches the grid mapping of indices to angles.
 */
public double _method_for_panelDibujo3D_minimumX()
{
double result;
   result=-Math.PI;
   return result;
}

public double _method_for_panelDibujo3D_maximumX()
{
double result;
   result=Math.PI;
   return result;
} 

public double _method_for_panelDibujo3D_minimumY()
{
double result;
   result=-Math.PI;
   return result;
}

public double _method_for_panelDibujo3D_maximumY()
{
double result;
   result=Math.PI;
   return result;
} 

public double _method_for_panelDibujo3D_minimumZ()
{
double result;
   result=-Math.PI;
   return result;
}

public double _method_for_panelDibujo3D_maximumZ()
{
double result;
   result=Math.PI;
   return result;
} 

  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_boton4_action() {
gpio.savePointCloud(SMM_3D_alphabetagamma, "gs_projection_3D.txt");
}




  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_current_component_ID_action() {

int i, j, k;

int SMM_index = 0, componente_color_index=0;
// With N_sample = 100 the step is 2π/99 ≈ 0.0635, so index 0 maps to -π and index 99 maps to π.
// N_sample must be at least 2, because 1 divides by zero and every coordinate becomes infinite or
// NaN.
double increment = 2.0 * Math.PI / (N_sample - 1); // Incremento para los valores
 

// Rows are sized for the whole grid (1,000,000 rows for N_sample = 100) and trimmed after the
// scan. N_sample³ overflows int from N_sample = 1291 upward.
colored_3D_component = new double[N_sample*N_sample*N_sample][3]; //TODO: Overdimensioned
SMM_3D_alphabetagamma = new double[N_sample*N_sample*N_sample][3];


    for (i = 0; i < clusterizado_3D.length; i++) {
        for (j = 0; j < clusterizado_3D[0].length; j++) {
          for (k = 0; k < clusterizado_3D[0][0].length; k++) {
            
           // A voxel of the chosen component is kept only if one of its 26 neighbours (or itself)
           // is 0 in imagen3D, or falls outside the grid. So only boundary voxels are stored. The
           // bounds test uses N_sample, so imagen3D must be N_sample on each side.
           if ( clusterizado_3D[i][j][k]==color_desired_3Dcomponent ){
             int update_flag = 0;
             // Comprobar los vecinos en las direcciones -1, 0, 1
             for (int di = -1; di <= 1; di++) {
                 int ni = i + di;
                 for (int dj = -1; dj <= 1; dj++) {
                     int nj = j + dj;
                     for (int dk = -1; dk <= 1; dk++) {
                         int nk = k + dk;
                         // Verificar si el vecino está dentro de los límites
                         if (ni >= 0 && ni < N_sample && nj >= 0 && nj < N_sample && nk >= 0 && nk < N_sample) {
                             if (imagen3D[ni][nj][nk] == 0) {
                                 update_flag = 1;
                             }
                         }
                         else{
                           update_flag = 1;
                         }
                     }
                 }
             }
if (update_flag!=0)   {            
               colored_3D_component[componente_color_index][0] = -Math.PI+i*increment;   
               colored_3D_component[componente_color_index][1] = -Math.PI+j*increment;   
               colored_3D_component[componente_color_index][2] = -Math.PI+k*increment;      
// These are overwritten for every boundary voxel, so they end as the last one in i, j, k scan
// order. They keep their old values if the component has no boundary voxels.
alpha = colored_3D_component[componente_color_index][0];
beta = colored_3D_component[componente_color_index][1];
gamma = colored_3D_component[componente_color_index][2];
               
               componente_color_index++;
}        
            }
                  
            else if( clusterizado_3D[i][j][k]!= -1  ){
                              
              SMM_3D_alphabetagamma[SMM_index][0] = -Math.PI+i*increment;
              SMM_3D_alphabetagamma[SMM_index][1] = -Math.PI+j*increment;
              SMM_3D_alphabetagamma[SMM_index][2] = -Math.PI+k*increment;
              SMM_index++;
              
            }          
          }
        }
    }

// An empty result becomes a single point at -999, far outside the ±π range the panels use, so
// neither array is ever zero-length.
if (componente_color_index>0){  
  colored_3D_component = Arrays.copyOfRange(colored_3D_component, 0, componente_color_index);
}
else
    colored_3D_component=new double[][] {{-999,-999,-999}};
    
if (SMM_index>0)
SMM_3D_alphabetagamma = Arrays.copyOfRange(SMM_3D_alphabetagamma, 0, SMM_index);
else{
    SMM_3D_alphabetagamma=new double[][] {{-999,-999,-999}};
    }
  
  // variables: SMM_3D_alphabetagamma, colored_3D_component
    
    call_ik(true,false); 
    
  }
  
  
public double _method_for_mascara_sizeX()
{
double result;
   // The mask is 2·radio_entero+1 cells wide as a fraction of the grid: 7/100 = 0.07 with the
   // defaults.
   result=((2*radio_entero+1)*1.0/N_sample);
   return result;
} 

public double _method_for_mascara_sizeY()
{
double result;
   result=((2*radio_entero+1)*1.0/N_sample);
   return result;
} 

  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_campoNumerico22_action() {
// A fresh array is zero everywhere, so only cells of the chosen cluster end as 1. clusterizado
// must be rectangular.
colored_2D_component = new int[clusterizado.length][clusterizado[0].length];
int contador=0;
for (int i = 0; i < clusterizado.length; i++) {
  for (int j = 0; j < clusterizado[0].length; j++) {
    
    if (clusterizado[i][j]==color_desired_2Dcomponent){
colored_2D_component[i][j]=1;
    }
  }
}  
}
  
  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_panelMatriz4_action() {
// The edited row selects the previous component and the edited column selects the current one,
// matching the layout of matching3D.
color_desired_3Dcomponent_previous = _view.panelMatriz4.getRowEdited();
color_desired_3Dcomponent = _view.panelMatriz4.getColumnEdited();
// _model is this instance. The current component is rebuilt first; it also moves alpha, beta and
// gamma.
_model._method_for_current_component_ID_action();
_model._method_for_previous_component_ID_action();
  }
  
  
public double _method_for_panelDibujo3D2_minimumX()
{
double result;
   result=-Math.PI;
   return result;
}

public double _method_for_panelDibujo3D2_maximumX()
{
double result;
   result=Math.PI;
   return result;
}   

public double _method_for_panelDibujo3D2_minimumY()
{
double result;
   result=-Math.PI;
   return result;
}  

public double _method_for_panelDibujo3D2_maximumY()
{
double result;
   result=Math.PI;
   return result;
}

public double _method_for_panelDibujo3D2_minimumZ()
{
double result;
   result=-Math.PI;
   return result;
} 

public double _method_for_panelDibujo3D2_maximumZ()
{
double result;
   result=Math.PI;
   return result;
}  

  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_previous_component_ID_action() {

int i, j, k;

int SMM_index = 0, componente_color_index=0;
double increment = 2.0 * Math.PI / (N_sample - 1); // Incremento para los valores
 

colored_3D_component_previous = new double[N_sample*N_sample*N_sample][3]; //TODO: Overdimensioned
SMM_3D_alphabetagamma_previous = new double[N_sample*N_sample*N_sample][3];

    for (i = 0; i < clusterizado_3D_previo.length; i++) {
        for (j = 0; j < clusterizado_3D_previo[0].length; j++) {
          for (k = 0; k < clusterizado_3D_previo[0][0].length; k++) {
            
           if ( clusterizado_3D_previo[i][j][k]==color_desired_3Dcomponent_previous ){
             int update_flag = 0;
             // Comprobar los vecinos en las direcciones -1, 0, 1
             for (int di = -1; di <= 1; di++) {
                 int ni = i + di;
                 for (int dj = -1; dj <= 1; dj++) {
                     int nj = j + dj;
                     for (int dk = -1; dk <= 1; dk++) {
                         int nk = k + dk;
                         // Verificar si el vecino está dentro de los límites
                         if (ni >= 0 && ni < N_sample && nj >= 0 && nj < N_sample && nk >= 0 && nk < N_sample) {
                             if (imagen3D_previa[ni][nj][nk] == 0) {
                                 update_flag = 1;
                             }
                         }
                         else{
                           update_flag = 1;
                         }
                     }
                 }
             }
if (update_flag!=0)   {            
               colored_3D_component_previous[componente_color_index][0] = -Math.PI+i*increment;   
               colored_3D_component_previous[componente_color_index][1] = -Math.PI+j*increment;   
               colored_3D_component_previous[componente_color_index][2] = -Math.PI+k*increment;     
               
               componente_color_index++;
}            
                  
            }
            else if( clusterizado_3D_previo[i][j][k]!= -1  ){
                              
              SMM_3D_alphabetagamma_previous[SMM_index][0] = -Math.PI+i*increment;
              SMM_3D_alphabetagamma_previous[SMM_index][1] = -Math.PI+j*increment;
              SMM_3D_alphabetagamma_previous[SMM_index][2] = -Math.PI+k*increment;
              SMM_index++;
              
            }
            
          }
        }
    }

if (componente_color_index>0){  
  colored_3D_component_previous = Arrays.copyOfRange(colored_3D_component_previous, 0, componente_color_index);
}
else
    colored_3D_component_previous=new double[][] {{-999,-999,-999}};
    
if (SMM_index>0)
SMM_3D_alphabetagamma_previous = Arrays.copyOfRange(SMM_3D_alphabetagamma_previous, 0, SMM_index);
else{
    SMM_3D_alphabetagamma_previous=new double[][] {{-999,-999,-999}};
    }
   
    
  }
  
  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_panelDibujo4_pressaction() {
double mouseX = _view.panelDibujo4.getMouseX();
double mouseY = _view.panelDibujo4.getMouseY();
// Cada celda de la matriz de emparejamiento ocupa 1/num_clusters del panel
double ancho_columna = 1.0 / num_clusters_3D[0];
double alto_fila = 1.0 / num_clusters_3D_previo[0];
int columna = (int) Math.floor(mouseX / ancho_columna);
int fila = (int) Math.floor(mouseY / alto_fila);
color_desired_3Dcomponent_previous = fila;
color_desired_3Dcomponent = columna;
_model._method_for_current_component_ID_action();
_model._method_for_previous_component_ID_action();
// Resalta la celda pulsada; se restaura al soltar
matching3D_aux = matching3D[fila][columna];
matching3D[fila][columna] = 10;
// i_pulsada holds the column and j_pulsada the row, the reverse of the matching3D index order.
i_pulsada = columna;
j_pulsada = fila;
  }
  
  
  // Method definition for actions of _shapes or _model elements
  public void _method_for_panelDibujo4_action() {
// Restores the value saved by the last press, using its row and column.
matching3D[j_pulsada][i_pulsada] = matching3D_aux;
  }
  
  
  
public double  _method_for_forma5_sizeX()
{
double result;
   result=0.14;
   return result;
} 

public double  _method_for_forma5_sizeY()
{
double result;
   result=0.12;
   return result;
} 

  
  
    
  
public double _method_for_imagen_sizeX()
{
double result;
   result=0.14;
   return result;
} 

public double _method_for_imagen_sizeY()
{
double result;
   result=0.12;
   return result;
} 
  
  public void _method_for_plano_xy_keyAction() {
// Each arrow key moves by step_key/divisor_step, 0.01 with the defaults. Any other key leaves the
// pose unchanged but still reruns call_ik.
if (tecla==KeyEvent.VK_RIGHT){
  x+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_UP){
  y+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_LEFT){
  x+=(-step_key/divisor_step);
}
if (tecla==KeyEvent.VK_DOWN){
  y+=(-step_key/divisor_step);
}
call_ik(false,false);
if (walkSMM3D)
sMM3D();
}

  
  
  
public double _method_for_panelDibujo_minimumX()
{
double result;
   result=-Math.PI;
   return result;
}

public double _method_for_panelDibujo_maximumX()
{
double result;
   result=Math.PI;
   return result;
} 

  
public double _method_for_segmento_x()
{
double result;
   result=-Math.PI;
   return result;
} 

public double _method_for_segmento_sizeX()
{
double result;
   result=2*Math.PI;
   return result;
} 

  
public double _method_for_panelDibujo2_minimumX()
{
double result;
   result=-Math.PI;
   return result;
}

public double _method_for_panelDibujo2_maximumX()
{
double result;
   result=Math.PI;
   return result;
} 

  
public double _method_for_segmento2_x()
{
double result;
   result=-Math.PI;
   return result;
} 

public double _method_for_segmento2_sizeX()
{
double result;
   result=2*Math.PI;
   return result;
} 

  
  
  
public void _method_for_forma3_dragAction() {
	  double[][] coord = new double[12][];
	  // The first six rows are the U points and the next six are the S points. Both arrays need at
	  // least six rows.
	  for(int i=0;i<6;i++) { coord[i]=coordenadas_U[i]; coord[i+6]=coordenadas_S[i]; }
	  // Only leg lengths 3 to 6 (indices 2 to 5) are passed on.
	  double[] d_inv_kin = new double[] {d_escalar[2],d_escalar[3],d_escalar[4],d_escalar[5]};
	  double[][] e6_and_det = kinematics_Stewart.e6_at(alpha_fk_2D, beta_fk_2D, coord, d_inv_kin, 100);
		e6_vs_gamma=new double[e6_and_det.length][2];
		det_vs_gamma=new double[e6_and_det.length][2];
		// Column 0 is shared as the abscissa; column 2 feeds the e6 curve and column 1 the
		// determinant curve.
		for(int i=0;i<e6_and_det.length;i++) {
				e6_vs_gamma[i][0]=e6_and_det[i][0];
				e6_vs_gamma[i][1]=e6_and_det[i][2];
				det_vs_gamma[i][0]=e6_and_det[i][0];
				det_vs_gamma[i][1]=e6_and_det[i][1];
				
	  }
}


public double _method_for_forma2_sizeX()
{
double result;
   result=2*Math.PI;
   return result;
} 

public double _method_for_forma2_sizeY()
{
double result;
   result=2*Math.PI;
   return result;
} 
  
  public void _method_for_shape2D2_releaseAction() {
    call_ik(false,false);
  }
  
  public void _method_for_plano_xz_keyAction() {
// The same as the xy plane, but the vertical arrows drive z instead of y.
if (tecla==KeyEvent.VK_RIGHT){
  x+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_UP){
  z+=(step_key/divisor_step);
}
if (tecla==KeyEvent.VK_LEFT){
  x+=(-step_key/divisor_step);
}
if (tecla==KeyEvent.VK_DOWN){
  z+=(-step_key/divisor_step);
}      
call_ik(false,false);
if (walkSMM3D)
sMM3D();
}


public double _method_for_imagen2_sizeX()
{
double result;
   result=0.8581839416058396;
   return result;
} 

public double _method_for_imagen2_sizeY()
{
double result;
   result=1.0592000000000001;
   return result;
}


  
  public void _method_for_shape2D22_releaseAction() {
    call_ik(false,false);
  }
  
  
  
public String _method_for_alphabetagamma_pane_borderTitle()
{
  return "Number of real forward solutions: " + N_sols_fk + " (Click on the desired one)";
}

  

public double _method_for_caja3D3_sizeX()
{
double result;
   // The box side is 2 · 1.1 · radius, so a radius of 0.05 gives 0.11.
   result=2.0*bolzano_factor*radio_caja_alpha;
   return result;
} 

public double _method_for_caja3D3_sizeY()
{
double result;
   result=2.0*bolzano_factor*radio_caja_beta;
   return result;
} 

public double _method_for_caja3D3_sizeZ()
{
double result;
   result=2.0*bolzano_factor*radio_caja_gamma;
   return result;
} 

  
  
  
public boolean debug_mode=false, simulating_fk=true;

public boolean _method_for_soluciones_centroides_visible()
{
boolean result;
   // Solutions are shown only in forward kinematics mode and never while dynamics run.
   result=simulating_fk && !simulating_dynamics;
   return result;
}

  
public void _method_for_soluciones_centroides_pressAction() {
  // The index addresses both solution arrays, so their rows must correspond one to one.
  clicked_sol = _view.soluciones_centroides.getInteractedIndex();
  if (debug_mode)
  System.out.println(clicked_sol);
  
  clicked_alpha = soluciones_refinadas_centroides[clicked_sol][0];
  clicked_beta = soluciones_refinadas_centroides[clicked_sol][1];
  clicked_gamma = soluciones_refinadas_centroides[clicked_sol][2];
    x = soluciones_refinadas_centroides_xyz[clicked_sol][0];
    y = soluciones_refinadas_centroides_xyz[clicked_sol][1];
    z = soluciones_refinadas_centroides_xyz[clicked_sol][2];
    alpha = clicked_alpha;
    beta = clicked_beta;
    gamma = clicked_gamma;

    // The pose is set from the clicked solution before call_ik recomputes from it.
    call_ik(false, false);
    double[] errors = new double[6];
    for (int i = 0; i < 6; i++) {
      // Each leg gets the square root of its constraint residual at the refined solution.
      double residual_distance=Math.sqrt(constraint_residual(soluciones_refinadas_centroides_xyz[clicked_sol], soluciones_refinadas_centroides[clicked_sol], coordenadas_U[i], coordenadas_S[i], 0 ));
      errors[i] = residual_distance; 
    }
    // This is printed on every click, unlike the index above, which prints only in debug_mode.
    System.out.println(Arrays.toString(errors));
}
  
  
public double _method_for_alphaclick_z()
{
double result;
   result= -Math.PI;
   return result;
} 

public double _method_for_alphaclick_sizeZ()
{
double result;
   result=  2*Math.PI;
   return result;
} 

public boolean _method_for_alphaclick_visible()
{
boolean result;
// clicked_sol starts at -1, so the markers appear only after a first click.
if (clicked_sol>-1)
   result= true;
   else
   {result= false;}
   return result;
} 

public double _method_for_betaclick_y()
{
double result;
   result= -Math.PI;
   return result;
} 

public double _method_for_betaclick_sizeY()
{
double result;
   result= 2*Math.PI;
   return result;
} 

public boolean _method_for_betaclick_visible()
{
boolean result;
if (clicked_sol>-1)
   result= true;
   else
   {result= false;}
   return result;
} 

public double _method_for_gammaclick_x()
{
double result;
   result= -Math.PI;
   return result;
} 

public double _method_for_gammaclick_sizeX()
{
double result;
   result= 2*Math.PI;
   return result;
} 

public boolean _method_for_gammaclick_visible()
{
boolean result;
if (clicked_sol>-1)
   result= true;
   else
   {result= false;}
   return result;
} 

  
  public void _method_for_current_abg_dragAction() {
		// While dragging, legs are recomputed only when dim_SMM is at most 1. Release always
		// recomputes.
		if (dim_SMM<=1){
		   call_ik(true,true);
		   d1 = d_escalar[0];
		   d2 = d_escalar[1];
		   d3 = d_escalar[2];
		   d4 = d_escalar[3];
		   d5 = d_escalar[4];
		   d6 = d_escalar[5];
		}
  }
  
  
  public void _method_for_current_abg_releaseAction() {
	  	call_ik(true,true);
	  	d1 = d_escalar[0];
	  	d2 = d_escalar[1];
	  	d3 = d_escalar[2];
	  	d4 = d_escalar[3];
	  	d5 = d_escalar[4];
	  	d6 = d_escalar[5];
  }
  
  
  public double _method_for_panelConEjes_minimumX() {
    // The plot shows a sliding window of width horizon: at time 5 it starts at 2, and before time
    // 3 it stays at 0.
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes_title() {
    return "rho1: " + d1;
  }
  
public double _method_for_panelConEjes2_minimumX() {
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes2_title() {
    return "rho2: " + d2;
  }
  
public double _method_for_panelConEjes3_minimumX() {
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes3_title() {
    return "tau1: " + Fd1;
  }
  
public double _method_for_panelConEjes32_minimumX() {
    return Math.max(0., time - horizon);
  }
  
  public String _method_for_panelConEjes32_title() {
    return "tau2: " + Fd2;
  }
  
  
}
