package com.brirono.gcc.deepestchannel;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 *         Deepest Channel implementa metodes utilitzats per determinar el canal
 *         mes profund d'un CI.
 */
public class DeepestChannel {

	/**
	 * Returns the top-relation channel of ci with the longest breadcrumb path. Returns null when
	 * ci has no channels or when any lookup fails; the failure is logged, not thrown.
	 */
	public static Channel getDeepestChannelByContentInstance(ContentInstance ci) {
		Logger _logger = LogManager.getLogger(DeepestChannel.class);
		Channel ch_mas_profundo = null;
		try {
			IPagingList iplcanals = ci
					.getChannels(RequestParameters.requestParametersTopRelationOnly);
			List lcanals = iplcanals.asList();

			// #####Logica de eleccio del canal mes profund#####
			int sizecanals = lcanals.size();

			// Si només existeix 1 canal ja podem retornar l'existent
			if (sizecanals == 1) {
				ch_mas_profundo = (Channel) lcanals.get(0);
			}

			// Si existeixen més d'un canal l'analitzem:
			if (sizecanals > 1) {
				int contador_global = 0;
				for (int i = 0; i < sizecanals; i++) {
					Channel ch_aux = (Channel) lcanals.get(i);
					// Coprovacio de la size del path
					String[] s = ch_aux.getBreadcrumbNamePath(false);
					// The strict ">" keeps the first listed channel when several share the
					// greatest depth.
					if (s.length > contador_global) {
						contador_global = s.length;
						ch_mas_profundo = (Channel) lcanals.get(i);
					}
				}
			}


		}

		catch (Exception e) {
			_logger.error("Deepest Channel:", e);
		}

		return ch_mas_profundo;
	}

	/**
	 * Crea la referencia al CI determinat i obte el seu canal mes profund
	 * 
	 * @param id_ci
	 *            identificador del contentinstance
	 * @return un String que es l'identificador del canal mes profund
	 * 
	 * */
	public static String getDeepestChannelByAppObjectId(String id_ci) {
		// Stays null when the object cannot be found, is not a ContentInstance, or has no channel.
		String id_canal = null;

		Logger _logger = LogManager.getLogger(DeepestChannel.class);
		try {
			ManagedObjectVCMRef ref = new ManagedObjectVCMRef(id_ci);
			ManagedObject mo = ManagedObject.findByContentManagementId(ref);

			ContentInstance ci = (ContentInstance) mo;
			Channel ch = DeepestChannel.getDeepestChannelByContentInstance(ci);
			if (ch != null)
				id_canal = ch.getContentManagementId().getId();

		} catch (Exception e) {
			_logger.error("Deepest Channel:", e);

		}
		return id_canal;
	}


}
