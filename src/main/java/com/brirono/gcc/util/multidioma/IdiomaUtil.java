/*
 * Converts language codes such as "ca_ES" to and from java.util.Locale, and builds a table of
 * translation languages from CMS content. getTransFriendlyLanguage loads every content instance of
 * the type identified by IDIOMES_ID through getContentInstanceIdiomes, then maps each instance's
 * id attribute to its descripcio attribute.
 */
package com.brirono.gcc.util.multidioma;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class IdiomaUtil {

	private static Logger _logger = LogManager.getLogger(IdiomaUtil.class);

	/**
	 * Content-management id of the content type whose instances list the languages;
	 * getContentInstanceIdiomes resolves it with findByContentManagementId.
	 */
	private static String IDIOMES_ID = "a0a4e0ad51a49010VgnVCM1000000b0c1e0aRCRD";

	/**
	 * Splits the code at its first underscore, so "ca_ES" gives Locale("ca", "ES"), while "fr"
	 * with no underscore gives a language-only Locale("fr"); a null code returns null.
	 */
	public static Locale retornaLocale(String idioma) {
		_logger.debug("IdiomaUtil.formateaIdioma INIT <== ");

		Locale formatedLang = null;
		String language = null;
		String country = null;

		if (idioma == null) {
			_logger.error("ERROR IdiomaUtil.retornaLocale: No existe idioma");
			return formatedLang;
		}

		int underscore = idioma.indexOf('_');
		if (underscore != -1) {
			language = idioma.substring(0, underscore);
			country = idioma.substring(underscore + 1);
			formatedLang = new Locale(language, country);
		} else {
			language = idioma;
			formatedLang = new Locale(language);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("IdiomaUtil.retornaLocale END ==> " + formatedLang);
		}
		return formatedLang;
	}

	public static String formateaIdioma(Locale locale) {
		if (_logger.isDebugEnabled()) {
			_logger.debug("INIT IdiomaUtil.formateaIdioma: " + locale);
		}
		// Locale("ca", "ES") yields "ca_ES"; a Locale without a country yields "ca_" because
		// getCountry returns an empty string, and a null locale throws NullPointerException.
		String newLocale = locale.getLanguage() + "_" + locale.getCountry().toUpperCase();
		if (_logger.isDebugEnabled()) {
			_logger.debug("END IdiomaUtil.formateaIdioma: " + newLocale);
		}
		return newLocale;
	}

	public static String formateaIdiomaNoUpper(Locale locale) {
		if (_logger.isDebugEnabled()) {
			_logger.debug("INIT IdiomaUtil.formateaIdiomaNoUpper" + locale);
		}
		// Same as formateaIdioma, but the country is kept exactly as getCountry returns it.
		String newLocale = locale.getLanguage() + "_" + locale.getCountry();
		if (_logger.isDebugEnabled()) {
			_logger.debug("END IdiomaUtil.formateaIdiomaNoUpper" + newLocale);
		}
		return newLocale;
	}

	/**
	 * Devuelve un Hashtable con los descripciones de los idiomas a los que se
	 * traduce
	 * 
	 * @return Hashtable
	 */
	public static Hashtable getTransFriendlyLanguage() {

		Hashtable idiomaFinal = new Hashtable();
		try {
			// lista de ContentInstances
			List cis = getContentInstanceIdiomes(IdiomaUtil.IDIOMES_ID);

			int n = cis.size();
			for (int i = 0; i < n; i++) {
				ContentInstance ci = (ContentInstance) cis.get(i);
				// Hashtable rejects null keys and values, so an instance missing id or descripcio
				// throws here; the catch below logs it and the table keeps only entries added
				// earlier. The cast assumes the query returns ContentInstance objects.
				idiomaFinal.put(ci.getAttributeValue("id"), ci.getAttributeValue("descripcio"));
				if (_logger.isDebugEnabled()) {
					_logger.debug("obtenemos " + ci.getAttributeValue("id") + " con valor " + ci.getAttributeValue("descripcio"));
				}

			}

		} catch (Exception e) {

			_logger.error("Se ha producido un error al obtener la versión amigable de los idiomas del traductor");
		}

		return idiomaFinal;
	}

	/**
	 * Devuelve ContentInstrances de un ContentType
	 * 
	 * @return Vector
	 */
	private static Vector getContentInstanceIdiomes(String contentType) {

		Vector contentInstanceList = new Vector();

		try {

			// The parameter holds a content-management id rather than a type name; any exception
			// from here on is caught below, and the method returns whatever was collected,
			// possibly an empty Vector.
			ContentType contentTypeSelected = (ContentType) ContentType.findByContentManagementId(new ManagedObjectVCMRef(contentType));

			// Queries all content instances of the resolved type; the results are then copied one
			// by one into the Vector.
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(contentTypeSelected.getId()));
			IPagingList results = QueryManager.execute(query);

			List list = results.asList();
			Iterator iterator = list.iterator();
			ManagedObject obj;

			while (iterator.hasNext()) {
				obj = (ManagedObject) iterator.next();

				contentInstanceList.addElement(obj);

			}

		} catch (Exception ex) {

			_logger.error("Se ha producido un error al obtener la versión amigable de los idiomas del traductor: " + ex.getMessage());
		}

		return contentInstanceList;
	}
}
