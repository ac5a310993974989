// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.link;

import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.util.RequestContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a link: the site's URL, then vgnextoid, vgnextchannel, vgnextfmt and the spec's attributes as
 * query parameters. The site is the spec's, else the request's, else the channel's. Relative links keep
 * only the path of the site's URL.
 */
public class LinkBuilder {
    public static String buildLink(LinkSpec spec, RequestContext rc, boolean encode, boolean absolute)
            throws ApplicationException {
        Site site = spec.currentSite;
        if (site == null && rc != null)
            site = rc.getCurrentSite();
        try {
            if (site == null && spec.channelId != null)
                site = Site.findByChannel(new ChannelRef(spec.channelId));
        } catch (ValidationException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
        if (site == null || site.getData().getSiteUrl() == null)
            throw new ApplicationException("No site to build the link in");
        String base = site.getData().getSiteUrl();
        if (!absolute && base.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            int slash = base.indexOf('/', base.indexOf("://") + 3);
            base = slash < 0 ? "/" : base.substring(slash);
        }
        StringBuilder q = new StringBuilder();
        param(q, "vgnextoid", spec.oid, encode);
        param(q, "vgnextchannel", spec.channelId, encode);
        param(q, "vgnextfmt", spec.format, encode);
        for (Map.Entry<String, String> e : spec.attributes.entrySet())
            param(q, e.getKey(), e.getValue(), encode);
        return q.length() == 0 ? base : base + (base.contains("?") ? "&" : "?") + q;
    }

    public static String buildLink(LinkSpec spec, boolean encode, boolean absolute) throws ApplicationException {
        return buildLink(spec, null, encode, absolute);
    }

    private static void param(StringBuilder q, String name, String value, boolean encode) {
        if (value == null)
            return;
        try {
            q.append(q.length() == 0 ? "" : "&").append(name).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
