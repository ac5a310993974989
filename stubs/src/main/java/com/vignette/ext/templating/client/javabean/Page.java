// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.client.javabean;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.Repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A channel's page: the template to use for each display format. */
public class Page {
    private final Map<String, String> templates;

    private Page(Map<String, String> templates) {
        this.templates = templates;
    }

    /** The page of the channel with that id, or null. */
    public static Page findById(String channelId) throws ApplicationException, ValidationException, AuthorizationException {
        Map<String, String> m = Repository.get().formatsOf(channelId);
        return m == null ? null : new Page(m);
    }

    public Format[] getFormats() {
        List<Format> l = new ArrayList<Format>();
        for (String f : templates.keySet())
            l.add(new Format(f));
        return l.toArray(new Format[0]);
    }

    /** The template id for the format; else, when useDefault, that of format "default"; else null. */
    public String getTemplateIdForFormat(String format, boolean useDefault) {
        String id = templates.get(format);
        return id == null && useDefault ? templates.get("default") : id;
    }
}
