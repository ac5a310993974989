package com.brirono.gcc.util.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.StaticFile;
import com.vignette.ext.templating.util.ContentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

//Clase que obtendra las propiedades de un directorio usado para el acceso a los CSS comunes
public class CSSProperties extends Properties {

	private static Logger log = LogManager.getLogger(CSSProperties.class);
	private final static String ctNomFitxerPropietats = "css.properties";
	private static final String communsKey = "communs";

	//Se utilizan las propiedades del fichero de propiedades
	public CSSProperties() throws ConfigurationException {
		try {
			// ConfigLoader logs missing or unreadable files itself and returns an empty set
			// instead of throwing, so those cases never reach the catch below.
			Properties props = ConfigLoader.loadProperties(CSSProperties.ctNomFitxerPropietats);
			this.putAll(props);
		} catch (Throwable t) {
			log.error("S'ha produït un error carregant el fitxer de propietats: "
					+ CSSProperties.ctNomFitxerPropietats, t);
			throw new ConfigurationException(t);
		}

	}

	/**
	 * Retorna una llista de les rutes on es poden trobar els CSs comuns
	 * @return llista de rutes (placement path) dels CSS comuns
	 * @throws ConfigurationException
	 */
	public List getCSSComuns() throws ConfigurationException {
		log.debug("getCSSComuns : BEGIN");
		String listaIds = "";
		ArrayList listaPlacementPaths = new ArrayList();
		try {
			// A missing "communs" key gives an empty list, not an error.
			listaIds = this.getProperty(communsKey);
			if (log.isDebugEnabled()) {
				log.debug("getCSSComuns : lista de ids " + listaIds);
			}
			if (listaIds != null) {
				// Ids are split on commas only. Spaces around a comma stay part of the id, so "a,
				// b" looks up " b".
				String []arrayIds = listaIds.split(",");
				ManagedObject mo = null;
				StaticFile stfl = null;
				for (int i = 0; arrayIds != null && i < arrayIds.length; i++) {
					mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(
							arrayIds[i]));
					// Ids that resolve to anything but a StaticFile, null included, are skipped
					// without notice, so the list can be shorter than the id list. Order follows
					// the ids.
					if (mo instanceof StaticFile) {
						stfl = (StaticFile) mo;
						listaPlacementPaths.add(stfl.getPlacementPath());
					}
				}
			}
		} catch (Throwable t) {
			log.error("S'ha produït un error llegint l'idioma de google del fitxer de propietats: "
					+ CSSProperties.ctNomFitxerPropietats, t);
			throw new ConfigurationException(t);
		}

		log.debug("getCSSComuns : END");
		return listaPlacementPaths;


	}


	/**
	 * Recupera las rutas de los CSS asociados a un tipo dado
	 * @param type clave del tipo en el fichero de propiedades
	 * @return lista de rutas (placement path) de los CSS del tipo
	 * @throws ConfigurationException
	 */
	public List getCSSBySiteType(String type) throws ConfigurationException {
		log.debug("getCSSBySiteType : BEGIN");
		String listaIds = "";
		ArrayList listaPlacementPaths = new ArrayList();
		try {
			// type is the property key as given. A null type makes getProperty throw, and that
			// surfaces as ConfigurationException.
			listaIds = this.getProperty(type);
			if (log.isDebugEnabled()) {
				log.debug("getCSSBySiteType : lista de ids del tipo " + type
						+ " " + listaIds);
			}
			if (listaIds != null) {
				String []arrayIds = listaIds.split(",");
				ManagedObject mo = null;
				StaticFile stfl = null;
				for (int i = 0; arrayIds != null && i < arrayIds.length; i++) {
					mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(
							arrayIds[i]));
					// As in getCSSComuns, non-StaticFile results are dropped and the order of the
					// ids is kept.
					if (mo instanceof StaticFile) {
						stfl = (StaticFile) mo;
						listaPlacementPaths.add(stfl.getPlacementPath());
					}
				}
			}
		} catch (Throwable t) {
			log.error("S'ha produït un error llegint l'idioma de google del fitxer de propietats: "
					+ CSSProperties.ctNomFitxerPropietats, t);
			throw new ConfigurationException(t);
		}

		log.debug("getCSSBySiteType : END");
		return listaPlacementPaths;


	}


}
