package com.brirono.gcc.presentation.componentes.utils;

import com.vignette.logging.Category;
import com.vignette.logging.Priority;
import com.vignette.util.CustomerMsg;
import com.vignette.util.MsgObject;

import java.io.Serializable;

/**
 * Wrapper para la libreria de logs. <br>
 * Incorpora elementos de identificacion de ficheros.
 * 
 */
public class Logger implements Serializable {
	/**************************************************/

	/**
	 * Recupera el nombre de la categoria a partir de una clase.
	 */
	public static String getNombre(Class objClase) {
		// The Class overloads use getName(), so getNombre(X.class) and
		// getNombre(X.class.getName()) refer to the same category. A null argument throws
		// NullPointerException here.
		return Category.getInstance(objClase.getName()).getName();
	}

	/**
	 * Recupera el nombre de la categoria a partir de un String.
	 */
	public static String getNombre(String nomClase) {
		return Category.getInstance(nomClase).getName();
	}

	/**************************************************/

	/**
	 * Obtiene la prioridad de la categoria a partir de una clase.
	 */
	public static Object getPrioridad(Class objClase) {
		// The threshold is returned typed as Object. Pass it back to estaPrioridadHabilitada,
		// which casts it to Priority.
		return Category.getInstance(objClase.getName()).getThreshold();
	}

	/**
	 * Obtiene la prioridad del log a partir de un String.
	 */
	public static Object getPrioridad(String nomClase) {
		return Category.getInstance(nomClase).getThreshold();
	}

	/**************************************************/

	/**
	 * Debug a partir de la clase
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void debug(Class objClase, String mensaje) {
		// Only debug and error wrap the text in a MsgObject through CustomerMsg. info and warn
		// hand their Object message to the category unchanged, so the message type that reaches
		// the category depends on the level.
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(objClase.getName()).log(Priority.DEBUG, mssg, null, null);
		return;
	}

	/**
	 * Debug a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void debug(String nomClase, String mensaje) {
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(nomClase).log(Priority.DEBUG, mssg, null, null);
		return;
	}

	/**
	 * Debug a partir de la clase
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void debug(Class objClase, String mensaje, Throwable t) {
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		// Same as the two-argument form, except that t is handed to the category along with the
		// message instead of null.
		Category.getInstance(objClase.getName()).log(Priority.DEBUG, mssg, null, t);
		return;
	}

	/**
	 * Debug a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void debug(String nomClase, String mensaje, Throwable t) {
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(nomClase).log(Priority.DEBUG, mssg, null, t);
		return;
	}

	/**************************************************/

	/**
	 * Info a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void info(Class objClase, Object mensaje) {
		// mensaje is not wrapped, so any Object reaches the category directly, including a
		// MsgObject the caller built already.
		Category.getInstance(objClase.getName()).log(Priority.INFO, mensaje, null, null);
		return;
	}

	/**
	 * Info a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void info(String nomClase, Object mensaje) {
		Category.getInstance(nomClase).log(Priority.INFO, mensaje, null, null);
		return;
	}

	/**
	 * Info a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void info(Class objClase, Object mensaje, Throwable t) {
		Category.getInstance(objClase.getName()).log(Priority.INFO, mensaje, null, t);
		return;
	}

	/**
	 * Info a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void info(String nomClase, Object mensaje, Throwable t) {
		Category.getInstance(nomClase).log(Priority.INFO, mensaje, null, t);
		return;
	}

	/**************************************************/

	/**
	 * Warn a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void warn(Class objClase, Object mensaje) {
		Category.getInstance(objClase.getName()).log(Priority.WARN, mensaje, null, null);
		return;
	}

	/**
	 * Warn a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void warn(String nomClase, Object mensaje) {
		Category.getInstance(nomClase).log(Priority.WARN, mensaje, null, null);
		return;
	}

	/**
	 * Warn a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void warn(Class objClase, Object mensaje, Throwable t) {
		Category.getInstance(objClase.getName()).log(Priority.WARN, mensaje, null, t);
		return;
	}

	/**
	 * Warn a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void warn(String nomClase, Object mensaje, Throwable t) {
		Category.getInstance(nomClase).log(Priority.WARN, mensaje, null, t);
		return;
	}

	/**************************************************/

	/**
	 * Error a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void error(Class objClase, String mensaje) {
		// Wraps the text the same way as debug, at ERROR priority. The overloads that take t pass
		// it as the last argument of log.
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(objClase.getName()).log(Priority.ERROR, mssg, null, null);
		return;
	}

	/**
	 * Error a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 */
	public static void error(String nomClase, String mensaje) {
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(nomClase).log(Priority.ERROR, mssg, null, null);
		return;
	}

	/**
	 * Error a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void error(Class objClase, String mensaje, Throwable t) {
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(objClase.getName()).log(Priority.ERROR, mssg, null, t);
		return;
	}

	/**
	 * Error a partir de un String.
	 * 
	 * @param nomClase Nombre for la clase que invoca el log.
	 * @param mensaje Mensaje de entrada.
	 * @param t Excepcion generada.
	 */
	public static void error(String nomClase, String mensaje, Throwable t) {
		MsgObject mssg = CustomerMsg.getMsgObject(mensaje);
		Category.getInstance(nomClase).log(Priority.ERROR, mssg, null, t);
		return;
	}

	/**************************************************/

	/**
	 * Determina si una prioridad esta habilitada a partir de la clase.
	 * 
	 * @param objClase Clase del objeto para matricular el log.
	 * @param prioridad Prioridad seleccionada.
	 */
	public static boolean estaPrioridadHabilitada(Class objClase, Object prioridad) {
		// prioridad must be a Priority, such as Priority.DEBUG or a value from getPrioridad; any
		// other type throws ClassCastException. Check this first to avoid building expensive
		// messages for a level that is off.
		return Category.getInstance(objClase.getName()).isEnabledFor((Priority) prioridad);
	}

	/**
	 * Determina si una prioridad esta habilitada a partir de un String.
	 * 
	 * @param nomClase Nombre de la clase que invoca el log.
	 * @param prioridad Prioridad seleccionada.
	 */
	public static boolean estaPrioridadHabilitada(String nomClase, Object prioridad) {
		return Category.getInstance(nomClase).isEnabledFor((Priority) prioridad);
	}

}
