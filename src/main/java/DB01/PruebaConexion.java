package DB01;

import java.sql.SQLException;

public class PruebaConexion {

	// Acceso a la base de datos
	private static BDAlumnos BD;

	// Bloque principal. Se establece la conexión y entra a un bucle donde se leen las opciones del usuario.
	public static void main (String args[ ] ) {
		
		int i = 0; 
		int opción = 0; 
		
		// Objecto referenciado
		PruebaConexion objAp = null;
		
		try {
			System.out.println("main/try, antes de objAp = new PruebaConexion()");

			objAp = new PruebaConexion() ;
			System.out.println("main/try, luego de objAp = new PruebaConexion()");
			
			String[] opciones = {"Datos de la tabla", "Buscar filas en \"alumnos\"", "Insertar fila en \"alumnos\"",
								  "Borrar fila en \"alumnos\"", "Navegar", "Listar Alumnos regulares", "Salir."};

			System.out.println("main/try, antes de String[] tablas = BD.tablas()");
			String tablas[] = BD.tablas();

			do {
				// The loop exits only on option 7, the last entry of opciones; menú already
				// guarantees a value from 1 to 7.
				switch(opción = objAp.menú(opciones, opciones.length)) {
					case 1:
						i = objAp.menú(tablas, tablas.length);
						// menú returns 1-based choices, so one is subtracted to index the tablas
						// array.
						BD.mostrarTabla(tablas[i - 1]);
						break;
					case 2: 
						objAp.buscarFilasEnAlumnos();
						break;
					case 3: 
						objAp.insertarFilaEnAlumnos();
						break;
					case 4: 
						objAp.borrarFilaEnAlumnos();
						break;
					case 5:
						i = objAp.menú(tablas, tablas.length);
						// The result set is kept inside BD as its current cursor; navegar moves
						// that same cursor without receiving it.
						BD.obtenerTabla(tablas[i - 1]);
						objAp.navegar();
						break;
					case 6:	
						BD.listarAlumnosRegulares();
						break;
					default: break;
				}
			} while (opción != opciones.length);

		} catch (ClassNotFoundException e) {
			System.out.println("main 1) ClassNotFoundException");
			System.out.println(e.getMessage());

		} catch(InstantiationException e) {
			System.out.println("main 2) InstantiationException");
			System.out.print (e.getMessage());

		} catch(IllegalAccessException e) {
			System.out.println("main 3) IllegalAccessException");
			System.out.print (e.getMessage());

		} catch( java.sql.SQLException SQLe) {
			System.out.println("main 4) java.sql.SQLException" );
			System.out.print (SQLe.getMessage());
			
		} finally {
				System.out.println("main 5) en finally...");
				
				try {
					// BD stays null when the BDAlumnos constructor failed before assigning it, so
					// closing is skipped then.
					if (BD != null)
						BD.cerrarConexion();
				} catch(SQLException SQLe) {}
		}
	}
	
	// Carga el driver y abre la conexión con la base de datos.
	public PruebaConexion( ) throws ClassNotFoundException, SQLException,InstantiationException,IllegalAccessException {
		System.out.println("Estoy en PruebaConexion(), antes de BD = new BDAlumnos();");

		try {
			BD = new BDAlumnos(); 
		} catch(SQLException SQLExc) {
			System.out.println( "PruebaConexion()" + SQLExc.getMessage());
			throw SQLExc;
		}

		System.out.println("Estoy en PruebaConexion(), luego de BD = new BDAlumnos();");

	}
	
	// Se buscan filas en la tabla alumnos de la base de datos.
	public void buscarFilasEnAlumnos() throws SQLException {
		System.out.println("\nBuscar:"); 
		String[] búsquedas = {"Apellidos que empiecen por...", "Apellidos que contengan..."};
		int i = menú(búsquedas, búsquedas.length);
		
		System.out.print( "> ");
		String subcadena = Leer.dato();
		
		// i is 1 or 2 as menú returns it, which matches the tipoBúsqueda values accepted by
		// mostrarFilasDeAlumnos.
		BD.mostrarFilasDeAlumnos(subcadena, i);
	}	
	
	// Se inserta una fila en la tabla alumnos con los datos leídos por pantalla.
	public void insertarFilaEnAlumnos() throws SQLException {
		System.out.print("\nID: ");
		int ID = Leer.datoInt();
		
		System.out.print("Apellidos: ");
		String apellidos = Leer.dato();
		
		System.out.print("Nombre: ");
		String nombre = Leer.dato();
		
		System.out.print("Curso: ");
		int curso = Leer.datoInt();
		
		System.out.print("Titulación: ");
		int titulación = Leer.datoInt();
		
		BD.insertarFilaEnAlumnos(ID, apellidos, nombre, curso, titulación);
	}	
	
	// Se borra una fila en la tabla alumnos con los datos leídos por pantalla.
	public void borrarFilaEnAlumnos() throws SQLException {
		System.out.print("\nIdentificador: ");
		int ID = Leer.datoInt();
		
		BD.borrarFilaEnAlumnos(ID);
	}
	
	// Se recorre una tabla.
	public void navegar() throws SQLException {
		String[] opciones = {"Siguiente", "Anterior", "Primero", "Último", "Salir."};
		int opción = 0;
		
		do {
			switch(opción = menú(opciones, opciones.length)) {
				case 1:
					BD.siguiente();
					break;
				case 2: 
					BD.anterior();
					break;
				case 3: 
					BD.primero();
					break;
				case 4:
					BD.último();
					break;
				default: break;
			}
			// The row is shown after every move except exit; on an empty result set reading it
			// throws SQLException.
			if (opción != opciones.length)
				BD.mostrarFilaActual();
			
		} while (opción != opciones.length);
	}

	// Mostrar un menú, con las opciones de la lista String "opciones", y pide que se seleccione una opción.
	public int menú(String[] opciones, int numOpciones) {
		int i = 0;
		int opción = 0;

		System.out.println( "\n____________________________________\n" );
		for(i = 1; i <= numOpciones; i++)
			System.out.print("    " + i + ". " + opciones[i - 1] + "\n");
		System.out.println("____________________________________\n");
		
		do {
			System.out.print ("\nOpción (1 - " + numOpciones + "): ");
			opción = Leer.datoInt();
		} while(opción < 1 || opción > numOpciones);
		
		return opción;
	}
}
