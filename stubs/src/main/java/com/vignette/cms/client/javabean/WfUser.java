// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.javabean;

import com.vignette.as.client.javabean.Authorization;
import com.vignette.as.client.javabean.Repository;
import com.vignette.authz.client.AuthzUserBundle;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.common.ObjectId;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** A workflow user: a user of the data file with its groups and roles. */
public class WfUser {
    final Repository.Account account;

    WfUser(Repository.Account account) {
        this.account = account;
    }

    public ObjectId getId() throws CMSException, RemoteException {
        return new ObjectId(account.name);
    }

    /** The display name: first and last name, or the user name when neither is given. */
    public String getName() throws CMSException, RemoteException {
        String n = ((account.firstName == null ? "" : account.firstName) + " " + (account.lastName == null ? "" : account.lastName)).trim();
        return n.isEmpty() ? account.name : n;
    }

    public WfGroup[] getGroups() throws CMSException, RemoteException {
        List<WfGroup> l = new ArrayList<WfGroup>();
        for (String g : account.groups) {
            WfGroup group = WfOps.group(g);
            if (group != null)
                l.add(group);
        }
        return l.toArray(new WfGroup[0]);
    }

    /** The user's roles, with those of the user's groups; null when there are none. */
    public WfRole[] getRoles() throws CMSException, RemoteException {
        List<WfRole> l = new ArrayList<WfRole>();
        for (String r : Authorization.roles(Repository.get(), account))
            l.add(new WfRole(r));
        return l.isEmpty() ? null : l.toArray(new WfRole[0]);
    }

    public AuthzUserBundle getAuthzUser() throws CMSException, RemoteException {
        return new AuthzUserBundle(account);
    }
}
