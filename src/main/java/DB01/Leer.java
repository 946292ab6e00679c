package DB01;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// Lectura de los datos tecleados en la entrada estándar, una línea cada vez.
public class Leer {

	// Un único lector sirve a todas las llamadas, para que no se pierda ninguna línea ya leída.
	private static final BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));

	// Leer una línea como cadena.
	public static String dato() {
		try {
			return entrada.readLine();
		} catch (IOException exc) {
			// A read error gives an empty line, which datoInt then turns into Integer.MIN_VALUE.
			return "";
		}
	}

	// Leer una línea como entero. Si no es un número entero, devuelve Integer.MIN_VALUE, que ningún menú acepta.
	public static int datoInt() {
		try {
			// trim lets surrounding spaces through, so " 3 " reads as 3.
			return Integer.parseInt(dato().trim());
		} catch (NumberFormatException exc) {
			return Integer.MIN_VALUE;
		}
	}
}
