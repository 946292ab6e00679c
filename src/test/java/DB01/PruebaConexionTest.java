package DB01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

// El programa tal como lo usa un usuario: PruebaConexion.main en otra JVM, con las opciones tecleadas en su
// entrada y su salida leída de vuelta. Necesita la base de datos cargada con bd_alumnos.sql y la deja como la encuentra.
class PruebaConexionTest {

	private static String ejecutar(String... entrada) throws Exception {
		return ejecutar(List.of(), entrada);
	}

	// Ejecutar el programa, tras la orden "antes" si la hay, con las líneas de "entrada" y devolver todo lo que escribe.
	private static String ejecutar(List<String> antes, String... entrada) throws Exception {
		// Output goes to a file rather than a pipe, so the child never blocks on unread output
		// while the test waits.
		File salida = File.createTempFile("salida", ".txt");
		salida.deleteOnExit();
		List<String> orden = new ArrayList<>(antes);
		// The same JVM and class path run the classes just built; UTF-8 output matches what
		// Files.readString reads back, accents included.
		orden.addAll(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "DB01.PruebaConexion"));
		Process proceso = new ProcessBuilder(orden).redirectErrorStream(true).redirectOutput(salida).start();
		// Closing the stream gives the child end of input; the trailing newline makes the last
		// entry a full line.
		try (OutputStream teclado = proceso.getOutputStream()) {
			teclado.write((String.join("\n", entrada) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		// A hung child is killed and its output so far goes into the failure message.
		if (!proceso.waitFor(30, TimeUnit.SECONDS)) {
			proceso.destroyForcibly();
			fail("El programa no termina:\n" + Files.readString(salida.toPath()));
		}
		return Files.readString(salida.toPath());
	}

	// Conecta, muestra las tablas, vuelve a pedir una opción fuera de rango o que no es un número, y "Salir." cierra.
	@Test
	void arrancaVuelveAPedirLaOpciónErróneaYSale() throws Exception {
		String salida = ejecutar("9", "abc", "7");
		assertTrue(salida.contains("Conexión realizada con éxito.\n\nTablas de la base de datos: \nalumnos\nasignaturas\nalumnos_asignaturas\n"));
		// Limit -1 keeps a trailing empty piece, so pieces minus one counts prompts: the first,
		// then one after "9" and one after "abc".
		assertEquals(3, salida.split("Opción \\(1 - 7\\): ", -1).length - 1);
		assertTrue(salida.endsWith("Opción (1 - 7): main 5) en finally...\n"));
	}

	// Sin red (unshare -n) el servidor no se alcanza: main informa del error y termina, sin dar la conexión por hecha.
	@Test
	void sinServidorInformaDelErrorYTermina() throws Exception {
		// Needs unshare on the path; it prefixes the java command.
		String salida = ejecutar(List.of("unshare", "-n"), "7");
		assertTrue(salida.contains("Fracasa getConnection Communications link failure"));
		assertFalse(salida.contains("Conexión realizada con éxito."));
		assertTrue(salida.contains("main 4) java.sql.SQLException\nCommunications link failure"));
		assertTrue(salida.endsWith("main 5) en finally...\n"));
	}

	@Test
	void muestraLosDatosDeCadaTabla() throws Exception {
		String salida = ejecutar("1", "1", "1", "2", "1", "3", "7");
		assertTrue(salida.contains("1 Garcia Lopez Ana 1 1 \n2 Perez Martin Luis 2 1 \n3 Martin Garcia Eva 1 2 \n4 Lopez Ruiz Juan 3 2 \n\n"));
		assertTrue(salida.contains("1 Bases de datos \n2 Programacion \n\n"));
		assertTrue(salida.contains("1 1 R \n2 1 L \n3 2 R \n4 2 L \n\n"));
	}

	@Test
	void buscaApellidosQueEmpiezanPorUnTextoOQueLoContienen() throws Exception {
		// Splitting on "> " leaves each search's results at the start of pieces 1 and 2.
		String[] búsquedas = ejecutar("2", "1", "Garcia", "2", "2", "Garcia", "7").split("> ");
		assertTrue(búsquedas[1].startsWith("1 Garcia Lopez Ana 1 1 \n\n"));
		assertTrue(búsquedas[2].startsWith("1 Garcia Lopez Ana 1 1 \n3 Martin Garcia Eva 1 2 \n\n"));
	}

	// La fila insertada aparece en la tabla, y una vez borrada ya no está.
	@Test
	void insertaYBorraUnaFilaEnAlumnos() throws Exception {
		// Piece 0 ends before the delete prompt, so it holds the listing with row 99; piece 1 is
		// after it.
		String[] partes = ejecutar("3", "99", "Nuevo Alumno", "Pepe", "1", "1", "1", "1", "4", "99", "1", "1", "7").split("Identificador: ");
		assertTrue(partes[0].contains("4 Lopez Ruiz Juan 3 2 \n99 Nuevo Alumno Pepe 1 1 \n\n"));
		assertTrue(partes[1].contains("4 Lopez Ruiz Juan 3 2 \n\n"));
		assertFalse(partes[1].contains("Nuevo Alumno"));
	}

	// Un identificador repetido hace fracasar la inserción: main informa del error y cierra la conexión.
	@Test
	void insertarUnIdentificadorRepetidoTerminaElPrograma() throws Exception {
		// No "7" is sent, because the error already ends the program.
		String salida = ejecutar("3", "1", "Otro", "Alumno", "1", "1");
		assertTrue(salida.contains("main 4) java.sql.SQLException\nDuplicate entry '1'"));
		assertTrue(salida.endsWith("main 5) en finally...\n"));
	}

	// Anterior antes de la primera fila va a la primera; Siguiente en la última se queda en ella.
	@Test
	void navegaPorLasFilasDeUnaTabla() throws Exception {
		String salida = ejecutar("5", "1", "2", "1", "1", "1", "1", "2", "3", "4", "5", "7");
		// Takes the first number printed after each navigation prompt, which is the current row's
		// identifier.
		List<String> filas = Pattern.compile("Opción \\(1 - 5\\): (\\d+) ").matcher(salida).results().map(fila -> fila.group(1)).toList();
		assertEquals(List.of("1", "2", "3", "4", "4", "3", "1", "4"), filas);
	}

	@Test
	void listaSoloLosAlumnosRegulares() throws Exception {
		assertTrue(ejecutar("6", "7").contains("Opción (1 - 7): 1 Garcia Lopez Ana \n3 Martin Garcia Eva \n\n"));
	}
}
