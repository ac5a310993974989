package com.brirono.gcc.util;

import com.brirono.gcc.util.links.Peticio;
import com.vignette.as.client.javabean.Repository;
import com.vignette.ext.templating.util.RequestContext;

import java.io.File;

/** Test helper: loads a data file into the host's stand-in and builds the request context a template gets. */
public final class WebProva {

    /** Loads the data file (a classpath resource) into the stand-in. */
    public static void carregar(String recurs) throws Exception {
        System.setProperty("vignette.repository", new File(WebProva.class.getResource(recurs).toURI()).getPath());
        Repository.reset();
    }

    /** The request context of a page request for url?query, with the portal context as request attribute. */
    public static RequestContext pagina(String url, String query, Object portalContext) {
        return Peticio.rc(url, query, "portalContext", portalContext);
    }
}
