// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.ObjectId;

import java.rmi.RemoteException;

/** A reference to a channel. */
public class ChannelRef extends ManagedObjectVCMRef {
    public ChannelRef(String id) {
        super(id);
    }

    public ChannelRef(ObjectId id) {
        super(id);
    }

    public ChannelRef(Channel channel) throws ValidationException {
        super(channel.getContentManagementId() == null ? null : channel.getContentManagementId().getId());
    }

    public Channel getChannel() throws ApplicationException, ValidationException, RemoteException {
        ManagedObject mo = Repository.get().find(id);
        return mo instanceof Channel ? (Channel) mo : null;
    }
}
