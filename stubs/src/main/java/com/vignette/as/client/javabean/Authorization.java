// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.authz.client.Capability;

import java.util.ArrayList;
import java.util.List;

/** Checks the signed-in user's capabilities, granted by the roles of the user and of the user's groups. */
public class Authorization {
    public static boolean isAuthorized(Capability[] caps) throws ApplicationException, AuthorizationException {
        Repository repo = Repository.get();
        Repository.Account a = repo.currentUser == null ? null : repo.user(repo.currentUser);
        if (a == null)
            return false;
        List<String> granted = new ArrayList<String>();
        for (String role : roles(repo, a)) {
            String r = repo.roles.get(role);
            if (r != null)
                granted.addAll(java.util.Arrays.asList(r.trim().split("\\s+")));
        }
        for (Capability c : caps)
            if (!granted.contains(c.getName()))
                return false;
        return true;
    }

    /** The user's own roles and those of the user's groups and their parent groups. */
    public static List<String> roles(Repository repo, Repository.Account a) {
        List<String> roles = new ArrayList<String>(a.roles);
        for (String g : a.groups)
            for (String name = g; name != null;) {
                Repository.Group group = null;
                for (Repository.Group x : repo.groups)
                    if (x.name.equals(name))
                        group = x;
                if (group == null)
                    break;
                roles.addAll(group.roles);
                name = group.parent;
            }
        return roles;
    }
}
