/*
 * Checked exception holding a date pattern, whose message is rebuilt from that pattern on each
 * getMessage call.
 */
package com.brirono.gcc.util.datas;

public class DataNotesInvalidFormatException extends Exception {

	String formato;
	
	public DataNotesInvalidFormatException(String format) {
		this.formato = format;
	}
		
	public String getMessage() {
		String msg = "";
		if(formato == null || formato.equals("")) {
			msg = "El formato esta vacio o no informado";
		}
		
		else if(!formato.equals("EEEEEEEEEE, dd - MMMMMMMMMMM / yyyy") && !formato.equals("dd.MM.yyyy")) {
			msg = "El formato '".concat(formato).concat("' no es un formato valido");
		}
		
		// Stays empty when the pattern is one of the two listed ones.
		return msg;
	}

}
