package com.brirono.gcc.util.content;

import com.brirono.gcc.util.config.xml.XMLConfig;
import com.brirono.gcc.util.log.log4j.LogManager;

import org.apache.log4j.Logger;

public class FileUtils {
    private static Logger logger = LogManager.getLogger (XMLConfig.class);

	/**
	 * Este método es para obtener un nombre de fichero con extensión de icono por 
	 * extensión de un fichero.
	 */
	public static String obtenerIcono(String url) {
		// Uses the last dot, so "a.b.pdf" yields "pdf". With no dot, pos is -1 and the whole
		// string is compared. The comparison is case-sensitive.
		int pos = url.lastIndexOf('.');
		String tipoArchivo = url.substring(pos+1);
		String archivo = null;
		if(tipoArchivo.equals("doc")){
			archivo="ico_word.gif";
			return archivo;
		}
		if(tipoArchivo.equals("pdf")){
			archivo="ico_pdf_2.gif";
			return archivo;
		}		
		archivo="ico_word.gif";
		return archivo;
	}
	
	public static String FormatearDescripcion(String descripcion){
		char tab = '\t';
		char espacio = ' ';
		// descripcion must not be null. Text of up to 100 characters is returned as is.
		int numero = descripcion.length();
		int i;
		if (numero <= 100){
			if(logger.isDebugEnabled()){
				logger.debug("La cadena tiene - de 100 caracteres -> " + descripcion.length()+" caracteres");
				logger.debug("Cadena a devolver -> " + descripcion);
			}
			return descripcion;
			}
		else {
			if(logger.isDebugEnabled()){
				logger.debug("Hay + de 100 caracteres -> " + descripcion.length()+" caracteres");
				logger.debug("Carácter 99 tiene el valor -> " + descripcion.charAt(99));
				logger.debug("Carácter 100 tiene el valor -> " + descripcion.charAt(100));
			}
			i=100;
			// Looks for a space or tab at indices 100 to 149, never at the last character.
			// Example: 120 characters with a space at 110 returns the first 110 characters plus
			// "...". When the character before the cut is '.', no "..." is added.
			while (i < descripcion.length()-1 && i<150) { 
					if(logger.isDebugEnabled()){
						logger.debug("Iteracion -> " + i);
						logger.debug("Caracter Actual -> '" + descripcion.charAt(i) + "'");
						logger.debug("Espacio -> '" + espacio + "'");
						logger.debug("Tabulador -> '" + tab + "'");				
					}
						if (descripcion.charAt(i) == espacio || descripcion.charAt(i) == tab) {
						 // El carácter es espacio o tabulador                        
						logger.debug("El carácter es espacio o tabulador");

						//Cojo los i primeros caracteres, hasta el anterior al espacio                       
						String resultado = descripcion.substring(0,i);
						if (resultado.length() == descripcion.length()) {
							// La cadena cabe entera, la devuelvo tal cual
							if(logger.isDebugEnabled()){
								logger.debug("Cadena a devolver -> " + resultado);
							}
							return resultado;
						} else {
							// Devolver valor truncado + "..."                           
							if (descripcion.charAt(i-1)=='.')	{
								// La anterior acaba en '.', devuelvo el texto tal cual
								if(logger.isDebugEnabled())
									logger.debug("Cadena a devolver -> " + resultado);
								return resultado;
							} else {
								// Añado los puntos suspensivos y lo devuelvo
								String resultadoModificado = resultado + "...";
								if(logger.isDebugEnabled())
									logger.debug("Cadena a devolver -> " + resultadoModificado);
								return resultadoModificado;
							}
						}                          
					} else {
						i++;
					}
			}                                       
			// El carácter NO es espacio o tabulador y lo he buscado hasta el 149                   
			// Cojo los 100 primeros caracteres                   
			logger.debug("En la cadena no he podido encontrar ''. Corto en el valor 100");
			// With no break found, the text is cut at 100 characters. The result is always 103
			// characters, counting the "...".
			String resultado = descripcion.substring(0,100);
			String resultadoModificado = resultado + "...";
			if(logger.isDebugEnabled()){
				logger.debug("Cadena a devolver -> " + resultadoModificado);
			}
			return resultadoModificado;
		}
	}
}
