// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.javabean;

import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.CMSException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** A workflow group of the data file. */
public class WfGroup {
    final Repository.Group group;

    WfGroup(Repository.Group group) {
        this.group = group;
    }

    public String getName() throws CMSException, RemoteException {
        return group.name;
    }

    public WfGroup[] getSubgroups() throws CMSException, RemoteException {
        List<WfGroup> l = new ArrayList<WfGroup>();
        for (Repository.Group g : Repository.get().groups)
            if (group.name.equals(g.parent))
                l.add(new WfGroup(g));
        return l.toArray(new WfGroup[0]);
    }

    /** The direct members. */
    public WfUser[] getUsers() throws CMSException, RemoteException {
        List<WfUser> l = new ArrayList<WfUser>();
        for (Repository.Account a : Repository.get().users)
            if (a.groups.contains(group.name))
                l.add(new WfUser(a));
        return l.toArray(new WfUser[0]);
    }
}
