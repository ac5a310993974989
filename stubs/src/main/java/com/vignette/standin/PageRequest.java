// Stand-in for the host API, written from this project's callers.
package com.vignette.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

/**
 * The servlet container's part of a page request, for the README example and the tests (no served mock
 * fits servlet 2.5 / JSP 2.1): a GET request for a URL, with its query parameters, request attributes, a
 * session and a locale, and the JSP page context that holds it. The whole path is the servlet path (no
 * context path, no path info); the request has no headers and no cookies. It is no part of the host's API
 * and, like the rest of stubs/, stays out of the library's jar. Calls a page request of this kind can't
 * answer throw UnsupportedOperationException.
 */
public final class PageRequest {
    /**
     * Builds each request as a dynamic proxy whose handler answers by method name from state
     * captured when it is built: parameters parsed once from the raw query, request attributes in
     * a map of their own, and a session made on demand and then kept. Page wraps such a request
     * and keeps page-scope attributes in its own map.
     */
    private PageRequest() {
    }

    /** The page context of a GET request for the URL ("http://host/path?name=value&..."), in that locale. */
    public static PageContext pageContext(String url, Locale locale) {
        return new Page(request(url, locale));
    }

    /** A GET request for the URL, in that locale. */
    public static HttpServletRequest request(String url, Locale locale) {
        URI uri = URI.create(url);
        Map<String, String[]> params = new LinkedHashMap<String, String[]>();
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)), value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = new ArrayList<String>(params.containsKey(name) ? Arrays.asList(params.get(name)) : List.of());
            values.add(value);
            params.put(name, values.toArray(new String[0]));
        }
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        HttpSession[] session = new HttpSession[1];
        String base = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        InvocationHandler h = (proxy, m, a) -> {
            switch (m.getName()) {
            case "getParameter": return params.containsKey(a[0]) ? params.get(a[0])[0] : null;
            case "getParameterValues": return params.get(a[0]);
            case "getParameterNames": return Collections.enumeration(params.keySet());
            case "getParameterMap": return Collections.unmodifiableMap(params);
            case "getAttribute": return attributes.get(a[0]);
            case "getAttributeNames": return Collections.enumeration(new ArrayList<String>(attributes.keySet()));
            case "setAttribute": return a[1] == null ? attributes.remove(a[0]) : attributes.put((String) a[0], a[1]);
            case "removeAttribute": return attributes.remove(a[0]);
            case "getSession":
                if (session[0] == null && (a == null || (Boolean) a[0]))
                    session[0] = session();
                return session[0];
            case "getMethod": return "GET";
            case "getProtocol": return "HTTP/1.1";
            case "getScheme": return uri.getScheme();
            case "getServerName": return uri.getHost();
            case "getServerPort": return uri.getPort() >= 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
            case "getRequestURL": return new StringBuffer(base);
            case "getRequestURI":
            case "getServletPath": return uri.getRawPath();
            case "getContextPath": return "";
            case "getPathInfo": return null;
            case "getQueryString": return uri.getRawQuery();
            case "getLocale": return locale;
            case "getLocales": return Collections.enumeration(List.of(locale));
            case "getHeader": return null;
            case "getHeaderNames": return Collections.emptyEnumeration();
            case "getCookies": return null;
            case "toString": return "GET " + url;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == a[0];
            default: throw new UnsupportedOperationException("HttpServletRequest." + m.getName());
            }
        };
        return (HttpServletRequest) Proxy.newProxyInstance(PageRequest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, h);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static HttpSession session() {
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        String id = Long.toHexString(System.nanoTime());
        InvocationHandler h = (proxy, m, a) -> {
            switch (m.getName()) {
            case "getId": return id;
            case "getAttribute": return attributes.get(a[0]);
            case "getAttributeNames": return Collections.enumeration(new ArrayList<String>(attributes.keySet()));
            case "setAttribute": return a[1] == null ? attributes.remove(a[0]) : attributes.put((String) a[0], a[1]);
            case "removeAttribute": return attributes.remove(a[0]);
            case "toString": return "session " + id;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == a[0];
            default: throw new UnsupportedOperationException("HttpSession." + m.getName());
            }
        };
        return (HttpSession) Proxy.newProxyInstance(PageRequest.class.getClassLoader(), new Class<?>[] { HttpSession.class }, h);
    }

    /** The page context: page-scope attributes of its own; the request and its session. */
    private static final class Page extends PageContext {
        private final HttpServletRequest request;
        private final Map<String, Object> page = new LinkedHashMap<String, Object>();

        Page(HttpServletRequest request) {
            this.request = request;
        }

        public ServletRequest getRequest() {
            return request;
        }

        /**
         * Creates the request's session on first call, so this never returns null; a JSP page
         * context returns null for a page that has no session.
         */
        public HttpSession getSession() {
            return request.getSession();
        }

        public void setAttribute(String name, Object value) {
            page.put(name, value);
        }

        public Object getAttribute(String name) {
            return page.get(name);
        }

        public void removeAttribute(String name) {
            page.remove(name);
        }

        /** Page scope, then request, then session. */
        public Object findAttribute(String name) {
            // Unlike the JSP page context, which searches application scope after session scope,
            // this lookup ends at the session and gives null there. A request that has no session
            // yet is not given one by the lookup.
            Object o = page.containsKey(name) ? page.get(name) : request.getAttribute(name);
            return o != null || request.getSession(false) == null ? o : getSession().getAttribute(name);
        }

        public void setAttribute(String name, Object value, int scope) {
            throw new UnsupportedOperationException("scoped setAttribute");
        }

        public Object getAttribute(String name, int scope) {
            throw new UnsupportedOperationException("scoped getAttribute");
        }

        public void removeAttribute(String name, int scope) {
            throw new UnsupportedOperationException("scoped removeAttribute");
        }

        public int getAttributesScope(String name) {
            throw new UnsupportedOperationException("getAttributesScope");
        }

        public Enumeration<String> getAttributeNamesInScope(int scope) {
            throw new UnsupportedOperationException("getAttributeNamesInScope");
        }

        public void initialize(Servlet s, ServletRequest rq, ServletResponse rs, String e, boolean ns, int b, boolean af) {
            throw new UnsupportedOperationException("initialize");
        }

        public void release() {
            page.clear();
        }

        public Object getPage() {
            throw new UnsupportedOperationException("getPage");
        }

        public ServletResponse getResponse() {
            throw new UnsupportedOperationException("getResponse");
        }

        public Exception getException() {
            return null;
        }

        public ServletConfig getServletConfig() {
            throw new UnsupportedOperationException("getServletConfig");
        }

        public ServletContext getServletContext() {
            throw new UnsupportedOperationException("getServletContext");
        }

        public void forward(String path) {
            throw new UnsupportedOperationException("forward");
        }

        public void include(String path) {
            throw new UnsupportedOperationException("include");
        }

        public void include(String path, boolean flush) {
            throw new UnsupportedOperationException("include");
        }

        public void handlePageException(Exception e) {
            throw new UnsupportedOperationException("handlePageException", e);
        }

        public void handlePageException(Throwable t) {
            throw new UnsupportedOperationException("handlePageException", t);
        }

        public JspWriter getOut() {
            throw new UnsupportedOperationException("getOut");
        }

        public ExpressionEvaluator getExpressionEvaluator() {
            throw new UnsupportedOperationException("getExpressionEvaluator");
        }

        public VariableResolver getVariableResolver() {
            throw new UnsupportedOperationException("getVariableResolver");
        }

        public ELContext getELContext() {
            throw new UnsupportedOperationException("getELContext");
        }
    }
}
