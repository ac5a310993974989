package com.brirono.gcc.util.datas;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.ext.templating.util.RequestContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class DataNotes {

	private static Logger _logger = LogManager.getLogger(DataNotes.class);
	/**
	 * These strings are compared by exact equality against the requested output pattern, so any
	 * change here alters which patterns getDataFormat accepts.
	 */
	private static String _genericFechaLarga = "EEEEEEEEEE, dd - MMMMMMMMMMM / yyyy";
	private static String _particularFechaLarga = "EEEEEEEEEE dd.MM.yyyy";
	private static String _genericFechaCorta = "dd.MM.yyyy";
	//format ISO 8601 de sortida
	private static String _ISO8601Format = "yyyy-MM-dd";
	
	private static boolean _debugEnabled = true;
	
	public static String dataformatnotapremsa( String datapublicacio ) throws ParseException {
		// The ".0" is matched literally, so "2011-04-05 10:30:00.0" gives "05-04-2011 10:30". A
		// ParseException goes to the caller.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		Date datePub = formatter.parse(datapublicacio);
		formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		String fecha_final = formatter.format(datePub);
		return fecha_final;
	}
	
	public static String getISOFormattedData(RequestContext requestContext, String dataEntrada, String formatEntrada) {
		if(_logger.isDebugEnabled()) {
			_logger.debug("---> getISOFormattedData");
			_logger.debug("Data [" + dataEntrada + "]");
			_logger.debug("Format [" + formatEntrada + "]");
		}
		Date data;
		String formattedData = dataEntrada;
		try {
			SimpleDateFormat dateFormatter = new SimpleDateFormat(formatEntrada);
			data = dateFormatter.parse(dataEntrada);
			// Reuses the same formatter. For example, "05.04.2011" with "dd.MM.yyyy" gives
			// "2011-04-05".
			dateFormatter.applyPattern(_ISO8601Format);
			formattedData = dateFormatter.format(data);
			if(_logger.isDebugEnabled()) {
				_logger.debug("Formatted data [".concat(formattedData).concat("]"));
				_logger.debug("<--- getISOFormattedData");
			}
		} catch(Exception e) {
			_logger.error("Error al formatejar la data =" + e);
		}
		//si no es pot formatejar es retorna la data d'entrada
		return formattedData;
		
	}
	
	
	public static String getData(RequestContext rc, String data) {
	
		String fecha_final = "";
		SimpleDateFormat formatter=null;
		Date datePub = null;
	
		//si la data que ens passen es null o buida es retorna una cadena buida
		if (data != null && !data.equals("")){
	
			try 
			{
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
				datePub = (Date) formatter.parse(data);
				
				Locale locale=rc.getLocale();
				String pais=locale.getCountry();
				String formato;
				
				// Both output patterns begin with a space, so the capitalising step below reads
				// from index 1 and drops that space. The non-ES pattern keeps its trailing space.
				if(pais.toUpperCase().equals("ES") ){
					formato=" EEEEEEEEEE, dd - MMMMMMMMMMM / yyyy";
				}
				else{
					formato=" EEEEEEEEEE, MMMMMMMMMMM dd, yyyy ";	
				}
				fecha_final=getFormatedDate(datePub, locale, formato);
				
				//pongo la primera letra en mayuscula
				String x=fecha_final.substring(1,2).toUpperCase();
				String y=fecha_final.substring(2);
				fecha_final=x.concat(y);
			}
			catch(ParseException ex) {
				_logger.error("Error en getDataFormat: "+ex.getMessage());
			}
		}
	return fecha_final;
	}

public static String getDataFormat(RequestContext rc, String data, String format) {
	
		String fecha_final = "";
		SimpleDateFormat formatter=null;
		Date datePub = null;
	
		//si la data que ens passen es null o buida es retorna una cadena buida
		if (data != null && !data.equals("")){
		
			try {
				formatter = new SimpleDateFormat(format);
				datePub = (Date) formatter.parse(data);
				
				Locale locale=rc.getLocale();
				String pais=locale.getCountry();
				String formato;
				
				if(pais.toUpperCase().equals("ES") ){
					formato=" EEEEEEEEEE, dd - MMMMMMMMMMM / yyyy";
				}
				else{
					formato=" EEEEEEEEEE, MMMMMMMMMMM dd, yyyy ";	
				}
				fecha_final=getFormatedDate(datePub, locale, formato);
				
				//pongo la primera letra en mayuscula
				String x=fecha_final.substring(1,2).toUpperCase();
				String y=fecha_final.substring(2);
				fecha_final=x.concat(y);
			}
		 catch(Exception ex) {
			_logger.error("Error en getDataFormat: "+ex.getMessage());
		}
	}	
	return fecha_final;
}

	// =========================================================================

	/**
	 * 
	 * Método getDataFormat: versión sensible a idiomas y fechas
	 * de entrada arbitrarias.
	 * 
	 * @param rc 
	 * 				El RequestContext (necesario para extraer el idioma)
	 * @param data 
	 * 				Fecha en formato String
	 * @param formatoEntrada
	 * 				Patrón de la fecha de entrada
	 * @param formatoSalida
	 * 				Patrón de la fecha de salida
	 * @return
	 * 				La fecha formateada en forma de String, o null si algún formato no es válido.
	 * 
	 */
	public static String getDataFormat(RequestContext rc, String data, String formatoEntrada, String formatoSalida) {

		if (_debugEnabled) {
			_logger.debug("---> getDataFormat");
			_logger.debug("Fecha [" + data + "]");
			_logger.debug("FormatoEntrada [" + formatoEntrada + "]");
			_logger.debug("FormatoSalida [" + formatoSalida + "]");
		}
	
		String fecha_final = "";
		// This call sits outside the try, so a null rc throws to the caller rather than returning
		// null.
		Locale locale = rc.getLocale();
		try {
			SimpleDateFormat sdfEntrada = null;
			Date datepub = null;
			if (data != null && !data.equals("")) {
				try {
					if(formatoEntrada == null || formatoEntrada.equals("")){
						return null;
					}
					sdfEntrada = new SimpleDateFormat(formatoEntrada);
					datepub = sdfEntrada.parse(data);
					
					if(_debugEnabled) {
						_logger.debug("Fecha [".concat(String.valueOf(datepub)).concat("]"));
					}
				} catch(Exception e) {
					_logger.error("Error al parsear la fecha [" + e.getMessage() + "]");
				}
				
			} else {
				// An empty or null input date formats the current date instead of returning "".
				datepub = new Date();
			}
			

			try {
				
				if(formatoSalida == null || formatoSalida.equals("")){
					throw new DataNotesInvalidFormatException(formatoSalida);
				}
				
				// Only these three exact patterns are accepted as output; any other non-empty
				// pattern returns null. The choice is by country ES or language CA, while the
				// "de"/"d'" rewriting in getFormatedDate goes by language.
				if(formatoSalida.equals(_genericFechaLarga) || formatoSalida.equals(_particularFechaLarga) || formatoSalida.equals(_genericFechaCorta)){

					String pais = locale.getCountry();
					
					//formato por defecto si el país no es ES ni el idioma es CA
					if (!("ES".equalsIgnoreCase(pais) || "CA".equalsIgnoreCase(locale.getLanguage()))){
						if(formatoSalida.equals(_genericFechaLarga)){
							formatoSalida = "EEEEEEEEEE, MMMMMMMMMMM dd, yyyy";
						}
						if(formatoSalida.equals(_genericFechaCorta)){
							formatoSalida = "MM.dd.yyyy";
						}
					}
					
					if(_debugEnabled) _logger.debug("Pais [".concat(pais).concat("]"));
					
					fecha_final = getFormatedDate(datepub, locale, formatoSalida);
					
					//pongo la primera letra en mayuscula
					String x=fecha_final.substring(0,1).toUpperCase();
					String y=fecha_final.substring(1);
					fecha_final=x.concat(y);
				}
				else
					//formato de salida no soportado
					return null;
			} catch(DataNotesInvalidFormatException dnife) {
				_logger.error("Error de formato [".concat(dnife.getMessage()).concat("]"));
				return null;
			}
			
			
		} catch(Exception e) {
			_logger.error("Error [" + e.getMessage() + "]");
			return null;
		}
		
		if(_debugEnabled) {
			_logger.debug("Fecha final [".concat(fecha_final).concat("]"));
			_logger.debug("<--- getDataFormat");
		}

		return fecha_final;
	}

	
	public static String getDataFormat(RequestContext rc, String dia, String mes, String anho, String format) {
		
				String fecha_final = "";
				SimpleDateFormat formatter;
				Date datePub = null;
			
				//si falta el dia, el mes o l'any es retorna una cadena buida
				if (anho != null && !anho.equals("") && mes != null && !mes.equals("") && dia != null && !dia.equals("") ){
			
					try {
						formatter = new SimpleDateFormat(format);
						// With day "5", month "4" and year "2011" this builds "2011-4-5", so
						// format must read year, month and day in that order with hyphens, e.g.
						// "yyyy-MM-dd".
						String data=anho+"-"+mes+"-"+dia;
						datePub = (Date) formatter.parse(data);
						
						Locale locale=rc.getLocale();
						String pais=locale.getCountry();
						String formato;
						
						if(pais.toUpperCase().equals("ES") ){
							formato=" EEEEEEEEEE, dd - MMMMMMMMMMM / yyyy";
						}
						else{
							formato=" EEEEEEEEEE, MMMMMMMMMMM dd, yyyy ";	
						}
						fecha_final=getFormatedDate(datePub, locale, formato);
						
						//pongo la primera letra en mayuscula
						String x=fecha_final.substring(1,2).toUpperCase();
						String y=fecha_final.substring(2);
						fecha_final=x.concat(y);
					}
				 catch(Exception ex) {
					_logger.error("Error en getDataFormat: "+ex.getMessage());
				}
			}	
			return fecha_final;
		}

	private static String getFormatedDate(Date datePub, Locale locale, String formato) {

		if(_debugEnabled) {
			_logger.debug("==> DataNotes.getFormatedDate.");
			_logger.debug("==> DataNotes.getFormatedDate. fecha: ".concat(String.valueOf(datePub)));
			_logger.debug("==> DataNotes.getFormatedDate. locale: ".concat(String.valueOf(locale)));
			_logger.debug("==> DataNotes.getFormatedDate. formato: ".concat(String.valueOf(formato)));
		}
		
		String fecha_final="";
		// Formatear la fecha de salida con el locale indicado
		try{
 			// The stand-alone month name (L): the format name of some locales already carries "de".
 			SimpleDateFormat sdf = new SimpleDateFormat(formato.replace('M', 'L'), locale);
			String fecha = sdf.format(datePub);

			Calendar c = Calendar.getInstance();
			c.setTime(datePub);
			int mesAsInt = c.get(Calendar.MONTH);

			// Abril (mes 3), agosto (mes 7) y octubre (mes 9) empiezan por vocal: salvo en castellano,
			// el separador "- " se sustituye por "d'" en lugar de "de".
			if(mesAsInt == 3 || mesAsInt == 7 || mesAsInt == 9){

				String language=locale.getLanguage();

				
				if(language!=null && !"".equals(language)){

					if (("CA").equals(language.toUpperCase()))
					{
						//idioma catalan
						fecha_final = fecha.replaceAll("- ", "d'");
						if(_debugEnabled) _logger.debug("-----> fecha: reemplazando guiones cuando el idioma es catalan: ".concat(String.valueOf(fecha_final)));
					}else if (("ES").equals(language.toUpperCase())){
						//idioma castellano
						fecha_final = fecha.replaceAll("-", "de");
						if(_debugEnabled) _logger.debug("-----> fecha: reemplazando guiones cuando el idioma es castellano: ".concat(String.valueOf(fecha_final)));
					}else{
						//idioma genérico
						fecha_final = fecha.replaceAll("- ", "d'");
						if(_debugEnabled) _logger.debug("-----> fecha: reemplazando guiones no hay idioma 1: ".concat(String.valueOf(fecha_final)));
					}
				} else {
					fecha_final = fecha.replaceAll("- ", "d'");
					if(_debugEnabled) _logger.debug("-----> fecha: reemplazando guiones no hay idioma: 2".concat(String.valueOf(fecha_final)));
				}
			}else{
				// replaceAll takes a regex, but "-" and "/" have no special meaning in it, so
				// every occurrence in the formatted text is replaced.
				fecha_final = fecha.replaceAll("-", "de");
				if(_debugEnabled) _logger.debug("-----> fecha: reemplazando guiones no hay idioma: 3".concat(String.valueOf(fecha_final)));
			}
			fecha_final = fecha_final.replaceAll("/", "de");

			if(_debugEnabled) _logger.debug("Fecha final antes de devolver: ".concat(String.valueOf(fecha_final)));
		}
		catch(Exception ex) {
			_logger.error("Excepcion getFormatedDate: "+ex.getMessage());
		}
		
		if(_debugEnabled) {
			_logger.debug("<== DataNotes.getFormatedDate. Fecha_final: ".concat(String.valueOf(fecha_final)).concat("."));
		}
		
		return fecha_final;

	}
	
}
