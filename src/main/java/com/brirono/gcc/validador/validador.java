package com.brirono.gcc.validador;

import org.apache.log4j.Logger;

/**
 * @Function:Sustituye las etiquetas basicas de html que nos pueden producir errres de validacion.
 */

public class validador {
	
	/**
   * Zona para configuración de logs
   */
	private final static Logger _logger =
			com.brirono.gcc.util.log.log4j.LogManager.getLogger(com.brirono.gcc.validador.validador.class);
	/**
	 * Paired by index with modificada, so both arrays must keep the same length; U tags are
	 * removed outright.
	 */
	private final static String[] original = {"<BR>","<br>","<LI>","</LI>","<UL>","</UL>","<B>","</B>","<U>","</U>"};
	private final static String[] modificada = {"<br/>","<br/>","<li>","</li>","<ul>","</ul>","<b>","</b>","",""};
	public static String validar(String entrada) {
		
		try {
	
			for(int i=0 ; i<original.length ; i++ ){
				// replaceAll takes a regular expression; these entries hold no metacharacters, so
				// they match literally and case-sensitively.
				entrada = entrada.replaceAll(original[i],modificada[i]);
			}
			
			
       
    } catch (Exception e) {
      // A null entrada ends up here and null is returned.
      _logger.error("Error en com.brirono.gcc.validador ", e);
    }
    return entrada;
		
	}//Fi de validar


}
