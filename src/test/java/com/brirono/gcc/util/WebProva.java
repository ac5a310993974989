package com.brirono.gcc.util;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.vignette.as.client.javabean.Repository;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;

import java.io.File;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/** Test helper: loads a data file into the host's stand-in and builds the request context a template gets. */
public final class WebProva {

    /** Loads the data file (a classpath resource) into the stand-in. */
    public static void carregar(String recurs) throws Exception {
        System.setProperty("vignette.repository", new File(WebProva.class.getResource(recurs).toURI()).getPath());
        Repository.reset();
    }

    /** The request context of a page request for url?query, with the portal context as request attribute. */
    public static RequestContext pagina(String url, String query, Object portalContext) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String p : query == null ? new String[0] : query.split("&")) {
            String[] nv = p.split("=", 2);
            params.put(nv[0], URLDecoder.decode(nv[1], "UTF-8"));
        }
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getRequestURL()).thenAnswer(i -> new StringBuffer(url));
        when(req.getQueryString()).thenReturn(query);
        when(req.getParameter(anyString())).thenAnswer(i -> params.get(i.getArgument(0)));
        when(req.getParameterNames()).thenAnswer(i -> Collections.enumeration(params.keySet()));
        when(req.getAttribute("portalContext")).thenReturn(portalContext);
        when(req.getLocale()).thenReturn(new Locale("ca", "ES"));
        PageContext page = mock(PageContext.class);
        when(page.getRequest()).thenReturn(req);
        return PageUtil.getCurrentRequestContext(page);
    }
}
