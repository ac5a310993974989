// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client.ejb;

import com.vignette.as.client.javabean.Authorization;
import com.vignette.as.client.javabean.Repository;
import com.vignette.authz.client.AuthzException;
import com.vignette.authz.client.AuthzGroupBundle;
import com.vignette.authz.client.AuthzGroupBundleFlags;
import com.vignette.authz.client.AuthzRoleBundle;
import com.vignette.authz.client.AuthzRoleBundleFlags;
import com.vignette.authz.client.AuthzUserBundle;
import com.vignette.authz.client.AuthzUserBundleFlags;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** Authorisation lookups over the data file's users, groups and roles. */
public class AuthzOps {
    /** The signed-in user's name. */
    public String getCurrentUser() throws AuthzException, RemoteException {
        String user = Repository.get().currentUser;
        if (user == null)
            throw new AuthzException("Nobody is signed in");
        return user;
    }

    /** Nothing is cached here, so there is nothing to flush. */
    public void flushUserCache(String user) throws AuthzException, RemoteException {
    }

    /** Users matching every field set in the filter ("*" for any text), at most max of them. */
    public AuthzUserBundle[] getUserBundles(AuthzUserBundle filter, AuthzUserBundleFlags flags, int max)
            throws AuthzException, RemoteException {
        List<AuthzUserBundle> l = new ArrayList<AuthzUserBundle>();
        for (Repository.Account a : Repository.get().users)
            if (l.size() < max && (filter.getId() == null || Repository.glob(filter.getId(), a.name))
                    && (filter.getFirstName() == null || Repository.glob(filter.getFirstName(), a.firstName))
                    && (filter.getLastName() == null || Repository.glob(filter.getLastName(), a.lastName)))
                l.add(new AuthzUserBundle(a));
        return l.toArray(new AuthzUserBundle[0]);
    }

    /** Groups whose name matches ("*" for any text). */
    public AuthzGroupBundle[] getGroupBundles(String name, AuthzGroupBundleFlags flags) throws AuthzException, RemoteException {
        List<AuthzGroupBundle> l = new ArrayList<AuthzGroupBundle>();
        for (Repository.Group g : Repository.get().groups)
            if (Repository.glob(name, g.name))
                l.add(new AuthzGroupBundle(g.name));
        return l.toArray(new AuthzGroupBundle[0]);
    }

    /** The user's roles; with inherited, also those of the user's groups. */
    public AuthzRoleBundle[] getRoleBundlesForUser(String user, AuthzRoleBundleFlags flags, boolean inherited)
            throws AuthzException, RemoteException {
        Repository repo = Repository.get();
        Repository.Account a = repo.user(user);
        if (a == null)
            throw new AuthzException("No such user: " + user);
        List<AuthzRoleBundle> l = new ArrayList<AuthzRoleBundle>();
        for (String r : inherited ? Authorization.roles(repo, a) : a.roles)
            l.add(new AuthzRoleBundle(r));
        return l.toArray(new AuthzRoleBundle[0]);
    }
}
