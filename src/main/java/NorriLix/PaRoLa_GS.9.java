package NorriLix;

import Jama.Matrix;
import org.colos.ejs.library.Model;

public class PaRoLa_GS extends Model  { 

  /**
   * Euclidean length of column 0 only, so other columns are ignored. A matrix with zero rows gives
   * 0.
   */
  double norm2(Matrix M) {
    int n = M.getRowDimension();
    double val = 0;
    for (int i=0; i<n; i++) {
      val += M.get(i,0)*M.get(i,0);
    }
    return Math.sqrt(val);
  }


  // trigonometric and power convenience functions
  public double cos(double x) { return Math.cos(x); }
  public double sin(double x) { return Math.sin(x); }
  public double pow(double x, double y) { return Math.pow(x,y); }

  
  /**
   * XA and XB need at least six rows of at least three columns, and t and l need at least six
   * entries. Otherwise an ArrayIndexOutOfBoundsException is thrown.
   */
  public Matrix F(double XA[][], double XB[][], double t[], double l[]) { 
// the vector-valued function to be solved for t (position t0..t2 and angles t3..t5), given the leg lengths l
    double t0 = t[(int)(0)];
    double t1 = t[(int)(1)];
    double t2 = t[(int)(2)];
    double t3 = t[(int)(3)];
    double t4 = t[(int)(4)];
    double t5 = t[(int)(5)];

    double l1 = l[(int)(0)];
    double l2 = l[(int)(1)];
    double l3 = l[(int)(2)];
    double l4 = l[(int)(3)];
    double l5 = l[(int)(4)];
    double l6 = l[(int)(5)];

    double xA11 = XA[(int)(0)][(int)(0)];
    double xA12 = XA[(int)(0)][(int)(1)];
    double xA13 = XA[(int)(0)][(int)(2)];
    double xA21 = XA[(int)(1)][(int)(0)];
    double xA22 = XA[(int)(1)][(int)(1)];
    double xA23 = XA[(int)(1)][(int)(2)];
    double xA31 = XA[(int)(2)][(int)(0)];
    double xA32 = XA[(int)(2)][(int)(1)];
    double xA33 = XA[(int)(2)][(int)(2)];
    double xA41 = XA[(int)(3)][(int)(0)];
    double xA42 = XA[(int)(3)][(int)(1)];
    double xA43 = XA[(int)(3)][(int)(2)];
    double xA51 = XA[(int)(4)][(int)(0)];
    double xA52 = XA[(int)(4)][(int)(1)];
    double xA53 = XA[(int)(4)][(int)(2)];
    double xA61 = XA[(int)(5)][(int)(0)];
    double xA62 = XA[(int)(5)][(int)(1)];
    double xA63 = XA[(int)(5)][(int)(2)];

    double xB11 = XB[(int)(0)][(int)(0)];
    double xB12 = XB[(int)(0)][(int)(1)];
    double xB13 = XB[(int)(0)][(int)(2)];
    double xB21 = XB[(int)(1)][(int)(0)];
    double xB22 = XB[(int)(1)][(int)(1)];
    double xB23 = XB[(int)(1)][(int)(2)];
    double xB31 = XB[(int)(2)][(int)(0)];
    double xB32 = XB[(int)(2)][(int)(1)];
    double xB33 = XB[(int)(2)][(int)(2)];
    double xB41 = XB[(int)(3)][(int)(0)];
    double xB42 = XB[(int)(3)][(int)(1)];
    double xB43 = XB[(int)(3)][(int)(2)];
    double xB51 = XB[(int)(4)][(int)(0)];
    double xB52 = XB[(int)(4)][(int)(1)];
    double xB53 = XB[(int)(4)][(int)(2)];
    double xB61 = XB[(int)(5)][(int)(0)];
    double xB62 = XB[(int)(5)][(int)(1)];
    double xB63 = XB[(int)(5)][(int)(2)];

    // coordinates of the first four points relative to the sixth one
    double aux0 = xA11-xA61;
    double aux1 = xA12-xA62;
    double aux2 = xA13-xA63;
    double aux3 = xA21-xA61;
    double aux4 = xA22-xA62;
    double aux5 = xA23-xA63;
    double aux6 = xA31-xA61;
    double aux7 = xA32-xA62;
    double aux8 = xA33-xA63;
    double aux9 = xA41-xA61;
    double aux10 = xA42-xA62;
    double aux11 = xA43-xA63;

    // Same offsets for the first four XB points, measured from the sixth.
    double aux12 = xB11-xB61;
    double aux13 = xB12-xB62;
    double aux14 = xB13-xB63;
    double aux15 = xB21-xB61;
    double aux16 = xB22-xB62;
    double aux17 = xB23-xB63;
    double aux18 = xB31-xB61;
    double aux19 = xB32-xB62;
    double aux20 = xB33-xB63;
    double aux21 = xB41-xB61;
    double aux22 = xB42-xB62;
    double aux23 = xB43-xB63;

    // Constant part of each squared leg-length equation: |xB_i|² + |xA_i|² − l_i². Leg 5 gets none
    // because row 4 expands its equation in full.
    double aux29 = (xB11*xB11+xB12*xB12+xB13*xB13+xA11*xA11+xA12*xA12+xA13*xA13-l1*l1);
    double aux30 = (xB21*xB21+xB22*xB22+xB23*xB23+xA21*xA21+xA22*xA22+xA23*xA23-l2*l2);
    double aux31 = (xB31*xB31+xB32*xB32+xB33*xB33+xA31*xA31+xA32*xA32+xA33*xA33-l3*l3);
    double aux32 = (xB41*xB41+xB42*xB42+xB43*xB43+xA41*xA41+xA42*xA42+xA43*xA43-l4*l4);
    double aux33 = (xB61*xB61+xB62*xB62+xB63*xB63+xA61*xA61+xA62*xA62+xA63*xA63-l6*l6);

    // Halved difference of leg i's constant and leg 6's, so rows 0..3 are the leg i equation minus
    // the leg 6 equation, divided by 2. This cancels the t0²+t1²+t2² terms and leaves those rows
    // linear in position. For example, aux29 = 10 and aux33 = 4 give aux34 = 3.
    double aux34 = (aux29-aux33)/2.0;
    double aux35 = (aux30-aux33)/2.0;
    double aux36 = (aux31-aux33)/2.0;
    double aux37 = (aux32-aux33)/2.0;


    // Five rows for six unknowns in t. Rows 0..3 belong to legs 1..4, each taken against leg 6,
    // and row 4 belongs to leg 5. Every row is zero when the pose matches the given lengths.
    Matrix Faux = new Matrix(5,1);
    Faux.set(0,0, cos(t3)*((aux14*t2-xA13*xB13-xA63*xB63)*cos(t4)+sin(t4)*((aux13*t2-xA13*xB12-xA63*xB62)*sin(t5)-(aux12*t2-xA13*xB11-xA63*xB61)*cos(t5))+(aux13*t1-xA12*xB12-xA62*xB62)*cos(t5)+(aux12*t1-xA12*xB11-xA62*xB61)*sin(t5))-sin(t3)*((aux14*t1-xA12*xB13-xA62*xB63)*cos(t4)+sin(t4)*((aux13*t1-xA12*xB12-xA62*xB62)*sin(t5)-(aux12*t1-xA12*xB11-xA62*xB61)*cos(t5))-(aux13*t2-xA13*xB12-xA63*xB62)*cos(t5)-(aux12*t2-xA13*xB11-xA63*xB61)*sin(t5))+cos(t4)*((aux12*t0-xA11*xB11-xA61*xB61)*cos(t5)-(aux13*t0-xA11*xB12-xA61*xB62)*sin(t5))+(aux14*t0-xA11*xB13-xA61*xB63)*sin(t4)-aux0*t0-aux1*t1-aux2*t2-aux34 );
    Faux.set(1,0, cos(t3)*((aux17*t2-xA23*xB23-xA63*xB63)*cos(t4)+sin(t4)*((aux16*t2-xA23*xB22-xA63*xB62)*sin(t5)-(aux15*t2-xA23*xB21-xA63*xB61)*cos(t5))+(aux16*t1-xA22*xB22-xA62*xB62)*cos(t5)+(aux15*t1-xA22*xB21-xA62*xB61)*sin(t5))-sin(t3)*((aux17*t1-xA22*xB23-xA62*xB63)*cos(t4)+sin(t4)*((aux16*t1-xA22*xB22-xA62*xB62)*sin(t5)-(aux15*t1-xA22*xB21-xA62*xB61)*cos(t5))-(aux16*t2-xA23*xB22-xA63*xB62)*cos(t5)-(aux15*t2-xA23*xB21-xA63*xB61)*sin(t5))+cos(t4)*((aux15*t0-xA21*xB21-xA61*xB61)*cos(t5)-(aux16*t0-xA21*xB22-xA61*xB62)*sin(t5))+(aux17*t0-xA21*xB23-xA61*xB63)*sin(t4)-aux3*t0-aux4*t1-aux5*t2-aux35 );
    Faux.set(2,0, cos(t3)*((aux20*t2-xA33*xB33-xA63*xB63)*cos(t4)+sin(t4)*((aux19*t2-xA33*xB32-xA63*xB62)*sin(t5)-(aux18*t2-xA33*xB31-xA63*xB61)*cos(t5))+(aux19*t1-xA32*xB32-xA62*xB62)*cos(t5)+(aux18*t1-xA32*xB31-xA62*xB61)*sin(t5))-sin(t3)*((aux20*t1-xA32*xB33-xA62*xB63)*cos(t4)+sin(t4)*((aux19*t1-xA32*xB32-xA62*xB62)*sin(t5)-(aux18*t1-xA32*xB31-xA62*xB61)*cos(t5))-(aux19*t2-xA33*xB32-xA63*xB62)*cos(t5)-(aux18*t2-xA33*xB31-xA63*xB61)*sin(t5))+cos(t4)*((aux18*t0-xA31*xB31-xA61*xB61)*cos(t5)-(aux19*t0-xA31*xB32-xA61*xB62)*sin(t5))+(aux20*t0-xA31*xB33-xA61*xB63)*sin(t4)-aux6*t0-aux7*t1-aux8*t2-aux36 );
    Faux.set(3,0, cos(t3)*((aux23*t2-xA43*xB43-xA63*xB63)*cos(t4)+sin(t4)*((aux22*t2-xA43*xB42-xA63*xB62)*sin(t5)-(aux21*t2-xA43*xB41-xA63*xB61)*cos(t5))+(aux22*t1-xA42*xB42-xA62*xB62)*cos(t5)+(aux21*t1-xA42*xB41-xA62*xB61)*sin(t5))-sin(t3)*((aux23*t1-xA42*xB43-xA62*xB63)*cos(t4)+sin(t4)*((aux22*t1-xA42*xB42-xA62*xB62)*sin(t5)-(aux21*t1-xA42*xB41-xA62*xB61)*cos(t5))-(aux22*t2-xA43*xB42-xA63*xB62)*cos(t5)-(aux21*t2-xA43*xB41-xA63*xB61)*sin(t5))+cos(t4)*((aux21*t0-xA41*xB41-xA61*xB61)*cos(t5)-(aux22*t0-xA41*xB42-xA61*xB62)*sin(t5))+(aux23*t0-xA41*xB43-xA61*xB63)*sin(t4)-aux9*t0-aux10*t1-aux11*t2-aux37 );
    // Leg 5 is not differenced or halved. This row keeps the quadratic position terms and
    // subtracts l5² directly, so it vanishes only when leg 5 has exactly the length l5.
    Faux.set(4,0, cos(t3)*((2.0*xB53*t2-2.0*xA53*xB53)*cos(t4)-sin(t4)*(2.0*xB51*(t2-xA53)*cos(t5)+2.0*xB52*(xA53-t2)*sin(t5))+(2.0*xB52*t1-2.0*xA52*xB52)*cos(t5)+(2.0*xB51*t1-2.0*xA52*xB51)*sin(t5))-sin(t3)*(2.0*xB53*(t1-xA52)*cos(t4)-sin(t4)*(2.0*xB51*(t1-xA52)*cos(t5)+2.0*xB52*(xA52-t1)*sin(t5))+2.0*xB52*(xA53-t2)*cos(t5)+2.0*xB51*(xA53-t2)*sin(t5))+cos(t4)*((2.0*xB51*t0-2.0*xA51*xB51)*cos(t5)+(2.0*xA51*xB52-2.0*xB52*t0)*sin(t5))+(2.0*xB53*t0-2.0*xA51*xB53)*sin(t4)+pow(t0,2.0)-2.0*xA51*t0+pow(t1,2.0)-2.0*xA52*t1+pow(t2,2.0)-2.0*xA53*t2+pow(xA51,2.0)+pow(xA52,2.0)+pow(xA53,2.0)+pow(xB51,2.0)+pow(xB52,2.0)+pow(xB53,2.0)-pow(l5,2.0) );

    return Faux;

  }

}
