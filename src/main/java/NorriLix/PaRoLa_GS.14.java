package NorriLix;

import PaMeLa.Nodo;
import PaMeLa.kd_trees;
import PaMeLa.kinematics_Stewart;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.SwingWorker;
import org.colos.ejs.library.Model;

/**
 * Each _method_for_ method supplies one property or action of a view element.
 */
public class PaRoLa_GS extends Model {
    public PaRoLa_GSView _view = null; // Allow interactions with the view
    public double[] a1, a2, a3, a4, a5, a6;                      //Puntos del PAROLA GS en el mundo
    public double[][] coordenadas_U, coordenadas_S, d;           //Coordenadas de las bases móviles y fijas, y las "d" de cada miembro perpendicular a los ejes
    public double[][][] R_cil;                                   //Matrices de escalado, rot y traslación que pongo a todo cilindro.
    public double radio_cil=0.025;                               //El radio de los cilindros que representan los miembros del robot        

    /**
     * Must hold six entries, one per member, kept in step with d1..d6 by the drag, release and
     * update handlers.
     */
    public double[] d_escalar;                                   //Variable que guarda los valores de d's en un vector escalar para un control más sencillo
    public double d_min=0.25, d_max=1.0;                         //La longitud mínima y máxima de los miembros del robot
    public double[] limits_WS;                                   //Vector que guardará el límite del espacio de trabajo en XYZ-Alpha-Beta-Gamma 
    /**
     * Only values 0 or 1 let the effector drag run the inverse kinematics.
     */
    public int dim_SMM = 0;                                      //Dimensionalidad del problema en el espacio de movimientos (6 = 6D, 3 = 3D, 1 = 1D o si es constante pongo 0)
    /**
     * Passed to the sweep as the number of samples for the swept inputs.
     */
    public int N_fk = 76;                                        //Número de muestras para el barrido de las dimensiones no definidas
    
    public double d1, d2, d3, d4, d5, d6;                        //distancias de cada miembro del robot
    
    public Nodo arbol_psloci;                                    //Árbol que guarda el espacio de configuración de los motores
    public double[][] surface_alphabetagamma_psloci;             //Guardo las coord operativas de la superficie de tal modo que me sea más fácil buscarlas
    public double[] detJx;                                       //Módulo del determinante del jacobiano en términos de x (posición al final del efector)
    public double[][] surface_psloci;                            //Variable donde guardo la superficie para luego dibujarla
    public boolean debug_mode = false;                           //Modo depuración
    
    public boolean simulating_fk = true;
    public double L = 2;
    
    public double B1xdrag;
    public double B1ydrag;
    public double B1zdrag;
    public double B2xdrag;
    public double B2ydrag;
    public double B2zdrag;
    public double B3xdrag;
    public double B3ydrag;
    public double B3zdrag;
    public double B4xdrag;
    public double B4ydrag;
    public double B4zdrag;
    public double B5xdrag;
    public double B5ydrag;
    public double B5zdrag;
    public double B6xdrag;
    public double B6ydrag;
    public double B6zdrag;
    
    public double d1_desired;
    public double d2_desired;
    
    public boolean simulating_dynamics;
    
    public boolean clear_input_trace;
	
    /**
     * Row k of d belongs to member k+1, with x, y and z sizes in columns 0 to 2.
     */
    public double _method_for_d4_sizeY() {
        return (d[3][1]);
    }
    
    public double _method_for_d4_sizeZ() {
        return (d[3][2]);
    }
	
    /**
     * The cuboid for member 5 is placed at point a5, the same point the cylinder uses.
     */
    public double _method_for_d5_x() {
        return (a5[0]);
    }
    
    public double _method_for_d5_y() {
        return (a5[1]);
    }
    
    public double _method_for_d5_z() {
        return (a5[2]);
    }
    
    public double _method_for_d5_sizeX() {
        return (d[4][0]);
    }
    
    public double _method_for_d5_sizeY() {
        return (d[4][1]);
    }
    
    public double _method_for_d5_sizeZ() {
        return (d[4][2]);
    }
    
    /**
     * The cuboid for member 6 is placed at point a6, the same point the cylinder uses.
     */
    public double _method_for_d6_x() {
        return (a6[0]);
    }
    
    public double _method_for_d6_y() {
        return (a6[1]);
    }
    
    public double _method_for_d6_z() {
        return (a6[2]);
    }
    
    public double _method_for_d6_sizeX() {
        return (d[5][0]);
    }
    
    public double _method_for_d6_sizeY() {
        return (d[5][1]);
    }
    
    public double _method_for_d6_sizeZ() {
        return (d[5][2]);
    }
    
    public double _method_for_cil_1_x() {
        return (a1[0]);
    }
    
    public double _method_for_cil_1_y() {
        return (a1[1]);
    }

    public double _method_for_cil_1_z() {
        return (a1[2]);
    }
    
    /**
     * Hands the view the model's own matrix, so whatever is later written into R_cil[0] shows up
     * in the view.
     */
    public Object _method_for_R_cil_1_matrix() {
        return R_cil[0];
    }
    
    /**
     * The solid sits at half the member length, so that along its local z it spans from 0 to the
     * full length. For example, d = 0.8 gives a centre of 0.4 and a size of 0.8.
     */
    public double _method_for_cil_solid_1_z() {
        return (d_escalar[0]/2);
    }

    /**
     * The width is the diameter. With radio_cil = 0.025 that is 0.05.
     */
    public double _method_for_cil_solid_1_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_1_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_1_sizeZ() {
        return (d_escalar[0]);
    }
    
    public double _method_for_min_cuboid_d1_z() {
        return (d_escalar[0]/2);
    }

    public double _method_for_min_cuboid_d1_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d1_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d1_sizeZ() {
        return (d_escalar[0]);
    }

    public double _method_for_cil_2_x() {
        return (a2[0]);
    }
    
    public double _method_for_cil_2_y() {
        return (a2[1]);
    }

    public double _method_for_cil_2_z() {
        return (a2[2]);
    }
    
    public Object _method_for_R_cil_2_matrix() {
        return R_cil[1];
    }
    
    public double _method_for_cil_solid_2_z() {
        return (d_escalar[1]/2);
    }

    public double _method_for_cil_solid_2_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_2_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_2_sizeZ() {
        return (d_escalar[1]);
    }
    
    public double _method_for_min_cuboid_d2_z() {
        return (d_escalar[1]/2);
    }

    public double _method_for_min_cuboid_d2_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d2_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d2_sizeZ() {
        return (d_escalar[1]);
    }
    
    public double _method_for_cil_3_x() {
        return (a3[0]);
    }
    
    public double _method_for_cil_3_y() {
        return (a3[1]);
    }
    
    public double _method_for_cil_3_z() {
        return (a3[2]);
    }
    
    public Object _method_for_R_cil_3_matrix() {
        return R_cil[2];
    }
    
    public double _method_for_cil_solid_3_z() {
        return (d_escalar[2]/2);
    }

    public double _method_for_cil_solid_3_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_3_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_3_sizeZ() {
        return (d_escalar[2]);
    }
    
    public double _method_for_min_cuboid_d3_z() {
        return (d_escalar[2]/2);
    }

    public double _method_for_min_cuboid_d3_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d3_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d3_sizeZ() {
        return (d_escalar[2]);
    }
    
    public double _method_for_cil_4_x() {
        return (a4[0]);
    }
    
    public double _method_for_cil_4_y() {
        return (a4[1]);
    }

    public double _method_for_cil_4_z() {
        return (a4[2]);
    }
    
    public Object _method_for_R_cil_4_matrix() {
        return R_cil[3];
    }
    
    public double _method_for_cil_solid_4_z() {
        return (d_escalar[3]/2);
    }

    public double _method_for_cil_solid_4_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_4_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_4_sizeZ() {
        return (d_escalar[3]);
    }
    
    public double _method_for_min_cuboid_d4_z() {
        return (d_escalar[3]/2);
    }

    public double _method_for_min_cuboid_d4_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d4_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d4_sizeZ() {
        return (d_escalar[3]);
    }
    
    public double _method_for_cil_5_x() {
        return (a5[0]);
    }
    
    public double _method_for_cil_5_y() {
        return (a5[1]);
    }

    public double _method_for_cil_5_z() {
        return (a5[2]);
    }
    
    public Object _method_for_R_cil_5_matrix() {
        return R_cil[4];
    }
    
    public double _method_for_cil_solid_5_z() {
        return (d_escalar[4]/2);
    }

    public double _method_for_cil_solid_5_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_5_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_5_sizeZ() {
        return (d_escalar[4]);
    }
    
    public double _method_for_min_cuboid_d5_z() {
        return (d_escalar[4]/2);
    }

    public double _method_for_min_cuboid_d5_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d5_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d5_sizeZ() {
        return (d_escalar[4]);
    }
    
    public double _method_for_cil_6_x() {
        return (a6[0]);
    }
    
    public double _method_for_cil_6_y() {
        return (a6[1]);
    }

    public double _method_for_cil_6_z() {
        return (a6[2]);
    }
    
    public Object _method_for_R_cil_6_matrix() {
        return R_cil[5];
    }
    
    public double _method_for_cil_solid_6_z() {
        return (d_escalar[5]/2);
    }

    public double _method_for_cil_solid_6_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_6_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_cil_solid_6_sizeZ() {
        return (d_escalar[5]);
    }
    
    public double _method_for_min_cuboid_d6_z() {
        return (d_escalar[5]/2);
    }

    public double _method_for_min_cuboid_d6_sizeX() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d6_sizeY() {
        return (2*radio_cil);
    }
    
    public double _method_for_min_cuboid_d6_sizeZ() {
        return (d_escalar[5]);
    }
    
    /**
     * Lets the effector drag drive the robot only when dim_SMM is 1 or 0. The copy into d1..d6
     * comes after call_ik so they pick up the lengths left in d_escalar.
     */
    public void _method_for_P_dragAction() {
        //Si estoy en cualquiera de los modos en los que puedo mover el efector sin ruido mando la acción
        if (dim_SMM<=1) {
            call_ik(false, false);

            //Y actualizo también las distancias de Stewart
            d1 = d_escalar[0]; d2 = d_escalar[1]; d3 = d_escalar[2]; 
            d4 = d_escalar[3]; d5 = d_escalar[4]; d6 = d_escalar[5];
        }
    }

    /**
     * Unlike the drag, the release always runs the inverse kinematics and resyncs d1..d6, whatever
     * dim_SMM is.
     */
    public void _method_for_P_releaseAction() {
        call_ik(false, false);
                
        //Actualizo aquí las distancias de Stewart
        d1 = d_escalar[0]; d2 = d_escalar[1]; d3 = d_escalar[2]; 
        d4 = d_escalar[3]; d5 = d_escalar[4]; d6 = d_escalar[5];
    }

    /**
     * The workspace box is centred between limits_WS[0] and [1] on y. For example, limits 0 and 2
     * give a centre of 1 and a size of 2.
     */
    public double _method_for_limits_WS_y() {
        return (limits_WS[0]+limits_WS[1])/2;
    }
    
    /**
     * Same rule on z, using limits_WS[2] and [3].
     */
    public double _method_for_limits_WS_z() {
        return (limits_WS[2]+limits_WS[3])/2;
    }

    public double _method_for_limits_WS_sizeY() {
        return (limits_WS[1]-limits_WS[0]);
    }

    public double _method_for_limits_WS_sizeZ() {
        return (limits_WS[3]-limits_WS[2]);
    }

    /**
     * The length handles are shown only in forward kinematics mode and never while dynamics run.
     */
    public boolean _method_for_draggable_B1_visible() {
        
        return (simulating_fk && !simulating_dynamics);
    }

    /**
     * The new length is the straight distance from the dragged handle to U point 0. For example, U
     * at (0,0,0) and the handle at (0.3,0.4,0) give d1 = 0.5. It is not clamped to d_min..d_max.
     * The forward kinematics wait for the release.
     */
    public void _method_for_draggable_B1_dragAction() {
        
        d1 = Math.sqrt(Math.pow(B1xdrag-coordenadas_U[0][0],2)+
                       Math.pow(B1ydrag-coordenadas_U[0][1],2)+
                        Math.pow(B1zdrag-coordenadas_U[0][2],2));
        
        d_escalar[0] = d1;
    }

    /**
     * Forward kinematics run once, on release, from the lengths set while dragging.
     */
    public void _method_for_draggable_B1_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B2_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B2_dragAction() {
            d2 = Math.sqrt(Math.pow(B2xdrag-coordenadas_U[1][0],2)+
                        Math.pow(B2ydrag-coordenadas_U[1][1],2)+
                        Math.pow(B2zdrag-coordenadas_U[1][2],2));
        
        d_escalar[1] = d2;
    }

    public void _method_for_draggable_B2_releaseAction() {

        solve_fk();
    }

    public boolean _method_for_draggable_B3_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B3_dragAction() {
        
        d3 = Math.sqrt(Math.pow(B3xdrag-coordenadas_U[2][0],2)+
                        Math.pow(B3ydrag-coordenadas_U[2][1],2)+
                        Math.pow(B3zdrag-coordenadas_U[2][2],2));
        
        d_escalar[2] = d3;
    }

    public void _method_for_draggable_B3_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B4_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B4_dragAction() {
        
        d4 = Math.sqrt(Math.pow(B4xdrag-coordenadas_U[3][0],2)+
                        Math.pow(B4ydrag-coordenadas_U[3][1],2)+
                        Math.pow(B4zdrag-coordenadas_U[3][2],2));
        
        d_escalar[3] = d4;
    }

    public void _method_for_draggable_B4_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B5_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B5_dragAction() {
        
        d5 = Math.sqrt(Math.pow(B5xdrag-coordenadas_U[4][0],2)+
                        Math.pow(B5ydrag-coordenadas_U[4][1],2)+
                        Math.pow(B5zdrag-coordenadas_U[4][2],2));
        
        d_escalar[4] = d5;
    }

    public void _method_for_draggable_B5_releaseAction() {
        
        solve_fk();
    }

    public boolean _method_for_draggable_B6_visible() {
        return (simulating_fk && !simulating_dynamics);
    }

    public void _method_for_draggable_B6_dragAction() {
        
        d6 = Math.sqrt(Math.pow(B6xdrag-coordenadas_U[5][0],2)+
                        Math.pow(B6ydrag-coordenadas_U[5][1],2)+
                        Math.pow(B6zdrag-coordenadas_U[5][2],2));
        
        d_escalar[5] = d6;
    }

    public void _method_for_draggable_B6_releaseAction() {

        solve_fk();
    }

    /**
     * During dynamics the clicked point becomes the target lengths: the mouse x sets d1 and the
     * mouse y sets d2.
     */
    public void _method_for_rho1rho2_plane_pressaction() {
        
        if (simulating_dynamics) {
            d1_desired = _view.rho1rho2_plane.getMouseX();
            d2_desired = _view.rho1rho2_plane.getMouseY();
        }
    }

    public void _method_for_d1d2_actual_releaseAction() {
        solve_fk();
    }

    public double _method_for_forma7_x() {
        return d_escalar[0];
    }

    public double _method_for_forma7_y() {
        return d_escalar[1];
    }

    /**
     * The plane box covers d_min..d_max on both axes. With the defaults that is 0.75 per side.
     */
    public double _method_for_dmin_dmax_sizeX() {
        return (d_max-d_min);
    }
    
    public double _method_for_dmin_dmax_sizeY() {
        return (d_max-d_min);
    }
    
    /**
     * The labels are placed relative to d_min and d_max. With the defaults, the rho1 label sits at
     * x = 0.95, y = 0.27.
     */
    public double _method_for_rho1_axis_label_x() {
        return d_max*0.95;
    }

    public double _method_for_rho1_axis_label_y() {
        return d_min+0.02*d_max;
    }

    public double _method_for_rho2_axis_label_x() {
        return d_min+0.06*d_max;
    }
    
    public double _method_for_rho2_axis_label_y() {
        return d_max*0.95;
    }
    
    public void _method_for_btn_update_pslocus_action() {
        
        class Worker1 extends SwingWorker<Double,Void> {

            @Override
            protected Double doInBackground() throws Exception {
                //Mensaje de espera
                try {
                    _view.main_window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                } catch(Exception e) {
                    System.out.println("Cannot change mouse icon.");
                }
                return 0.0;
            }
        }
        // This worker only switches to the wait cursor. The surface, the tree and the search below
        // still run on the calling thread.
        final Worker1 hilo1 = new Worker1();
        hilo1.execute();
        
        
        //Primero compruebo que los valores actuales de "d" concuerden con los parrafos
        d_escalar[0] = d1; d_escalar[1] = d2; d_escalar[2] = d3; 
        d_escalar[3] = d4; d_escalar[4] = d5; d_escalar[5] = d6;
        
        if (debug_mode) System.out.println("Input lengths: "+Arrays.toString(d_escalar));
        
        
        double[][] magnitudes_confsp = new double[12][3]; //Listado de las magnitudes dimensionales del problema
        
        //1º: Genero el listado de las m.
        for(int i=0; i<6; i++) {
            // Rows 0 to 5 are the U points and rows 6 to 11 the S points, in that order. The rows
            // are the model's own arrays, not copies, so anything written into them also changes
            // coordenadas_U and coordenadas_S.
            magnitudes_confsp[i] = coordenadas_U[i];
            magnitudes_confsp[i+6] = coordenadas_S[i];
        }
        
        
        //3º: Genero la superficie barriendo las dos primeras componentes
        long tiempo_malla = System.nanoTime();
        // The sweep returns two blocks: surface[0] holds one row per sampled pose with at least
        // six components, and surface[1][0] is read as detJx. N_fk sets how many samples are taken
        // along each swept input.
        double[][][] surface = kinematics_Stewart.confspace_all_inputs_constant_but_rho1rho2(magnitudes_confsp, d_escalar, N_fk);
        //Ahora guardo las coordenadas alpha, beta y gamma de la superficie de psloci
        surface_alphabetagamma_psloci = new double[surface[0].length][3];
        for(int i=0; i<surface[0].length; i++) {
            surface_alphabetagamma_psloci[i][0] = surface[0][i][3];
            surface_alphabetagamma_psloci[i][1] = surface[0][i][4];
            surface_alphabetagamma_psloci[i][2] = surface[0][i][5];
        }
        surface_psloci = surface[0];
        detJx = surface[1][0];
        long tiempo_malla_end = System.nanoTime() - tiempo_malla;
        if(debug_mode) System.out.println("Tiempo en sacar superficie 1barrido: "+tiempo_malla_end/1e9);
        
        
        //4º: Construyo el árbol (se tiene que alimentar el espacio three dimensional, no con la lista de cuales provengo)
        long tiempo_tree = System.nanoTime();
        // Starts empty and is handed to the tree builder together with the envelope.
        ArrayList<Integer> index_included = new ArrayList<Integer>();
        // The envelope comes from the same point set as the tree, so the two always describe the
        // same cloud.
        double[][] full = kd_trees.get_point_cloud_envelope(surface_alphabetagamma_psloci);
        double [][] envelope = kd_trees.collapse_envelope(full);
        
        arbol_psloci = kd_trees._compute_kdtree(surface_alphabetagamma_psloci, index_included, envelope);
        long tiempo_tree_end = System.nanoTime() - tiempo_tree;
        
        
        //5º: Llamo sin condicionantes al search de paraguas
        search_psloci();
        
        
        //Restablezco el cursor
        _view.main_window.setCursor(Cursor.getDefaultCursor());
        if(debug_mode) System.out.println("Restablezco cursor.");

    }
    
    public void _method_for_boton_reset_traces2_action() {
        //Resets the traces of the point in 2D plane.
        clear_input_trace = true;
        _view.update();
        clear_input_trace = false;
    }
    
    public void _method_for_slider_rho1_action() {
        solve_fk();
    }

    public void _method_for_current_rho1_action() {
        solve_fk();
    }

    public void _method_for_slider_rho2_action() {
        solve_fk();
    }

    public void _method_for_current_rho2_action() {
        solve_fk();
    }

    public void _method_for_slider_rho3_action() {
        solve_fk();
    }

    public void _method_for_current_rho3_action() {
        solve_fk();
    }

    public void _method_for_slider_rho4_action() {
        solve_fk();
    }

    public void _method_for_current_rho4_action() {
        solve_fk();
    }

    public void _method_for_slider_rho5_action() {
        solve_fk();
    }

    public void _method_for_current_rho5_action() {
        solve_fk();
    }

    public void _method_for_slider_rho6_action() {
        solve_fk();
    }

    public void _method_for_current_rho6_action() {
        solve_fk();
    }
    
    /**
     * The position sliders start at -L, which is -2 with the default L.
     */
    public double _method_for_slider_x_minimum() {
        return -L;
    }
    
    public void _method_for_slider_x_dragaction() {
        call_ik(false, false);
    }

    public void _method_for_slider_x_action() {
        call_ik(false, false);
    }

    public void _method_for_current_x_action() {
        call_ik(false, false);
    }

    public double _method_for_slider_y_minimum() {
        return -L;
    }
    
    public void _method_for_slider_y_dragaction() {
        call_ik(false, false);
    }

    public void _method_for_slider_y_action() {
        call_ik(false, false);
    }

    public void _method_for_current_y_action() {
        call_ik(false, false);
    }

    public double _method_for_slider_z_minimum() {
        return -L;
    }
    
    public void _method_for_slider_z_dragaction() {
        call_ik(false, false);
    }

    public void _method_for_slider_z_action() {
        call_ik(false, false);
    }

    public void _method_for_current_z_action() {
        call_ik(false, false);
    }

    /**
     * Angle sliders cover one full turn, -π to π.
     */
    public double _method_for_slider_alpha_minimum() {
        return -Math.PI;
    }
    
    public double _method_for_slider_alpha_maximum() {
        return Math.PI;
    }
    
    public void _method_for_slider_alpha_dragaction() {
       call_ik(false, false);
    }

    public void _method_for_slider_alpha_action() {
        call_ik(false, false);
    }

    public void _method_for_current_alpha_action() {
        call_ik(false, false);
    }

    public double _method_for_slider_beta_minimum() {
        return -Math.PI;
    }
    
    public double _method_for_slider_beta_maximum() {
        return Math.PI;
    }
    
    /**
     * In this class only the beta controls pass true as the second argument of call_ik.
     */
    public void _method_for_slider_beta_dragaction() {
       call_ik(false, true);
    }

    public void _method_for_slider_beta_action() {
        call_ik(false, true);
    }

    public void _method_for_current_beta_action() {
        call_ik(false, true);
    }
    
    
    public double _method_for_slider_gamma_minimum() {
        return -Math.PI;
    }
    
    public double _method_for_slider_gamma_maximum() {
        return Math.PI;
    }
    
    /**
     * In this class only the gamma controls pass true as the first argument of call_ik.
     */
    public void _method_for_slider_gamma_dragaction() {
       call_ik(true, false);
    }

    public void _method_for_slider_gamma_action() {
        call_ik(true, false);
    }

    public void _method_for_current_gamma_action() {
        call_ik(true, false);
    }

    /**
     * Moving a base point reruns the inverse kinematics so the member lengths match the new
     * geometry.
     */
    public void _method_for_coordenadas_U_ai_action() {
        call_ik(false, false);
    }

    public void _method_for_coordenadas_S_bi_action() {
        call_ik(false, false);
    }
    
}
