// Stand-in for the host API, written from this project's callers.
package com.vignette.portal.website.enduser;

import com.epicentric.site.Site;
import com.epicentric.user.User;

/** The portal's view of a request: the current user and site. */
public class PortalContext {
    private final User user;
    private final Site site;

    public PortalContext(User user, Site site) {
        this.user = user;
        this.site = site;
    }

    public User getCurrentUser() {
        return user;
    }

    public Site getCurrentSite() {
        return site;
    }

    private String selectedMenuItemId;

    /** The id of the menu item the request selected, or null. */
    public String getSelectedMenuItemId() {
        return selectedMenuItemId;
    }

    public void setSelectedMenuItemId(String selectedMenuItemId) {
        this.selectedMenuItemId = selectedMenuItemId;
    }

    /** The URI that displays the portal page with that friendly id in the current site: /site name/friendly id. */
    public String createDisplayURI(String friendlyId) {
        return "/" + site.getName() + "/" + friendlyId;
    }
}
