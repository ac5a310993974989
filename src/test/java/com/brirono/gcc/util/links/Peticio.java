/*
 * Builds request contexts for the links tests. A mocked HttpServletRequest answers from fixed
 * attributes and the parsed query, and a mocked PageContext hands it to the host's PageUtil. The
 * class also makes the 40-character ids used by the data file, and its carrega points the
 * repository at that file; the tests call it once before building contexts.
 */
package com.brirono.gcc.util.links;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.vignette.as.client.javabean.Repository;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/** A page request as the host hands it to a template, over the data file of these tests. */
public class Peticio {
    /**
     * Channel and site ids of the links data file.
     */
    public static final String HOME = id("I6AHOME", "CHNL"), NOTI = id("I6ANOTI", "CHNL"), DEST = id("I6ADEST", "CHNL"),
            EXTR = id("I6AEXTR", "CHNL"), SITE = id("I6ASITE", "SITE"), ALTRE = id("I6AALTR", "SITE");

    /** A 40-character id of the data file: name, zeros, suffix. */
    public static String id(String name, String suffix) {
        // For example, id("I6AHOME", "CHNL") is 7 + 4 characters, so it gets 29 zeros; if name and
        // suffix exceed 40 characters together, the count is negative and String.repeat throws
        // IllegalArgumentException.
        return name + "0".repeat(40 - name.length() - suffix.length()) + suffix;
    }

    public static String rcrd(String name) {
        // A record id: the name gets the I6A prefix and the RCRD suffix, padded to 40 characters.
        return id("I6A" + name, "RCRD");
    }

    public static void carrega() {
        // The property is set before the reset so that the repository built afterwards reads the
        // links file.
        System.setProperty("vignette.repository", Peticio.class.getResource("/links/repository.xml").getPath());
        Repository.reset();
    }

    /** The request context of a page at url?query, with those request attributes. */
    public static RequestContext rc(String url, String query, Object... atributs) {
        // atributs alternates name and value; an odd count fails with an index error on the last
        // name.
        Map<String, Object> attrs = new HashMap<>();
        for (int i = 0; i < atributs.length; i += 2)
            attrs.put((String) atributs[i], atributs[i + 1]);
        Map<String, String> params = new LinkedHashMap<>();
        // Pairs are split on &, and each value, taken after the first =, is URL-decoded; a pair
        // with no = gets the whole pair as its value because indexOf returns -1. The LinkedHashMap
        // keeps query order for getParameterNames.
        for (String p : query == null ? new String[0] : query.split("&"))
            params.put(p.split("=")[0], URLDecoder.decode(p.substring(p.indexOf('=') + 1), StandardCharsets.UTF_8));
        HttpServletRequest req = mock(HttpServletRequest.class);
        // The answers read the maps at call time, so each call sees the attributes and parameters
        // given above.
        when(req.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
        when(req.getParameter(anyString())).thenAnswer(i -> params.get(i.getArgument(0)));
        when(req.getParameterNames()).thenAnswer(i -> Collections.enumeration(params.keySet()));
        // A new StringBuffer is returned on each call, so a caller that appends to it does not
        // change later results.
        when(req.getRequestURL()).thenAnswer(i -> new StringBuffer(url));
        when(req.getQueryString()).thenReturn(query);
        when(req.getLocale()).thenReturn(new Locale("ca", "ES"));
        when(req.getContextPath()).thenReturn("");
        when(req.getServletPath()).thenReturn("");
        when(req.getProtocol()).thenReturn("HTTP/1.1");
        when(req.getScheme()).thenReturn(url.substring(0, url.indexOf(':')));
        when(req.getRequestURI()).thenReturn(url.replaceFirst("^\\w+://[^/]*", ""));
        PageContext page = mock(PageContext.class);
        when(page.getRequest()).thenReturn(req);
        return PageUtil.getCurrentRequestContext(page);
    }
}
