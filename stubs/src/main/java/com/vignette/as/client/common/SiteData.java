// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** A site's data: id, name, URL and description. */
public class SiteData implements Serializable {
    private AppObjectId id;
    private String name, siteUrl, description;

    public AppObjectId getId() {
        return id;
    }

    public void setId(AppObjectId id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
