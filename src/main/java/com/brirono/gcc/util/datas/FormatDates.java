/*
 * Turns a millisecond timestamp string into a day/month/year date in the default time zone.
 */
package com.brirono.gcc.util.datas;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatDates {
			
	//formata un timestamp en mil·lisegons com a dd/MM/yyyy
		public static String formatLlistatNoticies(String fecha){
	
		String dateString= new String();
		if (fecha != null && !fecha.equals(""))
		{
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// Parsed as a double and truncated, so "5.9" gives 5 ms; non-numeric text throws
		// NumberFormatException.
		Double timestamp = new Double(fecha);
		Date currentTime = new Date(timestamp.longValue());
		dateString = formatter.format(currentTime);
		}
		else
		{
		// Null or empty input yields one space.
		dateString =" ";
		}		
		return dateString;
	}	

	
}
