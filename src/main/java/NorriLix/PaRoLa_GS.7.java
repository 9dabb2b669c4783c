package NorriLix;

import Jama.Matrix;
import PaMeLa.SMM_Stewart_projected;
import PaMeLa.kd_trees;
import PaMeLa.kinematics_Stewart;
import PaMeLa.matrix;
import java.util.Arrays;
import org.colos.ejs.library.Model;

// Java version of OpenSource Easy Java Simulation code for modeling
// class NorriLix.PaRoLa_GS
public class PaRoLa_GS extends Model {
  //-------- Variables --------

  public PaRoLa_GS          _model                = this;
  public double[][]         coordenadas_U;
  public double[][]         coordenadas_S;
  public double             x                     = -0.088;
  public double             y                     = 0.004;
  public double             z                     = 0.496;
  public double             alpha                 = 0.288;
  public double            beta                  = -0.197;
  public double            gamma                 = -1.414;
  public double             d_min                 = 0.25;
  public double             d_max                 = 1.00;
  public double            espesor_plataformas   = 0.025;
  public double[]           radios;
  public boolean            omit_collisions       = true;
  public int                metodo_colisiones     = 2;
  public int                N_sample              = 100;
  public double[][]         SMM_2D_betagamma;
  public double[][]        SMMprojectedBoundBox;
  public double[][]         SMM_3D_alphabetagamma;
  public int[][]            imagen2D;
  public int                radio_entero          = 3;
  public int               tamanyo_mascara_2D;
  public String             wrappable2D            = "1,1";
                           // booleans {0 → 1} for periodic boundary conditions in 2D
  public int               color_desired_3Dcomponent = 0;
  public int[][]        clusterizado;
  public int[]             isWrappable2D;
  public int[][][]         imagen3D;
  public int               radio_entero_3D        = 3;
  public String            wrappable3D             = "1,1,1";
                 // booleans {0 → 1} for periodic boundary conditions in 3D
  public int[][][]        clusterizado_3D;
  public int              radio_matching_3D       = 3;
  public int[][][]        imagen3D_previa;
  public int[][][]        clusterizado_3D_previo;
  public boolean          matchea3D;
  public int[]              num_clusters_3D;
  public int[]             num_clusters_3D_previo;
  public int[][]             matching3D;
  public double[][]          SMM_3D_alphabetagamma_previous;
  public int               color_desired_3Dcomponent_previous = 0;
  public int[][]           matching3D_transpuesta;
  public double            B1xdrag;
  public double            B1ydrag;
  public double            B1zdrag;
  public double            B2xdrag;
  public double            B2ydrag;
  public double            B2zdrag;
  public double            B3xdrag;
  public double            B3ydrag;
  public double            B3zdrag;
  public double            B4xdrag;
  public double            B4ydrag;
  public double            B4zdrag;
  public double            B5xdrag;
  public double            B5ydrag;
  public double            B5zdrag;
  public double            B6xdrag;
  public double            B6ydrag;
  public double            B6zdrag;

  //-------- Functions --------
  public void call_SMM2D_proyectados() {
    // Rows 0-5 are the U points and rows 6-11 the S points. The rows are references to the same
    // arrays, not copies.
    double[][] coordenadas = new double[12][3];
    for (int ii=0; ii<6; ii++) {
      coordenadas[ii] = coordenadas_U[ii];
      coordenadas[ii + 6] = coordenadas_S[ii];
    }
    long tiniSMM = System.nanoTime();
    double[][][] results = SMM_Stewart_projected.compute_2D_SMM_betagamma(x,y,z,alpha,
    coordenadas,d_min,d_max,radios,espesor_plataformas,omit_collisions,metodo_colisiones,
    N_sample);
    long tSMM = System.nanoTime() - tiniSMM;
    // nanoTime gives nanoseconds, so dividing by 1e9 prints seconds.
    System.out.println("Segundos para SMM-2D proyectados: "+tSMM/1e9);
    SMM_2D_betagamma = results[0];
    // This assumes results[1] has at least one row.
    imagen2D = new int[results[1].length][results[1][0].length];
    for (int ii=0; ii<results[1].length; ii++)
      for (int jj=0; jj<results[1][0].length; jj++)
        imagen2D[ii][jj] = (int)results[1][ii][jj];
    long tini = System.nanoTime();
    cluster2DimageTests();
    long t = System.nanoTime() - tini;
    System.out.println("Segundos para clusterizar imagen2D: "+t/1e9);
    // A first entry of -999.0 skips the envelope, and SMMprojectedBoundBox keeps its earlier
    // value.
    if (SMM_2D_betagamma[0][0] != -999.0) {
      SMMprojectedBoundBox = kd_trees.get_point_cloud_envelope(SMM_2D_betagamma);
    }
  }
  public void cluster2DimageTests() {
    // convert wrappable2D to array
    String[] wrapableidentifier = wrappable2D.split(",");
    // isWrappable2D must already be allocated with at least two entries, and wrappable2D must hold
    // at least two comma-separated integers, or this throws.
    for (int ii=0; ii<2; ii++)
      isWrappable2D[ii] = Integer.parseInt(wrapableidentifier[ii]);
    // compute search mask side
    tamanyo_mascara_2D = 2*radio_entero + 1;
    // compute/declare matrix size for labeled image
    int nRow = imagen2D.length;
    // This assumes the image has at least one row.
    int nColumn = imagen2D[0].length;
    // create labeled image matrix
    clusterizado = new int[nRow][nColumn];
    // Initialize the labeled image matrix (all -1: pixel not checked)
    for (int ii=0; ii<nRow; ii++)
      for (int jj=0; jj<nColumn; jj++)
        clusterizado[ii][jj] = -1;
    // Labels run from 0 to unlabelledCase-1 in row-major order of each component's first pixel.
    // Background pixels stay -1.
    int unlabelledCase = 0; // Primer cluster identificado será etiquetado como "0"
    // Cluster cases sequentially
    for (int rowCluster=0; rowCluster<nRow; rowCluster++) {
      for (int columnCluster=0; columnCluster<nColumn; columnCluster++) {
        // Only pixels exactly equal to 1 start a component; anything else is background.
        if (imagen2D[rowCluster][columnCluster] == 1 && clusterizado[rowCluster][columnCluster] == -1) {
          etiquetar_cercanos(imagen2D, clusterizado, unlabelledCase,
          rowCluster, columnCluster);
          unlabelledCase++; // proximo caso será etiquetado con otro número
        }
      }
    }
    // Render how many components were identified
    System.out.println("Numero de componentes identificadas: "+unlabelledCase);
  }
  //Estableces el pixel (this.row,this.column) y recursivamente analizas sus vecinos
  //expandiendo la componente
  void etiquetar_cercanos(
  int[][] img, int[][] etiquetado, int etiqueta,
  int row, int column
  ) {
    int nRow = img.length; // Amount of rows in image
    int nColumn = img[0].length; // Amount of columns in image
    //Etiqueta al pixel concurrente suponiendo la componente identificada
    //(this.row,this.column) pertenece al mismo cluster
    //(supuesto: ancho de pixel suficiente como para sample el clusterizado apriori discreto)
    //neighboring pixels (0 columnOffset i.e. ignore center pixel)
    int[][] nearbyPixels = new int[tamanyo_mascara_2D * tamanyo_mascara_2D-1][2];
    int nearbyIdx = 0;
    for (int kk=-radio_entero; kk<=radio_entero; kk++) {
      for (int ll=-radio_entero; ll<=radio_entero; ll++) {
        if (kk==0 && ll==0)  // SALTA PIXEL DEL CENTRO DE LA MÁSCARA!!!
          continue;
        nearbyPixels[nearbyIdx][0] = row+kk;
        // Only the value 1 turns on periodic wrapping; any other integer leaves that axis open. A
        // single shift of nRow is enough while radio_entero < nRow. Larger offsets stay outside
        // and are skipped below.
        if (isWrappable2D[0] == 1) {
          if (nearbyPixels[nearbyIdx][0] >= nRow)
            nearbyPixels[nearbyIdx][0] -= nRow;
          else if (nearbyPixels[nearbyIdx][0] < 0)
            nearbyPixels[nearbyIdx][0] += nRow;
        }
        nearbyPixels[nearbyIdx][1] = column+ll;
        if (isWrappable2D[1] == 1) {
          if (nearbyPixels[nearbyIdx][1] >= nColumn)
            nearbyPixels[nearbyIdx][1] -= nColumn;
          else if (nearbyPixels[nearbyIdx][1] < 0)
            nearbyPixels[nearbyIdx][1] += nColumn;
        }
        nearbyIdx++;
      }
    }
    // The label is written before any neighbour is visited, and every recursive call requires an
    // unlabelled neighbour, so each pixel is entered at most once. Recursion depth can still reach
    // the pixel count of the component.
    etiquetado[row][column] = etiqueta;
    // When the mask is wider than the image under wrapping, the same pixel can appear more than
    // once. The -1 check makes repeats harmless.
    for (int ii=0; ii<nearbyPixels.length; ii++) {
      int rowCheck = nearbyPixels[ii][0];
      int columnCheck = nearbyPixels[ii][1];
      // Si está fuera del rango de rows o columnas, salta
      if (rowCheck<0 || rowCheck>=nRow || columnCheck<0 || columnCheck>=nColumn)
        continue;
      if (img[rowCheck][columnCheck] == 1 && etiquetado[rowCheck][columnCheck] == -1)
        etiquetar_cercanos(img, etiquetado, etiqueta, rowCheck, columnCheck);
    }
  }

  public void sMM3D() {
    color_desired_3Dcomponent = -999;
    _model._method_for_current_component_ID_action();
    // The previous image, labels and point set are copied here, before the recomputation below
    // replaces imagen3D, clusterizado_3D and SMM_3D_alphabetagamma. Copying any later would
    // compare the new result with itself.
    if (matchea3D) {
      color_desired_3Dcomponent_previous = -999;
      _model._method_for_previous_component_ID_action();
      int num_cluster_x_dim = imagen3D.length;
      int num_cluster_y_dim = imagen3D[0].length;
      int num_cluster_z_dim = imagen3D[0][0].length;
      imagen3D_previa = (new int[num_cluster_x_dim][num_cluster_y_dim][num_cluster_z_dim]);
      clusterizado_3D_previo = (new int[num_cluster_x_dim][num_cluster_y_dim][num_cluster_z_dim]);
      // num_clusters_3D_previo and num_clusters_3D are one-slot arrays used as out-parameters and
      // must already be allocated.
      num_clusters_3D_previo[0] = num_clusters_3D[0];
      for (int ii=0; ii<num_cluster_y_dim; ii++)
        for (int jj=0; jj<num_cluster_x_dim; jj++)
          for (int kk=0; kk<num_cluster_z_dim; kk++) {
            imagen3D_previa[ii][jj][kk] = imagen3D[ii][jj][kk];
            clusterizado_3D_previo[ii][jj][kk] = clusterizado_3D[ii][jj][kk];
          }
      SMM_3D_alphabetagamma_previous = new double[SMM_3D_alphabetagamma.length][3];
      for (int jj=0; jj<SMM_3D_alphabetagamma.length; jj++)
        SMM_3D_alphabetagamma_previous[jj] = Arrays.copyOf(SMM_3D_alphabetagamma[jj],3);
    }
    double[][] coordenadas = new double[12][3];
    for (int ii=0; ii<6; ii++) {
      coordenadas[ii] = coordenadas_U[ii];
      coordenadas[ii + 6] = coordenadas_S[ii];
    }
    long tiniSMM = System.nanoTime();
    double[][][][] results3D = SMM_Stewart_projected.compute_3D_SMM_alphabetagamma(x,y,z,
    coordenadas,d_min,d_max,radios,espesor_plataformas,omit_collisions,metodo_colisiones,
    N_sample);
    long tSMM3D = System.nanoTime() - tiniSMM;
    System.out.println("Segundos para obtener SMM-3D proyectados: "+tSMM3D/1e9);
    SMM_3D_alphabetagamma = results3D[0][0];
    int dim_x = results3D[1].length;
    int dim_y = results3D[1][0].length;
    int dim_z = results3D[1][0][0].length;
    imagen3D = new int[dim_x][dim_y][dim_z];
    for (int ii=0; ii<dim_x; ii++) {
      for (int jj=0; jj<dim_y; jj++) {
        for (int kk=0; kk<dim_z; kk++) {
          imagen3D[ii][jj][kk] = (int)results3D[1][ii][jj][kk];
        }
      }
    }
    // Clusteriza la imagen
    long tiniClusterizado = System.nanoTime();
    clusterizado_3D = cluster3DimageTests(wrappable3D,radio_entero_3D,imagen3D,
    num_clusters_3D);
    long tClusterizado = System.nanoTime() - tiniClusterizado;
    System.out.println("Segundos para clusterizar imagen3D: "+tClusterizado/1e9);
    // When matching is off, this keeps a placeholder of one column per current component.
    matching3D = new int[num_clusters_3D[0]][1];
    if (matchea3D) {
      matching3D = match3Dimages(clusterizado_3D_previo,clusterizado_3D,num_clusters_3D_previo[0],num_clusters_3D[0],radio_matching_3D,wrappable3D);
      matrix.print(matching3D);
      // The transpose has rows for current labels and columns for previous labels.
      matching3D_transpuesta = new int[num_clusters_3D[0]][num_clusters_3D_previo[0]];
      for (int ii=0; ii<num_clusters_3D_previo[0]; ii++)
        for (int jj=0; jj<num_clusters_3D[0]; jj++)
          matching3D_transpuesta[jj][ii] = matching3D[ii][jj];
    }
  }
  /**
   * The wrappable3D and radio_entero_3D parameters shadow the fields of the same name, and only
   * the parameters are used. numero_de_comp_3D must have at least one slot to carry the count
   * back.
   */
  public int[][][] cluster3DimageTests(String wrappable3D, int radio_entero_3D, int[][][] img, int[] numero_de_comp_3D) {
    // convert wrappable3D to array
    String[] wrapableidentifier = wrappable3D.split(",");
    int[] isWrappable3D = new int[3];
    for (int ii=0; ii<3; ii++)
      isWrappable3D[ii] = Integer.parseInt(wrapableidentifier[ii]);
    // compute matrix size for labelled image
    int nX = img.length;
    // This assumes at least one entry along the first and second index.
    int nY = img[0].length;
    int nZ = img[0][0].length;
    // create labeled image matrix
    int[][][] etiquetado = new int[nX][nY][nZ];
    // Initialize the labeled image matrix (all -1: pixel not checked)
    for (int ii=0; ii<nX; ii++)
      for (int jj=0; jj<nY; jj++)
        for (int kk=0; kk<nZ; kk++)
          etiquetado[ii][jj][kk] = -1;
    int num_etiqueta = 0; // Primer cluster identificado será etiquetado como "0"
    // Cluster cases sequentially
    for (int x_1=0; x_1<nX; x_1++) {
      for (int y_1=0; y_1<nY; y_1++) {
        for (int z_1=0; z_1<nZ; z_1++) {
          // Components are numbered 0 upward in first, second, third index scan order.
          if (img[x_1][y_1][z_1] == 1 && etiquetado[x_1][y_1][z_1] == -1) {
            etiquetar_cercanos_3D(img,etiquetado,num_etiqueta,x_1,y_1,z_1,radio_entero_3D,isWrappable3D);
            num_etiqueta++; // proximo caso será etiquetado con otro número
          }
        }
      }
    }
    // Render how many components were identified
    System.out.println("Numero de componentes 3D identificadas: "+num_etiqueta);
    // The count is returned through the array because the return value is the labelled image.
    numero_de_comp_3D[0] = num_etiqueta;
    return etiquetado;
  }
  // Tiene que establecer el pixel (this.x_1,this.y_1,this.z_1) y recursivamente
  // analizar sus vecinos expandiendo la componente
  void etiquetar_cercanos_3D(int[][][] img, int[][][] etiquetado, int etiqueta,
  int x_1, int y_1, int z_1,
  int radio_3D, int[] PBCs_3D) {
    int tamanyo_mascara_3D = 2*radio_3D+1;
    // Etiqueta al pixel concurrente suponiendo la componente identificada
    // (this.x_1,this.y_1,this.z_1) pertenece al mismo cluster
    // (supuesto: ancho de pixel suficiente como para sample el clusterizado apriori discreto)
    // Total de vecinos = tamaño de la máscara al cubo - 1 (ignore center pixel)
    int mnX = img.length; // Size along the first index
    int mnY = img[0].length; // Size along the second index
    int mnZ = img[0][0].length; // Number of z layers
    // With radio_3D = 3 this holds 7*7*7 - 1 = 342 offsets around the center.
    int[][] pixlas_cercanas = new int[tamanyo_mascara_3D*tamanyo_mascara_3D*tamanyo_mascara_3D-1][3];
    int idx_pixel_vecino = 0;
    for (int cc=-radio_3D; cc<=radio_3D; cc++) {
      for (int kk=-radio_3D; kk<=radio_3D; kk++) {
        for (int ll=-radio_3D; ll<=radio_3D; ll++) {
          if (cc==0 && kk==0 && ll==0) // SALTA PIXEL DEL CENTRO DE LA MÁSCARA!!!
            continue;
          pixlas_cercanas[idx_pixel_vecino][0] = x_1+cc;
          if (PBCs_3D[0] == 1) {
            if (pixlas_cercanas[idx_pixel_vecino][0] >= mnX)
              pixlas_cercanas[idx_pixel_vecino][0] -= mnX;
            else if (pixlas_cercanas[idx_pixel_vecino][0] < 0)
              pixlas_cercanas[idx_pixel_vecino][0] += mnX;
          }
          pixlas_cercanas[idx_pixel_vecino][1] = y_1+kk;
          if (PBCs_3D[1] == 1) {
            if (pixlas_cercanas[idx_pixel_vecino][1] >= mnY)
              pixlas_cercanas[idx_pixel_vecino][1] -= mnY;
            else if (pixlas_cercanas[idx_pixel_vecino][1] < 0)
              pixlas_cercanas[idx_pixel_vecino][1] += mnY;
          }
          pixlas_cercanas[idx_pixel_vecino][2] = z_1+ll;
          if (PBCs_3D[2] == 1) {
            if (pixlas_cercanas[idx_pixel_vecino][2] >= mnZ)
              pixlas_cercanas[idx_pixel_vecino][2] -= mnZ;
            else if (pixlas_cercanas[idx_pixel_vecino][2] < 0)
              pixlas_cercanas[idx_pixel_vecino][2] += mnZ;
          }
          idx_pixel_vecino++;
        }
      }
    }
    // The voxel is marked before its neighbours are scanned, so the recursion never comes back to
    // it. Depth grows with the size of the component.
    etiquetado[x_1][y_1][z_1] = etiqueta;
    for (int ii=0; ii<pixlas_cercanas.length; ii++) {
      int xx = pixlas_cercanas[ii][0];
      int yy = pixlas_cercanas[ii][1];
      int zz = pixlas_cercanas[ii][2];
      // Si está fuera de las dimensiones, salta
      if (xx<0 || xx>=mnX || yy<0 || yy>=mnY || zz<0 || zz>=mnZ)
        continue;
      if (img[xx][yy][zz] == 1 && etiquetado[xx][yy][zz] == -1)
        etiquetar_cercanos_3D(img, etiquetado, etiqueta, xx, yy, zz, radio_3D, PBCs_3D);
    }
  }
  public int[][] match3Dimages(
  int[][][] imagen_previa_3D, int[][][] imagen_actual_3D,
  int num_vertices_previo, int num_vertices, int radio_3D, String PBCs) {
    // convert wrappable3D to array
    String[] wrapableidentifier = PBCs.split(",");
    int[] isWrappable3D = new int[3];
    for (int ii=0; ii<3; ii++)
      isWrappable3D[ii] = Integer.parseInt(wrapableidentifier[ii]);
    // Initialize the matching matrix: rows = etiquetas previas;
    // columns = etiquetas actuales
    // Defaul value when matching, 1
    int[][] matching = new int[num_vertices_previo][num_vertices];
    // Cuando encuentra un pixel identificado previamente, recorre los vecinos en la actual
    // y los va identificando
    // -----------------------------------------
    // Computa matches previa versus actual
    // -----------------------------------------
    // matching[actual label previo][actual label actual] = 1 -> actual label previo y actual label actual son la misma componente
    int mnY = imagen_previa_3D.length; // Size along the first index
    int mnX = imagen_previa_3D[0].length; // Size along the second index
    // The names mnY and mnX are swapped, but the sizes are still passed in first, second and third
    // index order, which is the order get3Dneighbors expects. All three sizes come from the
    // previous labelled image, so the current one must be at least as large in every index.
    int mnZ = imagen_previa_3D[0][0].length;
    for (int ii=0; ii<mnY; ii++) {
      for (int jj=0; jj<mnX; jj++) {
        for (int kk=0; kk<mnZ; kk++) {
          // Labelled images hold -1 for background and labels from 0 upward elsewhere. A previous
          // label is matched to every current label found within radio_3D of any of its voxels,
          // including the same position, so one label can match several.
          if (imagen_previa_3D[ii][jj][kk] != -1) {
            int[][] pixlas_cercanas = get3Dneighbors(isWrappable3D, ii, jj, kk,
            radio_3D, mnY, mnX, mnZ);
            for (int uu=0; uu<pixlas_cercanas.length; uu++) {
              int xx = pixlas_cercanas[uu][0];
              int yy = pixlas_cercanas[uu][1];
              int zz = pixlas_cercanas[uu][2];
              if (imagen_actual_3D[xx][yy][zz] != -1) {
                // Both indices must be below num_vertices_previo and num_vertices. The cell is
                // only ever set to 1, so repeated hits change nothing and unmatched pairs stay 0.
                matching[imagen_previa_3D[ii][jj][kk]][imagen_actual_3D[xx][yy][zz]] = 1;
              }
            }
          }
        }
      }
    }
    return matching;
  }

  // Returns the in-range neighbours (center included) within the given radius
  int[][] get3Dneighbors(int[] isWrappable, int x, int y, int z, int radio,
  int mnX, int mnY, int mnZ) {
    int tamanyo_mascara_3D = 2*radio+1;
    int[][] pixlasAgregarListaEliminar = new int[tamanyo_mascara_3D *
    tamanyo_mascara_3D * tamanyo_mascara_3D][3];
    int indicePixlas = 0;
    for (int ii=-radio; ii<=radio; ii++) {
      for (int jj=-radio; jj<=radio; jj++) {
        for (int kk=-radio; kk<=radio; kk++) {
          pixlasAgregarListaEliminar[indicePixlas][0] = x+ii;
          if (isWrappable[0] == 1) {
            if (pixlasAgregarListaEliminar[indicePixlas][0] >= mnX)
              pixlasAgregarListaEliminar[indicePixlas][0] -= mnX;
            else if (pixlasAgregarListaEliminar[indicePixlas][0] < 0)
              pixlasAgregarListaEliminar[indicePixlas][0] += mnX;
          }
          pixlasAgregarListaEliminar[indicePixlas][1] = y+jj;
          if (isWrappable[1] == 1) {
            if (pixlasAgregarListaEliminar[indicePixlas][1] >= mnY)
              pixlasAgregarListaEliminar[indicePixlas][1] -= mnY;
            else if (pixlasAgregarListaEliminar[indicePixlas][1] < 0)
              pixlasAgregarListaEliminar[indicePixlas][1] += mnY;
          }
          pixlasAgregarListaEliminar[indicePixlas][2] = z+kk;
          if (isWrappable[2] == 1) {
            if (pixlasAgregarListaEliminar[indicePixlas][2] >= mnZ)
              pixlasAgregarListaEliminar[indicePixlas][2] -= mnZ;
            else if (pixlasAgregarListaEliminar[indicePixlas][2] < 0)
              pixlasAgregarListaEliminar[indicePixlas][2] += mnZ;
          }
          // Wrapping subtracts or adds only one period, so an offset that still falls outside
          // after one shift, for example with a radius larger than the size, is dropped here
          // rather than wrapped again.
          if (pixlasAgregarListaEliminar[indicePixlas][0] < 0 ||
          pixlasAgregarListaEliminar[indicePixlas][0] >= mnX ||
          pixlasAgregarListaEliminar[indicePixlas][1] < 0 ||
          pixlasAgregarListaEliminar[indicePixlas][1] >= mnY ||
          pixlasAgregarListaEliminar[indicePixlas][2] < 0 ||
          pixlasAgregarListaEliminar[indicePixlas][2] >= mnZ) {
            continue;
          }
          indicePixlas++;
        }
      }
    }
    // Out-of-range candidates do not advance indicePixlas and are overwritten by the next one, so
    // the copy keeps only valid cells. For radio 3 that is at most 7*7*7 = 343 cells, the center
    // included.
    return Arrays.copyOfRange(pixlasAgregarListaEliminar, 0, indicePixlas);
  }

  public void update_draggable_sphericals() {
    Matrix T_world_platform = new Matrix(kinematics_Stewart.build_pose_matrix(x, y, z, alpha, beta, gamma));
    // Transform each platform spherical joint from platform frame to world frame
    // B1
    Matrix B1_platform = new Matrix(4, 1);
    // The homogeneous coordinate 1 makes the 4x4 pose apply its translation as well as its
    // rotation. Rows 0-2 of the product are the world coordinates. coordenadas_S needs six rows of
    // at least three values.
    B1_platform.set(3, 0, 1.0);
    B1_platform.set(0, 0, coordenadas_S[0][0]);
    B1_platform.set(1, 0, coordenadas_S[0][1]);
    B1_platform.set(2, 0, coordenadas_S[0][2]);
    Matrix B1_world = T_world_platform.times(B1_platform);
    B1xdrag = B1_world.get(0, 0);
    B1ydrag = B1_world.get(1, 0);
    B1zdrag = B1_world.get(2, 0);
    // B2
    Matrix B2_platform = new Matrix(4, 1);
    B2_platform.set(3, 0, 1.0);
    B2_platform.set(0, 0, coordenadas_S[1][0]);
    B2_platform.set(1, 0, coordenadas_S[1][1]);
    B2_platform.set(2, 0, coordenadas_S[1][2]);
    Matrix B2_world = T_world_platform.times(B2_platform);
    B2xdrag = B2_world.get(0, 0);
    B2ydrag = B2_world.get(1, 0);
    B2zdrag = B2_world.get(2, 0);
    // B3
    Matrix B3_platform = new Matrix(4, 1);
    B3_platform.set(3, 0, 1.0);
    B3_platform.set(0, 0, coordenadas_S[2][0]);
    B3_platform.set(1, 0, coordenadas_S[2][1]);
    B3_platform.set(2, 0, coordenadas_S[2][2]);
    Matrix B3_world = T_world_platform.times(B3_platform);
    B3xdrag = B3_world.get(0, 0);
    B3ydrag = B3_world.get(1, 0);
    B3zdrag = B3_world.get(2, 0);
    // B4
    Matrix B4_platform = new Matrix(4, 1);
    B4_platform.set(3, 0, 1.0);
    B4_platform.set(0, 0, coordenadas_S[3][0]);
    B4_platform.set(1, 0, coordenadas_S[3][1]);
    B4_platform.set(2, 0, coordenadas_S[3][2]);
    Matrix B4_world = T_world_platform.times(B4_platform);
    B4xdrag = B4_world.get(0, 0);
    B4ydrag = B4_world.get(1, 0);
    B4zdrag = B4_world.get(2, 0);
    // B5
    Matrix B5_platform = new Matrix(4, 1);
    B5_platform.set(3, 0, 1.0);
    B5_platform.set(0, 0, coordenadas_S[4][0]);
    B5_platform.set(1, 0, coordenadas_S[4][1]);
    B5_platform.set(2, 0, coordenadas_S[4][2]);
    Matrix B5_world = T_world_platform.times(B5_platform);
    B5xdrag = B5_world.get(0, 0);
    B5ydrag = B5_world.get(1, 0);
    B5zdrag = B5_world.get(2, 0);
    // B6
    Matrix B6_platform = new Matrix(4, 1);
    B6_platform.set(3, 0, 1.0);
    B6_platform.set(0, 0, coordenadas_S[5][0]);
    B6_platform.set(1, 0, coordenadas_S[5][1]);
    B6_platform.set(2, 0, coordenadas_S[5][2]);
    Matrix B6_world = T_world_platform.times(B6_platform);
    B6xdrag = B6_world.get(0, 0);
    B6ydrag = B6_world.get(1, 0);
    B6zdrag = B6_world.get(2, 0);
  }
}
