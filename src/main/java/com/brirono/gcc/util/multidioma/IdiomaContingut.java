/*
 * Static helpers that match content by language, comparing an idioma value with the Locale as
 * formatted by IdiomaUtil.formateaIdioma and requiring pub to equal S. obtenirFiltreIdioma builds
 * a query clause for that match, while the other two methods test relation rows already loaded.
 * Failures are logged and answered with a fallback rather than thrown.
 */
package com.brirono.gcc.util.multidioma;

import com.brirono.gcc.util.content.NomAtributConstants;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentInstanceWhereClause;
import com.vignette.as.client.common.ManagedObjectWhereClause;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.util.StringQueryOp;

import java.util.Locale;

import org.apache.log4j.Logger;

public class IdiomaContingut implements NomAtributConstants{
	
	private final static Logger _logger = LogManager.getLogger(IdiomaContingut.class);
	
	
	public static ManagedObjectWhereClause obtenirFiltreIdioma(Locale locale) {
		_logger.debug(" INIT <== IdiomaContingut.obtenirFiltreIdioma");
		ContentInstanceWhereClause ciw = new ContentInstanceWhereClause();

		try {
			// With matchAny false both checks must hold, so a row passes only when its language
			// matches and it is marked publishable.
			ciw.setMatchAny(false);
			ciw.checkAttribute("idioma", StringQueryOp.EQUAL, IdiomaUtil.formateaIdioma(locale));
			ciw.checkAttribute("pub", StringQueryOp.EQUAL, "S");

		} catch (Exception e) {
			_logger.error("Error obteniendo la clausula ",e);
			// On failure a new clause with neither condition is returned, not the partly built
			// one.
			return new ContentInstanceWhereClause();
		} 
		_logger.debug("IdiomaContingut.obtenirFiltreIdioma ==> END ");
		return ciw;
	}
	
	
	/**
	 * Comprova si el contingut està localitzat en un cert idioma, i publicable
	 * @param l
	 * @param ci
	 * @return
	 */
	public static boolean contingutLocalitzat(Locale l, ContentInstance ci ) {
		_logger.debug(" INIT <==  IdiomaContingut.contingutLocalitzat");
		boolean b = false;
		String loc = IdiomaUtil.formateaIdioma(l);
		String tblMultiIdioma = "MULTIIDIOMA";
		String attIdioma = "idioma";
		String publicable = "pub";
		
		try {
			AttributedObject[] relationsIdioma = null;
			
			// Each MULTIIDIOMA relation row carries an idioma and a pub attribute.
			relationsIdioma = ci.getRelations(tblMultiIdioma);
			
			if (relationsIdioma != null) {
				for (int i =0; i < relationsIdioma.length; i++) {
				
					if (relationsIdioma[i] != null) {
						
						String idIdioma = (String) relationsIdioma[i].getAttributeValue(attIdioma);
						String isPublicable = (String) relationsIdioma[i].getAttributeValue(publicable);	
						
						if (_logger.isDebugEnabled()) {
							_logger.debug("Este elemento no coincide." + idIdioma + " " + isPublicable);
						}
						
						// There is no break, so every row is visited, and one matching row is
						// enough to make the result true.
						if (idIdioma != null && idIdioma.equals(loc) && isPublicable != null && isPublicable.equals("S")) {
							b = true;
						} else {
							if (_logger.isDebugEnabled()) {
								_logger.debug("Este elemento no coincide." + idIdioma + " " + isPublicable);
							}
						}
					}
				}
			} else {
				// A null relation array counts as localized in any language, while an empty array
				// leaves the result false.
				b = true;
			}
			_logger.debug(" IdiomaContingut.contingutLocalitzat ==> END ");
		} catch (Exception e) {
			// An exception keeps whatever b already held, so a match found before the failure
			// still returns true.
			_logger.error("IdiomaContingut.contingutLocalitzat Error: ", e);
		}
		
		return b;
	}
	
	/**
	 * Obtiene el RelationObject del contenido relacionado con un idioma
	 * @param loc
	 * @param relator
	 * @return
	 */
	public static AttributedObject obtenirRelatorLocalitzada(Locale loc, AttributedObject[] relator){
		AttributedObject aol = null;
		
		try {
			_logger.debug(" INIT  <== IdiomaContingut.obtenirRelatorLocalitzada");
			// A null relator array throws here; the exception is caught below and null is
			// returned.
			for (int i = 0; i < relator.length; i++) {
			
				if (relator[i] != null) {	
					String idIdioma = (String) relator[i].getAttributeValue("idioma");
					String isPublicable = (String) relator[i].getAttributeValue("pub");
					
					String lang = IdiomaUtil.formateaIdioma(loc);
					if (idIdioma != null && idIdioma.equals(lang) && isPublicable != null && isPublicable.equals("S")) {
						aol = relator[i];
						_logger.debug(" IdiomaContingut.obtenirRelatorLocalitzada ==> END ");
						// The first row matching on language with pub S is returned, and later
						// rows are not examined.
						return aol;
					}	
				}		
			}
		} catch (Exception e) {
			_logger.error("IdiomaContingut.obtenirRelatorLocalitzada Error: ", e);
		}
		
		_logger.debug(" IdiomaContingut.obtenirRelatorLocalitzada ==> END ");
		return aol;
	}

		
	
}
