package com.brirono.gcc.util.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {
	
	/**
	 * Devuelve un string equivalente a <code>sourceStr</code>, pero sustituyendo por
	 * <code>replaceStr</code> los elementos que se adapten a la expresión
	 * regular <code>matchStr</code>.
	 * 
	 * @param sourceStr el <code>String</code> a afectar.
	 * @param matchStr la expresión regular para los elementos a sustituir.
	 * @param replaceStr el texto de sustitución.
	 * @return el <code>String</code> resultante.
	 */
	public static String getStringReplacingAllMatched( String sourceStr, String matchStr, String replaceStr) {		
		Pattern addressPattern;
		Matcher m;
		String result;
		
		addressPattern = Pattern.compile(matchStr);
		m = addressPattern.matcher(sourceStr);
		// replaceStr is a replacement template: "$1" inserts group 1 and "\" escapes. A literal
		// "$" or "\" therefore has to be escaped.
		result = m.replaceAll(replaceStr);
		
		return result;
	}	
	
	/**
	 * matchStr is a regular expression, not literal text.
	 */
	public static String getStringRemovingAllMatched( String sourceStr, String matchStr) {	
		return getStringReplacingAllMatched(sourceStr, matchStr, "");
	}
	
	/**
	 * Devuelve un string equivalente a <code>str</code>, pero eliminando los elementos
	 * indicados en <code>strMatchVector[]</code>, es decir, los que se adapten a las
	 * expresiones regulares comprendidas en <code>strMatchVector[]</code>.
	 * 
	 * @param str el <code>String</code> a afectar.
	 * @param strMatchVector un vector con los elementos a eliminar.
	 * @return el <code>String</code> resultante.
	 */
	public static String getStringRemovingAllMatched( String str, String[] strMatchVector) {	
		String result = str; 
		// A null or empty pattern array returns str unchanged.
		if (strMatchVector != null && strMatchVector.length != 0)
			try {
				// Patterns run in order, each on the previous result, so an earlier removal can
				// change what a later pattern matches.
				for (int i = 0; i < strMatchVector.length; i++)
					result = getStringRemovingAllMatched(result, strMatchVector[i]);
			} catch (Exception e) {
				// If any pattern throws, for example on invalid syntax, every removal is discarded
				// and the original str is returned.
				result = str;
			}
					
		return result;
	}


}
