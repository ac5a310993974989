// Stand-in for the host API, written from this project's callers.
package com.epicentric.site;

import com.vignette.as.client.javabean.Repository;

import java.util.Locale;

/** A portal site; its default locale is that of the repository site of the same name. */
public class Site {
    private final String name;

    public Site(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Locale getDefaultLocale() {
        for (com.vignette.as.client.javabean.Site s : Repository.get().all(com.vignette.as.client.javabean.Site.class))
            if (s.getData().getName().equals(name))
                return s.getDefaultLocale();
        return null;
    }
}
