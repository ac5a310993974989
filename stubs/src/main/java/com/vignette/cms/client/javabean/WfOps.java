// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.javabean;

import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.CMSException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Workflow users and groups, over the data file's users and groups. */
public class WfOps {
    static WfGroup group(String name) {
        for (Repository.Group g : Repository.get().groups)
            if (g.name.equals(name))
                return new WfGroup(g);
        return null;
    }

    public WfUser getUser(String name) throws CMSException, RemoteException {
        Repository.Account a = Repository.get().user(name);
        if (a == null)
            throw new CMSException("No such user: " + name);
        return new WfUser(a);
    }

    /** Users whose name matches the filter ("*" for any text), and the members of a group of that name. */
    public WfUser[] getUsers(String filter) throws CMSException, RemoteException {
        List<WfUser> l = new ArrayList<WfUser>();
        for (Repository.Account a : Repository.get().users)
            if (Repository.glob(filter, a.name) || a.groups.contains(filter))
                l.add(new WfUser(a));
        return l.toArray(new WfUser[0]);
    }

    /** Users whose fields (name, firstName, lastName, locale) equal all the given values. */
    public WfUser[] getUsersWithAttributes(Hashtable attributes) throws CMSException, RemoteException {
        List<WfUser> l = new ArrayList<WfUser>();
        for (Repository.Account a : Repository.get().users) {
            boolean all = true;
            for (Object o : attributes.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                String k = String.valueOf(e.getKey());
                String v = k.equals("name") ? a.name : k.equals("firstName") ? a.firstName : k.equals("lastName") ? a.lastName
                        : k.equals("locale") ? a.locale : null;
                all = all && String.valueOf(e.getValue()).equals(v);
            }
            if (all)
                l.add(new WfUser(a));
        }
        return l.toArray(new WfUser[0]);
    }

    public WfGroup getGroup(String name) throws CMSException, RemoteException {
        WfGroup g = group(name);
        if (g == null)
            throw new CMSException("No such group: " + name);
        return g;
    }

    public WfGroup[] getTopLevelGroups() throws CMSException, RemoteException {
        List<WfGroup> l = new ArrayList<WfGroup>();
        for (Repository.Group g : Repository.get().groups)
            if (g.parent == null)
                l.add(new WfGroup(g));
        return l.toArray(new WfGroup[0]);
    }
}
