// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.util;

import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.client.javabean.Page;
import com.vignette.ext.templating.client.javabean.Template;

/** Lookups of the templates over the repository. */
public class ContentUtil {
    /** The object the reference names, or null (also for a null reference). */
    public static ManagedObject getManagedObject(ManagedObjectRef ref) throws ApplicationException {
        return Repository.get().find(ref);
    }

    public static ObjectType getObjectTypeByName(String name) throws ApplicationException, ValidationException {
        return Repository.get().type(name);
    }

    public static Site getSiteByName(String name) throws ApplicationException {
        try {
            return Site.findByName(name);
        } catch (ValidationException e) {
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    public static Site getSiteByChannel(Channel channel) throws ApplicationException, ValidationException {
        return Site.findByChannel(new ChannelRef(channel));
    }

    /** The site's channel at the path of channel names ("/home/sub", from a top channel), or null. */
    public static Channel getChannelByPath(Site site, String path) throws ApplicationException, ValidationException {
        if (site == null || path == null)
            return null;
        Channel[] level = null;
        Channel found = null;
        for (String name : path.split("/")) {
            if (name.isEmpty())
                continue;
            if (level == null)
                level = Repository.get().topChannels(site).toArray(new Channel[0]);
            found = null;
            for (Channel c : level)
                if (name.equals(c.getName()))
                    found = c;
            if (found == null)
                return null;
            level = found.getAllSubchannels();
        }
        return found;
    }

    /** The first template for that menu item, or whose channel path is that URI; null if none. */
    public static Template getFirstTemplateByURIOrMenuItem(String uriOrMenuItem) throws ApplicationException, ValidationException {
        for (Template t : Repository.get().all(Template.class))
            if (uriOrMenuItem != null && (uriOrMenuItem.equals(t.getMenuItem()) || uriOrMenuItem.equals(t.getDefaultVCMChannelPath())))
                return t;
        return null;
    }

    /** The template the page uses for the format (or for "default"), or null. */
    public static Template getTemplateForFormat(Page page, String format) throws ApplicationException, ValidationException {
        String id = page == null ? null : page.getTemplateIdForFormat(format, true);
        ManagedObject mo = Repository.get().find(id);
        return mo instanceof Template ? (Template) mo : null;
    }
}
