package com.brirono.gcc.util.site;

import com.brirono.gcc.util.content.NomAtributConstants;
import com.brirono.gcc.util.dps.cache.framework.ElementSites;
import com.brirono.gcc.util.dps.cache.framework.SitesCache;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.ref.SiteRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.RequestContext;

import org.apache.log4j.Logger;

/**
 * Clase encargada de obtener los sites de VCM y sus identificadores.
 */
public class BuscarSite implements NomAtributConstants {
	
	
	/**
	 * Clase Log4J
	 */
	private static Logger log = LogManager.getLogger(BuscarSite.class);
	
	/**
	 * Devuelve siempre null.
	 * 
	 * @return null
	 */
	public static String devuelveVAP() {
		
		String res = null;

		return res;
	}
	
	
	/**
	 * Obtiene el site de VCM que corresponde con el dominio pasado como parametro
	 * @param nameDNSVAP
	 * @return ID del site, o cadena vacia si no se encuentra
	 */
	public static String devuelveSiteIDVCM(String nameDNSVAP) throws ApplicationException, ValidationException {
		String res="";
		Site siteVCM =null;
		siteVCM = ContentUtil.getSiteByName(nameDNSVAP);
		if (siteVCM != null) {
			res = siteVCM.getId().toString();
		} 
		else {
			log.error("No se ha encontrado ningun site con nombre "+nameDNSVAP);
		}
		return res;
	}
	

	/**
	 * The id is wrapped in a SiteRef and the managed object is cast to Site. Lookup exceptions
	 * propagate.
	 */
	public static Site buscaSiteVCM(String idVCM) throws ApplicationException,ValidationException {
		Site s;
		SiteRef siteRef=new SiteRef(idVCM);
		s=(Site) ContentUtil.getManagedObject(siteRef);
		return s;
	}

	
	/**
	 * Obtiene el ID del site a partir de un request context
	 * @param rq
	 * @return
	 */
	public static String getCurrentSite(RequestContext rq) {
		String id;
		try{
			
			Site st=rq.getCurrentSite();
			id=st.getContentManagementId().getId();
			return id;
		}catch(Exception e){
			log.error("El site no se ha podido encontrar"+e.getMessage(),e);
			return "";
		}
	}
	
	/**
	 * Obtiene el nombre del site a partir de un request context
	 * @param rq
	 * @return
	 */
	public static String getCurrentSiteName(RequestContext rq) {
		String nombre="";
		
		try{
			Site st=rq.getCurrentSite();
			// The locale string, for example "ca_ES", must equal the relation's "idioma" value
			// exactly.
			String user=rq.getLocale().toString();
			
			String id=st.getContentManagementId().getId();
			ElementSites element = SitesCache.getElementFromCache(id);
			if (element != null) {
				ContentInstance ci = element.getCi();
				if (ci != null) {
					AttributedObject[] relations = ci.getRelations("MULTIIDIOMA");
					ContentRelationInstance relation=null;
					for (int i=0;relations!=null && i<relations.length;i++) {
						relation = (ContentRelationInstance)relations[i];
						// If several relations match, the last one wins.
						if(relation.getAttributeValue("idioma").equals(user)){
							nombre = (String)relation.getAttributeValue("nom");
						}
					}
				}
			}
			
		}catch(Exception e){
			log.error("Error obteniendo el nombre del multiidioma del site",e);
			nombre="";
		}finally {
			// Si no hay nombre multiidioma se usa el nombre del site
			if (nombre.equals("")) {
				try{
					Site st=rq.getCurrentSite();
					nombre=st.getName();
				}catch(ApplicationException e){
					log.error("Error obteniendo el nombre del site",e);
				}
			}
		}
		 
		return nombre;
	}

}
