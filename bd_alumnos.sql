-- Base de datos de alumnos y asignaturas. Se crea de nuevo cada vez que se carga.
DROP DATABASE IF EXISTS bd_alumnos;
CREATE DATABASE bd_alumnos;
USE bd_alumnos;

CREATE TABLE alumnos (
	id_alumno INT PRIMARY KEY,
	apellidos VARCHAR(60),
	nombre VARCHAR(40),
	curso INT,
	titulacion INT
);

CREATE TABLE asignaturas (
	id_asignatura INT PRIMARY KEY,
	nombre VARCHAR(60)
);

CREATE TABLE alumnos_asignaturas (
	id_alumno INT,
	id_asignatura INT,
	cursada CHAR(1)
);

INSERT INTO alumnos VALUES
	(1, 'Garcia Lopez', 'Ana', 1, 1),
	(2, 'Perez Martin', 'Luis', 2, 1),
	(3, 'Martin Garcia', 'Eva', 1, 2),
	(4, 'Lopez Ruiz', 'Juan', 3, 2);

INSERT INTO asignaturas VALUES
	(1, 'Bases de datos'),
	(2, 'Programacion');

INSERT INTO alumnos_asignaturas VALUES
	(1, 1, 'R'),
	(2, 1, 'L'),
	(3, 2, 'R'),
	(4, 2, 'L');

-- BDAlumnos.conectar entra como root con la contraseña root por 127.0.0.1; root del sistema sigue entrando por el socket.
ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('root');
CREATE OR REPLACE USER root@'127.0.0.1' IDENTIFIED BY 'root';
GRANT ALL PRIVILEGES ON *.* TO root@'127.0.0.1' WITH GRANT OPTION;
