// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.ChannelContentAssociationData;
import com.vignette.as.client.common.ChannelData;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.common.ref.SiteRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A channel of a site's tree; its data holds its parent and its content associations. */
public class Channel extends ManagedObject {
    ChannelData data = new ChannelData();
    /** Format name to template content-management id. */
    final Map<String, String> formats = new LinkedHashMap<String, String>();

    public Channel() {
        super((Map<String, Object>) null);
    }

    public ChannelData getData() {
        return data;
    }

    public void setData(ChannelData data) {
        this.data = data;
    }

    public String getName() throws ApplicationException {
        return data.getName();
    }

    /** True when one of the channel's associations names the object. */
    boolean holds(ManagedObject mo) {
        for (ChannelContentAssociationData a : data.getContentAssociations())
            if (a.getContentRef() != null && Repository.get().find(a.getContentRef().getId()) == mo)
                return true;
        return false;
    }

    Channel parent() {
        return data.getParentChannelRef() == null ? null : (Channel) Repository.get().find(data.getParentChannelRef().getId());
    }

    /** The direct subchannels, by their order as siblings. */
    public Channel[] getAllSubchannels() throws ApplicationException, ValidationException {
        List<Channel> subs = new ArrayList<Channel>();
        for (Channel c : Repository.get().all(Channel.class))
            if (c.parent() == this)
                subs.add(c);
        Collections.sort(subs, new Comparator<Channel>() {
            public int compare(Channel a, Channel b) {
                return a.data.getOrderAsSibling() - b.data.getOrderAsSibling();
            }
        });
        return subs.toArray(new Channel[0]);
    }

    public Channel[] getAllSubchannels(RequestParameters rp) throws ApplicationException, ValidationException {
        return getAllSubchannels();
    }

    public Channel getRootChannel() throws ApplicationException, ValidationException {
        Channel c = this;
        while (c.parent() != null)
            c = c.parent();
        return c;
    }

    /** Channel names from the top channel down to this one; without the top channel when includeRoot is false. */
    public String[] getBreadcrumbNamePath(boolean includeRoot) throws ApplicationException, ValidationException {
        List<String> names = new ArrayList<String>();
        for (Channel c = this; c != null; c = c.parent())
            if (includeRoot || c.parent() != null)
                names.add(0, c.getName());
        return names.toArray(new String[0]);
    }

    /** The sites whose channel tree holds this channel. */
    public SiteRef[] getSiteRefs() throws ApplicationException, ValidationException {
        List<SiteRef> refs = new ArrayList<SiteRef>();
        Channel root = getRootChannel();
        for (Site s : Repository.get().all(Site.class))
            if (s.topChannels.contains(root.vcmId))
                refs.add(new SiteRef(s.vcmId));
        return refs.toArray(new SiteRef[0]);
    }

    /** The content instances associated with this channel. */
    public IPagingList getContentInstances(RequestParameters rp) throws ApplicationException, ValidationException {
        List<Object> result = new ArrayList<Object>();
        for (ContentInstance ci : Repository.get().all(ContentInstance.class))
            if (holds(ci))
                result.add(ci);
        return new ResultList(result);
    }

    /** The channels associated with that content. */
    public static IPagingList findByContentInstance(ManagedObjectVCMRef ref) throws ApplicationException, ValidationException {
        ManagedObject mo = findByContentManagementId(ref);
        List<Object> result = new ArrayList<Object>();
        for (Channel c : Repository.get().all(Channel.class))
            if (mo != null && c.holds(mo))
                result.add(c);
        return new ResultList(result);
    }

    /** The object type of channels, which holds their extensible attributes. */
    public static ObjectTypeRef getTypeObjectTypeRef() {
        return new ObjectTypeRef(Repository.get().builtinType("Channel"));
    }
}
