package com.brirono.gcc.util.text;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Helper que formatea las fechas con el formato adecuado.
 */
public class DateFormatter {

	/**
	 * Formato interno de representación de la fecha.
	 */
	private static final String INTERNAL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";

	/**
	 * Formato rss de representación de la fecha 2.0 
	 */
	private static final String RFC822_DATE_FORMAT = "EEE, d MMM yyyy HH:mm:ss Z";

	/** 
	 * Fecha en formato Atom/RFC3339
	 */
	private static final String RFC3339_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";	
	
	private static final Logger log = LogManager.getLogger(DateFormatter.class);

	/**
	 * Formatea una fecha con el formato rfc 822.
	 * @param internal Fecha en formato interno
	 * @return String Devuelve la fecha formateada con el formato norme RFC 822
	 */	
	 public static String internalAsRFC822(String internal) {
	// Parsing uses the default locale and time zone. Formatting uses English day and month names,
	// with the zone as an offset such as +0100.
	try {
		// Null or empty input returns "" without logging. Unparsable input also returns "", after
		// logging.
		if (internal == null || internal.equals(""))
		    return "";

		/*
		 * Convierte de fecha interna a fecha RFC822 en US
		 */
		return new SimpleDateFormat(RFC822_DATE_FORMAT, Locale.US)
			.format(new SimpleDateFormat(INTERNAL_DATE_FORMAT)
				.parse(internal));
	}
	catch(NullPointerException npe) {
		log.error("date: " + internal,npe);
	}
	catch(ParseException pe) {
		log.error("date: " + internal,pe);
	}
	return "";
    }


	/**
	 * Formatea una fecha con el formato rfc 3339.
	 * @param internal Fecha en formato interno
	 * @return String Devuelve la fecha formateada con el formato norme RFC 3339
	 */
	public static String internalAsRFC3339(String internal) {
		// Only NullPointerException and ParseException are caught; any other exception reaches the
		// caller.
		try {
			if (internal == null || internal.equals(""))
			    return "";

			// Separa fecha y hora con 'T' y añade el sufijo 'Z'
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			// parse(String) reads only the leading part, so a trailing fraction such as ".0" is
			// accepted and dropped.
			Date datepub = sdf.parse(internal);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String fecha   = sdf.format(datepub);
			fecha= fecha.replace(' ','T');
			// The 'Z' is appended as text; the clock time is formatted in UTC.
			fecha = fecha + "Z";
			return fecha;
			
		}
		catch(NullPointerException npe) {
			log.error("date: " + internal,npe);
		}
		catch(ParseException pe) {
			log.error("date: " + internal,pe);
		}
		return "";
	}


	
	
}
