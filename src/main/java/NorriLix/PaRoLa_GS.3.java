package NorriLix;
import org.colos.ejs.library.Model;

public class PaRoLa_GS extends Model {

// DECLARACIÓN DE VARIABLES.

	// Coordenadas base
	public double radio_base = 0.6;
	public double radio_plataforma = 0.34;
	/**
	 * a1..a6 are references to rows of coordenadas_U, not copies, so writing through either name
	 * changes the other. Every base block reassigns them after filling the rows.
	 */
	public double[] a1,	a2,	a3,	a4,	a5,	a6;
	/**
	 * This array must be allocated with at least six rows of three before any initialization block
	 * runs. The blocks write rows 0..5 and indices 0..2 but never allocate.
	 */
	public double[][] coordenadas_U;
	public double[][] coordenadas_S;

	// Coordenadas plataforma
	public double[] b1,	b2,	b3,	b4,	b5,	b6;
	
	public double d_min = 0.25;
	public double d_max = 1.0;
	public double radio_base_collision = 0.65;
	public double radio_plataforma_collision = 0.4; // Remark: radius for collisions
	/**
	 * These copy d_min and d_max once, at construction. A later change to d_min or d_max does not
	 * reach them, so any block that changes d_min must also reassign all six limits.
	 */
	public double jspace1_min = d_min;
	public double jspace1_max = d_max;
	public double jspace2_min = d_min;
	public double jspace2_max = d_max;
	public double jspace3_min = d_min;
	public double jspace3_max = d_max;

	public double d3;

	// READ block setInitialConfig
	private boolean _isEnabled_initialization1 = false;
	private boolean _isEnabled_initialization2 = false;
	private boolean _isEnabled_initialization3 = false;
	private boolean _isEnabled_initialization4 = false;
	private boolean _isEnabled_initialization5 = true;
	private boolean _isEnabled_initialization6 = true;
	private boolean _isEnabled_initialization7 = false;
	private boolean _isEnabled_initialization8 = false;
	private boolean _isEnabled_initialization9 = true;
	private boolean _isEnabled_initialization10 = true;
	private boolean _isEnabled_initialization11 = true;
	private boolean _isEnabled_initialization12 = true;
	private boolean _isEnabled_initialization13 = true;
	// READ block evolution
	private boolean _isEnabled_evolution1 = true;
	private boolean _isEnabled_evolution2 = true;
	private boolean _isEnabled_evolution3 = true;
	// READ block constraints
	private boolean _isEnabled_constraints1 = true;
	
	/**
	 * Names match exactly and case-sensitively. The tests are not else-if, but the names are
	 * distinct, so at most one flag changes. An unknown name only prints a warning, and only "edo"
	 * also resets the solvers.
	 */
	public void _setPageEnabled(String _pageName, boolean _pageEnabled) {
		int _found = 0; 
		if("uniform_base".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization1 = _pageEnabled;
		}
		if("uniform_platform".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization2 = _pageEnabled;
		}
		if("random_base".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization3 = _pageEnabled;
		}
		if("random_platform".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization4 = _pageEnabled;
		}
		if("paperMMT18_base".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization5 = _pageEnabled;
		}
		if("paperMMT18_platform".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization6 = _pageEnabled;
		}
		if("geom_pernkopf2006".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization7 = _pageEnabled;
		}
		if("geom_duPlessis1999".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization8 = _pageEnabled;
		}
		if("test_jacobianas".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization9 = _pageEnabled;
		}
		if("tests_matrices".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization10 = _pageEnabled;
		}
		if("ejemplos_1dsicol".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization11 = _pageEnabled;
		}
		if("ahorrar_clicks_iniciales".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization12 = _pageEnabled;
		}
		if("iniciar_dinamica".equals(_pageName)) {
			_found = 1;
			_isEnabled_initialization13 = _pageEnabled;
		}
		if("pre_edo".equals(_pageName)) {
			_found = 1;
			_isEnabled_evolution1 = _pageEnabled;
		}
		if("edo".equals(_pageName)) {
			_found = 1;
			_isEnabled_evolution2 = _pageEnabled;
			/** _pageName ="edo", _pageEnabled =true/false  */
	_automaticResetSolvers();
		}
		if("post_edo".equals(_pageName)) {
			_found = 1;
			_isEnabled_evolution3 = _pageEnabled;
		}
		if("P\u00e1gina RelFijas".equals(_pageName)) {
			_found = 1;
			_isEnabled_constraints1 = _pageEnabled;
		}
		if(_found==0) System.out.println("_setPageEnabled() warning. Page not found: "+_pageName);
	}

	// Método setInitialConfig_uniform_base

	/** RUN method of block initialization1 */
	public void _initialization1() {

		// The nominal angles step by pi/3: 0, pi/3, ..., 5*pi/3.
		double incremento_ang = 2 * Math.PI / 6;
		double limite_ruido_ang = 1.0;
		double theta_aux = 0;

		for (int i = 0; i < 6; i++) {

			//Para aplicar una distribución uniforme en la base
			coordenadas_U[i][0] = radio_base * Math.cos(theta_aux + (-limite_ruido_ang + 2 * limite_ruido_ang * Math.random())); //coordenada x
			coordenadas_U[i][1] = radio_base * Math.sin(theta_aux + (-limite_ruido_ang + 2 * limite_ruido_ang * Math.random())); //coordenada y
			// z is 0.05 plus a uniform value in [-1, 1), so it falls in [-0.95, 1.05).
			coordenadas_U[i][2] = 0.05-limite_ruido_ang + 2*limite_ruido_ang*Math.random();  //coordenada z
			
 	 		theta_aux += incremento_ang;

		}
		
			a1 = coordenadas_U[0];
			a2 = coordenadas_U[1];
			a3 = coordenadas_U[2];
			a4 = coordenadas_U[3];
			a5 = coordenadas_U[4];
			a6 = coordenadas_U[5];
	}

// Método setInitialConfig_uniform_platform.js

/** RUN method of block initialization2 */
public void _initialization2() {

	double incremento_ang = 2 * Math.PI / 6;
	double limite_ruido_ang = 1.0;
	double theta_aux = 0;

	for (int i = 0; i < 6; i++) 
	{
		coordenadas_S[i][0] = radio_plataforma * Math.cos(theta_aux + (-limite_ruido_ang + 2 * limite_ruido_ang * Math.random())); //coordenada x
		coordenadas_S[i][1] = radio_plataforma * Math.sin(theta_aux + (-limite_ruido_ang + 2 * limite_ruido_ang * Math.random())); //coordenada y
		// z is -0.05 plus a uniform value in [-1, 1), so it falls in [-1.05, 0.95).
		coordenadas_S[i][2] = -0.05-limite_ruido_ang + 2*limite_ruido_ang* Math.random(); //coordenada z
		
 		theta_aux += incremento_ang;
	}
		
		b1 = coordenadas_S[0];
		b2 = coordenadas_S[1];
		b3 = coordenadas_S[2];
		b4 = coordenadas_S[3];
		b5 = coordenadas_S[4];
		b6 = coordenadas_S[5];
}

// Método setInitialConfig_random_base.js

/** RUN method of block initialization3 */
public void _initialization3() {

	double incremento_ang = 2 * Math.PI / 6;
	double limite_ruido_ang = 0; // Rango de rotación
	double theta_aux = 0.0;
	double delta_aux, r_aux;
	
	for (int i = 0; i < 6; i++) 
	{
		// Each anchor lies exactly on the circle of radius radio_base at its own uniform angle in
		// [0, 2*pi). Order around the circle is not kept, and anchors can coincide.
		delta_aux = 2 * Math.PI * Math.random();
		r_aux = radio_base * Math.random();
		coordenadas_U[i][0] = radio_base * Math.cos(delta_aux);//coordenada x
		coordenadas_U[i][1] = radio_base * Math.sin(delta_aux); //coordenada y
		coordenadas_U[i][2] = 0.05; //coordenada z
		
 		theta_aux += incremento_ang;

	}
		a1 = coordenadas_U[0];
		a2 = coordenadas_U[1];
		a3 = coordenadas_U[2];
		a4 = coordenadas_U[3];
		a5 = coordenadas_U[4];
		a6 = coordenadas_U[5];
}

// Método setInitialConfig_random_platform.js

/** RUN method of block initialization4 */
public void _initialization4() {

	double incremento_ang = 2 * Math.PI / 6;
	double limite_ruido_ang = 0; // Rango de rotación
	double theta_aux = 0.0;
	
	double delta_aux, r_aux;

	for (int i = 0; i < 6; i++) {

		// Each anchor lies exactly on the circle of radius radio_plataforma at its own uniform
		// angle, so order is not kept and anchors can coincide.
		delta_aux = 2 * Math.PI * Math.random();
		r_aux = radio_plataforma * Math.random();
		coordenadas_S[i][0] = radio_plataforma * Math.cos(delta_aux);  //coordenada x
		coordenadas_S[i][1] = radio_plataforma * Math.sin(delta_aux);  //coordenada y
		coordenadas_S[i][2] = -0.05; //coordenada z
		
 		theta_aux += incremento_ang;
 		
	}

		b1 = coordenadas_S[0];
		b2 = coordenadas_S[1];
		b3 = coordenadas_S[2];
		b4 = coordenadas_S[3];
		b5 = coordenadas_S[4];
		b6 = coordenadas_S[5];
}


// Método setInitialConfig_paperMMT18_base.js

/** RUN method of block initialization5 */
public void _initialization5() {

	double p = 0.6;
	double cambio_radio = 0.0;
	// This resets the radius to 0.6 and discards any value set by an earlier block. The inner
	// radius then becomes 0.6*0.6 = 0.36.
	radio_base = 0.6;
	cambio_radio = p * radio_base;
	double h = 0.1;
	double alpha1 = 0.0;
	double alpha2 = 2 * Math.PI / 3;
	double alpha3 = -2 * Math.PI / 3;
	// Each pair shares a ray: rows 0/1 at 0, rows 2/3 at 2*pi/3, rows 4/5 at -2*pi/3. Even rows
	// sit at radio_base, odd rows at cambio_radio.
	coordenadas_U[0][0] = radio_base * Math.cos(alpha1);//coordenada x
	coordenadas_U[0][1] = radio_base * Math.sin(alpha1); //coordenada y
	coordenadas_U[0][2] = h; //coordenada z

	coordenadas_U[1][0] = cambio_radio * Math.cos(alpha1);//coordenada x
	coordenadas_U[1][1] = cambio_radio * Math.sin(alpha1); //coordenada y
	coordenadas_U[1][2] = h; //coordenada z

	coordenadas_U[2][0] = radio_base * Math.cos(alpha2);//coordenada x
	coordenadas_U[2][1] = radio_base * Math.sin(alpha2); //coordenada y
	coordenadas_U[2][2] = h; //coordenada z

	coordenadas_U[3][0] = cambio_radio * Math.cos(alpha2);//coordenada x
	coordenadas_U[3][1] = cambio_radio * Math.sin(alpha2); //coordenada y
	coordenadas_U[3][2] = h; //coordenada z

	coordenadas_U[4][0] = radio_base * Math.cos(alpha3);//coordenada x
	coordenadas_U[4][1] = radio_base * Math.sin(alpha3); //coordenada y
	coordenadas_U[4][2] = h; //coordenada z

	coordenadas_U[5][0] = cambio_radio * Math.cos(alpha3);//coordenada x
	coordenadas_U[5][1] = cambio_radio * Math.sin(alpha3); //coordenada y
	coordenadas_U[5][2] = h; //coordenada z
		
		a1 = coordenadas_U[0];
		a2 = coordenadas_U[1];
		a3 = coordenadas_U[2];
		a4 = coordenadas_U[3];
		a5 = coordenadas_U[4];
		a6 = coordenadas_U[5];	
}

// Método setInitialConfig_paperMMT18_platform.js

/** RUN method of block initialization6 */
public void _initialization6() {

	double p = 0.5;
	double cambio_radio = 0.0;
	// This forces the radius to 0.34, so the odd rows sit at 0.5*0.34 = 0.17.
	radio_plataforma = 0.34;
	cambio_radio = p * radio_plataforma;
	double h = -0.1;
	double alpha1 = 0.0;
	double alpha2 = Math.PI;
	double alpha3 = 2 * Math.PI / 3;
	double alpha4 = 5.235987755982988; // 5*pi/3
	double alpha5 = -2 * Math.PI / 3;
	double alpha6 = 1.0471975511965979; // pi/3

	// Even rows sit at full radius on 0, 2*pi/3 and -2*pi/3. Each odd row sits at half radius on
	// the ray opposite the row before it: pi, 5*pi/3 and pi/3.
	coordenadas_S[0][0] = radio_plataforma * Math.cos(alpha1);//coordenada x
	coordenadas_S[0][1] = radio_plataforma * Math.sin(alpha1); //coordenada y
	coordenadas_S[0][2] = h; //coordenada z

	coordenadas_S[1][0] = cambio_radio * Math.cos(alpha2);//coordenada x
	coordenadas_S[1][1] = cambio_radio * Math.sin(alpha2); //coordenada y
	coordenadas_S[1][2] = h; //coordenada z

	coordenadas_S[2][0] = radio_plataforma * Math.cos(alpha3);//coordenada x
	coordenadas_S[2][1] = radio_plataforma * Math.sin(alpha3); //coordenada y
	coordenadas_S[2][2] = h; //coordenada z

	coordenadas_S[3][0] = cambio_radio * Math.cos(alpha4);//coordenada x
	coordenadas_S[3][1] = cambio_radio * Math.sin(alpha4); //coordenada y
	coordenadas_S[3][2] = h; //coordenada z

	coordenadas_S[4][0] = radio_plataforma * Math.cos(alpha5);//coordenada x
	coordenadas_S[4][1] = radio_plataforma * Math.sin(alpha5); //coordenada y
	coordenadas_S[4][2] = h; //coordenada z

	coordenadas_S[5][0] = cambio_radio * Math.cos(alpha6);//coordenada x
	coordenadas_S[5][1] = cambio_radio * Math.sin(alpha6); //coordenada y
	coordenadas_S[5][2] = h; //coordenada z
		
		b1 = coordenadas_S[0];
		b2 = coordenadas_S[1];
		b3 = coordenadas_S[2];
		b4 = coordenadas_S[3];
		b5 = coordenadas_S[4];
		b6 = coordenadas_S[5];
}

// Método setInitialConfig_geom_pernkopf2006.js

/** RUN method of block initialization7 */
public void _initialization7() {

double theta0,gamma2;
theta0 = 0.15707963267948966;
gamma2 = 0.19198621771937624;
radio_base = 0.148;

// For this geometry, both collision radii (0.174 base, 0.125 platform) exceed the geometric radii
// (0.148 and 0.0935).
radio_base_collision = 0.174;

// Rows 2k and 2k+1 form a pair at minus and plus theta0 around 0, 2*pi/3 and -2*pi/3.
coordenadas_U[0][0] = radio_base * Math.cos(0-theta0); //coordenada x 
coordenadas_U[0][1] = radio_base * Math.sin(0-theta0); //coordenada y
coordenadas_U[0][2] = 0; //coordenada z

coordenadas_U[1][0] = radio_base * Math.cos(0+theta0); //coordenada x
coordenadas_U[1][1] = radio_base * Math.sin(0+theta0); //coordenada y
coordenadas_U[1][2] = 0; //coordenada z

coordenadas_U[2][0] = radio_base * Math.cos((2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[2][1] = radio_base * Math.sin((2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[2][2] = 0; //coordenada z

coordenadas_U[3][0] = radio_base * Math.cos((2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[3][1] = radio_base * Math.sin((2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[3][2] = 0; //coordenada z

coordenadas_U[4][0] = radio_base * Math.cos(-(2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[4][1] = radio_base * Math.sin(-(2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[4][2] = 0; //coordenada z

coordenadas_U[5][0] = radio_base * Math.cos(-(2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[5][1] = radio_base * Math.sin(-(2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[5][2] = 0; //coordenada z
		
a1 = coordenadas_U[0];
a2 = coordenadas_U[1];
a3 = coordenadas_U[2];
a4 = coordenadas_U[3];
a5 = coordenadas_U[4];
a6 = coordenadas_U[5];



//---------------------------------------------------------------------------
radio_plataforma = 0.0935;
radio_plataforma_collision = 0.125;

// These pairs straddle -pi/3, pi/3 and pi at plus or minus gamma2, grouped as rows 5/0, 1/2 and
// 3/4. The pairing is therefore shifted by one row against the base.
coordenadas_S[0][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[0][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[0][2] = 0; //coordenada z

coordenadas_S[1][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[1][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[1][2] = 0; //coordenada z

coordenadas_S[2][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[2][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[2][2] = 0; //coordenada z

coordenadas_S[3][0] = radio_plataforma * Math.cos((Math.PI)-gamma2); //coordenada x
coordenadas_S[3][1] = radio_plataforma * Math.sin((Math.PI)-gamma2); //coordenada y
coordenadas_S[3][2] = 0; //coordenada z

coordenadas_S[4][0] = radio_plataforma * Math.cos((Math.PI)+gamma2); //coordenada x
coordenadas_S[4][1] = radio_plataforma * Math.sin((Math.PI)+gamma2); //coordenada y
coordenadas_S[4][2] = 0; //coordenada z

coordenadas_S[5][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[5][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[5][2] = 0; //coordenada z		
		
b1 = coordenadas_S[0];
b2 = coordenadas_S[1];
b3 = coordenadas_S[2];
b4 = coordenadas_S[3];
b5 = coordenadas_S[4];
b6 = coordenadas_S[5];

// The stroke range here is only 0.05 wide.
d_min = 0.2464;
d_max = 0.2964;

 jspace1_min = d_min;
 jspace1_max = d_max;
 jspace2_min = d_min;
 jspace2_max = d_max;
 jspace3_min = d_min;
 jspace3_max = d_max;


}

// Método setInitialConfig_geom_dulPlessis1999.js

/** RUN method of block initialization8 */
public void _initialization8() {

double s,r,theta0;
	s = 1.0; //cm (dato: side)
	// Here r is about 8.949 cm, and radio_base = sqrt(r*r + (s/2)^2), which is about 8.963 cm, or
	// 0.8963 m after scaling.
	r = (31.0*Math.sqrt(3))/6.0; //cm (dato: inradius)
	radio_base = Math.sqrt(r*r + Math.pow(s/2.0,2)); //distancia en (cm) al centro de la base.
	radio_base = 0.1*radio_base; //escala en (m).
// theta0 is about 0.0558 rad. The two rows of a pair are then 2*radio_base*sin(theta0) = 0.1 m
// apart, which is s after scaling.
theta0 = Math.atan(s/(2*r));

// Here the collision radii equal the geometric radii, with no margin.
radio_base_collision = radio_base;

coordenadas_U[0][0] = radio_base * Math.cos(0-theta0); //coordenada x 
coordenadas_U[0][1] = radio_base * Math.sin(0-theta0); //coordenada y
coordenadas_U[0][2] = 0; //coordenada z

coordenadas_U[1][0] = radio_base * Math.cos(0+theta0); //coordenada x
coordenadas_U[1][1] = radio_base * Math.sin(0+theta0); //coordenada y
coordenadas_U[1][2] = 0; //coordenada z

coordenadas_U[2][0] = radio_base * Math.cos((2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[2][1] = radio_base * Math.sin((2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[2][2] = 0; //coordenada z

coordenadas_U[3][0] = radio_base * Math.cos((2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[3][1] = radio_base * Math.sin((2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[3][2] = 0; //coordenada z

coordenadas_U[4][0] = radio_base * Math.cos(-(2 * Math.PI / 3)-theta0); //coordenada x
coordenadas_U[4][1] = radio_base * Math.sin(-(2 * Math.PI / 3)-theta0); //coordenada y
coordenadas_U[4][2] = 0; //coordenada z

coordenadas_U[5][0] = radio_base * Math.cos(-(2 * Math.PI / 3)+theta0); //coordenada x
coordenadas_U[5][1] = radio_base * Math.sin(-(2 * Math.PI / 3)+theta0); //coordenada y
coordenadas_U[5][2] = 0; //coordenada z
		
a1 = coordenadas_U[0];
a2 = coordenadas_U[1];
a3 = coordenadas_U[2];
a4 = coordenadas_U[3];
a5 = coordenadas_U[4];
a6 = coordenadas_U[5];



//---------------------------------------------------------------------------
radio_plataforma = (10.0)/(2*Math.cos(Math.PI/6));
radio_plataforma = 0.1*radio_plataforma;
// With gamma2 at zero, rows 5 and 0, rows 1 and 2, and rows 3 and 4 coincide. That leaves three
// distinct platform points, each shared by two rows.
double gamma2 = 0;
radio_plataforma_collision = radio_plataforma;

coordenadas_S[0][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[0][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[0][2] = 0; //coordenada z

coordenadas_S[1][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[1][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[1][2] = 0; //coordenada z

coordenadas_S[2][0] = radio_plataforma * Math.cos(((2 * Math.PI / 3) / 2)+gamma2); //coordenada x
coordenadas_S[2][1] = radio_plataforma * Math.sin(((2 * Math.PI / 3) / 2)+gamma2); //coordenada y
coordenadas_S[2][2] = 0; //coordenada z

coordenadas_S[3][0] = radio_plataforma * Math.cos((Math.PI)-gamma2); //coordenada x
coordenadas_S[3][1] = radio_plataforma * Math.sin((Math.PI)-gamma2); //coordenada y
coordenadas_S[3][2] = 0; //coordenada z

coordenadas_S[4][0] = radio_plataforma * Math.cos((Math.PI)+gamma2); //coordenada x
coordenadas_S[4][1] = radio_plataforma * Math.sin((Math.PI)+gamma2); //coordenada y
coordenadas_S[4][2] = 0; //coordenada z

coordenadas_S[5][0] = radio_plataforma * Math.cos((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada x
coordenadas_S[5][1] = radio_plataforma * Math.sin((-1 * (2 * Math.PI / 3) / 2)-gamma2); //coordenada y
coordenadas_S[5][2] = 0; //coordenada z		
		
b1 = coordenadas_S[0];
b2 = coordenadas_S[1];
b3 = coordenadas_S[2];
b4 = coordenadas_S[3];
b5 = coordenadas_S[4];
b6 = coordenadas_S[5];

d_min = 0.8;
d_max = 1.5;

 jspace1_min = d_min;
 jspace1_max = d_max;
 jspace2_min = d_min;
 jspace2_max = d_max;
 jspace3_min = d_min;
 jspace3_max = d_max;

 // This must run after a2 and a3 are set above. They lie in neighbouring pairs, and their distance
 // is 2*(0.775*sin(pi/3)/sin(pi/3) - 0.025) = 2*(0.775 - 0.025) = 1.5 m, which equals d_max.
 double b_duPlessis = Math.sqrt((a2[0]-a3[0])*(a2[0]-a3[0]) + (a2[1]-a3[1])*(a2[1]-a3[1]) + (a2[2]-a3[2])*(a2[2]-a3[2]));
 System.out.println("b duPlessis: "+b_duPlessis);

}

}
