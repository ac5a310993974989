// Stand-in for the host API, written from this project's callers.
package com.vignette.authn;

import com.vignette.as.client.javabean.Repository;

import javax.security.auth.login.FailedLoginException;

/** Signs a user of the data file in; an unknown user or a wrong password is refused. */
public class LoginMgr {
    public void login(AuthnBundle bundle) throws FailedLoginException {
        Repository repo = Repository.get();
        Repository.Account a = repo.user(bundle.getUsername());
        if (a == null || a.password == null || !a.password.equals(bundle.getPassword()))
            throw new FailedLoginException("Sign-in refused for " + bundle.getUsername());
        repo.currentUser = a.name;
    }
}
