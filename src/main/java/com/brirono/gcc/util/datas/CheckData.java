package com.brirono.gcc.util.datas;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Clase de utilidades para validaci√≥n de data de un contenido
 */
public class CheckData {
	
	/**
	 * Returns the text "true" only when the embargo moment is strictly after now. A null input
	 * gives "false".
	 */
	private static Logger _logger = LogManager.getLogger(CheckData.class);
	
	/**
	 * Comprova si un contingut es netamente publicable en funci√≥ de la data
	 * d'embargament
	 * 
	 * 
	 * @param dt
	 *            la data d'embargament.
	 * @return El resultat de determinar si el periode temporal √©s publicable o
	 *         no.
	 */
	public static String dataEmbargament(String dt)throws ParseException{
		_logger.debug("CheckData : dataEmbargament => BEGIN ");
		
		boolean res = false;				
		if(dt != null){
			// The trailing ".0" is a literal, so the input must carry it after the seconds. Text
			// whose start does not match the pattern throws ParseException to the caller.
			SimpleDateFormat formatter = 
				new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.0");

			Calendar fechaActual = Calendar.getInstance();
			Date dateEmb = formatter.parse(dt);
			if(dateEmb!= null){
				res = (dateEmb.after(fechaActual.getTime()));
			}				
		}
		
		if (_logger.isDebugEnabled()){
				_logger.debug("CheckData : datEmbargament : resultado  "+ new Boolean(res).toString());
		
				_logger.debug("CheckData : dataEmbargament <= END ");
		}
		
		return new Boolean(res).toString();
	}

}
