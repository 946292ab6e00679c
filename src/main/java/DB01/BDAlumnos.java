package DB01;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Acceso a la base de datos de alumnos y asignaturas.
public class BDAlumnos {
	
	private Connection conexión;		// Representa la conexión a una base de datos.
	private Statement sentenciaSQL; 	// Pemite ejecutar sentencias de SQL en una base de datos.
	private ResultSet cdr; 				// Representa un conjunto de registros (tabella de base de datos) como un conxunto de filas.
	
	// Constructor. Así mesmo, inicializa la conexión con la base de datos.
	public BDAlumnos() throws ClassNotFoundException, SQLException,InstantiationException,IllegalAccessException {		
		System.out.println("Estoy en public BDAlumnos()");
		
		String controlador="com.mysql.cj.jdbc.Driver";
		// The driver class must be on the classpath, or this throws ClassNotFoundException before
		// any connection is tried.
		Class.forName(controlador).newInstance();
		
		// Crear una conexión JDBC connection con una base de datos.
		conectar();
	}
	
	// Establecimento de la conexión.
	public void conectar() throws SQLException {
		
		System.out.println("Estoy en public void conectar()");
		
		/* 
		  Conexión con la base de datos contenida en MySQL. El objecto "conexion", 
		  representa la conexión a una base de datos (en este caso "bd_alumnos").
		*/
		String URL_bd = "jdbc:mysql://127.0.0.1:3306/bd_alumnos";
		/* "jdbc" indica el protocolo utilizado;
		* "mysql" el subprotocolo;
		* "127.0.0.1:3306" la dirección y el puerto;
		* y "bd_alumnos" el nombre bajo el cual la base de datos está declarada.
		*/
		String usuario = "root";
		String contraseña = "root";
		
		try {
			conexión = DriverManager.getConnection(URL_bd, usuario, contraseña);
		} catch (Exception exc) {
			System.out.println("Fracasa getConnection " + exc.getMessage());
			throw exc;
		}
		
		System.out.println("\nConexión realizada con éxito.\n");

		// Crear un statement (sentenza) SQL.
		sentenciaSQL = conexión.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		
		// Mostrar el nombre de las tabellas de la base de datos.
		System.out.println("Tablas de la base de datos: ");
		String tabella[] = tablas();
		for(int i = 0; i < tabella.length; i++)
			System.out.println(tabella[i]);
	}
	
	// Liberar los recursos de la conexión.
	public void cerrarConexion() throws SQLException{
		
		// Closing goes from result set to statement to connection, the reverse of creation order;
		// every field is checked because any of them may not have been created.
		if (cdr != null) {
			cdr.close();
		}
		if (sentenciaSQL != null) {
			sentenciaSQL.close();
		}
		if (conexión != null) {
			conexión.close();
		}
	}
	
	
	// Obtener los nombres de las tabellas en la BASE DE DATOS.
	public String[] tablas() throws SQLException {		
		// The names are fixed, not read from the database metadata; the order defines the menu
		// numbers used in PruebaConexion.
		String[] tablas = new String[3];
		
		tablas[0] = "alumnos";
		tablas[1] = "asignaturas";
		tablas[2] = "alumnos_asignaturas";
		
		return tablas;
	}
	
	// Obtencion de los datos de la tabella "tabla".
	public ResultSet obtenerTabla(String tabla) throws SQLException {
		if (cdr != null)
			cdr.close();
		// The table name is concatenated into the SQL text because identifiers cannot be bound as
		// parameters; callers pass names from tablas().
		cdr = sentenciaSQL.executeQuery("SELECT * FROM " + tabla);
		
		return cdr;
	}
	
	// Buscar en la tabla "ALUMNOS" las filas en las que en el campo "apellidos" "empiece" luego o "contenga" una subcadena. 
	public ResultSet buscarFilasEnAlumnos(String subcad, int tipoBúsqueda) throws SQLException {		
		// Index 0 is the prefix pattern and index 1 the substring pattern; the caller's option
		// number is shifted down by one to pick between them.
		String[] cadena = {(subcad + "%"), ("%" + subcad + "%")};
		
		PreparedStatement sentencia = conexión.prepareStatement("SELECT * FROM alumnos WHERE apellidos LIKE ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		// La sentencia se cierra al cerrarse su conjunto de registros.
		sentencia.closeOnCompletion();
		// tipoBúsqueda must be 1 or 2: 1 selects "subcad%" (apellidos starting with subcad) and 2
		// selects "%subcad%" (containing it); any other value throws
		// ArrayIndexOutOfBoundsException. For subcad "Gar", 1 binds "Gar%" and 2 binds "%Gar%".
		sentencia.setString(1, cadena[tipoBúsqueda - 1]);
		if (cdr != null)
			cdr.close();
		cdr = sentencia.executeQuery();
		
		return cdr;
	}
	
	// Isertar una fila en la tabla "ALUMNOS".
	public void insertarFilaEnAlumnos(int id_alumno, String apellidos, String nombre, int curso, int titulación) throws SQLException {		
		try (PreparedStatement sentencia = conexión.prepareStatement("INSERT INTO alumnos VALUES (?, ?, ?, ?, ?)")) {
			sentencia.setInt(1, id_alumno);
			sentencia.setString(2, apellidos);
			sentencia.setString(3, nombre);
			sentencia.setInt(4, curso);
			sentencia.setInt(5, titulación);
			sentencia.executeUpdate();
		}
	}	

	// Borrar una fila de la tabla "ALUMNOS".
	public void borrarFilaEnAlumnos(int ID) throws SQLException {
			sentenciaSQL.executeUpdate("DELETE FROM alumnos WHERE id_alumno = " + ID);
	}		
	
	// Mostrar todas las files de una tabla.
	public void mostrarTabla(String tabla) throws SQLException {
		cdr = obtenerTabla(tabla);
		
		while(cdr.next())
			mostrarFilaActual();
	}
	
	// Mostrar las files de "ALUMNOS" en las que "apellidos" "empieza" o "contiene" una subcadena.
	public void mostrarFilasDeAlumnos(String subcad, int tipoBusqueda) throws SQLException {
		cdr = buscarFilasEnAlumnos(subcad, tipoBusqueda);
		
		while(cdr.next())
			mostrarFilaActual();
	}
	
	// Mostrar la fila actual.
	public void mostrarFilaActual() throws SQLException {
		// Column indexes in JDBC start at 1, so the loop runs from 1 to the column count
		// inclusive.
		int nColumnas = cdr.getMetaData().getColumnCount();

		for(int i = 1; i <= nColumnas; i++)
			System.out.print(cdr.getString(i) + " ");
		System.out.println();
	}
	
	// Moverse a la fila siguiente. Si el cursor ya ha alcanzado la última fila, no se mueve.
	public void siguiente() throws SQLException {
		// Stopping at the last row keeps the cursor on a valid row so mostrarFilaActual can read
		// it afterwards.
		if (!cdr.isLast()) {
			cdr.next();
		}
	}
	
	// Moverse a la fila anterior. Si el cursor es anterior a la primera fila, se coloca en la primera.
	public void anterior() throws SQLException {
		// From before the first row the cursor is placed on row one; the later check then leaves
		// it there.
		if (cdr.isBeforeFirst()) {
			cdr.first();
		}
		// After the first block the cursor is on a row when the set is not empty, so previous()
		// never moves before the first row.
		if (!cdr.isFirst()) {
			cdr.previous();
		}
	}
	
	// Moverse a la primera fila.
	public void primero() throws SQLException {
		cdr.first();
	}

	// Moverse a la última fila.
	public void último() throws SQLException {
		cdr.last();
	}
	
	
	// Mostrar los alumnos regulares.
	public void listarAlumnosRegulares() throws SQLException {
	
		cdr = obtenerAlumnosRegulares();
		
		while (cdr.next()) {
			mostrarFilaActual();
		}
	}
	
		
	// Obtener los alumnos con alguna asignatura cursada como 'R'.
	public ResultSet obtenerAlumnosRegulares() throws SQLException {
		
		if (cdr != null)
			cdr.close();
		// The join returns one row per 'R' enrolment, so a student with several such subjects
		// appears several times.
		cdr = sentenciaSQL.executeQuery("SELECT alu.id_alumno, apellidos, nombre " 
							+ "FROM alumnos alu, alumnos_asignaturas asi "
							+ "WHERE alu.id_alumno = asi.id_alumno AND asi.cursada = 'R'");

		return cdr;
	}

}
