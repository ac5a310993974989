// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.util;

import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.link.LinkSpec;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * A page request as the templates see it: the servlet request, the requested channel (parameter
 * vgnextchannel), the current site (the channel's, else the one whose URL the request URL starts
 * with) and the locale (the site's default, else the request's).
 */
public class RequestContext {
    private final PageContext pageContext;
    private final HttpServletRequest request;
    private final Channel channel;
    private final Site site;
    private Locale locale;

    public RequestContext(PageContext pageContext) {
        this.pageContext = pageContext;
        this.request = (HttpServletRequest) pageContext.getRequest();
        ManagedObject mo = Repository.get().find(request.getParameter("vgnextchannel"));
        channel = mo instanceof Channel ? (Channel) mo : null;
        Site s = null;
        try {
            if (channel != null)
                s = Site.findByChannel(new ChannelRef(channel));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String url = request.getRequestURL() == null ? "" : request.getRequestURL().toString();
        for (Site x : Repository.get().all(Site.class))
            if (s == null && x.getData().getSiteUrl() != null && url.startsWith(x.getData().getSiteUrl()))
                s = x;
        site = s;
        locale = site != null && site.getDefaultLocale() != null ? site.getDefaultLocale() : request.getLocale();
    }

    public PageContext getPageContext() {
        return pageContext;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Site getCurrentSite() {
        return site;
    }

    public Channel getRequestedChannel() throws ApplicationException {
        return channel;
    }

    /** The requested channel's reference, or null. */
    public ManagedObjectVCMRef getRequestChannelId() {
        return channel == null ? null : channel.getContentManagementId();
    }

    public void setSessionVariable(String name, String value) {
        request.getSession().setAttribute(name, value);
    }

    /** A spec of the requested link: its vgnextoid, vgnextchannel, vgnextfmt and other parameters. */
    public LinkSpec getCurrentLinkSpec() throws ApplicationException {
        LinkSpec spec = new LinkSpec();
        spec.setOid(request.getParameter("vgnextoid"));
        spec.setChannelId(request.getParameter("vgnextchannel"));
        spec.setFormat(request.getParameter("vgnextfmt"));
        spec.setCurrentSite(site);
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (!name.startsWith("vgnext"))
                spec.setAttribute(name, request.getParameter(name));
        }
        return spec;
    }
}
