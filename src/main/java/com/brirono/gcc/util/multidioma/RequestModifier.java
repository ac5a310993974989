package com.brirono.gcc.util.multidioma;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.ext.templating.link.RequestContextModifier;
import com.vignette.ext.templating.util.RequestContext;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 * This class sets the Locale of the RequestContext according to the
 * "idioma" attribute of the request.
 */
public class RequestModifier implements RequestContextModifier {

	private static final Logger _logger = LogManager.getLogger(RequestModifier.class);

	/**
	 * Sets the Locale of the RequestContext from the request attribute
	 * "idioma", using ca_ES when it is missing.
	 * 
	 * @param rc -
	 *            the RequestContext to change.
	 */

	public void populate(RequestContext rc) {
		// Any failure is logged and swallowed, and the RequestContext locale is left as it was.
		try {

			_logger.debug("==> INIT RequestModifier.populate");

			// obtenemos unPageContext
			PageContext pageContext = rc.getPageContext();

			if (_logger.isDebugEnabled()) {
				_logger.debug("<==  RequestModifier.populate idioma obtenido del requestContext " + rc.getLocale());
			}

			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

			// Obtenemos el idioma de la request
			String language = (String) pageContext.getRequest().getAttribute("idioma");

			if (_logger.isDebugEnabled()) {
				_logger.debug("<==  RequestModifier.populate idioma obtenido de la request " + language);
			}

			Locale loc = null;
			// si es null
			if (language == null) {

				loc = new Locale("ca", "ES");

			} else {

				// The value cannot be null here, so retornaLocale always returns a Locale, for
				// example "es_ES" gives es/ES.
				loc = IdiomaUtil.retornaLocale(language);
			}

			if (_logger.isDebugEnabled()) {
				_logger.debug("<== END RequestModifier.populate modificando el locale del requestContext" + loc);
			}

			rc.setLocale(loc);

			if (_logger.isDebugEnabled()) {
				_logger.debug("<== END RequestModifier.populate " + language);
			}

		} catch (Exception e) {

			_logger.error(e.getMessage(), e);
		}

	}

}
