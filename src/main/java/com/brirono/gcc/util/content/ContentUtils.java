/*
 * Static helpers look up channel, site and content records in the content repository and turn them
 * into display strings for templates: language-specific names, channel lists joined by " - ", HTML
 * anchor lists, links, query strings and calendar descriptions. Most lookups do one of two things.
 * Some run a repository query on a single attribute (such as "guid", "guidsite", "nomcurt" or
 * "alies") and take the first hit. Others read a cached record from CanalsCache or SitesCache and
 * scan its language relations for the entry whose "idioma" matches. The HTML builders chain these:
 * they collect channels, build each link through GestorLinks and fill in the text through the
 * cached short-name lookup. No state is kept between calls besides the logger and three constant
 * names, and many lookups return "" or null on failure instead of throwing.
 */
package com.brirono.gcc.util.content;

import com.brirono.gcc.util.dps.cache.framework.CanalsCache;
import com.brirono.gcc.util.dps.cache.framework.ElementCanals;
import com.brirono.gcc.util.dps.cache.framework.ElementSites;
import com.brirono.gcc.util.dps.cache.framework.SitesCache;
import com.brirono.gcc.util.links.GestorLinks;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.util.multidioma.GestorEtiquetas;
import com.vignette.as.client.common.AttributeData;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ContentInstanceWhereClause;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.StaticFileDBQuery;
import com.vignette.as.client.common.StaticFileWhereClause;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.client.javabean.Page;
import com.vignette.ext.templating.client.javabean.Template;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.util.StringQueryOp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ContentUtils implements NomAtributConstants{

	private static final Logger LOG = LogManager.getLogger(ContentUtils.class);
	
	/**
	 * Name of the relation that holds one record per language; IdiomaAtt and NomAtt name its
	 * language-code and display-name attributes, shared by the channel, site and content name
	 * lookups below.
	 */
	private static String MultidiidiomaRel = "MULTIIDIOMA";
	private static String IdiomaAtt = "idioma";
	private static String NomAtt = "nom";
	
	/**
	 * Builds a run of anchors, separated by " - ", for the channels a content item is placed in.
	 * The language comes from the request attribute "idioma", and cadena, when not null, keeps
	 * only channels whose name starts with it. If the resolved object is not a ContentInstance the
	 * cast throws ClassCastException.
	 */
	public static String obtenerHTMLCanales (String idContenido, RequestContext rc, String cadena)throws ApplicationException, ValidationException {
		String html = "";
		String idioma = (String)rc.getRequest().getAttribute("idioma");
		ManagedObjectVCMRef moRef = new ManagedObjectVCMRef(idContenido);
		ContentInstance ci = (ContentInstance)ContentUtil.getManagedObject(moRef);
		IPagingList canales = ci.getChannels(RequestParameters.requestParametersTopRelationOnly);
		List listaCanales = canales.asList();
		Iterator iterator = listaCanales.iterator();
		ArrayList aux = new ArrayList();
		Channel c = null;

		//Agregar sólo los canales que empiezan igual
		while (iterator.hasNext()) {
			c = (Channel)iterator.next();
			if(cadena == null || c.getData().getName().startsWith(cadena)){
				aux.add(c);
			}
		}
		// Filtering happens in a separate first pass so that hasNext() below only sees kept
		// channels when deciding on the separator; three kept channels give "a - b - c" with
		// nothing after the last anchor.
		iterator = aux.iterator();
		while (iterator.hasNext()){
			c = (Channel)iterator.next();
			// Each link targets the channel's own management id with the "default" argument and an
			// empty parameter table.
			String url = GestorLinks.linkToCanal(c.getContentManagementId().getId(), "default", rc, new Hashtable(), true);
			// Each "&" in the URL becomes "&amp;" so the href stays valid inside HTML.
			url = url.replaceAll("&", "&amp;");
			html = html + "<a href='" + url +"'";
			// Text and title both use the cached short name for the language; a channel missing
			// from CanalsCache yields an anchor with empty text.
			String nombreCortoCanal = obtenerNombreCortoCanal(c.getContentManagementId().getId(), idioma);
			html = html + " title='" + nombreCortoCanal + "'>" + nombreCortoCanal + "</a>";
			if (iterator.hasNext()){
				html = html + " - ";
			}
		}
		LOG.debug("END obtenerCanales");
		return html;
	}
	
	/**
	 * Queries every Canals content instance whose "nomcurt" attribute equals the given short name,
	 * requesting only top-level relations; the returned list may hold several records, one or
	 * none.
	 */
	public static List obtenerCanalPorNombreCorto(String canalNombreCorto)throws ValidationException, ApplicationException{
		LOG.debug("BEGIN obtenerCanalPorNombreCorto");
		ContentType type = (ContentType) ContentUtil.getObjectTypeByName("Canals");
		RequestParameters rp = RequestParameters.requestParametersTopRelationOnly;
        ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type.getId()));
        ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
        StringQueryOp sQOp = StringQueryOp.EQUAL;
        whereClause.checkAttribute("nomcurt", sQOp, canalNombreCorto);
        query.setWhereClause(whereClause);
        IPagingList resultados = QueryManager.execute(query, rp);
        List resultadosAsList = resultados.asList();
        LOG.debug("obtenerCanalPorNombreCorto: nombreCorto nomcurt");
        LOG.debug("obtenerCanalPorNombreCorto: resultados " + resultadosAsList.size());
		LOG.debug("END obtenerCanalPorNombreCorto");
		return resultadosAsList;
			
	}
	/**
	 * Same as the three-argument form with the site fixed to "SalaPremsa".
	 */
	public static String obtenerHTMLCanalesExternos (String nomCurt, RequestContext rc)throws ApplicationException, ValidationException {
		return obtenerHTMLCanalesExternos(nomCurt,rc,"SalaPremsa");
	}
	
	
	/**
	 * Returns the name of the site behind the first channel that contains the given content
	 * instance, using that channel's first site reference. Any failure, including no channel or no
	 * site reference, is logged and gives "".
	 */
	public static String  getNomSiteFromCanals(ContentInstance canals)
	{
		try {
			IPagingList ip=Channel.findByContentInstance(canals.getContentManagementId());
			Channel ch= (Channel)ip.asList().get(0);
			Site si = ch.getSiteRefs()[0].getSite();
			return si.getName();
		} catch (Exception e) {
			LOG.error("Error obteniendo el site de un objeto canals "+e.getMessage());
		}
		return "";
		
	}
	
	/**
	 * Builds anchors for the Canals records that share the short name nomCurt and whose site name
	 * equals site, separated by " - ".
	 */
	public static String obtenerHTMLCanalesExternos (String nomCurt,RequestContext rc, String site)throws ApplicationException, ValidationException {
		String html = "";
		LOG.debug("BEGIN obtenerHTMLCanalesExternos");
		// The "newLang" request parameter wins; otherwise the locale's language and country are
		// joined by "_", so language "ca" and country "ES" give "ca_ES".
		String idioma =rc.getRequest().getParameter("newLang");
		LOG.debug("el idioma es "+idioma);
		if (idioma==null)
			idioma =rc.getLocale().getLanguage()+"_"+rc.getLocale().getCountry();
		
		List listaCanales = obtenerCanalPorNombreCorto(nomCurt);
		Iterator iterator = listaCanales.iterator();
		ContentInstance c = null;
		// A first pass counts the records that belong to the site so the loop below knows which
		// anchor is the last. That pass drains the iterator, which is why a fresh one is taken on
		// the next line.
		int contentPorSite=getContenidosPorSite(site,iterator);
		iterator = listaCanales.iterator();
		
		while (iterator.hasNext()){
			c = (ContentInstance)iterator.next();
			// The site is resolved again for each candidate, so getNomSiteFromCanals runs twice
			// per record; a record whose site cannot be resolved returns "" and is skipped.
			if (site.equals( getNomSiteFromCanals(c))){
				// The link is built from the content instance and its "guid" attribute, and the
				// same guid is the cache key for the short-name lookup.
				String url = GestorLinks.linkToContenidoVCM(c, (String)c.getAttributeValue("guid"), "default", rc, new Hashtable());
					String nombreCortoCanal = obtenerNombreCortoCanal((String)c.getAttributeValue("guid"), idioma);
				url = url.replaceAll("&", "&amp;");
				html = html + "<a href='" + url +"'";
				html = html + " title='" + nombreCortoCanal + "'>" + nombreCortoCanal + "</a>";
				if (LOG.isDebugEnabled()) 
					LOG.debug("obtenemos para " + html+ " los contenidos pro site " + contentPorSite);
				
				// The counter counts down per matching record: with three matches it goes 3 to 2
				// to 1 to 0, so separators follow the first two anchors and not the third.
				if (--contentPorSite>0){
					html = html + " - ";
				}
			}
		}
		LOG.debug("END obtenerHTMLCanalesExternos");
		return html;
	}

	/**
	 * Counts the records whose site name equals site, draining the passed iterator; the caller
	 * must not reuse it afterwards.
	 */
	private static int getContenidosPorSite(String site, Iterator iterator) {
		int contenidos=0;
		while (iterator.hasNext()){
			ContentInstance c = (ContentInstance)iterator.next();
			if (site.equals( getNomSiteFromCanals(c)))
				contenidos++;
		}
		return contenidos;
	}
	

	
	/**
	 * Passes null as the prefix, so every channel of the content item is listed.
	 */
	public static String obtenerCanales (String idContentido, RequestContext rc) throws ApplicationException, ValidationException {
		LOG.debug("BEGIN obtenerCanales2");
		String result = obtenerCanales(idContentido, rc, null);
		LOG.debug("END obtenerCanales2");
		return result;
	}
	
	/**
	 * Reads the language from the request attribute "idioma" and measures the elapsed milliseconds
	 * for the debug log.
	 */
	public static String obtenerCanales (String idContentido, RequestContext rc, String cadena)throws ApplicationException, ValidationException {
		LOG.debug("BEGIN obtenerCanales1");
		
		long init = System.currentTimeMillis();
		
		String idioma = (String)rc.getRequest().getAttribute("idioma");
		
		String ret = obtenerCanales(idContentido, idioma, cadena);
		
		if(LOG.isDebugEnabled())
			LOG.debug("END obtenerCanalesNew (" + (System.currentTimeMillis() - init) + ") XSLT" + rc.getRequest().getParameter("c_debug"));
		
		return ret;
	}
	
	/**
	 * Plain-text counterpart of obtenerHTMLCanales: same prefix filter, short names joined by " -
	 * " and no links. A channel missing from CanalsCache contributes "" but still gets its
	 * separator, so the middle one of three missing gives "a -  - c".
	 */
	public static String obtenerCanales (String idContentido, String idioma, String cadena)throws ApplicationException, ValidationException {
		LOG.debug("BEGIN obtenerCanales");
		String result="";

		ManagedObjectVCMRef moRef = new ManagedObjectVCMRef(idContentido);
		ContentInstance ci = (ContentInstance)ContentUtil.getManagedObject(moRef);
		IPagingList canales = ci.getChannels(RequestParameters.requestParametersTopRelationOnly);
		List listaCanales = canales.asList();
		Iterator iterator = listaCanales.iterator();
		ArrayList aux = new ArrayList();
		Channel c = null;

		//Agregar sólo los canales que empiezan igual
		while (iterator.hasNext()) {
			c = (Channel)iterator.next();
			if(cadena == null || c.getData().getName().startsWith(cadena)){
				aux.add(c);
			}
		}
		// Two passes again, so hasNext() reflects only the kept channels when choosing the
		// separator.
		iterator = aux.iterator();
		while (iterator.hasNext()){
			c = (Channel)iterator.next();
			result = result + obtenerNombreCortoCanal(c.getContentManagementId().getId(), idioma);
			if (iterator.hasNext()){
				result = result + " - ";
			}
		}
		LOG.debug("END obtenerCanales");
		return result;
	}
	
	/**
	 * Scans the MULTIIDIOMA relations for entries whose "idioma" equals idIdioma and returns the
	 * "nom" of the last such entry. The result is "" when canals is null, has no relations or has
	 * no match. Every scanned relation needs an "idioma" value, since equals is called on it.
	 */
	public static String obtenerNombreCanal(ContentInstance canals, String idIdioma) throws ValidationException, ApplicationException{
		LOG.debug("BEGIN obtenerNombreCanal");
		String idioma = "";
		String nombre = "";
		
		if(canals == null){
			return nombre;
		}
		
		AttributedObject[] relations = canals.getRelations(MultidiidiomaRel);
		ContentRelationInstance relation = null;
		for(int i=0; relations!=null && i<relations.length; i++) {
            relation = (ContentRelationInstance)relations[i];
            idioma = (String) relation.getAttributeValue(IdiomaAtt);
            if(LOG.isDebugEnabled())
            	LOG.debug("obtenerNombreCanal: idioma " + idioma + " "+ idIdioma);
            if(idioma.equals(idIdioma)){
            	 nombre = (String) relation.getAttributeValue(NomAtt);
            }
		}
		LOG.debug("END obtenerNombreCanal");
		return nombre;
	}

    /**
     * Short-name counterpart of obtenerNombreCanal(ContentInstance, String), reading "nomcurt".
     * Here canals and its relation array are dereferenced without checks, so both must be
     * non-null.
     */
    public static String obtenerNombreCortoCanal(ContentInstance canals, String idIdioma) throws ValidationException, ApplicationException{
    	LOG.debug("BEGIN obtenerNombreCortoCanal");
    	String idioma = "";
    	String nombre = "";
    	AttributedObject[] relations = canals.getRelations(MultidiidiomaRel);
    	ContentRelationInstance relation = null;
    	for(int i=0;i<relations.length; i++) {
    		relation = (ContentRelationInstance)relations[i];
    		idioma = (String) relation.getAttributeValue(IdiomaAtt);
            if(LOG.isDebugEnabled())
            	LOG.debug("obtenerNombreCortoCanal: idioma " + idioma  + " "+ idIdioma);
    		if(idioma.equals(idIdioma)){
    			nombre = (String) relation.getAttributeValue("nomcurt");
    		}
    	}
    	LOG.debug("END obtenerNombreCortoCanal");
    	return nombre;
    }
    
    /**
     * Uses the locale's toString form, such as "ca_ES", as the language code, so relation codes
     * must follow that language_COUNTRY form to match.
     */
    public static String obtenerNombreCanal(String canalId, RequestContext rc) throws ValidationException, ApplicationException{
		return obtenerNombreCanal(canalId, rc.getLocale().toString());
	}
	
	/**
	 * Resolves the channel through CanalsCache instead of a query; an id not in the cache gives
	 * "".
	 */
	public static String obtenerNombreCanal(String canalId, String idIdioma) throws ValidationException, ApplicationException{
		LOG.debug("BEGIN obtenerNombreCanal");
		String nombre = "";
		ElementCanals elemento = CanalsCache.getElementFromCache(canalId);
		if(elemento != null){
			ContentInstance canalContentInstance = elemento.getCi();
			nombre = obtenerNombreCanal(canalContentInstance, idIdioma);
		}
		LOG.debug("END obtenerNombreCanal");
		return nombre;
	}
	
	/**
	 * Cached short-name lookup used by both HTML builders and the plain list to fill each entry;
	 * an id not in the cache gives "".
	 */
	public static String obtenerNombreCortoCanal(String canalId, String idIdioma) throws ValidationException, ApplicationException{
		String nombre = "";
		ElementCanals elemento = CanalsCache.getElementFromCache(canalId);
		if(elemento != null){
			ContentInstance canalContentInstance = elemento.getCi();
			nombre = obtenerNombreCortoCanal(canalContentInstance, idIdioma);
		}
		return nombre;
	}

	/**
	 * Queries Canals by "guid" and returns the first record's "url" attribute. Unlike the name
	 * lookups it returns null, not "", when nothing matches.
	 */
	public static String obtenerEnlaceCanal(String canalId) throws ValidationException, ApplicationException{
		LOG.debug("BEGIN obtenerEnlaceCanal");
		String nombre = null;
		ContentType type = (ContentType) ContentUtil.getObjectTypeByName("Canals");
		RequestParameters rp = RequestParameters.requestParametersTopRelationOnly;
        ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type.getId()));
        ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
        StringQueryOp sQOp = StringQueryOp.EQUAL;
        whereClause.checkAttribute("guid", sQOp, canalId);
        query.setWhereClause(whereClause);
        IPagingList resultados = QueryManager.execute(query, rp);
        if(resultados != null && resultados.size() > 0){
        	List resultadosAsList = resultados.asList();
        	ContentInstance canalContentInstance = null;
            if(resultadosAsList != null){
            	canalContentInstance = (ContentInstance)resultadosAsList.get(0);
           		nombre = (String) canalContentInstance.getAttributeValue("url");
            }
		}
		LOG.debug("END obtenerEnlaceCanal");
		return nombre;
	}
    /**
     * Returns the first instance of the content type named xmlName whose "alies" equals
     * aliasEnlace, or null when there is none.
     */
    public static ContentInstance obtenerEnlacePorAlias(String aliasEnlace, String xmlName) throws ValidationException, ApplicationException{
    	LOG.debug("BEGIN obtenerEnlacePorAlias");
    	ContentType type = (ContentType) ContentUtil.getObjectTypeByName(xmlName);
    	RequestParameters rp = RequestParameters.requestParametersTopRelationOnly;
    	ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type.getId()));
    	ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
    	StringQueryOp sQOp = StringQueryOp.EQUAL;
    	whereClause.checkAttribute("alies", sQOp, aliasEnlace);
    	query.setWhereClause(whereClause);
    	ContentInstance canalContentInstance = null;
    	IPagingList resultados = QueryManager.execute(query, rp);
    	if(resultados != null && resultados.size() > 0){
    		List resultadosAsList = resultados.asList();
    		if(resultadosAsList != null){
    			canalContentInstance = (ContentInstance)resultadosAsList.get(0);
    		}
    	}
    	LOG.debug("END obtenerEnlacePorAlias");
    	return canalContentInstance;
    }

	/**
	 * Takes the first Sites record whose "guidsite" equals siteId and returns its "nom" for
	 * idIdioma, with the last matching relation winning. The result is "" when no record or no
	 * language matches.
	 */
	public static String obtenerNombreSite(String siteId, String idIdioma) throws ValidationException, ApplicationException{
		LOG.debug("BEGIN obtenerNombreSite");
		String nombre = "";
		ContentType type = (ContentType) ContentUtil.getObjectTypeByName("Sites");
		// Full relations are requested here, and the MULTIIDIOMA relations of the hit are read
		// below.
		RequestParameters rp = RequestParameters.requestParametersFullRelation;
        ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type.getId()));
        ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
        StringQueryOp sQOp = StringQueryOp.EQUAL;
        whereClause.checkAttribute("guidsite", sQOp, siteId);
        query.setWhereClause(whereClause);
        IPagingList resultados = QueryManager.execute(query, rp);
        List resultadosAsList = resultados.asList();
        if(LOG.isDebugEnabled()){
            LOG.debug("obtenerNombreSite: siteId " + siteId );
            LOG.debug("obtenerNombreSite: resultados " + resultadosAsList.size());
        }
        if(resultadosAsList != null && !resultadosAsList.isEmpty()){
        	ContentInstance canalContentInstance = null;
            
            if(resultadosAsList != null){
            	canalContentInstance = (ContentInstance)resultadosAsList.get(0);
            	AttributedObject[] relations = canalContentInstance.getRelations(MultidiidiomaRel);
            	ContentRelationInstance relation = null;
            	String idioma = "";
            	for(int i=0; i<relations.length; i++) {
            		relation = (ContentRelationInstance)relations[i];
            		idioma = (String) relation.getAttributeValue(IdiomaAtt);
            		if(LOG.isDebugEnabled())
            			LOG.debug("obtenerNombreCanal: idioma " + idioma + " "+ idIdioma);
            		if(idioma.equals(idIdioma)){
            			nombre = (String) relation.getAttributeValue(NomAtt);
                    }
            	}
            }
		}
		LOG.debug("END obtenerNombreSite");
		return nombre;
	}
	
	/**
	 * Same Sites lookup by "guidsite", returning the first hit's "urlexterna" attribute, or null
	 * when nothing matches.
	 */
	public static String obtenerEnlaceSite(String siteId, String idIdioma) throws ValidationException, ApplicationException{
		LOG.debug("BEGIN obtenerNombreSite");
		String url = null;
		ContentType type = (ContentType) ContentUtil.getObjectTypeByName("Sites");
		RequestParameters rp = RequestParameters.requestParametersTopRelationOnly;
        ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type.getId()));
        ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
        StringQueryOp sQOp = StringQueryOp.EQUAL;
        whereClause.checkAttribute("guidsite", sQOp, siteId);
        query.setWhereClause(whereClause);
        IPagingList resultados = QueryManager.execute(query, rp);
        if(resultados != null && resultados.size() > 0){
        	List resultadosAsList = resultados.asList();
        	ContentInstance siteContentInstance = null;
            if(resultadosAsList != null){
           		siteContentInstance = (ContentInstance)resultadosAsList.get(0);
           		url = (String) siteContentInstance.getAttributeValue("urlexterna");
            }
		}
		LOG.debug("END obtenerNombreSite");
		return url;
	}
	
	/**
	 * Finds the Canals record whose "guid" equals channelId. No hit gives null, several hits log
	 * an error and the first is returned, and any exception is logged and gives null. A null
	 * channelId is logged and the query still runs.
	 */
	public static ContentInstance getCanalFromChannel(String channelId)
	{
		LOG.debug("BEGIN getCanalFromChannel String");
		if (channelId==null){
			LOG.error("Error: El channel es nulo");
		}
		
		ContentInstance canalsTemp = null;
		
		try
		{
			ContentInstanceWhereClause channelClause = new ContentInstanceWhereClause();
			channelClause.checkAttribute("guid", StringQueryOp.EQUAL, channelId);
			ContentType canalsType = (ContentType) ContentUtil.getObjectTypeByName("Canals");
			
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(canalsType.getId()));
			query.setWhereClause(channelClause);
			
			// Executed without request parameters, unlike the other Canals queries here.
			IPagingList results = QueryManager.execute(query);
			int size = 0;
			List list = null;
			if(results!=null){
				list = results.asList();
				size = list.size();
			}
			if(size == 0){
				if(LOG.isDebugEnabled())
					LOG.debug("ContentUtils:getCanalFromChannel: el id de channel es: No hay canals para el canal ("+ channelId +")");
				
			}else{
				if(size > 1)
					LOG.error("ContentUtils:getCanalFromChannel: el id de channel es:  Hay mas de 1 canals para el canal (" + channelId + ")");
				
				canalsTemp = (ContentInstance) list.get(0);
			}
				
		}
		catch(Exception e)
		{
			LOG.error("ContentUtils:getCanalFromChannel: el id de channel es: Exception canal from channel: (" + channelId + ")", e);
			return null;
		}
		LOG.debug("END getCanalFromChannel String");
		return canalsTemp;	
	}
	
	
	/**
	 * Same lookup as getCanalFromChannel(String), run against the content type "CanaslExt".
	 */
	public static ContentInstance getCanalExtFromChannel(String channelId)
	{
		LOG.debug("BEGIN getCanalExtFromChannel String");
		if (channelId==null){
			LOG.error("Error: El channel es nulo");
		}
		
		ContentInstance canalsTemp = null;
		
		try
		{
			ContentInstanceWhereClause channelClause = new ContentInstanceWhereClause();
			channelClause.checkAttribute("guid", StringQueryOp.EQUAL, channelId);
			ContentType canalsType = (ContentType) ContentUtil.getObjectTypeByName("CanaslExt");
			
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(canalsType.getId()));
			query.setWhereClause(channelClause);
			
			IPagingList results = QueryManager.execute(query);
			int size = 0;
			List list = null;
			if(results!=null){
				list = results.asList();
				size = list.size();
			}
			if(size == 0){
				if(LOG.isDebugEnabled())
					LOG.debug("ContentUtils:getCanalExtFromChannel: el id de channel es: No hay canals para el canal ("+ channelId +")");
				
			}else{
				if(size > 1)
					LOG.error("ContentUtils:getCanalExtFromChannel: el id de channel es:  Hay mas de 1 canals para el canal (" + channelId + ")");
				
				canalsTemp = (ContentInstance) list.get(0);
			}
				
		}
		catch(Exception e)
		{
			LOG.error("ContentUtils:getCanalExtFromChannel: el id de channel es: Exception canal from channel: (" + channelId + ")", e);
			return null;
		}
		LOG.debug("END getCanalExtFromChannel String");
		return canalsTemp;	
	}

	/**
	 * Like getCanalFromChannel(String) but returns the matched record's content management id;
	 * null input, no match or an exception all give null.
	 */
	public static String getCanalFromChannelId(String channelId)
	{
		LOG.debug("BEGIN getCanalFromChannelId");
		if (channelId==null){
			LOG.error("Error: El channel es nulo");
			return null;
		}
		
		String canalsTemp = null;
		
		try
		{
			ContentInstanceWhereClause channelClause = new ContentInstanceWhereClause();
			channelClause.checkAttribute("guid", StringQueryOp.EQUAL, channelId);
			ContentType canalsType = (ContentType) ContentUtil.getObjectTypeByName("Canals");
			
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(canalsType.getId()));
			query.setWhereClause(channelClause);
			
			IPagingList results = QueryManager.execute(query);
			List list = results.asList();
			ContentInstance canalContentInstance = null;
			if(list == null || list.isEmpty()){
				if(LOG.isDebugEnabled()){
					LOG.debug("ContentUtils_getCanalFromChannelId: No hay canals para el canal (" + channelId + ")");
				}
			}
			else{
				if(list.size() > 1){
					LOG.error("Hay mas de 1 canals para el canal (" + channelId + ")");
				}
				canalContentInstance = (ContentInstance)list.get(0);
				canalsTemp = canalContentInstance.getContentManagementId().getId();
			}	
		}
		catch(Exception e)
		{
			LOG.error("Exception canal from channel: (" + channelId + ")", e);
		}
		LOG.debug("END getCanalFromChannelId");
		return canalsTemp;	
	}
        
	/**
	 * Finds the first Sites record whose "guidsite" equals sitelId, with full relations; null
	 * input, no match or an exception gives null.
	 */
	public static ContentInstance getSitesFromSiteId(String sitelId)
	{
		LOG.debug("----> BEGIN getSitesFromSiteId");
		if (sitelId==null){
			LOG.error("Error: El id del site es nulo");
			return null;
		}
		
		ContentInstance sitesTemp = null;
		if (LOG.isDebugEnabled())
			LOG.debug(" getSitesFromSiteId: el id de Site es: " + sitelId +" ...");
		
		try
		{
			ContentInstanceWhereClause siteClause = new ContentInstanceWhereClause();
			siteClause.checkAttribute("guidsite", StringQueryOp.EQUAL, sitelId);
			ContentType canalsType = (ContentType) ContentUtil.getObjectTypeByName("Sites");
			
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(canalsType.getId()));
			query.setWhereClause(siteClause);
			
			IPagingList results = QueryManager.execute(query, RequestParameters.requestParametersFullRelation);
			List list = null;
			int size = 0;
			if(results!=null){
				list = results.asList();
				size = list.size();
			}
			if(size == 0){
				if(LOG.isDebugEnabled())
					LOG.debug(" getSitesFromSiteId: No hay sites para el Site (" + sitelId +")");
			}else{
				if(size > 1 && LOG.isDebugEnabled()){
					LOG.error("\tgetSitesFromSiteId: Hay mas de 1 sites para el Site (" + sitelId + ")");
				}
				
				sitesTemp = (ContentInstance) list.get(0);
			}				
		}
		catch(Exception e)
		{
			LOG.error(" getSitesFromSiteId: Exception site from Site: (" + sitelId + ")", e);
		}
		LOG.debug("<---- END getSitesFromSiteId");
		return sitesTemp;	
	} 
	
	/**
	 * Management id of the Sites record from getSitesFromSiteId, or null when the input is null or
	 * no record is found.
	 */
	public static String getSitesIdFromSiteId(String sitelId)
	{
		LOG.debug("---> BEGIN getSitesIdFromSiteId");
		if (sitelId==null){
			LOG.error("Error en ContentUtils_getSitesIDFromSiteId: El Site es nulo");
			return null;
		}
		String sitesTemp = null;

		
		try
		{
			ContentInstance site = getSitesFromSiteId(sitelId);
			if (site != null)
				sitesTemp = site.getContentManagementId().getId();
			else {
				if (LOG.isDebugEnabled())
					LOG.debug("No existe site con id: "+sitelId);
			}
		}
		catch(Exception e)
		{
			LOG.error("ContentUtils getSitesIdFromSiteId: Exception canal from Site: (" + sitelId + ")", e);
		}
		LOG.debug("<---- END getSitesIdFromSiteId");
		return sitesTemp;	
	} 

    /**
     * Turns a table into "name=value" pairs each followed by "?", after a leading "?". Null gives
     * "", an empty table gives "?", and {a=1} gives "?a=1?". Pair order follows the Hashtable key
     * enumeration, which has no defined order.
     */
    public static String addURLAtribute(Hashtable attrs) {
      String cadena = new String();
      if(attrs == null){
    	  return cadena;
      }else{
    	  cadena = "?";
      }
      String attrName;
      Enumeration enumeration = attrs.keys();
      while (enumeration.hasMoreElements()){
        attrName = (String)enumeration.nextElement();
        cadena = cadena + attrName;
        cadena = cadena + "=";
        cadena = cadena + attrs.get(attrName);
        cadena = cadena + "?";
      }
      return cadena;
    }

	/**
	 * Returns all subchannels of channel with top relations only, logging the elapsed milliseconds
	 * at debug level.
	 */
	public static Channel[] getSubChannels(Channel channel)throws ApplicationException, ValidationException{
		LOG.debug("BEGIN getSubChannels");
		long inicio = System.currentTimeMillis();
		Channel[] channels = channel.getAllSubchannels(RequestParameters.requestParametersTopRelationOnly);
		if(LOG.isDebugEnabled()){
			LOG.debug("getSubChannels " + (System.currentTimeMillis() - inicio));
	        LOG.debug("END getSubChannels");
		}
		return channels;
	}

	/**
	 * Delegates with the channel's management id, which getCanalFromChannel(String) matches
	 * against the Canals "guid" attribute; a null channel gives null.
	 */
	public static ContentInstance getCanalFromChannel(Channel channel) {
		LOG.debug("BEGIN getCanalFromChannel (chhanel)");
		ContentInstance canalsTemp = null;
		if (channel==null){
			LOG.error("Error: El channel es nulo");
			return null;
		}

			canalsTemp=getCanalFromChannel(channel.getContentManagementId().getId());
		
		LOG.debug("END getCanalFromChannel (chhanel)");
		return canalsTemp;
	}
	
	/**
	 * Resolves id to a managed object and names it with the language from the request attribute
	 * "idioma". Objects that are not content instances, and any exception, give "".
	 */
	public static String obtenerNombreContenido(RequestContext rc, String id) {
		String nombre = "";
		LOG.debug("ContentUtils : obtenerNombreContenido => BEGIN");
		ManagedObject mo = null;
		try {
			mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(id));
			LOG.debug("ContentUtils : obtenerNombreContenido => generando instancia ");
			if(mo instanceof com.vignette.as.client.javabean.ContentInstance)
			{
				ContentInstance ci = (ContentInstance)mo;
				if (LOG.isDebugEnabled())
					LOG.debug("ContentUtils : obtenerNombreContenido => generando instancia " +ci.getName()); 
				nombre = obtenerNombreContenido(rc, ci);
			} 
		} catch (Exception e) {
			// No podemos hacer nada
		}
		LOG.debug("ContentUtils : obtenerNombreContenido => END");
		return nombre;
	}
	
	/**
	 * Same as the RequestContext form but with the language passed in directly.
	 */
	public static String obtenerNombreContenido(String idioma, String id) {
		String nombre = "";
		LOG.debug("ContentUtils : obtenerNombreContenido => BEGIN");
		ManagedObject mo = null;
		try {
			mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(id));
			LOG.debug("ContentUtils : obtenerNombreContenido => generando instancia ");
			if(mo instanceof com.vignette.as.client.javabean.ContentInstance)
			{
				ContentInstance ci = (ContentInstance)mo;
				if (LOG.isDebugEnabled())
					LOG.debug("ContentUtils : obtenerNombreContenido => generando instancia " +ci.getName()); 
				nombre = obtenerNombreContenido(idioma, ci);
			} 
		} catch (Exception e) {
			// No podemos hacer nada
		}
		LOG.debug("ContentUtils : obtenerNombreContenido => END");
		return nombre;
	}
	
	/**
	 * A missing "idioma" attribute passes null, which equals no relation's language, so only the
	 * content's own attribute fallbacks can supply the name.
	 */
	public static String obtenerNombreContenido(RequestContext rc, ContentInstance ci) {
		String nombre = "";
		String idioma = (String)rc.getRequest().getAttribute("idioma");
		nombre = obtenerNombreContenido(idioma, ci);
		return nombre;
	}
	
	/**
	 * Fallback order for the name: the language relation's "nom", then "titular", then "titol". If
	 * the name is still null or empty, the subsidy title relation is tried. After that come the content's
	 * own "nom", "numdogc", "alies" and "titular". The method never returns null: it gives "" when
	 * every source is empty, and on an exception it returns whatever was found so far.
	 */
	public static String obtenerNombreContenido(String idioma, ContentInstance ci) {
		String nombre = "";
		try {//Si no hay relación "MULTIIDIOMA" se prueba con "MULTIDIOMA"
			AttributedObject[] relations = ci.getRelations(MultidiidiomaRel);
			if(relations==null || relations.length==0)
				relations = ci.getRelations("MULTIDIOMA");
			if(relations!=null && relations.length!=0){
				ContentRelationInstance relation = null;
				// Every relation that matches the language overwrites nombre, so the last one
				// wins. A relation lacking "idioma" throws NullPointerException, and the catch
				// below then returns the name found so far.
				for(int i=0; relations!=null && i<relations.length; i++) {
					relation = (ContentRelationInstance)relations[i];
					if(relation.getAttributeValue("idioma").equals(idioma)){
						nombre = (String) relation.getAttributeValue("nom");
						if(nombre==null || nombre.equalsIgnoreCase("")){
							nombre = (String) relation.getAttributeValue("titular");
						}
						if(nombre==null || nombre.equalsIgnoreCase("")){
							nombre =  (String)relation.getAttributeValue("titol");
						}
					}
				}
			}
			// Each later step runs only while nombre is still null or empty. For example, a
			// content with no matching relation, an empty "nom" and a set "numdogc" returns that
			// "numdogc" value.
			if(nombre==null || nombre.equalsIgnoreCase("")){
				AttributedObject[] relationssubvencio = ci.getRelations("VGNMSCON-GCCTB0272-TITOL-SUBVENCIO");
				if(relationssubvencio!=null && relationssubvencio.length!=0){
					ContentRelationInstance relation2 = null;
					for(int i=0; relationssubvencio!=null && i<relationssubvencio.length; i++) {
						relation2 = (ContentRelationInstance)relationssubvencio[i];
						// Same last-match rule, using that relation's own "idioma0272" and
						// "titol0272" attributes.
						if(relation2.getAttributeValue("idioma0272").equals(idioma)){
							nombre = (String) relation2.getAttributeValue("titol0272");	
						}
					}
				}
			}
			if(nombre==null || nombre.equalsIgnoreCase("")){
				nombre = (String)ci.getAttributeValue("nom");
			}
			if(nombre==null || nombre.equalsIgnoreCase("")){
				nombre = (String)ci.getAttributeValue("numdogc");
			}
			if(nombre==null || nombre.equalsIgnoreCase("")){	
				nombre = (String)ci.getAttributeValue("alies");
			}
			if(nombre==null || nombre.equalsIgnoreCase("")){	
				nombre = (String)ci.getAttributeValue("titular");
			}
			// si todos los anteriores son nulos se deja una cadena vacía
			if(nombre==null){
				nombre = "";
			}
		} catch (Exception e) {
			LOG.error("S'ha produït un error a ContentUtils: " + e.getMessage());
			// No podemos hacer nada
		}
		return nombre;
	}
	
	/**
	 * Returns the management id of the channel the request targets, or "" when there is none or it
	 * cannot be read.
	 */
	public static String obtenerCanalActual(RequestContext rc) {
		String id = "";
		LOG.debug("ContentUtils : obtenerCanalActual => BEGIN");
		try {
			id = rc.getRequestedChannel().getContentManagementId().getId();
		}
		catch (Exception e) {
		// No podemos hacer nada
		}
		LOG.debug("ContentUtils : obtenerCanalActual => END");
		return id;
	}

	/**
	 * Fetches every Canals record whose "guid" equals any id in idsCanal, with full relations, in
	 * one query. A null list gives null, as does a null query result.
	 */
	public static List getCanalsFromChannels(List idsCanal) throws ApplicationException, ValidationException{
		LOG.debug("  getCanalsFromChannels => BEGIN ");
		long t1=System.currentTimeMillis();
		
		List resultadosAsList = null;

		if(idsCanal != null){
			ContentType type = (ContentType) ContentUtil.getObjectTypeByName("Canals");
	        ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(type.getId()));
	        ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
	        // Match-any turns the per-id checks added below into alternatives instead of requiring
	        // all of them at once.
	        whereClause.setMatchAny(true);
	        for (int i = 0; idsCanal != null && i < idsCanal.size(); i++) {
	        	whereClause.checkAttribute("guid", StringQueryOp.EQUAL, (String)idsCanal.get(i));
			}
	        query.setWhereClause(whereClause);
	        IPagingList resultados = QueryManager.execute(query, RequestParameters.requestParametersFullRelation);
	        if(resultados != null){
	        	resultadosAsList = resultados.asList();
	        }
		}
			
		if(LOG.isDebugEnabled()){
			LOG.debug("  getCanalsFromChannels => END Tiempos " + (System.currentTimeMillis() -t1));
		}
		return resultadosAsList;
	}

	/**
	 * Builds a reference from contentType and id with PageUtil and returns the resolved content's
	 * management id. Any failure, including a null result, is logged and gives "".
	 */
	public static String getVCMIdFromId(String id, String contentType){
		if(LOG.isDebugEnabled()){
			LOG.debug("getVCMIdFromId ---> BEGIN ");
			LOG.debug("getVCMIdFromId ---> id " + id);
			LOG.debug("getVCMIdFromId ---> contentType " + contentType);
		}
		String vcmId = "";
		try {
			ContentInstance ci = (ContentInstance) ContentUtil.getManagedObject(PageUtil.buildManagedObjectRef(contentType, id, null));
			if(LOG.isDebugEnabled())
				LOG.debug((ci==null?"getVCMIdFromId ci ES NULL ":"getVCMIdFromId ci NO ES NULL "));
			vcmId = ci.getContentManagementId().getId();
		}
		catch (Exception e) {
			LOG.debug("getVCMIdFromId error " , e);
			LOG.error("getVCMIdFromId", e);
		}
		LOG.debug("getVCMIdFromId <--- END ");
		return vcmId;
	}

	/**
	 * Devuelve una cadena donde se incluye la descripcion de una fecha.
	 * La cadena resultante esta formada por la etiqueta "sac.fecha" y la parte
	 * de la fecha que empieza en el primer "(".
	 * 
	 * @param fechaInicial Fecha inicial introducida en el Objeto SAC.
	 * @param rc El RequestContext
	 * @return String con la etiqueta y la fecha concatenadas, la fecha sin cambios si no contiene "(" despues del inicio, o null si es nula.
	 */
	public static String getFechaSAC(String fechaInicial, RequestContext rc){
		// The locale is read before the null check, so rc must not be null even when fechaInicial
		// is.
		Locale l = rc.getLocale();
		
		/* Si no es nulo el parametro de entrada */
		if(fechaInicial!=null){
			
			int indice = fechaInicial.indexOf("(");
			// Example: "xx (abc)" has indice 3 and becomes the "sac.fecha" label, a space and
			// "(abc)".
			if(indice>0){
				/* Obtenemos la subcadena, desde el primer "(" hasta el final */
				fechaInicial = fechaInicial.substring(indice,fechaInicial.length());
				/* Ponemos de prefijo "Fecha" */
				fechaInicial = GestorEtiquetas.getEtiqueta(l, "sac.fecha", "") + " " + fechaInicial;
				return fechaInicial;
			}else{
				return fechaInicial;
			}
		}else{
			return null;
		}
		
	}
	
	/**
	 * Recognised rules start with "W" (weekdays), "M" (days of the month) or "A" (explicit dates),
	 * or are exactly "all(*)". Any other rule leaves the rule part empty, so the result is just
	 * "." or the exception part followed by ".". campoDato needs at least one character and
	 * campoExcepcion must not be null, otherwise a runtime exception escapes.
	 */
	public static String getDescripcioCalendariWidget(String campoDato, String campoExcepcion, RequestContext rc){
		if (LOG.isDebugEnabled()) {
			LOG.debug("Entramos en DescripcioCalendarWidget");
			LOG.debug("campoDato" + campoDato);
			LOG.debug("campoExcepcion" + campoExcepcion);
		}
		
		/* Sacamos el primer caracter de la cadena campoDato
		 *
		 */
		String primerCaracter = campoDato.substring(0,1);
		String mensajeFinal = new String();
		String mensajeRetorno = new String();
		
		// Tratamos las W -> 			format="W(1),(2),(3),(4),(5),(6),(7)"
		/* Caso en el cual el primer caracter formara una W en mayusculas*/
		if(primerCaracter.equals("W")){
				
			/* Creamos un array para introducir los numero que contiene el campo*/
			ArrayList contenedorNumeros = new ArrayList();
			ArrayList contenedorNombres = new ArrayList();
			
							
			String otroCaracter = new String();
			// The W parser reads one digit per position, so the input has the shape "W(1,3,5)":
			// index 2 holds the first digit, and a comma at valorComa means another digit follows
			// at valorComa+1.
			int valorComa = 0;
			int valorComaPosterior = 0;
			
			/* Si el segundo caracter es un numero lo introducimos directamente*/
			contenedorNumeros.add(campoDato.substring(2,3));
			
			/* Fijamos las posiciones de la coma y de la coma posterior*/
			valorComa = 3;
			valorComaPosterior = 4;
			
			/* Recorremos la cadena introduciendo todos los numeros*/
			for(int i=0; i<7; i++){
			/* Miramos la coma*/
				String analiz = campoDato.substring(valorComa,valorComaPosterior);
				// Trace for "W(1,3,5)": the commas at 3 and 5 add "3" and "5", then ")" at 7 ends
				// the loop. At most seven more digits are read after the first, and only single
				// digits fit because each step moves exactly two characters.
				if(analiz.equals(",")){
					// Introducimos el siguiente caracter despues de la coma, que esta detras de la 
					// coma posterior
							
						otroCaracter = campoDato.substring(valorComa+1,valorComaPosterior+1);
						contenedorNumeros.add(otroCaracter);
						// Incrementamos en 2 pues el caracter despues de la coma posterior sera una coma.
						valorComa = valorComa + 2;
						valorComaPosterior = valorComaPosterior +2;
				}else{
					// Setting i to 7 ends the loop, acting as a break.
					i = 7;
				}									
			}
			
			/* Se crean los Strings para muestra de palabras
			/* Recorremos la cadena introduciendo todos los numeros*/
			for(int j=0; j<contenedorNumeros.size();j++){
			
				/* Ver que numero tenemos*/
				
				if(contenedorNumeros.get(j).equals("1")){
					// Digits 1 to 7 map in order to the weekday labels from "Dilluns" to
					// "Diumenge"; any other token adds no name.
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Dilluns","Dilluns"));
				}else if(contenedorNumeros.get(j).equals("2")){
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Dimarts","Dimarts"));
				}else if(contenedorNumeros.get(j).equals("3")){
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Dimecres","Dimecres"));
				}else if(contenedorNumeros.get(j).equals("4")){
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Dijous","Dijous"));
				}else if(contenedorNumeros.get(j).equals("5")){
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Divendres","Divendres"));
				}else if(contenedorNumeros.get(j).equals("6")){
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Dissabte","Dissabte"));
				}else if(contenedorNumeros.get(j).equals("7")){	
					contenedorNombres.add(GestorEtiquetas.getEtiqueta(rc,"culturatematic.Diumenge","Diumenge"));
				}				
			}
			
			/* Preparamos el mensaje que queremos montar dias (diluns,dimarts...)*/
			String mensajeInicial = GestorEtiquetas.getEtiqueta(rc,"culturatematic.activitat.semanal","Dies") + " ";
			String mensajePosterior = new String();
			// Names are joined by "," without spaces after the "culturatematic.activitat.semanal"
			// label and a space, so three names give "label n1,n2,n3".
			for(int j=0;j<contenedorNombres.size();j++){
				if((contenedorNombres.size()-1)==j){
					mensajePosterior = mensajePosterior + contenedorNombres.get(j) + "";
				}else{
					mensajePosterior = mensajePosterior + contenedorNombres.get(j) + ",";
				}
			}
			
			mensajeFinal = mensajeInicial + mensajePosterior;
			
			if(LOG.isDebugEnabled()){
				LOG.debug("mensajeFinal" + mensajeFinal);
			}
		}
		//Tratamos las M -> 			format="M(1),(2),(3),(31)"
		/* Caso en el cual el primer caracter formara una M en mayusculas*/
		if(primerCaracter.equals("M")){
								
			/* Creamos un array para introducir los numero que contiene el campo*/
			ArrayList contenedorNumeros = new ArrayList();
									
			String otroCaracter = new String();
			int valorComa = 0;
			int valorComaPosterior = 0;
			
			/* Si el segundo caracter es un numero lo introducimos directamente*/
			// Miramos el segundo caracter sea un numero o una coma. (1,2,3 o 31)
			String analiz = campoDato.substring(3,4);
			// The first number may have one or two digits. A comma at index 3 means one digit at
			// index 2, as in "M(1,15,31)"; otherwise indexes 2 and 3 form it, as in "M(12,3)".
			// valorComa is then set to the comma after it.
			if(analiz.equals(",")){
				contenedorNumeros.add(campoDato.substring(2,3));
				/* Fijamos las posiciones de la coma y de la coma posterior*/
				valorComa = 3;
				valorComaPosterior = 4;
			}else{
				contenedorNumeros.add(campoDato.substring(2,4));
				/* Fijamos las posiciones de la coma y de la coma posterior*/
				valorComa = 4;
				valorComaPosterior = 5;
			}
			
			if(LOG.isDebugEnabled())
				LOG.debug("que contiene " + campoDato.substring(valorComa,valorComaPosterior));
			
			/* Recorremos la cadena introduciendo todos los numeros*/
			for(int i=0; i<31; i++){
				/* Miramos la coma*/
				analiz = campoDato.substring(valorComa,valorComaPosterior);
				// After each comma the code peeks three characters ahead. A comma there means a
				// two-digit number, ")" means this is the last number, and anything else means one
				// digit followed by another comma. When the three-ahead peek runs past the end,
				// substring throws and the code peeks two ahead instead; cas records which peek
				// was used.
				if(analiz.equals(",")){
						
					String analizIn = new String();
					int cas = 0;
					try{
						analizIn = campoDato.substring(valorComa+3,valorComaPosterior+3);
						cas = 2;
					}catch(Exception e){
						analizIn = campoDato.substring(valorComa+2,valorComaPosterior+2);
						cas = 1;							
					}
					
					if(LOG.isDebugEnabled())
						LOG.debug("analiz " + analizIn);
							
					// Trace for "M(1,15,31)": at valorComa 3 the peek at 6 is ",", so "15" is
					// taken and valorComa moves to 6. There the peek at 9 is ")", so with cas 2
					// "31" is taken and valorComa moves only to 7, where "3" is not a comma and
					// the loop ends.
					if(analizIn.equals(",")){
						// Introducimos los dos caracteres despues de la coma (numero de dos cifras)
						otroCaracter = campoDato.substring(valorComa+1,valorComaPosterior+2);
						// Incrementamos en 3 para saltar el numero de dos cifras hasta la siguiente coma.
						valorComa = valorComa + 3;
						valorComaPosterior = valorComaPosterior +3;
						
					}else if(analizIn.equals(")")){
						// cas 1 means the three-ahead peek failed and the two-ahead peek found
						// ")", so one digit remains; in "M(1,2,3)" the comma at 5 yields "3" this
						// way.
						if(cas==1){
							otroCaracter = campoDato.substring(valorComa+1,valorComaPosterior+1);
							valorComa = valorComa + 1;
							valorComaPosterior = valorComaPosterior +1;
						}
						if(cas == 2){
							otroCaracter = campoDato.substring(valorComa+1,valorComaPosterior+2);							
							valorComa = valorComa + 1;
							valorComaPosterior = valorComaPosterior +1;
						}
							
					}else{
						// One digit followed by another comma: in "M(2,3,10)" the comma at 3
						// yields "3" and valorComa moves to the comma at 5.
						otroCaracter = campoDato.substring(valorComa+1,valorComaPosterior+1);
						// Incrementamos en 2 pues el caracter despues de la coma posterior sera una coma.
						valorComa = valorComa + 2;
						valorComaPosterior = valorComaPosterior +2;
					}
						contenedorNumeros.add(otroCaracter);
				}else{
					i = 31;
				}									
			}

			
			/* Preparamos el mensaje que queremos montar dias (1,2,3)*/
			String mensajeInicial = GestorEtiquetas.getEtiqueta(rc,"culturatematic.activitat.dies","Dies") + " ";
			// Numbers are joined by "," and the "culturatematic.deCada.mes" label follows the last
			// one, so [1,15,31] gives "dies-label 1,15,31 mes-label".
			String mensajeRelleno = " " + GestorEtiquetas.getEtiqueta(rc,"culturatematic.deCada.mes","mes");
			String mensajePosterior = new String();
			for(int j=0;j<contenedorNumeros.size();j++){
				if((contenedorNumeros.size()-1)==j){
					mensajePosterior = mensajePosterior + contenedorNumeros.get(j) + mensajeRelleno;
				}else{
					mensajePosterior = mensajePosterior + contenedorNumeros.get(j) + ",";
				}
			}
			
			mensajeFinal = mensajeInicial + mensajePosterior;
			if(LOG.isDebugEnabled()){
				LOG.debug("mensajeFinal" + mensajeFinal);
			}
		}
		
		
		if(primerCaracter.equals("A")){
			// Array donde almacenamos las fechas de un evento.
			ArrayList contenedorFecha = new ArrayList();
			
			String otraFecha = new String();
			// Dates here are fixed-width, ten characters each, with the first starting at index 2
			// and a comma before each further date. So "A(dd/mm/aaaa,dd/mm/aaaa)" has its second
			// date at 13 to 22 and the next comma is checked at 23; up to 31 more dates are read
			// after the first.
			otraFecha = campoDato.substring(2,2+10);
			contenedorFecha.add(otraFecha);
			
			int valorComa = 12;
			int valorComaPosterior = 13;
			
			/* Recorremos la cadena introduciendo todas las fechas*/
			for(int i=0; i<31; i++){
				/* Miramos la coma*/
				
				String analiz = campoDato.substring(valorComa,valorComaPosterior);
				if(analiz.equals(",")){
				// Introducimos la fecha que sigue a la coma
				otraFecha = campoDato.substring(valorComa+1,valorComaPosterior+10);
					
				// Incrementamos en 11 para introducir la fecha evitando la primera coma
				valorComa = valorComa + 11;
				valorComaPosterior = valorComaPosterior + 11;
												
				contenedorFecha.add(otraFecha);
																			
				}else{
					i = 31;
				}									
			}
												
			/* Preparamos el mensaje que queremos montar dias (1,2,3)*/
			String mensajeInicial = GestorEtiquetas.getEtiqueta(rc,"culturatematic.activitat.dies","Dies") + " ";
			String mensajePosterior = new String();
			for(int j=0;j<contenedorFecha.size();j++){
				if((contenedorFecha.size()-1)==j){
					mensajePosterior = mensajePosterior + contenedorFecha.get(j) + "";
				}else{
				mensajePosterior = mensajePosterior + contenedorFecha.get(j) + ",";
				}
			}
										
			mensajeFinal = mensajeInicial + mensajePosterior;
			if(LOG.isDebugEnabled()){
				LOG.debug("mensajeFinal" + mensajeFinal);
			}
		}
		
		// Checked after the prefix branches and overrides their text; its lowercase "a" keeps it
		// out of the A branch.
		if(campoDato.equals("all(*)"))
		{
			mensajeFinal = GestorEtiquetas.getEtiqueta(rc,"culturatematic.tots.dies", "sempre");
			if(LOG.isDebugEnabled()){
				LOG.debug("mensajeFinal" + mensajeFinal);
			}
		}
		
		// The literal text "null", not a null reference, marks the absence of exception dates.
		if(!campoExcepcion.equals("null"))
		{
			ArrayList contenedorFecha = new ArrayList();

			String otraFecha = new String();
			// Exception dates are a plain comma list of ten-character dates with no prefix: the
			// first occupies 0 to 9, and each comma sits eleven characters after the previous one.
			otraFecha = campoExcepcion.substring(0,10);
			contenedorFecha.add(otraFecha);
												
			int valorComa = 10;
			int valorComaPosterior = 11;

			int sumTot = 11;
			
			if(valorComaPosterior < campoExcepcion.length()){
								
			/* Recorremos la cadena introduciendo todas las fechas*/
				for(int i=0; i<31 && valorComaPosterior <= campoExcepcion.length(); i++){
					/* Miramos la coma*/
					String analiz = campoExcepcion.substring(valorComa,valorComaPosterior);
				
					// sumTot tracks where the next date would end. Trace for two dates, length 21:
					// the comma at 10 is found with 21 > 11, the date at 11 to 20 is added,
					// valorComaPosterior becomes 22, and the loop condition 22 <= 21 stops it.
					if((analiz.equals(",")) && (campoExcepcion.length() > sumTot)){
						// Introducimos la fecha que sigue a la coma
						otraFecha = campoExcepcion.substring(valorComa+1,valorComaPosterior+10);
						if(LOG.isDebugEnabled()){
							LOG.debug("otraFecha" + otraFecha);
						}
						contenedorFecha.add(otraFecha);
						// Incrementamos en 11 para saltar la fecha y su coma
						valorComa = valorComa + 11;
						valorComaPosterior = valorComaPosterior +11;
						if(LOG.isDebugEnabled()){
							LOG.debug("mirar" + campoExcepcion.substring(Math.min(valorComa, campoExcepcion.length()), Math.min(valorComaPosterior, campoExcepcion.length())));
						}
						sumTot = sumTot + 11;
					}else{
						i = 31;
					}									
				}

			}
												
			/* Preparamos el mensaje con las fechas excluidas*/
			String mensajeInicial = " " + GestorEtiquetas.getEtiqueta(rc,"culturatematic.excepte","excepte");
			String mensajePosterior = new String();
			if(LOG.isDebugEnabled()){
				LOG.debug("tamany Fecha" + contenedorFecha.size());
			}
			for(int j=0;j<contenedorFecha.size();j++){
				if((contenedorFecha.size()-1)==j){
					mensajePosterior = mensajePosterior + contenedorFecha.get(j) + "";
				}else{
					mensajePosterior = mensajePosterior + contenedorFecha.get(j) + ",";
				}
			}
										
			// Example: rule text "X" and exception dates d1 and d2 give "X excepte-label d1,d2.".
			mensajeRetorno = mensajeFinal + mensajeInicial + mensajePosterior + ".";

		}else
		{
			mensajeRetorno = mensajeFinal + ".";
		}

		return mensajeRetorno;	
	}

	
	/*
	 * Reformatea una fecha "d/mm/aaaa": rellena con cero el dia y el mes
	 * e incrementa el mes en uno.
	 */
	
	public static String ReformatFechas(String data){
		
		String retorno = new String();
		// Only the day may have one or two digits; the month must be exactly the two characters
		// after the "/", and the year the four characters after the separator that follows.
		int indice = data.indexOf("/");
		
		// Dia
		String dia = data.substring(0,indice);
		// A non-numeric day, month or year throws NumberFormatException; nothing here is caught.
		int valorDia = Integer.parseInt(dia);
		
		String diaRetorno = new String();
		if(valorDia<10){
			diaRetorno = "0" + valorDia;
		}else{
			diaRetorno = valorDia + "";
		}
		
		// Mes
		String mes = data.substring(indice+1,indice+1+2);
		int valorMes = Integer.parseInt(mes);
		
		// Año
		String ano = data.substring(indice+1+3,indice+1+3+4);
		int valorAno = Integer.parseInt(ano);
		
		// Example: day 7 and month "05" give "07/06/" followed by the year, which is printed as a
		// parsed int.
		int valorMesFinal = valorMes + 1;
		
		String mesRetorno = new String();
		if(valorMesFinal<10){
			mesRetorno = "0" + valorMesFinal; 
		}else{
			mesRetorno = valorMesFinal + "";
		}
		
		retorno = diaRetorno + "/" + mesRetorno + "/" + valorAno; 
		
		return retorno;
	}
	
	/**
	 * Metodo para comprobar que el site actual tiene el idioma indicado
	 * @param rc El RequestContext
	 * @param idioma Idioma a comprobar
	 * @return "true" si el site tiene el idioma, "false" en otro caso
	 */
	public static String idiomaSite(RequestContext rc,String idioma){
		LOG.debug( "idiomaSite: BEGIN ");
		// Stays "false" unless some relation of the current site's cached record matches; there is
		// no early exit, so all relations are scanned.
		String resultado ="false";
		Site site;
		try {
			site = rc.getCurrentSite();
			String siteId = site.getContentManagementId().getId();
		if (LOG.isDebugEnabled())
			LOG.debug("idiomaSite : el id del site VCM es "+siteId);
		// Read from SitesCache, keyed by the site's management id. A missing entry or record is
		// logged and gives "false", as does an ApplicationException.
		ElementSites element = SitesCache.getElementFromCache(siteId);
		if (element!=null){
			ContentInstance ci=element.getCi();
			if (ci!=null){
				AttributedObject[] relations = ci.getRelations(MultidiidiomaRel);
				ContentRelationInstance relation = null;
				for(int i=0; relations!=null && i<relations.length; i++) {
				    relation = (ContentRelationInstance)relations[i];
				    if(LOG.isDebugEnabled())
				    	LOG.error("idiomaSite : idioma site " +relation.getAttributeValue("idioma")+" "+idioma);
				    if (relation.getAttributeValue("idioma").equals(idioma))
				  resultado= "true";
				}
					}
			else
				LOG.error("idiomaSite : la CI es null "+siteId);
		} else
			LOG.error("idiomaSite : el ElementSites es null "+siteId);
		
		} catch (ApplicationException e) {

		}
		LOG.debug( "idiomaSite: END ");
		return resultado;
	}

	/**
	 * Looks up static files from "project/name" paths in one query and returns the hits. Null or
	 * empty input, no hits or a repository error give an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static List getStaticFiles (List listaEntrada){
		List listaSalida = new ArrayList();
		
		int num = 0;
		if(listaEntrada != null)
			num = listaEntrada.size();
		if(LOG.isDebugEnabled())
			LOG.error("getStaticFiles: Inicio de del método con " + num + " paths");

		try {
			String path = null;
			int pos = 0;
			String sfProject = null;
			String sfName = null;
			Iterator iEntrada = (listaEntrada != null ? listaEntrada : new ArrayList()).iterator();

		 	StaticFileDBQuery query = new StaticFileDBQuery();
		 	StaticFileWhereClause sfwc = new StaticFileWhereClause();
		 	sfwc.setMatchAny(true);
		 	boolean flag = false;

		 	while(iEntrada.hasNext()){
		 		flag = true;
		 		path = (String)(iEntrada.next());
		 		// Each path is split at its last "/": "/a/b/f.pdf" gives project path "/a/b" and
		 		// name "f.pdf". A path without "/" makes substring(0, -1) throw
		 		// StringIndexOutOfBoundsException, which escapes the method.
		 		pos = path.lastIndexOf("/");
		 		sfProject = path.substring(0, pos);
		 		sfName = path.substring(pos+1);
		 		if(LOG.isDebugEnabled())
		 			LOG.error("getStaticFiles: sfProject "+sfProject + "  sfName "+sfName + " todo "+path);
		 		// Each path becomes its own clause requiring both project and name; the outer
		 		// clause's match-any returns files that match any one path.
		 		StaticFileWhereClause clause = new StaticFileWhereClause();
		 		clause.checkProjectPath(StringQueryOp.EQUAL, sfProject);
		 		clause.checkName(StringQueryOp.EQUAL, sfName);
		 		sfwc.addWhereClause(clause);
			}

			// flag records that at least one clause was added, so no query runs for empty input.
			if(flag){
				query.setWhereClause(sfwc);
				query.addReturnsPlacementPath();
	 		
				IPagingList results = QueryManager.execute(query);
				if(results != null && results.size() > 0){
					listaSalida = results.asList();
					if(LOG.isDebugEnabled())
						LOG.error("getStaticFiles: Obtenida una lista de " + listaSalida.size() + " elementos");
				}
			}
			} catch (ValidationException ve){
				LOG.error("getStaticFiles: Error obteniendo los static files por su path",ve);
		} catch (ApplicationException ae){
			LOG.error("getStaticFiles: Error obteniendo los static files por su path",ae);
		}		
		return listaSalida;
	}
	
	/**
	 * Finds the Canals record for the channel id and returns the "nom" of the first MULTIIDIOMA
	 * relation whose "idioma" contains the locale's language, so "ca" matches "ca_ES". Unlike
	 * obtenerNombreCanal it stops at the first match and matches by substring. No record or an
	 * ApplicationException gives "".
	 */
	public static String getChannelName(String Id,RequestContext rc){
		String nombreCanal = "";
		AttributedObject[] relationRecords = null;
		ContentInstance canals= getCanalFromChannel(Id);
		String Idioma=rc.getLocale().getLanguage();
		if (canals == null) return nombreCanal;
		
		try {
			relationRecords = canals.getRelations(MultidiidiomaRel);
			int tam = relationRecords.length;
			for (int i = 0; i < tam; i++) {
				AttributeData attribute;
				String idiomaRecord = null;
				attribute = relationRecords[i].getAttribute(IdiomaAtt);
				idiomaRecord = (String) attribute.getValue();
					if (idiomaRecord.indexOf(Idioma) != -1) {
						attribute = relationRecords[i].getAttribute(NomAtt);
						nombreCanal = (String) attribute.getValue();
						break;
				}
			}
		} catch (ApplicationException e1) {
			LOG.error("getChannelName--> No es posible obtener las relaciones del ci");
			return nombreCanal;
		}
		return nombreCanal;
	}
	

	/**
	 * Resolves the template id the page gives for format, passing defaultTemplate through, into a
	 * Template; the result is null when the page has no id for it.
	 */
	public static Template getTemplateForFormat(Page page, String format, boolean defaultTemplate)
    throws ApplicationException{
    
		String templateId = page.getTemplateIdForFormat(format, defaultTemplate);
		if (templateId!=null){
			ManagedObjectVCMRef moRef=PageUtil.buildManagedObjectRef("VgnExtTemplate", templateId, null);
			Template template = (Template)ContentUtil.getManagedObject(moRef);
			return template;
		}
		else
			return null;
}	

/**
 * Rebuilds the request's query string as HTML-escaped name=value pairs, each followed by a space,
 * dropping vgnextchannel, vgnextfmt, contentid and vgnextoid. Example: "a=1&vgnextoid=x&b=<c"
 * gives "a=1 b=&lt;c ".
 */
public static String getQueryString(RequestContext rc){
	
if(LOG.isDebugEnabled()){
	LOG.debug("getQueryString : BEGIN");
}
	
StringBuffer params = new StringBuffer();

try{
	String queryString = rc.getRequest().getQueryString();
	// With no query string, null reaches the tokenizer; the exception is logged and "" is
	// returned.
	StringTokenizer tokenizer = new StringTokenizer(queryString,"&");
	
	while(tokenizer.hasMoreTokens()){
		// Only the text between the first and second "=" is kept, so "a=b=c" yields "a=b". A token
		// such as "a" or "a=" has no param[1]; the exception ends the loop, and the pairs gathered
		// before it are still returned.
		String[] param = tokenizer.nextToken().split("=");
		if(!param[0].equals("vgnextchannel") & !param[0].equals("vgnextfmt") & !param[0].equals("contentid") & !param[0].equals("vgnextoid")){
			params.append(escaparHtml(param[0]) + "=" + escaparHtml(param[1]) + " ");
		}
	}
	
}catch(Exception e){
	LOG.error("Error al leer la query string : " + e.toString());
}

if(LOG.isDebugEnabled()){
	LOG.debug("getQueryString : END");
}

return params.toString();
}

	/**
	 * Escapes &, <, >, the double quote and the single quote, so "a<b&'" becomes
	 * "a&lt;b&amp;&#39;"; texto must not be null.
	 */
	private static String escaparHtml(String texto) {
		StringBuffer sb = new StringBuffer(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char ch = texto.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Comprueba si alguna relacion "TIPUSACCIO" del contenido esta dentro
	 * de su termino (inicio y fin) en la fecha actual.
	 * 
	 * @param ci
	 *            el contenido a comprobar
	 * 
	 * @return true si esta en termino, false en otro caso o si hay error
	 */
	public static boolean isEnTermini(ContentInstance ci) {
		Object id = null;
		Hashtable t2 = null;
		String returnString = new String();
		Date today = new Date();
		try {
			// If no relation array is returned, data.length throws and the catch returns false.
			AttributedObject[] data = ci.getRelations("TIPUSACCIO");
			for (int j = 0; j < data.length; j++) {
				// Every entry of each TIPUSACCIO relation's nested table is cast to an
				// AttributedObject array; any other value type also ends in the catch and gives
				// false.
				t2 = ((ContentRelationInstance) data[j]).getAllRelations();
				for (Iterator it2 = t2.keySet().iterator(); it2.hasNext();) {
					id = it2.next();
					returnString += id + ": " + t2.get(id) + " <br/>";
					AttributedObject[] lista = ((AttributedObject[]) (AttributedObject[]) t2.get(id));
					for (int k = 0; k < lista.length; k++) {
						AttributeData fr = ((ContentRelationInstance) lista[k]).getAttribute("inici-termini05017");
						if (fr != null)
							returnString += "Inici: " + fr.toString() + "<br/>";
						AttributeData fin = ((ContentRelationInstance) lista[k]).getAttribute("termini05017");
						if (fin != null)
							returnString += "VALUE " + fin.getValue() + "<br/>";
						// For each nested relation: with both dates the current time must lie
						// strictly between them; with only a start it must be after it; with only
						// an end it must be before it; with neither the relation counts as in
						// term. The first relation that passes returns true.
						if (fr != null && fr.getValue() != null) {
							if ((fin != null && fin.getValue() != null)) {
								if (today.after((Date) fr.getValue()) && today.before((Date) fin.getValue())) {
									return true;
								}
							} else {
								if (today.after((Date) fr.getValue()))
									return true;
							}
						} else {
							if (fin != null && fin.getValue() != null) {
								if (today.before((Date) fin.getValue()))
									return true;
							} else {
								return true;
							}
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			LOG.error("Error en la funcion isEnTermini(ContentInstance ci): " + e.getMessage(), e);
			return false;
		}
	}

}
