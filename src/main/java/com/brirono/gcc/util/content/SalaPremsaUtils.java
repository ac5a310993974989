/*
 * Static helpers that find the acord instance whose id_nota_premsa matches a given id, gather the
 * string values of an acord's documentacio_acords, roda_premsa and annex attributes, and read a
 * document's tipus plus its nom and urlinterna for the request language. Each method works only
 * from its arguments and the content API, sharing just the logger. The content-reading methods
 * catch exceptions thrown inside their try blocks, logging them except in obtenirDocumentsAcords,
 * so callers receive null, an empty string or a partly filled list instead of an exception.
 */
package com.brirono.gcc.util.content;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ContentInstanceWhereClause;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.util.StringQueryOp;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SalaPremsaUtils implements NomAtributConstants {

	private static Logger LOG = LogManager
			.getLogger(com.brirono.gcc.util.content.SalaPremsaUtils.class);

	/*Retorna el Content Instance del Acord de Govern, si es que en te*/
	public static ContentInstance perteneceAcord(String idNotaPremsa) {
		ContentInstance StringresultatPrincipal = null;
		LOG.debug("SalaPremsaUtils : perteneceAcord : BEGIN ==> ");
		try {
			// A null or empty id skips the query and returns null; the END debug line still runs
			// because it sits outside this check.
			if( (idNotaPremsa != null) && (!idNotaPremsa.equalsIgnoreCase("")) ) {
				ContentInstanceWhereClause acordClause = new ContentInstanceWhereClause();
				RequestParameters rp = RequestParameters.requestParametersTopRelationOnly;
				acordClause.checkAttribute(ATTR_ID_NOTA_PREMSA,
						StringQueryOp.EQUAL, idNotaPremsa);
	
				// The type is looked up by name on each call; if that lookup returns null, getId
				// throws, the catch logs it and null is returned.
				ContentType acordsType = (ContentType) ContentUtil
						.getObjectTypeByName(ACORD_GOVERN_XML_NAME);
				ContentInstanceDBQuery query = new ContentInstanceDBQuery(
						new ContentTypeRef(acordsType.getId()));
				query.setWhereClause(acordClause);
				IPagingList results = QueryManager.execute(query, rp);
				List list = results.asList();
				if (list == null || list.size() == 0) {
					LOG.debug("SalaPremsaUtils_perteneceAcord: No hay acord para la nota de premsa ("+idNotaPremsa+")");
				} else {
					// More than one match is only logged as an error; the first element of the
					// list is still returned.
					if (list.size() > 1) {
						LOG.error("Hay mas de 1 acord para la nota de premsa ("+idNotaPremsa+")");
					}
					StringresultatPrincipal = (ContentInstance) list.get(0);
				}
			}
			LOG.debug("SalaPremsaUtils : perteneceAcord : END <== ");
		} catch (Exception e) {
			LOG.error("SalaPremsaUtils : perteneceAcord : Error al comprobar el si tiene acord ",e);
		}
		return StringresultatPrincipal;
	}
	
	
	/**
	 * Retorna el nom del fitxer a partir de l'id i de l'índex del document
	 * @param id
	 * @param indice
	 * @return
	 */
	public static String obtenerFichero(String id, String indice){
		LOG.debug("SalaPremsaUtils : obtenerFichero : => BEGIN ");
		String res= "";
		try {
			// indice must parse as an int: 0 reads documentacio_acords, 1 reads roda_premsa, and
			// any other number leaves res empty. A non-numeric indice throws before the lookup,
			// and the empty string is returned after logging.
			int i = Integer.parseInt(indice);
			ContentInstance ci = (ContentInstance)ContentUtil.getManagedObject(new ManagedObjectVCMRef(id));
			if(i==0)
				res = (String) ci.getAttributeValue("documentacio_acords");
			if(i==1)
				res = (String) ci.getAttributeValue("roda_premsa");
				
		} catch (Exception e) {
			LOG.error("SalaPremsaUtils : obtenerFichero : Error al obtener el fichero "+e.getCause());
		}	
		LOG.debug("SalaPremsaUtils : obtenerFichero : <= END ");
		return res;
	}
	
	/**
	 * Retorna els documents de l'acord de govern i els seus documents relacionats
	 * @param id
	 * @return
	 */
	public static ArrayList obtenirDocumentsAcords(String id){
		// Values are added in a fixed order: documentacio_acords, then roda_premsa, then each
		// DOCUMENTS row's annex. Nulls are skipped, so positions shift; for example, with no
		// roda_premsa and two annexes the list is documentacio_acords, annex one, annex two.
		ArrayList resultat = new ArrayList();
		try{
			ContentInstance ci = (ContentInstance)ContentUtil.getManagedObject(new ManagedObjectVCMRef(id));
			String idDocument = (String) ci.getAttributeValue("documentacio_acords");
			if(idDocument != null){
				resultat.add(idDocument);
			}
			idDocument = (String) ci.getAttributeValue("roda_premsa");
			if(idDocument != null){
				resultat.add(idDocument);
			}
			AttributedObject[] relations = ci.getRelations(DOCUMENTS_RELATION);
			if (relations != null) {
				for (int i=0; i < relations.length; i++) {
					ContentRelationInstance relation = (ContentRelationInstance) relations[i];
					idDocument = (String) relation.getAttributeValue(ATTR_DOCUMENTS_ANNEXES_ACORDS);
					if(idDocument != null){
						resultat.add(idDocument);
					}
				}
			}
		}catch(Exception e){
			
		}
		// A failure part-way is swallowed without logging, so the list keeps whatever was added
		// before it, possibly nothing.
		return resultat;
	}
	
	
	/**
	 * Retorna el contentinstance documento a partir de su id
	 * @param id
	 * @return
	 */
	public static ContentInstance obtenerDocument(String id) {
		ContentInstance document = null;
		try{
			// A failed lookup is logged and null is returned, so callers must check the result
			// before use.
			document = (ContentInstance) ContentUtil.getManagedObject(PageUtil.buildManagedObjectRef(DOCUMENTO_XML_NAME, id, null));
		} catch (Exception e) {
			LOG.error(e, e);
		}
		return document;
	}
	
	
	/**
	 * Retorna la url del documento (en función del idioma de la sessió)  a partir de los relatores su
	 * instancia de contenido
	 * @param rc
	 * @param ci
	 * @return
	 */
	public static String obtenerLinkDocument(ContentInstance ci, RequestContext rc) {
		String url = null;
		// The language is read outside the try, so a null rc or locale throws to the caller
		// instead of being caught.
		String idioma = rc.getLocale().toString();

		try{
			AttributedObject[] relations = ci.getRelations(MULTIDIOMA_RELATION);
			for (int i=0; relations != null && i < relations.length; i++) {
				ContentRelationInstance relation = (ContentRelationInstance) relations[i];
				String idiomaRelation = (String) relation.getAttributeValue(RELATION_MULTIIOMA_IDIOMA);
				// The loop keeps going after a match, so the last matching row's urlinterna wins;
				// if no row matches, url stays null.
				if(idiomaRelation != null && idiomaRelation.equalsIgnoreCase(idioma)){
					url = (String) relation.getAttributeValue(ATTR_URL_INTERNA);
				}
			}
		} catch(Exception e){
			LOG.error(e, e);
		}
		return url;
	}
	
	
	/**
	 * Retorna el tipo de documento a partir de la instancia de contenido documento
	 * @param ci
	 * @return
	 */
	public static String obtenerTipoDocumento(ContentInstance ci) {
		String tipo = null;
		
		try{
			tipo = (String) ci.getAttributeValue(ATTR_TIPO_DOCUMENTO);
		} catch(Exception e){
			LOG.error(e, e);
		}
		return tipo;
	}
	
	
	/**
	 * Retorna el nombre del documento en función del idioma de la sessión
	 * @param rc
	 * @param ci
	 * @return
	 */
	public static String obtenerNombreDocumento(ContentInstance ci, RequestContext rc) {
		// Starts as the empty string, unlike the null of obtenerLinkDocument, so a document with
		// no row for the session language yields an empty name.
		String nombre = "";
		String idioma = rc.getLocale().toString();

		try{
			AttributedObject[] relations = ci.getRelations(MULTIDIOMA_RELATION);
			for (int i=0; relations != null && i < relations.length; i++) {
				ContentRelationInstance relation = (ContentRelationInstance) relations[i];
				String idiomaRelation = (String) relation.getAttributeValue(RELATION_MULTIIOMA_IDIOMA);
				// As in obtenerLinkDocument, the last matching row's nom wins.
				if(idiomaRelation != null && idiomaRelation.equalsIgnoreCase(idioma)){
					nombre = (String) relation.getAttributeValue(ATTR_NOM);
				}
			}
		} catch(Exception e){
			LOG.error(e, e);
		}
		return nombre;
	}


	/**
	 * Returns the text "true" or "false" rather than a boolean: isNull(null) gives "true" and
	 * isNull("") gives "false".
	 */
	public static String isNull(Object obj){
		if(obj == null){
			return "true";
		}else{
			return "false";
		}
	}
}
