// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.link;

import com.vignette.as.client.javabean.Site;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a link points at: object id, channel, format, site, and extra query attributes. */
public class LinkSpec {
    String oid, channelId, format;
    Site currentSite;
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setCurrentSite(Site currentSite) {
        this.currentSite = currentSite;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
