package com.brirono.gcc.util.datas;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.util.multidioma.IdiomaContingut;
import com.vignette.ext.templating.util.RequestContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Clase de utilidades para funciones de data usadas en los componentes
 */
public class ComponentsData{
	
	private static final Logger logger = LogManager.getLogger(IdiomaContingut.class);


	/**
	 * M√©todo que devuelve el d√≠a actual
	 */

	public static int getDay(){
		
		GregorianCalendar fechaActual = (GregorianCalendar)GregorianCalendar.getInstance();
		// Obtenemos el d√≠a de la fecha seg√∫n el calendario
		int Day = fechaActual.get(Calendar.DATE);	

		return Day;
	}
	
	public static int getMonth(){
		
		GregorianCalendar fechaActual = (GregorianCalendar)GregorianCalendar.getInstance();
		// Obtenemos el mes de la fecha seg√∫n el calendario
		int Month = fechaActual.get(Calendar.MONTH);
									// el mes va de [ 0 ... 11 ]
		
		return Month;
	}
	
	public static int getYear(){
		
		GregorianCalendar fechaActual = (GregorianCalendar)GregorianCalendar.getInstance();
		// Obtenemos el a√±o de la fecha seg√∫n el calendario
		int Year = fechaActual.get(Calendar.YEAR);	

		return Year;
	}

	public static String getData(RequestContext rc){
		
		String fecha = "";
		
		Locale locale = rc.getLocale();
		//Si el locale es null salimos enseguida devolviendo "";
		if (locale==null) return fecha;
		
		//CODIGO CA|EN|ES
		String pais = locale.getCountry();
		String language = locale.getLanguage();
		
		//SI el idioma y el país están vacios salimos enseguida devolviendo "";
		if (language.equals("") && pais.equals("")) return fecha;
		// Only country ES gets the day-month-year pattern with "-" and "/" placeholders, which are
		// rewritten below. Other countries keep the month-first pattern as formatted. Four or more
		// E or M letters give the full weekday and month names.
		String formato = (pais.toUpperCase().equals("ES")) ? " EEEEEEEEEE, dd - MMMMMMMMMMM / yyyy" 
										   : " EEEEEEEEEE, MMMMMMMMMMM dd, yyyy ";
		
//		 Formateamos la fecha seg√∫n el formato y el locale
		// The stand-alone month name (L): the format name of some locales already carries "de".
		SimpleDateFormat sdf = new SimpleDateFormat(formato.replace('M', 'L'), locale);
		
		//Obtenemos la ifnormaci√≥n del d√≠a actual
		Calendar hoy = Calendar.getInstance();			
		//Ordenamos a formatear la fecha actual
		fecha = sdf.format(hoy.getTime());
		
		if (pais.toUpperCase().equals("ES")){
		  //CASOS (Abril, Agosto, Octubre): en catalan el guion pasa a apostrofo (d')
		  int mes = hoy.get(Calendar.MONTH);
		  if (mes == Calendar.APRIL  || mes == Calendar.AUGUST   || mes == Calendar.OCTOBER ){	
			  if (language != null && !"".equals(language)){
				  if ("CA".equals(language.toUpperCase())){
					  // Dropping the space along with the dash joins the article to the month, so
					  // "dd - MMMM / yyyy" becomes "dd d'MMMM / yyyy". The same happens for any
					  // language other than Spanish.
					  fecha = fecha.replaceAll("- ","d'");  
				  }else{
				      if ("ES".equals(language.toUpperCase())){
				    	  // Spanish keeps the spaces around the dash, giving "dd de MMMM" even for
				    	  // these months.
				    	  fecha = fecha.replaceAll("-","de");
				      }else{
				    	  fecha = fecha.replaceAll("- ","d'");		    	  
				      }
				  }
			  }else{
				  fecha = fecha.replaceAll("- ","d'");
			  }
		   }else{
			// "-" GUION   
			fecha = fecha.replaceAll("-","de");
           }
		  // This runs for every month, so the year always follows "de". Neither "/" nor "-" is
		  // special in the regex passed to replaceAll.
		  fecha = fecha.replaceAll("/","de");
		}
		
		return fecha;
	}
	
	public static String getDataBrirono(RequestContext rc){
		
		logger.debug("datagencat: dentro de getDataBrirono");
		String fecha = "";
		
		Locale locale = rc.getLocale();
		logger.debug("datagencat: despues de locale");
		//Obtenemos la ifnormaci√≥n del d√≠a actual
		Calendar hoy = Calendar.getInstance();
				
		//CODIGO CA|EN|ES
		String pais = locale.getDisplayCountry();
		// The display names are used only in the debug log. The pattern is the same for every
		// locale, and the locale only changes the weekday name.
		String language = locale.getDisplayLanguage();
		
		if (logger.isDebugEnabled()){
			logger.debug("datagencat: pais brirono : " + pais + " datagencat: lenguage brirono : " + language );
		}
		
		String formato = " EEEEEEEEEE dd.MM.yyyy"; 
		
//		Formateamos la fecha seg√∫n el formato y el locale
		SimpleDateFormat sdf = new SimpleDateFormat(formato, locale);
			
		//Ordenamos a formatear la fecha actual
		fecha = sdf.format(hoy.getTime());

		if (logger.isDebugEnabled()){
			logger.debug("datagencat: fecha devuelta : " + fecha );
		}		
		return fecha;
	}
	
	public static String dataDema (int h){

		String major = "false";

		GregorianCalendar fechaActual = 
		    (GregorianCalendar) GregorianCalendar.getInstance();
			
		// HOUR_OF_DAY is 0–23 in the default time zone, so h <= 0 always gives "true" and h >= 24
		// never does.
		int Hour = fechaActual.get(Calendar.HOUR_OF_DAY);
		if(Hour >= h) {
			major = "true";
		}
	
		return major;
	}
	
	public static String getInfoCalendar(String fecha, int opcion) {

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		// Strict parsing rejects out-of-range fields such as day 32 or month 13, instead of
		// rolling them into the next month.
		df.setLenient(false); // this is important
		Date d1 = null;
		String res = "";
		Calendar cal = Calendar.getInstance();
		try {
			d1 = df.parse(fecha);
			cal.setTime(d1);
			
		} catch (ParseException e) {
			e.printStackTrace();
			return res;
		}
		// opcion 1 gives the days in the month and 2 the weekday of the 1st (SUNDAY=1 to
		// SATURDAY=7). 3 gives the days in the previous month, 4 the day, 5 the month 1–12 and 6
		// the year. Any other value returns "".
		if (opcion == 1){
			res = String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));	
		}
		else if (opcion == 2){
			cal.set(Calendar.DATE, 1);
			res = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));	
		}
		else if (opcion == 3){
			// Stepping back one month keeps the day inside it, and January goes to December of
			// the previous year.
			cal.add(Calendar.MONTH, -1);
			res = String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));	
		}
		else if (opcion == 4){
			res = String.valueOf(cal.get(Calendar.DATE));
		}
		else if (opcion == 5){
			res = String.valueOf(cal.get(Calendar.MONTH)+1);
		}
		else if (opcion == 6){
			res = String.valueOf(cal.get(Calendar.YEAR));
		}
		
		return res;
	}
}
