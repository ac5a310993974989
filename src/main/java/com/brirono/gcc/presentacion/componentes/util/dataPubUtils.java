/*
 * Decides whether content is currently inside its publication window. estaPub loads a content
 * instance by its management reference, reads its datapub and datades attributes as strings and
 * passes them to diaPublicacion, which parses them and compares them with the current time. A
 * lookup, validation or parse failure is logged and yields false.
 */
package com.brirono.gcc.presentacion.componentes.util;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ManagedObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class dataPubUtils {

  
	public static final String nomClase = "dataPubUtils.java";
	
	private static Logger logger = LogManager.getLogger(dataPubUtils.class.getName());
	
	/**
	 * 
	 * @param datapub
	 * @param datades
	 * @return boolean
	 * Indica si está entre la fecha de publicación y de despublicación
	 */
	public static boolean diaPublicacion(String datapub, String datades){
		Calendar cal = Calendar.getInstance();
		Date hoy = cal.getTime();
		Date diapublicacion = null;
		Date despublicacion = null;
		// Both dates must follow this pattern; a string that does not parse raises ParseException,
		// caught below, which leaves the result false.
		DateFormat temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
		boolean resultado = false;
		try {
			// An empty string means no date: no publication date keeps the result false, while no
			// unpublication date leaves the window open-ended.
			if (!"".equals(datapub)){
				diapublicacion = temp.parse(datapub);
			}
			else{
				logger.debug("datapub es nulo");
			}
			if (!"".equals(datades)){
				despublicacion = temp.parse(datades);
			}
			// Both comparisons are strict, so a current time equal to either bound counts as
			// outside the window.
			if (diapublicacion != null && hoy.after(diapublicacion)){
				if (despublicacion == null ||((despublicacion != null) && (hoy.before(despublicacion)))){
					resultado =  true;
				}
				logger.debug("está entre las fechas");	
			}		
		} catch (ParseException e) {
			logger.error("no tenemos un resultado de dia de publicacion",e);
		}
		return resultado;	
	}
	
	public static boolean estaPub (ManagedObjectVCMRef moVCM){
		boolean resultado =false;
		
		try {
			ContentInstance ci = (ContentInstance)ManagedObject.findByContentManagementId(moVCM);
			if (logger.isDebugEnabled())logger.debug("El ci es. "+ci.getName());
			// A missing attribute becomes an empty string; any other value becomes text by string
			// concatenation, so its string form must match the pattern used in diaPublicacion.
			String datapub = (ci.getAttributeValue("datapub")==null)?"":""+ci.getAttributeValue("datapub");
			if (logger.isDebugEnabled())logger.debug("datapub es: "+datapub);
			String datades = (ci.getAttributeValue("datades")==null)?"":""+ci.getAttributeValue("datades");
			if (logger.isDebugEnabled())logger.debug("datades es: "+datades);
			resultado = diaPublicacion (datapub, datades);
			if (logger.isDebugEnabled())logger.debug("obtenemos el ci con id "+moVCM.toString()+
					" y con att "+ci.getAttributeValue("datapub"));
		} catch (ApplicationException e) {
			logger.error("no podemos obtener el mo del contenido con id "+moVCM.toString(),e);
		} catch (ValidationException e) {
			logger.error("problemas de validación al obtener el ci",e);
		}
		return resultado;
	}


}
