/*
 * Decides whether a page may be shown by checking two content records in the repository: the Sites
 * record whose guidsite matches the id of the named site, and the Canals record whose guid equals
 * the channel id. Each lookup takes the first match and passes it to compruebaFechas, which leaves
 * the visibility decision to ContentData.contenidoVisible. paginaVisible returns true only when
 * both records exist and are visible; a missing record, a failed query or an exception counts as
 * not visible.
 */
package com.brirono.gcc.presentacion.grids;

import com.brirono.gcc.util.content.NomAtributConstants;
import com.brirono.gcc.util.datas.ContentData;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ContentInstanceWhereClause;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.util.StringQueryOp;

import org.apache.log4j.Logger;

public class ControlVisibilitat implements NomAtributConstants{

	private static Logger log = LogManager.getLogger(ControlVisibilitat.class);
	
	/**
	 * The channel is looked up only after the site check passes, so a hidden site never triggers
	 * the second query.
	 */
	public static boolean paginaVisible  (String nombreSiteVap, String idCanal)
	{
		boolean bol = false;
		if(compruebaSiteId(nombreSiteVap))
		{
			if(compruebaCanalId(idCanal))
			{
				bol = true;
			}
			else
			{
				log.debug("ControlVisibilitat.paginaVisible ==> compruebaCanalId es False");
			}
		}
		else
		{
			log.debug("ControlVisibilitat.paginaVisible ==> compruebaSiteId es False");
		}
		
		return bol;
	}
	
	private static boolean compruebaSiteId (String nombreSiteVap)
	{
		log.debug("ControlVisibilitat.compruebaSiteId <== INIT ==>");
		
		String resultado = null;
		ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
		boolean bol = false;
		String nomContentType = "Sites";
		try 
		{
			Site siteVCM = ContentUtil.getSiteByName(nombreSiteVap);
			
			// The Sites records are matched on the site's id, not on its name.
			resultado = siteVCM.getBaseData().getId().getId();
			
			whereClause.checkAttribute("guidsite", StringQueryOp.EQUAL, resultado);
			
			// The content type is resolved here through ContentUtil, while compruebaCanalId uses
			// ObjectType.findByName; both results are cast to ContentType.
			ContentType contentType = (ContentType)ContentUtil.getObjectTypeByName(nomContentType);
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(contentType.getId()));
			query.setWhereClause(whereClause);	
			IPagingList results = QueryManager.execute(query,RequestParameters.requestParametersFullRelation);
			
			// Only the first match is checked; further records with the same guidsite are ignored,
			// and no match leaves the result false.
			if(results!=null && results.size()>0)
			{
				ContentInstance contentInstance = (ContentInstance)results.get(0);
				if(contentInstance!=null)
					bol = compruebaFechas(contentInstance);
				else
					log.debug("ControlVisibilitat.compruebaSiteId: No hay contenidos");
			}
		}
		catch(ApplicationException e)
		{
			log.error("ControlVisibilitat.compruebaSiteId: APPLICATION EXCEPTION",e);
		}
		catch(ValidationException e)
		{
			log.error("ControlVisibilitat.compruebaSiteId: VALIDATION EXCEPTION",e);
		}
		
		if(log.isDebugEnabled())
			log.debug("ControlVisibilitat.compruebaSiteId <== END ==>"+bol);
		
		return bol;
	}

	private static boolean compruebaCanalId (String idCanal)
	{
		log.debug("ControlVisibilitat.compruebaCanalId <== INIT ==>");
		boolean bol = false;
		// Null, empty or a single space skips the query and returns false; other whitespace-only
		// ids still reach the query.
		if(idCanal!=null && !idCanal.equals("") && !idCanal.equals(" "))
		{
			ContentInstanceWhereClause whereClause = new ContentInstanceWhereClause();
			String nomContentType = "Canals";
			
			try 
			{
				whereClause.checkAttribute("guid", StringQueryOp.EQUAL, idCanal);
				// Canals is resolved by name on every call, and the query runs with the same full
				// relation parameters as the site query.
				ContentType contentType = (ContentType)ObjectType.findByName(nomContentType);
				ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(contentType.getId()));
				query.setWhereClause(whereClause);
				IPagingList results = QueryManager.execute(query,RequestParameters.requestParametersFullRelation);
				if(results!=null && results.size()>0)
				{
					ContentInstance contentInstance = (ContentInstance)results.get(0);
					if(contentInstance!=null)
						bol = compruebaFechas(contentInstance);
					else
						log.error ("ERROR compruebaFechas: No hay resultados en results.get(0)");
				}
			} 
			catch(ApplicationException e)
			{
				log.error("ControlVisibilitat.compruebaCanalId.ApplicationException ==> ERROR <== ",e);
			}
			catch(ValidationException e)
			{
				log.error("ControlVisibilitat.compruebaCanalId.ValidationException ==> ERROR <== ",e);
			}
			
			log.debug("ControlVisibilitat.compruebaCanalId <== END ==>"+bol);
			return bol;
		}
		else
			return bol;
	}
	
	private static boolean compruebaFechas (ContentInstance ci)
	{
		log.debug("compruebaFechas <== INIT ==>");
		
		boolean bol = false;
				
		try 
		{
			bol = ContentData.contenidoVisible(ci);
		} 
		catch(Exception e)
		{
			log.debug("ControlVisibilitat.compruebaFechas: ERROR",e);
		}
		log.debug("ControlVisibilitat.compruebaFechas <== END ==>");
		return bol;
	}

}
